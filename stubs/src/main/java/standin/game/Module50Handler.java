/*
 * Stand-in for the game server's energy top-up (module 50, NpcPropsListener; the home's top bar button
 * beside the energy bar, and the OK of an "out of energy" message). 50/0 offers the energy items of
 * 50-items.txt (ItemSelectDialog2: an item held shows its icon and is used through 8/8, one not held
 * shows none and its OK buys it), or, while the bag holds none of them, energy for a price (TradeDialog,
 * whose buy sends 50/1: pay mode 13 the first price in vouchers, and in gold once the vouchers are
 * short, 12 the second price in gold); full energy is refused.
 */
package standin.game;

import java.io.IOException;
import java.util.List;

public class Module50Handler implements Handler {

	/** Energy a purchase gives, and its prices in vouchers (or gold) and in gold. */
	static final int BOUGHT = 20, VOUCHERS = 10, GOLD = 20;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		int energy = Integer.parseInt(session.player.get("energy"));
		int max = Integer.parseInt(session.player.get("maxEnergy"));
		Bag bag = Bag.of(session);
		List<String> items = GameServer.lines("50-items.txt");
		boolean held = false;
		for (String line : items) {
			held |= bag.find(Integer.parseInt(line.split("\\|")[0])) != null;
		}
		switch (cmd) {
		case 0: { // b 0 asked, 1 after an item was used
			request.readByte();
			Reply r = new Reply(50, 0);
			if (energy >= max) {
				r.writeByte(0).writeString("Your energy is full (" + energy + "/" + max + ").");
			} else if (held) {
				r.writeByte(1).writeByte(0).writeByte(items.size());
				for (String line : items) {
					// item id|gold price when none is held
					String[] f = line.split("\\|");
					Bag.Item kind = Bag.kind(Integer.parseInt(f[0]));
					Bag.Item mine = bag.find(kind.id);
					// id, name, icon (0: not held, OK buys it), slot, quality, price, text, rarity
					r.writeInt(kind.id).writeString(kind.name + (mine == null ? "" : " x" + mine.amount))
							.writeShort(mine == null ? 0 : kind.icon).writeByte(0).writeByte(kind.quality)
							.writeShort(Integer.parseInt(f[1])).writeString(kind.text).writeByte(kind.quality);
				}
			} else {
				r.writeByte(1).writeByte(1).writeString(BOUGHT + " energy").writeInt(VOUCHERS).writeInt(GOLD);
			}
			session.send(r);
			return true;
		}
		case 1: { // b pay mode: 13 vouchers (gold when short), 12 gold
			int mode = request.readByte();
			int vouchers = Integer.parseInt(session.player.get("vouchers"));
			int gold = Integer.parseInt(session.player.get("gold"));
			Reply r = new Reply(50, 1);
			String paid = null;
			if (energy >= max) {
				r.writeByte(0).writeString("Your energy is full.");
			} else if (mode == 13 && vouchers >= VOUCHERS) {
				Module8Handler.add(session, "vouchers", -VOUCHERS);
				paid = VOUCHERS + " vouchers";
			} else if ((mode == 12 ? GOLD : VOUCHERS) > gold) {
				r.writeByte(0).writeString("Not enough gold: " + (mode == 12 ? GOLD : VOUCHERS) + " needed.");
			} else {
				Module8Handler.add(session, "gold", -(mode == 12 ? GOLD : VOUCHERS));
				paid = (mode == 12 ? GOLD : VOUCHERS) + " gold";
			}
			if (paid != null) {
				energy = Math.min(max, energy + BOUGHT);
				session.player.put("energy", String.valueOf(energy));
				r.writeByte(1).writeString("Energy is " + energy + "/" + max + " for " + paid + ".");
			}
			session.send(r);
			if (paid != null) {
				pushEnergy(session);
			}
			return true;
		}
		default:
			return false;
		}
	}

	/** 37/0 {i owner id, str name, b 3, set ACTION (17, energy), set MAXACTION (22), set RMB (gold)}. */
	static void pushEnergy(Session session) throws IOException {
		Reply push = new Reply(37, 0).writeInt(Integer.parseInt(session.player.get("ownerId")));
		push.writeString(session.player.get("name")).writeByte(3);
		push.writeByte(0).writeInt(17).writeInt(Integer.parseInt(session.player.get("energy")));
		push.writeByte(0).writeInt(22).writeInt(Integer.parseInt(session.player.get("maxEnergy")));
		push.writeByte(0).writeInt(Module5Handler.RMB).writeInt(Integer.parseInt(session.player.get("gold")));
		session.send(push);
	}
}
