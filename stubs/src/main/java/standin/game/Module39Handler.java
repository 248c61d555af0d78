/*
 * Stand-in for the game server's lucky-cat activity (module 39, ActivityPacketHandler), the activity
 * centre's page of kind 4 (55-activities.txt names 39/0 as the push that gives its activity its
 * kind): a bet (39/2, b 0) costs BET gold and pays it back times 1, 2 or 3 in turn, BETS a day
 * (the session's "catBets", the bets made; "catExtra", the bets bought); the page's other button
 * offers more bets (39/3), whose OK buys EXTRA of them for EXTRA_PRICE gold (39/2, b 1). A bet with
 * none left or a purchase the gold does not cover is refused in the message; the page's figures
 * follow each reply, and the gold a 37/0 push.
 */
package standin.game;

import java.io.IOException;

public class Module39Handler implements Handler {

	/** The gold a bet costs, the bets a day, and the bets bought at once for their price. */
	static final int BET = 20, BETS = 3, EXTRA = 3, EXTRA_PRICE = 50;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 0: // i activity, then the page's figures
			session.send(figures(new Reply(39, 0).writeInt(Integer.parseInt(Module54Handler.activity("39-0")[0])), session));
			return true;
		case 2: { // b 0 a bet, 1 more bets bought: str message, then the page's figures
			int type = request.readByte();
			int bets = Module26Handler.value(session, "catBets", 0);
			int gold = Integer.parseInt(session.player.get("gold"));
			String message;
			if (type == 0 && left(session) <= 0) {
				message = "No bets are left today.";
			} else if (gold < (type == 0 ? BET : EXTRA_PRICE)) {
				message = "Not enough gold.";
			} else if (type == 0) {
				int won = BET * (1 + bets % 3);
				session.player.put("catBets", String.valueOf(bets + 1));
				Module8Handler.add(session, "gold", won - BET);
				message = "The cat pays " + won + " gold.";
			} else {
				session.player.put("catExtra", String.valueOf(Module26Handler.value(session, "catExtra", 0) + EXTRA));
				Module8Handler.add(session, "gold", -EXTRA_PRICE);
				message = EXTRA + " more bets.";
			}
			session.send(figures(new Reply(39, 2).writeString(message), session));
			Module5Handler.pushGold(session);
			return true;
		}
		case 3: // str the offer, whose OK sends 39/2 b 1
			session.send(new Reply(39, 3).writeString("Buy " + EXTRA + " more bets for " + EXTRA_PRICE + " gold?"));
			return true;
		default:
			return false;
		}
	}

	private static int left(Session session) {
		return BETS + Module26Handler.value(session, "catExtra", 0) - Module26Handler.value(session, "catBets", 0);
	}

	/** i gold a bet (Prize), i bets left (Count), i the top pay-back times (Duration), b 0 (two buttons), str the tip. */
	private static Reply figures(Reply r, Session session) throws IOException {
		return r.writeInt(BET).writeInt(left(session)).writeInt(3).writeByte(0).writeString("Bet " + BET + " gold: the cat pays up to 3 times.");
	}
}
