package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.Bag;
import standin.game.GameServer;
import standin.game.Session;
import unnamed.ActivityEntry2;
import unnamed.BadgeSprite;
import unnamed.Button2;
import unnamed.CountdownDialog;
import unnamed.DigitReel;
import unnamed.HeroSelectDialog;
import unnamed.ItemData4;
import unnamed.ItemListDialog;
import unnamed.ItemSelectDialog2;
import unnamed.LotteryDialog;
import unnamed.MainScene;
import unnamed.MessageDialog;
import unnamed.MessageDialog2;
import unnamed.PlayerData;
import unnamed.PlayerListScreen;
import unnamed.RewardListDialog;
import unnamed.SceneManager;
import unnamed.TaskRewardDialog;
import unnamed.TeamInfo2;
import unnamed.TeamSelectDialog;
import unnamed.TextLabel;
import unnamed.TradeDialog;
import unnamed.TimedItem;
import unnamed.UiElement;

/**
 * The home city's server-fed corners, in turn: the message box sent when the home loads (a message opened with Go
 * is not listed again), the energy top-up beside the energy bar (the items held and used, then energy bought), the
 * timed rewards' icon and list, the online reward claimed twice as its countdown ends, the daily tasks and their
 * rewards, and the activity centre's star with
 * each activity's kind.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRewardsTest {

	@Test
	public void messagesEnergyRewardsAndActivities() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		MainScene home = (MainScene) SceneManager.getInstance().getScene((byte) 2);
		Session session = GameServer.sessions().get(0);

		// the message box (54/0): its first message opens with Go, which reports it read (54/1)
		assertTrue("the message box", d.waitFor(() -> GameDriver.field(home, "messageSlots") != null
				&& ((List<?>) GameDriver.field(home, "messageQueue")).size() == 2, 10000));
		d.tap(((Button2[]) GameDriver.field(home, "messageSlots"))[0]);
		assertTrue("its text", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
		assertEquals("Welcome, manager! Your club's first season starts now.",
				((TextLabel) GameDriver.field(d.dialog(MessageDialog.class), "titleText")).getText());
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
		assertTrue("read", d.waitFor(() -> "1".equals(session.player.get("messagesOpened")), 10000));

		// the energy top-up (50/0): the energy items the bag holds, to use
		d.tap((UiElement) GameDriver.field(home.getTopRightPanel(), "quitButton"));
		assertTrue("the energy items", d.waitFor(() -> d.dialog(ItemSelectDialog2.class) != null
				&& GameDriver.field(d.dialog(ItemSelectDialog2.class), "items") != null, 10000));
		@SuppressWarnings("unchecked")
		List<ItemData4> energy = (List<ItemData4>) GameDriver.field(d.dialog(ItemSelectDialog2.class), "items");
		assertEquals("Energy Drink x5", energy.get(0).getItemName());
		// one used (8/8) adds its 20 energy (37/0), up to the maximum: 60 to 80, then 90 to 100
		for (int[] use : new int[][] { { 60, 80 }, { 90, 100 } }) {
			session.player.put("energy", String.valueOf(use[0]));
			d.tap((UiElement) GameDriver.field(d.dialog(ItemSelectDialog2.class), "confirmButton"));
			assertTrue("energy " + use[1], d.waitFor(() -> PlayerData.getInstance().getDeaths() == use[1], 10000));
		}
		// full now: the top-up asked again (50/0) says so
		assertTrue("full", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
		assertEquals("Your energy is full (100/100).", ((TextLabel) GameDriver.field(d.dialog(MessageDialog.class), "messageText")).getText());
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
		session.player.put("energy", "60");
		d.tap((UiElement) GameDriver.field(d.dialog(ItemSelectDialog2.class), "closeButton"));
		// with none of them left, energy for a price (50/0's trade): no vouchers, so paid in gold (50/1)
		Bag.of(session).take(101, Bag.of(session).find(101).amount);
		d.tap((UiElement) GameDriver.field(home.getTopRightPanel(), "quitButton"));
		assertTrue("the trade", d.waitFor(() -> d.dialog(TradeDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(TradeDialog.class), "confirmButton"));
		assertTrue("pay in gold?", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
		assertTrue("bought", d.waitFor(() -> d.toasts().contains("Energy is 80/100 for 10 gold."), 10000));
		assertTrue("the trade closed", d.waitFor(() -> d.dialog(TradeDialog.class) == null, 10000));

		// the timed rewards (49/0), behind the icon the 40/2 push of type 11 shows
		d.tap((UiElement) GameDriver.field(home, "rewardPanel"));
		assertTrue("the timed rewards", d.waitFor(() -> d.dialog(CountdownDialog.class) != null, 10000));
		TimedItem[] timed = (TimedItem[]) GameDriver.field(d.dialog(CountdownDialog.class), "items");
		assertEquals(List.of("Daily login", "Weekend cup"), List.of(timed[0].getTitle(), timed[1].getTitle()));
		d.tap((UiElement) GameDriver.field(d.dialog(CountdownDialog.class), "cancelButton"));

		// the online reward (51/1, 51/2), due at once, then 5 s later: its items go to the bag (none left there)
		for (String got : new String[] { "You got 2 x Energy Drink, 1 x Training Pack.", "You got 3 x Energy Drink." }) {
			assertTrue("the icon ready", d.waitFor(() -> (Boolean) GameDriver.field(home, "pushIconFlag"), 10000));
			d.tap((UiElement) GameDriver.field(home, "pushIcon"));
			assertTrue("the reward", d.waitFor(() -> d.dialog(TeamSelectDialog.class) != null, 10000));
			d.tap((UiElement) GameDriver.field(d.dialog(TeamSelectDialog.class), "confirmButton"));
			assertTrue("its message", d.waitFor(() -> d.dialog(MessageDialog.class) != null, 10000));
			assertEquals(got, ((TextLabel) GameDriver.field(d.dialog(MessageDialog.class), "messageText")).getText());
			d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
			assertTrue("closed", d.waitFor(() -> d.dialog(MessageDialog.class) == null, 10000));
		}
		assertEquals(5, Bag.of(session).find(101).amount);

		// the daily tasks (10/37): the button under the notice's opens them, the first row in view; Train lists the
		// activity rewards (10/35), each its coin; Close closes the panel
		d.tap((UiElement) GameDriver.field(home, "menuButton"));
		assertTrue("the daily tasks, the first row in view", d.waitFor(() -> {
			PlayerListScreen shown = d.dialog(PlayerListScreen.class);
			UiElement[] rows = shown == null ? null : (UiElement[]) GameDriver.field(shown, "items");
			UiElement list = shown == null ? null : (UiElement) GameDriver.field(shown, "listView");
			return rows != null && rows[0] != null && rows[0].getScreenY() >= list.getScreenY()
					&& rows[0].getScreenY() < list.getScreenY() + list.getHeight();
		}, 10000));
		PlayerListScreen daily = d.dialog(PlayerListScreen.class);
		d.tap((UiElement) GameDriver.field(daily, "trainButton"));
		assertTrue("the rewards", d.waitFor(() -> d.dialog(TaskRewardDialog.class) != null
				&& d.textsIn(d.dialog(TaskRewardDialog.class)).containsAll(List.of("Coin  X 50", "Coin  X 80", "Coin  X 120")), 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(TaskRewardDialog.class), "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(TaskRewardDialog.class) == null, 5000));
		d.tap((UiElement) GameDriver.field(daily, "closeButton"));
		assertTrue("closed", d.waitFor(() -> d.dialog(PlayerListScreen.class) == null, 5000));

		// the activity centre: the star (55/0) opens it, each activity of the kind its push gave (59/0, 58/0, 56/0, 80/0, 83/0, 39/0)
		d.tap((UiElement) GameDriver.field(home, "starButton"));
		assertTrue("the activity centre", d.waitFor(() -> d.dialog(LotteryDialog.class) != null, 10000));
		List<Integer> kinds = new ArrayList<Integer>();
		for (Object entry : ((TeamInfo2) home.getPopupList().get(0)).getSecondaryItems()) {
			kinds.add((int) ((ActivityEntry2) entry).getKind());
		}
		assertEquals(List.of(1, 2, 3, 7, 8, 4), kinds);
		// each page reached from its cell: the reel drawn (59/1; its reels stopped, 59/2 counts the draw), the study's
		// reward (58/1), a counting assist task's reward told (56/4) and a done one claimed (56/1), the level gift's
		// rewards (80/1) claimed (80/2), a match tip's stakes (83/2), one staked (83/3) and another tip on that match
		// refused, the lucky cat's bet (39/2) and its offer (39/3); a filler cell's tap binds nothing
		LotteryDialog centre = d.dialog(LotteryDialog.class);
		BadgeSprite[] cells = (BadgeSprite[]) GameDriver.field(centre, "cells");
		d.tap((UiElement) GameDriver.field(centre, "spinButton"));
		assertTrue("the leftmost reel lands too", d.waitFor(() -> ((DigitReel[]) GameDriver.field(centre, "digitReels"))[0].isStopped(), 20000));
		assertTrue("drawn", d.waitFor(() -> centre.getCurrentItem().getDetail().getCurrentCount() == 1, 20000));
		d.tap(cells[1]);
		assertTrue(d.waitFor(() -> GameDriver.field(centre, "detailButton") != null, 10000));
		d.tap((UiElement) GameDriver.field(centre, "detailButton"));
		assertTrue("the study's reward", d.waitFor(() -> d.dialog(RewardListDialog.class) != null
				&& d.textsIn(d.dialog(RewardListDialog.class)).contains("Study Bonus I"), 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(RewardListDialog.class), "confirmButton"));
		d.tap(cells[2]);
		assertTrue(d.waitFor(() -> GameDriver.field(centre, "listPanel") != null, 10000));
		List<?> tasks = (List<?>) GameDriver.field(GameDriver.field(centre, "listPanel"), "subLayouts");
		d.tap((UiElement) GameDriver.field(tasks.get(2), "lowerLabel"));
		assertTrue("the reward told", d.waitFor(() -> d.dialog(MessageDialog2.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog2.class), "closeButton"));
		assertTrue(d.waitFor(() -> d.dialog(MessageDialog2.class) == null, 10000));
		d.tap((UiElement) GameDriver.field(tasks.get(0), "upperLabel"));
		assertTrue("claimed", d.waitFor(() -> d.toasts().contains("You got 100 coin."), 10000));
		d.tap(cells[3]);
		assertTrue(d.waitFor(() -> GameDriver.field(centre, "stageButtons") != null, 10000));
		d.tap(((Button2[]) GameDriver.field(centre, "stageButtons"))[0]);
		assertTrue("the gift", d.waitFor(() -> d.dialog(ItemListDialog.class) != null, 10000));
		d.tap(d.dialog(ItemListDialog.class).getConfirmButton());
		assertTrue("claimed", d.waitFor(() -> d.toasts().contains("Claimed Energy Drink x2, Speed Gem x1"), 10000));
		d.tap(cells[4]);
		assertTrue(d.waitFor(() -> GameDriver.field(centre, "ticketButtons") != null, 10000));
		d.tap(((Button2[]) GameDriver.field(centre, "ticketButtons"))[0]);
		assertTrue("the stakes", d.waitFor(() -> d.dialog(HeroSelectDialog.class) != null, 10000));
		d.tap(((Button2[]) GameDriver.field(d.dialog(HeroSelectDialog.class), "slots"))[0]);
		assertTrue("staked", d.waitFor(() -> d.textsIn(d.dialog(HeroSelectDialog.class)).contains("Staked 100 coin"), 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(HeroSelectDialog.class), "closeButton"));
		d.tap(((Button2[]) GameDriver.field(centre, "ticketButtons"))[1]);
		assertTrue("refused", d.waitFor(() -> d.toasts().contains("You tipped this match already."), 10000));
		d.tap(cells[5]);
		assertTrue(d.waitFor(() -> GameDriver.field(centre, "cancelButton") != null, 10000));
		for (String[] cat : new String[][] { { "confirmButton", "The cat pays 20 gold." }, { "cancelButton", "Buy 3 more bets for 50 gold?" } }) {
			d.tap((UiElement) GameDriver.field(centre, cat[0]));
			assertTrue(cat[1], d.waitFor(() -> d.dialog(MessageDialog.class) != null
					&& cat[1].equals(((TextLabel) GameDriver.field(d.dialog(MessageDialog.class), "messageText")).getText()), 10000));
			d.tap((UiElement) GameDriver.field(d.dialog(MessageDialog.class), cat[0].equals("confirmButton") ? "leftButton" : "rightButton"));
			assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null, 10000));
		}
		ActivityEntry2 bound = centre.getCurrentItem();
		d.tap(cells[6]);
		assertTrue("the filler picked", d.waitFor(() -> (Boolean) GameDriver.field(cells[6], "visible2"), 10000));
		assertEquals(bound, centre.getCurrentItem());
		d.stop();
	}
}
