/*
 * Stand-in for the game server: the manager's warehouse in one session (the items of bag.txt at the
 * start; use, discard, sale, purchases and lottery prizes change it), written as ItemPacket's list
 * decoder and ItemDataDecoder read an item.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Bag {

	/** One kind of item and how many of it the manager has. */
	public static class Item {
		public int id;
		public int category;
		public int tab;
		public int quality;
		public int icon;
		public int amount;
		public int price;
		public boolean discardable;
		public boolean usable;
		public String name;
		public String text;

		Item copy(int count) {
			Item item = new Item();
			item.id = id;
			item.category = category;
			item.tab = tab;
			item.quality = quality;
			item.icon = icon;
			item.amount = count;
			item.price = price;
			item.discardable = discardable;
			item.usable = usable;
			item.name = name;
			item.text = text;
			return item;
		}
	}

	private static final Map<Session, Bag> bags = new WeakHashMap<Session, Bag>();

	/** Every item bag.txt names, with its starting amount. */
	private static List<Item> catalogue;

	public final List<Item> items = new ArrayList<Item>();

	public static synchronized Bag of(Session session) throws IOException {
		Bag bag = bags.get(session);
		if (bag == null) {
			bag = new Bag();
			for (Item item : catalogue()) {
				if (item.amount > 0) { // an item of none at the start is only bought or won
					bag.items.add(item.copy(item.amount));
				}
			}
			bags.put(session, bag);
		}
		return bag;
	}

	static synchronized List<Item> catalogue() throws IOException {
		if (catalogue == null) {
			catalogue = new ArrayList<Item>();
			for (String line : GameServer.lines("bag.txt")) {
				String[] f = line.split("\\|");
				Item item = new Item();
				item.id = Integer.parseInt(f[0]);
				item.category = Integer.parseInt(f[1]);
				item.tab = Integer.parseInt(f[2]);
				item.quality = Integer.parseInt(f[3]);
				item.icon = Integer.parseInt(f[4]);
				item.amount = Integer.parseInt(f[5]);
				item.price = Integer.parseInt(f[6]);
				item.discardable = f[7].equals("1");
				item.usable = f[8].equals("1");
				item.name = f[9];
				item.text = f[10];
				catalogue.add(item);
			}
		}
		return catalogue;
	}

	/** The bag.txt item of this id, or null. */
	static Item kind(int id) throws IOException {
		for (Item item : catalogue()) {
			if (item.id == id) {
				return item;
			}
		}
		return null;
	}

	public synchronized Item find(int id) {
		for (Item item : items) {
			if (item.id == id) {
				return item;
			}
		}
		return null;
	}

	/** Adds count of the bag.txt item id (a purchase or a prize). */
	public synchronized void add(int id, int count) throws IOException {
		Item item = find(id);
		if (item != null) {
			item.amount += count;
		} else if (kind(id) != null) {
			items.add(kind(id).copy(count));
		}
	}

	/** Takes count of the item away; false when the bag holds fewer. */
	public synchronized boolean take(int id, int count) {
		Item item = find(id);
		if (item == null || count <= 0 || item.amount < count) {
			return false;
		}
		item.amount -= count;
		if (item.amount == 0) {
			items.remove(item);
		}
		return true;
	}

	/** The items one list of the warehouse shows: category, and tab 0 for all of it. */
	public synchronized List<Item> list(int category, int tab) {
		List<Item> list = new ArrayList<Item>();
		for (Item item : items) {
			if (item.category == category && (tab == 0 || item.tab == tab)) {
				list.add(item);
			}
		}
		return list;
	}

	/** One list entry: the type byte ItemPacket.decodeList switches on, then the item. */
	static void writeEntry(Reply r, Item item) throws IOException {
		if (item.category == 0) {
			// type 1, ItemDataDecoder.readGiftItem
			r.writeByte(1).writeInt(item.id).writeString(item.name).writeByte(item.quality);
			r.writeShort(item.icon).writeShort(item.amount).writeString(item.text).writeByte(0);
			r.writeByte(item.discardable ? 1 : 0).writeByte(item.usable ? 1 : 0).writeByte(0);
		} else {
			// type 2, ItemDataDecoder.readAttributes: no sockets, then eight ints
			r.writeByte(2).writeInt(item.id).writeString(item.name).writeByte(item.quality);
			r.writeShort(item.icon).writeShort(item.icon).writeByte(0);
			for (int i = 0; i < 8; i++) {
				r.writeInt(i == 6 ? item.amount : 0);
			}
		}
	}
}
