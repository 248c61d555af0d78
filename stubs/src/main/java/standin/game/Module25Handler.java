/*
 * Stand-in for the game server's league sign-up (module 25, GameSyncCodec): the managers signed up
 * in league.txt, ranked by score, five a page. 25/1 opens the page (the settings block: tries,
 * the manager's own entry, the table's first page, the notice); 25/2 turns the page; 25/4 signs up
 * the manager it names, who must be this session's manager and not signed up yet, at the table's
 * foot with no score. The league's matches have not started, so the match view's requests (25/5,
 * 25/6, 25/7, 25/9, 25/17) are answered with that message.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Module25Handler implements Handler {

	static final int PAGE_SIZE = 5, TRIES = 12;
	static final String NOT_STARTED = "The league's matches have not started yet.";

	/** The table of each session: name, level, power, score, last result. */
	private static final Map<Session, List<String[]>> tables = new WeakHashMap<Session, List<String[]>>();

	/** The session's table, best score first. */
	static synchronized List<String[]> table(Session session) throws IOException {
		List<String[]> table = tables.get(session);
		if (table == null) {
			table = new ArrayList<String[]>();
			for (String line : GameServer.lines("league.txt")) {
				if (!line.startsWith("notice ")) {
					table.add(line.split("\\|"));
				}
			}
			tables.put(session, table);
		}
		table.sort((a, b) -> Integer.parseInt(b[3]) - Integer.parseInt(a[3]));
		return table;
	}

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 1:
			session.send(settings(new Reply(25, 1), session, 1));
			return true;
		case 2:
			session.send(settings(new Reply(25, 2), session, Math.max(1, request.readShort())));
			return true;
		case 4:
			signUp(session, request.readString());
			return true;
		case 5:
			session.send(settings(new Reply(25, 5).writeByte(1).writeString(NOT_STARTED), session, 1));
			return true;
		case 6:
			session.send(settings(new Reply(25, 6).writeByte(1).writeString(NOT_STARTED), session, 1));
			return true;
		case 7:
		case 9:
			// the extended block with no entries: only the message
			session.send(new Reply(25, cmd).writeByte(1).writeByte(0).writeString(NOT_STARTED));
			return true;
		case 17:
			session.send(new Reply(25, 17).writeByte(1).writeString(NOT_STARTED));
			return true;
		default:
			return false;
		}
	}

	/** 25/4: the named manager joins the table. */
	private void signUp(Session session, String name) throws IOException {
		List<String[]> table = table(session);
		Reply r = new Reply(25, 4);
		if (rank(table, name) > 0) {
			r.writeByte(1).writeString(name + " has signed up already.");
		} else if (!name.equals(session.player.get("name"))) {
			r.writeByte(1).writeString("Only your own club can be signed up here.");
		} else {
			table.add(new String[] { name, session.player.get("grade"), session.player.get("power"), "0", "1" });
			r.writeByte(0);
		}
		// the page that holds the club
		int rank = Math.max(1, rank(table(session), session.player.get("name")));
		session.send(settings(r, session, (rank + PAGE_SIZE - 1) / PAGE_SIZE));
	}

	/** The 1-based place of name in the table, 0 when it has not signed up. */
	static int rank(List<String[]> table, String name) {
		for (int i = 0; i < table.size(); i++) {
			if (table.get(i)[0].equals(name)) {
				return i + 1;
			}
		}
		return 0;
	}

	/** GameSyncCodec.readPayload with the settings block, showing page of the table. */
	private Reply settings(Reply r, Session session, int page) throws IOException {
		List<String[]> table = table(session);
		int pages = Math.max(1, (table.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		page = Math.min(page, pages);
		String name = session.player.get("name");
		int rank = rank(table, name);
		r.writeByte(0).writeByte(0).writeByte(TRIES);
		// 0: the manager's block follows (id, last result -1 none, place, level; 0 = none yet)
		r.writeByte(0).writeInt(Integer.parseInt(session.player.get("ownerId"))).writeByte(-1);
		r.writeShort(rank).writeByte(rank > 0 ? Integer.parseInt(session.player.get("grade")) : 0);
		r.writeByte(1); // the ranked toggle stays off until the matches start
		r.writeShort(pages).writeShort(page);
		List<String[]> shown = table.subList((page - 1) * PAGE_SIZE, Math.min(table.size(), page * PAGE_SIZE));
		r.writeByte(shown.size());
		for (String[] row : shown) {
			r.writeString(row[0]).writeInt(Integer.parseInt(row[1])).writeInt(Integer.parseInt(row[2]));
			r.writeShort(Integer.parseInt(row[3])).writeByte(Integer.parseInt(row[4]));
		}
		r.writeString(GameServer.readValues("league.txt").get("notice"));
		return r;
	}
}
