/*
 * Stand-in for the game server's gems (module 13, GemCodec): the gems in the manager's bag
 * (13/12), setting one in an item (13/1) and taking it out again (13/2), from the session's Squad;
 * 13/3 scraps one of each gem chosen for fragments (player value "fragments", FRAGMENTS at the
 * start: the recast panel's Recast needs 5). The recast panel (13/5-13/11): each gem kind has its
 * attribute rows (one open at the start), each locked or not; 13/5 opens a row for gold or vouchers,
 * 13/6 locks one, 13/7 buys or refreshes the unlocked rows for gold, 13/8 spends RECAST fragments
 * for the batch dialog, whose 13/9 rolls five candidate groups for gold and 13/10 / 13/11 keep one.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

public class Module13Handler implements Handler {

	/** The gem fragments held at the start, and those a scrapped gem gives by quality (times quality + 1). */
	static final int FRAGMENTS = 5, FRAGMENTS_A_GEM = 2;
	/** Recast's fragments; opening a row (gold, or vouchers); buying a refresh; a refresh or a batch roll, more by locked row. */
	static final int RECAST = 5, OPEN_GOLD = 10, OPEN_VOUCHERS = 10, BUY_GOLD = 20, REFRESH_GOLD = 10;

	/** An attribute row of a gem: kind (1-6), level, colour, the level's cap, and whether it is locked. */
	static class Attr {
		int kind, level, colour, cap;
		boolean locked;
	}

	/** A gem kind's attribute rows and the candidate groups of its last batch roll (13/9), null when none. */
	static class Recast {
		final List<Attr> attrs = new ArrayList<Attr>();
		List<List<Attr>> groups;
	}

	private static final Map<Session, Map<Integer, Recast>> recasts = new WeakHashMap<Session, Map<Integer, Recast>>();
	private static final Random random = new Random();

	/** The recast state of a gem kind; at first one row, its kind and level from the gem's id and quality. */
	static synchronized Recast recast(Session session, Squad.Gem gem) {
		Map<Integer, Recast> kept = recasts.get(session);
		if (kept == null) {
			recasts.put(session, kept = new HashMap<Integer, Recast>());
		}
		Recast recast = kept.get(gem.id);
		if (recast == null) {
			kept.put(gem.id, recast = new Recast());
			recast.attrs.add(roll(gem, gem.id % 6 + 1));
		}
		return recast;
	}

	/** A row of this kind at a random level up to the gem's cap (ten a quality step). */
	private static Attr roll(Squad.Gem gem, int kind) {
		Attr a = new Attr();
		a.kind = kind;
		a.cap = 10 * (gem.quality + 1);
		a.level = 1 + random.nextInt(a.cap);
		a.colour = Math.min(5, (a.level * 5 - 1) / a.cap + 1);
		return a;
	}

	private static int locked(Recast recast) {
		int n = 0;
		for (Attr a : recast.attrs) {
			n += a.locked ? 1 : 0;
		}
		return n;
	}

	/** A refresh's gold (and a batch roll's): REFRESH_GOLD, and as much again for each locked row. */
	private static int refresh(Recast recast) {
		return REFRESH_GOLD * (1 + locked(recast));
	}

	/**
	 * ItemDataDecoder(ItemGridModel): i id, str name, b quality, s count, s image, b rows, rows x {b kind, i level,
	 * b colour, i cap, i level, b 0 locked | 1}, then the costs: i open gold, i open vouchers, i 0, i buy gold, i refresh
	 * gold (shown), i refresh gold (checked), i locked rows, i fragments a recast.
	 */
	static void write(Reply r, Session session, Squad.Gem gem) throws IOException {
		Recast recast = recast(session, gem);
		r.writeInt(gem.id).writeString(gem.name).writeByte(gem.quality).writeShort(gem.count).writeShort(gem.image);
		r.writeByte(recast.attrs.size());
		for (Attr a : recast.attrs) {
			r.writeByte(a.kind).writeInt(a.level).writeByte(a.colour).writeInt(a.cap).writeInt(a.level).writeByte(a.locked ? 0 : 1);
		}
		r.writeInt(OPEN_GOLD).writeInt(OPEN_VOUCHERS).writeInt(0).writeInt(BUY_GOLD).writeInt(refresh(recast));
		r.writeInt(refresh(recast)).writeInt(locked(recast)).writeInt(RECAST);
	}

	private static Squad.Gem gem(Squad squad, int id) {
		for (Squad.Gem g : squad.gems) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	/** Takes this much of a player value, or says false when there is not that much. */
	private static boolean pay(Session session, String key, int price) {
		if (Integer.parseInt(session.player.get(key)) < price) {
			return false;
		}
		Module8Handler.add(session, key, -price);
		return true;
	}

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Squad squad = Squad.of(session);
		session.player.putIfAbsent("fragments", String.valueOf(FRAGMENTS));
		Reply r = new Reply(13, cmd);
		switch (cmd) {
		case 3: { // i n, n x i gem id: one of each scrapped; b 0, str fragment, s gained, s icon, b kind, i fragments held
			int n = request.readInt();
			java.util.List<Squad.Gem> chosen = new java.util.ArrayList<Squad.Gem>();
			for (int i = 0; i < n; i++) {
				int id = request.readInt();
				for (Squad.Gem g : squad.gems) {
					if (g.id == id && g.count > 0 && !chosen.contains(g)) {
						chosen.add(g);
					}
				}
			}
			if (chosen.isEmpty()) {
				r.writeByte(1).writeString("Choose the gems to scrap first");
				break;
			}
			int gained = 0;
			for (Squad.Gem g : chosen) {
				g.count--;
				gained += FRAGMENTS_A_GEM * (g.quality + 1);
			}
			Module8Handler.add(session, "fragments", gained);
			r.writeByte(0).writeString("Gem fragment").writeShort(gained).writeShort(1).writeByte(0);
			r.writeInt(Integer.parseInt(session.player.get("fragments")));
			break;
		}
		case 12: { // b flag [raw filter]: s icon, b kind, i fragments, s n, the gems held
			int count = 0;
			for (Squad.Gem gem : squad.gems) {
				count += gem.count > 0 ? 1 : 0;
			}
			r.writeShort(1).writeByte(0).writeInt(Integer.parseInt(session.player.get("fragments"))).writeShort(count);
			for (Squad.Gem gem : squad.gems) {
				if (gem.count > 0) {
					write(r, session, gem);
				}
			}
			break;
		}
		case 1: { // i item id, i gem id: set the gem in the item
			Squad.Item item = squad.item(request.readInt());
			int gemId = request.readInt();
			Squad.Gem gem = null;
			for (Squad.Gem g : squad.gems) {
				if (g.id == gemId && g.count > 0) {
					gem = g;
				}
			}
			if (item == null || gem == null) {
				r.writeByte(1).writeString("This gem cannot be set there");
				break;
			}
			if (item.gem != null) {
				giveBack(squad, item.gem);
			}
			gem.count--;
			item.gem = new Squad.Gem();
			item.gem.id = gem.id;
			item.gem.name = gem.name;
			item.gem.quality = gem.quality;
			item.gem.count = 1;
			item.gem.image = gem.image;
			r.writeByte(0);
			item.write(r, 0, 1);
			break;
		}
		case 2: { // i item id: take its gem out
			Squad.Item item = squad.item(request.readInt());
			if (item == null || item.gem == null) {
				r.writeByte(1).writeString("There is no gem in this item");
				break;
			}
			giveBack(squad, item.gem);
			item.gem = null;
			r.writeByte(0);
			item.write(r, 0, 1);
			break;
		}
		case 5: { // i gem, b row, b pay (12 gold, 13 vouchers): b 0, the gem with the next row open | b 1, str
			Squad.Gem gem = gem(squad, request.readInt());
			request.readByte();
			boolean vouchers = request.readByte() == 13;
			if (gem == null || recast(session, gem).attrs.size() >= 3) {
				r.writeByte(1).writeString("No row of this gem is left to open");
				break;
			}
			if (!pay(session, vouchers ? "vouchers" : "gold", vouchers ? OPEN_VOUCHERS : OPEN_GOLD)) {
				r.writeByte(1).writeString(vouchers ? "Not enough vouchers" : "Not enough gold");
				break;
			}
			Recast recast = recast(session, gem);
			recast.attrs.add(roll(gem, (gem.id + recast.attrs.size()) % 6 + 1));
			r.writeByte(0);
			write(r, session, gem);
			break;
		}
		case 6: { // i gem, b row, bool lock: b 0, b row, bool locked, i 0, i buy gold, i refresh gold x2, i locked, i recast
			Squad.Gem gem = gem(squad, request.readInt());
			int row = request.readByte();
			boolean lock = request.readBoolean();
			if (gem == null || row < 0 || row >= recast(session, gem).attrs.size()) {
				r.writeByte(1).writeString("This row is not open yet");
				break;
			}
			Recast recast = recast(session, gem);
			if (lock && locked(recast) + 1 >= recast.attrs.size()) {
				r.writeByte(1).writeString("At least one row must stay unlocked");
				break;
			}
			recast.attrs.get(row).locked = lock;
			r.writeByte(0).writeByte(row).writeBool(lock);
			r.writeInt(0).writeInt(BUY_GOLD).writeInt(refresh(recast)).writeInt(refresh(recast)).writeInt(locked(recast)).writeInt(RECAST);
			break;
		}
		case 7: { // i gem, b 0 free | 1 buy | 2 refresh [b pay]: i coin, b 0, i fragments, the gem rerolled | i coin, b 1, str
			Squad.Gem gem = gem(squad, request.readInt());
			int category = request.readByte();
			Recast recast = gem == null ? null : recast(session, gem);
			String refused = null;
			if (recast == null || locked(recast) == recast.attrs.size()) {
				refused = "No unlocked row to refresh";
			} else if (category != 0 && !pay(session, "gold", category == 1 ? BUY_GOLD : refresh(recast))) {
				refused = "Not enough gold";
			}
			r.writeInt(Integer.parseInt(session.player.get("coin")));
			if (refused != null) {
				r.writeByte(1).writeString(refused);
				break;
			}
			for (int i = 0; i < recast.attrs.size(); i++) {
				if (!recast.attrs.get(i).locked) {
					recast.attrs.set(i, roll(gem, recast.attrs.get(i).kind));
				}
			}
			r.writeByte(0).writeInt(Integer.parseInt(session.player.get("fragments")));
			write(r, session, gem);
			break;
		}
		case 8: { // i gem: RECAST fragments spent; b 0, i fragments, i refresh gold, i locked, i recast | b 1, str
			Squad.Gem gem = gem(squad, request.readInt());
			if (gem == null) {
				r.writeByte(1).writeString("This gem is gone");
				break;
			}
			if (!pay(session, "fragments", RECAST)) {
				r.writeByte(1).writeString("Recast needs " + RECAST + " gem fragments");
				break;
			}
			Recast recast = recast(session, gem);
			recast.groups = null;
			r.writeByte(0).writeInt(Integer.parseInt(session.player.get("fragments")));
			r.writeInt(refresh(recast)).writeInt(locked(recast)).writeInt(RECAST);
			break;
		}
		case 9: { // i gem, b pay (13 vouchers, else gold): five groups of the unlocked rows rerolled, for the refresh's price;
			// b 5, 5 x {b m, m x {b row, b kind, i level if at the cap else 0, i level, b colour}} | b 1, str
			Squad.Gem gem = gem(squad, request.readInt());
			boolean vouchers = request.readByte() == 13;
			Recast recast = gem == null ? null : recast(session, gem);
			if (recast == null || locked(recast) == recast.attrs.size()) {
				r.writeByte(1).writeString("No unlocked row to recast");
				break;
			}
			if (!pay(session, vouchers ? "vouchers" : "gold", refresh(recast))) {
				r.writeByte(1).writeString(vouchers ? "Not enough vouchers" : "Not enough gold");
				break;
			}
			recast.groups = new ArrayList<List<Attr>>();
			r.writeByte(0).writeByte(5);
			for (int g = 0; g < 5; g++) {
				List<Attr> group = new ArrayList<Attr>();
				recast.groups.add(group);
				r.writeByte(recast.attrs.size() - locked(recast));
				for (int i = 0; i < recast.attrs.size(); i++) {
					Attr a = recast.attrs.get(i);
					Attr c = a.locked ? a : roll(gem, a.kind);
					group.add(c);
					if (!a.locked) {
						r.writeByte(i).writeByte(c.kind).writeInt(c.level == c.cap ? c.level : 0).writeInt(c.level).writeByte(c.colour);
					}
				}
			}
			break;
		}
		case 10: // i gem, b group: its rows kept; b 0, the gem | b 1 (the client's own message)
		case 11: { // i gem, b group, b row: that row kept; b 0, the gem | b 1, str
			Squad.Gem gem = gem(squad, request.readInt());
			int group = request.readByte();
			int row = cmd == 11 ? request.readByte() : -1;
			Recast recast = gem == null ? null : recast(session, gem);
			if (recast == null || recast.groups == null || group < 0 || group >= recast.groups.size()
					|| row >= recast.attrs.size()) {
				r.writeByte(1);
				if (cmd == 11) {
					r.writeString("Roll the candidates first");
				}
				break;
			}
			List<Attr> chosen = recast.groups.get(group);
			for (int i = 0; i < recast.attrs.size(); i++) {
				if (row < 0 || row == i) {
					recast.attrs.set(i, chosen.get(i));
				}
			}
			recast.groups = null;
			r.writeByte(0);
			write(r, session, gem);
			break;
		}
		default:
			return false;
		}
		session.send(r);
		return true;
	}

	private static void giveBack(Squad squad, Squad.Gem gem) {
		for (Squad.Gem g : squad.gems) {
			if (g.id == gem.id) {
				g.count++;
			}
		}
	}
}
