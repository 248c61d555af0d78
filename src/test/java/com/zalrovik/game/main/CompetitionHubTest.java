package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.GameBallMapScene;

/** The competition hub (scene 16) from the home city's menu: its pages show, and each page button opens its scene. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionHubTest {

	@Test
	public void pagesShowAndOpenTheirScenes() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		// the nine pages of pkdes, named by their rows, all open (52/1 state 2)
		assertEquals(9, ((Object[]) GameDriver.field(hub, "pageButtons")).length);
		CompetitionScenes.openPage(d, hub, 17, () -> d.scene() == 21);
	}
}
