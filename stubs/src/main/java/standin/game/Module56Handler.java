/*
 * Stand-in for the game server's assist tasks (module 56, AssistActivity; an activity of kind 3 in the
 * activity centre, 55-activities.txt). The tasks of 56-tasks.txt count down from the moment they are
 * pushed (56/0, with the centre's list); a task whose time is up may be claimed once (56/1): type 1 its
 * reward, type 2 twice the reward once the manager has the level the task names. 56/3 (a row's
 * countdown ended) tells whether its time is up, 56/4 (a counting row's reward) describes the reward.
 * The session keeps when the tasks were pushed (assist.at) and the tasks claimed (assist.claimed).
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Module56Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		List<String> claimed = claimed(session);
		switch (cmd) {
		case 0: {
			session.player.putIfAbsent("assist.at", String.valueOf(System.currentTimeMillis()));
			List<String[]> open = new ArrayList<String[]>();
			for (String line : GameServer.lines("56-tasks.txt")) {
				String[] t = line.split("\\|");
				if (!claimed.contains(t[0])) {
					open.add(t);
				}
			}
			Reply r = new Reply(56, 0).writeByte(1).writeInt(Integer.parseInt(Module54Handler.activity("56-0")[0]))
					.writeString("Claim a task's reward when its time is up.").writeInt(open.size());
			for (String[] t : open) {
				int left = left(session, t);
				// index, count, code, seconds left, state (2 claimable), the level of the double reward, its one reward
				r.writeInt(Integer.parseInt(t[0])).writeInt(Integer.parseInt(t[1])).writeString(t[2]).writeInt(left)
						.writeByte(left == 0 ? 2 : 0).writeInt(Integer.parseInt(t[4])).writeInt(1)
						.writeString(t[5]).writeInt(Integer.parseInt(t[6])).writeInt(Integer.parseInt(t[7]));
			}
			session.send(r);
			return true;
		}
		case 1: { // b type (1 the reward, 2 twice it), i task index
			int type = request.readByte();
			String[] t = task(request.readInt());
			Reply r = new Reply(56, 1);
			int grade = Integer.parseInt(session.player.get("grade"));
			if (t == null || claimed.contains(t[0])) {
				r.writeByte(0).writeString("This task's reward is claimed already.");
			} else if (left(session, t) > 0) {
				r.writeByte(0).writeString("This task is not done yet.");
			} else if (type == 2 && grade < Integer.parseInt(t[4])) {
				r.writeByte(0).writeString("Twice the reward needs level " + t[4] + ".");
			} else {
				int coin = Integer.parseInt(t[6]) * (type == 2 ? 2 : 1);
				Module8Handler.add(session, "coin", coin);
				claimed.add(t[0]);
				session.player.put("assist.claimed", String.join(",", claimed));
				r.writeByte(1).writeString("You got " + coin + " coin.");
			}
			session.send(r);
			return true;
		}
		case 3: { // i task index: its countdown has ended
			String[] t = task(request.readInt());
			Reply r = new Reply(56, 3);
			if (t == null || claimed.contains(t[0])) {
				r.writeByte(0).writeString("This task's reward is claimed already.");
			} else {
				int left = left(session, t);
				r.writeByte(1).writeInt(Integer.parseInt(t[0])).writeByte(left == 0 ? 2 : 0);
				if (left > 0) {
					r.writeInt(left);
				}
			}
			session.send(r);
			return true;
		}
		case 4: { // i the reward's id (its cost)
			int id = request.readInt();
			Reply r = new Reply(56, 4);
			String[] found = null;
			for (String line : GameServer.lines("56-tasks.txt")) {
				String[] t = line.split("\\|");
				if (Integer.parseInt(t[7]) == id) {
					found = t;
				}
			}
			if (found == null) {
				r.writeByte(0).writeString("There is no such reward.");
			} else {
				r.writeByte(1).writeString(found[5]).writeShort(1).writeString(found[6] + " " + found[5] + " when " + found[2] + " is done, twice as much from level " + found[4] + ".");
			}
			session.send(r);
			return true;
		}
		default:
			return false;
		}
	}

	/** The task of 56-tasks.txt with this index, or null. */
	private static String[] task(int index) throws IOException {
		for (String line : GameServer.lines("56-tasks.txt")) {
			String[] t = line.split("\\|");
			if (Integer.parseInt(t[0]) == index) {
				return t;
			}
		}
		return null;
	}

	/** The seconds left of a task since the tasks were pushed. */
	private static int left(Session session, String[] t) {
		long at = Long.parseLong(session.player.getOrDefault("assist.at", "0"));
		long passed = (System.currentTimeMillis() - at) / 1000;
		return (int) Math.max(0, Integer.parseInt(t[3]) - passed);
	}

	private static List<String> claimed(Session session) {
		String list = session.player.getOrDefault("assist.claimed", "");
		return new ArrayList<String>(list.isEmpty() ? List.of() : Arrays.asList(list.split(",")));
	}
}
