/*
 * Stand-in for the game server's login-day rewards (module 66, LoginRewardProtocol; JSON in a short
 * string), behind the home city's star icon, which the 40/2 push of type 22 in 0-5.txt shows at
 * sign-in. The event's days are those of 66-rewards.txt; the manager has signed in on loginDays of
 * them (player.txt), and each day reached gives its reward once: 66/1 lists the days, each to claim
 * (state 2), claimed (1) or not reached yet (0); 66/2 claims a day reached and not claimed (its coin
 * to the player), and refuses any other.
 */
package standin.game;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Module66Handler extends JsonHandler {

	/** The days each manager has claimed, by name. */
	private static final Map<String, Set<Integer>> claimed = new HashMap<String, Set<Integer>>();

	public Module66Handler() {
		super(66);
	}

	JSONObject answer(Session session, int cmd, Request request) throws IOException, JSONException {
		if (cmd != 1 && cmd != 2) {
			return null;
		}
		Set<Integer> mine = claimed.computeIfAbsent(session.player.get("name"), k -> new HashSet<Integer>());
		int reached = Integer.parseInt(session.player.getOrDefault("loginDays", "1"));
		List<String> days = GameServer.lines("66-rewards.txt");
		if (cmd == 1) {
			JSONArray list = new JSONArray();
			for (String line : days) {
				list.put(day(line.split("\\|"), reached, mine));
			}
			return new JSONObject().put("loginCounts", reached).put("endTimeDes", "Sign in on " + days.size() + " days for every reward.")
					.put("endTimeDesColor", 0xffffff).put("isCanGet", canGet(days, reached, mine)).put("rewardList", list);
		}
		int id = json(request).optInt("id");
		for (String line : days) {
			String[] f = line.split("\\|");
			if (Integer.parseInt(f[0]) != id) {
				continue;
			}
			if (id > reached) {
				return error("Sign in on " + id + " days to claim this reward; you have signed in on " + reached + ".");
			}
			if (!mine.add(id)) {
				return error("You have claimed this day's reward already.");
			}
			session.player.put("coin", String.valueOf(Long.parseLong(session.player.get("coin")) + Integer.parseInt(f[3])));
			return day(f, reached, mine).put("isCanGet", canGet(days, reached, mine));
		}
		return error("There is no such day.");
	}

	/** One day as parseRewardItem reads it. */
	private static JSONObject day(String[] f, int reached, Set<Integer> mine) throws JSONException {
		int id = Integer.parseInt(f[0]);
		return new JSONObject().put("id", id).put("dayResId", Integer.parseInt(f[4])).put("iconId", Integer.parseInt(f[5]))
				.put("backId", Integer.parseInt(f[6])).put("successIconId", Integer.parseInt(f[7])).put("type", Integer.parseInt(f[1]))
				.put("state", mine.contains(id) ? 1 : id <= reached ? 2 : 0).put("rewardDesColor", 0xffffff).put("rewardId", id)
				.put("functionName", mine.contains(id) ? "Claimed" : "Claim").put("rewardDes", f[2]);
	}

	/** 1 while a day reached is not claimed (the icon's animation), else 0. */
	private static int canGet(List<String> days, int reached, Set<Integer> mine) {
		for (String line : days) {
			int id = Integer.parseInt(line.split("\\|")[0]);
			if (id <= reached && !mine.contains(id)) {
				return 1;
			}
		}
		return 0;
	}
}
