/*
 * Stand-in for the game server's item view module (module 81, ViewMessage): an item's details
 * (81/0: b player type, i player id when that is 1, b item slot, i item id), asked for by a prize,
 * a reward or any other item view; and a player's card (81/1: b player type, i player id when that
 * is 1, i player id), from an item view of slot 5. Items are those of bag.txt (their record as the
 * warehouse lists them) and the squad's equipment; players are the squad's and the recruit page's.
 */
package standin.game;

import java.io.IOException;

public class Module81Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd != 0 && cmd != 1) {
			return false;
		}
		if (request.readByte() == 1) {
			request.readInt(); // whose item: the stand-in's items are the same for everyone
		}
		Reply r = new Reply(81, cmd);
		if (cmd == 0) {
			request.readByte(); // the slot of the view; the id alone tells the item
			int id = request.readInt();
			Bag.Item kind = Bag.kind(id);
			Squad.Item item = Squad.of(session).item(id);
			if (kind != null) {
				// b 0, then the kind (1 an item, 2 a gem) and its record
				Bag.Item held = Bag.of(session).find(id);
				Bag.writeEntry(r.writeByte(0), held != null ? held : kind);
			} else if (item != null) {
				// b 0, kind 0: an equipment item, its header and sections 0-5
				item.write(r.writeByte(0).writeByte(0), 0, 1, 2, 3, 4, 5);
			} else {
				r.writeByte(1).writeString("No such item");
			}
		} else {
			int id = request.readInt();
			Squad squad = Squad.of(session);
			Squad.Player p = squad.find(id);
			for (Squad.Player recruit : squad.recruits) {
				if (p == null && recruit.id == id) {
					p = recruit;
				}
			}
			r.writeByte(0);
			if (p == null) {
				r.writeByte(1).writeString("No such player");
			} else {
				// b 0, then readBallHeroData: level, id, name, rating, quality, stars, stamina, state,
				// age, bar scale, seven stats, nine avatar parts; then the nickname
				r.writeByte(0).writeShort(p.level).writeInt(p.id).writeString(p.name).writeFloat(p.level * 5f)
						.writeByte(p.quality).writeByte(p.quality).writeByte(100).writeByte(0).writeInt(20 + p.level)
						.writeFloat(1f);
				for (int i = 0; i < 7; i++) {
					r.writeFloat(50f + p.level);
				}
				for (int i = 0; i < 9; i++) {
					r.writeString("");
				}
				r.writeString(p.name);
			}
		}
		session.send(r);
		return true;
	}
}
