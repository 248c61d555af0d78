/*
 * Stand-in for the game server's returning player's gifts (module 86, TablePacket; JSON in a short
 * string). The home's return icon is the 40/2 push of type 28 (pushIcon, sent with the home's other
 * pushes while a gift is left); tapped, it asks for the dialog (86/0): the welcome-back gift (tab 10)
 * and a gift for each day back (tab 11); a gift's button claims it (86/4, {tableId, rankId}) into
 * the Bag, once, and a day's gift only from that day on. The manager is back for his first day;
 * claimed gifts are the session's "returnClaimed" ("10", "11-1" ...).
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Module86Handler implements Handler {

	/** The welcome-back gift: bag.txt id, count. */
	static final int[][] WELCOME = { {101, 3} };
	/** The gift of each day back (day 1 first): bag.txt id, count. */
	static final int[][][] DAYS = { { {102, 1} }, { {201, 1} } };
	/** The days the manager has been back. */
	static final int DAYS_BACK = 1;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		StringBuilder out = new StringBuilder("{");
		boolean given = false;
		if (cmd == 0) {
			out.append("\"tableId\":10,\"message\":[{\"tableId\":10,\"tableName\":\"Welcome back\",");
			button(session, "10", true, out).append(",");
			rewards(WELCOME, out).append("},{\"tableId\":11,\"tableName\":\"Days back\",\"loginInfos\":[");
			for (int day = 1; day <= DAYS.length; day++) {
				out.append(day > 1 ? "," : "").append("{\"rankId\":").append(day).append(",\"rankName\":\"Day ").append(day).append("\",");
				button(session, "11-" + day, day <= DAYS_BACK, out).append(",");
				rewards(DAYS[day - 1], out).append("}");
			}
			out.append("]}]");
		} else if (cmd == 4) {
			String json = request.readString();
			String table = String.valueOf(number(json, "tableId"));
			int day = number(json, "rankId");
			String key = table.equals("10") ? "10" : table + "-" + day;
			int[][] gift = table.equals("10") ? WELCOME : table.equals("11") && day >= 1 && day <= DAYS.length ? DAYS[day - 1] : null;
			if (gift == null) {
				out.append("\"state\":0,\"errorDess\":\"No such gift\"");
			} else if (claimed(session).contains(key)) {
				out.append("\"state\":0,\"errorDess\":\"This gift is claimed already\"");
			} else if (table.equals("11") && day > DAYS_BACK) {
				out.append("\"state\":0,\"errorDess\":\"Come back on day ").append(day).append(" for this gift\"");
			} else {
				List<String> names = new ArrayList<String>();
				for (int[] item : gift) {
					Bag.of(session).add(item[0], item[1]);
					names.add(Bag.kind(item[0]).name + " x" + item[1]);
				}
				String list = session.player.get("returnClaimed");
				session.player.put("returnClaimed", list == null ? key : list + "," + key);
				given = true;
				out.append("\"state\":1,\"buttonName\":\"Claimed\",\"buttonState\":0,\"errorDess\":\"You got ")
						.append(String.join(", ", names)).append("\"");
			}
		} else {
			return false;
		}
		session.send(new Reply(86, cmd).writeString(out.append("}").toString()));
		if (given) {
			pushIcon(session);
		}
		return true;
	}

	/** The home's return icon (40/2 type 28), shown while a gift open to the manager is left. */
	static void pushIcon(Session session) throws IOException {
		boolean left = !claimed(session).contains("10");
		for (int day = 1; day <= DAYS_BACK; day++) {
			left |= !claimed(session).contains("11-" + day);
		}
		Reply push = new Reply(40, 2).writeByte(28).writeString("").writeByte(left ? 0 : 1);
		if (left) {
			push.writeByte(0).writeByte(0);
		}
		session.send(push);
	}

	/** A gift's button: Claim while it may be claimed, else why not. */
	private static StringBuilder button(Session session, String key, boolean open, StringBuilder out) {
		boolean claimed = claimed(session).contains(key);
		return out.append("\"buttonName\":\"").append(claimed ? "Claimed" : open ? "Claim" : "Not yet").append("\",\"buttonState\":")
				.append(!claimed && open ? 1 : 0);
	}

	/** The rewards as parseRewards reads them: item type 1 an item, 2 a gem. */
	private static StringBuilder rewards(int[][] gift, StringBuilder out) throws IOException {
		out.append("\"rewardInfos\":[");
		for (int i = 0; i < gift.length; i++) {
			Bag.Item item = Bag.kind(gift[i][0]);
			out.append(i > 0 ? "," : "").append("{\"itemId\":").append(item.id).append(",\"itemType\":")
					.append(item.category == 0 ? 1 : 2).append(",\"itemName\":\"").append(item.name).append("\",\"itemCounts\":")
					.append(gift[i][1]).append(",\"itemQualityType\":").append(item.quality).append(",\"iconId\":").append(item.icon).append("}");
		}
		return out.append("]");
	}

	private static List<String> claimed(Session session) {
		String list = session.player.get("returnClaimed");
		return list == null ? new ArrayList<String>() : Arrays.asList(list.split(","));
	}

	private static int number(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\":(-?\\d+)").matcher(json);
		return m.find() ? Integer.parseInt(m.group(1)) : -1;
	}
}
