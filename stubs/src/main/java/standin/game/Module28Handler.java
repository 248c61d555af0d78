/*
 * Stand-in for the game server's forge (module 28, EquipFactoryListener): the players with the
 * items they wear (28/0), what strengthening an item needs (28/2 with materials, 28/3 with coin)
 * and strengthening it (28/4), which raises its strength and costs the manager its materials (the
 * squad's materials) or coin (the session's "coin"), and the items in the bag that no player wears
 * (28/8, a page of them or all), from the session's Squad. Scrapping items of the bag (28/5) takes them
 * out of it and adds to the first material (iron) their quality times their strength plus one.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Module28Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Squad squad = Squad.of(session);
		Reply r = new Reply(28, cmd);
		switch (cmd) {
		case 0: // b n, each player with blocks 0, 1, 2, 4, 7
			r.writeByte(squad.players.size());
			for (Squad.Player p : squad.players) {
				Squad.writePlayer(r, p, 0, 1, 2, 4, 7);
			}
			break;
		case 2: // i item id: the item's next step, then the materials it takes
		case 3: { // i item id: the item's next step, then the coin it takes
			Squad.Item item = squad.item(request.readInt());
			if (item == null) {
				r.writeByte(1).writeString("No such item");
				break;
			}
			r.writeByte(0);
			item.write(r, 6);
			if (cmd == 2) {
				writeMaterials(r, squad, item);
			} else {
				r.writeInt(cost(item));
			}
			break;
		}
		case 4: { // i item id, b way (0 materials, 1 coin): strengthen it
			Squad.Item item = squad.item(request.readInt());
			int way = request.readByte();
			int coin = Integer.parseInt(session.player.get("coin"));
			Squad.Gem material = squad.materials.get(0);
			String error = item == null ? "No such item" : item.strength >= item.max ? "This item is at its best"
					: way == 0 && material.count < needed(item) ? "Not enough " + material.name
					: way != 0 && coin < cost(item) ? "Not enough coin" : null;
			if (error != null) {
				r.writeByte(1).writeByte(way).writeString(error);
				break;
			}
			if (way == 0) {
				material.count -= needed(item);
			} else {
				session.player.put("coin", String.valueOf(coin - cost(item)));
			}
			item.strength++;
			r.writeByte(0).writeByte(way);
			item.write(r, 0, 2, 6);
			if (item.strength < item.max) {
				if (way == 0) {
					writeMaterials(r, squad, item);
				} else {
					r.writeInt(cost(item));
				}
			}
			break;
		}
		case 5: { // i n, n x i item id: scrap these items of the bag; b 0, b n, n x {s icon, str name, s amount, b quality}
			int n = request.readInt();
			List<Squad.Item> scrapped = new ArrayList<Squad.Item>();
			for (int i = 0; i < n; i++) {
				int id = request.readInt();
				for (Squad.Item item : squad.spare) {
					if (item.id == id && !scrapped.contains(item)) {
						scrapped.add(item);
					}
				}
			}
			if (scrapped.isEmpty() || scrapped.size() < n) {
				r.writeByte(1).writeString(n == 0 ? "Choose the items to scrap." : "Only items in the bag can be scrapped.");
				break;
			}
			int amount = 0;
			for (Squad.Item item : scrapped) {
				amount += scrap(item);
			}
			squad.spare.removeAll(scrapped);
			Squad.Gem material = squad.materials.get(0);
			material.count += amount;
			r.writeByte(0).writeByte(1).writeShort(material.image).writeString(material.name).writeShort(amount)
					.writeByte(material.quality);
			break;
		}
		case 8: { // b filter flag [raw filter], s page, b page size (0 or less: all): s page, i n, each item
			if (request.readByte() == 1) {
				request.skipBytes(request.available() - 3);
			}
			int page = request.readShort(), size = request.readByte();
			int from = size > 0 ? Math.min((page - 1) * size, squad.spare.size()) : 0;
			int to = size > 0 ? Math.min(from + size, squad.spare.size()) : squad.spare.size();
			r.writeShort(page).writeInt(to - from);
			for (Squad.Item item : squad.spare.subList(from, to)) {
				item.write(r, 0, 1, 2);
			}
			break;
		}
		default:
			return false;
		}
		session.send(r);
		return true;
	}

	/** The iron an item gives when scrapped. */
	static int scrap(Squad.Item item) {
		return item.quality * (item.strength + 1);
	}

	/** Coin the next strengthening of an item costs. */
	static int cost(Squad.Item item) {
		return (item.strength + 1) * 100;
	}

	/** The materials the next strengthening takes. */
	private static int needed(Squad.Item item) {
		return item.strength + 1;
	}

	/** b 1, the first material (readMaterial): s icon id, str name, b quality, str note, i held, i needed. */
	private static void writeMaterials(Reply r, Squad squad, Squad.Item item) throws IOException {
		Squad.Gem material = squad.materials.get(0);
		r.writeByte(1).writeShort(material.image).writeString(material.name).writeByte(material.quality).writeString("")
				.writeInt(material.count).writeInt(needed(item));
	}
}
