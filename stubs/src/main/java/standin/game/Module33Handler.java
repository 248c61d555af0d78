/*
 * Stand-in for the game server's office rank tab (module 33, RankPacket): the regions with their
 * reward stages (33/2, regions.txt), each stage reached (state 0, ready to claim), not yet reached
 * (1) or claimed (2, the session's "regionClaimed<type>-<stage>"); claiming a region's reward (33/3)
 * claims every reached stage of it, adds their rewards to the player's values, and answers the
 * region anew with the rewards given, or refuses when none is ready.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Module33Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Reply r = new Reply(33, cmd);
		switch (cmd) {
		case 2: { // b 0, b n, each region's record
			List<String[]> regions = rows("region");
			r.writeByte(0).writeByte(regions.size());
			for (String[] region : regions) {
				writeRegion(r, session, region);
			}
			break;
		}
		case 3: { // b region type: b 0, the region's record, b n, n x {str name, s icon}; or b 1 and why not
			int type = request.readByte();
			String[] region = region(type);
			List<String[]> claimed = new ArrayList<String[]>();
			for (String[] stage : stages(type)) {
				if (state(session, stage) == 0) {
					claimed.add(stage);
				}
			}
			if (region == null || claimed.isEmpty()) {
				r.writeByte(1).writeString("No reward of this region is ready.");
				break;
			}
			for (String[] stage : claimed) {
				session.player.put(key(stage), "1");
				Module8Handler.add(session, stage[8], Integer.parseInt(stage[5]));
			}
			r.writeByte(0);
			writeRegion(r, session, region);
			r.writeByte(claimed.size());
			for (String[] stage : claimed) {
				r.writeString(stage[5] + " " + stage[4]).writeShort(Integer.parseInt(stage[6]));
			}
			break;
		}
		default:
			return false;
		}
		session.send(r);
		return true;
	}

	private static String[] region(int type) throws IOException {
		for (String[] region : rows("region")) {
			if (Integer.parseInt(region[1]) == type) {
				return region;
			}
		}
		return null;
	}

	private static List<String[]> rows(String kind) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : GameServer.lines("regions.txt")) {
			String[] row = line.split("\\|");
			if (row[0].equals(kind)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static List<String[]> stages(int type) throws IOException {
		List<String[]> stages = new ArrayList<String[]>();
		for (String[] stage : rows("stage")) {
			if (Integer.parseInt(stage[1]) == type) {
				stages.add(stage);
			}
		}
		return stages;
	}

	private static String key(String[] stage) {
		return "regionClaimed" + stage[1] + "-" + stage[2];
	}

	/** 0 ready to claim, 1 not reached, 2 claimed. */
	private static int state(Session session, String[] stage) {
		return session.player.containsKey(key(stage)) ? 2 : stage[3].equals("1") ? 0 : 1;
	}

	/** RankPacket.readRecord: b type, l total, str text, i count, b k, k x {str stage, b m, m x {str, s icon, i id, b slot}, b state}. */
	private static void writeRegion(Reply r, Session session, String[] region) throws IOException {
		int type = Integer.parseInt(region[1]);
		List<String[]> stages = stages(type);
		r.writeByte(type).writeLong(Long.parseLong(region[2])).writeString(region[3]).writeInt(Integer.parseInt(region[4]));
		r.writeByte(stages.size());
		for (String[] stage : stages) {
			r.writeString(stage[2]).writeByte(1).writeString(stage[5] + " " + stage[4]).writeShort(Integer.parseInt(stage[6]))
					.writeInt(Integer.parseInt(stage[6])).writeByte(Integer.parseInt(stage[7]));
			r.writeByte(state(session, stage));
		}
	}
}
