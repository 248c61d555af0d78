/*
 * Stand-in for the game server's gift codes (module 64, ExchangeGiftProtocol; the system menu's gift
 * code page). 64/0 is the page's text (64-0.txt). 64/1 claims the code sent ({channelId,
 * exchangeCode}): a code of gift-codes.txt that this manager has not claimed yet puts its items in
 * the bag and answers 64/1 with no message, then the gift (64/2: count, name, quality, as
 * RewardListDialog shows it); an unknown code, or one claimed before, is refused by a 64/1 message.
 */
package standin.game;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Module64Handler implements Handler {

	/** "manager|code" of every code claimed. */
	private static final Set<String> claimed = new HashSet<String>();

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd != 1) {
			return false;
		}
		String code;
		try {
			code = new JSONObject(request.readString()).optString("exchangeCode", "").trim();
		} catch (JSONException e) {
			throw new IOException(e);
		}
		for (String line : GameServer.lines("gift-codes.txt")) {
			String[] f = line.split("\\|");
			if (f[0].equalsIgnoreCase(code)) {
				synchronized (claimed) {
					if (!claimed.add(session.player.get("name") + "|" + f[0])) {
						session.send(new Reply(64, 1).writeByte(1).writeString("You have claimed this code already."));
						return true;
					}
				}
				Bag.Item item = Bag.kind(Integer.parseInt(f[1]));
				int count = Integer.parseInt(f[2]);
				Bag.of(session).add(item.id, count);
				session.send(new Reply(64, 1).writeByte(0));
				session.send(new Reply(64, 2).writeShort(count).writeString(item.name).writeByte(item.quality));
				return true;
			}
		}
		session.send(new Reply(64, 1).writeByte(1).writeString("There is no gift code " + code + "."));
		return true;
	}
}
