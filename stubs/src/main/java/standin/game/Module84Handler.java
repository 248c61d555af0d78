/*
 * Stand-in for the game server's team enhance module (module 84, JSON in a short string): 84/1
 * lists the team's abilities at the levels this session has reached, the player cards to spend
 * (none) and the two enhance buttons (1 with cards, 2 with gold); 84/2 enhances the ability the
 * request names with the button it names: 10 exp a card spent, 50 with gold, a level every 100 exp
 * up to 30.
 */
package standin.game;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Module84Handler implements Handler {

	static final String[] NAMES = { "Attack", "Defence" };

	static final int MAX_LEVEL = 30;

	static final int LEVEL_EXP = 100;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		try {
			return answer(session, cmd, request);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private boolean answer(Session session, int cmd, Request request) throws IOException, JSONException {
		Map<String, String> player = session.player;
		JSONObject reply = new JSONObject();
		reply.put("errorCode", 0);
		if (cmd == 1) {
			JSONArray abilities = new JSONArray();
			for (int id = 1; id <= NAMES.length; id++) {
				abilities.put(ability(player, id));
			}
			reply.put("abilitys", abilities);
			reply.put("memberInfos", new JSONArray());
			JSONArray buttons = new JSONArray();
			buttons.put(button(1, "Cards", "Spend player cards", "A*B*10", "A*10", "0"));
			buttons.put(button(2, "Gold", "Spend gold", "50", "0", "10"));
			reply.put("buttonInfos", buttons);
		} else if (cmd == 2) {
			JSONObject asked = new JSONObject(request.readString());
			int id = asked.optInt("enhanceId");
			if (id < 1 || id > NAMES.length) {
				reply.put("errorCode", 1);
				reply.put("desc", "No such ability");
			} else {
				int gain = 50;
				if (asked.optInt("buttonId") == 1) {
					gain = 0;
					JSONArray used = asked.optJSONArray("useMemberInfos");
					for (int i = 0; used != null && i < used.length(); i++) {
						gain += 10 * used.getJSONObject(i).optInt("counts");
					}
				}
				int level = level(player, id);
				long exp = Long.parseLong(player.getOrDefault("talentExp" + id, "0")) + gain;
				while (exp >= LEVEL_EXP && level < MAX_LEVEL) {
					exp -= LEVEL_EXP;
					level++;
				}
				player.put("talent" + id, String.valueOf(level));
				player.put("talentExp" + id, String.valueOf(exp));
				reply.put("enhanceAbility", ability(player, id));
				reply.put("memberInfos", new JSONArray());
			}
		} else {
			return false;
		}
		session.send(new Reply(84, cmd).writeString(reply.toString()));
		return true;
	}

	private static int level(Map<String, String> player, int id) {
		return Integer.parseInt(player.getOrDefault("talent" + id, "1"));
	}

	/** One ability as TeamEnhanceCodec.readAbilityInfo reads it; an effect level every 5 levels. */
	private static JSONObject ability(Map<String, String> player, int id) throws JSONException {
		int level = level(player, id);
		JSONObject ability = new JSONObject();
		ability.put("id", id);
		ability.put("abilityIcon", id);
		ability.put("abilityName", NAMES[id - 1]);
		ability.put("currentLevel", level);
		ability.put("maxLevel", MAX_LEVEL);
		ability.put("exp", Long.parseLong(player.getOrDefault("talentExp" + id, "0")));
		ability.put("nextExp", LEVEL_EXP);
		ability.put("currentLevelAttr", 2 * level);
		ability.put("nextLevelAttr", 2 * Math.min(level + 1, MAX_LEVEL));
		ability.put("abilityType", id);
		ability.put("effectIcon", id);
		ability.put("ratio", 1);
		ability.put("nextOpenEffectLevel", (level / 5 + 1) * 5);
		JSONObject effect = new JSONObject();
		effect.put("curentEffectLevel", level / 5);
		effect.put("maxEffectLevel", 6);
		effect.put("currentEffectAbilityType", id);
		effect.put("currentEffectValue", 2 * (level / 5));
		effect.put("nextEffectAbilityType", id);
		effect.put("nextEffectValue", 2 * (level / 5 + 1));
		ability.put("strongEffect", effect);
		return ability;
	}

	private static JSONObject button(int id, String name, String desc, String exp, String money, String rmb) throws JSONException {
		JSONObject button = new JSONObject();
		button.put("id", id);
		button.put("buttonName", name);
		button.put("desc", desc);
		button.put("addExpRatio", 100);
		button.put("delRmbRatio", 100);
		button.put("addExpFormula", exp);
		button.put("delMoneyFormula", money);
		button.put("delRmbFormula", rmb);
		return button;
	}
}
