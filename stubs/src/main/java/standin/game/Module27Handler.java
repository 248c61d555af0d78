/*
 * Stand-in for the game server's ball star road (module 27, StarChallengeHandler): the stages of
 * ballstar.txt, opened one by one as the manager clears them. 27/1 and 27/3 send the main info;
 * 27/8 lets the start go on; 27/2 with reward type 0 checks it (stage open, tries left, the
 * trained player in the squad) and starts the challenge against the stage's first opponent after a short countdown, and with
 * 1 or 2 plays the round: the trained player's level against the opponent's decides the score, the
 * reply names the next opponent (or none after the last) and the 27/6 push shows the result. A
 * stage whose opponents are all beaten is cleared and the next one opens. 27/7 and 27/4 (buying
 * tries) add a try for gold.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Module27Handler implements Handler {

	/** Tries a day, and the seconds before each round is played. */
	static final int TRIES = 5, COUNTDOWN = 2, TRY_PRICE = 10;

	static class Stage {
		int type;
		String label;
		int low, high;
		final List<String> names = new ArrayList<String>();
		final List<Integer> levels = new ArrayList<Integer>();
	}

	static List<Stage> stages() throws IOException {
		List<Stage> stages = new ArrayList<Stage>();
		for (String line : GameServer.lines("ballstar.txt")) {
			String[] row = line.split("\\|");
			Stage s = new Stage();
			s.type = Integer.parseInt(row[0]);
			s.label = row[1];
			s.low = Integer.parseInt(row[2]);
			s.high = Integer.parseInt(row[3]);
			for (String opponent : row[4].split(",")) {
				String[] nl = opponent.split(":");
				s.names.add(nl[0]);
				s.levels.add(Integer.valueOf(nl[1]));
			}
			stages.add(s);
		}
		return stages;
	}

	static int value(Session session, String key, int initial) {
		String v = session.player.get(key);
		return v == null ? initial : Integer.parseInt(v);
	}

	static void put(Session session, String key, int value) {
		session.player.put(key, String.valueOf(value));
	}

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 1:
		case 3:
			session.send(mainInfo(session, cmd));
			return true;
		case 8:
			session.send(checkStart(session, request.readByte(), request.readInt()));
			return true;
		case 2:
			play(session, request);
			return true;
		case 4:
		case 7:
			buyTry(session, cmd);
			return true;
		default:
			return false;
		}
	}

	/** StarChallengeHandler.decodeMainInfo: slot 0, the stages, then the counters. */
	private Reply mainInfo(Session session, int cmd) throws IOException {
		int cleared = value(session, "starCleared", 0);
		Reply r = new Reply(27, cmd).writeByte(0).writeByte(0);
		r.writeFloat(value(session, "starStars", 0)).writeFloat(value(session, "starWins", 0));
		List<Stage> stages = stages();
		r.writeByte(stages.size());
		for (Stage s : stages) {
			// state 2: open to challenge; 0: locked until the stage before it is cleared
			r.writeByte(s.type).writeString(s.label).writeShort(s.low).writeShort(s.high).writeByte(s.type <= cleared ? 2 : 0);
		}
		r.writeByte(value(session, "starWins", 0)).writeByte(cleared).writeByte(value(session, "starTries", TRIES));
		r.writeByte(0).writeByte(value(session, "starStars", 0)).writeByte(0);
		return r;
	}

	/** 27/8: 0 lets the client go on to 27/2 at once (1 would ask first); 27/2 checks the start. */
	private Reply checkStart(Session session, int type, int playerId) throws IOException {
		return new Reply(27, 8).writeByte(0);
	}

	/** 27/2: reward type 0 starts the challenge, 1 and 2 play the waiting round. */
	private void play(Session session, Request request) throws IOException {
		int rewardType = request.readByte();
		List<Stage> stages = stages();
		if (rewardType == 0) {
			int type = request.readByte();
			int playerId = request.readInt();
			Squad.Player p = Squad.of(session).find(playerId);
			String refusal = null;
			if (type < 0 || type >= stages.size() || type > value(session, "starCleared", 0)) {
				refusal = "This stage is not open yet.";
			} else if (value(session, "starTries", TRIES) <= 0) {
				refusal = "No tries left today.";
			} else if (p == null) {
				refusal = "Choose one of your players first.";
			}
			if (refusal != null) {
				session.send(new Reply(27, 2).writeByte(1).writeString(refusal));
				return;
			}
			put(session, "starTries", value(session, "starTries", TRIES) - 1);
			put(session, "starPlayer", playerId);
			put(session, "starStage", type);
			put(session, "starRound", 0);
			put(session, "starFilled", 0);
			put(session, "starLost", 0);
			session.player.put("starResults", "");
			session.send(challenge(session, stages.get(type), p));
			return;
		}
		if (!session.player.containsKey("starPlayer") || value(session, "starRound", 0) >= 3) {
			session.send(new Reply(27, 2).writeByte(1).writeString("No round is waiting."));
			return;
		}
		Stage stage = stages.get(value(session, "starStage", 0));
		Squad.Player p = Squad.of(session).find(value(session, "starPlayer", 0));
		int round = value(session, "starRound", 0);
		int diff = p.level - stage.levels.get(round);
		int goals = Math.max(0, 1 + diff), against = Math.max(0, 1 - diff);
		boolean won = goals > against;
		put(session, won ? "starFilled" : "starLost", value(session, won ? "starFilled" : "starLost", 0) + 1);
		put(session, "starRound", round + 1);
		session.player.put("starResults", session.player.get("starResults") + (won ? "W" : "L"));
		if (won) {
			put(session, "starWins", value(session, "starWins", 0) + 1);
			put(session, "starStars", value(session, "starStars", 0) + 1);
		}
		if (round + 1 == stage.names.size() && value(session, "starFilled", 0) == stage.names.size()
				&& stage.type == value(session, "starCleared", 0)) {
			put(session, "starCleared", stage.type + 1);
		}
		session.send(challenge(session, stage, p));
		Reply result = new Reply(27, 6).writeByte(0);
		if (won) {
			// game type 0: the winner and the exp gained
			result.writeString(p.name);
			avatar(result);
			result.writeByte(0).writeFloat(10 * goals);
		} else {
			// game type 1: stars filled and lost, and why
			result.writeString(stage.names.get(round));
			avatar(result);
			result.writeByte(1).writeByte(value(session, "starFilled", 0)).writeByte(value(session, "starLost", 0));
			result.writeString(goals + ":" + against);
		}
		session.send(result);
	}

	/** StarChallengeHandler.decodeStartChallengeInfo: the challenge's state after each step. */
	private Reply challenge(Session session, Stage stage, Squad.Player p) throws IOException {
		int round = value(session, "starRound", 0);
		Reply r = new Reply(27, 2).writeByte(0).writeByte(value(session, "starFilled", 0));
		r.writeString(p.name);
		avatar(r);
		r.writeByte(stage.names.size());
		for (int i = 0; i < stage.names.size(); i++) {
			r.writeString(stage.names.get(i));
			avatar(r);
			r.writeInt(stage.levels.get(i));
			// status 0 still to play, 1 played (both carry won and lost), 2 the one up now
			if (i < round) {
				boolean won = session.player.get("starResults").charAt(i) == 'W';
				r.writeByte(1).writeByte(won ? 1 : 0).writeByte(won ? 0 : 1);
			} else if (i == round) {
				r.writeByte(2);
			} else {
				r.writeByte(0).writeByte(0).writeByte(0);
			}
		}
		if (round < stage.names.size()) {
			r.writeByte(1).writeString(stage.names.get(round));
			avatar(r);
			r.writeByte(0).writeShort(COUNTDOWN);
		} else {
			r.writeByte(0);
		}
		r.writeByte(value(session, "starFilled", 0)).writeByte(value(session, "starLost", 0));
		r.writeString(session.player.get("name"));
		return r;
	}

	/** Nine empty avatar parts: the plain head picture. */
	private static void avatar(Reply r) throws IOException {
		for (int i = 0; i < 9; i++) {
			r.writeString("");
		}
	}

	/** 27/7 names the price of a try (the client's OK sends 27/4); 27/4 buys it for gold. */
	private void buyTry(Session session, int cmd) throws IOException {
		if (cmd == 7) {
			session.send(new Reply(27, 7).writeString("Challenge try").writeShort(1).writeString("One more try today").writeInt(TRY_PRICE));
			return;
		}
		int gold = Integer.parseInt(session.player.get("gold"));
		if (gold < TRY_PRICE) {
			session.send(new Reply(27, 4).writeByte(0).writeString("Not enough gold."));
			return;
		}
		session.player.put("gold", String.valueOf(gold - TRY_PRICE));
		put(session, "starTries", value(session, "starTries", TRIES) + 1);
		session.send(new Reply(27, 4).writeByte(0).writeString("One more try bought."));
	}
}
