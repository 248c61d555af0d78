/*
 * Stand-in for the game server's login module (module 0): 0/1 logs the account in as the manager
 * it has (roles.txt, and those made here) or as new, 0/2 makes the new manager with the name and
 * avatar the player chose, 0/3 ends the session. The replies are the data files 0-1.txt, 0-2.txt.
 */
package standin.game;

import java.io.IOException;
import java.util.Map;

public class LoginHandler implements Handler {

	/** Account name → manager name, from roles.txt and the managers made since the start. */
	private static Map<String, String> managers;

	private static synchronized Map<String, String> managers() throws IOException {
		if (managers == null) {
			managers = GameServer.readValues("roles.txt");
		}
		return managers;
	}

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 1:
			request.readString(); // "14"
			String user = request.readString();
			request.readString(); // session token
			request.readString(); // server id
			session.player.put("user", user);
			String name = managers().get(user);
			session.player.put("new", name == null ? "1" : "0");
			GameServer.log("login " + user + (name == null ? " (new)" : " (" + name + ")"));
			if (name != null) {
				session.player.put("name", name);
			}
			return false;
		case 2:
			session.player.put("avatar", String.valueOf(request.readShort()));
			name = request.readString();
			synchronized (LoginHandler.class) {
				managers().put(session.player.get("user"), name);
			}
			session.player.put("name", name);
			session.player.put("new", "0");
			session.player.put("guideId", SystemHandler.firstGuideStep());
			return false;
		case 3:
			session.close();
			return true;
		default:
			return SystemHandler.handle(session, cmd, request);
		}
	}
}
