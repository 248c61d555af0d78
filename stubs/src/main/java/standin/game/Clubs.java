/*
 * Stand-in for the game server: the clubs the competitions rank and pair, the player's club (the
 * session's player values) among the other managers' clubs of managers.txt, strongest first.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Clubs {

	/** One club: its manager's id, name, level and rating, and the club's name. */
	public static class Club {
		public final int id;
		public final String manager;
		public final String team;
		public final int level;
		public final int rating;
		public final boolean player;

		public Club(int id, String manager, String team, int level, int rating, boolean player) {
			this.id = id;
			this.manager = manager;
			this.team = team;
			this.level = level;
			this.rating = rating;
			this.player = player;
		}
	}

	/** Every club, the highest rating first; ranks are positions in this list from 1. */
	public static List<Club> ranked(Session session) throws IOException {
		List<Club> clubs = new ArrayList<Club>();
		clubs.add(new Club(Integer.parseInt(session.player.get("ownerId")), session.player.get("name"),
				session.player.get("team"), Integer.parseInt(session.player.get("grade")),
				Integer.parseInt(session.player.get("power")), true));
		for (Managers.Manager m : Managers.all()) {
			clubs.add(new Club(m.id, m.name, m.team, m.level, m.rating, false));
		}
		Collections.sort(clubs, new Comparator<Club>() {
			public int compare(Club a, Club b) {
				return b.rating - a.rating;
			}
		});
		return clubs;
	}

	/** The player's rank (from 1) in a ranked list. */
	public static int playerRank(List<Club> ranked) {
		for (int i = 0; i < ranked.size(); i++) {
			if (ranked.get(i).player) {
				return i + 1;
			}
		}
		return 0;
	}

	/** The club of this manager id, or null. */
	public static Club byId(Session session, int id) throws IOException {
		return byId(ranked(session), id);
	}

	/** The club of this manager id in a ranked list, or null. */
	public static Club byId(List<Club> ranked, int id) {
		for (Club c : ranked) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}
}
