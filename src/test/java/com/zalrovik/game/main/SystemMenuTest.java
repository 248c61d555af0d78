package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.EditText;
import brasaria.android.authentication.BrasariaAuthenticationActivity;
import standin.game.Bag;
import standin.game.GameServer;
import unnamed.BarWidget;
import unnamed.Button2;
import unnamed.ChoiceDialog2;
import unnamed.ContainerLayout;
import unnamed.ExchangeCodeDialog;
import unnamed.ItemData4;
import unnamed.ItemSlot;
import unnamed.MessageDialog;
import unnamed.MessageDialog2;
import unnamed.OptionDialog;
import unnamed.PushInfo;
import unnamed.RewardListDialog;
import unnamed.SceneManager;
import unnamed.SettingsHolder;
import unnamed.TextLabel;
import unnamed.UiElement;
import unnamed.UserInfoStore;

/**
 * The home city's system menu (MenuActionHandler), each option as a player uses it: the settings (music and sound
 * off, kept in user.dat), the push settings (54/2) and the gift code page (64/0) the server answers, the item its text
 * links (5/4), a gift code claimed (64/1) and refused the second time, questions to support, logging in again (back
 * to the sign-in, and a second login), and quitting; each option pressed by its label, as the start's button command
 * does.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMenuTest {

	@Test
	public void eachOptionDoesItsWork() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		SettingsHolder settings = SettingsHolder.getInstance();

		// settings: music and sound ticked off and confirmed
		option(d, 13);
		assertTrue(d.waitFor(() -> GuideScenes.dialog(d, OptionDialog.class) != null, 5000));
		OptionDialog options = GuideScenes.dialog(d, OptionDialog.class);
		Button2[] toggles = (Button2[]) GameDriver.field(options, "itemToggles");
		assertEquals(2, toggles.length);
		d.tap(toggles[0]);
		assertTrue(d.waitFor(() -> !(Boolean) GameDriver.field(options, "soundEnabled"), 3000));
		d.tap(toggles[1]);
		assertTrue(d.waitFor(() -> !(Boolean) GameDriver.field(options, "musicEnabled"), 3000));
		d.tap((UiElement) GameDriver.field(options, "confirmButton"));
		assertTrue("music off", d.waitFor(() -> !settings.isVisible() && !settings.isShown(), 3000));

		// push settings: the server's list (54/2)
		option(d, 14);
		assertTrue("the push settings", d.waitFor(() -> GuideScenes.dialog(d, OptionDialog.class) != null, 10000));
		@SuppressWarnings("unchecked")
		List<PushInfo> pushes = (List<PushInfo>) GameDriver.field(GuideScenes.dialog(d, OptionDialog.class), "items");
		assertEquals("Energy is full again", pushes.get(0).getText());
		d.tap((UiElement) GameDriver.field(GuideScenes.dialog(d, OptionDialog.class), "closeButton"));

		// gift codes: the server's page (64/0); a code of the stand-in's claimed (64/1): its gift shows (64/2) and is
		// in the bag; claimed again, refused
		option(d, 16);
		assertTrue("the gift code page", d.waitFor(() -> GuideScenes.dialog(d, ExchangeCodeDialog.class) != null, 10000));
		ExchangeCodeDialog gifts = GuideScenes.dialog(d, ExchangeCodeDialog.class);
		assertTrue(texts(gifts).contains("Enter a gift code from our events to claim its reward. "));
		// the page's text links the item a code gives: tapped, the server tells the item (5/4) and its details show
		d.tap(label(gifts, "[Training Pack]"));
		assertTrue("the linked item", d.waitFor(() -> d.dialog(MessageDialog2.class) != null, 10000));
		ItemData4 linked = (ItemData4) GameDriver.field(d.dialog(MessageDialog2.class), "item");
		assertEquals("Training Pack", linked.getItemName());
		assertEquals("Gives 500 team experience.", ((String[]) GameDriver.field(linked, "attrNames"))[0]);
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog2.class), "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(MessageDialog2.class) == null, 5000));
		int packs = Bag.of(GameServer.sessions().get(0)).find(102).amount;
		claim(d, gifts, "KICKOFF");
		assertTrue("the gift", d.waitFor(() -> d.dialog(RewardListDialog.class) != null, 10000));
		ItemData4 gift = ((ItemSlot[]) GameDriver.field(d.dialog(RewardListDialog.class), "items"))[0].getItem();
		assertEquals("Training Pack", gift.getItemName());
		assertEquals(1, gift.getCount());
		assertEquals(packs + 1, Bag.of(GameServer.sessions().get(0)).find(102).amount);
		d.tap((UiElement) GameDriver.field(d.dialog(RewardListDialog.class), "confirmButton"));
		assertTrue(d.waitFor(() -> d.dialog(RewardListDialog.class) == null, 5000));
		claim(d, gifts, "KICKOFF");
		assertTrue("refused", d.waitFor(() -> d.toasts().contains("You have claimed this code already."), 10000));
		d.tap((UiElement) GameDriver.field(gifts, "confirmButton"));

		// questions to support (scene 29), and back
		option(d, 11);
		BarWidget support = (BarWidget) SceneManager.getInstance().getScene((byte) 29);
		assertTrue("support", d.waitFor(() -> d.scene() == 29 && support.getBar() != null, 10000));
		d.tap((UiElement) GameDriver.field(support.getBar(), "confirmButton"));
		assertTrue(d.waitFor(() -> d.scene() == 2, 10000));

		// log in again: back to the sign-in, and a second login reaches the home city
		option(d, 15);
		assertTrue("the confirmation", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 5000));
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
		assertTrue("the sign-in", d.waitFor(() -> d.top() instanceof BrasariaAuthenticationActivity, 20000));
		d.signIn();

		// quit: the game ends, logs out (0/3) and keeps the settings in user.dat, which the next start reads
		option(d, 17);
		confirm(d);
		assertTrue("the game ended", d.waitFor(() -> d.game().isFinishing(), 10000));
		assertTrue("logged out", d.waitFor(() -> GameServer.sessions().isEmpty(), 5000));
		settings.setVisible(true);
		settings.setShown(true);
		UserInfoStore.readUserInfo();
		assertFalse("music kept off", settings.isVisible());
		assertFalse("sound kept off", settings.isShown());
	}

	/** The label of this text in a dialog, or null. */
	private static TextLabel label(UiElement element, String text) {
		if (element instanceof TextLabel && text.equals(String.valueOf(((TextLabel) element).getText()))) {
			return (TextLabel) element;
		}
		if (element instanceof ContainerLayout) {
			for (String name : new String[] { "subLayouts", "components" }) {
				for (Object child : (List<?>) GameDriver.field(element, name)) {
					TextLabel found = label((UiElement) child, text);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}

	/** The texts of the labels in a dialog. */
	private static List<String> texts(UiElement element) {
		List<String> texts = new ArrayList<String>();
		if (element instanceof TextLabel) {
			texts.add(String.valueOf(((TextLabel) element).getText()));
		}
		if (element instanceof ContainerLayout) {
			for (String name : new String[] { "subLayouts", "components" }) {
				for (Object child : (List<?>) GameDriver.field(element, name)) {
					texts.addAll(texts((UiElement) child));
				}
			}
		}
		return texts;
	}

	/** Types the code into the gift code page's field (in place of its prompt) and presses its exchange button. */
	private static void claim(GameDriver d, ExchangeCodeDialog page, String code) throws Exception {
		UiElement field = (UiElement) GameDriver.field(page, "codeInput");
		d.waitFor(() -> GameDriver.field(field, "editText") != null, 2000);
		((EditText) GameDriver.field(field, "editText")).setText("");
		SocialScenes.type(d, field, code);
		d.tap((UiElement) GameDriver.field(page, "cancelButton"));
	}

	/** Presses the left button (OK) of the confirmation the option shows. */
	private static void confirm(GameDriver d) throws Exception {
		assertTrue("the confirmation", d.waitFor(() -> GuideScenes.dialog(d, MessageDialog.class) != null, 5000));
		d.tap((UiElement) GameDriver.field(GuideScenes.dialog(d, MessageDialog.class), "leftButton"));
	}

	/** Opens the system menu (menu code 10) and presses the option with this id. */
	private static void option(GameDriver d, int id) throws Exception {
		if (GuideScenes.dialog(d, ChoiceDialog2.class) == null) {
			// the home city's bars are built from its menus once it has drawn; a tap while it waits on the server is lost
			Object home = SceneManager.getInstance().getScene((byte) 2);
			for (int i = 0; i < 3 && GuideScenes.dialog(d, ChoiceDialog2.class) == null; i++) {
				assertTrue("the home bars", d.waitFor(() -> !d.view().isStateActive() && GameDriver.field(home, "topItemViews") != null
						&& !((List<?>) GameDriver.field(home, "topItemViews")).isEmpty(), 10000));
				d.tapMenu(10);
				d.waitFor(() -> GuideScenes.dialog(d, ChoiceDialog2.class) != null, 3000);
			}
			assertTrue("the system menu", GuideScenes.dialog(d, ChoiceDialog2.class) != null);
		}
		// as the start's button command presses it: by the label it shows
		for (Button2 button : (Button2[]) GameDriver.field(GuideScenes.dialog(d, ChoiceDialog2.class), "optionButtons")) {
			if (button.getId() == id) {
				// (a dialog the last option opened is still closing over the menu)
				assertTrue("the menu shown", d.waitFor(() -> !d.view().isStateActive() && button.isActive()
						&& GuideScenes.dialog(d, ChoiceDialog2.class) == d.view().getSprites().get(d.view().getSprites().size() - 1), 10000));
				String pressed = d.run("button " + button.getLabel());
				assertTrue(pressed, pressed.startsWith("tapped"));
				return;
			}
		}
		throw new AssertionError("no option " + id);
	}
}
