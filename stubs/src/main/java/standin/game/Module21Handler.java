/*
 * Stand-in for the game server's legion PK (module 21, BattlePacketHandler, scene 18). The legions
 * and their houses are stubs/data/game/legions.txt. 21/1 lists the legions of the side asked for,
 * 21/4 the houses of the legion picked, 21/6 opens a house's room with its defenders, and 21/16
 * challenges them: the player's club plays each defender (Matches), a win scores 1, and the
 * reply shows each defender's result with the first match to watch; 21/23 names another
 * defender (its manager id) and hands that match to watch. The house opened and its
 * matches are kept in the session's player values ("legion.house", "legion.<house>.<manager>").
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
			int house = request.readInt();
			String[] h = house(house);
			Reply reply = new Reply(21, 6);
			if (h == null) {
				session.send(reply.writeByte(1).writeString("No such house."));
				return true;
			}
			session.player.put("legion.house", Integer.toString(house));
			String[] defenders = h[4].split(",");
			// the player leads the legion: the room offers the challenge
			reply.writeByte(0).writeByte(0).writeByte(1).writeByte(0).writeByte(defenders.length)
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
			session.send(reply);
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
