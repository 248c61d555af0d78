/*
 * Encodes and decodes two commands of the team enhancement module, exchanging JSON text through
 * the GameUtils short-string helpers. For command 1, decode parses the lists of abilities, member
 * badges and buttons into ItemData, ItemBadge and ItemEntry objects and stores them in the
 * GuildData scene. Command 2 sends the chosen ability from enhanceData, the buttonId and the used
 * materials; its reply rewrites enhanceData in place and updates badge counts, rebuilding the
 * material slots when badges disappear. setEnhanceData and setButtonId are expected to be called
 * before encoding command 2.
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

public class TeamEnhanceCodec extends BasePacketHandler {

    /**
     * Scene 3 fetched from SceneManager at construction; both commands read and write their lists
     * through it.
     */
    private GuildData teamData;
    /**
     * Sent as buttonId in the command 2 request.
     */
    private int buttonId;
    /**
     * The ability sent in the command 2 request and overwritten in place by the matching reply.
     */
    private ItemData enhanceData;

    public TeamEnhanceCodec(byte state) {
        super(state);
        teamData = (GuildData) SceneManager.getInstance().getScene((byte) 3);
    }

    /**
     * Copies one ability object into ability; missing keys read as 0 or an empty string through
     * the opt calls. It builds two StatEntry objects, one for the current level and one for the
     * next level capped at maxLevel, and stores a strongEffect object as an ItemPairHolder in
     * extra. The same ItemData can be filled again, as the command 2 reply does with enhanceData.
     */
    private void readAbilityInfo(JSONObject jSONObject, ItemData ability) {
        int abilityId = jSONObject.optInt("id");
        int icon = jSONObject.optInt("abilityIcon");
        String name = jSONObject.optString("abilityName");

        int currentLevel = jSONObject.optInt("currentLevel");
        int maxLevel = jSONObject.optInt("maxLevel");
        long exp = jSONObject.optLong("exp");
        long nextExp = jSONObject.optLong("nextExp");
        int currentLevelAttr = jSONObject.optInt("currentLevelAttr");
        int nextLevelAttr = jSONObject.optInt("nextLevelAttr");
        int abilityType = jSONObject.optInt("abilityType");
        int effectIcon = jSONObject.optInt("effectIcon");
        int ratio = jSONObject.optInt("ratio");
        int nextOpenEffectLevel = jSONObject.optInt("nextOpenEffectLevel");
        JSONObject strongEffect = jSONObject.optJSONObject("strongEffect");

        // The check runs only after every field has been read, so a null ability still fails
        // before any setter is called.
        if (ability == null) {
            throw new NullPointerException("异常..readEightPropertyAllInfor()时，传入eightProperty = null ,请检查..");
        }

        ItemPairHolder effectHolder = null;

        if (strongEffect != null) {
            effectHolder = new ItemPairHolder(Objects.requireNonNull(ability));
            readStrongEffectInfo(strongEffect, effectHolder, ability);
        }

        // The replacement must happen before the next-level count below is capped, or that count
        // would be capped at 0.
        if (maxLevel == 0) {
            maxLevel = 30;
            Logger.log("&&&&&&&&&&&&&&球队强化【天赋结构】最大等级服务器发送的值为《0》，客户端手动设置为了《30》&&&&&&&&&&&&&&&&&&&&&&&&");
        }

        ability.setType(abilityId);
        ability.setImagePath(icon + "");
        ability.setTitle(name);
        ability.setPageCount(ratio);
        ability.setTimestamp(exp);
        ability.setPageIndex(maxLevel);
        ability.setDuration(nextExp);
        ability.setSlot(effectIcon);
        ability.setSortOrder(nextOpenEffectLevel);

        StatEntry card = new StatEntry(Objects.requireNonNull(ability));
        card.setIndex(abilityType);
        card.setCount(currentLevel);
        card.setStep(currentLevelAttr);

        StatEntry secondaryCard = new StatEntry(Objects.requireNonNull(ability));
        secondaryCard.setIndex(abilityType);
        // Next level is currentLevel + 1 unless that passes maxLevel: level 12 of 30 gives 13,
        // level 30 of 30 stays 30.
        secondaryCard.setCount(currentLevel + 1 <= maxLevel ? currentLevel + 1 : maxLevel);
        secondaryCard.setStep(nextLevelAttr);

        ability.setCard(card);
        ability.setSecondaryCard(secondaryCard);
        // Set to null when no strongEffect is present, which clears any holder left from an
        // earlier fill of the same object.
        ability.setExtra(effectHolder);
    }

    /**
     * Fills itPair with the current and next effect stats and the effect level cap, using the same
     * capping rule as the ability levels.
     */
    private void readStrongEffectInfo(JSONObject jSONObject, ItemPairHolder itemPair, ItemData itemData) {
        int currentLevel = jSONObject.optInt("curentEffectLevel");
        int maxLevel = jSONObject.optInt("maxEffectLevel");
        int currentType = jSONObject.optInt("currentEffectAbilityType");
        int currentValue = jSONObject.optInt("currentEffectValue");
        int nextType = jSONObject.optInt("nextEffectAbilityType");
        int nextValue = jSONObject.optInt("nextEffectValue");

        if (itemPair == null || itemData == null) {
            throw new NullPointerException("异常..readStrongEffectInfor()时，传入strongEffect = null || eightProperty == null ,请检查..");
        }

        // A zero cap is replaced by 6 before it limits the next effect level and is stored as the
        // holder's count.
        if (maxLevel == 0) {
            Logger.log("&&&&&服务器发送强化特效等级字段 = 0，客户端自动设置为6&&&&&&&&");
            maxLevel = 6;
        }

        StatEntry firstStat = new StatEntry(Objects.requireNonNull(itemData));
        firstStat.setIndex(currentType);
        firstStat.setCount(currentLevel);
        firstStat.setStep(currentValue);

        StatEntry secondStat = new StatEntry(Objects.requireNonNull(itemData));
        secondStat.setIndex(nextType);
        // Current level 3 of 6 gives 4 for the next entry; level 6 of 6 stays at 6.
        secondStat.setCount(currentLevel + 1 > maxLevel ? maxLevel : currentLevel + 1);
        secondStat.setStep(nextValue);

        itemPair.setFirst(firstStat);
        itemPair.setSecond(secondStat);
        itemPair.setCount(maxLevel);
    }

    /**
     * Copies a button's id, texts and formula strings into itemEntry; the two ratios are stored as
     * one array in the order addExpRatio, delRmbRatio.
     */
    private void readButtonInfo(JSONObject jSONObject, ItemEntry itemEntry) {
        int id = jSONObject.optInt("id");
        String buttonName = jSONObject.optString("buttonName");
        String desc = jSONObject.optString("desc");
        int addExpRatio = jSONObject.optInt("addExpRatio");
        int delRmbRatio = jSONObject.optInt("delRmbRatio");
        String moneyFormula = jSONObject.optString("delMoneyFormula");
        String rmbFormula = jSONObject.optString("delRmbFormula");
        String expFormula = jSONObject.optString("addExpFormula");

        if (itemEntry == null) {
            throw new NullPointerException("异常..readStrongButtonInfor()时，传入buttonTage = null,请检查..");
        }

        itemEntry.setId(id);
        itemEntry.setName(buttonName);
        itemEntry.setDesc(desc);
        itemEntry.setRatios(new int[]{addExpRatio, delRmbRatio});
        itemEntry.setRmbFormula(rmbFormula);
        itemEntry.setMoneyFormula(moneyFormula);
        itemEntry.setExpFormula(expFormula);
    }

    /**
     * Fills a badge from a member object: counts goes to setQuality, starLevel to setTier, and
     * qualityType is cast to a byte for setIconId, so values above 127 wrap. The avatar strings
     * come from ItemBadge.parseAvatarJson on the same object.
     */
    private void readMemberCardInfo(JSONObject jSONObject, ItemBadge itemCard) {
        int id = jSONObject.optInt("memberDataId");
        int counts = jSONObject.optInt("counts");
        String name = jSONObject.optString("memberName");
        int starLevel = jSONObject.optInt("starLevel");
        int qualityType = jSONObject.optInt("qualityType");
        String[] attrNames = ItemBadge.parseAvatarJson(jSONObject);

        if (itemCard == null) {
            throw new NullPointerException("异常..readBallHeroCardInfor()时，传入ballheroCard = null,请检查..");
        }

        itemCard.setMemberId(id);
        itemCard.setQuality(counts);
        itemCard.setName(name);
        itemCard.setTier(starLevel);
        itemCard.setIconId((byte) qualityType);
        itemCard.setAvatar(attrNames);
    }

    /**
     * Returns the module registered under id 84 in PacketDispatcher; the cast throws if that
     * module is of another type.
     */
    public static TeamEnhanceCodec getInstance() {
        PacketDispatcher dispatcher = PacketDispatcher.getInstance();
        return (TeamEnhanceCodec) dispatcher.getModule((byte) 84);
    }

    /**
     * Updates only the member id and count, leaving the badge's other fields as the command 1
     * reply set them.
     */
    private void readMemberCardUpdate(JSONObject jSONObject, ItemBadge itemCard) {
        int id = jSONObject.optInt("memberDataId");
        int counts = jSONObject.optInt("counts");

        if (itemCard == null) {
            throw new NullPointerException("异常..readBallHeroCardUpdateInfor()时，传入ballheroCard = null,请检查..");
        }

        itemCard.setMemberId(id);
        itemCard.setQuality(counts);
    }

    @Override
    public void reset() {
        teamData = null;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public void setEnhanceData(ItemData enhanceData) {
        this.enhanceData = enhanceData;
    }

    /**
     * Handles commands 1 and 2 and ignores others; any exception is logged and the rest of the
     * reply skipped. The finally block closes both streams and logs the received string, which is
     * still null if reading failed.
     */
    @Override
    public void decode(short commandId, byte[] receivedBuffer) {
        String receivedStr = null;

        ByteArrayInputStream bais = new ByteArrayInputStream(receivedBuffer);
        DataInputStream dataInputStream = new DataInputStream(bais);
        try {
            switch (commandId) {
                case 1: {
                    receivedStr = GameUtils.readShortString(dataInputStream);
                    JSONObject jSONObject = new JSONObject(receivedStr);

                    // Only a reply accepted by AllianceNetHandler.handleResponse is applied to the
                    // scene.
                    boolean serverResponse = AllianceNetHandler.handleResponse(jSONObject, true);
                    if (serverResponse) {
                        int i;
                        ArrayList<ItemData> abilities = null;
                        JSONArray jSONArray = jSONObject.optJSONArray("abilitys");
                        // A missing or empty array leaves abilities null, and that null is what
                        // setPlayers receives; null entries inside the array are skipped.
                        if (jSONArray != null && (i = jSONArray.length()) > 0) {
                            abilities = new ArrayList<>();

                            JSONObject abilityJson;
                            ItemData ability;
                            int index;
                            for (index = 0; index < i; ++index) {
                                abilityJson = (JSONObject) jSONArray.opt(index);
                                if (abilityJson != null) {
                                    ability = new ItemData();
                                    readAbilityInfo(abilityJson, ability);
                                    abilities.add(ability);
                                }
                            }
                        }

                        ArrayList<ItemBadge> memberBadges = null;
                        jSONArray = jSONObject.optJSONArray("memberInfos");
                        if (jSONArray != null && (i = jSONArray.length()) > 0) {
                            memberBadges = new ArrayList<>();

                            JSONObject memberInfo;
                            ItemBadge badge;
                            for (int index = 0; index < i; ++index) {
                                memberInfo = (JSONObject) jSONArray.opt(index);
                                if (memberInfo != null) {
                                    badge = new ItemBadge();
                                    readMemberCardInfo(memberInfo, badge);
                                    memberBadges.add(badge);
                                }
                            }
                        }

                        ArrayList<ItemEntry> buttonInfos = null;
                        jSONArray = jSONObject.optJSONArray("buttonInfos");
                        if (jSONArray != null) {
                            i = jSONArray.length();
                            if (i > 0) {
                                buttonInfos = new ArrayList<>();
                                for (int index = 0; index < i; ++index) {
                                    JSONObject button = (JSONObject) jSONArray.opt(index);
                                    if (button != null) {
                                        ItemEntry buttonEntry = new ItemEntry();
                                        readButtonInfo(button, buttonEntry);
                                        buttonInfos.add(buttonEntry);
                                    }
                                }
                            }
                        }

                        // All three lists are replaced even when null, so an earlier reply's data
                        // does not survive.
                        teamData.setMaterials(memberBadges);
                        teamData.setPlayers(abilities);
                        teamData.setOptions(buttonInfos);
                        // resultCode is inherited from BasePacketHandler; only value 10 moves the
                        // scene progress, to 4.
                        switch (resultCode) {
                            case 10:
                                teamData.setProgress((byte) 4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
                case 2: {
                    receivedStr = GameUtils.readShortString(dataInputStream);
                    JSONObject jSONObject = new JSONObject(receivedStr);
                    boolean serverResponse = AllianceNetHandler.handleResponse(jSONObject, true);
                    if (serverResponse) {
                        int i;
                        JSONObject enhanceAbility = jSONObject.optJSONObject("enhanceAbility");
                        JSONArray memberInfos = jSONObject.optJSONArray("memberInfos");
                        if (enhanceAbility != null) {
                            // The type is saved before the overwrite so a reply describing a
                            // different ability is detected; it is only logged and the new data
                            // stays.
                            i = enhanceData.getType();
                            // enhanceData must have been set; if it is null this throws and the
                            // rest of the reply is dropped in the catch block.
                            readAbilityInfo(enhanceAbility, enhanceData);
                            if (enhanceData.getType() != i) {
                                Logger.log("异常...严重bug..确定强化天赋后，更新天赋数据时，对象更新错误....");
                            }
                        }

                        if (memberInfos != null && (i = memberInfos.length()) > 0) {
                            for (int index = 0; index < i; index++) {
                                JSONObject memberInfo = (JSONObject) memberInfos.opt(index);
                                if (memberInfo != null) {
                                    int memberId = memberInfo.optInt("memberDataId");
                                    // Badges are matched by memberDataId; ids the scene does not
                                    // hold are logged and skipped.
                                    ItemBadge badge = teamData.findMaterial(memberId);
                                    if (badge != null) {
                                        readMemberCardUpdate(memberInfo, badge);
                                    } else {
                                        Logger.log("****请检查..更新的球员碎片id,在客户端没有此id的球员碎片，请服务器三思~~ id:" + memberId);
                                    }
                                }
                            }

                            // Counts before and after removeEmptyMaterials show whether any badge
                            // was dropped; for example 5 before and 4 after triggers a slot
                            // rebuild, 5 and 5 does not.
                            int countBefore = teamData.getMaterialCount();
                            teamData.removeEmptyMaterials();
                            int countAfter = teamData.getMaterialCount();
                            boolean countChanged = false;
                            if (countBefore != countAfter) {
                                countChanged = true;
                            }

                            Logger.log("&&&&&&&&是否需要更新球员碎片布局中的内容:[" + countChanged + "],更新球员碎片个数：" + countBefore + ",更新后球员碎片个数：" + countAfter + "&&&&&&&&&&&&&&&&&");
                            if (countChanged) {
                                teamData.buildMaterialSlots();
                            }

                            // Costs are refreshed whenever memberInfos had entries, whether or not
                            // the slots were rebuilt.
                            teamData.refreshCosts();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.log("---球队强化-- decode()...解码异常" + e.toString());
        } finally {
            // Both streams are created before the try, so these checks always pass; the data
            // stream is closed before the byte stream under it.
            if (null != dataInputStream) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != bais) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            Logger.log("================= \n cmd = " + commandId + "_receiverStr = \n" + receivedStr + "\n\n");
        }
    }

    @Override
    public byte[] encode(short commandId) {

        String writeStr = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        byte[] result = null;
        try {
            switch (commandId) {
                case 1:
                    result = baos.toByteArray();
                    break;
                case 2:
                    JSONObject jSONObject = new JSONObject();
                    // With no enhanceData the request carries -1 as the ability id.
                    jSONObject.put("enhanceId", enhanceData == null ? -1 : enhanceData.getType());//天赋id
                    jSONObject.put("buttonId", buttonId);
                    // Each used badge is sent as memberDataId with counts taken from getLevel;
                    // null entries are skipped.
                    ArrayList<ItemBadge> badges = teamData.getUsedMaterials();
                    int count = 0;
                    if (badges != null && (count = badges.size()) > 0) {
                        JSONArray jSONArray = new JSONArray();
                        ItemBadge badge;
                        for (int i = 0; i < count; i++) {
                            badge = badges.get(i);
                            if (badge != null) {
                                JSONObject json = new JSONObject();
                                json.put("memberDataId", badge.getMemberId());
                                json.put("counts", badge.getLevel());//球员碎片数量
                                jSONArray.put(json);
                            }
                        }
                        jSONObject.put("useMemberInfos", jSONArray);
                    } else {
                        // org.json removes a key whose value is null, so with no used badges the
                        // request has no useMemberInfos key at all.
                        jSONObject.put("useMemberInfos", null);
                    }
                    // The logged count is the list size, null entries included, and 0 when the
                    // list is null or empty.
                    Logger.log("*******选择消耗球星卡种类个数：<" + count + ">****************");
                    writeStr = jSONObject.toString();
                    GameUtils.writeShortString(dos, writeStr);
                    result = baos.toByteArray();
                    break;
            }
        } catch (Exception e) {
            Logger.log("----编码-- 【球队强化】--encoder()...发送数据时异常" + e.toString());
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
            // writeStr is logged as null for command 1, which writes no string.
            Logger.log("================= \n cmd = " + commandId + "_writeStr = \n" + writeStr + "\n\n");
        }
        return result;
    }
}
