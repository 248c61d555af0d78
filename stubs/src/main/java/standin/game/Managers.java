/*
 * Stand-in for the game server: the other managers on this server (managers.txt), whom the social
 * modules (mail, friends, chat, alliance) look up by name or id.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Managers {

	/** One manager of managers.txt. */
	public static class Manager {
		public final int id;
		public final String name;
		public final int level;
		public final int avatar;
		public final String team;
		public final boolean online;
		public final int rating;

		Manager(String[] row) {
			id = Integer.parseInt(row[0]);
			name = row[1];
			level = Integer.parseInt(row[2]);
			avatar = Integer.parseInt(row[3]);
			team = row[4];
			online = row[5].equals("1");
			rating = Integer.parseInt(row[6]);
		}
	}

	private static List<Manager> all;

	public static synchronized List<Manager> all() throws IOException {
		if (all == null) {
			all = new ArrayList<Manager>();
			for (String line : GameServer.lines("managers.txt")) {
				all.add(new Manager(line.split("\\|")));
			}
		}
		return all;
	}

	/** The manager of that name (case as typed or not), or null. */
	public static Manager byName(String name) throws IOException {
		for (Manager m : all()) {
			if (m.name.equalsIgnoreCase(name.trim())) {
				return m;
			}
		}
		return null;
	}

	public static Manager byId(int id) throws IOException {
		for (Manager m : all()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
