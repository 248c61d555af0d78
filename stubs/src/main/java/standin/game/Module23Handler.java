/*
 * Stand-in for the game server's box and lottery module (module 23, BoxPacketHandler): the lottery
 * wheel's boxes (23/8, from boxes.txt) and a spin of one (23/9): one or ten prizes drawn at random
 * from the box's prizes, paid in the session's gold, put in the session's Bag. The last draw is kept
 * in the session's player map as "lastPrize" (the prize names, comma-separated).
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Module23Handler implements Handler {

	private static final Random random = new Random();

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 8: {
			List<String[]> boxes = boxes();
			Reply r = new Reply(23, 8).writeByte(boxes.size());
			for (String[] f : boxes) {
				int kind = Integer.parseInt(f[0]);
				// kind, box id, left button's spins, a skipped byte, left label, right button's spins
				r.writeByte(kind).writeShort(kind).writeByte(1).writeByte(0).writeString(f[1]).writeByte(10);
				r.writeString(f[4]).writeString(f[5]);
				String[] prizes = f[7].split(",");
				r.writeByte(prizes.length);
				for (String id : prizes) {
					Bag.Item item = Bag.kind(Integer.parseInt(id));
					r.writeShort(item.icon).writeString(item.name).writeByte(item.quality).writeInt(item.id).writeByte(1);
				}
				r.writeString(f[3]);
				if (kind == 2) {
					r.writeByte(0);
				}
				r.writeString(f[2]);
			}
			session.send(r);
			return true;
		}
		case 9: { // b box kind, b spins (1 for the left button, 10 for the right)
			int kind = request.readByte();
			int spins = request.readByte();
			String[] box = null;
			for (String[] f : boxes()) {
				if (Integer.parseInt(f[0]) == kind) {
					box = f;
				}
			}
			Reply r = new Reply(23, 9);
			int cost = box == null ? 0 : Integer.parseInt(box[6]) * spins;
			if (box == null || (spins != 1 && spins != 10)) {
				r.writeByte(1).writeString("No such wheel.");
			} else if (Integer.parseInt(session.player.get("gold")) < cost) {
				r.writeByte(1).writeString("Not enough gold.");
			} else {
				Module8Handler.add(session, "gold", -cost);
				String[] prizes = box[7].split(",");
				List<String> names = new ArrayList<String>();
				r.writeByte(0).writeString("").writeByte(spins);
				for (int i = 0; i < spins; i++) {
					Bag.Item item = Bag.kind(Integer.parseInt(prizes[random.nextInt(prizes.length)]));
					Bag.of(session).add(item.id, 1);
					names.add(item.name);
					r.writeShort(item.icon).writeString(item.name).writeByte(1).writeShort(item.quality);
					r.writeInt(item.id).writeByte(1);
				}
				session.player.put("lastPrize", String.join(",", names));
				// the button that spun (0 left, 1 right), a skipped byte, that button's new label
				r.writeByte(spins == 1 ? 0 : 1).writeByte(0).writeString(spins == 1 ? box[1] : box[2]);
			}
			session.send(r);
			Module5Handler.pushGold(session);
			return true;
		}
		default:
			return false;
		}
	}

	static List<String[]> boxes() throws IOException {
		List<String[]> boxes = new ArrayList<String[]>();
		for (String line : GameServer.lines("boxes.txt")) {
			boxes.add(line.split("\\|"));
		}
		return boxes;
	}
}
