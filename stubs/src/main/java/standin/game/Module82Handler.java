/*
 * Stand-in for the game server's transfer card module (module 82, ImpartCardProtocol; JSON in a short
 * string): the transfer card of a squad player (82/0, {ApprenticeBallHeroid}), from the detail
 * window's left item button: the level he may reach by a transfer (his level + TRANSFER_LEVELS),
 * the experience he may take (his level x 200), the cards of CARDS with the number the Bag holds,
 * and the item that passes the whole experience on (FP_ITEM, one a transfer) with its count; and
 * that item's count again (82/7, empty).
 */
package standin.game;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Module82Handler implements Handler {

	/** The levels a transfer may raise a player by. */
	static final int TRANSFER_LEVELS = 5;
	/** The item that passes the whole experience on (bag.txt id). */
	static final int FP_ITEM = 102;
	/** The transfer cards: card id, bag.txt item id, quality, experience it passes, cards needed. */
	static final int[][] CARDS = { {1, 101, 2, 500, 1}, {2, 103, 1, 200, 1} };

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd != 0 && cmd != 7) {
			return false;
		}
		StringBuilder out = new StringBuilder("{");
		if (cmd == 0) {
			Matcher id = Pattern.compile("\"ApprenticeBallHeroid\":(-?\\d+)").matcher(request.readString());
			Squad.Player p = id.find() ? Squad.of(session).find(Integer.parseInt(id.group(1))) : null;
			if (p == null) {
				session.send(new Reply(82, 0).writeString("{\"errorCode\":1,\"desc\":\"No such player\"}"));
				return true;
			}
			out.append("\"maxLevel\":").append(p.level + TRANSFER_LEVELS).append(",\"receiveExp\":").append(p.level * 200)
					.append(",\"fpItemId\":").append(FP_ITEM).append(",\"fpItemName\":\"").append(Bag.kind(FP_ITEM).name)
					.append("\",\"fpItemQuality\":").append(Bag.kind(FP_ITEM).quality).append(",");
			counts(session, out).append(",\"impartItemList\":[");
			for (int i = 0; i < CARDS.length; i++) {
				Bag.Item card = Bag.kind(CARDS[i][1]);
				Bag.Item held = Bag.of(session).find(CARDS[i][1]);
				out.append(i > 0 ? "," : "").append("{\"impartId\":").append(CARDS[i][0]).append(",\"resBackId\":\"")
						.append(CARDS[i][0]).append("\",\"impartExp\":").append(CARDS[i][3]).append(",\"itemName\":\"")
						.append(card.name).append("\",\"itemQuality\":").append(CARDS[i][2]).append(",\"itemId\":").append(card.id)
						.append(",\"itemIconId\":\"").append(card.icon).append("\",\"consumeNum\":").append(CARDS[i][4])
						.append(",\"havaNum\":").append(held == null ? 0 : held.amount).append(",\"impartPropertyList\":[]}");
			}
			out.append("]");
		} else {
			counts(session, out);
		}
		session.send(new Reply(82, cmd).writeString(out.append("}").toString()));
		return true;
	}

	/** The transfer item's count a transfer takes and the count the Bag holds. */
	private static StringBuilder counts(Session session, StringBuilder out) throws IOException {
		Bag.Item held = Bag.of(session).find(FP_ITEM);
		return out.append("\"fpItemConsumeNum\":1,\"fpItemHaveNum\":").append(held == null ? 0 : held.amount);
	}
}
