/*
 * Stand-in for the game server: the matches the competitions play (the league, the PK ladder, the
 * top-100 stages, legion PK, the champion bosses) and their reports. A match is played from the two
 * clubs' ratings when a competition asks for it and kept under its report id; 6/2 and 6/5 replay it
 * move by move (FriendMatchCodec.readMatchData): eleven players a side, then the rounds from the
 * kick-off through the second half's kick-off to the final score, each goal the end of an attack.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Matches {

	/** Attack actions the rounds use (MatchActionRecord.actionName, rows of livetext.rui). */
	public static final int PASS = 1, CROSS = 3, SHOT = 19;
	/** Position types: 1 keeper (LivePlayback.getGoalkeeper), 2 defender, 3 midfielder, 4 forward. */
	private static final int[] POSITION_TYPES = {1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4};
	private static final String[] ROLES = {"Keeper", "Defender", "Defender", "Defender", "Defender",
			"Midfielder", "Midfielder", "Midfielder", "Midfielder", "Forward", "Forward"};

	/** One match: its two sides (A at home) with their power, and the final score. */
	public static class Match {
		public final long id;
		public final int idA, idB;
		public final String nameA, nameB;
		public final int powerA, powerB;
		public final int goalsA, goalsB;

		Match(long id, Clubs.Club a, Clubs.Club b, int goalsA, int goalsB) {
			this.id = id;
			this.idA = a.id;
			this.nameA = a.team;
			this.powerA = a.rating;
			this.idB = b.id;
			this.nameB = b.team;
			this.powerB = b.rating;
			this.goalsA = goalsA;
			this.goalsB = goalsB;
		}
	}

	private static final Map<Long, Match> matches = new ConcurrentHashMap<Long, Match>();
	private static final AtomicLong nextId = new AtomicLong(700001);

	/** Plays a match of a against b: the stronger side scores more on average; kept under a new id. */
	public static Match play(Clubs.Club a, Clubs.Club b) {
		long id = nextId.getAndIncrement();
		Random random = new Random(id * 31 + a.id * 7 + b.id);
		int goalsA = goals(random, a.rating, b.rating);
		int goalsB = goals(random, b.rating, a.rating);
		Match match = new Match(id, a, b, goalsA, goalsB);
		matches.put(id, match);
		return match;
	}

	private static int goals(Random random, int own, int other) {
		double chance = (double) own / (own + other);
		int goals = 0;
		for (int i = 0; i < 3; i++) {
			if (random.nextDouble() < chance * 0.8) {
				goals++;
			}
		}
		return goals;
	}

	public static Match get(long id) {
		return matches.get(id);
	}

	/** The 6/2 or 6/5 reply: the report of match id, or the failure byte and its text. */
	public static Reply report(int cmd, long id) throws IOException {
		Reply reply = new Reply(6, cmd);
		Match m = matches.get(id);
		if (m == null) {
			return reply.writeByte(1).writeString("No report " + id);
		}
		reply.writeByte(0);
		// readTeamInfo: no items, no names, no strings
		reply.writeInt(0).writeInt(0).writeInt(0);
		reply.writeLong(0);         // turn count (protocol 9 only)
		reply.writeFloat(1f);       // speed: the live lines' delays are divided by it
		reply.writeLong(0);         // start of the match (seconds)
		reply.writeLong(5400);      // its end
		reply.writeByte(0);
		reply.writeString(m.nameA).writeString(m.nameB);
		reply.writeByte(m.goalsA).writeByte(m.goalsB);
		reply.writeByte(1).writeByte(2);  // the sides' codes
		// readMatchDetails
		reply.writeString("").writeString("").writeString("").writeString("");
		reply.writeInt(m.idA).writeInt(m.idB);
		reply.writeShort(1).writeShort(2);            // crests: player/1.av, player/2.av
		reply.writeInt(m.powerA).writeInt(m.powerB); // the sides' power (the line-up intro's first row)
		int[] statsA = {m.goalsA, m.goalsA * 3 + 2, 0, 240, 5, 12, m.goalsB + 2, 4, 0, 1};
		int[] statsB = {m.goalsB, m.goalsB * 3 + 2, 0, 220, 6, 11, m.goalsA + 2, 3, 0, 2};
		for (int v : statsA) {
			reply.writeInt(v);
		}
		for (int v : statsB) {
			reply.writeInt(v);
		}
		for (int i = 0; i < 4; i++) {
			reply.writeInt(0);      // no event lists
		}
		reply.writeByte(0);         // no man of the match
		reply.writeByte(1);         // no extra time
		side(reply, m.idA, m.nameA);
		side(reply, m.idB, m.nameB);
		// half-time and full-time scores, 7 bytes each: A's and B's
		reply.write(score7(m.goalsA / 2)).write(score7(m.goalsB / 2));
		reply.write(score7(m.goalsA)).write(score7(m.goalsB));
		List<int[]> rounds = rounds(m);
		reply.writeShort(rounds.size());
		for (int i = 0; i < rounds.size(); i++) {
			round(reply, i + 1, rounds.get(i));
		}
		reply.writeLong(5000);      // the replay's closing countdown (ms)
		return reply;
	}

	private static byte[] score7(int goals) {
		byte[] b = new byte[7];
		b[0] = (byte) goals;
		return b;
	}

	private static void side(Reply reply, int clubId, String team) throws IOException {
		for (int i = 0; i < 11; i++) {
			int playerId = clubId * 100 + i + 1;
			reply.writeInt(playerId).writeByte(POSITION_TYPES[i]).writeString(ROLES[i])
					.writeString(team + " " + (i + 1)).writeFloat(5f).writeByte(i + 1);
			// readPlayer: id, four skipped ints, level, second level, no avatar
			reply.writeInt(playerId).writeInt(0).writeInt(0).writeInt(0).writeInt(0).writeInt(10).writeInt(10).writeByte(0);
		}
	}

	/**
	 * The rounds: {owner, action, attacker, target, scoreA, scoreB, special flag, goal}. Each side
	 * attacks in turn; an attack is a pass from midfield to a forward and the forward's shot, a
	 * goal while the side still has goals to score, else a save that gives the ball to the other
	 * side. The second half starts after half the attacks.
	 */
	static List<int[]> rounds(Match m) {
		List<int[]> rounds = new ArrayList<int[]>();
		int attacks = 2 * Math.max(m.goalsA, m.goalsB) + 2;
		int[] left = {m.goalsA, m.goalsB};
		int[] score = {0, 0};
		for (int a = 0; a < attacks; a++) {
			int owner = a % 2 + 1;
			int special = a == 0 ? 1 : a == attacks / 2 ? 2 : 0;
			rounds.add(new int[] {owner, a % 4 < 2 ? PASS : CROSS, 7, 10, score[0], score[1], special, 0});
			int mine = owner - 1;
			boolean goal = left[mine] > 0 && (attacks - a <= 2 * left[mine] || a % 4 < 2);
			if (goal) {
				left[mine]--;
				score[mine]++;
			}
			rounds.add(new int[] {owner, SHOT, 10, 0, score[0], score[1], 0, goal ? 1 : 0});
		}
		return rounds;
	}

	private static void round(Reply reply, int number, int[] r) throws IOException {
		boolean shot = r[1] == SHOT;
		reply.writeByte(0);                 // state: normal
		reply.writeShort(number);
		reply.writeByte(r[0]);              // ball owner
		reply.writeByte(r[4]).writeByte(r[5]);
		reply.writeByte(r[1]);              // attack action
		reply.writeByte(shot ? 5 : 1);      // defence action
		reply.writeByte(0).writeByte(0);    // abilities
		reply.writeString("").writeString(""); // skills
		reply.writeByte(r[2]).writeByte(r[3]).writeByte(shot ? 1 : r[3]);
		reply.writeByte(shot ? 1 : 0);      // main defender: the keeper faces a shot
		reply.writeByte(0);                 // no helping defenders
		reply.writeByte(50);                // contest odds
		reply.writeByte(r[7]);              // contest won by the attack when it scores
		reply.writeByte(r[6]);              // 1 kick-off, 2 second half's kick-off
		reply.writeByte(shot ? 1 : 0);      // the ball goes to the other side after a shot
		reply.writeByte(0).writeByte(0);    // boundary, foul
		reply.writeByte(r[7]);              // goal
		reply.writeByte(0);                 // no skill animations
	}
}
