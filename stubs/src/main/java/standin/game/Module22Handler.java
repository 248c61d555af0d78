/*
 * Stand-in for the game server's sponsor module (module 22): 22/0 the sponsor hall's slots
 * (sponsor-slots.txt) with the sponsors this session signed, 22/3 the sponsors a slot may sign
 * (sponsors.txt), 22/7 signs the sponsor of the rank the request names into the slot it names.
 * Each signed sponsor adds 5 to the team's attack and 3 to its defence. 22/8 signs one sponsor into
 * every open empty slot. A contract's coins are collected once it has run its time (22/9 a slot,
 * 22/16 all), or at once for gold (22/1 and 22/21 name the price). A locked slot opens for gold:
 * the next time-locked one (22/23 its price, 22/6) or the next level-locked one (22/4 offers it,
 * 22/5); the slots opened are "slotOpen<id>". A friend's hall (22/20) shows a sponsor in each open
 * slot whose contract has run; the player takes a tenth of its coins once a slot (22/18 one, 22/19
 * all), kept as "sponsorTaken.<friend id>", with the hall's log lines ("sponsorLog").
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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
			if (slot == null || sponsor == null || !open(player, slot)) {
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
		case 1: {
			String[] slot = find("sponsor-slots.txt", request.readByte());
			if (slot == null || !player.containsKey("sponsor" + slot[0])) {
				reply.writeByte(1).writeString("No sponsor in this slot");
			} else {
				// a running contract's coins field is the gold its finish now costs, which the client offers
				slot(reply.writeByte(0), player, slot, left(player, slot) > 0);
				strength(reply, player);
			}
			break;
		}
		case 9:
		case 16: {
			String[] one = cmd == 9 ? find("sponsor-slots.txt", request.readByte()) : null;
			boolean now = request.readByte() == 0;
			List<String[]> slots = new ArrayList<String[]>();
			int price = 0;
			boolean signed = false;
			for (String line : GameServer.lines("sponsor-slots.txt")) {
				String[] slot = line.split("\\|");
				if ((cmd == 16 || one != null && slot[0].equals(one[0])) && player.containsKey("sponsor" + slot[0])) {
					signed = true;
					if (now || left(player, slot) <= 0) {
						slots.add(slot);
						price += price(player, slot);
					}
				}
			}
			if (slots.isEmpty()) {
				reply.writeByte(1).writeString(signed ? "No contract has run its time yet" : "No sponsor to collect from");
			} else if (Integer.parseInt(player.get("gold")) < price) {
				reply.writeByte(1).writeString("Not enough gold: finishing now costs " + price + " gold");
			} else {
				Module8Handler.add(session, "gold", -price);
				int award = 0;
				int[] coins = new int[slots.size()];
				for (int i = 0; i < coins.length; i++) {
					award += coins[i] = coins(player, slots.get(i));
					player.remove("sponsor" + slots.get(i)[0]);
					player.remove("sponsorStart" + slots.get(i)[0]);
				}
				Module8Handler.add(session, "coin", award);
				reply.writeByte(0);
				if (cmd == 9) {
					slot(reply.writeInt(award), player, slots.get(0));
				} else {
					reply.writeByte(coins.length);
					for (String[] slot : slots) {
						slot(reply, player, slot);
					}
					reply.writeInt(award);
				}
				strength(reply, player);
				reply.writeByte(coins.length);
				for (int i = 0; i < coins.length; i++) {
					reply.writeByte(Integer.parseInt(slots.get(i)[0])).writeInt(coins[i]);
				}
				session.send(reply);
				pushMoney(session);
				return true;
			}
			break;
		}
		case 21: {
			int price = 0;
			for (String line : GameServer.lines("sponsor-slots.txt")) {
				String[] slot = line.split("\\|");
				if (player.containsKey("sponsor" + slot[0])) {
					price += price(player, slot);
				}
			}
			if (price == 0) {
				reply.writeByte(1).writeString("No contract is running");
			} else {
				reply.writeByte(0).writeInt(price);
			}
			break;
		}
		case 23: {
			String[] slot = nextLocked(player, false);
			reply.writeInt(slot == null ? 0 : unlockPrice(slot));
			break;
		}
		case 6:
		case 5: {
			request.readByte(); // the pay mode: gold either way, the stand-in keeps no vouchers
			String[] slot = nextLocked(player, cmd == 5);
			int id = cmd == 6 ? request.readByte() : slot == null ? 0 : Integer.parseInt(slot[0]);
			String[] asked = find("sponsor-slots.txt", id);
			if (asked == null || open(player, asked)) {
				reply.writeByte(1).writeString("This slot is open already");
			} else if (slot == null || !slot[0].equals(asked[0])) {
				reply.writeByte(1).writeString(slot == null ? "This slot is not for sale" : "Open slot " + slot[0] + " first");
			} else if (Integer.parseInt(player.get("gold")) < unlockPrice(slot)) {
				reply.writeByte(1).writeString("Not enough gold: opening this slot costs " + unlockPrice(slot) + " gold");
			} else {
				Module8Handler.add(session, "gold", -unlockPrice(slot));
				player.put("slotOpen" + slot[0], "1");
				slot(reply.writeByte(0), player, slot);
				session.send(reply);
				pushMoney(session);
				return true;
			}
			break;
		}
		case 4: {
			String[] slot = nextLocked(player, true);
			if (slot == null) {
				reply.writeByte(1).writeString("Every slot is open");
			} else {
				reply.writeByte(0).writeByte(0).writeInt(unlockPrice(slot)).writeString("Open slot " + slot[0] + " now");
			}
			break;
		}
		case 8: {
			String[] sponsor = find("sponsors.txt", request.readByte());
			List<String[]> empty = new ArrayList<String[]>();
			for (String line : GameServer.lines("sponsor-slots.txt")) {
				String[] slot = line.split("\\|");
				if (open(player, slot) && !player.containsKey("sponsor" + slot[0])) {
					empty.add(slot);
				}
			}
			if (sponsor == null || empty.isEmpty()) {
				reply.writeByte(1).writeString(sponsor == null ? "No such sponsor" : "Every open slot has a sponsor");
			} else {
				reply.writeByte(0).writeByte(empty.size());
				for (String[] slot : empty) {
					player.put("sponsor" + slot[0], sponsor[0]);
					player.put("sponsorStart" + slot[0], String.valueOf(System.currentTimeMillis()));
					slot(reply, player, slot);
				}
				strength(reply, player);
			}
			break;
		}
		case 20: {
			int friend = request.readInt();
			List<String> slots = GameServer.lines("sponsor-slots.txt");
			reply.writeByte(slots.size());
			for (String line : slots) {
				String[] slot = line.split("\\|");
				friendSlot(reply, friend, slot);
				reply.writeByte(taken(player, friend).contains(slot[0]) ? 1 : 0);
			}
			break;
		}
		case 18:
		case 19: {
			int friend = request.readInt();
			int one = cmd == 18 ? request.readByte() : 0;
			List<String> taken = taken(player, friend);
			Managers.Manager m = Managers.byId(friend);
			List<String[]> slots = new ArrayList<String[]>();
			for (String line : GameServer.lines("sponsor-slots.txt")) {
				String[] slot = line.split("\\|");
				if (slot[2].equals("1") && !taken.contains(slot[0]) && (cmd == 19 || Integer.parseInt(slot[0]) == one)) {
					slots.add(slot);
				}
			}
			if (m == null || !Module4Handler.listOf(session.player.get("name"), "friend").contains(m.name)) {
				reply.writeByte(1).writeByte(0).writeString("Only a friend's hall can be visited");
			} else if (slots.isEmpty()) {
				reply.writeByte(1).writeByte(0).writeString("You took the coins of " + (cmd == 18 ? "this slot" : "every slot") + " already");
			} else {
				int total = 0;
				int[] coins = new int[slots.size()];
				for (int i = 0; i < coins.length; i++) {
					total += coins[i] = friendCoins(friend, slots.get(i));
					taken.add(slots.get(i)[0]);
				}
				player.put("sponsorTaken." + friend, String.join(",", taken));
				Module8Handler.add(session, "coin", total);
				List<String> log = log(player, m.name + "'s hall: " + total + " coins taken");
				// the dialog closes once every slot is taken
				reply.writeByte(0).writeByte(taken.size() >= 3 ? 0 : 1);
				if (cmd == 18) {
					reply.writeInt(coins[0]);
				} else {
					reply.writeInt(total).writeByte(coins.length);
					for (int i = 0; i < coins.length; i++) {
						reply.writeByte(Integer.parseInt(slots.get(i)[0])).writeInt(coins[i]);
					}
				}
				reply.writeByte(log.size());
				for (String line : log) {
					reply.writeString(line);
				}
				session.send(reply);
				pushMoney(session);
				return true;
			}
			break;
		}
		default:
			return false;
		}
		session.send(reply);
		return true;
	}

	/** A slot opens for good when it is open in sponsor-slots.txt or the player opened it (22/5, 22/6). */
	private static boolean open(Map<String, String> player, String[] slot) {
		return slot[2].equals("1") || player.containsKey("slotOpen" + slot[0]);
	}

	/** The first slot still locked: by level (tier 1, 22/4 offers it) or by time (another tier, 22/23). */
	private static String[] nextLocked(Map<String, String> player, boolean byLevel) throws IOException {
		for (String line : GameServer.lines("sponsor-slots.txt")) {
			String[] slot = line.split("\\|");
			if (!open(player, slot) && slot[1].equals("1") == byLevel) {
				return slot;
			}
		}
		return null;
	}

	/** Opening a locked slot: 100 gold for a level-locked one, a gold an hour of the wait otherwise. */
	private static int unlockPrice(String[] slot) {
		return slot[1].equals("1") ? 100 : Integer.parseInt(slot[5]) / 3600;
	}

	/** The seconds the contract of a signed slot still runs. */
	private static long left(Map<String, String> player, String[] slot) throws IOException {
		String[] sponsor = find("sponsors.txt", Integer.parseInt(player.get("sponsor" + slot[0])));
		return Integer.parseInt(sponsor[3]) - (System.currentTimeMillis() - Long.parseLong(player.get("sponsorStart" + slot[0]))) / 1000;
	}

	/** Finishing a running contract now: a gold for each ten minutes started, none for one run out. */
	private static int price(Map<String, String> player, String[] slot) throws IOException {
		return (int) Math.max(0, (left(player, slot) + 599) / 600);
	}

	/** The coins a signed slot's contract pays, with the slot's bonus. */
	private static int coins(Map<String, String> player, String[] slot) throws IOException {
		String[] sponsor = find("sponsors.txt", Integer.parseInt(player.get("sponsor" + slot[0])));
		return Integer.parseInt(sponsor[4]) * (100 + Integer.parseInt(slot[4])) / 100;
	}

	/** 37/0: the coin (MONEY) and the gold (RMB) after a change. */
	private static void pushMoney(Session session) throws IOException {
		Reply push = new Reply(37, 0).writeInt(Integer.parseInt(session.player.get("ownerId")));
		push.writeString(session.player.get("name")).writeByte(2);
		push.writeByte(0).writeInt(3).writeInt(Integer.parseInt(session.player.get("coin")));
		push.writeByte(0).writeInt(Module5Handler.RMB).writeInt(Integer.parseInt(session.player.get("gold")));
		session.send(push);
	}

	/** The slots of a friend's hall whose coins the player took. */
	private static List<String> taken(Map<String, String> player, int friend) {
		String v = player.get("sponsorTaken." + friend);
		return v == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(v.split(",")));
	}

	/** A friend's sponsor in an open slot: the sponsors of sponsors.txt in turn from the friend's id on. */
	private static String[] friendSponsor(int friend, String[] slot) throws IOException {
		List<String> sponsors = GameServer.lines("sponsors.txt");
		return sponsors.get((friend + Integer.parseInt(slot[0])) % sponsors.size()).split("\\|");
	}

	/** A visitor takes a tenth of a friend's contract. */
	private static int friendCoins(int friend, String[] slot) throws IOException {
		return Integer.parseInt(friendSponsor(friend, slot)[4]) * (100 + Integer.parseInt(slot[4])) / 1000;
	}

	/** A slot of a friend's hall: its open slots each with a sponsor whose contract has run its time. */
	private static void friendSlot(Reply reply, int friend, String[] slot) throws IOException {
		if (!slot[2].equals("1")) {
			slot(reply, new java.util.HashMap<String, String>(), slot);
			return;
		}
		String[] sponsor = friendSponsor(friend, slot);
		reply.writeByte(Integer.parseInt(slot[0])).writeByte(Integer.parseInt(slot[1])).writeByte(0).writeByte(Integer.parseInt(slot[3]))
				.writeInt(Integer.parseInt(slot[4])).writeByte(0).writeByte(Integer.parseInt(sponsor[0]))
				.writeInt(Integer.parseInt(sponsor[1])).writeString(sponsor[2]).writeByte(0).writeInt(friendCoins(friend, slot)).writeInt(0);
	}

	/** The hall's log (its right-hand lines), the newest first, five kept. */
	private static List<String> log(Map<String, String> player, String line) {
		List<String> log = new ArrayList<String>();
		log.add(line);
		String v = player.get("sponsorLog");
		if (v != null) {
			log.addAll(Arrays.asList(v.split("\n")));
		}
		while (log.size() > 5) {
			log.remove(log.size() - 1);
		}
		player.put("sponsorLog", String.join("\n", log));
		return log;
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
		slot(reply, player, slot, false);
	}

	/** One slot; priced: a running contract's coins field is the gold its finish now costs (22/1). */
	private static void slot(Reply reply, Map<String, String> player, String[] slot, boolean priced) throws IOException {
		int tier = Integer.parseInt(slot[1]);
		reply.writeByte(Integer.parseInt(slot[0])).writeByte(tier);
		if (!open(player, slot)) {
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
			reply.writeByte(1).writeInt((int) (total - gone)).writeInt(total).writeInt(priced ? price(player, slot) : coins);
		} else {
			reply.writeByte(0).writeInt(coins).writeInt(0);
		}
	}
}
