/*
 * Stand-in for the game server's player items (module 12, EquipPacketHandler), from the session's
 * Squad: 12/6 a player puts on an item of the bag (a worn item of the same type goes back to the
 * bag), 12/7 takes off the item of a type, 12/8 details an item, 12/9 details two items to compare.
 */
package standin.game;

import java.io.IOException;

public class Module12Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Squad squad = Squad.of(session);
		Reply r = new Reply(12, cmd);
		switch (cmd) {
		case 6: { // i player id, i item id: b 0, the player (blocks 0-4)
			Squad.Player p = squad.find(request.readInt());
			Squad.Item item = null;
			int id = request.readInt();
			for (Squad.Item i : squad.spare) {
				item = i.id == id ? i : item;
			}
			if (p == null || item == null) {
				r.writeByte(1).writeString(p == null ? "No such player" : "This item is not in your bag");
				break;
			}
			if (p.level < item.level) {
				r.writeByte(1).writeString(p.name + " needs level " + item.level + " for " + item.name);
				break;
			}
			Squad.Item worn = worn(p, item.type);
			if (worn != null) {
				p.items.remove(worn);
				squad.spare.add(worn);
			}
			squad.spare.remove(item);
			p.items.add(item);
			r.writeByte(0);
			Squad.writePlayer(r, p, 0, 1, 2, 3, 4);
			break;
		}
		case 7: { // i player id, b item type: the item of that type back to the bag
			Squad.Player p = squad.find(request.readInt());
			Squad.Item worn = p == null ? null : worn(p, request.readByte());
			if (worn == null) {
				r.writeByte(1).writeString("There is no item to take off");
				break;
			}
			p.items.remove(worn);
			squad.spare.add(worn);
			r.writeByte(0);
			Squad.writePlayer(r, p, 0, 1, 2, 3, 4);
			break;
		}
		case 8: { // i manager id, i item id: the item
			request.readInt();
			Squad.Item item = squad.item(request.readInt());
			if (item == null) {
				r.writeByte(1).writeString("No such item");
				break;
			}
			r.writeByte(0);
			item.write(r, 0, 1, 2, 3, 4, 5);
			break;
		}
		case 9: { // i item id, i worn item id: both items
			Squad.Item item = squad.item(request.readInt());
			Squad.Item worn = squad.item(request.readInt());
			if (item == null || worn == null) {
				r.writeByte(1).writeString("No such item");
				break;
			}
			r.writeByte(0);
			item.write(r, 0, 1, 2, 3, 4, 5);
			worn.write(r, 0, 1, 2, 3, 4, 5);
			break;
		}
		default:
			return false;
		}
		session.send(r);
		return true;
	}

	/** The item of this type the player wears, or null. */
	private static Squad.Item worn(Squad.Player p, int type) {
		for (Squad.Item item : p.items) {
			if (item.type == type) {
				return item;
			}
		}
		return null;
	}
}
