package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.graphics.Bitmap;

import unnamed.AchievementPage;
import unnamed.Button2;
import unnamed.GameResourceCache;
import unnamed.ItemSlot3;
import unnamed.PlayerData;
import unnamed.SceneManager;
import unnamed.UiElement;

/**
 * Achievements (scene 17, building 8): the first tab (All) lists every achievement, the header and its bar show the
 * points of the reached ones of all, the tabs show their names, and a second tab loads its own page. Module 15 has
 * only the list request, so nothing is claimed here.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

	@Test
	public void thePagesShow() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		ClubScenes.enterBuilding(d, 8);
		AchievementPage page = (AchievementPage) SceneManager.getInstance().getScene((byte) 17);
		// All: every tab's rows
		assertTrue("the achievements", d.waitFor(() -> d.scene() == 17 && names(page).size() == 8, 20000));
		assertEquals("First steps", names(page).get(0));
		assertTrue(names(page).contains("First win"));
		// three reached achievements, 30 points of the 160 all of them give: the header and the bar
		assertEquals(30, PlayerData.getInstance().getLevel2());
		assertTrue(d.waitFor(() -> d.textsIn((UiElement) ReflectionHelpers.getField(page, "bgLayer")).contains("30/160"), 5000));
		UiElement list = ReflectionHelpers.getField(page, "listLayer");
		int x = list.getScreenX() + 35 + 30 * 410 / 160;
		int y = list.getScreenY() - 5 - GameResourceCache.loadUiBitmap(187).getHeight() + 12;
		Bitmap frame = d.frame();
		assertNotEquals("the bar fills 30/160 of its 410 px", frame.getPixel(x - 5, y), frame.getPixel(x + 5, y));

		// the tab buttons show their names
		Button2[] tabs = ReflectionHelpers.getField(page, "tabButtons");
		assertTrue(d.textsIn(tabs[1]).contains("Matches"));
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
