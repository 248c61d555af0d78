/*
 * Stand-in for the game server's alliance module (module 63, AllianceMainPage through
 * AllianceNetHandler; JSON in a short string). The alliances start from alliances.txt and are kept
 * in memory. 63/5 is the player's alliance page (errorCode 1 without one, and the client then asks
 * for the list, 63/6); 63/0 tells what founding one costs, 63/3 checks the name typed, 63/1 founds
 * it for coin with the player as leader; 63/48 lists its buildings (alliance-buildings.txt), and a
 * building tapped opens its room (63/51, 63/52, 63/53 by the building id sent); 63/8 its members;
 * 63/34 (and 63/33, a page or the other ranking) its donors, and 63/32 a donation: coin (the client
 * sends it in ten thousands) or alliance tokens, each a contribution to the alliance.
 * The fights and copy tabs are the data files 75-0.txt and 77-0.txt.
 */
package standin.game;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Module63Handler implements Handler {

	static final int FOUNDING_COST = 5000;
	static final int MAX_MEMBERS = 20;
	static final int NAME_LENGTH = 12;

	/** One alliance. */
	public static class Alliance {
		public final String id;
		public final String name;
		public final int level;
		public final int rank;
		public final String leader;
		public final List<String> members = new ArrayList<String>();
		public String shading = "1-1", pattern = "2-2", adorn = "3-3";
		public final String announcement;
		public final String declaration;
		public final List<String> news = new ArrayList<String>();
		/** What each member has donated: coin, tokens, and the same two on the day {@link #day} (yyyy-MM-dd). */
		public final Map<String, int[]> donations = new HashMap<String, int[]>();
		public String day = "";

		Alliance(String id, String name, int level, int rank, String leader, String announcement, String declaration) {
			this.id = id;
			this.name = name;
			this.level = level;
			this.rank = rank;
			this.leader = leader;
			this.announcement = announcement;
			this.declaration = declaration;
		}
	}

	private static List<Alliance> alliances;

	public static synchronized List<Alliance> alliances() throws IOException {
		if (alliances == null) {
			alliances = new ArrayList<Alliance>();
			for (String line : GameServer.lines("alliances.txt")) {
				String[] f = line.split("\\|", -1);
				Alliance a = new Alliance(f[0], f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]), f[4], f[6], f[7]);
				a.members.addAll(Arrays.asList(f[5].split(",")));
				alliances.add(a);
			}
		}
		return alliances;
	}

	/** The alliance this manager belongs to, or null. */
	public static synchronized Alliance allianceOf(String manager) throws IOException {
		for (Alliance a : alliances()) {
			if (a.members.contains(manager)) {
				return a;
			}
		}
		return null;
	}

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		try {
			synchronized (Module63Handler.class) {
				JSONObject reply = answer(session, cmd, request);
				if (reply == null) {
					return false;
				}
				session.send(new Reply(63, cmd).writeString(reply.toString()));
				return true;
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private JSONObject answer(Session session, int cmd, Request request) throws IOException, JSONException {
		String me = session.player.get("name");
		Alliance mine = allianceOf(me);
		switch (cmd) {
		case 5:
			return mine == null ? new JSONObject().put("errorCode", 1) : page(mine);
		case 6: {
			JSONObject sent = json(request);
			int page = Math.max(1, sent.optInt("page", 1));
			int size = Math.max(1, sent.optInt("singlePageCount", 4));
			String condition = sent.optInt("showScene") == 3 ? sent.optString("condition", "") : "";
			List<Alliance> shown = new ArrayList<Alliance>();
			for (Alliance a : alliances()) {
				if (a.name.toLowerCase().contains(condition.toLowerCase())) {
					shown.add(a);
				}
			}
			int pages = Math.max(1, (shown.size() + size - 1) / size);
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(shown.size(), page * size); i++) {
				Alliance a = shown.get(i);
				list.put(new JSONObject().put("unionId", a.id).put("name", a.name).put("level", a.level).put("rank", a.rank)
						.put("shading", a.shading).put("pattern", a.pattern).put("adorn", a.adorn)
						.put("announcement", a.announcement).put("declaration", a.declaration).put("applyState", 0)
						.put("memberCount", a.members.size()).put("memberMaxCount", MAX_MEMBERS));
			}
			return new JSONObject().put("count", pages).put("list", list);
		}
		case 0:
			if (mine != null) {
				return error("You are in " + mine.name + " already.");
			}
			return new JSONObject().put("level", 1).put("money", FOUNDING_COST).put("rmb", 0).put("fee", 0).put("maxCount", NAME_LENGTH);
		case 3: {
			String problem = nameProblem(json(request).optString("name", ""));
			return problem == null ? new JSONObject() : error(problem);
		}
		case 1: {
			JSONObject sent = json(request);
			String name = sent.optString("name", "").trim();
			String problem = mine != null ? "You are in " + mine.name + " already." : nameProblem(name);
			int coin = Integer.parseInt(session.player.get("coin"));
			if (problem == null && coin < FOUNDING_COST) {
				problem = "Founding an alliance costs " + FOUNDING_COST + " coin.";
			}
			if (problem != null) {
				return error(problem);
			}
			session.player.put("coin", String.valueOf(coin - FOUNDING_COST));
			Alliance a = new Alliance("U" + (alliances().size() + 1), name, 1, alliances().size() + 1, me, "", "");
			a.members.add(me);
			a.shading = sent.optString("shading", a.shading);
			a.pattern = sent.optString("pattern", a.pattern);
			a.adorn = sent.optString("adorn", a.adorn);
			a.news.add(me + " founded the alliance.");
			alliances().add(a);
			return new JSONObject();
		}
		case 48: {
			if (mine == null) {
				return error("You are in no alliance.");
			}
			JSONArray list = new JSONArray();
			for (String line : GameServer.lines("alliance-buildings.txt")) {
				String[] f = line.split("\\|");
				list.put(new JSONObject().put("buildingId", Integer.parseInt(f[0])).put("name", f[1]).put("icon", f[2])
						.put("subIcon", f[3]).put("level", Integer.parseInt(f[4]) + mine.level - 1).put("leftTime", 0));
			}
			return new JSONObject().put("list", list);
		}
		case 51:
		case 52:
		case 53: {
			if (mine == null) {
				return error("You are in no alliance.");
			}
			int id = json(request).optInt("buildingId");
			for (String line : GameServer.lines("alliance-buildings.txt")) {
				String[] f = line.split("\\|");
				if (Integer.parseInt(f[0]) == id) {
					return building(Integer.parseInt(f[4]) + mine.level - 1, new JSONObject(f[5]), contribution(mine, me, false));
				}
			}
			return error("There is no such building.");
		}
		case 8: {
			if (mine == null) {
				return error("You are in no alliance.");
			}
			JSONObject sent = json(request);
			int page = Math.max(1, sent.optInt("page", 1));
			int size = Math.max(1, sent.optInt("singlePageCount", 6));
			int pages = Math.max(1, (mine.members.size() + size - 1) / size);
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(mine.members.size(), page * size); i++) {
				list.put(member(session, mine, mine.members.get(i)));
			}
			return new JSONObject().put("page", page).put("totalPage", pages).put("memberList", list);
		}
		case 32: {
			if (mine == null) {
				return error("You are in no alliance.");
			}
			JSONObject sent = json(request);
			int type = sent.optInt("donateType");
			String currency = type == 1 ? "coin" : "unionTokens";
			int count = Integer.parseInt(sent.optString("donateCounts", "0"));
			int held = Integer.parseInt(session.player.get(currency));
			if (type != 1 && type != 2 || count <= 0 || count > held) {
				return error(count > held ? "You have only " + held + (type == 1 ? " coin." : " tokens.") : "This cannot be donated.");
			}
			session.player.put(currency, String.valueOf(held - count));
			newDay(mine);
			int[] given = mine.donations.computeIfAbsent(me, k -> new int[4]);
			given[type - 1] += count;
			given[type + 1] += count;
			return donors(session, mine, sent.optInt("rankType", 1), sent.optInt("currentPage", 1),
					Integer.parseInt(sent.optString("pageCounts", "8")));
		}
		case 33:
		case 34: {
			if (mine == null) {
				return error("You are in no alliance.");
			}
			JSONObject sent = json(request);
			return donors(session, mine, sent.optInt("type", 1), sent.optInt("page", 1), Integer.parseInt(sent.optString("pageCounts", "8")));
		}
		default:
			return null;
		}
	}

	/** 63/5 as AllianceNetHandler.decode case 5 reads it. */
	private static JSONObject page(Alliance a) throws IOException, JSONException {
		Managers.Manager leader = Managers.byName(a.leader);
		JSONArray news = new JSONArray();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (String line : a.news) {
			news.put(new JSONObject().put("message", line).put("color", 0xFFFFFF).put("messageTime", today));
		}
		return new JSONObject().put("unionId", a.id).put("name", a.name).put("level", a.level).put("rank", a.rank)
				.put("declaration", a.declaration).put("announcement", a.announcement)
				.put("memberCount", a.members.size()).put("memberMaxCount", MAX_MEMBERS)
				.put("honorPoints", 0).put("buildPoints", 0).put("unionTokenPoints", 0)
				.put("permission", 1).put("unionState", 0)
				.put("shading", a.shading).put("pattern", a.pattern).put("adorn", a.adorn)
				.put("chairmanId", leader == null ? 0 : leader.id).put("chairmanName", a.leader)
				.put("dynamicMessage", news).put("applyPlayerNum", 0).put("isShowUpLevleButtonAn", 1);
	}

	/**
	 * A building's room (63/51 the reward box, 63/52 the gift box's goods, 63/53 the bonuses), as
	 * AllianceNetHandler.decode reads it: what alliance-buildings.txt says it offers, its next level, the
	 * member's contribution (as 63/8 gives it) and nothing drawn or exchanged today; each
	 * bonus is its amount a level times the building's level, and a level more.
	 */
	private static JSONObject building(int level, JSONObject offer, int contribution) throws JSONException {
		JSONArray bonuses = offer.optJSONArray("list");
		for (int i = 0; bonuses != null && i < bonuses.length(); i++) {
			JSONObject bonus = bonuses.getJSONObject(i);
			int step = (Integer) bonus.remove("perLevel");
			bonus.put("buffer", step * level + "%").put("nextBuffer", step * (level + 1) + "%");
		}
		return offer.put("nextLevel", level + 1).put("haveContribution", contribution).put("usedLuckyDrawTimes", 0)
				.put("usedExchangeTimes", 0);
	}

	/** A member's contribution, all told or today's: a point for each 1000 coin and 10 for each token he donated. */
	static int contribution(Alliance a, String name, boolean today) {
		int[] given = a.donations.getOrDefault(name, new int[4]);
		int i = today ? 2 : 0;
		return given[i] / 1000 + given[i + 1] * 10;
	}

	/** Once the date has changed, the day's donations start again from none. */
	private static void newDay(Alliance a) {
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (!date.equals(a.day)) {
			a.day = date;
			for (int[] given : a.donations.values()) {
				given[2] = given[3] = 0;
			}
		}
	}

	/**
	 * 63/32-34 as AllianceNetHandler.parseRankList reads them: the alliance's contribution, the player's
	 * tokens, and a page of its members by their contribution today (ranking type 1) or all told (2),
	 * each with it and the coin and tokens he has donated.
	 */
	private static JSONObject donors(Session session, Alliance a, int type, int page, int size) throws IOException, JSONException {
		newDay(a);
		boolean today = type == 1;
		List<String> ranked = new ArrayList<String>(a.members);
		ranked.sort((x, y) -> contribution(a, y, today) - contribution(a, x, today));
		int total = 0;
		for (String name : ranked) {
			total += contribution(a, name, false);
		}
		size = Math.max(1, size);
		int pages = Math.max(1, (ranked.size() + size - 1) / size);
		page = Math.min(Math.max(1, page), pages);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(ranked.size(), page * size); i++) {
			String name = ranked.get(i);
			int[] given = a.donations.getOrDefault(name, new int[4]);
			list.put(new JSONObject().put("roleId", member(session, a, name).getInt("roleId")).put("roleName", name).put("donate", contribution(a, name, today)).put("donateMoney", given[0])
					.put("donateUnionToken", given[1]));
		}
		return new JSONObject().put("unionContribute", total).put("unionTokenCount", session.player.get("unionTokens"))
				.put("currentPage", page).put("allPage", pages).put("rankList", list);
	}

	/** A member row: the player's own values from the session, the others' from managers.txt. */
	private static JSONObject member(Session session, Alliance a, String name) throws IOException, JSONException {
		int post = name.equals(a.leader) ? 1 : 3;
		Managers.Manager m = Managers.byName(name);
		if (m == null) {
			return new JSONObject().put("roleId", Integer.parseInt(session.player.get("ownerId"))).put("username", name)
					.put("level", Integer.parseInt(session.player.get("grade"))).put("post", post)
					.put("power", Integer.parseInt(session.player.get("power"))).put("contribute", contribution(a, name, false));
		}
		return new JSONObject().put("roleId", m.id).put("username", m.name).put("level", m.level).put("post", post)
				.put("power", m.rating).put("contribute", contribution(a, name, false));
	}

	private static String nameProblem(String name) throws IOException {
		name = name.trim();
		if (name.isEmpty()) {
			return "Type a name for the alliance.";
		}
		if (name.length() > NAME_LENGTH) {
			return "An alliance name has at most " + NAME_LENGTH + " letters.";
		}
		for (Alliance a : alliances()) {
			if (a.name.equalsIgnoreCase(name)) {
				return "There is an alliance called " + a.name + " already.";
			}
		}
		return null;
	}

	private static JSONObject error(String desc) throws JSONException {
		return new JSONObject().put("errorCode", 1).put("desc", desc).put("isAlertDialogOpen", 1);
	}

	private static JSONObject json(Request request) throws IOException, JSONException {
		String text = request.available() > 0 ? request.readString() : "";
		return text.isEmpty() || text.equals("null") ? new JSONObject() : new JSONObject(text);
	}
}
