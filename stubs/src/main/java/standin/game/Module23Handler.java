/*
 * Stand-in for the game server's box and lottery module (module 23, BoxPacketHandler): the lottery
 * wheel's boxes (23/8, from boxes.txt) and a spin of one (23/9): one or ten prizes drawn at random
 * from the box's prizes, paid in the session's gold, put in the session's Bag. The last draw is kept
 * in the session's player map as "lastPrize" (the prize names, comma-separated). Ten spins earn a
 * bonus prize ("bonusBox", the wheel's kind): the home's reward dot of type 3 (a 40/2 push), whose
 * tap lists three of the wheel's prizes to choose (23/4), the first free, the others for gold; the
 * choice (23/5) gives it and puts the dot out, refused with none earned or the gold short.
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
				if (spins == 10) {
					// ten spins earn a bonus prize to choose: the home's reward dot of type 3 (23/4, 23/5)
					session.player.put("bonusBox", box[0]);
				}
				// the button that spun (0 left, 1 right), a skipped byte, that button's new label
				r.writeByte(spins == 1 ? 0 : 1).writeByte(0).writeString(spins == 1 ? box[1] : box[2]);
			}
			session.send(r);
			Module5Handler.pushGold(session);
			if (session.player.containsKey("bonusBox")) {
				session.send(new Reply(40, 2).writeByte(3).writeString("").writeByte(0).writeByte(1).writeByte(1).writeString("1"));
			}
			return true;
		}
		case 4: { // the bonus prizes to choose from: b n, each str name, str text, i gold, b choice
			List<Bag.Item> choices = bonus(session);
			Reply r = new Reply(23, 4).writeByte(choices.size());
			for (int i = 0; i < choices.size(); i++) {
				r.writeString(choices.get(i).name).writeString(BONUS_PRICE[i] == 0 ? "Free" : BONUS_PRICE[i] + " gold")
						.writeInt(BONUS_PRICE[i]).writeByte(i);
			}
			session.send(r);
			return true;
		}
		case 5: { // b choice: b 0 and what was given (the dot goes out), or b 1 and why not
			int choice = request.readByte();
			List<Bag.Item> choices = bonus(session);
			Reply r = new Reply(23, 5);
			if (choices.isEmpty()) {
				session.send(r.writeByte(1).writeString("There is no bonus prize to claim."));
			} else if (choice < 0 || choice >= choices.size()) {
				session.send(r.writeByte(1).writeString("No such prize."));
			} else if (Integer.parseInt(session.player.get("gold")) < BONUS_PRICE[choice]) {
				session.send(r.writeByte(1).writeString("Not enough gold: this prize costs " + BONUS_PRICE[choice] + "."));
			} else {
				Module8Handler.add(session, "gold", -BONUS_PRICE[choice]);
				Bag.of(session).add(choices.get(choice).id, 1);
				session.player.remove("bonusBox");
				session.send(r.writeByte(0).writeString("You got " + choices.get(choice).name + "."));
				session.send(new Reply(40, 2).writeByte(3).writeString("").writeByte(1));
				Module5Handler.pushGold(session);
			}
			return true;
		}
		default:
			return false;
		}
	}

	/** A bonus prize's gold: the first of the three is free. */
	static final int[] BONUS_PRICE = { 0, 30, 60 };

	/** The bonus prizes a ten-spin earned: the first three prizes of its wheel, or none. */
	private static List<Bag.Item> bonus(Session session) throws IOException {
		List<Bag.Item> choices = new ArrayList<Bag.Item>();
		String kind = session.player.get("bonusBox");
		for (String[] f : kind == null ? new ArrayList<String[]>() : boxes()) {
			if (f[0].equals(kind)) {
				for (String id : f[7].split(",")) {
					if (choices.size() < BONUS_PRICE.length) {
						choices.add(Bag.kind(Integer.parseInt(id)));
					}
				}
			}
		}
		return choices;
	}

	static List<String[]> boxes() throws IOException {
		List<String[]> boxes = new ArrayList<String[]>();
		for (String line : GameServer.lines("boxes.txt")) {
			boxes.add(line.split("\\|"));
		}
		return boxes;
	}
}
