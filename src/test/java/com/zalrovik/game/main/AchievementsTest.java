package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AchievementPage;
import unnamed.Button2;
import unnamed.ItemSlot3;
import unnamed.PlayerData;
import unnamed.SceneManager;

/**
 * Achievements (scene 17, building 8): the first tab's page of 15/0 shows with the achievement points of the reached
 * ones, and a second tab loads its own page. Module 15 has only the list request, so nothing is claimed here.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

	@Test
	public void thePagesShow() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		ClubScenes.enterBuilding(d, 8);
		AchievementPage page = (AchievementPage) SceneManager.getInstance().getScene((byte) 17);
		assertTrue("the achievements", d.waitFor(() -> d.scene() == 17 && names(page).size() == 3, 20000));
		assertEquals("First steps", names(page).get(0));
		// three reached achievements, 30 points
		assertEquals(30, PlayerData.getInstance().getLevel2());

		Button2[] tabs = ReflectionHelpers.getField(page, "tabButtons");
		d.tap(tabs[1]);
		assertTrue("the second tab", d.waitFor(() -> names(page).size() == 2 && "First win".equals(names(page).get(0)), 10000));
		assertEquals(1, (byte) ReflectionHelpers.getField(page, "subTitleAction"));
	}

	private static ArrayList<String> names(AchievementPage page) {
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<?> rows = ReflectionHelpers.getField(page, "dataList");
		if (rows != null) {
			for (Object row : new ArrayList<Object>(rows)) {
				names.add(((ItemSlot3) row).getName());
			}
		}
		return names;
	}
}
