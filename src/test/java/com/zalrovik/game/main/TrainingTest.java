package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.game.GameServer;
import standin.game.Squad;
import unnamed.BuildGroupPanel;
import unnamed.Button2;
import unnamed.CardData2;
import unnamed.ChoiceTableDialog;
import unnamed.CreditsScene;
import unnamed.HeroChoosePanel;
import unnamed.HeroInfoPanel;
import unnamed.LanguageStrings;
import unnamed.MessageDialog;
import unnamed.RewardPanel;
import unnamed.SceneManager;
import unnamed.TextLabel;
import unnamed.TradeDialog;
import unnamed.UiElement;

/**
 * Training and skills (scene 8, building 7): the first tab lists the formations of 14/4 with the pitch of the picked
 * one, the first formation starts training (14/3) and is finished at once (14/2, paid in gold); tabs 1 and 2
 * describe their tactic and drill; tab 3 lists the skills of 11/0 and the first one is raised a level (11/2, 11/3).
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

	@Test
	public void anItemTrainsAndASkillIsLearnt() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		ClubScenes.enterBuilding(d, 7);
		CreditsScene hall = (CreditsScene) SceneManager.getInstance().getScene((byte) 8);
		assertTrue("the training hall", d.waitFor(() -> d.scene() == 8 && hall.getSelectedItem() != null, 20000));
		assertEquals("4-4-2", hall.getSelectedItem().getTitle());
		assertEquals(0, hall.getSelectedItem().getState());
		// the pitch beside the list draws the slots of the picked formation (4-4-2, formation 1)
		assertEquals(1, ((BuildGroupPanel) GameDriver.field(GameDriver.field(hall, "tacticView"), "team")).getTypeId());

		// the item's train button (its second) asks to confirm; the confirmation starts the training
		d.tap(tabButtons(hall)[1]);
		RewardPanel[] confirm = new RewardPanel[1];
		assertTrue("the training dialog", d.waitFor(() -> (confirm[0] = d.dialog(RewardPanel.class)) != null, 10000));
		d.tap((UiElement) ReflectionHelpers.getField(confirm[0], "hint"));
		Map<String, String> player = GameServer.sessions().get(0).player;
		assertTrue("training", d.waitFor(() -> hall.getSelectedItem().getState() == 1, 10000));
		assertTrue(player.containsKey("train1"));
		assertEquals(600, hall.getSelectedItem().getDuration());

		// finish now (14/2): the vouchers lack its price, so the game asks to pay in gold (pay mode 12); the item rises
		// a stage and the hall goes on drawing and taking taps
		d.tap(tabButtons(hall)[0]);
		TradeDialog[] price = new TradeDialog[1];
		assertTrue("the finish-now price", d.waitFor(() -> (price[0] = d.dialog(TradeDialog.class)) != null, 10000));
		d.tap(price[0].pauseScrollables());
		SocialScenes.confirm(d);
		assertTrue("finished", d.waitFor(() -> hall.getSelectedItem().getLevel() == 2 && d.dialog(MessageDialog.class) != null, 10000));
		String result = ((TextLabel) GameDriver.field(d.dialog(MessageDialog.class), "messageText")).getText();
		assertTrue(result, result.contains(LanguageStrings.getString((short) 968) + 2));
		assertEquals(12, hall.getPageMode());
		SocialScenes.confirm(d);

		// the second tab's tactic names its move, the third tab's drill the attribute it trains
		ChoiceTableDialog bar = ReflectionHelpers.getField(hall, "bar");
		ClubScenes.tapTab(d, bar, 1);
		assertTrue("the tactic", d.waitFor(() -> d.textsIn(info(hall)).contains(LanguageStrings.getString((short) 1735) + LanguageStrings.getString((short) 1677)), 10000));
		ClubScenes.tapTab(d, bar, 2);
		assertTrue("the drill", d.waitFor(() -> d.textsIn(info(hall)).contains(LanguageStrings.getString((short) 1167)), 10000));
		// the drill trains three seconds: started (14/3), it ends by itself on the hall's clock (14/5), a level up
		assertTrue("the drill's item", d.waitFor(() -> hall.getSelectedItem() != null && hall.getSelectedItem().getTypeId() == 201, 10000));
		d.tap(tabButtons(hall)[1]);
		assertTrue("the drill's dialog", d.waitFor(() -> (confirm[0] = d.dialog(RewardPanel.class)) != null, 10000));
		d.tap((UiElement) ReflectionHelpers.getField(confirm[0], "hint"));
		assertTrue("drilling", d.waitFor(() -> hall.getSelectedItem().getState() == 1, 10000));
		assertTrue("the drill over", d.waitFor(() -> hall.getSelectedItem().getState() == 0 && hall.getSelectedItem().getLevel() == 2, 15000));
		assertEquals("2", player.get("trainLevel201"));
		assertFalse(player.containsKey("train201"));

		// skills (tab 3): the first skill's level up costs 20 points of the 100 held
		ClubScenes.tapTab(d, bar, 3);
		assertTrue("the skills", d.waitFor(() -> bar.getCurrentTab() == 3 && hall.getSelectedSkill() != null
				&& "Pressing".equals(hall.getSelectedSkill().getName()), 10000));
		CardData2 skill = hall.getSelectedSkill();
		assertEquals(1, skill.getRank());
		d.tap(tabButtons(hall)[0]);
		TradeDialog[] cost = new TradeDialog[1];
		assertTrue("the level up's cost", d.waitFor(() -> (cost[0] = d.dialog(TradeDialog.class)) != null, 10000));
		// the points are paid in place of the vouchers the manager lacks: the game asks to confirm that
		d.tap(cost[0].pauseScrollables());
		SocialScenes.confirm(d);
		assertTrue("learnt", d.waitFor(() -> skill.getRank() == 2, 10000));
		assertEquals("2", player.get("skillRank101"));
		assertEquals("80", player.get("skillPoints"));

		// Learn (the skill's second button) lists the pitch players without it (11/4: all but Striker Joyce); the first
		// picked, its price (11/5) is paid in skill points and he learns it (11/6), leaving the list
		d.tap(tabButtons(hall)[1]);
		HeroChoosePanel[] choose = new HeroChoosePanel[1];
		assertTrue("the players", d.waitFor(() -> (choose[0] = d.dialog(HeroChoosePanel.class)) != null
				&& rows(choose[0]) != null && rows(choose[0]).length == 10, 10000));
		UiElement row = rows(choose[0])[0];
		assertTrue("priced", d.waitFor(() -> {
			if (d.dialog(TradeDialog.class) == null) {
				try {
					d.tap(row);
				} catch (java.io.IOException e) {
					throw new IllegalStateException(e);
				}
			}
			return d.dialog(TradeDialog.class) != null;
		}, 10000));
		d.tap(d.dialog(TradeDialog.class).pauseScrollables());
		Squad.Player learner = Squad.of(GameServer.sessions().get(0)).find(((HeroInfoPanel) row).getUnit().getId());
		assertTrue("learnt by the player", d.waitFor(() -> {
			if (d.dialog(MessageDialog.class) != null) {
				try {
					SocialScenes.confirm(d);
				} catch (java.io.IOException e) {
					throw new IllegalStateException(e);
				}
			}
			return learner.skills.contains(101) && choose[0].getTabList().size() == 9;
		}, 10000));
		assertEquals("60", player.get("skillPoints"));
	}

	private static UiElement[] rows(HeroChoosePanel panel) {
		return ReflectionHelpers.getField(panel, "heroButtons");
	}

	/** The panel beside the list that describes the picked item (each tab builds its own). */
	private static UiElement info(CreditsScene hall) {
		return ReflectionHelpers.getField(hall, "infoPanel");
	}

	private static Button2[] tabButtons(CreditsScene hall) {
		return ReflectionHelpers.getField(hall, "tabButtons");
	}
}
