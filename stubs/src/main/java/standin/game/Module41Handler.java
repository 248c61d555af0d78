/*
 * Stand-in for the game server's manager module (module 41), the requests whose answer depends on
 * what the player sent: 41/3 changes the manager's avatar to the id the avatar page sent, 41/5
 * keeps the tutorial step the client reports as the guide id (-100, the end: 0). The
 * replies are the data files 41-0.txt (the office) and 41-3.txt.
 */
package standin.game;

import java.io.IOException;

public class Module41Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 3:
			session.player.put("avatar", String.valueOf(request.readShort()));
			return false;
		case 5:
			int step = request.readInt();
			session.player.put("guideId", String.valueOf(step < 0 ? 0 : step));
			return true;
		default:
			return false;
		}
	}
}
