/*
 * Stand-in for the game server's player detail module (module 79, ModuleHandler79; JSON in a short
 * string): a player's details (79/2, JSON {targetRoleId, id}), asked for as the detail window opens,
 * and which of the window's nine menu slots glow (79/6, JSON {memberId}). The player's insight
 * (savvyShiLi) is his level times ten, opened from level 10; no transfer or study is offered.
 */
package standin.game;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Module79Handler implements Handler {

	/** The player level that opens insight (79/2's openSavvyLevel). */
	static final int OPEN_LEVEL = 10;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd != 2 && cmd != 6) {
			return false;
		}
		String json = request.readString();
		StringBuilder out = new StringBuilder("{");
		if (cmd == 2) {
			// the client drops a reply for any other player; a player of another manager has no insight here
			int id = number(json, "id");
			Squad.Player p = Squad.of(session).find(id);
			out.append("\"ballHeroId\":").append(id).append(",\"openSavvyLevel\":").append(OPEN_LEVEL);
			if (p != null) {
				out.append(",\"savvyShiLi\":").append(p.level * 10);
			}
			out.append(",\"butRetireadInfor\":{\"buttonText\":\"Transfer\",\"isVisible\":0}")
					.append(",\"butStudyInfor\":{\"buttonText\":\"Study\",\"isVisible\":0}");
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

	/** The number under key in a flat JSON request, or -1. */
	static int number(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\":(-?\\d+)").matcher(json);
		return m.find() ? Integer.parseInt(m.group(1)) : -1;
	}
}
