package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.GameTopScene;
import unnamed.LanguageStrings;
import unnamed.SceneManager;

/** The rankings (scene 11) from the home city's menu: the first tab's top lists show, then a tab's ranking list. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

	@Test
	public void tabsAndTheirListsShow() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		CompetitionScenes.tapMenu(d, 9);
		GameTopScene top = (GameTopScene) SceneManager.getInstance().getScene((byte) 11);
		assertTrue(d.waitFor(() -> d.scene() == 11 && CompetitionScenes.field(top, "tableData") != null, 20000));
		// five rankings, each its top five and the player's own row; the player (power 5200) ranks 4th of 9
		Object[][] tables = (Object[][]) CompetitionScenes.field(top, "tableData");
		assertEquals(5, tables.length);
		assertEquals(6, tables[0].length);
		d.run("shot /tmp/rank1.png");

		// the members tab asks for its first page: five of the nine clubs, two pages
		d.run("button " + LanguageStrings.getString((short) 206));
		assertTrue(d.waitFor(() -> rows(top) == 5, 20000));
		assertEquals(2, ((Short) CompetitionScenes.field(top, "maxCount")).intValue());
		d.run("shot /tmp/rank2.png");
	}

	private static int rows(GameTopScene top) {
		Object table = CompetitionScenes.field(top, "table");
		return table == null ? 0 : ((List<?>) CompetitionScenes.field(table, "items")).size();
	}
}
