/*
 * Stand-in for the game server's friends module (module 4, FriendListPage through
 * FriendListPacket): each manager's friend list, friend requests and black list start from
 * friends.txt and are kept in memory; the other managers are those of managers.txt.
 * 4/0 lists a tab six a page: 0 friends, 1 every other manager, 2 the black list, 3 the requests,
 * 4 and 5 a name looked up among the friends or among all managers. 4/8 is a manager's card for
 * the player menu; 4/1 makes him a friend, 4/2 ends the friendship, 4/3 and 4/4 accept or refuse
 * his request, 4/5 and 4/6 put him on and take him off the black list, 4/18 and 4/19 accept or
 * refuse every request. 4/9 is a manager's lineup (the button under his card's picture): his eleven in the
 * first formation, each player of his level.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Module4Handler implements Handler {

	static final int PAGE_SIZE = 6;

	/** Another manager's eleven (4/9): the roles and position types of the slots 1-11. */
	static final String[] ELEVEN = { "Keeper", "Back", "Back", "Back", "Back", "Mid", "Mid", "Mid", "Mid", "Striker", "Striker" };
	static final int[] POSITIONS = { 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4 };

	/** list name (friend, request, block) → manager names, for each manager. */
	private static final Map<String, Map<String, List<String>>> lists = new HashMap<String, Map<String, List<String>>>();

	/** The named list (friend, request, block) of this manager, started from friends.txt. */
	public static synchronized List<String> listOf(String manager, String list) throws IOException {
		Map<String, List<String>> mine = lists.get(manager);
		if (mine == null) {
			mine = new LinkedHashMap<String, List<String>>();
			mine.put("friend", new ArrayList<String>());
			mine.put("request", new ArrayList<String>());
			mine.put("block", new ArrayList<String>());
			for (String line : GameServer.lines("friends.txt")) {
				String[] f = line.split("\\|");
				mine.get(f[0]).add(f[1]);
			}
			lists.put(manager, mine);
		}
		return mine.get(list);
	}

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		String me = session.player.get("name");
		synchronized (Module4Handler.class) {
			List<String> friends = listOf(me, "friend");
			List<String> requests = listOf(me, "request");
			List<String> blocked = listOf(me, "block");
			switch (cmd) {
			case 0:
				list(session, request, me, friends, requests, blocked);
				return true;
			case 8: {
				Managers.Manager m = Managers.byId(request.readInt());
				if (m != null) {
					session.send(card(m));
				}
				return true;
			}
			case 9: { // i manager id
				Managers.Manager m = Managers.byId(request.readInt());
				Reply r = new Reply(4, 9);
				if (m == null) {
					r.writeByte(1).writeString("This manager's lineup cannot be shown.");
				} else {
					r.writeByte(0).writeString(m.name).writeInt(m.rating).writeByte(m.level).writeString("").writeByte(0);
					Squad.writePlan(r, Squad.of(session).formations.get(0));
					r.writeByte(0).writeByte(ELEVEN.length);
					for (int i = 0; i < ELEVEN.length; i++) {
						Squad.writePlayer(r, new Squad.Player(m.id * 100 + i + 1, ELEVEN[i] + " " + m.name, POSITIONS[i],
								m.level, 1, i + 1), 0, 1, 2, 7);
					}
				}
				session.send(r);
				return true;
			}
			case 18:
			case 19: {
				int n = requests.size();
				if (cmd == 18) {
					for (String name : requests) {
						add(friends, name);
					}
				}
				requests.clear();
				String text = n == 0 ? "No requests are waiting." : (cmd == 18 ? "Accepted " : "Refused ") + n + " request(s).";
				session.send(new Reply(4, cmd).writeByte(n == 0 ? 1 : 0).writeString(text));
				return true;
			}
			default:
				break;
			}
			Managers.Manager m = Managers.byId(request.readInt());
			if (m == null) {
				session.send(new Reply(4, cmd).writeByte(1).writeString("There is no such manager."));
				return true;
			}
			switch (cmd) {
			case 1:
				blocked.remove(m.name);
				requests.remove(m.name);
				String text = add(friends, m.name) ? m.name + " is now your friend." : m.name + " is your friend already.";
				session.send(new Reply(4, 1).writeString(text));
				return true;
			case 2:
				session.send(result(2, friends.remove(m.name), m.name + " is not your friend."));
				return true;
			case 3:
				requests.remove(m.name);
				add(friends, m.name);
				session.send(new Reply(4, 3).writeString(m.name + " is now your friend."));
				return true;
			case 4:
				session.send(result(4, requests.remove(m.name), m.name + " sent no request."));
				return true;
			case 5:
				friends.remove(m.name);
				requests.remove(m.name);
				add(blocked, m.name);
				session.send(new Reply(4, 5).writeString(m.name + " is on your black list."));
				return true;
			case 6:
				session.send(result(6, blocked.remove(m.name), m.name + " is not on your black list."));
				return true;
			default:
				return false;
			}
		}
	}

	private static boolean add(List<String> list, String name) {
		if (list.contains(name)) {
			return false;
		}
		list.add(name);
		return true;
	}

	/** Status 0 (done) or 1 and a text, as decode cases 2, 4 and 6 read it. */
	private static Reply result(int cmd, boolean done, String failure) throws IOException {
		return done ? new Reply(4, cmd).writeByte(0) : new Reply(4, cmd).writeByte(1).writeString(failure);
	}

	private void list(Session session, Request request, String me, List<String> friends, List<String> requests,
			List<String> blocked) throws IOException {
		int type = request.readByte();
		String name = null;
		int page = 1;
		if (type == 4 || type == 5) {
			name = request.readString();
		} else {
			page = Math.max(1, request.readByte());
		}
		boolean onlineOnly = request.readByte() == 1;
		List<Managers.Manager> shown = new ArrayList<Managers.Manager>();
		for (Managers.Manager m : Managers.all()) {
			boolean in;
			switch (type) {
			case 0:
				in = friends.contains(m.name);
				break;
			case 1:
				in = !blocked.contains(m.name);
				break;
			case 2:
				in = blocked.contains(m.name);
				break;
			case 3:
				in = requests.contains(m.name);
				break;
			case 4:
				in = friends.contains(m.name) && m.name.equalsIgnoreCase(name.trim());
				break;
			case 5:
				in = m.name.equalsIgnoreCase(name.trim());
				break;
			default:
				in = false;
			}
			if (in && (m.online || !onlineOnly)) {
				shown.add(m);
			}
		}
		int pages = Math.max(1, (shown.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		page = Math.min(page, pages);
		Reply reply = new Reply(4, 0).writeInt(page).writeInt(pages);
		if (name != null && shown.isEmpty()) {
			session.send(reply.writeByte(-1).writeString(type == 4 ? name + " is not one of your friends." : "No manager is called " + name + "."));
			return;
		}
		List<Managers.Manager> onPage = shown.subList((page - 1) * PAGE_SIZE, Math.min(shown.size(), page * PAGE_SIZE));
		reply.writeByte(0).writeByte(pages).writeByte(onPage.size());
		for (Managers.Manager m : onPage) {
			reply.writeInt(m.id).writeString(m.name);
			avatar(reply, m);
			reply.writeShort(m.level).writeInt(m.rating);
			if (m.online) {
				reply.writeByte(1);
			} else {
				reply.writeByte(0).writeString("Offline");
			}
			reply.writeByte(0).writeByte(0); // may be invited, not protected
		}
		session.send(reply);
	}

	/** Seven avatar parts (none: the avatar id's picture), then the avatar id. */
	private static void avatar(Reply reply, Managers.Manager m) throws IOException {
		for (int i = 0; i < 7; i++) {
			reply.writeString("");
		}
		reply.writeShort(m.avatar);
	}

	/** 4/8 as FriendListPacket.decodeManageInfo reads it. */
	private static Reply card(Managers.Manager m) throws IOException {
		Reply reply = new Reply(4, 8).writeString(m.name).writeByte(m.online ? 1 : 0);
		avatar(reply, m);
		reply.writeShort(m.level).writeInt(m.rating);
		reply.writeInt(0).writeInt(0).writeInt(0).writeInt(m.level); // kills, points, score, map level
		reply.writeString(m.online ? "Online" : "Offline").writeInt(0);
		for (int i = 0; i < 6; i++) {
			reply.writeFloat(i == 4 || i == 5 ? 1 : 0);
		}
		reply.writeString(m.team);
		return reply;
	}
}
