/*
 * Stand-in for the game server's cups (module 24, CupPacketHandler): the cups of cups.txt with the
 * clubs entered and the places. 24/1 lists them for the cup page; 24/2 sends a cup's draw; 24/5
 * enters the club in the cup it names when the cup is open, has a place left, the club is not in it
 * yet and has the fee in coin (the client then lists the cups again with the club counted). 24/3
 * pages a round's matches, 24/4 sends the bracket, 24/6 the rounds with the club's match aimed
 * at, 24/7 a match's two clubs (refused for a match not drawn yet).
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Module24Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 1:
			session.send(list(session));
			return true;
		case 2:
			session.send(draw(session, request.readByte()));
			return true;
		case 5:
			enter(session, request.readByte());
			return true;
		case 3: {
			int type = request.readByte();
			int round = request.readShort();
			session.send(matches(session, new Reply(24, 3), type, round, request.readShort()));
			return true;
		}
		case 4:
			session.send(bracket(session, new Reply(24, 4), cup(request.readByte())));
			return true;
		case 6:
			mine(session, request.readByte());
			return true;
		case 7:
			record(session, request.readByte(), request.readShort(), request.readInt());
			return true;
		default:
			return false;
		}
	}

	static List<String[]> cups() throws IOException {
		List<String[]> cups = new ArrayList<String[]>();
		for (String line : GameServer.lines("cups.txt")) {
			cups.add(line.split("\\|"));
		}
		return cups;
	}

	/** The cup of cups.txt of this type, or null. */
	static String[] cup(int type) throws IOException {
		for (String[] c : cups()) {
			if (Integer.parseInt(c[0]) == type) {
				return c;
			}
		}
		return null;
	}

	static List<String> entered(Session session) {
		String v = session.player.get("cupsEntered");
		return v == null || v.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(v.split(",")));
	}

	/** 24/1: each cup as CupPacketHandler.decode case 1 reads it. */
	private Reply list(Session session) throws IOException {
		List<String> entered = entered(session);
		List<String[]> cups = cups();
		Reply r = new Reply(24, 1).writeByte(cups.size());
		for (String[] c : cups) {
			boolean in = entered.contains(c[0]);
			int clubs = Integer.parseInt(c[3]) + (in ? 1 : 0);
			boolean open = c[7].equals("1") && !in && clubs < Integer.parseInt(c[4]);
			r.writeString(c[1]).writeByte(Integer.parseInt(c[0])).writeByte(Integer.parseInt(c[2]));
			r.writeShort(clubs).writeShort(Integer.parseInt(c[4])).writeString(c[5]);
			// rarity 1: the club is in it (its draw may be viewed); grade 1: open for entry
			r.writeByte(in ? 1 : 0).writeByte(open ? 1 : 0);
			// the tip the draw button shows to a club not in the cup: how to get in, or why it cannot
			r.writeString(in ? "You are in this cup." : open ? "Enter the cup to see its draw." : c[8]);
			r.writeString(c[9]).writeString(c[10]).writeString(c[11]).writeString(c[12] + " Fee: " + c[6] + " coin.");
		}
		return r;
	}

	/**
	 * 24/2: the draw of the cup the client names (it asks only for a cup the club is in), as decode case 2 reads it: its
	 * rounds (a round's code is the clubs it starts with), then for a cup of eight the bracket from the quarter-finals
	 * (readCupInfo: four quarter-finals, two semi-finals, the third place match, the final), else the first round's
	 * matches (readCupMatches, one page). The clubs in it are drawn in the order they entered: the first of
	 * managers.txt's clubs as many as cups.txt counts, then the player's; no match is played before the places are taken.
	 */
	private Reply draw(Session session, int type) throws IOException {
		String[] cup = cup(type);
		int places = Integer.parseInt(cup[4]);
		Reply r = new Reply(24, 2).writeByte(0).writeByte(0);
		rounds(r.writeByte(Integer.numberOfTrailingZeros(places)), places);
		if (places <= 8) {
			return bracket(session, r.writeByte(1), cup);
		}
		return matches(session, r.writeByte(0), type, places, 1);
	}

	/** The rounds of a cup of this many places: a round's code is the clubs it starts with. */
	private static void rounds(Reply r, int places) throws IOException {
		for (int clubsLeft = places, round = 1; clubsLeft >= 2; clubsLeft /= 2, round++) {
			r.writeShort(clubsLeft).writeString("Round " + round);
		}
	}

	/**
	 * The clubs in a cup, drawn in the order they entered: the first of managers.txt's clubs as many as cups.txt
	 * counts, then the player's; each its name, level, avatar id and manager id.
	 */
	private static List<String[]> clubs(Session session, String[] cup) throws IOException {
		List<String[]> clubs = new ArrayList<String[]>();
		for (Managers.Manager m : Managers.all()) {
			if (clubs.size() < Integer.parseInt(cup[3])) {
				clubs.add(new String[] { m.team, String.valueOf(m.level), String.valueOf(m.avatar), String.valueOf(m.id) });
			}
		}
		if (entered(session).contains(cup[0])) {
			clubs.add(new String[] { session.player.get("team"), session.player.get("grade"), session.player.get("avatar"),
					session.player.get("ownerId") });
		}
		return clubs;
	}

	/**
	 * The two clubs of a cup's match (id: type * 100 + its place in the round, from 1), or null where it has none
	 * yet: the first round's matches (for a cup of eight, the quarter-finals, the first four of its bracket); the
	 * later rounds are drawn from the winners, and no match is played before the places are taken.
	 */
	private static String[][] match(Session session, String[] cup, int id) throws IOException {
		int j = id - Integer.parseInt(cup[0]) * 100 - 1;
		List<String[]> clubs = clubs(session, cup);
		if (j < 0 || 2 * j >= clubs.size() || (Integer.parseInt(cup[4]) <= 8 && j >= 4)) {
			return null;
		}
		return new String[][] { clubs.get(2 * j), 2 * j + 1 < clubs.size() ? clubs.get(2 * j + 1) : null };
	}

	/** readCupInfo: the bracket from the quarter-finals (four quarter-finals, two semi-finals, third place, final). */
	private static Reply bracket(Session session, Reply r, String[] cup) throws IOException {
		r.writeByte(3).writeString("Quarter-finals").writeString("Semi-finals").writeString("Final");
		r.writeByte(0).writeByte(8); // the quarter-finals are next; eight matches
		int type = Integer.parseInt(cup[0]);
		for (int j = 0; j < 8; j++) {
			r.writeInt(type * 100 + j + 1);
			String[][] match = Integer.parseInt(cup[4]) <= 8 ? match(session, cup, type * 100 + j + 1) : null;
			for (int k = 0; k < 2; k++) {
				String[] club = match == null ? null : match[k];
				r.writeByte(club == null ? 0 : 1);
				if (club != null) {
					side(r, club);
				}
			}
			r.writeByte(0);
		}
		return r.writeInt(Integer.parseInt(cup[13]));
	}

	/**
	 * readCupMatches: the page count, then the matches of the round of this code, ten a page: the first round's are
	 * drawn; a later round has none before the first is played.
	 */
	private static Reply matches(Session session, Reply r, int type, int round, int page) throws IOException {
		String[] cup = cup(type);
		List<String[][]> matches = new ArrayList<String[][]>();
		for (int id = type * 100 + 1; cup != null && round == Integer.parseInt(cup[4]); id++) {
			String[][] match = match(session, cup, id);
			if (match == null) {
				break;
			}
			matches.add(match);
		}
		int from = Math.min(matches.size(), (Math.max(1, page) - 1) * PAGE);
		int to = Math.min(matches.size(), from + PAGE);
		r.writeShort(Math.max(1, (matches.size() + PAGE - 1) / PAGE)).writeShort(to - from);
		for (int j = from; j < to; j++) {
			r.writeInt(type * 100 + j + 1);
			side(r, matches.get(j)[0]);
			r.writeByte(matches.get(j)[1] == null ? 0 : 1);
			if (matches.get(j)[1] != null) {
				side(r, matches.get(j)[1]);
			}
			r.writeByte(0);
		}
		return r;
	}

	static final int PAGE = 10;

	/**
	 * 24/6: the rounds with the one of the club's match selected (the first round, for no match is played yet), and
	 * the page of its match, scrolled to it; a cup of eight shows its bracket instead. Refused for a cup the club is not in.
	 */
	private void mine(Session session, int type) throws IOException {
		String[] cup = cup(type);
		Reply r = new Reply(24, 6);
		if (cup == null || !entered(session).contains(cup[0])) {
			session.send(r.writeByte(1).writeString("Your club is not in this cup."));
			return;
		}
		int places = Integer.parseInt(cup[4]);
		rounds(r.writeByte(0).writeByte(Integer.numberOfTrailingZeros(places)), places);
		r.writeShort(1);
		if (places <= 8) {
			session.send(bracket(session, r.writeByte(1), cup));
			return;
		}
		int mine = clubs(session, cup).size() - 1;
		int id = type * 100 + mine / 2 + 1;
		int page = mine / 2 / PAGE + 1;
		session.send(matches(session, r.writeByte(0).writeShort(page).writeInt(id), type, places, page));
	}

	/**
	 * 24/7: a match's two clubs as PlayerInfoDialog2 shows them (name, level, avatar, power; goals and the report
	 * of a played match, none yet). Refused for a match not drawn.
	 */
	private void record(Session session, int type, int round, int id) throws IOException {
		String[] cup = cup(type);
		String[][] match = cup == null ? null : match(session, cup, id);
		Reply r = new Reply(24, 7);
		if (match == null) {
			session.send(r.writeByte(1).writeString("This match is not drawn yet."));
			return;
		}
		r.writeByte(0);
		for (int k = 0; k < 2; k++) {
			String[] club = match[k];
			if (k == 1) {
				r.writeByte(club == null ? 0 : 1);
				if (club == null) {
					break;
				}
			}
			int power = Clubs.byId(session, Integer.parseInt(club[3])).rating;
			r.writeString(club[0]).writeInt(Integer.parseInt(club[1])).writeShort(Integer.parseInt(club[2]));
			// the power twice (the dialog shows the short), no goals yet
			r.writeInt(power).writeShort(power).writeByte(0);
		}
		session.send(r.writeLong(0).writeByte(0));
	}

	/** A club of a match as the decoder reads it: name, level, avatar id, not through (no match played). */
	private static void side(Reply r, String[] club) throws IOException {
		r.writeString(club[0]).writeInt(Integer.parseInt(club[1])).writeShort(Integer.parseInt(club[2])).writeByte(0);
	}

	/** 24/5: state 0 and a message on entry (the client lists the cups again), 1 and why not. */
	private void enter(Session session, int type) throws IOException {
		String[] cup = cup(type);
		List<String> entered = entered(session);
		int coin = Integer.parseInt(session.player.get("coin"));
		Reply r = new Reply(24, 5);
		if (cup == null) {
			r.writeByte(1).writeString("There is no such cup.");
		} else if (entered.contains(cup[0])) {
			r.writeByte(1).writeString("Your club is in the " + cup[1] + " already.");
		} else if (!cup[7].equals("1") || Integer.parseInt(cup[3]) >= Integer.parseInt(cup[4])) {
			r.writeByte(1).writeString(cup[8]);
		} else if (coin < Integer.parseInt(cup[6])) {
			r.writeByte(1).writeString("The fee is " + cup[6] + " coin.");
		} else {
			session.player.put("coin", String.valueOf(coin - Integer.parseInt(cup[6])));
			entered.add(cup[0]);
			session.player.put("cupsEntered", String.join(",", entered));
			r.writeByte(0).writeString(session.player.get("team") + " entered the " + cup[1] + ".");
		}
		session.send(r);
	}
}
