/*
 * Stand-in for the game server's push settings (module 54, PushInfoPacket): which notices the
 * player wants pushed. Each session starts from pushsettings.txt and keeps its changes: 54/2 lists
 * them (the system menu's option), 54/3 stores the boxes the player ticked.
 */
package standin.game;

import java.io.IOException;
import java.util.List;

public class Module54Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 2:
			List<String> lines = GameServer.lines("pushsettings.txt");
			Reply reply = new Reply(54, 2).writeInt(lines.size());
			for (String line : lines) {
				String[] fields = line.split("\\|");
				String on = session.player.get("push." + fields[0]);
				reply.writeByte(Integer.parseInt(fields[0])).writeString(fields[1])
						.writeByte(Integer.parseInt(on != null ? on : fields[2]));
			}
			session.send(reply);
			return true;
		case 3:
			int n = request.readInt();
			for (int i = 0; i < n; i++) {
				int id = request.readByte();
				session.player.put("push." + id, String.valueOf(request.readByte()));
			}
			return true;
		default:
			return false;
		}
	}
}
