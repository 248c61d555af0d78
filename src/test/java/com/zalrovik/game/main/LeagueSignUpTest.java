package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.GameBallMapScene;
import unnamed.SceneManager;
import unnamed.SignScene;
import unnamed.UiElement;

/**
 * League sign-up (scene 23, hub page 15): the table, its column titles and the club's state show; the club signs up and
 * joins the table.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueSignUpTest {

	@Test
	public void clubSignsUp() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		SignScene sign = (SignScene) SceneManager.getInstance().getScene((byte) 23);
		CompetitionScenes.openPage(d, hub, 15, () -> d.scene() == 23 && d.state() == 0 && sign.getRootPanel() != null);
		// the stand-in's table (league.txt), five a page, and the club not signed up yet
		assertTrue(d.waitFor(() -> names(sign).startsWith("Rival One,Rival Two"), 10000));
		// the columns: rank, name (with power), score, result
		UiElement list = (UiElement) GameDriver.field(sign, "playerList");
		assertTrue(d.waitFor(() -> d.textsIn(list).containsAll(List.of("Rank", "Name", "Score", "Result")), 5000));
		assertEquals(0, (short) GameDriver.field(sign, "rank"));

		d.tap((UiElement) GameDriver.field(sign, "startButton"));
		// the club's rank, then the table's second page, which now holds the club, shows (one reply, set in turn)
		assertTrue(d.waitFor(() -> (short) GameDriver.field(sign, "rank") == 7
				&& (short) GameDriver.field(sign, "pageIndex") == 2, 10000));
		assertEquals("Rival Six,Manager,", names(sign));
	}

	private static String names(SignScene sign) {
		StringBuilder sb = new StringBuilder();
		Object list = GameDriver.field(sign, "playerList");
		for (Object item : list == null ? new ArrayList<Object>() : new ArrayList<Object>((List<?>) GameDriver.field(list, "items"))) {
			sb.append(GameDriver.field(item, "name")).append(',');
		}
		return sb.toString();
	}
}
