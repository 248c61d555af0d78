package com.zalrovik.game.main;

import standin.game.GameServer;

/** What the items scenes' tests share: the stand-in's values of the player. */
final class ItemScenes {

	private ItemScenes() {
	}

	/** The game server stand-in's value of the player (the one session of the test). */
	static int player(String key) {
		return Integer.parseInt(GameServer.sessions().get(0).player.get(key));
	}
}
