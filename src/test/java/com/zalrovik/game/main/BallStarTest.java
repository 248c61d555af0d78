package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BallStarScene;
import unnamed.CardData;
import unnamed.ConfirmScene;
import unnamed.GameBallMapScene;
import unnamed.InfoDialog;
import unnamed.SceneManager;
import unnamed.UiElement;

/** Ball star road (scene 22, hub page 13): the stages show; a player is picked, a challenge started and its first round's result shows. */
@RunWith(RobolectricTestRunner.class)
public class BallStarTest {

	@Test
	public void challengeIsPlayed() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		BallStarScene star = (BallStarScene) SceneManager.getInstance().getScene((byte) 22);
		CompetitionScenes.openPage(d, hub, 13, () -> d.scene() == 22 && d.state() == 0 && GameDriver.field(star, "startButton") != null);
		// the five stages of ballstar.txt, the first one open (state 2)
		List<?> stages = ((CardData) GameDriver.field(star, "team")).getItems();
		assertEquals(5, stages.size());
		assertEquals(2, ((unnamed.SlotView) stages.get(0)).getState());

		// the player picker (scene 30) from the player box; its first player is trained
		EventScenes.tap(d, () -> GameDriver.field(star, "previewImage"));
		ConfirmScene picker = (ConfirmScene) SceneManager.getInstance().getScene((byte) 30);
		assertTrue(d.waitFor(() -> d.scene() == 30 && GameDriver.field(picker, "slotButtons") != null, 10000));
		EventScenes.tap(d, () -> ((UiElement[]) GameDriver.field(picker, "slotButtons"))[0]);
		EventScenes.tap(d, () -> GameDriver.field(picker, "confirmButton"));
		assertTrue(d.waitFor(() -> d.scene() == 22 && d.state() == 0 && star.getMainDialog() != null
				&& GameDriver.field(star, "selectedPlayer") != null, 10000));

		// start: 27/8, 27/2 and the challenge view against the stage's first opponent
		EventScenes.tap(d, () -> GameDriver.field(star, "startButton"));
		assertTrue(d.waitFor(() -> d.scene() == 22 && d.state() == 1 && GameDriver.field(star, "resultDialog") != null, 10000));
		assertNotNull(GameDriver.field(star, "rightPlayer"));

		// the round is played when the countdown, checked as the scene is drawn, ends: a win fills the first star
		assertTrue(d.waitFor(() -> EventScenes.dialog(d, InfoDialog.class) != null, 15000));
		assertEquals(1, (int) GameDriver.field(star, "filledStars"));
	}
}
