package com.zalrovik.game.main;

import java.io.IOException;

import org.robolectric.util.ReflectionHelpers;

import unnamed.Building;
import unnamed.Button2;
import unnamed.ChoiceTableDialog;
import unnamed.GameMap;
import unnamed.MainScene;
import unnamed.SceneManager;

/** What the club scenes' tests share: entering a building of the home city as a player does. */
final class ClubScenes {

	private ClubScenes() {
	}

	/** Scrolls the map to the building of this type, taps it and presses its ring menu's enter button (id 2). */
	static void enterBuilding(GameDriver d, int type) throws IOException {
		GameMap map = ((MainScene) SceneManager.getInstance().getScene((byte) 2)).getGameMap();
		if (!d.waitFor(() -> mapState(map) == 1, 10000)) {
			throw new AssertionError("the map takes no taps (state " + mapState(map) + ")");
		}
		Building building = map.findBuilding((byte) type);
		// zoomed in and the building in the middle, clear of the bars and side icons (as a pinch and a drag leave it);
		// the world position of the building is its getWidth()/getHeight()
		map.setZoom(1.0F);
		map.setCamera(building.getWidth() - 400, building.getHeight() - 240);
		tap(d, building.getLeft() + building.getSpriteWidth() / 2, building.getTop() + building.getSpriteHeight() / 2);
		if (!d.waitFor(() -> mapState(map) == 3, 10000)) {
			throw new AssertionError("building " + type + " did not open its menu (map state " + mapState(map) + ")");
		}
		Button2 enter = map.getClickButton(2);
		// Enter, on the right of the ring, takes a tap at its middle
		tap(d, enter.getScreenX() + enter.getWidth() / 2, enter.getScreenY() + enter.getHeight() / 2);
	}

	static byte mapState(GameMap map) {
		return (Byte) ReflectionHelpers.callInstanceMethod(map, "getState");
	}

	/**
	 * Taps a tab of a tab bar left of where the next tab starts. Neighbouring tabs overlap, and where they do the
	 * later one (and the selected one, which the bar puts last) takes the touch, so tabs are tapped from the
	 * last to the first.
	 */
	static void tapTab(GameDriver d, ChoiceTableDialog bar, int tab) throws IOException {
		Button2[] tabs = bar.getButtons();
		int left = tabs[tab].getScreenX(), right = left + tabs[tab].getWidth();
		if (tab + 1 < tabs.length) {
			right = Math.min(right, tabs[tab + 1].getScreenX());
		}
		tap(d, (left + right) / 2, tabs[tab].getScreenY() + tabs[tab].getHeight() / 2);
	}

	/** Taps a point once the game takes touches: the game view drops them while it waits on a reply (its spinner). */
	static void tap(GameDriver d, int x, int y) throws IOException {
		if (!d.waitFor(() -> !d.view().isStateActive(), 20000)) {
			throw new AssertionError("the game still waits on a reply");
		}
		d.run("tap " + x + " " + y);
	}
}
