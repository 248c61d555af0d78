package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.game.GameServer;
import standin.game.Managers;
import standin.game.Matches;
import unnamed.ArmyPanel;
import unnamed.BuildingTaskPanel;
import unnamed.Button2;
import unnamed.CardSelectPanel2;
import unnamed.ConfirmDialog;
import unnamed.GameBallMapScene;
import unnamed.ItemIconWidget;
import unnamed.LanguageStrings;
import unnamed.LegionPkPage;
import unnamed.MessageDialog;
import unnamed.PlayerInfoPanel4;
import unnamed.SceneManager;
import unnamed.TeamMatchInfo;
import unnamed.TextLabel;
import unnamed.UiElement;

/**
 * Legion PK (scene 18, hub page 16): the legions show by name, and Back returns to the hub; a legion's house is opened
 * and challenged, each defender's result shows and another defender's match is picked; the battle records show the
 * house fought, a record's results show in the room and Back returns to it; Ready toggles; Confirm leaves the room;
 * the battle's reward is picked from the legions; the List dialog opens another house, whose room another club leads,
 * and the player accepts its invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class LegionPkTest {

	@Test
	public void aHouseIsChallengedAndItsResultShows() throws Exception {
		GameDriver d = GameDriver.start();
		GameBallMapScene hub = CompetitionScenes.toHub(d);
		LegionPkPage pk = (LegionPkPage) SceneManager.getInstance().getScene((byte) 18);
		// 21/1: the first side's legions (legions.txt)
		CompetitionScenes.openPage(d, hub, 16, () -> d.scene() == 18 && d.state() == 0 && rowsBuilt(pk));
		// each row shows its legion by name
		assertTrue(d.waitFor(() -> shows(d, rows(pk)[0], "Red Lions") && shows(d, rows(pk)[1], "Blue Harbour"), 10000));

		// Back returns to the hub (52/1), whose page opens the legions again
		d.tap((Button2) GameDriver.field(pk.getBar(), "confirmButton"));
		assertTrue(d.waitFor(() -> d.scene() == 16 && d.state() == 0 && hub.getRootPanel() != null && hub.getRootPanel().isVisible(), 15000));
		CompetitionScenes.openPage(d, hub, 16, () -> d.scene() == 18 && d.state() == 0 && rowsBuilt(pk));

		// a legion's row button (21/4) lists its houses, a house's (21/6) opens its room
		d.tap(action(rows(pk)[0]));
		assertTrue(d.waitFor(() -> pk.getState() == 1 && rowsBuilt(pk), 15000));
		d.tap(action(rows(pk)[0]));
		assertTrue(d.waitFor(() -> pk.getState() == 2 && GameDriver.field(pk, "exitButton") != null, 15000));
		assertEquals(3, pk.getMembers().size());

		// the leader's challenge (21/16): the house's three defenders are played, each shows its result
		d.tap((Button2) GameDriver.field(pk, "exitButton"));
		assertTrue(d.waitFor(pk::isChallengeMode, 15000));
		int won = 0;
		List<?> members = pk.getMembers();
		for (int i = 0; i < members.size(); i++) {
			String manager = new String[] { "1002", "1005", "1007" }[i];
			Matches.Match m = Matches.get(Long.parseLong(GameServer.sessions().get(0).player.get("legion.201." + manager)));
			TeamMatchInfo member = (TeamMatchInfo) members.get(i);
			assertEquals(Managers.byId(Integer.parseInt(manager)).name, member.getPlayer().getPlayerName());
			assertEquals(m.goalsA > m.goalsB ? 1 : 0, member.getStatus());
			won += member.getStatus();
			if (i == 0) {
				assertEquals(m.id, member.getTimestamp());
			}
		}
		// (the reply sets the score after the challenge mode)
		byte score = (byte) won;
		assertTrue("the score", d.waitFor(() -> GameDriver.field(pk, "myScore").equals(score), 5000));

		// another defender's cell (21/23, by its manager id) hands that defender's match
		Matches.Match second = Matches.get(Long.parseLong(GameServer.sessions().get(0).player.get("legion.201.1005")));
		d.tap(((PlayerInfoPanel4[]) GameDriver.field(pk, "memberCells"))[1]);
		assertTrue(d.waitFor(() -> (Integer) GameDriver.field(pk, "selectedMember") == 1
				&& ((TeamMatchInfo) pk.getMembers().get(1)).getTimestamp() == second.id, 15000));

		// the room's Battle (21/19): a record a house fought; the record's button (21/25) shows its results in the room
		d.tap((Button2) GameDriver.field(pk, "actionButton"));
		assertTrue(d.waitFor(() -> pk.getPopup() != null && pk.getPopup().isShown() && recordButton(pk) != null, 15000));
		d.tap(recordButton(pk));
		assertTrue(d.waitFor(() -> (Boolean) GameDriver.field(pk, "awaitingReward") && pk.isChallengeMode(), 15000));
		assertEquals(2, ((TeamMatchInfo) pk.getMembers().get(0)).getPlayer().getVip());
		assertEquals(won, ((Byte) GameDriver.field(pk, "myScore")).intValue());
		// Back (21/22) returns to the house's room; the records open again over it
		d.tap((Button2) GameDriver.field(pk, "backButton"));
		assertTrue(d.waitFor(() -> !pk.isChallengeMode() && pk.getPopup() != null && pk.getPopup().isShown(), 15000));
		ArmyPanel records = pk.getPopup();
		d.tap((Button2) GameDriver.field(records, "closeButton"));
		assertTrue(d.waitFor(() -> !records.isShown() && pk.getPopup() == null, 10000));

		// Ready (21/21) and back
		for (boolean ready : new boolean[] { true, false }) {
			d.tap((Button2) GameDriver.field(pk, "readyButton"));
			assertTrue(d.waitFor(() -> pk.isReady() == ready, 10000));
		}
		assertEquals("0", GameServer.sessions().get(0).player.get("legion.ready"));

		// Confirm, then OK, leaves the room (21/7): the legions again (21/1)
		d.tap((Button2) GameDriver.field(pk, "confirmButton"));
		assertTrue(d.waitFor(() -> d.dialog(ConfirmDialog.class) != null, 10000));
		d.tap((UiElement) GameDriver.field(d.dialog(ConfirmDialog.class), "leftButton"));
		assertTrue(d.waitFor(() -> pk.getState() == 0 && rowsBuilt(pk), 15000));
		assertEquals(null, GameServer.sessions().get(0).player.get("legion.house"));

		// the battle's reward waits (21/1), so the page's button offers it; the page's Battle opens the records (21/19),
		// and once they close the page answers again
		assertTrue(d.waitFor(() -> (Boolean) GameDriver.field(pk, "waiting"), 10000));
		d.tap((Button2) GameDriver.field(pk, "leftLabel"));
		assertTrue(d.waitFor(() -> pk.getPopup() != null && pk.getPopup().isShown(), 15000));
		ArmyPanel pageRecords = pk.getPopup();
		d.tap((Button2) GameDriver.field(pageRecords, "closeButton"));
		assertTrue(d.waitFor(() -> !pageRecords.isShown(), 10000));
		// Battle Over (21/22): the reward's cards; a pick for the battle and one for each defender beaten, each card
		// turned (21/18) showing its coin (the cards again, 21/17); one more is refused
		d.tap((Button2) GameDriver.field(pk, "titleLabel"));
		assertTrue(d.waitFor(() -> pk.getRewardDialog() != null && pk.getRewardDialog().isShown(), 15000));
		CardSelectPanel2 reward = pk.getRewardDialog();
		ItemIconWidget[] cards = (ItemIconWidget[]) GameDriver.field(reward, "slots");
		for (int i = 0; i <= won; i++) {
			int card = i;
			d.tap(cards[card]);
			assertTrue(d.waitFor(() -> cards[card].getItem() != null && cards[card].getItem().getEnabled()
					&& (Integer) GameDriver.field(reward, "chosenIndex") == card + 1, 10000));
			assertEquals(50 * (card + 1) + " Coin", cards[card].getItem().getName());
		}
		d.tap(cards[won + 1]);
		assertTrue(d.waitFor(() -> EventScenes.dialog(d, MessageDialog.class) != null, 10000));
		assertEquals("No pick is left.", ((TextLabel) GameDriver.field(d.dialog(MessageDialog.class), "messageText")).getText());
		d.tap((Button2) GameDriver.field(d.dialog(MessageDialog.class), "leftButton"));
		assertTrue(d.waitFor(() -> d.dialog(MessageDialog.class) == null, 10000));
		// its confirm ends it (21/24); the page's Back answers, and the legions again wait for no reward (21/1)
		d.tap((Button2) GameDriver.field(reward, "confirmButton"));
		assertTrue(d.waitFor(() -> !reward.isShown(), 10000));
		d.tap((Button2) GameDriver.field(pk.getBar(), "confirmButton"));
		assertTrue(d.waitFor(() -> d.scene() == 16 && d.state() == 0 && hub.getRootPanel() != null && hub.getRootPanel().isVisible(), 15000));
		CompetitionScenes.openPage(d, hub, 16, () -> d.scene() == 18 && d.state() == 0 && rowsBuilt(pk)
				&& !(Boolean) GameDriver.field(pk, "waiting"));

		// List (21/2): the side's houses; a house's Claim (21/3) opens its room
		d.tap((Button2) GameDriver.field(pk, "titleLabel"));
		assertTrue(d.waitFor(() -> pk.getRewardRequest() != null && pk.getRewardRequest().isShown()
				&& GameDriver.field(pk.getRewardRequest(), "itemViews") != null, 15000));
		BuildingTaskPanel[] houses = (BuildingTaskPanel[]) GameDriver.field(pk.getRewardRequest(), "itemViews");
		assertEquals(3, houses.length);
		d.tap(action(houses[1]));
		assertTrue(d.waitFor(() -> pk.getState() == 2 && "202".equals(GameServer.sessions().get(0).player.get("legion.house")), 15000));
		assertEquals(2, pk.getMembers().size());
		// its room is led by another club, who invited the player: his own cell's Accept (21/8) joins it
		PlayerInfoPanel4 own = ((PlayerInfoPanel4[]) GameDriver.field(pk, "memberCells"))[1];
		assertTrue(d.waitFor(() -> GameDriver.field(own, "acceptButton") != null, 10000));
		d.tap((Button2) GameDriver.field(own, "acceptButton"));
		assertTrue(d.waitFor(() -> GameDriver.field(own, "acceptButton") == null
				&& ((TeamMatchInfo) pk.getMembers().get(1)).getPlayer().getVip() == 1, 10000));
	}

	/** The button of the records popup's first row. */
	private static UiElement recordButton(LegionPkPage pk) {
		return GameDriver.find(pk.getPopup(), e -> e instanceof Button2 && e.getId() == 2);
	}

	private static Button2 action(BuildingTaskPanel row) {
		return (Button2) GameDriver.field(row, "actionButton");
	}

	/** Whether the page's two rows are built with their buttons (the game thread makes the array, then fills it). */
	private static boolean rowsBuilt(LegionPkPage pk) {
		return rows(pk) != null && rows(pk).length == 2 && rows(pk)[0] != null && action(rows(pk)[0]) != null;
	}

	/** Whether a legion's row is built (its icon, the last part the game thread adds) and the last frame shows the legion's name in it. */
	private static boolean shows(GameDriver d, BuildingTaskPanel row, String legion) {
		return row != null && GameDriver.field(row, "iconView") != null
				&& d.textsIn(row).contains(legion + LanguageStrings.getString((short) 867));
	}

	private static BuildingTaskPanel[] rows(LegionPkPage pk) {
		return (BuildingTaskPanel[]) GameDriver.field(pk, "rows");
	}
}
