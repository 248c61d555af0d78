package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.Clubs;
import standin.game.GameServer;
import standin.game.Matches;
import unnamed.Button2;
import unnamed.CountdownPanel;
import unnamed.GameBallMapScene;
import unnamed.LivePlayback;
import unnamed.PkBattleScene;
import unnamed.SceneManager;
import unnamed.StatRowView;
import unnamed.UiElement;

/** The PK ladder (scene 21, hub page 17): the ladder shows its clubs' power and rank; the first club is challenged, its score shows on the score tab, and its match is watched from the records to its result. */
@RunWith(RobolectricTestRunner.class)
public class PkLadderTest {

	@Test
	public void aClubIsChallengedAndTheMatchResultShows() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		PkBattleScene ladder = (PkBattleScene) SceneManager.getInstance().getScene((byte) 21);
		CompetitionScenes.openPage(d, hub, 17, () -> d.scene() == 21 && cards(ladder).size() == 5);
		CountdownPanel first = (CountdownPanel) cards(ladder).get(0);
		// its Power and Rank columns show the club's rating and its place on the ladder
		List<Clubs.Club> clubs = Clubs.ranked(GameServer.sessions().get(0));
		int place = 0;
		while (clubs.get(place).id != first.getScore()) {
			place++;
		}
		String[] columns = (String[]) GameDriver.field(first, "lines");
		assertEquals(clubs.get(place).rating + " " + (place + 1), columns[2] + " " + columns[3]);

		// its challenge button (id 1) asks (19/16), the tip's OK confirms (19/4): the card counts down its wait
		int club = first.getScore();
		d.tap(button(ladder, first, 1));
		CompetitionScenes.confirm(d);
		assertTrue(d.waitFor(() -> GameServer.sessions().get(0).player.containsKey("ladder." + club), 15000));
		String report = GameServer.sessions().get(0).player.get("ladder." + club);
		Matches.Match match = Matches.get(Long.parseLong(report));

		// a manager's name searched (19/1) shows his club's card with its rank on the ladder
		SocialScenes.type(d, (UiElement) GameDriver.field(ladder, "nameInput"), "Tanaka");
		d.tap((Button2) GameDriver.field(ladder, "cancelButton"));
		assertTrue(d.waitFor(() -> cards(ladder).size() == 1 && ((CountdownPanel) cards(ladder).get(0)).getScore() == 1006, 10000));
		assertEquals("Riverside City 5", ((String[]) GameDriver.field(cards(ladder).get(0), "lines"))[0] + " "
				+ ((String[]) GameDriver.field(cards(ladder).get(0), "lines"))[3]);
		Button2[] tabs = ladder.getBar().getButtons();

		// the score tab (19/3) shows the challenge's score, drawn (its parts are measured on the first draw)
		d.tap(tabs[2]);
		assertTrue(d.waitFor(() -> ladder.getBar().getCurrentTab() == 2 && cards(ladder).size() == 1
				&& cards(ladder).get(0) instanceof StatRowView && (Byte) GameDriver.field(cards(ladder).get(0), "state") != 0, 15000));
		assertEquals(match.nameA + " " + match.goalsA + " : " + match.goalsB + " " + match.nameB,
				String.join("", (String[]) GameDriver.field(cards(ladder).get(0), "lines")));

		// the records tab (19/2) lists the club challenged, with its match to watch
		d.tap(tabs[1]);
		CountdownPanel[] card = new CountdownPanel[1];
		assertTrue(d.waitFor(() -> ladder.getBar().getCurrentTab() == 1 && cards(ladder).size() == 1
				&& cards(ladder).get(0) instanceof CountdownPanel && (card[0] = card(ladder, club)) != null
				&& button(ladder, card[0], 2) != null && button(ladder, card[0], 2).isTouchable(), 15000));

		// watching (19/5) names the report; the confirm replays it (6/2) to the final score
		d.tap(button(ladder, card[0], 2));
		CompetitionScenes.confirm(d);
		assertTrue(d.waitFor(() -> d.scene() == 16 && d.state() == 1 && hub.getBallMap() != null, 20000));
		LivePlayback replay = hub.getBallMap();
		assertEquals(match.nameB, replay.getMatchData().getNameB());
		// the lineups come in; their OK starts the match
		// (the intro moves on as it is drawn)
		assertTrue(d.waitFor(() -> CompetitionScenes.intro(d) != null && (Byte) GameDriver.field(CompetitionScenes.intro(d), "stage") == 3, 20000));
		d.tap((Button2) GameDriver.field(CompetitionScenes.intro(d), "confirmButton"));
		assertTrue(d.waitFor(replay::isRoundEnded, 60000));
		assertEquals(match.goalsA, replay.getScoreA());
		assertEquals(match.goalsB, replay.getScoreB());
	}

	private static List<?> cards(PkBattleScene ladder) {
		Object table = GameDriver.field(ladder, "pkTable");
		return table == null ? java.util.Collections.emptyList() : (List<?>) GameDriver.field(table, "items");
	}

	private static CountdownPanel card(PkBattleScene ladder, int club) {
		for (Object c : cards(ladder)) {
			if (((CountdownPanel) c).getScore() == club) {
				return (CountdownPanel) c;
			}
		}
		return null;
	}

	/** The shown button of this id in a card's row, or null. */
	private static Button2 button(PkBattleScene ladder, CountdownPanel card, int id) {
		UiElement row = card.getView();
		return row == null ? null : (Button2) GameDriver.find(row, e -> e instanceof Button2 && e.getId() == id);
	}
}
