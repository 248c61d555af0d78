/*
 * Stand-in for the game server's number-reel draw (module 59, ActivityCodec; an activity of kind 1 in
 * the activity centre, 55-activities.txt). 59/0, pushed with the centre's list, tells the reel's totals;
 * 59/1 (the spin button) draws a number of up to five digits while the player has draws left today,
 * its digits' sum times ten in coin his prize; 59/2 (sent when the reels stop) gives the totals after
 * the draw and the prize. The draws made are kept in the session (reel.draws, reel.prize).
 */
package standin.game;

import java.io.IOException;
import java.util.Random;

public class Module59Handler implements Handler {

	/** Draws a day. */
	static final int DRAWS = 3;

	private final Random random = new Random();

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		int draws = Integer.parseInt(session.player.getOrDefault("reel.draws", "0"));
		switch (cmd) {
		case 0:
			session.send(totals(new Reply(59, 0), session, draws));
			return true;
		case 1: {
			Reply r = new Reply(59, 1);
			if (draws >= DRAWS) {
				r.writeByte(0).writeString("No draws left today: " + DRAWS + " a day.");
			} else {
				int number = random.nextInt(100000);
				int prize = 0;
				for (int n = number; n > 0; n /= 10) {
					prize += n % 10 * 10;
				}
				Module8Handler.add(session, "coin", prize);
				session.player.put("reel.draws", String.valueOf(draws + 1));
				session.player.put("reel.prize", String.valueOf(prize));
				// probe 1: the spin button stays on for another draw; 5: the last one today
				r.writeByte(draws + 1 < DRAWS ? 1 : 5).writeInt(number);
			}
			session.send(r);
			return true;
		}
		case 2:
			session.send(totals(new Reply(59, 2), session, draws).writeInt(Integer.parseInt(session.player.getOrDefault("reel.prize", "0"))));
			return true;
		default:
			return false;
		}
	}

	/** ActivityCodec.decodeGroupState: state (1 draws left), the activity, its name, draws made of the day's, who drew. */
	private static Reply totals(Reply r, Session session, int draws) throws IOException {
		String[] activity = Module54Handler.activity("59-0");
		r.writeByte(draws < DRAWS ? 1 : 0).writeInt(Integer.parseInt(activity[0])).writeString(activity[3]).writeInt(draws).writeInt(DRAWS);
		if (draws == 0) {
			return r.writeByte(0);
		}
		return r.writeByte(1).writeString(session.player.get("name"));
	}
}
