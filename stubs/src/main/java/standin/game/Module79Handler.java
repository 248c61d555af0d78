/*
 * Stand-in for the game server's player detail module (module 79, ModuleHandler79; JSON in a short
 * string): a player's details (79/2, JSON {targetRoleId, id}), asked for as the detail window opens,
 * and which of the window's nine menu slots glow (79/6, JSON {memberId}); a player's insights (79/0,
 * {id}), open from level 10, each raised with a Training Pack or a Speed Gem from the Bag (79/1, {id,
 * savvyId, itemId}): the item's experience, levels at (level + 1) x 100. The insight power
 * (savvyShiLi) is the player's level x 10 plus 5 an insight level. A player's study (79/3, {id}; the
 * right item button, from level 10): the study he holds and one offered; a new offer (79/4, {id}) is
 * free three times, then costs STUDY_GOLD gold; the offer taken (79/5, {id}) is the study he holds.
 * Transfer, the left item button, is offered for a squad player (Module82Handler).
 */
package standin.game;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Module79Handler implements Handler {

	/** The player level that opens insight (79/2's openSavvyLevel). */
	static final int OPEN_LEVEL = 10;
	/** The insights: name, the property each adds. */
	static final String[][] INSIGHTS = { {"Shot insight", "Shooting"}, {"Pass insight", "Passing"}, {"Guard insight", "Tackling"} };
	/** The items that raise an insight (bag.txt ids) and the experience each gives. */
	static final int ITEM = 102, ITEM_EXP = 50, SENIOR = 201, SENIOR_EXP = 150;
	static final int MAX_LEVEL = 10;
	/** The studies: title, the percent it adds (the panel's "Boosts n%"), and the 79/5 buff key it raises by it. */
	static final String[][] STUDIES = { {"Sharp shot", "3", "buffSheMen"}, {"Quick pass", "3", "buffChuanQiu"},
			{"Hard tackle", "3", "buffChanQiu"}, {"Safe hands", "3", "buffShouMen"} };
	static final String[] BUFFS = {"ballHeroBiSha", "buffChanQiu", "buffChuanQiu", "buffPanDai", "buffQiangDuan", "buffSheMen",
			"buffShouMen", "buffTouQiu", "buffTeJi"};
	/** The free new offers of a study, and the gold of each after them. */
	static final int STUDY_FREE = 3, STUDY_GOLD = 20;

	/** Each session's studies: player id to {study held (-1 none), study offered (-1 none), free offers used}. */
	private static final Map<Session, Map<Integer, int[]>> studies = new WeakHashMap<Session, Map<Integer, int[]>>();

	private static int[] study(Session session, int player) {
		synchronized (studies) {
			Map<Integer, int[]> players = studies.get(session);
			if (players == null) {
				players = new HashMap<Integer, int[]>();
				studies.put(session, players);
			}
			int[] study = players.get(player);
			if (study == null) {
				study = new int[] {-1, -1, 0};
				players.put(player, study);
			}
			return study;
		}
	}

	/** One study as parseStudyProperty reads it, or {} for none. */
	private static StringBuilder study(int index, StringBuilder out) {
		if (index < 0) {
			return out.append("{}");
		}
		return out.append("{\"title\":\"").append(STUDIES[index][0]).append("\",\"addbuff\":\"").append(STUDIES[index][1])
				.append("\",\"titleColor\":16776960,\"type\":1,\"propertyId\":").append(index + 1).append(",\"isUpdateAlert\":0}");
	}

	/** Each session's insights: player id to {level, exp} of each insight. */
	private static final Map<Session, Map<Integer, int[][]>> insights = new WeakHashMap<Session, Map<Integer, int[][]>>();

	private static int[][] insights(Session session, int player) {
		synchronized (insights) {
			Map<Integer, int[][]> players = insights.get(session);
			if (players == null) {
				players = new HashMap<Integer, int[][]>();
				insights.put(session, players);
			}
			int[][] levels = players.get(player);
			if (levels == null) {
				levels = new int[INSIGHTS.length][2];
				players.put(player, levels);
			}
			return levels;
		}
	}

	/** The insight power: the player's level x 10 plus 5 an insight level. */
	private static int power(Session session, Squad.Player p) {
		int power = p.level * 10;
		for (int[] insight : insights(session, p.id)) {
			power += insight[0] * 5;
		}
		return power;
	}

	/** One insight's fields as parseSavvyProperty reads them, without braces. */
	private static StringBuilder insight(Session session, Squad.Player p, int index, StringBuilder out) throws IOException {
		int[] insight = insights(session, p.id)[index];
		Bag bag = Bag.of(session);
		Bag.Item item = bag.find(ITEM), senior = bag.find(SENIOR);
		return out.append("\"id\":").append(index + 1).append(",\"name\":\"").append(INSIGHTS[index][0])
				.append("\",\"iconId\":\"").append(index + 1).append("\",\"level\":").append(insight[0])
				.append(",\"nextLevel\":").append(Math.min(insight[0] + 1, MAX_LEVEL)).append(",\"maxLevel\":").append(MAX_LEVEL)
				.append(",\"layer\":1,\"layerLevel\":\"1\",\"nextLayerLevel\":\"1\",\"propertyName\":\"")
				.append(INSIGHTS[index][1]).append("\",\"propertyValue\":").append(insight[0] * 2)
				.append(",\"exp\":").append(insight[1]).append(",\"needNextLevelExp\":").append((insight[0] + 1) * 100)
				.append(",\"addBuffValue\":").append(insight[0] * 2).append(",\"addNextLevelBuffValue\":").append((insight[0] + 1) * 2)
				.append(",\"needItemId\":").append(ITEM).append(",\"needItemName\":\"").append(Bag.kind(ITEM).name)
				.append("\",\"needItemNum\":1,\"haveItemNum\":").append(item == null ? 0 : item.amount)
				.append(",\"needSeniorItemId\":").append(SENIOR).append(",\"needSeniorItemName\":\"").append(Bag.kind(SENIOR).name)
				.append("\",\"needSeniorItemNum\":1,\"haveSeniorItemNum\":").append(senior == null ? 0 : senior.amount)
				.append(",\"savvyDes\":\"Adds ").append(INSIGHTS[index][1].toLowerCase()).append(" as it rises.\"");
	}

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd < 0 || cmd > 6) {
			return false;
		}
		String json = request.readString();
		StringBuilder out = new StringBuilder("{");
		if (cmd >= 3 && cmd <= 5) {
			Squad.Player p = Squad.of(session).find(number(json, "id"));
			int[] study = p == null ? null : study(session, p.id);
			int gold = Integer.parseInt(session.player.get("gold"));
			boolean free = study != null && study[2] < STUDY_FREE;
			if (p == null) {
				out.append("\"errorCode\":1,\"desc\":\"No such player\"");
			} else if (p.level < OPEN_LEVEL) {
				out.append("\"errorCode\":1,\"desc\":\"Study opens at level ").append(OPEN_LEVEL).append("\"");
			} else if (cmd == 3) {
				if (study[1] < 0) {
					study[1] = (study[0] + 1) % STUDIES.length;
				}
				out.append("\"studyTitleInfor\":\"").append(p.name).append("'s study\",\"studyTitleColor\":16777215,");
				offer(study, out);
				if (study[0] >= 0) {
					study(study[0], out.append(",\"haveStudyProperty\":"));
				}
				study(study[1], out.append(",\"updateStudyProperty\":"));
			} else if (cmd == 4) {
				if (!free && gold < STUDY_GOLD) {
					out.append("\"errorCode\":1,\"desc\":\"Not enough gold\"");
				} else {
					if (free) {
						study[2]++;
					} else {
						Module8Handler.add(session, "gold", -STUDY_GOLD);
						Module5Handler.pushGold(session);
					}
					// the next study after the one offered, never the one held
					int next = (Math.max(study[1], study[0]) + 1) % STUDIES.length;
					study[1] = next == study[0] ? (next + 1) % STUDIES.length : next;
					offer(study, out).append(",\"updateStudyProperty\":");
					study(study[1], out);
				}
			} else if (study[1] < 0) {
				out.append("\"errorCode\":1,\"desc\":\"Ask for a new study first\"");
			} else {
				study[0] = study[1];
				study[1] = -1;
				out.append("\"ballheroId\":").append(p.id).append(",\"ballheroShiLi\":").append(power(session, p))
						.append(",\"newHaveStudyProperty\":");
				study(study[0], out);
				for (String buff : BUFFS) {
					out.append(",\"").append(buff).append("\":\"").append(buff.equals(STUDIES[study[0]][2]) ? "3.0" : "0.0").append("\"");
				}
			}
		} else if (cmd == 0 || cmd == 1) {
			Squad.Player p = Squad.of(session).find(number(json, "id"));
			int index = number(json, "savvyId") - 1;
			int itemId = number(json, "itemId");
			if (p == null) {
				out.append("\"errorCode\":1,\"desc\":\"No such player\"");
			} else if (p.level < OPEN_LEVEL) {
				out.append("\"errorCode\":1,\"desc\":\"Insight opens at level ").append(OPEN_LEVEL).append("\"");
			} else if (cmd == 0) {
				out.append("\"savvyShiLi\":").append(power(session, p)).append(",\"savvyInforList\":[");
				for (int i = 0; i < INSIGHTS.length; i++) {
					insight(session, p, i, out.append(i > 0 ? ",{" : "{")).append("}");
				}
				out.append("]");
			} else if (index < 0 || index >= INSIGHTS.length || (itemId != ITEM && itemId != SENIOR)) {
				out.append("\"errorCode\":1,\"desc\":\"No such insight\"");
			} else if (insights(session, p.id)[index][0] >= MAX_LEVEL) {
				out.append("\"errorCode\":1,\"desc\":\"This insight is at its top level\"");
			} else if (!Bag.of(session).take(itemId, 1)) {
				out.append("\"errorCode\":1,\"desc\":\"Not enough ").append(Bag.kind(itemId).name).append("\"");
			} else {
				int[] insight = insights(session, p.id)[index];
				int gain = itemId == ITEM ? ITEM_EXP : SENIOR_EXP;
				int level = insight[0];
				insight[1] += gain;
				while (insight[0] < MAX_LEVEL && insight[1] >= (insight[0] + 1) * 100) {
					insight[1] -= (insight[0] + 1) * 100;
					insight[0]++;
				}
				out.append("\"savvyShiLi\":").append(power(session, p)).append(",\"isPlayUpLevelAn\":")
						.append(insight[0] > level ? 1 : 0).append(",\"critValue\":\"1.0\",\"addExp\":").append(gain).append(",");
				insight(session, p, index, out);
			}
		} else if (cmd == 2) {
			// the client drops a reply for any other player; a player of another manager has no insight here
			int id = number(json, "id");
			Squad.Player p = Squad.of(session).find(id);
			out.append("\"ballHeroId\":").append(id).append(",\"openSavvyLevel\":").append(OPEN_LEVEL);
			if (p != null) {
				out.append(",\"savvyShiLi\":").append(power(session, p));
			}
			// study: open from level OPEN_LEVEL, below it the button only says so
			boolean studies = p != null && p.level >= OPEN_LEVEL;
			// transfer: a player of the manager's squad (82/0)
			out.append(",\"butRetireadInfor\":{\"buttonText\":\"Transfer\",\"buttonTextColor\":16777215,\"isVisible\":")
					.append(p != null ? 1 : 0).append(",\"isActivating\":0}")
					.append(",\"butStudyInfor\":{\"buttonText\":\"Study\",\"buttonTextColor\":16777215,\"isVisible\":")
					.append(p != null ? 1 : 0).append(",\"isActivating\":").append(studies ? 0 : 1)
					.append(",\"clickMessage\":\"Study opens at level ").append(OPEN_LEVEL).append("\"}");
			if (p != null && study(session, p.id)[0] >= 0) {
				study(study(session, p.id)[0], out.append(",\"haveStudyProperty\":"));
			}
		} else {
			// menus 1-9 (details, proof, insight, level, advance, study, career, attributes, player advance):
			// insight glows once the player reaches the level that opens it
			int id = number(json, "memberId");
			Squad.Player p = Squad.of(session).find(id);
			if (p == null) {
				out.append("\"errorCode\":1,\"desc\":\"No such player\"");
			} else {
				out.append("\"memberId\":").append(id).append(",\"menuEffectList\":[");
				for (int menu = 1; menu <= 9; menu++) {
					boolean glow = menu == 3 && p.level >= OPEN_LEVEL;
					out.append(menu > 1 ? "," : "").append("{\"menuId\":").append(menu).append(",\"effectState\":")
							.append(glow ? 1 : 0).append("}");
				}
				out.append("]");
			}
		}
		session.send(new Reply(79, cmd).writeString(out.append("}").toString()));
		if (cmd == 2) {
			// 79/2 is sent while the spinner waits on the request that opened the window: its own done ends it
			session.done(79, 2);
		}
		return true;
	}

	/** The free offers left and the gold of an offer after them. */
	private static StringBuilder offer(int[] study, StringBuilder out) {
		return out.append("\"freeUpdateNum\":").append(Math.max(0, STUDY_FREE - study[2])).append(",\"needJinBiValue\":")
				.append(study[2] < STUDY_FREE ? 0 : STUDY_GOLD);
	}

	/** The number under key in a flat JSON request, or -1. */
	static int number(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\":(-?\\d+)").matcher(json);
		return m.find() ? Integer.parseInt(m.group(1)) : -1;
	}
}
