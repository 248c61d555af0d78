/*
 * Turns server replies for the cross-server fight module into updates on a cached fight scene, on
 * PlayerData and on dialogs, and turns a few outgoing subcommands into small JSON bodies. decode
 * reads one string with GameUtils.readShortString, parses it as a JSON object and, once
 * AllianceNetHandler.handleResponse accepts it, fills PlayerAvatar, ItemSlotPair, FightReward and
 * TopData objects through the private read helpers before handing lists to the scene or a dialog.
 * Some replies start further requests: subcommand 0 asks for subcommand 1 or 5 under the same
 * module id 87 that getInstance uses, and 16 sends a command whose first argument is 5. Request
 * parameters live in fields that callers set before sending, and several are read again when the
 * reply arrives, so setType, setOpenFixtures and setPlayer must come before commands 7, 6 and 9.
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
 * Handles the cross-server fight module. decode reads one JSON text per response through
 * GameUtils.readShortString and updates the fight scene, player data and dialogs according to the
 * subcommand. encode builds the JSON body for each request. Request parameters come from fields
 * that must be set through the setters before the command is sent.
 */
public class CrossServerFixtures extends BasePacketHandler {
    /**
     * Fight scene looked up once in the constructor; decode writes stage, challenge counts,
     * countdown, title, players, records and tab selection into it, and reset sets it to null.
     */
    private CrossServerFightScene fixtures;
    /**
     * Number of challenge purchases that encode case 3 sends as "buyCount"; it stays 0 until
     * setBuyCount is called.
     */
    private int buyCount;
    /**
     * Page number that encode case 8 sends as "pageIndex", paired with maxShowNum below; both are
     * 0 until their setters run.
     */
    private int pageIndex;
    /**
     * Page size that encode case 8 sends as "maxShowNum"; no shown code limits its range.
     */
    private int maxShowNum;
    /**
     * Reward list kind, used twice: encode case 7 sends it as "type", and decode case 7 reads it
     * again to choose which RankRewardDialog to create, where only 1 and 2 open a dialog.
     */
    private byte type;
    /**
     * Knockout stage value that encode case 6 sends, and that decode case 6 reads again to choose
     * a tab; decode case 16 declares a local with the same name, so it does not change this field.
     */
    private int openFixtures;
    /**
     * Rank dialog that decode case 8 fills through setData or appendData; it is only assigned
     * through setScoreTopDialog and cleared by reset.
     */
    private PointsRankDialog scoreTopDialog;
    private RankRewardDialog rewardDialog;
    /**
     * Opponent chosen for a challenge: encode case 9 sends its owner id and decode case 9 logs its
     * name, so it has to be set with setPlayer before subcommand 9 goes out.
     */
    private PlayerAvatar player;

    /**
     * Passes the subcommand module id up to the base handler, then caches scene 36 cast to the
     * fight scene type; a scene of another type there throws ClassCastException during
     * construction.
     */
    public CrossServerFixtures(byte id) {
        super(id);
        fixtures = (CrossServerFightScene) SceneManager.getInstance().getScene((byte) 36);
    }

    /**
     * 读取参与挑战玩家
     */
    private void readChallengePlayer(JSONObject challengePlayerJson, PlayerAvatar player) {
        // All seven fields are read with optInt or optString, so a missing key yields 0 or ""
        // rather than an exception; the values land in avatar setters named differently from the
        // keys, and readers of these avatars must use the matching getters.
        int vipLevel = challengePlayerJson.optInt("vipLevel");
        String playerName = challengePlayerJson.optString("playerName");
        int playerId = challengePlayerJson.optInt("playerId");
        int level = challengePlayerJson.optInt("level");
        int headId = challengePlayerJson.optInt("headId");
        int areaId = challengePlayerJson.optInt("areaId");
        String allianceName = challengePlayerJson.optString("allianceName");
        // Every shown caller passes a freshly created avatar, so this early return only guards
        // other call paths and leaves the parsed values unused.
        if (player == null) {
            Logger.log("异常...readScoreFixturesChallengePlayerList(...) ,中 player = null..请检查..");
            return;
        }
        // Key-to-setter mapping: vipLevel goes to setRounds, playerId to setOwnerId, headId to
        // setServerId, areaId to setExp, playerName to setPlayerName and allianceName to setName.
        player.setRounds(vipLevel);
        // The level is narrowed to short, so a value above 32767 wraps to a negative number; for
        // example 32768 becomes -32768.
        player.setLevel((short) level);
        player.setOwnerId(playerId);
        player.setServerId(headId);
        player.setExp(areaId);
        player.setPlayerName(playerName);
        player.setName(allianceName);
    }

    /**
     * 读取排名奖励信息
     */
    private void readFightReward(JSONObject rewardJson, FightReward fightReward) {
        // Checked before any field is read, so a null target skips parsing entirely and only logs.
        if (fightReward == null) {
            Logger.log("异常...readRewardList(...) ,中 fightReward = null..请检查..");
            return;
        }
        int top = rewardJson.optInt("top");
        String topDes = rewardJson.optString("topDes");
        JSONArray itemListArray = rewardJson.optJSONArray("itemList");
        // The list stays null when "itemList" is missing or empty, and that null is passed to
        // setItems, so consumers must handle null rather than an empty list.
        ArrayList items = null;
        if (itemListArray != null) {
            int len = itemListArray.length();
            if (len > 0) {
                items = new ArrayList();
                for (int i = 0; i < len; i++) {
                    // Each element is cast to JSONObject; an element of another type throws
                    // ClassCastException, which escapes to the catch block in decode and abandons
                    // the whole reply.
                    JSONObject itemListJson = (JSONObject) itemListArray.opt(i);
                    // Elements that opt returns as null are skipped, so the list can end up
                    // shorter than the JSON array.
                    if (itemListJson != null) {
                        int i_id = itemListJson.optInt("i_id");
                        String i_name = itemListJson.optString("i_name");
                        int i_num = itemListJson.optInt("i_num");

                        // Quality is cut to a byte, keeping only the low 8 bits; 300 would become
                        // 44.
                        byte quality = (byte) itemListJson.optInt("i_quality");
                        // The icon id is cut to a short the same way, so values above 32767 wrap.
                        short iconId = (short) itemListJson.optInt("i_iconId");

                        ComponentGroup componentGroup = new ComponentGroup();
                        componentGroup.setItemId(i_id);
                        componentGroup.setItemName(i_name);
                        componentGroup.setQuality(quality);
                        componentGroup.setCount(iconId);
                        componentGroup.setBonus(i_num);
                        items.add(componentGroup);
                    }
                }
            }

        }

        // Rank and description are written even when items is null, so a reward row without items
        // still shows its rank text.
        fightReward.setTop(top);
        fightReward.setTopDes(topDes);
        fightReward.setItems(items);
    }

    /**
     * Builds one match record: pkType goes to setFlag, pkState to setType and pkLiveId to setTime,
     * each of the first two narrowed to a byte.
     */
    private void readPkPlayer(JSONObject pkPlayerJson, ItemSlotPair pkPlayer) {
        PlayerAvatar playerA = null;
        PlayerAvatar playerB = null;
        int pkType = pkPlayerJson.optInt("pkType");

        int pkState = pkPlayerJson.optInt("pkState");

        // Read as a long, so ids beyond the int range survive; a missing key gives 0.
        long pkLiveId = pkPlayerJson.optLong("pkLiveId");

        JSONObject playerAJson = pkPlayerJson.optJSONObject("playerA");
        JSONObject playerBJson = pkPlayerJson.optJSONObject("playerB");

        // Each side is parsed only when its object is present, so a match with one missing side
        // stores null for that side in setPair.
        if (playerAJson != null) {
            playerA = new PlayerAvatar();
            readOutPkPlayer(playerAJson, playerA);
        }
        if (playerBJson != null) {
            playerB = new PlayerAvatar();
            readOutPkPlayer(playerBJson, playerB);
        }
        if (pkPlayer == null) {
            Logger.log("异常...readOutFixturesPkPlayerList(...) ,中 pkPlayer = null..请检查..");
        }
        pkPlayer.setFlag((byte) pkType);
        pkPlayer.setType((byte) pkState);
        pkPlayer.setTime(pkLiveId);
        pkPlayer.setPair(playerA, playerB);
    }

    /**
     * Copies one ranking row; missing keys give 0 for top and score and "" for the names.
     */
    private void readTopData(JSONObject topDataJson, TopData topData) {
        if (topData == null) {
            Logger.log("异常...readTopData(...) ,中 topData = null..请检查..");
            return;
        }
        int top = topDataJson.optInt("top");
        String playerName = topDataJson.optString("playerName");
        String allianceName = topDataJson.optString("allianceName");
        int score = topDataJson.optInt("score");

        topData.setTop(top);
        topData.setScore(score);
        topData.setPlayerName(playerName);
        topData.setAllianceName(allianceName);
    }

    /**
     * Looks up the handler registered with PacketDispatcher under module id 87 and casts it,
     * rather than creating one, so setters called through this accessor reach the handler that
     * will encode the request.
     */
    public static CrossServerFixtures getInstance() {
        return (CrossServerFixtures) PacketDispatcher.getInstance().getModule((byte) 87);
    }

    /**
     * Fills a match participant: playerId goes to setOwnerId, shiLi to setCoin, areaId to setExp
     * and playerName to setPlayerName, and isWin becomes the role.
     */
    private void readOutPkPlayer(JSONObject obj, PlayerAvatar player) {
        int playerId = obj.optInt("playerId");
        int areaId = obj.optInt("areaId");
        int shiLi = obj.optInt("shiLi");
        String playerName = obj.optString("playerName");
        int isWin = obj.optInt("isWin");
        if (player == null) {
            Logger.log("异常...readOutPkPlayer(...) ,中 player = null..请检查..");
            return;
        }
        player.setOwnerId(playerId);
        player.setCoin(shiLi);
        player.setExp(areaId);
        player.setPlayerName(playerName);
        byte role;
        // Only isWin equal to 1 gives role 2; 0, a missing key or any other value such as 2 gives
        // role 1.
        if (isWin == 1)
            role = 2;
        else
            role = 1;
        player.setRole(role);
    }

    /**
     * Makes no network call; it only copies the server stage into the scene, passing 1 through 6
     * unchanged and turning anything else into 0, so 9 or -1 both end up as stage 0.
     */
    private void sendFixturesState(int fixturesState) {
        switch (fixturesState) {
            case 1:
                fixtures.setStage((byte) 1);
                break;
            case 2:
                fixtures.setStage((byte) 2);
                break;
            case 3:
                fixtures.setStage((byte) 3);
                break;
            case 4:
                fixtures.setStage((byte) 4);
                break;
            case 5:
                fixtures.setStage((byte) 5);
                break;
            case 6:
                fixtures.setStage((byte) 6);
                break;
            default:
                fixtures.setStage((byte) 0);
                break;
        }
    }

    /**
     * Drops the cached scene and dialog references; only the constructor assigns the scene, so
     * after reset the decode cases that touch it throw inside their try and are only logged.
     */
    @Override
    public void reset() {
        scoreTopDialog = null;
        rewardDialog = null;
        fixtures = null;
    }

    /**
     * Stores the reward list kind sent by encode case 7 and read again by decode case 7.
     */
    public void setType(byte type) {
        this.type = type;
    }

    /**
     * Stores the page requested by encode case 8.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Stores the opponent for subcommand 9; both encode and decode of that subcommand dereference
     * it.
     */
    public void setPlayer(PlayerAvatar player) {
        this.player = player;
    }

    /**
     * Stores the dialog that decode case 8 fills.
     */
    public void setScoreTopDialog(PointsRankDialog scoreTopDialog) {
        this.scoreTopDialog = scoreTopDialog;
    }

    /**
     * Reads each reply as one JSON string and dispatches on the subcommand; each case parses
     * inside its own try, logs and swallows any exception, and closes both streams and logs the
     * raw text in finally.
     */
    @Override
    public void decode(short subCommandId, byte[] input) {
        // The stream wraps the raw reply bytes and is closed by whichever branch runs, including
        // default.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(input);
        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        // Declared outside the try blocks so the finally log can print it; it stays null when
        // readShortString fails or the subcommand is unknown.
        String receiverStr = null;
        switch (subCommandId) {
            case 0:
                //请求赛制信息
                try {
                    // Stage query reply: after the server time and stage are stored, a follow-up
                    // request is chosen from the stage value.
                    receiverStr = GameUtils.readShortString(dataInputStream);
                    JSONObject jsonObject = new JSONObject(receiverStr);
                    // handleResponse decides whether the reply is usable; when it rejects it, the
                    // loading indicator is cleared here and nothing else changes.
                    if (AllianceNetHandler.handleResponse(jsonObject, true)) {
                        int fixturesState = jsonObject.optInt("fixturesState");

                        long systemTime = jsonObject.optLong("systemTime");
                        // The server time is stored statically on the scene class, so it is
                        // available even before the scene is shown.
                        CrossServerFightScene.setBaseTime(systemTime);

                        sendFixturesState(fixturesState);
                        // Stages 2 to 5 request subcommand 5 and every other value requests
                        // subcommand 1, both with parameter 100, the same value cases 1 and 5 test
                        // in resultCode; for example stage 3 leads to 5, while stage 1, 0 or 6
                        // lead to 1.
                        switch (fixturesState) {
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                GameSocket.getInstance().sendCommandWithParam((byte) 87, (byte) 5, (byte) 100);
                                break;
                            default:
                                GameSocket.getInstance().sendCommandWithParam((byte) 87, (byte) 1, (byte) 100);
                                break;
                        }
                    } else {
                        // On success loading stays on here, because the follow-up request is still
                        // pending; cases 1 and 5 clear it when their replies are decoded.
                        setWaiting(false);
                    }

                } catch (Exception e) {
                    // Covers read, parse and handling errors alike; nothing in this branch clears
                    // the loading indicator.
                    Logger.log("---【跨服战】-- decode()...解码异常" + e.toString());
                } finally {
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayInputStream != null) {
                        try {
                            byteArrayInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs on success and failure, so a failed read shows up here with receiverStr
                    // printed as null.
                    Logger.log("================= \n cmd = " + subCommandId + "_receiverStr = \n" + receiverStr + "\n\n");
                }
                break;
            case 1:
                //请求报名三界之巅页面信息

                try {
                    // Signup page reply: the player's score, rank and currency are stored in
                    // PlayerData before the stage decides whether opponent data is parsed.
                    receiverStr = GameUtils.readShortString(dataInputStream);
                    JSONObject jsonObject = new JSONObject(receiverStr);
                    if (AllianceNetHandler.handleResponse(jsonObject, true)) {
                        int fixturesState = jsonObject.optInt("fixturesState");
                        int score = jsonObject.optInt("score");
                        int top = jsonObject.optInt("top");
                        int currencyPoint = jsonObject.optInt("currencyPoint");

                        PlayerData playerData = PlayerData.getInstance();
                        playerData.setScore(score);
                        playerData.setRanking(top);
                        // currencyPoint is stored through setPenalty; readers of PlayerData get it
                        // back from the matching getter.
                        playerData.setPenalty(currencyPoint);



                        // The stage must be written first, because the check just below reads it
                        // back from the scene.
                        sendFixturesState(fixturesState);


                        // Remains null unless the stage is 1 and the reply holds a non-empty
                        // opponent list.
                        ArrayList list = null;

                        // Only stage 1 carries challenge counts, countdown, title and opponents;
                        // in any other stage those scene values are left unchanged and the null
                        // list below clears the opponents.
                        if (fixtures.getStage() == 1) {

                            int challengeCount = jsonObject.optInt("challengeCount");
                            int maxChallengeCount = jsonObject.optInt("maxChallengeCount");
                            String fixturesCycleTimeInfor = jsonObject.optString("fixturesCycleTimeInfor");

                            // Read as an int and given to the scene as its countdown; a missing
                            // key gives 0.
                            int updatePkPlayerTime = jsonObject.optInt("updatePkPlayerTime");
                            JSONArray omplayerlistArray = jsonObject.optJSONArray("challengePlayerList");


                            if (omplayerlistArray != null) {
                                int len = omplayerlistArray.length();
                                if (len > 0) {
                                    list = new ArrayList();
                                    for (int i = 0; i < len; i++) {
                                        // Same cast rule as the reward items: a non-object element
                                        // aborts the reply through the catch block.
                                        JSONObject challengePlayerJson = (JSONObject) omplayerlistArray.opt(i);
                                        if (challengePlayerJson != null) {
                                            PlayerAvatar playerAvatar = new PlayerAvatar();
                                            readChallengePlayer(challengePlayerJson, playerAvatar);
                                            list.add(playerAvatar);
                                        }
                                    }
                                }
                            }


                            fixtures.setChallengesLeft(challengeCount);
                            fixtures.setTotalChallenges(maxChallengeCount);
                            fixtures.setCountdown(updatePkPlayerTime);

                            //报名阶段标题信息
                            fixtures.setTitle(fixturesCycleTimeInfor);
                        } else {
                            Logger.log("_%%%%%%%%%%请求积分赛页面信息：接收到的状态不为积分赛状态，所以此页面无玩家数据%%%%%%%_状态：" + fixtures.getStage());
                        }
                        // resultCode is inherited from the base handler; 100 switches to scene 36
                        // with arguments 0, -1, -1, while 101 and every other value only reset the
                        // scene progress to 0, and every branch then stores the opponent list.
                        switch (resultCode) {
                            case 100: {
                                SceneManager.getInstance().switchSceneWithArgs((byte) 36, (byte) 0, (byte) -1, (byte) -1);
                                fixtures.setPlayers(list);
                                break;
                            }
                            case 101: {
                                fixtures.setProgress((byte) 0);
                                fixtures.setPlayers(list);
                                break;
                            }
                            default: {
                                fixtures.setProgress((byte) 0);
                                fixtures.setPlayers(list);
                                break;
                            }
                        }
                    }
                    // Clears loading whether or not handleResponse accepted the reply, but not
                    // when an exception was thrown.
                    setWaiting(false);
                } catch (Exception e) {
                    Logger.log("---【跨服战】-- decode()...解码异常" + e.toString());
                } finally {
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayInputStream != null) {
                        try {
                            byteArrayInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.log("================= \n cmd = " + subCommandId + "_receiverStr = \n" + receiverStr + "\n\n");
                }


                break;
            case 2:
                //购买挑战次数
                try {
                    // Purchase offer reply: remaining purchases and unit price come from the
                    // server, and a BuyCountDialog is built with a BuyResultCallback that holds
                    // this handler.
                    receiverStr = GameUtils.readShortString(dataInputStream);
                    JSONObject jsonObject = new JSONObject(receiverStr);
                    if (AllianceNetHandler.handleResponse(jsonObject, true)) {
                        int shengYuBuyCount = jsonObject.optInt("shengYuBuyCount");
                        int buyPrice = jsonObject.optInt("buyPrice");
                        // The VIP level shown in the dialog text comes from local PlayerData, not
                        // from the reply.
                        int vipLevel = PlayerData.getInstance().getVip();
                        Logger.log("**<<剩余购买次数：" + shengYuBuyCount + "_单价：" + buyPrice + "_vip等级：" + vipLevel + ">>**");
                        // The message is the VIP level, the remaining count and the language
                        // string with id 1453 joined together; this branch does not clear loading.
                        BuyCountDialog.create(shengYuBuyCount, buyPrice, "您当前为vip" + vipLevel + "\n今日还可购买" + shengYuBuyCount + LanguageStrings.getString((short) 1453), new BuyResultCallback(this));
                    }
                } catch (Exception e) {
                    Logger.log("---【跨服战】-- decode()...解码异常" + e.toString());
                } finally {
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayInputStream != null) {
                        try {
                            byteArrayInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.log("================= \n cmd = " + subCommandId + "_receiverStr = \n" + receiverStr + "\n\n");
                }


                break;
            case 3:
                try {
                    // Reply to the purchase request that encode case 3 sends with buyCount; only
                    // the remaining and maximum challenge counts are updated.
                    receiverStr = GameUtils.readShortString(dataInputStream);
                    JSONObject jsonObject = new JSONObject(receiverStr);
                    if (AllianceNetHandler.handleResponse(jsonObject, true)) {
                        int challengeCount = jsonObject.optInt("challengeCount");
                        int maxChallengeCount = jsonObject.optInt("maxChallengeCount");
                        fixtures.setChallengesLeft(challengeCount);
                        fixtures.setTotalChallenges(maxChallengeCount);
                    }
                } catch (Exception e) {
                    Logger.log("---【跨服战】-- decode()...解码异常" + e.toString());
                } finally {
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayInputStream != null) {
                        try {
                            byteArrayInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.log("================= \n cmd = " + subCommandId + "_receiverStr = \n" + receiverStr + "\n\n");
                }

                break;
            case 4:
                try {
                    // Opponent refresh reply: new countdown and opponent list for the scene.
                    receiverStr = GameUtils.readShortString(dataInputStream);
                    JSONObject jsonObject = new JSONObject(receiverStr);
                    if (AllianceNetHandler.handleResponse(jsonObject, true)) {
                        int updatePkPlayerTime = jsonObject.optInt("updatePkPlayerTime");
                        //刷新成功的 可被挑战的玩家
                        JSONArray chgplayerlistArray = jsonObject.optJSONArray("challengePlayerList");

                        // Stays null when the array is missing or empty, and that null is passed
                        // to setPlayers.
                        ArrayList list = null;
                        if (chgplayerlistArray != null) {
                            int len = chgplayerlistArray.length();
                            if (len > 0) {
                                list = new ArrayList();
                                for (int i = 0; i < len; i++) {
                                    JSONObject challengePlayerJson = (JSONObject) chgplayerlistArray.opt(i);
                                    if (challengePlayerJson != null) {
                                        PlayerAvatar playerAvatar = new PlayerAvatar();
                                        readChallengePlayer(challengePlayerJson, playerAvatar);
                                        list.add(playerAvatar);
                                    }
                                }
                            }
                        }

                        // Unlike case 9, the list is written even when it is null, so an empty
                        // refresh clears the shown opponents.
                        fixtures.setCountdown(updatePkPlayerTime);
                        fixtures.setPlayers(list);
                    }
                } catch (Exception e) {
                    Logger.log("---【跨服战】-- decode()...解码异常" + e.toString());
                } finally {
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayInputStream != null) {
                        try {
                            byteArrayInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.log("================= \n cmd = " + subCommandId + "_receiverStr = \n" + receiverStr + "\n\n");
                }

                break;
            case 5:
                try {
                    // Knockout page reply: stage and title are set first, then champion, server
                    // time, last opened stage and the match list are read.
                    receiverStr = GameUtils.readShortString(dataInputStream);
                    JSONObject jsonObject = new JSONObject(receiverStr);
                    if (AllianceNetHandler.handleResponse(jsonObject, true)) {
                        int fixturesState = jsonObject.optInt("fixturesState");
                        // The title text is stored on the scene before the rest of the reply is
                        // parsed, so it is updated even if the last opened stage turns out to be
                        // invalid.
                        String fixturesCycleTimeInfor = jsonObject.optString("fixturesCycleTimeInfor");
                        sendFixturesState(fixturesState);
                        fixtures.setTitle(fixturesCycleTimeInfor);
                        int championAreaId = jsonObject.optInt("championAreaId");
                        String championPlayerName = jsonObject.optString("championPlayerName");
                        int championPlayerId = jsonObject.optInt("championPlayerId");

                        //系统时间
                        long systemTime = jsonObject.optLong("systemTime");

                        //最后一次开赛的赛况
                        int lastOpenFixtures = jsonObject.optInt("lastOpenFixtures");

                        // Each match entry becomes an ItemSlotPair through readPkPlayer; the list
                        // stays null when the array is missing or empty.
                        JSONArray pkplayerlistArray = jsonObject.optJSONArray("pkPlayerList");
                        ArrayList mlist = null;
                        if (pkplayerlistArray != null) {
                            int len = pkplayerlistArray.length();
                            if (len > 0) {
                                mlist = new ArrayList();
                                for (int i = 0; i < len; i++) {
                                    JSONObject pkplayerlistJson = (JSONObject) pkplayerlistArray.opt(i);
                                    if (pkplayerlistJson != null) {
                                        ItemSlotPair pkPlayer = new ItemSlotPair();
                                        readPkPlayer(pkplayerlistJson, pkPlayer);
                                        mlist.add(pkPlayer);
                                    }
                                }
                            }
                        }
                        // Updates the same static base time as case 0, after the match list is
                        // parsed.
                        CrossServerFightScene.setBaseTime(systemTime);

                        PlayerAvatar champion = null;
                        // A champion avatar is built only when the name is non-null, not empty and
                        // not the literal text "null"; it gets the area id through setExp and the
                        // player id through setOwnerId.
                        if (championPlayerName != null && !"".equals(championPlayerName) && !"null".equals(championPlayerName)) {
                            champion = new PlayerAvatar();
                            champion.setExp(championAreaId);
                            champion.setOwnerId(championPlayerId);
                            champion.setPlayerName(championPlayerName);
                        }
                        // Passes null when there is no champion, so the scene clears any earlier
                        // selection.
                        fixtures.setSelectedPlayer(champion);

                        Logger.log("***淘汰赛页面信息请求完毕，当前赛制状态【" + fixturesState + "】_最后开启赛制状态【" + lastOpenFixtures + "】,是否产生冠军玩家：【" + (champion == null ? "无" : champion.getPlayerName()) + "】****");

                        // 赛制状态 2..5 对应淘汰赛页签 0..3
                        int tabIndex = -1;
                        // For example lastOpenFixtures 4 gives tab 2, while 1, 6 or a missing key
                        // give -1, which sends the reply to the toast branch below.
                        switch (lastOpenFixtures) {
                            case 2:
                                tabIndex = 0;
                                break;
                            case 3:
                                tabIndex = 1;
                                break;
                            case 4:
                                tabIndex = 2;
                                break;
                            case 5:
                                tabIndex = 3;
                                break;
                            default:
                                break;
                        }

                        // With a valid tab, resultCode 100 switches to scene 36 with arguments 0,
                        // 1, -1 and any other value only sets progress 1; then the tab, the
                        // records and the loading state are updated.
                        if (tabIndex >= 0) {
                            switch (resultCode) {
                                case 100: {
                                    SceneManager.getInstance().switchSceneWithArgs((byte) 36, (byte) 0, (byte) 1, (byte) -1);
                                    break;
                                }
                                case 101: {
                                    fixtures.setProgress((byte) 1);
                                    break;
                                }
                                default: {
                                    fixtures.setProgress((byte) 1);
                                    break;
                                }
                            }
                            fixtures.selectTab((byte) tabIndex);
                            fixtures.setRecords(mlist);
                            setWaiting(false);
                        } else {
                            // An invalid last stage still clears loading and shows the value in a
                            // toast, but the tab and records are left as they were.
                            setWaiting(false);
                            //异常
                            GameUtils.showToast("**请检查最后开启赛制字段：< " + lastOpenFixtures + " >**");
                        }
                    } else {
                        // Reached when handleResponse rejects the reply, so loading is still
                        // cleared.
                        setWaiting(false);
                    }
                } catch (Exception e) {
                    Logger.log("---【跨服战】-- decode()...解码异常" + e.toString());
                } finally {
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayInputStream != null) {
                        try {
                            byteArrayInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.log("================= \n cmd = " + subCommandId + "_receiverStr = \n" + receiverStr + "\n\n");
                }

                break;
            case 6:
                try {
                    // Match list reply for one knockout tab; the list is parsed the same way as in
                    // case 5.
                    receiverStr = GameUtils.readShortString(dataInputStream);
                    JSONObject jsonObject = new JSONObject(receiverStr);
                    if (AllianceNetHandler.handleResponse(jsonObject, true)) {
                        JSONArray pkplayerlistArray = jsonObject.optJSONArray("pkPlayerList");

                        ArrayList mlist = null;
                        if (pkplayerlistArray != null) {
                            int len = pkplayerlistArray.length();
                            if (len > 0) {
                                mlist = new ArrayList();
                                for (int i = 0; i < len; i++) {
                                    JSONObject pkplayerlistJson = (JSONObject) pkplayerlistArray.opt(i);
                                    if (pkplayerlistJson != null) {
                                        ItemSlotPair pkPlayer = new ItemSlotPair();
                                        readPkPlayer(pkplayerlistJson, pkPlayer);
                                        mlist.add(pkPlayer);
                                    }
                                }
                            }
                        }

                        // The tab comes from the field set before the request, not from the reply:
                        // 2 to 5 map to tabs 0 to 3, and any other value passes -1 straight to
                        // selectTab, without the guard case 5 uses.
                        int i = openFixtures;
                        Logger.log("请求查看赛制状态字段：" + openFixtures);
                        byte state = -1;
                        switch (i) {
                            case 2:
                                state = 0;
                                break;
                            case 3:
                                state = 1;
                                break;
                            case 4:
                                state = 2;
                                break;
                            case 5:
                                state = 3;
                                break;
                            default:
                                break;
                        }
                        fixtures.selectTab(state);
                        fixtures.setRecords(mlist);
                    }
                } catch (Exception e) {
                    Logger.log("---【跨服战】-- decode()...解码异常" + e.toString());
                } finally {
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayInputStream != null) {
                        try {
                            byteArrayInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.log("================= \n cmd = " + subCommandId + "_receiverStr = \n" + receiverStr + "\n\n");
                }


                break;
            case 7:
                //查看奖励信息

                try {
                    // Reward list reply: each entry becomes a FightReward through readFightReward,
                    // and the list stays null when the array is missing or empty.
                    receiverStr = GameUtils.readShortString(dataInputStream);
                    JSONObject jsonObject = new JSONObject(receiverStr);
                    if (AllianceNetHandler.handleResponse(jsonObject, true)) {
                        JSONArray rewardListArray = jsonObject.optJSONArray("rewardList");

                        ArrayList rewards = null;
                        if (rewardListArray != null) {
                            int len = rewardListArray.length();
                            if (len > 0) {
                                rewards = new ArrayList();
                                for (int i = 0; i < len; i++) {
                                    JSONObject rewardListJson = (JSONObject) rewardListArray.opt(i);
                                    if (rewardListJson != null) {
                                        FightReward fightReward = new FightReward();
                                        readFightReward(rewardListJson, fightReward);
                                        rewards.add(fightReward);
                                    }
                                }
                            }
                        }


                        // Reuses the type that encode case 7 sent; 1 and 2 create the matching
                        // RankRewardDialog, and any other value parses the rewards but shows
                        // nothing.
                        switch (type) {
                            case 1:
                                RankRewardDialog.create((byte) 1, rewards);
                                break;
                            case 2:
                                RankRewardDialog.create((byte) 2, rewards);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    Logger.log("---【跨服战】-- decode()...解码异常" + e.toString());
                } finally {
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayInputStream != null) {
                        try {
                            byteArrayInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.log("================= \n cmd = " + subCommandId + "_receiverStr = \n" + receiverStr + "\n\n");
                }

                break;
            case 8:
                //积分排行榜
                try {
                    // Score ranking reply: the player's own score and rank go to PlayerData, the
                    // page rows go to the rank dialog.
                    receiverStr = GameUtils.readShortString(dataInputStream);
                    JSONObject jsonObject = new JSONObject(receiverStr);
                    if (AllianceNetHandler.handleResponse(jsonObject, true)) {
                        int score = jsonObject.optInt("score");
                        int top = jsonObject.optInt("top");
                        // The total page count is passed to the dialog together with each page of
                        // rows.
                        int totalPage = jsonObject.optInt("totalPage");

                        PlayerData playerData = PlayerData.getInstance();
                        playerData.setScore(score);
                        playerData.setRanking(top);


                        JSONArray topListArray = jsonObject.optJSONArray("topList");
                        // Stays null when the array is missing or empty, and that null is handed
                        // to the dialog.
                        ArrayList topList = null;

                        if (topListArray != null) {
                            int len = topListArray.length();
                            if (len > 0) {
                                topList = new ArrayList();
                                for (int i = 0; i < len; i++) {
                                    JSONObject topListJson = (JSONObject) topListArray.opt(i);
                                    if (topListJson != null) {
                                        TopData topData = new TopData();
                                        readTopData(topListJson, topData);
                                        topList.add(topData);
                                    }
                                }
                            }
                        }

                        Logger.log("****************积分奖励对话框数据接受完毕，总页数<< " + totalPage + " >>*************************");
                        // resultCode 50 opens PointsRankDialog and then gives the rows to setData,
                        // 51 gives them to appendData on the existing dialog, and any other value
                        // stores only the PlayerData values.
                        switch (resultCode) {
                            case 50: {
                                PointsRankDialog.open();
                                // The check runs after open, so the field has to refer to a dialog
                                // by this point; otherwise the rows are dropped and only a log
                                // line is written.
                                if (scoreTopDialog != null) {
                                    scoreTopDialog.setData(topList, totalPage);
                                } else {
                                    Logger.log("**异常。第一次打开跨服积分奖励对话框时异常 scoreTopDialog = null,请检查**");
                                }
                                break;
                            }
                            case 51: {
                                if (scoreTopDialog != null) {
                                    scoreTopDialog.appendData(topList, totalPage);
                                } else {
                                    Logger.log("**异常。增加跨服积分奖励第《”+requestPageIndex+“》页时异常 scoreTopDialog = null,请检查**");
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    Logger.log("---【跨服战】-- decode()...解码异常" + e.toString());
                } finally {
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayInputStream != null) {
                        try {
                            byteArrayInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.log("================= \n cmd = " + subCommandId + "_receiverStr = \n" + receiverStr + "\n\n");
                }

                break;
            case 9:
                try {
                    // Challenge result reply: score, rank and remaining challenges are stored
                    // first, the opponent list is replaced when present, then the currency and the
                    // battle playback follow.
                    receiverStr = GameUtils.readShortString(dataInputStream);
                    JSONObject jsonObject = new JSONObject(receiverStr);
                    if (AllianceNetHandler.handleResponse(jsonObject, true)) {
                        long pkLiveId = jsonObject.optLong("pkLiveId");
                        int currencyPoint = jsonObject.optInt("currencyPoint");
                        int challengeCount = jsonObject.optInt("challengeCount");
                        int score = jsonObject.optInt("score");
                        int top = jsonObject.optInt("top");

                        PlayerData playerData = PlayerData.getInstance();
                        playerData.setScore(score);
                        playerData.setRanking(top);
                        fixtures.setChallengesLeft(challengeCount);


                        JSONArray challengePlayerListJsonArray = jsonObject.optJSONArray("challengePlayerList");

                        int len;
                        // len is assigned inside the condition and only read when the array is
                        // non-null, so the loop never touches an unset length.
                        if (challengePlayerListJsonArray != null && (len = challengePlayerListJsonArray.length()) > 0) {
                            ArrayList challengePlayerList = new ArrayList();
                            for (int i = 0; i < len; i++) {
                                JSONObject item = (JSONObject) challengePlayerListJsonArray.opt(i);
                                if (item != null) {
                                    PlayerAvatar playerAvatar = new PlayerAvatar();
                                    readChallengePlayer(item, playerAvatar);
                                    challengePlayerList.add(playerAvatar);
                                }
                            }
                            // Unlike case 4, an empty or missing list leaves the current opponents
                            // in place.
                            fixtures.setPlayers(challengePlayerList);
                            Logger.log("******挑战成功，【有新的玩家数据】刷新，更新数据**********");
                        } else {
                            Logger.log("******挑战成功，【无玩家数据】刷新，不进行数据刷新**********");
                        }

                        // The currency is written after the opponent list, whichever branch ran
                        // above.
                        PlayerData.getInstance().setPenalty(currencyPoint);

                        // Dereferences the player field set for the challenge request, so
                        // setPlayer must have been called before subcommand 9 was sent.
                        Logger.log("挑战战报:" + pkLiveId + "_挑战玩家：" + player.getPlayerName());
                        // Starts the battle playback with the id from the reply, passing true and
                        // -1 as the remaining arguments.
                        GameBallMapScene.startBallMapAlt(pkLiveId, true, (byte) -1);


                    }
                } catch (Exception e) {
                    Logger.log("---【跨服战】-- decode()...解码异常" + e.toString());
                } finally {
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayInputStream != null) {
                        try {
                            byteArrayInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.log("================= \n cmd = " + subCommandId + "_receiverStr = \n" + receiverStr + "\n\n");
                }

                //挑战返回
                break;
            case 16: {
                try {
                    // Store tab reply: each entry becomes an ItemEntry tab with name and table
                    // type, and the first entry's table type selects which store page the shop
                    // protocol requests next.
                    receiverStr = GameUtils.readShortString(dataInputStream);
                    JSONObject jsonObject = new JSONObject(receiverStr);
                    if (AllianceNetHandler.handleResponse(jsonObject, true)) {
                        JSONArray buttonTagInforListArray = jsonObject.optJSONArray("buttonTagInforList");

                        //最先开启的赛
                        int openFixtures = 0;
                        ArrayList buttonTagInforList = null;
                        if (buttonTagInforListArray != null) {
                            int len = buttonTagInforListArray.length();
                            if (len > 0) {
                                buttonTagInforList = new ArrayList();
                                for (int i = 0; i < len; i++) {
                                    JSONObject buttonTagInforListJson = (JSONObject) buttonTagInforListArray.opt(i);
                                    if (buttonTagInforListJson != null) {
                                        int tableType = buttonTagInforListJson.optInt("tableType");
                                        String tableName = buttonTagInforListJson.optString("tableName");
                                        // Only index 0 can set the value; if the first element is
                                        // null it stays 0 even when later entries exist, and an
                                        // empty or missing array also leaves 0.
                                        if (i < 1) {
                                            openFixtures = tableType;
                                        }

                                        ItemEntry tab = new ItemEntry();
                                        tab.setName(tableName);
                                        tab.setTableType(tableType);

                                        buttonTagInforList.add(tab);
                                    }
                                }
                            }
                        }

                        ((StorePage2) SceneManager.getInstance().getScene((byte) 32)).setGoods(buttonTagInforList);

                        // The shop protocol singleton is configured with the first table type and
                        // page 1 before the follow-up command is sent.
                        ShopProtocol shopProtocol = ShopProtocol.getInstance();
                        shopProtocol.setRequestType(openFixtures);
                        shopProtocol.setPage((byte) 1);

                        Logger.log("*** resultCode:" + (int) resultCode + "_requestCode:" + (int) requestCode + "  ****");
                        // Forwards this reply's resultCode as the last parameter of the command
                        // with arguments 5, 0 and 90; loading is left on here for that request.
                        GameSocket.getInstance().sendCommandWithParams((byte) 5, (byte) 0, (byte) 90, resultCode);
                    } else {
                        // Only a rejected reply clears loading in this case.
                        setWaiting(false);

                    }
                } catch (Exception e) {
                    Logger.log("---【跨服战】-- decode()...解码异常" + e.toString());
                } finally {
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayInputStream != null) {
                        try {
                            byteArrayInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.log("================= \n cmd = " + subCommandId + "_receiverStr = \n" + receiverStr + "\n\n");
                }

                break;
            }
            default:
                // Unknown subcommands parse nothing; the streams are closed and the log shows a
                // null receiverStr.
                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (byteArrayInputStream != null) {
                    try {
                        byteArrayInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Logger.log("================= \n cmd = " + subCommandId + "_receiverStr = \n" + receiverStr + "\n\n");
                break;
        }

    }

    /**
     * 设置等待状态__
     */
    public void setWaiting(boolean flag) {
        // Shows or hides the loading indicator on the game view obtained from the GameActivity
        // singleton.
        GameActivity.getInstance().getGameView().setLoading(flag);
    }

    /**
     * Builds the request body for a subcommand: 3, 6, 7, 8 and 9 write one JSON string built from
     * the fields, 0, 1, 2, 4, 5 and 16 reach the tail with nothing written, and unknown ids or
     * serialization errors return null.
     */
    @Override
    public byte[] encode(short subCommandId) {
        // Stays null for commands without parameters, and that null is what the tail log prints.
        String writeStr = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutPutStream = new DataOutputStream(byteArrayOutputStream);
        switch (subCommandId) {
            case 0:
                //请求赛制信息
                break;
            case 1:
                //请求报名三界之巅页面信息
                break;
            case 2:
                //购买挑战次数
                break;
            case 3:
                try {
                    JSONObject object = new JSONObject();
                    // Sends the value set through setBuyCount; 0 when it was never set.
                    object.put("buyCount", this.buyCount);
                    writeStr = object.toString();

                    // Writes with the helper that pairs with GameUtils.readShortString, which
                    // decode uses to read replies.
                    GameUtils.writeShortString(dataOutPutStream, writeStr);
                } catch (Exception e) {
                    Logger.log("----编码-- 【跨服战】--encoder()...发送数据时异常" + e.toString());
                    // The finally block still closes the streams and logs before null is returned.
                    return null;
                } finally {
                    if (dataOutPutStream != null) {
                        try {
                            dataOutPutStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayOutputStream != null) {
                        try {
                            byteArrayOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.log("================= \n cmd = " + subCommandId + "_writeStr = \n" + writeStr + "\n\n");
                }
                // Read after close on purpose: DataOutputStream.close flushes into the byte array,
                // and closing a ByteArrayOutputStream has no effect, so the written bytes remain
                // available.
                return byteArrayOutputStream.toByteArray();
            case 4:

                break;
            case 5:
                //请求淘汰赛信息页面信息
                break;
            case 6:
                try {
                    JSONObject object = new JSONObject();
                    // The same field is read again by decode case 6 to pick the tab, so it must
                    // not change between sending and receiving.
                    object.put("openFixtures", this.openFixtures);
                    writeStr = object.toString();

                    GameUtils.writeShortString(dataOutPutStream, writeStr);
                } catch (Exception e) {
                    Logger.log("----编码-- 【跨服战】--encoder()...发送数据时异常" + e.toString());
                    return null;
                } finally {
                    if (dataOutPutStream != null) {
                        try {
                            dataOutPutStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayOutputStream != null) {
                        try {
                            byteArrayOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.log("================= \n cmd = " + subCommandId + "_writeStr = \n" + writeStr + "\n\n");
                }
                return byteArrayOutputStream.toByteArray();
            case 7:
                //请求三界之巅奖励信息
                try {
                    JSONObject object = new JSONObject();
                    // The byte field is stored as a JSON number, so type 1 is sent as {"type":1}.
                    object.put("type", this.type);
                    writeStr = object.toString();

                    GameUtils.writeShortString(dataOutPutStream, writeStr);
                } catch (Exception e) {
                    Logger.log("----编码-- 【跨服战】--encoder()...发送数据时异常" + e.toString());
                    return null;
                } finally {
                    if (dataOutPutStream != null) {
                        try {
                            dataOutPutStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayOutputStream != null) {
                        try {
                            byteArrayOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.log("================= \n cmd = " + subCommandId + "_writeStr = \n" + writeStr + "\n\n");
                }

                return byteArrayOutputStream.toByteArray();
            case 8:
                //积分排行榜
                try {
                    JSONObject object = new JSONObject();
                    // Both values are sent as numbers; for page 2 with 20 rows the body is
                    // {"pageIndex":2,"maxShowNum":20}.
                    object.put("pageIndex", this.pageIndex);
                    object.put("maxShowNum", this.maxShowNum);
                    writeStr = object.toString();

                    GameUtils.writeShortString(dataOutPutStream, writeStr);
                } catch (Exception e) {
                    Logger.log("----编码-- 【跨服战】--encoder()...发送数据时异常" + e.toString());
                    return null;
                } finally {
                    if (dataOutPutStream != null) {
                        try {
                            dataOutPutStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayOutputStream != null) {
                        try {
                            byteArrayOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.log("================= \n cmd = " + subCommandId + "_writeStr = \n" + writeStr + "\n\n");
                }

                return byteArrayOutputStream.toByteArray();
            case 9:
                //挑战
                try {
                    JSONObject object = new JSONObject();
                    // Sends the owner id that readChallengePlayer copied from the opponent's
                    // "playerId".
                    object.put("playerId", player.getOwnerId());
                    writeStr = object.toString();

                    GameUtils.writeShortString(dataOutPutStream, writeStr);
                } catch (Exception e) {
                    Logger.log("----编码-- 【跨服战】--encoder()...发送数据时异常" + e.toString());
                    return null;
                } finally {
                    if (dataOutPutStream != null) {
                        try {
                            dataOutPutStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteArrayOutputStream != null) {
                        try {
                            byteArrayOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger.log("================= \n cmd = " + subCommandId + "_writeStr = \n" + writeStr + "\n\n");
                }

                return byteArrayOutputStream.toByteArray();
            case 16: {
                break;
            }
            default:
                // Unknown subcommands close the streams, log a null writeStr and return null
                // instead of an empty body.
                if (dataOutPutStream != null) {
                    try {
                        dataOutPutStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Logger.log("================= \n cmd = " + subCommandId + "_writeStr = \n" + writeStr + "\n\n");
                return null;

        }
        // 无请求参数的命令：只发送空数据
        byte[] bytes = byteArrayOutputStream.toByteArray();
        // The bytes are captured before closing; nothing was written for these commands, so the
        // array is empty.
        if (dataOutPutStream != null) {
            try {
                dataOutPutStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (byteArrayOutputStream != null) {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger.log("================= \n cmd = " + subCommandId + "_writeStr = \n" + writeStr + "\n\n");
        // A zero-length array, which differs from the null returned for unknown subcommands and on
        // errors.
        return bytes;
    }

    /**
     * Stores the purchase count sent by encode case 3.
     */
    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    /**
     * Stores the page size sent by encode case 8.
     */
    public void setMaxShowNum(int maxShowNum) {
        this.maxShowNum = maxShowNum;
    }

    /**
     * Stores the stage sent by encode case 6 and read again by decode case 6.
     */
    public void setOpenFixtures(int openFixtures) {
        this.openFixtures = openFixtures;
    }

}
