/*
 * Stand-in for the game server's legion PK (module 21, BattlePacketHandler, scene 18). The legions
 * and their houses are stubs/data/game/legions.txt. 21/1 lists the legions of the side asked for,
 * 21/4 the houses of the legion picked, 21/6 opens a house's room with its defenders, and 21/16
 * challenges them: the player's club plays each defender (Matches), a win scores 1, and the
 * reply shows each defender's result with the first match to watch; 21/23 names another
 * defender (its manager id) and hands that match to watch. 21/2 lists the houses of a side, 21/3
 * opens one from that list; 21/7 leaves the room, 21/21 sets the ready flag. 21/19 lists a record
 * of each house fought (its id the house id), 21/25 shows a record's results in the room and
 * 21/22 returns to the room (or to the legions with none). The house opened, the ready flag and
 * the matches are kept in the session's player values ("legion.house", "legion.ready",
 * "legion.<house>.<manager>").
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Module21Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 1: {
			int side = request.readByte() - 1;
			int page = request.readByte();
			List<String[]> legions = rows("legion", 1, Integer.toString(side));
			Reply reply = new Reply(21, 1).writeByte(0).writeByte(1).writeByte(legions.size());
			int rank = 1;
			for (String[] l : legions) {
				List<String[]> houses = rows("house", 1, l[2]);
				reply.writeInt(Integer.parseInt(l[2])).writeString(l[3]).writeByte(1).writeByte(houses.size())
						.writeByte(houses.size()).writeShort(Integer.parseInt(l[4])).writeInt(rank++).writeInt(0).writeInt(page);
			}
			session.send(reply);
			return true;
		}
		case 4: {
			request.readByte();
			int legion = request.readInt();
			List<String[]> houses = rows("house", 1, Integer.toString(legion));
			Reply reply = new Reply(21, 4).writeByte(1).writeByte(houses.size());
			for (String[] h : houses) {
				int defenders = h[4].split(",").length;
				reply.writeInt(Integer.parseInt(h[2])).writeString(h[3]).writeByte(0).writeByte(won(session, h))
						.writeByte(defenders).writeShort(Integer.parseInt(h[5]));
			}
			session.send(reply);
			return true;
		}
		case 6: {
			String[] h = house(request.readInt());
			Reply reply = new Reply(21, 6);
			session.send(h == null ? reply.writeByte(1).writeString("No such house.") : room(session, reply.writeByte(0), h));
			return true;
		}
		case 3: {
			request.readByte();
			String[] h = house(request.readInt());
			Reply reply = new Reply(21, 3);
			session.send(h == null ? reply.writeByte(1).writeString("No such house.") : room(session, reply.writeByte(0), h));
			return true;
		}
		case 2: {
			int side = request.readByte() - 1;
			int page = Math.max(1, request.readByte());
			List<String[]> houses = new ArrayList<String[]>();
			Map<String, String> legionOf = new HashMap<String, String>();
			for (String[] l : rows("legion", 1, Integer.toString(side))) {
				for (String[] h : rows("house", 1, l[2])) {
					houses.add(h);
					legionOf.put(h[2], l[3]);
				}
			}
			Reply reply = new Reply(21, 2);
			if (houses.isEmpty()) {
				session.send(reply.writeByte(0).writeString("This side holds no house."));
				return true;
			}
			int from = Math.min(houses.size(), (page - 1) * PAGE), to = Math.min(houses.size(), from + PAGE);
			reply.writeByte((houses.size() + PAGE - 1) / PAGE).writeByte(to - from);
			for (String[] h : houses.subList(from, to)) {
				reply.writeInt(Integer.parseInt(h[2])).writeString(h[3]).writeByte(won(session, h))
						.writeByte(h[4].split(",").length).writeString(legionOf.get(h[2])).writeInt(0).writeInt(0);
			}
			session.send(reply);
			return true;
		}
		case 7: {
			Reply reply = new Reply(21, 7);
			if (session.player.remove("legion.house") == null) {
				session.send(reply.writeByte(1).writeString("You are in no room."));
				return true;
			}
			session.player.remove("legion.ready");
			session.send(reply.writeByte(0));
			return true;
		}
		case 21: {
			int wanted = request.readByte();
			Reply reply = new Reply(21, 21);
			if (session.player.get("legion.house") == null) {
				session.send(reply.writeByte(1).writeString("Open a house first."));
				return true;
			}
			session.player.put("legion.ready", Integer.toString(wanted == 1 ? 1 : 0));
			session.send(reply.writeByte(0));
			return true;
		}
		case 19: {
			// the houses challenged, one record each (id: the house id), all on one page
			List<String[]> fought = new ArrayList<String[]>();
			for (String line : java.nio.file.Files.readAllLines(new java.io.File(GameServer.DATA, "legions.txt").toPath())) {
				String[] f = line.split("\\|");
				if (f[0].equals("house") && session.player.containsKey("legion." + f[2] + "." + f[4].split(",")[0])) {
					fought.add(f);
				}
			}
			Reply reply = new Reply(21, 19).writeByte(1).writeByte(fought.size());
			for (String[] h : fought) {
				int won = won(session, h);
				String[] defenders = h[4].split(",");
				StringBuilder lines = new StringBuilder();
				for (String id : defenders) {
					Matches.Match m = match(session, h, id);
					lines.append(lines.length() == 0 ? "" : "\n").append(m.nameA).append(' ').append(m.goalsA).append(':')
							.append(m.goalsB).append(' ').append(m.nameB);
				}
				reply.writeString(h[3]).writeByte(won).writeByte(defenders.length).writeString(legion(h[1]))
						.writeInt(100 * won).writeInt(defenders.length).writeInt(Integer.parseInt(session.player.get("grade")))
						.writeString(lines.toString()).writeInt(Integer.parseInt(h[2]));
			}
			session.send(reply);
			return true;
		}
		case 25: {
			String[] h = house(request.readInt());
			Reply reply = new Reply(21, 25);
			if (h == null || match(session, h, h[4].split(",")[0]) == null) {
				session.send(reply.writeByte(0));
				return true;
			}
			// the record's room: 21/22 returns to it
			session.player.put("legion.house", h[2]);
			String[] defenders = h[4].split(",");
			reply.writeByte(defenders.length);
			for (String id : defenders) {
				Managers.Manager m = Managers.byId(Integer.parseInt(id));
				Matches.Match match = match(session, h, id);
				reply.writeInt(m.id).writeString(m.name).writeShort(m.avatar).writeInt(m.level)
						.writeByte(match.goalsA > match.goalsB ? 1 : 0).writeByte(0).writeLong(match.id);
			}
			int won = won(session, h);
			session.send(reply.writeString(h[3]).writeShort(Integer.parseInt(h[5])).writeByte(defenders.length).writeByte(won)
					.writeString(session.player.get("team") + " beat " + won + " of " + defenders.length + " defenders of " + h[3] + "."));
			return true;
		}
		case 22: {
			String house = session.player.get("legion.house");
			String[] h = house == null ? null : house(Integer.parseInt(house));
			Reply reply = new Reply(21, 22);
			// back to the room opened, or to the legions (type 3) with none
			session.send(h == null ? reply.writeByte(3) : room(session, reply.writeByte(0), h));
			return true;
		}
		case 16: {
			String house = session.player.get("legion.house");
			String[] h = house == null ? null : house(Integer.parseInt(house));
			Reply reply = new Reply(21, 16);
			if (h == null) {
				session.send(reply.writeByte(1).writeString("Open a house first."));
				return true;
			}
			List<Clubs.Club> clubs = Clubs.ranked(session);
			Clubs.Club player = clubs.get(Clubs.playerRank(clubs) - 1);
			String[] defenders = h[4].split(",");
			reply.writeByte(0).writeByte(0).writeByte(1).writeByte(0).writeByte(defenders.length).writeByte(defenders.length);
			Matches.Match first = null;
			for (String id : defenders) {
				Clubs.Club c = Clubs.byId(session, Integer.parseInt(id));
				int avatar = Managers.byId(c.id).avatar;
				Matches.Match m = Matches.play(player, c);
				session.player.put("legion." + h[2] + "." + id, Long.toString(m.id));
				if (first == null) {
					first = m;
				}
				reply.writeInt(c.id).writeString(c.manager).writeInt(c.level).writeShort(avatar).writeByte(2)
						.writeByte(m.goalsA > m.goalsB ? 1 : 0).writeByte(0);
			}
			session.send(played(reply, first));
			return true;
		}
		case 23: {
			String house = session.player.get("legion.house");
			String report = house == null ? null : session.player.get("legion." + house + "." + request.readInt());
			Reply reply = new Reply(21, 23);
			session.send(report == null ? reply.writeByte(0) : played(reply, Matches.get(Long.parseLong(report))));
			return true;
		}
		default:
			return false;
		}
	}

	/**
	 * A house's room (after its status byte): no error, the player leads the legion (the room offers the challenge),
	 * the ready flag ("legion.ready", 21/21), the defenders and how many the player beat, the two names, the
	 * player's level, and each defender.
	 */
	private static Reply room(Session session, Reply reply, String[] h) throws IOException {
		if (!h[2].equals(session.player.get("legion.house"))) {
			session.player.remove("legion.ready");
		}
		session.player.put("legion.house", h[2]);
		String[] defenders = h[4].split(",");
		reply.writeByte(0).writeByte(1).writeByte("1".equals(session.player.get("legion.ready")) ? 1 : 0).writeByte(defenders.length)
				.writeByte(won(session, h)).writeString(session.player.get("team")).writeString(h[3])
				.writeInt(Integer.parseInt(session.player.get("grade"))).writeByte(defenders.length);
		for (String id : defenders) {
			Managers.Manager m = Managers.byId(Integer.parseInt(id));
			reply.writeString(m.name).writeInt(m.id).writeInt(m.level);
			for (int i = 0; i < 7; i++) {
				reply.writeString("");
			}
			reply.writeShort(m.avatar).writeByte(0);
		}
		return reply;
	}

	/** The match the player's club played against a defender of this house, or null. */
	private static Matches.Match match(Session session, String[] house, String manager) {
		String report = session.player.get("legion." + house[2] + "." + manager);
		return report == null ? null : Matches.get(Long.parseLong(report));
	}

	/** The name of a legion of legions.txt. */
	private static String legion(String id) throws IOException {
		for (String[] l : rows("legion", 2, id)) {
			return l[3];
		}
		return "";
	}

	/** Houses a page of the List dialog (21/2). */
	static final int PAGE = 5;

	/** A defender's played match: its teams, the defender's avatar, finished (state 1), and its report id. */
	private static Reply played(Reply reply, Matches.Match m) throws IOException {
		return reply.writeByte(1).writeString(m.nameA).writeString(m.nameB).writeShort(Managers.byId(m.idB).avatar)
				.writeByte(1).writeInt(0).writeLong(m.id);
	}

	/** How many of the house's defenders the player's club has beaten. */
	private static int won(Session session, String[] house) {
		int won = 0;
		for (String id : house[4].split(",")) {
			String report = session.player.get("legion." + house[2] + "." + id);
			Matches.Match m = report == null ? null : Matches.get(Long.parseLong(report));
			if (m != null && m.goalsA > m.goalsB) {
				won++;
			}
		}
		return won;
	}

	private static String[] house(int id) throws IOException {
		for (String[] h : rows("house", 2, Integer.toString(id))) {
			return h;
		}
		return null;
	}

	/** The rows of legions.txt of this kind whose field at index holds value. */
	private static List<String[]> rows(String kind, int index, String value) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : java.nio.file.Files.readAllLines(new java.io.File(GameServer.DATA, "legions.txt").toPath())) {
			String[] f = line.split("\\|");
			if (!line.startsWith("#") && f[0].equals(kind) && f[index].equals(value)) {
				rows.add(f);
			}
		}
		return rows;
	}
}
