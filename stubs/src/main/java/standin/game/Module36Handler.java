/*
 * Stand-in for the game server's summon pool (module 36, PacketCodec7): summoning a card of the
 * pool (36/1), whose player joins the squad on the bench and counts as one more summon today (the
 * session's "summons", at first the 36/3 count). The pool is the 36/3 data file, which answers
 * 36/3 itself.
 */
package standin.game;

import java.io.IOException;

public class Module36Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd != 1) {
			return false;
		}
		int id = request.readInt();
		Squad squad = Squad.of(session);
		// 36/3 as the client reads it: b status, s summons, s a day, s n, n x (readBallHeroData, i, s)
		Request pool = new Request(36, 3, session.data(36, 3).get(0).toBytes());
		pool.readByte();
		int summons = pool.readShort();
		int perDay = pool.readShort();
		Squad.Player p = null;
		for (int n = pool.readShort(); n > 0 && p == null; n--) {
			int level = pool.readShort();
			int cardId = pool.readInt();
			String name = pool.readString();
			pool.readFloat();
			int quality = pool.readByte();
			// a card carries no position: a summoned player joins as a midfielder
			Squad.Player card = new Squad.Player(cardId, name, 3, level, quality, 0);
			pool.skipBytes(3 + 4 + 8 * 4);
			for (int i = 0; i < 9; i++) {
				pool.readString();
			}
			pool.skipBytes(4 + 2);
			if (cardId == id) {
				p = card;
			}
		}
		Reply r = new Reply(36, 1);
		if (p == null) {
			r.writeByte(1).writeString("This card is not in the pool");
		} else if (squad.find(id) != null) {
			r.writeByte(1).writeString("This player is in your squad already");
		} else {
			if (session.player.containsKey("summons")) {
				summons = Integer.parseInt(session.player.get("summons"));
			}
			summons++;
			session.player.put("summons", String.valueOf(summons));
			squad.players.add(p);
			// b 0, s summons, s a day, str (unread), i the card's level
			r.writeByte(0).writeShort(summons).writeShort(perDay).writeString("").writeInt(p.level);
		}
		session.send(r);
		return true;
	}
}
