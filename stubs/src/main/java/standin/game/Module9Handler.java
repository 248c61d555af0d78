/*
 * Stand-in for the game server's players module (module 9, BallHeroPacketCodec): the lineup and
 * the squad list (9/48), a player's details (9/6), the formations (9/7, 9/8, 9/9), a swap of a
 * pitch player for a bench player (9/10) and the tactics (9/20, 9/21), all from the session's Squad.
 */
package standin.game;

import java.io.IOException;
import java.util.List;

public class Module9Handler implements Handler {

	/** How many players the squad may hold (9/48's first int). */
	static final int SQUAD_MAX = 30;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Squad squad = Squad.of(session);
		Reply r = new Reply(9, cmd);
		switch (cmd) {
		case 48: { // max, used, formation and tactic, then the bench
			r.writeInt(SQUAD_MAX).writeInt(squad.players.size());
			squad.writeLineup(r);
			List<Squad.Player> bench = squad.bench();
			r.writeByte(bench.size());
			for (Squad.Player p : bench) {
				Squad.writePlayer(r, p, 0, 1, 2, 7);
			}
			break;
		}
		case 6: { // b view type, [i player id,] i player id, b block
			int type = request.readByte();
			if (type != 0) {
				request.readInt();
			}
			Squad.Player p = squad.find(request.readInt());
			int block = request.readByte();
			if (p == null) {
				r.writeByte(1).writeString("No such player");
			} else {
				r.writeByte(0);
				if (block == 8) {
					Squad.writePlayer(r, p, 0, 1, 2, 3, 4, 5, 7);
				} else {
					Squad.writePlayer(r, p, block);
				}
			}
			break;
		}
		case 7: // every formation; the one in use carries its pitch players
			r.writeByte(squad.formations.size());
			for (Squad.Plan plan : squad.formations) {
				Squad.writePlan(r, plan);
				if (plan.id == squad.formation) {
					r.writeByte(0);
					writePitch(r, squad, false);
				} else {
					r.writeByte(1);
				}
			}
			break;
		case 8: // b formation id: the pitch players with their slots in that formation
			request.readByte();
			writePitch(r, squad, true);
			break;
		case 9: { // b formation id: use it
			int id = request.readByte();
			if (squad.plan(squad.formations, id) == null) {
				r.writeByte(1).writeString("No such formation");
			} else {
				squad.formation = id;
				r.writeByte(0).writeByte(id);
			}
			break;
		}
		case 10: { // b formation id, b pitch slot, i bench player id: swap them
			request.readByte();
			int slot = request.readByte();
			Squad.Player out = squad.atSlot(slot);
			Squad.Player in = squad.find(request.readInt());
			if (out == null || in == null || in.slot != 0) {
				r.writeByte(1).writeString("These two players cannot be swapped");
				break;
			}
			in.slot = slot;
			out.slot = 0;
			r.writeByte(0);
			writePitch(r, squad, false);
			List<Squad.Player> bench = squad.bench();
			r.writeByte(bench.size());
			for (Squad.Player p : bench) {
				Squad.writePlayer(r, p, 0, 1, 2, 7);
			}
			break;
		}
		case 20: // the tactic in use, then every tactic
			r.writeByte(squad.tactic).writeByte(squad.tactics.size());
			for (Squad.Plan plan : squad.tactics) {
				Squad.writePlan(r, plan);
			}
			break;
		case 21: { // b tactic id: use it
			int id = request.readByte();
			if (squad.plan(squad.tactics, id) == null) {
				r.writeByte(1).writeString("No such tactic");
			} else {
				squad.tactic = id;
				r.writeByte(0).writeByte(id);
			}
			break;
		}
		default:
			return false;
		}
		session.send(r);
		return true;
	}

	/** b count, then each pitch player (with its slot byte first when withSlots). */
	private static void writePitch(Reply r, Squad squad, boolean withSlots) throws IOException {
		List<Squad.Player> pitch = squad.pitch();
		r.writeByte(pitch.size());
		for (Squad.Player p : pitch) {
			if (withSlots) {
				r.writeByte(p.slot);
			}
			Squad.writePlayer(r, p, 0, 1, 2, 7);
		}
	}
}
