/*
 * Stand-in for the game server's top-100 challenge (module 18, PageProtocol, scene 20). 18/3
 * opens it, 18/0 and 18/1 give the stages cleared, the day's challenges and the (no) extra
 * resources; 18/19 the challenge screen, with the limits of its count picker (1 to the stages
 * left); 18/4 fights the stages the player picked, from the next one on, each a match of Matches
 * against the stage's club, until one is lost or the stages are fought; 18/8 then shows the stage
 * reached with its club's formation, and the last fight, whose report the client replays. 18/18 offers a fight more for
 * gold, which 18/16 buys (refused when the gold is short). The stages cleared, the challenges
 * left and the last fight are the session's player values ("top100.*").
 */
package standin.game;

import java.io.IOException;
import java.util.List;

public class Module18Handler implements Handler {

	static final int STAGES = 100, CHALLENGES = 3, FIGHT_PRICE = 200;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		int cleared = value(session, "top100.cleared", 12);
		int left = value(session, "top100.left", CHALLENGES);
		switch (cmd) {
		case 3:
			session.send(new Reply(18, 3).writeByte(0));
			return true;
		case 0:
			session.send(new Reply(18, 0).writeShort(cleared).writeByte(CHALLENGES).writeByte(0)
					.writeByte(CHALLENGES).writeByte(left).writeByte(CHALLENGES).writeByte(0).writeByte(0));
			return true;
		case 1:
			session.send(new Reply(18, 1).writeByte(0));
			return true;
		case 18:
			session.send(new Reply(18, 18).writeString("Extra fight").writeShort(1)
					.writeString("One more fight today for " + FIGHT_PRICE + " gold.").writeInt(FIGHT_PRICE));
			return true;
		case 16: {
			if (Integer.parseInt(session.player.get("gold")) < FIGHT_PRICE) {
				session.send(new Reply(18, 16).writeByte(2).writeString("Not enough gold: a fight costs " + FIGHT_PRICE + "."));
				return true;
			}
			Module8Handler.add(session, "gold", -FIGHT_PRICE);
			session.player.put("top100.left", Integer.toString(left + 1));
			Module5Handler.pushGold(session);
			session.send(new Reply(18, 16).writeByte(0));
			return true;
		}
		case 19:
			session.send(new Reply(18, 19).writeByte(0).writeInt(Clubs.playerRank(Clubs.ranked(session)))
					.writeByte(0).writeByte(left).writeShort(cleared).writeInt(1).writeInt(STAGES - cleared));
			return true;
		case 4: {
			request.readByte();
			request.readShort();
			int count = Math.max(1, request.readShort());
			Reply reply = new Reply(18, 4);
			if (left <= 0) {
				session.send(reply.writeByte(1).writeString("No challenges left today."));
				return true;
			}
			Clubs.Club player = Clubs.byId(session, Integer.parseInt(session.player.get("ownerId")));
			Matches.Match last = null;
			for (int i = 0; i < count && cleared < STAGES; i++) {
				last = Matches.play(player, stage(cleared + 1));
				if (last.goalsA <= last.goalsB) {
					break;
				}
				cleared++;
			}
			session.player.put("top100.cleared", Integer.toString(cleared));
			session.player.put("top100.left", Integer.toString(left - 1));
			session.player.put("top100.last", Long.toString(last.id));
			session.send(reply.writeByte(0));
			return true;
		}
		case 8: {
			String last = session.player.get("top100.last");
			Matches.Match m = last == null ? null : Matches.get(Long.parseLong(last));
			Reply reply = new Reply(18, 8).writeInt(0).writeShort(Math.min(STAGES, cleared + 1));
			reply.writeString("Stage " + Math.min(STAGES, cleared + 1));
			reply.writeInt(100 * (cleared + 1));
			// the stage club plays the formations of formations.txt in turn
			List<Squad.Plan> formations = Squad.of(session).formations;
			reply.writeString(formations.get((cleared + 1) % formations.size()).name);
			for (int p = 0; p < 7; p++) {
				reply.writeString("");
			}
			reply.writeInt(0).writeByte(CHALLENGES - left).writeByte(CHALLENGES).writeByte(left);
			if (m == null) {
				reply.writeByte(0);
			} else {
				reply.writeByte(3).writeLong(m.id).writeByte(0);
			}
			session.send(reply);
			// the client sends 18/8 as it reads 18/4's reply, so the wait 18/4 began ends here
			session.done(18, 8);
			return true;
		}
		default:
			return false;
		}
	}

	/** The club of stage n: stronger with each stage. */
	static Clubs.Club stage(int n) {
		return new Clubs.Club(-n, "Stage " + n, "Stage " + n + " XI", n, 3000 + 60 * n, false);
	}

	private static int value(Session session, String key, int initial) {
		String v = session.player.get(key);
		return v == null ? initial : Integer.parseInt(v);
	}
}
