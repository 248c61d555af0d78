/*
 * Stand-in for the game server's manager module (module 41), the requests whose answer depends on
 * what the player sent: 41/1 buys the office's experience (expBuy onto the Team Level bar) for
 * expPrice gold (pay mode 12) or vouchers (13), 41/3 changes the manager's avatar to the id the
 * avatar page sent, 41/4 renames the club for one Rename Card of the bag, 41/5 keeps the tutorial
 * step the client reports as the guide id (-100, the end: 0), 41/16 fills the exp pool (the session's
 * expPool, 0 at the start, the players' experience the gift dialog hands out) to POOL_MAX, the
 * day's free fill, refused while the pool is full. The replies are the data files
 * 41-0.txt (the office), 41-1.txt and 41-3.txt. The renames the manager may make (the Rename Cards
 * held) reach the client at sign-in as property 28 of 0/5's 37/0 push, after a rename in 41/4's reply.
 */
package standin.game;

import java.io.IOException;

public class Module41Handler implements Handler {

	/** The experience the exp pool holds when full. */
	static final int POOL_MAX = 1000;

	/** The Rename Card of bag.txt. */
	static final int RENAME_CARD = 103;

	/** The renames the manager may make: the Rename Cards in the bag. */
	static int renames(Session session) throws IOException {
		Bag.Item card = Bag.of(session).find(RENAME_CARD);
		return card == null ? 0 : card.amount;
	}

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 1: { // b pay mode: 12 gold, 13 vouchers
			String money = request.readByte() == 13 ? "vouchers" : "gold";
			int price = Integer.parseInt(session.player.get("expPrice"));
			if (Integer.parseInt(session.player.get(money)) < price) {
				session.send(new Reply(41, 1).writeByte(1).writeString("Not enough " + money + "."));
				return true;
			}
			Module8Handler.add(session, money, -price);
			Module8Handler.add(session, "teamExp", Integer.parseInt(session.player.get("expBuy")));
			return false;
		}
		case 3:
			session.player.put("avatar", String.valueOf(request.readShort()));
			return false;
		case 4: { // str the new name
			String name = request.readString();
			Reply r = new Reply(41, 4);
			if (!Bag.of(session).take(RENAME_CARD, 1)) {
				r.writeByte(1).writeString("You have no Rename Card.");
			} else {
				session.player.put("team", name);
				r.writeByte(0).writeString(name).writeInt(renames(session));
				Module8Handler.writeHeader(r, session);
				Module8Handler.writeModule3(r, session);
			}
			session.send(r);
			return true;
		}
		case 5:
			int step = request.readInt();
			session.player.put("guideId", String.valueOf(step < 0 ? 0 : step));
			return true;
		case 16: { // i exp pool, str message
			int pool = Module26Handler.value(session, "expPool", 0);
			String message;
			if (pool >= POOL_MAX) {
				message = "The exp pool is full.";
			} else {
				session.player.put("expPool", String.valueOf(POOL_MAX));
				message = "The exp pool holds " + POOL_MAX + " experience.";
			}
			session.send(new Reply(41, 16).writeInt(Module26Handler.value(session, "expPool", 0)).writeString(message));
			return true;
		}
		default:
			return false;
		}
	}
}
