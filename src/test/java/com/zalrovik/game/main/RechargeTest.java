package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.GameServer;
import unnamed.BallHero;
import unnamed.ItemCell2;
import unnamed.ItemData4;
import unnamed.ItemListDialog;
import unnamed.ItemPicker;
import unnamed.MainScene;
import unnamed.MessageDialog;
import unnamed.PlayerInfoDialog;
import unnamed.PropSlot;
import unnamed.SceneManager;
import unnamed.TextLabel;
import unnamed.UiElement;

/**
 * Recharge from the home city's player panel: its button asks for the recharge list (48/2) and the
 * list shows its entries; picking one sends the order (48/1, order number and item) and opens the
 * billing SDK's pay screen, which answers unpaid: the game logs it and credits nothing. Pick then shows the VIP
 * levels' privileges (38/0), browsed with + and - (38/1); before it, a VIP gift cell shows its gift (38/7; the player
 * it holds shows his card, 81/1) and the reached one is claimed (38/2).
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Test
	public void pickedItemIsOrderedAndLeftUnpaid() throws Exception {
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(new Tee(out, seen), true));
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		MainScene home = (MainScene) SceneManager.getInstance().getScene((byte) 2);
		assertTrue("the player panel", d.waitFor(() -> GameDriver.field(home, "topRightPanel") != null, 10000));
		d.tap((UiElement) GameDriver.field(GameDriver.field(home, "topRightPanel"), "nameButton"));
		assertTrue("the recharge list", d.waitFor(() -> entry(home, 2) != null, 10000));

		// the 6-yuan entry (item 2): its button starts the payment
		// (the placeholder cell is smaller than its button: tap the part of the button the cell shows)
		assertTrue("laid out", d.waitFor(() -> ((UiElement) GameDriver.field(entry(home, 2), "menu")).getRect().width() > 0, 5000));
		Rect shown = ((UiElement) GameDriver.field(entry(home, 2), "menu")).getRect();
		assertTrue("the spinner goes", d.waitFor(() -> !d.view().isStateActive(), 10000)); // it lets no touch through
		d.run("tap " + shown.centerX() + " " + shown.centerY());
		assertTrue("the order", d.waitFor(() -> player("lastOrder") != null, 10000));
		String orderNo = (String) GameDriver.field(d.game(), "orderNo");
		assertEquals(orderNo + " 2", player("lastOrder"));
		assertTrue("the pay screen answered unpaid",
				d.waitFor(() -> seen.toString().contains("finished PayProxyActivity result 0"), 10000));
		assertTrue(seen.toString().contains("started PayProxyActivity"));
		assertEquals("500", player("gold"));
		System.setOut(out);

		// the VIP gift cells (48/2): VIP 2's, not reached, shows what it holds (38/7); VIP 1's is claimed (38/2), and its
		// cell then offers only its details
		tapShown(d, home, 2);
		assertTrue("the VIP 2 gift", d.waitFor(() -> d.dialog(ItemListDialog.class) != null
				&& ((List<?>) GameDriver.field(d.dialog(ItemListDialog.class), "items")).size() == 3, 10000));
		assertEquals(200, ((ItemData4) ((List<?>) GameDriver.field(d.dialog(ItemListDialog.class), "items")).get(0)).getBonus());
		// its third item, a player (slot 5), shows his card (81/1), which a touch closes
		d.tap(((UiElement[]) GameDriver.field(d.dialog(ItemListDialog.class), "itemCells"))[2]);
		assertTrue("his card", d.waitFor(() -> d.dialog(PlayerInfoDialog.class) != null
				&& "Prospect Quinn".equals(((BallHero) GameDriver.field(d.dialog(PlayerInfoDialog.class), "playerInfo")).getName())
				&& d.textsIn(d.dialog(PlayerInfoDialog.class)).contains("Speed58"), 10000));
		for (int i = 0; i < 3 && d.dialog(PlayerInfoDialog.class) != null; i++) { // a touch as it opens is lost
			d.run("tap 400 240");
			d.waitFor(() -> d.dialog(PlayerInfoDialog.class) == null, 2000);
		}
		assertTrue("his card closed", d.dialog(PlayerInfoDialog.class) == null);
		d.tap((UiElement) GameDriver.field(d.dialog(ItemListDialog.class), "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(ItemListDialog.class) == null, 5000));
		int coin = Integer.parseInt(player("coin"));
		tapShown(d, home, 1);
		assertTrue("the VIP 1 gift claimed", d.waitFor(() -> gift(home, 1) != null && gift(home, 1).releaseResources() == 0, 10000));
		assertEquals(coin + 100, Integer.parseInt(player("coin")));
		assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) != null, 5000));
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
		assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null, 5000));

		// Pick (38/0) shows the VIP levels: the manager's (VIP 1) privileges and the next level's; + and - browse them (38/1)
		ItemPicker picker = home.getItemPicker();
		d.tap((UiElement) GameDriver.field(picker, "confirmButton"));
		assertTrue("the VIP page", d.waitFor(() -> (byte) GameDriver.field(picker, "mode") == 2
				&& lines(picker, "leftListPanel").contains("Daily login gift x2"), 10000));
		assertEquals(Arrays.asList("Energy +10", "Buy Exp 4 times a day"), lines(picker, "rightListPanel"));
		d.tap((UiElement) GameDriver.field(picker, "increaseButton"));
		assertTrue("VIP 2", d.waitFor(() -> lines(picker, "leftListPanel").contains("Energy +10")
				&& lines(picker, "rightListPanel").contains("Free forge refresh"), 10000));
		d.tap((UiElement) GameDriver.field(picker, "decreaseButton"));
		assertTrue("VIP 1 again", d.waitFor(() -> lines(picker, "leftListPanel").contains("Daily login gift x2"), 10000));
	}

	/** Taps the part of a VIP gift cell's button that the cell shows (its placeholder is smaller than the button). */
	private static void tapShown(GameDriver d, MainScene home, int level) throws Exception {
		assertTrue("the VIP " + level + " gift laid out", d.waitFor(() -> gift(home, level) != null
				&& ((UiElement) GameDriver.field(gift(home, level), "menu")).getRect().width() > 0 && !d.view().isStateActive(), 10000));
		Rect shown = ((UiElement) GameDriver.field(gift(home, level), "menu")).getRect();
		d.run("tap " + shown.centerX() + " " + shown.centerY());
	}

	/** The VIP gift cell (an ItemCell2 of type 0) of this level in the home city's picker grid, or null. */
	private static ItemCell2 gift(MainScene home, int level) {
		ItemPicker picker = home.getItemPicker();
		Object grid = picker == null ? null : GameDriver.field(picker, "gridPanel");
		for (Object cell : grid == null ? new ArrayList<Object>() : new ArrayList<Object>((List<?>) GameDriver.field(grid, "subLayouts"))) {
			if (cell instanceof ItemCell2 && ((ItemCell2) cell).notifyParent() == 0
					&& ((PropSlot) GameDriver.field(cell, "model")).getEffect().getCount() == level) {
				return (ItemCell2) cell;
			}
		}
		return null;
	}

	/** The lines a panel of the VIP page lists. */
	private static List<String> lines(ItemPicker picker, String panel) {
		Object list = GameDriver.field(picker, panel);
		return list == null ? new ArrayList<String>() : PlayerScenes.all((UiElement) list, e -> e instanceof TextLabel).stream()
				.map(e -> ((TextLabel) e).getText()).collect(Collectors.toList());
	}

	/** The recharge entry (an ItemCell2 of type 1) of this item id in the home city's picker grid, or null. */
	private static ItemCell2 entry(MainScene home, int item) {
		ItemPicker picker = home.getItemPicker();
		Object grid = picker == null ? null : GameDriver.field(picker, "gridPanel");
		if (grid == null) {
			return null;
		}
		for (Object cell : new ArrayList<Object>((List<?>) GameDriver.field(grid, "subLayouts"))) {
			if (cell instanceof ItemCell2 && ((ItemCell2) cell).notifyParent() == 1
					&& ((PropSlot) GameDriver.field(cell, "model")).getSprite().getIndex() == item) {
				return (ItemCell2) cell;
			}
		}
		return null;
	}

	private static String player(String key) {
		return GameServer.sessions().get(0).player.get(key);
	}

	/** Writes to the console and keeps a copy, so the test sees the driver's lines. */
	private static final class Tee extends OutputStream {
		private final OutputStream a, b;

		Tee(OutputStream a, OutputStream b) {
			this.a = a;
			this.b = b;
		}

		@Override
		public synchronized void write(int c) throws java.io.IOException {
			a.write(c);
			b.write(c);
		}

		@Override
		public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException {
			a.write(buf, off, len);
			b.write(buf, off, len);
		}
	}
}
