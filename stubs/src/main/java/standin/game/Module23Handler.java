/*
 * Stand-in for the game server's box and lottery module (module 23, BoxPacketHandler): the lottery
 * wheel's boxes (23/8, from boxes.txt) and a spin of one (23/9): one or ten prizes drawn at random
 * from the box's prizes, paid in the session's gold, put in the session's Bag. The last draw is kept
 * in the session's player map as "lastPrize" (the prize names, comma-separated). Ten spins earn a
 * bonus prize ("bonusBox", the wheel's kind): the home's reward dot of type 3 (a 40/2 push), whose
 * tap lists three of the wheel's prizes to choose (23/4), the first free, the others for gold; the
 * choice (23/5) gives it and puts the dot out, refused with none earned or the gold short. The choice
 * also earns three picks ("boxPicks") of a grid of nine boxes, the wheel's prizes ("boxGrid"): the home's
 * notice of type 2 (a 40/2 push), on which the client asks the grid (23/0); a shut box tapped (23/1) opens
 * on its prize, put in the Bag ("boxOpened", the boxes open), refused with no pick left or a box open.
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
				// the choice also earns picks of a box grid of its wheel's prizes
				session.player.put("boxGrid", session.player.remove("bonusBox"));
				session.send(r.writeByte(0).writeString("You got " + choices.get(choice).name + "."));
				session.send(new Reply(40, 2).writeByte(3).writeString("").writeByte(1));
				Module5Handler.pushGold(session);
				// the home's notice of type 2, which opens the box grid: the client asks 23/0 on it at once, which ends
				// its wait on 23/5 unless 23/5's done push comes first
				session.player.put("boxPicks", Integer.toString(BOX_PICKS));
				session.player.remove("boxOpened");
				session.done(23, 5);
				session.send(new Reply(40, 2).writeByte(2).writeString("").writeByte(0).writeByte(1).writeByte(0));
			}
			return true;
		}
		case 0: { // the box grid: str "" (else a message), i picks left, b, b cells, b, b, b opened, b picks earned, str note, the cells
			Reply r = new Reply(23, 0);
			List<Bag.Item> prizes = gridPrizes(session);
			if (prizes.isEmpty()) {
				session.send(r.writeString("There are no boxes to open."));
				return true;
			}
			String[] opened = opened(session);
			r.writeString("").writeInt(picks(session)).writeByte(0).writeByte(prizes.size()).writeByte(0).writeByte(0)
					.writeByte(count(opened)).writeByte(BOX_PICKS).writeString("Open " + BOX_PICKS + " of the boxes.");
			session.send(cells(r, prizes, opened));
			return true;
		}
		case 1: { // b the box tapped: b 0, str, i picks left, b, the cells after, b last, the prize (s icon, str name, b quality), b
			int cell = request.readByte();
			List<Bag.Item> prizes = gridPrizes(session);
			String[] opened = opened(session);
			Reply r = new Reply(23, 1);
			if (prizes.isEmpty() || picks(session) <= 0) {
				session.send(r.writeByte(1).writeString("You have no box left to open."));
			} else if (cell < 0 || cell >= prizes.size() || !opened[cell].isEmpty()) {
				session.send(r.writeByte(1).writeString("That box is open already."));
			} else {
				Bag.Item prize = prizes.get(cell);
				Bag.of(session).add(prize.id, 1);
				opened[cell] = "1";
				session.player.put("boxOpened", String.join(",", opened));
				int left = picks(session) - 1;
				session.player.put("boxPicks", Integer.toString(left));
				r.writeByte(0).writeString("").writeInt(left).writeByte(0).writeByte(prizes.size());
				cells(r, prizes, opened).writeByte(left == 0 ? 1 : 0).writeShort(prize.icon).writeString(prize.name)
						.writeByte(prize.quality).writeByte(0);
				session.send(r);
			}
			return true;
		}
		default:
			return false;
		}
	}

	/** The picks of the box grid a bonus prize earns. */
	static final int BOX_PICKS = 3;

	/** The box grid's cells (after their count): each b index, b 1 (a box), s its prize's icon once open (-1 shut), str the prize once open. */
	private static Reply cells(Reply r, List<Bag.Item> prizes, String[] opened) throws IOException {
		for (int i = 0; i < prizes.size(); i++) {
			boolean open = !opened[i].isEmpty();
			r.writeByte(i).writeByte(1).writeShort(open ? prizes.get(i).icon : -1).writeString(open ? prizes.get(i).name : "");
		}
		return r;
	}

	private static int picks(Session session) {
		String picks = session.player.get("boxPicks");
		return picks == null ? 0 : Integer.parseInt(picks);
	}

	private static int count(String[] opened) {
		int n = 0;
		for (String o : opened) {
			n += o.isEmpty() ? 0 : 1;
		}
		return n;
	}

	/** Which of the grid's nine boxes are open ("1"), kept as "boxOpened". */
	private static String[] opened(Session session) {
		String[] opened = new String[9];
		String kept = session.player.get("boxOpened");
		String[] f = kept == null ? new String[0] : kept.split(",", -1);
		for (int i = 0; i < opened.length; i++) {
			opened[i] = i < f.length ? f[i] : "";
		}
		return opened;
	}

	/** The nine boxes' prizes: the prizes of the wheel whose bonus earned the grid ("boxGrid") in turn, or none. */
	private static List<Bag.Item> gridPrizes(Session session) throws IOException {
		List<Bag.Item> prizes = new ArrayList<Bag.Item>();
		for (String[] f : boxes()) {
			if (f[0].equals(session.player.get("boxGrid"))) {
				String[] ids = f[7].split(",");
				for (int i = 0; i < 9; i++) {
					prizes.add(Bag.kind(Integer.parseInt(ids[i % ids.length])));
				}
			}
		}
		return prizes;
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
