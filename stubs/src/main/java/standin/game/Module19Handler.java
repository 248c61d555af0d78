/*
 * Stand-in for the game server's PK ladder (module 19, MemberRequest, scene 21). The ladder is
 * the clubs of Clubs by rating; the player may challenge the clubs ranked above. 19/16 names the
 * club challenged (its manager id), 19/4 confirms it: the match is played at once (Matches) and
 * the card counts down a short wait; 19/5 then hands the match's report id, which the client
 * replays. 19/2 lists the clubs the player has challenged (the records tab), 19/3 the player's
 * challenges with their scores (three parts, the score in the middle) and report ids; 19/1 finds a
 * club by its manager's name. The challenges are kept in the session's player values ("ladder.<id>").
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Module19Handler implements Handler {

	static final int SHOWN = 5;
	/** Seconds the challenged card waits before the match may be watched, and how long it may be. */
	static final int WAIT = 2, WATCH = 3600;
	/** Challenges a day. */
	static final int PER_DAY = 5;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		List<Clubs.Club> clubs = Clubs.ranked(session);
		switch (cmd) {
		case 0: {
			List<Clubs.Club> shown = challengeable(clubs);
			Reply reply = new Reply(19, 0).writeByte(shown.size());
			for (Clubs.Club c : shown) {
				card(session, reply, c, clubs.indexOf(c) + 1);
			}
			session.send(reply);
			return true;
		}
		case 1: {
			Managers.Manager m = Managers.byName(request.readString());
			Clubs.Club c = m == null ? null : Clubs.byId(clubs, m.id);
			Reply reply = new Reply(19, 1);
			if (c == null) {
				reply.writeByte(1);
			} else {
				card(session, reply.writeByte(0), c, clubs.indexOf(c) + 1);
			}
			session.send(reply);
			return true;
		}
		case 2: {
			int table = request.readByte();
			List<Clubs.Club> shown = new ArrayList<Clubs.Club>();
			for (Clubs.Club c : clubs) {
				if (session.player.containsKey("ladder." + c.id)) {
					shown.add(c);
				}
			}
			Reply reply = new Reply(19, 2).writeByte(table).writeByte(shown.size());
			for (Clubs.Club c : shown) {
				card(session, reply, c, clubs.indexOf(c) + 1);
			}
			session.send(reply);
			return true;
		}
		case 3: {
			int table = request.readByte();
			List<String[]> rows = new ArrayList<String[]>();
			for (String key : session.player.keySet()) {
				if (key.startsWith("ladder.")) {
					rows.add(new String[] {key.substring(7), session.player.get(key)});
				}
			}
			Reply reply = new Reply(19, 3).writeByte(table).writeByte(rows.size());
			for (String[] row : rows) {
				Matches.Match m = Matches.get(Long.parseLong(row[1]));
				boolean won = m.goalsA > m.goalsB;
				reply.writeInt(Integer.parseInt(row[0])).writeString(session.player.get("team"))
						.writeInt(Integer.parseInt(session.player.get("power"))).writeString(m.nameB)
						.writeByte(won ? 0 : 1).writeString(m.nameA + " ;" + m.goalsA + " : " + m.goalsB + "; " + m.nameB).writeLong(m.id);
			}
			session.send(reply);
			return true;
		}
		case 16: {
			Clubs.Club c = Clubs.byId(session, request.readInt());
			Reply reply = new Reply(19, 16);
			if (c == null || c.player) {
				reply.writeByte(1).writeString("No such club on the ladder.");
			} else if (used(session) >= PER_DAY) {
				reply.writeByte(1).writeString("No challenges left today.");
			} else {
				reply.writeByte(0);
			}
			session.send(reply);
			return true;
		}
		case 4: {
			Clubs.Club c = Clubs.byId(session, request.readInt());
			Reply reply = new Reply(19, 4);
			if (c == null || c.player) {
				reply.writeByte(1).writeString("No such club on the ladder.");
			} else {
				Matches.Match m = Matches.play(player(clubs), c);
				session.player.put("ladder." + c.id, Long.toString(m.id));
				reply.writeByte(0).writeInt(WAIT).writeInt(WATCH);
			}
			session.send(reply);
			return true;
		}
		case 5: {
			String report = session.player.get("ladder." + request.readInt());
			Reply reply = new Reply(19, 5);
			if (report == null) {
				reply.writeByte(1).writeString("This club has not been challenged.");
			} else {
				reply.writeByte(0).writeLong(Long.parseLong(report));
			}
			session.send(reply);
			return true;
		}
		default:
			return false;
		}
	}

	/** The clubs ranked just above the player (the strongest when the player leads). */
	private static List<Clubs.Club> challengeable(List<Clubs.Club> clubs) {
		int rank = Clubs.playerRank(clubs);
		int from = Math.max(0, rank - 1 - SHOWN);
		List<Clubs.Club> shown = new ArrayList<Clubs.Club>();
		for (int i = from; i < clubs.size() && shown.size() < SHOWN; i++) {
			if (!clubs.get(i).player) {
				shown.add(clubs.get(i));
			}
		}
		return shown;
	}

	private static Clubs.Club player(List<Clubs.Club> clubs) {
		return clubs.get(Clubs.playerRank(clubs) - 1);
	}

	private static int used(Session session) {
		int n = 0;
		for (String key : session.player.keySet()) {
			if (key.startsWith("ladder.")) {
				n++;
			}
		}
		return n;
	}

	/** readCard: id, name, level, rating, rank (the columns Power and Rank), state (0 open, 2 its match may be watched). */
	private static void card(Session session, Reply reply, Clubs.Club c, int rank) throws IOException {
		reply.writeInt(c.id).writeString(c.team).writeShort(c.level).writeInt(c.rating).writeInt(rank);
		if (session.player.containsKey("ladder." + c.id)) {
			reply.writeByte(2).writeInt(0).writeInt(WATCH);
		} else {
			reply.writeByte(0);
		}
	}
}
