/*
 * Stand-in for the game server's warehouse module (module 8, ItemPacket): a page of a warehouse list
 * (8/0; the equipment's holds the squad's spare items, the outfits' the outfits held), and selling
 * (8/2), discarding (8/4) and using (8/5) an item, from and on the session's Bag;
 * an expansion (8/7) adds the player's expandSlots to the capacity for expandPrice gold. 8/8 uses one
 * of an item the game asks for (a Work Order lets one more home building be upgraded, Module7Handler;
 * an energy item of 50-items.txt adds its energy up to the maximum, pushed as the top-up does);
 * without one the client offers to buy it (5/3).
 */
package standin.game;

import java.io.IOException;
import java.util.List;

public class Module8Handler implements Handler {

	/** Items a page (ItemPacket's page size byte; the view pages by eight). */
	static final int PAGE = 8;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Bag bag = Bag.of(session);
		Reply r = new Reply(8, cmd);
		switch (cmd) {
		case 0: { // b bag id (ItemPacket.convertType), b page
			int bagId = request.readByte();
			int page = Math.max(1, (int) request.readByte());
			int category = bagId >= 20 ? bagId / 10 : bagId >= 10 ? 0 : 1;
			if (category == 1) { // the equipment: the squad's spare items, each its header and sections 0 and 1
				List<Squad.Item> spare = Squad.of(session).spare;
				r.writeShort(bag.items.size()).writeByte(PAGE).writeByte(1).writeByte(spare.size());
				for (Squad.Item item : spare) {
					item.write(r.writeByte(0), 0, 1);
				}
				break;
			}
			if (category == 3) { // the outfits held (Module96Handler), each as ItemDataDecoder reads an outfit
				List<Module96Handler.Outfit> outfits = Module96Handler.outfits(session);
				r.writeShort(bag.items.size()).writeByte(PAGE).writeByte(1).writeByte(outfits.size());
				for (Module96Handler.Outfit outfit : outfits) {
					outfit.write(r.writeByte(3));
				}
				break;
			}
			List<Bag.Item> list = bag.list(category, bagId % 10);
			int pages = Math.max(1, (list.size() + PAGE - 1) / PAGE);
			List<Bag.Item> shown = list.subList(Math.min(list.size(), (page - 1) * PAGE),
					Math.min(list.size(), page * PAGE));
			r.writeShort(bag.items.size()).writeByte(PAGE).writeByte(pages).writeByte(shown.size());
			for (Bag.Item item : shown) {
				Bag.writeEntry(r, item);
			}
			break;
		}
		case 2: { // i item id: sell all of it for its price in coin
			Bag.Item item = bag.find(request.readInt());
			if (item == null || item.price <= 0) {
				r.writeByte(1).writeString("This item cannot be sold.");
				break;
			}
			bag.take(item.id, item.amount);
			add(session, "coin", item.price * item.amount);
			r.writeByte(0);
			writeHeader(r, session);
			writeModule3(r, session);
			r.writeShort(Integer.parseInt(session.player.get("guideId")));
			break;
		}
		case 4: // b slot, i item id, s count: discard them
		case 5: { // b slot, i item id, s count: use them
			request.readByte();
			Bag.Item item = bag.find(request.readInt());
			int count = request.readShort();
			boolean allowed = item != null && (cmd == 4 ? item.discardable : item.usable);
			if (!allowed || !bag.take(item.id, count)) {
				r.writeByte(1).writeString(item == null ? "No such item." : "Not possible with " + item.name + ".");
				break;
			}
			r.writeByte(0);
			if (cmd == 5) {
				r.writeString("Used " + count + " x " + item.name + ".");
			}
			writeHeader(r, session);
			r.writeShort(Integer.parseInt(session.player.get("guideId")));
			break;
		}
		case 8: { // i item id: use one
			Bag.Item item = bag.find(request.readInt());
			if (item == null || !bag.take(item.id, 1)) {
				r.writeByte(1).writeString("You have none of this item.");
				break;
			}
			if (item.id == Module7Handler.WORK_ORDER) {
				Module7Handler.addOrder(session);
				r.writeByte(0).writeString("Work Order used: one more building may be upgraded at the same time.");
			} else {
				r.writeByte(0).writeString("Used 1 x " + item.name + ".");
				for (String line : GameServer.lines("50-items.txt")) { // an energy item: its energy, up to the maximum
					String[] f = line.split("\\|");
					if (Integer.parseInt(f[0]) == item.id) {
						int energy = Integer.parseInt(session.player.get("energy")) + Integer.parseInt(f[2]);
						session.player.put("energy", String.valueOf(Math.min(energy, Integer.parseInt(session.player.get("maxEnergy")))));
						session.send(r);
						Module50Handler.pushEnergy(session);
						return true;
					}
				}
			}
			break;
		}
		case 7: { // b 0: expand the warehouse for its price in gold
			int price = Integer.parseInt(session.player.get("expandPrice"));
			if (Integer.parseInt(session.player.get("gold")) < price) {
				r.writeByte(1).writeString("Not enough gold.");
				break;
			}
			add(session, "gold", -price);
			add(session, "capacity", Integer.parseInt(session.player.get("expandSlots")));
			r.writeByte(0);
			writeHeader(r, session);
			writeModule3(r, session);
			// module 6 as 0-5.txt sends it: capacity, the slots an expansion adds, its price
			r.writeShort(Integer.parseInt(session.player.get("capacity")));
			r.writeShort(Integer.parseInt(session.player.get("expandSlots"))).writeInt(price);
			session.send(r);
			Module5Handler.pushGold(session);
			return true;
		}
		default:
			return false;
		}
		session.send(r);
		return true;
	}

	static void add(Session session, String key, int value) {
		session.player.put(key, String.valueOf(Integer.parseInt(session.player.get(key)) + value));
	}

	/** PlayerStateParser.readStateHeader: owner id, state. */
	static void writeHeader(Reply r, Session session) throws IOException {
		r.writeInt(Integer.parseInt(session.player.get("ownerId"))).writeByte(Integer.parseInt(session.player.get("state")));
	}

	/** PlayerStateParser module 3 as 0-5.txt sends it: four counts, the avatar id, five renowns, two times. */
	static void writeModule3(Reply r, Session session) throws IOException {
		r.writeInt(0).writeInt(0).writeInt(0).writeInt(0).writeInt(Integer.parseInt(session.player.get("avatar")));
		for (int i = 0; i < 7; i++) {
			r.writeInt(0);
		}
	}
}
