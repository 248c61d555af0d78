package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.game.GameServer;
import standin.game.Managers;
import unnamed.Button2;
import unnamed.ChoiceTableDialog;
import unnamed.ConfirmDialog;
import unnamed.FriendListDialog;
import unnamed.GuildData;
import unnamed.MemberDetailDialog;
import unnamed.MessageDialog;
import unnamed.SceneManager;
import unnamed.TradeDialog;
import unnamed.UiElement;

/**
 * The office's travel tab (scene 3, building 1): the set-up's success rate is raised for gold (10/12), and a friend
 * is chosen as the trip's escort (10/13); on the trip's map the cup is taken (10/28), the cup boost bought (10/9, a
 * second refused), the trip sped up (10/23) and another traveller shown (10/17) and robbed (10/18).
 */
@RunWith(RobolectricTestRunner.class)
public class TravelTest {

	@Test
	public void theSuccessRateIsRaised() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		ClubScenes.enterBuilding(d, 1);
		GuildData office = (GuildData) SceneManager.getInstance().getScene((byte) 3);
		assertTrue("the office", d.waitFor(() -> d.scene() == 3 && bar(office) != null && bar(office).getCurrentTab() == 0, 15000));
		ClubScenes.tapTab(d, bar(office), 1);
		assertTrue("the travel tab", d.waitFor(() -> bar(office).getCurrentTab() == 1, 10000));
		Map<String, String> player = GameServer.sessions().get(0).player;
		int gold = Integer.parseInt(player.get("gold"));

		// the set-up (10/10): Raise pays 10 gold for a rate of 30% (10/12), and the next raise costs 20
		Button2 setUp = button(d, office, "startButton", 0, null);
		d.tap(setUp);
		button(d, office, "startButton", 1, setUp);
		d.tap(button(d, office, "rightSlotButton", 1, null));
		pay(d);
		assertTrue("raised", d.waitFor(() -> (int) ReflectionHelpers.getField(office, "tryCount") == 30
				&& (int) ReflectionHelpers.getField(office, "scoreB") == 20, 10000));
		assertEquals(gold - 10, Integer.parseInt(player.get("gold")));

		// Choose: a friend picked from the friends (4/0) escorts the trip (10/13), his name kept for the set-up
		d.tap(button(d, office, "leftSlotButton", 1, null));
		assertTrue("the friends", d.waitFor(() -> d.dialog(FriendListDialog.class) != null
				&& GameDriver.field(d.dialog(FriendListDialog.class), "friendItems") != null
				&& ((UiElement[]) GameDriver.field(d.dialog(FriendListDialog.class), "friendItems")).length > 0
				&& ((UiElement[]) GameDriver.field(d.dialog(FriendListDialog.class), "friendItems"))[0] != null, 10000));
		FriendListDialog friends = d.dialog(FriendListDialog.class);
		d.tap(((UiElement[]) GameDriver.field(friends, "friendItems"))[0]);
		assertTrue("picked", d.waitFor(() -> friends.getSelectedPlayer() != null, 5000));
		EventScenes.tap(d, () -> GameDriver.field(friends, "hintButton"));
		assertTrue("chosen", d.waitFor(() -> d.toasts().contains("Escort chosen."), 10000));
		assertNotNull(Managers.byName(player.get("travelEscort")));
		// set out (10/21): on the map (mode 2) the cup is taken (10/28), Boost bought (10/9; a second, refused),
		// the trip sped up (10/23), and another traveller's plane tapped shows him (10/17), robbed (10/18)
		d.tap(button(d, office, "bottomButton", 1, null));
		Button2 boost = button(d, office, "startButton", 2, null);
		assertTrue(d.waitFor(() -> !d.view().isStateActive(), 10000));
		d.tap((UiElement) ReflectionHelpers.getField(office, "summonSprite"));
		assertTrue("a cup", d.waitFor(() -> "1".equals(player.get("cupsTaken")) && d.dialog(ConfirmDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(ConfirmDialog.class), "leftButton"));
		assertTrue(d.waitFor(() -> d.dialog(ConfirmDialog.class) == null, 5000));
		// the Boost dialog stays open after its OK (ResetListener does not hide it): closed by hand
		for (int i = 0; i < 2; i++) {
			assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null && d.dialog(TradeDialog.class) == null
					&& !d.view().isStateActive(), 10000));
			d.tap(boost);
			EventScenes.tap(d, () -> d.dialog(TradeDialog.class) == null ? null : d.dialog(TradeDialog.class).pauseScrollables());
			boolean first = i == 0;
			assertTrue(first ? "boosted" : "a boost running", d.waitFor(() -> first ? player.containsKey("boostEnd")
					: d.dialog(MessageDialog.class) != null, 10000));
			if (i == 1) {
				SocialScenes.confirm(d);
			}
			d.tap((UiElement) GameDriver.field(d.dialog(TradeDialog.class), "cancelButton"));
		}
		long start = Long.parseLong(player.get("travelStart"));
		assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null && !d.view().isStateActive(), 10000));
		d.tap((UiElement) ReflectionHelpers.getField(office, "rightSlotButton"));
		pay(d);
		assertTrue("sped up", d.waitFor(() -> Long.parseLong(player.get("travelStart")) == start - 600000
				&& d.dialog(MessageDialog.class) != null, 10000));
		SocialScenes.confirm(d);
		assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null && !d.view().isStateActive(), 10000));
		List<?> planes = ReflectionHelpers.getField(office, "playerMarkers");
		Button2 plane = (Button2) planes.stream().filter(m -> ((Button2) m).getId() == 1002).findFirst().get();
		d.tap(plane);
		assertTrue("his details", d.waitFor(() -> d.dialog(MemberDetailDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(MemberDetailDialog.class), "messageLabel"));
		assertTrue("robbed", d.waitFor(() -> player.getOrDefault("robbed", "").contains("1002"), 10000));
	}

	/** OK on the price dialog; where the vouchers fall short the game asks to pay in gold, which is confirmed. */
	private static void pay(GameDriver d) throws Exception {
		EventScenes.tap(d, () -> d.dialog(TradeDialog.class) == null ? null : d.dialog(TradeDialog.class).pauseScrollables());
		assertTrue("paid", d.waitFor(() -> d.dialog(TradeDialog.class) == null || d.dialog(MessageDialog.class) != null, 5000));
		if (d.dialog(MessageDialog.class) != null) {
			SocialScenes.confirm(d);
		}
	}

	/** The office's button of that field once the travel tab is built in that mode (its views are rebuilt on each reply). */
	private static Button2 button(GameDriver d, GuildData office, String name, int mode, Button2 before) {
		assertTrue(name + " in mode " + mode, d.waitFor(() -> (int) ReflectionHelpers.getField(office, "mode") == mode
				&& ReflectionHelpers.getField(office, name) != null && ReflectionHelpers.getField(office, name) != before, 10000));
		return ReflectionHelpers.getField(office, name);
	}

	private static ChoiceTableDialog bar(GuildData office) {
		return ReflectionHelpers.getField(office, "bar");
	}
}
