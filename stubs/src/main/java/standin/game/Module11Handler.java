/*
 * Stand-in for the game server's manager skill module (module 11): 11/0 lists the skills of
 * skills.txt with the first one's details, 11/1 details the skill the request names, 11/2 tells
 * what its next level costs and the points held, 11/3 raises it a level if the points suffice.
 * A player learns a skill of the list (Squad.Player.skills): 11/4 the pitch or bench players who
 * have not learned it, 11/5 its price in skill points and the points held, 11/6 learns it if they
 * suffice; 11/7 details a player's skill, 11/10 a player's skill cards (all, or those learned).
 */
package standin.game;

import java.io.IOException;
import java.util.Map;

public class Module11Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Map<String, String> player = session.player;
		player.putIfAbsent("skillPoints", "100");
		Reply reply = new Reply(11, cmd);
		switch (cmd) {
		case 0: {
			java.util.List<String> lines = GameServer.lines("skills.txt");
			reply.writeByte(lines.size());
			for (String line : lines) {
				String[] skill = line.split("\\|");
				reply.writeInt(Integer.parseInt(skill[0])).writeString(skill[1]).writeByte(Integer.parseInt(skill[3]));
				reply.writeShort(0).writeShort(Integer.parseInt(skill[2]));
			}
			reply.writeByte(0);
			details(reply, player, lines.get(0).split("\\|"));
			break;
		}
		case 1:
			details(reply, player, find(request.readInt()));
			break;
		case 2: {
			String[] skill = find(request.readInt());
			reply.writeInt(Integer.parseInt(skill[5])).writeInt(Integer.parseInt(player.get("skillPoints")));
			break;
		}
		case 3: {
			String[] skill = find(request.readInt());
			request.readByte(); // pay mode
			int cost = Integer.parseInt(skill[5]);
			int points = Integer.parseInt(player.get("skillPoints"));
			if (rank(player, skill) >= Integer.parseInt(skill[3])) {
				reply.writeByte(1).writeString(skill[1] + " is at its top level");
			} else if (points < cost) {
				reply.writeByte(1).writeString("Not enough skill points");
			} else {
				player.put("skillPoints", String.valueOf(points - cost));
				player.put("skillRank" + skill[0], String.valueOf(rank(player, skill) + 1));
				reply.writeByte(0);
				details(reply, player, skill);
			}
			break;
		}
		case 4: { // i skill, b slot (0 pitch, 1 bench): the players who may learn it
			int code = request.readInt();
			int slot = request.readByte();
			Squad squad = Squad.of(session);
			java.util.List<Squad.Player> players = new java.util.ArrayList<Squad.Player>();
			for (Squad.Player p : slot == 0 ? squad.pitch() : squad.bench()) {
				if (!p.skills.contains(code)) {
					players.add(p);
				}
			}
			reply.writeByte(players.size());
			for (Squad.Player p : players) {
				Squad.writePlayer(reply, p, 0, 1, 2);
			}
			break;
		}
		case 5: { // i skill, i player: the skill points learning it takes, and those held
			String[] skill = find(request.readInt());
			request.readInt();
			reply.writeInt(Integer.parseInt(skill[5])).writeInt(Integer.parseInt(player.get("skillPoints")));
			break;
		}
		case 6: { // i skill, i player, b pay: the player learns the skill for its points
			String[] skill = find(request.readInt());
			Squad.Player p = Squad.of(session).find(request.readInt());
			request.readByte(); // pay mode
			int cost = Integer.parseInt(skill[5]);
			int points = Integer.parseInt(player.get("skillPoints"));
			if (p == null) {
				reply.writeByte(1).writeString("Choose a player of your squad");
			} else if (p.skills.contains(Integer.parseInt(skill[0]))) {
				reply.writeByte(1).writeString(p.name + " knows " + skill[1] + " already");
			} else if (points < cost) {
				reply.writeByte(1).writeString("Not enough skill points");
			} else {
				player.put("skillPoints", String.valueOf(points - cost));
				p.skills.add(Integer.valueOf(skill[0]));
				reply.writeByte(0);
				Squad.writePlayer(reply, p, 0, 1, 2, 3, 5);
			}
			break;
		}
		case 7: // i manager id, i player, i skill: the skill in detail
			request.readInt();
			request.readInt();
			details(reply, player, find(request.readInt()));
			break;
		case 10: { // i player, b state (0 all, 1 learned): the skill cards
			Squad.Player p = Squad.of(session).find(request.readInt());
			int state = request.readByte();
			if (p == null) {
				reply.writeByte(1).writeString("No such player");
				break;
			}
			java.util.List<String[]> cards = new java.util.ArrayList<String[]>();
			for (String line : GameServer.lines("skills.txt")) {
				String[] skill = line.split("\\|");
				if (state == 0 || p.skills.contains(Integer.valueOf(skill[0]))) {
					cards.add(skill);
				}
			}
			reply.writeByte(0).writeByte(cards.size());
			for (String[] skill : cards) {
				reply.writeInt(Integer.parseInt(skill[0])).writeString(skill[1]).writeByte(rank(player, skill));
				reply.writeShort(0).writeShort(Integer.parseInt(skill[2]));
				details(reply, player, skill);
			}
			break;
		}
		default:
			return false;
		}
		session.send(reply);
		return true;
	}

	static String[] find(int code) throws IOException {
		for (String line : GameServer.lines("skills.txt")) {
			String[] skill = line.split("\\|");
			if (Integer.parseInt(skill[0]) == code) {
				return skill;
			}
		}
		throw new IOException("no skill " + code);
	}

	private static int rank(Map<String, String> player, String[] skill) {
		return Integer.parseInt(player.getOrDefault("skillRank" + skill[0], "1"));
	}

	/** A skill as SkillPacketHandler.decodeSkillAllInfo reads it. */
	private static void details(Reply reply, Map<String, String> player, String[] skill) throws IOException {
		reply.writeString(skill[1]).writeString(skill[4]).writeShort(0);
		reply.writeByte(0); // recommended positions
		reply.writeByte(Integer.parseInt(skill[3])).writeByte(rank(player, skill));
		reply.writeByte(1).writeByte(1).writeShort(2 * rank(player, skill)); // one tag
	}
}
