/*
 * Stand-in for the game server's signet module (module 89, SignetPacket; JSON in a short string).
 * The warehouse's signets (89/4, {listType, pageIndex, pageShowMax, isAllData}; listType 0 all, else
 * that signet type) and one destroyed (89/7, {instanceId, emblemId}); the shop's signet goods (89/5)
 * and a purchase for gold (89/6, {goodsId, moenyType, buyCounts}); in the forge, an item advanced so
 * its signet slot opens (89/0 the cost, 89/1 paid, {equId}), the signets to inlay (89/8), one inlaid
 * (89/2, {equId, instanceId, emblemId}) and removed back to the warehouse (89/3, {equId}); and one
 * signet's details (89/9, {isPlayerData, playerId, instanceId}). The signets and goods start as
 * 89-signets.txt says; an item's slot and signet are kept on the squad's item (Module88Handler's 88/2).
 */
package standin.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Module89Handler implements Handler {

	/** The gold an advance costs. */
	static final int ADVANCE_GOLD = 100;
	/** How many of the first forge material (materials.txt) an advance takes. */
	static final int ADVANCE_MATERIAL = 5;

	/** A signet, or a signet goods (goodsId, label and price set). */
	public static class Signet {
		int instanceId;
		int emblemId;
		String name;
		int icon;
		int quality;
		int type;
		boolean usable;
		boolean destroyable;
		String text;
		/** "ability type:value" pairs split by ",". */
		String properties;
		int goodsId;
		int label;
		int price;

		/** The fields parseSignet reads, without braces. */
		StringBuilder write(StringBuilder out) {
			out.append("\"instanceId\":").append(instanceId).append(",\"emblemId\":").append(emblemId)
					.append(",\"name\":").append(quote(name)).append(",\"iconId\":").append(icon)
					.append(",\"infor\":").append(quote(text)).append(",\"quality\":").append(quality)
					.append(",\"signetType\":").append(type).append(",\"isCanUse\":").append(usable ? 1 : 0)
					.append(",\"isCanDestroy\":").append(destroyable ? 1 : 0).append(",\"propertyList\":");
			return properties(out, "abilityType", "abilityValue");
		}

		/** The properties as a list of {typeKey, valueKey}; the value a float in a string. */
		StringBuilder properties(StringBuilder out, String typeKey, String valueKey) {
			out.append("[");
			String[] pairs = properties.split(",");
			for (int i = 0; i < pairs.length; i++) {
				String[] p = pairs[i].split(":");
				out.append(i > 0 ? "," : "").append("{\"").append(typeKey).append("\":").append(p[0]).append(",\"")
						.append(valueKey).append("\":\"").append(p[1]).append("\"}");
			}
			return out.append("]");
		}
	}

	/** The signets in one session's warehouse and the shop's goods. */
	static class Signets {
		final List<Signet> held = new ArrayList<Signet>();
		final List<Signet> goods = new ArrayList<Signet>();
		int nextInstance = 9100;
	}

	private static final Map<Session, Signets> signets = new WeakHashMap<Session, Signets>();

	static Signets of(Session session) throws IOException {
		synchronized (signets) {
			Signets s = signets.get(session);
			if (s == null) {
				s = new Signets();
				for (String line : GameServer.lines("89-signets.txt")) {
					String[] f = line.split("\\|");
					Signet signet = new Signet();
					if (f[0].equals("signet")) {
						signet.instanceId = Integer.parseInt(f[1]);
						signet.emblemId = Integer.parseInt(f[2]);
						signet.name = f[3];
						signet.icon = Integer.parseInt(f[4]);
						signet.quality = Integer.parseInt(f[5]);
						signet.type = Integer.parseInt(f[6]);
						signet.usable = f[7].equals("1");
						signet.destroyable = f[8].equals("1");
						signet.text = f[9];
						signet.properties = f[10];
						s.held.add(signet);
					} else {
						signet.goodsId = Integer.parseInt(f[1]);
						signet.label = Integer.parseInt(f[2]);
						signet.price = Integer.parseInt(f[3]);
						signet.emblemId = Integer.parseInt(f[4]);
						signet.name = f[5];
						signet.icon = Integer.parseInt(f[6]);
						signet.quality = Integer.parseInt(f[7]);
						signet.type = Integer.parseInt(f[8]);
						signet.usable = true;
						signet.destroyable = true;
						signet.text = f[9];
						signet.properties = f[10];
						s.goods.add(signet);
					}
				}
				signets.put(session, s);
			}
			return s;
		}
	}

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		String json = request.readString();
		Signets s = of(session);
		Squad squad = Squad.of(session);
		Squad.Item item = squad.item(Module79Handler.number(json, "equId"));
		StringBuilder out = new StringBuilder("{");
		switch (cmd) {
		case 0: { // the cost of opening the item's signet slot
			Squad.Gem material = squad.materials.get(0);
			if (item == null || item.signetOpen) {
				error(out, item == null ? "No such item" : "This item is advanced already");
				break;
			}
			out.append("\"consumeJinBi\":").append(ADVANCE_GOLD).append(",\"consumeItemList\":[{\"i_name\":")
					.append(quote(material.name)).append(",\"i_iconId\":").append(material.image).append(",\"i_quality\":")
					.append(material.quality).append(",\"consumeNum\":").append(ADVANCE_MATERIAL).append(",\"haveNum\":")
					.append(material.count).append("}]");
			break;
		}
		case 1: { // paid: the slot opens
			Squad.Gem material = squad.materials.get(0);
			if (item == null || item.signetOpen) {
				error(out, item == null ? "No such item" : "This item is advanced already");
			} else if (gold(session) < ADVANCE_GOLD) {
				error(out, "Not enough gold");
			} else if (material.count < ADVANCE_MATERIAL) {
				error(out, "Not enough " + material.name);
			} else {
				Module8Handler.add(session, "gold", -ADVANCE_GOLD);
				material.count -= ADVANCE_MATERIAL;
				item.signetOpen = true;
				out.append("\"isActivate\":1");
				session.send(new Reply(89, cmd).writeString(out.append("}").toString()));
				Module5Handler.pushGold(session);
				return true;
			}
			break;
		}
		case 2: { // a signet of the warehouse into the item's open slot
			Signet signet = find(s.held, Module79Handler.number(json, "instanceId"));
			if (item == null || !item.signetOpen) {
				error(out, "Advance the item first");
			} else if (item.signet != null) {
				error(out, "Remove the item's signet first");
			} else if (signet == null) {
				error(out, "No such signet");
			} else {
				s.held.remove(signet);
				item.signet = signet;
				out.append("\"instanceId\":").append(signet.instanceId).append(",\"emblemId\":").append(signet.emblemId)
						.append(",\"quality\":").append(signet.quality).append(",\"iconId\":").append(signet.icon)
						.append(",\"name\":").append(quote(signet.name)).append(",\"propertyList\":");
				signet.properties(out, "propertyId", "propertyValue");
			}
			break;
		}
		case 3: // the item's signet back to the warehouse
			if (item == null || item.signet == null) {
				error(out, "The item holds no signet");
			} else {
				s.held.add(item.signet);
				item.signet = null;
				out.append("\"errorCode\":0");
			}
			break;
		case 4: // the warehouse's signets: listType 0 all, else that type
		case 8: { // the signets to inlay
			int type = cmd == 4 ? Module79Handler.number(json, "listType") : 0;
			List<Signet> list = new ArrayList<Signet>();
			for (Signet signet : s.held) {
				if (type <= 0 || signet.type == type) {
					list.add(signet);
				}
			}
			page(out, list, json);
			break;
		}
		case 5: // the shop's signet goods, paid in gold (consume type 12)
			page(out, s.goods, json);
			break;
		case 6: { // buy signet goods for gold
			Signet goods = null;
			for (Signet g : s.goods) {
				if (g.goodsId == Module79Handler.number(json, "goodsId")) {
					goods = g;
				}
			}
			int count = Module79Handler.number(json, "buyCounts");
			if (goods == null || count <= 0) {
				error(out, "No such goods");
			} else if (gold(session) < goods.price * count) {
				error(out, "Not enough gold");
			} else {
				Module8Handler.add(session, "gold", -goods.price * count);
				for (int i = 0; i < count; i++) {
					Signet signet = new Signet();
					signet.instanceId = s.nextInstance++;
					signet.emblemId = goods.emblemId;
					signet.name = goods.name;
					signet.icon = goods.icon;
					signet.quality = goods.quality;
					signet.type = goods.type;
					signet.usable = true;
					signet.destroyable = true;
					signet.text = goods.text;
					signet.properties = goods.properties;
					s.held.add(signet);
				}
				out.append("\"errorCode\":0,\"desc\":").append(quote("Bought " + count + " x " + goods.name));
				session.send(new Reply(89, cmd).writeString(out.append("}").toString()));
				Module5Handler.pushGold(session);
				return true;
			}
			break;
		}
		case 7: { // destroy a signet of the warehouse
			Signet signet = find(s.held, Module79Handler.number(json, "instanceId"));
			if (signet == null) {
				error(out, "No such signet");
			} else if (!signet.destroyable) {
				error(out, signet.name + " cannot be destroyed");
			} else {
				s.held.remove(signet);
				out.append("\"errorCode\":0");
			}
			break;
		}
		case 9: { // one signet's details (a chat link's, of its owner online): in the warehouse or inlaid in an item
			int id = Module79Handler.number(json, "instanceId");
			Session owner = session;
			for (Session other : GameServer.sessions()) {
				if (other.player.get("ownerId").equals(String.valueOf(Module79Handler.number(json, "playerId")))) {
					owner = other;
				}
			}
			Signet signet = held(owner, id);
			for (Squad.Player p : Squad.of(owner).players) {
				for (Squad.Item worn : p.items) {
					if (signet == null && worn.signet != null && worn.signet.instanceId == id) {
						signet = worn.signet;
					}
				}
			}
			if (signet == null) {
				error(out, "No such signet");
			} else {
				signet.write(out);
			}
			break;
		}
		default:
			return false;
		}
		session.send(new Reply(89, cmd).writeString(out.append("}").toString()));
		return true;
	}

	/** One page of a list: {pageIndex, pageShowMax} of the request, or all of it with isAllData 1. */
	private static void page(StringBuilder out, List<Signet> list, String json) {
		int size = Math.max(1, Module79Handler.number(json, "pageShowMax"));
		int index = Math.max(1, Module79Handler.number(json, "pageIndex"));
		boolean all = Module79Handler.number(json, "isAllData") == 1;
		int pages = Math.max(1, (list.size() + size - 1) / size);
		out.append("\"totalPageNum\":").append(pages).append(",\"itemList\":[");
		int from = all ? 0 : (index - 1) * size;
		int to = all ? list.size() : Math.min(list.size(), index * size);
		for (int i = from; i < to; i++) {
			Signet signet = list.get(i);
			out.append(i > from ? "," : "").append("{");
			if (signet.goodsId > 0) {
				out.append("\"goodsId\":").append(signet.goodsId).append(",\"labelIconId\":").append(signet.label)
						.append(",\"consumes\":[{\"consumeType\":12,\"consumeCounts\":").append(signet.price)
						.append(",\"consumeName\":\"Gold\"}],");
			}
			signet.write(out).append("}");
		}
		out.append("]");
	}

	/** The signet of this instance id in the session's warehouse, or null. */
	static Signet held(Session session, int instanceId) throws IOException {
		return find(of(session).held, instanceId);
	}

	private static Signet find(List<Signet> list, int instanceId) {
		for (Signet signet : list) {
			if (signet.instanceId == instanceId) {
				return signet;
			}
		}
		return null;
	}

	private static int gold(Session session) {
		return Integer.parseInt(session.player.get("gold"));
	}

	private static void error(StringBuilder out, String desc) {
		out.append("\"errorCode\":1,\"desc\":").append(quote(desc));
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
