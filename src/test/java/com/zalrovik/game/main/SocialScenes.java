package com.zalrovik.game.main;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import unnamed.ContainerLayout;
import unnamed.SceneManager;
import unnamed.UiElement;

/** What the social scenes' tests share: the game's own elements, found and tapped as a player does. */
final class SocialScenes {

	private SocialScenes() {
	}

	/** Taps the middle of a shown element. */
	static void tap(GameDriver d, UiElement element) throws IOException {
		d.run("tap " + (element.getScreenX() + element.getWidth2() / 2) + " " + (element.getScreenY() + element.getHeight2() / 2));
	}

	/** Taps the home city's menu item of this menu code (MainScene.handleMenuAction). */
	static void tapMenu(GameDriver d, int code) throws IOException {
		UiElement item = find(d, e -> e.getClass().getSimpleName().equals("ItemRowView") && e.getId() == code);
		if (item == null) {
			throw new AssertionError("no menu item " + code);
		}
		tap(d, item);
	}

	/** Taps an input field of the game and types into it. */
	static void type(GameDriver d, UiElement field, String text) throws IOException {
		tap(d, field);
		d.run("type " + text);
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

	/** A dialog of this class on top of the scene, or null. */
	static <T> T dialog(GameDriver d, Class<T> type) {
		List<?> sprites = d.view().getSprites();
		for (int i = sprites.size() - 1; i >= 0; i--) {
			if (type.isInstance(sprites.get(i)) && ((UiElement) sprites.get(i)).isVisible()) {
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
}
