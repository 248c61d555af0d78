/*
 * Stand-in for the game server's equipment module (module 20, EquipPacket): the requests whose
 * answer depends on what the player sent. 20/0 (the fashion tab's list) stays answered by its data
 * file, stubs/data/game/20-0.txt.
 */
package standin.game;

import java.io.IOException;

public class Module20Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		default:
			return false;
		}
	}
}
