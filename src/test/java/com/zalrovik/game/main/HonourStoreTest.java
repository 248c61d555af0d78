package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CrossServerFightScene;
import unnamed.GameBallMapScene;
import unnamed.ItemSlot4;
import unnamed.PayDialog;
import unnamed.PlayerData;
import unnamed.SceneManager;
import unnamed.StorePage2;
import unnamed.ToastView;
import unnamed.UiElement;

/**
 * The honour store (scene 32) from the cross-server fight's store button (87/16, then 5/0 for its
 * first tab's goods): the goods show, a good's pay dialog asks its price in honour, and its buy
 * button buys it (5/2): the stand-in takes the price from the player's honour and the game shows its
 * answer and draws the honour left, twice.
 */
@RunWith(RobolectricTestRunner.class)
public class HonourStoreTest {

	@Test
	public void goodIsBoughtForHonour() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		CrossServerFightScene fight = (CrossServerFightScene) SceneManager.getInstance().getScene((byte) 36);
		CompetitionScenes.openPage(d, hub, 19, () -> d.scene() == 36 && GameDriver.field(fight, "knockoutButton") != null);
		d.tap((UiElement) GameDriver.field(fight, "knockoutButton"));
		StorePage2 store = (StorePage2) SceneManager.getInstance().getScene((byte) 32);
		assertTrue("the honour store", d.waitFor(() -> d.scene() == 32 && goods(store) == 2 && cellsBuilt(store), 20000));
		assertEquals("Energy Drink", ((ItemSlot4) ((List<?>) GameDriver.field(store, "pageItems")).get(0)).getEffect().getItemName());
		// both goods' cards lie in the store's list, two a row, and the honour to spend (87/1's currency) shows
		UiElement list = (UiElement) GameDriver.field(store, "listPanel");
		for (UiElement cell : (UiElement[]) GameDriver.field(store, "itemCells")) {
			assertTrue("a card in the list", cell.getScreenX() >= list.getScreenX() && cell.getWidth() > list.getWidth() / 3
					&& cell.getScreenX() + cell.getWidth() <= list.getScreenX() + list.getWidth());
		}
		assertEquals(100, PlayerData.getInstance().getPenalty());

		// a good's card opens its pay dialog, priced in honour (pay type 29)
		UiElement card = ((UiElement[]) GameDriver.field(store, "itemCells"))[0];
		for (int i = 0; i < 3 && d.dialog(PayDialog.class) == null; i++) {
			d.tap(card);
			d.waitFor(() -> d.dialog(PayDialog.class) != null, 2000);
		}
		PayDialog pay = d.dialog(PayDialog.class);
		assertTrue("the pay dialog", pay != null);
		assertEquals(29, pay.getPayType());
		assertEquals(10, pay.releaseResources());

		// its buy button buys it: the stand-in takes 10 of the 100 honour, the game shows its answer and draws the
		// honour left (the 37/0 push); bought again, 80
		d.tap((UiElement) GameDriver.field(pay, "tipLabel"));
		String answer = "Bought 1 x Energy Drink.";
		assertTrue("bought", d.waitFor(() -> d.toasts().contains(answer)
				|| answer.equals(GameDriver.field(ToastView.getInstance(), "text")), 10000));
		assertEquals(90, ItemScenes.player("honour"));
		UiElement bar = (UiElement) GameDriver.field(store, "bar");
		assertTrue("90 drawn", d.waitFor(() -> d.textsIn(bar).contains("90"), 5000));
		if (d.dialog(PayDialog.class) == null) {
			d.tap(card);
			assertTrue("the pay dialog", d.waitFor(() -> d.dialog(PayDialog.class) != null, 5000));
		}
		d.tap((UiElement) GameDriver.field(d.dialog(PayDialog.class), "tipLabel"));
		assertTrue("80 drawn", d.waitFor(() -> d.textsIn(bar).contains("80"), 10000));
		assertEquals(80, ItemScenes.player("honour"));
	}

	private static int goods(StorePage2 store) {
		Object items = GameDriver.field(store, "pageItems");
		return items == null ? 0 : ((List<?>) items).size();
	}

	/** Whether the goods' cards are made (the array first, then each card). */
	private static boolean cellsBuilt(StorePage2 store) {
		UiElement[] cells = (UiElement[]) GameDriver.field(store, "itemCells");
		return cells != null && cells.length == 2 && cells[1] != null && cells[1].getParent() != null;
	}
}
