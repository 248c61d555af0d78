/*
 * Stand-in for the game server's chat module (module 2, ChatScreen through PacketCodec4): 2/9 is
 * a line the manager sends on a channel (1 world, 2 legion, 3 alliance, 4 horn, 5 private, 6 news);
 * the reply 2/9 clears the input and the line goes out as the 2/1 chat push to every manager
 * online (a private line to its sender and its receiver): the channel's tag, the sender's name as
 * a player link, then the text. 2/6 (open the chat screen) is the empty data file 2-6.txt.
 * 2/2 shows an item of the manager's (slot 0 an item a player wears, 1 a bag item, 2 a gem, 3 an outfit, 4 a signet) and 2/3
 * a player of his squad on a channel: the 2/1 line carries it as a link (item block: the owner, the
 * slot, the id; player block: the owner, the player), whose tap asks 2/4 or 2/5 of its owner online.
 */
package standin.game;

import java.io.IOException;

public class Module2Handler implements Handler {

	static final String[] TAGS = { "", "[World]", "[Legion]", "[Alliance]", "[Horn]", "[Private]", "[News]" };
	static final int[] COLORS = { 0xFFFFFF, 0xFFFFFF, 0xFF6060, 0x60FF60, 0xFFFF60, 0xFF60FF, 0x60C0FF };

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd == 2 || cmd == 3) {
			show(session, cmd, request);
			return true;
		}
		if (cmd == 4 || cmd == 5) {
			look(session, cmd, request);
			return true;
		}
		if (cmd != 9) {
			return false;
		}
		int channel = request.readByte();
		int target = channel == 5 ? request.readInt() : -1;
		String text = request.readString();
		if (channel < 1 || channel >= TAGS.length) {
			session.send(new Reply(2, 9).writeByte(1).writeString("There is no such channel."));
			return true;
		}
		if (text.trim().isEmpty()) {
			session.send(new Reply(2, 9).writeByte(1).writeString("Type something to send."));
			return true;
		}
		session.send(new Reply(2, 9).writeByte(0));
		int me = Integer.parseInt(session.player.get("ownerId"));
		String name = session.player.get("name");
		for (Session other : GameServer.sessions()) {
			int id = Integer.parseInt(other.player.get("ownerId"));
			if (channel != 5 || other == session || id == target) {
				other.send(line(channel, me, name, text));
			}
		}
		return true;
	}

	/** The 2/1 push as PacketCodec4.decode case 1 reads it: channel, then the line's blocks. */
	static Reply line(int channel, int senderId, String sender, String text) throws IOException {
		int color = COLORS[channel];
		Reply push = new Reply(2, 1).writeByte(channel).writeByte(3);
		// block: text, colour, link type, channel-tag flag, link flag, link parameters
		push.writeString(TAGS[channel]).writeInt(color).writeShort(0).writeByte(1).writeByte(0).writeByte(0);
		push.writeString(sender).writeInt(0xFFD040).writeShort(2).writeByte(0).writeByte(1).writeByte(1)
				.writeString(String.valueOf(senderId));
		push.writeString(": " + text).writeInt(color).writeShort(0).writeByte(0).writeByte(0).writeByte(0);
		return push;
	}

	/** 2/2 (b slot, i item id, b channel) and 2/3 (i player id, b channel): the line with the link, to everyone online. */
	private static void show(Session session, int cmd, Request request) throws IOException {
		int slot = cmd == 2 ? request.readByte() : 2;
		int id = request.readInt();
		int channel = request.readByte();
		if (cmd == 2 && slot < 0 && Module96Handler.outfit(session, id) != null) {
			slot = 3; // an outfit (the warehouse's list sets no slot on it): its link is of slot 3
		}
		String name = cmd == 2 ? itemName(session, slot, id) : playerName(session, id);
		Reply r = new Reply(2, cmd);
		if (channel < 1 || channel > 3) {
			session.send(r.writeByte(1).writeString("There is no such channel."));
			return;
		}
		if (name == null) {
			session.send(r.writeByte(1).writeString(cmd == 2 ? "You do not have this item." : "This player is not in your squad."));
			return;
		}
		session.send(r.writeByte(0));
		int me = Integer.parseInt(session.player.get("ownerId"));
		Reply push = new Reply(2, 1).writeByte(channel).writeByte(3);
		push.writeString(TAGS[channel]).writeInt(COLORS[channel]).writeShort(0).writeByte(1).writeByte(0).writeByte(0);
		push.writeString(session.player.get("name")).writeInt(0xFFD040).writeShort(2).writeByte(0).writeByte(1).writeByte(1)
				.writeString(String.valueOf(me));
		// the link block: type 1 an item (owner, slot, id), type 3 a player (owner, id)
		push.writeString("[" + name + "]").writeInt(0x60FFFF).writeShort(cmd == 2 ? 1 : 3).writeByte(0).writeByte(1);
		if (cmd == 2) {
			push.writeByte(3).writeString(String.valueOf(me)).writeString(String.valueOf(slot)).writeString(String.valueOf(id));
		} else {
			push.writeByte(2).writeString(String.valueOf(me)).writeString(String.valueOf(id));
		}
		for (Session other : GameServer.sessions()) {
			other.send(push);
		}
	}

	/** 2/4 (i owner, b slot, i item id) and 2/5 (i owner, i player id): the linked thing, from its owner online. */
	private static void look(Session session, int cmd, Request request) throws IOException {
		Session owner = owner(request.readInt());
		Reply r = new Reply(2, cmd);
		if (cmd == 4) {
			int slot = request.readByte();
			int id = request.readInt();
			Squad.Item worn = owner == null || slot != 0 ? null : Squad.of(owner).item(id);
			Bag.Item bagged = owner == null || slot == 0 ? null : Bag.of(owner).find(id);
			if (worn != null) {
				r.writeByte(0).writeByte(0);
				worn.write(r, 0, 1, 2, 3, 4, 5);
			} else if (bagged != null && slot == 2) { // a gem: ItemDataDecoder(ItemGridModel)
				r.writeByte(0).writeByte(2).writeInt(bagged.id).writeString(bagged.name).writeByte(bagged.quality)
						.writeShort(bagged.amount).writeShort(bagged.icon).writeByte(0);
				for (int i = 0; i < 8; i++) {
					r.writeInt(0);
				}
			} else if (owner != null && slot == 2 && gem(owner, id) != null) {
				r.writeByte(0).writeByte(2);
				gem(owner, id).write(r);
			} else if (bagged != null && slot == 1) {
				r.writeByte(0).writeByte(1);
			} else {
				r.writeByte(1).writeString("This item is no longer there.");
			}
		} else {
			Squad.Player p = owner == null ? null : Squad.of(owner).find(request.readInt());
			if (p == null) {
				r.writeByte(1).writeString("This player is no longer there.");
			} else {
				r.writeByte(0).writeString(owner.player.get("name"));
				Squad.writePlayer(r, p, 0, 1, 2, 3, 4, 5, 7);
			}
		}
		session.send(r);
	}

	/** The session of the manager with this id, or null when he is not online. */
	static Session owner(int ownerId) {
		for (Session s : GameServer.sessions()) {
			if (String.valueOf(ownerId).equals(s.player.get("ownerId"))) {
				return s;
			}
		}
		return null;
	}

	private static String itemName(Session session, int slot, int id) throws IOException {
		if (slot == 0) {
			Squad.Item item = Squad.of(session).item(id);
			return item == null ? null : item.name;
		}
		if (slot == 3) { // an outfit held (Module96Handler); its link asks 88/1
			Module96Handler.Outfit outfit = Module96Handler.outfit(session, id);
			return outfit == null ? null : outfit.name;
		}
		if (slot == 4) { // a signet of the warehouse (Module89Handler); its link asks 89/9
			Module89Handler.Signet signet = Module89Handler.held(session, id);
			return signet == null ? null : signet.name;
		}
		Bag.Item item = slot == 1 || slot == 2 ? Bag.of(session).find(id) : null;
		Squad.Gem gem = slot == 2 ? gem(session, id) : null;
		return item != null ? item.name : gem != null ? gem.name : null;
	}

	/** The forge gem of this id in the manager's bag (gems.txt), or null. */
	private static Squad.Gem gem(Session session, int id) throws IOException {
		for (Squad.Gem gem : Squad.of(session).gems) {
			if (gem.id == id && gem.count > 0) {
				return gem;
			}
		}
		return null;
	}

	private static String playerName(Session session, int id) throws IOException {
		Squad.Player p = Squad.of(session).find(id);
		return p == null ? null : p.name;
	}
}
