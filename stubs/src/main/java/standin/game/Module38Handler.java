/*
 * Stand-in for the game server's VIP module (module 38, TeamPacketCodec): the recharge list's Pick
 * (38/0) turns it into the Upgrade page, which shows the manager's VIP level (the session's "vip"),
 * the recharge made (the session's "recharged", 0 unless set) against the total the next level takes,
 * and the privileges of a level and of the level after it (vip.txt); + and - browse them (38/1).
 * The recharge list's VIP gift cells (48/2's type-0 entries, one a level up to GIFT_LEVELS): a gift
 * shows what it holds (38/7; the top level's also the recruit page's first player), and one of a
 * level the manager has reached is claimed once (38/2): its coin and tickets are added (and the
 * player joins the squad), and the cells come anew (the session's "vipGift<level>", 1 while it
 * may be claimed, as 48-2.txt reads it; player.txt starts it).
 */
package standin.game;

import java.io.IOException;
import java.util.List;

public class Module38Handler implements Handler {

	/** The VIP levels whose gift shows in the recharge list. */
	static final int GIFT_LEVELS = 2;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		List<String> levels = GameServer.lines("vip.txt");
		int vip = Integer.parseInt(session.player.get("vip"));
		Reply r = new Reply(38, cmd);
		switch (cmd) {
		case 0: { // b VIP now, b level shown, b top level, f recharged, f needed, the two panels' lines
			int top = levels.size();
			String[] next = levels.get(Math.min(vip, top - 1)).split("\\|");
			r.writeByte(vip).writeByte(vip).writeByte(top);
			r.writeFloat(Module26Handler.value(session, "recharged", 0)).writeFloat(Integer.parseInt(next[1]));
			writePanels(r, levels, Math.max(vip, 1));
			break;
		}
		case 1: { // b the level browsed: b 0 and the two panels' lines, or b 1 and why not
			int level = request.readByte();
			if (level < 1 || level > levels.size()) {
				r.writeByte(1).writeString("There is no VIP level " + level + ".");
			} else {
				r.writeByte(0);
				writePanels(r, levels, level);
			}
			break;
		}
		case 7: { // i level: b n, each item of its gift: s icon, str name, i amount, b quality, i id, b slot
			int level = request.readInt();
			List<Squad.Player> recruits = Squad.of(session).recruits;
			boolean player = level == GIFT_LEVELS && !recruits.isEmpty(); // the top gift: a player for the squad too
			r.writeByte(player ? 3 : 2);
			r.writeShort(1).writeString("Coin").writeInt(level * 100).writeByte(1).writeInt(1).writeByte(0);
			r.writeShort(2).writeString("Ticket").writeInt(level * 2).writeByte(2).writeInt(2).writeByte(0);
			if (player) { // slot 5, a player: his item view asks 81/1
				r.writeShort(3).writeString(recruits.get(0).name).writeInt(1).writeByte(recruits.get(0).quality)
						.writeInt(recruits.get(0).id).writeByte(5);
			}
			break;
		}
		case 2: { // i level: b 0 and the gift cells anew, or b 1 and why not
			int level = request.readInt();
			if (level < 1 || level > GIFT_LEVELS || level > vip) {
				r.writeByte(1).writeString("Reach VIP " + level + " to claim this gift.");
			} else if (!"1".equals(gift(session, level))) {
				r.writeByte(1).writeString("This gift was claimed already.");
			} else {
				session.player.put("vipGift" + level, "0");
				Module8Handler.add(session, "coin", level * 100);
				Module8Handler.add(session, "tickets", level * 2);
				if (level == GIFT_LEVELS && !Squad.of(session).recruits.isEmpty()) {
					Squad.of(session).players.add(Squad.of(session).recruits.remove(0));
				}
				r.writeByte(0).writeByte(GIFT_LEVELS);
				for (int l = 1; l <= GIFT_LEVELS; l++) {
					// i level, i icon, b selected, str title, str text, b 1 Claim (0 Details), b count shown, b flag
					r.writeInt(l).writeInt(697).writeByte(0).writeString("VIP " + l + " gift").writeString(l * 100 + " coin, " + l * 2 + " tickets")
							.writeByte(Integer.parseInt(gift(session, l))).writeByte(l).writeByte(0);
				}
			}
			break;
		}
		default:
			return false;
		}
		session.send(r);
		return true;
	}

	/** "1" while the gift of this level may be claimed (player.txt: the levels reached), else "0". */
	static String gift(Session session, int level) {
		return session.player.get("vipGift" + level);
	}

	/** Now: the level's privileges; Next: the next level's (at the top level, a line saying so). */
	private static void writePanels(Reply r, List<String> levels, int level) throws IOException {
		String[] now = levels.get(level - 1).split("\\|")[2].split(";");
		String[] next = level < levels.size() ? levels.get(level).split("\\|")[2].split(";") : new String[] {"The top VIP level."};
		r.writeByte(now.length);
		for (String line : now) {
			r.writeString(line);
		}
		r.writeByte(next.length);
		for (String line : next) {
			r.writeString(line);
		}
	}
}
