/*
 * Stand-in for the game server's match tips (module 83, PacketCodec; the activity centre's kind 8):
 * the matches open to a tip, pushed as 83/0 after the activity centre's list (i activity id, s n,
 * n x {i id, str home, str the line, str its second line, str away, b kind, b status, i points,
 * b m, m x {b code, str word, b open, str name, str odds, str title, b 0}}), from 83-tickets.txt.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Module83Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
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
}
