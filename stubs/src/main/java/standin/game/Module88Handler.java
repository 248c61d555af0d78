/*
 * Stand-in for the game server's equipment detail module (module 88, EquipFashionMessage): an
 * equipment item whole (88/0, JSON {type, playerId, equId}; a chat link's item, of its owner online);
 * an outfit whole (88/1, JSON {type, playerId, fashionId}; a chat link's outfit, one held, Module96Handler);
 * the signet slot of an equipment item (88/2, JSON {type, playerId, equId}), which the forge asks for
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
		if (cmd == 1) { // an outfit whole, as readFashionAllInfor reads it (a chat link's)
			Matcher id = Pattern.compile("\"fashionId\":(-?\\d+)").matcher(request.readString());
			Module96Handler.Outfit outfit = id.find() ? Module96Handler.outfit(session, Integer.parseInt(id.group(1))) : null;
			try {
				session.send(new Reply(88, cmd).writeString(outfit == null ? "{\"errorCode\":1,\"desc\":\"No such outfit\"}"
						: outfit.json().put("errorCode", 0).toString()));
			} catch (org.json.JSONException e) {
				throw new IOException(e);
			}
			return true;
		}
		if (cmd == 3) {
			Matcher id = Pattern.compile("\"fashionId\":(-?\\d+)").matcher(request.readString());
			String json = id.find() && Module96Handler.outfit(session, Integer.parseInt(id.group(1))) != null
					? "{\"errorCode\":0,\"isStrong\":0,\"level\":0,\"consumeGetExp\":0,\"bufferPropertyList\":[]}"
					: "{\"errorCode\":1,\"desc\":\"No such outfit\"}";
			session.send(new Reply(88, cmd).writeString(json));
			return true;
		}
		if (cmd != 0 && cmd != 2) {
			return false;
		}
		String asked = request.readString();
		Matcher id = Pattern.compile("\"equId\":(-?\\d+)").matcher(asked);
		Matcher owner = Pattern.compile("\"playerId\":(-?\\d+)").matcher(asked);
		// the item's owner: the manager asking, or another manager online (a chat link's)
		Session held = session;
		if (owner.find()) {
			for (Session other : GameServer.sessions()) {
				if (other.player.get("ownerId").equals(owner.group(1))) {
					held = other;
				}
			}
		}
		Squad.Item item = id.find() ? Squad.of(held).item(Integer.parseInt(id.group(1))) : null;
		StringBuilder json = new StringBuilder();
		if (item == null) {
			json.append("{\"errorCode\":1,\"desc\":\"No such item\"}");
		} else if (cmd == 0) {
			// the whole item as readEquAllInfor reads it: strength, gem, signet slot and signet, eight properties
			json.append("{\"errorCode\":0,\"id\":").append(item.id).append(",\"level\":").append(item.level)
					.append(",\"qianHuaLevel\":").append(item.strength).append(",\"qianHuaMaxLevel\":").append(item.max)
					.append(",\"iconId\":").append(item.type).append(",\"price\":0,\"equType\":").append(item.type)
					.append(",\"quality\":").append(item.quality).append(",\"equName\":").append(Module89Handler.quote(item.name))
					.append(",\"insertGem\":");
			if (item.gem == null) {
				json.append("null");
			} else {
				json.append("{\"id\":").append(item.gem.id).append(",\"iconId\":").append(item.gem.image)
						.append(",\"smallIconId\":").append(item.gem.image).append(",\"quality\":").append(item.gem.quality)
						.append(",\"name\":").append(Module89Handler.quote(item.gem.name)).append("}");
			}
			json.append(",\"isActivateSignet\":").append(item.signetOpen ? 1 : 0).append(",\"insertSignet\":");
			if (item.signet == null) {
				json.append("null");
			} else {
				item.signet.write(json.append("{")).append("}");
			}
			json.append(",\"propertyList\":[");
			for (int i = 0; i < 8; i++) {
				json.append(i > 0 ? "," : "").append("{\"propertyId\":").append(i).append(",\"propertyValue\":\"")
						.append(item.strength * 2f + item.level).append("\"}");
			}
			json.append("]}");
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
