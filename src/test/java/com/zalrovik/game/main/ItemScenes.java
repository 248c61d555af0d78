package com.zalrovik.game.main;

import java.io.IOException;

import standin.game.GameServer;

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

	/** The game server stand-in's value of the player (the one session of the test). */
	static int player(String key) {
		return Integer.parseInt(GameServer.sessions().get(0).player.get(key));
	}
}
