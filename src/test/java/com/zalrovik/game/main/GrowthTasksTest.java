package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.game.GameServer;
import unnamed.InventoryScene;
import unnamed.Item;
import unnamed.SceneManager;
import unnamed.TradeDialog;
import unnamed.UiElement;

/** Growth tasks (scene 12, menu 8): the list of 10/36 shows, and a finished task picked from it has its reward claimed (10/38). */
@RunWith(RobolectricTestRunner.class)
public class GrowthTasksTest {

	@Test
	public void aFinishedTasksRewardIsClaimed() throws Exception {
		GameDriver d = GameDriver.start();
		d.toHomeCity();
		SocialScenes.openMenu(d, 8, () -> d.scene() == 12);
		InventoryScene tasks = (InventoryScene) SceneManager.getInstance().getScene((byte) 12);
		assertTrue("the task list", d.waitFor(() -> d.scene() == 12 && rewards(tasks) != null && rewards(tasks).size() == 4, 20000));
		Map<String, String> player = GameServer.sessions().get(0).player;

		// the second task (finished) is picked from its cell; its claim button sends 10/38 and the list comes back without it
		UiElement[] cell = new UiElement[1];
		assertTrue("the task cells", d.waitFor(() -> {
			UiElement[] cells = ReflectionHelpers.getField(tasks, "itemCells");
			return cells != null && cells.length == 4 && (cell[0] = cells[1]) != null;
		}, 5000));
		d.tap(cell[0]);
		assertTrue("picked", d.waitFor(() -> tasks.getSelectedReward() != null && "Sign a sponsor".equals(tasks.getSelectedReward().getName()), 5000));
		assertTrue("the claim button", tasks.getOkButton().isTouchable());
		d.tap(tasks.getOkButton());
		assertTrue("claimed", d.waitFor(() -> rewards(tasks) != null && rewards(tasks).size() == 3, 10000));
		assertEquals(",2", player.get("claimed"));
		assertEquals("First friendly", ((Item) rewards(tasks).get(0)).getName());

		// the Level tab: the fame task (10/4), its day's progress; Help buys a finished one (10/5), whose reward is claimed (10/7)
		ClubScenes.tapTab(d, ReflectionHelpers.getField(tasks, "bar"), 1);
		assertTrue("the fame task", d.waitFor(() -> rewards(tasks) != null && rewards(tasks).size() == 1
				&& ((Item) rewards(tasks).get(0)).getLabel().contains("Mr Chen") && GameDriver.field(tasks, "helpButton") != null, 10000));
		int gold = Integer.parseInt(player.get("gold"));
		EventScenes.tap(d, () -> GameDriver.field(tasks, "helpButton"));
		EventScenes.tap(d, () -> d.dialog(TradeDialog.class) == null ? null : GameDriver.field(d.dialog(TradeDialog.class), "confirmButton"));
		// the manager lacks the vouchers: the game asks to pay in gold
		SocialScenes.confirm(d);
		assertTrue("bought", d.waitFor(() -> rewards(tasks) != null && rewards(tasks).size() == 1
				&& ((Item) rewards(tasks).get(0)).getLabel().contains("Mrs Walker") && ((Item) rewards(tasks).get(0)).getGrade() == 2, 10000));
		assertEquals(gold - 10, Integer.parseInt(player.get("gold")));
		int coin = Integer.parseInt(player.get("coin"));
		assertTrue("the claim button", d.waitFor(() -> tasks.getOkButton() != null && tasks.getOkButton().isTouchable(), 5000));
		d.tap(tasks.getOkButton());
		assertTrue("claimed", d.waitFor(() -> d.toasts().contains("Updated.") && rewards(tasks).size() == 1
				&& ((Item) rewards(tasks).get(0)).getGrade() == 0, 10000));
		assertEquals(coin + 200, Integer.parseInt(player.get("coin")));
		assertEquals("1", player.get("fameDone"));
	}

	private static List<?> rewards(InventoryScene tasks) {
		return ReflectionHelpers.getField(tasks, "rewardList");
	}
}
