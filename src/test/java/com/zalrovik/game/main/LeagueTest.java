package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.Clubs;
import standin.game.GameServer;
import standin.game.Matches;
import unnamed.Button2;
import unnamed.GameBallMapScene;
import unnamed.ManagerSelectPanel;
import unnamed.MessageDialog;
import unnamed.OptionSelectDialog;
import unnamed.PlayerInfoPanel3;
import unnamed.ResultScreen;
import unnamed.RewardRowView;
import unnamed.SceneManager;
import unnamed.TutorialDialog;
import unnamed.UiElement;

/**
 * The league (scene 19, hub page 12): the table and the player's results show, each result with its match's report; a
 * club's card and its popup show its power.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueTest {

	@Test
	public void tableAndResultsShow() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		ResultScreen league = (ResultScreen) SceneManager.getInstance().getScene((byte) 19);
		CompetitionScenes.openPage(d, hub, 12, () -> d.scene() == 19 && GameDriver.field(league, "itemLabels") != null);
		// the table: eight clubs; the results: the player's three fixtures, each naming its report
		assertEquals(8, ((List<?>) GameDriver.field(league, "entries")).size());
		String[] names = (String[]) GameDriver.field(league, "names");
		long[] ids = (long[]) GameDriver.field(league, "ids");
		assertEquals(3, names.length);
		String[] kept = GameServer.sessions().get(0).player.get("league.results").split(",");
		for (int i = 0; i < 3; i++) {
			Matches.Match m = Matches.get(ids[i]);
			assertEquals(Long.parseLong(kept[i]), ids[i]);
			assertEquals(m.nameA + " " + m.goalsA + " : " + m.goalsB + " " + m.nameB, names[i]);
		}

		// the rules box lists the clubs' managers (16/1), strongest first
		EventScenes.tap(d, () -> GameDriver.field(league, "descPanel"));
		assertTrue(d.waitFor(() -> d.dialog(ManagerSelectPanel.class) != null
				&& d.textsIn(d.dialog(ManagerSelectPanel.class)).containsAll(Arrays.asList("Lindqvist", "Rivera")), 5000));
		d.tap((UiElement) GameDriver.field(d.dialog(ManagerSelectPanel.class), "confirmButton"));
		assertTrue(d.waitFor(() -> EventScenes.dialog(d, ManagerSelectPanel.class) == null, 5000));
		// the gift's button shows the league's gift (16/10); its OK, tapped at its centre, closes it
		EventScenes.tap(d, () -> GameDriver.field(league, "slider"));
		assertTrue(d.waitFor(() -> d.dialog(TutorialDialog.class) != null
				&& d.textsIn(d.dialog(TutorialDialog.class)).contains("The gift goes out when the season ends."), 5000));
		d.tap((UiElement) GameDriver.field(d.dialog(TutorialDialog.class), "confirmButton"));
		assertTrue(d.waitFor(() -> d.dialog(TutorialDialog.class) == null, 5000));
		// Go lists the season's rewards (16/7); a reward the points reach is claimed once (16/8), the others stay shut
		int points = 3 * (int) Arrays.stream(ids).filter(id -> Matches.get(id).goalsA > Matches.get(id).goalsB).count();
		EventScenes.tap(d, () -> GameDriver.field(league, "actionButton"));
		assertTrue(d.waitFor(() -> d.dialog(OptionSelectDialog.class) != null
				&& d.textsIn(d.dialog(OptionSelectDialog.class)).contains("30 points"), 5000));
		List<UiElement> rows = new ArrayList<UiElement>();
		GameDriver.find(d.dialog(OptionSelectDialog.class), e -> e instanceof RewardRowView && !rows.add(e));
		assertEquals(3, rows.size());
		Button2 first = (Button2) GameDriver.field(rows.get(0), "button");
		assertEquals(points >= 3, first.isTouchable());
		assertFalse(((Button2) GameDriver.field(rows.get(2), "button")).isTouchable());
		if (points >= 3) {
			String coin = GameServer.sessions().get(0).player.get("coin");
			d.tap(first);
			assertTrue(d.waitFor(() -> d.toasts().contains("You got 200 coin") && "Claimed".equals(first.getText()) && !first.isTouchable(), 5000));
			assertEquals(Integer.parseInt(coin) + 200, Integer.parseInt(GameServer.sessions().get(0).player.get("coin")));
		}
		EventScenes.tap(d, () -> GameDriver.field(d.dialog(OptionSelectDialog.class), "confirmButton"));
		assertTrue(d.waitFor(() -> d.dialog(OptionSelectDialog.class) == null, 5000));

		// the player's own card: its Fight is refused (16/4)
		int own = Clubs.playerRank(Clubs.ranked(GameServer.sessions().get(0))) - 1;
		EventScenes.tap(d, () -> ((UiElement[]) GameDriver.field(league, "itemViews"))[own]);
		EventScenes.tap(d, () -> d.dialog(PlayerInfoPanel3.class) == null ? null : GameDriver.field(d.dialog(PlayerInfoPanel3.class), "actionButton"));
		assertTrue(d.waitFor(() -> EventScenes.dialog(d, MessageDialog.class) != null
				&& d.textsIn(EventScenes.dialog(d, MessageDialog.class)).contains("Choose another club to play"), 5000));
		assertEquals(3, GameServer.sessions().get(0).player.get("league.results").split(",").length);
		EventScenes.tap(d, () -> GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
		assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null, 5000));

		// the strongest club's card and, tapped, its popup show its power (Harbour Athletic, 6900); the card's wins are
		// none of the 16/9 row, not its club code (1004), which its Fight sends
		UiElement card = ((UiElement[]) GameDriver.field(league, "itemViews"))[0];
		assertTrue(d.waitFor(() -> d.textsIn(card).contains("Power: 6900") && d.textsIn(card).contains("Wins: 0"), 5000));
		EventScenes.tap(d, () -> card);
		// (the card under the popup draws its power too)
		assertTrue(d.waitFor(() -> d.dialog(PlayerInfoPanel3.class) != null
				&& Collections.frequency(d.textsIn(d.dialog(PlayerInfoPanel3.class)), "Power: 6900") == 2, 5000));
		// its Fight plays that club (16/4): a fourth result, whose report is replayed
		EventScenes.tap(d, () -> GameDriver.field(d.dialog(PlayerInfoPanel3.class), "actionButton"));
		GameBallMapScene replay = hub;
		assertTrue(d.waitFor(() -> d.scene() == 16 && replay.getBallMap() != null
				&& "Harbour Athletic".equals(replay.getBallMap().getMatchData().getNameB()), 20000));
		String[] played = GameServer.sessions().get(0).player.get("league.results").split(",");
		assertEquals(4, played.length);
		assertEquals(1004, Matches.get(Long.parseLong(played[3])).idB);
	}
}
