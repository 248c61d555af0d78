package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import standin.game.Matches;
import unnamed.Button2;
import unnamed.ContainerLayout;
import unnamed.GameBallMapScene;
import unnamed.LivePlayback;
import unnamed.MatchScene;
import unnamed.ResultScreen;
import unnamed.RichTextLine;
import unnamed.SceneManager;
import unnamed.TeamBattlePanel;
import unnamed.TextLabel;

/** The match replay (scene 16 state 1) of a league result: the header names both clubs; move by move, with the score and the live lines, to the final result; then the result, its side panels and their views, and back to the league. */
@RunWith(RobolectricTestRunner.class)
public class MatchReplayTest {

	@Test
	public void aReportIsReplayedToItsResult() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		ResultScreen league = (ResultScreen) SceneManager.getInstance().getScene((byte) 19);
		// (a rich line places its links on screen as it is drawn, on the game thread)
		CompetitionScenes.openPage(d, hub, 12, () -> d.scene() == 19 && GameDriver.field(league, "background") != null && shown(league));
		Matches.Match match = Matches.get(((long[]) GameDriver.field(league, "ids"))[0]);

		// the first result's [view] link asks for its report (6/2)
		RichTextLine view = ((TextLabel[]) GameDriver.field(league, "itemLabels"))[0].getElements()[1];
		Rect r = (Rect) ((List<?>) GameDriver.field(view, "rects")).get(0);
		d.run("tap " + r.centerX() + " " + r.centerY());
		assertTrue(d.waitFor(() -> d.scene() == 16 && d.state() == 1 && hub.getBallMap() != null, 20000));
		LivePlayback replay = hub.getBallMap();
		assertEquals(match.nameA, replay.getMatchData().getNameA());
		// the header names each club over its own flag: white text left of the score and right of it
		assertTrue(d.waitFor(() -> textIn(d.frame(), 150, 300) && textIn(d.frame(), 500, 650), 10000));

		// each move's live line from livetext.rui shows in the commentary panel; the replay ends on the final score
		assertTrue(d.waitFor(() -> commentary(hub).contains(match.nameA + " 10 shoots!"), 30000));
		assertTrue(d.waitFor(replay::isRoundEnded, 60000));
		assertEquals(match.goalsA, replay.getScoreA());
		assertEquals(match.goalsB, replay.getScoreB());
		assertTrue(commentary(hub).contains(match.nameA + " 7 passes to " + match.nameA + " 10."));

		// the replay's Close (a report replayed, not a live match, has it in place of the button under the pitch) opens the
		// result; its OK the side panels, whose four buttons lie inside the right panel and the screen, each drawing its word
		d.tap(hub.getCloseLabel());
		assertTrue(d.waitFor(() -> d.dialog(MatchScene.class) != null, 10000));
		MatchScene end = d.dialog(MatchScene.class);
		d.tap(end.getMenuButton());
		assertTrue(d.waitFor(() -> GameDriver.field(end, "rightPanel") != null
				&& ((Button2) GameDriver.field(GameDriver.field(end, "rightPanel"), "tabRight")).isActive(), 10000));
		TeamBattlePanel panel = (TeamBattlePanel) GameDriver.field(end, "rightPanel");
		Rect box = new Rect(panel.getScreenX(), panel.getScreenY(), panel.getScreenX() + panel.getWidth(), panel.getScreenY() + panel.getHeight());
		assertTrue(new Rect(0, 0, 800, 480).contains(box));
		List<String> words = new ArrayList<String>();
		for (String name : new String[] { "tabTop", "tabMiddle", "tabNarrow", "tabRight" }) {
			Button2 button = (Button2) GameDriver.field(panel, name);
			assertTrue(name, box.contains(new Rect(button.getScreenX(), button.getScreenY(), button.getScreenX() + button.getWidth(),
					button.getScreenY() + button.getHeight())));
			assertTrue(name, d.waitFor(() -> d.textsIn(button).contains(button.getText()), 5000));
			words.add(button.getText());
		}
		assertEquals(List.of("Players", "Effects", "Replay", "Continue"), words);
		// the club's players (a list) and the two sides' effects (a pair) each open over the panels and close back to them
		for (String[] detail : new String[][] { { "tabTop", "resultDialog" }, { "tabMiddle", "alternateDialog" } }) {
			d.tap((Button2) GameDriver.field(panel, detail[0]));
			assertTrue(detail[1], d.waitFor(() -> shown(d, GameDriver.field(end, detail[1])) && !shown(d, panel), 10000));
			d.tap((Button2) GameDriver.field(GameDriver.field(end, detail[1]), "closeButton"));
			assertTrue(detail[1], d.waitFor(() -> shown(d, panel), 10000));
		}
		// Continue returns to the league page (16/9)
		d.tap((Button2) GameDriver.field(panel, "tabRight"));
		assertTrue(d.waitFor(() -> d.scene() == 19, 10000));
	}

	private static boolean shown(GameDriver d, Object element) {
		return element != null && d.find(e -> e == element) != null;
	}

	/** The league's first result line is drawn: its link's rect has been moved from the parse to its place on screen. */
	private static boolean shown(ResultScreen league) {
		TextLabel[] labels = (TextLabel[]) GameDriver.field(league, "itemLabels");
		if (labels == null || labels[0] == null || labels[0].getElements() == null) {
			return false;
		}
		List<?> rects = (List<?>) GameDriver.field(labels[0].getElements()[1], "rects");
		TextLabel label = labels[0];
		return !rects.isEmpty() && new Rect(label.getScreenX(), label.getScreenY(), label.getScreenX() + label.getWidth(),
				label.getScreenY() + label.getHeight()).contains((Rect) rects.get(0));
	}

	/** Whether the header's band (the flags' height) shows white text between these columns. */
	private static boolean textIn(Bitmap frame, int from, int to) {
		for (int x = from; x < to; x++) {
			for (int y = 0; y < 32; y++) {
				int c = frame.getPixel(x, y);
				if (Color.red(c) > 0xf0 && Color.green(c) > 0xf0 && Color.blue(c) > 0xf0) {
					return true;
				}
			}
		}
		return false;
	}

	/** The live lines shown so far, one a line. */
	private static String commentary(GameBallMapScene hub) {
		StringBuilder text = new StringBuilder();
		ContainerLayout panel = (ContainerLayout) GameDriver.field(hub, "contentPanel");
		if (panel != null) {
			for (Object line : (List<?>) GameDriver.field(panel, "components")) {
				text.append(((TextLabel) line).getText()).append('\n');
			}
		}
		return text.toString();
	}
}
