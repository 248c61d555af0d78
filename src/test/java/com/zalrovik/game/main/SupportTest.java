package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SupportDesk;
import unnamed.Button2;
import unnamed.ChoiceDialog2;
import unnamed.ChoiceTableDialog;
import unnamed.ItemInfo9;
import unnamed.MailInfo;
import unnamed.MailPanel;
import unnamed.SceneManager;
import unnamed.UiElement;

/**
 * Questions to support (scene 29) from the system menu: a question of a type is sent to the support desk and a second
 * one after it goes out alone, the list of the player's questions shows them with the older ones, and an answered one
 * opens with its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

	@Test
	public void questionIsSentAndAnswersShow() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		SocialScenes.openMenu(d, 10, () -> d.dialog(ChoiceDialog2.class) != null);
		Button2[] options = (Button2[]) GameDriver.field(d.dialog(ChoiceDialog2.class), "optionButtons");
		d.tap(options[0]);
		assertTrue("the support scene", d.waitFor(() -> d.scene() == 29 && GameDriver.field(panel(), "inputBox") != null, 10000));
		assertNull("the menu is not left over the page", d.dialog(ChoiceDialog2.class));

		// the question page: a type (its id 2, game questions) picked, a question typed and sent
		d.tap(((Button2[]) GameDriver.field(panel(), "typeButtons"))[1]);
		SocialScenes.type(d, (UiElement) GameDriver.field(panel(), "inputBox"), "Where do I see my fans?");
		// the question's own native field lies over the top of Send (EditTextWidget: 13 px below the box): a player taps
		// Send below it
		UiElement send = (UiElement) GameDriver.field(panel(), "sendButton");
		d.run("tap " + (send.getScreenX() + send.getWidth() / 2) + " " + (send.getScreenY() + send.getHeight() - 4));
		assertTrue("sent", d.waitFor(() -> asked("Where do I see my fans?") != null, 10000));
		assertEquals(2, asked("Where do I see my fans?").type);
		assertEquals("Manager", asked("Where do I see my fans?").playerName);
		// a second question right after it goes out alone (the field was emptied by the first Send)
		SocialScenes.type(d, (UiElement) GameDriver.field(panel(), "inputBox"), "Where are my coins?");
		d.run("tap " + (send.getScreenX() + send.getWidth() / 2) + " " + (send.getScreenY() + send.getHeight() - 4));
		assertTrue("sent alone", d.waitFor(() -> SupportDesk.messages().size() == 4, 10000));
		assertEquals("Where are my coins?", SupportDesk.messages().get(3).text);

		// the list page: the player's four questions, newest first; the answered first one opens with its answer
		Button2[] tabs = ((ChoiceTableDialog) GameDriver.field(panel(), "bar")).getButtons();
		d.tap(tabs[1]);
		assertTrue("the list", d.waitFor(() -> questions().size() == 4, 10000));
		assertEquals("Where do I see my fans?", questions().get(1).getName());
		assertEquals("How do I change my formation?", questions().get(3).getName());
		assertTrue("the rows", d.waitFor(() -> {
			UiElement[] built = (UiElement[]) GameDriver.field(panel(), "itemViews");
			return built != null && built.length > 3 && built[3] != null;
		}, 10000));
		UiElement[] rows = (UiElement[]) GameDriver.field(panel(), "itemViews");
		d.tap(rows[3]);
		d.tap(rows[3]);
		assertTrue("the answer", d.waitFor(() -> panel().getCurrentManager() != null && texts(panel().getCurrentManager())
				.contains("Open Lineup from the menu and pick a formation at the top."), 10000));
	}

	static MailPanel panel() {
		return (MailPanel) SceneManager.getInstance().getScene((byte) 29);
	}

	/** The question the desk holds with this text, or null. */
	static SupportDesk.Message asked(String text) {
		for (SupportDesk.Message m : SupportDesk.messages()) {
			if (m.text.equals(text)) {
				return m;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static List<ItemInfo9> questions() {
		List<ItemInfo9> list = (List<ItemInfo9>) GameDriver.field(panel(), "managerInfos");
		return list == null ? new ArrayList<ItemInfo9>() : list;
	}

	/** The texts of a question's messages and answers as the detail page lists them. */
	static List<String> texts(ItemInfo9 question) {
		List<String> texts = new ArrayList<String>();
		if (question.getParts() != null) {
			for (Object part : question.getParts()) {
				texts.add(((MailInfo) part).getSender());
			}
		}
		return texts;
	}
}
