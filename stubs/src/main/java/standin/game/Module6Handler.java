/*
 * Stand-in for the game server's match reports (module 6, FriendMatchCodec): 6/2 and 6/5 name a
 * report id; the reply is the report of that match of Matches, which scene 16 replays. 6/4 plays a
 * friendly against a friend (Module4Handler's list) for FRIENDLY_ENERGY energy; the reply hands the report.
 */
package standin.game;

import java.io.IOException;

public class Module6Handler implements Handler {

	/** The energy a friendly costs. */
	static final int FRIENDLY_ENERGY = 5;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd == 2 || cmd == 5) {
			session.send(Matches.report(cmd, request.readLong()));
			return true;
		}
		if (cmd == 4) { // i friend id
			Managers.Manager friend = Managers.byId(request.readInt());
			Reply r = new Reply(6, 4);
			int energy = Integer.parseInt(session.player.get("energy"));
			if (friend == null || !Module4Handler.listOf(session.player.get("name"), "friend").contains(friend.name)) {
				r.writeByte(2).writeString("Friendlies are played against friends only.");
			} else if (energy < FRIENDLY_ENERGY) {
				// the client's OK opens the items that restore energy (50/0)
				r.writeByte(1).writeString("A friendly takes " + FRIENDLY_ENERGY + " energy; you have " + energy + ". Restore some?");
			} else {
				Module8Handler.add(session, "energy", -FRIENDLY_ENERGY);
				Matches.Match match = Matches.play(Clubs.byId(session, Integer.parseInt(session.player.get("ownerId"))),
						Clubs.byId(session, friend.id));
				r.writeByte(0).writeLong(match.id);
			}
			session.send(r);
			return true;
		}
		return false;
	}
}
