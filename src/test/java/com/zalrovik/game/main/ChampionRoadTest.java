package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.GameServer;
import standin.game.Matches;
import unnamed.BossSelectScene;
import unnamed.Button2;
import unnamed.GameBallMapScene;
import unnamed.HonorWarPositionScreen;
import unnamed.SceneManager;
import unnamed.UiElement;

/**
 * The champion road (scene 33 state 1, from the champion bosses' Start): its three pages (26/19), only the first open
 * to a fight; the second's Fight stays off, and the first's Fight (26/20) plays the page's eleven, whose match is
 * replayed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChampionRoadTest {

	@Test
	public void firstPageIsFought() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		HonorWarPositionScreen war = (HonorWarPositionScreen) SceneManager.getInstance().getScene((byte) 25);
		CompetitionScenes.openPage(d, hub, 10, () -> d.scene() == 25 && d.state() == 0 && (boolean) GameDriver.field(war, "needsUpdate")
				&& ((UiElement) GameDriver.field(war, "championButton")).isTouchable());
		EventScenes.tap(d, () -> GameDriver.field(war, "championButton"));
		BossSelectScene road = (BossSelectScene) SceneManager.getInstance().getScene((byte) 33);
		assertTrue(d.waitFor(() -> d.scene() == 33 && d.state() == 0 && GameDriver.field(road, "bossSlots") != null, 10000));

		// Start (26/19): the road's pages, the first shown and open to a fight, the second's Fight off
		EventScenes.tap(d, () -> GameDriver.field(road, "startButton"));
		assertTrue("the road", d.waitFor(() -> d.state() == 1 && GameDriver.field(road, "bossList") != null
				&& road.getCurrentIndex() == 0, 10000));
		assertEquals(3, ((Object[]) GameDriver.field(road, "bossList")).length);
		Button2 fight = (Button2) GameDriver.field(road, "confirmButton");
		assertTrue(fight.isTouchable());
		EventScenes.tap(d, () -> GameDriver.field(road, "rightArrow"));
		assertTrue("the second page", d.waitFor(() -> road.getCurrentIndex() == 1, 5000));
		assertFalse(fight.isTouchable());
		EventScenes.tap(d, () -> GameDriver.field(road, "leftArrow"));
		assertTrue("the first page", d.waitFor(() -> road.getCurrentIndex() == 0, 5000));

		// Fight (26/20): the club plays the first page's eleven; the match is replayed, and won, the page is won
		EventScenes.tap(d, () -> fight);
		GameBallMapScene replay = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
		assertTrue("the replay", d.waitFor(() -> d.scene() == 16 && replay.getBallMap() != null
				&& replay.getBallMap().getMatchData().getNameB() != null, 15000));
		assertEquals("Road I: Harbour Cup", replay.getBallMap().getMatchData().getNameB());
		Map<String, String> player = GameServer.sessions().get(0).player;
		Matches.Match match = null;
		for (long id = 700001; Matches.get(id) != null; id++) {
			match = Matches.get(id);
		}
		assertEquals(match.goalsA > match.goalsB ? "1" : null, player.get("roadWon"));
		d.stop();
	}
}
