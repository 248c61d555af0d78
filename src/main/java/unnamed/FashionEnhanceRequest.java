/*
 * Builds JSON request bodies for the fashion enhancement commands and applies the server's JSON
 * replies to the forge page scene held in enhanceData. Callers first stage inputs through the
 * setters (page and count, fashion, subList, filter, propertyId, showTip) and the inherited
 * resultCode, because encode reads only those fields. decode acts only when
 * AllianceNetHandler.handleResponse accepts the reply; it then fills or appends list pages,
 * updates the selected slot and the upgrade panel, or sends a follow-up command. Both methods
 * catch every exception, log it, close their streams and log the raw JSON string.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FashionEnhanceRequest extends BasePacketHandler {
	/**
	 * 0x3c is 60, the literal matched by the list-reply switches in decode: it loads a fresh first
	 * page and rebuilds the tab.
	 */
	public  static final byte STATE_ENHANCE_NEW = 0x3c;///< 时装强化：初次请求时装列表
	/**
	 * 0x3e is 62, the other literal in those switches: it appends a page to the slots already
	 * shown.
	 */
	public  static final byte STATE_ENHANCE_CHECK = 0x3e;///< 时装强化：追加请求下一页时装列表
	
	/**
	 * Each command code serves as the mode for both encode and decode, so a request and its reply
	 * are handled by cases with the same value.
	 */
	public  static final byte UP_FASHION_NEW = (byte) 0;///< 时装强化：获取时装列表
	public  static final byte UP_FASHION_CHECK = (byte) 1;///< 时装强化：获取主时装及时装列表
	public  static final byte UP_FASHION_SELECT_FASHION = (byte) 2;///< 时装强化：选择主时装
	public  static final byte UP_FASHION_SELECT_MATERIAL = (byte) 3;///< 时装强化：选择强化材料
	public  static final byte UP_FASHION_REMOVE_FASHION = (byte) 4;///< 时装强化：取消选择主时装
    public  static final byte UP_FASHION_REMOVE_MATERIAL = (byte) 5;///< 时装强化：取消选择强化材料
    public  static final byte UP_FASHION_ENHANCE = (byte) 6;///< 时装强化
    public  static final byte UP_FASHION_PREVIEW = (byte) 7;///< 时装强化：时装预览
    public  static final byte UP_FASHION_MATERIAL_INFO = (byte) 8;///< 时装强化：消耗材料信息
    public  static final byte UP_PROPERTY_UPGRADE = (byte) 9;///< 时装强化：【属性升级】
	
    /**
     * Only the constructor assigns this, and reset nulls it; every decode branch that updates the
     * screen reads it.
     */
    private  EquipForgePage enhanceData;
    private  int page;//页码
    private  int count;//请求的数量
    private  int propertyId;//属性Id
    /**
     * Elements are written unchanged as each entry's "subfashionId", so their type is whatever the
     * caller put in the raw list.
     */
    private  ArrayList subList;//副强化材料列表
    /**
     * Sent as fashionId by every command except NEW and MATERIAL_INFO. The select and remove
     * replies hand this same object to the panel, so it must not change between sending and the
     * reply.
     */
    private  ItemInfo12 fashion;//选中的主强化时装
    private JSONObject filter;//筛选条件 
    /**
     * One-shot flag: the CHECK reply in state 60 uses it and then clears it, and only when a main
     * fashion came back.
     */
    private boolean showTip = false;
	public FashionEnhanceRequest(byte modes) {
		super(modes);
		 enhanceData = (EquipForgePage) SceneManager.getInstance().getScene((byte) 9);
	}
	public static FashionEnhanceRequest getInstance() 
	{
		// Returns the module registered under 96 rather than building one; the cast throws
		// ClassCastException if that module has another type.
		return (FashionEnhanceRequest) PacketDispatcher.getInstance().getModule((byte) 96);
	}
	/**
	 * 重置：清空引用数据
	 */
	@Override
	public void reset() {
		// Only these two references are cleared; page, count, fashion, subList, propertyId and
		// showTip keep their last values for the next request.
		this.enhanceData = null;
		this.filter = null;
	}
	public void setPropertyId(int propertyId){
		this.propertyId = propertyId;
	}
	/**
	 * Only the NEW and CHECK requests send these.
	 */
	public void setPageInfo(int page,int count){
		this.page = page;
		this.count = count;
	}
	public void setSubList(ArrayList subList){
		this.subList = subList;
	}
	/**
	 * Passed straight into the CHECK request; with org.json, putting a null value removes the key,
	 * so a null filter leaves "filter" out entirely.
	 */
	public void setFilter(JSONObject filter){
		this.filter = filter;
	}
	
	public void setFashion(ItemInfo12 fashion){
		this.fashion = fashion;
	}
	@Override
	public byte[] encode(short mode) {
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(bas);
		String writeStr = null;
		try {
			// The switch is on the command passed in, while this.resultCode (the handler's state,
			// STATE_ENHANCE_NEW or STATE_ENHANCE_CHECK) only changes field values inside a case.
			switch (mode) {
				case UP_FASHION_NEW: {//请求时装列表
					JSONObject obj = new JSONObject();
					obj.put("page",page);
					obj.put("count",count);
					// The state maps to 1 or 0. For example, resultCode 60 sends qiangHuaState 1,
					// while 62 or any other value sends 0.
					obj.put("qiangHuaState",this.resultCode == STATE_ENHANCE_NEW ? 1 : 0);
					writeStr = obj.toString();
					GameUtils.writeShortString(das,writeStr);
					return bas.toByteArray();
				}
				case UP_FASHION_CHECK: {//请求主时装及时装列表
					JSONObject obj = new JSONObject();
					// -1 is sent when no fashion has been staged.
					obj.put("fashionId" ,fashion != null ? fashion.getItemId():-1);
					obj.put("filter",filter);
					obj.put("page",page);
					obj.put("count",count);
					writeStr = obj.toString();
					GameUtils.writeShortString(das,writeStr);
					return bas.toByteArray();
				}
				case UP_FASHION_SELECT_FASHION: {//选择主时装
					JSONObject obj = new JSONObject();
					obj.put("fashionId" ,fashion != null ? fashion.getItemId():-1);
					writeStr = obj.toString();
					GameUtils.writeShortString(das,writeStr);
					return bas.toByteArray();
				}
				case UP_FASHION_SELECT_MATERIAL: {//选择强化材料
					JSONObject obj = new JSONObject();
					obj.put("fashionId" ,fashion != null ? fashion.getItemId():-1);
					writeStr = obj.toString();
					GameUtils.writeShortString(das,writeStr);
					return bas.toByteArray();
				}
				case UP_FASHION_REMOVE_FASHION: {//取消选择主时装
					JSONObject obj = new JSONObject();
					obj.put("fashionId" ,fashion != null ? fashion.getItemId():-1);
					writeStr = obj.toString();
					GameUtils.writeShortString(das,writeStr);
					return bas.toByteArray();
				}
				case UP_FASHION_REMOVE_MATERIAL: {//取消选择强化材料
					JSONObject obj = new JSONObject();
					obj.put("fashionId" ,fashion != null ? fashion.getItemId():-1);
					writeStr = obj.toString();
					GameUtils.writeShortString(das,writeStr);
					return bas.toByteArray();
				}
				case UP_FASHION_ENHANCE: {//时装强化
					JSONObject obj = new JSONObject();
					obj.put("fashionId" ,fashion != null ? fashion.getItemId():-1);
					// For subList [101, 102] this yields
					// "subList":[{"subfashionId":101},{"subfashionId":102}]. When the list is null
					// or empty, put with null drops the key, so the JSON has no subList at all.
					if (subList != null) {
						int count = subList.size();
						if (count > 0) {
							JSONArray sublistArray = new JSONArray();
							for (int i = 0; i < count; i++) {
								JSONObject subObj = new JSONObject();
								subObj.put("subfashionId" ,subList.get(i));
								sublistArray.put(i,subObj);
							}
							obj.put("subList",sublistArray);
						} else {
							obj.put("subList",(Object)null);
						}
					} else {
						obj.put("subList",(Object)null);
					}
					writeStr = obj.toString();
					GameUtils.writeShortString(das,writeStr);
					return bas.toByteArray();
				}
				case UP_FASHION_PREVIEW: {//时装预览
					JSONObject obj = new JSONObject();
					obj.put("fashionId" ,fashion != null ? fashion.getItemId():-1);
					writeStr = obj.toString();
					GameUtils.writeShortString(das,writeStr);
					return bas.toByteArray();
				}
				case UP_FASHION_MATERIAL_INFO: {//消耗材料信息，无请求参数
					// Nothing is written, so the request body is a zero-length array.
					return bas.toByteArray();
				}
				case UP_PROPERTY_UPGRADE: {//属性升级
					JSONObject obj = new JSONObject();
					obj.put("fashionId" ,fashion != null ? fashion.getItemId():-1);
					// Sent as last set; it is 0 if setPropertyId was never called.
					obj.put("propertyId",propertyId);
					if (subList != null) {
						int count = subList.size();
						if (count > 0) {
							JSONArray sublistArray = new JSONArray();
							for (int i = 0; i < count; i++) {
								JSONObject subObj = new JSONObject();
								subObj.put("subfashionId" ,subList.get(i));
								sublistArray.put(i,subObj);
							}
							obj.put("subList",sublistArray);
						} else {
							obj.put("subList",(Object)null);
						}
					} else {
						obj.put("subList",(Object)null);
					}
					writeStr = obj.toString();
					GameUtils.writeShortString(das,writeStr);
					return bas.toByteArray();
				}
				// Unknown modes, like any exception, fall through to the null return below.
				default:
					break;
			}
		} catch (Exception e) {
			Logger.log("----编码-- 【时装强化】--encoder()...发送数据时异常" + e.toString());
		} finally {
			// The body has already been copied by toByteArray before these closes run in finally.
			if (das != null) {
				try {
					das.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (bas != null) {
				try {
					bas.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			// writeStr is still null here for MATERIAL_INFO, for unknown modes and when encoding
			// failed before toString.
			Logger.log("================= \n cmd = " + mode + "_writeStr = \n" + writeStr + "\n\n");
		}
		return null;
	}

	@Override
	public void decode(short mode, byte[] data) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		String receiverStr = null;
		try {
			switch (mode) {
				case UP_FASHION_NEW: {//请求时装列表
					receiverStr = GameUtils.readShortString(dis);
					JSONObject json = new JSONObject(receiverStr);
					// The UI is touched only when handleResponse returns true. The loading
					// indicator below is cleared either way.
					if (AllianceNetHandler.handleResponse(json,true)) {
						int totalPageCount = json.optInt("totalPageCount");
						JSONArray fashionListArray = json.optJSONArray("fashionList");
						// fashionList stays null, not empty, when the array is missing or has no
						// entries, and that null is what setItems and addSlotsInPage receive.
						ArrayList fashionList = null;
						int fashionListLength = 0;
						if (fashionListArray != null) {
							fashionListLength = fashionListArray.length();
							if (fashionListLength > 0) {
								fashionList = new ArrayList();
								for (int i = 0; i < fashionListLength; i++) {
									// opt returns null only for an index out of range, so in
									// practice every entry is read. A JSON null or non-object
									// entry fails the cast and ends in the catch block below.
									JSONObject jsonStrItem = (JSONObject) fashionListArray.opt(i);
									if (jsonStrItem != null) {
										ItemInfo12 fEntity = new ItemInfo12();
										EquipFashionMessage.getInstance().readFashionAllInfor(jsonStrItem, fEntity);
										fashionList.add(fEntity);
									}
								}
							}
						}
						Logger.log("***接受到数据长度：" + fashionListLength + "****");
						// States other than 60 and 62 parse the list but show nothing.
						switch (this.resultCode) {
							case  60:
								enhanceData.buildTab((byte) 1);
								// The follow-up request is sent before the items are set. Its
								// reply is handled by the MATERIAL_INFO case, which fills the
								// upgrade panel's target.
								GameSocket.getInstance().sendCommand((byte) 96, UP_FASHION_MATERIAL_INFO);
								enhanceData.setItems(fashionList, totalPageCount);
								// Clears the static selection so no slot from the previous list
								// stays selected.
								EnhancePanel.selectedId = -1;
								break;
							case  62:
								enhanceData.addSlotsInPage(fashionList, totalPageCount);
								break;
						}
					}
					// Runs whether or not the reply was accepted, so the spinner never stays up
					// after a list reply that parses.
					setWaiting(false);
					break;
				}
				case UP_FASHION_CHECK: {//请求主时装及时装列表
					receiverStr = GameUtils.readShortString(dis);
					JSONObject json = new JSONObject(receiverStr);
					if (AllianceNetHandler.handleResponse(json,true)) {
						EquipFashionMessage build = EquipFashionMessage.getInstance();
						//主强化时装
						int totalPageCount = json.optInt("totalPageCount");
						JSONObject mainFashionObj = json.optJSONObject("mainFashion");
						JSONArray fashionListArray = json.optJSONArray("fashionList");
						// Stays null when "mainFashion" is missing, and the promote panel's
						// setTarget then receives null.
						ItemInfo12 mainFashion = null;
						if (mainFashionObj != null) {
							mainFashion = new ItemInfo12();
							build.readFashionAllInfor(mainFashionObj, mainFashion);
						}
					
						int fashionListLength = 0;
						ArrayList fashionList = null;
						if (fashionListArray != null) {
							fashionListLength = fashionListArray.length();
							if (fashionListLength > 0) {
								fashionList = new ArrayList();
								for (int i = 0; i < fashionListLength; i++) {
									JSONObject jsonStrItem = (JSONObject) fashionListArray.opt(i);
									if (jsonStrItem != null) {
										ItemInfo12 fEntity = new ItemInfo12();
										build.readFashionAllInfor(jsonStrItem, fEntity);
										fashionList.add(fEntity);
									}
								}
							}
						}
						switch (this.resultCode) {
							case  60:
								enhanceData.buildTab((byte) 2);
								AttributeUpgradePanel promotePanel = enhanceData.getPromotePanel();
								if (promotePanel != null) {
									promotePanel.setTarget(mainFashion);
								}
								enhanceData.setItems(fashionList, totalPageCount);
								// The toast is shown once after setShowTip(true), and only on a
								// fresh load that returned a main fashion.
								if(this.showTip && mainFashion != null){
									GameUtils.showToast(mainFashion.getItemName()+"隐藏属性上限为"+ mainFashion.getFirstAttrValue()+"级!");
									this.showTip = false;
								}
								break;
							case  62:
								enhanceData.addSlotsInPage(fashionList, totalPageCount);
								break;
						}
					}
					setWaiting(false);
					break;
				}
				case UP_FASHION_SELECT_FASHION: {//选择主时装
					receiverStr = GameUtils.readShortString(dis);
					JSONObject json = new JSONObject(receiverStr);
					if (AllianceNetHandler.handleResponse(json,true)) {
						// optInt yields 0 when "chance" is missing, and that 0 is what the panel
						// shows.
						int chance = json.optInt("chance");
						Logger.log("**选择主时装成功,概率：" + chance + "**");
						ItemSlot slot = enhanceData.getSelectedSlot();
						if (slot != null) {
							// Selecting sets variant 1 and the remove cases set 0, so the slot's
							// look follows the server's acceptance, not the click.
							slot.setVariant((byte) 1);
						} else {
							Logger.log("**异常。更新listItemAdapter对象时显示内容时，listItemAdapter = null**");
						}
						EnhancePanel panel = enhanceData.getUpgradePanel();
						if (panel != null) {
							// Uses the staged field, the same object whose id went out in the
							// request.
							panel.setResultItem(fashion);
							panel.setSuccessRate(chance);
						} else {
							Logger.log("**异常。选中主强化时装时，时装强化适配器不存在..**");
						}
					}
					break;
				}
				case UP_FASHION_SELECT_MATERIAL: {//选择强化材料
					receiverStr = GameUtils.readShortString(dis);
					JSONObject json = new JSONObject(receiverStr);
					if (AllianceNetHandler.handleResponse(json,true)) {
						int chance = json.optInt("chance");
						Logger.log("**选择合成材料时装成功,概率：" + chance + "**");
						ItemSlot slot = enhanceData.getSelectedSlot();
						if (slot != null) {
							slot.setVariant((byte) 1);
						} else {
							Logger.log("**异常。更新listItemAdapter对象时显示内容时，listItemAdapter = null**");
						}
						EnhancePanel panel = enhanceData.getUpgradePanel();
						if (panel != null) {
							// Material cases add or remove the staged fashion in the panel's slots
							// instead of replacing its result item.
							panel.addSlotItem(fashion);
							panel.setSuccessRate(chance);
						} else {
							Logger.log("**异常。选中强化材料时装时，时装强化适配器不存在..**");
						}
					}
					break;
				}
				case UP_FASHION_REMOVE_FASHION: {//取消选择主时装
					receiverStr = GameUtils.readShortString(dis);
					JSONObject json = new JSONObject(receiverStr);
					if (AllianceNetHandler.handleResponse(json,true)) {
						int chance = json.optInt("chance");
						Logger.log("**取消主材料时装成功,概率：" + chance + "**");
						ItemSlot slot = enhanceData.getSelectedSlot();
						if (slot != null) {
							slot.setVariant((byte) 0);
						} else {
							Logger.log("**异常。更新listItemAdapter对象时显示内容时，listItemAdapter = null**");
						}
						EnhancePanel panel = enhanceData.getUpgradePanel();
						if (panel != null) {
							panel.setResultItem((ItemInfo12) null);
							panel.setSuccessRate(chance);
						} else {
							Logger.log("**异常。取消主强化时装时，时装强化适配器不存在..**");
						}
					}
					break;
				}
				case UP_FASHION_REMOVE_MATERIAL: {//取消选择强化材料
					receiverStr = GameUtils.readShortString(dis);
					JSONObject json = new JSONObject(receiverStr);
					if (AllianceNetHandler.handleResponse(json,true)) {
						int chance = json.optInt("chance");
						Logger.log("**取消材料时装成功,概率：" + chance + "**");
						ItemSlot slot = enhanceData.getSelectedSlot();
						if (slot != null) {
							slot.setVariant((byte) 0);
						} else {
							Logger.log("**异常。更新listItemAdapter对象时显示内容时，listItemAdapter = null**");
						}
						EnhancePanel panel = enhanceData.getUpgradePanel();
						if (panel != null) {
							panel.removeSlotItem(fashion);
							panel.setSuccessRate(chance);
						} else {
							Logger.log("**异常。取消强化材料时装时，时装强化适配器不存在..**");
						}
					}
					break;
				}
				case UP_FASHION_ENHANCE: {//时装强化
					receiverStr = GameUtils.readShortString(dis);
					JSONObject json = new JSONObject(receiverStr);
					if (AllianceNetHandler.handleResponse(json,true)) {
						// Only 1 counts as success. Any other value, including 0 from a missing
						// key, is treated as failure.
						int flag = json.optInt("isQHSuccess");
						boolean isSuccess = false;
						if (flag == 1) {
							isSuccess = true;
						} else {
							isSuccess = false;
						}
						enhanceData.refreshEffect(isSuccess);
						Logger.log("**接受到服务器返回强化结果："+"【" + isSuccess + "】**");
						// 重新向服务器请求时装列表
						enhanceData.requestPage(1, 8, STATE_ENHANCE_NEW);
					} else {
						// Reached when handleResponse rejects the reply; a dialog is shown only
						// when subfail is 1.
						int subfail = json.optInt("subfail");
						if (subfail == 1) {
							// The dialog names the upgrade panel's current target; the id falls
							// back to -1 and the name to "" when there is no target.
							ItemData4 itemData = enhanceData.getUpgradePanel().getTarget();
							String name = (itemData == null ? "" : itemData.getItemName());
							int fashionIdNew = (itemData != null ? itemData.getItemId() : -1);
							MessageDialog msgBox = new MessageDialog();
							msgBox.setMessage(name + LanguageStrings.getString(((short) 250)));
							// The left button's listener gets this handler and the target id; the
							// right button has no listener.
							msgBox.setLeftButton(LanguageStrings.getString(((short) 251)), new SlotClickListener(this, fashionIdNew));
							msgBox.setRightButton(LanguageStrings.getString(((short) 66)), null);
							msgBox.show();
						}
						setWaiting(false);
					}
					break;
				}
				case UP_FASHION_PREVIEW: {//时装预览
					receiverStr = GameUtils.readShortString(dis);
					JSONObject json = new JSONObject(receiverStr);
					if (AllianceNetHandler.handleResponse(json,true)) {
						JSONObject previewFashionObj = json.optJSONObject("previewFashion");
						if (previewFashionObj != null) {
							ItemInfo12 previewFashion = new ItemInfo12();
							EquipFashionMessage.getInstance().readFashionAllInfor(previewFashionObj, previewFashion);
							// A missing previewFashion is only logged, and no panel opens.
							BuildDetailDialog.openSimplePanel(previewFashion);
						} else {
							Logger.log("**时装【预览】json对象不存在，key =previewFashion  **");
						}
					}
					break;
				}
				case UP_FASHION_MATERIAL_INFO: {//消耗材料信息
					receiverStr = GameUtils.readShortString(dis);
					JSONObject json = new JSONObject(receiverStr);
					if (AllianceNetHandler.handleResponse(json,true)) {
						// Each field falls back to the optInt/optString default when absent, 0 or
						// "".
						int itemId = json.optInt("itemId");
						String itemName = json.optString("itemName");
						short iconId = (short) json.optInt("iconId");
						byte quality = (byte) json.optInt("quality");
						int haveNum = json.optInt("haveNum");
						int needConsumeNum = json.optInt("needConsumeNum");
						String infor = json.optString("infor");
						// The reply is packed into an ItemData4 through the setters shown and
						// becomes the upgrade panel's target; infor is the only attribute name.
						ItemData4 material = new ItemData4();
						material.setItemId(itemId);
						material.setItemName(itemName);
						material.setCount(iconId);
						material.setQuality(quality);
						material.setSellPrice(haveNum);
						material.setPower(needConsumeNum);
						material.setAttrNames(new String[]{infor});
						EnhancePanel panel = enhanceData.getUpgradePanel();
						if (panel != null) {
							panel.setTarget(material);
						}
					}
					break;
				}
				case UP_PROPERTY_UPGRADE: {//属性升级
					receiverStr = GameUtils.readShortString(dis);
					JSONObject json = new JSONObject(receiverStr);
					if (AllianceNetHandler.handleResponse(json,true)) {
						JSONObject upFashionPropertyObj = json.optJSONObject("upFashionProperty");
						if (upFashionPropertyObj != null) {
							// Overwrites the fields of the staged fashion in place, so setFashion
							// must have been called with a non-null item first.
							EquipFashionMessage.getInstance().readFashionAllInfor(upFashionPropertyObj, fashion);
							// Re-requests details with the current filter, page 1 and 8 items in
							// state 60, for the same fashion. The loading indicator stays up, as
							// it is cleared only on rejection.
							enhanceData.sendDetailRequest(filter, 1, 8, fashion, STATE_ENHANCE_NEW, true);
						} else {
							Logger.log("**时装【属性升级】json对象不存在，key =upFashionProperty  **");
						}
					} else {
						setWaiting(false);
					}
					break;
				}
				default:
					break;
			}
		} catch (Exception e) {
			Logger.log("---【时装强化】-- decode()...解码异常" + e.toString());
			// Any parse or cast error clears the spinner, so a bad reply cannot leave the view
			// loading.
			setWaiting(false);
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			// receiverStr stays null for unknown modes or when reading the string failed.
			Logger.log("================= \n cmd = " + mode + "_receiverStr = \n" + receiverStr + "\n\n");
		}

	}
	
	/**
	 * 进度条(转动的加载元素)
	 * @param flag
	 */
	public void setWaiting(boolean flag) {
		// Shows or hides the game view's loading element; decode calls it with false to end a
		// wait.
		GameActivity.getInstance().getGameView().setLoading(flag);
	}

	/**
	 * Set to true before a CHECK request whose state-60 reply should show the attribute-cap toast.
	 */
	public void setShowTip(boolean show){
		showTip = show;
	}
	public JSONObject getFilter(){
		return filter;
	}
}
