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

/** Honour war (scene 25, hub page 10): the countries show on the map; a country's positions show and the club takes a vacant one. */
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

		// its button (26/22): the club holds it now, for the war's next round
		EventScenes.tap(d, () -> ((SlotCard[]) GameDriver.field(war, "slotCards"))[1].resetScroll());
		assertTrue(d.waitFor(() -> position(war, 1).getStatus() == 2, 10000));
		assertEquals("Striker (Harbour FC)", position(war, 1).getName());
		assertTrue((boolean) GameDriver.field(war, "inputLocked"));
		close(d, "Harbour FC holds the Striker position now.");

		// its button again: refused, and that message closes too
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
