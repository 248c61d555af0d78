package com.zalrovik.game.main;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.ToastPanel;
import unnamed.UiElement;

/** What the guides' and pushes' tests share: the game's own elements, found and tapped as a player does. */
final class GuideScenes {

	private GuideScenes() {
	}

	/** Taps the middle of a shown element, once the game takes input (no spinner waiting on the server). */
	static void tap(GameDriver d, UiElement element) throws IOException {
		d.waitFor(() -> !d.view().isStateActive(), 10000);
		d.run("tap " + (element.getScreenX() + element.getWidth2() / 2) + " " + (element.getScreenY() + element.getHeight2() / 2));
	}

	/** A shown dialog of this class on top of the scene, or null. */
	static <T> T dialog(GameDriver d, Class<T> type) {
		List<?> sprites = new ArrayList<Object>(d.view().getSprites());
		for (int i = sprites.size() - 1; i >= 0; i--) {
			if (type.isInstance(sprites.get(i)) && ((ToastPanel) sprites.get(i)).isShown()) {
				return type.cast(sprites.get(i));
			}
		}
		return null;
	}

	/** A field of an object of the game, read as the test looks at the screen. */
	static Object field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException("no field " + name);
	}
}
