package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ItemSlot4;
import unnamed.PayDialog;
import unnamed.PlayerData;
import unnamed.RewardPage;
import unnamed.SceneManager;
import unnamed.UiElement;

/**
 * The shop (scene 13) from the home city's menu (5/0): its first page shows, and a good's pay dialog
 * asks its price in gold, the money the home panel draws. (The pay dialog's buy button lies under its
 * count row with the placeholder dialog images, so no purchase is made here.)
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Test
	public void goodsShowPricedInGold() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		ItemScenes.menu(d, 11);
		assertTrue("the shop", d.waitFor(() -> d.scene() == 13 && goods() == 2, 20000));
		RewardPage shop = (RewardPage) SceneManager.getInstance().getCurrentScene();
		assertEquals("Energy Drink", ((ItemSlot4) ((List<?>) ItemScenes.field(shop, "items")).get(0)).getEffect().getItemName());
		assertEquals(500, PlayerData.getInstance().getBonus());

		// the energy drink's card opens its pay dialog: 30 gold (pay type 12)
		UiElement card = ((UiElement[]) ItemScenes.field(shop, "cardSlots"))[0];
		for (int i = 0; i < 3 && ItemScenes.dialog(d, PayDialog.class) == null; i++) {
			CompetitionScenes.tap(d, card);
			d.waitFor(() -> ItemScenes.dialog(d, PayDialog.class) != null, 2000);
		}
		PayDialog pay = ItemScenes.dialog(d, PayDialog.class);
		assertTrue("the pay dialog", pay != null);
		assertEquals(12, pay.getPayType());
		assertEquals(30, pay.releaseResources());
	}

	private static int goods() {
		Object scene = SceneManager.getInstance().getCurrentScene();
		Object items = scene instanceof RewardPage ? ItemScenes.field(scene, "items") : null;
		return items == null ? 0 : ((List<?>) items).size();
	}
}
