package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.GameTopScene;
import unnamed.SceneManager;

/** The rankings (scene 11) from the home city's menu: the first tab shows the five rankings' top lists and the player's rows. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

	@Test
	public void topListsShow() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		CompetitionScenes.tapMenu(d, 9);
		GameTopScene top = (GameTopScene) SceneManager.getInstance().getScene((byte) 11);
		assertTrue(d.waitFor(() -> d.scene() == 11 && CompetitionScenes.field(top, "tableData") != null
				&& CompetitionScenes.field(top, "bar") != null, 20000));
		// five rankings, each its top five and the player's own row; the player (power 5200) ranks 4th of 9
		Object[][] tables = (Object[][]) CompetitionScenes.field(top, "tableData");
		assertEquals(5, tables.length);
		assertEquals(6, tables[0].length);
	}
}
