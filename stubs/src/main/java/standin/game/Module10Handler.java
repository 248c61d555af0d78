/*
 * Stand-in for the game server's task and travel module (module 10), the requests whose answer
 * depends on the player: 10/8 the office's travel tab (10-8.txt at home, 10-8-away.txt while the
 * manager travels), 10/11 a ticket picks the next transport up (10-11.txt), 10/20 buys the top
 * transport at once for topTransportPrice gold (a 37/0 push of the gold left), 10/21 the manager
 * sets out on the transport picked (10-10.txt's chosen slot at first; 10-21.txt), 10/36 the growth
 * tasks of tasks.txt not yet claimed, 10/38 claims the reward of the task the request names (a
 * finished one) and lists the rest. 10/10 is the data file 10-10.txt.
 * The Level tab's fame task: 10/4 shows it, 10/5 buys a fresh one (Invite: gold; Help: gold or
 * vouchers, finished), 10/7 claims a finished one's coin. Travel: 10/12 raises the success rate,
 * 10/13 names the escort, 10/23 speeds the trip up, 10/24 ends it when its time is up, 10/9 buys
 * the cup boost, 10/28 takes a cup, 10/17 and 10/18 show and rob a travelling manager of
 * TRAVELLERS (a match of Matches). The daily-task panel: 10/37 the daily tasks of 10-daily.txt,
 * counted from the player values, 10/27 where their points are earned, 10/35 the activity rewards
 * (DAILY_REWARDS), 10/26 claims one (0: every one reached), each followed by the 40/2 push that
 * lights the panel's OK while a reward waits. Prices are paid in gold (with the 37/0 push) or vouchers.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Module10Handler implements Handler {

	/** Seconds a trip lasts, by transport 1-4 (the slots of 10-10.txt; the last is the top transport). */
	static final int[] TRIP_SECONDS = { 3600, 1800, 600, 300 };

	/** The fame tasks' regions and patrons, in turn (each of rank 1: the tab shows the task of its rank's cell). */
	static final String[] REGIONS = { "Asia", "North America", "South America", "Europe", "Africa" };
	static final String[] PATRONS = { "Mr Chen", "Mrs Walker", "Senor Ruiz", "Herr Vogel", "Mr Mensah" };
	/** Fame tasks a day, and the price of a fresh fame task in gold (Invite) or gold and vouchers (Help). */
	static final int FAME_TASKS = 5, INVITE_GOLD = 20, HELP_GOLD = 10, HELP_VOUCHERS = 10;
	/** Seconds a speed-up takes off the trip, its prices (10-8-away.txt, 10-21.txt: limitB, timeA). */
	static final int SPEED_UP_SECONDS = 600, SPEED_UP_GOLD = 40, SPEED_UP_VOUCHERS = 10;
	/** The cup boost: its seconds and prices (timeB, countA); cups a day; the bonus plain and boosted. */
	static final int BOOST_SECONDS = 300, BOOST_GOLD = 20, BOOST_VOUCHERS = 30, CUPS = 5, CUP_BONUS = 10;
	/** The daily activity rewards: the points that reach one, its coin (a byte: the client reads the amount so). */
	static final int[][] DAILY_REWARDS = { {20, 50}, {40, 80}, {60, 120} };
	/** The managers travelling besides the player (10-8.txt): ids of managers.txt. */
	static final int[] TRAVELLERS = { 1002, 1004 };

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Map<String, String> player = session.player;
		player.putIfAbsent("famePatron", "0");
		player.putIfAbsent("fameGrade", "0");
		player.putIfAbsent("fameDone", "0");
		player.putIfAbsent("travelRate", "20");
		player.putIfAbsent("travelRaiseGold", "10");
		player.putIfAbsent("travelRaiseVouchers", "30");
		player.putIfAbsent("travelEscortNone", "1");
		player.putIfAbsent("travelEscort", "");
		player.putIfAbsent("cupsTaken", "0");
		switch (cmd) {
		case 4: { // the fame task, its prices and the day's progress
			Reply reply = new Reply(10, 4).writeByte(0).writeInt(1).writeInt(1).writeInt(HELP_GOLD).writeInt(HELP_VOUCHERS);
			reply.writeShort(Integer.parseInt(player.get("fameDone"))).writeShort(FAME_TASKS);
			fameTask(player, reply);
			session.send(reply);
			return true;
		}
		case 5: { // a fresh fame task: Invite (mode 1) for gold, or Help (mode 0) paid in gold (12) or vouchers (13), finished
			int mode = request.readByte();
			int pay = mode == 0 ? request.readByte() : 12;
			String refusal = pay(session, pay, mode == 1 ? INVITE_GOLD : HELP_GOLD, HELP_VOUCHERS);
			if (refusal != null) {
				session.send(new Reply(10, 5).writeByte(1).writeString(refusal));
				return true;
			}
			player.put("famePatron", String.valueOf((Integer.parseInt(player.get("famePatron")) + 1) % REGIONS.length));
			player.put("fameGrade", mode == 1 ? "0" : "2");
			Reply reply = new Reply(10, 5).writeByte(0).writeShort(Integer.parseInt(player.get("fameDone")));
			reply.writeInt(0).writeInt(0);
			fameTask(player, reply);
			session.send(reply);
			return true;
		}
		case 7: { // claim the finished fame task's reward; the next task follows
			Reply reply = new Reply(10, 7);
			if (!player.get("fameGrade").equals("2")) {
				reply.writeByte(1).writeString("The fame task is not finished yet");
			} else {
				int coin = fameCoin(player);
				Module8Handler.add(session, "coin", coin);
				Module8Handler.add(session, "fameDone", 1);
				player.put("famePatron", String.valueOf((Integer.parseInt(player.get("famePatron")) + 1) % REGIONS.length));
				player.put("fameGrade", "0");
				reply.writeByte(0).writeShort(Integer.parseInt(player.get("fameDone"))).writeString("Coin").writeInt(coin);
				fameTask(player, reply);
			}
			session.send(reply);
			return true;
		}
		case 9: { // the cup boost, bought for gold or else vouchers
			Reply reply = new Reply(10, 9);
			String refusal = boostLeft(player) > 0 ? "A boost is running already"
					: !player.containsKey("travelStart") ? "The team is not travelling"
					: pay(session, Integer.parseInt(player.get("gold")) >= BOOST_GOLD ? 12 : 13, BOOST_GOLD, BOOST_VOUCHERS);
			if (refusal != null) {
				reply.writeByte(1).writeBool(false).writeString(refusal);
			} else {
				player.put("boostEnd", String.valueOf(System.currentTimeMillis() + BOOST_SECONDS * 1000L));
				reply.writeByte(0).writeInt(BOOST_SECONDS);
			}
			session.send(reply);
			return true;
		}
		case 12: { // raise the trip's success rate, paid in gold (12) or vouchers (13); the next raise costs more
			int pay = request.readByte();
			int rate = Integer.parseInt(player.get("travelRate"));
			String refusal = rate >= 100 ? "The rate is at its top" : pay(session, pay,
					Integer.parseInt(player.get("travelRaiseGold")), Integer.parseInt(player.get("travelRaiseVouchers")));
			Reply reply = new Reply(10, 12);
			if (refusal != null) {
				reply.writeByte(1).writeString(refusal);
			} else {
				player.put("travelRate", String.valueOf(Math.min(100, rate + 10)));
				Module8Handler.add(session, "travelRaiseGold", 10);
				Module8Handler.add(session, "travelRaiseVouchers", 10);
				reply.writeByte(0).writeInt(Integer.parseInt(player.get("travelRate")));
				reply.writeInt(Integer.parseInt(player.get("travelRaiseGold"))).writeInt(Integer.parseInt(player.get("travelRaiseVouchers")));
			}
			session.send(reply);
			return true;
		}
		case 13: { // a friend escorts the trip (10-10.txt then names him)
			Managers.Manager friend = Managers.byId(request.readInt());
			Reply reply = new Reply(10, 13);
			if (friend == null) {
				reply.writeByte(1).writeString("Choose a friend first");
			} else if (player.containsKey("travelStart")) {
				reply.writeByte(1).writeString("The team has set out already");
			} else {
				player.put("travelEscortNone", "0");
				player.put("travelEscort", friend.name);
				reply.writeByte(0);
			}
			session.send(reply);
			return true;
		}
		case 17: { // a travelling manager's details
			int id = request.readInt();
			Managers.Manager m = Managers.byId(id);
			boolean self = id == Integer.parseInt(player.get("ownerId"));
			Reply reply = new Reply(10, 17);
			if (!self && (m == null || !travelling(id))) {
				reply.writeByte(1).writeString("This manager is not travelling");
			} else {
				reply.writeByte(0);
				for (int i = 0; i < 7; i++) {
					reply.writeString("");
				}
				reply.writeShort(self ? Integer.parseInt(player.get("avatar")) : m.avatar);
				reply.writeString(self ? player.get("name") : m.name).writeShort(self ? Integer.parseInt(player.get("grade")) : m.level);
				reply.writeString(self ? player.get("team") : m.team).writeByte(0).writeByte(0).writeString("");
				int power = Integer.parseInt(player.get("power"));
				reply.writeInt(power).writeInt(self ? power : m.rating).writeInt(100).writeInt(10).writeInt(5).writeInt(5);
			}
			session.send(reply);
			return true;
		}
		case 18: { // rob a travelling manager: a match against his club
			int id = request.readInt();
			List<Clubs.Club> clubs = Clubs.ranked(session);
			Clubs.Club club = Clubs.byId(clubs, id);
			String robbed = "," + player.getOrDefault("robbed", "") + ",";
			Reply reply = new Reply(10, 18);
			if (club == null || club.player || !travelling(id)) {
				reply.writeByte(1).writeString("Choose another travelling manager");
			} else if (robbed.contains("," + id + ",")) {
				reply.writeByte(1).writeString("You have robbed " + club.manager + " on this trip already");
			} else {
				player.put("robbed", player.getOrDefault("robbed", "") + "," + id);
				Matches.Match m = Matches.play(clubs.get(Clubs.playerRank(clubs) - 1), club);
				boolean won = m.goalsA > m.goalsB;
				reply.writeByte(0).writeByte(won ? 0 : 1).writeString(won ? "You won the trip's prize" : "The robbery failed");
				if (won) {
					Module8Handler.add(session, "coin", 100);
					reply.writeInt(100).writeInt(0).writeInt(0);
				}
				reply.writeLong(m.id).writeByte(1); // cups per gain, as 10-8.txt
			}
			session.send(reply);
			return true;
		}
		case 23: { // speed the trip up, paid in gold (12) or vouchers (13); done when no time is left
			request.readByte(); // the speed-up's level
			int pay = request.readByte();
			Reply reply = new Reply(10, 23);
			String refusal = !player.containsKey("travelStart") ? "The team is not travelling"
					: pay(session, pay, SPEED_UP_GOLD, SPEED_UP_VOUCHERS);
			if (refusal != null) {
				reply.writeByte(1).writeString(refusal);
				session.send(reply);
				return true;
			}
			player.put("travelStart", String.valueOf(Long.parseLong(player.get("travelStart")) - SPEED_UP_SECONDS * 1000L));
			travelTimes(player);
			int total = Integer.parseInt(player.get("travelTotal")), used = Integer.parseInt(player.get("travelUsed"));
			if (used >= total) {
				arrive(player);
				reply.writeByte(0).writeByte(0).writeInt(0).writeInt(0).writeInt(0);
			} else {
				reply.writeByte(0).writeByte(1).writeByte(0).writeInt(SPEED_UP_SECONDS).writeInt(SPEED_UP_VOUCHERS).writeInt(SPEED_UP_GOLD);
				reply.writeInt(total).writeInt(used).writeInt(SPEED_UP_SECONDS);
			}
			session.send(reply);
			return true;
		}
		case 24: { // the trip's time is up on the client's clock: arrived, or the time still to go
			Reply reply = new Reply(10, 24);
			if (!player.containsKey("travelStart")) {
				reply.writeByte(1).writeString("The team is not travelling");
			} else {
				travelTimes(player);
				int total = Integer.parseInt(player.get("travelTotal")), used = Integer.parseInt(player.get("travelUsed"));
				if (used >= total) {
					arrive(player);
					reply.writeByte(0).writeByte(0);
				} else {
					reply.writeByte(0).writeByte(1).writeInt(total).writeInt(used);
				}
			}
			session.send(reply);
			return true;
		}
		case 28: { // tap the cup (type 0), or the boost ran out (type 1)
			int type = request.readByte();
			Reply reply = new Reply(10, 28).writeByte(type);
			if (type == 1) {
				player.remove("boostEnd");
				reply.writeByte(1);
			} else if (Integer.parseInt(player.get("cupsTaken")) >= CUPS) {
				reply.writeByte(1);
			} else {
				Module8Handler.add(session, "cupsTaken", 1);
				int left = boostLeft(player);
				int bonus = left > 0 ? 2 * CUP_BONUS : CUP_BONUS;
				reply.writeByte(0).writeInt(Integer.parseInt(player.get("ownerId"))).writeString(player.get("name"));
				reply.writeByte(bonus).writeInt(left);
			}
			session.send(reply);
			return true;
		}
		case 8:
			if (player.containsKey("travelStart")) {
				travelTimes(player);
				for (Reply reply : GameServer.data("10-8-away.txt", player)) {
					session.send(reply);
				}
				return true;
			}
			return false;
		case 11:
			// a ticket: the next transport up (the last stays), which 10-10.txt then shows chosen
			player.put("travelSlot", String.valueOf(Math.min(Integer.parseInt(player.get("travelSlot")) + 1, TRIP_SECONDS.length - 1)));
			return false;
		case 20: { // the top transport (the last slot) at once, for its price in gold
			int price = Integer.parseInt(player.get("topTransportPrice"));
			if (Integer.parseInt(player.get("gold")) < price) {
				session.send(new Reply(10, 20).writeByte(1).writeString("Not enough gold."));
				return true;
			}
			Module8Handler.add(session, "gold", -price);
			player.put("travelSlot", String.valueOf(TRIP_SECONDS.length - 1));
			session.send(new Reply(10, 20).writeByte(0).writeByte(TRIP_SECONDS.length - 1));
			Module5Handler.pushGold(session);
			return true;
		}
		case 21:
			if (player.containsKey("travelStart")) {
				session.send(new Reply(10, 21).writeByte(1).writeString("The team is travelling already"));
				return true;
			}
			player.put("transport", String.valueOf(Integer.parseInt(player.get("travelSlot")) + 1)); // the slot picked
			player.put("travelStart", String.valueOf(System.currentTimeMillis()));
			travelTimes(player);
			return false;
		case 37: { // b page: the daily tasks with the activity points they earn
			request.readByte();
			List<String[]> daily = GameServer.lines("10-daily.txt").stream().map(l -> l.split("\\|")).collect(java.util.stream.Collectors.toList());
			Reply reply = new Reply(10, 37).writeByte(activity(player)).writeByte(1).writeByte(1).writeByte(0).writeByte(daily.size());
			for (String[] t : daily) {
				// readTaskDetail: name, description, kind 1, go-to id, enabled, points, level; then count, needed, done (0)
				reply.writeString(t[0]).writeString(t[1]).writeByte(1).writeLong(Long.parseLong(t[2])).writeByte(1);
				reply.writeShort(Integer.parseInt(t[3])).writeByte(1);
				reply.writeInt(Math.min(count(player, t), Integer.parseInt(t[5]))).writeInt(Integer.parseInt(t[5])).writeByte(done(player, t) ? 0 : 1);
			}
			session.send(reply);
			pushDailyIcon(session);
			return true;
		}
		case 27: { // b page: the guide, where the points are earned
			request.readByte();
			List<String> daily = GameServer.lines("10-daily.txt");
			Reply reply = new Reply(10, 27).writeByte(1).writeByte(daily.size());
			for (String line : daily) {
				String[] t = line.split("\\|");
				reply.writeString(t[0]).writeLong(Long.parseLong(t[2])).writeShort(Integer.parseInt(t[3]));
			}
			session.send(reply);
			return true;
		}
		case 35: { // the activity rewards: b tier 0 claimable, 1 claimed, 2 not reached
			Reply reply = new Reply(10, 35).writeByte(DAILY_REWARDS.length);
			for (int[] r : DAILY_REWARDS) {
				reply.writeInt(r[0]).writeByte(dailyClaimed(player, r[0]) ? 1 : activity(player) >= r[0] ? 0 : 2);
				reply.writeByte(1).writeShort(1).writeString("Coin").writeByte(r[1]).writeInt(1).writeByte(0); // icon 1, the amount
			}
			session.send(reply);
			return true;
		}
		case 26: { // i points: claims that reward (0: every reward reached)
			int points = request.readInt();
			List<int[]> claimed = new ArrayList<int[]>();
			for (int[] r : DAILY_REWARDS) {
				if ((points == 0 || r[0] == points) && activity(player) >= r[0] && !dailyClaimed(player, r[0])) {
					claimed.add(r);
				}
			}
			Reply reply = new Reply(10, 26);
			if (claimed.isEmpty() && points != 0) {
				reply.writeByte(1).writeString(dailyClaimed(player, points) ? "This reward is claimed already" : "Not enough activity points yet");
			} else {
				reply.writeByte(0).writeByte(claimed.size());
				for (int[] r : claimed) {
					player.put("dailyClaimed", player.getOrDefault("dailyClaimed", "") + "," + r[0]);
					Module8Handler.add(session, "coin", r[1]);
					reply.writeShort(1).writeString("Coin").writeByte(r[1]);
				}
			}
			session.send(reply);
			pushDailyIcon(session);
			return true;
		}
		case 36:
			Reply list = new Reply(10, 36);
			tasks(session, list);
			session.send(list);
			return true;
		case 38:
			int slot = request.readInt();
			String[] task = null;
			for (String[] t : open(session)) {
				if (Integer.parseInt(t[0]) == slot) {
					task = t;
				}
			}
			Reply reply = new Reply(10, 38);
			if (task == null || !task[1].equals("2")) {
				reply.writeByte(1).writeString(task == null ? "No such task" : "The task is not finished yet");
			} else {
				player.put("claimed", player.getOrDefault("claimed", "") + "," + slot);
				int coin = Integer.parseInt(task[6]);
				player.put("coin", String.valueOf(Integer.parseInt(player.get("coin")) + coin));
				reply.writeByte(0).writeByte(1).writeByte(1);
				reply.writeInt(0).writeInt(0).writeInt(0).writeInt(0);
				reply.writeByte(1);
				reply.writeInt(slot).writeString(task[4]).writeShort(Integer.parseInt(task[5])).writeByte(1).writeInt(coin);
				reply.writeByte(1); // no rank notice
				tasks(session, reply);
			}
			session.send(reply);
			return true;
		default:
			return false;
		}
	}

	/** A daily task's count so far (10-daily.txt: the player value that counts it). */
	private static int count(Map<String, String> player, String[] task) {
		return task[4].equals("-") ? Integer.parseInt(task[5]) : Integer.parseInt(player.getOrDefault(task[4], "0"));
	}

	private static boolean done(Map<String, String> player, String[] task) {
		return count(player, task) >= Integer.parseInt(task[5]);
	}

	/** The activity points of the daily tasks done. */
	static int activity(Map<String, String> player) throws IOException {
		int points = 0;
		for (String line : GameServer.lines("10-daily.txt")) {
			String[] t = line.split("\\|");
			points += done(player, t) ? Integer.parseInt(t[3]) : 0;
		}
		return points;
	}

	/**
	 * The 40/2 push of the daily panel's claim state (type 12): shown while an activity reward is
	 * reached and not claimed, which makes the panel's OK (10/26 of every reward reached) touchable.
	 */
	private static void pushDailyIcon(Session session) throws IOException {
		boolean claimable = false;
		for (int[] r : DAILY_REWARDS) {
			claimable |= activity(session.player) >= r[0] && !dailyClaimed(session.player, r[0]);
		}
		Reply push = new Reply(40, 2).writeByte(12).writeString("").writeByte(claimable ? 0 : 1);
		if (claimable) {
			push.writeByte(0).writeByte(0);
		}
		session.send(push);
	}

	private static boolean dailyClaimed(Map<String, String> player, int points) {
		return ("," + player.getOrDefault("dailyClaimed", "") + ",").contains("," + points + ",");
	}

	/** Takes a price in gold (pay 12, with the 37/0 push of the gold left) or vouchers (13); the refusal, or null. */
	static String pay(Session session, int pay, int gold, int vouchers) throws IOException {
		String key = pay == 13 ? "vouchers" : "gold";
		int price = pay == 13 ? vouchers : gold;
		if (Integer.parseInt(session.player.get(key)) < price) {
			return pay == 13 ? "Not enough vouchers" : "Not enough gold";
		}
		Module8Handler.add(session, key, -price);
		if (pay != 13) {
			Module5Handler.pushGold(session);
		}
		return null;
	}

	/** The fame task as GameMenu.parseReputationTask reads it: grade, rank, region, patron, go-to, actions, bonus. */
	private static void fameTask(Map<String, String> player, Reply reply) throws IOException {
		int patron = Integer.parseInt(player.get("famePatron"));
		reply.writeByte(Integer.parseInt(player.get("fameGrade"))).writeInt(1);
		reply.writeString(REGIONS[patron]).writeString(PATRONS[patron]).writeLong(0).writeInt(patron + 1).writeInt(fameCoin(player));
	}

	private static int fameCoin(Map<String, String> player) {
		return 100 * (Integer.parseInt(player.get("famePatron")) + 1);
	}

	private static int boostLeft(Map<String, String> player) {
		String end = player.get("boostEnd");
		return end == null ? 0 : (int) Math.max(0, (Long.parseLong(end) - System.currentTimeMillis()) / 1000);
	}

	/** A manager of TRAVELLERS; the player's own trip is not his to rob. */
	private static boolean travelling(int id) {
		for (int t : TRAVELLERS) {
			if (t == id) {
				return true;
			}
		}
		return false;
	}

	/** The trip is over: a new trip may start, with a new escort, and the travellers may be robbed again. */
	private static void arrive(Map<String, String> player) {
		player.remove("travelStart");
		player.remove("robbed");
		player.put("travelEscortNone", "1");
		player.put("travelEscort", "");
	}

	private static void travelTimes(Map<String, String> player) {
		int total = TRIP_SECONDS[Integer.parseInt(player.get("transport")) - 1];
		long used = (System.currentTimeMillis() - Long.parseLong(player.get("travelStart"))) / 1000;
		player.put("travelTotal", String.valueOf(total));
		player.put("travelUsed", String.valueOf(Math.min(used, total)));
	}

	/** The tasks of tasks.txt whose reward this session has not claimed. */
	private static List<String[]> open(Session session) throws IOException {
		List<String> claimed = Arrays.asList(session.player.getOrDefault("claimed", "").split(","));
		List<String[]> tasks = new ArrayList<String[]>();
		for (String line : GameServer.lines("tasks.txt")) {
			String[] task = line.split("\\|");
			if (!claimed.contains(task[0])) {
				tasks.add(task);
			}
		}
		return tasks;
	}

	/** Count and growth tasks as GameMenu.readGrowthTask reads them. */
	private static void tasks(Session session, Reply reply) throws IOException {
		List<String[]> tasks = open(session);
		reply.writeByte(tasks.size());
		for (String[] task : tasks) {
			reply.writeInt(Integer.parseInt(task[0]));
			// readTaskDetail: name, description, kind 2, go-to id, enabled, power, level
			reply.writeString(task[2]).writeString(task[3]).writeByte(2).writeLong(0).writeByte(1).writeShort(0).writeByte(1);
			reply.writeByte(1).writeInt(0).writeInt(0).writeInt(0).writeInt(0);
			reply.writeByte(1);
			reply.writeInt(Integer.parseInt(task[0])).writeString(task[4]).writeShort(Integer.parseInt(task[5])).writeByte(1).writeInt(Integer.parseInt(task[6])).writeByte(0);
			reply.writeByte(1); // no rank notice
			// grade, flag, cost, count, description
			reply.writeByte(Integer.parseInt(task[1])).writeByte(0).writeInt(0).writeInt(1).writeString(task[3]);
		}
	}
}
