/*
 * Encodes requests and decodes responses for the alliance dungeon copies, turning JSON carried in
 * short strings into updates of the alliance page (scene 31), player data, dialogs and a battle
 * start. encode builds one request per command from state that callers set first: currentNpc for
 * commands 1–4, plus page and pageMaxCount for command 3. It returns null for unknown commands or
 * on failure. decode reads one JSON string per handled command and checks it with
 * AllianceNetHandler.handleResponse, except for the single-copy push (command 6). It then copies
 * fields through the three parse helpers into DungeonCopy, ColoredText and ConfigEntry2 objects.
 * The page reference is fetched in the constructor, cleared by reset and fetched again lazily by
 * decode.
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

/** 联盟副本协议的编码与解码 */
public class AllianceFuBenProtocol extends BasePacketHandler
{
  
  // 页面
  AllianceMainPage allianceFuBen; 
  
  // 当前副本
  DungeonCopy currentNpc;

  // 奖励对话框
  private RewardDialog listener;
	
  // 打斗状态
  boolean fightStarted;

  long lastUpdateTime;

  static int requestTimeoutMs = 3000;
  
  /** 最后接收反馈 */
  JSONObject lastResponse  = null; 
  
  /**
   * Sent only by encode command 3, together with pageMaxCount. Both are set through their setters
   * and keep their last value between requests.
   */
  private int page; // 页数
  private int pageMaxCount; // 每页最大数量

  
  /**
   * moduleId goes to BasePacketHandler, while getInstance looks this handler up as module 77.
   */
  public AllianceFuBenProtocol(byte moduleId)
  {
    super(moduleId);
    
    // The page is looked up here by scene id 31 and cast, so that scene must be an
    // AllianceMainPage. reset() clears it, and decode looks it up again when it is null.
    allianceFuBen = (AllianceMainPage) SceneManager.getInstance().getScene((byte) 31);
  }


  /** 获取联盟副本中的挑战信息解析 */
  private void parseChallengeInfo(JSONObject jsonObject, ColoredText aia)
  {
      // 挑战战况信息
      String info = jsonObject.optString("challengeInfor");

      // 挑战战况信息的颜色
      int index = jsonObject.optInt("inforColor");

      // Both values come from org.json opt methods, so a missing key gives an empty string and
      // color 0 instead of an exception. A null target is only logged.
      if (aia == null)
      {
          Logger.log("异常。。readAllianceFuBenNpcChallengeInfor()..请检查..");
          return;
      }

      // 赋值-挑战战况信息
      aia.setText(info);

      // 赋值 - 战况文本颜色
      aia.setColor(index);
  }
  
  /** 获取联盟中的NPC对象解析 */
  void parseFuBenNpc(JSONObject jsonObject, DungeonCopy aod)
  {
      // 副本id
      int fubenId = jsonObject.optInt("id");

      // 副本名称
      String fubenName = jsonObject.optString("name");

      // 联盟拥有金球数量
      int allianceJinBall = jsonObject.optInt("currentJinBall");

      // 联盟总共需要金球数量
      int totalJinBall = jsonObject.optInt("needJinBall");

      // 联盟开启等级
      int allianceOpenLevel = jsonObject.optInt("openLevel");

      // 联盟当前参与该副本联盟人数
      int allianceFuBenJoinRoleNum = jsonObject.optInt("currentJoinRoleNum");

      // 联盟副本背景图id
      int battleFieldIconId = jsonObject.optInt("backGroundId");

      // 联盟副本小图id
      int npcIconId = jsonObject.optInt("iconId");

      // 联盟副本名誉值
      int npcScore = jsonObject.optInt("score");

      // 副本状态
      int state = jsonObject.optInt("state");

      // 开启类型
      int unlockType = jsonObject.optInt("openType");

      // 道具id
      int unlockItemId = jsonObject.optInt("openNeedItemId");

      // 道具名字
      String unlockItemName = jsonObject.optString("openNeedItemName");

      // 花费道具数量
      int itemCost = jsonObject.optInt("openNeedItemNum");

      // All fields are read before this check, so with a null target they are dropped after the
      // log line. Missing keys read as 0 or an empty string.
      if (aod == null)
      {
          Logger.log("异常...readAllianceFuBenNpc()...请注意查看...");
          return;
      }

      // 副本ID
      aod.setIndex(fubenId);

      // 副本名称
      aod.setName(fubenName);

      // 当前拥有金球数量
      aod.setCurrent(allianceJinBall);

      // 开启该副本需要的金球总量
      aod.setTotal(totalJinBall);

      // 开启等级
      aod.setOpenLevel(allianceOpenLevel);

      // 当前参与联盟副本成员
      aod.setStage(allianceFuBenJoinRoleNum);

      // 背景图id
      aod.setIconId(battleFieldIconId);

      // 副本icon的对应id
      aod.setSubIconId(npcIconId);

      // 副本名誉值
      aod.setQuota(npcScore);

      // 根据服务器的状态值设置状态，未知状态取0
      switch (state)
      {
          case 0:
              aod.setState((byte) 0);
              break;
          case 1:
              aod.setState((byte) 1);
              break;
          case 2:
              aod.setState((byte) 2);
              break;
          case 3:
              aod.setState((byte) 3);
              break;
          case 4:
              aod.setState((byte) 4);
              break;
          // For example, a state of 5 or -1 lands here and stores 0, the same as state 0.
          default:
              aod.setState((byte) 0);
              break;
      }

      // Only openType 1 keeps an item cost. Any other value, including a missing key read as 0,
      // stores type 0 and clears the detail, so a copy reparsed in place loses item info it held
      // before.
      switch (unlockType)
      {
      // 开启类型 1: 道具开启
          case 1:
          {
              aod.setUnlockType((byte) 1);

              // 道具开启时消耗的道具信息
              ItemData4 detail = new ItemData4 ();

              // 道具id
              detail.setItemId(unlockItemId);

              // 道具名字
              detail.setItemName(unlockItemName);

              // 花费道具数量
              detail.setBonus(itemCost);

              // decode command 1 reads this detail back from currentNpc to build its unlock
              // confirmation dialog.
              aod.setDetail(detail);
              break;
          }
          // 其他开启类型
          default:
          {
              aod.setUnlockType((byte) 0);

              // 不存在消耗道具信息(为清空操作)
              aod.setDetail(null);
              break;
          }
      }
  }
  
  /** 排名项解析 */
  private void parseRankEntry(JSONObject jsonObject, ConfigEntry2 config)
  {
      // 排名
      int rankNum = jsonObject.optInt("rank");

      // 玩家名字
      String rankRoleName = jsonObject.optString("playername");

      // 玩家id
      int rankRoleid = jsonObject.optInt("playerid");

      // 玩家联盟副本金球数量
      int rankJinBall = jsonObject.optInt("jinBall");

      // 玩家名誉值
      int rankScore = jsonObject.optInt("score");

      // 玩家荣誉值
      int rankRongyu = jsonObject.optInt("honorPoint");

      // Unlike the other two helpers, a null target is skipped here without a log line.
      if (config != null) {
    	  
	      // 排名
	      config.setKind(rankNum);
	
	      // 玩家名字
	      config.setName(rankRoleName);
	
	      // 玩家id
	      config.setCount(rankRoleid);
	
	      // 玩家联盟副本金球数量
	      config.setCapacity(rankJinBall);
	
	      // 玩家名誉值
	      config.setRank(rankScore);
	
	      // 玩家荣誉值
	      config.setCost(rankRongyu);
      }
  }

  /**
   * The cast requires the dispatcher's module 77 to be an instance of this class; any other type
   * throws ClassCastException.
   */
  public static AllianceFuBenProtocol getInstance() {
			
	  return (AllianceFuBenProtocol) PacketDispatcher.getInstance()
			.getModule((byte) 77);
  }
  
  /**
   * decode fetches the page again when it is null, but encode commands 1–4 need currentNpc set
   * again through setCurrentNpc after this.
   */
  @Override
	public void reset() {
		
		currentNpc = null;
		
		allianceFuBen = null;
	}
  
	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * The listener receives appended reward pages (decode command 3, result 51) and the claim
	 * state (command 4). When it is null, both updates are skipped.
	 */
	public void setListener(RewardDialog listener) {
		this.listener = listener;
	}
  
  /**
   * encode commands 1–4 read this object's index, and decode commands 1 and 2 parse responses
   * straight into this same object.
   */
  public void setCurrentNpc(DungeonCopy currentNpc) {
		this.currentNpc = currentNpc;
	}

  public void setPageMaxCount(int pageMaxCount) {
		this.pageMaxCount = pageMaxCount;
	}
  
  /** 编码 - 发送之前 */
  @Override
  public byte[] encode(short command) {

	    // jsonString stays null for command 0 and for failures, and the finally block logs it as
	    // the written string.
	    String jsonString = null;
	    byte[] writeBytes = null;

	    // DataOutputStream writes straight through to bos without a buffer of its own, so
	    // bos.toByteArray() already holds whatever writeShortString wrote.
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    DataOutputStream output = new DataOutputStream(bos);

		try {

			// Commands 1, 2 and 4 send only the copy id, and command 3 adds the paging values.
			// Each of them reads currentNpc, so a null currentNpc throws and the catch below
			// returns null.
			switch (command) {
			//  读取联盟副本信息(无参数)
			case 0: {
				// Command 0 has no body, so its result is an empty array rather than null. Null
				// signals only unknown commands and failures.
				writeBytes = bos.toByteArray();
				break;
			}
			case 1: {
				JSONObject jsonObject = new JSONObject();
				// 副本id
				jsonObject.put("id", currentNpc.getIndex());
				jsonString = jsonObject.toString();
				// 写入字符串
				GameUtils.writeShortString(output, jsonString);

				writeBytes = bos.toByteArray();
				break;
			}
			case 2: {
				JSONObject jsonObject = new JSONObject();
				// 副本id
				jsonObject.put("id", currentNpc.getIndex());
				jsonString = jsonObject.toString();
				// 写入字符串
				GameUtils.writeShortString(output, jsonString);
				Logger.log("&&&&&&&&&&&&&&&&&&&&*********发送副本挑战命令成功，副本id:"
						+ currentNpc.getIndex() + "*********&&&&&&&&&&&&&&&&&&&&&&&&&&");
				writeBytes = bos.toByteArray();
				break;
			}
			case 3: {
				JSONObject jsonObject = new JSONObject();
				
				jsonObject.put("id", currentNpc.getIndex());
				// For example, with copy index 5, page 2 and pageMaxCount 10, the body is the
				// object {"id":5,"page":2,"pageMaxCount":10}, written as one short string. Key
				// order follows JSONObject.toString.
				jsonObject.put("page", page);
				jsonObject.put("pageMaxCount", pageMaxCount);

				jsonString = jsonObject.toString();
				GameUtils.writeShortString(output, jsonString);
				writeBytes = bos.toByteArray();
				break;
			}
			case 4: {
				JSONObject jsonObject = new JSONObject();
				// 副本id
				jsonObject.put("id", currentNpc.getIndex());
				jsonString = jsonObject.toString();
				GameUtils.writeShortString(output, jsonString);
				writeBytes = bos.toByteArray();
				break;
			}
			default:
				// This return still runs the finally block, so unknown commands are logged as
				// well.
				return null;
			}
      
    } catch (Exception e) {
    	
			Logger.log("----编码-- 【联盟副本】--encoder()...发送数据时异常" + e.toString());
			// The finally block closes both streams and logs before this null reaches the caller.
			return null;

		} finally {
			if (output != null) {

				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Logger.log("================= \n cmd = " + command + "_writeStr = \n" + jsonString + "\n\n");
		}
      
      return writeBytes;
  }
  
  /** 解码 - 接收服务器数据 */
  @Override
  public void decode(short command, byte[] contents) {

    String receiverStr = null;

    // reset() sets the page to null, so it is looked up again here before any command uses it.
    if (allianceFuBen == null) {
      allianceFuBen = (AllianceMainPage) SceneManager.getInstance().getScene((byte) 31);
    }

    // 创建一个ByteArrayInputStream对象
    ByteArrayInputStream bin = new ByteArrayInputStream(contents);

    // 创建一个data输入流(解码)
    DataInputStream input = new DataInputStream(bin);

    try {
    	
      switch (command) {
          
          // 读取联盟副本信息 
			case 0: {
		            // Each handled command reads one short string from the payload and parses it
		            // as a JSON object. A malformed string throws JSONException, which the catch
		            // at the end only logs.
		            receiverStr = GameUtils.readShortString(input);
		
		            JSONObject jsonObject = new JSONObject(receiverStr);
		
		            // A failed check leaves the page and the player data unchanged.
		            if (!AllianceNetHandler.handleResponse(jsonObject, true)) {
		                break;
		            }
		
		            // 联盟等级
		            int allianceLevel = jsonObject.optInt("allianceLevel");
		
		            // 联盟ID
		            String allianceId = jsonObject.optString("unionId");
		
		            // 联盟名称
		            String allianceName = jsonObject.optString("unionName");
		
		            // 在联盟中的 职位
		            int allianceJob = jsonObject.optInt("allianceJob");
		
		            // 荣誉点
		            int honorPoint = jsonObject.optInt("fubenHonorPoint");
		
		            // 当前自由挑战次数
		            int currentFreeChallengeNum = jsonObject.optInt("currentFreeChallengeNum");
		
			        // 最大自由挑战次数
			        int maxFreeChallengeNum = jsonObject.optInt("maxFreeChallengeNum");
			
			        // 当前道具挑战次数
			        int currentItemChallengeNum = jsonObject.optInt("currentItemChallengeNum");
			
			        // 最大道具挑战次数
			        int maxItemChallengeNum = jsonObject.optInt("maxItemChallengeNum");
			
			        // 挑战卡id
			        int challengeCardId = jsonObject.optInt("challengeCardId");
			
			        // 挑战卡名字
			        String challengeCardName = jsonObject.optString("challengeCardName");
			
			        // 挑战卡数量
			        int challengeCardNum = jsonObject.optInt("challengeCardNum");
			
			        // 页面提示文本
			        String tips = jsonObject.optString("tips");
			
			        // 设置荣誉值
			        PlayerData.getInstance().setHealth(honorPoint);
			
			        // 刷新挑战次数
			        allianceFuBen.setAttackCount(currentFreeChallengeNum);
			
			        // 最大挑战次数
			        allianceFuBen.setAttackLimit(maxFreeChallengeNum);
			
			        // 当前道具挑战次数
			        allianceFuBen.setDefenseCount(currentItemChallengeNum);
			
			        // 最大道具挑战次数
			        allianceFuBen.setDefenseLimit(maxItemChallengeNum);
			
			        allianceFuBen.setAllianceNotice(tips);
			
			        // 挑战卡
			        ItemData4 challengeCard = new ItemData4 ();
			        challengeCard.setItemId(challengeCardId);
			        challengeCard.setItemName(challengeCardName);
			        challengeCard.setBonus(challengeCardNum);
			
			        // decode command 2 reads this card back from the page when the server asks for
			        // an item challenge.
			        allianceFuBen.setCurrentTask(challengeCard);
			
			        // 联盟信息
			        CityInfo allianceInfo = allianceFuBen.getAlliance();
			
			        // An alliance object already on the page is kept, so this response's level, id
			        // and name are used only when the page has none. Either way, that object
			        // becomes the owner passed to each DungeonCopy below.
			        if (allianceInfo == null) {
			        	
			            allianceInfo = new CityInfo();
			
			            allianceInfo.setItemCount1(allianceLevel);
			
			            allianceInfo.setOwnerName(allianceName);
			
			            allianceInfo.setName(allianceId);
			
			            allianceFuBen.setAlliance(allianceInfo);
			
			            Logger
			                    .log("警告。进入盟战[副本]时，获取联盟场景中联盟对象alliance=null,没关系我们在此给新创建了一个....");
			        }

			        // 联盟职位
			        PlayerData playerData = PlayerData.getInstance();
			
			        // Jobs 1 and 2 are kept. Any other value, including an absent key read as 0,
			        // becomes job 3.
			        switch (allianceJob) {
				        case 1: {
				            playerData.setRole((byte) 1);
				            break;
				        }
				        case 2: {
				            playerData.setRole((byte) 2);
				            break;
				        }
				        default: {
				            playerData.setRole((byte) 3);
				            break;
				        }
			        }

				// 遍历 返回 列表 
				JSONArray fubenNpcArray = jsonObject.optJSONArray("fubenNpcList");
	            int fubenCount = 0;
	            ArrayList<DungeonCopy > fubenNpcList = null;
	
	            // fubenCount is assigned inside the condition. When the array is missing or empty,
	            // the list stays null and setSubBattles receives null rather than an empty list.
	            if (fubenNpcArray != null && (fubenCount = fubenNpcArray.length()) > 0) {
	            	
	            	// 列表
	                fubenNpcList = new ArrayList<DungeonCopy >();
	
	                // 遍历
	                for (int i = 0; i < fubenCount; i++) {
	                	
	                    // NPC对象 
	                    JSONObject npc = (JSONObject) fubenNpcArray.opt(i);
	                    
	                    // An element that is not a JSON object makes the cast above throw. The
	                    // outer catch then abandons the rest of this message, including the page
	                    // updates after this loop.
	                    if (npc != null) {
	                    	
	                        // NPC数据 
	                        DungeonCopy  fubenNpc = new DungeonCopy (allianceInfo);
	                        // 执行NPC项解析
	                        parseFuBenNpc(npc, fubenNpc);
	                        // 添加NPC项
	                        fubenNpcList.add(fubenNpc);
	                        Logger.log("" + fubenNpc);
	                    }
	                }
	            }
	
	            // This list is built the same way: it stays null unless the array has at least one
	            // entry.
	            ArrayList<ColoredText> challengeInfoList = null;
	
	            // 挑战战况信息列表
	            JSONArray challengeInfoArray = jsonObject.optJSONArray("challengeInforList");
	
	            if (challengeInfoArray != null) {
	            	// 长度
	                int challengeInfoCount = challengeInfoArray.length();
	                
	                if (challengeInfoCount > 0) {
	
	                    challengeInfoList = new ArrayList<ColoredText>();
	
	                    // 遍历
	                    for (int i = 0; i < challengeInfoCount; i++) {
	                    	
	                        JSONObject challengeInfo = (JSONObject) challengeInfoArray.opt(i);
	
	                        if (challengeInfo != null) {
	
	                            ColoredText aiai = new ColoredText();
	
	                            // 执行解析
	                            parseChallengeInfo(challengeInfo, aiai);
	
	                            // 添加
	                            challengeInfoList.add(aiai);
	                        }
	                    }
	                }
	            }
	
	            // 赋值
	            allianceFuBen.setSubBattles(fubenNpcList);
	
	            // 赋值
	            allianceFuBen.setAllianceBulletins(challengeInfoList);
	
	            // 按结果码前往副本主页
	            switch (resultCode) {
		            // Result code 100 switches the open scene 31 to its copy page (state 2). Code 101
		            // reopens scene 31 there with arguments. Any other code only logs, though the lists were
		            // already assigned above.
		            case 100: {
		            	allianceFuBen.setState((byte) 2);
		            	break;
		            }
		            case 101: {
		            	SceneManager.getInstance().switchSceneWithArgs(
		            			(byte) 31,
		            			(byte) 2,
		            			(byte) -1,
		            			(byte) 102);
		            	break;
		            }
		            default: {
		            	Logger.log("异常。前往到 联盟【副本】主页类型不存在.." + "resultCode = " + resultCode);
		            	break;
		            }
	        	}
	            break;
	        }

	        // 更新联盟副本NPC 
        case 1: {
        	
        	receiverStr = GameUtils.readShortString(input);
			
	        JSONObject jsonObject = new JSONObject(receiverStr);
	
	        // On success the response is itself the copy record. It is parsed into currentNpc in
	        // place and then pushed to the card showing that copy, if there is one.
	        if (AllianceNetHandler.handleResponse(jsonObject, true)) {
	
	            parseFuBenNpc(jsonObject, currentNpc);
	
	            NpcCardView ayemicHolder = allianceFuBen.getNpcCardFor(currentNpc);
	
	            if (ayemicHolder != null) {
	                ayemicHolder.setNpc(currentNpc);
	            }
	            break;
	        }

	        // 需要道具开启时，弹出确认消耗道具对话框
	        if (jsonObject.optInt("failState") == 1) {
	            // This step needs currentNpc to hold an item detail, which parseFuBenNpc stores
	            // only for unlock type 1. The confirm button gets a listener built from this
	            // handler and the item id.
	            ItemData4 unlockItem = currentNpc.getDetail();
	            int unlockItemId = unlockItem.getItemId();
	            MessageDialog dialog = new MessageDialog();
	            dialog.setText(LanguageStrings.getString((short) 249));
	            dialog.setMessage(unlockItem.getItemName() + LanguageStrings.getString((short) 250));
	            dialog.setLeftButton(LanguageStrings.getString((short) 251),
	                    new ItemSelectListener(this, unlockItemId));
	            dialog.setRightButton(LanguageStrings.getString((short) 66), null);
	            dialog.show();
	        }
	
	        break;
        }
        // 挑战联盟副本 
        case 2: 
        { 	
        	receiverStr = GameUtils.readShortString(input);

        	JSONObject jsonObject = new JSONObject(receiverStr);
	
	        // 检测
	        boolean succeed = AllianceNetHandler.handleResponse(
	                jsonObject, true);
	
	        // On success, challenge records are appended to the page in array order and the four
	        // counters are refreshed. The battle map then starts with pkLiveId, which is 0 when
	        // the key is missing.
	        if (succeed) {
	            int currentFreeChallengeNum = jsonObject.optInt("currentFreeChallengeNum");
	            int maxFreeChallengeNum = jsonObject.optInt("maxFreeChallengeNum");
	            int currentItemChallengeNum = jsonObject.optInt("currentItemChallengeNum");
	            int maxItemChallengeNum = jsonObject.optInt("maxItemChallengeNum");
	            long pkLiveId = jsonObject.optLong("pkLiveId");

	            JSONArray challengeInfoArray = jsonObject.optJSONArray("challengeInforList");

	            if (challengeInfoArray != null) {
	                int challengeInfoCount = challengeInfoArray.length();

	                if (challengeInfoCount > 0) {
	                    for (int i = 0; i < challengeInfoCount; i++) {
	                        JSONObject challengeInfo = (JSONObject) challengeInfoArray.opt(i);

	                        if (challengeInfo != null) {
	                            ColoredText aia = new ColoredText();
	                            parseChallengeInfo(challengeInfo, aia);
	                            allianceFuBen.addBattleRecord(aia);
	                            Logger.log("--（添加战况信息完毕第"
	                                    + i + "条）内容：<"
	                                    + aia.getText() + ">--");
	                        }
	                    }
	                }
	            }

	            allianceFuBen.setAttackCount(currentFreeChallengeNum);
	            allianceFuBen.setAttackLimit(maxFreeChallengeNum);
	            allianceFuBen.setDefenseCount(currentItemChallengeNum);
	            allianceFuBen.setDefenseLimit(maxItemChallengeNum);

	            // 进入战斗
	            GameBallMapScene.startBallMapAlt(pkLiveId, true, (byte) -1);
	            // Both fields are written before Thread.start, which makes these writes visible to
	            // the new thread. That thread's watcher is given this handler.
	            fightStarted = true;
	            lastResponse = jsonObject;
	            new Thread(new PushTimeoutWatcher(this)).start();
	            break;
	        }
	        	
	        	// failState 1 offers to spend the challenge card that command 0 stored on the
	        	// page. failState 2 treats the response as a fresh copy record for currentNpc. Any
	        	// other value, including a missing key read as 0, does nothing further.
	        	switch (jsonObject.optInt("failState")) {
		
					// 道具 挑战
					case 1: {
						
						// 道具id
						 ItemData4 challengeCard = allianceFuBen.getCurrentTask();
						 
						 // The card id goes into SlotSelectListener2 for the confirm button, while
						 // the message joins the card name with language string 250.
						 int challengeCardId = challengeCard.getItemId();
						// 确认消耗物品对话框
						MessageDialog dialog = new MessageDialog();
						dialog.setText(LanguageStrings.getString((short) 249));
			            String challengeCardName = challengeCard.getItemName();
			            String challengeCardInfo = LanguageStrings.getString((short) 250);
			            // 需要执行拼接操作
			            challengeCardInfo = challengeCardName + challengeCardInfo;
						dialog.setMessage(challengeCardInfo);
						
			            dialog.setLeftButton(
			            		LanguageStrings.getString((short) 251),
			                    new SlotSelectListener2 (this, challengeCardId));
						
			            dialog.setRightButton(
			            			LanguageStrings.getString((short) 66),
			            			null);
						
						dialog.show();
						
						break;
					}
		
					case 2: {
						parseFuBenNpc(jsonObject, currentNpc);
		
						NpcCardView ayemicHolder = allianceFuBen.getNpcCardFor(currentNpc);
		
			            if (ayemicHolder == null) {
			                break;
			            }
			
			            ayemicHolder.setNpc(currentNpc);
			
			            break;
					}
					default:
						break;
	        	}

			break;
        }
            
        // 副本奖励信息
        case 3: {
			receiverStr = GameUtils.readShortString(input);
			JSONObject jsonObject = new JSONObject(receiverStr);
            boolean succeed = AllianceNetHandler.handleResponse(jsonObject, true);
            if (succeed) {
				// Missing keys read as 0, so an absent score or honor value reaches the dialog as
				// zero.
				int state = jsonObject.optInt("rewardState");
				int score = jsonObject.optInt("notscore");
				int honorPoint = jsonObject.optInt("nothonorPoint");
				int totalPageNum = jsonObject.optInt("totalPageNum");
				ArrayList<ConfigEntry2> rewardItems = null;
				JSONArray items = jsonObject.optJSONArray("fubenRewardList");
				if (items != null) {
					int length = items.length();
					if (length > 0) {
						rewardItems = new ArrayList<ConfigEntry2>();
						for (int i = 0; i < length; ++i) {
							// 遍历每一项
							JSONObject item = (JSONObject) items.opt(i);
							if (item != null) {
								ConfigEntry2 config = new ConfigEntry2();
								parseRankEntry(item, config);
								rewardItems.add(config);
							}
						}
					}
				}

				// Result 50 opens a RewardDialog with every value from this response. Result 51
				// only appends the entries and total page count to the registered listener,
				// ignoring state, score and honor. Other codes drop the parsed list.
				switch (resultCode) {
					
					case 50: {
						RewardDialog.open(currentNpc, state, rewardItems, totalPageNum, score,
								honorPoint);
						break;
						
					}
					case 51: {
						
						if (listener != null) {
							listener.appendItems(rewardItems, totalPageNum);
						}
						
						break;
					}
					default:
						break;
				}
			}
        	
        	break;
        }
           
        // 领取副本奖励
        case 4: {
        	receiverStr = GameUtils.readShortString(input);
			JSONObject jsonObject = new JSONObject(receiverStr);
            boolean succeed = AllianceNetHandler.handleResponse(jsonObject, true);
            // PlayerData's health is set from fubenHonorPoint, as in command 0, so both messages
            // overwrite the same value.
            if (succeed) {
                int honorPoint = jsonObject.optInt("fubenHonorPoint");
                int state = jsonObject.optInt("rewardState");
                // 荣誉点
                PlayerData.getInstance().setHealth(honorPoint);
				if (listener != null) {
					// state is narrowed to a byte, so values outside -128..127 wrap; for example,
					// 300 becomes 44.
					listener.setMode((byte) state);
				}
			}
        	
        	break;
        }
            
        // 挑战战况信息推送
        case 5: {
			receiverStr = GameUtils.readShortString(input);
			JSONObject jsonObject = new JSONObject(receiverStr);
            boolean succeed = AllianceNetHandler.handleResponse(jsonObject, true);
            
            if (succeed) {
            	
                // 挑战战况信息
                ColoredText fubenRecord = new ColoredText ();
                
                // The pushed message carries challengeInfor and inforColor at its top level, so it
                // is parsed directly. The record is appended before updateSubBattleRecords is
                // called.
                parseChallengeInfo(jsonObject, fubenRecord);
                
                this.allianceFuBen.addBattleRecord(fubenRecord);
                
                this.allianceFuBen.updateSubBattleRecords();
            }
            
        	break;
        }
            
        // 单个副本信息推送
        case 6: {
        	receiverStr = GameUtils.readShortString(input);
			JSONObject jsonObject = new JSONObject(receiverStr);
            
            // 副本id
            int npcId = jsonObject.optInt("id");
            
			// Unlike the other commands, this push is not passed through handleResponse. A missing
			// id reads as 0. The matching card's own DungeonCopy is updated in place and set back
			// on the card.
			NpcCardView ayemicHolder = allianceFuBen.getNpcCardById(npcId);
            
            if (ayemicHolder != null) {
            	
                // NPC
                DungeonCopy npc = ayemicHolder.getNpc();
                
                if (npc != null) {
                	parseFuBenNpc(jsonObject, npc);
                    ayemicHolder.setNpc(npc);
        			Logger.log("&&&&&&【推送(联盟副本信息)】&&&成功更新客户端副本信息&&&&副本id:" + npcId + "***********");
                } else {
    				Logger.log("&&&&&&【推送(联盟副本信息)】&&&&&&&副本id:《" + npcId
    						+ "》|在本客户端上不存在" + "****不处理对应逻辑***********");
                }
            } else {
				Logger.log("&&&&&&【推送(联盟副本信息)】&&&&&&&" + "客户端不在联盟副本页面" + "****不处理对应逻辑***********");
            }

        	break;
        }

        // Unknown commands read nothing, so receiverStr stays null in the log below.
        default:
        	break;
      }

    } catch (Exception e) {
      // Any exception, such as a parse error, a failed cast or a null reference, ends the command
      // here with only a log line. Updates made before the failure stay applied.
      Logger.log("---联盟【副本】-- decode()..." + "解码异常"
          + e.toString());
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (bin != null) {
        try {
          bin.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      // receiverStr is null here when the command was unknown or the string could not be read.
      Logger.log("================= \n cmd = " + command + "_receiverStr = \n" + receiverStr + "\n\n");
    }
  }
}
