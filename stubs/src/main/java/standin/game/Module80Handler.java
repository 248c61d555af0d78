/*
 * Stand-in for the game server's level gifts (module 80, UpgradeGiftPacket; the activity dialog's
 * kind 7): the stages (80/0, pushed after the activity centre's list: i activity id, b n, n x {i
 * stage id, str stage image, str title, str name colour, bool claimed, str caption image}), one
 * stage's rewards (80/1, i stage id: b 0, str title, str button, bool claimable, b n, n x {i id, b
 * area, str name, i count, b quality, str count}) and its claim (80/2, i stage id: b status, str
 * the toast). A stage opens at its manager grade and is claimed once; its rewards go to the Bag.
 * The stages are those of 80-gifts.txt; the claimed ones are the session's "giftsClaimed".
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Module80Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd == 0) {
			push(session);
			return true;
		}
		if (cmd != 1 && cmd != 2) {
			return false;
		}
		String[] stage = stage(request.readInt());
		Reply r = new Reply(80, cmd);
		if (stage == null) {
			r.writeByte(1).writeString("No such gift");
			session.send(r);
			return true;
		}
		int grade = Integer.parseInt(session.player.get("grade"));
		boolean claimed = claimed(session).contains(stage[1]);
		boolean open = grade >= Integer.parseInt(stage[2]);
		if (cmd == 1) {
			r.writeByte(0).writeString(stage[4]).writeString(claimed ? "Claimed" : open ? "Claim" : "Grade " + stage[2])
					.writeBool(open && !claimed);
			List<String[]> rewards = rewards(stage[1]);
			r.writeByte(rewards.size());
			for (String[] reward : rewards) {
				Bag.Item item = Bag.kind(Integer.parseInt(reward[2]));
				// area 1 an item, 2 a gem (Bag's categories 0 and 2)
				r.writeInt(item.id).writeByte(item.category == 0 ? 1 : 2).writeString(item.name)
						.writeInt(Integer.parseInt(reward[3])).writeByte(item.quality).writeString(reward[3]);
			}
			session.send(r);
			return true;
		}
		if (claimed) {
			r.writeByte(1).writeString("This gift is claimed already");
		} else if (!open) {
			r.writeByte(1).writeString("This gift opens at grade " + stage[2]);
		} else {
			List<String> names = new ArrayList<String>();
			for (String[] reward : rewards(stage[1])) {
				Bag.of(session).add(Integer.parseInt(reward[2]), Integer.parseInt(reward[3]));
				names.add(Bag.kind(Integer.parseInt(reward[2])).name + " x" + reward[3]);
			}
			String list = session.player.get("giftsClaimed");
			session.player.put("giftsClaimed", list == null || list.isEmpty() ? stage[1] : list + "," + stage[1]);
			r.writeByte(0).writeString("Claimed " + String.join(", ", names));
		}
		session.send(r);
		if (!claimed && open) {
			push(session);
		}
		return true;
	}

	/** 80/0: the stages of the level gifts activity (55-activities.txt's line of 80-0), claimed or not. */
	static void push(Session session) throws IOException {
		Reply r = new Reply(80, 0).writeInt(Integer.parseInt(Module54Handler.activity("80-0")[0]));
		List<String[]> stages = new ArrayList<String[]>();
		for (String line : GameServer.lines("80-gifts.txt")) {
			if (line.startsWith("stage|")) {
				stages.add(line.split("\\|"));
			}
		}
		r.writeByte(stages.size());
		for (String[] s : stages) {
			r.writeInt(Integer.parseInt(s[1])).writeString(s[3]).writeString(s[4]).writeString(s[5])
					.writeBool(claimed(session).contains(s[1])).writeString(s[6]);
		}
		session.send(r);
	}

	private static String[] stage(int id) throws IOException {
		for (String line : GameServer.lines("80-gifts.txt")) {
			String[] f = line.split("\\|");
			if (f[0].equals("stage") && f[1].equals(String.valueOf(id))) {
				return f;
			}
		}
		return null;
	}

	private static List<String[]> rewards(String stage) throws IOException {
		List<String[]> rewards = new ArrayList<String[]>();
		for (String line : GameServer.lines("80-gifts.txt")) {
			String[] f = line.split("\\|");
			if (f[0].equals("reward") && f[1].equals(stage)) {
				rewards.add(f);
			}
		}
		return rewards;
	}

	private static List<String> claimed(Session session) {
		String list = session.player.get("giftsClaimed");
		return list == null ? new ArrayList<String>() : Arrays.asList(list.split(","));
	}
}
