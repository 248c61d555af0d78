/*
 * Handles one network module for player wills, melting heroes and the will shop, turning JSON
 * replies into page and dialog updates and building JSON request bodies. Callers first store
 * request inputs through the setters (will, melting hero, subtype, item, positions, fuse list).
 * encode then reads those fields for the outgoing command, and decode reads them again when the
 * matching reply arrives. decode parses each reply with the shared readers, then pushes the result
 * into the hero page (scene 34), the store page (scene 35) or the formation dialog. Some replies
 * chain further: the subtype-list reply sets the subtype and immediately sends command 4.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class BallWillController extends BasePacketHandler {
	/**球员意志ID*/
	private int willId;
	/**购买的商品ID*/
	private int itemId;
	/**购买球员意志数量*/
	private int buyCounts;
	/**分类*/
	private int subtype;
	/**目标坐标<共用>*/
	private int targetPos;
	/**替换坐标*/
	private int replacePos;

	/**要融合的意志实例ID列表*/
	private ArrayList fuseInstanceIds;

	/**
	 * Hero being melted. Its getAttack value is sent as memberDataId by command 2 and is used to
	 * remove the hero from the page when the command 2 reply succeeds, so it must be set before
	 * that reply arrives.
	 */
	private FrameHolder meltingData;
	/**当前操作哪个意志*/
	private ItemInfo6 willData;

	/**
	 * Both pages are looked up once in the constructor and never refreshed; the casts require
	 * scene 34 to be a BossScene and scene 35 to be a StorePage.
	 */
	private BossScene heroPage;
	private StorePage shopPage;

	/**
	 * Dialog registered through setWillDialog; replies to commands 7, 8 and 16 write into it and
	 * log instead when it is null.
	 */
	private TeamFormationPanel willDialog;

	/**
	 * Builds the handler for the given module id and caches the hero and store pages, so
	 * SceneManager must already hold scenes 34 and 35 when this runs.
	 */
	public BallWillController(byte moduleId) {
		super(moduleId);
		this.heroPage = ((BossScene) SceneManager.getInstance().getScene((byte) 34));
		this.shopPage = ((StorePage) SceneManager.getInstance().getScene((byte) 35));
	}

	/**
	 * Copies one formation slot from JSON into the given slot. Gear is built only when isEquipped
	 * is 1; otherwise the slot's gear is cleared to null. In the built gear, level goes to count,
	 * maxLevel to maxCount and abilityValue to speed. Icon ids become decimal strings, so
	 * formationIconId 1203 becomes the big icon path "1203".
	 */
	private void readPurposeFormation(JSONObject purposeFormation, HeroWillSlot ballMapWillEqu) {
		if ((ballMapWillEqu == null) || (purposeFormation == null)) {
			throw new NullPointerException("异常..readBallMapWillEquData()时，传入ballMapWillEqu = null ,请检查..");
		}
		// optInt yields 0 for a missing key, so an absent pos becomes slot 0 and absent flags read
		// as false.
		int pos = purposeFormation.optInt("pos");
		boolean isActivate = purposeFormation.optInt("isActivate") == 1;
		boolean isEquipped = purposeFormation.optInt("isEquipped") == 1;
		if (isEquipped) {
			int instanceId = purposeFormation.optInt("instanceId");
			// The cast keeps only the low byte, so a type of 200 would become -56; the same
			// applies to abilityType and qualityType below.
			byte type = (byte) purposeFormation.optInt("type");
			int formationIconId = purposeFormation.optInt("formationIconId");
			int abilityType = purposeFormation.optInt("abilityType");
			int abilityValue = purposeFormation.optInt("abilityValue");
			int level = purposeFormation.optInt("level");
			int maxLevel = purposeFormation.optInt("maxLevel");
			int qualityType = purposeFormation.optInt("qualityType");
			int iconId = purposeFormation.optInt("iconId");
			String name = purposeFormation.optString("name");
			int fusionExp = purposeFormation.optInt("fusionExp");

			ItemInfo6 gear = new ItemInfo6();
			gear.setItemId(instanceId);
			gear.setType(type);
			gear.setBigIconPath("" + formationIconId);
			gear.setAbilityType((byte) abilityType);
			gear.setSpeed(abilityValue);
			gear.setCount(level);
			gear.setMaxCount(maxLevel);
			gear.setQuality((byte) qualityType);
			gear.setName(name);
			gear.setFusionExp(fusionExp);
			gear.setIconPath("" + iconId);
			ballMapWillEqu.setGear(gear);
		} else {
			ballMapWillEqu.setGear(null);
		}
		ballMapWillEqu.setPosition(pos);
		ballMapWillEqu.setActive(isActivate);
		ballMapWillEqu.setEquipped(isEquipped);
	}

	/**
	 * Fetches the module registered under id 85 from the dispatcher; the cast throws
	 * ClassCastException if a different handler type is registered there.
	 */
	public static BallWillController getInstance() {
		return (BallWillController) PacketDispatcher.getInstance().getModule((byte) 85);
	}

	@Override
	public void reset() {
	}

	/**
	 * Every case reads one short-prefixed string, parses it as JSON and acts only when
	 * AllianceNetHandler.handleResponse accepts it. Any exception, including a JSON parse error,
	 * is caught and logged, so a bad reply leaves the pages unchanged. The finally block closes
	 * both streams and logs the raw string, which is still null if reading failed. Unknown
	 * commands fall through the switch and do nothing.
	 */
	@Override
	public void decode(short cmd, byte[] data) {
		String receiverStr = null;

		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream dataStream = new DataInputStream(byteStream);
		try {
			JSONObject response;
			int roleIntegral, count, index;
			switch (cmd) {
			// Will list reply. After the list is stored, resultCode picks the follow-up: set
			// progress, switch to scene 34, or do either one and then reselect the will whose id
			// was stored by setWillId.
			case 1:
				receiverStr = GameUtils.readShortString(dataStream);
				response = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(response, true)) {
					roleIntegral = response.optInt("roleIntegral");
					JSONArray willArray = response.optJSONArray("memberPurposeInfos");
					count = 0;
					ArrayList willList = null;
					// A missing or empty array hands null, not an empty list, to setEquipments; the
					// same holds for the other lists in decode.
					if (willArray != null) {
						count = willArray.length();
						if (count > 0) {
							willList = new ArrayList();
							for (index = 0; index < count; index++) {
								JSONObject willJson = willArray.optJSONObject(index);
								if (willJson != null) {
									ItemInfo6 will = new ItemInfo6();
									readBallHeroWill(willJson, will);
									willList.add(will);
								}
							}
						}
					}
					Logger.log("*******获取意志列表总个数:" + count + "************");
					// roleIntegral from the reply is passed to setHealth, as in the other cases
					// that read it.
					PlayerData.getInstance().setHealth(roleIntegral);
					this.heroPage.setEquipments(willList);
					switch (resultCode) {
					case 50:
						this.heroPage.setProgress((byte) 1);
						break;
					case 52:
						SceneManager.getInstance().switchSceneWithArg((byte) 34, (byte) 0, (byte) 1);
						break;
					// Cases 53 and 54 differ only in the first step: 53 sets progress on the
					// current page, while 54 switches to scene 34 first. Both then look up willId
					// in the freshly set list and scroll to it.
					case 53: {
						this.heroPage.setProgress((byte) 1);

						ItemInfo6 fuseWill = this.heroPage.findEquipmentById(this.willId);
						if (fuseWill != null) {
							this.heroPage.setSelectedEquipment(fuseWill);

							this.heroPage.scrollTo(this.heroPage.indexOfWill(fuseWill));
						} else {
							Logger.log("异常。从对话框中选择意志融合，服务器发送过来的意志列表中不存在该融合的意志对象。。。。请检查..ballheroWillId = " + this.willId);
						}
						break;
					}
					case 54: {
						SceneManager.getInstance().switchSceneWithArg((byte) 34, (byte) 0, (byte) 1);

						ItemInfo6 fuseWill = this.heroPage.findEquipmentById(this.willId);
						if (fuseWill != null) {
							this.heroPage.setSelectedEquipment(fuseWill);

							this.heroPage.scrollTo(this.heroPage.indexOfWill(fuseWill));
						} else {
							Logger.log("异常。从对话框中选择意志融合，服务器发送过来的意志列表中不存在该融合的意志对象。。。。请检查..ballheroWillId = " + this.willId);
						}
						break;
					}
					}
				}
				break;
			// Melting candidates reply. The hero list and the isFull flag (1 means full) are
			// stored before resultCode chooses between setting progress 0 and switching to scene
			// 34 with argument 0.
			case 0:
				receiverStr = GameUtils.readShortString(dataStream);
				response = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(response, true)) {
					roleIntegral = response.optInt("roleIntegral");
					boolean isFull = response.optInt("isFull") == 1;
					JSONArray memberArray = response.optJSONArray("memberDatas");
					count = 0;
					ArrayList meltingList = null;
					if (memberArray != null) {
						count = memberArray.length();
						if (count > 0) {
							meltingList = new ArrayList();
							for (index = 0; index < count; index++) {
								JSONObject memberJson = memberArray.optJSONObject(index);
								if (memberJson != null) {
									FrameHolder melting = new FrameHolder();
									readBallHeroMelting(memberJson, melting);
									meltingList.add(melting);
								}
							}
						}
					}
					PlayerData.getInstance().setHealth(roleIntegral);
					this.heroPage.setHeroes(meltingList);
					this.heroPage.setStorageFull(isFull);
					switch (resultCode) {
					case 50:
						this.heroPage.setProgress((byte) 0);
						break;
					case 51:
						SceneManager.getInstance().switchSceneWithArg((byte) 34, (byte) 0, (byte) 0);
					}
				}
				break;
			// Melt result. The hero is removed by the stored meltingData id, and the list is laid
			// out again at the current scroll offset. The selection is then cleared and the full
			// flag refreshed.
			case 2:
				receiverStr = GameUtils.readShortString(dataStream);
				response = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(response, true)) {
					roleIntegral = response.optInt("roleIntegral");
					boolean isFull = response.optInt("isFull") == 1;

					this.heroPage.playEffectA();

					PlayerData.getInstance().setHealth(roleIntegral);

					this.heroPage.removeHeroById(this.meltingData.getAttack());
					int offset = this.heroPage.getScrollOffset();
					Logger.log("*********熔炼球员成功，熔炼时布局列表偏移量为:" + offset + ",下面更新布局列表内容***************");

					this.heroPage.layoutHeroes(offset);
					this.heroPage.setSelectedHero(null);
					this.heroPage.setStorageFull(isFull);
				}
				break;
			// Shop subtype list reply. Only index 0 sets firstSubtype, so if that entry is missing
			// the subtype stays 0. On rejection the loading indicator is hidden, because no goods
			// request will follow.
			case 3:
				receiverStr = GameUtils.readShortString(dataStream);
				response = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(response, true)) {
					roleIntegral = response.optInt("roleIntegral");
					JSONArray subTypeArray = response.optJSONArray("subTypeInfos");
					ArrayList subTypeList = null;
					int firstSubtype = 0;
					if (subTypeArray != null) {
						count = subTypeArray.length();
						if (count > 0) {
							subTypeList = new ArrayList();
							for (index = 0; index < count; index++) {
								JSONObject subTypeJson = subTypeArray.optJSONObject(index);
								if (subTypeJson != null) {
									ShopItem shopItem = new ShopItem();
									shopItem.setSubtype(subTypeJson.optInt("subtype"));
									shopItem.setName(subTypeJson.optString("name"));
									shopItem.setOnceBuyMaxCounts(subTypeJson.optInt("onceBuyMaxCounts"));
									subTypeList.add(shopItem);
									if (index < 1) {
										firstSubtype = shopItem.getSubtype();
									}
								}
							}
						}
					}
					PlayerData.getInstance().setHealth(roleIntegral);

					this.shopPage.setItemList(subTypeList);

					// The subtype must be set before the send, because encode for command 4 reads
					// this.subtype to build the goods request.
					setSubtype(firstSubtype);
					GameSocket.getInstance().sendCommandWithParam((byte) 85, (byte) 4, (byte) 55);
				} else {
					setDialogVisible(false);
				}
				break;
			// Goods reply for the chosen subtype. The loading indicator is hidden whether or not
			// the reply is accepted. Result 55 pushes the store scene before filling it, while 56
			// selects the item by requestCode and refills the page in place.
			case 4:
				receiverStr = GameUtils.readShortString(dataStream);
				response = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(response, true)) {
					JSONArray goodsArray = response.optJSONArray("goods");
					ArrayList goodsList = null;
					if (goodsArray != null) {
						count = goodsArray.length();
						if (count > 0) {
							goodsList = new ArrayList();
							for (index = 0; index < count; index++) {
								JSONObject goodsJson = goodsArray.optJSONObject(index);
								if (goodsJson != null) {
									ItemInfo6 goods = new ItemInfo6();
									int goodsItemId = goodsJson.optInt("itemId");
									int iconId = goodsJson.optInt("iconId");
									String name = goodsJson.optString("name");
									int level = goodsJson.optInt("level");
									int abilityType = goodsJson.optInt("abilityType");
									int abilityValue = goodsJson.optInt("abilityValue");
									int qualityType = goodsJson.optInt("qualityType");
									int consumeType = goodsJson.optInt("consumeType");
									int consumeCounts = goodsJson.optInt("consumeCounts");
									goods.setItemId(goodsItemId);
									goods.setIconPath("" + iconId);
									goods.setName(name);
									goods.setCount(level);
									goods.setAbilityType((byte) abilityType);
									goods.setSpeed(abilityValue);
									goods.setQuality((byte) qualityType);
									// consumeType is kept in the image id slot and consumeCounts
									// in the price slot, while level goes to count as in the will
									// readers.
									goods.setImageId(consumeType);
									goods.setPrice(consumeCounts);
									goodsList.add(goods);
								}
							}
						}
					}
					switch (resultCode) {
					case 55:
						SceneManager.getInstance().pushScene((byte) 35, (byte) 0, (byte) -1, (byte) -1);

						this.shopPage.setStoreItems(goodsList);
						break;
					case 56:
						this.shopPage.selectItem(this.requestCode);
						this.shopPage.setStoreItems(goodsList);
					}
				}
				setDialogVisible(false);
				break;
			// Purchase reply; the only local effect is storing the returned roleIntegral.
			case 5:
				receiverStr = GameUtils.readShortString(dataStream);
				response = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(response, true)) {
					roleIntegral = response.optInt("roleIntegral");

					PlayerData.getInstance().setHealth(roleIntegral);
				}
				break;
			// Fusion reply. While parsing, it keeps the entry whose instance id equals willData's,
			// and the last such entry wins. That entry is then sorted into the melting panels,
			// scrolled to and selected after the new list is installed.
			case 6:
				receiverStr = GameUtils.readShortString(dataStream);
				response = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(response, true)) {
					roleIntegral = response.optInt("roleIntegral");
					JSONArray willArray = response.optJSONArray("memberPurposeInfos");
					ArrayList willList = null;
					// 新列表中与当前操作意志实例ID相同的那一项
					ItemInfo6 matchedWill = null;
					if (willArray != null) {
						count = willArray.length();
						if (count > 0) {
							willList = new ArrayList();
							for (index = 0; index < count; index++) {
								JSONObject willJson = willArray.optJSONObject(index);
								if (willJson != null) {
									ItemInfo6 will = new ItemInfo6();
									readBallHeroWill(willJson, will);
									willList.add(will);

									if (will.getItemId() == this.willData.getItemId()) {
										matchedWill = will;
									}
								}
							}
						}
					}
					this.heroPage.playEffectB();
					PlayerData.getInstance().setHealth(roleIntegral);
					this.heroPage.setEquipments(willList);
					// setEquipments runs first, so the sort, index lookup and selection below work
					// on the list that was just parsed.
					this.heroPage.layoutMeltingPanels(this.heroPage.sortCandidates(matchedWill));

					this.heroPage.scrollTo(this.heroPage.indexOfWill(matchedWill));
					this.heroPage.setSelectedEquipment(matchedWill);
				}
				break;
			// Equip reply. If isUpdatePurposeList is 1, the dialog's list is replaced with the
			// returned one. Otherwise the equipped will is removed in place from the dialog's
			// current list by matching willData's id. In both cases the slot grid then receives
			// the newly parsed slot.
			case 7:
				receiverStr = GameUtils.readShortString(dataStream);
				response = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(response, true)) {
					boolean isUpdateList = response.optInt("isUpdatePurposeList") == 1;

					JSONObject formationJson = response.optJSONObject("purposeFormationInfos");
					HeroWillSlot slot = null;
					if (formationJson != null) {
						slot = new HeroWillSlot();
						readPurposeFormation(formationJson, slot);
					}
					Logger.log("*意志装备成功，服务器通知是否更新意志列表的内容：[" + isUpdateList + "]**");
					if (isUpdateList) {
						JSONArray willArray = response.optJSONArray("memberPurposeInfos");
						ArrayList willList = null;
						if (willArray != null) {
							count = willArray.length();
							if (count > 0) {
								willList = new ArrayList();
								for (index = 0; index < count; index++) {
									JSONObject willJson = willArray.optJSONObject(index);
									if (willJson != null) {
										ItemInfo6 will = new ItemInfo6();
										readBallHeroWill(willJson, will);
										willList.add(will);
									}
								}
							}
						}
						if (this.willDialog == null) {
							Logger.log("*******异常，意志装备时，意志对话框不存在。请检查...**********");
						} else {
							this.willDialog.setPlayers(willList);

							this.willDialog.refreshWillList();
						}
					} else if (this.willDialog == null) {
						Logger.log("*******异常，意志装备时，意志对话框不存在。请检查...**********");
					} else {
						ArrayList dialogWills = this.willDialog.getPlayers();
						if ((dialogWills != null) && (this.willData != null)) {
							count = dialogWills.size();
							Logger.log("***意志装备【前】列表总个数：<" + count + ">***");
							for (index = 0; index < count; index++) {
								ItemInfo6 will = (ItemInfo6) dialogWills.get(index);
								if ((will != null) && (will.getItemId() == this.willData.getItemId())) {
									// Only the first match is removed, and the loop stops at once,
									// so no index is read from the list after it shrinks.
									dialogWills.remove(index);
									will.clearIcons();
									break;
								}
							}
							Logger.log("***意志装备【后】列表总个数：<" + this.willDialog.getPlayers().size() + ">***");
						}
						this.willDialog.refreshWillList();
					}
					// Logs the slot parsed from purposeFormationInfos, whichever branch above ran.
					Logger.log("@@@@@@@意志装备成功,装备上的意志：【" + slot.getPosition() + "】_是否激活：" + slot.isActive() + "_是否装备：" + slot.isEquipped());

					EquipMapAdapter slotGrid = this.willDialog.getSlotGrid();
					if (slotGrid != null) {
						slotGrid.updateEquip(slot);
					}
				}
				break;
			// Unequip reply. The grid clears the returned pos before the dialog's list is
			// replaced, so the unequipped will reappears in the list.
			case 8:
				receiverStr = GameUtils.readShortString(dataStream);
				response = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(response, true)) {
					int pos = response.optInt("pos");
					JSONArray willArray = response.optJSONArray("memberPurposeInfos");
					ArrayList willList = null;
					if (willArray != null) {
						count = willArray.length();
						if (count > 0) {
							willList = new ArrayList();
							for (index = 0; index < count; index++) {
								JSONObject willJson = willArray.optJSONObject(index);
								if (willJson != null) {
									ItemInfo6 will = new ItemInfo6();
									readBallHeroWill(willJson, will);
									willList.add(will);
								}
							}
						}
					}
					if (this.willDialog == null) {
						Logger.log("*******异常，意志卸下时，意志对话框不存在。请检查...**********");
					} else {
						EquipMapAdapter slotGrid = this.willDialog.getSlotGrid();
						if (slotGrid != null) {
							slotGrid.unequipItem(pos);
						}
						this.willDialog.setPlayers(willList);
						this.willDialog.refreshWillList();
					}
				}
				break;
			// Formation data for opening the panel. Both slots and wills are parsed, and the panel
			// opens in mode 60 or 61 to match resultCode; any other code opens nothing.
			case 9:
				receiverStr = GameUtils.readShortString(dataStream);
				response = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(response, true)) {
					JSONArray formationArray = response.optJSONArray("purposeFormationInfos");
					ArrayList slotList = null;
					if (formationArray != null) {
						count = formationArray.length();
						if (count > 0) {
							slotList = new ArrayList();
							for (index = 0; index < count; index++) {
								JSONObject formationJson = formationArray.optJSONObject(index);
								if (formationJson != null) {
									HeroWillSlot slot = new HeroWillSlot();
									readPurposeFormation(formationJson, slot);
									slotList.add(slot);
									Logger.log("" + slot);
								}
							}
						}
					}
					JSONArray willArray = response.optJSONArray("memberPurposeInfos");
					ArrayList willList = null;
					if (willArray != null) {
						count = willArray.length();
						if (count > 0) {
							willList = new ArrayList();
							for (index = 0; index < count; index++) {
								JSONObject willJson = willArray.optJSONObject(index);
								if (willJson != null) {
									ItemInfo6 will = new ItemInfo6();
									readBallHeroWill(willJson, will);
									willList.add(will);
								}
							}
						}
					}
					switch (resultCode) {
					case 61:
						TeamFormationPanel.open((byte) 61, willList, slotList);
						break;
					case 60:
						TeamFormationPanel.open((byte) 60, willList, slotList);
					}
				}
				break;
			// Replace reply. The returned slots are merged into the existing grid rather than
			// replacing the dialog's will list.
			case 16:
				receiverStr = GameUtils.readShortString(dataStream);
				response = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(response, true)) {
					JSONArray formationArray = response.optJSONArray("purposeFormationInfos");
					ArrayList slotList = null;
					if (formationArray != null) {
						count = formationArray.length();
						if (count > 0) {
							slotList = new ArrayList();
							for (index = 0; index < count; index++) {
								JSONObject formationJson = formationArray.optJSONObject(index);
								if (formationJson != null) {
									HeroWillSlot slot = new HeroWillSlot();
									readPurposeFormation(formationJson, slot);
									slotList.add(slot);
								}
							}
						}
					}
					if (this.willDialog == null) {
						Logger.log("*******异常，意志替换时，意志对话框不存在。请检查...**********");
					} else {
						EquipMapAdapter slotGrid = this.willDialog.getSlotGrid();
						if (slotGrid != null) {
							slotGrid.mergeEquips(slotList);
						}
					}
				}
				break;
			}
		} catch (Exception ex) {
			Logger.log("---球员意志-- decode()...解码异常" + ex.toString());
		} finally {
			if (dataStream != null) {
				try {
					dataStream.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
			}
			if (byteStream != null) {
				try {
					byteStream.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
			}
			Logger.log("================= \n cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
		}
	}

	/**
	 * Shows or hides the game view's loading indicator; decode hides it after the shop replies.
	 */
	public void setDialogVisible(boolean visible) {
		GameActivity.getInstance().getGameView().setLoading(visible);
	}

	/**
	 * Builds the body for a command from the fields set earlier. Commands 0, 1, 3 and 9 return an
	 * empty array because they send no body, and unknown commands or any exception return null.
	 * Each other body is one JSON string written by GameUtils.writeShortString. Closing a
	 * ByteArrayOutputStream has no effect, so toByteArray after the finally block still returns
	 * the written bytes.
	 */
	@Override
	public byte[] encode(short cmd) {
		String sendStr = null;

		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteStream);
		try {
			JSONObject request;
			switch (cmd) {
			// These requests carry no parameters, so the break leaves the stream empty.
			case 0:
			case 1:
			case 3:
			case 9:
				break;
			case 2:
				request = new JSONObject();
				// -1 is sent as memberDataId when no melting hero was set.
				request.put("memberDataId", this.meltingData != null ? this.meltingData.getAttack() : -1);

				sendStr = request.toString();
				GameUtils.writeShortString(dataStream, sendStr);
				break;
			case 6:
				request = new JSONObject();
				request.put("memberInstanceId", this.willData != null ? this.willData.getItemId() : -1);
				// When the fuse list is null or empty, fuseArray stays null, and org.json's put
				// with a null value drops the key instead of sending an empty array.
				JSONArray fuseArray = null;
				if ((this.fuseInstanceIds != null) && (this.fuseInstanceIds.size() > 0)) {
					fuseArray = new JSONArray();
					for (int i = 0; i < this.fuseInstanceIds.size(); i++) {
						JSONObject fuseJson = new JSONObject();
						// Each stored element is written as it is, so the list's element type
						// decides how the id appears in the JSON.
						fuseJson.put("fuseMemberInstanceId", this.fuseInstanceIds.get(i));

						fuseArray.put(fuseJson);
					}
				}
				request.put("fuseMemberInstanceIdList", fuseArray);

				sendStr = request.toString();
				GameUtils.writeShortString(dataStream, sendStr);
				break;
			case 4:
				request = new JSONObject();
				// The subtype stored from the first entry of the command 3 reply, or one set
				// through setSubtype later.
				request.put("subtype", this.subtype);

				sendStr = request.toString();
				GameUtils.writeShortString(dataStream, sendStr);
				break;
			case 5:
				request = new JSONObject();
				request.put("subtype", this.subtype);
				request.put("itemId", this.itemId);
				request.put("buyCounts", this.buyCounts);

				sendStr = request.toString();
				GameUtils.writeShortString(dataStream, sendStr);
				break;
			case 7:
				request = new JSONObject();
				request.put("targetPos", this.targetPos);
				// Reads willData directly; unlike commands 2 and 6 there is no -1 fallback here.
				request.put("instanceId", this.willData.getItemId());

				sendStr = request.toString();
				GameUtils.writeShortString(dataStream, sendStr);
				break;
			case 8:
				request = new JSONObject();
				request.put("targetPos", this.targetPos);

				sendStr = request.toString();
				GameUtils.writeShortString(dataStream, sendStr);
				break;
			case 16:
				request = new JSONObject();
				// targetPos is shared by commands 7, 8 and 16; only command 16 also sends
				// replacePos.
				request.put("targetPos", this.targetPos);
				request.put("replacePos", this.replacePos);

				sendStr = request.toString();
				GameUtils.writeShortString(dataStream, sendStr);
				break;
			default:
				return null;
			}
		} catch (Exception ex) {
			Logger.log("----编码-- 球员意志--encoder()...发送数据时异常" + ex.toString());
			return null;
		} finally {
			if (dataStream != null) {
				try {
					dataStream.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
			}
			if (byteStream != null) {
				try {
					byteStream.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
			}
			Logger.log("===write====\n");
			Logger.log("" + sendStr);
			Logger.log("\n==================================\n");
		}
		return byteStream.toByteArray();
	}

	/**
	 * Sets the subtype read by encode for commands 4 and 5; decode also sets it after the subtype
	 * list reply.
	 */
	public void setSubtype(int aSubtype) {
		this.subtype = aSubtype;
	}

	/**
	 * Sets the item id and quantity sent with command 5.
	 */
	public void setItemAndCount(int instanceId, int count) {
		this.itemId = instanceId;
		this.buyCounts = count;
	}

	/**
	 * Fills a melting hero holder from JSON. memberDataId goes to attack, memberLevel to tier,
	 * starLevel to defense, growthValue to scale, and currency type and count to icon and frame
	 * index. growthValue arrives as a string and is parsed, so "1.25" becomes 1.25f. Drop infos
	 * become ColorHolder entries that each take this holder in their constructor; an empty or
	 * missing array stores null.
	 */
	private void readBallHeroMelting(JSONObject ballHeroMeltingData, FrameHolder ballHeroMelting) {
		if (ballHeroMelting == null) {
			throw new NullPointerException("异常..readBallHeroMeltingData()时，传入ballHeroMelting = null ,请检查..");
		}
		int memberDataId = ballHeroMeltingData.optInt("memberDataId");
		String memberName = ballHeroMeltingData.optString("memberName");
		int memberLevel = ballHeroMeltingData.optInt("memberLevel");
		int starLevel = ballHeroMeltingData.optInt("starLevel");
		// Float.parseFloat throws on a non-numeric string, and decode catches that as a decode
		// failure for the whole reply.
		float growthValue = Float.parseFloat(ballHeroMeltingData.optString("growthValue"));
		String[] avatar = AvatarCard.parseAvatarJson(ballHeroMeltingData);
		int currencyType = ballHeroMeltingData.optInt("currencyType");
		int currencyCount = ballHeroMeltingData.optInt("currencyCount");

		JSONArray dropInfosData = ballHeroMeltingData.optJSONArray("dropInfos");
		ArrayList dropInfos = null;
		if (dropInfosData != null) {
			int infoCount = dropInfosData.length();
			if (infoCount > 0) {
				dropInfos = new ArrayList();
				for (int i = 0; i < infoCount; i++) {
					JSONObject dropInfoJson = dropInfosData.optJSONObject(i);
					if (dropInfoJson != null) {
						ColorHolder dropInfo = new ColorHolder(Objects.requireNonNull(ballHeroMelting));
						dropInfo.setColor(dropInfoJson.optInt("color"));
						dropInfo.setName(dropInfoJson.optString("name"));
						dropInfos.add(dropInfo);
					}
				}
			}
		}
		ballHeroMelting.setAttack(memberDataId);
		ballHeroMelting.setAvatar(avatar);
		ballHeroMelting.setName(memberName);
		ballHeroMelting.setTier(memberLevel);
		ballHeroMelting.setScale(growthValue);
		ballHeroMelting.setDefense(starLevel);
		ballHeroMelting.setIconIndex(currencyType);
		ballHeroMelting.setFrameIndex(currencyCount);
		ballHeroMelting.setFrames(dropInfos);
	}

	/**
	 * Fills a will item from JSON using the same field mapping as the equipped gear in
	 * readPurposeFormation, plus purpose id, exp and maxExp. isEquipped 1 marks the item as
	 * locked.
	 */
	private void readBallHeroWill(JSONObject ballHeroWillData, ItemInfo6 ballHeroWill) {
		if ((ballHeroWill == null) || (ballHeroWillData == null)) {
			throw new NullPointerException("异常..readBallHeroWillData()时，传入ballHeroWill = null ,请检查..");
		}
		int instanceId = ballHeroWillData.optInt("instanceId");
		int memberPurposeId = ballHeroWillData.optInt("memberPurposeId");
		int iconId = ballHeroWillData.optInt("iconId");
		byte type = (byte) ballHeroWillData.optInt("type");
		String name = ballHeroWillData.optString("name");
		int level = ballHeroWillData.optInt("level");
		int exp = ballHeroWillData.optInt("exp");
		int maxExp = ballHeroWillData.optInt("maxExp");
		int abilityType = ballHeroWillData.optInt("abilityType");
		int abilityValue = ballHeroWillData.optInt("abilityValue");
		int fusionExp = ballHeroWillData.optInt("fusionExp");
		boolean isEquipped = ballHeroWillData.optInt("isEquipped") == 1;

		int maxLevel = ballHeroWillData.optInt("maxLevel");
		int qualityType = ballHeroWillData.optInt("qualityType");
		ballHeroWill.setItemId(instanceId);
		ballHeroWill.setPurposeId(memberPurposeId);
		ballHeroWill.setIconPath("" + iconId);
		ballHeroWill.setType(type);
		ballHeroWill.setName(name);
		ballHeroWill.setCount(level);
		ballHeroWill.setMaxCount(maxLevel);
		ballHeroWill.setExp(exp);
		ballHeroWill.setMaxExp(maxExp);
		ballHeroWill.setFusionExp(fusionExp);
		ballHeroWill.setAbilityType((byte) abilityType);
		ballHeroWill.setSpeed(abilityValue);
		ballHeroWill.setLocked(isEquipped);
		ballHeroWill.setQuality((byte) qualityType);
		Logger.log("*意志_:" + name + "_exp=" + exp + "_maxExp = " + maxExp);
	}

	/**
	 * Sets the will that encode commands 6 and 7 send and that decode commands 6 and 7 match by
	 * instance id.
	 */
	public void setWillData(ItemInfo6 willData) {
		this.willData = willData;
	}

	/**
	 * The list of instance ids sent as fuse entries with command 6.
	 */
	public void setFuseInstanceIds(ArrayList aFuseInstanceIds) {
		this.fuseInstanceIds = aFuseInstanceIds;
	}

	/**
	 * Must be set before sending command 2, because both its encode and its reply use this
	 * holder's id.
	 */
	public void setMeltingData(FrameHolder meltingData) {
		this.meltingData = meltingData;
	}

	/**
	 * The dialog receives the results of commands 7, 8 and 16; the equip reply for command 7 also
	 * reads its current will list.
	 */
	public void setWillDialog(TeamFormationPanel willDialog) {
		this.willDialog = willDialog;
	}

	/**
	 * Target slot position sent with commands 7, 8 and 16.
	 */
	public void setTargetPos(int aTargetPos) {
		this.targetPos = aTargetPos;
	}

	/**
	 * Second slot position, sent only with command 16.
	 */
	public void setReplacePos(int replacePos) {
		this.replacePos = replacePos;
	}

	/**
	 * Id that the will list reply looks up under results 53 and 54 to reselect and scroll to a
	 * will.
	 */
	public void setWillId(int willId) {
		this.willId = willId;
		Logger.log("****设置球员意志id****[" + willId + "]");
	}
}
