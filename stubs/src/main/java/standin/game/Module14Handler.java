/*
 * Stand-in for the game server's training module (module 14): 14/4 lists the items of the kind the
 * request names (training.txt) with this session's levels and running trainings, 14/3 starts the
 * training of the item it names, 14/2 finishes that item's training at once, 14/5 ends it when its
 * time has run out (the client asks by itself); a finished training raises the item's level.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Module14Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Map<String, String> player = session.player;
		Reply reply = new Reply(14, cmd);
		switch (cmd) {
		case 4: {
			int kind = request.readByte();
			List<String[]> items = new ArrayList<String[]>();
			for (String line : GameServer.lines("training.txt")) {
				String[] item = line.split("\\|");
				if (Integer.parseInt(item[0]) == kind) {
					items.add(item);
				}
			}
			reply.writeByte(items.size());
			for (String[] item : items) {
				int left = secondsLeft(player, item);
				if (left == 0 && player.remove("train" + item[1]) != null) {
					player.put("trainLevel" + item[1], String.valueOf(level(player, item) + 1));
				}
				write(reply, player, item, left);
			}
			break;
		}
		case 5: { // the item's training ran out on the client's clock: it ends, the item a level up
			String[] item = find(request.readByte(), request.readInt());
			if (item == null || secondsLeft(player, item) > 0) {
				reply.writeByte(1).writeString(item == null ? "No such item" : "It is still training");
			} else {
				if (player.remove("train" + item[1]) != null) {
					player.put("trainLevel" + item[1], String.valueOf(level(player, item) + 1));
				}
				reply.writeByte(0);
				write(reply, player, item, 0);
			}
			break;
		}
		case 3: {
			String[] item = find(request.readByte(), request.readInt());
			if (item == null || secondsLeft(player, item) > 0) {
				reply.writeByte(1).writeString(item == null ? "No such item" : "It is training already");
			} else {
				player.put("train" + item[1], String.valueOf(System.currentTimeMillis()));
				reply.writeByte(0).writeInt(Integer.parseInt(item[10]));
			}
			break;
		}
		case 2: {
			String[] item = find(request.readByte(), request.readInt());
			if (item == null || secondsLeft(player, item) <= 0) {
				reply.writeByte(1).writeString(item == null ? "No such item" : "It is not training");
			} else {
				player.remove("train" + item[1]);
				player.put("trainLevel" + item[1], String.valueOf(level(player, item) + 1));
				reply.writeByte(0).writeByte(0).writeByte(level(player, item));
				reply.writeString(item[5]).writeString(item[6]);
				reply.writeFloat(Float.parseFloat(item[7])).writeFloat(Float.parseFloat(item[8])).writeShort(Integer.parseInt(item[9]));
				reply.writeInt(Integer.parseInt(item[10])).writeInt(Integer.parseInt(item[11]));
			}
			break;
		}
		default:
			return false;
		}
		session.send(reply);
		return true;
	}

	private static String[] find(int kind, int id) throws IOException {
		for (String line : GameServer.lines("training.txt")) {
			String[] item = line.split("\\|");
			if (Integer.parseInt(item[0]) == kind && Integer.parseInt(item[1]) == id) {
				return item;
			}
		}
		return null;
	}

	private static int level(Map<String, String> player, String[] item) {
		return Integer.parseInt(player.getOrDefault("trainLevel" + item[1], item[3]));
	}

	/** Seconds the item's running training still takes; 0 if none runs. */
	private static int secondsLeft(Map<String, String> player, String[] item) {
		String start = player.get("train" + item[1]);
		if (start == null) {
			return 0;
		}
		long gone = (System.currentTimeMillis() - Long.parseLong(start)) / 1000;
		return (int) Math.max(0, Integer.parseInt(item[10]) - gone);
	}

	/** One item as ItemBuffer.readItem reads it, training (state 1, left seconds) or not. */
	private static void write(Reply reply, Map<String, String> player, String[] item, int left) throws IOException {
		reply.writeInt(Integer.parseInt(item[1])).writeString(item[2]);
		reply.writeByte(left > 0 ? 1 : 0).writeInt(level(player, item)).writeInt(Integer.parseInt(item[4]));
		describe(reply, item);
		if (left > 0) {
			reply.writeInt(left);
		} else {
			reply.writeInt(Integer.parseInt(item[10])).writeInt(Integer.parseInt(item[11]));
		}
	}

	/** Icon, description, scale, weight and finish-now cost, as ItemBuffer.readItem reads them. */
	private static void describe(Reply reply, String[] item) throws IOException {
		reply.writeString(item[5]).writeString(item[6]);
		reply.writeFloat(Float.parseFloat(item[7])).writeFloat(Float.parseFloat(item[8])).writeShort(Integer.parseInt(item[9]));
	}
}
