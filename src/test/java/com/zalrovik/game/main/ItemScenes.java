package com.zalrovik.game.main;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.game.GameServer;
import unnamed.ContainerLayout;
import unnamed.SceneManager;
import unnamed.UiElement;

/** What the items scenes' tests share: the game's own elements, found and tapped as a player does. */
final class ItemScenes {

	private ItemScenes() {
	}

	/** Taps the home city's menu icon of this menu code once the bars hold it (they are built as the city loads). */
	static void menu(GameDriver d, int code) throws IOException {
		long end = System.currentTimeMillis() + 10000;
		while (d.tapMenu(code).startsWith("no menu")) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no menu " + code);
			}
			d.run("wait 100");
		}
	}

	/** Taps the middle of a shown element. */
	static void tap(GameDriver d, UiElement element) throws IOException {
		d.run("tap " + (element.getScreenX() + element.getWidth2() / 2) + " " + (element.getScreenY() + element.getHeight2() / 2));
	}

	/** The first shown element that matches: the dialogs on top first, then the current scene. */
	static UiElement find(GameDriver d, Predicate<UiElement> match) {
		List<?> sprites = d.view().getSprites();
		for (int i = sprites.size() - 1; i >= 0; i--) {
			UiElement found = find((UiElement) sprites.get(i), match);
			if (found != null) {
				return found;
			}
		}
		UiElement view = SceneManager.getInstance().getCurrentScene().getView();
		return view == null ? null : find(view, match);
	}

	/** A dialog of this class on top of the scene (a shown dialog is one of the game view's sprites), or null. */
	static <T> T dialog(GameDriver d, Class<T> type) {
		List<?> sprites = d.view().getSprites();
		for (int i = sprites.size() - 1; i >= 0; i--) {
			if (type.isInstance(sprites.get(i))) {
				return type.cast(sprites.get(i));
			}
		}
		return null;
	}

	private static UiElement find(UiElement element, Predicate<UiElement> match) {
		if (!element.isVisible()) {
			return null;
		}
		if (match.test(element)) {
			return element;
		}
		if (element instanceof ContainerLayout) {
			for (String name : new String[] { "subLayouts", "components" }) {
				Object children = field(element, name);
				if (children instanceof List) {
					for (Object child : new ArrayList<Object>((List<?>) children)) {
						UiElement found = find((UiElement) child, match);
						if (found != null) {
							return found;
						}
					}
				}
			}
		}
		return null;
	}

	/** A field of an object of the game, declared in its class or a superclass; null if it has none. */
	static Object field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		return null;
	}

	/** The game server stand-in's value of the player (the one session of the test). */
	static int player(String key) {
		return Integer.parseInt(GameServer.sessions().get(0).player.get(key));
	}
}
