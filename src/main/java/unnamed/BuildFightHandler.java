/*
 * Encodes requests to, and decodes replies from, the alliance building-battle module. decode reads
 * one short-length JSON string per reply and checks it with AllianceNetHandler.handleResponse. The
 * private read helpers then turn it into GuildBuildInfo, CityInfo, PlayerAvatar, AllianceBattle,
 * StateHolder and BattleInfo objects, which go to the main page scene or to a registered dialog.
 * The setters hold state shared both ways: request parameters (building, page, slot, honour value)
 * that encode writes into JSON bodies, and references to open dialogs that decode updates. Callers
 * must set the fields a request needs before it is sent, and a dialog must be registered before
 * its reply arrives. resultCode, tested in many cases, picks whether a reply opens a window,
 * appends a page or replaces the current one.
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
 * 联盟建筑战网络协议的编码与解码
 */
public class BuildFightHandler extends BasePacketHandler {

	/**
	 * Fetched once in the constructor from scene 31. Replies 1, 2, 4, 20, 21, 23 and 24 use it to
	 * store the building list, change the page state or redraw the header and single buildings.
	 */
	private AllianceMainPage mainPage;
	
	
	/** 联盟建筑战--联盟 */
	private CityInfo alliance;
	/** 当前建筑战 */
	private GuildBuildInfo fightBuild;


	/**
	 * The member being moved. encode for cmds 12 and 13 reads its owner id, and cmd 12 also reads
	 * its slot, so it must be set before either request is sent.
	 */
	private PlayerAvatar player;
	/**
	 * The alliance battle whose player duels are requested. Cmd 18 encode reads its round and both
	 * team names; the cmd 18 reply writes the two scores into it and hands it to the report
	 * window.
	 */
	private AllianceBattle allianceFight;
	/**
	 * Report window that a cmd 18 reply with resultCode 91 refreshes in place; it is left
	 * untouched when null, and a log line is written instead.
	 */
	private BattleReportWindow playerVideoDialog;
	/**
	 * Package-visible assign dialog. Cmd 6 fills it with the building list, cmd 11 passes it as
	 * the callback of the member dialog, cmd 13 looks up the previous building in it, and an
	 * accepted cmd 22 reply hides it.
	 */
	AllianceFightAssignDialog fightBuildDialog;
	/**
	 * Member-assignment dialog used by replies 11, 12 and 13; each of those checks it for null and
	 * logs instead of updating when it is missing.
	 */
	private AllianceFightAssignDialog2 assignPlayerDialog;
	/**
	 * Battle-record window shared by replies 16 and 17. For resultCode 81 and 82 it is checked for
	 * null; for 80 and 83 it is used directly.
	 */
	private PkAllianceWindow fightVideoDialog;
	/**
	 * Paged list window that a cmd 15 reply fills (resultCode 70) or extends (resultCode 71).
	 */
	private PagedItemWindow applyPlayerDialog;
	
	/** 期望要前往的 联盟建筑战界面类型 */
	private byte type;
	
	/**
	 * Target slot index sent as newPosIndex by both cmd 12 (move within a building) and cmd 13
	 * (move to another building).
	 */
	private int newPosIndex;
	
	/**
	 * Honour value sent only by cmd 10 encode; the replies to cmds 9 and 10 read their own
	 * inputHonor into a local and do not change this field.
	 */
	private int inputHonor;
	
	/**
	 * Page number sent together with pageMaxCount by cmds 11, 15, 16 and 17; both are set in one
	 * call through setPageInfo.
	 */
	private int page;
	private int pageMaxCount;
	/**
	 * Sent by cmd 16 as lookBuildFightType and passed to PkAllianceWindow.create when replies 16
	 * or 17 open the window with resultCode 80.
	 */
	private byte lookBuildFightType;
	
	/**
	 * One-shot entry value: cmd 14 encode sends it and then resets it to 0, so a later cmd 14
	 * sends 0 unless setLookEntrance is called again first.
	 */
	private byte lookEntrance;
	
	/**
	 * Passes moduleId to the base handler and binds mainPage to whatever scene 31 is at
	 * construction time; a scene registered later under 31 is not picked up.
	 */
	public BuildFightHandler(byte moduleId) {
		super(moduleId);
		
		// The cast requires scene 31 to be an AllianceMainPage; any other type throws
		// ClassCastException while the handler is being built.
		mainPage =  (AllianceMainPage) SceneManager.getInstance().getScene((byte) 31) ;
		// Starts the entry value at 0, the same value encode restores after each cmd 14.
		setLookEntrance((byte) 0);
	}

	/**
	 * Returns whatever PacketDispatcher holds under module id 76, the same id that cmd 5 uses when
	 * it sends its follow-up cmd 6. The cast fails if another handler type is registered there.
	 */
	public static BuildFightHandler getInstance() {
		return (BuildFightHandler) PacketDispatcher.getInstance().getModule((byte) 76);
	}

	/**
	 * Empty: request fields and dialog references survive a reset and keep their last values.
	 */
	@Override
	public void reset() {

	}

	 
        /** 设置期望要前往的 联盟建筑战界面类型 
	 * @param type*/
	public void setType(byte type) {
	    // Read by cmd 6 encode as "type". In the cmd 6 reply, 0 selects tab 0 of the assign dialog
	    // and any other value selects tab 1; an accepted cmd 5 reply sets it back to 0.
	    this.type = type;
	}

	public void setNewPosIndex(int newPosIndex) {
	    this.newPosIndex = newPosIndex;
	}

	/**
	 * Both values are written together into the bodies of cmds 11, 15, 16 and 17, so they must
	 * describe the page being asked for, e.g. setPageInfo(2, 10) for the second page of ten.
	 */
	public void setPageInfo(int page, int pageMaxCount) {
		this.page = page;
		this.pageMaxCount = pageMaxCount;
	}

	public void setAllianceFight(AllianceBattle allianceFight) {
		this.allianceFight = allianceFight;
	}

	public void setPlayerVideoDialog(BattleReportWindow playerVideoDialog) {
		this.playerVideoDialog = playerVideoDialog;
	}

	public void setPlayer(PlayerAvatar player) {
		this.player = player;
	}

	public void setFightBuild(GuildBuildInfo fightBuild) {
		this.fightBuild = fightBuild;
	}

	public void setFightBuildDialog(AllianceFightAssignDialog fightBuildDialog) {
		this.fightBuildDialog = fightBuildDialog;
	}

	public void setAssignPlayerDialog(
			AllianceFightAssignDialog2 assignPlayerDialog) {
		this.assignPlayerDialog = assignPlayerDialog;
	}

	public void setFightVideoDialog(PkAllianceWindow fightVideoDialog) {
		this.fightVideoDialog = fightVideoDialog;
	}

	public void setApplyPlayerDialog(PagedItemWindow applyPlayerDialog) {
		this.applyPlayerDialog = applyPlayerDialog;
	}

	/** 设置联盟对象 */
	public void setAlliance(CityInfo alliance) {
		// This field is what most decode cases and encode for cmds 19 and 21 use. The cmd 1 reply
		// works on mainPage.getAlliance() instead, so it does not update this field.
		this.alliance = alliance;
	}

	/** 读取玩家对战玩家数据 */
	private void readPlayerPkData(JSONObject object, BattleInfo record) {
		// Every read helper starts with this guard. The NullPointerException it throws is caught
		// by decode's catch block, which logs it and abandons the rest of that reply.
		if (object == null || record == null) {
			throw new NullPointerException("异常。readPlayerPkPlayerData()..请检查~");
		}
		// optLong returns 0 when a key is missing, so a record without pkLiveId or bishaTotalTime
		// gets id 0 and a zero countdown.
		record.setBattleId(object.optLong("pkLiveId"));
		record.startCountdown(object.optLong("bishaTotalTime"));
		// Only 1, 2 and 3 are copied; any other value leaves the record's state as it was. The
		// byte cast happens first, so a server value of 257 is treated as 1.
		switch ((byte) object.optInt("state")) {
		case 1:
			record.setState((byte) 1);
			break;
		case 2:
			record.setState((byte) 2);
			break;
		case 3:
			record.setState((byte) 3);
			break;
		default:
			break;
		}
		// Each side is parsed only when its object is present; a missing side reaches setTeams as
		// null.
		JSONObject playerAObject = object.optJSONObject("playerA");
		JSONObject playerBObject = object.optJSONObject("playerB");
		PlayerAvatar playerA = null;
		if (playerAObject != null) {
			playerA = new PlayerAvatar();
			readPkPlayerData(playerAObject, playerA);
		}
		PlayerAvatar playerB = null;
		if (playerBObject != null) {
			playerB = new PlayerAvatar();
			readPkPlayerData(playerBObject, playerB);
		}
		record.setTeams(playerA, playerB);
	}

	/** 读取联盟对战实录 */
	private void readBuildFightVideo(JSONObject object, AllianceBattle fight) {
		// isFinalPk counts as true only for the value 1. A missing alliance object leaves that
		// side null in setTeams.
		if (object == null || fight == null) {
			throw new NullPointerException("异常。readBuidFightVideo_联盟对战实录()..请检查~");
		}
		// fightIndex is kept as power and fightId as round; cmd 18 encode sends that round back as
		// "fightid".
		fight.setPower(object.optInt("fightIndex"));
		fight.setEnded(object.optInt("isFinalPk") == 1);
		fight.setRound(object.optInt("fightId"));
		fight.setState((byte) object.optInt("fightState"));
		// The countdown starts from fightDaoJiShiTime, or from 0 when the key is absent.
		fight.startCountdown(object.optLong("fightDaoJiShiTime"));
		JSONObject pkAllianceAObject = object.optJSONObject("pkAllianceA");
		JSONObject pkAllianceBObject = object.optJSONObject("pkAllianceB");
		CityInfo pkAllianceA = null;
		if (pkAllianceAObject != null) {
			pkAllianceA = new CityInfo();
			readBuildFightVideoAlliance(pkAllianceAObject, pkAllianceA);
		}
		CityInfo pkAllianceB = null;
		if (pkAllianceBObject != null) {
			pkAllianceB = new CityInfo();
			readBuildFightVideoAlliance(pkAllianceBObject, pkAllianceB);
		}
		fight.setTeams(pkAllianceA, pkAllianceB);
	}

	/** 读取申请报名的玩家信息 */
	private void readApplyPlayerInfo(JSONObject object, PlayerAvatar applyPlayer) {
		if (object == null || applyPlayer == null) {
			throw new NullPointerException("异常。readApplyPlayerInfor()..请检查~");
		}
		// Key-to-field mapping: headId becomes the server id, shiLi the coin value, onBuildId the
		// map id and posBuildName the remark. The same id, headId, name, shiLi and level keys are
		// read by readPlayerJobInfo and the member-list reader.
		applyPlayer.setOwnerId(object.optInt("id"));
		applyPlayer.setServerId(object.optInt("headId"));
		applyPlayer.setPlayerName(object.optString("name"));
		applyPlayer.setCoin(object.optInt("shiLi"));
		applyPlayer.setLevel((short) object.optInt("level"));
		applyPlayer.setMapId(object.optInt("onBuildId"));
		applyPlayer.setRemark(object.optString("posBuildName"));
	}

	/** 读取盟战录像列表中的一条记录 */
	private void readBuildFightPkVideo(JSONObject object, StateHolder record) {
		CityInfo pkAllianceB = null;
		if (object == null || record == null) {
			throw new NullPointerException("异常。readBuidFightVideo_PkAllianceVideo()..请检查~");
		}
		String typeName;
		// Type 1 stores one alliance as the record's owner with state 1. Type 2 stores a full
		// battle as its target with state 2. Any other type only logs "unknown" and leaves the
		// record unchanged.
		switch (object.optInt("type")) {
		case 1: {
			typeName = "单个联盟";
			record.setState((byte) 1);
			CityInfo pkAlliance = new CityInfo();
			// Each badge part falls back to its own default string when the key is missing, so an
			// entry without badge data still gets three values.
			pkAlliance.applyBadge(object.optString("shading", "1-1"), object.optString("pattern", "2-2"),
					object.optString("adorn", "3-3"));
			// unionId is stored as the name and unionName as the owner name. This is why encode
			// for cmds 19 and 21 sends getName() as "unionId".
			pkAlliance.setName(object.optString("unionId"));
			pkAlliance.setOwnerName(object.optString("unionName"));
			// honorRank, level, addBuffer and inputHonorValue go into item counts 3, 1, 4 and 9
			// respectively.
			pkAlliance.setItemCount3(object.optInt("honorRank"));
			pkAlliance.setItemCount1(object.optInt("level"));
			pkAlliance.setItemCount4(object.optInt("addBuffer"));
			pkAlliance.setItemCount9(object.optInt("inputHonorValue"));
			// attackType 0 to 2 is copied to the stage; other values leave the stage unchanged.
			switch ((byte) object.optInt("attackType")) {
			case 0:
				pkAlliance.setStage((byte) 0);
				break;
			case 1:
				pkAlliance.setStage((byte) 1);
				break;
			case 2:
				pkAlliance.setStage((byte) 2);
				break;
			default:
				break;
			}
			record.setOwner(pkAlliance);
			break;
		}
		case 2: {
			record.setState((byte) 2);
			// Each battle is tied to the current fightBuild, which therefore has to be set before
			// the cmd 16 reply is decoded. Unlike readBuildFightVideo, this branch does not read
			// isFinalPk.
			AllianceBattle fight = new AllianceBattle(fightBuild);
			fight.setPower(object.optInt("fightIndex"));
			fight.setRound(object.optInt("fightId"));
			fight.setState((byte) object.optInt("fightState"));
			fight.startCountdown(object.optLong("fightDaoJiShiTime"));
			JSONObject pkAllianceAObject = object.optJSONObject("pkAllianceA");
			JSONObject pkAllianceBObject = object.optJSONObject("pkAllianceB");
			CityInfo pkAllianceA = null;
			if (pkAllianceAObject != null) {
				pkAllianceA = new CityInfo();
				readBuildFightVideoAlliance(pkAllianceAObject, pkAllianceA);
			}
			if (pkAllianceBObject != null) {
				pkAllianceB = new CityInfo();
				readBuildFightVideoAlliance(pkAllianceBObject, pkAllianceB);
			}
			fight.setTeams(pkAllianceA, pkAllianceB);
			record.setTarget(fight);
			typeName = "联盟对战";
			break;
		}
		default:
			typeName = "未知";
			break;
		}
		// typeName is used only for this log line; it does not affect the record.
		Logger.log("盟战pk类型 type = 【" + typeName + "】");
	}

	/** 读取盟战建筑的基础数据 */
	private void readBuildFightBaseBuild(JSONObject object, GuildBuildInfo building) {
		if (object == null || building == null) {
			throw new NullPointerException("异常。readBuildFightBaseBuild()..请检查~");
		}
		// Missing numeric keys read as 0 and a missing name reads as an empty string, so an empty
		// object yields a building with id 0 and state 0.
		int id = object.optInt("id");
		int iconId = object.optInt("iconId");
		int openLevel = object.optInt("openLevel");
		int state = object.optInt("state");
		int occupyState = object.optInt("occupyState");
		long startFightingTime = object.optLong("startFightingShengYuTotalTime");
		long endFightingTime = object.optLong("endFightingShengYuTotalTime");
		String name = object.optString("name");
		building.setId(id);
		building.setIconId(iconId);
		building.setOpenLevel(openLevel);
		building.setName(name);
		// Unknown state values collapse to 0 here, whereas readPlayerPkData leaves the state
		// unchanged for unknown values.
		switch (state) {
		case 1:
			building.setState((byte) 1);
			break;
		case 2:
			building.setState((byte) 2);
			break;
		case 3:
			building.setState((byte) 3);
			break;
		default:
			building.setState((byte) 0);
			break;
		}
		// The remaining time until fighting starts becomes the battle countdown; the remaining
		// time until it ends becomes the build countdown.
		building.setBattleCountdown(startFightingTime);
		building.setBuildCountdown(endFightingTime);
		// occupyState keeps 1 and 2; anything else, including a missing key, becomes 0.
		switch (occupyState) {
		case 1:
			building.setOccupyState((byte) 1);
			break;
		case 2:
			building.setOccupyState((byte) 2);
			break;
		default:
			building.setOccupyState((byte) 0);
			break;
		}
		// Logs the whole building through its toString after all fields are applied.
		Logger.log("@@@@@@@@@@@@@****************\n" + building);
	}

	/** 读取建筑【驻守/参战】成员玩家列表 */
	private void readBuildFightAssignPlayerList(JSONObject object, GuildBuildInfo building, String readKey) {
		// readKey lets one parser serve "playerList" (cmds 6, 7, 12, 14), "currentBuildPlayerList"
		// and "oldBuildPlayerList" (cmd 13).
		if (object == null || building == null || readKey == null) {
			throw new NullPointerException("异常。readBuildFightAssignPlayerList()..请检查~");
		}
		// Logs which key is being read, since one reply (cmd 13) reads two different member lists.
		Logger.log("读取【建筑【驻守/参战】成员玩家列表:】  readKey = " + readKey);
		// Stays null unless the array has entries, so a missing key or "[]" both call
		// setMembers(null) rather than passing an empty list; readers of the members must handle
		// null.
		ArrayList<PlayerAvatar> playerList = null;
		JSONArray playerArray = object.optJSONArray(readKey);
		if (playerArray != null) {
			int length = playerArray.length();
			if (length > 0) {
				playerList = new ArrayList<PlayerAvatar>();
				for (int i = 0; i < length; i++) {
					// Null entries are skipped. An element that is not a JSON object makes the
					// cast throw, and decode then drops the whole reply.
					JSONObject playerObject = (JSONObject) playerArray.opt(i);
					if (playerObject != null) {
						PlayerAvatar member = new PlayerAvatar();
						member.setOwnerId(playerObject.optInt("id"));
						member.setServerId(playerObject.optInt("headId"));
						member.setPlayerName(playerObject.optString("name"));
						member.setCoin(playerObject.optInt("shiLi"));
						member.setLevel((short) playerObject.optInt("level"));
						// posIndex becomes the slot, which cmd 12 encode later sends back as
						// playerPosIndex.
						member.setSlot(playerObject.optInt("posIndex"));
						playerList.add(member);
						Logger.log("\n");
						Logger.log("\n");
						Logger.log("名字：【" + member.getPlayerName() + "】_posIndex = " + member.getSlot());
						Logger.log("\n");
					}
				}
			}
		}
		// Always replaces the building's whole member list, so the reply must carry every member
		// of that building.
		building.setMembers(playerList);
	}

	/** 读取对战录像中的联盟数据 */
	private void readBuildFightVideoAlliance(JSONObject object, CityInfo pkAlliance) {
		if (object == null || pkAlliance == null) {
			throw new NullPointerException("异常。readBuildFightVideo_Alliance()..请检查~");
		}
		// Same badge defaults and name mapping as the type 1 branch of readBuildFightPkVideo, so
		// both sources fill a CityInfo the same way.
		pkAlliance.applyBadge(object.optString("shading", "1-1"), object.optString("pattern", "2-2"), object.optString("adorn", "3-3"));
		pkAlliance.setName(object.optString("unionId"));
		pkAlliance.setOwnerName(object.optString("unionName"));
		pkAlliance.setItemCount1(object.optInt("level"));
		pkAlliance.setItemCount3(object.optInt("honorRank"));
		// score goes into item count 8; win defaults to 0 and is stored as the ready state.
		pkAlliance.setItemCount8(object.optInt("score"));
		pkAlliance.setReadyState((byte) object.optInt("win", 0));
		// Stage is copied only for attackType 0, 1 or 2, as in readBuildFightPkVideo.
		switch ((byte) object.optInt("attackType")) {
		case 0:
			pkAlliance.setStage((byte) 0);
			break;
		case 1:
			pkAlliance.setStage((byte) 1);
			break;
		case 2:
			pkAlliance.setStage((byte) 2);
			break;
		default:
			break;
		}
	}

	/** 读取玩家及其联盟职务 */
	private void readPlayerJobInfo(JSONObject object, PlayerAvatar jobPlayer) {
		if (object == null || jobPlayer == null) {
			throw new NullPointerException("异常。readApplyPlayerInfor()..请检查~");
		}
		jobPlayer.setOwnerId(object.optInt("id"));
		jobPlayer.setServerId(object.optInt("headId"));
		jobPlayer.setPlayerName(object.optString("name"));
		jobPlayer.setCoin(object.optInt("shiLi"));
		jobPlayer.setLevel((short) object.optInt("level"));
		// job 1 and 2 keep their role; any other value, missing included, becomes role 3. This is
		// the same mapping decode applies to allianceJob in cmds 1, 3 and 4.
		switch (object.optInt("job")) {
		case 1:
			jobPlayer.setRole((byte) 1);
			break;
		case 2:
			jobPlayer.setRole((byte) 2);
			break;
		default:
			jobPlayer.setRole((byte) 3);
			break;
		}
	}

	/** 读取盟战指挥台中的建筑数据 */
	private void readBuildFightAssignBuild(JSONObject object, GuildBuildInfo building) {
		if (object == null || building == null) {
			throw new NullPointerException("异常。readBuildFightAssignBuild()..请检查~");
		}
		// Reads a superset of readBuildFightBaseBuild: reward, honour, win and capacity fields
		// plus the building's member list.
		int id = object.optInt("id");
		int state = object.optInt("state");
		long startFightingTime = object.optLong("startFightingShengYuTotalTime");
		long endFightingTime = object.optLong("endFightingShengYuTotalTime");
		int iconId = object.optInt("iconId");
		int inputHonorValue = object.optInt("inputHonorValue");
		int honorRank = object.optInt("honorRank");
		int awardNumber = object.optInt("awardNumber");
		int rewardState = object.optInt("rewardState");
		int winState = object.optInt("winState");
		int buildType = object.optInt("type");
		int playerMaxNum = object.optInt("playerMaxNum");
		int addBuffer = object.optInt("addBuffer");
		// Only an explicit 1 marks the building as fighting; missing or any other value gives
		// false.
		boolean onBuildFighting = object.optInt("isOnBuildFighting", 0) == 1;
		String name = object.optString("name");
		String typeDes = object.optString("typeDes");
		String occupyTimeDes = object.optString("occupyTimeDes");
		String occupyInforDes = object.optString("occupyInforDes");
		// Same state collapse as the base reader: 1 to 3 are kept, all else becomes 0.
		switch (state) {
		case 1:
			building.setState((byte) 1);
			break;
		case 2:
			building.setState((byte) 2);
			break;
		case 3:
			building.setState((byte) 3);
			break;
		default:
			building.setState((byte) 0);
			break;
		}
		building.setId(id);
		building.setName(name);
		// Several keys land in differently named setters: type goes to the extra flag, winState to
		// the battle result, addBuffer to the guild id, honorRank to the fight count,
		// inputHonorValue to prestige and occupyTimeDes to the owner name.
		building.setExtraFlag((byte) buildType);
		building.setBattleResult((byte) winState);
		building.setIconId(iconId);
		building.setRewardCount(awardNumber);
		building.setRewardState((byte) rewardState);
		building.setGuildId(addBuffer);
		building.setFightCount(honorRank);
		// Prestige holds the honour put into this building; replies 9 and 10 overwrite it with
		// their inputHonor.
		building.setPrestige(inputHonorValue);
		building.setMaxMembers(playerMaxNum);
		building.setDescription(typeDes);
		building.setSubtitle(occupyInforDes);
		building.setOwnerName(occupyTimeDes);
		building.setFinished(onBuildFighting);
		building.setBattleCountdown(startFightingTime);
		building.setBuildCountdown(endFightingTime);
		// Members are read last from the same building object under "playerList".
		readBuildFightAssignPlayerList(object, building, "playerList");
		Logger.log("@@@@@@@@@@@@@\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\n"
				+ building);
	}

	/** 读取对战中单个玩家的数据 */
	private void readPkPlayerData(JSONObject object, PlayerAvatar pkPlayer) {
		if (object == null || pkPlayer == null) {
			throw new NullPointerException("异常。readPkPlayerData()..请检查~");
		}
		// Uses its own key names (playerId, playerHeadId, playerName, lowercase shili) rather than
		// the id and headId keys used for applicants and members.
		pkPlayer.setOwnerId(object.optInt("playerId"));
		pkPlayer.setServerId(object.optInt("playerHeadId"));
		pkPlayer.setPlayerName(object.optString("playerName"));
		pkPlayer.setCoin(object.optInt("shili"));
		pkPlayer.setScore(object.optInt("score"));
		// pkState is stored through setVip: 1 and 2 are kept and every other value becomes 0.
		switch ((byte) object.optInt("pkState")) {
		case 1:
			pkPlayer.setVip((byte) 1);
			break;
		case 2:
			pkPlayer.setVip((byte) 2);
			break;
		default:
			pkPlayer.setVip((byte) 0);
			break;
		}
	}

	@Override
	public void decode(short cmd, byte[] data) {
		// The payload of each case is read from this stream as one string through
		// GameUtils.readShortString.
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);

		String receiverStr = null;

		JSONObject jsonObject = null;
		JSONObject pkAllianceJsonObject;
		JSONObject buildFightAlliance;
		JSONObject player = null;
		JSONArray players;
		JSONArray jsonArray;

		/** 是否报名 cmd:1 */
		boolean fightApplyState;
		/** 用户联盟管理任 cmd:1//3 */
		int allianceJob;
		/** 服务器当前时间。 cmd:1 调整前端的时间差 (毫秒) */
		long systemTime;

		/** 联盟建筑战指挥者ID .........:2 */
		int conductorId;
		/** 联盟建筑战指挥者name .........:2 */
		String conductorName;
		/** 指挥者撤销标记 */
		boolean isRevocationCommand;
		
		// Each case follows one pattern: read the string, parse it, apply it only if
		// handleResponse accepts it, log any exception, then close both streams and log the raw
		// string in finally. receiverStr is still null there if reading failed.
		switch (cmd) {
		case 1:
			try {
				// A truncated or malformed payload throws here or in the JSONObject constructor,
				// and the catch block skips the rest of the case.
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);

				// Every case but 22 passes true as the second argument, and applies the reply only
				// when the call returns true.
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {
					fightApplyState = jsonObject.optInt("fightApplyState") == 1;
					// A missing allianceJob counts as 3, which the switch below maps to role 3.
					allianceJob = jsonObject.optInt("allianceJob", 3);
					// 等待时间: 转为当前的UTC时间差
					systemTime = jsonObject.optLong("systemTime");

					// Default -1 and the "> 0" test mean a missing or zero conductorId yields a
					// null leader, which clears the commander on the alliance.
					conductorId = jsonObject.optInt("conductorId", -1);
					conductorName = jsonObject.optString("conductorName");
					/** 指挥者撤销标记 */
					isRevocationCommand = jsonObject
							.optInt("isRevocationCommand", 0) == 1;
					
					// 联盟建筑战状态
					byte fightState = (byte)jsonObject.optInt("fightState");
					// 联盟建筑战倒计时
					long fightStartTotalTime = jsonObject.optLong("fightStartTotalTime");
					// 联盟等级
					int allianceLevel = jsonObject.optInt("allianceLevel");
					
					PlayerAvatar leader = null;
					if (conductorId > 0) {
						leader = new PlayerAvatar();
						leader.setOwnerId(conductorId);
						leader.setPlayerName(conductorName);
					}
					// Server time is stored before the countdowns of this reply are saved; cmds
					// 14, 16 and 20 follow the same order.
					CityInfo.setServerSeconds(systemTime);
					PlayerData playerData = PlayerData.getInstance();
					playerData.setFightApplyState(fightApplyState);
					playerData.setRevocationCommand(isRevocationCommand);

					switch (allianceJob) {
					case 1:
						playerData.setRole((byte) 1);
						break;
					case 2:
						playerData.setRole((byte) 2);
						break;
					default:
						playerData.setRole((byte) 3);
						break;
					}
					
					// This local shadows the alliance field, so the cmd 1 reply updates the main
					// page's alliance and leaves the field set through setAlliance untouched.
					CityInfo alliance = mainPage.getAlliance();
					// 如果联盟对象为null的话，我们直接给新创建一个
					if (alliance == null) {
						alliance = new CityInfo();
						alliance.setItemCount1(allianceLevel);
						mainPage.setAlliance(alliance);
						Logger.log("警告。进入盟战建筑争夺战时，获取联盟场景中联盟对象alliance=null,没关系我们在此给新创建了一个....");
					}

					Logger.log("&&&&&&&&&&&&&&&进入联盟建筑战界面--联盟等级：" + alliance.getItemCount1() +"_服务器发送联盟等级:"+allianceLevel	);
					
					// A null leader clears any commander shown before.
					alliance.setSecondaryMarch(leader);
					// 更新联盟建筑战状态
					switch(fightState){
						case 3:
							alliance.setBattleState((byte) 3);
							break;
						case 4:
							alliance.setBattleState((byte) 4);
							break;
						case 5:
							alliance.setBattleState((byte) 5);
							break;
						default:
							alliance.setBattleState((byte) 0);
							break;
					}
					// 联盟建筑战倒计时
					alliance.setBattleStartCountdownMillis(fightStartTotalTime);

					 
					// Stays null when buildList is missing or empty, and null is what
					// mainPage.setBuildings then receives.
					ArrayList<GuildBuildInfo> buildList = null;
					jsonArray = jsonObject.optJSONArray("buildList");
					if (jsonArray != null) {
						int length = jsonArray.length();
						if (length > 0) {
							buildList = new ArrayList<GuildBuildInfo>();
							for (int i = 0; i < length; i++) {
								buildFightAlliance = (JSONObject) jsonArray.opt(i);
								if (buildFightAlliance != null) {
									// Each building is owned by the main page's alliance;
									// rebuildBuilding runs after all fields are read, so it sees
									// the parsed values.
									GuildBuildInfo building = new GuildBuildInfo(alliance);
									readBuildFightBaseBuild(buildFightAlliance, building);
									building.rebuildBuilding();
									buildList.add(building);
								}
							}
						}
					}
					mainPage.setBuildings(buildList);
					// 数据给定后，我们立即进行切换模块
					switch(resultCode){
						case 100:
							mainPage.setState((byte) 1);
							break;
						case 101:
							SceneManager.getInstance().switchSceneWithArgs((byte) 31,(byte) 1, (byte) -1, (byte) 100);
							break;
						default:
							Logger.log("异常。前往到 联盟【建筑争夺战】主页类型不存在..resultCode = "+ (int) resultCode);
					}
					
					
				}
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
			break;

		case 2:// 联盟建筑战申请报名结果
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {
				
					// 是否申请报名成功。0=否;1=是
					int isApplyOk = jsonObject.optInt("isApplyOk", 0);
					// Any value other than 1, missing included, marks the player as not signed up.
					if (isApplyOk == 1) {
						PlayerData.getInstance().setFightApplyState(true);
						Logger.log("申请报名成功..");
					} else {
						PlayerData.getInstance().setFightApplyState(false);
						Logger.log("申请报名失败..");
					}
				}
				// The header is redrawn outside the accept check, so it refreshes even when the
				// reply is rejected.
				mainPage.refreshHeader();
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
			break;

		case 3:// 联盟任命/卸任 建筑战指挥者
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {
					
					// 用户联盟管理任 cmd:1//3
					allianceJob = jsonObject.optInt("allianceJob", 3);
					
					conductorId = jsonObject.optInt("conductorId", -1);
					conductorName = jsonObject.optString("conductorName");
					
					// The message text is passed with the alliance field to PaymentDialog.create
					// once commander and role are updated.
					String infor = jsonObject.optString("infor");
					
					// 联盟指挥者对象
					PlayerAvatar leader = null;
					if (conductorId > 0) {
						leader = new PlayerAvatar();
						leader.setOwnerId(conductorId);
						leader.setPlayerName(conductorName);
					}
					// Uses the alliance field; with no alliance set, the resulting
					// NullPointerException is caught and the role update below is skipped.
					alliance.setSecondaryMarch(leader);
					PlayerData playerData = PlayerData.getInstance();
					
					switch (allianceJob) {
					case 1:
						playerData.setRole((byte) 1);
						break;
					case 2:
						playerData.setRole((byte) 2);
						break;
					default:
						playerData.setRole((byte) 3);
						break;
					}
					
					PaymentDialog.create(alliance,infor);
				}
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
			break;

		case 4:// 联盟撤销建筑战指挥者
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {
					
					// 用户联盟管理任 cmd:1//3
					allianceJob = jsonObject.optInt("allianceJob", 3);
					
					// 联盟指挥者ID
					conductorId = jsonObject.optInt("conductorId", -1);
					// 联盟指挥者name
					conductorName = jsonObject.optString("conductorName");
					
					// Same rule as cmd 1: a commander object exists only for conductorId above 0.
					PlayerAvatar leader = null;
					if (conductorId > 0) {
						leader = new PlayerAvatar();
						leader.setOwnerId(conductorId);
						leader.setPlayerName(conductorName);
					}
					alliance.setSecondaryMarch(leader);
					PlayerData playerData = PlayerData.getInstance();
					
					switch (allianceJob) {
					case 1:
						playerData.setRole((byte) 1);
						break;
					case 2:
						playerData.setRole((byte) 2);
						break;
					default:
						playerData.setRole((byte) 3);
						break;
					}
					
					
					
					mainPage.refreshHeader();
				}
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
			break;

		case 5:// 成功后重新请求盟战指挥数据
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)){
					// On acceptance type is set to 0 and cmd 6 is sent with 60, the value the cmd
					// 6 branch tests to create the assign dialog, so it opens on tab 0.
					setType((byte) 0);
					GameSocket.getInstance().sendCommandWithParam((byte) 76,(byte) 6,(byte) 60);
				}else{
                    // Only a rejected reply clears the loading overlay here; after acceptance it
                    // stays on until the cmd 6 reply reaches setBuildFightLoading(false).
                    setBuildFightLoading(false);
                }

			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
			break;

		case 6:// 盟战指挥对话框及指挥台
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {

					// 建筑战结束时间
					long commandEndTime = jsonObject.optLong("commandEndTime");

					// 联盟建筑战争荣耀点
					int allianceHonorValue = jsonObject.optInt("allianceHonorValue");
					// Buildings here come from readBuildFightAssignBuild, so each one also carries
					// its member list.
					ArrayList<GuildBuildInfo> buildList = null;
					jsonArray = jsonObject.optJSONArray("buildList");
					if (jsonArray != null) {
						int length = jsonArray.length();
						if (length > 0) {
							buildList = new ArrayList<GuildBuildInfo>();
							for (int i = 0; i < length; i++) {
								buildFightAlliance = (JSONObject) jsonArray.opt(i);
								if (buildFightAlliance != null) {
									GuildBuildInfo building = new GuildBuildInfo(alliance);
									readBuildFightAssignBuild(buildFightAlliance, building);
									buildList.add(building);
								}
							}
						}
					}

					// The alliance's total honour lives in item count 10; replies 9 and 10
					// overwrite the same count.
					alliance.setItemCount10(allianceHonorValue);
					alliance.setAssignCountdownMillis(commandEndTime);		
				
					// 63 opens the fight dialog with the list. 60 first creates the assign dialog
					// and then falls into the 61 path, which fills an existing one. Other codes
					// only update the alliance.
					switch(resultCode){
					case 63:
						AllianceFightDialog.openAllianceFight(alliance, buildList);
						break;
					case 61:
					case 60:
						if(resultCode == 60){
							AllianceFightAssignDialog.create(alliance);
						}
						if(fightBuildDialog != null){
							fightBuildDialog.setPlayers(buildList);
							// type 0 selects tab 0; any other value selects tab 1.
							if(type == 0){
								fightBuildDialog.selectTab((byte) 0);
							}else {
								fightBuildDialog.selectTab((byte) 1);
							}

						}else{
							Logger.log("异常。打开盟战指挥对话框后，对话框引用对象为=null...请检查..");
						}
						break;
					}

				}
				// Reached on accepted and rejected replies; an exception thrown earlier in the try
				// skips it and leaves the overlay as it was.
				setBuildFightLoading(false);
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
			break;

		case 7:// 盟战指挥台布置士兵(成员)
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {
					// Replaces fightBuild's members from "playerList"; no dialog is redrawn by
					// this reply.
					readBuildFightAssignPlayerList(jsonObject, fightBuild,"playerList");
				}
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
			break;

		case 8:// 取消建筑战指挥者
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {
					// Clears the commander on the alliance field; role and header are not touched
					// here.
					alliance.setSecondaryMarch((PlayerAvatar) null);
					Logger.log("【撤销】盟战指挥者成功..");
				}
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
			break;

		case 9:// 打开建筑战指挥对话框 - - 调整建筑荣誉点
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {
					// 投入的荣耀点数值
					int inputHonor = jsonObject.optInt("inputHonor");
					// 联盟总荣耀点
					int allianceHonor = jsonObject.optInt("allianceHonor");
					
					alliance.setItemCount10(allianceHonor);// 联盟总荣耀点
					fightBuild.setPrestige(inputHonor);
					// The dialog opens only after both values are stored, so it starts from the
					// server's numbers.
					AllocatePointsDialog.create(alliance, fightBuild);
				}
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
			break;

		case 10:// 调整建筑荣誉点成功
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {
					// 投入的荣耀点数值
					int inputHonor = jsonObject.optInt("inputHonor");
					// 联盟总荣耀点
					int allianceHonor = jsonObject.optInt("allianceHonor");

					// Same two updates as cmd 9, but no dialog is opened; the change is only
					// logged.
					fightBuild.setPrestige(inputHonor);
					alliance.setItemCount10(allianceHonor);// 联盟总荣耀点

					Logger.log("_建筑【"+fightBuild.getName() +"】荣誉点分配成功_inputHonor = " + inputHonor + ",联盟总荣荣誉点:" + alliance.getItemCount10());
				}
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
			break;

		case 11:// 盟战人员分配 - 获取申请报名的成员列表
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {

					// Missing totalPageNum reads as 0 and is passed on to the dialog unchanged.
					int totalPageNum = jsonObject.optInt("totalPageNum");
					ArrayList<PlayerAvatar> players2 = null;
					JSONArray playerArray = jsonObject.optJSONArray("playerList");
					if (playerArray != null) {
						int length = playerArray.length();
						if (length > 0) {
							players2 = new ArrayList<PlayerAvatar>();
							for (int i = 0; i < length; i++) {
								jsonObject = (JSONObject) playerArray.opt(i);
								if (jsonObject != null) {
									PlayerAvatar applyPlayer = new PlayerAvatar();
									readApplyPlayerInfo(jsonObject, applyPlayer);
									players2.add(applyPlayer);
								}
							}
						}
					}

					// 50 opens the dialog and fills the first page, 51 appends a page, and 52
					// replaces the current page. The cmd 13 reply asks for that replacement
					// through requestMemberPage((byte) 52).
					switch (resultCode) {
					case 50:
						AllianceFightAssignDialog2.show(alliance, fightBuild);
						if (assignPlayerDialog != null) {
							// The assign dialog becomes the member dialog's callback, so a null
							// fightBuildDialog is passed on as null.
							assignPlayerDialog.setCallback(fightBuildDialog);
							assignPlayerDialog.setPlayerList(players2, totalPageNum);
						} else {
							Logger.log("异常。dialogAllianceFightAssignationPlayer == null ,此情况相当严重，必须检查.");
						}

						break;
					case 51:
						if (assignPlayerDialog != null) {
							assignPlayerDialog.addPlayerPage(players2, totalPageNum);
						} else {
							Logger.log("异常。dialogAllianceFightAssignationPlayer == null ,此情况相当严重，必须检查.");
						}
						break;
					case 52:
						if (assignPlayerDialog != null) {
							assignPlayerDialog.updatePageData(players2, totalPageNum);
						} else {
							Logger.log("异常。dialogAllianceFightAssignationPlayer == null ,此情况相当严重，必须检查.");
						}
						break;
					default:
						break;
					}
					
				
				}
				// The overlay is cleared on accepted and rejected replies alike.
				setBuildFightLoading(false);
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
			break;

		case 12:// 调整士兵位置
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {
					// After a slot move the building's list is reread, the dialog is given the
					// building again, and its swap state goes back to 0.
					readBuildFightAssignPlayerList(jsonObject, fightBuild,"playerList");
					if (assignPlayerDialog != null) {
						assignPlayerDialog.setPlayers(fightBuild);
						assignPlayerDialog.advanceSwapState(0);
					} else {
						Logger.log("异常。dialogAllianceFightAssignationPlayer == null ,此情况相当严重，必须检查.");
					}
				}
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
			break;

		case 13:// 调整士兵建筑成功
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)){
					// The target building's new members come from "currentBuildPlayerList"; the
					// previous building's come from "oldBuildPlayerList" below.
					readBuildFightAssignPlayerList(jsonObject, fightBuild,"currentBuildPlayerList");
					// 如果旧驻守id 有成员 ,则我们也要给替换
					int oldBuildId = jsonObject.optInt("oldBuildId");
					if(oldBuildId >= 0 && fightBuildDialog != null){
						GuildBuildInfo o = fightBuildDialog.findBuildingById(oldBuildId);
						if(o != null){
							readBuildFightAssignPlayerList(jsonObject, o,"oldBuildPlayerList");
						}
						
					}
					if (assignPlayerDialog != null) {
						assignPlayerDialog.setPlayers(fightBuild);
						// Swap state is reset and page 52 requested so the applicant list reflects
						// the move.
						assignPlayerDialog.resetSwap();
						assignPlayerDialog.requestMemberPage((byte) 52);
					} else {
						Logger.log("异常。dialogAllianceFightAssignationPlayer == null ,此情况相当严重，必须检查.");
					}
				}
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}

			break;

		case 14:// 直接查看建筑功能界面主页数据
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {
					
					// Only state 3 also stores the start countdown; states 4 and 5 leave it as it
					// was, and anything else resets the state to 0.
					byte state = (byte) jsonObject.optInt("fightState");// 联盟建筑战状态
					long fightStartTotalTime = jsonObject.optLong("fightStartTotalTime");// 联盟建筑战倒计时(毫秒)
					// 等待时间: 转为当前的UTC时间差
					systemTime = jsonObject.optLong("systemTime");
					CityInfo.setServerSeconds( systemTime);

					// 更新联盟建筑战状态
					switch (state) {
					case 3:
						alliance.setBattleState((byte) 3);
						alliance.setBattleStartCountdownMillis(fightStartTotalTime);
						break;
					case 4:
						alliance.setBattleState((byte) 4);
						break;
					case 5:
						alliance.setBattleState((byte) 5);
						break;
					default:
						alliance.setBattleState((byte) 0);
						break;
					}
					
					ArrayList<GuildBuildInfo> buildList = null;
					// The list key here is "buildFightList", unlike "buildList" in cmds 1 and 6.
					JSONArray buildListArray = jsonObject.optJSONArray("buildFightList");
					if (buildListArray != null) {
						int length = buildListArray.length();
						if (length > 0) {
							buildList = new ArrayList<GuildBuildInfo>();
							for (int i = 0; i < length; i++) {
								buildFightAlliance = (JSONObject) buildListArray.opt(i);
								if (buildFightAlliance != null) {
									GuildBuildInfo building = new GuildBuildInfo(alliance);
									readBuildFightAssignBuild(buildFightAlliance, building);
									buildList.add(building);
								}
							}
						}
					}
					
					AllianceFightDialog.openByState(alliance, buildList);
				}
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
			break;

		case 15: {// 获取 官员任免申请列表成功
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {

					int totalPageNum = jsonObject.optInt("totalPageNum");
					// No default is given, so a missing id reads as 0; as elsewhere only values
					// above 0 build a commander.
					conductorId = jsonObject.optInt("conductorId");
					conductorName = jsonObject.optString("conductorName");

					PlayerAvatar conductor = null;
					if (conductorId > 0) {
						conductor = new PlayerAvatar();
						conductor.setOwnerId(conductorId);
						conductor.setPlayerName(conductorName);
					}

					ArrayList<PlayerAvatar> operationPlayerList = null;
					jsonArray = jsonObject.optJSONArray("playerList");
					if (jsonArray != null) {
						int length = jsonArray.length();
						if (length > 0) {
							operationPlayerList = new ArrayList<PlayerAvatar>();
							for (int i = 0; i < length; i++) {
								player = (JSONObject) jsonArray.opt(i);
								if (player != null) {
									PlayerAvatar operationPlayer = new PlayerAvatar();
									readPlayerJobInfo(player, operationPlayer);
									operationPlayerList.add(operationPlayer);
								}
							}
						}
					}
					// A fresh CityInfo holding only the commander is handed to the window, not the
					// alliance field.
					CityInfo leader = new CityInfo();
					leader.setSecondaryMarch(conductor);

					// 70 opens the window and fills it; 71 appends to the open one. Any other code
					// parses the list without showing it.
					switch (resultCode) {
					case 70:{
						PagedItemWindow.open(leader);
						if (applyPlayerDialog != null) {
							applyPlayerDialog.setItems(operationPlayerList, totalPageNum);
						} else {
							Logger.log("异常。打开dialogAllianceFightApplyPlayer对话框异常 。dialogAllianceFightApplyPlayer = null");
						}
						break;
					}
					case 71: {
						if (applyPlayerDialog != null) {
							applyPlayerDialog.appendItems(operationPlayerList,totalPageNum);
						} else {
							Logger.log("异常。打开dialogAllianceFightApplyPlayer对话框异常 。dialogAllianceFightApplyPlayer = null");
						}
						break;
					}
					}

				}

			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
		}
			break;

		case 16: {// 获取对战联盟录象成功
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {
					
					// 等待时间: 转为当前的UTC时间差
					systemTime = jsonObject.optLong("systemTime");
					byte state = (byte) jsonObject.optInt("fightState");// 联盟建筑战状态
					long fightStartTotalTime = jsonObject.optLong("fightStartTotalTime");// 联盟建筑战倒计时(毫秒)

					CityInfo.setServerSeconds( systemTime);
					
					// Unlike cmds 14 and 20, unknown states fall to an empty default and keep the
					// previous battle state.
					if(alliance != null){
						// 更新联盟建筑战状态
						switch (state) {
						case 3:
						{
							alliance.setBattleState((byte) 3);
							alliance.setBattleStartCountdownMillis(fightStartTotalTime);
							break;
						}
						case 4:
							alliance.setBattleState((byte) 4);
							break;
						case 5:
						{
							alliance.setBattleState((byte) 5);
							break;
						}
						default:
							break;
						}
					}else{
						Logger.log("异常。请求联盟录像 alliance == null ...请检查...");
					}
					// Missing totalPageNum reads as 0 and goes to the window unchanged.
					int totalPageNum = jsonObject.optInt("totalPageNum");// 视频对战列表当前页总数

					// 当前这场联盟对战.
					JSONObject curPkAllianceJsonObject = jsonObject.optJSONObject("curPkAlliance");
					AllianceBattle curFight = null;
					if (curPkAllianceJsonObject != null) {
						// The current battle is built only when curPkAlliance is present;
						// otherwise null goes to the window.
						curFight = new AllianceBattle(fightBuild);
						readBuildFightVideo(curPkAllianceJsonObject, curFight);
					}
					
					ArrayList<StateHolder> gameRecordList = null;
					players = jsonObject.optJSONArray("pkList");
					if (players != null) {
						int length = players.length();

						if (length > 0) {

							gameRecordList = new ArrayList<StateHolder>();

							for (int i = 0; i < length; i++) {
								pkAllianceJsonObject = (JSONObject) players.opt(i);

								if (pkAllianceJsonObject != null) {
									StateHolder record = new StateHolder();
									// Each entry is decoded by its type field, so one list can mix
									// single-alliance and battle records.
									readBuildFightPkVideo(pkAllianceJsonObject,record);
									gameRecordList.add(record);
								}
							}
						}
					}
					// ~在这里，我们将数据提交到联盟战列表中.并且取出它们的state状态来告之我们的界面应该显示的数据.
					switch (resultCode) {
						case 80: {// 打开联盟录像对话框
							if (fightVideoDialog == null) {
								// The window is created only when none is registered; if one is,
								// only a log line is written and the existing one is reused.
								PkAllianceWindow.create(alliance, fightBuild, curFight, lookBuildFightType);
							} else {
								Logger.log("初始化打开时【盟战录像】对话框对象就存在..需要检查...");
							}
							// Used without a null check, so fightVideoDialog must be non-null by
							// the time this line runs.
							fightVideoDialog.setTabIndex((byte) 0);
							fightVideoDialog.setPkList(gameRecordList, totalPageNum);
							break;
						}
						case 81:// 增加下一页数据
						{
							if (fightVideoDialog != null) {
								fightVideoDialog.setPkAllianceVideo(curFight);
								fightVideoDialog.appendFightList(gameRecordList, totalPageNum);
							} else {
								Logger.log("异常、dialogAllianceFightVideo == null 请检查...非常严重致命bug.");
							}
							break;
						}
						case 82: {// 切换上一页
							if (fightVideoDialog != null) {
								fightVideoDialog.setPkAllianceVideo(curFight);
								fightVideoDialog.replaceFightList(gameRecordList, totalPageNum);
							} else {
								Logger.log("异常、dialogAllianceFightVideo == null 请检查...非常严重致命bug.");
							}
							break;
						}
						case 83:// 浏览全部联盟对战
						{
							// Like 80, 83 uses the window without a null check.
							fightVideoDialog.setTabIndex((byte) 0);

							fightVideoDialog.setPkAllianceVideo(curFight);
							fightVideoDialog.setPkList(gameRecordList, totalPageNum);
							break;
						}
					}

				}
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
		}
			break;

		case 17: {// 浏览全服联盟建筑对战录像
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {
					
					// 总战斗数
					int totalPageNum = jsonObject.optInt("totalPageNum");
					// 当前这场联盟对战
					JSONObject curPkAllianceJsonObject = jsonObject.optJSONObject("curPkAlliance");

					AllianceBattle curFight = null;
					if (curPkAllianceJsonObject != null) {
						curFight = new AllianceBattle(fightBuild);
						readBuildFightVideo(curPkAllianceJsonObject, curFight);
					}

					ArrayList<StateHolder> gameRecordList = null;
					players = jsonObject.optJSONArray("pkList");
					if (players != null) {
						int length = players.length();

						if (length > 0) {

							gameRecordList = new ArrayList<StateHolder>();

							for (int i = 0; i < length; i++) {
								pkAllianceJsonObject = (JSONObject) players.opt(i);

								if (pkAllianceJsonObject != null) {
									
									StateHolder record = new StateHolder();
									
									// Every entry is decoded as a battle with readBuildFightVideo
									// and marked with state 2, unlike cmd 16, which decides per
									// entry from its type field.
									AllianceBattle fight = new AllianceBattle(fightBuild);
									readBuildFightVideo(pkAllianceJsonObject,fight);
									
									record.setState((byte) 2);
									record.setTarget(fight);
									
									gameRecordList.add(record);
								}
							}
						}
					}
					
					
					// ~在这里，我们将数据提交到联盟战列表中.并且取出它们的state状态来告之我们的界面应该显示的数据.

						switch (resultCode) {
						case 80: {// 打开联盟录像对话框
							if (fightVideoDialog == null) {
								PkAllianceWindow.create(alliance, fightBuild, curFight, lookBuildFightType);
							} else {
								Logger.log("初始化打开时【盟战录像】对话框对象就存在..需要检查...");
							}
							// The server-wide list uses tab 1, where cmd 16 uses tab 0 for the
							// same resultCode.
							fightVideoDialog.setTabIndex((byte) 1);
							fightVideoDialog.setPkList(gameRecordList, totalPageNum);

							break;
						}
						case 81:// 增加下一页数据
						{
							if (fightVideoDialog != null) {
								fightVideoDialog.setPkAllianceVideo(curFight);
								fightVideoDialog.appendFightList(gameRecordList, totalPageNum);
							} else {
								Logger.log("异常、dialogAllianceFightVideo == null 请检查...非常严重致命bug.");
							}
							break;
						}
						case 82: {// 切换上一页
							if (fightVideoDialog != null) {
								fightVideoDialog.setPkAllianceVideo(curFight);
								fightVideoDialog.replaceFightList(gameRecordList, totalPageNum);
							} else {
								Logger.log("异常、dialogAllianceFightVideo == null 请检查...非常严重致命bug.");
							}
							break;
						}
						case 83:// 浏览全部联盟对战
						{
							fightVideoDialog.setTabIndex((byte) 1);

							fightVideoDialog.setPkAllianceVideo(curFight);
							fightVideoDialog.setPkList(gameRecordList, totalPageNum);
							break;
						}
						}
					
				}
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
		}
			break;

		case 18:{// 获取联盟玩家对战视频成功
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {
					
					// 联盟A获取平分
					int allianceAScore = jsonObject.optInt("allianceAScore");
					
					int allianceBScore = jsonObject.optInt("allianceBScore");
					
					// Scores are stored only when a battle is registered; the records are still
					// parsed and shown either way.
					if(allianceFight != null){
						allianceFight.setScores( allianceAScore, allianceBScore);
					}
					
					ArrayList<BattleInfo> records = null;
					players = jsonObject.optJSONArray("pkListPlayer");
					if (players != null) {
						int length = players.length();

						if (length > 0) {

							records = new ArrayList<BattleInfo>();

							for (int i = 0; i < length; i++) {
								player = (JSONObject) players.opt(i);

								if (player != null) {

									BattleInfo record = new BattleInfo();
									readPlayerPkData(player, record);
									records.add(record);
								}
							}
						}
					}
					
					// 90 opens the report with the building, battle and records; 91 refreshes an
					// open report. Any other code drops the records.
					switch (resultCode) {
					case 90:
						BattleReportWindow.showReport(fightBuild,allianceFight,records);
						break;
					case 91:
						if(playerVideoDialog != null){
							playerVideoDialog.setCallback(fightBuild);
							playerVideoDialog.setRecord(allianceFight);
							playerVideoDialog.setRecords(records);
						}else{
							Logger.log("异常。更新盟战 玩家对战玩家 ...数据异常. dialogAllianceFightPlayerVideo = null");
						}
						break;
					}

				}
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
		}
			break;

		case 19: {// 请求联盟录像中对战联盟详细 结果OK
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {
					
					// 占领联盟名称
					String occupyAllianceName = jsonObject.optString("occupyAllianceName");
					
					String occupyInforDes = jsonObject.optString("occupyInforDes");
					
					// The occupying alliance's name is kept as the icon name and the description
					// as the subtitle, then the info dialog opens for this building.
					if(fightBuild != null){
						fightBuild.setIconName(occupyAllianceName);
						fightBuild.setSubtitle(occupyInforDes);
						TeamInfoDialog2.show(alliance,fightBuild);
					}else{
						Logger.log("异常..查看【盟战建筑信息时fightBuild = null】,请检查...");
					}
					
					
					
				}
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
		}
			break;
		case 20: {// 盟战建筑刷新战斗进程。。。
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {
					systemTime = jsonObject.optLong("systemTime");
					byte state = (byte) jsonObject.optInt("fightState");// 联盟建筑战状态
					long fightStartTotalTime = jsonObject.optLong("fightStartTotalTime");// 联盟建筑战倒计时(毫秒)

					CityInfo.setServerSeconds( systemTime);
					
					// Unlike cmd 14, the countdown below is stored for every state, not only state
					// 3.
					if(alliance != null){
						// 更新联盟建筑战状态
						switch (state) {
						case 3:
							alliance.setBattleState((byte) 3);
							break;
						case 4:
							alliance.setBattleState((byte) 4);
							break;
						case 5:
							alliance.setBattleState((byte) 5);
							break;
						default:
							alliance.setBattleState((byte) 0);
							break;
						}	
						alliance.setBattleStartCountdownMillis(fightStartTotalTime);
						Logger.log("***********&&&&&&&&&&&&&&&&&更新盟战建筑战中【联盟("+ alliance.getOwnerName() + ")fight状态:" + (int) alliance.getBattleState() + "】&&&&&&&&&&&&&&&&&&&&&&******************");
					}else{
						Logger.log("异常。请求联盟录像 alliance == null ...请检查...");
					}
					// Runs whether or not alliance was set, so the header is redrawn even when the
					// state could not be stored.
					mainPage.refreshHeader();
				}
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
		}
			break;
		case 21: {// 领取建筑战奖励成功
			try {
				receiverStr = GameUtils.readShortString(dis);
				jsonObject = new JSONObject(receiverStr);
				if (AllianceNetHandler.handleResponse(jsonObject, true)) {

					int state = jsonObject.optInt("state");
					// Same collapse as the readers: 1 to 3 are kept, anything else becomes 0.
					switch(state){
					case 1:
						fightBuild.setState((byte) 1);
						break;
					case 2:
						fightBuild.setState((byte) 2);
						break;
					case 3:
						fightBuild.setState((byte) 3);
						break;
					default:
						fightBuild.setState((byte) 0);
					}
					
					// 修改 领取奖励的标记
					int rewardCount = fightBuild.getRewardCount();
					// One claim lowers the count by one, e.g. 2 becomes 1, and the building is
					// then redrawn on the main page.
					fightBuild.setRewardCount(rewardCount - 1);
					mainPage.refreshBuildFight(fightBuild);
					
					Logger.log("领取盟战建筑奖励成功...");
				}
			} catch (Exception e) {
				Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
			} finally {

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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
			}
		}
			break;

			case 22:{// 错误处理事项
				try {
					receiverStr = GameUtils.readShortString(dis);
					jsonObject = new JSONObject(receiverStr);
					// The only case that passes false and negates the result: a rejected reply
					// shows the description, an accepted one hides the assign dialog.
					if (!AllianceNetHandler.handleResponse(jsonObject, false)) {

						String desc = jsonObject.optString("desc");
						// An empty description, or the literal text null, shows no dialog.
						if (null != desc && !"".equals(desc) && !"null".equals(desc)) {
							MessageDialog md = new MessageDialog();
							md.setMessage(desc);
							// The left button gets a ConfirmButtonListener bound to this handler;
							// the right button has no listener.
							md.setLeftButton(LanguageStrings.getString((short) 63), new ConfirmButtonListener(this));
							md.setRightButton(LanguageStrings.getString((short) 66), null);
							md.show();
							
						}

					} else {
						if (fightBuildDialog != null) {
							fightBuildDialog.hide();
						}
					}

				} catch (Exception e) {
					Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
				} finally {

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

					Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
				}
			}
				break;
			case 23:{ // 取消撤销的结果
				try {
					receiverStr = GameUtils.readShortString(dis);
					jsonObject = new JSONObject(receiverStr);
					if (AllianceNetHandler.handleResponse(jsonObject, true)) {
						
						PlayerData playerData = PlayerData.getInstance();
					
						// 本地玩家Id
						int playerId = playerData.getOwnerId();
						// The revocation flag is applied only when the reply names the local
						// player; for anyone else only the header is redrawn.
						int id = jsonObject.optInt("playerId");
						if(id == playerId){
							int revocationFlag = jsonObject.optInt("isRevocationCommand",0);
							playerData.setRevocationCommand(revocationFlag == 1);
						}
						mainPage.refreshHeader();
							
	
					}
				} catch (Exception e) {
					Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
				} finally {
	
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
	
					Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
				}
			}
				break;
			case 24: { // 通知更新建筑状态
				try {
					receiverStr = GameUtils.readShortString(dis);
					jsonObject = new JSONObject(receiverStr);
					if (AllianceNetHandler.handleResponse(jsonObject, true)) {
						// id selects the building in mainPage's own list, which can be a different
						// object from fightBuild. Both fightBuild and that building are updated
						// from the reply.
						int id = jsonObject.optInt("id");
						// 更新建筑状态
						if(fightBuild != null){
							readBuildFightBaseBuild(jsonObject,fightBuild);
						}
						// 我们判断，如果玩家当前正在盟战建筑争夺战界面中，我们就直接更新 
						// 如果没有在主界面中 ，我们就直接 忽略得了
						Logger.log("****&&&&&&&&更新建筑状态成功&&&&&&&&&******");
						// Scene type 31 with state 1 is the main page in the state cmd 1 sets for
						// resultCode 100; in any other scene only fightBuild is updated.
						BaseWidget scene = SceneManager.getInstance().getCurrentScene();
						if(scene.getType() == 31 
								&& scene.getState() == 1){
							GuildBuildInfo building = mainPage.findBuildingById(id);
							if(building != null){
								readBuildFightBaseBuild(jsonObject, building);
								Logger.log("****&&&&&&&&更新建筑状态成功，当前玩家在建筑争夺战中..更新建筑战主页数据..&&&&&&&&&******");
								// Only the matching building of the main page is redrawn; a
								// missing id updates nothing there.
								mainPage.refreshBuildFight(building);
							}
							
						}else {
							Logger.log("****&&&&&&&&玩家【不在】建筑争夺战中..不需要更新建筑战主页数据..&&&&&&&&&******");
						}
						
					}
				} catch (Exception e) {
					Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
				} finally {
					
					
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
					
					Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
				}
			}
			break;
			default:
				// No payload is read for unknown commands, so the log line below prints a null
				// receiverStr.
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

				Logger.log("================= \n " + "cmd = " + cmd + "_receiverStr = \n" + receiverStr + "\n\n");
				break;
			
		}

	}

	/**
	 * <p>
	 * 说 明:切换等待界面
	 * </p>
	 * 
	 * @param b
	 */
	public void setBuildFightLoading(boolean b) {
		// Shows or hides the game view's loading overlay; cmds 5, 6 and 11 clear it when their
		// replies arrive.
		GameActivity.getInstance().getGameView().setLoading(b);
	}
	


	/**
	 * Builds the request body for a cmd. Commands without parameters return an empty array. A cmd
	 * not listed here (23, for instance) returns null, as does any exception while building the
	 * body. Bodies with parameters are one JSON string written with GameUtils.writeShortString, and
	 * the fields they read must be set through the setters beforehand.
	 */
	@Override
	public byte[] encode(short cmd) {

		// Commands without parameters return these streams' empty buffer, i.e. a zero-length
		// array.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		String writeStr = null;

		try {

			switch (cmd) {
			case 1://请求盟战建筑主界面基本信息
			{
					return baos.toByteArray();
			}
            case 2: // 申请报名
            {
					return baos.toByteArray();
			}

			case 3:// 任命建筑战指挥者
            {
					return baos.toByteArray();
			}

			case 4:// 撤销建筑战指挥者
			{
					return baos.toByteArray();

			}

			case 5:
            {	
					return baos.toByteArray();
			}
			case 6: // 盟战指挥对话框及指挥台
			{
					JSONObject sendJsonObject = new JSONObject();
					// type is written as a JSON number; cmd 6 decode later reads the same field to
					// choose the tab.
					sendJsonObject.put("type", type);

					writeStr = sendJsonObject.toString();
					GameUtils.writeShortString(dos, writeStr);
					return baos.toByteArray();
			}
			case 7: // 盟战分配人员
			{
					JSONObject sendJsonObject = new JSONObject();
					// fightBuild must be set first; a null building throws here, and the catch
					// block returns null.
					sendJsonObject.put("id", fightBuild.getId());
					writeStr = sendJsonObject.toString();
					GameUtils.writeShortString(dos, writeStr);
					return baos.toByteArray();
			}
            case 8: // 撤销联盟建筑战指挥者
            {
					return baos.toByteArray();
			}
			case 9: // 盟战分配荣耀点
			{
					JSONObject sendJsonObject = new JSONObject();
					sendJsonObject.put("id", fightBuild.getId());
					writeStr = sendJsonObject.toString();
					GameUtils.writeShortString(dos, writeStr);
					return baos.toByteArray();
			}
			case 10: // 盟战建筑荣耀点调整数值
			{
					JSONObject sendJsonObject = new JSONObject();
					sendJsonObject.put("id", fightBuild.getId());
					// Sends the inputHonor field as set through setInputHonor, not anything stored
					// by the replies to cmds 9 and 10.
					sendJsonObject.put("inputHonor", inputHonor);
					writeStr = sendJsonObject.toString();
					GameUtils.writeShortString(dos, writeStr);
					return baos.toByteArray();
			}
			case 11: // 盟战人员分配 - 获取申请报名的成员列表
			{
					JSONObject sendJsonObject = new JSONObject();
					sendJsonObject.put("id", fightBuild.getId());
					sendJsonObject.put("page", page);
					sendJsonObject.put("pageMaxCount", pageMaxCount);
					writeStr = sendJsonObject.toString();
					GameUtils.writeShortString(dos, writeStr);
					return baos.toByteArray();
			}
			case 12:// 调整士兵位置
			{
					JSONObject sendJsonObject = new JSONObject();
					sendJsonObject.put("id", fightBuild.getId());
					// playerPosIndex is the slot captured when the member list was last parsed, so
					// it is the member's position as the client last saw it.
					sendJsonObject.put("playerId",player.getOwnerId());
					// 士兵原始位置索引
					sendJsonObject.put("playerPosIndex",player.getSlot());
					// 新的位置
					sendJsonObject.put("newPosIndex",newPosIndex);
					writeStr = sendJsonObject.toString();
					GameUtils.writeShortString(dos, writeStr);
					return baos.toByteArray();
			}
			case 13:// 调整士兵建筑
			{
					JSONObject sendJsonObject = new JSONObject();
					sendJsonObject.put("id", fightBuild.getId());
					sendJsonObject.put("playerId",player.getOwnerId());
					// Cmd 13 sends only the target building and slot; unlike cmd 12 it has no
					// playerPosIndex.
					sendJsonObject.put("newPosIndex",newPosIndex);
					writeStr = sendJsonObject.toString();
					GameUtils.writeShortString(dos, writeStr);
					return baos.toByteArray();
			}

			case 14: {// 直接查看建筑功能界面主页
					JSONObject sendJsonObject = new JSONObject();
					sendJsonObject.put("lookEntrance", lookEntrance);
					writeStr = sendJsonObject.toString();
					GameUtils.writeShortString(dos, writeStr);
					
					// The reset happens after the body is written and before the return, so this
					// request still carries the caller's value.
					setLookEntrance((byte) 0);
					return baos.toByteArray();
			}
			case 15:// 获取 官员任免申请列表
			{
					JSONObject sendJsonObject = new JSONObject();
					sendJsonObject.put("page", page);
					sendJsonObject.put("pageMaxCount", pageMaxCount);
					writeStr = sendJsonObject.toString();
					GameUtils.writeShortString(dos, writeStr);
					return baos.toByteArray();

			}
		

			case 16: // 获取指定类型对战建筑录像列表
			{
					JSONObject sendJsonObject = new JSONObject();
					sendJsonObject.put("id", fightBuild.getId());
					// The same lookBuildFightType is also passed to PkAllianceWindow.create when
					// the reply opens the window.
					sendJsonObject.put("lookBuildFightType", lookBuildFightType );
					sendJsonObject.put("page", page);
					sendJsonObject.put("pageMaxCount", pageMaxCount);
					
					writeStr = sendJsonObject.toString();

					GameUtils.writeShortString(dos, writeStr);
					return baos.toByteArray();
			}
            case 17: // 获取全服对战建筑录像列表
            {
					JSONObject sendJsonObject = new JSONObject();
					sendJsonObject.put("id", fightBuild.getId());
					
					sendJsonObject.put("page", page);
					sendJsonObject.put("pageMaxCount", pageMaxCount);
					
					writeStr = sendJsonObject.toString();

					GameUtils.writeShortString(dos, writeStr);
					return baos.toByteArray();
			}

			case 18: // 获取联盟玩家对战玩家视频列表
            {
					JSONObject sendJsonObject = new JSONObject();
					sendJsonObject.put("id", fightBuild.getId());
					// "fightid" is the round that readBuildFightVideo stored from the reply's
					// "fightId"; the team names are the union ids kept as each side's name.
					sendJsonObject.put("fightid", allianceFight.getRound());

					sendJsonObject.put("unionIdA", allianceFight.getTeamAName());

					sendJsonObject.put("unionIdB", allianceFight.getTeamBName());

					writeStr = sendJsonObject.toString();

					GameUtils.writeShortString(dos, writeStr);
					return baos.toByteArray();
			}
            case 19:// 盟战中,请求联盟信息
            {
					JSONObject sendJsonObject = new JSONObject();
					sendJsonObject.put("id", fightBuild.getId());
					// getName() holds the union id, as the read helpers store unionId through
					// setName.
					sendJsonObject.put("unionId", alliance.getName());
					writeStr = sendJsonObject.toString();

					GameUtils.writeShortString(dos, writeStr);
					return baos.toByteArray();
			}
			case 20: // 刷新建筑战进程
            {
					return baos.toByteArray();
			}
			case 21: // 领取联盟建筑战奖励
			{
					JSONObject sendJsonObject = new JSONObject();
					sendJsonObject.put("id", fightBuild.getId());
					sendJsonObject.put("unionId", alliance.getName());
					writeStr = sendJsonObject.toString();

					GameUtils.writeShortString(dos, writeStr);
					return baos.toByteArray();
			}
			
			case 22:
            {
					return baos.toByteArray();
			}
			case 24:// 通知员玩家刷新建筑数据
			{
					JSONObject sendJsonObject = new JSONObject();
					sendJsonObject.put("id", fightBuild.getId());
					writeStr = sendJsonObject.toString();
					GameUtils.writeShortString(dos, writeStr);
					return baos.toByteArray();
			}
			default:
				return null;
			}

		} catch (Exception e) {
			Logger.log("----编码-- 【联盟盟战】--encoder()...发送数据时异常" + e.toString());
			return null;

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

			// Runs on every path, returns included; writeStr is still null for bodies that carry
			// no JSON.
			Logger.log("================= \n " + "cmd = " + cmd + "_writeStr = \n" + writeStr + "\n\n");
		}

	}
	
	/** 设置盟战建筑列表，查看录像类型
	 *@param lookBuildFightType */
	public void setLookBuildFightType(byte lookBuildFightType) {
		// Must be set before cmd 16 is sent and before a reply with resultCode 80 opens the record
		// window.
		this.lookBuildFightType = lookBuildFightType;
	}
	
	/** 盟战荣耀点对话框调整荣耀点值 */
	public void setInputHonor(int inputHonor) {
		// Only cmd 10 encode reads this value.
		this.inputHonor = inputHonor;
	}
	
	/**
	 * <p>
	 * 说 明:设置 用户查看建筑入口
	 * </p>
	 *@param lookEntrance 
	 */
	public void setLookEntrance(byte lookEntrance) {
		// Cleared to 0 again by every cmd 14 encode, so it has to be set before each request that
		// needs it.
		this.lookEntrance = lookEntrance;
	}

	
}
