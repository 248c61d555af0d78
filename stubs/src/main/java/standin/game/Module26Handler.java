/*
 * Stand-in for the game server's honour war and champion bosses (module 26, ProtocolCodec), from
 * honourwar.txt. Honour war: 26/12 lists the map's regions and countries; 26/13 lists a country's
 * positions with their holders; 26/22 on a vacant position plays the country's eleven for it
 * (rated as a club of the position's level); won, the club holds it (one position at a time, held
 * until the war's next round). The reply hands the match's report id, which the client replays
 * (6/2) and then asks the positions again; a refusal is a text, the positions sent after it.
 * 26/21 applies to the country's cup (refused while the country is closed), after which 26/13's apply
 * button opens the cup (26/7: the country's eleven, the positions' first, and its rewards) and its
 * button plays it (26/10; won, the reward waits to be claimed, 50/0). Bosses: 26/14 lists them; 26/15 a boss's stars; 26/17 a star's
 * eleven and rewards; 26/18 challenges it: the club plays the boss's eleven (Matches, the boss rated
 * as a club of its level), a won star fills and opens the next, and the reply hands the match's
 * report id, which 6/2 replays. The champion road: 26/19 lists its pages (honourwar.txt's road rows),
 * the first not yet won open to a fight; 26/20 fights the open page's eleven (rated as a club of its
 * level), won, the next page opens (the session's roadWon, the pages won). A position's details: 26/26
 * (a vacant card, or after its match) names its eleven (ids position*100+slot, as 42/0 shows them) and
 * its rewards; 26/25 (a held card, named by the country and its number, from 1, as 26/13 numbers the
 * held ones) tells of that position, refused if it is not held: its level, what its holder won it
 * with and the report of that match (the club's own won match, or a holder's match played once and
 * kept as "honourReport<id>").
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Module26Handler implements Handler {

	/** Seconds a taken position is held before the war's next round. */
	static final int HOLD_SECONDS = 600;

	static List<String[]> rows(String kind) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : GameServer.lines("honourwar.txt")) {
			String[] row = line.split("\\|");
			if (row[0].equals(kind)) {
				rows.add(row);
			}
		}
		return rows;
	}

	static String[] row(String kind, int col, int value) throws IOException {
		for (String[] row : rows(kind)) {
			if (Integer.parseInt(row[col]) == value) {
				return row;
			}
		}
		return null;
	}

	static int value(Session session, String key, int initial) {
		String v = session.player.get(key);
		return v == null ? initial : Integer.parseInt(v);
	}

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 12:
			session.send(map(session));
			return true;
		case 13:
			request.readByte();
			session.send(positions(session, request.readInt()));
			return true;
		case 25:
			session.send(held(session, request.readInt(), request.readByte()));
			return true;
		case 26: {
			// no such position: the layout has no refusal, so nothing but the done push answers
			Reply r = formation(session, request.readInt(), request.readInt());
			if (r != null) {
				session.send(r);
			}
			return true;
		}
		case 21:
			apply(session, request.readInt());
			return true;
		case 7: {
			// no such country: the layout has no refusal, so nothing but the done push answers
			Reply r = cup(session, request.readInt());
			if (r != null) {
				session.send(r);
			}
			return true;
		}
		case 10:
			cupFight(session, request.readInt());
			return true;
		case 22:
			take(session, request.readInt(), request.readInt());
			return true;
		case 14:
			session.send(bosses(session));
			return true;
		case 15:
			session.send(stars(session, request.readInt()));
			return true;
		case 17:
			session.send(star(session, request.readInt()));
			return true;
		case 18:
			challenge(session, request.readInt());
			return true;
		case 19:
			session.send(road(session));
			return true;
		case 20:
			roadFight(session, request.readInt());
			return true;
		default:
			return false;
		}
	}

	/** 26/12: tab 0, the six button flags, then each region with its countries. */
	private Reply map(Session session) throws IOException {
		Reply r = new Reply(26, 12).writeByte(0).writeByte(0);
		// switch sprite shown but not touchable (one map), champion button shown and touchable
		r.writeByte(1).writeByte(0).writeByte(0).writeByte(1).writeByte(1).writeByte(0);
		List<String[]> groups = rows("group");
		r.writeByte(groups.size());
		for (String[] g : groups) {
			r.writeByte(Integer.parseInt(g[1])).writeString(g[2]);
			List<String[]> countries = new ArrayList<String[]>();
			for (String[] c : rows("country")) {
				if (c[1].startsWith(g[1])) {
					countries.add(c);
				}
			}
			r.writeByte(countries.size());
			for (String[] c : countries) {
				// the second byte 1 keeps the kind as sent
				r.writeInt(Integer.parseInt(c[1])).writeString(c[2]).writeByte(Integer.parseInt(c[3])).writeByte(1);
			}
			r.writeByte(0);
		}
		return r;
	}

	/** 26/13: the country's positions, the held ones, and the apply button's state. */
	private Reply positions(Session session, int country) throws IOException {
		String team = session.player.get("team");
		int held = value(session, "honourPosition", 0);
		List<String[]> list = new ArrayList<String[]>();
		for (String[] p : rows("position")) {
			if (Integer.parseInt(p[1]) == country) {
				list.add(p);
			}
		}
		Reply r = new Reply(26, 13).writeByte(list.size());
		int vacant = 0;
		for (String[] p : list) {
			int id = Integer.parseInt(p[2]);
			boolean mine = id == held;
			boolean free = p[6].equals("-") && !mine;
			String holder = mine ? team : free ? "vacant" : p[6];
			r.writeInt(id).writeInt(Integer.parseInt(p[8])).writeString(p[3] + " (" + holder + ")").writeInt(Integer.parseInt(p[4]));
			r.writeByte(Integer.parseInt(p[5]));
			// status 1: may be taken; 2: the club's own, held for a countdown; 0: held by another club
			if (mine) {
				r.writeByte(2).writeShort(HOLD_SECONDS);
			} else {
				r.writeByte(free ? 1 : 0);
			}
			r.writeByte(1).writeByte(0);
			if (free) {
				vacant++;
			}
		}
		List<Integer> owned = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i)[6].equals("-") || Integer.parseInt(list.get(i)[2]) == held) {
				owned.add(i);
			}
		}
		r.writeByte(owned.size());
		for (int i : owned) {
			String[] p = list.get(i);
			boolean mine = Integer.parseInt(p[2]) == held;
			r.writeByte(i + 1).writeByte(mine ? 0 : Integer.parseInt(p[7])).writeByte(mine ? 0 : Integer.parseInt(p[8]) / 10);
		}
		// apply state 2 once the club applied to the country's cup (26/21), else 1 with the count of vacant positions
		if (session.player.containsKey("honourApplied" + country)) {
			r.writeByte(2);
		} else {
			r.writeByte(1).writeInt(vacant);
		}
		return r;
	}

	/** 26/21: b 0 and the country, then its positions (apply state 2); or b 1 and why not. */
	private void apply(Session session, int country) throws IOException {
		String[] c = row("country", 1, country);
		if (c == null || c[3].equals("0")) {
			session.send(new Reply(26, 21).writeByte(1).writeString("Applications to this country's cup are closed."));
			return;
		}
		session.player.put("honourApplied" + country, "1");
		session.send(new Reply(26, 21).writeByte(0).writeInt(country));
		session.send(positions(session, country));
	}

	/** 26/7: the cup's title, the country's eleven (its first position's, ids position*100+slot), level, fee, rewards. */
	private Reply cup(Session session, int country) throws IOException {
		String[] c = row("country", 1, country);
		String[] first = null;
		for (String[] p : rows("position")) {
			if (first == null && Integer.parseInt(p[1]) == country) {
				first = p;
			}
		}
		if (first == null) {
			return null;
		}
		int level = Integer.parseInt(first[4]);
		Reply r = new Reply(26, 7).writeString(c[2] + " Cup").writeByte(1).writeString(c[2]).writeByte(11);
		for (int slot = 1; slot <= 11; slot++) {
			int id = Integer.parseInt(first[2]) * 100 + slot;
			r.writeByte(slot).writeInt(id).writeFloat(level).writeString(Module42Handler.player(session, id).name);
		}
		r.writeInt(level).writeInt(0).writeInt(2);
		r.writeString(level * 10 + " Honour").writeShort(3).writeByte(3);
		r.writeString(level * 100 + " Coin").writeShort(1).writeByte(1);
		// not locked; not selectable (no countdown)
		return r.writeByte(0).writeByte(1);
	}

	/** 26/10: the club plays the country's eleven: b 0 and the report; else b 2 and why not (a cup won already, too). */
	private void cupFight(Session session, int country) throws IOException {
		String[] c = row("country", 1, country);
		Reply r = new Reply(26, 10);
		if (c == null || !session.player.containsKey("honourApplied" + country)) {
			r.writeByte(2).writeString("Apply to this country's cup first.");
		} else if (session.player.containsKey("honourCup" + country)) {
			r.writeByte(2).writeString("Your club has won the " + c[2] + " Cup already.");
		} else {
			int level = 0;
			for (String[] p : rows("position")) {
				level = Math.max(level, Integer.parseInt(p[1]) == country ? Integer.parseInt(p[4]) : 0);
			}
			Matches.Match m = play(session, -country, c[2], level);
			if (m.goalsA > m.goalsB) {
				session.player.put("honourCup" + country, "1");
			}
			r.writeByte(0).writeLong(m.id);
		}
		session.send(r);
	}

	/** 26/22: fight for a vacant position of the country; after a refusal the positions follow. */
	private void take(Session session, int country, int position) throws IOException {
		String[] p = row("position", 2, position);
		Reply r = new Reply(26, 22);
		if (p == null || Integer.parseInt(p[1]) != country) {
			r.writeByte(1).writeString("There is no such position.");
		} else if (value(session, "honourPosition", 0) == position) {
			r.writeByte(1).writeString("Your club holds this position already.");
		} else if (!p[6].equals("-")) {
			r.writeByte(1).writeString(p[6] + " holds this position.");
		} else if (value(session, "honourPosition", 0) != 0) {
			r.writeByte(1).writeString("Your club holds another position already.");
		} else {
			Matches.Match m = play(session, -position, row("country", 1, country)[2], Integer.parseInt(p[4]));
			if (m.goalsA > m.goalsB) {
				session.player.put("honourPosition", String.valueOf(position));
				session.player.put("honourReport" + position, String.valueOf(m.id));
			}
			session.send(r.writeByte(0).writeLong(m.id));
			return;
		}
		session.send(r);
		session.send(positions(session, country));
	}

	/** 26/26: the position's name, its eleven (slot, then blocks 0, 1, 2, 7), fee, rewards; not locked. */
	private Reply formation(Session session, int country, int position) throws IOException {
		String[] p = row("position", 2, position);
		if (p == null || Integer.parseInt(p[1]) != country) {
			return null;
		}
		Reply r = new Reply(26, 26).writeString(p[3]).writeByte(11);
		for (int slot = 1; slot <= 11; slot++) {
			r.writeByte(slot);
			Squad.writePlayer(r, Module42Handler.player(session, position * 100 + slot), 0, 1, 2, 7);
		}
		int level = Integer.parseInt(p[4]);
		// each reward: its name with the amount, its icon (icon/<id>.av), quality
		r.writeInt(0).writeInt(0).writeInt(2);
		r.writeString(level * 10 + " Honour").writeInt(3).writeByte(3);
		r.writeString(level * 100 + " Coin").writeInt(1).writeByte(1);
		return r.writeByte(0);
	}

	/** 26/25: the country's position of this number (from 1, in 26/13's order) if held, with its holder's match. */
	private Reply held(Session session, int country, int number) throws IOException {
		int mine = value(session, "honourPosition", 0);
		List<String[]> list = new ArrayList<String[]>();
		for (String[] p : rows("position")) {
			if (Integer.parseInt(p[1]) == country) {
				list.add(p);
			}
		}
		String[] found = number < 1 || number > list.size() ? null : list.get(number - 1);
		Reply r = new Reply(26, 25);
		if (found == null || (Integer.parseInt(found[2]) != mine && found[6].equals("-"))) {
			return r.writeByte(1).writeString("This position is not held.");
		}
		int id = Integer.parseInt(found[2]);
		String holder = id == mine ? session.player.get("team") : found[6];
		if (!session.player.containsKey("honourReport" + id)) {
			Clubs.Club club = new Clubs.Club(-id - 1000000, holder, holder, Integer.parseInt(found[4]) + 1, 400 * (Integer.parseInt(found[4]) + 1), false);
			Matches.Match m = Matches.play(club, new Clubs.Club(-id, row("country", 1, country)[2], row("country", 1, country)[2],
					Integer.parseInt(found[4]), 400 * Integer.parseInt(found[4]), false));
			session.player.put("honourReport" + id, String.valueOf(m.id));
		}
		int level = Integer.parseInt(found[4]);
		int wins = id == mine ? 1 : Integer.parseInt(found[7]);
		r.writeByte(0).writeByte(level).writeByte(level + 1).writeString(found[3] + " Badge").writeByte(50).writeInt(level * 10)
				.writeInt(wins).writeLong(Long.parseLong(session.player.get("honourReport" + id)));
		r.writeByte(1).writeString(found[3] + " Badge").writeShort(1).writeByte(3);
		r.writeByte(1).writeString(holder);
		for (int i = 0; i < 9; i++) {
			r.writeString("");
		}
		return r.writeString(holder + " holds " + found[3] + " with " + wins + " wins.");
	}

	/** 26/14: whether the season is open, then each boss: index, grade, rank. */
	private Reply bosses(Session session) throws IOException {
		List<String[]> bosses = rows("boss");
		Reply r = new Reply(26, 14).writeByte(1).writeByte(bosses.size());
		for (String[] b : bosses) {
			int grade = Integer.parseInt(b[2]);
			if (grade == 0 && opened(session, Integer.parseInt(b[1]))) {
				grade = 2;
			}
			r.writeInt(Integer.parseInt(b[1])).writeByte(grade).writeByte(Integer.parseInt(b[3]));
		}
		return r;
	}

	/** A boss is opened once every star of the boss before it is filled. */
	private boolean opened(Session session, int boss) throws IOException {
		for (String[] s : rows("star")) {
			if (Integer.parseInt(s[1]) == boss - 1 && stars(session, s) < Integer.parseInt(s[7])) {
				return false;
			}
		}
		return boss > 1;
	}

	private int stars(Session session, String[] star) {
		return value(session, "bossStars" + star[2], Integer.parseInt(star[6]));
	}

	private boolean locked(Session session, String[] star) throws IOException {
		if (!star[10].equals("1") || session.player.containsKey("bossOpen" + star[2])) {
			return false;
		}
		return true;
	}

	/** 26/15: the boss's stars. */
	private Reply stars(Session session, int boss) throws IOException {
		List<String[]> list = new ArrayList<String[]>();
		for (String[] s : rows("star")) {
			if (Integer.parseInt(s[1]) == boss) {
				list.add(s);
			}
		}
		Reply r = new Reply(26, 15).writeByte(list.size());
		for (String[] s : list) {
			r.writeInt(Integer.parseInt(s[2])).writeInt(Integer.parseInt(s[4])).writeString(s[3]).writeInt(Integer.parseInt(s[5]));
			int filled = stars(session, s);
			r.writeByte(filled).writeByte(Integer.parseInt(s[7]) - filled).writeString(s[8]).writeString(s[9]);
			r.writeByte(locked(session, s) ? 1 : 0);
		}
		return r;
	}

	/** 26/17: the star's eleven (the boss's name, its level as each player's rating) and its reward. */
	private Reply star(Session session, int id) throws IOException {
		String[] s = row("star", 2, id);
		String[] boss = row("boss", 1, Integer.parseInt(s[1]));
		Reply r = new Reply(26, 17).writeInt(id).writeString(s[3]);
		r.writeByte(1).writeString(boss[4]).writeByte(11);
		for (int slot = 1; slot <= 11; slot++) {
			r.writeByte(slot).writeInt(id * 100 + slot).writeFloat(Integer.parseInt(boss[5])).writeString(boss[4] + " " + slot);
		}
		r.writeString(s[8]).writeString(s[9]).writeString("Level " + boss[5]);
		r.writeInt(1).writeString("Coin").writeShort(1).writeByte(1).writeInt(1).writeByte(1).writeInt(0);
		return r;
	}

	/** 26/18: the club plays the star's eleven (kept in Matches); 0 and the report id to replay, or 1 and why not. */
	private void challenge(Session session, int id) throws IOException {
		String[] s = row("star", 2, id);
		Reply r = new Reply(26, 18);
		if (s == null) {
			r.writeByte(1).writeString("There is no such match.");
		} else if (locked(session, s)) {
			r.writeByte(1).writeString(s[8]);
		} else {
			String[] boss = row("boss", 1, Integer.parseInt(s[1]));
			Matches.Match m = play(session, -id, boss[4], Integer.parseInt(boss[5]));
			if (m.goalsA > m.goalsB && stars(session, s) < Integer.parseInt(s[7])) {
				session.player.put("bossStars" + id, String.valueOf(stars(session, s) + 1));
				for (String[] next : rows("star")) {
					if (next[1].equals(s[1]) && Integer.parseInt(next[2]) == id + 1) {
						session.player.put("bossOpen" + next[2], "1");
					}
				}
			}
			session.player.put("bossLastReport", String.valueOf(m.id));
			r.writeByte(0).writeLong(m.id);
		}
		session.send(r);
	}

	/** 26/19: the road's pages: title, subtitle, open to a fight (the first not won), image, count, layout 1. */
	private Reply road(Session session) throws IOException {
		List<String[]> pages = rows("road");
		int won = value(session, "roadWon", 0);
		Reply r = new Reply(26, 19).writeByte(pages.size());
		for (String[] p : pages) {
			int count = Integer.parseInt(p[1]);
			r.writeString(p[2]).writeString(count <= won ? "Won" : p[3]).writeByte(count == won + 1 ? 1 : 0);
			r.writeInt(Integer.parseInt(p[4])).writeInt(count).writeByte(1);
		}
		return r;
	}

	/** 26/20: the club plays the page's eleven; 0 and the report id, or 1 and why not (a toast). */
	private void roadFight(Session session, int count) throws IOException {
		String[] p = row("road", 1, count);
		int won = value(session, "roadWon", 0);
		Reply r = new Reply(26, 20);
		if (p == null) {
			r.writeByte(1).writeString("There is no such match.");
		} else if (count <= won) {
			r.writeByte(1).writeString("Your club has won this match already.");
		} else if (count > won + 1) {
			r.writeByte(1).writeString("Win the road's earlier matches first.");
		} else {
			Matches.Match m = play(session, -100000 - count, p[2], Integer.parseInt(p[5]));
			if (m.goalsA > m.goalsB) {
				session.player.put("roadWon", String.valueOf(count));
			}
			r.writeByte(0).writeLong(m.id);
		}
		session.send(r);
	}

	/** The club plays an eleven of this name rated as a club of this level (a boss, a country's position). */
	private static Matches.Match play(Session session, int id, String name, int level) throws IOException {
		return Matches.play(Clubs.byId(session, Integer.parseInt(session.player.get("ownerId"))),
				new Clubs.Club(id, name, name, level, 400 * level, false));
	}
}
