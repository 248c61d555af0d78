package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.GameServer;
import standin.game.Pushes;
import unnamed.Button2;
import unnamed.ConfirmPanel;
import unnamed.CreditsScene;
import unnamed.DualChoiceDialog;
import unnamed.GameMap;
import unnamed.LanguageStrings;
import unnamed.MainScene;
import unnamed.MessageDialog;
import unnamed.OptionDialog;
import unnamed.PushInfo;
import unnamed.SceneManager;
import unnamed.UiElement;

/**
 * What the game server pushes to a player in the home city: the reward dots, each claimed (40/4), a notice whose button sends the request it names, the
 * menu bars, a guide menu naming a task of taskguide.rui that takes the player to its scene, and a kick.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPushesTest {

	@Test
	public void noticeMenusTaskAndKick() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		MainScene home = (MainScene) SceneManager.getInstance().getScene((byte) 2);

		// the reward dots the sign-in's 40/3 lights: each tapped claims its reward (40/4), its message shows and its dot
		// goes out; with both claimed the dots' button hides. The town drawn down to its top puts the Office under the
		// dots' upper part, where they are tapped: a dot keeps its tap, and no building's menu opens
		GameMap map = home.getGameMap();
		d.drag(400, 200, 400, 300);
		assertTrue("the town's top", d.waitFor(() -> map.getCameraY() == 0, 5000));
		Map<String, String> player = GameServer.sessions().get(0).player;
		int coin = Integer.parseInt(player.get("coin"));
		int tickets = Integer.parseInt(player.get("tickets"));
		for (String[] dot : new String[][] {{"1", "You got 200 coin."}, {"14", "You got 3 tickets."}}) {
			String got = dot[1];
			assertTrue("the dots' button", d.waitFor(() -> GameDriver.field(home, "hintButton") != null
					&& ((Button2) GameDriver.field(home, "hintButton")).isVisible(), 10000));
			// the button shows or hides the dots, which stay shown after a claim (the push putting a dot out lays out the rest)
			if (!((UiElement) GameDriver.field(home, "dotPanel")).isVisible()) {
				d.tap((Button2) GameDriver.field(home, "hintButton"));
			}
			assertTrue("the dots", d.waitFor(() -> ((UiElement) GameDriver.field(home, "dotPanel")).isVisible()
					&& GameDriver.field(home, "dotButtons") != null, 5000));
			// the reward's dot, by its type (its icon)
			Button2 button = ((Button2[]) GameDriver.field(home, "dotButtons"))[((List<?>) GameDriver.field(home, "rewardIconTypes"))
					.indexOf(Byte.valueOf(dot[0]))];
			d.run("tap " + (button.getScreenX() + button.getWidth() / 2) + " " + (button.getScreenY() + 5));
			assertTrue(got, d.waitFor(() -> d.dialog(MessageDialog.class) != null && got.equals(((unnamed.TextLabel) GameDriver.field(
					d.dialog(MessageDialog.class), "messageText")).getText()), 10000));
			assertTrue("no building's menu", map.getCurrentBuilding() == null && !map.isBusy());
			d.tap((Button2) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
			assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null, 5000));
		}
		assertEquals(coin + 200, Integer.parseInt(player.get("coin")));
		assertEquals(tickets + 3, Integer.parseInt(player.get("tickets")));
		assertTrue("no dots left", d.waitFor(() -> !((Button2) GameDriver.field(home, "hintButton")).isVisible(), 5000));

		// a notice: its button in the home city, then its text and button; the button asks for the push settings (54/2)
		Pushes.send("notice");
		assertTrue("the notice's button", d.waitFor(() -> GameDriver.field(home, "announcementButton") != null
				&& ((Button2) GameDriver.field(home, "announcementButton")).isVisible(), 10000));
		// tapped at its centre, under the message box's slots: the notice opens, and no building's menu under it
		Button2 notice = (Button2) GameDriver.field(home, "announcementButton");
		d.run("tap " + (notice.getScreenX() + notice.getWidth() / 2) + " " + (notice.getScreenY() + notice.getHeight() / 2));
		assertTrue("the notice", d.waitFor(() -> GuideScenes.dialog(d, DualChoiceDialog.class) != null, 5000));
		assertTrue("no building's menu", map.getCurrentBuilding() == null && !map.isBusy());
		DualChoiceDialog dialog = GuideScenes.dialog(d, DualChoiceDialog.class);
		assertEquals("Push notices are here: choose which news reaches you.",
				((unnamed.TextLabel) GameDriver.field(dialog, "messageText")).getText());
		Button2 choose = (Button2) GameDriver.field(dialog, "firstButton");
		assertEquals("Choose", choose.getLabel());
		d.tap(choose);
		assertTrue("the push settings", d.waitFor(() -> GuideScenes.dialog(d, OptionDialog.class) != null, 10000));
		@SuppressWarnings("unchecked")
		List<PushInfo> items = (List<PushInfo>) GameDriver.field(GuideScenes.dialog(d, OptionDialog.class), "items");
		assertEquals(3, items.size());
		assertEquals("Mail from other managers", items.get(2).getText());
		d.tap((Button2) GameDriver.field(GuideScenes.dialog(d, OptionDialog.class), "closeButton"));
		assertTrue(d.waitFor(() -> GuideScenes.dialog(d, OptionDialog.class) == null, 5000));

		// menus sent by the server replace the home bars (nine and four menus by default)
		assertEquals(13, menus(home).size());
		Pushes.send("menus");
		List<Integer> sent = Arrays.asList(1, 2, 4, 8, 10, 416);
		assertTrue("the server's menus", d.waitFor(() -> sent.equals(menus(home)), 10000));

		// a guide menu names task 3 of taskguide.rui (goto 14 01...: the training hall's formations, 14/4 → scene 8)
		Pushes.send("task");
		assertTrue("the guide menu", d.waitFor(() -> GuideScenes.dialog(d, ConfirmPanel.class) != null, 10000));
		d.tap((Button2) GameDriver.field(GuideScenes.dialog(d, ConfirmPanel.class), "closeButton"));
		CreditsScene hall = (CreditsScene) SceneManager.getInstance().getScene((byte) 8);
		assertTrue("the training hall", d.waitFor(() -> d.scene() == 8 && hall.getSelectedItem() != null, 15000));
		assertEquals("4-4-2", hall.getSelectedItem().getTitle());

		// a kick shows its message; its Main menu button returns to the title and sign-in
		Pushes.kick();
		assertTrue("the kick's message", d.waitFor(() -> d.dialogs().stream()
				.anyMatch(t -> t.contains("Your account has signed in on another device.")), 10000));
		d.run("button " + LanguageStrings.getString((short) 612));
		assertTrue("the title", d.waitFor(() -> d.scene() == 1, 10000));
	}

	/** The menu codes of the home city's bars: the bottom bar, then the side bar. */
	private static List<Integer> menus(MainScene home) {
		List<Integer> codes = new ArrayList<Integer>();
		for (String bar : new String[] { "topItemViews", "bottomItemViews" }) {
			for (Object view : new ArrayList<Object>((List<?>) GameDriver.field(home, bar))) {
				codes.add(((UiElement) view).getId());
			}
		}
		return codes;
	}
}
