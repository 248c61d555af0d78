/*
 * Stand-in for the game server's equipment detail module (module 88, EquipFashionMessage): the
 * signet slot of an equipment item (88/2, JSON {type, playerId, equId}), which the forge asks for
 * when an item of the picked player is tapped: the slot is open once the item is advanced and
 * holds the signet inlaid (Module89Handler). And an outfit's strengthening (88/3, JSON {type, playerId,
 * fashionId}), which the forge's outfit tab asks for when an outfit's details button is tapped: an
 * outfit the manager holds (Module96Handler) is answered as never strengthened.
 */
package standin.game;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Module88Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd == 3) {
			Matcher id = Pattern.compile("\"fashionId\":(-?\\d+)").matcher(request.readString());
			String json = id.find() && Module96Handler.outfit(session, Integer.parseInt(id.group(1))) != null
					? "{\"errorCode\":0,\"isStrong\":0,\"level\":0,\"consumeGetExp\":0,\"bufferPropertyList\":[]}"
					: "{\"errorCode\":1,\"desc\":\"No such outfit\"}";
			session.send(new Reply(88, cmd).writeString(json));
			return true;
		}
		if (cmd != 2) {
			return false;
		}
		Matcher id = Pattern.compile("\"equId\":(-?\\d+)").matcher(request.readString());
		Squad.Item item = id.find() ? Squad.of(session).item(Integer.parseInt(id.group(1))) : null;
		StringBuilder json = new StringBuilder();
		if (item == null) {
			json.append("{\"errorCode\":1,\"desc\":\"No such item\"}");
		} else {
			// the slot an advance opened (89/1) and the signet inlaid in it (89/2)
			json.append("{\"errorCode\":0,\"isActivateSignet\":").append(item.signetOpen ? 1 : 0).append(",\"insertSignet\":");
			if (item.signet == null) {
				json.append("null}");
			} else {
				item.signet.write(json.append("{")).append("}}");
			}
		}
		session.send(new Reply(88, cmd).writeString(json.toString()));
		return true;
	}
}
