package com.zalrovik.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.game.Bag;
import standin.game.GameServer;
import unnamed.Building;
import unnamed.Button2;
import unnamed.CraftPanel;
import unnamed.GameMap;
import unnamed.ItemInfoPanel;
import unnamed.MainScene;
import unnamed.SceneManager;
import unnamed.UiElement;

/** The home city: its buildings and menu bars show, the map scrolls, tapping a building opens its action. */
@RunWith(RobolectricTestRunner.class)
public class HomeCityTest {

	@Test
	public void buildingsAndMenusShowAndABuildingOpensItsAction() throws Exception {
		GameDriver driver = GameDriver.start();
		driver.toHomeCity();
		MainScene home = (MainScene) SceneManager.getInstance().getScene((byte) 2);
		GameMap map = home.getGameMap();
		// every building of map0.mdb, at the level the stand-in's 0/5 gave it
		for (byte type = 1; type <= 8; type++) {
			assertNotNull("building " + type, map.findBuilding(type));
		}
		assertEquals(5, map.findBuilding((byte) 1).getLevel());
		assertTrue("menu items", driver.waitFor(() -> shown(home, "topItemViews") && shown(home, "bottomItemViews"), 5000));

		assertTrue(driver.waitFor(() -> (Byte) ReflectionHelpers.callInstanceMethod(map, "getState") == 1, 5000));
		// the map is larger than the screen: a finger drawn across it moves the view
		int cameraX = map.getCameraX(), cameraY = map.getCameraY();
		driver.drag(300, 200, 500, 300);
		assertTrue("the map scrolls", driver.waitFor(() -> map.getCameraX() != cameraX && map.getCameraY() != cameraY, 3000));

		// the returning player's icon (40/2 type 28) opens his gifts (86/0); the welcome gift's Claim gives it (86/4)
		assertTrue("the return icon", driver.waitFor(() -> GameDriver.field(home, "returnIcon") != null
				&& ((UiElement) GameDriver.field(home, "returnIcon")).isVisible()
				&& ((UiElement) GameDriver.field(home, "returnIcon")).getClipRect() != null, 10000));
		driver.tap((UiElement) GameDriver.field(home, "returnIcon"));
		assertTrue("the gifts", driver.waitFor(() -> driver.dialog(CraftPanel.class) != null
				&& GameDriver.field(driver.dialog(CraftPanel.class), "confirmButton") != null, 10000));
		int drinks = Bag.of(GameServer.sessions().get(0)).find(101).amount;
		driver.tap((UiElement) GameDriver.field(driver.dialog(CraftPanel.class), "confirmButton"));
		assertTrue("claimed", driver.waitFor(() -> driver.toasts().contains("You got Energy Drink x3"), 10000));
		assertEquals(drinks + 3, Bag.of(GameServer.sessions().get(0)).find(101).amount);
		// the days back (tab 11): day 1's gift, its Claim at the row's end, is claimed (86/4)
		for (Button2 tab : (Button2[]) GameDriver.field(driver.dialog(CraftPanel.class), "tabButtons")) {
			if (tab.getId() == 11) {
				driver.tap(tab);
			}
		}
		List<UiElement> days = new ArrayList<UiElement>();
		assertTrue("the days", driver.waitFor(() -> {
			days.clear();
			GameDriver.find(driver.dialog(CraftPanel.class), e -> e instanceof ItemInfoPanel && !days.add(e));
			return days.size() == 2;
		}, 10000));
		driver.tap((UiElement) GameDriver.field(days.get(0), "nameLabel"));
		assertTrue("day 1", driver.waitFor(() -> driver.toasts().contains("You got Training Pack x1"), 10000));
		driver.tap((UiElement) GameDriver.field(driver.dialog(CraftPanel.class), "closeButton"));
		assertTrue("closed", driver.waitFor(() -> driver.dialog(CraftPanel.class) == null, 5000));

		Building office = map.findBuilding((byte) 1);
		// a touch that lands while the town still settles is lost, as on a phone: tap again
		for (int i = 0; i < 3 && (Byte) ReflectionHelpers.callInstanceMethod(map, "getState") != 3; i++) {
			driver.run("tap " + (office.getLeft() + office.getSpriteWidth() / 2) + " " + (office.getTop() + office.getSpriteHeight() / 2));
			driver.waitFor(() -> (Byte) ReflectionHelpers.callInstanceMethod(map, "getState") == 3, 3000);
		}
		assertEquals("the building's menu", 3, (byte) (Byte) ReflectionHelpers.callInstanceMethod(map, "getState"));
		Button2 enter = null;
		for (Button2 button : (Button2[]) ReflectionHelpers.getField(map, "buildClickButtons")) {
			if (button.getId() == 2) {
				enter = button;
			}
		}
		// Enter, on the right of the ring, takes a tap at its middle
		for (int i = 0; i < 3 && driver.scene() == 2 && !driver.view().isStateActive(); i++) {
			driver.run("tap " + (enter.getScreenX() + enter.getWidth() / 2) + " " + (enter.getScreenY() + enter.getHeight() / 2));
			driver.waitFor(() -> driver.scene() != 2 || driver.view().isStateActive(), 3000);
		}
		// the office's action: 41/0, the manager's office (scene 3)
		assertTrue("the office", driver.waitFor(() -> driver.scene() == 3, 15000));
		driver.stop();
	}

	private static boolean shown(MainScene home, String items) {
		List<?> views = ReflectionHelpers.getField(home, items);
		return views != null && !views.isEmpty();
	}
}
