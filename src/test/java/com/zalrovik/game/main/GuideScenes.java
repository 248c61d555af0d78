package com.zalrovik.game.main;

import java.util.List;

import unnamed.ToastPanel;

/** What the guides' and pushes' tests share: the game's own elements, found and tapped as a player does. */
final class GuideScenes {

	private GuideScenes() {
	}

	/** A shown dialog of this class on top of the scene, or null. */
	static <T> T dialog(GameDriver d, Class<T> type) {
		List<?> sprites = d.sprites();
		for (int i = sprites.size() - 1; i >= 0; i--) {
			if (type.isInstance(sprites.get(i)) && ((ToastPanel) sprites.get(i)).isShown()) {
				return type.cast(sprites.get(i));
			}
		}
		return null;
	}
}
