/*
 * Stand-in for the game server's cups (module 24, CupPacketHandler): the cups of cups.txt with the
 * clubs entered and the places. 24/1 lists them for the cup page; 24/5 enters the club in the cup
 * it names when the cup is open, has a place left, the club is not in it yet and has the fee in
 * coin (the client then lists the cups again with the club counted).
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
		case 5:
			enter(session, request.readByte());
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

	/** 24/5: state 0 and a message on entry (the client lists the cups again), 1 and why not. */
	private void enter(Session session, int type) throws IOException {
		String[] cup = null;
		for (String[] c : cups()) {
			if (Integer.parseInt(c[0]) == type) {
				cup = c;
			}
		}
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
