/*
 * Stand-in for the game server's gems (module 13, GemCodec): the gems in the manager's bag
 * (13/12), setting one in an item (13/1) and taking it out again (13/2), from the session's Squad;
 * 13/3 scraps one of each gem chosen for fragments (player value "fragments", FRAGMENTS at the
 * start: the recast panel's Recast needs 5).
 */
package standin.game;

import java.io.IOException;

public class Module13Handler implements Handler {

	/** The gem fragments held at the start, and those a scrapped gem gives by quality (times quality + 1). */
	static final int FRAGMENTS = 5, FRAGMENTS_A_GEM = 2;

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
					gem.write(r);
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
