package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.game.Bag;
import standin.game.GameServer;
import unnamed.Building;
import unnamed.Button2;
import unnamed.GameMap;
import unnamed.MainScene;
import unnamed.MessageDialog;
import unnamed.PayDialog;
import unnamed.SceneManager;
import unnamed.SkillDetailDialog;
import unnamed.TextLabel;
import unnamed.TradeDialog;
import unnamed.UiElement;

/**
 * The home map's buildings (scene 2): upgraded, refused while another upgrade runs until a Work Order is bought and
 * used, finished at once for gold, and cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBuildingsTest {

	/**
	 * Home buildings (7/x): the summons is upgraded for its coin (7/1) and its countdown runs; the forge, while the
	 * summons' upgrade runs, asks for a Work Order (7/1 result 6), whose use (8/8) finds none and offers to buy it
	 * (5/3, the direct-buy dialog; bought, 5/2); used, the forge's upgrade starts; the summons is finished at once for
	 * gold (7/4, 7/5) and the forge's upgrade is cancelled (7/3), its coin given back.
	 */
	@Test
	public void buildingsAreUpgraded() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		GameMap map = ((MainScene) SceneManager.getInstance().getScene((byte) 2)).getGameMap();
		Building summons = map.findBuilding((byte) 4), forge = map.findBuilding((byte) 5);
		assertEquals(2, summons.getLevel());
		int coin = ItemScenes.player("coin");

		upgrade(d, map, 4);
		assertTrue("the summons upgrading", d.waitFor(() -> summons.getState() == 1, 10000));
		assertEquals(coin - 1500, ItemScenes.player("coin"));

		// the forge: another upgrade runs, a Work Order is asked for; there is none, so the game offers to buy one
		upgrade(d, map, 5);
		assertTrue("a Work Order asked for", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
		SocialScenes.confirm(d);
		assertTrue("none: buy one?", d.waitFor(() -> d.dialog(MessageDialog.class) != null
				&& "You have none of this item. Buy it?".equals(((TextLabel) GameDriver.field(d.dialog(MessageDialog.class), "messageText")).getText()), 10000));
		SocialScenes.confirm(d);
		assertTrue("the direct buy", d.waitFor(() -> d.dialog(PayDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(PayDialog.class), "tipLabel"));
		Bag bag = Bag.of(GameServer.sessions().get(0));
		assertTrue("bought", d.waitFor(() -> bag.find(104) != null, 10000));
		if (d.dialog(PayDialog.class) != null) { // a purchase may close it
			d.tap((UiElement) GameDriver.field(d.dialog(PayDialog.class), "closeButton"));
		}
		upgrade(d, map, 5);
		assertTrue("asked again", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
		SocialScenes.confirm(d);
		assertTrue("used", d.waitFor(() -> d.toasts().contains("Work Order used: one more building may be upgraded at the same time."), 10000));
		upgrade(d, map, 5);
		assertTrue("the forge upgrading", d.waitFor(() -> forge.getState() == 1, 10000));
		assertEquals(coin - 3000, ItemScenes.player("coin"));

		// the summons finished now for gold (7/4, 7/5)
		ring(d, map, 4, 4);
		assertTrue("the price", d.waitFor(() -> d.dialog(TradeDialog.class) != null, 10000));
		int gold = ItemScenes.player("gold");
		d.tap((UiElement) GameDriver.field(d.dialog(TradeDialog.class), "confirmButton"));
		if (d.waitFor(() -> d.dialog(MessageDialog.class) != null, 2000)) {
			SocialScenes.confirm(d); // pay in gold
		}
		assertTrue("done", d.waitFor(() -> summons.getLevel() == 3 && summons.getState() == 0, 10000));
		assertTrue(ItemScenes.player("gold") < gold);

		// the forge's upgrade cancelled (7/3): its coin back
		ring(d, map, 5, 5);
		SocialScenes.confirm(d);
		assertTrue("cancelled", d.waitFor(() -> forge.getState() == 0 && ItemScenes.player("coin") == coin - 1500, 10000));
		assertEquals(2, forge.getLevel());
		d.stop();
	}

	/** The building's ring: its Upgrade button (id 3), then the dialog's confirm. */
	private static void upgrade(GameDriver d, GameMap map, int type) throws Exception {
		ring(d, map, type, 3);
		assertTrue("the upgrade dialog", d.waitFor(() -> d.dialog(SkillDetailDialog.class) != null, 5000));
		d.tap(d.dialog(SkillDetailDialog.class).getConfirmButton());
		assertTrue(d.waitFor(() -> d.dialog(SkillDetailDialog.class) == null, 5000));
	}

	/** Taps the building of this type until its ring shows, then the ring's button of this id. */
	private static void ring(GameDriver d, GameMap map, int type, int id) throws Exception {
		Building building = map.findBuilding((byte) type);
		assertTrue("no dialog", d.waitFor(() -> d.dialog(MessageDialog.class) == null && d.dialog(PayDialog.class) == null
				&& (Byte) ReflectionHelpers.callInstanceMethod(map, "getState") == 1, 10000));
		// a building away from the screen's middle (under the menu bars) is dragged towards it
		for (int i = 0; i < 3; i++) {
			int dx = 400 - (building.getLeft() + building.getSpriteWidth() / 2);
			int dy = 220 - (building.getTop() + building.getSpriteHeight() / 2);
			if (Math.abs(dx) <= 150 && Math.abs(dy) <= 80) {
				break;
			}
			d.drag(400 - dx / 2, 240 - dy / 2, 400 + dx / 2, 240 + dy / 2);
			d.waitFor(() -> false, 300);
		}
		Object last = ReflectionHelpers.getField(map, "buildClickButtons"); // the last ring's, until this building's is built
		for (int i = 0; i < 4 && (Byte) ReflectionHelpers.callInstanceMethod(map, "getState") != 3; i++) {
			d.run("tap " + (building.getLeft() + building.getSpriteWidth() / 2) + " " + (building.getTop() + building.getSpriteHeight() / 2));
			d.waitFor(() -> (Byte) ReflectionHelpers.callInstanceMethod(map, "getState") == 3
					&& ReflectionHelpers.getField(map, "buildClickButtons") != last, 3000);
		}
		assertTrue("the ring of building " + type, ReflectionHelpers.getField(map, "buildClickButtons") != last);
		Button2 button = null;
		for (Button2 b : (Button2[]) ReflectionHelpers.getField(map, "buildClickButtons")) {
			if (b.getId() == id) {
				button = b;
			}
		}
		assertNotNull("button " + id + " of building " + type, button);
		d.tap(button);
	}
}
