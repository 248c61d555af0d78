package com.zalrovik.game.main;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import unnamed.ContainerLayout;
import unnamed.SceneManager;
import unnamed.UiElement;

/** What the social scenes' tests share: the game's own elements, found and tapped as a player does. */
final class SocialScenes {

	private SocialScenes() {
	}

	/** Taps the middle of a shown element, once the game's waiting spinner (which takes the touches) is gone. */
	static void tap(GameDriver d, UiElement element) throws IOException {
		d.waitFor(() -> !d.view().isStateActive(), 5000);
		d.run("tap " + (element.getScreenX() + element.getWidth2() / 2) + " " + (element.getScreenY() + element.getHeight2() / 2));
	}

	/** Taps the home city's menu icon of this code until its scene opens (a tap while the bars slide is ignored). */
	static void openMenu(GameDriver d, int code, BooleanSupplier opened) throws IOException {
		for (int i = 0; i < 3 && !opened.getAsBoolean(); i++) {
			d.waitFor(() -> !d.view().isStateActive(), 5000);
			d.tapMenu(code);
			d.waitFor(opened, 8000);
		}
		if (!opened.getAsBoolean()) {
			throw new AssertionError("menu " + code + " did not open its scene (scene " + d.scene() + " state " + d.state() + ")");
		}
	}

	/** Types into an input field of the game: its own native field lies over it, and a finger there focuses that. */
	static void type(GameDriver d, UiElement field, String text) throws IOException {
		d.waitFor(() -> field(field, "editText") != null, 2000);
		((android.widget.EditText) field(field, "editText")).requestFocus();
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

	/** Taps the left (OK) button of the game's confirm dialog on top, once it shows. */
	static void confirm(GameDriver d) throws IOException {
		List<?> sprites = d.view().getSprites();
		d.waitFor(() -> !sprites.isEmpty() && field(sprites.get(sprites.size() - 1), "leftButton") != null, 5000);
		tap(d, (UiElement) field(sprites.get(sprites.size() - 1), "leftButton"));
	}

	/** A dialog of this class on top of the scene, or null. */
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
