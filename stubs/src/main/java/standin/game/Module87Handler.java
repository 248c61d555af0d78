/*
 * Stand-in for the game server's cross-server fight (module 87, CrossServerFixtures; JSON in a
 * short string each way), from crossserver.txt. 87/0 names the fixtures' stage; 87/1 opens the
 * points round page and, while the points round is open, signs the manager's club up for it (no
 * points, the day's challenges) the first time; its currency is the player's honour, which the honour
 * store (87/16, module 5) spends; 87/4 offers other opponents; 87/9 plays one: the
 * club's level against the opponent's decides it, a win gives 10 points and a draw or loss 2, and
 * the reply hands the match's report id to replay; 87/2 and 87/3 sell more challenges for gold;
 * 87/5 and 87/6 list a knock-out round's fixtures; 87/7 the rewards; 87/8 the points table.
 */
package standin.game;

import java.io.IOException;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Module87Handler implements Handler {

	static final int BUY_PRICE = 20, WIN_POINTS = 10, OTHER_POINTS = 2, REFRESH_SECONDS = 300;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Map<String, String> data = GameServer.readValues("crossserver.txt");
		int state = Integer.parseInt(data.get("state"));
		String json;
		switch (cmd) {
		case 0:
			json = "{\"fixturesState\":" + state + ",\"systemTime\":" + LocalTime.now().toSecondOfDay() + "}";
			break;
		case 1:
			if (state == 1 && !session.player.containsKey("crossPoints")) {
				session.player.put("crossPoints", "0");
				session.player.put("crossChallenges", data.get("challenges"));
			}
			json = page(session, data, state);
			break;
		case 4:
			json = "{\"updatePkPlayerTime\":" + REFRESH_SECONDS + ",\"challengePlayerList\":" + opponents(session) + "}";
			break;
		case 9:
			json = challenge(session, number(request, "playerId"));
			break;
		case 2:
			json = "{\"shengYuBuyCount\":5,\"buyPrice\":" + BUY_PRICE + "}";
			break;
		case 3:
			json = buy(session, data, number(request, "buyCount"));
			break;
		case 5:
			json = "{\"fixturesState\":" + state + ",\"fixturesCycleTimeInfor\":" + quote(data.get("cycle"))
					+ ",\"systemTime\":" + LocalTime.now().toSecondOfDay() + ",\"lastOpenFixtures\":" + data.get("last")
					+ ",\"pkPlayerList\":" + fixtures(Integer.parseInt(data.get("last"))) + "}";
			break;
		case 6:
			json = "{\"pkPlayerList\":" + fixtures(number(request, "openFixtures")) + "}";
			break;
		case 7:
			json = "{\"rewardList\":[{\"top\":1,\"topDes\":\"1st\",\"itemList\":[{\"i_id\":1,\"i_name\":\"Gold\",\"i_num\":200,\"i_quality\":3,\"i_iconId\":1}]},"
					+ "{\"top\":2,\"topDes\":\"2nd-4th\",\"itemList\":[{\"i_id\":1,\"i_name\":\"Gold\",\"i_num\":100,\"i_quality\":2,\"i_iconId\":1}]}]}";
			break;
		case 8:
			json = table(session);
			break;
		default:
			return false;
		}
		session.send(new Reply(87, cmd).writeString(json));
		return true;
	}

	/** The number under key in the request's JSON (0 if absent). */
	static int number(Request request, String key) throws IOException {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(-?\\d+)").matcher(request.readString());
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static int value(Session session, String key) {
		String v = session.player.get(key);
		return v == null ? 0 : Integer.parseInt(v);
	}

	/** The clubs of the points round: the other servers' and, once signed up, the manager's. */
	static List<String[]> standings(Session session) throws IOException {
		List<String[]> list = new ArrayList<String[]>();
		for (String line : GameServer.lines("crossserver.txt")) {
			if (line.startsWith("player|")) {
				list.add(line.substring(7).split("\\|"));
			}
		}
		if (session.player.containsKey("crossPoints")) {
			list.add(new String[] { session.player.get("ownerId"), session.player.get("name"), session.player.get("serverId"),
					session.player.get("grade"), session.player.get("team"), session.player.get("vip"), session.player.get("crossPoints") });
		}
		list.sort((a, b) -> Integer.parseInt(b[6]) - Integer.parseInt(a[6]));
		return list;
	}

	static int top(Session session) throws IOException {
		List<String[]> list = standings(session);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i)[0].equals(session.player.get("ownerId"))) {
				return i + 1;
			}
		}
		return 0;
	}

	/** 87/1: the points round page. */
	private String page(Session session, Map<String, String> data, int state) throws IOException {
		return "{\"fixturesState\":" + state + ",\"score\":" + value(session, "crossPoints") + ",\"top\":" + top(session)
				+ ",\"currencyPoint\":" + value(session, "honour") + ",\"challengeCount\":" + value(session, "crossChallenges")
				+ ",\"maxChallengeCount\":" + data.get("challenges") + ",\"fixturesCycleTimeInfor\":" + quote(data.get("cycle"))
				+ ",\"updatePkPlayerTime\":" + REFRESH_SECONDS + ",\"challengePlayerList\":" + opponents(session) + "}";
	}

	/** Three opponents: the best clubs of the points round but the manager's own. */
	private String opponents(Session session) throws IOException {
		if (!session.player.containsKey("crossPoints")) {
			return "[]";
		}
		StringBuilder sb = new StringBuilder("[");
		int shown = 0;
		for (String[] p : standings(session)) {
			if (!p[0].equals(session.player.get("ownerId")) && shown < 3) {
				sb.append(shown++ > 0 ? "," : "").append(player(p));
			}
		}
		return sb.append("]").toString();
	}

	private static String player(String[] p) {
		return "{\"playerId\":" + p[0] + ",\"playerName\":" + quote(p[1]) + ",\"areaId\":" + p[2] + ",\"level\":" + p[3]
				+ ",\"allianceName\":" + quote(p[4]) + ",\"vipLevel\":" + p[5] + ",\"headId\":1}";
	}

	/** 87/9: one points-round match against the player named. */
	private String challenge(Session session, int playerId) throws IOException {
		if (!session.player.containsKey("crossPoints")) {
			return "{\"errorCode\":1,\"desc\":\"Your club has not signed up for the points round.\"}";
		}
		if (value(session, "crossChallenges") <= 0) {
			return "{\"errorCode\":2,\"desc\":\"No challenges left today.\"}";
		}
		String[] opponent = null;
		for (String[] p : standings(session)) {
			if (Integer.parseInt(p[0]) == playerId && !p[0].equals(session.player.get("ownerId"))) {
				opponent = p;
			}
		}
		if (opponent == null) {
			return "{\"errorCode\":3,\"desc\":\"There is no such club in the points round.\"}";
		}
		boolean won = Integer.parseInt(session.player.get("grade")) > Integer.parseInt(opponent[3]);
		session.player.put("crossPoints", String.valueOf(value(session, "crossPoints") + (won ? WIN_POINTS : OTHER_POINTS)));
		session.player.put("crossChallenges", String.valueOf(value(session, "crossChallenges") - 1));
		session.player.put("honour", String.valueOf(value(session, "honour") + (won ? 5 : 1)));
		long report = 87_000_000L + value(session, "crossMatches") * 10000L + playerId;
		session.player.put("crossMatches", String.valueOf(value(session, "crossMatches") + 1));
		return "{\"pkLiveId\":" + report + ",\"currencyPoint\":" + value(session, "honour") + ",\"challengeCount\":"
				+ value(session, "crossChallenges") + ",\"score\":" + value(session, "crossPoints") + ",\"top\":" + top(session)
				+ ",\"challengePlayerList\":" + opponents(session) + "}";
	}

	/** 87/3: more challenges for gold. */
	private String buy(Session session, Map<String, String> data, int count) throws IOException {
		int gold = Integer.parseInt(session.player.get("gold"));
		if (count <= 0 || gold < count * BUY_PRICE) {
			return "{\"errorCode\":4,\"desc\":\"Not enough gold.\"}";
		}
		session.player.put("gold", String.valueOf(gold - count * BUY_PRICE));
		session.player.put("crossChallenges", String.valueOf(value(session, "crossChallenges") + count));
		return "{\"challengeCount\":" + value(session, "crossChallenges") + ",\"maxChallengeCount\":" + data.get("challenges") + "}";
	}

	/** A knock-out round's fixtures: both clubs, the winner and the report to replay. */
	private String fixtures(int round) throws IOException {
		List<String[]> clubs = new ArrayList<String[]>();
		for (String line : GameServer.lines("crossserver.txt")) {
			if (line.startsWith("player|")) {
				clubs.add(line.substring(7).split("\\|"));
			}
		}
		StringBuilder sb = new StringBuilder("[");
		for (String line : GameServer.lines("crossserver.txt")) {
			String[] f = line.split("\\|");
			if (f[0].equals("fixture") && Integer.parseInt(f[1]) == round) {
				sb.append(sb.length() > 1 ? "," : "").append("{\"pkType\":").append(round).append(",\"pkState\":2,\"pkLiveId\":").append(f[6])
						.append(",\"playerA\":").append(side(clubs, f[3], f[5].equals("A")))
						.append(",\"playerB\":").append(side(clubs, f[4], f[5].equals("B"))).append("}");
			}
		}
		return sb.append("]").toString();
	}

	private static String side(List<String[]> clubs, String id, boolean won) {
		for (String[] c : clubs) {
			if (c[0].equals(id)) {
				return "{\"playerId\":" + c[0] + ",\"areaId\":" + c[2] + ",\"shiLi\":" + (Integer.parseInt(c[3]) * 400)
						+ ",\"playerName\":" + quote(c[1]) + ",\"isWin\":" + (won ? 1 : 0) + "}";
			}
		}
		return "null";
	}

	/** 87/8: the points table, one page. */
	private String table(Session session) throws IOException {
		List<String[]> list = standings(session);
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < list.size(); i++) {
			String[] p = list.get(i);
			sb.append(i > 0 ? "," : "").append("{\"top\":").append(i + 1).append(",\"playerName\":").append(quote(p[1]))
					.append(",\"allianceName\":").append(quote(p[4])).append(",\"score\":").append(p[6]).append("}");
		}
		return "{\"score\":" + value(session, "crossPoints") + ",\"top\":" + top(session) + ",\"totalPage\":1,\"topList\":" + sb + "]}";
	}
}
