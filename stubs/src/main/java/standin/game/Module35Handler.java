/*
 * Stand-in for the game server's office guild tab (module 35, GuildInfoPacket): the groups of
 * guild.txt (35/0) with the statuses the session changed (the session's "guild<group id>") and the
 * stamina left (the player's "stamina", 37/0's ZHIMINGDU_LEVEL, which the tab shows); Go on a type-1
 * group's member (35/1, b 1) sends him out (status 1) for GO_STAMINA, pushed as 37/0, refused while
 * he is out or the stamina is short; a type-2 group's player (35/1, b 2 and his id) is sent out the
 * same way.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Module35Handler implements Handler {

	/** What one Go takes; ZHIMINGDU_LEVEL, the property of PlayerData.getStamina (PlayerAttribute). */
	static final int GO_STAMINA = 10, STAMINA = 25;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		List<String[]> groups = new ArrayList<String[]>();
		for (String line : GameServer.lines("guild.txt")) {
			groups.add(line.split("\\|"));
		}
		int stamina = Integer.parseInt(session.player.get("stamina"));
		Reply r = new Reply(35, cmd);
		switch (cmd) {
		case 0: // b 0, s size, s pages, i stamina, b n, each group: i id, b type, then its member
			r.writeByte(0).writeShort(groups.size()).writeShort(1).writeInt(stamina).writeByte(groups.size());
			for (String[] g : groups) {
				r.writeInt(Integer.parseInt(g[0])).writeByte(Integer.parseInt(g[1]));
				if (g[1].equals("1")) {
					r.writeInt(Integer.parseInt(g[2])).writeByte(status(session, g));
				} else {
					r.writeShort(1);
					writeHero(r, Squad.of(session), Integer.parseInt(g[2]), 0);
					r.writeByte(status(session, g));
				}
			}
			break;
		case 1: { // i group id, b type [i player id]: b 0, s size, s pages, b tg, then the status (tg 1) or the list
			int id = request.readInt();
			int type = request.readByte();
			int player = type == 2 ? request.readInt() : 0;
			String[] group = null;
			for (String[] g : groups) {
				if (Integer.parseInt(g[0]) == id && Integer.parseInt(g[1]) == type
						&& (type == 1 || Integer.parseInt(g[2]) == player)) {
					group = g;
				}
			}
			if (group == null) {
				r.writeByte(1).writeString("There is no such member.");
			} else if (status(session, group) == 1) {
				r.writeByte(1).writeString("This member is out already.");
			} else if (stamina < GO_STAMINA) {
				r.writeByte(1).writeString("Not enough stamina.");
			} else {
				session.player.put("stamina", String.valueOf(stamina - GO_STAMINA));
				session.send(new Reply(37, 0).writeInt(Integer.parseInt(session.player.get("ownerId")))
						.writeString(session.player.get("name")).writeByte(1).writeByte(0).writeInt(STAMINA).writeInt(stamina - GO_STAMINA));
				session.player.put("guild" + id, "1");
				r.writeByte(0).writeShort(groups.size()).writeShort(1);
				if (type == 1) {
					r.writeByte(1).writeByte(1);
				} else {
					r.writeByte(0).writeByte(1).writeInt(Integer.parseInt(group[2])).writeByte(1);
				}
			}
			break;
		}
		default:
			return false;
		}
		session.send(r);
		return true;
	}

	private static int status(Session session, String[] group) {
		return Module26Handler.value(session, "guild" + group[0], Integer.parseInt(group[3]));
	}

	/** BallHeroPacketCodec.readBallHeroData: s level, i id, str name, f rating, b quality, b stars, b stamina, b state, i age, 8 f, 9 str. */
	static void writeHero(Reply r, Squad squad, int id, int state) throws IOException {
		Squad.Player p = null;
		for (Squad.Player candidate : squad.players) {
			if (candidate.id == id) {
				p = candidate;
			}
		}
		r.writeShort(p.level).writeInt(p.id).writeString(p.name).writeFloat(50f + p.level).writeByte(p.quality)
				.writeByte(1).writeByte(100).writeByte(state).writeInt(p.age);
		for (int i = 0; i < 8; i++) {
			r.writeFloat(40f + p.level);
		}
		for (int i = 0; i < 9; i++) {
			r.writeString("");
		}
	}
}
