/*
 * Stand-in for the game server's top-100 challenge (module 18, PageProtocol, scene 20). 18/3
 * opens it, 18/0 and 18/1 give the stages cleared, the day's challenges and the (no) extra
 * resources; 18/19 the challenge screen, with the limits of its count picker (1 to the stages
 * left); 18/4 fights the stages the player picked, from the next one on, each a match of Matches
 * against the stage's club, until one is lost or the stages are fought; 18/8 then shows the stage
 * reached with its club's formation, and the last fight, whose report the client replays. 18/18 offers a fight more for
 * gold, which 18/16 buys (refused when the gold is short). 18/9 lists the fights fought, each
 * with its stage's reward on its first win. A stage lost cools down COOL seconds: 18/19 and
 * 18/8 then send stage type 1 (Cooling), whose tap (18/5) ends it for gold (refused when short),
 * and type 2 once it is over, whose Challenge (18/6) fights that stage once. The stages cleared,
 * the challenges left, the last fight, the fights ("stage:match id", comma-separated) and the
 * cooling's end are the session's player values ("top100.*").
 */
package standin.game;

import java.io.IOException;
import java.util.List;

public class Module18Handler implements Handler {

	static final int STAGES = 100, CHALLENGES = 3, FIGHT_PRICE = 200;

	/** A lost stage cools down this many seconds (stage type 1), or this much gold ends it at once (18/5). */
	static final int COOL = 60, COOL_PRICE = 20;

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
			session.send(new Reply(18, 19).writeByte(stageType(session)).writeInt(Clubs.playerRank(Clubs.ranked(session)))
					.writeByte(0).writeByte(left).writeShort(cleared).writeInt(1).writeInt(STAGES - cleared));
			return true;
		case 4: {
			request.readByte();
			request.readShort();
			session.send(fight(session, Math.max(1, request.readShort()), new Reply(18, 4)));
			return true;
		}
		case 6:
			// the stage lost, once its cooling is over (stage type 2)
			session.send(stageType(session) == 2 ? fight(session, 1, new Reply(18, 6))
					: new Reply(18, 6).writeByte(1).writeString("The stage is cooling down."));
			return true;
		case 5: {
			// "Cooling" tapped: over (2), or ended now for gold (3), either way 18/8 shows the stage to fight; refused
			// (0) with the gold short or no stage cooling
			int type = stageType(session);
			Reply reply = new Reply(18, 5);
			if (type == 2) {
				reply.writeByte(2);
			} else if (type == 1 && Integer.parseInt(session.player.get("gold")) >= COOL_PRICE) {
				Module8Handler.add(session, "gold", -COOL_PRICE);
				session.player.put("top100.cool", Long.toString(System.currentTimeMillis()));
				Module5Handler.pushGold(session);
				reply.writeByte(3);
			} else {
				reply.writeByte(0);
			}
			session.send(reply);
			return true;
		}
		case 9: {
			// the fights kept, the newest first, ten a page: a stage's first win shows its reward, a fight more its count
			int page = Math.max(1, request.readByte());
			String kept = session.player.get("top100.fights");
			String[] fights = kept == null ? new String[0] : kept.split(",");
			int from = Math.min(fights.length, (page - 1) * 10), to = Math.min(fights.length, from + 10);
			Reply reply = new Reply(18, 9).writeByte(Math.max(1, (fights.length + 9) / 10)).writeByte(to - from);
			for (int i = fights.length - 1 - from; i > fights.length - 1 - to; i--) {
				int stage = Integer.parseInt(fights[i].split(":")[0]);
				Matches.Match m = Matches.get(Long.parseLong(fights[i].split(":")[1]));
				int before = 0;
				boolean wonBefore = false;
				for (int j = 0; j < i; j++) {
					if (fights[j].startsWith(stage + ":")) {
						before++;
						Matches.Match earlier = Matches.get(Long.parseLong(fights[j].split(":")[1]));
						wonBefore |= earlier.goalsA > earlier.goalsB;
					}
				}
				reply.writeShort(stage).writeString(m.nameB).writeInt(Integer.parseInt(session.player.get("grade")))
						.writeInt(stage).writeByte(m.goalsA).writeByte(m.goalsB);
				if (m.goalsA > m.goalsB && !wonBefore) {
					reply.writeByte(0).writeString("Stage " + stage + " chest").writeByte(1 + stage / 25).writeShort(1);
				} else {
					reply.writeByte(1).writeInt(before + 1);
				}
			}
			session.send(reply);
			return true;
		}
		case 8: {
			String last = session.player.get("top100.last");
			Matches.Match m = last == null ? null : Matches.get(Long.parseLong(last));
			int type = session.player.remove("top100.fresh") != null && m != null ? 3 : stageType(session);
			long cooling = type == 1 ? (Long.parseLong(session.player.get("top100.cool")) - System.currentTimeMillis() + 999) / 1000 : 0;
			Reply reply = new Reply(18, 8).writeInt((int) cooling).writeShort(Math.min(STAGES, cleared + 1));
			reply.writeString("Stage " + Math.min(STAGES, cleared + 1));
			reply.writeInt(100 * (cleared + 1));
			// the stage club plays the formations of formations.txt in turn
			List<Squad.Plan> formations = Squad.of(session).formations;
			reply.writeString(formations.get((cleared + 1) % formations.size()).name);
			for (int p = 0; p < 7; p++) {
				reply.writeString("");
			}
			reply.writeInt(0).writeByte(CHALLENGES - left).writeByte(CHALLENGES).writeByte(left);
			if (type != 3) {
				reply.writeByte(type);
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

	/**
	 * 18/4 and 18/6: the stages from the next one on, each a match of Matches against the stage's club, until one is
	 * lost (it then cools down COOL seconds) or count are fought; each fight kept. Refused with no challenge left.
	 */
	private static Reply fight(Session session, int count, Reply reply) throws IOException {
		int cleared = value(session, "top100.cleared", 12);
		int left = value(session, "top100.left", CHALLENGES);
		if (left <= 0) {
			return reply.writeByte(1).writeString("No challenges left today.");
		}
		Clubs.Club player = Clubs.byId(session, Integer.parseInt(session.player.get("ownerId")));
		Matches.Match last = null;
		for (int i = 0; i < count && cleared < STAGES; i++) {
			last = Matches.play(player, stage(cleared + 1));
			String fights = session.player.get("top100.fights");
			session.player.put("top100.fights", (fights == null ? "" : fights + ",") + (cleared + 1) + ":" + last.id);
			if (last.goalsA <= last.goalsB) {
				break;
			}
			cleared++;
		}
		if (last.goalsA <= last.goalsB) {
			session.player.put("top100.cool", Long.toString(System.currentTimeMillis() + COOL * 1000L));
		} else {
			session.player.remove("top100.cool");
		}
		session.player.put("top100.cleared", Integer.toString(cleared));
		session.player.put("top100.left", Integer.toString(left - 1));
		session.player.put("top100.last", Long.toString(last.id));
		session.player.put("top100.fresh", "1");
		return reply.writeByte(0);
	}

	/** 0 the stages to fight, 1 a lost stage cooling down, 2 its cooling over (fought again by 18/6). */
	private static int stageType(Session session) {
		String cool = session.player.get("top100.cool");
		return cool == null ? 0 : System.currentTimeMillis() < Long.parseLong(cool) ? 1 : 2;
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
