package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChoiceTableDialog;
import unnamed.ItemSlot4;
import unnamed.MessageDialog;
import unnamed.PayDialog;
import unnamed.PlayerData;
import unnamed.RewardPage;
import unnamed.SceneManager;
import unnamed.TextLabel;
import unnamed.UiElement;

/**
 * The shop (scene 13) from the home city's menu (5/0): its first page shows; a good bought through
 * its pay dialog (5/2) costs its price in gold as the stand-in answers, and the money the home panel
 * draws goes down by it; four of a good that cost more than the gold left bring up the game's own
 * prompt, and nothing is sent; the second page and its options show their goods.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Test
	public void goodIsBoughtForItsPrice() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		PlayerScenes.menu(d, 11);
		assertTrue("the shop", d.waitFor(() -> d.scene() == 13 && goods() == 2, 20000));
		RewardPage shop = (RewardPage) SceneManager.getInstance().getCurrentScene();
		assertEquals("Energy Drink", ((ItemSlot4) ((List<?>) GameDriver.field(shop, "items")).get(0)).getEffect().getItemName());
		assertEquals(500, PlayerData.getInstance().getBonus());
		// the picked card (the first) keeps the size of the others
		assertTrue("the cards", d.waitFor(() -> card(shop, 1) != null, 5000));
		assertEquals(card(shop, 1).getWidth(), card(shop, 0).getWidth());

		// the energy drink's pay dialog asks 30 gold (pay type 12); its buy button buys it
		PayDialog drink = payDialog(d, shop, 0);
		assertEquals(12, drink.getPayType());
		assertEquals(30, drink.releaseResources());
		d.tap((UiElement) GameDriver.field(drink, "tipLabel"));
		assertTrue("bought", d.waitFor(() -> PlayerData.getInstance().getBonus() == 470, 10000));
		assertEquals(470, ItemScenes.player("gold"));

		// four training packs (4 x 120 gold) are more than the 470 left
		PayDialog pay = payDialog(d, shop, 1);
		for (int i = 0; i < 3; i++) {
			d.tap((UiElement) GameDriver.field(pay, "plusButton"));
		}
		assertTrue("four", d.waitFor(() -> pay.releaseResources() == 480, 5000));
		d.tap((UiElement) GameDriver.field(pay, "tipLabel"));
		assertTrue("the prompt", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 5000));
		assertEquals("Not enough gold. Top up now?", ((TextLabel) GameDriver.field(d.dialog(MessageDialog.class), "messageText")).getText());
		assertEquals(470, ItemScenes.player("gold"));
		assertEquals(470, PlayerData.getInstance().getBonus());

		// the second page (list 11) and its second option (list 12)
		// the prompt's right button closes it (its left one goes to the top-up)
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "rightButton"));
		assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null, 5000));
		if (d.dialog(PayDialog.class) != null) {
			d.tap((UiElement) GameDriver.field(d.dialog(PayDialog.class), "closeButton"));
		}
		assertTrue("the dialogs closed", d.waitFor(() -> d.view().getSprites().isEmpty(), 5000));
		ClubScenes.tapTab(d, (ChoiceTableDialog) GameDriver.field(shop, "bar"), 1);
		assertTrue("the second page", d.waitFor(() -> goods() == 3 && "Rename Card".equals(name(shop, 2)), 10000));
		d.tap(((UiElement[]) GameDriver.field(shop, "optionButtons"))[1]);
		assertTrue("its second option", d.waitFor(() -> goods() == 1 && "Training Pack".equals(name(shop, 0)), 10000));

		// its fourth option, Equipment signet (89/5): the signet goods; one bought for its 50 gold (89/6)
		d.tap(((UiElement[]) GameDriver.field(shop, "optionButtons"))[3]);
		assertTrue("the signets", d.waitFor(() -> goods() == 3 && "Eagle Signet".equals(name(shop, 0)), 10000));
		PayDialog signet = payDialog(d, shop, 0);
		assertEquals(50, signet.releaseResources());
		d.tap((UiElement) GameDriver.field(signet, "tipLabel"));
		assertTrue("signet bought", d.waitFor(() -> d.toasts().contains("Bought 1 x Eagle Signet")
				&& PlayerData.getInstance().getBonus() == 420, 10000));
		assertEquals(420, ItemScenes.player("gold"));
	}

	private static UiElement card(RewardPage shop, int index) {
		UiElement[] cards = (UiElement[]) GameDriver.field(shop, "cardSlots");
		return cards == null || cards.length <= index ? null : cards[index];
	}

	private static String name(RewardPage shop, int index) {
		List<?> items = (List<?>) GameDriver.field(shop, "items");
		return items.size() > index ? ((ItemSlot4) items.get(index)).getEffect().getItemName() : null;
	}

	/** Presses a good's card until its pay dialog shows (a first press may only select it). */
	private static PayDialog payDialog(GameDriver d, RewardPage shop, int index) throws Exception {
		UiElement card = ((UiElement[]) GameDriver.field(shop, "cardSlots"))[index];
		for (int i = 0; i < 3 && d.dialog(PayDialog.class) == null; i++) {
			d.tap(card);
			d.waitFor(() -> d.dialog(PayDialog.class) != null, 2000);
		}
		PayDialog dialog = d.dialog(PayDialog.class);
		assertTrue("the pay dialog", dialog != null);
		return dialog;
	}

	private static int goods() {
		Object scene = SceneManager.getInstance().getCurrentScene();
		Object items = scene instanceof RewardPage ? GameDriver.field(scene, "items") : null;
		return items == null ? 0 : ((List<?>) items).size();
	}
}
