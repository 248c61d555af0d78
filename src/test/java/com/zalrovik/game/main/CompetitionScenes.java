package com.zalrovik.game.main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.ContainerLayout;
import unnamed.GameBallMapScene;
import unnamed.SceneManager;
import unnamed.UiElement;

/** What the competition scenes' tests share: reaching the hub and finding and tapping the game's own elements. */
final class CompetitionScenes {

	private CompetitionScenes() {
	}

	/** From the home city through the menu's competition item (menu code 2) to the hub's pages. */
	static GameBallMapScene toHub(GameDriver d) throws IOException {
		d.toHomeCity();
		tapMenu(d, 2);
		GameBallMapScene hub = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
		if (!d.waitFor(() -> d.scene() == 16 && d.state() == 0 && hub.getRootPanel() != null && hub.getRootPanel().isVisible(), 20000)) {
			throw new AssertionError("did not reach the hub (scene " + d.scene() + " state " + d.state() + ")");
		}
		return hub;
	}

	/** Taps the home city's menu item of this menu code (MainScene.handleMenuAction) in either menu bar, once the bars show it. */
	static void tapMenu(GameDriver d, int code) throws IOException {
		UiElement[] item = new UiElement[1];
		if (!d.waitFor(() -> (item[0] = menuItem(code)) != null, 15000)) {
			throw new AssertionError("no menu item " + code);
		}
		d.tap(item[0]);
	}

	private static UiElement menuItem(int code) {
		Object home = SceneManager.getInstance().getScene((byte) 2);
		for (String bar : new String[] { "topItemViews", "bottomItemViews" }) {
			List<?> items = (List<?>) GameDriver.field(home, bar);
			for (Object item : items == null ? new ArrayList<Object>() : new ArrayList<Object>(items)) {
				if (((UiElement) item).getId() == code) {
					return (UiElement) item;
				}
			}
		}
		return null;
	}

	/** Taps the hub's page button of this page id, the page list swiped so that the button shows. */
	static void tapPage(GameDriver d, GameBallMapScene hub, int page) throws IOException {
		UiElement button = GameDriver.find(hub.getListPanel(), e -> e instanceof ContainerLayout && e.getId() == page);
		if (button == null) {
			throw new AssertionError("no page " + page);
		}
		ContainerLayout list = hub.getListPanel();
		if (button.getScreenX() + button.getWidth() > list.getScreenX() + list.getWidth() || button.getScreenX() < list.getScreenX()) {
			list.setScrollX(list.getScrollX() + button.getScreenX() - list.getScreenX());
			d.run("wait 100");
		}
		d.tap(button);
	}

	/** Taps the hub's page button (a first tap may only select the page) until its scene shows. */
	static void openPage(GameDriver d, GameBallMapScene hub, int page, BooleanSupplier shown) throws IOException {
		for (int i = 0; i < 3 && !shown.getAsBoolean(); i++) {
			if (d.scene() == 16) {
				tapPage(d, hub, page);
			}
			d.waitFor(shown, 5000);
		}
		if (!d.waitFor(shown, 15000)) {
			throw new AssertionError("hub page " + page + " did not open its scene (scene " + d.scene() + " state " + d.state() + ")");
		}
	}

	/** The line-up intro a watched replay opens before its match (it moves on as it is drawn), or null. */
	static Object intro(GameDriver d) {
		for (Object s : d.sprites()) {
			if (s instanceof unnamed.LineupIntroPanel) {
				return s;
			}
		}
		return null;
	}

	/** Presses the left button of the confirm dialog on top once it shows. */
	static void confirm(GameDriver d) throws IOException {
		UiElement[] button = new UiElement[1];
		if (!d.waitFor(() -> {
			List<?> sprites = d.sprites();
			for (int i = sprites.size() - 1; i >= 0; i--) {
				if (sprites.get(i) instanceof unnamed.ConfirmDialog && ((UiElement) sprites.get(i)).isVisible()) {
					button[0] = (UiElement) GameDriver.field(sprites.get(i), "leftButton");
					return button[0] != null;
				}
			}
			return false;
		}, 15000)) {
			throw new AssertionError("no confirm dialog");
		}
		d.tap(button[0]);
	}
}
