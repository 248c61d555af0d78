package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.game.GameServer;
import unnamed.ForgeScene;
import unnamed.PlayerSelectDialog;
import unnamed.SceneManager;
import unnamed.UiElement;

/** Sponsors (scene 15, building 3): the slots of 22/0 show; an empty slot lists the sponsors (22/3) and one is signed into it (22/7). */
@RunWith(RobolectricTestRunner.class)
public class SponsorsTest {

	@Test
	public void aSponsorIsSignedIntoASlot() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		ClubScenes.enterBuilding(d, 3);
		ForgeScene hall = (ForgeScene) SceneManager.getInstance().getScene((byte) 15);
		assertTrue("the sponsor hall", d.waitFor(() -> d.scene() == 15 && hall.getItems() != null && hall.getItems().length == 6, 20000));
		assertTrue(!hall.getItems()[0].getHasAd());

		assertTrue(d.waitFor(() -> ReflectionHelpers.getField(hall, "slots") != null
				&& ((UiElement[]) ReflectionHelpers.getField(hall, "slots"))[5] != null, 5000));
		UiElement[] slots = ReflectionHelpers.getField(hall, "slots");
		d.tap(slots[0]);
		PlayerSelectDialog[] list = new PlayerSelectDialog[1];
		assertTrue("the sponsor list", d.waitFor(() -> (list[0] = d.dialog(PlayerSelectDialog.class)) != null, 10000));
		// the list's sign button (its lower one) signs the sponsor it shows
		d.tap((UiElement) ReflectionHelpers.getField(list[0], "noButton"));
		Map<String, String> player = GameServer.sessions().get(0).player;
		assertTrue("signed", d.waitFor(() -> player.containsKey("sponsor1"), 10000));
		assertTrue("the slot shows its sponsor", d.waitFor(() -> hall.getItems()[0].getHasAd(), 10000));
		assertEquals("1", player.get("sponsor1"));
	}
}
