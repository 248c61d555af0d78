package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.GameServer;
import standin.game.Matches;
import unnamed.GameBallMapScene;
import unnamed.PlayerInfoPanel3;
import unnamed.ResultScreen;
import unnamed.SceneManager;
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

		// the strongest club's card and, tapped, its popup show its power (Harbour Athletic, 6900)
		UiElement card = ((UiElement[]) GameDriver.field(league, "itemViews"))[0];
		assertTrue(d.waitFor(() -> d.textsIn(card).contains("Power: 6900"), 5000));
		EventScenes.tap(d, () -> card);
		// (the card under the popup draws its power too)
		assertTrue(d.waitFor(() -> d.dialog(PlayerInfoPanel3.class) != null
				&& Collections.frequency(d.textsIn(d.dialog(PlayerInfoPanel3.class)), "Power: 6900") == 2, 5000));
	}
}
