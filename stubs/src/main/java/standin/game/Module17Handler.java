/*
 * Stand-in for the game server's rankings (module 17, GameDataCodec, scene 11). 17/0 names the
 * ranking codes whose top five and the player's own rank the first tab shows; 17/1 asks for one
 * page (five rows) of one ranking, laid out by its code as GameDataCodec.readItems reads it. The
 * rankings order the clubs of Clubs by rating.
 */
package standin.game;

import java.io.IOException;
import java.util.List;

public class Module17Handler implements Handler {

	static final int PAGE_SIZE = 5;
	static final int TOP = 5;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		List<Clubs.Club> clubs = Clubs.ranked(session);
		if (cmd == 0) {
			int n = request.readByte();
			Reply reply = new Reply(17, 0).writeByte(n);
			for (int i = 0; i < n; i++) {
				int code = request.readByte();
				int shown = Math.min(TOP, clubs.size());
				reply.writeByte(code).writeInt(Clubs.playerRank(clubs)).writeByte(shown);
				for (int r = 0; r < shown; r++) {
					Clubs.Club c = clubs.get(r);
					reply.writeShort(r + 1).writeInt(c.rating).writeString(code == 6 ? c.team : c.manager);
				}
			}
			session.send(reply);
			return true;
		}
		if (cmd == 1) {
			int code = request.readByte();
			int page = Math.max(1, request.readShort());
			int pages = Math.max(1, (clubs.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			int from = Math.min(clubs.size(), (page - 1) * PAGE_SIZE);
			int to = Math.min(clubs.size(), page * PAGE_SIZE);
			Reply reply = new Reply(17, 1).writeShort(pages).writeByte(to - from);
			for (int r = from; r < to; r++) {
				Clubs.Club c = clubs.get(r);
				if (code == 1 || code == 2) {
					reply.writeShort(r + 1).writeInt(c.rating).writeShort(c.level * 3).writeString(c.manager)
							.writeString(c.team).writeInt(c.level);
					if (code == 2) {
						reply.writeLong(c.level * 1000L + c.rating);
					}
				} else {
					reply.writeShort(r + 1).writeInt(c.rating).writeShort(c.level).writeString(c.manager);
					if (code == 6) {
						reply.writeString(c.team);
					}
					reply.writeString("S1").writeInt(11);
				}
			}
			session.send(reply);
			return true;
		}
		return false;
	}
}
