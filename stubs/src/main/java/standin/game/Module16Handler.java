/*
 * Stand-in for the game server's league (module 16, ConfigPacketCodec, scene 19). 16/9 is the
 * league page (readSettings): the table, the clubs of Clubs with their wins this season and
 * their power, and the player's results, each a match of Matches whose report the client replays.
 * The player's three fixtures are played on the first visit and kept in the session's player
 * values ("league.results"), so the page shows the same results each time; each table row's first
 * short is its club's id, which 16/4 sends back to play a further fixture against that club (ten
 * a season). 16/1 lists the clubs' managers, 16/7 the season's rewards by points (REWARDS, claimed
 * ones in "league.claimed"), 16/8 claims one; 16/10 is the data file 16-10.txt.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Module16Handler implements Handler {

	static final int TABLE = 8, FIXTURES = 3, SEASON = 10;

	/** The season's rewards: key, points needed, coin. */
	static final int[][] REWARDS = { {1, 3, 200}, {2, 9, 500}, {3, 30, 2000} };

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 1:
			managers(session);
			return true;
		case 4:
			fight(session, request.readShort());
			return true;
		case 7:
			rewards(session);
			return true;
		case 8:
			claim(session, request.readInt());
			return true;
		case 9:
			break;
		default:
			return false;
		}
		List<Clubs.Club> clubs = Clubs.ranked(session);
		List<Matches.Match> results = results(session, clubs);
		Reply reply = new Reply(16, 9).writeByte(0);
		reply.writeShort(10).writeShort(0);          // morale and its gain
		reply.writeInt(0).writeInt(Clubs.playerRank(clubs));
		int wins = wins(results);
		reply.writeByte(results.size()).writeByte(SEASON); // fixtures played of the season's ten
		reply.writeInt(0).writeString("Week 3").writeInt(86400);
		int shown = Math.min(TABLE, clubs.size());
		reply.writeByte(shown);
		for (int i = 0; i < shown; i++) {
			Clubs.Club c = clubs.get(i);
			reply.writeShort(c.id).writeByte(0).writeInt(0).writeByte(0).writeString(c.team).writeString(c.manager);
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

	private static int wins(List<Matches.Match> results) {
		int wins = 0;
		for (Matches.Match m : results) {
			wins += m.goalsA > m.goalsB ? 1 : 0;
		}
		return wins;
	}

	/** 16/1: b n, n x {s rank, i manager id, b mode (0: a row's button asks 4/8), str name, i power, i level}. */
	private static void managers(Session session) throws IOException {
		List<Clubs.Club> clubs = Clubs.ranked(session);
		Reply reply = new Reply(16, 1);
		int shown = Math.min(TABLE, clubs.size());
		reply.writeByte(shown);
		for (int i = 0; i < shown; i++) {
			Clubs.Club c = clubs.get(i);
			reply.writeShort(i + 1).writeInt(c.id).writeByte(0).writeString(c.manager).writeInt(c.rating).writeInt(c.level);
		}
		session.send(reply);
	}

	/** 16/4 s club id: a fixture against that club, kept with the season's results; b 0, l report id. */
	private static void fight(Session session, int id) throws IOException {
		List<Clubs.Club> clubs = Clubs.ranked(session);
		List<Matches.Match> results = results(session, clubs);
		Clubs.Club club = Clubs.byId(clubs, id);
		Reply reply = new Reply(16, 4);
		if (club == null || club.player) {
			reply.writeByte(1).writeString("Choose another club to play");
		} else if (results.size() >= SEASON) {
			reply.writeByte(1).writeString("The season's ten fixtures are played");
		} else {
			Matches.Match m = Matches.play(clubs.get(Clubs.playerRank(clubs) - 1), club);
			session.player.put("league.results", session.player.get("league.results") + "," + m.id);
			reply.writeByte(0).writeLong(m.id);
		}
		session.send(reply);
	}

	private static boolean claimed(Session session, int key) {
		return ("," + session.player.getOrDefault("league.claimed", "") + ",").contains("," + key + ",");
	}

	/** 16/7: the rewards, each claimable once the season's points reach it and not yet claimed. */
	private static void rewards(Session session) throws IOException {
		int points = 3 * wins(results(session, Clubs.ranked(session)));
		Reply reply = new Reply(16, 7).writeString("Season rewards").writeString("Points: " + points);
		reply.writeInt(REWARDS.length);
		for (int[] r : REWARDS) {
			// label, icon id, name, count, rank, quality, star, position, the button's word, claimable, key
			reply.writeString(r[1] + " points").writeString("1").writeString("Coin").writeInt(r[2]).writeInt(r[1]);
			reply.writeByte(1).writeByte(0).writeByte(0).writeString(claimed(session, r[0]) ? "Claimed" : "Claim");
			reply.writeBool(points >= r[1] && !claimed(session, r[0])).writeInt(r[0]);
		}
		session.send(reply);
	}

	/** 16/8 i key: b 0, str toast, str label, bool enabled; b 1, str toast where it is not to be had. */
	private static void claim(Session session, int key) throws IOException {
		int points = 3 * wins(results(session, Clubs.ranked(session)));
		Reply reply = new Reply(16, 8);
		int[] reward = null;
		for (int[] r : REWARDS) {
			reward = r[0] == key ? r : reward;
		}
		if (reward == null || claimed(session, key)) {
			reply.writeByte(1).writeString("This reward is claimed already");
		} else if (points < reward[1]) {
			reply.writeByte(1).writeString("Not enough points yet: " + points + " of " + reward[1]);
		} else {
			session.player.put("league.claimed", session.player.getOrDefault("league.claimed", "") + "," + key);
			Module8Handler.add(session, "coin", reward[2]);
			reply.writeByte(0).writeString("You got " + reward[2] + " coin").writeString("Claimed").writeBool(false);
		}
		session.send(reply);
	}
}
