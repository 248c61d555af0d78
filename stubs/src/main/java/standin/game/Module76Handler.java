/*
 * Stand-in for the game server's alliance building fight (module 76, BuildFightHandler, scene 31
 * state 1; JSON in a short string). 76/1 opens the fight's page for the player's alliance
 * (Module63Handler): its level, the player's post in it (1 leader, 3 member, as 63/8 gives it) and
 * its buildings (alliance-buildings.txt, which every alliance has from its founding, so each is
 * open from level 1). No fight has been signed up for or is on: no commander, fight state 0, each
 * building neither fought over nor held. 76/19 (a building's Details) tells who holds the building
 * sent: no alliance yet. Without an alliance each answers errorCode 1.
 */
package standin.game;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Module76Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd != 1 && cmd != 19) {
			return false;
		}
		try {
			String me = session.player.get("name");
			Module63Handler.Alliance mine = Module63Handler.allianceOf(me);
			JSONObject reply;
			if (mine == null) {
				reply = new JSONObject().put("errorCode", 1).put("desc", "You are in no alliance.").put("isAlertDialogOpen", 1);
			} else if (cmd == 19) {
				String id = new JSONObject(request.readString()).optString("id");
				String name = "";
				for (String line : GameServer.lines("alliance-buildings.txt")) {
					name = line.startsWith(id + "|") ? line.split("\\|")[1] : name;
				}
				reply = new JSONObject().put("occupyAllianceName", "").put("occupyInforDes", "No alliance holds the " + name + " yet.");
			} else {
				JSONArray buildings = new JSONArray();
				for (String line : GameServer.lines("alliance-buildings.txt")) {
					String[] f = line.split("\\|");
					buildings.put(new JSONObject().put("id", Integer.parseInt(f[0])).put("name", f[1])
							.put("iconId", Integer.parseInt(f[2])).put("openLevel", 1).put("state", 0).put("occupyState", 0)
							.put("startFightingShengYuTotalTime", 0).put("endFightingShengYuTotalTime", 0));
				}
				reply = new JSONObject().put("fightApplyState", 0).put("allianceJob", me.equals(mine.leader) ? 1 : 3)
						.put("systemTime", System.currentTimeMillis()).put("conductorId", 0).put("conductorName", "")
						.put("isRevocationCommand", 0).put("fightState", 0).put("fightStartTotalTime", 0)
						.put("allianceLevel", mine.level).put("buildList", buildings);
			}
			session.send(new Reply(76, cmd).writeString(reply.toString()));
			return true;
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
