/*
 * Stand-in for the game server's achievement module (module 15): 15/0 names a tab (1-5) and a page;
 * the reply lists that tab's achievements of achievements.txt (tab 1, All, every one), 8 a page,
 * with the points of the reached ones as the manager's achievement points and those of all as the
 * bar's maximum (AchievementMessage.decode case 0).
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Module15Handler implements Handler {

	static final int PAGE_SIZE = 8;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd != 0) {
			return false;
		}
		int tab = request.readByte();
		int page = Math.max(1, request.readShort());
		List<String[]> rows = new ArrayList<String[]>();
		int points = 0;
		int reached = 0;
		int total = 0;
		for (String line : GameServer.lines("achievements.txt")) {
			String[] row = line.split("\\|");
			total += Integer.parseInt(row[3]);
			if (row[5].equals("1")) {
				points += Integer.parseInt(row[3]);
				reached++;
			}
			if (tab == 1 || Integer.parseInt(row[0]) == tab) {
				rows.add(row);
			}
		}
		int pages = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		List<String[]> shown = rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE), Math.min(rows.size(), page * PAGE_SIZE));
		Reply reply = new Reply(15, 0).writeByte(0);
		reply.writeInt(reached).writeInt(points).writeInt(total).writeShort(pages);
		reply.writeByte(shown.size());
		for (String[] row : shown) {
			reply.writeInt(Integer.parseInt(row[1])).writeString(row[2]).writeShort(Integer.parseInt(row[3])).writeString(row[4]);
			boolean done = row[5].equals("1");
			reply.writeByte(done ? 1 : 0).writeString(row[6]);
			if (done) {
				reply.writeByte(1);
			} else {
				reply.writeByte(0).writeInt(Integer.parseInt(row[7])).writeInt(Integer.parseInt(row[8]));
			}
			reply.writeByte(1); // no effect list
		}
		session.send(reply);
		return true;
	}
}
