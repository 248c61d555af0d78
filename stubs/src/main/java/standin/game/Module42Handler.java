/*
 * Stand-in for the game server's player preview (module 42, PacketCodec2): a player of a line-up
 * shown before a match (42/0: a champion boss's eleven, ids star*100+slot as 26/17 sends them; an
 * honour war position's eleven, ids position*100+slot as 26/26 sends them; or the club's own), with
 * two of skills.txt's skills, and one of his skills in detail (42/1).
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Module42Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Reply r = new Reply(42, cmd);
		switch (cmd) {
		case 0: { // i player id, b mode 8: b 0, the player with blocks 0-5 and 7; or b 1 and why not
			Squad.Player p = player(session, request.readInt());
			if (p == null) {
				r.writeByte(1).writeString("This player cannot be shown.");
				break;
			}
			r.writeByte(0);
			Squad.writePlayer(r, p, 0, 1, 2, 3, 4);
			// block 5: skill level, then each skill: i code, s icon, str name
			List<String[]> skills = skills(p);
			r.writeByte(skills.size()).writeByte(skills.size());
			for (String[] skill : skills) {
				r.writeInt(Integer.parseInt(skill[0])).writeShort(Integer.parseInt(skill[2])).writeString(skill[1]);
			}
			r.writeByte(1); // block 7: no fashion item
			break;
		}
		case 1: { // i player id, i skill code: b 0 and the skill (SkillPacketHandler.decodeSkillAllInfo)
			Squad.Player p = player(session, request.readInt());
			int code = request.readInt();
			String[] found = null;
			for (String[] skill : p == null ? new ArrayList<String[]>() : skills(p)) {
				if (Integer.parseInt(skill[0]) == code) {
					found = skill;
				}
			}
			if (found == null) {
				r.writeByte(1).writeString("This player has no such skill.");
				break;
			}
			r.writeByte(0).writeString(found[1]).writeString(found[4]).writeShort(0).writeByte(1).writeByte(p.position);
			int level = 1 + p.level / 5;
			r.writeByte(Integer.parseInt(found[3])).writeByte(Math.min(level, Integer.parseInt(found[3])));
			r.writeByte(1).writeByte(1).writeShort(2 * level);
			break;
		}
		default:
			return false;
		}
		session.send(r);
		return true;
	}

	/** The player of this id: the club's own, a boss's or a position's (his name, level and place from the slot). */
	static Squad.Player player(Session session, int id) throws IOException {
		for (Squad.Player p : Squad.of(session).players) {
			if (p.id == id) {
				return p;
			}
		}
		int slot = id % 100;
		if (slot < 1 || slot > 11) {
			return null;
		}
		String[] star = Module26Handler.row("star", 2, id / 100);
		if (star != null) {
			String[] boss = Module26Handler.row("boss", 1, Integer.parseInt(star[1]));
			return stranger(id, boss[4] + " " + slot, Integer.parseInt(boss[5]), slot);
		}
		String[] position = Module26Handler.row("position", 2, id / 100);
		if (position != null) {
			String name = position[6].equals("-") ? Module26Handler.row("country", 1, Integer.parseInt(position[1]))[2] : position[6];
			return stranger(id, name + " " + slot, Integer.parseInt(position[4]), slot);
		}
		return null;
	}

	/** A player of another eleven, in his pitch slot: 1 keeper, 2-5 defenders, 6-9 midfielders, 10-11 forwards. */
	static Squad.Player stranger(int id, String name, int level, int slot) {
		return new Squad.Player(id, name, slot == 1 ? 1 : slot <= 5 ? 2 : slot <= 9 ? 3 : 4, level, 2, slot);
	}

	/** Two of skills.txt's skills, by the player's pitch slot. */
	static List<String[]> skills(Squad.Player p) throws IOException {
		List<String> lines = GameServer.lines("skills.txt");
		List<String[]> skills = new ArrayList<String[]>();
		for (int i = 0; i < 2; i++) {
			skills.add(lines.get((p.id + i) % lines.size()).split("\\|"));
		}
		return skills;
	}
}
