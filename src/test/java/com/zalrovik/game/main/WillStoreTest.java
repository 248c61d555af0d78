package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.GameServer;
import unnamed.CurrencyExchangeDialog;
import unnamed.ItemInfo6;
import unnamed.LanguageStrings;
import unnamed.PlayerData;
import unnamed.SceneManager;
import unnamed.TextLabel;
import unnamed.UiElement;

/**
 * Will store (scene 35) from the hero will scene's store button: its kinds (85/3) and goods (85/4)
 * show with the manager's will points; a will picked and its buy button ask the amount at the will's
 * price and ability, up to the kind's most a purchase; the amount confirmed buys one (85/5), and the will points
 * go down by its price on the server and in the game.
 */
@RunWith(RobolectricTestRunner.class)
public class WillStoreTest {

	@Test
	public void goodsShowAndOneIsBought() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		PlayerScenes.menu(d, 12);
		assertTrue("the will scene", d.waitFor(() -> d.scene() == 34, 20000));
		Object will = SceneManager.getInstance().getScene((byte) 34);
		assertTrue("its store button", d.waitFor(() -> GameDriver.field(will, "topButton") != null
				&& GameDriver.field(will, "heroes") != null, 10000));
		d.tap((UiElement) GameDriver.field(will, "topButton"));
		assertTrue("the will store", d.waitFor(() -> d.scene() == 35, 20000));
		Object store = SceneManager.getInstance().getScene((byte) 35);
		assertTrue("the goods", d.waitFor(() -> goods(store) != null && goods(store).size() == 3
				&& GameDriver.field(store, "itemSlots") != null && ((Object[]) GameDriver.field(store, "itemSlots"))[1] != null, 10000));

		// a row picked, then the buy button asks the amount
		ItemInfo6 bought = (ItemInfo6) goods(store).get(1);
		d.tap(((UiElement[]) GameDriver.field(store, "itemSlots"))[1]);
		assertTrue("picked", d.waitFor(() -> Integer.valueOf(1).equals(GameDriver.field(store, "selectedSlot")), 5000));
		d.tap((UiElement) GameDriver.field(store, "buyButton"));
		assertTrue("the amount", d.waitFor(() -> d.dialog(CurrencyExchangeDialog.class) != null, 5000));
		CurrencyExchangeDialog amount = d.dialog(CurrencyExchangeDialog.class);
		assertEquals(bought, GameDriver.field(amount, "exchangeInfo"));
		assertEquals(bought.getPrice(), GameDriver.field(amount, "unitPrice"));
		assertEquals(5, GameDriver.field(amount, "maxAmount"));
		// its ability as the stand-in sent it: type 2 (Stamina), value 8
		assertEquals(1, PlayerScenes.all(amount, e -> e instanceof TextLabel
				&& (LanguageStrings.getString((short) 1167) + "+8").equals(((TextLabel) e).getText())).size());
		assertEquals(String.valueOf(PlayerData.getInstance().getHealth()), GameServer.sessions().get(0).player.get("willPoints"));
		// the total (one will's price) and the confirm button draw their texts inside their boxes
		UiElement total = (UiElement) GameDriver.field(amount, "totalLabel");
		assertTrue("the total drawn", d.waitFor(() -> d.textsIn(total).contains(String.valueOf(bought.getPrice())), 5000));
		UiElement ok = (UiElement) GameDriver.field(amount, "messageLabel");
		assertTrue("the confirm's text drawn", d.waitFor(() -> d.textsIn(ok).contains(LanguageStrings.getString((short) 63)), 5000));

		// the amount confirmed (one) buys the will for its price in will points
		int points = PlayerData.getInstance().getHealth();
		UiElement confirm = (UiElement) GameDriver.field(amount, "messageLabel");
		assertTrue("the confirm laid out", d.waitFor(() -> confirm.getClipRect() != null && confirm.getClipRect().width() > 0, 5000));
		d.tap(confirm);
		assertTrue("bought", d.waitFor(() -> PlayerData.getInstance().getHealth() == points - bought.getPrice(), 10000));
		assertEquals(String.valueOf(points - bought.getPrice()), GameServer.sessions().get(0).player.get("willPoints"));
		d.stop();
	}

	private static List<?> goods(Object store) {
		return (List<?>) GameDriver.field(store, "storeList");
	}
}
