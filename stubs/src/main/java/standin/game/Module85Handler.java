/*
 * Stand-in for the game server's hero will module (module 85, BallWillController; JSON in a short
 * string): the players that can be refined (85/0) and refining one into a will (85/2), the wills
 * (85/1) and fusing wills into one (85/6), the will store's kinds (85/3) and goods (85/4) and
 * buying (85/5). The page starts as wills.txt says; the will points are the session's "willPoints".
 * The team will (85/9, JSON {}): six slots, slot pos open from manager grade pos times SLOT_GRADE;
 * a will put in a slot (85/7, {targetPos, instanceId}) leaves the list, one taken off (85/8,
 * {targetPos}) comes back, and two slots change places (85/16, {targetPos, replacePos}).
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Module85Handler implements Handler {

	/** How many wills the manager may hold (85/0's isFull). */
	static final int WILL_MAX = 20;

	/** The manager grade per team will slot: slot pos opens at grade pos times this. */
	static final int SLOT_GRADE = 5;

	/** The page of one session: lines of wills.txt split at "|", changed as the manager acts. */
	static class Page {
		final List<String[]> members = new ArrayList<String[]>();
		final List<String[]> wills = new ArrayList<String[]>();
		final List<String[]> subtypes = new ArrayList<String[]>();
		final List<String[]> goods = new ArrayList<String[]>();
		/** The team will's six slots (pos 1-6 at index 0-5): the will each holds, out of the list, or null. */
		final String[][] slots = new String[6][];
		int nextInstance = 4100;
	}

	private static final Map<Session, Page> pages = new WeakHashMap<Session, Page>();

	static Page page(Session session) throws IOException {
		synchronized (pages) {
			Page page = pages.get(session);
			if (page == null) {
				page = new Page();
				for (String line : GameServer.lines("wills.txt")) {
					String[] f = line.split("\\|");
					if (f[0].equals("points")) {
						session.player.put("willPoints", f[1]);
					} else {
						String[] row = java.util.Arrays.copyOfRange(f, 1, f.length);
						(f[0].equals("member") ? page.members : f[0].equals("will") ? page.wills
								: f[0].equals("subtype") ? page.subtypes : page.goods).add(row);
					}
				}
				pages.put(session, page);
			}
			return page;
		}
	}

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Page page = page(session);
		String json = cmd == 2 || cmd == 4 || cmd == 5 || cmd == 6 || cmd == 7 || cmd == 8 || cmd == 16
				? request.readString() : "";
		StringBuilder out = new StringBuilder("{");
		switch (cmd) {
		case 0: // the players to refine
			points(session, out).append(",\"isFull\":").append(page.wills.size() >= WILL_MAX ? 1 : 0);
			out.append(",\"memberDatas\":[");
			for (int i = 0; i < page.members.size(); i++) {
				String[] m = page.members.get(i);
				out.append(i > 0 ? "," : "").append("{\"memberDataId\":").append(m[0]).append(",\"memberName\":")
						.append(quote(m[1])).append(",\"memberLevel\":").append(m[2]).append(",\"starLevel\":")
						.append(m[3]).append(",\"growthValue\":").append(quote(m[4]))
						.append(",\"currencyType\":30,\"currencyCount\":").append(m[5]).append(",\"dropInfos\":[]}");
			}
			out.append("]");
			break;
		case 1: // the wills
			points(session, out).append(",");
			wills(page, out);
			break;
		case 2: { // {"memberDataId"}: refine that player into a will of his stars' quality
			String[] m = find(page.members, number(json, "memberDataId"));
			if (m == null) {
				error(out, "No such player");
				break;
			}
			if (page.wills.size() >= WILL_MAX) {
				error(out, "The wills are full");
				break;
			}
			page.members.remove(m);
			page.wills.add(new String[] {String.valueOf(page.nextInstance++), "20", "28", "1", m[1], "1",
					"0", "100", "1", "3", m[5], "10", m[3]});
			session.player.put("willPoints", String.valueOf(points(session) + Integer.parseInt(m[5])));
			points(session, out).append(",\"isFull\":").append(page.wills.size() >= WILL_MAX ? 1 : 0);
			break;
		}
		case 6: { // {"memberInstanceId","fuseMemberInstanceIdList":[{"fuseMemberInstanceId"}]}: fuse into that will
			String[] will = find(page.wills, number(json, "memberInstanceId"));
			Matcher fused = Pattern.compile("\"fuseMemberInstanceId\":(-?\\d+)").matcher(json);
			List<String[]> eaten = new ArrayList<String[]>();
			while (fused.find()) {
				String[] w = find(page.wills, Integer.parseInt(fused.group(1)));
				if (w != null && w != will) {
					eaten.add(w);
				}
			}
			if (will == null || eaten.isEmpty()) {
				error(out, "Choose a will and the wills to fuse into it");
				break;
			}
			int level = Integer.parseInt(will[5]);
			int exp = Integer.parseInt(will[6]);
			int maxExp = Integer.parseInt(will[7]);
			int maxLevel = Integer.parseInt(will[11]);
			for (String[] w : eaten) {
				exp += Integer.parseInt(w[10]);
				page.wills.remove(w);
			}
			while (exp >= maxExp && level < maxLevel) {
				exp -= maxExp;
				level++;
			}
			will[5] = String.valueOf(level);
			will[6] = String.valueOf(exp);
			will[9] = String.valueOf(Integer.parseInt(will[9]) + eaten.size());
			points(session, out).append(",");
			wills(page, out);
			break;
		}
		case 3: // the store's kinds
			points(session, out).append(",\"subTypeInfos\":[");
			for (int i = 0; i < page.subtypes.size(); i++) {
				String[] s = page.subtypes.get(i);
				out.append(i > 0 ? "," : "").append("{\"subtype\":").append(s[0]).append(",\"name\":").append(quote(s[1]))
						.append(",\"onceBuyMaxCounts\":").append(s[2]).append("}");
			}
			out.append("]");
			break;
		case 4: { // {"subtype"}: its goods
			String subtype = String.valueOf(number(json, "subtype"));
			out.append("\"goods\":[");
			boolean first = true;
			for (String[] g : page.goods) {
				if (g[0].equals(subtype)) {
					out.append(first ? "" : ",").append("{\"itemId\":").append(g[1]).append(",\"iconId\":").append(g[2])
							.append(",\"name\":").append(quote(g[3])).append(",\"level\":").append(g[4])
							.append(",\"abilityType\":").append(g[5]).append(",\"abilityValue\":").append(g[6])
							.append(",\"qualityType\":").append(g[7]).append(",\"consumeType\":").append(g[8])
							.append(",\"consumeCounts\":").append(g[9]).append("}");
					first = false;
				}
			}
			out.append("]");
			break;
		}
		case 5: { // {"subtype","itemId","buyCounts"}: buy, paid in will points; the wills join the list
			String[] g = null;
			for (String[] row : page.goods) {
				if (row[0].equals(String.valueOf(number(json, "subtype")))
						&& row[1].equals(String.valueOf(number(json, "itemId")))) {
					g = row;
				}
			}
			int count = number(json, "buyCounts");
			if (g == null || count <= 0) {
				error(out, "No such goods");
				break;
			}
			int cost = Integer.parseInt(g[9]) * count;
			if (cost > points(session)) {
				error(out, "Not enough will points");
				break;
			}
			if (page.wills.size() + count > WILL_MAX) {
				error(out, "The wills are full");
				break;
			}
			session.player.put("willPoints", String.valueOf(points(session) - cost));
			for (int i = 0; i < count; i++) {
				page.wills.add(new String[] {String.valueOf(page.nextInstance++), g[1], g[2], g[5], g[3], g[4], "0",
						"100", g[5], g[6], "30", "10", g[7]});
			}
			points(session, out);
			break;
		}
		case 9: // the team will: the six slots and the wills to put in them
			out.append("\"purposeFormationInfos\":[");
			for (int pos = 1; pos <= 6; pos++) {
				slot(session, page, pos, out.append(pos > 1 ? "," : ""));
			}
			out.append("],");
			wills(page, out);
			break;
		case 7: { // a will into an open slot; the will the slot held goes back to the list
			int pos = number(json, "targetPos");
			String[] will = find(page.wills, number(json, "instanceId"));
			if (!open(session, pos)) {
				error(out, "This slot opens at grade " + pos * SLOT_GRADE);
				break;
			}
			if (will == null) {
				error(out, "No such will");
				break;
			}
			page.wills.remove(will);
			if (page.slots[pos - 1] != null) {
				page.wills.add(page.slots[pos - 1]);
			}
			page.slots[pos - 1] = will;
			slot(session, page, pos, out.append("\"isUpdatePurposeList\":1,\"purposeFormationInfos\":")).append(",");
			wills(page, out);
			break;
		}
		case 8: { // the slot's will back to the list
			int pos = number(json, "targetPos");
			if (pos < 1 || pos > 6 || page.slots[pos - 1] == null) {
				error(out, "No will in this slot");
				break;
			}
			page.wills.add(page.slots[pos - 1]);
			page.slots[pos - 1] = null;
			out.append("\"pos\":").append(pos).append(",");
			wills(page, out);
			break;
		}
		case 16: { // two open slots change their wills
			int pos = number(json, "targetPos");
			int other = number(json, "replacePos");
			if (!open(session, pos) || !open(session, other) || pos == other) {
				error(out, "Both slots must be open");
				break;
			}
			String[] held = page.slots[pos - 1];
			page.slots[pos - 1] = page.slots[other - 1];
			page.slots[other - 1] = held;
			out.append("\"purposeFormationInfos\":[");
			slot(session, page, pos, out);
			slot(session, page, other, out.append(",")).append("]");
			break;
		}
		default:
			return false;
		}
		session.send(new Reply(85, cmd).writeString(out.append("}").toString()));
		return true;
	}

	/** Whether team will slot pos (1-6) is open at the manager's grade. */
	private static boolean open(Session session, int pos) {
		return pos >= 1 && pos <= 6 && Integer.parseInt(session.player.get("grade")) >= pos * SLOT_GRADE;
	}

	/** One team will slot as readPurposeFormation reads it. */
	private static StringBuilder slot(Session session, Page page, int pos, StringBuilder out) {
		String[] w = page.slots[pos - 1];
		out.append("{\"pos\":").append(pos).append(",\"isActivate\":").append(open(session, pos) ? 1 : 0)
				.append(",\"isEquipped\":").append(w == null ? 0 : 1);
		if (w != null) {
			out.append(",\"instanceId\":").append(w[0]).append(",\"type\":").append(w[3])
					.append(",\"formationIconId\":").append(w[2]).append(",\"abilityType\":").append(w[8])
					.append(",\"abilityValue\":").append(w[9]).append(",\"level\":").append(w[5])
					.append(",\"maxLevel\":").append(w[11]).append(",\"qualityType\":").append(w[12])
					.append(",\"iconId\":").append(w[2]).append(",\"name\":").append(quote(w[4]))
					.append(",\"fusionExp\":").append(w[10]);
		}
		return out.append("}");
	}

	private static int points(Session session) {
		return Integer.parseInt(session.player.get("willPoints"));
	}

	private static StringBuilder points(Session session, StringBuilder out) {
		return out.append("\"roleIntegral\":").append(points(session));
	}

	private static void error(StringBuilder out, String desc) {
		out.append("\"errorCode\":1,\"desc\":").append(quote(desc));
	}

	private static void wills(Page page, StringBuilder out) {
		out.append("\"memberPurposeInfos\":[");
		for (int i = 0; i < page.wills.size(); i++) {
			String[] w = page.wills.get(i);
			out.append(i > 0 ? "," : "").append("{\"instanceId\":").append(w[0]).append(",\"memberPurposeId\":")
					.append(w[1]).append(",\"iconId\":").append(w[2]).append(",\"type\":").append(w[3])
					.append(",\"name\":").append(quote(w[4])).append(",\"level\":").append(w[5]).append(",\"exp\":")
					.append(w[6]).append(",\"maxExp\":").append(w[7]).append(",\"abilityType\":").append(w[8])
					.append(",\"abilityValue\":").append(w[9]).append(",\"fusionExp\":").append(w[10])
					.append(",\"maxLevel\":").append(w[11]).append(",\"qualityType\":").append(w[12])
					.append(",\"isEquipped\":0}");
		}
		out.append("]");
	}

	private static String[] find(List<String[]> rows, int id) {
		for (String[] row : rows) {
			if (row[0].equals(String.valueOf(id))) {
				return row;
			}
		}
		return null;
	}

	/** The number under key in a flat JSON request, or -1. */
	private static int number(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\":(-?\\d+)").matcher(json);
		return m.find() ? Integer.parseInt(m.group(1)) : -1;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
