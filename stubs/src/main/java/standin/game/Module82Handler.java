/*
 * Stand-in for the game server's transfer card module (module 82, ImpartCardProtocol; JSON in a short
 * string): the transfer card of a squad player (82/0, {ApprenticeBallHeroid}), from the detail
 * window's left item button: the level he may reach by a transfer (his level + TRANSFER_LEVELS),
 * the experience he may take (his level x 200), the cards of CARDS with the number the Bag holds,
 * and the item that passes the whole experience on (FP_ITEM, one a transfer) with its count; and
 * that item's count again (82/7, empty).
 * The players who may retire into him (82/3, binary as 9/48: the bench less the apprentice) and the
 * experience each gives (82/4: his level's bar); one picked (82/1, {RetiredBallHeroId,
 * ApprenticeBallHeroid}): the level and experience each card would reach. The transfer is checked
 * (82/5: 1 no card or player, 2 too few of the card, 4 no transfer item) and done (82/2, the same
 * request): the card (and the transfer item) are used, the apprentice takes the card's experience
 * (the whole with the transfer item) up to his top level, and the retired player leaves the squad.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Module82Handler implements Handler {

	/** The levels a transfer may raise a player by. */
	static final int TRANSFER_LEVELS = 5;
	/** The item that passes the whole experience on (bag.txt id). */
	static final int FP_ITEM = 102;
	/** The transfer cards: card id, bag.txt item id, quality, experience it passes, cards needed. */
	static final int[][] CARDS = { {1, 101, 2, 500, 1}, {2, 103, 1, 200, 2} };

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd < 0 || cmd > 7 || cmd == 6) {
			return false;
		}
		String body = cmd == 7 ? "" : request.readString();
		Squad squad = Squad.of(session);
		Squad.Player p = squad.find(field(body, "ApprenticeBallHeroid"));
		if (cmd == 3) {
			List<Squad.Player> retiring = retiring(squad, p);
			Reply r = new Reply(82, 3).writeInt(Module9Handler.SQUAD_MAX).writeInt(squad.players.size());
			squad.writeLineup(r);
			r.writeByte(retiring.size());
			for (Squad.Player q : retiring) {
				Squad.writePlayer(r, q, 0, 1, 2, 7);
			}
			session.send(r);
			return true;
		}
		StringBuilder out = new StringBuilder("{");
		if (cmd == 0) {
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
				out.append(i > 0 ? "," : "").append("{\"impartId\":").append(CARDS[i][0]).append(",\"resBackId\":\"")
						.append(CARDS[i][0]).append("\",\"impartExp\":").append(CARDS[i][3]).append(",\"itemName\":\"")
						.append(card.name).append("\",\"itemQuality\":").append(CARDS[i][2]).append(",\"itemId\":").append(card.id)
						.append(",\"itemIconId\":\"").append(card.icon).append("\",\"consumeNum\":").append(CARDS[i][4])
						.append(",\"havaNum\":").append(held(session, CARDS[i][1])).append(",\"impartPropertyList\":[]}");
			}
			out.append("]");
		} else if (cmd == 4) {
			out.append("\"memberImpartInfo\":[");
			List<Squad.Player> retiring = retiring(squad, p);
			for (int i = 0; i < retiring.size(); i++) {
				Squad.Player q = retiring.get(i);
				out.append(i > 0 ? "," : "").append("{\"memberId\":").append(q.id).append(",\"memberProvideExp\":")
						.append(q.level * 200).append(",\"memberProvideSavvy\":").append(q.potential).append("}");
			}
			out.append("]");
		} else if (cmd == 7) {
			counts(session, out);
		} else {
			Squad.Player retired = squad.find(field(body, "RetiredBallHeroId"));
			int[] card = null;
			for (int[] c : CARDS) {
				card = c[0] == field(body, "impartId") ? c : card;
			}
			boolean fp = field(body, "isUseFpItem") == 1;
			String refusal = null;
			int code = 1;
			if (p == null || retired == null || !retiring(squad, p).contains(retired)) {
				refusal = "Pick a player to retire first.";
			} else if (cmd != 1 && card == null) {
				refusal = "Pick a transfer card first.";
			} else if (cmd != 1 && held(session, card[1]) < card[4]) {
				refusal = "Too few " + Bag.kind(card[1]).name + ": " + card[4] + " needed.";
				code = 2;
			} else if (cmd != 1 && fp && held(session, FP_ITEM) < 1) {
				refusal = "No " + Bag.kind(FP_ITEM).name + " left.";
				code = 4;
			} else {
				code = 0;
			}
			if (cmd == 5 || refusal != null) {
				out.append("\"errorCode\":").append(code).append(",\"desc\":\"").append(refusal == null ? "" : refusal).append("\"");
			} else if (cmd == 1) {
				out.append("\"ApprenticeBallHeroid\":").append(p.id).append(",\"impartItemList\":[");
				for (int i = 0; i < CARDS.length; i++) {
					int[] reach = reach(p, retired, CARDS[i], false);
					out.append(i > 0 ? "," : "").append("{\"impartId\":").append(CARDS[i][0]).append(",\"maxRisePinJie\":")
							.append(p.quality).append(",\"maxRiseLevel\":").append(reach[0]).append(",\"maxLevel\":")
							.append(p.level + TRANSFER_LEVELS).append(",\"maxRiseReceiveExp\":").append(reach[2]).append("}");
				}
				out.append("]");
			} else {
				int[] reach = reach(p, retired, card, fp);
				Bag.of(session).take(card[1], card[4]);
				if (fp) {
					Bag.of(session).take(FP_ITEM, 1);
				}
				p.level = reach[0];
				p.exp = reach[1];
				squad.players.remove(retired);
				out.append("\"ApprenticeBallHeroid\":").append(p.id).append(",\"maxLevel\":").append(p.level + TRANSFER_LEVELS)
						.append(",\"receiveExp\":").append(p.level * 200).append(",\"fpItemId\":").append(FP_ITEM)
						.append(",\"fpItemName\":\"").append(Bag.kind(FP_ITEM).name).append("\",\"fpItemQuality\":")
						.append(Bag.kind(FP_ITEM).quality).append(",");
				counts(session, out).append(",\"haveImpartNum\":").append(held(session, card[1]));
			}
		}
		session.send(new Reply(82, cmd).writeString(out.append("}").toString()));
		return true;
	}

	/** The players who may retire into the apprentice: the bench less him (none without him). */
	private static List<Squad.Player> retiring(Squad squad, Squad.Player apprentice) {
		List<Squad.Player> list = new ArrayList<Squad.Player>();
		if (apprentice != null) {
			list.addAll(squad.bench());
			list.remove(apprentice);
		}
		return list;
	}

	/**
	 * The apprentice's level and experience after a transfer of this card from the retired player (his
	 * level's bar, the card's experience at most without the transfer item), and the experience passed.
	 */
	private static int[] reach(Squad.Player p, Squad.Player retired, int[] card, boolean fp) {
		int passed = fp ? retired.level * 200 : Math.min(card[3], retired.level * 200);
		int level = p.level, exp = p.exp + passed;
		while (exp >= level * 200 && level < p.level + TRANSFER_LEVELS) {
			exp -= level * 200;
			level++;
		}
		return new int[] {level, Math.min(exp, level * 200 - 1), passed};
	}

	/** The int field of the request's JSON, -1 where it is missing. */
	private static int field(String body, String name) {
		Matcher m = Pattern.compile("\"" + name + "\":(-?\\d+)").matcher(body);
		return m.find() ? Integer.parseInt(m.group(1)) : -1;
	}

	private static int held(Session session, int id) throws IOException {
		Bag.Item item = Bag.of(session).find(id);
		return item == null ? 0 : item.amount;
	}

	/** The transfer item's count a transfer takes and the count the Bag holds. */
	private static StringBuilder counts(Session session, StringBuilder out) throws IOException {
		return out.append("\"fpItemConsumeNum\":1,\"fpItemHaveNum\":").append(held(session, FP_ITEM));
	}
}
