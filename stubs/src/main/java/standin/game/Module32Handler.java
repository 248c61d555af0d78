/*
 * Stand-in for the game server's summon room (module 32, GameProtocol): the room's seats (32/6:
 * b action, i id; action 1 asks a friend's room, whose id it names), seating a squad player the
 * manager picked in the player picker (32/7), from the session's Squad, and summoning with a
 * friend's seated player (32/3), which uses one of that player's FREE_USES free summons (the
 * session's "summonFree<seat player id>"), refused once they are used. A friend (managers.txt) has
 * FRIEND_SEATS players seated, ids friend id * 10 + seat, named after his team.
 */
package standin.game;

import java.io.IOException;

public class Module32Handler implements Handler {

	/** The seats of a friend's room taken, and the free summons each of his seated players gives. */
	static final int FRIEND_SEATS = 2, FREE_USES = 2;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Squad squad = Squad.of(session);
		Reply r = new Reply(32, cmd);
		switch (cmd) {
		case 6: { // b action, i id: b n, each seat (a friend's room for action 1)
			int action = request.readByte();
			Managers.Manager friend = action == 1 ? Managers.byId(request.readInt()) : null;
			if (friend != null) {
				r.writeByte(squad.seats.length);
				for (int seat = 0; seat < squad.seats.length; seat++) {
					writeSeat(r, seat < FRIEND_SEATS ? seated(friend, seat) : null, free(session, friend, seat));
				}
				break;
			}
			r.writeByte(squad.seats.length);
			for (int id : squad.seats) {
				writeSeat(r, squad, id);
			}
			break;
		}
		case 3: { // b action (0 a seat's Summon, 1 Pick), i friend id [i seat player id, b cell]
			int action = request.readByte();
			Managers.Manager friend = Managers.byId(request.readInt());
			int cell = -1;
			if (action == 0) {
				int id = request.readInt();
				int seat = request.readByte();
				cell = friend != null && seat >= 0 && seat < FRIEND_SEATS && seated(friend, seat).id == id ? seat : -1;
			} else {
				for (int seat = FRIEND_SEATS - 1; friend != null && seat >= 0; seat--) {
					cell = free(session, friend, seat) > 0 ? seat : cell;
				}
			}
			if (cell < 0) {
				r.writeByte(1).writeString(action == 0 ? "This player is not in the room." : "No free summons are left in this room.");
				break;
			}
			int free = free(session, friend, cell);
			if (free <= 0) {
				r.writeByte(1).writeString("No free summons are left with " + seated(friend, cell).name + ".");
				break;
			}
			session.player.put("summonFree" + seated(friend, cell).id, String.valueOf(free - 1));
			r.writeByte(0).writeString("").writeByte(FRIEND_SEATS);
			for (int seat = 0; seat < FRIEND_SEATS; seat++) {
				int left = free(session, friend, seat);
				r.writeByte(seat).writeByte(FREE_USES).writeByte(left).writeByte(left > 0 ? 1 : 0);
			}
			break;
		}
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

	/** The player in a friend's seat. */
	static Squad.Player seated(Managers.Manager friend, int seat) {
		return new Squad.Player(friend.id * 10 + seat, friend.team + " " + (seat == 0 ? "Captain" : "Ace"), 3 + seat,
				friend.level, 2 + seat, 0);
	}

	/** The free summons a friend's seated player has left. */
	static int free(Session session, Managers.Manager friend, int seat) {
		return seat >= FRIEND_SEATS ? 0 : Module26Handler.value(session, "summonFree" + (friend.id * 10 + seat), FREE_USES);
	}

	private static void writeSeat(Reply r, Squad squad, int id) throws IOException {
		Squad.Player p = id == 0 ? null : squad.find(id);
		if (p == null) {
			r.writeByte(1).writeByte(0).writeByte(0);
			return;
		}
		r.writeByte(2).writeByte(p.position).writeByte(p.quality).writeByte(1).writeInt(p.id);
		writeBody(r, p);
	}

	/** A friend's seat: role the free summons it gives, team those left, selected while some are. */
	private static void writeSeat(Reply r, Squad.Player p, int free) throws IOException {
		if (p == null) {
			r.writeByte(1).writeByte(0).writeByte(0);
			return;
		}
		r.writeByte(2).writeByte(FREE_USES).writeByte(free).writeByte(free > 0 ? 1 : 0).writeInt(p.id);
		writeBody(r, p);
	}

	/** GameProtocol.readEntry: b status (1 empty, 2 taken), b role, b team; taken: b selected, i id, player block 0, f, i, i. */
	private static void writeBody(Reply r, Squad.Player p) throws IOException {
		r.writeString(p.name).writeByte(p.position).writeString("").writeByte(p.slot > 0 ? 1 : 0);
		for (int i = 0; i < 9; i++) {
			r.writeString("");
		}
		r.writeByte(0).writeFloat(1f).writeInt(p.level * 50).writeInt(0);
	}
}
