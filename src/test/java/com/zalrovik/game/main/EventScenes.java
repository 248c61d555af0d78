package com.zalrovik.game.main;

import java.io.IOException;
import java.util.List;
import java.util.function.Supplier;

import unnamed.UiElement;

/** What the event scenes' tests share: tapping an element once the game has drawn it, a dialog shown on top of the scene. */
final class EventScenes {

	private EventScenes() {
	}

	/**
	 * Taps the element once it exists, the game thread has drawn it (a touch reaches only drawn elements) and no
	 * request is pending.
	 */
	static void tap(GameDriver d, Supplier<?> element) throws IOException {
		UiElement[] found = new UiElement[1];
		if (!d.waitFor(() -> (found[0] = (UiElement) element.get()) != null && (boolean) GameDriver.field(found[0], "inView")
				&& !d.view().isStateActive(), 10000)) {
			throw new AssertionError("not shown: " + found[0]);
		}
		d.tap(found[0]);
	}

	/** A shown dialog of this class on top of the scene, or null. */
	@SuppressWarnings("unchecked")
	static <T> T dialog(GameDriver d, Class<T> type) {
		List<?> sprites = d.sprites();
		for (int i = sprites.size() - 1; i >= 0; i--) {
			if (type.isInstance(sprites.get(i)) && ((UiElement) sprites.get(i)).isVisible()) {
				return (T) sprites.get(i);
			}
		}
		return null;
	}
}
