package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.game.GameServer;
import unnamed.Button2;
import unnamed.ChoiceTableDialog;
import unnamed.GuildData;
import unnamed.ItemData;
import unnamed.PlayerData;
import unnamed.SceneManager;
import unnamed.TextLabel;
import unnamed.UiElement;

/**
 * The manager office (scene 3, building 1): the club info tab shows the manager's values beside their labels and his
 * skills from 41/0, the travel, rank, guild and team enhance tabs open on the stand-in's replies, an ability is
 * enhanced with gold (84/2), and the trip taken is by the transport a ticket picked (10/11, 10/21).
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerOfficeTest {

	@Test
	public void tabsShowTheStandInsDataAndAnAbilityIsEnhanced() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		ClubScenes.enterBuilding(d, 1);
		GuildData office = (GuildData) SceneManager.getInstance().getScene((byte) 3);
		assertTrue("the office", d.waitFor(() -> d.scene() == 3 && bar(office) != null && bar(office).notifyParent() == 0, 15000));
		// club info: the three skills of 41/0, each value beside its label
		assertEquals(3, PlayerData.getInstance().getEntries().size());
		assertEquals("12500", beside(d, "Coins"));
		assertEquals("Harbour FC", beside(d, "Club"));

		// team enhance (84/1): the Gold button (84/1's button 2) enhances the selected ability by 50 exp
		tab(d, office, 4);
		// the tab's buttons are built once its reply is in
		assertTrue("the Gold button", d.waitFor(() -> gold(office) != null, 10000));
		Button2 gold = gold(office);
		ItemData ability = office.getSelectedItemIndex();
		Map<String, String> player = GameServer.sessions().get(0).player;
		d.tap(gold);
		assertTrue("enhanced", d.waitFor(() -> ability.getTimestamp() == 50, 10000));
		assertEquals("50", player.get("talentExp" + ability.getType()));

		// guild (35/0), rank (33/2) and travel (10/8): each tab shows once its reply is in
		tab(d, office, 3);
		tab(d, office, 2);
		assertEquals("the two regions of 33/2", 2, office.getRankList().size());
		tab(d, office, 1);

		// travel: the set-up (10/10) offers the bus; a ticket (10/11) picks the train, and the trip (10/21) is by train
		Button2 setUp = button(d, office, "startButton", 0, null);
		d.tap(setUp);
		d.tap(button(d, office, "startButton", 1, setUp));
		assertTrue("the train picked", d.waitFor(() -> (byte) ReflectionHelpers.getField(office, "selectedSlot") == 1, 10000));
		d.tap(button(d, office, "bottomButton", 1, null));
		assertTrue("travelling", d.waitFor(() -> PlayerData.getInstance().isCountingDown(), 10000));
		assertEquals(2, PlayerData.getInstance().getType());
		assertEquals(1800, PlayerData.getInstance().getCountdownTotal());
		assertEquals("2", GameServer.sessions().get(0).player.get("transport"));
	}

	/** The office's button of that field once the travel tab is built in that mode (its views are rebuilt on each reply). */
	private static Button2 button(GameDriver d, GuildData office, String name, int mode, Button2 before) {
		assertTrue(name + " in mode " + mode, d.waitFor(() -> (int) ReflectionHelpers.getField(office, "mode") == mode
				&& ReflectionHelpers.getField(office, name) != null && ReflectionHelpers.getField(office, name) != before, 10000));
		return ReflectionHelpers.getField(office, name);
	}

	/** The text the info tab shows in the row of this label, right of it (the tab is built on the game thread). */
	private static String beside(GameDriver d, String label) {
		Predicate<UiElement> named = e -> e instanceof TextLabel && label.equals(((TextLabel) e).getText());
		assertTrue(label, d.waitFor(() -> PlayerScenes.all(SceneManager.getInstance().getCurrentScene().getView(), named).size() == 1, 10000));
		UiElement root = SceneManager.getInstance().getCurrentScene().getView();
		List<UiElement> labels = PlayerScenes.all(root, named);
		UiElement l = labels.get(0);
		int y = l.getScreenY() + l.getHeight2() / 2;
		List<UiElement> row = PlayerScenes.all(root, e -> e instanceof TextLabel && e != l && e.getScreenX() > l.getScreenX()
				&& e.getScreenY() <= y && y < e.getScreenY() + e.getHeight2() && e.getScreenX() < l.getScreenX() + 300);
		return row.isEmpty() ? null : ((TextLabel) row.get(0)).getText();
	}

	private static void tab(GameDriver d, GuildData office, int tab) throws Exception {
		ClubScenes.tapTab(d, bar(office), tab);
		assertTrue("tab " + tab, d.waitFor(() -> bar(office).notifyParent() == tab, 10000));
	}

	/** The enhance tab's Gold button (84/1's button 2), or null while the tab has none. */
	private static Button2 gold(GuildData office) {
		Button2[] buttons = ReflectionHelpers.getField(office, "itemButtons");
		for (int i = 0; buttons != null && i < buttons.length; i++) {
			if (buttons[i] != null && buttons[i].getId() == 2) {
				return buttons[i];
			}
		}
		return null;
	}

	private static ChoiceTableDialog bar(GuildData office) {
		return ReflectionHelpers.getField(office, "bar");
	}
}
