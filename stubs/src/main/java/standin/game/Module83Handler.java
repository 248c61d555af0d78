/*
 * Stand-in for the game server's match tips (module 83, PacketCodec; the activity centre's kind 8):
 * the matches open to a tip, pushed as 83/0 after the activity centre's list (i activity id, s n,
 * n x {i id, str home, str the line, str its second line, str away, b kind, b status, i points,
 * b m, m x {b code, str word, b open, str name, str odds, str title, b 0}}), from 83-tickets.txt.
 * A tip tapped (83/2: i match, b code) opens its stakes (b 1, b 0, then the dialog: b type, str title,
 * str the match, str the stake placed, str the coin held, b n, n x {str name, i coin, b open, b stake
 * id}); a stake tapped (83/3: i match, b code, b stake id) takes its coin and keeps the tip (b 1 and the
 * dialog again). One tip a match, and a stake the coin covers: else b 0 and the reason. The tips placed
 * are the session's "tips" (match:code:coin, comma-separated).
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Module83Handler implements Handler {

	/** The stakes offered, in coin. */
	static final int[] STAKES = { 100, 500, 1000 };

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd == 2 || cmd == 3) {
			String match = String.valueOf(request.readInt());
			String code = String.valueOf(request.readByte());
			int stake = cmd == 3 ? request.readByte() : 0;
			String[] tip = null;
			String[] game = null;
			for (String line : GameServer.lines("83-tickets.txt")) {
				String[] f = line.split("\\|", -1);
				if (f[0].equals("match") && f[1].equals(match)) {
					game = f;
				} else if (f[0].equals("tip") && f[1].equals(match) && f[2].equals(code)) {
					tip = f;
				}
			}
			String placed = placed(session, match);
			Reply r = new Reply(83, cmd);
			int coin = Integer.parseInt(session.player.get("coin"));
			if (game == null || tip == null || !tip[4].equals("1")) {
				r.writeByte(0).writeString("This tip is not open.");
			} else if (placed != null && (cmd == 3 || !placed.startsWith(code + ":"))) {
				r.writeByte(0).writeString("You tipped this match already.");
			} else if (cmd == 3 && (stake < 0 || stake >= STAKES.length)) {
				r.writeByte(0).writeString("There is no such stake.");
			} else if (cmd == 3 && coin < STAKES[stake]) {
				r.writeByte(0).writeString("Not enough coin: " + STAKES[stake] + " needed.");
			} else {
				if (cmd == 3) {
					Module8Handler.add(session, "coin", -STAKES[stake]);
					coin -= STAKES[stake];
					placed = code + ":" + STAKES[stake];
					String list = session.player.getOrDefault("tips", "");
					session.player.put("tips", (list.isEmpty() ? "" : list + ",") + match + ":" + placed);
				}
				r.writeByte(1);
				if (cmd == 2) {
					r.writeByte(0);
				}
				// type 0 (the coin badge), the tip and its odds, the match, the stake placed, the coin held, the stakes
				r.writeByte(0).writeString(tip[6] + " " + tip[7]).writeString(game[2] + " - " + game[3])
						.writeString(placed == null ? "No stake yet" : "Staked " + placed.split(":")[1] + " coin")
						.writeString("Coin held: " + coin).writeByte(STAKES.length);
				for (int i = 0; i < STAKES.length; i++) {
					r.writeString(String.valueOf(STAKES[i])).writeInt(STAKES[i]).writeByte(placed == null && coin >= STAKES[i] ? 1 : 0).writeByte(i);
				}
			}
			session.send(r);
			return true;
		}
		if (cmd != 0) {
			return false;
		}
		List<String[]> matches = new ArrayList<String[]>();
		List<String[]> tips = new ArrayList<String[]>();
		for (String line : GameServer.lines("83-tickets.txt")) {
			String[] f = line.split("\\|", -1);
			(f[0].equals("match") ? matches : tips).add(f);
		}
		Reply r = new Reply(83, 0).writeInt(Integer.parseInt(Module54Handler.activity("83-0")[0])).writeShort(matches.size());
		for (String[] m : matches) {
			r.writeInt(Integer.parseInt(m[1])).writeString(m[2]).writeString(m[4]).writeString(m[5]).writeString(m[3])
					.writeByte(0).writeByte(Integer.parseInt(m[6])).writeInt(Integer.parseInt(m[7]));
			List<String[]> own = new ArrayList<String[]>();
			for (String[] t : tips) {
				if (t[1].equals(m[1])) {
					own.add(t);
				}
			}
			r.writeByte(own.size());
			for (String[] t : own) {
				r.writeByte(Integer.parseInt(t[2])).writeString(t[3]).writeByte(Integer.parseInt(t[4])).writeString(t[5])
						.writeString(t[6]).writeString(t[7]).writeByte(0);
			}
		}
		session.send(r);
		return true;
	}

	/** The tip placed on a match (code:coin), or null. */
	private static String placed(Session session, String match) {
		for (String t : Arrays.asList(session.player.getOrDefault("tips", "").split(","))) {
			if (t.startsWith(match + ":")) {
				return t.substring(match.length() + 1);
			}
		}
		return null;
	}
}
