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
 * The management, from the state each alliance keeps (its time-bound changes applied as time passes,
 * tick): another alliance's page and members (63/56, 63/4), applying (63/9), the applicants (63/10-12,
 * 63-applicants.txt), the texts (63/7), the news (63/26), the level's upgrade (63/13-15), alliance mail
 * (63/24-25), posts and expulsion (63/17), the handover (63/20-22), leaving and disbanding (63/19, 63/23),
 * a building's upgrade (63/49-50), the reward box's draw (63/54, 63-prizes.txt) and the gift box's
 * exchange (63/55).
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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Module63Handler extends JsonHandler {

	static final int FOUNDING_COST = 5000;
	static final int MAX_MEMBERS = 20;
	static final int NAME_LENGTH = 12;
	/** The longest announcement or declaration; vice leaders an alliance may have; alliance mails a day. */
	static final int TEXT_LENGTH = 60, MAX_VICES = 2, MAILS_A_DAY = 3;
	/** What a level of the alliance takes a level it has: build points, tokens and time (ms). */
	static final int POINTS_A_LEVEL = 100, TOKENS_A_LEVEL = 5;
	static final long UPGRADE_MS = 60000;
	/** The wait of a building's upgrade, of a handover and of a leave or disband (ms); how far the client's clock may run ahead. */
	static final long BUILDING_MS = 30000, TRANSFER_MS = 60000, LEAVE_MS = 60000, CLOCK_SLACK = 2000;
	/** The key of {@link Alliance#leaving} for the disband of the whole alliance. */
	static final String ALL = "";
	/** A squad player's age in the growth room. */
	static final int AGE = 26;
	/** Alliance mails take ids from here on, clear of the mail module's own. */
	static final int MAIL_IDS = 500000;
	private static int nextMail;
	private final Random random = new Random();

	/** One alliance. */
	public static class Alliance {
		public final String id;
		public final String name;
		public int level;
		public final int rank;
		public String leader;
		public final List<String> members = new ArrayList<String>();
		public String shading = "1-1", pattern = "2-2", adorn = "3-3";
		public String announcement;
		public String declaration;
		public final List<String> news = new ArrayList<String>();
		/** What each member has donated: coin, tokens, and the same two on the day {@link #day} (yyyy-MM-dd). */
		public final Map<String, int[]> donations = new HashMap<String, int[]>();
		public String day = "";
		/** The vice leaders (post 2), and the players who asked to join (their names, 63-applicants.txt). */
		public final List<String> vices = new ArrayList<String>();
		public final List<String> applicants = new ArrayList<String>();
		/** Build points and tokens spent on upgrades; when the running upgrade of the alliance ends (ms, 0 none). */
		public int pointsSpent, tokensSpent;
		public long upgradeEnds;
		/** Each building's level once built up, and when its running upgrade ends (ms). */
		public final Map<Integer, Integer> buildingLevels = new HashMap<Integer, Integer>();
		public final Map<Integer, Long> buildingEnds = new HashMap<Integer, Long>();
		/** The member the leadership passes to and when (ms, 0 none); when the disband or a member's leave takes effect. */
		public String transferTo;
		public long transferEnds;
		public final Map<String, Long> leaving = new HashMap<String, Long>();
		/**
		 * What each member has used on the day {@link #day}: contribution spent (all told), draws, exchanges,
		 * speed-ups and alliance mails sent.
		 */
		public final Map<String, int[]> used = new HashMap<String, int[]>();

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

	public Module63Handler() {
		super(63);
	}

	JSONObject answer(Session session, int cmd, Request request) throws IOException, JSONException {
		String me = session.player.get("name");
		for (Alliance a : new ArrayList<Alliance>(alliances())) {
			tick(a);
		}
		Alliance mine = allianceOf(me);
		switch (cmd) {
		case 5:
			return mine == null ? new JSONObject().put("errorCode", 1) : page(mine, me);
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
						.put("announcement", a.announcement).put("declaration", a.declaration).put("applyState", a.applicants.contains(me) ? 1 : 0)
						.put("memberCount", a.members.size()).put("memberMaxCount", maxMembers(a.level)));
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
			for (Alliance other : alliances()) {
				other.applicants.remove(me);
			}
			// the players who ask to join a new alliance
			for (String line : GameServer.lines("63-applicants.txt")) {
				if (allianceOf(line) == null) {
					a.applicants.add(line);
				}
			}
			alliances().add(a);
			return new JSONObject();
		}
		case 48: {
			if (mine == null) {
				return error("You are in no alliance.");
			}
			JSONArray list = new JSONArray();
			for (String line : buildingLines()) {
				String[] f = line.split("\\|");
				list.put(buildingCard(mine, f));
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
					int[] used = used(mine, me);
					return building(buildingLevel(mine, f), new JSONObject(f[5]), contribution(mine, me, false) - used[0])
							.put("usedLuckyDrawTimes", used[1]).put("usedExchangeTimes", used[2]);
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
		case 56: { // another alliance's page, from the rankings or the list
			Alliance a = byId(json(request).optString("unionId"));
			if (a == null) {
				return error("There is no such alliance.");
			}
			Managers.Manager leader = Managers.byName(a.leader);
			return card(a, me).put("chairmanId", leader == null ? 0 : leader.id).put("chairmanName", a.leader);
		}
		case 4: { // a page of an alliance's members; the client sends the announcement as the id
			JSONObject sent = json(request);
			Alliance a = null;
			for (Alliance other : alliances()) {
				if (!other.announcement.isEmpty() && other.announcement.equals(sent.optString("unionId"))) {
					a = other;
				}
			}
			a = a != null ? a : mine;
			if (a == null) {
				return error("There is no such alliance.");
			}
			int size = Math.max(1, sent.optInt("singlePageCount", 6));
			int pages = Math.max(1, (a.members.size() + size - 1) / size);
			int page = Math.min(Math.max(1, sent.optInt("page", 1)), pages);
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(a.members.size(), page * size); i++) {
				list.put(member(session, a, a.members.get(i)));
			}
			return new JSONObject().put("page", page).put("totalPage", pages).put("memberList", list);
		}
		case 9: { // apply to join: the alliance's leader takes the player at once while it has room
			Alliance a = byId(json(request).optString("unionId"));
			if (mine != null) {
				return error("You are in " + mine.name + " already.").put("isInUnion", 1);
			}
			if (a == null) {
				return error("There is no such alliance.").put("isInUnion", 0);
			}
			if (a.members.size() >= maxMembers(a.level)) {
				return error(a.name + " is full.").put("isInUnion", 0);
			}
			String last = "";
			for (Alliance other : alliances()) {
				if (other.applicants.remove(me)) {
					last = other.id;
				}
			}
			a.members.add(me);
			a.news.add(me + " joined the alliance.");
			return new JSONObject().put("errorCode", 0).put("lastUnionId", last);
		}
		case 10: { // the applicants, to the leader and the vice leaders
			String refused = manager(mine, me);
			if (refused != null) {
				return error(refused);
			}
			JSONObject sent = json(request);
			int size = Math.max(1, sent.optInt("singlePageCount", 6));
			int pages = Math.max(1, (mine.applicants.size() + size - 1) / size);
			int page = Math.min(Math.max(1, sent.optInt("page", 1)), pages);
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(mine.applicants.size(), page * size); i++) {
				JSONObject row = member(session, mine, mine.applicants.get(i));
				list.put(row.put("dedication", row.remove("contribute")));
			}
			return new JSONObject().put("page", page).put("totalPage", pages).put("unionApplyList", list);
		}
		case 11: // an applicant taken in
		case 12: { // or turned away (targetRoleId 0, the dialog's own button: all of them)
			String refused = manager(mine, me);
			int target = json(request).optInt("targetRoleId");
			if (refused == null && cmd == 12 && target == 0) {
				mine.applicants.clear();
				return new JSONObject();
			}
			String name = refused == null ? applicant(mine, target) : null;
			if (refused != null || name == null) {
				return error(refused != null ? refused : "This player no longer asks to join.");
			}
			if (cmd == 11 && mine.members.size() >= maxMembers(mine.level)) {
				return error("The alliance is full: upgrade it for more members.");
			}
			mine.applicants.remove(name);
			if (cmd == 12) {
				return new JSONObject();
			}
			mine.members.add(name);
			mine.news.add(name + " joined the alliance.");
			return new JSONObject().put("applyPlayerNum", mine.applicants.size());
		}
		case 7: { // the announcement and the declaration, by the leader or a vice leader
			String refused = manager(mine, me);
			JSONObject sent = json(request);
			String announcement = sent.optString("announcement", "").trim();
			String declaration = sent.optString("declaration", "").trim();
			if (refused == null && (announcement.length() > TEXT_LENGTH || declaration.length() > TEXT_LENGTH)) {
				refused = "At most " + TEXT_LENGTH + " letters each.";
			}
			if (refused != null) {
				return error(refused);
			}
			mine.announcement = announcement;
			mine.declaration = declaration;
			mine.news.add(me + " wrote a new announcement.");
			return new JSONObject().put("announcement", announcement).put("declaration", declaration);
		}
		case 26: { // the news, the latest first, ten a page
			if (mine == null) {
				return error("You are in no alliance.");
			}
			JSONObject sent = json(request);
			int size = Math.max(1, sent.optInt("pageCounts", 10));
			JSONArray list = new JSONArray();
			for (int i = mine.news.size() - 1; i >= 0; i--) {
				list.put(news(mine.news.get(i)));
			}
			return new JSONObject().put("totalPage", Math.max(1, (mine.news.size() + size - 1) / size)).put("dynamicMessage", list);
		}
		case 13: { // what the next level takes
			if (mine == null) {
				return error("You are in no alliance.");
			}
			return new JSONObject().put("haveConstructPoint", buildPoints(mine)).put("needConstructPoint", POINTS_A_LEVEL * mine.level)
					.put("haveUnionToken", tokens(mine)).put("needUnionToken", TOKENS_A_LEVEL * mine.level)
					.put("levelTime", UPGRADE_MS * mine.level).put("nextLevel", mine.level + 1).put("memberNum", maxMembers(mine.level + 1))
					.put("nextLevelDes", "Level " + (mine.level + 1) + ": " + maxMembers(mine.level + 1) + " members, buildings up to level " + (mine.level + 2) + ".");
		}
		case 14: { // the upgrade starts: the points and tokens are spent, the level comes when its time is up
			String refused = mine == null ? "You are in no alliance." : mine.upgradeEnds > 0 ? "The alliance is being upgraded already." : null;
			if (refused == null && (buildPoints(mine) < POINTS_A_LEVEL * mine.level || tokens(mine) < TOKENS_A_LEVEL * mine.level)) {
				refused = "The next level takes " + POINTS_A_LEVEL * mine.level + " build points and " + TOKENS_A_LEVEL * mine.level + " tokens.";
			}
			if (refused != null) {
				return error(refused);
			}
			mine.pointsSpent += POINTS_A_LEVEL * mine.level;
			mine.tokensSpent += TOKENS_A_LEVEL * mine.level;
			mine.upgradeEnds = System.currentTimeMillis() + UPGRADE_MS * mine.level;
			mine.news.add(me + " started the upgrade to level " + (mine.level + 1) + ".");
			return new JSONObject();
		}
		case 15: // the upgrade's time is up on the client's clock (tick has raised the level)
			if (mine == null || mine.upgradeEnds > System.currentTimeMillis() + CLOCK_SLACK) {
				return error(mine == null ? "You are in no alliance." : "The upgrade is not done yet.");
			}
			mine.upgradeEnds = Math.min(mine.upgradeEnds, System.currentTimeMillis());
			tick(mine);
			return new JSONObject();
		case 24: { // the mails the leader or a vice leader may send today
			String refused = manager(mine, me);
			return refused != null ? error(refused) : new JSONObject().put("sendNum", used(mine, me)[4]).put("totalNum", MAILS_A_DAY);
		}
		case 25: { // a mail to every member
			String refused = manager(mine, me);
			JSONObject sent = json(request);
			String title = sent.optString("mail_title", "").trim();
			String body = sent.optString("mail_body", "").trim();
			if (refused == null && used(mine, me)[4] >= MAILS_A_DAY) {
				refused = "You have sent today's " + MAILS_A_DAY + " alliance mails.";
			}
			if (refused == null && (title.isEmpty() || body.isEmpty())) {
				refused = "Write a title and a text.";
			}
			if (refused != null) {
				return error(refused);
			}
			used(mine, me)[4]++;
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			for (String member : mine.members) {
				if (!member.equals(me)) {
					// in each member's inbox (box 2), under an id of its own
					Module3Handler.mailOf(member).add(new Module3Handler.Mail(MAIL_IDS + nextMail++, 2, me, "[" + mine.name + "] " + title, time, body, false));
				}
			}
			return new JSONObject();
		}
		case 17: { // 1 a vice leader appointed, 2 dismissed, 3 a member expelled
			JSONObject sent = json(request);
			String target = mine == null ? null : memberById(session, mine, sent.optInt("targetRoleId"));
			int command = sent.optInt("handleCommand");
			String refused = mine == null ? "You are in no alliance." : target == null || target.equals(me) ? "Choose another member." : null;
			if (refused == null && (command == 1 || command == 2) && !me.equals(mine.leader)) {
				refused = "Only the leader appoints vice leaders.";
			} else if (refused == null && command == 3 && (target.equals(mine.leader) || mine.vices.contains(target) && !me.equals(mine.leader)
					|| !me.equals(mine.leader) && !mine.vices.contains(me))) {
				refused = "You may not expel " + target + ".";
			} else if (refused == null && command == 1 && (mine.vices.contains(target) || mine.vices.size() >= MAX_VICES)) {
				refused = mine.vices.contains(target) ? target + " is a vice leader already." : "The alliance has " + MAX_VICES + " vice leaders already.";
			} else if (refused == null && command == 2 && !mine.vices.contains(target)) {
				refused = target + " is no vice leader.";
			} else if (refused == null && command != 1 && command != 2 && command != 3) {
				refused = "Unknown command.";
			}
			if (refused != null) {
				return error(refused);
			}
			if (command == 1) {
				mine.vices.add(target);
				mine.news.add(target + " became a vice leader.");
			} else if (command == 2) {
				mine.vices.remove(target);
				mine.news.add(target + " is no longer a vice leader.");
			} else {
				leave(mine, target);
				mine.news.add(target + " was expelled.");
			}
			return new JSONObject();
		}
		case 20: { // the members the leadership may pass to
			if (mine == null || !me.equals(mine.leader)) {
				return error("Only the leader hands the leadership over.");
			}
			JSONObject sent = json(request);
			List<String> others = new ArrayList<String>(mine.members);
			others.remove(me);
			int size = Math.max(1, sent.optInt("singlePageCount", 6));
			int pages = Math.max(1, (others.size() + size - 1) / size);
			int page = Math.min(Math.max(1, sent.optInt("page", 1)), pages);
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(others.size(), page * size); i++) {
				JSONObject row = member(session, mine, others.get(i));
				list.put(new JSONObject().put("roleName", row.get("username")).put("roleId", row.get("roleId")).put("level", row.get("level"))
						.put("duty", row.get("post")).put("shili", row.get("power")).put("contribute", row.get("contribute")));
			}
			int target = mine.transferTo == null ? -1 : member(session, mine, mine.transferTo).getInt("roleId");
			return new JSONObject().put("page", page).put("totalPage", pages).put("attornRoleId", target).put("memberLists", list);
		}
		case 21: { // the leadership passes to a member once the wait is over
			String target = mine == null ? null : memberById(session, mine, json(request).optInt("targetRoleId"));
			String refused = mine == null || !me.equals(mine.leader) ? "Only the leader hands the leadership over."
					: target == null || target.equals(me) ? "Choose another member." : mine.transferTo != null ? "The leadership passes to " + mine.transferTo + " already." : null;
			if (refused != null) {
				return error(refused);
			}
			mine.transferTo = target;
			mine.transferEnds = System.currentTimeMillis() + TRANSFER_MS;
			mine.news.add(me + " hands the leadership to " + target + ".");
			return new JSONObject().put("attornRoleId", member(session, mine, target).getInt("roleId")).put("attornTime", TRANSFER_MS);
		}
		case 22: // the handover called off
			if (mine == null || !me.equals(mine.leader) || mine.transferTo == null) {
				return error("No handover to call off.");
			}
			mine.transferTo = null;
			mine.transferEnds = 0;
			return new JSONObject();
		case 19: { // 1: the leader disbands the alliance, a member leaves it, when the wait is over; 2: called off
			if (mine == null) {
				return error("You are in no alliance.");
			}
			String who = me.equals(mine.leader) ? ALL : me;
			if (json(request).optInt("type") == 2) {
				if (mine.leaving.remove(who) == null) {
					return error("Nothing to call off.");
				}
				return new JSONObject().put("dismissTime", 0);
			}
			if (mine.leaving.containsKey(who)) {
				return error("You are leaving already.");
			}
			mine.leaving.put(who, System.currentTimeMillis() + LEAVE_MS);
			return new JSONObject().put("dismissTime", LEAVE_MS);
		}
		case 23: { // leave now (a leader with members hands over first; a leader alone disbands it)
			if (mine == null) {
				return error("You are in no alliance.");
			}
			if (me.equals(mine.leader) && mine.members.size() > 1) {
				return error("Hand the leadership to a member first.");
			}
			leave(mine, me);
			return new JSONObject();
		}
		case 49: { // a building's upgrade starts, for build points
			int id = json(request).optInt("buildingId");
			String[] f = mine == null ? null : buildingLine(id);
			String refused = mine == null ? "You are in no alliance." : f == null ? "There is no such building." : manager(mine, me);
			int cost = f == null ? 0 : new JSONObject(f[5]).optInt("constructPoint");
			if (refused == null && mine.buildingEnds.getOrDefault(id, 0L) > 0) {
				refused = f[1] + " is being upgraded already.";
			} else if (refused == null && buildingLevel(mine, f) >= mine.level + 1) {
				refused = "Upgrade the alliance first: its buildings go up to level " + (mine.level + 1) + ".";
			} else if (refused == null && buildPoints(mine) < cost) {
				refused = "The upgrade takes " + cost + " build points; the alliance has " + buildPoints(mine) + ".";
			}
			if (refused != null) {
				return error(refused);
			}
			mine.pointsSpent += cost;
			mine.buildingEnds.put(id, System.currentTimeMillis() + BUILDING_MS);
			mine.news.add(me + " started the upgrade of the " + f[1] + ".");
			return new JSONObject().put("leftTime", BUILDING_MS);
		}
		case 50: { // a building's upgrade time is up on the client's clock (within CLOCK_SLACK, as 63/15: tick raises its level)
			String[] f = mine == null ? null : buildingLine(json(request).optInt("buildingId"));
			if (f == null) {
				return error("There is no such building.");
			}
			long ends = mine.buildingEnds.getOrDefault(Integer.parseInt(f[0]), 0L);
			if (ends > 0 && ends <= System.currentTimeMillis() + CLOCK_SLACK) {
				mine.buildingEnds.put(Integer.parseInt(f[0]), System.currentTimeMillis());
				tick(mine);
			}
			return buildingCard(mine, f);
		}
		case 54: { // a draw from the reward box (building 1), for contribution
			JSONObject offer = mine == null ? null : new JSONObject(buildingLine(1)[5]);
			int[] used = mine == null ? null : used(mine, me);
			String refused = mine == null ? "You are in no alliance." : used[1] >= offer.optInt("maxLuckyDrawTimes") ? "No draws left today." : null;
			int cost = offer == null ? 0 : offer.optInt("consumeContribution");
			if (refused == null && contribution(mine, me, false) - used[0] < cost) {
				refused = "A draw takes " + cost + " contribution.";
			}
			if (refused != null) {
				return error(refused);
			}
			List<String> prizes = GameServer.lines("63-prizes.txt");
			int index = random.nextInt(prizes.size());
			JSONArray icons = new JSONArray();
			for (String line : prizes) {
				icons.put(new JSONObject().put("itemIcon", Bag.kind(Integer.parseInt(line.split("\\|")[0])).icon));
			}
			String[] prize = prizes.get(index).split("\\|");
			Bag.Item item = Bag.kind(Integer.parseInt(prize[0]));
			Bag.of(session).add(item.id, Integer.parseInt(prize[1]));
			used[0] += cost;
			used[1]++;
			return new JSONObject().put("getItemName", item.name).put("getItemIconId", item.icon).put("quality", item.quality)
					.put("getNum", Integer.parseInt(prize[1])).put("iconList", icons).put("index", index)
					.put("leftContribution", contribution(mine, me, false) - used[0]).put("usedLuckyDrawTimes", used[1]);
		}
		case 55: { // an exchange at the gift box (building 2): its good at posIndex, for contribution
			JSONObject offer = mine == null ? null : new JSONObject(buildingLine(2)[5]);
			int pos = json(request).optInt("posIndex", -1);
			JSONObject good = null;
			for (int i = 0; offer != null && i < offer.getJSONArray("map").length(); i++) {
				if (offer.getJSONArray("map").getJSONObject(i).getInt("posIndex") == pos) {
					good = offer.getJSONArray("map").getJSONObject(i);
				}
			}
			int[] used = mine == null ? null : used(mine, me);
			String refused = mine == null ? "You are in no alliance." : good == null ? "There is no such good."
					: used[2] >= offer.optInt("maxExchangeTimes") ? "No exchanges left today." : null;
			if (refused == null && contribution(mine, me, false) - used[0] < good.getInt("costNum")) {
				refused = "This good takes " + good.getInt("costNum") + " contribution.";
			}
			if (refused != null) {
				return error(refused);
			}
			Bag.of(session).add(good.getInt("itemId"), 1);
			used[0] += good.getInt("costNum");
			used[2]++;
			return new JSONObject().put("leftContribution", contribution(mine, me, false) - used[0]).put("usedExchangeTimes", used[2]);
		}
		case 57: { // the growth room (building 9): today's speed-ups, their price, the member's contribution
			String[] f = mine == null ? null : buildingLine(json(request).optInt("buildingId"));
			if (f == null) {
				return error(mine == null ? "You are in no alliance." : "There is no such building.");
			}
			JSONObject offer = new JSONObject(f[5]);
			int[] used = used(mine, me);
			return new JSONObject().put("usedSpeedGrowUpTimes", used[3]).put("maxSpeedGrowUpTimes", offer.getInt("maxSpeedGrowUpTimes"))
					.put("consumeContribution", offer.getInt("consumeContribution")).put("needGoldNum", offer.getInt("needGoldNum"))
					.put("haveContribution", contribution(mine, me, false) - used[0]).put("nextLevel", buildingLevel(mine, f) + 1)
					.put("constructPoint", offer.getInt("constructPoint")).put("buildMaxLevel", mine.level + 1);
		}
		case 59: { // the squad player chosen for the room
			int id = json(request).optInt("memberId");
			if (mine == null || Squad.of(session).find(id) == null) {
				return error(mine == null ? "You are in no alliance." : "Choose a player of your squad.");
			}
			session.player.put("growth.player", String.valueOf(id));
			return new JSONObject();
		}
		case 58: { // a speed-up: the player a level up, for contribution and gold, a few times a day
			Squad.Player player = mine == null ? null : Squad.of(session).find(json(request).optInt("memberId"));
			JSONObject offer = mine == null ? null : new JSONObject(buildingLine(9)[5]);
			int[] used = mine == null ? null : used(mine, me);
			int gold = Integer.parseInt(session.player.get("gold"));
			String refused = mine == null ? "You are in no alliance." : player == null ? "Choose a player of your squad."
					: used[3] >= offer.getInt("maxSpeedGrowUpTimes") ? "No speed-ups left today."
					: contribution(mine, me, false) - used[0] < offer.getInt("consumeContribution") ? "A speed-up takes " + offer.getInt("consumeContribution") + " contribution."
					: gold < offer.getInt("needGoldNum") ? "A speed-up takes " + offer.getInt("needGoldNum") + " gold." : null;
			if (refused != null) {
				return error(refused);
			}
			Module8Handler.add(session, "gold", -offer.getInt("needGoldNum"));
			used[0] += offer.getInt("consumeContribution");
			used[3]++;
			player.level++;
			Module5Handler.pushGold(session);
			// (the squad keeps no age: every player is AGE; his condition is his quality)
			return new JSONObject().put("memberAge", AGE).put("memberShili", player.level * 50).put("memberCondition", player.quality)
					.put("needGoldNum", offer.getInt("needGoldNum")).put("leftContribution", contribution(mine, me, false) - used[0])
					.put("consumeContribution", offer.getInt("consumeContribution")).put("usedSpeedGrowUpTimes", used[3]);
		}
		default:
			return null;
		}
	}

	/** 63/5 as AllianceNetHandler.decode case 5 reads it, for this member. */
	private static JSONObject page(Alliance a, String me) throws IOException, JSONException {
		Managers.Manager leader = Managers.byName(a.leader);
		JSONArray news = new JSONArray();
		for (String line : a.news) {
			news.put(news(line));
		}
		long now = System.currentTimeMillis();
		Long leaving = a.leaving.containsKey(ALL) ? a.leaving.get(ALL) : a.leaving.get(me);
		int state = leaving != null ? 2 : a.transferTo != null ? 1 : 0;
		long countdown = leaving != null ? leaving - now : a.transferTo != null ? a.transferEnds - now : 0;
		int honour = 0;
		for (String member : a.members) {
			honour += contribution(a, member, false);
		}
		JSONObject page = card(a, me).put("honorPoints", honour).put("buildPoints", buildPoints(a)).put("unionTokenPoints", tokens(a))
				.put("permission", post(a, me)).put("unionState", state).put("attornOrDismissTime", Math.max(0, countdown))
				.put("chairmanId", leader == null ? 0 : leader.id).put("chairmanName", a.leader)
				.put("dynamicMessage", news).put("applyPlayerNum", a.applicants.size()).put("isShowUpLevleButtonAn", 1);
		if (a.upgradeEnds > 0) {
			page.put("leftTime", Math.max(0, a.upgradeEnds - now)).put("totalTime", UPGRADE_MS * a.level);
		}
		return page;
	}

	/** An alliance as the list (63/6) and another alliance's page (63/56) show it, to this player. */
	private static JSONObject card(Alliance a, String me) throws JSONException {
		return new JSONObject().put("unionId", a.id).put("name", a.name).put("level", a.level).put("rank", a.rank)
				.put("shading", a.shading).put("pattern", a.pattern).put("adorn", a.adorn)
				.put("announcement", a.announcement).put("declaration", a.declaration).put("applyState", a.applicants.contains(me) ? 1 : 0)
				.put("memberCount", a.members.size()).put("memberMaxCount", maxMembers(a.level));
	}

	private static JSONObject news(String line) throws JSONException {
		return new JSONObject().put("message", line).put("color", 0xFFFFFF).put("messageTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
	}

	/** The members an alliance of this level takes. */
	static int maxMembers(int level) {
		return MAX_MEMBERS + 5 * (level - 1);
	}

	/** A member's post: 1 the leader, 2 a vice leader, 3 a member. */
	public static int post(Alliance a, String name) {
		return name.equals(a.leader) ? 1 : a.vices.contains(name) ? 2 : 3;
	}

	/** Why this player may not manage the alliance (applications, texts, mail, buildings), or null: he leads it or is a vice leader. */
	private static String manager(Alliance a, String me) {
		return a == null ? "You are in no alliance." : post(a, me) == 3 ? "Only the leader and the vice leaders may do this." : null;
	}

	/** The alliance's build points: its members' contribution all told, less what its upgrades spent. */
	static int buildPoints(Alliance a) {
		int total = 0;
		for (int[] given : a.donations.values()) {
			total += given[0] / 1000 + given[1] * 10;
		}
		return total - a.pointsSpent;
	}

	/** The tokens donated to the alliance, less what its upgrades spent. */
	static int tokens(Alliance a) {
		int total = 0;
		for (int[] given : a.donations.values()) {
			total += given[1];
		}
		return total - a.tokensSpent;
	}

	/** What this member has used (contribution spent, draws, exchanges, speed-ups and mails today), the day's counts new each day. */
	private static int[] used(Alliance a, String name) {
		newDay(a);
		return a.used.computeIfAbsent(name, k -> new int[5]);
	}

	/** The time-bound changes whose time is up: the level, the buildings' levels, the handover, the leaves and the disband. */
	private static void tick(Alliance a) throws IOException {
		long now = System.currentTimeMillis();
		if (a.upgradeEnds > 0 && a.upgradeEnds <= now) {
			a.upgradeEnds = 0;
			a.level++;
			a.news.add("The alliance reached level " + a.level + ".");
		}
		for (Map.Entry<Integer, Long> end : new ArrayList<Map.Entry<Integer, Long>>(a.buildingEnds.entrySet())) {
			if (end.getValue() <= now) {
				String[] f = buildingLine(end.getKey());
				a.buildingLevels.put(end.getKey(), buildingLevel(a, f) + 1);
				a.buildingEnds.remove(end.getKey());
				a.news.add("The " + f[1] + " reached level " + buildingLevel(a, f) + ".");
			}
		}
		if (a.transferTo != null && a.transferEnds <= now) {
			if (a.members.contains(a.transferTo)) {
				a.vices.remove(a.transferTo);
				a.news.add(a.transferTo + " leads the alliance now.");
				a.leader = a.transferTo;
			}
			a.transferTo = null;
			a.transferEnds = 0;
		}
		for (Map.Entry<String, Long> end : new ArrayList<Map.Entry<String, Long>>(a.leaving.entrySet())) {
			if (end.getValue() <= now) {
				a.leaving.remove(end.getKey());
				if (end.getKey().equals(ALL)) {
					a.members.clear();
					alliances().remove(a);
					return;
				}
				leave(a, end.getKey());
			}
		}
	}

	/** A member leaves (or is expelled); the last one out disbands the alliance. */
	private static void leave(Alliance a, String name) throws IOException {
		a.members.remove(name);
		a.vices.remove(name);
		a.leaving.remove(name);
		if (name.equals(a.transferTo)) {
			a.transferTo = null;
			a.transferEnds = 0;
		}
		if (a.members.isEmpty()) {
			alliances().remove(a);
		} else if (name.equals(a.leader)) {
			a.leader = a.members.get(0);
		} else {
			a.news.add(name + " left the alliance.");
		}
	}

	private static Alliance byId(String id) throws IOException {
		for (Alliance a : alliances()) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	/** The member of the alliance with this role id, or null. */
	private static String memberById(Session session, Alliance a, int roleId) throws IOException, JSONException {
		for (String name : a.members) {
			if (member(session, a, name).getInt("roleId") == roleId) {
				return name;
			}
		}
		return null;
	}

	/** The applicant to the alliance with this role id, or null. */
	private static String applicant(Alliance a, int roleId) throws IOException {
		Managers.Manager m = Managers.byId(roleId);
		return m != null && a.applicants.contains(m.name) ? m.name : null;
	}

	/** The buildings of the Buildings tab: alliance-buildings.txt's (which the building fight shares) and the growth room, 63-growth.txt. */
	private static List<String> buildingLines() throws IOException {
		List<String> lines = new ArrayList<String>(GameServer.lines("alliance-buildings.txt"));
		lines.addAll(GameServer.lines("63-growth.txt"));
		return lines;
	}

	/** The line of this building (alliance-buildings.txt, 63-growth.txt), or null. */
	private static String[] buildingLine(int id) throws IOException {
		for (String line : buildingLines()) {
			String[] f = line.split("\\|");
			if (Integer.parseInt(f[0]) == id) {
				return f;
			}
		}
		return null;
	}

	/** A building's level: as built up, else its level for a new alliance raised with the alliance's level. */
	private static int buildingLevel(Alliance a, String[] f) {
		int id = Integer.parseInt(f[0]);
		return a.buildingLevels.containsKey(id) ? a.buildingLevels.get(id) : Integer.parseInt(f[4]) + a.level - 1;
	}

	/** A building's card (63/48, 63/50): its level and the ms left of its running upgrade. */
	private static JSONObject buildingCard(Alliance a, String[] f) throws JSONException {
		long left = Math.max(0, a.buildingEnds.getOrDefault(Integer.parseInt(f[0]), 0L) - System.currentTimeMillis());
		return new JSONObject().put("buildingId", Integer.parseInt(f[0])).put("name", f[1]).put("icon", f[2])
				.put("subIcon", f[3]).put("level", buildingLevel(a, f)).put("leftTime", left);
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
		int post = post(a, name);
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
}
