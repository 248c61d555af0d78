/*
 * Stand-in for the game server's league (module 16, ConfigPacketCodec, scene 19). 16/9 is the
 * league page (readSettings): the table, the clubs of Clubs with their wins this season and
 * their power, and the player's results, each a match of Matches whose report the client replays.
 * The player's three fixtures are played on the first visit and kept in the session's player
 * values ("league.results"), so the page shows the same results each time.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Module16Handler implements Handler {

	static final int TABLE = 8, FIXTURES = 3;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd != 9) {
			return false;
		}
		List<Clubs.Club> clubs = Clubs.ranked(session);
		List<Matches.Match> results = results(session, clubs);
		Reply reply = new Reply(16, 9).writeByte(0);
		reply.writeShort(10).writeShort(0);          // morale and its gain
		reply.writeInt(0).writeInt(Clubs.playerRank(clubs));
		int wins = 0;
		for (Matches.Match m : results) {
			wins += m.goalsA > m.goalsB ? 1 : 0;
		}
		reply.writeByte(results.size()).writeByte(10); // fixtures played of the season's ten
		reply.writeInt(0).writeString("Week 3").writeInt(86400);
		int shown = Math.min(TABLE, clubs.size());
		reply.writeByte(shown);
		for (int i = 0; i < shown; i++) {
			Clubs.Club c = clubs.get(i);
			int clubWins = c.player ? wins : Math.max(0, 3 - i / 3);
			reply.writeShort(clubWins).writeByte(0).writeInt(0).writeByte(0).writeString(c.team).writeString(c.manager);
			for (int p = 0; p < 7; p++) {
				reply.writeString("");
			}
			Managers.Manager m = Managers.byId(c.id);
			reply.writeShort(m != null ? m.avatar : Integer.parseInt(session.player.get("avatar")));
			reply.writeString("").writeInt(c.level).writeInt(c.rating).writeString(c.manager);
		}
		reply.writeByte(results.size());
		for (Matches.Match m : results) {
			reply.writeInt(m.idA).writeByte(0).writeInt(0).writeString(m.nameA).writeInt(m.goalsA).writeInt(m.goalsB)
					.writeInt(m.idB).writeString(m.nameB).writeInt(0).writeInt(0).writeByte(0).writeByte(0)
					.writeString(m.nameA + " " + m.goalsA + " : " + m.goalsB + " " + m.nameB).writeLong(m.id);
		}
		String[] rules = {"Ten fixtures a season.", "A win is worth three points."};
		reply.writeByte(rules.length);
		for (String rule : rules) {
			reply.writeString(rule);
		}
		reply.writeInt(wins * 3).writeByte(1);        // points; no gift waiting
		session.send(reply);
		return true;
	}

	/** The player's fixtures against the next clubs of the table, played once a session. */
	static List<Matches.Match> results(Session session, List<Clubs.Club> clubs) {
		List<Matches.Match> results = new ArrayList<Matches.Match>();
		String kept = session.player.get("league.results");
		if (kept != null) {
			for (String id : kept.split(",")) {
				results.add(Matches.get(Long.parseLong(id)));
			}
			return results;
		}
		Clubs.Club player = clubs.get(Clubs.playerRank(clubs) - 1);
		StringBuilder ids = new StringBuilder();
		for (Clubs.Club c : clubs) {
			if (!c.player && results.size() < FIXTURES) {
				Matches.Match m = Matches.play(player, c);
				results.add(m);
				ids.append(ids.length() == 0 ? "" : ",").append(m.id);
			}
		}
		session.player.put("league.results", ids.toString());
		return results;
	}
}
