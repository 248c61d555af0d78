package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.GameServer;
import standin.game.Matches;
import unnamed.Button2;
import unnamed.GameBallMapScene;
import unnamed.MessageDialog;
import unnamed.MessageDialog2;
import unnamed.PkRankPanel;
import unnamed.PlayerData;
import unnamed.SceneManager;
import unnamed.TextLabel;
import unnamed.Top100ChallengeScene;

/** The top-100 challenge (scene 20, hub page 11): the stages show; the challenge screen shows the club's formation and its count picker the stages left; a challenge is fought and the stage reached and its last fight show, and the fights kept in the Ranking list; the stage lost cools down, its cooling is ended for gold and it is fought again. */
@RunWith(RobolectricTestRunner.class)
public class Top100Test {

	@Test
	public void aChallengeIsFoughtAndItsResultShows() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		Top100ChallengeScene top = (Top100ChallengeScene) SceneManager.getInstance().getScene((byte) 20);
		CompetitionScenes.openPage(d, hub, 11, () -> d.scene() == 20 && d.state() == 0 && GameDriver.field(top, "attackButton") != null);
		assertEquals(12, ((Short) GameDriver.field(top, "maxStage")).intValue());
		// Buy beside "Fights left" offers a fight for gold (18/18), its OK buys it (18/16): twice, then the gold is short
		Map<String, String> player = GameServer.sessions().get(0).player;
		int gold = Integer.parseInt(player.get("gold"));
		for (String answer : new String[] { "Done.", "Done.", "Not enough gold: a fight costs 200." }) {
			d.tap((Button2) GameDriver.field(top, "confirmButton"));
			assertTrue(d.waitFor(() -> d.dialog(MessageDialog2.class) != null, 10000));
			assertEquals("Buy Extra fight?", GameDriver.field(d.dialog(MessageDialog2.class), "message"));
			d.tap((Button2) GameDriver.field(d.dialog(MessageDialog2.class), "extraButton"));
			assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
			MessageDialog message = d.dialog(MessageDialog.class);
			assertEquals(answer, ((TextLabel) GameDriver.field(message, "messageText")).getText());
			d.tap((Button2) GameDriver.field(message, "leftButton"));
			assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null, 10000));
		}
		assertEquals(gold - 400, Integer.parseInt(player.get("gold")));
		assertEquals("Fights left: 5 times", ((TextLabel[]) GameDriver.field(top, "infoLabels"))[0].getText());

		// the attack button opens the challenge screen (18/19); the challenge's count picker fights (18/4)
		d.tap((Button2) GameDriver.field(top, "attackButton"));
		assertTrue(d.waitFor(() -> d.state() == 1 && GameDriver.field(top, "challengeButton") != null, 15000));
		// the player's side shows the club's formation (0/5), no "null"
		String own = ((TextLabel) GameDriver.field(top, "rankLabel")).getText();
		assertTrue(own, own.contains("4-4-2") && !own.contains("null"));
		d.tap((Button2) GameDriver.field(top, "challengeButton"));
		// the picker keeps its visible flag false: its first option button is tapped where it is
		assertTrue(d.waitFor(() -> top.getBattle() != null && top.getBattle().isShown(), 15000));
		// its count starts at the most of its limits (18/19): the 100 - 12 stages left
		assertEquals("88", top.getBattle().getCountText());
		d.tap(((Button2[]) GameDriver.field(top.getBattle(), "optionButtons"))[0]);
		assertTrue(d.waitFor(() -> player.containsKey("top100.last")
				&& ((Byte) GameDriver.field(top, "stageType")).intValue() == 3, 15000));
		// the stage reached (18/8) and the last fight's report, which the leave button replays
		assertEquals(Long.parseLong(player.get("top100.last")), ((Long) GameDriver.field(top, "stageId")).longValue());
		assertEquals(Integer.parseInt(player.get("top100.cleared")) + 1, ((Short) GameDriver.field(top, "currentStage")).intValue());
		// the screen takes taps again (the 0/12 that ends the fight's wait names 18/8); Ranking shows the fights kept (18/9),
		// the newest first, the player by name against its stage's club
		assertTrue(d.waitFor(() -> !d.view().isStateActive(), 5000));
		d.tap((Button2) GameDriver.field(top, "itemButton"));
		assertTrue(d.waitFor(() -> d.dialog(PkRankPanel.class) != null, 10000));
		PkRankPanel log = d.dialog(PkRankPanel.class);
		String rival = Matches.get(Long.parseLong(player.get("top100.last"))).nameB;
		assertTrue(d.waitFor(() -> d.textsIn(log).stream().anyMatch(t -> t.contains(rival)), 10000));
		// (a row draws the player's name, his power, "VS", the club)
		List<String> row = d.textsIn(log);
		assertEquals(PlayerData.getInstance().getPlayerName(), row.get(row.indexOf("VS") - 2));
		d.tap((Button2) GameDriver.field(log, "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(PkRankPanel.class) == null, 10000));
		// the stage lost cools down: Back, then the challenge screen again shows it Cooling (18/19, stage type 1); Cooling
		// ends it for gold (18/5, type 2) and Challenge fights it once (18/6, then 18/8: the fight, type 3)
		assertTrue("a stage lost", player.containsKey("top100.cool"));
		d.tap((Button2) GameDriver.field(top, "backButton"));
		assertTrue(d.waitFor(() -> d.scene() == 16 && d.state() == 0 && hub.getRootPanel() != null && hub.getRootPanel().isVisible(), 15000));
		CompetitionScenes.openPage(d, hub, 11, () -> d.scene() == 20 && d.state() == 0 && GameDriver.field(top, "attackButton") != null);
		d.tap((Button2) GameDriver.field(top, "attackButton"));
		assertTrue(d.waitFor(() -> d.state() == 1 && GameDriver.field(top, "challengeButton") != null
				&& ((Byte) GameDriver.field(top, "stageType")).intValue() == 1, 15000));
		int before = Integer.parseInt(player.get("gold"));
		d.tap((Button2) GameDriver.field(top, "challengeButton"));
		assertTrue(d.waitFor(() -> ((Byte) GameDriver.field(top, "stageType")).intValue() == 2, 15000));
		assertEquals(before - 20, Integer.parseInt(player.get("gold")));
		String lost = player.get("top100.last");
		d.tap((Button2) GameDriver.field(top, "challengeButton"));
		assertTrue(d.waitFor(() -> !lost.equals(player.get("top100.last")) && ((Byte) GameDriver.field(top, "stageType")).intValue() == 3, 15000));
		assertEquals(Long.parseLong(player.get("top100.last")), ((Long) GameDriver.field(top, "stageId")).longValue());
		// Replay plays the last fight (6/2)
		assertTrue(d.waitFor(() -> !d.view().isStateActive(), 5000));
		d.tap((Button2) GameDriver.field(top, "leaveButton"));
		assertTrue(d.waitFor(() -> d.scene() == 16 && hub.getBallMap() != null
				&& hub.getBallMap().getMatchData().getNameB() != null, 15000));
		assertEquals(Matches.get(Long.parseLong(player.get("top100.last"))).nameB, hub.getBallMap().getMatchData().getNameB());
	}
}
