package com.zalrovik.game.main;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import unnamed.BaseWidget;
import unnamed.ContainerLayout;
import unnamed.ItemRowView;
import unnamed.MainScene;
import unnamed.SceneManager;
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

	/** Taps the home city's menu item of this menu code (MainScene.handleMenuAction), opening the bars first if closed. */
	static void tapMenu(GameDriver d, int code) throws IOException {
		Predicate<UiElement> menu = e -> e.getClass().getSimpleName().equals("ItemRowView") && e.getId() == code;
		if (!d.waitFor(() -> find(d, menu) != null, 3000)) {
			Object home = SceneManager.getInstance().getScene((byte) 2);
			tap(d, (UiElement) field(home, "mapIcon"));
			// the bars slide out; they take taps once open (ui state 3)
			d.waitFor(() -> Byte.valueOf((byte) 3).equals(field(home, "uiState")) && find(d, menu) != null, 10000);
		}
		UiElement item = find(d, menu);
		if (item == null) {
			throw new AssertionError("no menu item " + code);
		}
		// the row's icon takes the tap
		tap(d, ((ItemRowView) item).notifyParent());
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
		BaseWidget scene = SceneManager.getInstance().getCurrentScene();
		// the home city builds its screen into its root panel, not a view
		UiElement view = scene instanceof MainScene ? ((MainScene) scene).getRootPanel() : scene.getView();
		return view == null ? null : find(view, match);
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

	private static UiElement find(UiElement element, Predicate<UiElement> match) {
		if (!element.isVisible()) {
			return null;
		}
		if (match.test(element)) {
			return element;
		}
		if (element instanceof ContainerLayout) {
			for (String name : new String[] { "subLayouts", "components" }) {
				for (Object child : new ArrayList<Object>((List<?>) field(element, name))) {
					UiElement found = find((UiElement) child, match);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}
}
