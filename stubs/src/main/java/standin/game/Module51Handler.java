/*
 * Stand-in for the game server's online reward (module 51, RewardCodec) and the home's reward icons
 * it pushes (40/2, PushMessage): once the home city has loaded (Module54Handler), the icon of the timed
 * rewards (type 11, its icon id; a tap lists them, 49-0.txt) and the online reward's icon (type 18) with
 * the time until the reward of 51-rewards.txt due next. 51/1 (the icon) lists that reward's items,
 * 51/2 (its OK) puts them in the bag once its time is up and pushes the next one's countdown (or hides
 * the icon after the last). The session keeps the reward due (online.step) and when its wait began
 * (online.at).
 */
package standin.game;

import java.io.IOException;
import java.util.List;

public class Module51Handler implements Handler {

	/** The timed rewards' icon in the home's row (icon/<n>.av). */
	static final int TIMED_ICON = 110;
	/** The client counts the countdown in whole seconds from the push's arrival: a claim this early (ms) is in time. */
	static final long SLACK = 1000;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		List<String> steps = GameServer.lines("51-rewards.txt");
		int step = Integer.parseInt(session.player.getOrDefault("online.step", "0"));
		switch (cmd) {
		case 1: {
			Reply r = new Reply(51, 1);
			if (step >= steps.size()) {
				r.writeByte(1).writeString("Every online reward of the day is claimed.");
			} else {
				String[] items = steps.get(step).split("\\|")[1].split(",");
				r.writeByte(0).writeByte(items.length);
				for (String entry : items) {
					String[] f = entry.split("x");
					Bag.Item kind = Bag.kind(Integer.parseInt(f[0]));
					// icon, name, quality, count, item id
					r.writeShort(kind.icon).writeString(kind.name).writeByte(kind.quality).writeShort(Integer.parseInt(f[1])).writeInt(kind.id);
				}
			}
			session.send(r);
			return true;
		}
		case 2: {
			Reply r = new Reply(51, 2);
			long left = step < steps.size() ? left(session, steps.get(step)) : 0;
			if (step >= steps.size()) {
				r.writeString("Every online reward of the day is claimed.");
			} else if (left > SLACK) {
				r.writeString("This reward is yours in " + (left + 999) / 1000 + " s.");
			} else {
				StringBuilder got = new StringBuilder("You got");
				for (String entry : steps.get(step).split("\\|")[1].split(",")) {
					String[] f = entry.split("x");
					Bag.of(session).add(Integer.parseInt(f[0]), Integer.parseInt(f[1]));
					got.append(got.length() > 7 ? ", " : " ").append(f[1]).append(" x ").append(Bag.kind(Integer.parseInt(f[0])).name);
				}
				session.player.put("online.step", String.valueOf(step + 1));
				session.player.put("online.at", String.valueOf(System.currentTimeMillis()));
				r.writeString(got + ".");
			}
			session.send(r);
			pushOnline(session);
			return true;
		}
		default:
			return false;
		}
	}

	/** 40/2 type 11 (the timed rewards' icon) and type 18 (the online reward's), sent when the home has loaded. */
	static void pushIcons(Session session) throws IOException {
		session.player.putIfAbsent("online.at", String.valueOf(System.currentTimeMillis()));
		// type, subtype (the icon), flag 0 (shown), expanded, no bubble texts
		session.send(new Reply(40, 2).writeByte(11).writeString(String.valueOf(TIMED_ICON)).writeByte(0).writeByte(0).writeByte(0));
		pushOnline(session);
	}

	/**
	 * 40/2 type 18: the online reward's icon with the ms until the reward due, or hidden after the last (a due
	 * reward's 0 ends the icon's countdown at once, which makes it tappable; -2 s would not).
	 */
	static void pushOnline(Session session) throws IOException {
		List<String> steps = GameServer.lines("51-rewards.txt");
		int step = Integer.parseInt(session.player.getOrDefault("online.step", "0"));
		Reply r = new Reply(40, 2).writeByte(18).writeString("");
		if (step >= steps.size()) {
			r.writeByte(1);
		} else {
			long left = left(session, steps.get(step));
			// whole seconds, rounded up (the client drops the rest)
			r.writeByte(0).writeByte(0).writeByte(0).writeInt((int) ((left + 999) / 1000 * 1000));
		}
		session.send(r);
	}

	/** The ms until this reward (seconds of wait|items), counted from when its wait began. */
	private static long left(Session session, String step) {
		long at = Long.parseLong(session.player.getOrDefault("online.at", String.valueOf(System.currentTimeMillis())));
		return Math.max(0, Integer.parseInt(step.split("\\|")[0]) * 1000L - (System.currentTimeMillis() - at));
	}
}
