/*
 * Stand-in for the game server's match reports (module 6, FriendMatchCodec): 6/2 and 6/5 name a
 * report id; the reply is the report of that match of Matches, which scene 16 replays.
 */
package standin.game;

import java.io.IOException;

public class Module6Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd == 2 || cmd == 5) {
			session.send(Matches.report(cmd, request.readLong()));
			return true;
		}
		return false;
	}
}
