/*
 * Stand-in for the game server's equipment module (module 20, EquipPacket): the requests whose
 * answer depends on what the player sent. 20/0 (the fashion tab's list) stays answered by its data
 * file, stubs/data/game/20-0.txt.
 */
package standin.game;

import java.io.IOException;

public class Module20Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 1:
		case 6:
			return combine(session, cmd, request.readInt(), request.readInt());
		default:
			return false;
		}
	}

	/**
	 * 20/6 shows, 20/1 makes the outfit two of the manager's outfits combine into (ids a and b): the
	 * first one grade up (quality + 1), with the attributes of both; 20/1 spends the second.
	 */
	private static boolean combine(Session session, int cmd, int a, int b) throws IOException {
		Module96Handler.Outfit first = Module96Handler.outfit(session, a);
		Module96Handler.Outfit second = Module96Handler.outfit(session, b);
		if (first == null || second == null || first == second) {
			session.send(new Reply(20, cmd).writeByte(1).writeString("Pick two of your outfits"));
			return true;
		}
		Module96Handler.Outfit made = cmd == 1 ? first : new Module96Handler.Outfit();
		if (cmd == 6) {
			made.id = first.id;
			made.name = first.name;
			made.icon = first.icon;
			made.look = first.look;
			made.type = first.type;
			made.score = first.score;
			made.special = first.special;
			made.value = first.value;
			made.time = first.time;
		}
		made.quality = first.quality + 1;
		for (int i = 0; i < 8; i++) {
			made.attributes[i] = first.attributes[i] + second.attributes[i];
			if (cmd == 1 && made.attributes[i] != 0 && !made.ranks.containsKey(i + 1)) {
				made.ranks.put(i + 1, 0);
			}
		}
		Reply reply = new Reply(20, cmd).writeByte(0);
		if (cmd == 6) {
			reply.writeLong(first.time).writeByte(1);
		} else {
			Module96Handler.outfits(session).remove(second);
		}
		made.write(reply);
		session.send(reply);
		return true;
	}
}
