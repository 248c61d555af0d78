/*
 * Handles the alliance module's network traffic. encode turns a command number, plus fields the
 * callers set beforehand through the setters, into a request body. decode reads one
 * length-prefixed JSON string from each reply and pushes the parsed values into alliance screens,
 * dialogs and model objects. Callers must set whatever a command needs (page, search text, target
 * alliance, building, chosen player or a raw sentJson) before that command is encoded, because
 * encode clears sentJson and queriedUnionId after every call. Most replies pass through
 * handleResponse first, and the inherited resultCode then decides whether a screen is opened,
 * refreshed or appended to.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllianceNetHandler extends BasePacketHandler
{
	/**
	 * Rows per page, sent with commands 8 and 34; only setPageSize changes it.
	 */
	private int pageSize;
	
	/**
	 * Page number sent with commands 8 and 34; not used by the alliance list, which has its own
	 * currentPage.
	 */
	private int pageNo;
	
	/**
	 * Page number for the alliance list request, command 6; case 5 resets it to 1 before falling
	 * back to that list.
	 */
	private int currentPage;
	
	/**
	 * Sent as showScene with command 6, and on the reply mapped onto the list dialog's mode;
	 * values other than 2 and 3 end up as mode 1.
	 */
	private int listRequestType; // 列表请求类型，3 时附带搜索条件

	/**
	 * Sent as the type field of command 34 and nowhere else.
	 */
	private int type; // 联盟捐献排行主界面类型

	/**
	 * Search text, added to command 6 only when listRequestType is 3.
	 */
	private String condition;
	
	/**
	 * Alliance id for command 56; encode clears it in its finally block, so it has to be set again
	 * before each lookup.
	 */
	private String queriedUnionId;
	
	/**
	 * Sent with command 3 and read again when the reply to command 3 succeeds, so it must stay set
	 * until that reply arrives.
	 */
	private String allianceName;

	/**
	 * Sent with command 17 together with the target player's owner id.
	 */
	private byte handleCommand;

	/**
	 * Request body: set from outside for the pass-through commands, built in place for the others,
	 * and nulled after every encode.
	 */
	private String sentJson = null;

	/**
	 * Last reply text, kept only so decode's finally block can log it before nulling it.
	 */
	private String receivedJson = null;

	/** 主界面 */
	private AllianceMainPage unionPanel;

	/**
	 * Alliance the player is acting on. Command 9 sends its name as the id, and replies 7, 9, 19,
	 * 20, 21, 22 and 26 write into this object instead of creating a new one.
	 */
	private CityInfo alliance;

	/**
	 * Building whose id commands 49 and 57 send; reply 57 writes level, count and yield into it,
	 * and reset() clears it.
	 */
	private BuildingInfo building;
	
	/**
	 * Dialog hidden and dropped by a successful reply 14.
	 */
	private ResultDialog techDialog;
	
	/**
	 * Receives the lists from replies 4, 10 and 20, and is reloaded or redrawn after the accept,
	 * reject and transfer replies.
	 */
	private AllianceMemberDialog memberDialog;
	
	/**
	 * Notified by a successful reply 3 and dismissed by a successful reply 1; reset() clears it.
	 */
	private UpgradeDialog upgradeDialog;
	
	/**
	 * Target player for command 17.
	 */
	private PlayerAvatar player;
	
	
	/**
	 * List dialog refreshed or extended by reply 6 and searched by reply 9 for the alliance
	 * applied to before; unlike the other fields it is package-private.
	 */
	ItemPageDialog listDialog;
	
	
	/**
	 * Created by replies 51 and 52 and reused by replies 54 and 55, which call it directly. So 54
	 * or 55 must follow a successful 51 or 52 with no reset() in between.
	 */
	private RewardBoxDialog luckyDraw;
	
	/**
	 * Dialog updated by replies 58 and 59.
	 */
	private PlayerInfoDialog5 speedUpRoom;
	
	/**
	 * Player whose id commands 58 and 59 send; reply 58 writes the new age, endurance and stat
	 * into this same object.
	 */
	private BallHero speedMember;

	
	/**
	 * Passes the module id to the base handler and takes scene 31 from the scene manager, cast to
	 * AllianceMainPage.
	 */
	public AllianceNetHandler(byte moduleId) 
	{
		super(moduleId);
		
		// unionPanel is assigned here, and again in decode after reset() has cleared it; of the
		// cases below only case 26 checks it for null.
		unionPanel = (AllianceMainPage) SceneManager.getInstance().getScene((byte) 31);
	}
	
	/**
	 * Builds a fresh BuildingInfo from one JSON object. Missing keys fall back to optInt's 0 and
	 * optString's empty string, so a reply without leftTime calls startTimer with 0. Reply 48 uses
	 * it for each list entry and reply 50 for a single building.
	 */
	private BuildingInfo parseBuilding(JSONObject object)
	{
		BuildingInfo building = new BuildingInfo();

		building.setBuildingId(object.optInt("buildingId"));
		building.setIconName(object.optString("subIcon"));
		building.setBgIconName(object.optString("icon"));
		building.setName(object.optString("name"));
		building.setCapacity(object.optInt("level"));
		building.startTimer((long) object.optInt("leftTime"));
		
		// The blank lines and separator only set the dumped building apart in the log.
		Logger.log("");
		Logger.log("");
		Logger.log("");
		Logger.log("=================");
		Logger.log("\n"+building);
		
		return building;
	}
	
	/**
	 * Copies one alliance's summary into an existing CityInfo, and does nothing for a null target.
	 * Key names and setter names differ: unionId goes to setName, name to setOwnerName,
	 * announcement to setAllianceName and declaration to setCommanderName, so readers must use the
	 * matching getters. Used for list entries in reply 6 and for the looked-up alliance in reply
	 * 56.
	 */
	private void fillAlliance(JSONObject object, CityInfo alliance)
	{
		if(alliance == null)
		{
			return;
		}
		
		alliance.setName(object.optString("unionId"));
		
		alliance.setOwnerName(object.optString("name"));

		alliance.setItemCount1(object.optInt("level"));
		
		alliance.setItemCount3(object.optInt("rank"));
		
		alliance.applyBadge(object.optString("shading"),
				object.optString("pattern"),
				object.optString("adorn"));
		
		alliance.setAllianceName(object.optString("announcement"));
		
		alliance.setCommanderName(object.optString("declaration"));
		
		// applyState is narrowed to a byte; reply 9 later sets this status to 0 or 1 on list
		// entries.
		alliance.setStatusType((byte) object.optInt("applyState"));
		
		alliance.setItemCount5(object.optInt("memberCount"));
		
		alliance.setItemCount6(object.optInt("memberMaxCount"));
		
		// 会长
		PlayerAvatar chairman = new PlayerAvatar();
		// A new chairman object is built on every call and replaces whatever primary march the
		// target held.
		chairman.setOwnerId(object.optInt("chairmanId"));		
		chairman.setPlayerName(object.optString("chairmanName"));
		alliance.setPrimaryMarch(chairman);
	}
	
	
	/**
	 * 检查后台返回的 errorCode，并按需显示 desc 提示（警告框或自动提示框）
	 */
	public static boolean handleResponse(JSONObject object, boolean isShow)
	{
		// The result starts false so that a null reply fails. For a non-null reply it becomes true
		// only when errorCode is 0 or missing, because optInt then defaults to 0.
		boolean _resultOk = false; 
		String _errorDes = null;
		boolean _isAlertShow = true;
		// -1 means no jump. The alert carries the id on its button, while the toast path passes it
		// to the task guide only when it is above 0.
		long jumpId = -1;
		
		if(object == null)
		{
			// A null reply has no desc, so a fixed localized message is shown even when isShow is
			// false.
			GameUtils.showToast(LanguageStrings.getString((short) 941));
		}
		else
		{
			_resultOk = true;
			try {
				_resultOk = object.optInt("errorCode", 0) == 0 
						? true : false;
				_errorDes = object.optString("desc");
				// jumpTo defaults to -1 when absent; isAlertDialogOpen below defaults to 1, which
				// selects the toast, and only an explicit 0 selects the alert.
				jumpId = object.optLong("jumpTo", -1);
				// isAlertDialogOpen 为 0 时使用警告框
				_isAlertShow = object.optInt("isAlertDialogOpen", 1) == 0 ? true : false;
				
				Logger.log(" _resultOk = " + _resultOk + "_errorDes = " + _errorDes + "_isAlertShow = " + (_isAlertShow ? "[警告框]" : "[自动提示框]") + "_jumpId = " + jumpId);
				
				// The desc is shown only when isShow is set and the text is neither empty nor the
				// literal "null". A failing reply with no desc is therefore silent and only
				// returns false. For example, errorCode 3 with desc present and no
				// isAlertDialogOpen key gives a toast and a false result.
				if(_errorDes != null 
						&& !"".equals(_errorDes) 
						&& !"null".equals(_errorDes) 
						&& isShow)
				{
					// 警告框
					if(_isAlertShow)
					{
						// The jump id travels with the button as a LongParam, so on this path any
						// jump follows the button rather than happening at once.
						MessageDialog dialog = new MessageDialog();
						dialog.setMessage(_errorDes);
						dialog.setLeftButton(LanguageStrings.getString((short) 63), new LongParam(jumpId));
						dialog.show();
					}
					else // 自动提示框
					{
						GameUtils.showToast(_errorDes);
						
						// Only positive ids reach the task guide; the default -1 and 0 do nothing.
						if(jumpId > 0)
						{
							TaskGuideManager.handleTaskGuide(jumpId);
						}
					}
				}
				
			} catch (Exception e) {
			}
		}

		// An exception inside the try is swallowed, and the result keeps whatever value it had
		// last been given.
		return _resultOk;
	}

	/**
	 * Fetches the handler registered under module id 63 and casts it. Decode uses the same module
	 * id in its sendCommandWithParam calls. If another handler type sat under that id, the cast
	 * would throw ClassCastException.
	 */
	public static AllianceNetHandler getInstance()
	{
		return (AllianceNetHandler) PacketDispatcher.getInstance().getModule((byte) 63);
	}
	
	
	/**
	 * Fills the main page's rank rows from rankList. currentPage and allPage are read as text and
	 * parsed, so a missing or non-numeric value makes parseInt throw; the exception ends in
	 * decode's catch and no rows are set. The local currentPage hides the field of the same name.
	 */
	private void parseRankList(JSONObject object)
	{
		int currentPage = Integer.parseInt(object.optString("currentPage"));
		
		int totalPage = Integer.parseInt(object.optString("allPage"));
		
		JSONArray array = object.optJSONArray("rankList");
		
		if(array != null)
		{
			ColumnInfoView[] ranks = new ColumnInfoView[array.length()];
			
			for(int i = 0; i < array.length(); i++)
			{
				JSONObject jsonObject = (JSONObject) array.opt(i);
				
				ranks[i] = new ColumnInfoView();
				
				// Rank labels assume 8 rows per page: on page 3 the first row (i = 0) is labelled
				// 0 + 1 + 2 * 8 = 17.
				ranks[i].setLabel(""+ (i+1 + (currentPage - 1)*8));

				ranks[i].setValue(jsonObject.optInt("roleId"));
				
				ranks[i].setFirstText(jsonObject.optString("roleName"));
				
				ranks[i].setSecondText(jsonObject.optString("donate"));
				
				ranks[i].setThirdText(jsonObject.optString("donateMoney"));
				
				ranks[i].setFourthText(jsonObject.optString("donateUnionToken"));
			}
			
			// When rankList is absent, setRankRows is not called at all.
			unionPanel.setRankRows(ranks, currentPage, totalPage);
		}
	}
	
	/**
	 * Drops reply state and the references tied to one screen session. memberDialog, listDialog,
	 * alliance, speedUpRoom and speedMember are not cleared here.
	 */
	@Override
	public void reset() 
	{
		sentJson = null;

		receivedJson = null;

		unionPanel = null;
		
		luckyDraw = null;
		
		upgradeDialog = null;
		
		building = null;
	}
	

	public void setHandleCommand(byte handleCommand) {
		this.handleCommand = handleCommand;
	}

	/**
	 * Page used by command 6.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setBuilding(BuildingInfo building) {
		this.building = building;
	}

	public void setUpgradeDialog(UpgradeDialog upgradeDialog) {
		this.upgradeDialog = upgradeDialog;
	}

	public void setPlayer(PlayerAvatar player) {
		this.player = player;
	}

	public void setMemberDialog(AllianceMemberDialog memberDialog) {
		this.memberDialog = memberDialog;
	}
	
	public void setTechDialog(ResultDialog techDialog) {
		this.techDialog = techDialog;
	}

	/**
	 * Must be set before each pass-through command, because encode nulls it afterwards.
	 */
	public void setSentJson(String sentJson) {
		this.sentJson = sentJson;
	}

	/**
	 * Target of command 9 and of the replies that write alliance state in place.
	 */
	public void setAlliance(CityInfo alliance) {
		this.alliance = alliance;
	}

	public void setListDialog(ItemPageDialog listDialog) {
		this.listDialog = listDialog;
	}

	public void setSpeedMember(BallHero speedMember) {
		this.speedMember = speedMember;
	}

	public void setSpeedUpRoom(PlayerInfoDialog5 speedUpRoom) {
		this.speedUpRoom = speedUpRoom;
	}

	/**
	 * Each case reads one length-prefixed string with GameUtils.readShortString and parses it as
	 * JSON. A malformed string throws JSONException, which the catch below only logs. resultCode
	 * from the base class selects the screen action. Values such as 50, 51 and 90 match the last
	 * argument this class passes to sendCommandWithParam.
	 */
	@Override
	public void decode(short command, byte[] decodeBuffer) 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(decodeBuffer);
		DataInputStream dis = new DataInputStream(bais);
		
		if (unionPanel == null)
		{
			unionPanel = (AllianceMainPage) SceneManager.getInstance().getScene((byte) 31);
		}
		
		try 
		{
			switch (command) 
			{
			// The cost figures are only shown; nothing is stored.
			case 0:	// 【创建联盟开销】
			{
				receivedJson = GameUtils.readShortString(dis);
				
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					int money = jsonObject.optInt("money");
					
					int rmb = jsonObject.optInt("rmb");
					
					UpgradeDialog.showCreateCost(jsonObject.optInt("level"), money, rmb, jsonObject.optInt("fee"), jsonObject.optInt("maxCount"));
				}
				
				break;
			}
			case 3:	// 【创建联盟】返回
			{
				receivedJson = GameUtils.readShortString(dis);
				
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{		
					// The name logged and handed on is the one given to setAllianceName for the
					// request, not a value read from the reply.
					Logger.log("*****联盟{" + allianceName + "}创建成功*********");
					
					if(upgradeDialog != null)
					{
						upgradeDialog.onCreated(allianceName);
					}
					else
					{
						Logger.log("*****&&&&&【异常】...创建联盟..检测联盟名字【创建条件】时，，dialogAllianceCreate = null...");
					}
				}
				
				break;
			}
			case 1:
			{
				receivedJson = GameUtils.readShortString(dis);
				
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// Success asks for the main page data (command 5) with 50, the value case 5
					// checks to switch to scene 31, and then closes the list and create dialogs.
					GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 5, (byte) 50);
					
					if(null != listDialog)
					{
						listDialog.hide();
					}
					
					if(upgradeDialog != null)
					{
						upgradeDialog.dismiss();
					}
				}
				
				break;
			}
			case 4:	// 【获取联盟玩家列表】返回
			{
				receivedJson = GameUtils.readShortString(dis);

				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					int _page = jsonObject.optInt("page");
					
					int totalPage = jsonObject.optInt("totalPage", 1);

					Logger.log("_请求当前_" + _page + "_页下数据..");
					
					// Stays null when memberList is missing or empty, and the dialog methods then
					// receive null.
					ArrayList<StatusPanel2> statusPanels = null;
					JSONArray array = jsonObject.optJSONArray("memberList");
					
					if(array != null)
					{
						int length = array.length();
						
						if(length > 0)
						{
							statusPanels = new ArrayList<StatusPanel2>();
							
							for(int i = 0; i < length; i++)
							{
								JSONObject jsonObject2 = (JSONObject) array.opt(i);
								
								if(jsonObject2 != null)
								{
									StatusPanel2 panel = new StatusPanel2((byte) 0);

									panel.setTitle(jsonObject2.optString("username"));

									panel.setIndex(jsonObject2.optInt("roleId", 0));

									panel.setCount(jsonObject2.optInt("level"));

									panel.setKind((byte) jsonObject2.optInt("post"));

									panel.setExtraA(jsonObject2.optInt("power"));
									
									panel.setExtraC(jsonObject2.optInt("contribute"));
									
									statusPanels.add(panel);
								}
							}
						}
					}
					
					// 60 opens the dialog and fills it, 61 replaces the rows and 62 appends a
					// page. memberDialog is called without a null check, so a NullPointerException
					// here ends in decode's catch.
					switch (this.resultCode) 
					{
						case 60:
							AllianceMemberDialog.openApplicants(alliance);
							
							memberDialog.setMembers(statusPanels, totalPage);
							break;

						case 61:
							// 刷新
							memberDialog.refreshMembers(statusPanels, totalPage);
							break;

						case 62:
							// 加载更多
							memberDialog.appendMembers(statusPanels, totalPage);
							break;

						default:
							break;
					}
				}

				break;
			}
			case 5:	// 【联盟主页数据】 获取回复
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);

				// A failed main-page reply falls back to the alliance list. It sets page 1 and
				// request type 1, then sends command 6 with 90, which case 6 answers by opening a
				// new list dialog.
				if(!handleResponse(jsonObject, true))
				{
					setCurrentPage(1);
					
					setRequestType(1);
					
					GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 6, (byte) 90);
					
					break;
				}
				
				// Reuses the scene's own alliance object so the scene keeps the same instance; a
				// new CityInfo is made only when the scene holds none.
				AllianceMainPage mainPanel = (AllianceMainPage) SceneManager.getInstance()
								.getScene((byte) 31);

				CityInfo alliance = mainPanel.getAlliance();
				if (alliance == null)
				{
					alliance = new CityInfo();
				}
				else
				{
					Logger.log("异常。获取联盟主页信息时，联盟对象不存在，请检查...");
				}
				
				PlayerAvatar playerAvatar = alliance.getPrimaryMarch();
				
				if(playerAvatar == null)
				{
					playerAvatar = new PlayerAvatar();
				}
				
				// Missing ids default to null here, unlike fillAlliance, where optString yields
				// empty strings.
				alliance.setName(jsonObject.optString("unionId", null));
				alliance.setOwnerName(jsonObject.optString("name", null));
				
				//联盟等级
				alliance.setItemCount1(jsonObject.optInt("level"));
				
				// A missing declaration further down falls back to a localized default text rather
				// than an empty string.
				alliance.setItemCount3(jsonObject.optInt("rank"));
				
				// 联盟宣言
				alliance.setCommanderName(jsonObject.optString("declaration", LanguageStrings.getString((short) 942)));
				// 联盟公告
				alliance.setAllianceName(jsonObject.optString("announcement"));
				// 联盟成员数量
				alliance.setItemCount5(jsonObject.optInt("memberCount"));
				// 联盟成员最大数量
				alliance.setItemCount6(jsonObject.optInt("memberMaxCount"));
				// 联盟荣誉点
				alliance.setItemCount10(jsonObject.optInt("honorPoints"));
				alliance.setItemCount11(jsonObject.optInt("buildPoints"));
				alliance.setItemCount13(jsonObject.optInt("unionTokenPoints"));
				
				// Permission defaults to 3 when absent and is stored globally in PlayerData, not
				// on the alliance.
				byte shield = (byte) jsonObject.optInt("permission",3);

				PlayerData.getInstance().setShield(shield);	
				
				alliance.setTimerMillis(jsonObject.optLong("leftTime", 0));
				alliance.setTotalMillis(jsonObject.optLong("totalTime", 0));
				// Only states 1 and 2 are kept; any other value, including a missing one, becomes
				// 0.
				switch ((byte) jsonObject.optInt("unionState", 0)) 
				{
					case 1:
						alliance.setAllianceState((byte) 1);	
						break;
					case 2:
						alliance.setAllianceState((byte) 2);	
						break;
					default:
						alliance.setAllianceState((byte) 0);	
						break;
				}
				alliance.setAllianceCountdownMillis(jsonObject.optLong("attornOrDismissTime", 0));
				// Missing badge parts fall back to the fixed pairs "1-1", "2-2" and "3-3".
				alliance.applyBadge(jsonObject.optString("shading", "1-1"),
						jsonObject.optString("pattern", "2-2"),
						jsonObject.optString("adorn", "3-3"));
				
				// 会长
				playerAvatar.setOwnerId(jsonObject.optInt("chairmanId"));
				playerAvatar.setPlayerName(jsonObject.optString("chairmanName"));
				alliance.setPrimaryMarch(playerAvatar);
				
				Logger.log("<<&&&&联盟《" + alliance.getOwnerName() + "》****会长：" 
						+ alliance.getPrimaryMarch().getPlayerName() + "_id:" + alliance.getPrimaryMarch().getOwnerId() + "&&&>>");
				
				// 联盟动态数据
				ArrayList<ColoredText2> messages = null;
				JSONArray array = jsonObject.optJSONArray("dynamicMessage");
				
				// messages stays null when dynamicMessage is missing or empty, and setSlotItems
				// then receives null.
				if(array != null)
				{
					int length = array.length();
					if(length > 0)
					{
						messages = new ArrayList<ColoredText2>();
						
						for(int i = 0; i < length; i++)
						{
							ColoredText2 info = new ColoredText2();
							
							JSONObject jsonObject2 = (JSONObject) array.opt(i);
							
							if(jsonObject2 != null)
							{
								info.setText(jsonObject2.optString("message"));
								info.setColor(jsonObject2.optInt("color"));
								info.setHint(jsonObject2.optString("messageTime"));
								messages.add(info);
							}
						}
					}
					else
					{
						Logger.log("正常。获取主页数据时，附带联盟动态数据不存在。");
					}
				}
				else
				{
					Logger.log("异常。获取主页数据时，附带联盟动态数据异常or不存在。");
				}
				
				alliance.setSlotItems(messages);
				
				Logger.log("...联盟主页数据：动态数据获取完毕..._resultCode = " + (int) this.resultCode);
				
				mainPanel.setTipCount(jsonObject.optInt("applyPlayerNum"));
				// The flag is inverted: 0 enables upgrading, while any other value, including the
				// default 1 for a missing key, disables it.
				mainPanel.setCanUpgrade(jsonObject.optInt("isShowUpLevleButtonAn", 1) == 0);
				mainPanel.setAlliance(alliance);
				
				// 界面请求类型
				switch (this.resultCode) 
				{
				// 50 switches to scene 31, 51 resets tab 0 only when it is the current tab, and 52
				// resets tab 0 regardless; other codes only update data.
				case 50:
					SceneManager.getInstance().switchScene((byte) 31, (byte) 0);
					break;
					
				case 51:
					if(mainPanel.getCurrentTabType() == 0)
					{
						mainPanel.setProgress((byte) 0);
					}
					break;
					
				case 52:
					mainPanel.setProgress((byte) 0);
					break;
					
				default:
					break;
				}
				
				// Loading is cleared only on the success path; the failure path issues the list
				// request instead.
				setLoading(false);
				
				break;
			}
			case 6:	// 【联盟列表】 获取返回
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// The count field is passed on as the dialog's page total, and the log below
					// reports it as the total page count.
					int viewType = jsonObject.optInt("count");
					
					JSONArray jsonArray = jsonObject.optJSONArray("list");
					int size = 0;		
					ArrayList<CityInfo> as = null;
					
					if(jsonArray != null)
					{
						size = jsonArray.length();
						if(size > 0)
						{
							as = new ArrayList<CityInfo>();
							
							for(int i = 0; i < size; i++)
							{
								JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
								
								if(jsonObject2 != null)
								{
									CityInfo alliance = new CityInfo();
									
									fillAlliance(jsonObject2, alliance);
									
									as.add(alliance);
								}
							}
						}
					}
					
					Logger.log("当前页_requestAllianceListPageIndex = " + currentPage + "_联盟个数：" + size
							+"_总页数：" + viewType
							+"_列表请求类型：" + listRequestType);
					
					switch (this.resultCode) 
					{
					// 90 and any unknown code open a new list dialog, while 91 and 92 update the
					// stored listDialog only when one is set.
					case 90:
						
						ItemPageDialog.showItems(as, viewType);
						
						break;
					case 91:				// 列表刷新
						
						if(listDialog != null)
						{
							listDialog.setItems(as, viewType);
						}
						break;
					case 92:				// 列表加载更多
						
						if(listDialog != null)
						{
							listDialog.appendItems(as, viewType);
						}
						break;
					default:
						ItemPageDialog.showItems(as, viewType);
						break;
					}
					
					// The mode follows the request type stored before the request: 1, 2 and 3 map
					// to themselves and any other value to 1.
					if(listDialog != null)
					{
						switch (listRequestType) 
						{
						case 1:

							listDialog.setMode((byte) 1);
							break;
							
						case 2:

							listDialog.setMode((byte) 2);
							break;
							
						case 3:		// 联盟搜索

							listDialog.setMode((byte) 3);
							break;

						default:
							listDialog.setMode((byte) 1);
							break;
						}
					}
				}
				
				// Cleared after success and failure alike.
				setLoading(false);

				break;
			}
			case 7:			// 设置联盟公告/宣言 返回 
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);

				if(handleResponse(jsonObject, true))
				{
					// Writes into the stored alliance, not the scene's, then hands that object to
					// the main page.
					alliance.setAllianceName(jsonObject.optString("announcement"));
					
					alliance.setCommanderName(jsonObject.optString("declaration"));
					
					Logger.log(" ==== 公告and宣言内容更新成功 ==== \n公告："+ alliance.getAllianceName() + "\n宣言:"
							+alliance.getCommanderName()
							+"\n===========================");

					unionPanel.updateBulletin(this.alliance);
				}

				break;
			}
			case 8:
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// Builds one column per memberList entry. 85 opens scene 31 with tab argument
					// 5, and other codes move an already open page to tab 5 when it is elsewhere.
					// The columns are set either way.
					int _page = jsonObject.optInt("page");
					
					int totalPage = jsonObject.optInt("totalPage");
					
					JSONArray array = jsonObject.optJSONArray("memberList");
					
					if(array != null)
					{
						StatusPanel2[] panels = new StatusPanel2[array.length()];
						
						for(int i = 0; i < panels.length; i++)
						{
							JSONObject jsonObject2 = (JSONObject) array.opt(i);
							
							panels[i] = new StatusPanel2((byte) 0);
							panels[i].setIndex(jsonObject2.optInt("roleId"));
							panels[i].setTitle(jsonObject2.optString("username"));
							panels[i].setCount(jsonObject2.optInt("level"));
							panels[i].setKind(jsonObject2.optInt("post"));
							panels[i].setExtraA(jsonObject2.optInt("power"));
							panels[i].setExtraC(jsonObject2.optInt("contribute"));
						}
						
						switch (this.resultCode) 
						{
						case 85:
							SceneManager.getInstance().switchSceneWithArg((byte) 31, (byte) 0, (byte) 5);
							break;
						default:
							if(unionPanel.getCurrentTabType() != 5)
							{
								unionPanel.setProgress((byte) 5);
							}
							break;
						}
						
						unionPanel.setRankColumns(panels, _page, totalPage);
					}
				}
				
				setLoading(false);
				
				break;
			}
			case 9:	// 申请加入联盟返回
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(jsonObject != null)
				{
					// This reply skips handleResponse: success is read straight from errorCode,
					// and failure picks its own dialog.
					if(jsonObject.optInt("errorCode") == 0)
					{
						String lastUnionId = jsonObject.optString("lastUnionId");
						
						Logger.log("&&&&&上次已申请联盟ID{" + lastUnionId + "}&&&&&&&&&");
						
						// The reply names the alliance applied to before; its entry in the open
						// list goes back to status 0, so only the new target shows as applied.
						if(listDialog != null)
						{
							CityInfo lastAlliance = listDialog.findItem(lastUnionId);
							
							if(lastAlliance != null)
							{
								lastAlliance.setStatusType((byte) 0);
								
								Logger.log("&&&&&&&&已重置上次已申请的联盟【" + lastAlliance.getOwnerName() + "】申请状态&&&&&&&&&&&&&");
							}
						}
						else
						{
							Logger.log("异常。。。申请联盟加入..联盟申请对话框对象不存在...无法刷新上次申请联盟状态...");
						}
						
						// The stored alliance, whose name command 9 sent, is marked as applied
						// with status 1.
						alliance.setStatusType((byte) 1);
						
						GameUtils.showToast(LanguageStrings.getString((short) 943));
					}
					else
					{
						// isInUnion equal to 1 shows a dialog whose button runs InUnionListener;
						// any other value shows desc in a plain message.
						boolean inUnion = jsonObject.optInt("isInUnion") == 1;
						
						String desc = jsonObject.optString("desc");
						
						if(inUnion)
						{
							MessageDialog dialog = new MessageDialog();
							dialog.setMessage(desc);
							dialog.setLeftButton(LanguageStrings.getString((short) 63), new InUnionListener(this));
							dialog.show();
						}
						else
						{
							MessageDialog.createMessage(desc);
						}
					}
				}
				
				break;
			}
			case 10:	// 联盟申请列表返回
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					int _page = jsonObject.optInt("page");
					
					int totalPage = jsonObject.optInt("totalPage", 1);

					Logger.log("_请求当前_" + _page + "_页下数据..");
					
					ArrayList<StatusPanel2> statusPanels = null;
					JSONArray array = jsonObject.optJSONArray("unionApplyList");
					
					if(array != null)
					{
						int length = array.length();
						
						if(length > 0)
						{
							statusPanels = new ArrayList<StatusPanel2>();
							
							for(int i = 0; i < length; i++)
							{
								JSONObject jsonObject2 = (JSONObject) array.opt(i);
								
								if(jsonObject2 != null)
								{
									// Applicant rows use panel type 2 and default a missing roleId
									// to -1, whereas member rows in case 4 use type 0 and default
									// 0.
									StatusPanel2 panel = new StatusPanel2((byte) 2);
									panel.setTitle(jsonObject2.optString("username"));
									panel.setIndex(jsonObject2.optInt("roleId", -1));
									panel.setCount(jsonObject2.optInt("level"));
									panel.setExtraA(jsonObject2.optInt("power"));
									panel.setExtraB(jsonObject2.optInt("dedication"));
									statusPanels.add(panel);
								}
							}
						}
					}
					
					switch (this.resultCode) 
					{
						case 60:
							AllianceMemberDialog.openApplicants(alliance);
							
							memberDialog.setMembers(statusPanels, totalPage);
							break;

						case 61:
							memberDialog.refreshMembers(statusPanels, totalPage);
							break;

						case 62:
							memberDialog.appendMembers(statusPanels, totalPage);
							break;

						default:
							break;
					}
				}
				else
				{
					// A failed refresh (61) empties the dialog to a single blank page instead of
					// keeping the old rows.
					switch (this.resultCode) 
					{
						case 61:
							memberDialog.refreshMembers(null, 1);
							break;

						default:
							break;
					}
				}
				
				setLoading(false);
				
				break;
			}
			case 12:	// 拒绝联盟申请返回
			{
				receivedJson  = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// With resultCode 70, a single rejection, the current page is requested again
					// and loading is not cleared here. Any other code means all applicants were
					// rejected, so the list is emptied locally to one page.
					if(memberDialog != null)
					{
						// 70 为单个拒绝，其余为全部拒绝
						if(this.resultCode == 70)
						{
							Logger.log("@@@@@_【单个】，拒绝联盟申请成功..接下来开始更新当前页面数据，发送命令.");
							
							memberDialog.requestCurrentPage();
						}
						else
						{
							Logger.log("@@@@@_【全部】，拒绝联盟申请成功..接下来手动设置所有数据为null，清空对话框列表");
							
							memberDialog.setMembers(null, 1);
							
							setLoading(false);
						}
					}
					else
					{
						setLoading(false);
						
						Logger.log("异常。拒绝玩家加入本联盟时，联盟玩家对话框对象不存在...请检查");
					}
				}
				else
				{
					setLoading(false);
				}
				
				break;
			}
			case 11:	// 同意联盟申请返回
			{ 
				receivedJson = GameUtils.readShortString(dis);
				
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// Accepting an applicant reloads the current page; the applicant badge count
					// then comes from applyPlayerNum.
					if(memberDialog != null)
					{
						memberDialog.requestCurrentPage();
					}
					else
					{
						setLoading(false);
						
						Logger.log("异常。同意玩家加入本联盟时，联盟玩家对话框对象不存在...请检查");
					}
					
					unionPanel.setTipCount(jsonObject.optInt("applyPlayerNum"));
				}
				else
				{
					setLoading(false);
				}
				
				break;
			}
			case 13:	// 联盟升级界面数据获取返回
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// Upgrade details go into a new CityInfo that only carries data to
					// ResultDialog; the stored alliance is left untouched.
					CityInfo newAlliance = new CityInfo();
					newAlliance.setItemCount11(jsonObject.optInt("haveConstructPoint"));
					newAlliance.setItemCount12(jsonObject.optInt("needConstructPoint"));
					newAlliance.setItemCount13(jsonObject.optInt("haveUnionToken"));
					newAlliance.setItemCount14(jsonObject.optInt("needUnionToken"));
					newAlliance.setTotalMillis(jsonObject.optLong("levelTime"));
					newAlliance.setItemCount2(jsonObject.optInt("nextLevel"));
					newAlliance.setItemCount5(jsonObject.optInt("memberNum"));
					newAlliance.setLocation(jsonObject.optString("nextLevelDes"));
					
					ResultDialog.create(newAlliance);
				}
				
				break;
			}
			case 14:
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// Hides the dialog and forgets it, turns loading on and asks for main page
					// data with 51, which refreshes tab 0 when that tab is showing.
					if(techDialog != null)
					{
						techDialog.hide();
						
						techDialog = null;
					}
					
					setLoading(true);
					
					GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 5, (byte) 51);
				}
				else
				{
					setLoading(false);
				}
				
				break;
			}
			case 15:
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// Same refresh as case 14 without a dialog; on failure, loading is not
					// cleared.
					setLoading(true);
					
					GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 5, (byte) 51);
				}
				
				break;
			}
			// Both replies reload the main page through the page object itself; command 17's
			// request carried the target player and handleCommand.
			case 16:
			case 17:
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					unionPanel.requestAllianceMain(false);
				}
				else
				{
					setLoading(false);
				}
				
				break;
			}
			case 18:
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				// Shown whatever the errorCode; desc is the only field used.
				MessageDialog dialog = new MessageDialog();
				dialog.setMessage(jsonObject.optString("desc"));
				dialog.setLeftButton(LanguageStrings.getString((short) 63), new NoticeConfirmListener(this));
				dialog.show();
				
				break;
			}
			case 19:
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// A positive dismissTime switches the alliance to state 2. A 0 leaves the
					// state as it was, but the countdown is written in both cases.
					long dismissTime = jsonObject.optLong("dismissTime", 0);
					
					if(dismissTime > 0)
					{
						alliance.setAllianceState((byte) 2);
					}
					
					alliance.setAllianceCountdownMillis(dismissTime);
					
					unionPanel.setProgress((byte) 0);
				}
				
				break;
			}
			case 20:	// 转让成员列表返回
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					int _page = jsonObject.optInt("page");
					
					int totalPage = jsonObject.optInt("totalPage", 1);

					Logger.log("_请求当前_" + _page + "_页下数据..");
					
					// The transfer candidate id goes onto the alliance's selected index, -1 when
					// absent. Rows below use panel type 1 and the keys roleName, duty and shili.
					if(alliance != null)
					{
						alliance.setSelectedIndex(jsonObject.optInt("attornRoleId", -1));
					}
					else
					{
						Logger.log("异常。获取绘制转让成员列表对话框时，当前联盟引用不存在。。");
					}
					
					ArrayList<StatusPanel2> statusPanels = null;
					JSONArray array = jsonObject.optJSONArray("memberLists");
					
					if(array != null)
					{
						int length = array.length();
						
						if(length > 0)
						{
							statusPanels = new ArrayList<StatusPanel2>();
							
							for(int i = 0; i < length; i++)
							{
								JSONObject jsonObject2 = (JSONObject) array.opt(i);
								
								if(jsonObject2 != null)
								{
									StatusPanel2 panel = new StatusPanel2((byte) 1);
									panel.setTitle(jsonObject2.optString("roleName"));
									panel.setIndex(jsonObject2.optInt("roleId", 0));
									panel.setCount(jsonObject2.optInt("level"));
									panel.setKind(jsonObject2.optInt("duty"));
									panel.setExtraA(jsonObject2.optInt("shili"));
									panel.setExtraC(jsonObject2.optInt("contribute"));
									statusPanels.add(panel);
								}
							}
						}
					}
					
					switch (this.resultCode) 
					{
						// 60 opens the dialog through openMembers here, not openApplicants as in
						// cases 4 and 10.
						case 60:
							AllianceMemberDialog.openMembers(alliance);
							
							memberDialog.setMembers(statusPanels, totalPage);
							break;

						case 61:
							memberDialog.refreshMembers(statusPanels, totalPage);
							break;

						case 62:
							memberDialog.appendMembers(statusPanels, totalPage);
							break;

						default:
							break;
					}
				}
				
				break;
			}
			case 21:	// 会长转让返回
			{
				receivedJson  = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// State 1 with attornTime as the countdown marks a pending transfer, then the
					// dialog's current page is redrawn.
					alliance.setSelectedIndex(jsonObject.optInt("attornRoleId", -1));
					
					alliance.setAllianceState((byte) 1);
					
					alliance.setAllianceCountdownMillis(jsonObject.optLong("attornTime", 0));
					
					if(memberDialog != null)
					{
						memberDialog.showCurrentPage();
					}
					else
					{
						Logger.log("异常。会长转让时，联盟玩家对话框对象不存在...请检查");
					}
				}
				
				break;
			}
			case 22:	// 取消会长转让返回
			{
				receivedJson  = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// Cancelling clears the selected index and the countdown; the state set by
					// case 21 is not changed here.
					alliance.setSelectedIndex(-1);
					
					alliance.setAllianceCountdownMillis(0L);
					
					if(memberDialog != null)
					{
						memberDialog.showCurrentPage();
					}
					else
					{
						Logger.log("异常。取消会长转让时，联盟玩家对话框对象不存在...请检查");
					}
				}
				
				break;
			}
			case 23:
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
				}
				
				break;
			}
			case 24:
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					InputDialog.create(jsonObject.optInt("sendNum"), jsonObject.optInt("totalNum"));
				}
				
				break;
			}
			case 25:	// 联盟发邮件返回
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					Logger.log("联盟邮件发布成功...");
				}
				
				break;
			}
			case 26:	// 联盟动态查看返回
			{
				receivedJson = GameUtils.readShortString(dis);
				
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// totalPage is read but unused; the page count is computed from the entries
					// further down.
					jsonObject.optInt("totalPage");	
					
					JSONArray jsonArray = jsonObject.optJSONArray("dynamicMessage");
					
					ArrayList<ColoredText2> infos = null;
					ArrayList<CellRowView> rows = null;
	
					
					// Two parallel lists are built from the same entries: ColoredText2 items for
					// the alliance's slot items and CellRowView rows for the paged panel.
					if(jsonArray != null)
					{
						int length = jsonArray.length();
						if(length > 0)
						{
							infos = new ArrayList<ColoredText2>();
							
							rows = new ArrayList<CellRowView>();
							
							for(int i = 0; i < length; i++)
							{
								ColoredText2 info = new ColoredText2();
								
								CellRowView row = new CellRowView();
								
								JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
								
								if(jsonObject2 != null)
								{
									String message = jsonObject2.optString("message");
									
									String messageTime = jsonObject2.optString("messageTime");
									
									int color = jsonObject2.optInt("color");
									
									info.setText(message);
									
									info.setHint(messageTime);
									
									info.setColor(color);
									
									infos.add(info);	
									
									row.setFirstText(message);
									
									row.setSecondText(messageTime);
									
									row.setTextColor(color);
									
									rows.add(row);
								}
							}
						}
						else
						{
							Logger.log("正常。联盟动态查看数据时，附带联盟动态数据不存在。");
						}
					}
					else
					{
						Logger.log("异常。联盟动态查看数据，附带联盟动态数据异常or不存在。");
						infos = null;
						rows = null;
					}
					
					alliance.setSlotItems(infos);
					
					Logger.log("...联盟动态查看数据：动态数据获取完毕..." + "_resultCode = " + (int) this.resultCode);

					// 每页 10 条
					int activeTotalNum = infos == null ? 1 : infos.size() % 10 == 0 ? infos.size() / 10 : infos.size() / 10 + 1;
					
					// Page count at 10 per page: 25 entries give 25 / 10 + 1 = 3, 20 give exactly
					// 2, and no entries, which leave infos null, give 1.
					PagedItemPanel.create(rows, activeTotalNum);
					
					if(unionPanel != null)
					{
						unionPanel.updateBulletinHistory(alliance);
					}
				}
				
				break;
			}
			case 32:
			{
				receivedJson = GameUtils.readShortString(dis);
				
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// Contribution totals update the two bulletin texts before the rows; case 33
					// updates the rows only.
					unionPanel.setBulletinText(jsonObject.optString("unionContribute"));
					unionPanel.setSecondBulletin(jsonObject.optString("unionTokenCount"));

					parseRankList(jsonObject);
				}
				
				break;
			}
			case 33:
			{
				receivedJson = GameUtils.readShortString(dis);
				
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					parseRankList(jsonObject);
				}
				
				break;
			}
			case 34:		// 联盟捐献排行主界面返回
			{
				receivedJson = GameUtils.readShortString(dis);
				
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// 83 opens scene 31 with tab argument 2, and other codes move the open page to
					// tab 2; both then fill the texts and rows.
					switch (this.resultCode) 
					{
					case 83:
						SceneManager.getInstance().switchSceneWithArg((byte) 31, (byte) 0, (byte) 2);
						break;
					default:
						unionPanel.setProgress((byte) 2);
						break;
					}
					
					unionPanel.setBulletinText(jsonObject.optString("unionContribute"));
					unionPanel.setSecondBulletin(jsonObject.optString("unionTokenCount"));

					parseRankList(jsonObject);
				}
				
				break;
			}
			case 48:
			{
				receivedJson = GameUtils.readShortString(dis);
				
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					List<BuildingInfo> buildings = new ArrayList<BuildingInfo>();

					JSONArray array = jsonObject.optJSONArray("list");
					if(array != null)
					{
						for(int i = 0; i < array.length(); i++)
						{
							buildings.add(parseBuilding((JSONObject) array.opt(i)));
						}
					}
					// 81 opens scene 31 with tab argument 1 before setting the buildings; other
					// codes move the open page to tab 1 first.
					switch (this.resultCode) 
					{
						case 81:
							SceneManager.getInstance().switchSceneWithArg((byte) 31, (byte) 0, (byte) 1);
							
							unionPanel.setMemberItems(buildings);
							break;

						default:
							unionPanel.setProgress((byte) 1);

							unionPanel.setMemberItems(buildings);
							break;
					}
				}
				
				break;
			}
			case 49:
			{
				receivedJson = GameUtils.readShortString(dis);
				
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// getInt, unlike the opt calls, throws JSONException when leftTime is missing;
					// decode's catch then logs it and startTimer is not called.
					unionPanel.getSelectedBuilding().startTimer(jsonObject.getInt("leftTime"));
				}
				
				break;
			}
			case 50:
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// The reply is one building object, parsed with the same keys as the entries
					// of reply 48.
					BuildingInfo building = parseBuilding(jsonObject);
					
					unionPanel.setBuilding(building);
				}
				
				break;
			}
			case 51:		// 幸运抽奖界面
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// Mode 0 dialog, tied to the page's selected building and stored so that reply
					// 54 can update it.
					luckyDraw = new RewardBoxDialog((byte) 0, unionPanel.getSelectedBuilding());

					luckyDraw.setSubtitle(jsonObject.optString("consumeContribution"));
					
					luckyDraw.setTitle(jsonObject.optString("haveContribution"));
					
					luckyDraw.setCurrentCount(jsonObject.optString("usedLuckyDrawTimes"));
					
					luckyDraw.setMaxCount(jsonObject.optString("maxLuckyDrawTimes"));
					
					luckyDraw.showMessage(jsonObject.optString("nextLevel"), jsonObject.optString("constructPoint"));
					
					luckyDraw.show();
				}
				
				break;
			}
			case 52:		// 兑换界面
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// Mode 1 dialog that replaces any dialog stored in the same field; reply 55
					// updates this one.
					luckyDraw = new RewardBoxDialog((byte) 1, unionPanel.getSelectedBuilding());

					luckyDraw.setTitle(jsonObject.optString("haveContribution"));

					luckyDraw.setCurrentCount(jsonObject.optString("usedExchangeTimes"));

					luckyDraw.setMaxCount(jsonObject.optString("maxExchangeTimes"));

					luckyDraw.showMessage(jsonObject.optString("nextLevel"),
							jsonObject.optString("constructPoint"));

					List<CountLabel> allianceItems = new ArrayList<CountLabel>();
					
					JSONArray array = jsonObject.optJSONArray("map");
					
					if(array != null)
					{							
						for(int i = 0; i< array.length(); i++)
						{
							JSONObject object = (JSONObject) array.opt(i);
							
							CountLabel label = new CountLabel();
							
							// posIndex text becomes the label name, iconId the number and
							// popularity the index.
							label.setName(object.optString("posIndex"));
							
							label.setNumber(object.optInt("iconId"));
							
							label.setIndex(object.optInt("popularity"));
							
							// 前两项使用不同的单位文字
							if(i != 0 && i != 1)
							{
								// Entries at index 0 and 1 get string 192 after the cost and all
								// later ones string 78. For example, the third entry with costNum
								// 50 reads string 945 followed by 50 and then string 78.
								label.setLabel(LanguageStrings.getString((short) 945)+object.optInt("costNum")
										+ LanguageStrings.getString((short) 78));
							}
							else
							{
								label.setLabel(LanguageStrings.getString((short) 945)+object.optInt("costNum")
										+ LanguageStrings.getString((short) 192));
							}
							
							allianceItems.add(label);
						}
					}
					luckyDraw.addItems(allianceItems);
					luckyDraw.show();
				}
				
				break;
			}
			case 53:		// buff 强化界面
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					InfoDialog2 dialog = new InfoDialog2(unionPanel.getSelectedBuilding());

					dialog.showPrompt(jsonObject.optString("nextLevel"), jsonObject.optString("constructPoint"));
					
					JSONArray array = jsonObject.optJSONArray("list");
					
					if(array != null)
					{
						String[] ss = new String[array.length()];
						String[] nextSs = new String[array.length()];

						for(int i = 0; i< array.length(); i++)
						{
							JSONObject object = (JSONObject) array.opt(i);
							
							int bufferType = object.optInt("bufferType");
							// bufferType indexes InfoDialog2.titles directly, so a value outside
							// the array throws and the dialog is not shown. Each line is the
							// buffer value followed by that title, for the current and the next
							// level.
							String type = InfoDialog2.titles[bufferType];
							ss[i] = object.optString("buffer") + type;
							nextSs[i] = object.optString("nextBuffer") + type;
						}
						dialog.setLists(ss, nextSs);
					}
					dialog.show();
				}
				
				break;
			}
			case 54:		// 抽奖道具数据返回
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					ArrayList<ItemData4> allianceItems = new ArrayList<ItemData4>();
					
					// The reward is a single item; its icon id is stored through setCount and the
					// amount through setBonus.
					ItemData4 item = new ItemData4();
					item.setItemName(jsonObject.optString("getItemName"));
					item.setCount((short) jsonObject.optInt("getItemIconId"));
					item.setQuality((byte) jsonObject.optInt("quality"));
					item.setBonus(jsonObject.optInt("getNum"));

					allianceItems.add(item);
					
					List<ItemData4> icons = new ArrayList<ItemData4>();
					
					JSONArray array = jsonObject.optJSONArray("iconList");
					
					if(array != null)
					{
						for(int i = 0; i< array.length(); i++)
						{
							JSONObject object = (JSONObject) array.opt(i);
							
							ItemData4 data = new ItemData4();
							data.setCount((short) object.optInt("itemIcon"));
							
							icons.add(data);
						}
					}
					// Spins the stored dialog to the given index; luckyDraw must still hold the
					// dialog created by reply 51.
					luckyDraw.startSpin(jsonObject.optInt("index"));
					luckyDraw.setRewards(allianceItems);
					luckyDraw.setRewardList(icons);
					luckyDraw.setTitle(jsonObject.optString("leftContribution"));
					luckyDraw.setCurrentCount(jsonObject.optString("usedLuckyDrawTimes"));
				}
				
				break;
			}
			case 55:		// 道具兑换返回
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// Updates the stored dialog's remaining contribution and exchange count, then
					// confirms with a toast.
					luckyDraw.setTitle(jsonObject.optString("leftContribution"));
					luckyDraw.setCurrentCount(jsonObject.optString("usedExchangeTimes"));
					
					GameUtils.showToast(LanguageStrings.getString((short) 946));
				}
				
				break;
			}
			case 56:		// 查看联盟信息返回
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// A new CityInfo each time, so the looked-up alliance never replaces the
					// stored one.
					CityInfo alliance = new CityInfo();
					
					fillAlliance(jsonObject, alliance);
					
					MessageWindow.create(alliance);	
				}
				
				break;
			}
			case 57:		// 成长加速室信息返回
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					int usedTimes = jsonObject.optInt("usedSpeedGrowUpTimes");
					int maxTimes = jsonObject.optInt("maxSpeedGrowUpTimes");
					int request = jsonObject.optInt("consumeContribution");
					int cost = jsonObject.optInt("needGoldNum");
					int contributeVal = jsonObject.optInt("haveContribution");
					int level = jsonObject.optInt("nextLevel");
					int popVolumn = jsonObject.optInt("constructPoint");
					int enchancement = jsonObject.optInt("buildMaxLevel");

					// building must be the object given to setBuilding, whose id command 57 sent;
					// it receives the next level, construct points and max level, and the
					// contribution is stored globally.
					building.setLevel(level);
					
					building.setCount(popVolumn);
					
					building.setYield(enchancement);

					// 重置已有贡献...
					PlayerData.getInstance().setContribution(contributeVal);				
					
					PlayerInfoDialog5.create(building, usedTimes, maxTimes, request, cost);
				}
				
				break;
			}

			case 59:		// 成长加速室选择球员返回
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					// Hands the chosen player to the dialog, then returns to the previous scene
					// even when no dialog is set.
					if(speedUpRoom != null)
					{
						speedUpRoom.setPlayer(this.speedMember);
					}
					else
					{
						Logger.log("***成长加速室，选择球员时，加速室对话框不存在。****请检查...");
					}
					SceneManager.getInstance().returnToLastScene();
				}
				
				break;
			}
			
			case 58:		// 确定加速球员推送返回
			{
				receivedJson = GameUtils.readShortString(dis);
				JSONObject jsonObject = new JSONObject(receivedJson);
				
				if(handleResponse(jsonObject, true))
				{
					byte age = (byte) jsonObject.optInt("memberAge");
					
					int attribute = jsonObject.optInt("memberShili");
					
					byte potential = (byte) jsonObject.optInt("memberCondition");

					int pay = jsonObject.optInt("needGoldNum");
					
					int remain = jsonObject.optInt("leftContribution");

					int cost = jsonObject.optInt("consumeContribution");
					
					int surplusTimes = jsonObject.optInt("usedSpeedGrowUpTimes");
					
					// New age, condition and stat go into the same speedMember whose id was sent.
					// The contribution is stored globally and then the dialog redraws.
					speedMember.setAge(age);
					speedMember.setEndurance(potential);
					speedMember.setRawStat((float) attribute);
					
					PlayerData.getInstance().setContribution(remain);
					
					if(speedUpRoom != null)
					{
						speedUpRoom.setCurValue(surplusTimes);
						speedUpRoom.setTotals(cost, pay);
						speedUpRoom.updateActLabel();
						speedUpRoom.playEnduranceAnimation(true);
					}
					else
					{
						Logger.log("***成长加速室，确定加速球员后【成功】，加速室对话框不存在。****请检查...");
					}
				}
				else
				{
					if(speedUpRoom != null)
					{
						// false tells the dialog's animation that the speed-up did not go through.
						speedUpRoom.playEnduranceAnimation(false);
					}
					else
					{
						Logger.log("***成长加速室，确定加速球员后【失败】，加速室对话框不存在。****请检查...");
					}
				}
				
				break;
			}
			
			default:
			{
				break;
			}
			}

		} 
		catch (Exception e) 
		{
			// A parse error or null reference in any case lands here and is only logged; the only
			// error UI is what handleResponse has already shown.
			Logger.log("---联盟-- decode()...解码异常" + e.toString());
		} 
		finally 
		{
			if (dis != null) 
			{
				try 
				{
					dis.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}

			if (bais != null) 
			{
				try 
				{
					bais.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
			
			Logger.log("================= \n cmd = " + command +
					"_receiverStr = \n" + this.receivedJson + "\n\n");
			// Cleared after every reply, whether or not decoding succeeded.
			this.receivedJson = null;
		}

	}
	
	/**
	 * Turns the game view's loading indicator on or off. Cases 12, 14 and 15 leave it on while a
	 * follow-up request is pending.
	 */
	public void setLoading(boolean flag) 
	{
		GameActivity.getInstance().getGameView().setLoading(flag);
	}
	
	@Override
	public byte[] encode(short command) 
	{
		// Commands with no body produce an empty array, pass-through commands write sentJson as
		// the caller set it, and the rest build JSON from fields. An unknown command, or an
		// exception while writing, yields null instead of an array.
		ByteArrayOutputStream bso = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bso);
		byte[] stream = null;

		try 
		{
			switch (command) 
			{
			// 无请求体
			case 0:
			// These send no body: the method returns a zero-length array, distinct from the null
			// an unknown command gets.
			case 5:
			case 13:
			case 14:
			case 15:
			case 22:
			case 23:
			case 24:
			case 48:
			case 54:
				break;

			// 发送外部已设置好的 sentJson
			case 1:
			// These write sentJson unchanged; because the finally block nulls it, setSentJson must
			// come before each such request.
			case 4:
			case 7:
			case 10:
			case 11:
			case 12:
			case 16:
			case 19:
			case 20:
			case 21:
			case 25:
			case 26:
			case 32:
			case 33:
			case 50:
			case 51:
			case 52:
			case 53:
			case 55:
				GameUtils.writeShortString(dos, sentJson);
				break;

			case 3: // 【创建联盟】
			{
				JSONObject jsonObject = new JSONObject();
				
				jsonObject.put("name", allianceName);
				
				// The name comes from setAllianceName and stays set for the reply of command 3.
				sentJson = jsonObject.toString();
				
				GameUtils.writeShortString(dos, sentJson);
				
				break;
			}
			case 6:		//【联盟列表数据】 发送 
			{
				try
				{
					JSONObject jsonObjecst = new JSONObject();
					jsonObjecst.put("page", currentPage);
					// Four alliances per page are always requested, independent of pageSize.
					jsonObjecst.put("singlePageCount", 4);
					jsonObjecst.put("showScene", listRequestType);
					
					// Only a search, request type 3, sends the condition.
					if(listRequestType == 3)
					{
						jsonObjecst.put("condition", condition);
					}
					
					sentJson = jsonObjecst.toString();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				GameUtils.writeShortString(dos, sentJson);

				break;
			}
			case 8:
			{
				JSONObject jsonObjecst4 = new JSONObject();
				jsonObjecst4.put("page", pageNo);
				jsonObjecst4.put("singlePageCount", pageSize);
				
				sentJson = jsonObjecst4.toString();
				
				GameUtils.writeShortString(dos, sentJson);
				break;
			}
			case 9:
			{
				JSONObject jsonObject = new JSONObject();
				
				// The stored alliance's name, which fillAlliance fills from unionId, is what goes
				// out as the id.
				jsonObject.put("unionId", alliance.getName());
				
				sentJson = jsonObject.toString();
				
				GameUtils.writeShortString(dos, sentJson);
				break;
			}
			case 17:
			{
				JSONObject jsonObject = new JSONObject();

				// player and handleCommand must both be set first; a null player makes this throw,
				// and encode returns null.
				jsonObject.put("targetRoleId", player.getOwnerId());

				jsonObject.put("handleCommand", handleCommand);

				this.sentJson = jsonObject.toString();

				GameUtils.writeShortString(dos, this.sentJson);
				break;
			}
			case 34:	//  联盟捐献排行主界面发送
			{
				try{
				JSONObject jsonObject2 = new JSONObject();
				// Type, page and page size for the ranking; the page-size key here is pageCounts,
				// not the singlePageCount used by command 8.
				jsonObject2.put("type", type);
				jsonObject2.put("page", pageNo);
				jsonObject2.put("pageCounts", pageSize);
				sentJson = jsonObject2.toString();
				}
				catch(Exception e)
				{
					Logger.log("异常。..编辑【 联盟捐献排行主界面 】..cmd = C_SEND_ALLIANCE_DONATE_RANKING_MAIN");
				}
				GameUtils.writeShortString(dos, sentJson);
			
				break;
			}
			case 49:
			case 57:
			{
				JSONObject object = new JSONObject();
				
				// Both commands send the stored building's id; reset() clears building, so it must
				// be set again after a reset.
				object.put("buildingId", building.getBuildingId());
				
				sentJson = object.toString();
				
				GameUtils.writeShortString(dos, sentJson);
				break;
			}
			case 56:		// 查看联盟信息
			{
				try
				{
					JSONObject object = new JSONObject();
					
					// queriedUnionId is cleared at the end of every encode, so one value covers
					// one request only.
					object.put("unionId", queriedUnionId);
					
					sentJson = object.toString();
				}
				catch(Exception ex)
				{
					Logger.log("异常。..查看联盟信息....unionId = " + queriedUnionId);
				}
				GameUtils.writeShortString(dos, sentJson);
				break;
			}
			case 58:		// 成长加速室确定加速球员
			case 59:		// 成长加速室选择球员
			{
				JSONObject object = new JSONObject();
				
				// Both commands send only the chosen player's id.
				object.put("memberId", speedMember.getId());

				Logger.log("__选择的球员：" + speedMember.getName());
				
				sentJson = object.toString();
				
				GameUtils.writeShortString(dos, sentJson);
				break;
			}
			default:
				// Returning from inside the try still runs finally, so sentJson and queriedUnionId
				// are cleared even for unknown commands.
				return null;
			}
			
			stream = bso.toByteArray();
		} 
		
		catch (Exception e) 
		{
			Logger.log("----编码-- 联盟--encoder()...发送数据时异常" + e.toString());
		} 
		finally 
		{
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (bso != null) {
				try {
					bso.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			
			Logger.log("===write====\n");
			Logger.log(""+this.sentJson);
			Logger.log("\n==================================\n");
			// Because these are cleared here, each request needs them set afresh, while page, type
			// and dialog fields persist between calls.
			this.sentJson = null;
			this.queriedUnionId = null;
		}
		
		return stream;
	}


	/**
	 * Used by command 6 and by reply 6's mode choice; case 5 sets it to 1 when the main page
	 * request fails.
	 */
	public void setRequestType(int listrequestType) 
	{
		this.listRequestType = listrequestType;
	}
	
	public void setQueriedUnionId(String unionId) 
	{
		this.queriedUnionId = unionId;
	}
	
	public void setPageNo(int pageNo) 
	{
		this.pageNo = pageNo;
	}

	public void setCondition(String condition) 
	{
		this.condition = condition;
	}

	public void setPageSize(int pageSize) 
	{
		this.pageSize = pageSize;
	}

	public void setAllianceName(String allianceName) 
	{
		this.allianceName = allianceName;
	}

	public void setType(int type) 
	{
		this.type = type;
	}

}
