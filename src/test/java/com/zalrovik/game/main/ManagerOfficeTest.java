package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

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

/**
 * The manager office (scene 3, building 1): the club info tab shows the manager's skills from 41/0, the travel,
 * rank, guild and team enhance tabs open on the stand-in's replies, and an ability is enhanced with gold (84/2).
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
		// club info: the three skills of 41/0
		assertEquals(3, PlayerData.getInstance().getEntries().size());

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
