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
import unnamed.MessageDialog;
import unnamed.SceneManager;
import unnamed.TextLabel;
import unnamed.UiElement;

/** Ball star road (scene 22, hub page 13): the stages show; start asks for a player until one is picked, a challenge started and its first round's result shows. */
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

		// start with no player picked: the game asks for one (5 tries are left)
		EventScenes.tap(d, () -> GameDriver.field(star, "startButton"));
		assertTrue(d.waitFor(() -> EventScenes.dialog(d, MessageDialog.class) != null, 5000));
		assertEquals("Pick a player to train first.",
				((TextLabel) GameDriver.field(EventScenes.dialog(d, MessageDialog.class), "messageText")).getText());
		d.tap((UiElement) GameDriver.field(EventScenes.dialog(d, MessageDialog.class), "leftButton"));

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
		// before any round the header names whose rounds follow, not a winner
		String[] header = new String[1];
		assertTrue(header[0], d.waitFor(() -> (header[0] = header(star)) != null && header[0].endsWith("Manager vs this road's stars"), 5000));

		// the round is played when the countdown, checked as the scene is drawn, ends: a win fills the first star
		assertTrue(d.waitFor(() -> EventScenes.dialog(d, InfoDialog.class) != null, 15000));
		assertEquals(1, (int) GameDriver.field(star, "filledStars"));
	}

	/** The text of the info panel's header, once it is built. */
	private static String header(BallStarScene star) {
		UiElement info = (UiElement) GameDriver.field(star, "infoPanel");
		List<?> labels = info == null ? null : (List<?>) GameDriver.field(info, "components");
		return labels == null || labels.isEmpty() ? null : ((TextLabel) labels.get(0)).getText().replace("\r", "");
	}
}
