/*
 * Stand-in for the game server's legion PK (module 21, BattlePacketHandler, scene 18). The legions
 * and their houses are stubs/data/game/legions.txt. 21/1 lists the legions of the side asked for,
 * 21/4 the houses of the legion picked, 21/6 opens a house's room with its defenders, and 21/16
 * challenges them: the player's club plays each defender (Matches), a win scores 1, and the
 * reply shows each defender's result with the first match to watch; 21/23 names another
 * defender (its manager id) and hands that match to watch. 21/2 lists the houses of a side, 21/3
 * opens one from that list; 21/7 leaves the room, 21/21 sets the ready flag. 21/19 lists a record
 * of each house fought (its id the house id), 21/25 shows a record's results in the room and
 * 21/22 returns to the room (or to the legions with none). A room that another club of the
 * player's legion leads (legions.txt's room rows) lists that leader and the player, invited until
 * he accepts (21/8). A challenge earns a battle reward, one pick for the battle and one for each
 * defender beaten: while it waits, 21/1 says so and 21/22 from the legions answers its cards;
 * 21/18 turns one over for its coin (the cards again as 21/17), 21/24 ends it (the rest are lost;
 * the client reads no answer). The house opened, the ready flag, the room joined, the matches and
 * the reward are kept in the session's player values ("legion.house", "legion.ready",
 * "legion.joined", "legion.<house>.<manager>", "legion.reward" with "legion.reward.turned").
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
			// the first byte: whether a battle reward waits
			Reply reply = new Reply(21, 1).writeByte(session.player.containsKey("legion.reward") ? 1 : 0).writeByte(1)
					.writeByte(legions.size());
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
			session.player.remove("legion.joined");
			session.send(reply.writeByte(0));
			return true;
		}
		case 8: {
			// Accept: the invitation of the club that leads the room
			String house = session.player.get("legion.house");
			Reply reply = new Reply(21, 8);
			if (house == null || leader(house) == null || house.equals(session.player.get("legion.joined"))) {
				session.send(reply.writeByte(1).writeString("You have no invitation to accept."));
				return true;
			}
			session.player.put("legion.joined", house);
			session.send(reply.writeByte(0));
			return true;
		}
		case 18: {
			// a card of the battle reward turned over: its row (1-3) and column (0-4)
			int row = request.readByte(), col = request.readByte();
			String picks = session.player.get("legion.reward");
			List<String> turned = turned(session);
			Reply reply = new Reply(21, 18);
			if (picks == null) {
				session.send(reply.writeByte(1).writeString("No battle reward waits."));
			} else if (turned.size() >= Integer.parseInt(picks)) {
				session.send(reply.writeByte(1).writeString("No pick is left."));
			} else if (row < 1 || row > 3 || col < 0 || col > 4 || turned.contains(row + "." + col)) {
				session.send(reply.writeByte(1).writeString("This card is turned already."));
			} else {
				turned.add(row + "." + col);
				session.player.put("legion.reward.turned", String.join(",", turned));
				session.player.put("coin", String.valueOf(Integer.parseInt(session.player.get("coin")) + coin(row, col)));
				session.send(reply.writeByte(0));
				session.send(reward(session, new Reply(21, 17)));
			}
			return true;
		}
		case 24: {
			// the battle reward ends, the cards not turned are lost
			session.player.remove("legion.reward");
			session.player.remove("legion.reward.turned");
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
			// back to the room opened; with none, to the battle reward waiting (type 2), or to the legions (type 3)
			if (h == null) {
				session.send(session.player.containsKey("legion.reward") ? reward(session, reply.writeByte(2)) : reply.writeByte(3));
			} else {
				session.send(room(session, reply.writeByte(0), h));
			}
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
			session.player.put("legion.reward", Integer.toString(1 + won(session, h)));
			session.player.remove("legion.reward.turned");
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
	 * A house's room (after its status byte): no error, whether the player leads it (the room offers the challenge),
	 * the ready flag ("legion.ready", 21/21), the defenders and how many the player beat, the two names, the
	 * player's level, and its members: where the player leads, each defender; where another club leads (a room row),
	 * that club and the player, invited (vip 2) until he accepts (21/8, "legion.joined").
	 */
	private static Reply room(Session session, Reply reply, String[] h) throws IOException {
		if (!h[2].equals(session.player.get("legion.house"))) {
			session.player.remove("legion.ready");
			session.player.remove("legion.joined");
		}
		session.player.put("legion.house", h[2]);
		String[] defenders = h[4].split(",");
		String leader = leader(h[2]);
		reply.writeByte(0).writeByte(leader == null ? 1 : 0).writeByte("1".equals(session.player.get("legion.ready")) ? 1 : 0)
				.writeByte(defenders.length).writeByte(won(session, h)).writeString(session.player.get("team")).writeString(h[3])
				.writeInt(Integer.parseInt(session.player.get("grade"))).writeByte(leader == null ? defenders.length : 2);
		for (String id : leader == null ? defenders : new String[] { leader }) {
			Managers.Manager m = Managers.byId(Integer.parseInt(id));
			member(reply, m.name, m.id, m.level, m.avatar, leader == null ? 0 : 1);
		}
		if (leader != null) {
			member(reply, session.player.get("name"), Integer.parseInt(session.player.get("ownerId")),
					Integer.parseInt(session.player.get("grade")), Integer.parseInt(session.player.get("avatar")),
					h[2].equals(session.player.get("legion.joined")) ? 1 : 2);
		}
		return reply;
	}

	/** A member of a room: name, id, level, the seven avatar parts, avatar id, and vip (1 in the room, 2 invited). */
	private static void member(Reply reply, String name, int id, int level, int avatar, int vip) throws IOException {
		reply.writeString(name).writeInt(id).writeInt(level);
		for (int i = 0; i < 7; i++) {
			reply.writeString("");
		}
		reply.writeShort(avatar).writeByte(vip);
	}

	/** The manager who leads the room on this house (a room row of legions.txt), or null where the player leads it. */
	private static String leader(String house) throws IOException {
		for (String[] r : rows("room", 1, house)) {
			return r[2];
		}
		return null;
	}

	/**
	 * The battle reward's cards: how many are turned, then three rows of five (the third's each after a level), each
	 * turned one with its coin, icon and kind.
	 */
	private static Reply reward(Session session, Reply reply) throws IOException {
		List<String> turned = turned(session);
		reply.writeByte(turned.size());
		for (int row = 1; row <= 3; row++) {
			reply.writeByte(5);
			for (int col = 0; col < 5; col++) {
				if (row == 3) {
					reply.writeInt(0);
				}
				boolean open = turned.contains(row + "." + col);
				reply.writeByte(open ? 1 : 0);
				if (open) {
					reply.writeString(coin(row, col) + " Coin").writeShort(1).writeString("Coin");
				}
			}
		}
		return reply;
	}

	/** The cards of the battle reward turned so far ("row.column"). */
	private static List<String> turned(Session session) {
		String v = session.player.get("legion.reward.turned");
		return v == null ? new ArrayList<String>() : new ArrayList<String>(java.util.Arrays.asList(v.split(",")));
	}

	/** The coin a card of the battle reward gives: 50 for the first of the first row, more along a row and down. */
	private static int coin(int row, int col) {
		return 50 * row * (col + 1);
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
