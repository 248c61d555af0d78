package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.Button2;
import unnamed.ChoiceTableDialog;
import unnamed.ExperienceRowView;
import unnamed.GameTopScene;
import unnamed.PlayerData;
import unnamed.RankRowView;
import unnamed.SceneManager;
import unnamed.ScoreRowView;
import unnamed.UiElement;

/**
 * The rankings (scene 11) from the home city's menu: the first tab shows the five rankings' top lists and the
 * player's rows; each other tab of the bar, tapped, asks for its ranking's first page (17/1) and shows its rows.
 * Each tab takes a tap at its middle, whichever neighbour is chosen.
 * On a club tab, a name searched (17/2) and the player's own place (17/3) show the page holding them.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

	@Test
	public void tabsShowTheirLists() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		d.tapMenu(9);
		GameTopScene top = (GameTopScene) SceneManager.getInstance().getScene((byte) 11);
		assertTrue(d.waitFor(() -> d.scene() == 11 && GameDriver.field(top, "tableData") != null
				&& top.getBar() != null, 20000));
		// five rankings, each its top five and the player's own row
		Object[][] tables = (Object[][]) GameDriver.field(top, "tableData");
		assertEquals(5, tables.length);
		assertEquals(6, tables[0].length);
		// tabs 1-4 page the nine clubs by rating (Lindqvist, id 1004, first); tab 5 the three alliances
		ChoiceTableDialog bar = top.getBar();
		// each tab names its own ranking (the third and the fourth both read Power)
		java.util.Set<String> names = new java.util.HashSet<String>();
		for (Button2 tab : (Button2[]) GameDriver.field(bar, "buttons")) {
			names.add(tab.getLabel());
		}
		assertEquals(6, names.size());
		for (int tab = 1; tab < 6; tab++) {
			int id = tab;
			d.tap(((Button2[]) GameDriver.field(bar, "buttons"))[tab]);
			// the tab's own rows, not the last tab's still in the table while its reply is on the way
			assertTrue("tab " + tab, d.waitFor(() -> bar.getCurrentTab() == id && GameDriver.field(top, "table") != null
					&& !((List<?>) GameDriver.field(GameDriver.field(top, "table"), "items")).isEmpty()
					&& rowsOfTab(((List<?>) GameDriver.field(GameDriver.field(top, "table"), "items")).get(0), id), 10000));
			List<?> rows = (List<?>) GameDriver.field(GameDriver.field(top, "table"), "items");
			if (tab <= 2) {
				ScoreRowView row = (ScoreRowView) rows.get(0);
				assertEquals("Lindqvist", row.getName());
				assertEquals(1004, row.getPoints());
			} else {
				RankRowView row = (RankRowView) rows.get(0);
				assertEquals("Lindqvist", row.getTitle());
				// the alliances' rows carry the alliance's id
				if (tab == 5) {
					assertEquals("U1", row.getExtra());
				} else {
					assertEquals(1004, row.getPower());
				}
			}
			assertEquals(tab == 5 ? 3 : 5, rows.size());
		}
		// right to left: each tab answers a tap at its middle, though the tab on its right, chosen, lies over its edge
		for (int tab = 4; tab >= 0; tab--) {
			int id = tab;
			d.tap(((Button2[]) GameDriver.field(bar, "buttons"))[tab]);
			assertTrue("tab " + tab + " from the right", d.waitFor(() -> bar.getCurrentTab() == id, 10000));
		}
		// back on the first club tab: a name typed and confirmed (17/2) shows the page holding that club (7th of 9)
		d.tap(((Button2[]) GameDriver.field(bar, "buttons"))[1]);
		assertTrue(d.waitFor(() -> bar.getCurrentTab() == 1 && GameDriver.field(top, "inputField") != null
				&& GameDriver.field(top, "table") != null, 10000));
		SocialScenes.type(d, (UiElement) GameDriver.field(top, "inputField"), "Okafor");
		d.tap((UiElement) GameDriver.field(top, "confirmButton"));
		assertTrue(d.waitFor(() -> shows(top, "Okafor", 7), 10000));
		// the select button (17/3) shows the page holding the player's own club, fourth by rating
		d.tap((UiElement) GameDriver.field(top, "selectButton"));
		assertTrue(d.waitFor(() -> shows(top, PlayerData.getInstance().getPlayerName(), 4), 10000));
		// on the experience tab a name searched shows its page too: its rows are experience rows
		d.tap(((Button2[]) GameDriver.field(bar, "buttons"))[2]);
		assertTrue(d.waitFor(() -> bar.getCurrentTab() == 2 && GameDriver.field(top, "table") != null
				&& !d.view().isStateActive(), 10000));
		SocialScenes.type(d, (UiElement) GameDriver.field(top, "inputField"), "Okafor");
		d.tap((UiElement) GameDriver.field(top, "confirmButton"));
		assertTrue("the experience tab's search", d.waitFor(() -> shows(top, "Okafor", 7), 10000));
	}

	/** Whether a row is of the kind this tab lists: experience rows on tab 2, score rows on 1, rank rows after. */
	private static boolean rowsOfTab(Object row, int tab) {
		return tab <= 2 ? row instanceof ScoreRowView && (row instanceof ExperienceRowView) == (tab == 2)
				: row instanceof RankRowView && (tab == 5) == (((RankRowView) row).getExtra() != null);
	}

	/** Whether the table shows a row of this name at this rank. */
	private static boolean shows(GameTopScene top, String name, int rank) {
		for (Object row : (List<?>) GameDriver.field(GameDriver.field(top, "table"), "items")) {
			if (((ScoreRowView) row).getName().equals(name) && ((Number) GameDriver.field(row, "rank")).intValue() == rank) {
				return true;
			}
		}
		return false;
	}
}
