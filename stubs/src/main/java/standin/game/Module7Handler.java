/*
 * Stand-in for the game server's home buildings (module 7, PacketCodec5): each manager's building
 * levels and upgrades are kept across sessions (started from 7-buildings.txt), and the 0/5 state of
 * the next sign-in carries them (${levelN}, ${secondsN}, ${upgradingN}, ${costN} of building type N
 * in 0-5.txt). 7/1 starts an upgrade for its coin (one at a time, more with a Work Order, 8/8; no
 * building above the office), 7/2 at the end of the countdown is answered by the 7/7 push, 7/3
 * cancels an upgrade and refunds its coin, 7/4 prices finishing it now in gold and 7/5 pays that.
 */
package standin.game;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Module7Handler implements Handler {

	/** The office: no other building may be upgraded above its level. */
	static final int OFFICE = 1;
	/** The bag.txt item that lets one more building be upgraded at the same time (8/8). */
	static final int WORK_ORDER = 104;
	/** Gold a started minute of an upgrade costs to finish it now. */
	static final int GOLD_A_MINUTE = 2;

	/** One building of a manager: its level and the end of its upgrade (ms, 0 none). */
	static class Building {
		int type;
		String name;
		int level;
		int costPerLevel;
		int secondsPerLevel;
		long end;
		int paid;

		/** Coin of the next level. */
		int cost() {
			return costPerLevel * (level + 1);
		}

		/** Seconds the upgrade to the next level takes. */
		int seconds() {
			return secondsPerLevel * (level + 1);
		}

		/** Whole seconds left of the upgrade (at least 0). */
		long left() {
			return Math.max(0, (end - System.currentTimeMillis() + 999) / 1000);
		}
	}

	/** The buildings of each manager (by name) and how many Work Orders he has used. */
	private static final Map<String, Map<Integer, Building>> towns = new HashMap<String, Map<Integer, Building>>();
	private static final Map<String, Integer> orders = new HashMap<String, Integer>();

	/** This manager's buildings, from 7-buildings.txt on first use. */
	static synchronized Map<Integer, Building> of(Session session) throws IOException {
		String manager = session.player.get("name");
		Map<Integer, Building> town = towns.get(manager);
		if (town == null) {
			town = new LinkedHashMap<Integer, Building>();
			for (String line : GameServer.lines("7-buildings.txt")) {
				String[] f = line.split("\\|");
				Building b = new Building();
				b.type = Integer.parseInt(f[0]);
				b.name = f[1];
				b.level = Integer.parseInt(f[2]);
				b.costPerLevel = Integer.parseInt(f[3]);
				b.secondsPerLevel = Integer.parseInt(f[4]);
				town.put(b.type, b);
			}
			towns.put(manager, town);
		}
		return town;
	}

	/** The building values of 0-5.txt's records, into the session's values before the 0/5 reply. */
	static synchronized void putState(Session session) throws IOException {
		for (Building b : of(session).values()) {
			finish(b);
			session.player.put("level" + b.type, String.valueOf(b.level));
			session.player.put("seconds" + b.type, String.valueOf(b.seconds()));
			session.player.put("cost" + b.type, String.valueOf(b.cost()));
			// the upgrading byte, with the seconds left after it while an upgrade runs
			session.player.put("upgrading" + b.type, b.end == 0 ? "00" : String.format("01%016x", b.left()));
		}
	}

	/** An upgrade whose time is over raises the level. */
	private static boolean finish(Building b) {
		if (b.end != 0 && b.left() == 0) {
			b.level++;
			b.end = 0;
			b.paid = 0;
			return true;
		}
		return false;
	}

	/** A Work Order used (8/8): one more building may be upgraded at the same time. */
	static synchronized void addOrder(Session session) {
		String manager = session.player.get("name");
		orders.put(manager, orders.containsKey(manager) ? orders.get(manager) + 1 : 1);
	}

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		synchronized (Module7Handler.class) {
			Map<Integer, Building> town = of(session);
			Building b = town.get((int) request.readByte());
			if (b == null) {
				return true;
			}
			finish(b);
			switch (cmd) {
			case 1: {
				Reply r = new Reply(7, 1);
				int busy = 0;
				for (Building other : town.values()) {
					finish(other);
					busy += other.end != 0 ? 1 : 0;
				}
				int orderCount = orders.containsKey(session.player.get("name")) ? orders.get(session.player.get("name")) : 0;
				if (b.end != 0) {
					r.writeByte(2).writeInt(b.level).writeString(b.name + " is being upgraded already.");
				} else if (b.type != OFFICE && b.level >= town.get(OFFICE).level) {
					r.writeByte(5).writeInt(b.level).writeString(" cannot pass the office's level " + town.get(OFFICE).level + ".");
				} else if (Integer.parseInt(session.player.get("coin")) < b.cost()) {
					r.writeByte(3).writeInt(b.level).writeString("Not enough coin: the upgrade costs " + b.cost() + ".");
				} else if (busy > orderCount) {
					r.writeByte(6).writeInt(b.level)
							.writeString("A building is being upgraded already. Use a Work Order to upgrade one more?")
							.writeInt(WORK_ORDER);
				} else {
					Module8Handler.add(session, "coin", -b.cost());
					b.paid = b.cost();
					b.end = System.currentTimeMillis() + b.seconds() * 1000L;
					if (busy > 0) {
						orders.put(session.player.get("name"), orderCount - 1);
					}
					r.writeByte(1).writeInt(b.level).writeLong(b.seconds());
				}
				session.send(r);
				return true;
			}
			case 2: { // the countdown is over: the 7/7 push, done or the seconds still left
				Reply push = new Reply(7, 7).writeByte(b.type);
				if (b.end != 0) {
					push.writeByte(1).writeLong(b.left());
				} else {
					push.writeByte(0).writeInt(b.level).writeInt(b.seconds());
					writeData(push, b);
				}
				session.send(push);
				return true;
			}
			case 3: // cancelled: the coin back
				if (b.end != 0) {
					Module8Handler.add(session, "coin", b.paid);
					b.end = 0;
					b.paid = 0;
				}
				return true;
			case 4: { // the gold to finish now: a started minute each
				Reply r = new Reply(7, 4);
				if (b.end == 0) {
					r.writeByte(0);
				} else {
					r.writeByte(1).writeInt(0).writeInt(price(b));
				}
				session.send(r);
				return true;
			}
			case 5: { // b pay mode (12 gold, 13 vouchers): finish now
				int mode = request.readByte();
				String currency = mode == 13 ? "vouchers" : "gold";
				Reply r = new Reply(7, 5);
				if (b.end == 0) {
					r.writeByte(0).writeByte(0).writeString(b.name + " is not being upgraded.");
				} else if (Integer.parseInt(session.player.get(currency)) < price(b)) {
					r.writeByte(0).writeByte(1).writeString("Not enough " + currency + ".").writeLong(b.left());
				} else {
					Module8Handler.add(session, currency, -price(b));
					b.end = 0;
					b.paid = 0;
					b.level++;
					r.writeByte(1).writeByte(b.type).writeInt(b.level).writeInt(b.seconds()).writeInt(500).writeByte(0);
					writeData(r, b);
				}
				session.send(r);
				Module5Handler.pushGold(session);
				return true;
			}
			default:
				return false;
			}
		}
	}

	private static int price(Building b) {
		return (int) Math.max(1, (b.left() + 59) / 60) * GOLD_A_MINUTE;
	}

	/** readRecordData as 0-5.txt writes it: end time, max, capacity, next capacity, cost, len, stay, no slots. */
	private static void writeData(Reply r, Building b) throws IOException {
		r.writeLong(0).writeInt(10).writeInt(b.level * 100).writeInt((b.level + 1) * 100).writeInt(b.cost())
				.writeInt(0).writeInt(0).writeByte(0);
	}
}
