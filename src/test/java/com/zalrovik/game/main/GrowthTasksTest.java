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
	}

	private static List<?> rewards(InventoryScene tasks) {
		return ReflectionHelpers.getField(tasks, "rewardList");
	}
}
