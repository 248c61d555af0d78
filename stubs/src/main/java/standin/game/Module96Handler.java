/*
 * Stand-in for the game server's outfit enhancing module (module 96, FashionEnhanceRequest), and the
 * keeper of the manager's outfits in one session (the fashion tab's list, 20-0.txt, at the start),
 * which module 20 combines. Every request and reply is one JSON text (short string):
 * 96/0 the outfits, a page ({page, count}); 96/1 an outfit to promote and the others, a page
 * ({fashionId, page, count}); 96/2 and 96/3 pick the outfit to enhance and a material, 96/4 and 96/5
 * put them back ({fashionId}), each answered with the chance of the enhancing: 100 with a material
 * picked, 0 without; 96/6 enhances ({fashionId, subList [{subfashionId}]}): the materials are spent
 * and the outfit's level goes up by one; 96/7 shows the outfit as it would be enhanced; 96/9
 * promotes one of its bonus attributes ({fashionId, propertyId, subList}): the materials are spent
 * and that attribute's rank goes up by one.
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Module96Handler implements Handler {

	/** One outfit, its fields as ItemDataDecoder.readEquipment reads them, its level and bonus ranks. */
	public static class Outfit {
		public int id;
		public String name;
		public int icon;
		public int look;
		public int type;
		public int quality;
		public int score;
		public int special;
		public float value;
		public final int[] attributes = new int[8];
		public long time;
		/** The level of enhancing (0: never enhanced). */
		public int level;
		/** The rank of each bonus attribute (1-8, those the outfit has), raised by promoting. */
		public final Map<Integer, Integer> ranks = new LinkedHashMap<Integer, Integer>();

		/** As ItemDataDecoder.readEquipment reads it (20/0, 20/1, 20/6). */
		public void write(Reply r) throws IOException {
			r.writeInt(id).writeString(name).writeShort(icon).writeInt(look).writeByte(type).writeByte(quality)
					.writeShort(score).writeInt(special).writeFloat(value);
			for (int a : attributes) {
				r.writeInt(a);
			}
			r.writeInt(0).writeLong(time);
		}

		/** As EquipFashionMessage.readFashionAllInfor reads it. */
		public JSONObject json() throws JSONException {
			JSONArray props = new JSONArray();
			JSONArray bonus = new JSONArray();
			for (int i = 0; i < 8; i++) {
				if (attributes[i] != 0) {
					props.put(new JSONObject().put("propertyId", i + 1).put("propertyValue", attributes[i] + ".0"));
				}
			}
			for (Map.Entry<Integer, Integer> e : ranks.entrySet()) {
				bonus.put(new JSONObject().put("name", "Bonus " + e.getKey()).put("propertyId", e.getKey())
						.put("value", 5 * e.getValue()).put("nextLevelAddValue", 5).put("level", e.getValue())
						.put("levelMax", 10).put("exp", 0).put("expMax", 0).put("isActivate", 1));
			}
			return new JSONObject().put("id", id).put("name", name).put("iconId", icon).put("anId", look)
					.put("type", type).put("positionId", quality).put("dressLevel", score).put("actionId", special)
					.put("actionJiLv", String.valueOf(value)).put("propertyList", props)
					.put("skillEffectList", new JSONArray()).put("isStrong", level > 0 ? 1 : 0).put("level", level)
					.put("consumeGetExp", 0).put("bufferPropertyList", bonus);
		}
	}

	/** The outfits of a session and the material ids picked for enhancing. */
	private static class Wardrobe {
		final List<Outfit> outfits = new ArrayList<Outfit>();
		final List<Integer> materials = new ArrayList<Integer>();
	}

	private static final Map<Session, Wardrobe> wardrobes = new WeakHashMap<Session, Wardrobe>();

	private static Wardrobe wardrobe(Session session) throws IOException {
		synchronized (wardrobes) {
			Wardrobe w = wardrobes.get(session);
			if (w == null) {
				w = new Wardrobe();
				List<String> lines = GameServer.lines("20-0.txt");
				int at = 1;
				for (int n = number(lines.get(0)); n > 0; n--) {
					Outfit o = new Outfit();
					o.id = number(lines.get(at++));
					o.name = lines.get(at++).substring(5);
					o.icon = number(lines.get(at++));
					o.look = number(lines.get(at++));
					o.type = number(lines.get(at++));
					o.quality = number(lines.get(at++));
					o.score = number(lines.get(at++));
					o.special = number(lines.get(at++));
					o.value = Float.parseFloat(field(lines.get(at++)));
					for (int i = 0; i < 8; i++) {
						o.attributes[i] = number(lines.get(at++));
						if (o.attributes[i] != 0) {
							o.ranks.put(i + 1, 0);
						}
					}
					at++; // no skills
					o.time = Long.parseLong(field(lines.get(at++)));
					w.outfits.add(o);
				}
				wardrobes.put(session, w);
			}
			return w;
		}
	}

	/** The value of a data file line ("type value  # comment"). */
	private static String field(String line) {
		return line.replaceAll("#.*", "").trim().split(" +")[1];
	}

	private static int number(String line) {
		return Integer.parseInt(field(line));
	}

	/** The manager's outfits in this session. */
	public static List<Outfit> outfits(Session session) throws IOException {
		return wardrobe(session).outfits;
	}

	/** The manager's outfit of this id, or null. */
	public static Outfit outfit(Session session, int id) throws IOException {
		for (Outfit o : outfits(session)) {
			if (o.id == id) {
				return o;
			}
		}
		return null;
	}

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd == 8) {
			return false; // the cost of enhancing: no such item in the stand-ins
		}
		JSONObject reply;
		try {
			reply = answer(session, cmd, new JSONObject(request.readString()));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (reply == null) {
			return false;
		}
		session.send(new Reply(96, cmd).writeString(reply.toString()));
		return true;
	}

	private static JSONObject answer(Session session, int cmd, JSONObject in) throws IOException, JSONException {
		Wardrobe w = wardrobe(session);
		Outfit main = outfit(session, in.optInt("fashionId", -1));
		switch (cmd) {
		case 0:
			w.materials.clear();
			return page(new JSONObject(), w.outfits, in);
		case 1: {
			List<Outfit> others = new ArrayList<Outfit>(w.outfits);
			others.remove(main);
			return page(new JSONObject().putOpt("mainFashion", main == null ? null : main.json()), others, in);
		}
		case 2:
		case 3:
		case 4:
		case 5:
			if (main == null) {
				return error("No such outfit");
			}
			if (cmd == 3) {
				w.materials.add(main.id);
			} else if (cmd == 5) {
				w.materials.remove((Integer) main.id);
			}
			return new JSONObject().put("errorCode", 0).put("chance", w.materials.isEmpty() ? 0 : 100);
		case 6:
		case 9: {
			List<Outfit> spent = new ArrayList<Outfit>();
			JSONArray sub = in.optJSONArray("subList");
			for (int i = 0; sub != null && i < sub.length(); i++) {
				Outfit o = outfit(session, sub.getJSONObject(i).optInt("subfashionId"));
				if (o == null || o == main) {
					return error("No such outfit");
				}
				spent.add(o);
			}
			if (main == null || spent.isEmpty()) {
				return error(main == null ? "No such outfit" : "Pick the outfits to spend first");
			}
			if (cmd == 9 && !main.ranks.containsKey(in.optInt("propertyId"))) {
				return error("No such attribute");
			}
			w.outfits.removeAll(spent);
			w.materials.clear();
			if (cmd == 6) {
				main.level++;
				return new JSONObject().put("errorCode", 0).put("isQHSuccess", 1);
			}
			main.ranks.put(in.optInt("propertyId"), main.ranks.get(in.optInt("propertyId")) + 1);
			return new JSONObject().put("errorCode", 0).put("upFashionProperty", main.json());
		}
		case 7: {
			if (main == null) {
				return error("No such outfit");
			}
			JSONObject preview = main.json().put("level", main.level + 1).put("isStrong", 1);
			return new JSONObject().put("errorCode", 0).put("previewFashion", preview);
		}
		default:
			return null;
		}
	}

	/** The page asked for ({page, count}, pages from 1) of these outfits, with the number of pages. */
	private static JSONObject page(JSONObject reply, List<Outfit> outfits, JSONObject in) throws JSONException {
		int count = Math.max(1, in.optInt("count", 8));
		int from = (Math.max(1, in.optInt("page", 1)) - 1) * count;
		JSONArray list = new JSONArray();
		for (int i = from; i < outfits.size() && i < from + count; i++) {
			list.put(outfits.get(i).json());
		}
		return reply.put("errorCode", 0).put("totalPageCount", Math.max(1, (outfits.size() + count - 1) / count))
				.put("fashionList", list);
	}

	private static JSONObject error(String desc) throws JSONException {
		return new JSONObject().put("errorCode", 1).put("desc", desc);
	}
}
