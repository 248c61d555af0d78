package com.zalrovik.game.main;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.game.GameServer;
import standin.game.Squad;
import unnamed.ContainerLayout;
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

	/** Taps an element once the request spinner is gone (a tap while it turns is dropped). */
	static void tap(GameDriver d, UiElement element) throws IOException {
		if (!d.waitFor(() -> !d.view().isStateActive(), 20000)) {
			throw new AssertionError("the spinner stays");
		}
		SocialScenes.tap(d, element);
	}

	/** The squad the game server stand-in holds for the player. */
	static Squad squad() throws IOException {
		return Squad.of(GameServer.sessions().get(0));
	}

	/** The top dialog of this class among the game's sprites (some dialogs clear their visible flag), or null. */
	static <T> T dialog(GameDriver d, Class<T> type) {
		List<?> sprites = d.view().getSprites();
		for (int i = sprites.size() - 1; i >= 0; i--) {
			if (type.isInstance(sprites.get(i))) {
				return type.cast(sprites.get(i));
			}
		}
		return null;
	}

	/** Every element under root (root included) that matches, whatever its visible flag. */
	static List<UiElement> all(UiElement root, Predicate<UiElement> match) {
		List<UiElement> found = new ArrayList<UiElement>();
		collect(root, match, found);
		return found;
	}

	/** The current scene's view. */
	static UiElement sceneView() {
		return SceneManager.getInstance().getCurrentScene().getView();
	}

	private static void collect(UiElement element, Predicate<UiElement> match, List<UiElement> found) {
		if (match.test(element)) {
			found.add(element);
		}
		if (element instanceof ContainerLayout) {
			for (String name : new String[] { "components", "subLayouts" }) {
				Object children = SocialScenes.field(element, name);
				if (children instanceof List) {
					for (Object child : new ArrayList<Object>((List<?>) children)) {
						collect((UiElement) child, match, found);
					}
				}
			}
		}
	}
}
