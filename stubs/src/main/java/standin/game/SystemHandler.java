/*
 * Stand-in for the game server's system requests of module 0 that LoginHandler hands over: a new
 * manager (0/2) starts the tutorial at the first step of guide.txt (the guide id of its 0/5
 * state), the state (0/5, 0-5.txt) counts the Rename Cards of the bag, and the client's crash
 * reports (0/10: device fields, CRLF, the stack trace) are kept.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SystemHandler {

	private static final List<String> reports = new ArrayList<String>();

	private SystemHandler() {
	}

	/** The guide step a manager made now starts at. */
	static String firstGuideStep() throws IOException {
		return GameServer.readValues("guide.txt").get("first");
	}

	/** The crash reports received so far. */
	public static List<String> crashReports() {
		synchronized (reports) {
			return new ArrayList<String>(reports);
		}
	}

	static boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 5: // the state (0-5.txt), whose 37/0 push tells the renames the bag's Rename Cards give
			session.player.put("renames", String.valueOf(Module41Handler.renames(session)));
			Module7Handler.putState(session); // the buildings' levels and upgrades
			return false;
		case 10:
			String report = request.readString();
			synchronized (reports) {
				reports.add(report);
			}
			GameServer.log("crash report from " + session.player.get("name") + ": " + report);
			return true;
		default:
			return false;
		}
	}
}
