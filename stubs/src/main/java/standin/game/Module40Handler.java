/*
 * Stand-in for the game server's home reward dots (module 40, PushMessage): the sign-in's 40/3
 * answers with a push for each reward of REWARDS not yet claimed (flag 0 lights its dot, its
 * count the dot's text), and a dot tapped (40/4, b type) claims that reward: it is added to the
 * player's value, the dot goes out (a 40/2 push with flag 1) and the reply tells what was given,
 * or that there is nothing to claim. Claimed rewards are the session's "dotClaimed<type>".
 */
package standin.game;

import java.io.IOException;

public class Module40Handler implements Handler {

	/** The rewards the dots offer: push type (1, 14, 15 or 27 take 40/4), player value, amount, name. */
	static final String[][] REWARDS = {{"1", "coin", "200", "coin"}, {"14", "tickets", "3", "tickets"}};

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 3: { // b n, each push: b type, str subtype, b flag 0 (shown), b 1, b 1, str the dot's text
			int open = 0;
			for (String[] reward : REWARDS) {
				open += session.player.containsKey("dotClaimed" + reward[0]) ? 0 : 1;
			}
			Reply r = new Reply(40, 3).writeByte(open);
			for (String[] reward : REWARDS) {
				if (!session.player.containsKey("dotClaimed" + reward[0])) {
					r.writeByte(Integer.parseInt(reward[0])).writeString("").writeByte(0).writeByte(1).writeByte(1).writeString(reward[2]);
				}
			}
			session.send(r);
			return true;
		}
		case 4: { // b type: str what was given
			String type = String.valueOf(request.readByte());
			String[] found = null;
			for (String[] reward : REWARDS) {
				if (reward[0].equals(type) && !session.player.containsKey("dotClaimed" + type)) {
					found = reward;
				}
			}
			if (found == null) {
				session.send(new Reply(40, 4).writeString("There is nothing to claim here."));
				return true;
			}
			session.player.put("dotClaimed" + type, "1");
			Module8Handler.add(session, found[1], Integer.parseInt(found[2]));
			session.send(new Reply(40, 4).writeString("You got " + found[2] + " " + found[3] + "."));
			session.send(new Reply(40, 2).writeByte(Integer.parseInt(type)).writeString("").writeByte(1));
			return true;
		}
		default:
			return false;
		}
	}
}
