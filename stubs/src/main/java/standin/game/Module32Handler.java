/*
 * Stand-in for the game server's summon room (module 32, GameProtocol): the room's seats (32/6)
 * and seating a squad player the manager picked in the player picker (32/7), from the session's
 * Squad.
 */
package standin.game;

import java.io.IOException;

public class Module32Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Squad squad = Squad.of(session);
		Reply r = new Reply(32, cmd);
		switch (cmd) {
		case 6: // b n, each seat
			r.writeByte(squad.seats.length);
			for (int id : squad.seats) {
				writeSeat(r, squad, id);
			}
			break;
		case 7: { // b action; unless 2: i player id, b seat
			int action = request.readByte();
			if (action == 2) {
				r.writeByte(1).writeString("Nothing to do");
				break;
			}
			Squad.Player p = squad.find(request.readInt());
			int seat = request.readByte();
			if (p == null || seat < 0 || seat >= squad.seats.length) {
				r.writeByte(1).writeString("This player cannot take that seat");
				break;
			}
			squad.seats[seat] = p.id;
			r.writeByte(0).writeString("").writeByte(0);
			writeSeat(r, squad, p.id);
			break;
		}
		default:
			return false;
		}
		session.send(r);
		return true;
	}

	/** GameProtocol.readEntry: b status (1 empty, 2 taken), b role, b team; taken: b selected, i id, player block 0, f, i, i. */
	private static void writeSeat(Reply r, Squad squad, int id) throws IOException {
		Squad.Player p = id == 0 ? null : squad.find(id);
		if (p == null) {
			r.writeByte(1).writeByte(0).writeByte(0);
			return;
		}
		r.writeByte(2).writeByte(p.position).writeByte(p.quality).writeByte(1).writeInt(p.id);
		r.writeString(p.name).writeByte(p.position).writeString("").writeByte(p.slot > 0 ? 1 : 0);
		for (int i = 0; i < 9; i++) {
			r.writeString("");
		}
		r.writeByte(0).writeFloat(1f).writeInt(p.level * 50).writeInt(0);
	}
}
