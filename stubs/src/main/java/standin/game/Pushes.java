/*
 * Stand-in for the game server's own pushes, the frames it sends without being asked: a notice
 * (module 40), the home city's menus (65/0), a guide menu naming a task (65/1), the town's passing
 * sprite coming back (60/0), a kick (0/3). Each is the data file push-<name>.txt (frame lines
 * first), sent to every player online with that session's values; a kick then ends the sessions,
 * as the server logs the players out.
 */
package standin.game;

import java.io.IOException;
import java.util.List;

public class Pushes {

	private Pushes() {
	}

	/** Sends the frames of push-<name>.txt to every session. */
	public static void send(String name) throws IOException {
		for (Session session : GameServer.sessions()) {
			for (Reply frame : GameServer.data("push-" + name + ".txt", session.player)) {
				session.send(frame);
			}
		}
	}

	/**
	 * Sends the kick (push-kick.txt, 0/3 with its message) and ends every session a moment later: the client queues a
	 * frame for its game thread, and a link closed at once could be seen lost before the kick is read.
	 */
	public static void kick() throws IOException {
		send("kick");
		List<Session> kicked = GameServer.sessions();
		Thread closer = new Thread(() -> {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				// closes now
			}
			for (Session session : kicked) {
				session.close();
			}
		});
		closer.setDaemon(true);
		closer.start();
	}
}
