/*
 * Sends JSON requests and applies JSON replies for four exchanges: equipment detail (cmd 0),
 * fashion detail (cmd 1), the signet slot on a piece of equipment (cmd 2), and fashion
 * strengthening (cmd 3). A caller first sets type, playerId and the equipment or fashion target,
 * then encodes a request. The request carries that target's item id. The reply is parsed back into
 * the same object held in the field. So the target must stay set and non-null from encode until
 * the matching decode returns. After the data is applied, the inherited resultCode picks which
 * screen, if any, is opened with the updated object.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EquipFashionMessage extends BasePacketHandler {
	/**
	 * Target of cmd 1 and cmd 3. encode reads its item id, and decode writes the parsed fashion
	 * data into this same instance, so setFashion must be called before both.
	 */
	private ItemInfo12 fashion;
	/**
	 * Target of cmd 0 and cmd 2. encode sends its item id, and decode fills this same instance in
	 * place, so it must be set before either call.
	 */
	private StageData3 equipment;
	/**
	 * Read only when resultCode is 10, where it is passed with the fashion to openTeamTrade.
	 */
	private BallHero heroInfor;
	/**
	 * Used only when resultCode is 10. When it is null, decode logs and opens nothing, but the
	 * data is still applied. reset clears it.
	 */
	private PlayerInfoWindow2 dialogBallHero;
	/**
	 * playerId and type are written into every request and are not read by decode.
	 */
	private int playerId;
	private byte type;

	/**
	 * The id is handed to the base class. getInstance looks this module up by id 88.
	 */
	public EquipFashionMessage(byte id) {
		super(id);
	}

	/**
	 * Fills signet from one insertSignet object. iconId is stored through setCount. A missing or
	 * empty propertyList leaves the items as null, not as an empty list. A null signet is logged
	 * and nothing is read.
	 */
	private void readInsertSignet(JSONObject insertSignet, ItemList signet) {
		if (signet == null) {
			Logger.log("异常...readInsertSignet(...) ,中 signet = null..请检查..");
			return;
		}
		// Both casts narrow the value, so a quality of 200 is stored as -56.
		byte quality = (byte) insertSignet.optInt("quality");
		short iconId = (short) insertSignet.optInt("iconId");
		JSONArray arr_propertyList = insertSignet.optJSONArray("propertyList");
		ArrayList<EightProperty> propertyList = null;
		if (arr_propertyList != null) {
			int propertyListItem = arr_propertyList.length();
			if (propertyListItem > 0) {
				propertyList = new ArrayList<>();
				for (int k = 0; k < propertyListItem; k++) {
					// opt returns null past the end of the array, and such entries are skipped. An
					// element that is not an object throws ClassCastException, which decode
					// catches and logs.
					JSONObject item_propertyList = (JSONObject) arr_propertyList.opt(k);
					if (item_propertyList != null) {
						EightProperty property = new EightProperty();
						this.readEightProperty(item_propertyList, property);
						propertyList.add(property);
					}
				}
			}
		}
		signet.setQuality(quality);
		signet.setCount(iconId);
		signet.setItems(propertyList);
	}

	/**
	 * Every key is read before the null check, so a null target only skips the setters. The
	 * mapping is name→text, propertyId→type, value→frame, nextLevelAddValue→layer, level→startX,
	 * levelMax→endIndex, exp→speed, expMax→delay, and isActivate==1→visible. Readers of TextItem
	 * depend on this mapping.
	 */
	private void readStrongBufferInfor(JSONObject item_bufferPropertyList, TextItem bufferProperty) {
		String name = item_bufferPropertyList.optString("name");
		byte propertyId = (byte) item_bufferPropertyList.optInt("propertyId");
		int value = item_bufferPropertyList.optInt("value");
		int nextLevelAddValue = item_bufferPropertyList.optInt("nextLevelAddValue");
		int level = item_bufferPropertyList.optInt("level");
		int levelMax = item_bufferPropertyList.optInt("levelMax");
		int exp = item_bufferPropertyList.optInt("exp");
		int expMax = item_bufferPropertyList.optInt("expMax");
		int tzStrongIsActivate = item_bufferPropertyList.optInt("isActivate");
		// Only exactly 1 counts as active, so a value of 2 gives false.
		boolean isActivite = (tzStrongIsActivate == 1) ? true : false;// 是否激活buff

		if (bufferProperty == null) {
			Logger.log("异常...readFashionStrongBufferInfor(...) ,中 bufferProperty = null..请检查..");
			return;
		}

		bufferProperty.setText(name);
		bufferProperty.setType(propertyId);
		bufferProperty.setFrame(value);
		bufferProperty.setLayer(nextLevelAddValue);
		bufferProperty.setStartX(level);
		bufferProperty.setEndIndex(levelMax);
		bufferProperty.setSpeed(exp);
		bufferProperty.setDelay(expMax);
		bufferProperty.setVisible(isActivite);
	}

	/**
	 * Cost fields are stored in ItemGridModel's layout setters, not in dedicated fields. The
	 * mapping is cuilian pieces/jinbi/qiubi/daijin→rowCount/cellWidth/columnCount/cellHeight and
	 * piliang pieces/qiubi/jinbi/daijin→slotCount/selectedIndex/scrollOffset/pageIndex. The two
	 * activate costs go into setScroll. Readers must use the same pairing.
	 */
	private void readGemAllInfor(JSONObject gem, ItemGridModel gemHole) {
		// Unlike readStrongBufferInfor, this checks for null before any key is read.
		if (gemHole == null) {
			Logger.log("异常...readGemAllInfor(...) ,中 gem = null..请检查..");
			return;
		}
		int gemId = gem.optInt("id");
		short iconId = (short) gem.optInt("iconId");
		short smallIconId = (short) gem.optInt("smallIconId");
		byte gemQuality = (byte) gem.optInt("quality");
		String gemName = gem.optString("name");

		int activate_jinbi_countent = gem.optInt("activateJinBi");
		int activate_daijin_countent = gem.optInt("activateDaiJin");

		int cuilian_suipian_countent = gem.optInt("cuilianSuiPian");
		int cuilian_qiubi_countent = gem.optInt("cuilianQiuBi");
		int cuilian_jinbi_countent = gem.optInt("cuilianJinBi");
		int cuilian_daijin_countent = gem.optInt("cuilianDaiJin");

		int piliang_suipian_countent = gem.optInt("piliangSuiPian");
		int piliang_qiubi_countent = gem.optInt("piliangQiuBi");
		int piliang_jinbi_countent = gem.optInt("piliangJinBi");
		int piliang_daijin_countent = gem.optInt("piliangDaiJin");

		JSONArray arr_propertyList = gem.optJSONArray("propertyList");
		java.util.ArrayList<ItemSlot2> gemPropertyList = null;
		if (arr_propertyList != null) {
			int propertyListItem = arr_propertyList.length();
			if (propertyListItem > 0) {
				gemPropertyList = new java.util.ArrayList<>();
				for (int l = 0; l < propertyListItem; l++) {
					JSONObject props = (JSONObject) arr_propertyList.opt(l);
					if (props != null) {
						ItemSlot2 prop = new ItemSlot2();
						byte type_prop = (byte) props.optInt("propertyType");
						int value = props.optInt("propertyValue");
						byte quality_prop = (byte) props.optInt("propertyQuality");

						// The byte casts wrap large values, so a maxValue of 300 becomes 44.
						byte minProgress = (byte) props.optInt("minValue");
						byte maxProgress = (byte) props.optInt("maxValue");
						byte is_enable_stone = (byte) props.optInt("propertyState");

						prop.setType(type_prop);
						prop.setLevel(value);
						prop.setColorIndex(quality_prop);
						prop.setMinValue(minProgress);
						prop.setMaxValue(maxProgress);
						// propertyState 0 maps to quality 2, and any other value maps to 1. For
						// example, 0 gives 2, while 1 and 5 both give 1.
						prop.setQuality((is_enable_stone == 0) ? (byte) 2 : (byte) 1);// 0：未激活。

						gemPropertyList.add(prop);
					}

				}
			}
		}

		gemHole.setItemId(gemId);
		gemHole.setItemName(gemName);
		gemHole.setQuality(gemQuality);
		// The large icon id is stored with setCount and the small one with setImageId.
		gemHole.setCount(iconId);
		gemHole.setImageId(smallIconId);

		gemHole.setRowCount(cuilian_suipian_countent);
		gemHole.setCellWidth(cuilian_jinbi_countent);

		gemHole.setColumnCount(cuilian_qiubi_countent);
		gemHole.setCellHeight(cuilian_daijin_countent);

		gemHole.setSlotCount(piliang_suipian_countent);
		gemHole.setSelectedIndex(piliang_qiubi_countent);
		gemHole.setScrollOffset(piliang_jinbi_countent);

		gemHole.setPageIndex(piliang_daijin_countent);
		gemHole.setScroll(activate_jinbi_countent, activate_daijin_countent);

		// Stays null when propertyList is absent or empty.
		gemHole.setItems(gemPropertyList);// 宝石的属性列表

	}

	/**
	 * propertyValue is read as text, defaulting to "0.0", and then parsed. A numeric JSON value
	 * such as 12 becomes "12" and then 12.0f. Text that is not a number, including an empty
	 * string, throws NumberFormatException, which reaches decode's catch.
	 */
	private void readEightProperty(JSONObject props, EightProperty property) {
		if (property == null) {
			Logger.log("异常...readEightProperty(...) ,中 property = null..请检查..");
			return;
		}
		final int index = props.optInt("propertyId");
		final String scale = props.optString("propertyValue", "0.0");
		property.setType(index);
		property.setValue(Float.parseFloat(scale));
	}

	/**
	 * Writes every equipment section onto one object in this order: base fields, gem, signet, base
	 * properties, suit buffs, suit names, and dress types. Most optional sections are reset to
	 * null when absent, so leftovers from an earlier decode are cleared. The base propertyList is
	 * the exception: when it is missing or empty, the mask and scales keep their previous values.
	 */
	private void readEquAllInfor(JSONObject message, StageData3 equipment) {

		if (equipment == null) {
			Logger.log("异常...readEquAllInfor(...) ,中 equ = null..请检查..");
			return;
		}
		int id = message.optInt("id");
		short level = (short) message.optInt("level");
		byte qianhuaLevel = (byte) message.optInt("qianHuaLevel");
		byte qianhuaMaxLevel = (byte) message.optInt("qianHuaMaxLevel");
		short qianhuaAddValue = (short) message.optInt("qianHuaAddValue");
		short qianhuaNextLevelAddValue = (short) message.optInt("qianHuaNextLevelAddValue");
		short icon = (short) message.optInt("iconId");
		int price = message.optInt("price");

		byte equipType = (byte) message.optInt("equType");
		byte equipQuality = (byte) message.optInt("quality");
		String equipName = message.optString("equName");

		equipment.setItemId(id);
		equipment.setItemName(equipName);
		// The base fields reuse generic setters: level goes to width, qianHuaMaxLevel to max,
		// qianHuaLevel to value, qianHuaAddValue to left, and qianHuaNextLevelAddValue to top.
		equipment.setWidth(level);
		equipment.setMax(qianhuaMaxLevel);
		equipment.setValue(qianhuaLevel);
		equipment.setLeft(qianhuaAddValue);
		equipment.setTop(qianhuaNextLevelAddValue);
		equipment.setCount(icon);
		equipment.setSellPrice(price);

		equipment.setType(equipType);
		equipment.setQuality(equipQuality);

		// 解析装备上【镶嵌宝石】。
		JSONObject insertGem2 = message.optJSONObject("insertGem");
		// When a gem object is present, a new ItemGridModel is filled and attached. Otherwise the
		// resource is cleared to null.
		if (insertGem2 != null && !insertGem2.equals("null") && !insertGem2.equals("")) {
			ItemGridModel gemHole = new ItemGridModel();
			this.readGemAllInfor(insertGem2, gemHole);

			equipment.setResource(gemHole);
		} else {
			equipment.setResource((ItemGridModel) null);
			Logger.log("**JSON 解析装备上【无镶嵌宝石】**");
		}
		// 解析装备上【镶嵌徽记】。
		int isActivateSignet = message.optInt("isActivateSignet");
		// The slot's activation flag is read separately from the signet object. It is applied by
		// setEnabled whether a signet is present or not.
		boolean isActivateSignet2 = (isActivateSignet == 1) ? true : false;
		JSONObject insertSignet2 = message.optJSONObject("insertSignet");

		if (insertSignet2 != null && !insertSignet2.equals("null") && !insertSignet2.equals("")) {
			ItemList signet = new ItemList();
			this.readInsertSignet(insertSignet2, signet);
			equipment.setPane(signet);
		} else {
			equipment.setPane(null);
			Logger.log("**JSON 解析装备上【无镶嵌徽记】_是否激活徽记槽：" + isActivateSignet2 + "**");
		}
		equipment.setEnabled(isActivateSignet2);

		/** 解析装备上基本属性 */
		JSONArray arr_propertyList = message.optJSONArray("propertyList");
		if (arr_propertyList != null) {
			int propertyListItem = arr_propertyList.length();
			if (propertyListItem > 0) {
				ArrayList<EightProperty> propertyList = new ArrayList<>();
				for (int i = 0; i < propertyListItem; i++) {
					JSONObject item_propertyList = (JSONObject) arr_propertyList.opt(i);
					if (item_propertyList != null) {
						EightProperty property = new EightProperty();
						this.readEightProperty(item_propertyList, property);
						propertyList.add(property);
					}
				}
				// The list is turned into two parallel arrays with the same index. Null entries
				// were never added, so every slot is filled. Each type is narrowed to byte, and
				// each property is released only after its values are copied.
				byte[] propertyIds3 = new byte[propertyList.size()];
				float[] propertyValues3 = new float[propertyList.size()];
				for (int j = 0; j < propertyList.size(); j++) {
					EightProperty prop = propertyList.get(j);
					if (prop != null) {
						propertyIds3[j] = (byte) prop.getType();
						propertyValues3[j] = prop.getValue();
						prop.release();
					}
				}
				// The temporary list is emptied once its values live in the arrays.
				propertyList.clear();
				equipment.setMask(propertyIds3);
				equipment.setScales(propertyValues3);
			}
		}

		/** 解析装备上套装_buff词条的属性值。 */
		JSONArray arr_tz_buff_list = message.optJSONArray("tz_buff_list");
		int arrTzBuffListItem;
		// The length is evaluated only after the null check passes, inside the same condition.
		if (arr_tz_buff_list != null && (arrTzBuffListItem = arr_tz_buff_list.length()) > 0) {

			byte[] ts = new byte[arrTzBuffListItem];
			byte[] props = new byte[arrTzBuffListItem];
			float[] propsValue = new float[arrTzBuffListItem];
			float[] propBuffValue = new float[arrTzBuffListItem];
			byte[] tzBuff_isActivate = new byte[arrTzBuffListItem];

			// An element that opt returns as null leaves zeros at its index, so the arrays stay
			// aligned with k. With three entries and the second one missing, index 1 holds 0 in
			// all five arrays.
			for (int k = 0; k < arrTzBuffListItem; k++) {
				JSONObject item_tz_buff_list = (JSONObject) arr_tz_buff_list.opt(k);
				if (item_tz_buff_list != null) {

					byte taozhuangNum = (byte) item_tz_buff_list.optInt("taozhuangNum");
					byte propertyId = (byte) item_tz_buff_list.optInt("propertyId");
					float propertyValue = Float.parseFloat(item_tz_buff_list.optString("propertyValue", "0.0"));

					float propertyBuffValue = Float.parseFloat(item_tz_buff_list.optString("propertyBuffValue", "0.0"));
					byte buff_isActivate = (byte) item_tz_buff_list.optInt("isActivate");

					ts[k] = taozhuangNum;
					props[k] = propertyId;
					propsValue[k] = propertyValue;
					propBuffValue[k] = propertyBuffValue;
					tzBuff_isActivate[k] = buff_isActivate;
				}
			}
			// The five arrays are parallel, so index k in each one describes the same suit buff
			// entry.
			equipment.setPalette(ts);// 套装件数
			equipment.setTiles(props);// 该属性的id
			equipment.setWidths(propsValue);// 该属性原来的值
			equipment.setHeights(propBuffValue);// buff加成后该属性的值
			equipment.setFlags(tzBuff_isActivate);// buff是否激活
		} else {
			equipment.setPalette((byte[]) null);// 套装件数
			equipment.setTiles((byte[]) null);// 该属性的id
			equipment.setWidths((float[]) null);// 该属性原来的值
			equipment.setHeights((float[]) null);// buff加成后该属性的值
			equipment.setFlags((byte[]) null);// buff是否激活
		}

		/** 解析装备上套装属性--套装名字列表。 */
		JSONArray arr_tz_all_name_list = message.optJSONArray("tz_all_name_list");
		int arrTzAllNameListItem;
		// A skipped element leaves a null name and a 0 type at its index, so both arrays keep the
		// same length.
		if (arr_tz_all_name_list != null && (arrTzAllNameListItem = arr_tz_all_name_list.length()) > 0) {
			byte[] tz_all_name_list_valut = new byte[arrTzAllNameListItem];
			String[] tz_all_name_list_name = new String[arrTzAllNameListItem];
			for (int l = 0; l < arrTzAllNameListItem; l++) {
				JSONObject item_tz_all_name_list = (JSONObject) arr_tz_all_name_list.opt(l);
				if (item_tz_all_name_list != null) {
					String taozhuangName = item_tz_all_name_list.optString("taozhuangName");
					byte taozhuangType = (byte) item_tz_all_name_list.optInt("taoZhuangType");
					tz_all_name_list_name[l] = taozhuangName;
					tz_all_name_list_valut[l] = taozhuangType;
				}
			}
			equipment.setCodes(tz_all_name_list_valut);
			equipment.setNames(tz_all_name_list_name);
		} else {
			equipment.setCodes((byte[]) null);
			equipment.setNames((String[]) null);
		}
		/** 解析套装时装类型列表。 */
		JSONArray arr_tz_dress_type = message.optJSONArray("tz_dress_type");
		// A missing array and an empty array both clear extra to null.
		if (arr_tz_dress_type != null) {
			int arrTzDressTypeItem = arr_tz_dress_type.length();
			if (arrTzDressTypeItem > 0) {
				byte[] tz_dress_type = new byte[arrTzDressTypeItem];
				for (int n = 0; n < arrTzDressTypeItem; n++) {
					JSONObject item_tz_dress_type = (JSONObject) arr_tz_dress_type.opt(n);
					if (item_tz_dress_type != null) {
						byte tzdressType = (byte) item_tz_dress_type.optInt("tzdressType");
						tz_dress_type[n] = tzdressType;
					}
				}
				equipment.setExtra(tz_dress_type);
			} else {
				equipment.setExtra((byte[]) null);
			}
		} else {
			equipment.setExtra((byte[]) null);
		}

	}

	/**
	 * Casts whatever module the dispatcher holds under id 88. It is only valid if that module is
	 * an EquipFashionMessage.
	 */
	public static EquipFashionMessage getInstance() {
		return (EquipFashionMessage) PacketDispatcher.getInstance().getModule((byte) 88);
	}

	@Override
	public void reset() {
		dialogBallHero = null;
	}

	public void setType(final byte type) {
		this.type = type;
	}

	public void setPlayerId(final int playerId) {
		this.playerId = playerId;
	}

	public void setDialogBallHero(PlayerInfoWindow2 dialogBallHero) {
		this.dialogBallHero = dialogBallHero;
	}

	/**
	 * Fills a fashion object from a full fashion reply. Unlike the private helpers, there is no
	 * null check on fashion. It is used directly by the TextItem constructor and by every setter.
	 */
	public void readFashionAllInfor(JSONObject message, ItemInfo12 fashion) {
		// 单个时装的数据解析 开始。。。
		int fashionId = message.optInt("id");
		String fashionName = message.optString("name");
		short iconId = (short) message.optInt("iconId");
		int anId = message.optInt("anId");// 动画ID。

		byte type = (byte) message.optInt("type");// 时装类型
		byte positionId = (byte) message.optInt("positionId");
		short dressLevel = (short) message.optInt("dressLevel");

		byte actionId = (byte) message.optInt("actionId");// 动作id
		String percentStr = message.optString("actionJiLv");// 动作基率。
		float percent = 0;
		// optString gives an empty string when the key is absent, so a missing rate leaves percent
		// at 0.
		if (percentStr != null && !"".equals(percentStr))
			percent = Float.parseFloat(percentStr);

		JSONArray arr_propertyList = message.optJSONArray("propertyList");
		if (arr_propertyList != null) {
			int propertyListItem = arr_propertyList.length();
			if (propertyListItem > 0) {
				java.util.ArrayList<EightProperty> propertyList = (java.util.ArrayList<EightProperty>) new java.util.ArrayList();
				for (int j = 0; j < propertyListItem; j++) {
					JSONObject item_propertyList = (JSONObject) arr_propertyList.opt(j);
					if (item_propertyList != null) {
						EightProperty property = new EightProperty();
						this.readEightProperty(item_propertyList, property);
						propertyList.add(property);
					}
				}

				// Values are cast to int, which truncates them: 12.7 becomes 12. Equipment
				// properties, by contrast, keep their float values.
				byte[] propertyIds = new byte[propertyList.size()];
				int[] propertyValues = new int[propertyList.size()];
				for (int k = 0; k < propertyList.size(); k++) {
					EightProperty prop = propertyList.get(k);
					if (prop != null) {
						propertyIds[k] = (byte) prop.getType();
						propertyValues[k] = (int) prop.getValue();
						prop.release();
					}
				}
				propertyList.clear();
				// Keys and values are replaced only when propertyList has entries. Otherwise the
				// earlier arrays remain.
				fashion.setKeys(propertyIds);
				fashion.setValues(propertyValues);
			}
		}
		JSONArray arr_skillEffectList = message.optJSONArray("skillEffectList");
		java.util.ArrayList<CardData2> fashionDescs = null;
		if (arr_skillEffectList != null) {
			int skillEffectListItem = arr_skillEffectList.length();
			if (skillEffectListItem > 0) {
				fashionDescs = new java.util.ArrayList<CardData2>();
				for (int k = 0; k < skillEffectListItem; k++) {
					JSONObject item_skillEffectList = (JSONObject) arr_skillEffectList.opt(k);
					if (item_skillEffectList != null) {
						final int s_id = item_skillEffectList.optInt("s_id");
						final String s_name = item_skillEffectList.optString("s_name");
						final byte s_level = (byte) item_skillEffectList.optInt("s_level");
						CardData2 pSkill = new CardData2();
						// s_id is narrowed to short when stored.
						pSkill.setId((short) s_id);
						pSkill.setName(s_name);
						pSkill.setLevel(s_level);
						fashionDescs.add(pSkill);
					}
				}
			}
		}
		// Only an isStrong value of exactly 1 marks the fashion as strengthened.
		boolean visible2 = (message.optInt("isStrong") == 1) ? true : false;
		int rank = message.optInt("level");// 时装强化等级。
		int slot = message.optInt("consumeGetExp");// 时装强化需要消耗的经验。
		/** 解析 ArrayList<TextItem> 强化属性值ArrayList */
		JSONArray arr_bufferPropertyList = message.optJSONArray("bufferPropertyList");
		java.util.ArrayList<TextItem> attrs = null;
		if (arr_bufferPropertyList != null) {
			int bufferPropertyListItem = arr_bufferPropertyList.length();
			if (bufferPropertyListItem > 0) {
				attrs = (java.util.ArrayList<TextItem>) new java.util.ArrayList();
				for (int i = 0; i < bufferPropertyListItem; i++) {
					JSONObject item_bufferPropertyList = (JSONObject) arr_bufferPropertyList.opt(i);
					if (item_bufferPropertyList != null) {
						// Each buffer entry is built with the fashion as its constructor argument
						// before its fields are filled.
						TextItem bufferProperty = new TextItem(fashion);
						this.readStrongBufferInfor(item_bufferPropertyList, bufferProperty);
						attrs.add(bufferProperty);
					}

				}
			}
		}

		fashion.setItemId(fashionId);// 时装ID。
		fashion.setItemName(fashionName);// 时装名称。
		fashion.setCount(iconId);// 图标ID。
		fashion.setAnimationId(anId);// 动画ID。
		fashion.setType(type);// 类型。
		// Quality is not read from the message. The fashion's current quality is written back
		// unchanged.
		fashion.setQuality(fashion.getQuality());// 品质。
		// rebuildImage runs after the icon, animation and type are set, and before the position,
		// level and strengthening fields are set.
		fashion.rebuildImage();
		fashion.setQuality3(positionId);// 佩戴位置ID。
		fashion.setLevel(dressLevel);// 时装等级。
		// Relies on getMark returning a non-null object.
		fashion.getMark().setActionIndex(actionId);// 时装显示的动作。
		fashion.setPercent(percent);// 使用基率。
		fashion.setDescs(fashionDescs);// 技能效果列表。
		fashion.setStrengthened(visible2);// 是否强化。
		fashion.setSlot(slot);// 需要强化时消耗的经验。
		fashion.setRank(rank);// 强化等级。
		fashion.setAttrs(attrs);// 强化BUFFER属性列表。
	}

	public void setFashion(ItemInfo12 fashion) {
		this.fashion = fashion;
	}

	public void setEquipment(StageData3 equipment) {
		this.equipment = equipment;
	}

	public void setHeroInfor(BallHero heroInfor) {
		this.heroInfor = heroInfor;
	}

	/**
	 * Each command reads one string through GameUtils.readShortString and parses it as JSON. Data
	 * is applied only when AllianceNetHandler.handleResponse returns true. Any exception, whether
	 * from JSON parsing, number parsing, a cast or a null target, is logged and swallowed, so
	 * decode never throws. The raw string is always logged in finally and is null if the read
	 * failed.
	 */
	@Override
	public void decode(short cmd, byte[] data) {
		ByteArrayInputStream baseInput = new ByteArrayInputStream(data);
		DataInputStream dataInput = new DataInputStream(baseInput);
		String receiverStr = null;
		try {
			switch (cmd) {
			case 0:
				// 时装_装备。
				receiverStr = GameUtils.readShortString(dataInput);
				JSONObject equ_response = new JSONObject(receiverStr);

				if (AllianceNetHandler.handleResponse(equ_response, true)) {
					// Equipment is updated in place before any screen is opened, so every screen
					// below sees the new data.
					this.readEquAllInfor(equ_response, equipment);
					Logger.log("**通过新的json格式解析装备属性，resultCode =" + resultCode + " **");
					// 15 only logs, 13 opens the item menu in scene 7, 11, 12 and 17 open the shop
					// panel, and 10 uses the dialog. Any other code updates the data and shows
					// nothing.
					switch (resultCode) {
					case 15:
						Logger.log("**更新装备上徽记数据完毕，装备：{" + (equipment == null ? null : equipment.getItemName()) + "}***");
						break;
					case 13:
						((WarehouseView) SceneManager.getInstance().getScene((byte) 7)).showItemMenu(equipment);
						break;
					case 12:
					case 11:
					case 17:
						ShopPanel.openFor(equipment);
						break;
					case 10:
						if (dialogBallHero != null) {
							dialogBallHero.openMemberDetail(equipment);
						} else {
							Logger.log("异常。查看球员对话框球员装时，dialogBallHeroInfor == null,请检查..");
						}
						break;
					}
				}
				break;
			case 1:
				// 时装_时装。
				receiverStr = GameUtils.readShortString(dataInput);
				JSONObject fashion_response = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(fashion_response, true)) {
					// The reply is written into the fashion field set before the request.
					this.readFashionAllInfor(fashion_response, fashion);
					Logger.log("********时装全属性读取完毕******");
					// 13 opens the target panel, 11, 12 and 17 open the simple panel, and 10 opens
					// the team trade view through the dialog.
					switch (resultCode) {
					case 13:
						BuildDetailDialog.openTargetPanel(fashion);
						break;
					case 12:
					case 11:
					case 17:
						BuildDetailDialog.openSimplePanel(fashion);
						break;
					case 10:
						if (dialogBallHero != null) {
							dialogBallHero.openTeamTrade(fashion, heroInfor);
						} else {
							Logger.log("异常。查看球员对话框球员时装，dialogBallHeroInfor == null,请检查..");
						}
						break;
					}
				}
				break;
			// Only the signet slot is parsed again and applied to the existing equipment. Every
			// other equipment field keeps the values from the last full decode.
			case 2:
				// 徽记_装备。
				receiverStr = GameUtils.readShortString(dataInput);
				JSONObject insertSignet_response = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(insertSignet_response, true)) {
					// 解析装备上【镶嵌徽记】。
					int isActivateSignet = insertSignet_response.optInt("isActivateSignet");
					boolean isActivateSignet2 = (isActivateSignet == 1) ? true : false;
					JSONObject insertSignet2 = insertSignet_response.optJSONObject("insertSignet");

					if (insertSignet2 != null && !insertSignet2.equals("null") && !insertSignet2.equals("")) {
						ItemList signet = new ItemList();
						this.readInsertSignet(insertSignet2, signet);
						equipment.setPane(signet);
					} else {
						// An absent signet clears the pane, and the activation flag is still
						// applied below.
						equipment.setPane(null);
					}
					equipment.setEnabled(isActivateSignet2);

					switch (resultCode) {

					// 14 passes the equipment to the forge scene held under 9 as its upgrade
					// target.
					case 14:
						EquipForgePage heroPanel = (EquipForgePage) SceneManager.getInstance().getScene((byte) 9);
						heroPanel.setUpgradeTarget(equipment);
						break;
					case 13:
						((WarehouseView) SceneManager.getInstance().getScene((byte) 7)).showItemMenu(equipment);
						break;
					// Here only 11 and 12 open the shop. Code 17 opens nothing in this command.
					case 12:
					case 11:
						ShopPanel.openFor(equipment);
						break;
					case 10:
						if (dialogBallHero != null) {
							dialogBallHero.openMemberDetail(equipment);
						} else {
							Logger.log("异常。查看球员对话框球员装时，dialogBallHeroInfor == null,请检查..");
						}
						break;
					}
				}

				break;
			// Only the strengthening fields of the existing fashion are replaced: the flag, the
			// experience cost, the rank and the buffer list. Name, icon and properties are left as
			// they were.
			case 3:
				// 时装强化。
				receiverStr = GameUtils.readShortString(dataInput);
				JSONObject tz_strong_response = new JSONObject(receiverStr);

				if (AllianceNetHandler.handleResponse(tz_strong_response, true)) {
					int isStrong = tz_strong_response.optInt("isStrong");
					boolean visible2 = (isStrong == 1) ? true : false;
					int rank = tz_strong_response.optInt("level");// 时装强化等级。
					int slot = tz_strong_response.optInt("consumeGetExp");// 时装强化需要消耗的经验。
					/** 解析 ArrayList<TextItem> 强化属性值ArrayList */
					JSONArray arr_bufferPropertyList = tz_strong_response.optJSONArray("bufferPropertyList");
					// Stays null when the reply has no buffer entries, and setAttrs then stores
					// null.
					java.util.ArrayList<TextItem> attrs = null;
					if (arr_bufferPropertyList != null) {
						int bufferPropertyListItem = arr_bufferPropertyList.length();
						if (bufferPropertyListItem > 0) {
							attrs = new java.util.ArrayList<TextItem>();
							for (int i = 0; i < bufferPropertyListItem; i++) {
								JSONObject item_bufferPropertyList = (JSONObject) arr_bufferPropertyList.opt(i);
								if (item_bufferPropertyList != null) {
									// Each entry is built with the fashion field as its
									// constructor argument, the same as in the full fashion parse.
									TextItem bufferProperty = new TextItem(fashion);
									this.readStrongBufferInfor(item_bufferPropertyList, bufferProperty);
									attrs.add(bufferProperty);
								}

							}
						}
					}

					fashion.setStrengthened(visible2);// 是否强化。
					fashion.setSlot(slot);// 需要强化时消耗的经验。
					fashion.setRank(rank);// 强化等级。
					fashion.setAttrs(attrs);// 强化BUFFER属性列表。
					switch (resultCode) {
					case 13:
						BuildDetailDialog.openTargetPanel(fashion);
						break;
					case 12:
					case 11:
						BuildDetailDialog.openSimplePanel(fashion);
						break;
					case 10:
						if (dialogBallHero != null) {
							dialogBallHero.openTeamTrade(fashion, heroInfor);
						} else {
							Logger.log("异常。查看球员对话框球员时装，dialogBallHeroInfor == null,请检查..");
						}
						break;
					// 16 only refreshes the data and logs the fashion's name.
					case 16:
						Logger.log("**更新时装数据，不进行任何逻辑处理，只更新。时装：{" + (fashion == null ? null : fashion.getItemName()) + "}**");
						break;
					}
				}
				break;
			}
		} catch (Exception e) {
			Logger.log("---【时装_装备—json】-- decode()...解码异常" + e.toString());
		} finally {
			if (dataInput != null) {
				try {
					dataInput.close();
				} catch (IOException ioexception) {
					ioexception.printStackTrace();
				}
			}
			if (baseInput != null) {
				try {
					baseInput.close();
				} catch (IOException ioexception) {
					ioexception.printStackTrace();
				}
			}
			// This runs after success and after a caught exception, so every reply string is
			// logged.
			Logger.log("================= \n cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
		}
	}

	@Override
	public byte[] encode(final short cmd) {
		byte[] temp = null;
		ByteArrayOutputStream baseOutput = new ByteArrayOutputStream();
		DataOutputStream dataOutput = new DataOutputStream(baseOutput);
		String writeStr = null;
		try {
			switch (cmd) {
			case 0:// 时装_装备
			{
				JSONObject equip = new JSONObject();
				equip.put("type", type);
				equip.put("playerId", playerId);
				// equipment must be set. A null field makes this line throw, and the catch below
				// makes encode return null.
				equip.put("equId", equipment.getItemId());// 装备ID。
				writeStr = equip.toString();
				GameUtils.writeShortString(dataOutput, writeStr);
				temp = baseOutput.toByteArray();
			}
			break;
			case 1:// 时装_时装
			{
				JSONObject fashion = new JSONObject();
				fashion.put("type", type);
				fashion.put("playerId", playerId);
				// The local object is also named fashion, so the field has to be reached through
				// this.
				fashion.put("fashionId", this.fashion.getItemId());
				writeStr = fashion.toString();
				GameUtils.writeShortString(dataOutput, writeStr);
				temp = baseOutput.toByteArray();
			}
			break;
			case 2:// 徽记_装备
			{
				JSONObject insertSignet = new JSONObject();
				insertSignet.put("type", type);
				insertSignet.put("playerId", playerId);
				insertSignet.put("equId", equipment.getItemId());// 装备ID。
				writeStr = insertSignet.toString();
				GameUtils.writeShortString(dataOutput, writeStr);
				temp = baseOutput.toByteArray();
			}
			break;
			case 3:// 时装强化
			{
				JSONObject tz_strong = new JSONObject();
				tz_strong.put("type", type);
				tz_strong.put("playerId", playerId);
				// No local shadows the name in this block, so fashion here is the field.
				tz_strong.put("fashionId", fashion.getItemId());// 时装ID。
				writeStr = tz_strong.toString();
				GameUtils.writeShortString(dataOutput, writeStr);
				temp = baseOutput.toByteArray();
			}
			break;
			}
		} catch (Exception e) {
			Logger.log("----编码-- 【时装_装备_json格式】--encoder()...发送数据时异常" + e.toString());
		} finally {
			if (dataOutput != null) {
				try {
					dataOutput.close();
				} catch (IOException ioexception) {
					ioexception.printStackTrace();
				}
			}
			if (baseOutput != null) {
				try {
					baseOutput.close();
				} catch (IOException ioexception1) {
					ioexception1.printStackTrace();
				}
			}
			Logger.log("================= \n cmd = " + cmd + "_writeStr = \n" + writeStr + "\n\n");
		}

		// Returns null for a command outside 0 to 3, or when building the request threw.
		return temp;
	}
}
