package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.GameServer;
import standin.game.Module96Handler;
import unnamed.ChoiceTableDialog;
import unnamed.DuelInviteDialog;
import unnamed.FlashEffectView;
import unnamed.ItemInfo12;
import unnamed.ItemSlot;
import unnamed.SceneManager;
import unnamed.SynthesisPanel;
import unnamed.UiElement;

/**
 * Equipment forge (scene 9), outfits tab: Red Kit and Blue Kit go into the pair panel, the combine
 * preview (20/6) shows Red Kit a grade up, and the combine (20/1) makes it and spends Blue Kit.
 */
@RunWith(RobolectricTestRunner.class)
public class OutfitCombineTest {

	@Test
	public void twoOutfitsCombined() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		PlayerScenes.building(d, 5);
		assertTrue("the forge", d.waitFor(() -> d.scene() == 9, 20000));
		Object page = SceneManager.getInstance().getScene((byte) 9);
		assertTrue("the forge's tabs", d.waitFor(() -> GameDriver.field(page, "bar") != null, 10000));
		ClubScenes.tapTab(d, (ChoiceTableDialog) GameDriver.field(page, "bar"), 4);
		assertTrue("the outfits", d.waitFor(() -> GameDriver.field(page, "pairSlots") != null && slots(page) != null
				&& slots(page).length == 2 && (Byte) GameDriver.field(slots(page)[0], "slotType") == 5, 10000));
		SynthesisPanel pair = (SynthesisPanel) GameDriver.field(page, "pairSlots");

		// each outfit's add button puts it in the pair
		d.tap(slots(page)[0].getRightButton());
		assertTrue("the first in the pair", d.waitFor(() -> pair.getFirstItem() != null, 5000));
		d.tap(slots(page)[1].getRightButton());
		assertTrue("the pair", d.waitFor(pair::isFull, 5000));

		// the preview (20/6): Red Kit a grade up, for its time
		d.tap((UiElement) GameDriver.field(pair, "leftButton"));
		assertTrue("the preview", d.waitFor(() -> d.dialog(DuelInviteDialog.class) != null, 10000));
		DuelInviteDialog preview = d.dialog(DuelInviteDialog.class);
		ItemInfo12 shown = (ItemInfo12) ((List<?>) GameDriver.field(preview, "playerList")).get(0);
		assertEquals("Red Kit", shown.getItemName());
		assertEquals((byte) 2, GameDriver.field(shown, "quality3"));
		assertEquals(604800L, GameDriver.field(preview, "reward"));

		// its close button starts the combine (20/1): the outfit made is shown, Blue Kit spent
		List<Module96Handler.Outfit> kept = Module96Handler.outfits(GameServer.sessions().get(0));
		d.tap((UiElement) GameDriver.field(preview, "closeButton"));
		assertTrue("combined", d.waitFor(() -> d.dialog(FlashEffectView.class) != null, 15000));
		ItemSlot made = ((ItemSlot[]) GameDriver.field(d.dialog(FlashEffectView.class), "items"))[0];
		assertEquals("Red Kit", made.getItem().getItemName());
		assertEquals((byte) 2, GameDriver.field(made.getItem(), "quality3"));
		assertEquals(1, kept.size());
		assertEquals("Red Kit", kept.get(0).name);
		assertEquals(2, kept.get(0).quality);
		assertEquals(10, kept.get(0).attributes[0]);
		assertEquals(15, kept.get(0).attributes[2]);

		d.stop();
	}

	private static ItemSlot[] slots(Object page) {
		return (ItemSlot[]) GameDriver.field(page, "slotItems");
	}
}
