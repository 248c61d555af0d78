/*
 * Stand-in for the game server's shop module (module 5, ShopProtocol): a page of a shop list (5/0, the
 * shop and the honour store) and a purchase (5/2), priced from shop.txt and paid from the session's
 * gold or honour; a purchase puts the item in the session's Bag. Before a list and after a purchase
 * the gold and the honour go to the client as a 37/0 property push (RMB, which PlayerData keeps as
 * its bonus, and ACROSS_SERVER_CURRENCY_POINT, its penalty, which the honour store draws). 5/3 offers
 * the good that sells an item the game finds missing (the direct-buy dialog, whose Buy is a 5/2 of it).
 * 5/4 shows the bag.txt item a rich text links to (the gift code page's text, 64-0.txt); an unknown
 * item is refused with 1, on which the client shows nothing.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Module5Handler implements Handler {

	/** Goods a page (the shop pages by eight). */
	static final int PAGE = 8;

	/** PlayerAttribute RMB: the gold. */
	static final int RMB = 5;

	/** PlayerAttribute ACROSS_SERVER_CURRENCY_POINT: the honour. */
	static final int HONOUR = 34;

	/** One good of shop.txt. */
	static class Good {
		int type;
		int id;
		int item;
		int quality;
		int icon;
		int payType;
		int price;
		String name;
		String text;
	}

	private static List<Good> goods;

	static synchronized List<Good> goods() throws IOException {
		if (goods == null) {
			goods = new ArrayList<Good>();
			for (String line : GameServer.lines("shop.txt")) {
				String[] f = line.split("\\|");
				Good g = new Good();
				g.type = Integer.parseInt(f[0]);
				g.id = Integer.parseInt(f[1]);
				g.item = Integer.parseInt(f[2]);
				g.quality = Integer.parseInt(f[3]);
				g.icon = Integer.parseInt(f[4]);
				g.payType = Integer.parseInt(f[5]);
				g.price = Integer.parseInt(f[6]);
				g.name = f[7];
				g.text = f[8];
				goods.add(g);
			}
		}
		return goods;
	}

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 0: { // b list type, b page
			int type = request.readByte();
			int page = Math.max(1, (int) request.readByte());
			List<Good> list = new ArrayList<Good>();
			for (Good g : goods()) {
				if (g.type == type) {
					list.add(g);
				}
			}
			pushGold(session);
			List<Good> shown = list.subList(Math.min(list.size(), (page - 1) * PAGE), Math.min(list.size(), page * PAGE));
			Reply r = new Reply(5, 0);
			r.writeByte(Math.max(1, (list.size() + PAGE - 1) / PAGE)).writeShort(shown.size());
			for (Good g : shown) {
				writeGood(r, g);
			}
			session.send(r);
			return true;
		}
		case 2: { // i good id, s count, b pay type, b days
			int id = request.readInt();
			int count = request.readShort();
			int payType = request.readByte();
			request.readByte();
			Good good = null;
			for (Good g : goods()) {
				if (g.id == id) {
					good = g;
				}
			}
			Reply r = new Reply(5, 2);
			String currency = good == null ? null : good.payType == 12 ? "gold" : good.payType == 29 ? "honour" : null;
			if (currency == null || payType != good.payType || count <= 0) {
				r.writeByte(1).writeString("This cannot be bought so.");
			} else if (Integer.parseInt(session.player.get(currency)) < good.price * count) {
				r.writeByte(1).writeString("Not enough " + currency + ".");
			} else {
				Module8Handler.add(session, currency, -good.price * count);
				Bag.of(session).add(good.item, count);
				r.writeByte(0);
				Module8Handler.writeHeader(r, session);
				Module8Handler.writeModule3(r, session);
				r.writeString("Bought " + count + " x " + good.name + ".");
				r.writeByte(1); // the page stays as it is
			}
			session.send(r);
			pushGold(session);
			return true;
		}
		case 3: { // i item id: the good selling it, for the direct-buy dialog
			int item = request.readInt();
			Good good = null;
			for (Good g : goods()) {
				if (g.item == item && item != 0 && (good == null || g.payType == 12 && good.payType != 12)) {
					good = g;
				}
			}
			Reply r = new Reply(5, 3);
			if (good == null) {
				Bag.Item kind = Bag.kind(item);
				r.writeByte(1).writeString((kind == null ? "This item" : kind.name) + " cannot be bought.");
			} else {
				r.writeByte(0).writeInt(good.id).writeString(good.name).writeShort(1).writeString(good.text).writeByte(good.quality);
				r.writeByte(1).writeByte(good.payType).writeString(good.payType == 12 ? "Gold" : "Honour").writeInt(good.price);
				r.writeByte(0); // no star
			}
			session.send(r);
			return true;
		}
		case 4: { // i item id: the item a rich text links to (action:openWindow/info/item/<id>)
			Bag.Item item = Bag.kind(request.readInt());
			Reply r = new Reply(5, 4);
			if (item == null) {
				r.writeByte(1); // ShopProtocol reads nothing more and shows nothing
			} else if (item.category == 2) { // a gem: ItemDataDecoder(ItemGridModel) -> GemInfoDialog
				r.writeByte(0).writeByte(2).writeInt(item.id).writeString(item.name).writeByte(item.quality)
						.writeShort(1).writeShort(item.icon).writeByte(0);
				for (int i = 0; i < 8; i++) {
					r.writeInt(0);
				}
			} else { // an item: ItemDataDecoder(ComponentGroup) -> MessageDialog2
				r.writeByte(0).writeByte(1).writeInt(item.id).writeString(item.name).writeByte(item.quality)
						.writeShort(1).writeShort(item.icon).writeString(item.text);
				r.writeByte(0).writeByte(0).writeByte(0).writeByte(0);
			}
			session.send(r);
			return true;
		}
		default:
			return false;
		}
	}

	/** 37/0 {i owner id, str name, b 2, (b 0 set, i RMB, i gold), (b 0 set, i HONOUR, i honour)}. */
	static void pushGold(Session session) throws IOException {
		Reply push = new Reply(37, 0).writeInt(Integer.parseInt(session.player.get("ownerId")));
		push.writeString(session.player.get("name")).writeByte(2);
		push.writeByte(0).writeInt(RMB).writeInt(Integer.parseInt(session.player.get("gold")));
		push.writeByte(0).writeInt(HONOUR).writeInt(Integer.parseInt(session.player.get("honour")));
		session.send(push);
	}

	/** One good as ShopProtocol.readMerchandise reads it: a type-1 item with one product of one price. */
	static void writeGood(Reply r, Good g) throws IOException {
		r.writeInt(g.id).writeInt(-1).writeByte(1);
		// ItemDataDecoder.readGiftItem
		r.writeInt(g.item).writeString(g.name).writeByte(g.quality).writeShort(g.icon).writeShort(1);
		r.writeString(g.text).writeByte(0).writeByte(0).writeByte(0).writeByte(0);
		// one product: kind, one entry (pay type, its name, the price)
		r.writeByte(1).writeByte(0).writeByte(1).writeByte(g.payType).writeString("").writeInt(g.price);
	}
}
