/*
 * Stand-in for the game server's task and travel module (module 10), the requests whose answer
 * depends on the player: 10/8 the office's travel tab (10-8.txt at home, 10-8-away.txt while the
 * manager travels), 10/11 a ticket picks the next transport up (10-11.txt), 10/20 buys the top
 * transport at once for topTransportPrice gold (a 37/0 push of the gold left), 10/21 the manager
 * sets out on the transport picked (10-10.txt's chosen slot at first; 10-21.txt), 10/36 the growth
 * tasks of tasks.txt not yet claimed, 10/38 claims the reward of the task the request names (a
 * finished one) and lists the rest. 10/10 is the data file 10-10.txt.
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

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Map<String, String> player = session.player;
		switch (cmd) {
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
