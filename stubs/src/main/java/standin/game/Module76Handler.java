/*
 * Stand-in for the game server's alliance building fight (module 76, BuildFightHandler, scene 31
 * state 1; JSON in a short string) for the player's alliance (Module63Handler). Each alliance has
 * the buildings of alliance-buildings.txt (from its founding, each open from level 1) and a fight a
 * day on the clock of the header (seconds of the day): members sign up until 19:00 (76/2), one of
 * them applies to command it (76/4; the leader may make him step down, 76/8), and from 19:00 to
 * 20:00 the commander places the signed-up members on the buildings' five places (76/5, 76/6,
 * 76/11-13, 76/22) and adds to a building points of the alliance's, 100 a level (76/9, 76/10). From 20:00 each defended building is fought over until 20:10 against another
 * alliance, whose members meet the defenders one by one (Matches, replayed by 6/2); the fight's
 * records (76/16-18) then stay, and each member who signed up claims a reward for each building
 * fought over (76/21), more for a building won. Without an alliance each answers errorCode 1.
 */
package standin.game;

import java.io.IOException;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Module76Handler extends JsonHandler {

	/** The day's schedule, in seconds of the day: sign-up ends (command starts), the fight starts and ends. */
	static final int SIGN_UP_END = 19 * 3600, FIGHT_START = 20 * 3600, FIGHT_END = 20 * 3600 + 600;
	/** Places on a building. */
	static final int PLACES = 5;
	/** The coin a building's reward gives, fought over and won. */
	static final int REWARD = 500, REWARD_WON = 2000;

	/** The server's clock: the seconds of the day it was set to (-1, the default: the time of day of this machine) and when. */
	private static volatile int clock = -1;
	private static volatile long clockSet;

	/** The fight of one alliance. */
	static class Fight {
		final Set<String> signedUp = new LinkedHashSet<String>();
		String commander;
		/** Each building's places: the member on each, or null. */
		final Map<Integer, String[]> defenders = new LinkedHashMap<Integer, String[]>();
		/** The fights played, by building, once the fight has started. */
		Map<Integer, Played> played;
		/** The rewards claimed: "building|member". */
		final Set<String> claimed = new HashSet<String>();
		/** The points the commander has added to each building, of the alliance's (76/9, 76/10). */
		final Map<Integer, Integer> points = new HashMap<Integer, Integer>();
	}

	/** One building's fight: the other alliance, and each defender's match against one of its members. */
	static class Played {
		Module63Handler.Alliance rival;
		final List<String[]> pairs = new ArrayList<String[]>();
		final List<Matches.Match> matches = new ArrayList<Matches.Match>();
		int score, rivalScore;
	}

	private static final Map<String, Fight> fights = new HashMap<String, Fight>();

	/** Whether this member has signed up for his alliance's fight. */
	static synchronized boolean signedUp(Module63Handler.Alliance a, String name) {
		Fight f = fights.get(a.id);
		return f != null && f.signedUp.contains(name);
	}

	/** Sets the server's clock to these seconds of the day, from which it runs on. */
	public static void setClock(int secondsOfDay) {
		clockSet = System.currentTimeMillis();
		clock = secondsOfDay;
	}

	static int now() {
		int set = clock;
		return set < 0 ? LocalTime.now().toSecondOfDay() : (int) ((set + (System.currentTimeMillis() - clockSet) / 1000) % 86400);
	}

	public Module76Handler() {
		super(76);
	}

	JSONObject answer(Session session, int cmd, Request request) throws IOException, JSONException {
		String me = session.player.get("name");
		Module63Handler.Alliance mine = Module63Handler.allianceOf(me);
		if (mine == null) {
			return error("You are in no alliance.");
		}
		Fight f = fights.computeIfAbsent(mine.id, k -> new Fight());
		int t = now();
		play(session, mine, f, t);
		JSONObject sent = json(request);
		int id = sent.optInt("id");
		switch (cmd) {
		case 1: {
			JSONArray buildings = new JSONArray();
			for (String[] b : buildings()) {
				buildings.put(base(f, b, me, t));
			}
			return new JSONObject().put("fightApplyState", f.signedUp.contains(me) ? 1 : 0).put("allianceJob", me.equals(mine.leader) ? 1 : 3)
					.put("systemTime", t).put("isRevocationCommand", 0).put("allianceLevel", mine.level).put("buildList", buildings)
					.put("conductorId", f.commander == null ? 0 : idOf(session, f.commander)).put("conductorName", f.commander == null ? "" : f.commander)
					.put("fightState", fightState(f, t)).put("fightStartTotalTime", toStart(t));
		}
		case 2:
			if (t >= SIGN_UP_END) {
				return error("Sign-up closed at 19:00. Sign up tomorrow before 19:00.");
			}
			if (!f.signedUp.add(me)) {
				return error("You have signed up already.");
			}
			return new JSONObject().put("isApplyOk", 1);
		case 3:
			return commander(session, mine, f).put("infor", f.signedUp.size() + " signed up. The commander places them from 19:00 to 20:00.");
		case 4:
			if (f.commander != null) {
				return error(f.commander + " commands the fight already.");
			}
			if (!f.signedUp.contains(me)) {
				return error("Sign up for the fight before you apply to command it.");
			}
			f.commander = me;
			return commander(session, mine, f);
		case 8:
			if (!me.equals(mine.leader)) {
				return error("Only the leader can make the commander step down.");
			}
			if (f.commander == null) {
				return error("The fight has no commander.");
			}
			f.commander = null;
			return new JSONObject();
		case 5:
			if (!me.equals(f.commander)) {
				return error("Only the fight's commander places the defenders.");
			}
			if (t < SIGN_UP_END || t >= FIGHT_START) {
				return error("The commander places the defenders from 19:00 to 20:00.");
			}
			return new JSONObject();
		case 6:
		case 14: {
			JSONArray buildings = new JSONArray();
			for (String[] b : buildings()) {
				buildings.put(full(session, f, b, me, t));
			}
			if (cmd == 14) {
				return new JSONObject().put("fightState", fightState(f, t)).put("fightStartTotalTime", toStart(t)).put("systemTime", t)
						.put("buildFightList", buildings);
			}
			return new JSONObject().put("commandEndTime", toStart(t)).put("allianceHonorValue", free(mine, f)).put("buildList", buildings);
		}
		case 9:
		case 10: {
			if (!me.equals(f.commander)) {
				return error("Only the fight's commander adds points to a building.");
			}
			if (nameOf(id) == null) {
				return error("There is no such building.");
			}
			int add = sent.optInt("inputHonor");
			if (cmd == 10 && (add < 0 || add > free(mine, f))) {
				return error("Only " + free(mine, f) + " points are free.");
			}
			if (cmd == 10) {
				f.points.merge(id, add, Integer::sum);
			}
			return new JSONObject().put("inputHonor", f.points.getOrDefault(id, 0)).put("allianceHonor", free(mine, f));
		}
		case 22: {
			for (String[] places : f.defenders.values()) {
				for (String p : places) {
					if (p != null) {
						return new JSONObject();
					}
				}
			}
			return error("No one defends a building yet: no building will be fought over.");
		}
		case 11: {
			if (!me.equals(f.commander)) {
				return error("Only the fight's commander places the defenders.");
			}
			int size = Math.max(1, sent.optInt("pageMaxCount", 4));
			List<String> people = new ArrayList<String>(f.signedUp);
			int pages = Math.max(1, (people.size() + size - 1) / size);
			int page = Math.min(Math.max(1, sent.optInt("page", 1)), pages);
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(people.size(), page * size); i++) {
				String name = people.get(i);
				int on = placedOn(f, name);
				list.put(person(session, name).put("onBuildId", on).put("posBuildName", on == 0 ? "" : nameOf(on)));
			}
			return new JSONObject().put("totalPageNum", pages).put("playerList", list);
		}
		case 12:
		case 13: {
			if (!me.equals(f.commander)) {
				return error("Only the fight's commander places the defenders.");
			}
			if (t < SIGN_UP_END || t >= FIGHT_START) {
				return error("The commander places the defenders from 19:00 to 20:00.");
			}
			String name = nameOf(session, mine, sent.optInt("playerId"));
			int place = sent.optInt("newPosIndex", -1);
			if (nameOf(id) == null || place < 0 || place >= PLACES) {
				return error("There is no such place.");
			}
			String[] places = f.defenders.computeIfAbsent(id, k -> new String[PLACES]);
			if (cmd == 12) {
				int from = sent.optInt("playerPosIndex", -1);
				if (name == null || from < 0 || from >= PLACES || !name.equals(places[from])) {
					return error("That member does not defend this building.");
				}
				places[from] = places[place];
				places[place] = name;
				return new JSONObject().put("playerList", defenders(session, places));
			}
			if (name == null || !f.signedUp.contains(name)) {
				return error("Only members who signed up can defend a building.");
			}
			int old = placedOn(f, name);
			if (old != 0) {
				String[] was = f.defenders.get(old);
				for (int i = 0; i < PLACES; i++) {
					was[i] = name.equals(was[i]) ? null : was[i];
				}
			}
			places[place] = name;
			return new JSONObject().put("currentBuildPlayerList", defenders(session, places)).put("oldBuildId", old == 0 ? -1 : old)
					.put("oldBuildPlayerList", old == 0 ? new JSONArray() : defenders(session, f.defenders.get(old)));
		}
		case 15: {
			int size = Math.max(1, sent.optInt("pageMaxCount", 5));
			int pages = Math.max(1, (mine.members.size() + size - 1) / size);
			int page = Math.min(Math.max(1, sent.optInt("page", 1)), pages);
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(mine.members.size(), page * size); i++) {
				String name = mine.members.get(i);
				list.put(person(session, name).put("job", name.equals(mine.leader) ? 1 : 3));
			}
			return new JSONObject().put("totalPageNum", pages).put("conductorId", f.commander == null ? 0 : idOf(session, f.commander))
					.put("conductorName", f.commander == null ? "" : f.commander).put("playerList", list);
		}
		case 16:
		case 17: {
			Played p = f.played == null ? null : f.played.get(id);
			JSONArray list = new JSONArray();
			if (p != null) {
				list.put(record(mine, p, id, t));
			} else if (cmd == 16) {
				for (Module63Handler.Alliance a : contenders(mine, f, id)) {
					list.put(new JSONObject().put("type", 1).put("shading", a.shading).put("pattern", a.pattern).put("adorn", a.adorn)
							.put("unionId", a.id).put("unionName", a.name).put("honorRank", list.length() + 1).put("level", a.level)
							.put("addBuffer", 0).put("inputHonorValue", 0).put("attackType", a == mine ? 1 : 0));
				}
			}
			JSONObject reply = new JSONObject().put("totalPageNum", 1).put("pkList", list);
			if (p != null) {
				reply.put("curPkAlliance", record(mine, p, id, t));
			}
			if (cmd == 16) {
				reply.put("systemTime", t).put("fightState", fightState(f, t)).put("fightStartTotalTime", toStart(t));
			}
			return reply;
		}
		case 18: {
			Played p = f.played == null ? null : f.played.get(id);
			if (p == null) {
				return error("The " + nameOf(id) + " has not been fought over yet.");
			}
			JSONArray list = new JSONArray();
			for (int i = 0; i < p.matches.size(); i++) {
				Matches.Match m = p.matches.get(i);
				list.put(new JSONObject().put("pkLiveId", m.id).put("bishaTotalTime", 0).put("state", 3)
						.put("playerA", side(session, p.pairs.get(i)[0], m.goalsA, m.goalsA > m.goalsB))
						.put("playerB", side(session, p.pairs.get(i)[1], m.goalsB, m.goalsB > m.goalsA)));
			}
			return new JSONObject().put("allianceAScore", p.score).put("allianceBScore", p.rivalScore).put("pkListPlayer", list);
		}
		case 19: {
			Played p = f.played == null ? null : f.played.get(id);
			String name = nameOf(id) == null ? "" : nameOf(id);
			if (p != null && t >= FIGHT_END) {
				Module63Handler.Alliance holder = p.score >= p.rivalScore ? mine : p.rival;
				return new JSONObject().put("occupyAllianceName", holder.name).put("occupyInforDes", holder.name + " holds the " + name + ".");
			}
			return new JSONObject().put("occupyAllianceName", "").put("occupyInforDes", "No alliance holds the " + name + " yet.");
		}
		case 20:
			return new JSONObject().put("systemTime", t).put("fightState", fightState(f, t)).put("fightStartTotalTime", toStart(t));
		case 21: {
			Played p = f.played == null ? null : f.played.get(id);
			if (p == null || t < FIGHT_END || !f.signedUp.contains(me) || !f.claimed.add(id + "|" + me)) {
				return error("There is no reward to claim for this building.");
			}
			int coin = p.score >= p.rivalScore ? REWARD_WON : REWARD;
			session.player.put("coin", String.valueOf(Long.parseLong(session.player.get("coin")) + coin));
			return new JSONObject().put("state", 0);
		}
		case 24: {
			for (String[] b : buildings()) {
				if (Integer.parseInt(b[0]) == id) {
					return base(f, b, me, t);
				}
			}
			return error("There is no such building.");
		}
		default:
			return null;
		}
	}

	/** 76/3 and 76/4: the player's post and the commander. */
	private static JSONObject commander(Session session, Module63Handler.Alliance a, Fight f) throws IOException, JSONException {
		return new JSONObject().put("allianceJob", session.player.get("name").equals(a.leader) ? 1 : 3)
				.put("conductorId", f.commander == null ? 0 : idOf(session, f.commander)).put("conductorName", f.commander == null ? "" : f.commander);
	}

	/** Plays the fight once it has started: each defended building against another alliance. */
	private static void play(Session session, Module63Handler.Alliance mine, Fight f, int t) throws IOException {
		if (f.played != null || t < FIGHT_START) {
			return;
		}
		f.played = new HashMap<Integer, Played>();
		List<Module63Handler.Alliance> others = new ArrayList<Module63Handler.Alliance>(Module63Handler.alliances());
		others.remove(mine);
		for (Map.Entry<Integer, String[]> e : f.defenders.entrySet()) {
			List<String> ours = new ArrayList<String>();
			for (String name : e.getValue()) {
				if (name != null) {
					ours.add(name);
				}
			}
			if (ours.isEmpty() || others.isEmpty()) {
				continue;
			}
			Played p = new Played();
			p.rival = others.get((e.getKey() - 1) % others.size());
			for (int i = 0; i < ours.size(); i++) {
				String theirs = p.rival.members.get(i % p.rival.members.size());
				Matches.Match m = Matches.play(Clubs.byId(session, idOf(session, ours.get(i))), Clubs.byId(session, idOf(session, theirs)));
				p.pairs.add(new String[] {ours.get(i), theirs});
				p.matches.add(m);
				p.score += m.goalsA > m.goalsB ? 1 : 0;
				p.rivalScore += m.goalsB > m.goalsA ? 1 : 0;
			}
			f.played.put(e.getKey(), p);
		}
	}

	/** The alliance's state: 3 counting down to the start (sign-up over, someone signed up), 4 fighting, 5 over; else 0. */
	private static int fightState(Fight f, int t) {
		if (t >= FIGHT_END) {
			return f.played != null && !f.played.isEmpty() ? 5 : 0;
		}
		if (t >= FIGHT_START) {
			return f.played != null && !f.played.isEmpty() ? 4 : 0;
		}
		return t >= SIGN_UP_END && !f.signedUp.isEmpty() ? 3 : 0;
	}

	/** The alliance's points not added to a building: 100 a level. */
	private static int free(Module63Handler.Alliance a, Fight f) {
		int added = 0;
		for (int n : f.points.values()) {
			added += n;
		}
		return 100 * a.level - added;
	}

	/** Seconds to the next fight's start (20:00 today, or tomorrow once it has started). */
	private static int toStart(int t) {
		return t < FIGHT_START ? FIGHT_START - t : 86400 - t + FIGHT_START;
	}

	/**
	 * A building's state: 1 a reward to claim, 2 defended and waiting for the fight, 3 fought over
	 * now; else 0.
	 */
	private static int state(Fight f, int id, String me, int t) {
		Played p = f.played == null ? null : f.played.get(id);
		if (p != null) {
			if (t < FIGHT_END) {
				return 3;
			}
			return f.signedUp.contains(me) && !f.claimed.contains(id + "|" + me) ? 1 : 0;
		}
		return t >= SIGN_UP_END && t < FIGHT_START && placed(f.defenders.get(id)) > 0 ? 2 : 0;
	}

	/** A building as the page's cards and 76/24 read it (readBuildFightBaseBuild). */
	private static JSONObject base(Fight f, String[] b, String me, int t) throws JSONException {
		int id = Integer.parseInt(b[0]);
		int state = state(f, id, me, t);
		return new JSONObject().put("id", id).put("name", b[1]).put("iconId", Integer.parseInt(b[2])).put("openLevel", 1).put("state", state)
				.put("occupyState", 0).put("startFightingShengYuTotalTime", toStart(t)).put("endFightingShengYuTotalTime", Math.max(1, FIGHT_END - t));
	}

	/** A building as the command dialog and the overview read it (readBuildFightAssignBuild). */
	private static JSONObject full(Session session, Fight f, String[] b, String me, int t) throws IOException, JSONException {
		int id = Integer.parseInt(b[0]);
		Played p = f.played == null ? null : f.played.get(id);
		String[] places = f.defenders.get(id);
		int state = state(f, id, me, t);
		return base(f, b, me, t).put("type", 1).put("inputHonorValue", f.points.getOrDefault(id, 0)).put("honorRank", 0)
				.put("awardNumber", state == 1 ? 1 : 0).put("rewardState", state == 1 ? 1 : 0)
				.put("winState", p != null && t >= FIGHT_END && p.score >= p.rivalScore ? 1 : 0).put("playerMaxNum", PLACES).put("addBuffer", 0)
				.put("isOnBuildFighting", state == 3 ? 1 : 0).put("typeDes", b[1]).put("occupyTimeDes", "20:00-20:10")
				.put("occupyInforDes", placed(places) + " of " + PLACES + " places defended.").put("playerList", defenders(session, places));
	}

	/** A fight record F: this alliance (A) against the other (B). */
	private static JSONObject record(Module63Handler.Alliance mine, Played p, int id, int t) throws JSONException {
		boolean over = t >= FIGHT_END;
		return new JSONObject().put("fightIndex", 1).put("isFinalPk", 1).put("fightId", id).put("fightState", over ? 3 : 2)
				.put("fightDaoJiShiTime", over ? 0 : FIGHT_END - t)
				.put("pkAllianceA", alliance(mine, p.score, over && p.score >= p.rivalScore, 1))
				.put("pkAllianceB", alliance(p.rival, p.rivalScore, over && p.score < p.rivalScore, 2));
	}

	private static JSONObject alliance(Module63Handler.Alliance a, int score, boolean won, int attackType) throws JSONException {
		return new JSONObject().put("shading", a.shading).put("pattern", a.pattern).put("adorn", a.adorn).put("unionId", a.id).put("unionName", a.name)
				.put("level", a.level).put("honorRank", a.rank).put("score", score).put("win", won ? 1 : 0).put("attackType", attackType);
	}

	private static JSONObject side(Session session, String name, int goals, boolean won) throws IOException, JSONException {
		JSONObject p = person(session, name);
		return new JSONObject().put("playerId", p.get("id")).put("playerHeadId", p.get("headId")).put("playerName", name)
				.put("shili", p.get("shiLi")).put("score", goals).put("pkState", won ? 1 : 2);
	}

	/** The alliances after a building: this one where it defends it, and the one it will meet there. */
	private static List<Module63Handler.Alliance> contenders(Module63Handler.Alliance mine, Fight f, int id) throws IOException {
		List<Module63Handler.Alliance> list = new ArrayList<Module63Handler.Alliance>();
		List<Module63Handler.Alliance> others = new ArrayList<Module63Handler.Alliance>(Module63Handler.alliances());
		others.remove(mine);
		if (placed(f.defenders.get(id)) > 0) {
			list.add(mine);
		}
		if (!others.isEmpty() && id > 0) {
			list.add(others.get((id - 1) % others.size()));
		}
		return list;
	}

	private static JSONArray defenders(Session session, String[] places) throws IOException, JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; places != null && i < PLACES; i++) {
			if (places[i] != null) {
				list.put(person(session, places[i]).put("posIndex", i));
			}
		}
		return list;
	}

	private static int placed(String[] places) {
		int n = 0;
		for (int i = 0; places != null && i < places.length; i++) {
			n += places[i] != null ? 1 : 0;
		}
		return n;
	}

	/** The building a member defends, or 0. */
	private static int placedOn(Fight f, String name) {
		for (Map.Entry<Integer, String[]> e : f.defenders.entrySet()) {
			for (String p : e.getValue()) {
				if (name.equals(p)) {
					return e.getKey();
				}
			}
		}
		return 0;
	}

	/** A member's card: the player's own values from the session, the others' from managers.txt. */
	private static JSONObject person(Session session, String name) throws IOException, JSONException {
		Managers.Manager m = Managers.byName(name);
		if (m == null) {
			return new JSONObject().put("id", Integer.parseInt(session.player.get("ownerId"))).put("headId", Integer.parseInt(session.player.get("avatar")))
					.put("name", name).put("shiLi", Integer.parseInt(session.player.get("power"))).put("level", Integer.parseInt(session.player.get("grade")));
		}
		return new JSONObject().put("id", m.id).put("headId", m.avatar).put("name", m.name).put("shiLi", m.rating).put("level", m.level);
	}

	private static int idOf(Session session, String name) throws IOException {
		Managers.Manager m = Managers.byName(name);
		return m == null ? Integer.parseInt(session.player.get("ownerId")) : m.id;
	}

	/** The member of this alliance with that id, or null. */
	private static String nameOf(Session session, Module63Handler.Alliance a, int id) throws IOException {
		for (String name : a.members) {
			if (idOf(session, name) == id) {
				return name;
			}
		}
		return null;
	}

	/** Each building of alliance-buildings.txt: id, name, icon, ... */
	private static List<String[]> buildings() throws IOException {
		List<String[]> list = new ArrayList<String[]>();
		for (String line : GameServer.lines("alliance-buildings.txt")) {
			list.add(line.split("\\|"));
		}
		return list;
	}

	/** The name of building id, or null. */
	private static String nameOf(int id) throws IOException {
		for (String[] b : buildings()) {
			if (Integer.parseInt(b[0]) == id) {
				return b[1];
			}
		}
		return null;
	}
}
