package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.game.GameServer;
import unnamed.AdSlot;
import unnamed.Button2;
import unnamed.ForgeScene;
import unnamed.FriendListDialog;
import unnamed.ItemGridPanel;
import unnamed.LanguageStrings;
import unnamed.MessageDialog;
import unnamed.PlayerSelectDialog;
import unnamed.SceneManager;
import unnamed.TextLabel;
import unnamed.TradeDialog;
import unnamed.UiElement;

/**
 * Sponsors (scene 15, building 3): the slots of 22/0 show; an empty slot lists the sponsors (22/3) and one is signed into
 * it (22/7), then one into every empty slot (22/8); contracts are finished for gold and collected (22/1, 22/9, 22/21,
 * 22/16); locked slots are opened (22/23, 22/6, 22/4, 22/5); a friend's hall is visited and its coins taken (22/20,
 * 22/18, 22/19).
 */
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

		// the second button's list signs its sponsor into every empty open slot (22/8), slots 2 and 3; again, none is left
		Button2[] buttons = ReflectionHelpers.getField(hall, "menuButtons");
		for (String answer : new String[] { null, "Every open slot has a sponsor" }) {
			d.tap(buttons[1]);
			assertTrue("the sponsor list", d.waitFor(() -> (list[0] = d.dialog(PlayerSelectDialog.class)) != null, 10000));
			d.tap((UiElement) ReflectionHelpers.getField(list[0], "noButton"));
			if (answer == null) {
				assertTrue("signed", d.waitFor(() -> hall.getItems()[1].getHasAd() && hall.getItems()[2].getHasAd(), 10000));
				assertEquals("1", player.get("sponsor3"));
			} else {
				assertEquals(answer, message(d));
			}
		}

		// collecting the finished (22/16) is refused while every contract runs
		d.tap(buttons[2]);
		assertEquals("No contract has run its time yet", message(d));

		// a running slot offers its finish for gold (22/1): OK collects it (22/9), its coins added
		int coin = Integer.parseInt(player.get("coin"));
		int gold = Integer.parseInt(player.get("gold"));
		d.tap(slots[0]);
		assertEquals("Buy for 6Gold", message(d, false));
		SocialScenes.confirm(d);
		assertTrue("collected", d.waitFor(() -> !player.containsKey("sponsor1") && !hall.getItems()[0].getHasAd(), 10000));
		assertEquals(coin + 550, Integer.parseInt(player.get("coin")));
		assertEquals(gold - 6, Integer.parseInt(player.get("gold")));

		// the fourth button: the price of finishing all (22/21), then all collected (22/16)
		d.tap(buttons[3]);
		assertEquals("Buy for 12Gold", message(d, false));
		SocialScenes.confirm(d);
		assertTrue("all collected", d.waitFor(() -> !player.containsKey("sponsor2") && !hall.getItems()[2].getHasAd(), 10000));
		assertEquals(coin + 550 + 550 + 625, Integer.parseInt(player.get("coin")));

		// a time-locked slot (22/23, 22/6): slot 6 before slot 5 is refused; slot 5 opens
		buy(d, slots[5]);
		assertEquals("Open slot 5 first", message(d));
		buy(d, slots[4]);
		assertTrue("slot 5 open", d.waitFor(() -> hall.getItems()[4].getEnabled(), 10000));
		// the first button's offer (22/4, 22/5) opens the level-locked slot 4
		buy(d, buttons[0]);
		assertTrue("slot 4 open", d.waitFor(() -> hall.getItems()[3].getEnabled(), 10000));
		assertEquals(gold - 6 - 12 - 24 - 100, Integer.parseInt(player.get("gold")));

		// a friend's hall (22/20): a slot's coins taken (22/18), not twice; the rest at once (22/19)
		d.tap((UiElement) ReflectionHelpers.getField(hall, "exitButton"));
		assertTrue("the friends", d.waitFor(() -> d.dialog(FriendListDialog.class) != null
				&& GameDriver.field(d.dialog(FriendListDialog.class), "friendItems") != null, 10000));
		d.tap(((UiElement[]) GameDriver.field(d.dialog(FriendListDialog.class), "friendItems"))[0]);
		assertTrue("the friend's hall", d.waitFor(() -> d.dialog(ItemGridPanel.class) != null
				&& GameDriver.field(d.dialog(ItemGridPanel.class), "slots") != null, 10000));
		ItemGridPanel friend = d.dialog(ItemGridPanel.class);
		UiElement[] his = (UiElement[]) GameDriver.field(friend, "slots");
		int before = Integer.parseInt(player.get("coin"));
		d.tap(his[0]);
		assertTrue("taken", d.waitFor(() -> ((AdSlot[]) GameDriver.field(friend, "items"))[0].getLoaded(), 10000));
		assertTrue(Integer.parseInt(player.get("coin")) > before);
		d.tap(his[0]);
		assertEquals("You took the coins of this slot already", message(d));
		d.tap((UiElement) GameDriver.field(friend, "titleButton"));
		assertTrue("all taken", d.waitFor(() -> ((AdSlot[]) GameDriver.field(friend, "items"))[2].getLoaded(), 10000));
	}

	/** A tap that opens a price dialog (TradeDialog), and its buy button, with the gold confirmation where one comes. */
	private static void buy(GameDriver d, UiElement tapped) throws Exception {
		d.tap(tapped);
		TradeDialog[] price = new TradeDialog[1];
		assertTrue("the price", d.waitFor(() -> (price[0] = d.dialog(TradeDialog.class)) != null, 10000));
		d.tap(price[0].pauseScrollables());
		String sure = LanguageStrings.getString((short) 89);
		if (d.waitFor(() -> d.dialog(MessageDialog.class) != null, 2000)
				&& sure.equals(((TextLabel) GameDriver.field(d.dialog(MessageDialog.class), "messageText")).getText())) {
			SocialScenes.confirm(d);
			assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null
					|| !sure.equals(((TextLabel) GameDriver.field(d.dialog(MessageDialog.class), "messageText")).getText()), 5000));
		}
	}

	/** The text of the message that comes, closed with its OK. */
	private static String message(GameDriver d) throws Exception {
		return message(d, true);
	}

	private static String message(GameDriver d, boolean close) throws Exception {
		assertTrue("a message", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
		String text = ((TextLabel) GameDriver.field(d.dialog(MessageDialog.class), "messageText")).getText();
		if (close) {
			SocialScenes.confirm(d);
			assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null, 5000));
		}
		return text;
	}
}
