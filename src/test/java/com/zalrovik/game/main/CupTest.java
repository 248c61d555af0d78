package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.Button2;
import unnamed.ChartPanel;
import unnamed.CollectionScene;
import unnamed.ContainerLayout;
import unnamed.GameBallMapScene;
import unnamed.ItemData5;
import unnamed.ItemInfo5;
import unnamed.MailMessage;
import unnamed.MessageDialog;
import unnamed.PlayerInfoDialog2;
import unnamed.SceneManager;
import unnamed.TextLabel;
import unnamed.ToastView;
import unnamed.UiElement;

/**
 * Cups (scene 24, hub page 14): the cups show; the first one's draw tells how to get in; the club enters it, which then
 * counts it and takes no second entry; its draw (24/2) is the bracket from the quarter-finals with the club in it; the
 * club enters the second cup too, whose draw is its first round's matches; a match's details show its two clubs (24/7),
 * Refresh lays the round out again (24/3), the jump to my match aims at the club's (24/6), a later round's entry
 * opens the bracket (24/4); the bracket's final is not drawn yet (24/7 refused).
 */
@RunWith(RobolectricTestRunner.class)
public class CupTest {

	@Test
	public void clubEntersACup() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		CollectionScene cups = (CollectionScene) SceneManager.getInstance().getScene((byte) 24);
		CompetitionScenes.openPage(d, hub, 14, () -> d.scene() == 24 && d.state() == 0 && GameDriver.field(cups, "slots") != null);
		ItemData5 harbour = pets(cups)[0];
		assertEquals(3, pets(cups).length);
		assertEquals("Harbour Cup", harbour.getName());
		assertEquals(5, harbour.getPower());
		assertEquals(1, harbour.getGrade());
		assertTrue(d.waitFor(() -> d.textsIn(button(d, cups, 0, 1)).contains("Draw")
				&& d.textsIn(button(d, cups, 0, 2)).contains("Enter"), 5000));

		// the first cup's draw button (id 1) before the club is in it: the tip says how to get in
		d.tap(button(d, cups, 0, 1));
		String tip = "Enter the cup to see its draw.";
		assertTrue(d.waitFor(() -> tip.equals(GameDriver.field(ToastView.getInstance(), "text")), 5000));

		// the first cup's entry button (id 2): 24/5, then the list again (24/1) with the club in it
		d.tap(button(d, cups, 0, 2));
		assertTrue(d.waitFor(() -> pets(cups)[0].getPower() == 6, 10000));
		assertEquals(0, pets(cups)[0].getGrade());
		assertEquals(1, pets(cups)[0].getRarity());
		assertTrue(d.waitFor(() -> d.textsIn(button(d, cups, 0, 2)).contains("Reward"), 10000));
		d.run("button OK");

		// its draw: the bracket, the club in the third quarter-final (the sixth in)
		d.tap(button(d, cups, 0, 1));
		List<String> drawn = List.of("Harbour FC", "Quarter-final", "Third place", "Harbour Cup");
		assertTrue(d.waitFor(() -> d.state() == 1 && cups.getRootView() != null && d.textsIn(cups.getRootView()).containsAll(drawn), 10000));
		ItemInfo5[] bracket = (ItemInfo5[]) GameDriver.field(cups, "itemList");
		assertEquals("Harbour FC", bracket[2].getDescription());
		// the final's box (24/7, tapped at its foot: its icons and names take the taps above): its details are refused
		// before it is drawn
		UiElement finalBox = (UiElement) GameDriver.field(cups, "infoPanel");
		assertTrue(d.waitFor(() -> !d.view().isStateActive(), 5000));
		d.run("tap " + (finalBox.getScreenX() + finalBox.getWidth() / 2) + " " + (finalBox.getScreenY() + finalBox.getHeight() - 4));
		assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
		assertEquals("This match is not drawn yet.", ((TextLabel) GameDriver.field(d.dialog(MessageDialog.class), "messageText")).getText());
		SocialScenes.confirm(d);
		assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null, 5000));

		// back to the cups; the second cup entered, its draw: the first round's four matches, the club in the fourth
		EventScenes.tap(d, () -> GameDriver.field(cups, "backButton"));
		assertTrue(d.waitFor(() -> d.state() == 0 && GameDriver.field(cups, "slots") != null, 10000));
		d.tap(button(d, cups, 1, 2));
		assertTrue(d.waitFor(() -> pets(cups)[1].getRarity() == 1, 10000));
		d.run("button OK");
		d.tap(button(d, cups, 1, 1));
		assertTrue(d.waitFor(() -> d.state() == 2 && GameDriver.field(cups, "items") != null
				&& ((List<?>) GameDriver.field(cups, "items")).size() == 4, 10000));
		assertEquals("Harbour FC", ((ItemInfo5) ((List<?>) GameDriver.field(cups, "items")).get(3)).getDescription());

		// a match's details (24/7): both clubs of the first match
		UiElement first = d.find(e -> e instanceof ChartPanel);
		d.tap(GameDriver.find(first, e -> e instanceof ContainerLayout && e.getId() == 1));
		assertTrue(d.waitFor(() -> d.dialog(PlayerInfoDialog2.class) != null, 10000));
		MailMessage match = (MailMessage) GameDriver.field(d.dialog(PlayerInfoDialog2.class), "info");
		assertEquals("Dockside United", match.getTitle());
		assertEquals("Northgate Rovers", match.getNickname());
		d.tap((UiElement) GameDriver.field(d.dialog(PlayerInfoDialog2.class), "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(PlayerInfoDialog2.class) == null, 10000));

		// Refresh (24/3) lays the round's page out anew; the jump to my match (24/6) aims at the club's match, the fourth
		d.tap((UiElement) GameDriver.field(cups, "nextLabel"));
		assertTrue(d.waitFor(() -> d.find(e -> e instanceof ChartPanel) != first, 10000));
		assertEquals(4, ((List<?>) GameDriver.field(cups, "items")).size());
		d.tap((UiElement) GameDriver.field(cups, "closeButton"));
		assertTrue(d.waitFor(() -> ((Integer) GameDriver.field(cups, "targetIndex")) == 204, 10000));
		// a later round's entry, Round 2 of eight clubs (its labels take no tap): the bracket from the quarter-finals (24/4)
		assertTrue(d.waitFor(() -> !d.view().isStateActive(), 5000));
		d.tap(((UiElement[]) GameDriver.field(cups, "pageEntries"))[1]);
		assertTrue(d.waitFor(() -> d.state() == 1 && GameDriver.field(cups, "itemList") != null, 10000));
	}

	/** The button of this id (1 draw, 2 entry) on the card of this cup (a new list adds new ones in the same place). */
	private static UiElement button(GameDriver d, CollectionScene cups, int cup, int id) {
		UiElement[] button = new UiElement[1];
		assertTrue(d.waitFor(() -> GameDriver.field(cups, "slots") != null
				&& (button[0] = GameDriver.find(((UiElement[]) GameDriver.field(cups, "slots"))[cup],
						e -> e instanceof Button2 && e.getId() == id)) != null && !d.view().isStateActive(), 10000));
		return button[0];
	}

	private static ItemData5[] pets(CollectionScene cups) {
		return (ItemData5[]) GameDriver.field(cups, "pets");
	}
}
