package com.zalrovik.game.main;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import unnamed.UiElement;

/** What the social scenes' tests share: the game's own elements, found and tapped as a player does. */
final class SocialScenes {

	private SocialScenes() {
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
		d.waitFor(() -> GameDriver.field(field, "editText") != null, 2000);
		d.run("tap " + (field.getScreenX() + field.getWidth() / 2) + " " + (field.getScreenY() + field.getHeight() / 2));
		d.run("type " + text);
	}

	/** How wide the ink runs in this area of the frame: from its first column holding an ink pixel to its last (0 when none does). */
	static int inkWidth(Bitmap frame, int x, int y, int width, int height, IntPredicate ink) {
		int first = x + width, last = 0;
		for (int i = x; i < x + width; i++) {
			for (int j = y; j < y + height; j++) {
				if (ink.test(frame.getPixel(i, j))) {
					first = Math.min(first, i);
					last = i;
				}
			}
		}
		return last < first ? 0 : last - first + 1;
	}

	/** Whether the frame shows this colour (each channel within 16, as text's solid pixels are) in this area. */
	static boolean drawn(Bitmap frame, int x, int y, int width, int height, int rgb) {
		for (int i = Math.max(0, x); i < Math.min(frame.getWidth(), x + width); i++) {
			for (int j = Math.max(0, y); j < Math.min(frame.getHeight(), y + height); j++) {
				int c = frame.getPixel(i, j);
				if (Math.abs(Color.red(c) - Color.red(rgb)) < 16 && Math.abs(Color.green(c) - Color.green(rgb)) < 16
						&& Math.abs(Color.blue(c) - Color.blue(rgb)) < 16) {
					return true;
				}
			}
		}
		return false;
	}

	/** Taps the left (OK) button of the game's confirm dialog on top, once it shows. */
	static void confirm(GameDriver d) throws IOException {
		List<?> sprites = d.view().getSprites();
		d.waitFor(() -> !sprites.isEmpty() && GameDriver.field(sprites.get(sprites.size() - 1), "leftButton") != null, 5000);
		d.tap((UiElement) GameDriver.field(sprites.get(sprites.size() - 1), "leftButton"));
	}
}
