/*
 * Encodes requests and decodes replies for the player module, which getInstance looks up as module
 * 9 of the packet dispatcher. encode builds the body of a sub-command from fields that callers
 * fill through the setters, chiefly currentHero, formation, trainingHeroes, modeId and
 * enhanceType. decode reads the matching reply in a fixed field order, then updates PlayerData,
 * the cached lineup scenes or a dialog. The inherited resultCode, and sometimes requestCode,
 * chooses which view a reply refreshes or opens. Several decoders clear currentHero, formation or
 * replacementHero when they finish, so the next request needs them set again.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 球员模块数据包的编码与解码
 */
public class BallHeroPacketCodec extends BasePacketHandler {
    /** 当前选中的球员 */
    private BallHero currentHero;
    /** 强化类型 */
    private byte enhanceType;
    ItemInfoWindow callback;
    /**
     * Passed to BallHeroInfoDialog.openByMember with the decoded hero when a detail reply arrives
     * under resultCode 64.
     */
    private ListEntry ballContext;
    /** 球队查看类型：(0,自己的;1,其他玩家) */
    private byte viewType = 0;
    /** 替补球员 */
    private BallHero replacementHero;
    /** 训练球员列表 */
    private BallHero[] trainingHeroes;
    /** 强化对象 */
    private EnhanceDialog enhancer;
    /**
     * Told about the refreshed hero after a successful command 13 reply. It is skipped while null.
     */
    private GiftDialog refreshListener;
    /** 战术设置 */
    private BallMapPanel tacticSetting;
    /** 队伍球员场景 */
    private LineupPanel heroTeamData = (LineupPanel) SceneManager.getInstance().getScene((byte) 14);
    /**
     * Set through setFormationScreen. It is used by commands 9, 20 and 21, and by several replies
     * under resultCode 67, so those paths need it set before their reply arrives.
     */
    private TechnologyDialog formationScreen;
    /**
     * After a successful command 16 reply, its item's bonus is lowered by one and the panel is
     * refreshed with the updated hero.
     */
    private TeamInfoDialog youngController;
    /**
     * Scene 30, cached at construction. Command 48 gives it the same player list it gives
     * heroTeamData.
     */
    private ConfirmScene ballHeroList = (ConfirmScene) SceneManager.getInstance().getScene((byte) 30);
    /** 被查看球员所属玩家的id */
    private int playerId;
    /** 服务器返回的结果码 */
    private byte status;
    /**
     * Filled by the command 22 reply through readBallHeroData, so it must be set through
     * setPendingHero before that reply arrives.
     */
    private BallHero pendingHero;
    /**
     * Written as the only field of request 22.
     */
    private int sessionId;
    /**
     * Request 18 sends its level as a byte, and the command 17 dialog shows its name, so both
     * paths need it set.
     */
    private CardData2 teamInfo;
    /** 训练类型 */
    private byte trainType;
    /** 增加的经验 */
    private int expGain;
    /** 模块ID */
    private byte modeId;
    /** 训练时间索引 */
    private byte trainIndex;
    /**
     * Written as a byte by requests 18 and 34.
     */
    byte trainMode;
    /**
     * Read by encode for requests 8, 9 and 10, and filled by the replies to 8 and 10. The decoders
     * for 8, 9 and 10 set it to null when they finish.
     */
    private BuildGroupPanel formation;
    /** 训练列表 */
    private TrainingPage heroList;
    /**
     * Built by decodeHeroList on the default path of resultCodes 57 and 65, and reused later when
     * requestCode 30 or 31 only switches its tab.
     */
    private HeroChoosePanel trainingPanel;
    /** 教练卡Id */
    private int trainCardId;

    /**
     * The byte is handed to the base handler unchanged.
     */
    public BallHeroPacketCodec(byte bIndex) {
        super(bIndex);
    }

    /***
     * 创建弱势项不足的提示窗口
     * @param weakType
     * @param currentValue
     * @param needValue
     * @return
     */
    private SettingsPanel buildHeroDialog(byte weakType, int currentValue,
                                int needValue) {
        // Centres the dialog on the design screen: half the width and half the height, 350 by 300
        // pixels.
        SettingsPanel dialog = new SettingsPanel(GameActivity.getDesignWidth() >> 1, GameActivity
                .getDesignHeight() >> 1, 350, 300);
        dialog.setZAnchor(3);
        dialog.setText(LanguageStrings.getString((short) 979));

        ContainerLayout container = dialog.getContentPanel();
        container.setVisible(false);

        // The inner panel is inset 10 pixels from each side of the content area, 10 + 10 = 20
        // taken from its width, starts 25 pixels down and is 155 pixels tall.
        ContainerLayout layout = new ContainerLayout(10, 25,
                container.getWidth() - 20, 155);
        layout.setStateFlag((byte) 20);
        int[] colors = { 0xff010941, 0xff053d91 };
        layout.setColors(colors);
        layout.setOffset(3, 3);
        layout.setLayerA(1);
        container.addSubLayout(layout);

        TextLabel title = new TextLabel((layout.getWidth() >> 1), 10,
                layout.getWidth() - 10);
        title.setTextAndFont(
                LanguageStrings.getString((short) 980),
                GuideColors.font18);
        title.setZAnchor(17);
        title.setAlignFlags(3);
        title.setColor(0xffffffff);
        layout.addComponent(title);
        // The three value rows sit at half the inner height minus 15, at half the height and at
        // half plus 15. With the 155-pixel panel, 155 >> 1 = 77, so they land at 62, 77 and 92.
        TextLabel message = new TextLabel(20, (layout.getHeight() >> 1) - 15, layout
                .getWidth() - 20);
        // The weakness type byte read from the reply is turned into its display name and appended
        // to string 981.
        message.setText(LanguageStrings
                .getString((short) 981)
                + StageData3.getTypeName(weakType) + "\r");
        message.setElementFlag(0, 0xffffffff);
        message.setElementFlag(1, 0xffff0000);
        message.setZAnchor(36);
        layout.addComponent(message);

        TextLabel minValue = new TextLabel(20, (layout.getHeight() >> 1),
                layout.getWidth() - 20);
        // needValue is the minimum the server asked for, and currentValue below is the hero's
        // present amount. Both come from the same reply as the type.
        minValue.setText(LanguageStrings.getString((short) 982)
                + needValue + "\r");
        minValue.setElementFlag(0, 0xffffffff);
        minValue.setElementFlag(1, 0xffff0000);
        minValue.setZAnchor(6);
        layout.addComponent(minValue);

        TextLabel currentValueText = new TextLabel(20, 15 + (layout.getHeight() >> 1),
                layout.getWidth() - 20);
        currentValueText.setText(LanguageStrings.getString((short) 983) + currentValue + "\r");
        currentValueText.setElementFlag(0, 0xffffffff);
        currentValueText.setElementFlag(1, 0xffff0000);
        currentValueText.setZAnchor(20);
        layout.addComponent(currentValueText);
        layout.hideScrollBar();

        // The button is centred horizontally and placed 13 pixels above the bottom of the content
        // area. No listener is attached here.
        Button2 confirmBtn = new Button2(container.getWidth() >> 1,
                container.getHeight() - 13);
        confirmBtn.setImages(GameResourceCache.loadUiBitmap(110),
                GameResourceCache.loadUiBitmap(111));
        confirmBtn.setZAnchor(33);
        confirmBtn.setText(LanguageStrings.getString((short) 63));
        confirmBtn.setTextColor(0xffffffff);
        container.addComponent(confirmBtn);

        dialog.show();
        return dialog;
    }

    /*
     * 显示训练结果
     */
    private void showResultDialog(ItemData4 jiaoLianCard) {
        // For a command 25 reply, the count carries the last int of that payload truncated to a
        // short, and this method treats it as the weakness bonus.
        int weaknessBonus = jiaoLianCard.getCount();
        int jiaoLianCardId = jiaoLianCard.getItemId();
        String jiaoLianCardName = jiaoLianCard.getItemName();
        jiaoLianCard.getItemId();
        ConfirmDialog dialog = new ConfirmDialog();
        ContainerLayout cl = dialog.getListArea();

        TextLabel t = new TextLabel((cl.getWidth() >> 1), 10);
        t.setVisible(false);
        t.setTextAndFont(LanguageStrings.getString((short) 984),
                GuideColors.font20);
        t.setZAnchor(17);
        cl.addComponent(t);

        TextLabel name = new TextLabel(cl.getWidth() >> 1, t.getBottom() + 10);
        name.setTextAndFont(jiaoLianCardName + "x1", GuideColors.font20);
        name.setVisible(false);
        name.setZAnchor(17);
        name.setColor(0xffffffff);
        name.setAlignFlags(3);
        cl.addComponent(name);

        TextLabel b = new TextLabel(cl.getWidth() >> 1, name.getBottom() + 10);
        b.setTextAndFont(LanguageStrings.getString((short) 985) + weaknessBonus
                + LanguageStrings.getString((short) 986), GuideColors.font20);
        b.setVisible(false);
        b.setZAnchor(17);
        b.setElementFlag(0, 0xffffffff);
        // The bonus figure turns green only above 1. A bonus of 1 shows red and 2 shows green.
        b.setElementFlag(1, (weaknessBonus > 1) ? 0xff00ff00 : 0xffff0000);
        b.setElementFlag(2, 0xffffffff);
        b.setAlignFlags(3);
        cl.addComponent(b);

        final TextLabel h = new TextLabel((cl.getWidth() >> 1), b.getBottom() + 10);
        h.setTextAndFont(LanguageStrings.getString((short) 987), GuideColors.font20);
        h.setVisible(false);
        h.setZAnchor(17);
        h.setColor(0xffffffff);
        h.setAlignFlags(3);
        cl.addComponent(h);

        // The list is sized to its content plus a 10-pixel margin, so it grows with the four
        // labels above.
        dialog.setListHeight(cl.getContentHeight() + 10);
        dialog.setLeftText(LanguageStrings.getString((short) 988));
        dialog.setRightText(LanguageStrings.getString((short) 989));
        // ConfirmAction receives this codec together with the bonus, the card name and the card id
        // taken from the item.
        dialog.setListener(new ConfirmAction(this, weaknessBonus, jiaoLianCardName, jiaoLianCardId));
        dialog.show();

    }

    /**
     * 解码球员列表
     */
    private void decodeHeroList(DataInputStream dis) throws IOException {
        // The reply holds a list type byte and a short count. Each entry then has blocks 0, 1 and
        // 2, plus block 6 when the type is 2. An update byte follows, then blocks 3 to 7 of the
        // first hero when that byte is 0.
        byte listType = dis.readByte();
        short len = dis.readShort();
        /** 获取具体球员列表 */
        ArrayList playerList = (len > 0) ? new ArrayList() : null;
        for (int k = 0; k < len; k++) {
            BallHero hero = new BallHero();
            BallHeroInfoDecoder.decode(dis,
                    new byte[]{0, 1, 2},
                    hero);
            if (listType == 2) {
                BallHeroInfoDecoder.decode(dis,
                        new byte[]{6},
                        hero);
            }

            playerList.add(hero);
        }
        /** 接收第一个球员的详细属性 */
        byte isUpdate = dis.readByte();
        if (isUpdate == 0 && len > 0)
        {
            BallHero hero = (BallHero) playerList.get(0);
            BallHeroInfoDecoder.decode(dis,
                    new byte[]{3, 4, 5, 6, 7},
                    hero);
        }
        PlayerData2 pl = PlayerData.getInstance().getTeam();

        // The list type picks which team slot the list goes into. A type outside 0 to 5 still
        // consumes the data but stores nothing.
        switch (listType) {
            case 0:
                pl.setItems(playerList);
                break;
            case 1:
                pl.setSkills(playerList);
                break;
            case 2:
                pl.setBuffs(playerList);
                break;
            case 3:
                pl.setEquips(playerList);
                break;
            case 4:
                pl.setFriends(playerList);
                break;
            case 5:
                pl.setCards(playerList);
                break;
        }
        // resultCode picks which screen is refreshed. Codes other than 54, 56, 57 and 65 only
        // store the list.
        switch (resultCode) {

            case 54:
                HeroSummonPage hsp = (HeroSummonPage) SceneManager
                        .getInstance().getScene((byte) 10);
                switch (requestCode) {
                    case 30:
                        hsp.getDataHelper().selectTab(
                                (byte) 0);
                        break;
                    case 31:
                        hsp.getDataHelper().selectTab(
                                (byte) 1);
                        break;
                    default:
                        hsp.initDataHelper();
                        break;
                }
                // requestCode is reset to -1 once used, so a later list reply with the same
                // resultCode takes the default path unless a new sub-command is set.
                requestCode = -1;
                break;
            case 56:
                BallStarScene bst = (BallStarScene) SceneManager.getInstance().getScene((byte) 22);
                bst.showPlayerList(playerList);
                break;
            case 57:
                switch (requestCode) {
                    case 30:
                        // Tab switching assumes trainingPanel already exists from an earlier
                        // default reply under resultCode 57 or 65.
                        trainingPanel.selectTab((byte) 0);
                        break;
                    case 31:
                        trainingPanel.selectTab((byte) 1);
                        break;
                    default:
                        trainingPanel = HeroChoosePanel.createDefault(
                                (byte) 0);
                        break;
                }
                requestCode = -1;
                break;
            case 65:
                switch (requestCode) {
                    case 30:
                        trainingPanel.selectTab((byte) 0);
                        break;
                    case 31:
                        trainingPanel.selectTab((byte) 1);
                        break;
                    default:
                        trainingPanel = HeroChoosePanel.createDefault(
                                (byte) 3);
                        break;
                }
                requestCode = -1;
                break;

        }
        // Every list reply ends by notifying the novice guide, whatever the list type or
        // resultCode.
        NoviceGuide.onGuideEvent();
    }

    // 读取教练卡数据
    private void readTrainCardData(DataInputStream dis, ItemData4 jiaoLianCardItem) {
        // Record layout: id int, name, count int, description, picture name and an odds float.
        try {
            int id = dis.readInt();
            String name = GameUtils.readShortString(dis);
            int count = dis.readInt();
            String des = GameUtils.readShortString(dis);
            String picName = GameUtils.readShortString(dis);
            float odds = dis.readFloat();

            // The setters run only after all six reads succeed, so a read failure leaves the item
            // without any of these values. The caller still adds it to its list.
            jiaoLianCardItem.setItemId(id);
            jiaoLianCardItem.setItemName(name);
            // The count is narrowed to a short, so values above 32767 wrap.
            jiaoLianCardItem.setCount((short) count);
            // The description, picture name and odds are kept as strings in that order. The odds
            // float becomes text through string concatenation.
            jiaoLianCardItem.setAttrNames(new String[]{des, picName, "" + odds});
        } catch (Exception e) {
            Logger
                    .log("异常。获取教练卡数据时候异常。BallTeamListener.readTrainJiaoLianCardItem()...请检查~~！");
        }

    }

    // 读取战术数据
    public static void readTacticData(DataInputStream data,
                                      BallMapPanel battleInfo) {
        // Reads the same leading fields as readFormationData: type byte, level short, title,
        // description and scale float. There is no visibility flag or player list. A failure is
        // only logged.
        try {
            battleInfo.setTypeId((int) data.readByte());
            battleInfo.setLevel(data.readShort());
            battleInfo.setTitle(GameUtils.readShortString(data));
            battleInfo.setDescription(GameUtils.readShortString(data));
            battleInfo.setScale(data.readFloat());

        } catch (Exception e) {
            Logger.log("异常。_读取阵形数据异常。_name = " + battleInfo.getTitle());
        }
    }

    // 读取阵形数据
    public static void readFormationData(DataInputStream dis,
                                         BuildGroupPanel battleInfo) {
        try {
            battleInfo.setTypeId((int) dis.readByte());
            battleInfo.setLevel(dis.readShort());
            battleInfo.setTitle(GameUtils.readShortString(dis));
            battleInfo.setDescription(GameUtils.readShortString(dis));
            battleInfo.setScale(dis.readFloat());
            // A flag byte of 0 makes the formation visible, and any other value hides it.
            battleInfo.setVisible((dis.readByte() == 0) ? true : false);
            /**球员详细列表*/
            byte detailNum = dis.readByte();
            if (detailNum > 0) {
                ArrayList battlePlayerList = new ArrayList();
                byte[] attributeIDs = new byte[]{0, 1, 2, 7};
                for (int i = 0; i < detailNum; i++) {
                    BallHero hero = new BallHero();
                    BallHeroInfoDecoder.decode(dis, attributeIDs, hero);
                    battlePlayerList.add(hero);
                }
                battleInfo.setItems(battlePlayerList);
            } else {
                battleInfo.setItems((ArrayList) null);
            }

        } catch (Exception e) {
            Logger.log("异常。_读取阵形数据异常。_name = " + battleInfo.getTitle());
        }
    }

    /**
     * 读取球员基本数据
     *
     * @param dis
     * @throws IOException
     */
    public final static void readBallHeroData(DataInputStream dis, BallHero player)
            throws IOException {

        // The order is fixed: level short, id int, name, base rating float, then four bytes for
        // quality, grade, role and state. Then come the salary int, eight attribute floats and the
        // tag array. Exceptions go to the caller.
        player.setLevel(dis.readShort());
        player.setId(dis.readInt());
        player.setName(GameUtils.readShortString(dis));
        player.setRawStat(dis.readFloat());
        player.setQuality(dis.readByte());
        player.setStarCount(dis.readByte());
        player.setStamina(dis.readByte());
        player.setState(dis.readByte());

        // The int after the four bytes is stored through setAge.
        player.setAge(dis.readInt());

        // The first of the eight floats goes to the bar scale. The other seven fill the speed,
        // power, tech, head, sprint, keep and catch stats in that order.
        player.setBarScale(dis.readFloat());
        player.setSpeedStat(dis.readFloat());
        player.setPowerStat(dis.readFloat());
        player.setTechStat(dis.readFloat());
        player.setHeadStat(dis.readFloat());
        player.setSprintStat(dis.readFloat());
        player.setKeepStat(dis.readFloat());
        player.setCatchStat(dis.readFloat());
        // The trailing string array is read by BallHero.readStringArray and stored as avatar
        // parts.
        player.setAvatarParts(BallHero.readStringArray(dis));
    }

    /**
     * Fetches module 9 from the dispatcher and casts it, so all callers share one codec and its
     * request state.
     */
    public static BallHeroPacketCodec getInstance() {
        return ((BallHeroPacketCodec) PacketDispatcher.getInstance()
                .getModule((byte) 9));
    }

    /**
     * The reply starts with an int, stored as the page's maximum level, and a hero count. Each
     * hero carries blocks 0, 1, 2 and 6. A new TrainingPage replaces heroList on every reply, and
     * commands 56, 60, 61 and 62 use it afterwards.
     */
    private void decodeHeroTrainList(DataInputStream dis) {
        try {
            int scrollX = dis.readInt();
            byte num = dis.readByte();
            ArrayList list = null;
            if (num > 0) {
                list = new ArrayList();
                byte[] attributeIDs = new byte[]{0, 1, 2, 6};

                for (int i = 0; i < num; i++) {
                    BallHero hero = new BallHero();
                    BallHeroInfoDecoder.decode(dis, attributeIDs, hero);
                    list.add(hero);
                }
            }
            Logger.log("附表四：请求获取球员训练信息完毕。_ballHeroSize :"
                    + (int) num);
            // list is still null when the count is zero or less, and the page is then created from
            // null.
            heroList = TrainingPage.create(list);
            heroList.setMaxLevel(scrollX);

        } catch (Exception e) {
            Logger.log("异常。解码球员训练列表信息异常。");
        }
    }

    /**
     * Each entry carries id, level, name, description and bonus. An active byte of 0 marks the
     * entry active and is followed by its player count and players (blocks 0, 1, 2, 7). Entries
     * start inactive and only the flagged ones flip. Only resultCode 67 opens a dialog from the
     * result.
     */
    private void decodeFormationList(DataInputStream dis) {
        try {

            // Stays null when the count is zero or less, which is what the resultCode 67 dialog
            // receives.
            ArrayList battleInfList = null;
            byte battleMapNum = dis.readByte();
            Logger.log("<<-读取阵形列表长度：--->>：：：" + (int) battleMapNum);
            if (battleMapNum > 0) {
                battleInfList = new ArrayList();
                for (int k = 0; k < battleMapNum; k++) {
                    BuildGroupPanel battleInfo = new BuildGroupPanel();
                    battleInfo.setTypeId((int) dis.readByte());
                    battleInfo.setLevel(dis.readShort());
                    battleInfo.setTitle(GameUtils.readShortString(dis));
                    battleInfo.setDescription(GameUtils.readShortString(dis));
                    battleInfo.setScale(dis.readFloat());
                    // Each entry is reset to hidden before its flag byte is read, so only entries
                    // flagged 0 become visible and carry a player list.
                    battleInfo.setVisible(false);
                    byte isDetail = dis.readByte();
                    if (isDetail == 0) {
                        byte detaliNum = dis.readByte();
                        battleInfo.setVisible(true);
                        ArrayList playerList;
                        if (detaliNum > 0) {
                            byte[] attributeIDs = new byte[]{0, 1, 2, 7};
                            playerList = new ArrayList();
                            for (int i = 0; i < detaliNum; i++) {
                                BallHero hero = new BallHero();
                                BallHeroInfoDecoder.decode(dis, attributeIDs,
                                        hero);
                                playerList.add(hero);
                            }
                        } else {
                            // A flagged entry with no players gets a null item list rather than an
                            // empty one.
                            playerList = null;
                        }
                        battleInfo.setItems(playerList);
                    }
                    battleInfList.add(battleInfo);
                }
            }
            Logger.log("+resultCode+" + (int) resultCode);
            switch (resultCode) {
                case 67:
                    TechnologyDialog.newWithTechnologies(battleInfList);
                    break;

            }
            // The guide event fires after any successful decode, whichever resultCode is set.
            NoviceGuide.onGuideEvent();

        } catch (Exception e) {
            Logger.log("<<-ERROR::---解码阵形列表异常！！-->>");
        }
    }

    /**
     * formation must be set through setFormation before the request, both for the id sent with
     * request 8 and for storing the result here. It is cleared at the end, so each request needs
     * it set again. With resultCode 67 the sub-command doubles as the tech index to select.
     */
    private void decodeFormationDetail(DataInputStream dis) {
        try {
            ArrayList battlePlayerList = null;
            byte ballHeroSize = dis.readByte();
            if (ballHeroSize > 0) {
                battlePlayerList = new ArrayList();
                byte[] attributeIDs = new byte[]{0, 1, 2, 7};

                // Dereferences formation before reading the players, so a non-empty reply needs
                // formation set.
                Logger.logWhen("阵形："+formation.getTitle()+"\n====================================",false);


                for (int i = 0; i < ballHeroSize; i++) {
                    // Each player is preceded by its position byte, which is kept as the hero's
                    // home slot. Request 10 later sends that slot back.
                    byte posId = dis.readByte();
                    BallHero hero = new BallHero();
                    BallHeroInfoDecoder.decode(dis, attributeIDs, hero);
                    hero.setHomeSlot(posId);
                    battlePlayerList.add(hero);
                    Logger.logWhen("_名字："+hero.getName()+"_Id:"+hero.getId()+"_球场Id:"+(int) hero.getHomeSlot(),false);
                }
            }

            // With a count of zero or less, the formation's items are set to null.
            formation.setItems(battlePlayerList);

            Logger.logWhen("------阵形具体信息配置完成--------- : "
                    + (int) ballHeroSize + "_resultCode:" + (int) resultCode,false);

            switch (resultCode) {

                case 67:
                    formationScreen.getPreviewPanel().setTactic(formation);
                    Logger.log("设置阵形成功："+formation.getTitle());
                    // requestCode is used as the row index here, so a value of -1 passes -1.
                    formationScreen.selectRow(requestCode);
                    Logger.log("选择科技索引："+(int) requestCode);
                    break;
            }
            // Cleared on success only. When an exception is caught, formation keeps its value.
            formation = null;
        } catch (Exception e) {
            Logger.log("<<-ERROR::---解码阵形具体配置信息异常！！-->>");
        }
    }



    /**
     * Maps the command that triggered the list request to the state byte sent with request 0. For
     * example, resultCode 54 gives 0 only with sub-command 30 and 1 otherwise. Commands 57 and 65
     * give 1 only with sub-command 31 and 0 otherwise. Any unlisted command yields -1.
     */
    private byte computeTrainState() {
        byte state = -1;
        switch (resultCode) {
            case 50:
                state = 5;
                break;
            case 11:
            case 56:
                state = 3;
                break;
            case 10:
                state = 2;
                break;
            case 30:
            case 55:
                state = 0;
                break;
            case 54:
                if (requestCode == 30) {
                    state = 0;
                } else if (requestCode == 31) {
                    state = 1;
                } else {
                    state = 1;
                }
                break;
            case 57:
            case 65:
                if (requestCode == 30) {
                    state = 0;
                } else if (requestCode == 31) {
                    state = 1;
                } else {
                    state = 0;
                }
                break;
            case 31:
                state = 1;
                break;
        }
        return state;

    }

    private void decodeEnableFormation(DataInputStream dis) {
        try {
            // This local is the reply's status byte and hides the inherited resultCode inside this
            // method.
            byte resultCode = dis.readByte();
            if (resultCode == 0) {
                byte formationMapid = dis.readByte();
                /** 更新阵形 */
                PlayerData.getInstance().getTeam().setMode(formationMapid);
                formationScreen.syncTechnologyRows();

            } else {// 提示错误信息
                String str = GameUtils.readShortString(dis);
                MessageDialog.createMessage(str);
            }
            // Cleared on both the success and the error path, so request 9 needs setFormation
            // again.
            formation = null;
        } catch (Exception e) {
            Logger.log("<<-ERROR::---解码启用阵形异常！！-->>");
        }
    }

    private void decodeReplaceHero(DataInputStream dis) {
        try {
            // A flag of 1 carries only an error text. Any other value is followed by starter and
            // substitute lists.
            byte flag = dis.readByte();
            ArrayList battlePlayerList = null;
            ArrayList tibuPlayerList = null;
            if (flag == 1) {// 判断是否有错误信息
                String msg = GameUtils.readShortString(dis);
                GameUtils.showToast(msg);
            } else { // 阵形信息包装

                byte ballHeroSize = dis.readByte();
                // Unlike the other decoders, an empty starter list here is stored as an empty
                // list, not null.
                battlePlayerList = new ArrayList();

                byte[] attributeIDs = new byte[]{0, 1, 2, 7};
                for (int i = 0; i < ballHeroSize; i++) {
                    BallHero hero = new BallHero();
                    BallHeroInfoDecoder.decode(dis, attributeIDs, hero);
                    battlePlayerList.add(hero);

                }
                formation.setItems(battlePlayerList);
                Logger.log("_0x090a 阵形列表请求完毕---");

                // 替补列表
                byte tibuNum = dis.readByte();
                if (tibuNum > 0) {
                    Logger.log("_0x090a tibuNum = " + (int) tibuNum);
                    tibuPlayerList = new ArrayList();
                }
                for (int k = 0; k < tibuNum; k++) {
                    BallHero hero = new BallHero();
                    BallHeroInfoDecoder.decode(dis, attributeIDs, hero);
                    tibuPlayerList.add(hero);
                }
                Logger.log("_0x090a 替补球员列表请求完毕---");
                heroTeamData.setupWithPlayers(tibuPlayerList);

            }
            // All three request fields are cleared on both the error and the success path. The
            // next request 10 needs currentHero, replacementHero and formation set again.
            currentHero = null;
            replacementHero = null;
            formation = null;

        } catch (Exception e) {
            Logger.log("<<-ERROR::---解码替换球员异常！！-->>");
        }
    }

    /**
     * Status 0 is followed by the single block named by modeId, decoded into currentHero. Any
     * other status is followed by an error text. resultCode picks the view that opens. With 46 the
     * hero is only updated and nothing opens, which is the path requestHeroUpdate uses.
     * currentHero is cleared after a decoded response, so it must be set before every detail
     * request.
     */
    private void decodeHeroDetail(DataInputStream dis) {
        try {
            Logger.log("<<--------请求球员具体信息模块："
                    + "-------ballHeroModeID--------->>" + (int) modeId);
            // Stored in the field so code outside the decoder can see the last outcome.
            status = dis.readByte();
            if (status == 0) {// 正确结果
                // Only the single block named by modeId is read. The reply therefore has to match
                // the modeId sent with request 6, and requestHeroUpdate sets it to 8.
                BallHeroInfoDecoder.decode(dis,
                        new byte[]{modeId}, currentHero);
                Logger.log("<<--------解码球员信息成功--------->>");
                // resultCodes 53 and 55 open the same detail dialog, and 56 and 47 both show the
                // detail in scene 30.
                if (resultCode == 53) {

                    HeroDetailDialog.createDetailDialog(currentHero);
                } else if (resultCode == 55) {
                    HeroDetailDialog.createDetailDialog(currentHero);
                } else if (resultCode == 60) {
                    PlayerInfoDialog4.createForMode((byte) 8, currentHero);
                } else if (resultCode == 62) {
                    PlayerInfoDialog4.createForMode((byte) 6, currentHero);
                } else if (resultCode == 61) {
                    PlayerInfoDialog4.createForMode((byte) 5, currentHero);
                } else if (resultCode == 85) {
                    PlayerInfoDialog4.createRefine(currentHero);
                } else if (resultCode == 64) {
                    BallHeroInfoDialog.openByMember(currentHero, ballContext);
                } else if (resultCode == 65) {
                    HeroDetailDialog.createSummaryDialog(currentHero);
                } else if (resultCode == 56) {
                    ConfirmScene bs = (ConfirmScene) SceneManager.getInstance().getScene((byte) 30);
                    bs.showPlayerDetail(currentHero);
                } else if (resultCode == 47) {
                    ConfirmScene bs = (ConfirmScene) SceneManager.getInstance().getScene((byte) 30);
                    bs.showPlayerDetail(currentHero);
                } else if (resultCode == 46) {// 刷新球员信息

                    Logger.log("____刷新球员信息成功___更新球员信息模块id Mode_Id = "+(int) modeId);
                } else {

                    // Any resultCode not tested above shows the hero in the lineup scene's detail
                    // view.
                    heroTeamData.showDetail(currentHero);
                }

            } else {
                String msg = GameUtils.readShortString(dis);
                MessageDialog.createMessage(msg);
            }
            // Cleared after both success and error, but not when an exception is caught.
            currentHero = null;
        } catch (Exception e) {
            Logger.log("<<-ERROR::---解码球员具体属性异常！！-->>");
        }
    }

    private void decodeHeroAttributes(DataInputStream dis) {
        int k = 0;
        try {
            new BallHeroInfoDecoder(currentHero);

            // Block 8 is decoded into currentHero first. A count byte then follows, with blocks 0,
            // 1 and 2 per listed hero.
            BallHeroInfoDecoder.decode(dis,
                    new byte[]{8},
                    currentHero);

            byte len = dis.readByte();
            ArrayList names;
            if (len > 0) {
                names = new ArrayList();
                byte[] attributeIDs = new byte[]{0, 1, 2};
                for (; k < len; k++) {
                    BallHero hero = new BallHero();
                    BallHeroInfoDecoder.decode(dis, attributeIDs, hero);
                    names.add(hero);
                }
            } else {
                names = null;
            }
            // The list replaces the team's friends slot. A count of zero or less stores null.
            PlayerData.getInstance().getTeam().setFriends(names);

            // resultCode 65 opens the info dialog with type 104, 67 opens the player swap on the
            // formation screen, and every other value opens type 100.
            switch (resultCode) {
                case 65:
                    BallHeroInfoDialog.openByType(currentHero, (byte) 104);
                    break;
                case 67:
                    formationScreen.openPlayerSwap(currentHero);
                    break;
                default:
                    BallHeroInfoDialog.openByType(currentHero, (byte) 100);
                    break;
            }

        } catch (Exception e) {
            // currentHero is cleared only when decoding fails. After success it is kept, unlike
            // decodeHeroDetail.
            currentHero = null;
            Logger.log("<<-ERROR::---解码球员全属性+球员列表失败！！-->>");
        }
    }

    private void decodeHeroStrengthen(DataInputStream dis) {
        ArrayList costList = null;
        int i = 0;
        try {
            // Status 0 carries the full enhance data. Status 1 carries an int that is skipped and
            // then a message. Status 2 carries a weakness type byte with current and needed ints.
            // Other values read nothing more.
            status = dis.readByte();
            if (status == 0) {
                byte materialNum = dis.readByte();
                ArrayList materialList;
                // Both the material and the cost entries hold a name, an int level and a short
                // code. A count of zero or less leaves that list null.
                if (materialNum > 0) {
                    materialList = new ArrayList();
                    for (int k = 0; k < materialNum; k++) {
                        SlotInfo item = new SlotInfo();
                        item.setName(GameUtils.readShortString(dis));
                        item.setLevel(dis.readInt());
                        item.setCode(dis.readShort());
                        materialList.add(item);
                    }
                } else {
                    materialList = null;
                }
                byte costNum = dis.readByte();
                if (costNum > 0) {
                    costList = new ArrayList();
                    for (; i < costNum; i++) {
                        SlotInfo item = new SlotInfo();
                        item.setName(GameUtils.readShortString(dis));
                        item.setLevel(dis.readInt());
                        item.setCode(dis.readShort());
                        costList.add(item);
                    }
                }
                // Three records follow the lists: the result item (name, count, id), the current
                // and limit ints, then the needed material (id, name, count). The orders differ
                // between the two items.
                String resultName = GameUtils.readShortString(dis);
                int resultCount = dis.readInt();
                int resultId = dis.readInt();
                ItemData4 resultItem = new ItemData4();
                resultItem.setItemName(resultName);
                resultItem.setBonus(resultCount); // the count held, which EnhanceDialog reads
                resultItem.setItemId(resultId);
                int currentValue = dis.readInt();
                int limitValue = dis.readInt();
                ItemData4 needItem = new ItemData4();
                needItem.setItemId(dis.readInt());
                needItem.setItemName(GameUtils.readShortString(dis));
                needItem.setBonus(dis.readInt()); // the material's count, which EnhanceDialog reads
                // resultCode 68 creates the enhancer, and 69 and 70 update the one it created, so
                // either of them only works after a 68 response. 69 also switches to the tab given
                // by the sub-command.
                switch (resultCode) {
                    case 68:
                        enhancer = EnhanceDialog.open(enhanceType, materialList, costList, resultItem);
                        enhancer.setMaterialItem(needItem);
                        enhancer.setBonuses(currentValue, limitValue);
                        break;
                    case 69:
                        enhancer.setAttrLists(materialList, costList);
                        enhancer.setMaterialItem(needItem);
                        enhancer.setItem(resultItem);
                        enhancer.selectOption(requestCode);
                        enhancer.setBonuses(currentValue, limitValue);
                        break;
                    case 70:
                        enhancer.setAttrLists(materialList, costList);
                        enhancer.setMaterialItem(needItem);
                        enhancer.setItem(resultItem);
                        enhancer.setBonuses(currentValue, limitValue);
                        break;
                }
            } else if (status == 1) {
                dis.readInt();
                MessageDialog.createMessage(GameUtils.readShortString(dis));
            } else if (status == 2) {// 弱势项不足
                // Java evaluates arguments left to right, so the byte and the two ints are read in
                // wire order: type, current value, needed value.
                buildHeroDialog(dis.readByte(), dis.readInt(), dis.readInt());
            }
        } catch (Exception e) {
            Logger.log("---球员强化解码失败----");
        }
    }

    private void decodeHeroAdvance(DataInputStream dis) {
        try {
            status = dis.readByte();
            // Status 1 is an error message. Any other status is followed by needed potential
            // (short), needed rating (float), item name, item count and item id.
            if (status == 1) {
                MessageDialog.createMessage(GameUtils.readShortString(dis));
            } else {
                short needPotential = dis.readShort();
                float needRating = dis.readFloat();
                String itemName = GameUtils.readShortString(dis);
                int itemCount = dis.readInt();
                int itemId = dis.readInt();
                TextFont font = GuideColors.font19;
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setText(LanguageStrings.getString((short) 967));
                ContainerLayout content = dialog.getListArea();
                int width = content.getWidth();
                TextLabel title = new TextLabel(5, 15, width - 10);
                // The title names the next level, the hero's block level plus one. A hero at level
                // 3 is offered level 4.
                title.setTextAndFont(LanguageStrings.getString((short) 968) + (currentHero.getBlockLevel() + 1)
                        + LanguageStrings.getString((short) 969), font);
                title.setZAnchor(20);
                title.setColor(0xffffffff);
                content.addComponent(title);
                int y = title.getBottom() + 2;
                TextLabel potentialText = new TextLabel(25, y, width - 10);
                potentialText.setTextAndFont(LanguageStrings.getString((short) 970) + (int) needPotential + "("
                        + LanguageStrings.getString((short) 972) + (int) currentHero.getQianLiValue() + ")\r", font);
                // Each requirement is green only when met. Needed potential 50 against a current
                // 40 gives false and red, and 40 against 40 gives true.
                boolean potentialEnough = needPotential <= currentHero.getQianLiValue();
                potentialText.setElementFlag(0, 0xffffffff);
                potentialText.setElementFlag(1, potentialEnough ? 0xff00ff00 : 0xffff0000);
                potentialText.setZAnchor(20);
                content.addComponent(potentialText);
                y = potentialText.getBottom() + 2;
                TextLabel ratingText = new TextLabel(25, y, width - 10);
                ratingText.setTextAndFont(LanguageStrings.getString((short) 973) + needRating + "("
                        + LanguageStrings.getString((short) 972) + currentHero.getRating() + ")\r", font);
                boolean ratingEnough = needRating <= currentHero.getRating();
                ratingText.setElementFlag(0, 0xffffffff);
                ratingText.setElementFlag(1, ratingEnough ? 0xff00ff00 : 0xffff0000);
                ratingText.setZAnchor(20);
                content.addComponent(ratingText);
                y = ratingText.getBottom() + 25;
                TextLabel itemTitle = new TextLabel(5, y, width - 10);
                itemTitle.setTextAndFont(LanguageStrings.getString((short) 178), font);
                itemTitle.setColor(0xffffffff);
                itemTitle.setZAnchor(20);
                content.addComponent(itemTitle);
                y = itemTitle.getBottom() + 2;
                TextLabel itemText = new TextLabel(25, y, width -= 10);
                itemText.setTextAndFont(itemName + LanguageStrings.getString((short) 247) + itemCount + "\r", font);
                // Having at least one of the item counts as enough, so a count of 0 shows red.
                boolean itemEnough = itemCount >= 1;
                itemText.setElementFlag(0, 0xffffffff);
                itemText.setElementFlag(1, itemEnough ? 0xff00ff00 : 0xffff0000);
                itemText.setZAnchor(20);
                content.addComponent(itemText);
                content.hideScrollBar();
                dialog.setLeftText(LanguageStrings.getString((short) 63));
                dialog.setRightText(LanguageStrings.getString((short) 66));
                // The handler receives the three checks plus the item's name and id, with this
                // codec as context.
                dialog.setListener(new ClaimClickHandler(this, potentialEnough, ratingEnough, itemEnough,
                        itemName, itemId));
                dialog.show();
            }
        } catch (Exception e) {
            Logger.log("异常。decoderBallHeroJinJieRequest()-");
        }
    }

    private void decodeAddExperience(DataInputStream dis) {
        try {
            status = dis.readByte();
            // Status 1 is an error message. Otherwise count, name and id follow, and the dialog
            // opens for currentHero, which must still be set.
            if (status == 1) {
                MessageDialog.createMessage(GameUtils.readShortString(dis));
            } else {
                int count = dis.readInt();
                ItemData4 item = new ItemData4();
                item.setBonus(count); // the count in the bag, which ItemInfoDialog2 reads
                item.setItemName(GameUtils.readShortString(dis));
                item.setItemId(dis.readInt());
                ItemInfoDialog2.show(currentHero, item);
            }
        } catch (Exception e) {
            Logger.log("异常。decoderBallHeroAddQianLiRequest()-");
        }
    }

    private void decodeYoungRequest(DataInputStream dis) {
        try {
            status = dis.readByte();
            // The same layout as decodeAddExperience: count, name, id. The item opens in
            // TeamInfoDialog with currentHero.
            if (status == 1) {
                MessageDialog.createMessage(GameUtils.readShortString(dis));
            } else {
                int count = dis.readInt();
                String name = GameUtils.readShortString(dis);
                int id = dis.readInt();
                ItemData4 item = new ItemData4();
                item.setItemId(id);
                item.setBonus(count); // the count in the bag, which TeamInfoDialog reads
                item.setItemName(name);
                TeamInfoDialog.create(currentHero, item);
            }
        } catch (Exception e) {
            Logger.log("异常。decoderBallHeroYoungRequest()-");
        }
    }

    private void updateBallHeroInfo(DataInputStream dis) {
        try {
            // Reads blocks 0 to 3 into currentHero. A failure is only logged, and the caller goes
            // on with whatever was decoded.
            BallHeroInfoDecoder.decode(dis, new byte[]{0, 1, 2, 3}, currentHero);
        } catch (Exception e) {
            Logger.log("<<---异常：-----------更新球员信息 ballTeamListener updateBallHeroInfo------------------->>");
        }
    }

    @Override
    public void reset() {
        heroTeamData = null;
    }

    public void setTrainType(byte trainType) {
        this.trainType = trainType;
    }

    public void setTrainCardId(int trainCardId) {
        this.trainCardId = trainCardId;
    }

    /**
     * viewType is put back to 0 after each request 6, so viewing another player's hero needs this
     * call before every such request.
     */
    public void setPlayerView(int playerId, byte viewType) {
        this.playerId = playerId;
        this.viewType = viewType;

    }

    public void setFormationScreen(TechnologyDialog formationScreen) {
        this.formationScreen = formationScreen;
    }

    public void setYoungController(TeamInfoDialog youngController) {
        this.youngController = youngController;
    }

    public void setRefreshListener(GiftDialog refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setTacticSetting(BallMapPanel tacticSetting) {
        this.tacticSetting = tacticSetting;
    }

    public void setBallContext(ListEntry ballContext) {
        this.ballContext = ballContext;
    }

    public void setCallback(ItemInfoWindow callback) {
        this.callback = callback;
    }

    public void setTeamInfo(CardData2 teamInfo) {
        this.teamInfo = teamInfo;
    }

    public void setFormation(BuildGroupPanel formation) {
        this.formation = formation;
    }

    public void setReplacementHero(BallHero replacementHero) {
        this.replacementHero = replacementHero;
    }

    @Override
    public void decode(short sCmd, byte[] bData) {

        // Wraps the payload so each decoder reads it sequentially. Sub-commands not listed below
        // are ignored, and both streams are closed in the finally block.
        ByteArrayInputStream bArray = new ByteArrayInputStream(bData);
        DataInputStream dis = new DataInputStream(bArray);
        try {
            switch (sCmd) {
                case 0:
                    decodeHeroList(dis);
                    break;
                case 6:
                    decodeHeroDetail(dis);
                    break;
                case 7:
                    decodeFormationList(dis);
                    break;
                case 8:
                    decodeFormationDetail(dis);
                    break;
                case 9:
                    decodeEnableFormation(dis);
                    break;
                case 10:
                    decodeReplaceHero(dis);
                    break;
                case 11:
                    status = dis.readByte();
                    // On success, currentHero leaves the lineup, the current page is redrawn and
                    // the lineup count drops by one. With currentHero null nothing changes. Any
                    // other status shows a toast.
                    if (status == 0) {
                        if (currentHero != null) {
                            heroTeamData.removePlayer(currentHero.getId());
                            heroTeamData.setPage(heroTeamData.getCurrentPage());
                            currentHero = null;
                            int mins = heroTeamData.getCurrentCount();
                            heroTeamData.setCurrentCount(mins - 1);
                        }
                    } else {
                        String text = GameUtils.readShortString(dis);
                        GameUtils.showToast(text);
                    }
                    break;
                case 12: {// 升级
                    // The first int becomes the team score and the second its level. The gift
                    // dialog then opens for currentHero with the current resultCode.
                    int rmb = dis.readInt();
                    int money = dis.readInt();
                    PlayerData2 pl = PlayerData.getInstance().getTeam();
                    pl.setScore(rmb);
                    pl.setLevel(money);
                    GiftDialog.createDialog(currentHero, resultCode);
                    break;
                }
                case 13: {// 升级
                    // Status 1 carries a message. Otherwise the two ints for score and level come
                    // before the hero blocks, so they must be read first. resultCode 10 refreshes
                    // the detail panel and 11 advances the guide scene by one step.
                    status = dis.readByte();
                    if (status == 1) {// 判断是否有错误信息
                        GameUtils.showToast(GameUtils.readShortString(dis));
                    } else {
                        int rmb = dis.readInt();
                        int money = dis.readInt();
                        PlayerData2 pl = PlayerData.getInstance().getTeam();
                        pl.setScore(rmb);
                        pl.setLevel(money);
                        // The hero blocks follow the two ints, so they are read only after them.
                        updateBallHeroInfo(dis);
                        if (refreshListener != null) {
                            refreshListener.updatePlayer(currentHero);
                        }
                        GameUtils.showToast(LanguageStrings.getString((short) 670)
                                + LanguageStrings.getString((short) 1016)
                                + "!");
                        switch (resultCode) {
                            case 10:
                                heroTeamData.getDetail().setPlayer(currentHero);
                                break;

                            case 11:
                                GuildData noviceGuideScene = (GuildData) SceneManager
                                        .getInstance().getScene((byte) 3);
                                NoviceGuide.getInstance().retryStep();
                                break;

                        }

                    }
                    break;
                }
                case 14:
                    status = dis.readByte();
                    // Status 0 updates blocks 0 to 3 and the detail panel, then reopens
                    // ItemInfoDialog2 in its current clip rect if one exists. Status 2 skips an
                    // int and appends string 313 to the message.
                    if (status == 0) {// 正确结果
                        updateBallHeroInfo(dis);
                        heroTeamData.getDetail().setPlayer(currentHero);
                        ItemInfoDialog2 plDialog = ItemInfoDialog2.getInstance();
                        if (plDialog != null) {
                            ItemInfoDialog2.show(currentHero, plDialog.computeClipRect());
                        }
                        GameUtils.showToast(LanguageStrings
                                .getString((short) 952)
                                + currentHero.getRating());

                    } else if (status == 1) {
                        String tipMsg = GameUtils.readShortString(dis);
                        MessageDialog.createMessage(tipMsg);
                    } else if (status == 2) {
                        dis.readInt();
                        MessageDialog.createMessage(GameUtils
                                .readShortString(dis)
                                + LanguageStrings
                                .getString((short) 313));

                    }
                    break;
                case 15:
                    status = dis.readByte();
                    if (status == 0) {// 正确结果
                        updateBallHeroInfo(dis);
                        // The result dialog reads the block level, pass rate and defence rate just
                        // decoded into currentHero.
                        MessageDialog dialog = new MessageDialog();
                        dialog.setText(LanguageStrings.getString((short) 954) + currentHero.getBlockLevel()
                                + LanguageStrings.getString((short) 955));
                        dialog.setMessage(LanguageStrings.getString((short) 956) + (int) currentHero.getPassRate()
                                + LanguageStrings.getString((short) 957) + currentHero.getDefenseRate());
                        dialog.setLeftButton(LanguageStrings.getString((short) 63), (ClickListener2) null);
                        dialog.show();
                    } else if (status == 1) {
                        String tipMsg = GameUtils.readShortString(dis);
                        MessageDialog.createMessage(tipMsg);
                    } else if (status == 2) {
                        dis.readInt();
                        MessageDialog.createMessage(GameUtils
                                .readShortString(dis)
                                + LanguageStrings
                                .getString((short) 313));
                    } else if (status == 3) {
                        dis.readShort();
                        dis.readFloat();
                        MessageDialog.createMessage(LanguageStrings.getString((short) 953));
                    }
                    break;
                case 16:
                    status = dis.readByte();
                    if (status == 0) {// 正确结果
                        updateBallHeroInfo(dis);
                        if (youngController != null) {
                            ItemData4 plResultItem = youngController.getItem();
                            if (plResultItem != null) {
                                // The bag count is lowered locally by one, from 3 to 2 for
                                // example, before the panel is refreshed, instead of being read
                                // from the reply.
                                plResultItem.setBonus(plResultItem.getBonus() - 1);
                                youngController.setData(currentHero,
                                        plResultItem);
                            }
                        }
                        GameUtils.showToast(currentHero.getName()
                                + LanguageStrings
                                .getString((short) 959)
                                + currentHero.getAge());
                    } else if (status == 1) {
                        String tipMsg = GameUtils.readShortString(dis);
                        MessageDialog.createMessage(tipMsg);
                    } else if (status == 2) {
                        dis.readInt();
                        MessageDialog.createMessage(GameUtils
                                .readShortString(dis)
                                + LanguageStrings
                                .getString((short) 313));
                    }
                    break;
                case 17: {
                    // The two ints become the dialog's costs. Its title appends teamInfo's name,
                    // so teamInfo must be set before the reply.
                    int failMoney = dis.readInt();
                    int totalMoney = dis.readInt();
                    TradeDialog dia = new TradeDialog();
                    dia.setText(LanguageStrings
                            .getString((short) 960)
                            + teamInfo.getName());
                    dia.setCosts(failMoney, totalMoney);
                    dia.setListener(new ReplaceSlotHandler(this));
                    dia.show();
                    break;
                }
                case 18:
                    status = dis.readByte();
                    if (status == 0) {// 正确结果
                        // Status 0 carries only block 5 for currentHero. Any other status carries
                        // a message.
                        BallHeroInfoDecoder.decode(dis,
                                new byte[]{5},
                                currentHero);
                        heroTeamData.getDetail().setPlayer(currentHero);
                    } else {
                        String tipMsg = GameUtils.readShortString(dis);
                        MessageDialog.createMessage(tipMsg);
                    }
                    break;
                case 19:
                    decodeHeroAttributes(dis);
                    break;
                case 20: {
                    // The active tactic id comes first. Every entry starts inactive; the one whose
                    // id matches is flagged and stored as the team's battle info. Only resultCode
                    // 67 forwards the list.
                    byte flag = dis.readByte();
                    Logger.log("启用阵形ID：" + (int) flag);
                    PlayerData.getInstance().getTeam().setType(flag);
                    byte detailNum = dis.readByte();
                    ArrayList details = null;
                    if (detailNum > 0) {
                        details = new ArrayList();
                        for (int i = 0; i < detailNum; i++) {
                            BallMapPanel detail = new BallMapPanel();
                            byte id = dis.readByte();
                            detail.setTypeId((int) id);
                            detail.setVisible(false);
                            detail.setLevel(dis.readShort());
                            detail.setTitle(GameUtils.readShortString(dis));
                            detail.setDescription(GameUtils.readShortString(dis));
                            detail.setScale(dis.readFloat());
                            // Only the entry whose id equals the active id is made visible and
                            // becomes the team's battle info. If none matches, the previous battle
                            // info stays.
                            if (id == flag) {
                                detail.setVisible(true);
                                PlayerData.getInstance().getTeam()
                                        .setBattleInfo(detail);
                            }
                            details.add(detail);
                        }
                    }
                    switch (resultCode) {
                        case 67:
                            formationScreen.setSkills(details);
                            break;
                    }
                    break;
                }
                case 21:
                    // Status 0 is followed by the enabled tactic id, stored as the team type. The
                    // log line only confirms a match with tacticSetting, and the skill rows resync
                    // either way.
                    if (dis.readByte() == 0) {
                        byte tacticsID = dis.readByte();
                        PlayerData.getInstance().getTeam().setType(tacticsID);

                        if (tacticSetting.getTypeId() == tacticsID) {
                            Logger.log("启用新战术成功。_name:"
                                    + tacticSetting.getTitle());
                        }
                        formationScreen.syncSkillRows();
                    } else {
                        String tipMsg = GameUtils.readShortString(dis);
                        MessageDialog.createMessage(tipMsg);
                    }
                    break;

                case 22:
                    if (dis.readByte() == 0) {
                        // pendingHero must have been set through setPendingHero. resultCode 0 and 1
                        // pick two different dialogs, and any other value builds the dialog
                        // without showing it.
                        readBallHeroData(dis, this.pendingHero);
                        PlayerInfoDialog4 pd = new PlayerInfoDialog4(
                                (byte) 2, this.pendingHero);
                        if (resultCode == 0) {
                            pd.setText(LanguageStrings
                                    .getString((short) 961));
                            pd
                                    .showMessage(LanguageStrings
                                            .getString((short) 524));
                            pd.show();
                            // For resultCode 0, the message label is disabled while pendingHero's
                            // state is 0 and enabled otherwise.
                            if (pendingHero.getState() == 0) {
                                // 禁用继续按钮
                                pd.getMessageLabel().setEnabled(false);
                            } else {
                                pd.getMessageLabel().setEnabled(true);
                            }
                            pd.setListener(new LogoutClickHandler(this));
                        } else if (resultCode == 1) {
                            pd.setText(LanguageStrings.getString((short) 252));
                            pd
                                    .showMessage(LanguageStrings
                                            .getString((short) 63));
                            pd.show();
                            pd.setListener(new SwapClickHandler(this, pd));
                        }
                    } else {
                        String tipMsg = GameUtils.readShortString(dis);
                        MessageDialog.createMessage(tipMsg);
                    }
                    break;
                case 23:// 请求数据
                    decodeHeroStrengthen(dis);
                    break;
                case 24:// 强化购买
                    status = dis.readByte();
                    if (status == 0) {// 正确结果
                        // Block 3 comes first. The rest of the payload is a complete enhance
                        // reply, including its own status byte, which decodeHeroStrengthen reads
                        // and stores over status.
                        BallHeroInfoDecoder.decode(dis,
                                new byte[]{3},
                                currentHero);
                        decodeHeroStrengthen(dis);
                        GameUtils.showToast(LanguageStrings
                                .getString((short) 962));

                    } else if (status == 1) {
                        String tipMsg = GameUtils.readShortString(dis);
                        MessageDialog.createMessage(tipMsg);
                    } else {// 数量不够的情况
                        // Any status other than 0 or 1 carries a weakness type, a current value
                        // and a needed value. This is the same layout as status 2 of
                        // decodeHeroStrengthen.
                        byte type = dis.readByte();
                        int currentValue = dis.readInt();
                        int needValue = dis.readInt();
                        buildHeroDialog(type, currentValue, needValue);
                        Logger.log("弱势项不足" + "\n弱势项：" + (int) type
                                + "\n当前弱势项值:" + currentValue + "\n最小需要值:"
                                + needValue);
                    }
                    break;
                case 25: {// 显示训练结果
                    // Reads name, an int, a symbol string and a final int. The name becomes the
                    // item name, the first int the item id, the symbol its only attribute, and the
                    // final int its count, which showResultDialog shows as the bonus.
                    String name = GameUtils.readShortString(dis);
                    int expValue = dis.readInt();
                    String symbol = GameUtils.readShortString(dis);
                    int jiaoLianCardId = dis.readInt();
                    ItemData4 jiaoLianCardItem = new ItemData4();
                    jiaoLianCardItem.setItemName(name);
                    jiaoLianCardItem.setItemId(expValue);
                    String[] props = new String[1];
                    props[0] = symbol;
                    jiaoLianCardItem.setAttrNames(props);
                    jiaoLianCardItem.setCount((short) jiaoLianCardId);
                    showResultDialog(jiaoLianCardItem);
                    break;
                }
                case 32:
                    // Refresh-enhance replies share the enhance layout and the same resultCode 68,
                    // 69 and 70 handling.
                    decodeHeroStrengthen(dis);
                    break;
                case 33: {
                    // Same layout as command 17, but with a fixed title and RemoveSlotHandler, so
                    // teamInfo is not needed.
                    int failMoney = dis.readInt();
                    int totalMoney = dis.readInt();
                    TradeDialog dia = new TradeDialog();
                    dia.setCosts(failMoney, totalMoney);
                    dia.setText(LanguageStrings.getString((short) 1800));
                    dia.setListener(new RemoveSlotHandler(this));
                    dia.show();
                    break;
                }
                case 34:
                case 35:
                    status = dis.readByte();
                    if (status == 1) {
                        MessageDialog.createMessage(GameUtils.readShortString(dis));
                    } else {
                        // On success it sends command 0 to module 9, the module id getInstance
                        // looks up. The refreshed list then arrives through decodeHeroList.
                        GameSocket.getInstance().sendCommand((byte) 9, (byte) 0);
                    }
                    break;
                case 48: {
                    // The order is fixed: player limits, formation data, tactic data, then a count
                    // byte and blocks 0, 1, 2 and 7 per player. The same list goes to both cached
                    // scenes. resultCode then decides the target scene; 82 refreshes in place and
                    // unlisted values change to scene 14.
                    int maxCount = dis.readInt();
                    int usedCount = dis.readInt();
                    // The first int is the maximum and the second the used count, but setCounts
                    // takes them in used, max order.
                    heroTeamData.setCounts(usedCount, maxCount);
                    BuildGroupPanel formationInfo = new BuildGroupPanel();
                    BallMapPanel tacticInfo = new BallMapPanel();
                    PlayerData playerData = PlayerData.getInstance();
                    readFormationData(dis, formationInfo);
                    Logger.log("数据请求成功_阵形设置完毕");
                    readTacticData(dis, tacticInfo);
                    Logger.log("数据请求成功_战术设置完毕");
                    // The formation's stats are copied into the team, while the tactic object
                    // itself becomes the team's battle info.
                    playerData.getTeam().copyStats(formationInfo);
                    playerData.getTeam().setBattleInfo(tacticInfo);
                    Logger.log("准备请求球员数据---");
                    byte ballHeroNum = dis.readByte();
                    ArrayList list = null;
                    if (ballHeroNum > 0) {
                        list = new ArrayList();
                        byte[] attributeIDs = {0, 1, 2, 7};
                        for (int i = 0; i < ballHeroNum; i++) {
                            BallHero hero = new BallHero();
                            BallHeroInfoDecoder.decode(dis, attributeIDs, hero);
                            list.add(hero);
                        }
                    }
                    heroTeamData.setPlayers(list);
                    ballHeroList.setPlayers(list);
                    Logger.log("数据请求成功_ballHeroNum = " + (int) ballHeroNum
                            + "_切换场景··");
                    // Scenes 14 and 30 are entered either by pushScene or by switchSceneWithArgs.
                    // Each resultCode fixes the scene id and the final argument passed.
                    switch (resultCode) {
                        case 40:
                            SceneManager.getInstance().pushScene((byte) 14, (byte) 0, (byte) -1, (byte) 4);
                            break;
                        case 49:
                            SceneManager.getInstance().pushScene((byte) 30, (byte) 0, (byte) -1, (byte) 2);
                            break;
                        case 54:
                            SceneManager.getInstance().pushScene((byte) 30, (byte) 0, (byte) -1, (byte) 1);
                            break;
                        case 55:
                            SceneManager.getInstance().pushScene((byte) 14, (byte) 0, (byte) -1, (byte) 0);
                            break;
                        case 56:
                            SceneManager.getInstance().switchSceneWithArgs((byte) 30, (byte) 0, (byte) -1, (byte) 0);
                            break;
                        case 57:
                            SceneManager.getInstance().switchSceneWithArgs((byte) 14, (byte) 0, (byte) -1, (byte) 2);
                            break;
                        case 58:
                            SceneManager.getInstance().pushScene((byte) 14, (byte) 0, (byte) -1, (byte) 3);
                            break;
                        case 80:
                        case 81:
                            SceneManager.getInstance().switchScene((byte) 30, (byte) 0);
                            break;
                        case 82:
                            heroTeamData.refreshMode();
                            break;
                        default:
                            SceneManager.getInstance().switchScene((byte) 14, (byte) 0);
                            break;
                    }
                    break;
                }
                case 49:
                    status = dis.readByte();
                    if (status == 0) {
                        BallHeroInfoDecoder.decode(dis, new byte[]{0, 1, 2, 3, 4}, currentHero);
                        heroTeamData.getDetail().setPlayer(currentHero);
                    } else {
                        MessageDialog.createMessage(GameUtils.readShortString(dis));
                    }
                    break;
                case 50:
                    BallHeroInfoDecoder.decode(dis, new byte[]{0, 1, 2, 3, 4}, currentHero);
                    heroTeamData.getDetail().setPlayer(currentHero);
                    break;
                case 51:// 请求数据
                    decodeHeroAdvance(dis);
                    break;

                case 52:
                    decodeAddExperience(dis);
                    break;

                case 53:
                    decodeYoungRequest(dis);
                    break;
                case 54:// 请求训练信息
                    decodeHeroTrainList(dis);
                    break;

                case 55: {// 请求训练选项
                    // Each option holds a class byte, an icon int, a sell price long, an id int
                    // and a buy price long, in that order. With zero options, items stays null.
                    byte listSize = dis.readByte();
                    Equipment items[] = null;
                    if (listSize > 0) {
                        items = new Equipment[listSize];
                        for (int i = 0; i < listSize; i++) {
                            byte cls = dis.readByte();
                            int iconId = dis.readInt();
                            long sellPrice = dis.readLong();
                            int id = dis.readInt();
                            long buyPrice = dis.readLong();
                            items[i] = new Equipment();
                            items[i].setLevel(cls);
                            items[i].setId(id);
                            items[i].setIconId(iconId);
                            items[i].setBuyPrice(buyPrice);
                            items[i].setSellPrice(sellPrice);
                        }
                    }
                    // The size comes from trainingHeroes, so setTrainingHeroes must have been
                    // called before the reply.
                    int size = trainingHeroes.length;
                    Logger.log("训练选项数据请求完毕。_训练球员个数：" + size);
                    ItemSelectDialog.create(items, size);
                    break;
                }
                case 56:
                case 60: {
                    status = dis.readByte();
                    if (status == 1) {
                        GameUtils.showToast(GameUtils.readShortString(dis));
                    } else {
                        // The reply lists heroes by id. Each one found in heroList gets blocks 0,
                        // 1, 2 and 6, and the page is refreshed once at the end.
                        byte[] updateSkillIds = {0, 1, 2, 6};
                        byte length = dis.readByte();
                        for (int k = 0; k < length; k++) {
                            int heroIndex = dis.readInt();
                            BallHero currentBallHero = heroList.findHeroById(heroIndex);
                            if (currentBallHero == null) {
                                Logger.log("异常。列表中无此球员，请注意查看。确定训练命令。");
                            } else {
                                BallHeroInfoDecoder.decode(dis, updateSkillIds, currentBallHero);
                            }
                        }
                        Logger.log("数据更新完毕,需要重新刷新列表。");
                        heroList.refreshHeroes();
                    }
                    break;
                }
                case 58:
                    status = dis.readByte();
                    if (status == 1) {
                        String tipMsg = GameUtils.readShortString(dis);
                        MessageDialog.createMessage(tipMsg);
                    } else {
                        // The message is built before the decode below, so it shows currentHero's
                        // age and name as they were before blocks 0 and 2 update them.
                        String chengzhang = LanguageStrings
                                .getString((short) 964)
                                + currentHero.getAge()
                                + LanguageStrings
                                .getString((short) 965)
                                + currentHero.getName()
                                + LanguageStrings
                                .getString((short) 966);
                        MessageDialog.createWithTitle(
                                LanguageStrings
                                        .getString((short) 963),
                                chengzhang);
                        BallHeroInfoDecoder.decode(dis,
                                new byte[]{0, 2},
                                currentHero);
                        heroTeamData.getDetail().setPlayer(currentHero);
                    }
                    break;
                case 59: {// V91及以上版本 训练选项
                    // Options use the same layout as command 55. Two counted lists of training
                    // cards follow, each record read by readTrainCardData. A count of zero leaves
                    // a list empty, not null.
                    byte listSize = dis.readByte();
                    Equipment items[];
                    if (listSize > 0) {
                        items = new Equipment[listSize];
                        for (int i = 0; i < listSize; i++) {
                            byte cls = dis.readByte();
                            int iconId = dis.readInt();
                            long sellPrice = dis.readLong();
                            int id = dis.readInt();
                            long buyPrice = dis.readLong();
                            items[i] = new Equipment();
                            items[i].setLevel(cls);
                            items[i].setId(id);
                            items[i].setIconId(iconId);
                            items[i].setBuyPrice(buyPrice);
                            items[i].setSellPrice(sellPrice);
                        }
                    } else {
                        items = null;
                    }
                    ArrayList skillBuildPlan = new ArrayList();
                    ArrayList possibleBuildPlan = new ArrayList();
                    byte planCount = dis.readByte();
                    ItemData4 item;
                    for (int i = 0; i < planCount; i++) {
                        item = new ItemData4();
                        readTrainCardData(dis, item);
                        skillBuildPlan.add(item);
                    }
                    planCount = dis.readByte();
                    for (int i = 0; i < planCount; i++) {
                        item = new ItemData4();
                        readTrainCardData(dis, item);
                        possibleBuildPlan.add(item);
                    }
                    int size = trainingHeroes.length;
                    Logger.log("--V91及以上版本  训练选项数据请求完毕。_训练球员个数：" + size);
                    BattleDialog.create(items, size, skillBuildPlan,
                            possibleBuildPlan);
                    break;
                }
                case 61: {// 取消训练
                    // Stored in status as well. 1 carries an error toast, and anything else is a
                    // count of hero ids with blocks 0, 1, 2 and 6, as in command 56.
                    byte result = dis.readByte();
                    status = result;
                    if (result == 1) {// 错误处理
                        String errMsg = GameUtils.readShortString(dis);
                        GameUtils.showToast(errMsg);
                    } else {// 更新训练信息面板
                        byte[] updatedSkillIds = {0, 1, 2, 6};
                        byte ballHeroNum = dis.readByte();
                        for (int k = 0; k < ballHeroNum; k++) {
                            int heroIndex = dis.readInt();
                            BallHero currentBallHero = heroList
                                    .findHeroById(heroIndex);
                            if (currentBallHero == null) {
                                Logger.log("异常。列表中无此球员，请注意查看。确定训练命令。");
                            } else {
                                BallHeroInfoDecoder.decode(dis, updatedSkillIds,
                                        currentBallHero);
                                Logger.log("_取消球员 :" + currentBallHero.getName() + "_isTrain ："+currentBallHero.isTraining());
                            }
                        }
                        Logger.log("数据更新完毕,需要重新刷新列表。");
                        // 刷新数据
                        heroList.refreshHeroes();
                    }
                    break;
                }
                case 62:// 查看结果
                    status = dis.readByte();
                    if (status == 1) {
                        String tipMsgRemove = GameUtils.readShortString(dis);
                        MessageDialog.createMessage(tipMsgRemove);
                    } else {
                        // The int and the three strings go to the training page together with
                        // currentHero. Nothing is shown when no training page exists yet.
                        int trainedHero = dis.readInt();
                        String jungongChufangName = GameUtils
                                .readShortString(dis);
                        String jungongChufangDescribe = GameUtils
                                .readShortString(dis);
                        String xinshouNotice = GameUtils.readShortString(dis);
                        if (heroList != null) {
                            heroList.showHeroDetail(currentHero,
                                    trainedHero, jungongChufangName,
                                    jungongChufangDescribe, xinshouNotice);
                        }
                    }
                    break;
            }

        } catch (Exception e) {
            // Any failure in a case is only logged. Decoders that catch their own errors never
            // reach this point.
            Logger.log("--- decode()...解码异常" + e.toString());
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bArray != null) {
                    bArray.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void setTrainingHeroes(BallHero[] trainingPlayers) {
        // The array is read by requests 55, 56, 59, 60 and 61 and by replies 55 and 59.
        this.trainingHeroes = trainingPlayers;
    }

    @Override
    public byte[] encode(short sCmd) {
        // Returns the body for a sub-command, or null for unlisted sub-commands and for any
        // exception. Sub-commands that write nothing return an empty array.
        ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bOutputStream);
        byte[] sendBuffer = null;
        try {
            switch (sCmd) {
                case 0:// 球员培训列表
                    // Request 0 carries the train state worked out from resultCode and
                    // requestCode, followed by a zero byte.
                    dos.writeByte(computeTrainState());
                    dos.writeByte(0);
                    break;
                case 6:// 球员查看信息
                    dos.writeByte(this.viewType);
                    // Own heroes send the hero id only. Another player's hero sends the player id
                    // first, then the hero id. modeId follows in both cases.
                    if (viewType == 0)//玩家查看自己球员时
                    {
                        dos.writeInt(currentHero.getId());
                    } else {
                        dos.writeInt(playerId);
                        dos.writeInt(currentHero.getId());

                    }
                    dos.writeByte(modeId);
                    Logger.log("请求球员ID：" + currentHero.getId() + ",模块类型：" + (int) modeId
                            + " 查看类型：" + (int) viewType + ",玩家ID："
                            + playerId);
                    // Reset so that the next detail request defaults to the player's own hero.
                    viewType = 0;
                    break;
                case 7:
                    dos.writeByte(0);
                    break;
                case 8:
                    // The formation's type id is narrowed to one byte. Both 8 and 9 need formation
                    // set first.
                    byte TempId =(byte) formation.getTypeId();
                    dos.writeByte(TempId);
                    break;

                case 9:// 启用阵形
                    TempId =(byte) formation.getTypeId();
                    dos.writeByte(TempId);
                    break;
                case 10:// 替换球员
                    // writeByte keeps the low 8 bits of the int type id. The body is formation id,
                    // currentHero's home slot, then the replacement's id.
                    dos.writeByte( formation.getTypeId());
                    dos.writeByte(currentHero.getHomeSlot());
                    dos.writeInt(replacementHero.getId());

                    break;
                case 11:
                    dos.writeInt(currentHero.getId());
                    break;
                case 12:
                    dos.writeByte(0);
                    break;
                case 13:// 升级，添加经验
                    dos.writeInt(currentHero.getId());
                    // expGain comes from setExpGain and is sent after the hero id.
                    dos.writeInt(expGain);// 增加的经验值
                    Logger.log("client-send-ok：" + "_name = "
                            + currentHero.getName() + "_增加经验 = " + expGain);
                    break;
                case 14:
                case 15:
                case 16:
                case 17:
                    dos.writeInt(currentHero.getId());
                    break;
                case 18:
                    dos.writeInt(currentHero.getId());
                    // teamInfo's level goes out as one byte, then trainMode.
                    dos.writeByte(teamInfo.getLevel());
                    dos.writeByte(trainMode);
                    break;
                case 19:
                    dos.writeInt(currentHero.getId());
                    break;
                case 20:
                    Logger.log("<<--获取战术列表请求已发送，等待接受服务器消息-->>");
                    break;
                case 21:// 启用战术
                    dos.writeByte(tacticSetting.getTypeId());
                    Logger.log("当前战术ID："
                            + (int) PlayerData.getInstance().getTeam().getType()
                            + ",将要开启ID：" + tacticSetting.getTypeId());
                    break;
                case 22:
                    dos.writeInt(sessionId);
                    break;
                case 23:// 强化
                    dos.writeByte(enhanceType);
                    dos.writeInt(currentHero.getId());
                    Logger.log("_name = " + currentHero.getName() + "_强化类型：" + (int) enhanceType);
                    break;
                case 24:// 提交强化
                    dos.writeByte(enhanceType);
                    dos.writeInt(currentHero.getId());
                    Logger.log("提交强化：_name = " + currentHero.getName() + "_强化类型：" + (int) enhanceType);
                    break;
                // These sub-commands send an empty body. The array is still non-null.
                case 25:
                case 33:
                case 35:
                case 48:
                    break;
                case 32:// 能力刷新强化
                    dos.writeByte(enhanceType);
                    dos.writeInt(currentHero.getId());
                    Logger.log("确定能力刷新强化" + "   类型：" + (int) enhanceType + ",球员："+currentHero.getName());
                    break;
                case 34:
                    dos.writeByte(trainMode);
                    break;

                case 49:
                case 50:
                    dos.writeInt(currentHero.getId());
                    Logger.log("_发送一键事件：_name = " + currentHero.getName()
                            + "_cmd = " + (int) sCmd);
                    break;
                case 51:
                case 52:
                case 53:
                    dos.writeInt(currentHero.getId());
                    break;
                case 54:
                    Logger.log("--训练对话框信息请求--");
                    break;
                case 55:// 获取训练道具
                    // A null array sends a count of 0. Since writeByte keeps the low 8 bits, the
                    // count wraps above 255: 300 heroes would send 44 while 300 ids follow.
                    int size = 0;
                    if (trainingHeroes != null) {
                        size = trainingHeroes.length;
                        if (size <= 0) {
                            size = 0;
                        }
                    }
                    dos.writeByte(size);
                    for (int k = 0; k < size; k++) {
                        dos.writeInt(trainingHeroes[k].getId());
                    }
                    Logger.log(
                            "--训练类型选项--_训练球员长度:" + size);
                    break;
                case 56:// 确定训练
                    size = 0;
                    if (trainingHeroes != null) {
                        size = trainingHeroes.length;
                        if (size <= 0) {
                            size = 0;
                        }
                    }
                    // Type, time index and count precede the ids. Sub-command 60 sends the same
                    // body plus the training card id.
                    dos.writeByte(trainType);
                    dos.writeByte(trainIndex);
                    dos.writeByte(size);
                    for (int k = 0; k < size; k++) {
                        dos.writeInt(trainingHeroes[k].getId());
                    }
                    Logger.log("确定训练_类型：" + (int) trainType
                            + "_时间索引：" + (int) trainIndex);
                    break;
                case 58:// 球员还薪
                    dos.writeInt(currentHero.getId());
                    Logger.log("_球员还薪：_name = " + currentHero.getName());
                    break;
                case 59:// V91及以上版本 训练类型选项
                    size = 0;
                    if (trainingHeroes != null) {
                        size = trainingHeroes.length;
                        if (size <= 0) {
                            size = 0;
                        }
                    }
                    dos.writeByte(size);
                    for (int k = 0; k < size; k++) {
                        dos.writeInt(trainingHeroes[k].getId());
                    }
                    Logger.log(
                            "--V91及以上版本 训练类型选项--_训练球员长度:" + size);
                    break;
                case 60:// V91及以上版本 确定训练
                    size = 0;
                    if (trainingHeroes != null) {
                        size = trainingHeroes.length;
                        if (size <= 0) {
                            size = 0;
                        }
                    }
                    dos.writeByte(trainType);
                    dos.writeByte(trainIndex);
                    dos.writeByte(size);
                    for (int k = 0; k < size; k++) {
                        dos.writeInt(trainingHeroes[k].getId());
                    }
                    // 教练卡id
                    dos.writeInt(trainCardId);
                    Logger.log(
                            "V91及以上版本  确定训练_类型：" + (int) trainType
                                    + "_时间索引：" + (int) trainIndex +
                                    "_教练卡Id :" + trainCardId);
                    break;
                case 61:// 取消训练
                    size = 0;
                    // A null or empty array writes a single 0 byte and no ids.
                    if (trainingHeroes != null && trainingHeroes.length > 0) {
                        size = trainingHeroes.length;
                        dos.writeByte(size);
                        for (int k = 0; k < size; k++) {
                            dos.writeInt(trainingHeroes[k].getId());
                        }
                        Logger.log("取消训练长度_size = " + size);
                    } else {
                        dos.writeByte(0);
                    }
                    break;
                case 62:// 查看球员训练信息
                    dos.writeInt(currentHero.getId());
                    Logger.log("_查看球员训练信息：_name = " + currentHero.getName());
                    break;
                default:
                    return null;
            }
            // Runs only for listed sub-commands. The default case has already returned null, and
            // the finally block still closes both streams.
            sendBuffer = bOutputStream.toByteArray();
        } catch (Exception e) {
            Logger.log(
                    "----编码-- encoder()...发送数据时异常"
                            + e.toString());
            sendBuffer = null;
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bOutputStream != null) {
                    bOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sendBuffer;
    }

    public void setCurrentHero(BallHero hero) {
        this.currentHero = hero;
    }

    /**
     * 开始训练编码使用
     *
     * @param index
     */
    public void setTrainIndex(byte index) {
        this.trainIndex = index;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setTrainMode(byte trainMode) {
        this.trainMode = trainMode;
    }

    public void setExpGain(int experience) {
        this.expGain = experience;
    }

    public void setPendingHero(BallHero hero) {
        this.pendingHero = hero;
    }

    public EnhanceDialog getEnhancer() {
        return this.enhancer;
    }

    /**
     * 请求球员更新
     */
    public void requestHeroUpdate(BallHero currentHero) {
        // A null hero sends nothing. The shared module instance gets the hero and modeId 8 before
        // the detail request goes out with resultCode 46, which decodeHeroDetail treats as a
        // silent update.
        if (currentHero != null) {
            Logger.log("***************请求更新球员【" + currentHero.getName()
                    + "】数据开始*******************");
            BallHeroPacketCodec ballHeroListener = BallHeroPacketCodec
                    .getInstance();
            ballHeroListener.setCurrentHero(currentHero);
            ballHeroListener.setModeId((byte) 8);
            GameSocket.getInstance().sendCommandWithParams((byte) 9,
                    (byte) 6,
                    (byte) 46, (byte) -1);
        }
    }

    public void setModeId(byte modeId) {
        this.modeId = modeId;
    }

    public void setEnhanceType(byte enhanceType) {
        this.enhanceType = enhanceType;
    }

}
