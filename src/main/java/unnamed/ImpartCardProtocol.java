/*
 * Turns module 82 server responses into updates on the heroes, card items, transfer panel and
 * confirm scene held here, and builds the JSON bodies of the matching requests. Callers store the
 * apprentice hero, retired hero, chosen card, open TransferCardPanel and filter type through the
 * setters. encode reads these values to fill request ids, and decode reads them to know which hero
 * and dialog to update. Most payloads in both directions are one JSON string framed by the
 * GameUtils short-string helpers, while the cmd 3 response is a binary team layout. A cmd 3
 * response with filter type 0 sends command 4, and the cmd 4 response then pushes scene 30.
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

/**
 * Handles module 82 packets. decode parses server responses by cmd, and encode builds the
 * matching requests. The retired and apprentice heroes, the chosen card and the open dialog are
 * kept between requests; they are set through the setters and cleared by reset().
 */
public class ImpartCardProtocol extends BasePacketHandler{
    /**
     * Its id goes into encode cmds 1, 2 and 5, and decode cmd 1 hands it to the dialog as partner
     * when resultCode is 50.
     */
    private BallHero retiredHero;
    /**
     * decode cmds 0, 1 and 2 call methods on this hero without a null check, so it must be set
     * before those responses arrive. If it is null, the exception goes to decode's catch and the
     * response is dropped after logging.
     */
    private BallHero apprenticeHero;
    /**
     * encode sends its type, which readBaseInfo filled from impartId. decode cmd 2 writes the
     * remaining count into its effect item.
     */
    private ItemInfo   impartCard;
    /**
     * Read by decode cmds 1, 2, 5, 6 and 7 and by encode cmds 2 and 5. Each use checks it for
     * null, so with no dialog those dialog updates are only logged or skipped.
     */
    private TransferCardPanel impartDialog;  //传承卡确认对话框
    /**
     * Sent with encode cmd 3 and read again by decode cmds 3 and 4. Only 0 continues from the team
     * data to command 4 and then to scene 30; any other value just clears the loading state.
     */
    private byte filterType;
    /**
     * Fetched once in the constructor. decode cmd 3 stores its player list, and cmd 4 updates
     * those players before scene 30 is pushed.
     */
    private ConfirmScene confirmScene;  //弹出的确认界面的场景
    
    /**
     * The cast throws ClassCastException if the scene registered as 30 is of another type.
     */
    public ImpartCardProtocol(byte module) {
        super(module);
        confirmScene = (ConfirmScene)SceneManager.getInstance().getScene((byte) 30);
    }
    /**
     * 传承卡基本信息读取
     * @param customObject
     * @param retiredCard
     */
    private void readBaseInfo(JSONObject customObject, ItemInfo retiredCard) {
        // Copies one impartItemList entry into retiredCard. The card's own values (impartId as
        // type, resBackId as image, impartExp as cost, tag ids as image ids) go onto the card. The
        // item values go into a new ItemData4, which is set as the card's effect.
        int impartId = customObject.optInt("impartId"); // 传承卡id
        String resBackId = customObject.optString("resBackId");// 背景
        int impartExp = customObject.optInt("impartExp");// 可传承经验
        String itemName = customObject.optString("itemName");// 传承卡名称
        byte pinjie = (byte)customObject.optInt("itemQuality");// 传承卡品阶
        int itemId = customObject.optInt("itemId");// 传承卡id
        // A missing, empty or non-numeric itemIconId makes parseInt throw. decode catches it and
        // drops the whole cmd 0 response, so the transfer panel is never created.
        int itemIconId = Integer.parseInt(customObject.optString("itemIconId"));// 传承卡icon
        int consumeNum = customObject.optInt("consumeNum");// 传承所需数量
        int havaNum = customObject.optInt("havaNum");// 传承卡拥有数量
        JSONArray impartPropertyList = customObject.optJSONArray("impartPropertyList");
        // Stays null when impartPropertyList is absent or empty. When the list has entries but
        // every propertyResId is blank, the result is an empty list, not null.
        ArrayList<String> imagesList = null;
        if (impartPropertyList != null) {
            int listSize = impartPropertyList.length();
            if (listSize > 0) {
                imagesList = new ArrayList<String>();
                for (int i = 0; i < listSize; i++) {
                    // opt(i) is cast directly, so an entry that is not an object throws
                    // ClassCastException. That ends this method and, through decode's catch, the
                    // whole response.
                    JSONObject obj = (JSONObject)impartPropertyList.opt(i);
                    if (obj != null) {
                        String resId = obj.optString("propertyResId");// 属性标签
                        Logger.log("listSize = " + listSize+"_i = " + i + "_resId = " + resId);
                        if (resId != null && !"".equals(resId)) {
                            imagesList.add(resId);
                        }
                    }
                }
            }
        }
        //传功使用道具
        ItemData4 item = new ItemData4();
        item.setItemName(itemName);
        item.setItemId(itemId);
        item.setQuality(pinjie);
        // The icon id is stored in the count slot and cut to a short, keeping its low 16 bits.
        // Values from 32768 to 65535 come out negative and larger ones wrap, so 70000 becomes
        // 4464.
        item.setCount((short)itemIconId);
        // power holds the quantity one transfer consumes and sellPrice the quantity owned. decode
        // cmds 2, 6 and 7 later overwrite these same slots.
        item.setPower(consumeNum);
        item.setSellPrice(havaNum);
        // The only call, from decode cmd 0, passes a newly built ItemInfo, so this branch is not
        // reached from there.
        if (retiredCard == null) {
            Logger.log("异常....readRetirementCardBaseInfor()中 retirementItemCard == null");
        } else {
            retiredCard.setEffect(item);
            retiredCard.setType(impartId);
            retiredCard.setImageId(resBackId);
            retiredCard.setCost(impartExp);
            retiredCard.setImageIds(imagesList); 
            Logger.log("__传承卡，基本属性读取完毕.....");
        }
    }
    /**
     * Returns the handler PacketDispatcher holds for module 82, cast to this class; the cast
     * throws if another handler type holds that module.
     */
    public static ImpartCardProtocol getInstance() {
        return (ImpartCardProtocol)PacketDispatcher.getInstance().getModule(
                (byte) 82);
    }
    /**
     * 请求更新机器卡变化信息
     * @param object
     * @param retiredCard
     */
    private void readChangeInfo(JSONObject object, ItemInfo retiredCard) {
        // The id is read and discarded, since decode cmd 1 already used it to find this card
        // through findCardByType.
        object.optInt("impartId");// 传承卡id
        int maxRisePinJie = object.optInt("maxRisePinJie"); // 传承卡可提升品质
        int maxRiseLevel = object.optInt("maxRiseLevel");// 传承卡可提升等级
        int maxLevel = object.optInt("maxLevel");        // 传承卡可提升最高等级
        long maxRiseReceiveExp = object.optLong("maxRiseReceiveExp");//可传承经验
        if (retiredCard == null) {
            Logger.log("异常....readRetirementCardChangeInfor()中 retirementItemCard == null");
        } else {
            // The card's rank, quality, level and timestamp slots are reused for the rise limits:
            // maxRisePinJie to rank, maxRiseLevel to quality, maxLevel to level and the receivable
            // exp to timestamp.
            retiredCard.setRank(maxRisePinJie);
            retiredCard.setQuality(maxRiseLevel);
            retiredCard.setLevel(maxLevel);
            retiredCard.setTimestamp(maxRiseReceiveExp);
        }
    }
    /**
     * Clears only the per-transfer state. filterType and confirmScene survive, so a later cmd 3 or
     * cmd 4 response still follows the last filter set.
     */
    @Override
    public void reset() {
        this.apprenticeHero = null;
        this.retiredHero = null;
        this.impartCard = null;
        this.impartDialog = null;
    }
    /**
     * Set this before encode cmd 3, since the same value then steers decode cmds 3 and 4.
     */
    public void setFilterType(byte type) {
        this.filterType = type;
    }
    /**
     * 传功客户端所选机器卡
     * @param impartTypeSelected 传承类型
     */
    public void setImpartCard(ItemInfo impartTypeSelected) {
        // While this is null, encode cmds 2 and 5 send -1 as impartId.
        impartCard = impartTypeSelected;
    }
    /**
     * 传承卡，对话框实例，此面板持有引用关系
     * 若要关闭传功卡界面，须将传功对话框实例销毁,参照置为null
     * @param dialog
     */
    public void setImpartDialog(TransferCardPanel dialog) {
        // Passing null makes every dialog update in decode be skipped; reset() also clears it.
        this.impartDialog = dialog;
    }
    /**
     * 客户端选择传功球员
     * @param retiredHero 退役球员实例
     */
    public void setRetiredHero(BallHero retiredHero) {
        // encode cmd 1 dereferences it without a check, while cmds 2 and 5 send -1 when it is
        // null.
        this.retiredHero = retiredHero;
    }
    
    @Override
    public void decode(short cmd, byte[] reciverData) {
        // Each cmd reads reciverData in its own layout. All cmds except 3 read one short string
        // and parse it as JSON. An exception in a case stops that case partway, and updates
        // already made stay applied.
        ByteArrayInputStream bais = new ByteArrayInputStream(reciverData);
        DataInputStream dis = new DataInputStream(bais);
        // receiverStr stays null for cmd 3 and for a failed read, so the final log prints null in
        // those cases.
        JSONObject json = null;
        String receiverStr = null;
        try {
            switch (cmd) {
                case 0: {
                	/**请求机器卡信息*/
                	receiverStr = GameUtils.readShortString(dis);
                	// Malformed text makes the JSONObject constructor throw, which sends this case
                	// straight to the catch.
                	json = new JSONObject(receiverStr);
                	// When handleResponse returns false, no field of this response is applied.
                	if (AllianceNetHandler.handleResponse(json, true)) {
                		int maxImpartLevel = json.optInt("maxLevel");
                		int maxReceiveExp = json.optInt("receiveExp");
                		int fpItemId = json.optInt("fpItemId");// 传功道具id
                		String fpItemName = json.optString("fpItemName");// 传功道具name
                		byte fpItemQuality = (byte)json.optInt("fpItemQuality");// 传功道具品阶
                		int fpItemConsumeNum = json.optInt("fpItemConsumeNum");// 传功道具消耗数量
                		int fpItemHaveNum = json.optInt("fpItemHaveNum");// 传功道具拥有数量
                		// This is null, not empty, when impartItemList is absent or empty, and
                		// TransferCardPanel.create receives it unchanged.
                		ArrayList<ItemInfo> impartItemList =null;
                		JSONArray impartArray = json.optJSONArray("impartItemList");
                		if(impartArray != null ){
                			int listSize = impartArray.length();
                			if(listSize >0 ){
                			    impartItemList = new ArrayList<ItemInfo>();
                			    for(int i=0;i<listSize;i++){
                			    	JSONObject customObject = impartArray.optJSONObject(i);
                			        if(customObject!= null ){	
                			        	ItemInfo retiredCard = new ItemInfo();
                			        	readBaseInfo(customObject,retiredCard);
                			        	impartItemList.add(retiredCard);
                			        }
                			    }
                			}
                		}
                		//用于传功的道具
                		ItemData4 specialItem = new ItemData4();
                		specialItem.setItemId(fpItemId);
                		specialItem.setItemName(fpItemName);
                		specialItem.setQuality(fpItemQuality);
                		specialItem.setPower(fpItemConsumeNum);
                		specialItem.setSellPrice(fpItemHaveNum);
                		//传承卡数据已经返回
                		apprenticeHero.setMaxImpartLevel((short) maxImpartLevel);
                		apprenticeHero.setReceiveExp(maxReceiveExp);
                		TransferCardPanel.create(apprenticeHero,impartItemList,specialItem);
                	}
                	
                } break;
                case 1: {
                	/**机器卡信息变化信息刷新*/
                	receiverStr = GameUtils.readShortString(dis);
                	json = new JSONObject(receiverStr);
                	if (AllianceNetHandler.handleResponse(json, true)) {
                		int serverApprenticeId = json.optInt("ApprenticeBallHeroid");
                		// On an id mismatch the card updates are skipped, but the resultCode
                		// switch below still runs.
                		if(serverApprenticeId != apprenticeHero.getId()){
                			Logger.log("异常...刷新传承卡数据时，界面下的球员与需要更新球员下的数据 请求信息不一致.需要更新球员名字：name = " + apprenticeHero.getName());
                		} else {
                			JSONArray impartListArray = json.optJSONArray("impartItemList");
                			if(impartListArray != null){
                				int listSize = impartListArray.length();
                				if(listSize > 0){
                					for(int i = 0;i <listSize;i++){
                						JSONObject retirementCardObject = impartListArray.optJSONObject(i);
                						if(retirementCardObject!= null){
                							int impartId = retirementCardObject.optInt("impartId");
                							if(impartDialog != null){
                								// Only cards already in the open dialog are updated;
                								// entries whose impartId matches no card are
                								// ignored.
                								ItemInfo retirementCard = impartDialog.findCardByType(impartId);
                								if (retirementCard != null) {
                									readChangeInfo(retirementCardObject,retirementCard); 
                								}
                							}else {
                								Logger.log("警告。。。更新球员传承卡数据时，传承对话框不存在..dialogBallHeroRetired = null..请检查~");
                							}
                						}
                					}
                				}
                			}
                		}
                	    // resultCode is not assigned in this class. With 50, the dialog gets the
                	    // retired hero as partner and the scene stack returns one scene, whether
                	    // or not the ids matched.
                	    switch (resultCode) {
                    		case 50:
                    		{
                    			if (impartDialog != null) {
                    				impartDialog.setPartner(this.retiredHero);
                    			}
                    			SceneManager.getInstance().returnToLastScene();
                    		}
	                    	break;
                    	}
                	}
                } break;
                case 2: {
                	/**传承*/
                	receiverStr = GameUtils.readShortString(dis);
                	json = new JSONObject(receiverStr);
                	if (AllianceNetHandler.handleResponse(json, true)) {
                		int serverId = json.optInt("ApprenticeBallHeroid");
                		// On a mismatch the loading state is cleared, and break leaves case 2
                		// before any hero or dialog update.
                		if(serverId != apprenticeHero.getId()) {
                			Logger.log("警告。。。确定传承后，更新学徒球员数据，更新球员id与学徒球员id不一致...~");
                			setDialogVisible(false);
                			break;
                		}
                		int maxImpartLevel = json.optInt("maxLevel");
                		int maxReceiveExp = json.optInt("receiveExp");
                		int fpItemId = json.optInt("fpItemId");// 传功道具id
                		String fpItemName = json.optString("fpItemName");// 传功道具name
                		byte fpItemQuality = (byte)json.optInt("fpItemQuality");// 传功道具品阶
                		int fpItemConsumeNum = json.optInt("fpItemConsumeNum");// 传功道具消耗数量
                		int fpItemHaveNum = json.optInt("fpItemHaveNum");// 传功道具拥有数量
                		// haveImpartNum replaces the owned count on the chosen card's effect item.
                		// This is the sellPrice slot that readBaseInfo filled from havaNum.
                		int haveImpartNum = json.optInt("haveImpartNum");
                		// These are the same fields as the ItemData4 built in case 0, but held in
                		// a ComponentGroup, which is what setSelectedCard receives.
                		ComponentGroup props = new ComponentGroup();
                		props.setItemId(fpItemId);
                		props.setItemName(fpItemName);
                		props.setQuality(fpItemQuality);
                		props.setPower(fpItemConsumeNum);
                		props.setSellPrice(fpItemHaveNum);
                		
                		apprenticeHero.setMaxImpartLevel((short) maxImpartLevel);
                		apprenticeHero.setReceiveExp(maxReceiveExp);
                		if(impartCard != null) {
                			ItemData4 impartCardItem = impartCard.getEffect();
                			if(impartCardItem != null ) {
                				impartCardItem.setSellPrice(haveImpartNum);
                				Logger.log("****确定传功后：剩余《" + impartCardItem.getItemName()+ "》数量：" + haveImpartNum);
                			}
                		}
                		
                		// The dialog takes the new item values, drops its partner and receives -1
                		// for selectCardAndUncheck.
                		if (impartDialog != null) {
                			impartDialog.setSelectedCard(props);
                			impartDialog.setPartner((BallHero)null);
                			impartDialog.selectCardAndUncheck(-1);
                		}
                		//更新球员数据
                		BallHeroPacketCodec.getInstance().requestHeroUpdate(this.apprenticeHero);
                	}else {
                		// When handleResponse rejects the response, only the loading state is
                		// cleared.
                		setDialogVisible(false);
                	}
                }break;
                case 3: {
                	/**服务器返回，球队中心的球员数据，用于进入传功界面的数据加载*/
                	int selfBallheroNum = dis.readInt();
                	int maxLiveNum = dis.readInt();
                	Logger.log("**球队中心{当前人数："+selfBallheroNum+"_总人数:"+maxLiveNum+"}**");
                	BuildGroupPanel formation = new BuildGroupPanel();
                	BallMapPanel tactics = new BallMapPanel();
                	PlayerData player = PlayerData.getInstance();
                	BallHeroPacketCodec.readFormationData(dis, formation);
                	Logger.log("数据请求成功_阵形设置完毕");
                	BallHeroPacketCodec.readTacticData(dis, tactics);
                	Logger.log("数据请求成功_战术设置完毕");
                	//更新阵型、战术
                	player.getTeam().copyStats(formation);
                	player.getTeam().setBattleInfo(tactics);
                	Logger.log("准备请求球员数据---");
                	/**读写球队中心的数据*/
                	byte ballHeroNum = dis.readByte();
                	ArrayList<BallHero> ballHeroList = null;
                	if(ballHeroNum > 0) {
                		ballHeroList = new ArrayList<BallHero>();
	                	// The same four attribute codes are passed for every hero in the loop.
	                	byte[] attributes = {0, 1, 2, 7};
                	    for(byte i = 0 ; i< ballHeroNum; i++) {
                	    	BallHero hero = new BallHero();
                	    	BallHeroInfoDecoder.decode(dis, attributes, hero);
                	    	ballHeroList.add(hero);
                	    }
                	}
                	confirmScene.setPlayers(ballHeroList);
                	Logger.log("数据请求成功_ballHeroNum = " + ballHeroNum+"_切换场景··");
                	/***切换场景显示*/                	                   		
            		switch (filterType) {
			    		case 0:
			    		{
			    			setFilterType(filterType);
			    			GameSocket.getInstance().sendCommand(
        		                     (byte) 82, 
        		                     (byte) 4);
			    		}
			    		break;
			    		default:
			    			setDialogVisible(false);
			    			break;
            		}
            	    break;
            	}
                case 4: {
                	/**根据传功者id，返回其传功种类**/
                	receiverStr = GameUtils.readShortString(dis);
                	json = new JSONObject(receiverStr);
                	if (AllianceNetHandler.handleResponse(json, true)) {
                		// Each entry updates the matching player in confirmScene by memberId; ids
                		// not in the stored list are ignored.
                		JSONArray memberArray = json.optJSONArray("memberImpartInfo");
                		if(memberArray != null ) {
                			int listSize = memberArray.length();
                			if(listSize > 0 ) {
                				for(int i = 0 ;i < listSize;i++) {
                					JSONObject object = memberArray.optJSONObject(i);
                					if(object != null ) {
                						int memberId = object.optInt("memberId");
                						long memberProvideExp = object.optLong("memberProvideExp");
                						int memberProvideSavvy = object.optInt("memberProvideSavvy");
                						if(confirmScene != null) {
		                					BallHero hero = confirmScene.findPlayerById(memberId);
		                					if(hero != null) {
		                						hero.setProvideExp(memberProvideExp);
		                						hero.setProvideSavvy(memberProvideSavvy);
		                						Logger.log("****更新球队选择页面球员【"+hero.getName()+"】_可提供经验："+memberProvideExp+
		                								"_可提供领悟符："+memberProvideSavvy+"_数据成功******");
		                					}
                						}
                					}
                				}
                			}
                		}
                		Logger.log("******过滤球员中心球员类型:[filterType=" + filterType + "]********");
                		switch(filterType) {
			    		case 0:
			    		{
			        		// Scene id 30 is the same one confirmScene was fetched with, so the
			        		// scene opens on the players stored by cmd 3.
			        		SceneManager.getInstance().pushScene(
			        		                (byte) 30, (byte) 0,
			        		                (byte) -1, (byte) 3);
			        		// This is checked after the scene is pushed, so the scene still opens
			        		// with a null or empty player list and the no-match text is passed to
			        		// showToast.
			        		if(confirmScene.getPlayers() == null || confirmScene.getPlayers().size() <=0 ){
			        			GameUtils.showToast("没有符合要求的球员");
			        		}
			            }
			            break;
			            default: break;
                		}
                		
                	}
                	// Runs for every cmd 4 response, so the loading state is cleared even when
                	// handleResponse rejected it.
                	setDialogVisible(false);

                } break;
                case 5: {
                	/*消息码的使用情况，或前端对话框刷新。。*/
                	receiverStr = GameUtils.readShortString(dis);
                	json = new JSONObject(receiverStr);
                	// A missing errorCode counts as 0 and releases the dialog's resources. The
                	// desc text goes to showToast for every code, even when the dialog is absent.
                	int errorCode = json.optInt("errorCode",0);
                	GameUtils.showToast(json.optString("desc"));
                	if(impartDialog != null){
                		// Code 0 calls playTransferAnimation, 2 buyInheritCard, 3
                		// confirmUseReturnCard and 4 buyReturnCard. Code 4 then falls into
                		// default, which only breaks. Other codes change nothing beyond the toast.
                		switch(errorCode){
            			case 0:{
            				impartDialog.playTransferAnimation();
            			} break;
            			case 2: {
            				impartDialog.buyInheritCard();
            			}break;
            			case 3:
            				impartDialog.confirmUseReturnCard();
            				break;
            			case 4:
            				impartDialog.buyReturnCard();
            			default:
            				break;
            		}
            	}else{
            		Logger.log("&&&&检测到传承条件时，传参对话框不存&&&&&&&&");
            	}
                } break;
                case 6: {
                	//更新退役人员的传承卡数量
                	receiverStr = GameUtils.readShortString(dis);
                	json = new JSONObject(receiverStr);
					// cmds 6 and 7 skip handleResponse and apply the values directly.
					int impartId = json.optInt("impartId"); // 传承卡id
					// The value read from havaNum replaces sellPrice, the slot readBaseInfo filled
					// from the same key.
					int consumeNum = json.optInt("havaNum");// 传承卡拥有数量
                	if(impartDialog != null){
            			ItemInfo trainedItem = impartDialog.findCardByType(impartId);
            			if(trainedItem != null ) {
            				ItemData4 item = trainedItem.getEffect();
            				if(item != null ) {
            					item.setSellPrice(consumeNum);
            				}
            			}
            		}else{
            			Logger.log("警告。。。更新球员传承卡数据时，传承对话框不存在..dialogBallHeroRetired = null..请检查~S_BACK_BALLHERO_RETIREMENT_CARD_NUM---");
            		}
                }break;
                case 7: {
                	//更新传功卡道具拥有和消耗数量，刷新UI
                	receiverStr = GameUtils.readShortString(dis);
                	json = new JSONObject(receiverStr);
					int consumeNum = json.optInt("fpItemConsumeNum");// 消耗数量
					int ownerNum = json.optInt("fpItemHaveNum");// 拥有数量
					if(impartDialog !=null){
						// The selected item gets the new owned count in sellPrice and the consumed
						// count in power.
						ItemData4 item = impartDialog.getSelectedCard();
						if(item != null ){
							item.setSellPrice(ownerNum);
							item.setPower(consumeNum);
						}
						
						// An owned count of 0 or less turns the return card flag off and calls
						// buyReturnCard. encode cmds 2 and 5 send this flag as isUseFpItem, so
						// ownerNum 0 makes the next request carry 0, while ownerNum 3 makes it
						// carry 1.
						if(ownerNum <= 0 ){
							impartDialog.setUseReturnCard(false);
                            impartDialog.buyReturnCard();
						}else{
							impartDialog.setUseReturnCard(true);
						}
					}
                }break;
            }
        } catch (Exception e) {
            // Parse, stream, cast and null failures in any case end up here. They are only logged,
            // so the loading state and any partial updates stay as they were.
            Logger.log("---球员退役指导【传功】-- decode()...解码异常" + e.toString());
        } finally {
            // Closing byte-array streams has no effect on their data, so these closes run only for
            // form. The log below prints the cmd and the string read, if any.
            if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Logger.log("================= \n cmd = "
  				+ cmd + "_receiverStr = \n" + receiverStr+"\n\n");
        }
    }
    /**
     * Forwards the flag to the game view's setLoading. Every call in decode passes false, to end
     * the loading state.
     */
    public void setDialogVisible(boolean isVisble) {
        GameActivity.getInstance().getGameView().setLoading(isVisble);
    }
    @Override
    public byte[] encode(short cmd) {
        // Each case writes at most one JSON string with writeShortString and returns the buffer
        // bytes. The finally block still runs after these returns and closes the streams once
        // toByteArray has copied the bytes out.
        byte[] data = null;
        String writeStr = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            switch (cmd) {
                case 0://传承卡信息请求
                {
                	JSONObject writeObject = new JSONObject();
					// apprenticeHero is read without a check here and in cmd 1. A null sends
					// control to the catch, and encode returns null.
					writeObject.put("ApprenticeBallHeroid",apprenticeHero.getId());  //传承球员
					writeStr = writeObject.toString();
					GameUtils.writeShortString(dos,writeStr);
					data = baos.toByteArray();
					return data;
                }
                case 1: {
                	/**传承*/
                	Logger.log("***********resultCode = " + resultCode + "**********************");
            		JSONObject writeObject = new JSONObject();
					writeObject.put("RetiredBallHeroId",retiredHero.getId());  //退役球员
					writeObject.put("ApprenticeBallHeroid",apprenticeHero.getId());  //传承球员
					writeStr = writeObject.toString();
					GameUtils.writeShortString(dos,writeStr);
					data = baos.toByteArray();
					return data;
                }
                case 2:
                case 5: {
                	/**传功卡确认传功*/
                	JSONObject writeObject = new JSONObject();
                	// Example: with no dialog, no chosen card, a retired hero of id 12 and no
                	// apprentice, the body carries impartId -1, isUseFpItem 0, RetiredBallHeroId
                	// 12 and ApprenticeBallHeroid -1.
                	boolean isUseFPItem = impartDialog != null ? impartDialog.getUseReturnCard() : false;
					writeObject.put("impartId",
							impartCard == null ? -1
									: impartCard.getType());// 传功卡类型ID
					writeObject.put("isUseFpItem",isUseFPItem ? 1 : 0);// 是否使用可传功物品
					writeObject.put("RetiredBallHeroId",retiredHero == null ? -1 : retiredHero.getId());  //退役球员
					writeObject.put("ApprenticeBallHeroid",apprenticeHero != null ? apprenticeHero.getId() : -1);  //传承球员
					writeStr = writeObject.toString();
					GameUtils.writeShortString(dos,writeStr);
					data = baos.toByteArray();
					return data;
                }
                case 3:{
                	/**请求球队信息*/
                	JSONObject writeObject = new JSONObject();
                	writeObject.put("ApprenticeBallHeroid",apprenticeHero != null ? apprenticeHero.getId() : -1);  //传承球员
                	// The byte is written as a JSON number. decode cmds 3 and 4 branch on the
                	// local field, not on any value echoed back.
                	writeObject.put("filterType",this.filterType);  //过滤类型
					writeStr = writeObject.toString();
					GameUtils.writeShortString(dos,writeStr);
					data = baos.toByteArray();
					return data;
                }
                // cmd 7 sends an empty body of zero bytes.
                case 7:
                    data = baos.toByteArray();
                    return data;
                case 4: {
                	/**已确定传承列表*/
                	JSONObject writeObject = new JSONObject();
					writeObject.put("ApprenticeBallHeroid",apprenticeHero != null ? apprenticeHero.getId() : -1);  //传承球员
					writeStr = writeObject.toString();
					GameUtils.writeShortString(dos,writeStr);
					data = baos.toByteArray();
					return data;
                }
                // Unknown cmds return null without writing anything.
                default:
                    return null;
            }
        } catch (Exception e) {
            // A JSON or null failure is logged, and control then falls through to the final return
            // null.
            Logger.log("----编码-- 【球员退役指导(传功)】--encoder()...发送数据时异常" + e.toString());
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Logger.log("================= \n cmd = "
					+ cmd + "_writeStr = \n" + writeStr+"\n\n");
        }
        // Reached only after the catch, so callers get null for a failed encode.
        return null;
    }
    /**
     * Needed before encode cmds 0 and 1 and before decode cmds 0, 1 and 2, which all dereference
     * it without a check; reset() clears it.
     */
    public void setApprenticeHero(BallHero apprenticeHero) {
       this.apprenticeHero = apprenticeHero;
   }
}
