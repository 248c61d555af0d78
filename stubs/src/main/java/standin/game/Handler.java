/*
 * Stand-in for the game server: the answer to the requests of one module whose reply depends on
 * what the player sent. Registered in GameServer.HANDLERS under the module id.
 */
package standin.game;

import java.io.IOException;

public interface Handler {

	/**
	 * Answers request cmd of this module. It may change session.player and send replies
	 * (session.send); it returns false to have the data file of the pair answer afterwards (its
	 * ${keys} then read the changed state), true when it has answered itself.
	 */
	boolean handle(Session session, int cmd, Request request) throws IOException;
}
