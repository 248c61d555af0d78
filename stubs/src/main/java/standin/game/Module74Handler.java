/*
 * Stand-in for the game server's alliance tasks (module 74, AllianceTaskProtocol, the alliance
 * page's Tasks tab; JSON in a short string). The tasks of 74-tasks.txt are each done by what the
 * player has done in his alliance: being in one, the alliance tokens he has donated (Module63Handler)
 * and signing up for the building fight (Module76Handler). 74/1 lists a page of them, each in
 * progress (questState 0), to claim (1) or claimed (2); 74/2 claims a done task's reward (coin),
 * once. Without an alliance each answers errorCode 1.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Module74Handler extends JsonHandler {

	/** The tasks each player has claimed, by player name. */
	private static final Map<String, Set<Integer>> claimed = new HashMap<String, Set<Integer>>();

	public Module74Handler() {
		super(74);
	}

	JSONObject answer(Session session, int cmd, Request request) throws IOException, JSONException {
		if (cmd != 1 && cmd != 2) {
			return null;
		}
		String me = session.player.get("name");
		Module63Handler.Alliance mine = Module63Handler.allianceOf(me);
		if (mine == null) {
			return error("You are in no alliance.");
		}
		JSONObject sent = json(request);
		Set<Integer> mineClaimed = claimed.computeIfAbsent(me, k -> new HashSet<Integer>());
		List<JSONObject> tasks = new ArrayList<JSONObject>();
		for (String line : GameServer.lines("74-tasks.txt")) {
			tasks.add(task(line.split("\\|"), mine, me, mineClaimed));
		}
		if (cmd == 2) {
			for (int i = 0; i < tasks.size(); i++) {
				JSONObject task = tasks.get(i);
				if (task.getInt("questId") != sent.optInt("questId")) {
					continue;
				}
				if (task.getInt("questState") == 2) {
					return error("You have claimed this task's reward already.");
				}
				if (task.getInt("questState") != 1) {
					return error("Finish the task first: " + task.getString("targetDes") + ".");
				}
				mineClaimed.add(task.getInt("questId"));
				String[] f = GameServer.lines("74-tasks.txt").get(i).split("\\|");
				session.player.put("coin", String.valueOf(Long.parseLong(session.player.get("coin")) + Integer.parseInt(f[6])));
				return task(f, mine, me, mineClaimed);
			}
			return error("There is no such task.");
		}
		int size = Math.max(1, sent.optInt("pageCounts", 5));
		int pages = Math.max(1, (tasks.size() + size - 1) / size);
		int page = Math.min(Math.max(1, sent.optInt("page", 1)), pages);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(tasks.size(), page * size); i++) {
			list.put(tasks.get(i));
		}
		return new JSONObject().put("page", page).put("totalPage", pages).put("quests", list);
	}

	/** A task of 74-tasks.txt (id|type|title|description|target|what counts|coin|count needed) as the player stands. */
	private static JSONObject task(String[] f, Module63Handler.Alliance mine, String me, Set<Integer> mineClaimed) throws JSONException {
		int id = Integer.parseInt(f[0]);
		int need = Integer.parseInt(f[7]);
		int done;
		if (f[5].equals("tokens")) {
			int[] given = mine.donations.get(me);
			done = given == null ? 0 : given[1];
		} else if (f[5].equals("signup")) {
			done = Module76Handler.signedUp(mine, me) ? 1 : 0;
		} else {
			done = 1;
		}
		done = Math.min(done, need);
		int state = mineClaimed.contains(id) ? 2 : done >= need ? 1 : 0;
		return new JSONObject().put("questId", id).put("questType", Integer.parseInt(f[1])).put("questState", state).put("title", f[2])
				.put("description", f[3]).put("targetDes", f[4]).put("targetDesColor", 0xffffff).put("rewardDes", f[6] + " coin")
				.put("currentCounts", done).put("questNeedCounts", need).put("finishCounts", state == 2 ? 1 : 0).put("totalCounts", 1);
	}
}
