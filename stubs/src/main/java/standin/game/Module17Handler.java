/*
 * Stand-in for the game server's rankings (module 17, GameDataCodec, scene 11). 17/0 names the
 * ranking codes whose top five and the player's own rank the first tab shows; 17/1 asks for one
 * page (five rows) of one ranking, laid out by its code as GameDataCodec.readItems reads it. The
 * club rankings (codes 1-4) order the clubs of Clubs by rating; a row carries the manager's id,
 * which a tap on the row asks the player info of. The alliance ranking (code 6) lists the alliances
 * of Module63Handler in their rank order; a row carries the alliance's id, which a tap asks 63/56 of.
 * 17/2 (the name field's search) and 17/3 (the player's own place) answer the page of the tab's
 * ranking that holds the club or alliance found.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Module17Handler implements Handler {

	static final int PAGE_SIZE = 5;
	static final int TOP = 5;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		List<Clubs.Club> clubs = Clubs.ranked(session);
		List<Module63Handler.Alliance> alliances = alliances();
		Module63Handler.Alliance mine = Module63Handler.allianceOf(session.player.get("name"));
		if (cmd == 0) {
			int n = request.readByte();
			Reply reply = new Reply(17, 0).writeByte(n);
			for (int i = 0; i < n; i++) {
				int code = request.readByte();
				if (code == 6) {
					int shown = Math.min(TOP, alliances.size());
					reply.writeByte(code).writeInt(alliances.indexOf(mine) + 1).writeByte(shown);
					for (int r = 0; r < shown; r++) {
						Module63Handler.Alliance a = alliances.get(r);
						reply.writeShort(r + 1).writeInt(a.level).writeString(a.name);
					}
					continue;
				}
				int shown = Math.min(TOP, clubs.size());
				reply.writeByte(code).writeInt(Clubs.playerRank(clubs)).writeByte(shown);
				for (int r = 0; r < shown; r++) {
					Clubs.Club c = clubs.get(r);
					reply.writeShort(r + 1).writeInt(c.rating).writeString(c.manager);
				}
			}
			session.send(reply);
			return true;
		}
		if (cmd == 1) {
			int code = request.readByte();
			int page = Math.max(1, request.readShort());
			int size = code == 6 ? alliances.size() : clubs.size();
			int pages = Math.max(1, (size + PAGE_SIZE - 1) / PAGE_SIZE);
			int from = Math.min(size, (page - 1) * PAGE_SIZE);
			int to = Math.min(size, page * PAGE_SIZE);
			session.send(rows(new Reply(17, 1).writeShort(pages), code, clubs, alliances, from, to));
			return true;
		}
		if (cmd == 2 || cmd == 3) {
			// 17/2 searches the tab's ranking for the name typed (a manager or his club; an alliance),
			// 17/3 finds the player's own place; both answer the page holding it.
			int code = request.readByte();
			String name = cmd == 2 ? request.readString().trim() : null;
			int rank = 0;
			if (code == 6) {
				for (int r = 0; r < alliances.size() && rank == 0; r++) {
					Module63Handler.Alliance a = alliances.get(r);
					rank = (cmd == 2 ? a.name.equalsIgnoreCase(name) : a == mine) ? r + 1 : 0;
				}
			} else if (cmd == 2) {
				for (int r = 0; r < clubs.size() && rank == 0; r++) {
					Clubs.Club c = clubs.get(r);
					rank = c.manager.equalsIgnoreCase(name) || c.team.equalsIgnoreCase(name) ? r + 1 : 0;
				}
			} else {
				rank = Clubs.playerRank(clubs);
			}
			// status 0: rows follow; 1: a message (readList shows one on any status but 0, readRanking on 1)
			if (rank == 0) {
				session.send(new Reply(17, cmd).writeByte(1).writeString(cmd == 2 ? "No " + name + " in this ranking."
						: code == 6 ? "Your club is in no alliance." : "Your club is not ranked."));
				return true;
			}
			int page = (rank - 1) / PAGE_SIZE + 1;
			int size = code == 6 ? alliances.size() : clubs.size();
			Reply reply = new Reply(17, cmd).writeByte(0);
			// the page number, which the scene records as the page loaded (readList adds the rank, unread)
			reply = cmd == 2 ? reply.writeInt(page).writeInt(rank) : reply.writeShort(page);
			session.send(rows(reply, code, clubs, alliances, (page - 1) * PAGE_SIZE, Math.min(size, page * PAGE_SIZE)));
			return true;
		}
		return false;
	}

	/** Writes the row count and the rows from..to-1 of a ranking, laid out by its code. */
	private static Reply rows(Reply reply, int code, List<Clubs.Club> clubs, List<Module63Handler.Alliance> alliances,
			int from, int to) throws IOException {
		reply.writeByte(to - from);
		for (int r = from; r < to; r++) {
			if (code == 6) {
				// rank, level (int, unread in this tab), level, leader, the alliance's id, its name, members
				Module63Handler.Alliance a = alliances.get(r);
				reply.writeShort(r + 1).writeInt(a.level).writeShort(a.level).writeString(a.leader).writeString(a.id)
						.writeString(a.name).writeInt(a.members.size());
				continue;
			}
			// rank, the manager's id, level, manager, club, rating (code 2 adds a long)
			Clubs.Club c = clubs.get(r);
			reply.writeShort(r + 1).writeInt(c.id).writeShort(c.level).writeString(c.manager).writeString(c.team)
					.writeInt(c.rating);
			if (code == 2) {
				reply.writeLong(c.level * 1000L + c.rating);
			}
		}
		return reply;
	}

	/** The alliances, the best ranked first. */
	private static List<Module63Handler.Alliance> alliances() throws IOException {
		synchronized (Module63Handler.class) {
			List<Module63Handler.Alliance> list = new ArrayList<Module63Handler.Alliance>(Module63Handler.alliances());
			Collections.sort(list, new Comparator<Module63Handler.Alliance>() {
				public int compare(Module63Handler.Alliance a, Module63Handler.Alliance b) {
					return a.rank - b.rank;
				}
			});
			return list;
		}
	}
}
