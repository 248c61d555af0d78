package com.zalrovik.game.main;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.util.ReflectionHelpers;

import standin.game.GameServer;
import standin.game.Squad;
import unnamed.Building;
import unnamed.Button2;
import unnamed.ContainerLayout;
import unnamed.GameMap;
import unnamed.MainScene;
import unnamed.SceneManager;
import unnamed.UiElement;

/** What the player scenes' tests share: reaching a scene from the home city and tapping its elements as a player does. */
final class PlayerScenes {

	private PlayerScenes() {
	}

	/** Taps the home city's menu icon of this code once the bars hold it. */
	static void menu(GameDriver d, int code) {
		if (!d.waitFor(() -> {
			try {
				return !d.tapMenu(code).startsWith("no menu");
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}, 10000)) {
			throw new AssertionError("no menu " + code);
		}
	}

	/** Brings a building of this type on screen, taps it and its menu's Enter button (id 2) at its middle until the scene changes. */
	static void building(GameDriver d, int type) throws IOException {
		GameMap map = ((MainScene) SceneManager.getInstance().getScene((byte) 2)).getGameMap();
		Building building = map.findBuilding((byte) type);
		if (!d.waitFor(() -> mapState(map) == 1, 10000)) {
			throw new AssertionError("the map takes no taps");
		}
		// a building off the screen's middle is dragged towards it
		int dx = 400 - (building.getLeft() + building.getSpriteWidth() / 2);
		int dy = 220 - (building.getTop() + building.getSpriteHeight() / 2);
		if (Math.abs(dx) > 250 || Math.abs(dy) > 120) {
			d.drag(400 - dx / 2, 240 - dy / 2, 400 + dx / 2, 240 + dy / 2);
			d.waitFor(() -> false, 300);
		}
		// a touch that lands while the town still settles is lost, as on a phone: tap again
		for (int i = 0; i < 4 && mapState(map) != 3; i++) {
			d.run("tap " + (building.getLeft() + building.getSpriteWidth() / 2) + " " + (building.getTop() + building.getSpriteHeight() / 2));
			d.waitFor(() -> mapState(map) == 3, 3000);
		}
		if (mapState(map) != 3) {
			throw new AssertionError("no menu on building " + type);
		}
		Button2 enter = null;
		for (Button2 button : (Button2[]) ReflectionHelpers.getField(map, "buildClickButtons")) {
			if (button.getId() == 2) {
				enter = button;
			}
		}
		for (int i = 0; i < 3 && d.scene() == 2 && !d.view().isStateActive(); i++) {
			d.run("tap " + (enter.getScreenX() + enter.getWidth() / 2) + " " + (enter.getScreenY() + enter.getHeight() / 2));
			d.waitFor(() -> d.scene() != 2 || d.view().isStateActive(), 3000);
		}
	}

	private static byte mapState(GameMap map) {
		return (Byte) ReflectionHelpers.callInstanceMethod(map, "getState");
	}

	/** The squad the game server stand-in holds for the player. */
	static Squad squad() throws IOException {
		return Squad.of(GameServer.sessions().get(0));
	}

	/** Every element under root (root included) that matches, whatever its visible flag. */
	static List<UiElement> all(UiElement root, Predicate<UiElement> match) {
		List<UiElement> found = new ArrayList<UiElement>();
		collect(root, match, found);
		return found;
	}

	private static void collect(UiElement element, Predicate<UiElement> match, List<UiElement> found) {
		if (match.test(element)) {
			found.add(element);
		}
		if (element instanceof ContainerLayout) {
			for (String name : new String[] { "components", "subLayouts" }) {
				Object children = GameDriver.field(element, name);
				if (children instanceof List) {
					for (Object child : new ArrayList<Object>((List<?>) children)) {
						collect((UiElement) child, match, found);
					}
				}
			}
		}
	}
}
