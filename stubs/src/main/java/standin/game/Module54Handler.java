/*
 * Stand-in for the game server's push settings (module 54, PushInfoPacket): which notices the
 * player wants pushed. Each session starts from pushsettings.txt and keeps its changes: 54/2 lists
 * them (the system menu's option), 54/3 stores the boxes the player ticked.
 * 54/0, sent when the home city has loaded, lists the home's messages (54-messages.txt) that the
 * player has not opened yet (54/1 tells one opened, "Go"), and then the server's pushes of the home:
 * the icons of the timed rewards and of the online reward (40/2, Module51Handler) and the activity
 * centre's list with the pushes that tell each activity's kind (55-activities.txt).
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Module54Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		switch (cmd) {
		case 0: {
			List<String[]> unread = new ArrayList<String[]>();
			for (String line : GameServer.lines("54-messages.txt")) {
				String[] f = line.split("\\|", 4);
				if (!opened(session).contains(f[0])) {
					unread.add(f);
				}
			}
			Reply reply = new Reply(54, 0).writeInt(unread.size());
			for (String[] f : unread) {
				reply.writeByte(Integer.parseInt(f[1])).writeInt(Integer.parseInt(f[0])).writeByte(Integer.parseInt(f[2])).writeString(f[3]);
			}
			session.send(reply);
			Module51Handler.pushIcons(session);
			Module86Handler.pushIcon(session);
			pushActivities(session);
			return true;
		}
		case 1: { // i id, b type: the message opened is not listed again
			String id = String.valueOf(request.readInt());
			List<String> read = opened(session);
			if (!read.contains(id)) {
				read.add(id);
				session.player.put("messagesOpened", String.join(",", read));
			}
			return true;
		}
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

	/** The ids of the home messages this player has opened. */
	private static List<String> opened(Session session) {
		String read = session.player.getOrDefault("messagesOpened", "");
		return new ArrayList<String>(read.isEmpty() ? List.of() : Arrays.asList(read.split(",")));
	}

	/** The line of 55-activities.txt whose push is this pair ("59-0"): id, categoryId, iconId, topText ... */
	static String[] activity(String kind) throws IOException {
		for (String line : GameServer.lines("55-activities.txt")) {
			String[] f = line.split("\\|", -1);
			if (f.length > 5 && f[5].equals(kind)) {
				return f;
			}
		}
		throw new IOException("55-activities.txt: no activity of " + kind);
	}

	/**
	 * 55/0, the activity centre's list as ActivityPushListener reads it (one JSON in a short string), from
	 * 55-activities.txt; then, for each activity, the push that gives its kind (the pair its line names),
	 * as a request of that pair is answered: by its module's Handler, else by its data file.
	 */
	static void pushActivities(Session session) throws IOException {
		try {
			JSONArray categories = new JSONArray();
			JSONArray activities = new JSONArray();
			List<String> kinds = new ArrayList<String>();
			for (String line : GameServer.lines("55-activities.txt")) {
				String[] f = line.split("\\|", -1);
				if (f[0].equals("category")) {
					categories.put(new JSONObject().put("layoutId", Integer.parseInt(f[1])).put("name", f[2]));
					continue;
				}
				activities.put(new JSONObject().put("id", Integer.parseInt(f[0])).put("categoryId", Integer.parseInt(f[1]))
						.put("iconId", Integer.parseInt(f[2])).put("topText", f[3]).put("displayPriority", Integer.parseInt(f[4]))
						.put("richText", new JSONObject().put("class", new JSONArray()).put("content", new JSONArray())));
				if (!f[5].isEmpty()) {
					kinds.add(f[5]);
				}
			}
			session.send(new Reply(55, 0).writeString(new JSONObject().put("category", categories).put("activities", activities).toString()));
			for (String kind : kinds) {
				String[] pair = kind.split("-");
				int module = Integer.parseInt(pair[0]);
				int cmd = Integer.parseInt(pair[1]);
				Handler handler = GameServer.HANDLERS.get(module);
				if (handler == null || !handler.handle(session, cmd, new Request(module, cmd, new byte[0]))) {
					for (Reply push : session.data(module, cmd)) {
						session.send(push);
					}
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
