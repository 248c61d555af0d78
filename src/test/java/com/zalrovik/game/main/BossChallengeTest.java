package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.GameServer;
import unnamed.BossSelectScene;
import unnamed.GameBallMapScene;
import unnamed.HonorWarPositionScreen;
import unnamed.SceneManager;
import unnamed.UiElement;

/** Champion bosses (scene 33, from the honour war's map): the bosses show; one's first star is challenged and its match goes to replay. */
@RunWith(RobolectricTestRunner.class)
public class BossChallengeTest {

	@Test
	public void bossIsChallenged() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		HonorWarPositionScreen war = (HonorWarPositionScreen) SceneManager.getInstance().getScene((byte) 25);
		CompetitionScenes.openPage(d, hub, 10, () -> d.scene() == 25 && d.state() == 0 && (boolean) GameDriver.field(war, "needsUpdate")
				&& ((UiElement) GameDriver.field(war, "championButton")).isTouchable());
		EventScenes.tap(d, () -> GameDriver.field(war, "championButton"));
		BossSelectScene bosses = (BossSelectScene) SceneManager.getInstance().getScene((byte) 33);
		assertTrue(d.waitFor(() -> d.scene() == 33 && d.state() == 0 && GameDriver.field(bosses, "bossSlots") != null, 10000));
		// three bosses at their mainpos.rui places; the first beaten, the second open, the third locked
		UiElement[] slots = (UiElement[]) GameDriver.field(bosses, "bossSlots");
		assertEquals(3, slots.length);

		// the open boss's stars (26/15), its first star's eleven (26/17), then the challenge (26/18)
		EventScenes.tap(d, () -> slots[1]);
		assertTrue(d.waitFor(() -> GameDriver.field(bosses, "skillItems") != null && GameDriver.field(bosses, "infoPanel") != null, 10000));
		EventScenes.tap(d, () -> GameDriver.find((UiElement) GameDriver.field(bosses, "infoPanel"), e -> e instanceof unnamed.HeroStarView));
		assertTrue(d.waitFor(() -> GameDriver.field(bosses, "hintBox") != null, 10000));
		EventScenes.tap(d, () -> GameDriver.field(GameDriver.field(bosses, "hintBox"), "secondaryButton"));

		// the club (level 12) beats Red Storm (12): the star fills, and the match's report goes to replay
		GameBallMapScene replay = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
		assertTrue(d.waitFor(() -> replay.getBallMap() != null && replay.getBallMap().getMatchData().getReportId() == 26_000_021L, 10000));
		assertEquals("2", GameServer.sessions().get(0).player.get("bossStars21"));
	}
}
