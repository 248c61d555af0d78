/*
 * Stand-in for the game server's alliance copy (module 77, AllianceFuBenProtocol, scene 31 state 2;
 * JSON in a short string) for the player's alliance (Module63Handler). The copy's stages are those
 * of 77-0.txt, each alliance's in the state its members have brought them to: a stage is opened
 * (77/1, by a member who is not a plain member) with the gold balls it needs, which the alliance
 * has for the first stage and earns for each further one by the goals its members score in the
 * stage before; an open stage is challenged (77/2: a match against the stage's side, replayed by
 * 6/5, three a day for free) until its members have scored the goals it needs; a beaten stage's
 * ranking (77/3) gives each member who scored there copy honour, claimed once (77/4). A stage's
 * state on its card: 1 to open, 2 open, 3 beaten, 4 beaten and its reward claimed by the player.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Module77Handler extends JsonHandler {

	/** Free challenges a day; copy honour a beaten stage's reward gives for each goal scored there. */
	static final int FREE = 3, HONOUR_A_GOAL = 10;

	/** One stage of one alliance: its gold balls (before it opens) or goals (once open), state, and each member's goals. */
	static class Stage {
		int current;
		int state;
		final Map<String, Integer> goals = new LinkedHashMap<String, Integer>();
		final Set<String> claimed = new HashSet<String>();
	}

	private static final Map<String, Map<Integer, Stage>> stages = new HashMap<String, Map<Integer, Stage>>();
	private static final Map<String, List<String>> logs = new HashMap<String, List<String>>();
	/** Each player's challenges used and copy honour. */
	private static final Map<String, Integer> used = new HashMap<String, Integer>(), honour = new HashMap<String, Integer>();

	public Module77Handler() {
		super(77);
	}

	JSONObject answer(Session session, int cmd, Request request) throws IOException, JSONException {
		if (cmd < 0 || cmd > 4) {
			return null;
		}
		String me = session.player.get("name");
		Module63Handler.Alliance mine = Module63Handler.allianceOf(me);
		if (mine == null) {
			return error("You are in no alliance.");
		}
		JSONObject page = new JSONObject(GameServer.lines("77-0.txt").get(0).substring("sstr ".length()));
		JSONArray defined = page.getJSONArray("fubenNpcList");
		Map<Integer, Stage> own = stages.get(mine.id);
		if (own == null) {
			own = new LinkedHashMap<Integer, Stage>();
			for (int i = 0; i < defined.length(); i++) {
				Stage s = new Stage();
				s.current = defined.getJSONObject(i).getInt("currentJinBall");
				s.state = defined.getJSONObject(i).getInt("state");
				own.put(defined.getJSONObject(i).getInt("id"), s);
			}
			stages.put(mine.id, own);
		}
		List<String> log = logs.computeIfAbsent(mine.id, k -> new ArrayList<String>());
		JSONObject sent = json(request);
		int id = sent.optInt("id");
		JSONObject shown = null;
		for (int i = 0; i < defined.length(); i++) {
			shown = defined.getJSONObject(i).getInt("id") == id ? defined.getJSONObject(i) : shown;
		}
		Stage stage = own.get(id);
		int job = me.equals(mine.leader) ? 1 : 3;
		if (cmd == 0) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < defined.length(); i++) {
				JSONObject d = defined.getJSONObject(i);
				list.put(stage(d, own.get(d.getInt("id")), me));
			}
			JSONArray lines = new JSONArray();
			for (int i = log.size() - 1; i >= 0; i--) {
				lines.put(new JSONObject().put("challengeInfor", log.get(i)).put("inforColor", 0xffffff));
			}
			if (log.isEmpty()) {
				lines = page.getJSONArray("challengeInforList");
			}
			return counts(page, me).put("allianceLevel", mine.level).put("unionId", mine.id).put("unionName", mine.name).put("allianceJob", job)
					.put("fubenNpcList", list).put("challengeInforList", lines);
		}
		if (stage == null) {
			return error("There is no such stage.");
		}
		String name = shown.getString("name");
		int need = shown.getInt("needJinBall");
		switch (cmd) {
		case 1: {
			if (job == 3) {
				return error("Only the leader opens a stage.");
			}
			if (stage.state != 1) {
				return error(name + " is open already.");
			}
			if (stage.current < need) {
				return error(name + " needs " + need + " gold balls to open; the alliance has " + stage.current
						+ ". Goals scored in the stage before earn them.");
			}
			stage.current = 0;
			stage.state = 2;
			log.add(me + " opened " + name + ".");
			return stage(shown, stage, me);
		}
		case 2: {
			if (stage.state != 2) {
				return stage(shown, stage, me).put("errorCode", 1).put("failState", 2).put("desc", name + " is not open for challenges.");
			}
			int done = used.getOrDefault(me, 0);
			if (done >= FREE) {
				return error("You have no challenges left today.");
			}
			used.put(me, done + 1);
			Clubs.Club side = new Clubs.Club(900000 + id, name, name, shown.getInt("openLevel") * 10, 3000 + 1000 * id, false);
			Matches.Match m = Matches.play(Clubs.byId(session, Integer.parseInt(session.player.get("ownerId"))), side);
			stage.current += m.goalsA;
			stage.goals.merge(me, m.goalsA, Integer::sum);
			Stage next = own.get(id + 1);
			if (next != null && next.state == 1) {
				next.current += m.goalsA;
			}
			String line = me + " scored " + m.goalsA + " against " + name + ".";
			if (stage.current >= need) {
				stage.state = 3;
				line += " " + name + " is beaten.";
			}
			log.add(line);
			return stage(shown, stage, me).put("pkLiveId", m.id)
					.put("currentFreeChallengeNum", used.get(me)).put("maxFreeChallengeNum", FREE).put("currentItemChallengeNum", 0).put("maxItemChallengeNum", 2)
					.put("challengeInforList", new JSONArray().put(new JSONObject().put("challengeInfor", line).put("inforColor", 0xffffff)));
		}
		case 3: {
			if (stage.state < 3) {
				return error(name + " is not beaten yet.");
			}
			List<Map.Entry<String, Integer>> ranked = new ArrayList<Map.Entry<String, Integer>>(stage.goals.entrySet());
			ranked.sort((a, b) -> b.getValue() - a.getValue());
			int size = Math.max(1, sent.optInt("pageMaxCount", 5));
			int pages = Math.max(1, (ranked.size() + size - 1) / size);
			int at = Math.min(Math.max(1, sent.optInt("page", 1)), pages);
			JSONArray list = new JSONArray();
			for (int i = (at - 1) * size; i < Math.min(ranked.size(), at * size); i++) {
				String who = ranked.get(i).getKey();
				Managers.Manager other = Managers.byName(who);
				list.put(new JSONObject().put("rank", i + 1).put("playername", who)
						.put("playerid", other == null ? Integer.parseInt(session.player.get("ownerId")) : other.id)
						.put("jinBall", ranked.get(i).getValue()).put("score", ranked.get(i).getValue()).put("honorPoint", HONOUR_A_GOAL * ranked.get(i).getValue()));
			}
			int mineGoals = stage.goals.getOrDefault(me, 0);
			return new JSONObject().put("rewardState", stage.claimed.contains(me) ? 2 : mineGoals > 0 ? 1 : 0).put("notscore", mineGoals)
					.put("nothonorPoint", HONOUR_A_GOAL * mineGoals).put("totalPageNum", pages).put("fubenRewardList", list);
		}
		default: {
			int mineGoals = stage.goals.getOrDefault(me, 0);
			if (stage.state < 3 || mineGoals == 0) {
				return error("Only members who scored in a beaten stage have a reward there.");
			}
			if (!stage.claimed.add(me)) {
				return error("You have claimed this reward already.");
			}
			honour.merge(me, HONOUR_A_GOAL * mineGoals, Integer::sum);
			return new JSONObject().put("fubenHonorPoint", honour.get(me)).put("rewardState", 2);
		}
		}
	}

	/** The page's counts for this player: his copy honour and challenges used (77-0.txt gives the rest). */
	private static JSONObject counts(JSONObject page, String me) throws JSONException {
		return page.put("fubenHonorPoint", honour.getOrDefault(me, 0)).put("currentFreeChallengeNum", used.getOrDefault(me, 0))
				.put("maxFreeChallengeNum", FREE);
	}

	/** A stage as parseFuBenNpc reads it, in its alliance's state; opened with the gold balls it needs. */
	private static JSONObject stage(JSONObject defined, Stage s, String me) throws JSONException {
		int state = s.state == 3 && s.claimed.contains(me) ? 4 : s.state;
		return new JSONObject(defined.toString()).put("currentJinBall", s.current).put("currentJoinRoleNum", s.goals.size()).put("state", state)
				.put("score", s.goals.getOrDefault(me, 0)).put("openType", 1).put("openNeedItemId", 0).put("openNeedItemName", "Gold ball")
				.put("openNeedItemNum", defined.getInt("needJinBall"));
	}
}
