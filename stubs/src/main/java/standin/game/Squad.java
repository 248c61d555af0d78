/*
 * Stand-in for the game server: the manager's players, formation and tactic in one session (the
 * squad of squad.txt, the recruit page of recruits.txt and the formations of formations.txt at the
 * start, with the items of equipment.txt, the gems of gems.txt and the materials of materials.txt;
 * recruits join it, swaps, formation changes, strengthening and gems alter it), and the player
 * records as BallHeroInfoDecoder reads them.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Squad {

	/** One player: pitch slot 1-11 on the pitch, 0 on the bench. */
	public static class Player {
		public int id;
		public String name;
		public int position;
		public int level;
		public int quality;
		public int slot;
		/** Experience towards the next level (half of the level's bar at the start; the bar is level x 200). */
		public int exp;
		/** The stage an advance (9/15) reached, the potential tonics raised (9/14) and the age elixirs lowered (9/16). */
		public int stage;
		public int potential;
		public int age = 26;
		/** The points each kind of strengthening (9/24) added, and the refreshes (9/32) that re-rolled what the next one gives. */
		public final int[] enhanced = new int[2];
		public int refreshes;
		/** Training (9/60): its kind (-1 none), start and end (ms), the experience it gives, and the trainings finished (9/61). */
		public int trainType = -1;
		public long trainStart, trainEnd;
		public int trainExp, trained;
		/** The items the player wears (equipment.txt). */
		public final List<Item> items = new ArrayList<Item>();
		/** The codes of the skills the player has learned (skills.txt; 11-learned.txt at the start, 11/6 adds). */
		public final List<Integer> skills = new ArrayList<Integer>();
		/** The outfit the player wears (one of the manager's, Module96Handler; 20/2 puts it on, 20/3 off), or null. */
		public Module96Handler.Outfit outfit;

		Player(int id, String name, int position, int level, int quality, int slot) {
			this.id = id;
			this.name = name;
			this.position = position;
			this.level = level;
			this.quality = quality;
			this.slot = slot;
			this.exp = level * 100;
		}
	}

	/** An item a player wears: strength is its level of strengthening (max at most), gem the gem set in it. */
	public static class Item {
		public int id;
		public String name;
		public int level;
		public int type;
		public int quality;
		public int strength;
		public int max;
		public Gem gem;
		/** The signet slot opened by an advance (89/1) and the signet inlaid in it (89/2), or null. */
		public boolean signetOpen;
		public Module89Handler.Signet signet;

		/** EquipmentDecoder: the header (i id), then each section. */
		public void write(Reply r, int... sections) throws IOException {
			r.writeInt(id);
			for (int section : sections) {
				switch (section) {
				case 0: // name, level needed, max strength, strength, left, top, count, id, type, quality
					r.writeString(name).writeShort(level).writeByte(max).writeByte(strength).writeShort(0).writeShort(0)
							.writeShort(1).writeInt(id).writeByte(type).writeByte(quality);
					break;
				case 1: // the gem set in it
					if (gem == null) {
						r.writeByte(1);
					} else {
						r.writeByte(0);
						gem.write(r);
					}
					break;
				case 2: // eight attributes
					for (int i = 0; i < 8; i++) {
						r.writeFloat(strength * 2f + level);
					}
					break;
				case 3:
				case 4:
				case 5: // no arrays, names or extra bytes
					r.writeByte(0);
					break;
				case 6: // the eight attributes after the next strengthening (decodeEnhance), below the max only
					if (strength < max) {
						for (int i = 0; i < 8; i++) {
							r.writeFloat((strength + 1) * 2f + level);
						}
					}
					break;
				default:
					throw new IOException("no item section " + section);
				}
			}
		}
	}

	/** A gem in the manager's bag (gems.txt). */
	public static class Gem {
		public int id;
		public String name;
		public int quality;
		public int count;
		public int image;

		/** ItemDataDecoder(ItemGridModel): i id, str name, b quality, s count, s image, b 0 attributes, 8 ints. */
		public void write(Reply r) throws IOException {
			r.writeInt(id).writeString(name).writeByte(quality).writeShort(count).writeShort(image).writeByte(0);
			for (int i = 0; i < 8; i++) {
				r.writeInt(0);
			}
		}
	}

	/** A formation or a tactic: id, level, name, description. */
	public static class Plan {
		public int id;
		public int level;
		public String name;
		public String description;
	}

	private static final Map<Session, Squad> squads = new WeakHashMap<Session, Squad>();

	public final List<Player> players = new ArrayList<Player>();
	/** The players the recruit page offers (recruits.txt); the price is the level times 100 coin. */
	public final List<Player> recruits = new ArrayList<Player>();
	/** The summon room's seats: the id of the player in each, 0 = empty. */
	public final int[] seats = new int[3];
	/** The items in the manager's bag, worn by no player (equipment.txt, player 0). */
	public final List<Item> spare = new ArrayList<Item>();
	/** The gems in the manager's bag (gems.txt). */
	public final List<Gem> gems = new ArrayList<Gem>();
	/** The forge materials in the manager's bag (materials.txt), spent by strengthening. */
	public final List<Gem> materials = new ArrayList<Gem>();
	public final List<Plan> formations = new ArrayList<Plan>();
	public final List<Plan> tactics = new ArrayList<Plan>();
	public int formation;
	public int tactic;

	/** The squad of this session, read from the data files on first use. */
	public static Squad of(Session session) throws IOException {
		synchronized (squads) {
			Squad squad = squads.get(session);
			if (squad == null) {
				squad = new Squad();
				for (String line : GameServer.lines("squad.txt")) {
					String[] f = line.split("\\|");
					squad.players.add(new Player(Integer.parseInt(f[0]), f[1], Integer.parseInt(f[2]),
							Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5])));
				}
				for (String line : GameServer.lines("recruits.txt")) {
					String[] f = line.split("\\|");
					squad.recruits.add(new Player(Integer.parseInt(f[0]), f[1], Integer.parseInt(f[2]),
							Integer.parseInt(f[3]), Integer.parseInt(f[4]), 0));
				}
				for (String line : GameServer.lines("equipment.txt")) {
					String[] f = line.split("\\|");
					Item item = new Item();
					item.id = Integer.parseInt(f[1]);
					item.name = f[2];
					item.level = Integer.parseInt(f[3]);
					item.type = Integer.parseInt(f[4]);
					item.quality = Integer.parseInt(f[5]);
					item.strength = Integer.parseInt(f[6]);
					item.max = Integer.parseInt(f[7]);
					(f[0].equals("0") ? squad.spare : squad.find(Integer.parseInt(f[0])).items).add(item);
				}
				for (String line : GameServer.lines("11-learned.txt")) {
					String[] f = line.split("\\|");
					for (String code : f[1].split(",")) {
						squad.find(Integer.parseInt(f[0])).skills.add(Integer.valueOf(code));
					}
				}
				for (String file : new String[] {"gems.txt", "materials.txt"}) {
					for (String line : GameServer.lines(file)) {
						String[] f = line.split("\\|");
						Gem gem = new Gem();
						gem.id = Integer.parseInt(f[0]);
						gem.name = f[1];
						gem.quality = Integer.parseInt(f[2]);
						gem.count = Integer.parseInt(f[3]);
						gem.image = Integer.parseInt(f[4]);
						(file.equals("gems.txt") ? squad.gems : squad.materials).add(gem);
					}
				}
				for (String line : GameServer.lines("formations.txt")) {
					String[] f = line.split("\\|", 5);
					Plan plan = new Plan();
					plan.id = Integer.parseInt(f[1]);
					plan.level = Integer.parseInt(f[2]);
					plan.name = f[3];
					plan.description = f[4];
					(f[0].equals("formation") ? squad.formations : squad.tactics).add(plan);
				}
				squad.formation = squad.formations.get(0).id;
				squad.tactic = squad.tactics.get(0).id;
				squads.put(session, squad);
			}
			return squad;
		}
	}

	/** The item with this id worn by any player or in the bag, or null. */
	public Item item(int id) {
		for (Player p : players) {
			for (Item item : p.items) {
				if (item.id == id) {
					return item;
				}
			}
		}
		for (Item item : spare) {
			if (item.id == id) {
				return item;
			}
		}
		return null;
	}

	public Player find(int id) {
		for (Player p : players) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	public Player atSlot(int slot) {
		for (Player p : players) {
			if (p.slot == slot && slot > 0) {
				return p;
			}
		}
		return null;
	}

	public List<Player> pitch() {
		List<Player> list = new ArrayList<Player>();
		for (int slot = 1; slot <= 11; slot++) {
			Player p = atSlot(slot);
			if (p != null) {
				list.add(p);
			}
		}
		return list;
	}

	public List<Player> bench() {
		List<Player> list = new ArrayList<Player>();
		for (Player p : players) {
			if (p.slot == 0) {
				list.add(p);
			}
		}
		return list;
	}

	public Plan plan(List<Plan> plans, int id) {
		for (Plan p : plans) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	/** A plan's head as readFormationData / readTacticData read it: b id, s level, str, str, f. */
	public static void writePlan(Reply r, Plan plan) throws IOException {
		r.writeByte(plan.id).writeShort(plan.level).writeString(plan.name).writeString(plan.description)
				.writeFloat(1f);
	}

	/** 9/48's formation and tactic blocks: the formation in use with its pitch players, then the tactic. */
	public void writeLineup(Reply r) throws IOException {
		writePlan(r, plan(formations, formation));
		r.writeByte(0); // in use
		List<Player> pitch = pitch();
		r.writeByte(pitch.size());
		for (Player p : pitch) {
			writePlayer(r, p, 0, 1, 2, 7);
		}
		writePlan(r, plan(tactics, tactic));
	}

	/** A player as BallHeroInfoDecoder.decode reads it: the id block, then each block of modes. */
	public static void writePlayer(Reply r, Player p, int... modes) throws IOException {
		r.writeInt(p.id).writeByte(0).writeString("");
		for (int mode : modes) {
			switch (mode) {
			case 0: // name, position type, description, pitch (1) or bench (0), 9 avatar parts, action flag
				r.writeString(p.name).writeByte(p.position).writeString("").writeByte(p.slot > 0 ? 1 : 0);
				for (int i = 0; i < 9; i++) {
					r.writeString("");
				}
				r.writeByte(0);
				break;
			case 1: // side, pitch slot, level, second level, energy, endurance, exp, potential, skill level, skill count, tactic, mood
				r.writeByte(0).writeByte(p.slot).writeShort(p.level).writeShort(0).writeByte(100).writeByte(100)
						.writeInt(p.exp).writeFloat(p.potential).writeByte(0).writeByte(0).writeByte(0).writeByte(0);
				break;
			case 2: // attack rate, status (0 free, 4 training), power, pass rate, block level, defence rate, stamina, age, max exp, max power
				r.writeFloat(0.5f).writeByte(p.trainType < 0 ? 0 : 4).writeInt(p.level * 50).writeFloat(0.5f).writeByte(p.stage).writeFloat(0.5f)
						.writeInt(100).writeInt(p.age).writeInt(p.level * 200).writeInt(p.level * 80);
				break;
			case 3: // sixteen detail attributes
				for (int i = 0; i < 16; i++) {
					r.writeFloat(50f + p.level + p.enhanced[i % 2]);
				}
				break;
			case 4: // the items worn, each with sections 0-5
				r.writeByte(p.items.size());
				for (Item item : p.items) {
					item.write(r, 0, 1, 2, 3, 4, 5);
				}
				break;
			case 5: // skill level, the skills learned: code, icon, name
				r.writeByte(0).writeByte(p.skills.size());
				for (int code : p.skills) {
					String[] skill = Module11Handler.find(code);
					r.writeInt(code).writeShort(Integer.parseInt(skill[2])).writeString(skill[1]);
				}
				break;
			case 6: // training (status 4 in mode 2): start, seconds left (the row's countdown), trainings finished, 1 when ready
				if (p.trainType >= 0) {
					r.writeLong(p.trainStart).writeLong(Math.max(0, p.trainEnd - System.currentTimeMillis()) / 1000).writeInt(p.trained)
							.writeByte(System.currentTimeMillis() >= p.trainEnd ? 1 : 0);
				}
				break;
			case 7: // fashion item: the outfit worn, or none
				if (p.outfit == null) {
					r.writeByte(1);
				} else {
					p.outfit.write(r.writeByte(0));
				}
				break;
			default:
				throw new IOException("no player block " + mode);
			}
		}
	}
}
