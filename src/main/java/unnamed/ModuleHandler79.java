/*
 * Turns the hero enlightenment and specialization commands of module 0x4f into JSON requests, and
 * applies the JSON replies to hero data and dialogs. A caller first stores the hero, target role,
 * required item, savvy slot and dialog references through the setters. Then encode(cmd) builds a
 * JSON string from them, and decode(command, bytes) parses the matching reply. Replies to commands
 * 0 to 5 pass AllianceNetHandler.handleResponse first, while command 6 is applied directly. The
 * private parse helpers copy JSON fields into ItemInfo3, ItemEntry and SlotData2 objects that
 * decode hands to the hero and panels, and reset drops every stored reference.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles module 0x4f. Each command number pairs a request built in encode with its reply in
 * decode. Both sides read the hero, item and dialog references stored through the setters, so
 * those must be set before a command is sent or its reply arrives.
 */
public class ModuleHandler79 extends BasePacketHandler {
	/**
	 * 场景中的玩家对象数据
	 */
	private PlayerAvatar targetRole;
	/**
	 * 场景中某个球员对象数据
	 */
	private BallHero heroInfo;
	/**
	 * 魂魄数据
	 */
	private ItemData4 needItem;
	/**
	 * 领悟中属性对象
	 */
	private SlotData2 savvyProperty;
	/**
	 * 球员对象的对话框
	 */
	private BallHeroInfoDialog sceneListener;
	/**
	 * 领悟选中列表
	 */
	private EnlightenDialog shiLiPanel;
	/**
	 * pvp刷新面板
	 */
	private PvpChallengePanel refreshPanel;

	/**
	 * The siteId goes to BasePacketHandler. Callers reach the shared instance through getInstance
	 * rather than this constructor.
	 */
	public ModuleHandler79(byte siteId) {
		super(siteId);
	}

	/**
	 * Copies one study-property JSON object into the given ItemInfo3. Every key is read with an
	 * opt getter, so a missing key gives an empty string or 0 instead of throwing. propertyId goes
	 * to setLevel and type to setType, both cast to byte, so values outside -128..127 wrap: 200
	 * becomes -56. isUpdateAlert sets the bound flag only when it equals 1. A null target is only
	 * logged and nothing is written.
	 */
	private void parseStudyProperty(JSONObject jsonParser,
			ItemInfo3 studyProperty) {
		String title = null;
		String addBuff = null;
		int titleColor = 0;
		int type = 0;
		int quality = 0;
		int isUpdate = 0;
		String StrAlertUpdate = null;

		title = jsonParser.optString("title");
		addBuff = jsonParser.optString("addbuff");
		titleColor = jsonParser.optInt("titleColor");
		type = jsonParser.optInt("type");
		quality = jsonParser.optInt("propertyId");
		isUpdate = jsonParser.optInt("isUpdateAlert");
		StrAlertUpdate = jsonParser.optString("alertUpdateMessage");

		if (studyProperty == null) {
			Logger.log("异常。readStudyProperty()中，studyProperty == null .请检查.. ");
		} else {
			studyProperty.setName(title);
			studyProperty.setColor(titleColor);
			studyProperty.setDescription(addBuff);
			studyProperty.setType((byte) type);
			studyProperty.setLevel((byte) quality);
			studyProperty.setBound(isUpdate == 1 ? true : false);
			studyProperty.setExtra(StrAlertUpdate);
		}
	}

	/**
	 * 读取按钮标签信息
	 * 
	 * @param jsonParser
	 * @param buttonTagInfor
	 */
	private void parseButtonTag(JSONObject jsonParser,
			ItemEntry buttonTagInfor) {
		String text = jsonParser.optString("buttonText");
		int textColor = jsonParser.optInt("buttonTextColor");
		// isVisible and isActivating default to 1 when their keys are absent, so such a button is
		// shown and active. Any other number, such as 0 or 2, turns the flag off.
		boolean isVisible = (jsonParser.optInt("isVisible", 1) == 1) ? true
				: false;
		boolean isActivating = (jsonParser.optInt("isActivating", 1) == 1) ? true
				: false;
		String sendMessage = jsonParser.optString("clickMessage");

		// A null ItemEntry is only logged, and the parsed values are discarded.
		if (buttonTagInfor == null) {
			Logger.log("异常。readButtonTagInfor()中，buttonTagInfor == null .请检查.. ");
		} else {
			buttonTagInfor.setButtonText(text);
			buttonTagInfor.setTextColor(textColor);
			buttonTagInfor.setVisible(isVisible);
			buttonTagInfor.setActivating(isActivating);
			buttonTagInfor.setClickMessage(sendMessage);
		}
	}

	/**
	 * 获得球员对象的领悟属性 对象 封装进领悟属性对象>>>
	 * 
	 * @param jsonObjectParser
	 * @param savvyProperty
	 * @param isCacheData
	 *            当前数据是否是缓存数据 。 true缓存数据 false非缓存数据
	 */
	private void parseSavvyProperty(JSONObject jsonObjectParser,
			SlotData2 savvyProperty, boolean isCacheData) {
		// Every field is read up front with opt getters, so an absent key becomes 0 or an empty
		// string rather than an exception.
		int savvyId = jsonObjectParser.optInt("id");
		String savvyName = jsonObjectParser.optString("name");
		String savvyUrl = jsonObjectParser.optString("iconId");
		int savvyLevel = jsonObjectParser.optInt("level");
		int nextSavvyLevel = jsonObjectParser.optInt("nextLevel");
		int maxSavvyLevel = jsonObjectParser.optInt("maxLevel");
		int junXian = jsonObjectParser.optInt("layer");
		String strJunXian = jsonObjectParser.optString("layerLevel");
		String nextJunXian = jsonObjectParser.optString("nextLayerLevel");
		String savvyDesc = jsonObjectParser.optString("propertyName");
		int savvyValue = jsonObjectParser.optInt("propertyValue");
		int currExp = jsonObjectParser.optInt("exp");
		int expValue = jsonObjectParser.optInt("needNextLevelExp");
		int savvyPropertyBuffVal = jsonObjectParser
				.optInt("addBuffValue");
		int nextSavvyPropertyBuffVal = jsonObjectParser
				.optInt("addNextLevelBuffValue");
		int needItemId = jsonObjectParser.optInt("needItemId");
		String needItemName = jsonObjectParser.optString("needItemName");
		int needItemNum = jsonObjectParser.optInt("needItemNum");
		int haveItemNum = jsonObjectParser.optInt("haveItemNum");
		int needSwordItemId = jsonObjectParser
				.optInt("needSeniorItemId");
		String needSwordItemName = jsonObjectParser
				.optString("needSeniorItemName");
		int needSwordItemNum = jsonObjectParser
				.optInt("needSeniorItemNum");
		int haveSwordItemNum = jsonObjectParser
				.optInt("haveSeniorItemNum");
		String strSavvyDesc = jsonObjectParser.optString("savvyDes");

		if (savvyProperty == null) {
			Logger.log("异常....readSavvyPropertyInfor()中 savvyProperty == null");
		}
		savvyProperty.setIndex(savvyId);
		savvyProperty.setTitle(savvyName);
		savvyProperty.setIconPath(savvyUrl);
		savvyProperty.setDesc(savvyDesc);
		savvyProperty.setCount(savvyValue);
		// The level, layer, experience and buff values go into a StatBlock built around this slot.
		// isCacheData chooses which of the slot's two anim fields receives it: case 1 passes true
		// and fills setAnimB, while case 0 passes false and fills setAnimA. The other field is not
		// written here.
		StatBlock savvyPropertyInfor = new StatBlock(Objects.requireNonNull(savvyProperty));
		/*** 赋值>>>***/
		savvyPropertyInfor.setCurrent(savvyLevel);
		savvyPropertyInfor.setBonus(nextSavvyLevel);
		savvyPropertyInfor.setRequired(maxSavvyLevel);
		savvyPropertyInfor.setBase(junXian);
		savvyPropertyInfor.setOwnerName(strJunXian);
		savvyPropertyInfor.setLabel(nextJunXian);
		savvyPropertyInfor.setMax(currExp);
		savvyPropertyInfor.setExtra(expValue);
		savvyPropertyInfor.setReserve(savvyPropertyBuffVal);
		savvyPropertyInfor.setSpare(nextSavvyPropertyBuffVal);
		if (isCacheData) {
			Logger.log("点击了领悟，需要把此对象设置为缓存数据中...");
			savvyProperty.setAnimB(savvyPropertyInfor);
		} else {
			Logger.log(".....默认放在当前的属性对象中......");
			savvyProperty.setAnimA(savvyPropertyInfor);
		}
		// Two new ItemData4 objects describe the ordinary and senior required items. The needed
		// count goes into setBonus and the owned count into setSellPrice, and the two objects are
		// stored as bitmapA and bitmapB.
		ItemData4 needItem = new ItemData4();
		needItem.setItemId(needItemId);
		needItem.setItemName(needItemName);
		needItem.setBonus(needItemNum);
		needItem.setSellPrice(haveItemNum);

		savvyProperty.setBitmapA(needItem);

		ItemData4 needSwordItem = new ItemData4();
		needSwordItem.setItemId(needSwordItemId);
		needSwordItem.setItemName(needSwordItemName);
		needSwordItem.setBonus(needSwordItemNum);
		needSwordItem.setSellPrice(haveSwordItemNum);

		savvyProperty.setBitmapB(needSwordItem);
		savvyProperty.setTag(strSavvyDesc);

		// This static call publishes the owned counts of both items, so each call overwrites the
		// previous slot's counts. In case 0, the last parsed list entry wins.
		LevelUpPanel.setItemCards(haveItemNum, haveSwordItemNum);
	}

	/**
	 * 单例获得此协议的处理对象
	 * 
	 * @return
	 */
	public static ModuleHandler79 getInstance() {
		// Fetches the handler registered under module 0x4f from the PacketDispatcher and casts it.
		// The cast throws ClassCastException if a different handler type sits under that id.
		return (ModuleHandler79) PacketDispatcher
				.getInstance().getModule((byte) 0x4f);
	}

	@Override
	public void reset() {
		// Releases the hero data and dialog references. Replies decoded after this skip the
		// null-checked dialogs, while the heroInfo dereferences throw and are caught in decode.
		this.targetRole = null;
		this.heroInfo = null;
		needItem = null;
		savvyProperty = null;
		shiLiPanel = null;
		sceneListener = null;
		shiLiPanel = null;
		refreshPanel = null;
	}

	/**
	 * 设置领悟列表
	 * 
	 * @param shiLiPanel
	 */
	public void setShiLiPanel(EnlightenDialog shiLiPanel) {
		// Reply 1 refreshes this list only when it is set.
		this.shiLiPanel = shiLiPanel;
	}

	/**
	 * 设置场景中的对象数据
	 * 
	 * @param targetRole
	 */
	public void setTargetRole(PlayerAvatar targetRole) {
		// Only encode case 2 reads this, sending its owner id, or -1 when it is null.
		this.targetRole = targetRole;
	}

	/**
	 * 设置需要的魂魄数据
	 * 
	 * @param needItem
	 */
	public void setNeedItem(ItemData4 needItem) {
		// Only encode case 1 reads this item, sending its id as itemId. The needItem built in
		// parseSavvyProperty is a local and does not replace it.
		this.needItem = needItem;
	}

	/**
	 * 设置刷新面板
	 * 
	 * @param panel
	 */
	public void setRefreshPanel(PvpChallengePanel panel) {
		// Replies 4 and 5 update this panel only when it is set. Without it they just log a
		// warning.
		this.refreshPanel = panel;
	}

	/**
	 * 设置场景中的球员对话框，
	 * 
	 * @param dialog
	 */
	public void setSceneListener(BallHeroInfoDialog dialog) {
		// Reply 0 hides this dialog and reply 2 updates its info view. Both skip it when it is
		// null.
		this.sceneListener = dialog;
	}

	/**
	 * 设置领悟属性对象
	 * 
	 * @param savvyProperty
	 */
	public void setSavvyProperty(SlotData2 savvyProperty) {
		// Encode case 1 reads this slot for savvyId, and decode case 1 writes the reply into it.
		// The object set before sending the confirm is the one that receives the new stats.
		this.savvyProperty = savvyProperty;
	}

	/**
	 * 设置球员对象
	 * 
	 * @param heroInfo
	 */
	public void setHeroInfo(BallHero heroInfo) {
		// Encode cases 0, 1 and 3 to 6 read this hero's id without a null check, as do all decode
		// cases except 4. A null hero there throws, and the surrounding catch logs it.
		this.heroInfo = heroInfo;
	}

	@Override
	public void decode(short command, byte[] _data) {
		// Each reply is one string read by GameUtils.readShortString and parsed as JSON.
		// receiverStr is declared outside the switch so the finally block can log it even after a
		// failure.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(_data);
		DataInputStream data = new DataInputStream(inputStream);
		String receiverStr = null;
		try {
			switch (command) {
			case 0:
				/*** 球员信息领悟数据返回 ***/
				receiverStr = GameUtils.readShortString(data);
				JSONObject jsonParser = new JSONObject(receiverStr);
					// When handleResponse returns false, nothing in this case is changed.
					if (AllianceNetHandler.handleResponse(jsonParser, true)) {
						/*** 解析 ***/
						boolean isActivate = jsonParser.opt("savvyShiLi") == null ? false
								: true;
						// isActivate is true whenever the savvyShiLi key is present, even with
						// value 0, while shiLi falls back to 0 when the key is absent.
						int shiLi = jsonParser.optInt("savvyShiLi");
						// list stays null when savvyInforList is missing or empty, and
						// EnlightenDialog.show then receives null. Null array entries are skipped,
						// so the list can be shorter than the array.
						ArrayList<SlotData2> list = null;
						JSONArray savvyPropertyJosnArray = jsonParser.optJSONArray("savvyInforList");
						if (savvyPropertyJosnArray != null) {
							/*** 数组中的元素个数 ***/
							int len = savvyPropertyJosnArray.length();
							if (len > 0) {
								list = new ArrayList<>();
								for (int idx = 0; idx < len; idx++) {
									// If an element is not a JSONObject, the cast throws
									// ClassCastException, and the catch drops the whole reply
									// before the hero is updated.
									JSONObject obj = (JSONObject) savvyPropertyJosnArray
											.opt(idx);

									if (obj != null) {
										SlotData2 savvyProperty = new SlotData2();
										parseSavvyProperty(obj, savvyProperty,
												false);
										list.add(savvyProperty);
									}
								}
							}
						}
						/*** 设置数据 >>>***/
						heroInfo.setShiLi(shiLi);
						heroInfo.setSavvyActive(isActivate);
						// The hero is updated before this point, so the enlightenment dialog opens
						// with the new shiLi and activation values. The info dialog is hidden only
						// when one is set.
						if (sceneListener != null) {
							sceneListener.hide();
						}
						EnlightenDialog.show(heroInfo, list);
					}
				break;

			case 1:
				/*** 领悟点击确定返回 ***/
				receiverStr = GameUtils.readShortString(data);
				JSONObject dataAffirm = new JSONObject(receiverStr);
					if (AllianceNetHandler.handleResponse(dataAffirm, true)) {
						/*** 解析 ***/
						boolean isActivate = dataAffirm.opt("savvyShiLi") == null ? false
								: true;
						int shiLi = dataAffirm.optInt("savvyShiLi");
						int isPlayUpLevelAn = dataAffirm
								.optInt("isPlayUpLevelAn");
						// optString returns an empty string when critValue is missing, and
						// Float.parseFloat then throws NumberFormatException. The catch in
						// decode drops the whole reply before the savvy data or the hero are
						// touched.
						float critRate = Float.parseFloat(dataAffirm
								.optString("critValue"));
						int addExp = dataAffirm.optInt("addExp");
						// The reply is merged into the stored savvyProperty slot as cached data
						// through setAnimB. The shared LevelUpPanel item counts are refreshed as
						// well.
						parseSavvyProperty(dataAffirm, savvyProperty, true);
						/*** 设置数据 >>>***/
						heroInfo.setShiLi(shiLi);
						heroInfo.setSavvyActive(isActivate);
						// isPlayUpLevelAn equal to 1 shows the scroll bar. Any other value,
						// including the 0 from a missing key, hides it.
						if (shiLiPanel != null) {
							shiLiPanel.refreshLevelUpPanel();
							shiLiPanel.setItemListScale(critRate, addExp);
							shiLiPanel.setScrollBarVisible(isPlayUpLevelAn == 1);
						}
					}
				break;

			case 2:
				/*** 确定升级点击返回>>>>**/
				receiverStr = GameUtils.readShortString(data);
				JSONObject updateLevel = new JSONObject(receiverStr);
					if (AllianceNetHandler.handleResponse(updateLevel, true)) {
						/*** 解析 ***/
						int ballHeroId = updateLevel.optInt("ballHeroId");
						Logger.log("_返回球员id:" + ballHeroId + "_请求球员id:"
								+ heroInfo.getId());
						// The reply applies only when its ballHeroId matches the stored hero. A
						// missing key reads as 0, so it matches only a hero whose id is 0.
						if (ballHeroId == heroInfo.getId()) {
							if (sceneListener != null) {
								// Only the layer returned by getInfoView is updated. If it is
								// null, nothing changes here, including the hero data.
								PlayerInfoWindow2 playerInfoLayer = sceneListener.getInfoView();
								if (playerInfoLayer != null) {
									ItemEntry butRetireadInfor = null;
									ItemEntry butStudyInfor = null;
									ItemInfo3 studyProperty = null;
									boolean isActivate = updateLevel
											.opt("savvyShiLi") == null ? false
											: true;
									int shiLi = updateLevel.optInt("savvyShiLi");
									int openLevel = updateLevel
											.optInt("openSavvyLevel");
									JSONObject string1 = updateLevel
											.optJSONObject("butRetireadInfor");
									JSONObject string2 = updateLevel
											.optJSONObject("butStudyInfor");
									JSONObject string3 = updateLevel
											.optJSONObject("haveStudyProperty");
									// Each of the three sub-objects is optional. An absent one
									// leaves its variable null, and that null is passed on
									// unchanged to setLeftItem, setRightItem or setInfoItem.
									if (string1 != null) {
										butRetireadInfor = new ItemEntry();
										parseButtonTag(string1,
												butRetireadInfor);
									}
									if (string2 != null) {
										butStudyInfor = new ItemEntry();
										parseButtonTag(string2,
												butStudyInfor);
									}
									if (string3 != null) {
										studyProperty = new ItemInfo3();
										parseStudyProperty(string3, studyProperty);
									}
									playerInfoLayer.setLeftItem(butRetireadInfor);
									playerInfoLayer.setRightItem(butStudyInfor);
									/*** 设置数据 ***/
									heroInfo.setShiLi(shiLi);
									heroInfo.setSavvyActive(isActivate);
									heroInfo.setOpenLevel(openLevel);
									heroInfo.setInfoItem(studyProperty);
								}
							} else {
								Logger.log("警告。球员球员对话框中单独加载部分对话框中的数据时，对话框框不存在。忽略下面逻辑处理..");
							}
						} else {
							Logger.log("警告。服务器返回的球员id与客户端请求更新的球员对应的id不一致，说明不是同一球员，忽略下面逻辑处理。");
						}
					}
				break;
			case 3:
				/*** 专精对话框数据获得 ***/
				receiverStr = GameUtils.readShortString(data);
				JSONObject jsonParser3 = new JSONObject(receiverStr);
					if (AllianceNetHandler.handleResponse(jsonParser3, true)) {
						/*** 解析 ***/
						ItemInfo3 haveStudyProperty = null;
						ItemInfo3 updateStudyProperty = null;
						String studyTitleInfor = jsonParser3.optString("studyTitleInfor");
						int studyTitleColor = jsonParser3.optInt("studyTitleColor");
						// freeUpdateNum and needJinBiValue default to 0 when absent. A missing
						// haveStudyProperty or updateStudyProperty leaves its ItemInfo3 null.
						int freeUpdateNum = jsonParser3.optInt("freeUpdateNum");
						int needJinBiValue = jsonParser3.optInt("needJinBiValue");
						JSONObject string1 = jsonParser3.optJSONObject("haveStudyProperty");
						JSONObject string2 = jsonParser3.optJSONObject("updateStudyProperty");
						if (string1 != null) {
							haveStudyProperty = new ItemInfo3();
							parseStudyProperty(string1, haveStudyProperty);
						}
						if (string2 != null) {
							updateStudyProperty = new ItemInfo3();
							parseStudyProperty(string2, updateStudyProperty);
						}
						// The title text and color are wrapped in a ColoredText for the panel. The
						// current study property is stored on the hero, while the upgrade
						// candidate goes only to the static PvpChallengePanel.open call, which
						// runs whether or not refreshPanel is set.
						ColoredText titleText = new ColoredText();
						titleText.setColor(studyTitleColor);
						titleText.setText(studyTitleInfor);
						/*** 设置数据 ****/
						heroInfo.setInfoItem(haveStudyProperty);
						/*** 呈现数据 ***/
						PvpChallengePanel.open(heroInfo,
								titleText, updateStudyProperty,
								freeUpdateNum, needJinBiValue);
					}
				break;
			case 4:
				/*** 服务器刷新生成球员专精信息 返回 ***/
				receiverStr = GameUtils.readShortString(data);
				JSONObject dataPvPUpRefresh = new JSONObject(receiverStr);
					if (AllianceNetHandler.handleResponse(dataPvPUpRefresh, true)) {
						/*** 解析数据 ***/
						ItemInfo3 updateProperty = null;
						int freeCount = dataPvPUpRefresh
								.optInt("freeUpdateNum");
						int needExp = dataPvPUpRefresh
								.optInt("needJinBiValue");
						JSONObject pvPUpDataObj = dataPvPUpRefresh.optJSONObject("updateStudyProperty");
						if (pvPUpDataObj != null) {
							updateProperty = new ItemInfo3();
							parseStudyProperty(pvPUpDataObj,
									updateProperty);
						}
						/*** 呈现数据 ***/
						if (refreshPanel != null) {
							refreshPanel.setTargetWithCounts(updateProperty,
									freeCount, needExp);
						} else {
							Logger.log("警告..服务器返回了球员专精刷新数据，可玩家当前不在刷新页面~~请检查代码...");
						}
					}				
				break;
			case 5:
				/*** 球员专精确定 返回>>> ***/
				receiverStr = GameUtils.readShortString(data);
				JSONObject dataPvpUpSure = new JSONObject(receiverStr);
					if (AllianceNetHandler.handleResponse(dataPvpUpSure, true)) {
						ItemInfo3 napStudyProperty = null;
						JSONObject napObj = dataPvpUpSure
								.optJSONObject("newHaveStudyProperty");
						// The new study property is parsed before the id check but stored on the
						// hero only when the ids match.
						if (napObj != null) {
							napStudyProperty = new ItemInfo3();
							parseStudyProperty(napObj, napStudyProperty);
						}
						// The key here is ballheroId with a lower-case h, while case 2 reads
						// ballHeroId, and JSON keys are case sensitive. On a mismatch the hero is
						// left alone, but the refresh panel below still clears its target and
						// flashes.
						int ballheroId = dataPvpUpSure.optInt("ballheroId");
						if (ballheroId == heroInfo.getId()) {
							int ballheroShiLi = dataPvpUpSure
									.optInt("ballheroShiLi");
							String ballHeroBiSha = dataPvpUpSure
									.optString("ballHeroBiSha");
							String buffChanQiu = dataPvpUpSure
									.optString("buffChanQiu");
							String buffChuanQiu = dataPvpUpSure
									.optString("buffChuanQiu");
							String buffPanDai = dataPvpUpSure
									.optString("buffPanDai");
							String buffQiangDuan = dataPvpUpSure
									.optString("buffQiangDuan");
							String buffSheMen = dataPvpUpSure
									.optString("buffSheMen");
							String buffShouMen = dataPvpUpSure
									.optString("buffShouMen");
							String buffTouQiu = dataPvpUpSure
									.optString("buffTouQiu");
							String buffTeJi = dataPvpUpSure
									.optString("buffTeJi");
							/*** 设置数据 >>>***/
							heroInfo.setInfoItem(napStudyProperty);
							heroInfo.setStrengthBonus(ballheroShiLi);
							// Each of these nine strings must parse as a float. The first one that
							// is missing or malformed throws. The study property and strength bonus
							// set above are kept, but the later buffs and the refresh panel below
							// are not reached.
							heroInfo.setKillerBonus(Float.parseFloat(ballHeroBiSha));
							heroInfo.setTackleBonus(Float.parseFloat(buffChanQiu));
							heroInfo.setPassBonus(Float.parseFloat(buffChuanQiu));
							heroInfo.setDribbleBonus(Float.parseFloat(buffPanDai));
							heroInfo
									.setStealBonus(Float.parseFloat(buffQiangDuan));
							heroInfo.setShootBonus(Float.parseFloat(buffSheMen));
							heroInfo.setKeepBonus(Float.parseFloat(buffShouMen));
							heroInfo.setHeaderBonus(Float.parseFloat(buffTouQiu));
							heroInfo.setSkillBonus(Float.parseFloat(buffTeJi));
						} else {
							Logger.log("异常。确定专精时，返回球员id与请求球员id不一直。请服务器检查代码...send.ballHeroId = "
									+ heroInfo.getId()
									+ "_back.ballHeroId = " + ballheroId);
						}
						/*** 呈现数据***/
						if (refreshPanel != null) {
							/*** 确定之后，原来的PVP做过专精的数据直接去掉 ***/
							refreshPanel.setTarget((ItemInfo3) null);
							// startFlash runs after the old target is cleared. It is reached only
							// if every buff string above parsed, or if the ids did not match.
							refreshPanel.startFlash();
						} else {
							Logger.log("警告..服务器返回了球员【确定】专精数据，需要播放一个确定动画，可玩家当前不在刷新页面~~请检查代码...");
						}

					}				
				break;
			case 6:
				/*** 球员身上的光效通知 返回 ***/
				receiverStr = GameUtils.readShortString(data);
				JSONObject dataEffect = new JSONObject(receiverStr);					
						// This push is applied without handleResponse. It acts only when memberId
						// matches the stored hero, and a missing memberId reads as 0.
						int memberId = dataEffect.optInt("memberId");
						if (memberId == heroInfo.getId()) {
							JSONArray playerEffect = dataEffect.optJSONArray("menuEffectList");
							if (playerEffect != null && playerEffect.length() > 0) {
								/*** 光效开关开始生命周期 ***/
								for (int i = 0; i < playerEffect.length(); i++) {
									// Entries that are not JSON objects come back null from
									// optJSONObject and are skipped.
									JSONObject effect = playerEffect.optJSONObject(i);
									if (effect != null) {
										int menuId = effect
												.optInt("menuId");
										// effectState 1 turns an effect on. Any other value, or a
										// missing key, turns it off.
										boolean isToShowHide = effect
												.optInt("effectState", 0) == 1 ? true
												: false;
										// menuId values 1 to 9 map to the hero's nine menu effect
										// flags. Any other id, including the 0 from a missing key,
										// is ignored. For example, {menuId:3, effectState:1} turns
										// menu effect 3 on.
										switch (menuId) {
										case 1:
											/*** 主球员信息 ***/
											heroInfo.setMenuEffect1(isToShowHide);
											break;
										case 2:
											/*** 球员证明 ***/
											heroInfo.setMenuEffect2(isToShowHide);
											break;
										case 3:
											/*** 领悟 ***/
											heroInfo.setMenuEffect3(isToShowHide);
											break;
										case 4:
											/***升级 ***/
											heroInfo.setMenuEffect4(isToShowHide);
											break;
										case 5:
											/*** 进阶>>> ***/
											heroInfo.setMenuEffect5(isToShowHide);
											break;
										case 6:
											/*** PVP 专精 ***/
											heroInfo.setMenuEffect6(isToShowHide);
											break;
										case 7:
											/*** 球员生涯 ***/
											heroInfo.setMenuEffect7(isToShowHide);
											
											break;
										case 8:
											/*** 属性切换 ***/
											heroInfo.setMenuEffect8(isToShowHide);
											break;
										case 9:
											/*** 球员进阶 ***/
											heroInfo.setMenuEffect9(isToShowHide);
											break;
										}
									}
								}
							}
						} else {
							Logger.log("****服务器推送了，球员身上的光效..客户端接受到的球员id= "
									+ memberId + "_当前球员id:"
									+ heroInfo.getId() + "_name:"
									+ heroInfo.getName());
						}
					}
		} catch (Exception e) {
			// Any exception in a case, such as a null hero, a bad number or a malformed JSON
			// string, is logged here, and the rest of that case is skipped. Fields set before the
			// throw keep their new values.
			Logger.log("---球员领悟-- decode()...解码异常" + e.toString());
		} finally {
			if (data != null) {
				try {
					data.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The raw reply is logged for every command. It is null when the read failed, or when
			// the command matched no case, since the switch has no default branch.
			Logger.log("================= \n cmd = " + command + "_receiverStr = \n"
					+ receiverStr + "\n\n");
		}

	}

	@Override
	public byte[] encode(short cmd) {
		// Returns the bytes of one JSON string written by GameUtils.writeShortString. byteData is
		// assigned only after a successful write, so any failure leaves it null.
		byte[] byteData = null;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(outStream);
		String writeStr = null;
		try {
			switch (cmd) {
			case 0:
				/*** 球员信息领悟数据请求 ***/
				/*
				 * 发送数据{ "id":32 //某球员id }
				 */
				JSONObject jsonParser = new JSONObject();
				// Every case sends the stored hero id. Cases 0 to 5 send it under id, and case 6
				// sends it under memberId, the key that decode case 6 compares.
				jsonParser.put("id", heroInfo.getId());
				writeStr = jsonParser.toString();
				GameUtils.writeShortString(dout, writeStr);
				byteData = outStream.toByteArray();
				break;
			case 1:
				/*** 球员信息领悟确定点击>>> ***/
				JSONObject dataAffirm = new JSONObject();
				// Case 1 also needs savvyProperty and needItem to be set. If any of the three
				// references is null, it throws, the catch below logs it, and the method returns
				// null.
				dataAffirm.put("id",heroInfo.getId());
				dataAffirm.put("savvyId", savvyProperty.getIndex());
				dataAffirm.put("itemId", needItem.getItemId());
				writeStr = dataAffirm.toString();
				GameUtils.writeShortString(dout, writeStr);
				byteData = outStream.toByteArray();
				break;
			case 2:
				/*** 球员信息->升级点击>>>***/
				JSONObject updateLevel = new JSONObject();
				// Only case 2 tolerates missing references, sending -1 for an absent target role
				// or hero.
				updateLevel.put("targetRoleId", targetRole == null ? -1 : targetRole.getOwnerId());
				updateLevel.put("id", heroInfo == null ? -1 : heroInfo.getId());
				writeStr = updateLevel.toString();
				GameUtils.writeShortString(dout, writeStr);
				byteData = outStream.toByteArray();
				break;
			case 3:
				/*** 打开专精界面请求>>>***/
				JSONObject dataPvpUpProperty = new JSONObject();
				dataPvpUpProperty.put("id", heroInfo.getId());
				writeStr = dataPvpUpProperty.toString();
				GameUtils.writeShortString(dout, writeStr);
				byteData = outStream.toByteArray();
				break;
			case 4:
				/*** 球员专精刷新请求>>>>>> ***/
				JSONObject dataPvpRefresh = new JSONObject();
				dataPvpRefresh.put("id", heroInfo.getId());
				writeStr = dataPvpRefresh.toString();
				GameUtils.writeShortString(dout, writeStr);
				byteData = outStream.toByteArray();
				break;
			case 5:
				/*** 球员专精确定点击>>> ***/
				JSONObject dataPvpAffirm = new JSONObject();
				dataPvpAffirm.put("id", heroInfo.getId());
				writeStr = dataPvpAffirm.toString();
				GameUtils.writeShortString(dout, writeStr);
				byteData = outStream.toByteArray();
				break;
			case 6:
				JSONObject effectOpen = new JSONObject();
				effectOpen.put("memberId", heroInfo.getId());
				writeStr = effectOpen.toString();
				GameUtils.writeShortString(dout, writeStr);
				byteData = outStream.toByteArray();
				break;
			default:
				// An unknown cmd returns null here, and the finally block still closes the streams
				// and logs.
				return null;
			}
		} catch (Exception e) {
			// After an exception, byteData is still null, so callers get null for a failed build
			// just as for an unknown cmd.
			Logger.log("----编码-- 【球员领悟】--encoder()...发送数据时异常" + e.toString());
		} finally {
			if (dout != null) {
				try {
					dout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// writeStr is logged on every call. It is null for an unknown cmd, or when building
			// the JSON failed before toString.
			Logger.log("================= \n cmd = " + cmd + "_writeStr = \n"
					+ writeStr + "\n\n");
		}
		// Callers must handle a null return, which is the only sign that nothing was encoded.
		return byteData;
	}

}
