package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.Button2;
import unnamed.GameBallMapScene;
import unnamed.HonorWarPositionScreen;
import unnamed.MessageDialog;
import unnamed.SceneManager;
import unnamed.SlotCard;
import unnamed.SlotData;
import unnamed.TextLabel;
import unnamed.UiElement;
import unnamed.VersusResultPanel;

/** Honour war (scene 25, hub page 10): the countries show on the map; a country's positions show and the club fights for a vacant one, holds it after the match, and a take refused shows its message. */
@RunWith(RobolectricTestRunner.class)
public class HonourWarTest {

	@Test
	public void clubTakesAPosition() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		HonorWarPositionScreen war = (HonorWarPositionScreen) SceneManager.getInstance().getScene((byte) 25);
		CompetitionScenes.openPage(d, hub, 10, () -> d.scene() == 25 && d.state() == 0 && (boolean) GameDriver.field(war, "needsUpdate"));
		// the four countries of honourwar.txt at the places of honorwarsposition.rui
		Button2[] countries = (Button2[]) GameDriver.field(war, "heroButtons");
		assertEquals(101, countries[0].getId());
		assertEquals(202, countries[3].getId());

		// Northport's positions (26/13): its Striker is vacant
		EventScenes.tap(d, () -> countries[0]);
		assertTrue(d.waitFor(() -> d.scene() == 25 && d.state() == 1 && built(war), 10000));
		assertEquals(1, position(war, 1).getStatus());

		// its Fight button (26/22): the club plays Northport's eleven for it, and the match is replayed (6/2)
		EventScenes.tap(d, () -> ((SlotCard[]) GameDriver.field(war, "slotCards"))[1].resetScroll());
		assertTrue(d.waitFor(() -> d.scene() == 16 && hub.getBallMap() != null
				&& "Northport".equals(hub.getBallMap().getMatchData().getNameB()), 15000));
		assertTrue(d.waitFor(() -> CompetitionScenes.intro(d) != null && (Byte) GameDriver.field(CompetitionScenes.intro(d), "stage") == 3, 20000));
		d.tap((Button2) GameDriver.field(CompetitionScenes.intro(d), "confirmButton"));
		assertTrue(d.waitFor(hub.getBallMap()::isRoundEnded, 60000));
		// the result's buttons lead back to the positions (26/13): the club won the Striker and holds it
		EventScenes.tap(d, () -> hub.getCloseLabel());
		assertTrue(d.waitFor(() -> hub.getSubScene() != null && hub.getSubScene().isShown(), 10000));
		EventScenes.tap(d, () -> ((VersusResultPanel) GameDriver.field(hub.getSubScene(), "menu")).notifyParent());
		// its Bottom tab (TAB_THIRD, navigate), slid in, takes a tap at its left end (another of the result's elements lies
		// over its middle; a first tap may only select the panel)
		UiElement[] back = new UiElement[1];
		assertTrue(d.waitFor(() -> GameDriver.field(hub.getSubScene(), "rightPanel") != null && !(boolean) GameDriver.field(hub.getSubScene(), "animating")
				&& (back[0] = (UiElement) GameDriver.field(GameDriver.field(hub.getSubScene(), "rightPanel"), "tabRight")) != null, 10000));
		for (int i = 0; i < 3 && d.scene() != 25; i++) {
			d.run("tap " + (back[0].getScreenX() + 8) + " " + (back[0].getScreenY() + back[0].getHeight2() / 2));
			d.waitFor(() -> d.scene() == 25, 3000);
		}
		assertTrue(d.waitFor(() -> d.scene() == 25 && d.state() == 1 && built(war) && position(war, 1).getStatus() == 2, 15000));
		assertEquals("Striker (Harbour FC)", position(war, 1).getName());
		assertTrue((boolean) GameDriver.field(war, "inputLocked"));

		// its button again: refused, and the message closes
		EventScenes.tap(d, () -> ((SlotCard[]) GameDriver.field(war, "slotCards"))[1].resetScroll());
		close(d, "Your club holds this position already.");
	}

	/** The 26/22 answer's message shows; its OK closes it and the game goes on (a dialog hidden twice stopped it). */
	private static void close(GameDriver d, String text) throws Exception {
		assertTrue(d.waitFor(() -> EventScenes.dialog(d, MessageDialog.class) != null, 10000));
		MessageDialog message = EventScenes.dialog(d, MessageDialog.class);
		assertEquals(text, ((TextLabel) GameDriver.field(message, "messageText")).getText());
		d.tap((Button2) GameDriver.field(message, "leftButton"));
		assertTrue(d.waitFor(() -> !message.isShown(), 10000));
		int drawn = (int) GameDriver.field(d, "framesPosted");
		assertTrue(d.waitFor(() -> (int) GameDriver.field(d, "framesPosted") > drawn + 2, 5000));
	}

	/** The position cards are all built (the game thread fills the array after making it). */
	private static boolean built(HonorWarPositionScreen war) {
		SlotCard[] cards = (SlotCard[]) GameDriver.field(war, "slotCards");
		return cards != null && cards.length > 1 && cards[cards.length - 1] != null;
	}

	private static SlotData position(HonorWarPositionScreen war, int i) {
		return (SlotData) ((List<?>) GameDriver.field(war, "slotList")).get(i);
	}
}
