/*
 * Stand-in for the game server's recruit module (module 34, PacketCodec6): the recruit page's
 * players (34/0) and recruiting one (34/1), who leaves the page, joins the squad on the bench and
 * costs the manager coin (the session's "coin").
 */
package standin.game;

import java.io.IOException;

public class Module34Handler implements Handler {

	/** Seconds until the recruit page is refreshed (34/0's countdown). */
	static final int REFRESH_SECONDS = 3600;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Squad squad = Squad.of(session);
		Reply r = new Reply(34, cmd);
		switch (cmd) {
		case 0: // b 0, s shown, s left (the page's count label shows left/shown), i countdown, b n, n x player
			r.writeByte(0).writeShort(squad.recruits.size()).writeShort(squad.recruits.size())
					.writeInt(REFRESH_SECONDS).writeByte(squad.recruits.size());
			for (Squad.Player p : squad.recruits) {
				writeRecruit(r, p);
			}
			break;
		case 1: { // i player id: recruit him
			int id = request.readInt();
			Squad.Player p = null;
			for (Squad.Player candidate : squad.recruits) {
				if (candidate.id == id) {
					p = candidate;
				}
			}
			int coin = Integer.parseInt(session.player.get("coin"));
			if (p == null) {
				r.writeByte(1).writeString("This player is no longer on offer");
			} else if (coin < price(p)) {
				r.writeByte(1).writeString("Not enough coin");
			} else if (squad.players.size() >= Module9Handler.SQUAD_MAX) {
				r.writeByte(1).writeString("The squad is full");
			} else {
				session.player.put("coin", String.valueOf(coin - price(p)));
				squad.recruits.remove(p);
				squad.players.add(p);
				r.writeByte(0).writeShort(squad.recruits.size() + 1).writeShort(squad.recruits.size())
						.writeInt(REFRESH_SECONDS).writeInt(coin - price(p));
			}
			break;
		}
		default:
			return false;
		}
		session.send(r);
		return true;
	}

	static int price(Squad.Player p) {
		return p.level * 100;
	}

	/** PacketCodec6.readPlayer: i id, str name, f rating, b quality, b stars, b stamina, b state, i age, 8 f, i price, 9 str. */
	static void writeRecruit(Reply r, Squad.Player p) throws IOException {
		r.writeInt(p.id).writeString(p.name).writeFloat(50f + p.level).writeByte(p.quality).writeByte(1)
				.writeByte(100).writeByte(0).writeInt(20);
		for (int i = 0; i < 8; i++) {
			r.writeFloat(40f + p.level);
		}
		r.writeInt(price(p));
		for (int i = 0; i < 9; i++) {
			r.writeString("");
		}
	}
}
