/*
 * Builds outgoing skill requests and turns the server's replies into CardData2 skills and BallHero
 * players, then hands them to the matching scene or panel. encode writes the payload for a packet
 * type from fields the caller set beforehand through the setters (skill, member, mode, slot,
 * state, playerInfo). decode reads the reply for the same packet type, often into that same skill
 * or member object. The inherited resultCode and, in one place, requestCode then pick which window
 * is opened or refreshed. Several decoders set skill and member back to null when they finish, so
 * callers must set them again before the next request that needs them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * ClassName: SkillPacketHandler
 * Function: 技能的消息发送
 */
public class SkillPacketHandler extends BasePacketHandler {
    /**
     * Looked up once, when the handler is built, as scene 8. It serves the skill-list reply and
     * the refreshes after level-up and detail replies. reset() clears it, so those paths need a
     * new handler after a reset.
     */
    private CreditsScene skillWindow = (CreditsScene) SceneManager.getInstance().getScene((byte) 8);
    /** 能学习该技能的球员列表：(界面控件) */
    private HeroChoosePanel learnPanel;
    /** 球员技能列表：(界面控件) */
    private PagedPickPanel skillTeamPanel;
    /** 当前操作的技能 */
    CardData2 skill;
    /** 当前操作的球员 */
    private BallHero member;
    /** 角色的基础信息 */
    private PlayerAvatar playerInfo;
    /** 请求的方式 */
    private byte mode;
    /** 显示的状态 */
    private byte state;
    /** 请求的标志为(0：成功，其他：失败) */
    private byte resultFlag;
    /** 提示的标签 */
    private BallStarScene tipWindow = (BallStarScene) SceneManager.getInstance().getScene((byte) 22);
    /** 球员的位置 */
    private byte slot;

    /**
     * The id is passed to the base handler unchanged; getInstance later fetches this handler from
     * the dispatcher as module 11.
     */
    public SkillPacketHandler(byte id) {
        super(id);
    }
  
    /**
     * decodeSkillList:(解码【技能列表】数据，并选择相应的界面显示此信息). <br/>
     */
    private void decodeSkillList(DataInputStream dis) {
        try {
            //玩家拥有的技能个数
            int i = 0;
            // The count is a signed byte, so any value from 128 up reads as negative. When the
            // count is zero or negative, no records are read and the stored entries in PlayerData
            // are left as they were.
            byte m = dis.readByte();
            if(m > 0) {
                ArrayList tempList = new ArrayList();
                while(i < m) {
                    CardData2 temp = new CardData2();
                    //解码：技能的基础信息
                    decodeSkillBaseInfo(dis, temp);
                    tempList.add(temp);
                    i++;
                }
                // The flag comes after all the base records. When it is 0, the full detail of the
                // first skill follows in the stream and is filled into that same list element. The
                // field skill is only borrowed for this and set back to null.
                byte resp = dis.readByte();
                if(resp == 0) {
                    skill = (CardData2) tempList.get(0);
                    //解码：技能的详细信息
                    decodeSkillAllInfo(dis, skill);
                    skill = null;
                }
                PlayerData.getInstance().setEntries(tempList);
            }
            // The screen to show is chosen by resultCode even when no skills came back.
            switch(resultCode) {
                case 100:
                    //技能一览
                    skillWindow.setProgress((byte) 3);
                    break;
                case 101:
                    //球员技能升级
                    SceneManager.getInstance().switchSceneWithArgs((byte) 8, (byte) 0, (byte) 3, (byte) 3);
                    break;
                case 112:
                    //锻炼技能升级点数
                    SceneManager.getInstance().switchSceneWithArgs((byte) 8, (byte) 0, (byte) 3, (byte) 1);
                    break;
                default:
                    skillWindow.onListReply();
                    break;
            }
            skill = null;
        } catch(Exception e) {
            Logger.log("<<-ERROR::---解码【技能列表】异常！！-->>");
        }
    }

    /**
     * decodeSkillBaseInfo:(解析服务器返回的技能基本信息). <br/>
     */
    public static void decodeSkillBaseInfo(DataInputStream dis, CardData2 skill) {
        try {
            //技能代号
            skill.setCount(dis.readInt());
            //技能名字
            skill.setName(GameUtils.readShortString(dis));
            //技能等级
            skill.setLevel(dis.readByte());
            skill.setFlag(dis.readShort());
            //类型
            skill.setId(dis.readShort());
        } catch(Exception e) {
            Logger.log("异常。decoderSkillBaseInfor()---请检查。");
        }
    }

    /**
     * getInstance:(提供一个全局访问点). <br/>
     */
    public static SkillPacketHandler getInstance() {
        // Returns whatever the dispatcher holds as module 11, cast to this type.
        return (SkillPacketHandler) PacketDispatcher.getInstance().getModule((byte) 11);
    }

    /**
     * decodeSkillDetail:(解码【技能具体属性】并选择相应的窗口显示). <br/>
     */
    private void decodeSkillDetail(DataInputStream dis) {
        try {
            //解码：技能的详细信息
            decodeSkillAllInfo(dis, skill);
            switch(resultCode) {
                case 101:
                    LineupPanel lineUpPanel = (LineupPanel) SceneManager.getInstance().getScene((byte) 14);
                    lineUpPanel.showSelectDialog(skill, member);
                    break;
                case 108:
                    ItemInfoWindow.show(skill);
                    break;
                default:
                    ItemInfoWindow.show(skill);
                    break;
            }
            member = null;
            skill = null;
        } catch(Exception e) {
            Logger.log("<<-ERROR::---解码【技能具体属性】异常！！-->>");
        }
    }

    /**
     * decodeSkillAllInfo:(解析服务器返回的技能详细数据，并将【解析】的数据封装到skill对象中). <br/>
     */
    public static void decodeSkillAllInfo(DataInputStream dis, CardData2 skill) {
        // Wire order is name, text, short flag, a byte count of recommended positions with one
        // byte each, level, rank, then a byte count of tags, each tag being a byte followed by a
        // short. For example, tagCount 2 consumes byte, short, byte, short, which is 6 bytes. A
        // negative count throws when the array is created; the exception is caught here, so the
        // skill stays partly filled.
        int i = 0;
        try {
            Logger.log("<<-----------解析服务器返回技能详细信息---------->>");
            skill.setName(GameUtils.readShortString(dis));
            skill.setText(GameUtils.readShortString(dis));
            skill.setFlag(dis.readShort());
            //推荐位置个数
            byte positionCount = dis.readByte();
            Logger.log("推荐位置个数：" + positionCount);
            //推荐位置类型列表
            byte[] positionList = new byte[positionCount];
            for(int k = 0;k < positionCount;k++) {
                //获取该技能推荐的位置
                positionList[k] = dis.readByte();
                Logger.log("推荐位置：" + k + " ::" + positionList[k]);
            }
            skill.setTagIndexes(positionList);
            skill.setLevel(dis.readByte());
            skill.setRank(dis.readByte());
            //标签个数
            byte tagCount = dis.readByte();
            //标签名字列表
            byte[] tagNameList = new byte[tagCount];
            //标签升级点数列表
            short[] calorieList = new short[tagCount];
            for(;i < tagCount;i++) {
                tagNameList[i] = dis.readByte();
                calorieList[i] = dis.readShort();
            }
            //将标签名字列表封装到skill
            skill.setTagValues(tagNameList);
            skill.setScores(calorieList);
        } catch(Exception e) {
            Logger.log("<<--异常：----解码技能全部信息失败---SkillListeneer类中decoderSkillAllInfo------->>");
        }
    }

    /**
     * decodeLevelUpRequest:(解析【技能升级】响应的数据). <br/>
     */
    private void decodeLevelUpRequest(DataInputStream dis) {
        try {
            //实际升级所需的点数
            int needCalorie = dis.readInt();
            //升级本技能，当前我方球员拥有的点数
            int haveCalorie = dis.readInt();
            TradeDialog trade = new TradeDialog();
            //设置点数：1）需要的 2）拥有的
            trade.setCosts(needCalorie, haveCalorie);
            //提示
            trade.setText(LanguageStrings.getString((short) 174));
            //技能信息
            byte skillLevel = skill.getRank();
            trade.setTitle(LanguageStrings.getString((short) 1789) + "\n" + skill.getName() + "Lv" + skillLevel + " -> Lv" + (skillLevel + 1));
            // notifyParent is called on the dialog before show, but only when the skill reports
            // isRankHigh.
            if(skill.isRankHigh()) {
                trade.notifyParent();
            }
            //界面显示
            trade.setListener(new ResultListener(this));
            trade.show();
        } catch(Exception e) {
            Logger.log("<<-ERROR::---解码【技能升级请求】异常！！-->>");
        }
    }

    /**
     * decodeLevelUpConfirm:(解码【确定升级】的响应数据). <br/>
     */
    private void decodeLevelUpConfirm(DataInputStream dis) {
        try {
            //请求的结果标志
            byte resultFlag = dis.readByte();
            if(resultFlag == 1) {
                String errorInfo = GameUtils.readShortString(dis);
                MessageDialog.createMessage(errorInfo);
            } else {
                decodeSkillAllInfo(dis, skill);
                skillWindow.refreshInfoText();
            }
            skill = null;
        } catch(Exception e) {
            Logger.log("<<-ERROR::---解码【技能确定升级】异常！！-->>");
        }
    }

    /**
     * decodeLearnTeamList:(解码【能学习此技能的球员列表】响应的数据). <br/>
     */
    private void decodeLearnTeamList(DataInputStream dis) {
        // When the player count is zero or negative, tempList stays null, and that null is what
        // gets stored on the team below.
        int i = 0;
        try {
            byte playerCount = dis.readByte();
            Logger.log("<<---读取球员长度：" + playerCount + ",resultCode:" + resultCode + ",requestCode:" + requestCode + "----->>");
            ArrayList tempList = null;
            if(playerCount > 0) {
                tempList = new ArrayList();
                for(;i < playerCount;i++) {
                    BallHero player = new BallHero();
                    // A new decoder is made for each player and released after the player is
                    // added. Each player record is an id/state block followed by sections 0, 1 and
                    // 2, in that order.
                    BallHeroInfoDecoder uim = new BallHeroInfoDecoder(player);
                    //解码：绑定球员的id和球员的基本信息
                    uim.decodeIdState(dis);
                    //解码：球员的基础信息
                    uim.decodeMode(dis, (byte) 0);
                    //解码：球员球衣属性、装备属性
                    uim.decodeMode(dis, (byte) 1);
                    //解码：球员头像信息
                    uim.decodeMode(dis, (byte) 2);
                    tempList.add(player);
                    uim.release();
                }
            }
            Logger.log("<<--------能学习技能的球员列表接收完毕---------->>");
            switch(resultCode) {
                case 104:
                    // learnPanel is only created in the 109 branch. The 110 and 111 branches
                    // switch tabs on a panel that an earlier 109 reply must already have created;
                    // otherwise the call throws and the error is only logged.
                    if(requestCode == 110) {
                        //当前学习的是：【技能属性】
                        PlayerData.getInstance().getTeam().setItems(tempList);
                        learnPanel.selectTab((byte) 0);
                    } else if(requestCode == 111) {
                        //当前切换的是：【切换技能球员】
                        PlayerData.getInstance().getTeam().setSkills(tempList);
                        learnPanel.selectTab((byte) 1);
                    } else if(requestCode == 109) {
                        //当前学习的是：【球员技能】
                        PlayerData.getInstance().getTeam().setItems(tempList);
                        learnPanel = HeroChoosePanel.create((byte) 1, skill);
                    }
                    break;
                default:
            }
        } catch(Exception e) {
            Logger.log("<<-ERROR::---解码【能学习技能球员列表】异常！！-->>");
        }
    }

    /**
     * decodeLearnConfirm:(解码【确定球员升级此技能】响应的数据). <br/>
     */
    private void decodeLearnConfirm(DataInputStream dis) {
        try {
            //请求的结果标志
            byte resultFlag = dis.readByte();
            if(resultFlag == 1) {
                String errorInfo = GameUtils.readShortString(dis);
                MessageDialog.createMessage(errorInfo);
            } else {
                //服务器端返回的已修改过 技能值 球员信息
                BallHeroInfoDecoder.decode(dis, new byte[] {0, 1, 2, 3, 5}, member);
                switch(resultCode) {
                    case 115:
                        // With result 115, the lineup scene's player detail dialog is refreshed if
                        // it is open; otherwise nothing is shown.
                        BallHeroInfoDialog bhid = ((LineupPanel) SceneManager.getInstance().getScene((byte) 14)).getDetail();
                        if(bhid != null) {
                            bhid.setPlayer(member);
                        }
                        break;
                    default:
                        Logger.log("<<---------学习成功，更新当前列表---------------->>");
                        // The player who just learned the skill is removed from the current tab's
                        // list. requestCode is then passed to selectRow.
                        ArrayList list = learnPanel.getTabList();
                        if( list != null ) {
                            list.remove(member);
                        }
                        learnPanel.selectRow(requestCode);
                        break;
                }
            }
            // Cleared whether the server reported success or failure, so the next request needs
            // setSkill and setMember again.
            member = null;
            skill = null;
        } catch(Exception e) {
            Logger.log("<<-ERROR::---解码【确定球员升级此技能】异常！！-->>");
        }
    }

    @Override
    public void reset() {
        skillWindow = null;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setPlayerInfo(PlayerAvatar player) {
        this.playerInfo = player;
    }

    public void setSkillTeamPanel(PagedPickPanel panel) {
        this.skillTeamPanel = panel;
    }

    /**
     * The skill whose code is written by encode for packet types 1 to 7. Most replies are decoded
     * into this same object.
     */
    public void setSkill(CardData2 data) {
        this.skill = data;
    }

    /**
     * Supplies the player id for packet types 5, 6, 7 and 10, and is the object updated by the
     * learn-confirm reply.
     */
    public void setMember(BallHero player) {
        this.member = player;
    }

    /**
     * decode:(接收服务端发送过来的数据). <br/>
     */
    @Override
    public void decode(short packetType, byte[] data) {
        //流结构
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        //数据包装类
        DataInputStream dis = new DataInputStream(bais);
        try {
            switch(packetType) {
                case 0:
                    //技能列表
                    decodeSkillList(dis);
                    break;
                // Fills the skill set before the request. Only results 100 and 107 change the UI;
                // with any other code the data is decoded and nothing is shown.
                case 1:
                    //技能具体属性
                    //解码：技能的详细信息
                    decodeSkillAllInfo(dis, skill);
                    switch(resultCode) {
                        case 100:
                            skillWindow.refreshInfoText();
                            break;
                        case 107:
                            ItemInfoWindow inw = new ItemInfoWindow(skill);
                            inw.setMessage(LanguageStrings.getString((short) 1029));
                            // The shop window's action button is enabled only when the skill's
                            // flag test passes. The window gets a ShopConfirmListener built on
                            // this handler.
                            inw.getActionButton().setEnabled(skill.isFlagSet());
                            inw.setListener(new ShopConfirmListener(this));
                            inw.show();
                            break;
                    }
                    break;
                case 2:
                    //技能升级请求
                    decodeLevelUpRequest(dis);
                    break;
                case 3:
                    //确定升级
                    decodeLevelUpConfirm(dis);
                    break;
                case 4:
                    //能学这种技能的球员列表
                    decodeLearnTeamList(dis);
                    break;
                case 6:
                    //确定球员升级此技能
                    decodeLearnConfirm(dis);
                    break;
                case 7:
                    //技能具体属性
                    decodeSkillDetail(dis);
                    break;
                case 10:
                    //球员的技能列表
                    //请求结果标志
                    resultFlag = dis.readByte();
                    if(resultFlag == 0) {
                        byte count = dis.readByte();
                        ArrayList tempList = null;
                        if( count > 0 ) {
                            tempList = new ArrayList();
                            // Each skill here is a base record immediately followed by a full
                            // detail record, both read into the same new object.
                            for(byte i = 0;i<count;i++) {
                                //技能
                                CardData2 s = new CardData2();
                                decodeSkillBaseInfo(dis, s);
                                decodeSkillAllInfo(dis, s);
                                tempList.add(s);
                            }
                        }
                        byte e = 0;
                        // Any nonzero state, which is also the byte sent with the request, becomes
                        // display mode 1; zero becomes mode 0.
                        if( state != 0) {
                            e = 1;
                        }
                        switch( resultCode ) {
                            case 113:
                                // Result 113 opens a new team skill panel. Result 114 refills the
                                // one already set or opened, so 114 needs a panel from an earlier
                                // 113 reply or from setSkillTeamPanel.
                                skillTeamPanel = PagedPickPanel.open(e,member,tempList);
                                break;
                            case 114:
                                skillTeamPanel.setTabItems(tempList,e);
                                break;
                        }

                    } else {
                        //请求失败
                        String errorInfo = GameUtils.readShortString(dis);
                        MessageDialog.createMessage(errorInfo);
                    }
                    break;
                case 5:
                    // The required and current point counts come as two ints, in that order.
                    int requiredScore = dis.readInt();
                    int currentScore = dis.readInt();
                    switch( resultCode ) {
                        case 109: //学习技能
                            //显示学习所需点数提示
                            learnPanel.showPromptDialog(requiredScore,currentScore);
                            break;
                        case 115:
                            //技能页面的提升点数提示
                            skillTeamPanel.showSkillTip( requiredScore,currentScore);
                            break;
                    }
                    break;
            }
        } catch(Exception e) {
            Logger.log("--- decode()...解码异常" + e.toString());
        } finally {
            // Both streams are closed here on every path, including after an error caught above.
            if(dis != null) {
                try {
                    dis.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
            if(bais != null) {
                try {
                    bais.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * encode:(编码). <br/>
     */
    @Override
    public byte[] encode(short packetType) {
        //输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //包装输出流
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            switch(packetType) {
                // The skill-list request body is a single zero byte.
                case 0:
                    //技能列表
                    dos.writeByte(0);
                    break;
                case 1:
                    //技能具体属性
                    dos.writeInt( skill.getCount() );
                    break;
                case 2:
                    dos.writeInt( skill.getCount() );
                    break;
                case 3:
                    //确定升级
                    dos.writeInt( skill.getCount() );
                    // The mode byte from setMode follows the skill code; type 6 sends it the same
                    // way after the player id.
                    dos.writeByte( mode );
                    break;
                case 4:
                    //能学这种技能的球员列表
                    dos.writeInt( skill.getCount() );
                    // Sends the slot given to setSlot, after the skill code.
                    dos.writeByte( slot ); //位置槽
                    break;
                case 5:
                    dos.writeInt( skill.getCount() );
                    dos.writeInt( member.getId() );
                    break;
                case 6:
                    //确定球员升级此技能
                    dos.writeInt( skill.getCount() );
                    dos.writeInt( member.getId() );
                    dos.writeByte( mode );
                    break;
                case 7:
                    //技能具体属性
                    dos.writeInt(playerInfo.getOwnerId());
                    dos.writeInt( member.getId() );
                    dos.writeInt( skill.getCount() );
                    break;
                case 10:
                    //球员的技能列表
                    dos.writeInt( member.getId() );
                    // Five bytes in all. The same state byte decides the display mode when the
                    // reply is decoded.
                    dos.writeByte( state );
                    break;
                default:
                    // Packet types without a case here, such as 8 and 9, produce no payload.
                    return null;
            }
            // DataOutputStream writes straight into baos, so the bytes are already complete here,
            // before the finally block closes the streams.
            return baos.toByteArray();
        } catch(Exception e) {
            Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
        } finally {
            if(dos != null) {
                try {
                    dos.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
            if(baos != null) {
                try {
                    baos.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, for example when the skill or member needed by the
        // chosen type was never set.
        return null;
    }

    /** 设置请求的方式 */
    public void setMode( byte playerType ) {
        // The value is written as the last byte of packet types 3 and 6.
        this.mode = playerType;
    }

    /** 设置选择球员位置 */
    public void setSlot(byte index) {
        // The value is written after the skill code in packet type 4.
        this.slot = index;
    }
}
