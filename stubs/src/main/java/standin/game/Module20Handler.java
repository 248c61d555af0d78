/*
 * Stand-in for the game server's equipment module (module 20, EquipPacket): the requests whose
 * answer depends on what the player sent. 20/0 (the fashion tab's list) stays answered by its data
 * file, stubs/data/game/20-0.txt. 20/2 and 20/3 put an outfit on a player and take it off (the outfit
 * stays the manager's, Squad.Player.outfit names it); 20/6 and 20/1 combine two outfits.
 */
package standin.game;

import java.io.IOException;

public class Module20Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 1:
		case 6:
			return combine(session, cmd, request.readInt(), request.readInt());
		case 2:
		case 3:
			return wear(session, cmd, request.readInt(), cmd == 2 ? request.readInt() : 0);
		default:
			return false;
		}
	}

	/**
	 * 20/2 puts one of the manager's outfits on a player of the squad, 20/3 takes the player's off: the player as
	 * EquipPacket reads it (modes 0, 1, 2, 3 and 7, the outfit). Refused for a player not in the squad, an outfit
	 * the manager does not hold or another player wears, and a player who wears none (20/3).
	 */
	private static boolean wear(Session session, int cmd, int playerId, int outfitId) throws IOException {
		Squad squad = Squad.of(session);
		Squad.Player player = squad.find(playerId);
		Module96Handler.Outfit outfit = cmd == 2 ? Module96Handler.outfit(session, outfitId) : null;
		String refused = null;
		if (player == null) {
			refused = "No such player";
		} else if (cmd == 3 && player.outfit == null) {
			refused = player.name + " wears no outfit";
		} else if (cmd == 2 && outfit == null) {
			refused = "You hold no such outfit";
		}
		for (Squad.Player p : squad.players) {
			if (refused == null && outfit != null && p.outfit == outfit && p != player) {
				refused = p.name + " wears this outfit";
			}
		}
		Reply reply = new Reply(20, cmd);
		if (refused != null) {
			session.send(reply.writeByte(1).writeString(refused));
			return true;
		}
		player.outfit = outfit;
		Squad.writePlayer(reply.writeByte(0), player, 0, 1, 2, 3, 7);
		session.send(reply);
		return true;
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
