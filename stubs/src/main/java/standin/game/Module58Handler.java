/*
 * Stand-in for the game server's manager study (module 58, PacketDecoder; an activity of kind 2 in the
 * activity centre, 55-activities.txt). The study has the stages of 58-stages.txt, each reached at a
 * manager level; 58/0, pushed with the centre's list, tells the stages reached of all; 58/1 (the
 * page's Details button) hands the reward of the first stage reached and not yet rewarded (coin added)
 * and shows it, or says which level the next stage needs. The stages rewarded are kept in the session
 * (study.rewarded).
 */
package standin.game;

import java.io.IOException;
import java.util.List;

public class Module58Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		List<String> stages = GameServer.lines("58-stages.txt");
		int grade = Integer.parseInt(session.player.get("grade"));
		int reached = 0;
		for (String line : stages) {
			if (Integer.parseInt(line.split("\\|")[0]) <= grade) {
				reached++;
			}
		}
		int rewarded = Integer.parseInt(session.player.getOrDefault("study.rewarded", "0"));
		switch (cmd) {
		case 0: {
			String[] activity = Module54Handler.activity("58-0");
			// id, status (1: a reward waits), stages reached of all, the page's background and icon (activity/<n>.av), its title
			session.send(new Reply(58, 0).writeInt(Integer.parseInt(activity[0])).writeByte(rewarded < reached ? 1 : 0)
					.writeByte(reached).writeByte(stages.size()).writeShort(714).writeShort(716).writeString(activity[3]));
			return true;
		}
		case 1: {
			Reply r = new Reply(58, 1).writeByte(0);
			if (rewarded < reached) {
				// level|reward name|icon|coin|quality
				String[] stage = stages.get(rewarded).split("\\|");
				int coin = Integer.parseInt(stage[3]);
				Module8Handler.add(session, "coin", coin);
				rewarded++;
				session.player.put("study.rewarded", String.valueOf(rewarded));
				r.writeByte(0).writeString(stage[1]).writeShort(Integer.parseInt(stage[2])).writeInt(coin).writeByte(Integer.parseInt(stage[4]));
			} else if (reached < stages.size()) {
				r.writeByte(1).writeString("The next stage opens at level " + stages.get(reached).split("\\|")[0] + ".");
			} else {
				r.writeByte(1).writeString("Every stage of the study is rewarded.");
			}
			r.writeByte(rewarded < reached ? 1 : 0).writeByte(reached).writeByte(stages.size());
			session.send(r);
			return true;
		}
		default:
			return false;
		}
	}
}
