/*
 * Stand-in for the game server's sponsor module (module 22): 22/0 the sponsor hall's slots
 * (sponsor-slots.txt) with the sponsors this session signed, 22/3 the sponsors a slot may sign
 * (sponsors.txt), 22/7 signs the sponsor of the rank the request names into the slot it names.
 * Each signed sponsor adds 5 to the team's attack and 3 to its defence.
 */
package standin.game;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class Module22Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Map<String, String> player = session.player;
		Reply reply = new Reply(22, cmd);
		switch (cmd) {
		case 0: {
			List<String> slots = GameServer.lines("sponsor-slots.txt");
			reply.writeByte(slots.size());
			for (String line : slots) {
				slot(reply, player, line.split("\\|"));
			}
			reply.writeByte(1).writeString("Signed sponsors raise the team's attack and defence");
			reply.writeByte(2).writeString("Attack").writeFloat(5).writeString("Defence").writeFloat(3);
			strength(reply, player);
			break;
		}
		case 3: {
			List<String> sponsors = GameServer.lines("sponsors.txt");
			reply.writeByte(sponsors.size());
			for (String line : sponsors) {
				String[] sponsor = line.split("\\|");
				reply.writeByte(Integer.parseInt(sponsor[0])).writeInt(Integer.parseInt(sponsor[1])).writeString(sponsor[2]);
				reply.writeInt(Integer.parseInt(sponsor[3])).writeInt(Integer.parseInt(sponsor[4]));
			}
			break;
		}
		case 7: {
			String[] slot = find("sponsor-slots.txt", request.readByte());
			String[] sponsor = find("sponsors.txt", request.readByte());
			if (slot == null || sponsor == null || !slot[2].equals("1")) {
				reply.writeByte(1).writeString("This slot cannot take a sponsor");
			} else if (player.containsKey("sponsor" + slot[0])) {
				reply.writeByte(1).writeString("This slot has a sponsor already");
			} else {
				player.put("sponsor" + slot[0], sponsor[0]);
				player.put("sponsorStart" + slot[0], String.valueOf(System.currentTimeMillis()));
				reply.writeByte(0);
				slot(reply, player, slot);
				strength(reply, player);
			}
			break;
		}
		default:
			return false;
		}
		session.send(reply);
		return true;
	}

	private static String[] find(String file, int id) throws IOException {
		for (String line : GameServer.lines(file)) {
			String[] row = line.split("\\|");
			if (Integer.parseInt(row[0]) == id) {
				return row;
			}
		}
		return null;
	}

	/** Attack and defence with the signed sponsors. */
	private static void strength(Reply reply, Map<String, String> player) throws IOException {
		int signed = 0;
		for (String key : player.keySet()) {
			if (key.startsWith("sponsorStart")) {
				signed++;
			}
		}
		reply.writeInt(100 + 5 * signed).writeInt(80 + 3 * signed);
	}

	/** One slot as AdMessageCodec.readAdItem reads it; every flag byte means yes when it is 0. */
	private static void slot(Reply reply, Map<String, String> player, String[] slot) throws IOException {
		int tier = Integer.parseInt(slot[1]);
		reply.writeByte(Integer.parseInt(slot[0])).writeByte(tier);
		if (!slot[2].equals("1")) {
			reply.writeByte(1);
			if (tier == 1) {
				reply.writeShort(Integer.parseInt(slot[5]));
			} else {
				reply.writeInt(Integer.parseInt(slot[5]));
			}
			return;
		}
		reply.writeByte(0).writeByte(Integer.parseInt(slot[3])).writeInt(Integer.parseInt(slot[4]));
		String signed = player.get("sponsor" + slot[0]);
		if (signed == null) {
			reply.writeByte(1);
			return;
		}
		String[] sponsor = find("sponsors.txt", Integer.parseInt(signed));
		reply.writeByte(0).writeByte(Integer.parseInt(sponsor[0])).writeInt(Integer.parseInt(sponsor[1])).writeString(sponsor[2]);
		int total = Integer.parseInt(sponsor[3]);
		long gone = (System.currentTimeMillis() - Long.parseLong(player.get("sponsorStart" + slot[0]))) / 1000;
		int coins = Integer.parseInt(sponsor[4]) * (100 + Integer.parseInt(slot[4])) / 100;
		if (gone < total) {
			reply.writeByte(1).writeInt((int) (total - gone)).writeInt(total).writeInt(coins);
		} else {
			reply.writeByte(0).writeInt(coins).writeInt(0);
		}
	}
}
