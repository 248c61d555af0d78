/*
 * Turns a server reply listing alliance fights into fight records and hands them to the alliance
 * scene, which is fetched from SceneManager as scene 31. decode reads a short-prefixed string,
 * parses it as JSON and, once AllianceNetHandler accepts the response, builds one TimeWindow per
 * "fightList" entry with readBuildFight. The list is padded to at least three entries. The scene
 * then gets the list and a follow-up step chosen by resultCode. encode carries no payload for
 * command 0.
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

public class AllianceFightDecoder extends BasePacketHandler {

    /**
     * Looked up once, when the decoder is built. reset clears it, so any decode after reset fails
     * on the first manager call and ends in the catch block.
     */
    private AllianceMainPage manager = (AllianceMainPage) SceneManager.getInstance().getScene((byte) 31);

    public AllianceFightDecoder(byte serviceId) {
        super(serviceId);
    }

    @Override
    public byte[] encode(short commandId) {
        // Nothing is written to dos, so command 0 yields an empty byte array and every other
        // command falls through to return null. The finally block closes both streams on either
        // path.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(byteStream);
        try {
            switch (commandId) {
                case 0:
                    return byteStream.toByteArray();
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.log("----编码-- 【联盟盟战】--encoder()...发送数据时异常" + e.toString());
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {// 异常关闭IO流
                    e.printStackTrace();
                }
            }
            if (byteStream != null) {
                try {
                    byteStream.close();
                } catch (IOException e) {// 异常关闭IO流
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void decode(short commandId, byte[] data) {
        String receiverStr = null;
        ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
        DataInputStream din = new DataInputStream(byteIn);
        JSONObject jo = null;
        try {
            switch (commandId) {
                case 0:
                    // The whole reply is one length-prefixed string holding JSON.
                    receiverStr = GameUtils.readShortString(din);
                    jo = new JSONObject(receiverStr);
                    // When handleResponse returns false, the list is never built and the manager
                    // is left unchanged.
                    if (AllianceNetHandler.handleResponse(jo, true)) {
                        ArrayList listAllianceBaseFight = new ArrayList();
                        JSONArray jsonArray_factionFightList = jo.optJSONArray("fightList");
                        if (jsonArray_factionFightList != null) {
                            int len = jsonArray_factionFightList.length();
                            if (len > 0) {
                                for (int i = 0; i < len; i++) {
                                    // Null entries are skipped and add nothing to the list. A
                                    // non-object entry throws ClassCastException, which aborts the
                                    // whole decode before setFightRecords is reached.
                                    JSONObject fightInfoJSo = (JSONObject) jsonArray_factionFightList.opt(i);
                                    if (fightInfoJSo != null) {

                                        int fightType = fightInfoJSo.optInt("type");
                                        TimeWindow sgtab = null;

                                        // Type 0 builds a GuildBuildList and type 1 a SiegeFight,
                                        // and both are filled the same way. Any other type logs
                                        // and adds null, so later entries keep their list
                                        // positions.
                                        switch (fightType) {
                                            case 0:
                                                GuildBuildList alliaceBuildFightList = new GuildBuildList();
                                                readBuildFight(fightInfoJSo, alliaceBuildFightList);
                                                sgtab = alliaceBuildFightList;
                                                break;
                                            case 1:
                                                SiegeFight allianceSiegeWarList = new SiegeFight();
                                                readBuildFight(fightInfoJSo, allianceSiegeWarList);
                                                sgtab = allianceSiegeWarList;
                                                break;
                                            default:
                                                Logger.log("异常。获取盟战类型异常...请检查..type = " + fightType);
                                                sgtab = null;
                                                break;
                                        }
                                        listAllianceBaseFight.add(sgtab);
                                    }
                                }
                            }
                        }
                        // pad the list to at least three entries
                        while (listAllianceBaseFight.size() < 3) {
                            // For example, fightList types [1, 0] give [SiegeFight,
                            // GuildBuildList], and one null is appended to reach three. Four valid
                            // entries stay at four.
                            listAllianceBaseFight.add(null);
                        }
                        Logger.log("获取盟战列表数据完毕..listAllianceBaseFight.size() = " + listAllianceBaseFight.size());

                        manager.setFightRecords(listAllianceBaseFight);
                        // Records are always set before this branch. 50 and any unlisted code set
                        // progress 4, 51 sets state 0 with index 4, and 52 switches to scene 31
                        // with arguments 0 and 4.
                        switch (resultCode) {
                            case 50:
                                manager.setProgress((byte) 4);
                                break;
                            case 51:
                                manager.setStateAndIndex((byte) 0, (byte) 4);
                                break;
                            case 52:
                                SceneManager.getInstance().switchSceneWithArg((byte) 31, (byte) 0, (byte) 4);
                                break;
                            default:
                                manager.setProgress((byte) 4);
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            // Parse errors, cast errors and the NullPointerException from readBuildFight all end
            // here, so a failed reply only produces a log line.
            Logger.log("---联盟【建筑战】-- decode()...解码异常" + e.toString());
        } finally {
            if (din != null) {
                try {
                    din.close();
                } catch (IOException e) {// 异常关闭IO流
                    e.printStackTrace();
                }
            }
            if (byteIn != null) {
                try {
                    byteIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the success and failure paths alike; receiverStr is still null when the
        // string read itself failed.
        Logger.log("================= \n cmd = " + commandId + "_receiverStr = \n" + receiverStr
                + "\n\n");
        return;
    }

    /**
     * 读取盟战基本数据
     */
    private void readBuildFight(JSONObject jsonFightObj, TimeWindow alliaceBaseFightList) {
        // The NullPointerException is caught by decode and logged.
        if (jsonFightObj == null || alliaceBaseFightList == null) {
            throw new NullPointerException("异常。readBuildFight()..请检查~");
        }
        // The JSON keys map across as they stand: "id" goes to rank, "startTime" to duration,
        // "applyTime" to range and "titleResId" to resId. Missing keys give 0 or an empty string
        // through the opt* defaults.
        int rank = jsonFightObj.optInt("id");
        int resId = jsonFightObj.optInt("titleResId");
        long duration = jsonFightObj.optLong("startTime");
        String range = jsonFightObj.optString("applyTime");
        alliaceBaseFightList.setRank(rank);
        alliaceBaseFightList.setDuration(duration);
        alliaceBaseFightList.setRange(range);
        alliaceBaseFightList.setResId(resId);
    }

    @Override
    public void reset() {
        // Drops the only reference to the scene.
        manager = null;
    }
}
