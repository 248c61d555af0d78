/*
 * Stand-in for the game server's players module (module 9, BallHeroPacketCodec): the lineup and
 * the squad list (9/48), a player's details (9/6), the formations (9/7, 9/8, 9/9), a swap of a
 * pitch player for a bench player (9/10) and the tactics (9/20, 9/21), all from the session's Squad.
 * The team's experience pool (player.txt teamExp of teamExpMax) goes to a player of the squad list
 * (9/0) through the gift dialog (9/12, 9/13); 9/49 puts the bag's spare items on a player where his
 * slots are empty, 9/50 takes all of his items off. 9/51 and 9/15 advance a player a stage for an
 * Advance Badge, 9/52 and 9/14 raise his potential with a Potential Tonic, 9/53 and 9/16 make him a
 * year younger with a Youth Elixir (bag.txt items, bought where the game asks for them, 5/3).
 * Strengthening (9/23 opens and switches the kind, 9/24 spends an Enhance Card for the points the
 * dialog offers, up to ENHANCE_LIMIT a kind; 9/32 spends a Refresh Card to re-roll them) adds to the
 * player's detail attributes. The card's corner action (9/58) pays a player level x 100 coin and he
 * grows a level.
 * Training (9/54 the list, 9/59 its options, 9/60 starts it for the players ticked, at most
 * TRAIN_SLOTS at once; 9/62 tells one player's, 9/61 ends it and gives the experience earned so far).
 * The office guild tab's card of a player (9/22) shows him as the tab's list does (Module35Handler).
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Module9Handler implements Handler {

	/** The bag.txt items an advance, a potential rise and a rejuvenation take. */
	static final int BADGE = 105, TONIC = 106, ELIXIR = 107;
	/** The last stage, the highest potential, the youngest age. */
	static final int TOP_STAGE = 5, TOP_POTENTIAL = 100, YOUNGEST = 18;
	/** The bag.txt items strengthening (9/24) and its refresh (9/32) take; the points a kind may reach. */
	static final int ENHANCE_CARD = 108, REFRESH_CARD = 109, ENHANCE_LIMIT = 10;
	/** The attribute each kind of strengthening raises. */
	static final String[] ENHANCED = {"Attack", "Defence"};
	/** The highest level a player may train at, and how many may train at once. */
	static final int TRAIN_TOP_LEVEL = 12, TRAIN_SLOTS = 2;
	/** Each training option: its hours and the experience it gives (kind 0; kind 1 gives twice as much). */
	static final int[] TRAIN_HOURS = {1, 4, 8}, TRAIN_EXP = {100, 300, 600};

	/** How many players the squad may hold (9/48's first int). */
	static final int SQUAD_MAX = 30;

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		Squad squad = Squad.of(session);
		Reply r = new Reply(9, cmd);
		switch (cmd) {
		case 0: { // b list type, b 0: the squad, then the first player's details
			int type = request.readByte();
			r.writeByte(type).writeShort(squad.players.size());
			for (Squad.Player p : squad.players) {
				Squad.writePlayer(r, p, 0, 1, 2);
			}
			r.writeByte(1);
			break;
		}
		case 12: // b 0: the team's experience pool for the gift dialog
			r.writeInt(Integer.parseInt(session.player.get("teamExp"))).writeInt(Integer.parseInt(session.player.get("teamExpMax")));
			break;
		case 13: { // i player id, i exp: from the pool to the player; a full bar raises his level
			Squad.Player p = squad.find(request.readInt());
			int exp = request.readInt();
			int pool = Integer.parseInt(session.player.get("teamExp"));
			if (p == null) {
				r.writeByte(1).writeString("No such player.");
			} else if (exp <= 0) {
				r.writeByte(1).writeString("Give at least 1 experience.");
			} else if (exp > pool) {
				r.writeByte(1).writeString("The team has only " + pool + " experience to give.");
			} else {
				Module8Handler.add(session, "teamExp", -exp);
				p.exp += exp;
				while (p.exp >= p.level * 200) {
					p.exp -= p.level * 200;
					p.level++;
				}
				r.writeByte(0).writeInt(pool - exp).writeInt(Integer.parseInt(session.player.get("teamExpMax")));
				Squad.writePlayer(r, p, 0, 1, 2, 3);
			}
			break;
		}
		case 49: { // i player id: the bag's spare items on him, one of each type he lacks
			Squad.Player p = squad.find(request.readInt());
			int put = 0;
			for (Iterator<Squad.Item> i = squad.spare.iterator(); p != null && i.hasNext();) {
				Squad.Item item = i.next();
				boolean worn = false;
				for (Squad.Item w : p.items) {
					worn |= w.type == item.type;
				}
				if (!worn) {
					i.remove();
					p.items.add(item);
					put++;
				}
			}
			if (p == null || put == 0) {
				r.writeByte(1).writeString(p == null ? "No such player." : "The bag holds no item for a slot he has empty.");
			} else {
				r.writeByte(0);
				Squad.writePlayer(r, p, 0, 1, 2, 3, 4);
			}
			break;
		}
		case 50: { // i player id: all his items into the bag (the reply has no status)
			Squad.Player p = squad.find(request.readInt());
			if (p == null) {
				return true;
			}
			squad.spare.addAll(p.items);
			p.items.clear();
			Squad.writePlayer(r, p, 0, 1, 2, 3, 4);
			break;
		}
		case 51: // i player id: what an advance needs (the client does not know the potential: none asked)
		case 52: // i player id: the item a potential rise takes and how many are in the bag
		case 53: { // i player id: the item a rejuvenation takes
			Squad.Player p = squad.find(request.readInt());
			int id = cmd == 51 ? BADGE : cmd == 52 ? TONIC : ELIXIR;
			Bag.Item have = Bag.of(session).find(id);
			int count = have == null ? 0 : have.amount;
			if (p == null) {
				r.writeByte(1).writeString("No such player.");
			} else if (cmd == 51 && p.stage >= TOP_STAGE) {
				r.writeByte(1).writeString(p.name + " is at the last stage.");
			} else if (cmd == 51) {
				r.writeByte(0).writeShort(0).writeFloat(0f).writeString(Bag.kind(id).name).writeInt(count).writeInt(id);
			} else {
				r.writeByte(0).writeInt(count).writeString(Bag.kind(id).name).writeInt(id);
			}
			break;
		}
		case 15: // i player id: advance a stage
		case 14: // i player id: potential up
		case 16: { // i player id: a year younger
			Squad.Player p = squad.find(request.readInt());
			int id = cmd == 15 ? BADGE : cmd == 14 ? TONIC : ELIXIR;
			String refused = p == null ? "No such player."
					: cmd == 15 && p.stage >= TOP_STAGE ? p.name + " is at the last stage."
					: cmd == 14 && p.potential >= TOP_POTENTIAL ? p.name + "'s potential is at the top."
					: cmd == 16 && p.age <= YOUNGEST ? p.name + " cannot be younger."
					: null;
			if (refused != null) {
				r.writeByte(1).writeString(refused);
			} else if (!Bag.of(session).take(id, 1)) {
				r.writeByte(1).writeString("You have no " + Bag.kind(id).name + ".");
			} else {
				if (cmd == 15) {
					p.stage++;
				} else if (cmd == 14) {
					p.potential = Math.min(TOP_POTENTIAL, p.potential + 10);
				} else {
					p.age--;
				}
				r.writeByte(0);
				Squad.writePlayer(r, p, 0, 1, 2, 3);
			}
			break;
		}
		case 23: // b kind, i player id: what strengthening of this kind gives (rc 68 opens, 69 switches)
		case 24: // b kind, i player id: strengthen for an Enhance Card
		case 32: { // b kind, i player id: re-roll the points for a Refresh Card
			int type = request.readByte() == 1 ? 1 : 0;
			Squad.Player p = squad.find(request.readInt());
			if (p == null) {
				r.writeByte(1);
				if (cmd != 24) {
					r.writeInt(0);
				}
				r.writeString("No such player.");
			} else if (cmd == 24 && p.enhanced[type] >= ENHANCE_LIMIT) {
				r.writeByte(1).writeString(p.name + "'s " + ENHANCED[type] + " is strengthened to the limit.");
			} else if (cmd == 24 && !Bag.of(session).take(ENHANCE_CARD, 1)) {
				r.writeByte(1).writeString("You have no " + Bag.kind(ENHANCE_CARD).name + ".");
			} else if (cmd == 32 && !Bag.of(session).take(REFRESH_CARD, 1)) {
				r.writeByte(1).writeInt(0).writeString("You have no " + Bag.kind(REFRESH_CARD).name + ".");
			} else {
				if (cmd == 24) {
					p.enhanced[type] = Math.min(ENHANCE_LIMIT, p.enhanced[type] + gain(p));
					Squad.writePlayer(r.writeByte(0), p, 3);
				} else if (cmd == 32) {
					p.refreshes++;
				}
				writeStrengthen(r, session, p, type);
			}
			break;
		}
		case 58: { // i player id: he grows a level for level x 100 coin
			Squad.Player p = squad.find(request.readInt());
			int coin = Integer.parseInt(session.player.get("coin"));
			if (p == null) {
				r.writeByte(1).writeString("No such player.");
			} else if (coin < p.level * 100) {
				r.writeByte(1).writeString(p.name + " needs " + p.level * 100 + " coin to grow; you have " + coin + ".");
			} else {
				Module8Handler.add(session, "coin", -p.level * 100);
				p.level++;
				r.writeByte(0);
				Squad.writePlayer(r, p, 0, 2);
			}
			break;
		}
		case 54: // the training list: the top level, then every player with his training
			r.writeInt(TRAIN_TOP_LEVEL).writeByte(squad.players.size());
			for (Squad.Player p : squad.players) {
				Squad.writePlayer(r, p, 0, 1, 2, 6);
			}
			break;
		case 59: // b n, n x i player id: the options (class, icon, kind 0's and kind 1's experience), no coach cards
			request.readByte();
			r.writeByte(TRAIN_HOURS.length);
			for (int i = 0; i < TRAIN_HOURS.length; i++) {
				r.writeByte(TRAIN_HOURS[i]).writeInt(301 + i).writeLong(TRAIN_EXP[i]).writeInt(i).writeLong(TRAIN_EXP[i] * 2L);
			}
			r.writeByte(0).writeByte(0);
			break;
		case 60: { // b kind, b option, b n, n x i player id, i coach card: they start training
			int type = request.readByte() == 1 ? 1 : 0;
			int option = request.readByte();
			int n = request.readByte();
			List<Squad.Player> ticked = new ArrayList<Squad.Player>();
			for (int i = 0; i < n; i++) {
				Squad.Player p = squad.find(request.readInt());
				if (p != null) {
					ticked.add(p);
				}
			}
			int busy = 0;
			String refused = option < 0 || option >= TRAIN_HOURS.length ? "No such training." : null;
			for (Squad.Player p : squad.players) {
				busy += p.trainType >= 0 ? 1 : 0;
			}
			for (Squad.Player p : ticked) {
				refused = refused != null ? refused
						: p.trainType >= 0 ? p.name + " is training already."
						: p.level > TRAIN_TOP_LEVEL ? p.name + " is above level " + TRAIN_TOP_LEVEL + "."
						: null;
			}
			if (refused == null && busy + ticked.size() > TRAIN_SLOTS) {
				refused = "Only " + TRAIN_SLOTS + " players can train at once; " + busy + " are training.";
			}
			if (refused != null || ticked.isEmpty()) {
				r.writeByte(1).writeString(refused != null ? refused : "No players to train.");
				break;
			}
			long now = System.currentTimeMillis();
			for (Squad.Player p : ticked) {
				p.trainType = type;
				p.trainStart = now;
				p.trainEnd = now + TRAIN_HOURS[option] * 3600000L;
				p.trainExp = TRAIN_EXP[option] * (type + 1);
			}
			writeTraining(r, ticked);
			break;
		}
		case 61: { // b n, n x i player id: their training ends; they keep the experience earned so far
			int n = request.readByte();
			List<Squad.Player> ended = new ArrayList<Squad.Player>();
			long now = System.currentTimeMillis();
			for (int i = 0; i < n; i++) {
				Squad.Player p = squad.find(request.readInt());
				if (p != null && p.trainType >= 0) {
					long part = Math.min(now, p.trainEnd) - p.trainStart;
					p.exp += (int) (p.trainExp * part / (p.trainEnd - p.trainStart));
					while (p.exp >= p.level * 200) {
						p.exp -= p.level * 200;
						p.level++;
					}
					p.trainType = -1;
					p.trained++;
					ended.add(p);
				}
			}
			if (ended.isEmpty()) {
				r.writeByte(1).writeString("None of them is training.");
			} else {
				writeTraining(r, ended);
			}
			break;
		}
		case 62: { // i player id: his training (trainings finished, what, how far, what ending it does)
			Squad.Player p = squad.find(request.readInt());
			if (p == null || p.trainType < 0) {
				r.writeByte(1).writeString(p == null ? "No such player." : p.name + " is not training.");
			} else {
				long left = Math.max(0, p.trainEnd - System.currentTimeMillis()) / 60000;
				r.writeByte(0).writeInt(p.trained)
						.writeString((p.trainEnd - p.trainStart) / 3600000 + " hours, +" + p.trainExp + " experience")
						.writeString(left == 0 ? "Ready." : "Ready in " + left / 60 + "h " + left % 60 + "m.")
						.writeString("Ending it now gives the experience earned so far.");
			}
			break;
		}
		case 22: { // i player id (the office guild tab's card of kind 2): b 0 and the player as readBallHeroData reads him,
			// state 1 (the dialog's Choose, 35/1, which refuses him while he is out)
			Squad.Player p = squad.find(request.readInt());
			if (p == null) {
				r.writeByte(1).writeString("No such player.");
			} else {
				r.writeByte(0);
				Module35Handler.writeHero(r, squad, p.id, 1);
			}
			break;
		}
		case 48: { // max, used, formation and tactic, then the bench
			r.writeInt(SQUAD_MAX).writeInt(squad.players.size());
			squad.writeLineup(r);
			List<Squad.Player> bench = squad.bench();
			r.writeByte(bench.size());
			for (Squad.Player p : bench) {
				Squad.writePlayer(r, p, 0, 1, 2, 7);
			}
			break;
		}
		case 6: { // b view type, [i player id,] i player id, b block
			int type = request.readByte();
			if (type != 0) {
				request.readInt();
			}
			Squad.Player p = squad.find(request.readInt());
			int block = request.readByte();
			if (p == null) {
				r.writeByte(1).writeString("No such player");
			} else {
				r.writeByte(0);
				if (block == 8) {
					Squad.writePlayer(r, p, 0, 1, 2, 3, 4, 5, 7);
				} else {
					Squad.writePlayer(r, p, block);
				}
			}
			break;
		}
		case 7: // every formation; the one in use carries its pitch players
			r.writeByte(squad.formations.size());
			for (Squad.Plan plan : squad.formations) {
				Squad.writePlan(r, plan);
				if (plan.id == squad.formation) {
					r.writeByte(0);
					writePitch(r, squad, false);
				} else {
					r.writeByte(1);
				}
			}
			break;
		case 8: // b formation id: the pitch players with their slots in that formation
			request.readByte();
			writePitch(r, squad, true);
			break;
		case 9: { // b formation id: use it
			int id = request.readByte();
			if (squad.plan(squad.formations, id) == null) {
				r.writeByte(1).writeString("No such formation");
			} else {
				squad.formation = id;
				r.writeByte(0).writeByte(id);
			}
			break;
		}
		case 10: { // b formation id, b pitch slot, i bench player id: swap them
			request.readByte();
			int slot = request.readByte();
			Squad.Player out = squad.atSlot(slot);
			Squad.Player in = squad.find(request.readInt());
			if (out == null || in == null || in.slot != 0) {
				r.writeByte(1).writeString("These two players cannot be swapped");
				break;
			}
			in.slot = slot;
			out.slot = 0;
			r.writeByte(0);
			writePitch(r, squad, false);
			List<Squad.Player> bench = squad.bench();
			r.writeByte(bench.size());
			for (Squad.Player p : bench) {
				Squad.writePlayer(r, p, 0, 1, 2, 7);
			}
			break;
		}
		case 20: // the tactic in use, then every tactic
			r.writeByte(squad.tactic).writeByte(squad.tactics.size());
			for (Squad.Plan plan : squad.tactics) {
				Squad.writePlan(r, plan);
			}
			break;
		case 21: { // b tactic id: use it
			int id = request.readByte();
			if (squad.plan(squad.tactics, id) == null) {
				r.writeByte(1).writeString("No such tactic");
			} else {
				squad.tactic = id;
				r.writeByte(0).writeByte(id);
			}
			break;
		}
		default:
			return false;
		}
		session.send(r);
		return true;
	}

	/** 9/60's and 9/61's success: b 0, b n, then each player's id and his blocks 0, 1, 2 and 6. */
	private static void writeTraining(Reply r, List<Squad.Player> players) throws IOException {
		r.writeByte(0).writeByte(players.size());
		for (Squad.Player p : players) {
			Squad.writePlayer(r.writeInt(p.id), p, 0, 1, 2, 6);
		}
	}

	/** The points the next strengthening adds: 1 to 3, re-rolled by each refresh. */
	private static int gain(Squad.Player p) {
		return 1 + (p.id + p.refreshes) % 3;
	}

	/**
	 * decodeHeroStrengthen: b 0, the attributes gained and lost (name, value, change), the Enhance
	 * Card and its count, the kind's points and limit, the Refresh Card and its count.
	 */
	private static void writeStrengthen(Reply r, Session session, Squad.Player p, int type) throws IOException {
		int gain = Math.min(gain(p), ENHANCE_LIMIT - p.enhanced[type]);
		r.writeByte(0).writeByte(1).writeString(ENHANCED[type]).writeInt(50 + p.level + p.enhanced[type]).writeShort(gain)
				.writeByte(0);
		Bag.Item card = Bag.of(session).find(ENHANCE_CARD), refresh = Bag.of(session).find(REFRESH_CARD);
		r.writeString(Bag.kind(ENHANCE_CARD).name).writeInt(card == null ? 0 : card.amount).writeInt(ENHANCE_CARD)
				.writeInt(p.enhanced[type]).writeInt(ENHANCE_LIMIT).writeInt(REFRESH_CARD)
				.writeString(Bag.kind(REFRESH_CARD).name).writeInt(refresh == null ? 0 : refresh.amount);
	}

	/** b count, then each pitch player (with its slot byte first when withSlots). */
	private static void writePitch(Reply r, Squad squad, boolean withSlots) throws IOException {
		List<Squad.Player> pitch = squad.pitch();
		r.writeByte(pitch.size());
		for (Squad.Player p : pitch) {
			if (withSlots) {
				r.writeByte(p.slot);
			}
			Squad.writePlayer(r, p, 0, 1, 2, 7);
		}
	}
}
