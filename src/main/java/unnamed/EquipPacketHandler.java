/*
 * Builds the bodies of outgoing equipment requests and reads their replies, with both sides keyed
 * by the same short type codes (2, 3, 6, 7, 8, 9, 10). Before a request is encoded, callers set
 * the objects the encoder reads (equip, equipTarget, hero, panel) through the setters, and decode
 * then writes the reply into those same objects. For several types, decode clears equip, and for
 * type 9 equipTarget too, so they must be set again before the next request. Each reply opens with
 * a result byte, and exceptions are logged rather than thrown.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EquipPacketHandler extends BasePacketHandler {

	// --------------------装备相关字段--------------------------
	private PlayerAvatar panel;
	private BallHero hero;// 装备穿戴的球员
	private StageData3 equip;// 装备
	private StageData3 equipTarget;
	private int index;// id
	private byte mode;
	private byte result;
	private boolean pending = false;
	/**
	 * Looked up once, when the handler is constructed, from scene slot 7; decode type 8 uses it
	 * when resultCode is 104.
	 */
	private WarehouseView config = (WarehouseView) SceneManager.getInstance()
			.getScene((byte) 7);

	public EquipPacketHandler(byte type) {
		super(type);
	}

	/**
	 * Reads one material record in wire order: a short count, a short-string name, a quality byte,
	 * then one attribute name wrapped in a one-element array. A read error is logged, not
	 * rethrown, so the caller keeps reading from wherever the stream stopped.
	 */
	private void readMaterial(ItemData4 equipMaterial, DataInputStream ds) {
		try {
			equipMaterial.setCount(ds.readShort());
			equipMaterial.setItemName(GameUtils.readShortString(ds));
			equipMaterial.setQuality(ds.readByte());
			
			String[] names = new String[1];
			names[0] = GameUtils.readShortString(ds);
			equipMaterial.setAttrNames(names);
		} catch (Exception e) {
			Logger.log("强化材料解码异常：" + e.toString());
		}

	}

	/**
	 * Asks the hero decoder to fill the hero for positions 0 to 4; failures are logged, not
	 * rethrown.
	 */
	private void readHeroEquips(BallHero hero, DataInputStream ds) {
		byte[] positions = new byte[5];
		for (byte i = 0; i < positions.length; i++) {
			positions[i] = i;
		}
		try {
			BallHeroInfoDecoder.decode(ds, positions, hero);
		} catch (Exception e) {
			Logger.log("<<----------装备穿戴后更新球员信息失败，请检查EquListener中 updateBallHeroInfo方法--------------->>");
		}
	}

	// -----------------公共方法---------------------------

	public static EquipPacketHandler getInstance() {
		// The cast throws if dispatcher module 12 holds a handler of another type.
		return (EquipPacketHandler) PacketDispatcher.getInstance().getModule(
				(byte) 12);
	}

	@Override
	public void reset() {
		// Clears only the hero; equip, equipTarget, panel and index keep their values.
		hero = null;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setPanel(PlayerAvatar panel) {
		this.panel = panel;
	}

	public void setEquip(StageData3 equip) {
		// A null equip is logged but still stored.
		if (equip == null) {
			Logger.log("设置到EquListener中的装备 == null，请检查");
		}
		this.equip = equip;
	}

	public void setEquips(StageData3 equip, StageData3 equipTarget) {
		setEquip(equip);
		this.equipTarget = equipTarget;
	}

	public void setHero(BallHero hero) {
		this.hero = hero;
		// A null hero leaves index unchanged.
		if (hero != null)
			setIndex(hero.getId());
	}

	@Override
	public void decode(short t, byte[] body) {
		// Reply types not listed below read nothing. The outer catch logs any exception, including
		// a dereference of a field that was not set before the request.
		ByteArrayInputStream in = new ByteArrayInputStream(body);
		DataInputStream ds = new DataInputStream(in);
		try {
			switch (t) {
			case 2:// 强化装备
			{
				try {
					result = ds.readByte();
					// A zero result carries a material count, the materials and one more int that
					// is stored through setCount. Any other value carries a message string, which
					// is shown in a dialog.
					if (result == (byte) 0) {

						byte mc = ds.readByte();
						// Equip is updated and cleared only when at least one material is listed;
						// with a count of 0 or less, nothing more is read and equip is kept.
						if (mc > 0) {
							ItemData4[] dqs = new ItemData4[mc];
							byte mcNum = 0;
							while (mcNum < mc) {
								dqs[mcNum] = new ItemData4();
								readMaterial(dqs[mcNum], ds);
								// Each material record is followed by two ints, stored as bonus
								// and durability.
								dqs[mcNum].setBonus(ds.readInt());
								dqs[mcNum].setDurability(ds.readInt());
								mcNum++;
							}
							equip.setCount(ds.readInt());
							equip.setItems(dqs);
							Logger.log("<<------强化装备所需要金币：【"
									+ equip.getStrengthenCost() + "】-------------->>");
							equip = null;

						}
						Logger.log("<<-----强化需材料个数-:" + mc);
					} else {
						MessageDialog.createMessage(GameUtils.readShortString(ds));
					}
				} catch (Exception e) {
					Logger.log("--- decode()...解码异常" + e.toString());
				}

			}
				break;

			case 3: {
				int ok = ds.readByte();
				// Here 1 means a refusal with a tip to toast. Any other value is followed by
				// equipment fields 0 and 1, which are decoded into equip, and a message built from
				// its name and value is shown.
				if (ok == 1) {
					String tip = GameUtils.readShortString(ds);
					GameUtils.showToast(tip);
					SoundManager.getInstance().play(8, 1);
				} else {
					EquipmentDecoder.decodeEquipment(ds, new byte[] { 0, 1 },
							equip);
					String str = equip.getItemName() + LanguageStrings.getString((short) 1003)
							+ equip.getValue()
							+ LanguageStrings.getString((short) 135);
					MessageDialog.createMessage(str);
					SoundManager.getInstance().play(7, 1);
					equip = null;
				}
			}
				break;

			// Types 6 and 7 handle replies the same way: on success the hero's equipment info is
			// re-read, and the lineup scene's detail dialog is given the updated hero.
			case 6:
			{
				result = ds.readByte();
				if (result == (byte) 1) {
					String tips = GameUtils.readShortString(ds);
					GameUtils.showToast(tips);
				} else {
					readHeroEquips(hero, ds);
					LineupPanel em = (LineupPanel) SceneManager.getInstance()
							.getScene((byte) 14);
					BallHeroInfoDialog detail = em.getDetail();
					detail.setPlayer(hero);
				}
			}
				break;
			case 7:
			{
				result = ds.readByte();
				if (result == (byte) 1) {
					String tips = GameUtils.readShortString(ds);
					GameUtils.showToast(tips);
				} else {
					readHeroEquips(hero, ds);
					LineupPanel em = (LineupPanel) SceneManager.getInstance()
							.getScene((byte) 14);
					BallHeroInfoDialog detail = em.getDetail();
					detail.setPlayer(hero);
				}
			}
				break;
			case 8:
			{
				result = ds.readByte();
				if (result == (byte) 0) {
					byte[] attrs = new byte[] { 0, 1, 2, 3, 4, 5 };
					EquipmentDecoder.decodeEquipment(ds, attrs, equip);
					// resultCode picks where the decoded equipment is shown: 104 opens the
					// warehouse item menu, 109 the shop info, 110 the lineup info dialog, and any
					// other value the shop.
					switch (resultCode) {
					case 104: {
						config.showItemMenu(equip);
					}
						break;
					case 109: {
						ShopPanel.openWithInfo(equip);
					}
						break;
					case 110: {
						LineupPanel em = (LineupPanel) SceneManager
								.getInstance().getScene((byte) 14);
						em.showInfoDialog(equip);
					}
						break;
					default:
					{
						ShopPanel.openFor(equip);
					}
						break;
					}
				} else {
					String info = GameUtils.readShortString(ds);
					MessageDialog.createMessage(info);
				}
				// Cleared on both success and failure, so each type-8 request needs equip set
				// again.
				equip = null;
			}
				break;
			case 9: {
				result = ds.readByte();
				switch (result) {
				case 0:
					byte[] attrs = new byte[] { 0, 1, 2, 3, 4, 5 };
					// The source item and the target item are decoded with the same six attribute
					// ids, in the order encode type 9 sent their ids.
					EquipmentDecoder.decodeEquipment(ds, attrs, this.equip);
					EquipmentDecoder.decodeEquipment(ds, attrs,
							this.equipTarget);

					LineupPanel equipmentScene = (LineupPanel) SceneManager
							.getInstance().getScene((byte) 14);
					equipmentScene.showSwapDialog(equip,
							equipTarget);
					break;
				default:
					// On failure the message string is consumed but not shown.
					GameUtils.readShortString(ds);
					break;
				}
				equip = null;
				equipTarget = null;
			}
				break;
			case 10:
			{
				// On zero, ten floats follow and the hero is then flagged as updated; any other
				// value leaves the hero unchanged.
				byte ok = ds.readByte();
				if (ok == 0) {
					// The stats arrive as ten floats in this fixed order.
					hero.setStrengthBonus(ds.readFloat());
					hero.setKillerBonus(ds.readFloat());
					hero.setShootBonus(ds.readFloat());
					hero.setDribbleBonus(ds.readFloat());
					hero.setPassBonus(ds.readFloat());
					hero.setHeaderBonus(ds.readFloat());
					hero.setTackleBonus(ds.readFloat());
					hero.setStealBonus(ds.readFloat());
					hero.setKeepBonus(ds.readFloat());
					hero.setSkillBonus(ds.readFloat());

					hero.setStatsUpdated(true);
				}
			}
				break;
			}
		} catch (Exception e) {
			Logger.log("--- decode()...解码异常" + e.toString());
		} finally {
			try {
				if (ds != null) {
					ds.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public byte[] encode(short type) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream ds = new DataOutputStream(out);
		try {
			switch (type) {
			case 2:// 强化装备
			{
				ds.writeInt(equip.getItemId());
			}
				break;
			case 3: {
				ds.writeInt(equip.getItemId());
				// The mode byte follows the item id.
				ds.writeByte(mode);
			}
				break;
			case 6:
			{
				ds.writeInt(hero.getId());
				ds.writeInt(equip.getItemId());
			}
				break;
			case 7:// 拆卸装备
			{
				ds.writeInt(hero.getId());
				// Unequipping identifies the slot by the equipment's type byte, not its item id.
				ds.writeByte(equip.getType());
				Logger.log("<<--装备卸下：-球员："+hero.getName()+",卸下：【" +
						equip.getItemName()+"】装备,装备类型："+equip.getType()+"->>");
			}
				break;
			case 8:
			{
				// Type 8 sends the panel owner's id before the item id, so setPanel must be called
				// first.
				ds.writeInt(panel.getOwnerId());
				ds.writeInt(equip.getItemId());;
			}
				break;
			case 9:
			{	
				// Source id first, then target id; decode type 9 reads the two items back in this
				// order.
				ds.writeInt(equip.getItemId());
				ds.writeInt(equipTarget.getItemId());
			}
				break;
			case 10:
			{
				ds.writeInt(hero.getId());
				ds.writeInt(equip.getItemId());
			}
				break;
			default:
				return null;
			}
			// Reached only by the listed types, after their fields were written.
			return out.toByteArray();
		} catch (Exception e) {
			Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
		} finally {
			try {
				if (ds != null) {
					ds.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
