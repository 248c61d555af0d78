/*
 * Packet handler, looked up in PacketDispatcher under module 28, that builds equipment-factory
 * request bodies and decodes their replies into the equipment scene (scene 9), strengthening
 * dialogs and a material dialog. Callers store the equipment, page index, display count, raw data,
 * strengthening type, material and factory mode through the setters before a request or reply
 * needs them. decode branches on the command id and, for commands 0 and 8, also on the inherited
 * resultCode, pushing decoded lists into the EquipForgePage captured at construction. Replies 2, 3
 * and 4 decode into the same StageData3 whose id encode sends, and the TeamEnhanceDialog they
 * create is kept so reply 4 can update it.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EquipFactoryListener extends BasePacketHandler {

    /**
     * First byte of replies 2 to 5; 0 means success, and any other value means the rest is one
     * short string shown in a MessageDialog.
     */
    private byte status;
    /**
     * Page number written as a short in the command 8 body; decode case 8 reads its own page index
     * from the reply rather than this field.
     */
    private byte requestPageIndex;
    /**
     * Number of entries per page, written as one byte after the page index in command 8.
     */
    private byte displayCount;
    /**
     * Used only when resultCode 62 builds the sub-factory handler.
     */
    private BallHero material;
    /**
     * Equipment being strengthened: encode sends its id for commands 2 to 4, and decode cases 2 to
     * 4 write the reply into this same object, so it must be set before either.
     */
    private StageData3 equipment;
    /**
     * Created by replies 2 and 3; reply 4 updates it in place when it is present instead of
     * creating another.
     */
    private TeamEnhanceDialog strengthPanel;

    private byte[] rawData;//原始数据
    /**
     * When true, command 8 sends a 1 flag followed by rawData; when false, a single 0 flag.
     */
    private boolean hasRawData;

    /**
     * Passed to ClickHandler2.create when resultCode 62 arrives.
     */
    private byte factoryMode;
    /**
     * Resolved once at construction from SceneManager scene 9, the same scene id the decode
     * branches switch to.
     */
    private EquipForgePage equipList = (EquipForgePage) SceneManager.getInstance().getScene((byte) 9);


    public EquipFactoryListener(byte module) {
        super(module);
    }

    /**
     * Reads count (short), name (short string), quality (byte) and one attribute name, in that
     * order; exceptions are logged and swallowed, so callers go on reading bonus and durability
     * from wherever the stream stopped.
     */
    private void readMaterial(ItemData4 item, DataInputStream dis) {
        try {
            item.setCount(dis.readShort());
            item.setItemName(GameUtils.readShortString(dis));
            item.setQuality(dis.readByte());
            item.setAttrNames(new String[]{GameUtils.readShortString(dis)});
        } catch (Exception e) {
            Logger.log("强化材料解码异常：" + e.toString());
        }
    }

    /**
     * Built by resultCode 62 in reply 8; resultCodes 63 and 64 call into it, so a 62 reply has to
     * come first.
     */
    private ClickHandler2 subFactory;

    /**
     * Shows a panel listing each gem as name x bonus, then empties the list; a null or empty list
     * shows nothing.
     */
    private void showMaterialDialog(ArrayList gems) {
        if (gems != null && gems.size() > 0) {
            SettingsPanel panel = new SettingsPanel(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 255, 250);
            panel.setZAnchor(3);
            panel.setText(LanguageStrings.getString((short) 1002));
            ContainerLayout contentPanel = panel.getContentPanel();
            ContainerLayout list = new ContainerLayout(contentPanel.getWidth() >> 1, 10, contentPanel.getWidth() - 20, 135);
            list.setZAnchor(17);
            list.setStateFlag((byte) 20);
            list.setColors(new int[]{0xff010941, 0xff00519f});
            list.setOffset(3, 3);
            list.setLayerA(1);
            list.setTouchable(false);
            list.setId(1000);
            contentPanel.addSubLayout(list);
            int size = gems.size();
            int baseX = list.getWidth() >> 1;
            // Starts the rows so that size rows of 20 units centre in the list: for height 135 and
            // 3 gems, 67 - 30 gives 37, and rows land at 37, 58 and 79.
            int baseY = (list.getHeight() >> 1) - ((size * 20) >> 1);
            for (int i = 0; i < size; i++) {
                ItemData4 data = (ItemData4) gems.get(i);
                TextLabel nodeInfo = new TextLabel(baseX, baseY, list.getWidth() - 20, 20);
                nodeInfo.setTouchable(false);
                nodeInfo.setTextAndFont(data.getItemName() + "x" + data.getBonus(), GuideColors.font16);
                nodeInfo.setColor(data.getRarityColor());
                nodeInfo.setZAnchor(17);
                nodeInfo.setAlignFlags(3);
                list.addComponent(nodeInfo);
                // Rows advance 21 units, one more than the 20 used when centring.
                baseY += 21;
                // The label text is built before reset is called, and the list itself is cleared
                // after the loop, so the caller's list ends up empty.
                data.reset();
            }
            gems.clear();
            Button2 btn = new Button2(panel.getWidth() >> 1, panel.getHeight() - 10);
            btn.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
            btn.setZAnchor(33);
            btn.setText(LanguageStrings.getString((short) 63));
            btn.setId(100);
            btn.setTextColor(-1);
            // The panel hears its OK (SettingsPanel.onAttach reports it and hides the panel).
            btn.setListener(panel);
            panel.addComponent(btn);
            // MaterialDialogListener receives this handler, linking the panel's events back here.
            panel.setListener(new MaterialDialogListener(this));
            panel.show();
        }
    }

    public static EquipFactoryListener getInstance() {
        // The cast assumes the module registered under 28 is an EquipFactoryListener.
        return (EquipFactoryListener) PacketDispatcher.getInstance().getModule((byte) 28);
    }

    @Override
    public void reset() {

    }

    public void setRequestPageIndex(byte requestPageIndex) {
        this.requestPageIndex = requestPageIndex;
    }


    public void setEquipment(StageData3 equipment) {
        this.equipment = equipment;
    }

    public void setMaterial(BallHero material) {
        this.material = material;
    }

    /**
     * Each command's branch has its own catch, so a malformed reply is logged and only that
     * reply's decoding stops; finally closes the streams either way.
     */
    @Override
    public void decode(short commandToDecode, byte[] data) {
        DataInputStream dis = null;
        ByteArrayInputStream bis = null;
        try {
            bis = new ByteArrayInputStream(data);
            dis = new DataInputStream(bis);
            switch (commandToDecode) {
                case 0: {
                    try {
                        // Signed byte count: 0, or a byte above 127 read as negative, leaves the
                        // list null, and setEquipList receives null.
                        int equipLen = dis.readByte();
                        ArrayList equipsList = null;
                        if (equipLen > 0) {
                            equipsList = new ArrayList();
                            for (int i = 0; i < equipLen; i++) {
                                BallHero stageData = new BallHero();
                                byte[] arrays = new byte[]{0, 1, 2, 4, 7};
                                BallHeroInfoDecoder.decode(dis, arrays, stageData);
                                equipsList.add(stageData);
                            }
                        }
                        // Codes 50 and 53 open scene 9 with argument 0, 54 with argument 2; 51
                        // sets progress to 51 and 52 rebuilds tab 1 without switching; any other
                        // code decodes the list and drops it.
                        switch (resultCode) {
                            case 53:
                                SceneManager.getInstance().switchSceneWithArg((byte) 9, (byte) 0, (byte) 0);
                                equipList.setEquipList(equipsList);
                                break;
                            case 54:
                                SceneManager.getInstance().switchSceneWithArg((byte) 9, (byte) 0, (byte) 2);
                                equipList.setEquipList(equipsList);
                                break;
                            case 51:
                                equipList.setProgress(resultCode);
                                equipList.setEquipList(equipsList);
                                break;
                            case 52:
                                equipList.buildTab((byte) 1);
                                equipList.setEquipList(equipsList);
                                break;
                            case 50:
                                SceneManager.getInstance().switchSceneWithArg((byte) 9, (byte) 0, (byte) 0);
                                equipList.setEquipList(equipsList);
                                break;
                        }
                    } catch (Exception e) {
                        Logger.log("--- EquFactoryListener.decode()...解码异常" + e.toString());
                    }
                }
                break;
                case 2: {
                    try {
                        // On a non-zero status the rest of the reply is one error string shown in
                        // a MessageDialog.
                        status = dis.readByte();
                        if (status == 0) {
                            //装备解码
                            byte[] info = new byte[]{6};
                            EquipmentDecoder.decodeEquipment(dis, info, equipment);

                            //材料列表解码
                            int len = dis.readByte();
                            // Items are replaced only when the count is positive, so a zero count
                            // keeps the equipment's previous items.
                            ItemData4[] itemDatas = null;
                            if (len > 0) {
                                itemDatas = new ItemData4[len];
                                for (int i = 0; i < len; i++) {
                                    itemDatas[i] = new ItemData4();
                                    readMaterial(itemDatas[i], dis);
                                    // Each material is readMaterial's four fields followed by two
                                    // ints, bonus then durability.
                                    itemDatas[i].setBonus(dis.readInt());
                                    itemDatas[i].setDurability(dis.readInt());
                                }
                                equipment.setItems(itemDatas);
                            }
                            // Type 0 opens the dialog for material strengthening, the same value
                            // strongType's comment uses for material.
                            strengthPanel = TeamEnhanceDialog.create(equipment, (byte) 0);
                        } else {
                            MessageDialog.createMessage(GameUtils.readShortString(dis));
                        }
                    } catch (Exception e) {
                        Logger.log("--- EquFactoryListener.decode()...解码异常" + e.toString());
                    }
                }
                break;
                case 3: {
                    try {
                        status = dis.readByte();
                        if (status == 0) {
                            //装备解码
                            byte[] info = new byte[]{6};
                            EquipmentDecoder.decodeEquipment(dis, info, equipment);
                            // Gold strengthening reply: after the equipment, one int becomes its
                            // count, and the dialog is opened with type 1, strongType's gold
                            // value.
                            equipment.setCount(dis.readInt());
                            strengthPanel = TeamEnhanceDialog.create(equipment, (byte) 1);
                        } else {
                            //异常信息
                            MessageDialog.createMessage(GameUtils.readShortString(dis));
                        }
                    } catch (Exception e) {
                        Logger.log("--- EquFactoryListener.decode()...解码异常" + e.toString());
                    }
                }
                break;
                case 4: {
                    //强化完成 更新数据
                    try {
                        status = dis.readByte();
                        // The type byte is read before status is checked, so it also precedes the
                        // error string in failed replies.
                        byte type = dis.readByte();
                        if (status == 0) {
                            //装备解码
                            byte[] info = new byte[]{0, 2, 6};
                            // Parts 0, 2 and 6 are decoded here, more than the single part 6 read
                            // by replies 2 and 3.
                            EquipmentDecoder.decodeEquipment(dis, info, equipment);
                            // Extra data follows only while isBelowMax is true; otherwise the
                            // reply ends after the equipment.
                            if (equipment.isBelowMax()) {
                                // Type 0 carries a fresh material list and type 1 a single int
                                // stored as the count; other types read nothing more.
                                if (type == 0) {
                                    //材料列表解码
                                    int len = dis.readByte();
                                    ItemData4[] itemDatas = null;
                                    if (len > 0) {
                                        itemDatas = new ItemData4[len];
                                        for (int i = 0; i < len; i++) {
                                            itemDatas[i] = new ItemData4();
                                            readMaterial(itemDatas[i], dis);
                                            itemDatas[i].setBonus(dis.readInt());
                                            itemDatas[i].setDurability(dis.readInt());
                                        }
                                        equipment.setItems(itemDatas);
                                    }
                                } else if (type == 1) {
                                    int strength = dis.readInt();
                                    equipment.setCount(strength);
                                }
                            }
                            Logger.log("*************** 装备强化完毕。更新数据---> 直接设置到对话框中进行数据更新。");
                            // The dialog kept from reply 2 or 3 is updated in place; create is
                            // only called when none was kept.
                            if (strengthPanel == null) {
                                strengthPanel = TeamEnhanceDialog.create(equipment, type);
                            } else {
                                strengthPanel.setTeam(equipment);
                            }
                        } else {
                            //异常信息
                            MessageDialog.createMessage(GameUtils.readShortString(dis));
                        }
                    } catch (Exception e) {
                        Logger.log("--- EquFactoryListener.decode()...解码异常" + e.toString());
                    }


                }

                break;
                case 5:
                    try {
                        status = dis.readByte();
                        if (status == 0) {
                            // Signed byte count; 0 or below shows string 1001 instead of the
                            // dialog.
                            int size = dis.readByte();
                            if (size > 0) {
                                ArrayList list = new ArrayList();
                                for (int i = 0; i < size; i++) {
                                    ItemData4 newItem = new ItemData4();
                                    // Field order here is count, name, bonus as a short, then
                                    // quality, which differs from readMaterial and from reply 6.
                                    newItem.setCount(dis.readShort());
                                    newItem.setItemName(GameUtils.readShortString(dis));
                                    newItem.setBonus(dis.readShort());
                                    newItem.setQuality(dis.readByte());
                                    list.add(newItem);
                                }
                                // Sends command 8 of module 28, the id getInstance uses, with
                                // parameter 51, before the dialog of received materials is shown.
                                GameSocket.getInstance().sendCommandWithParam((byte) 28, (byte) 8, (byte) 51);
                                showMaterialDialog(list);
                            } else {
                                MessageDialog.createMessage(LanguageStrings.getString((short) 1001));
                            }
                        } else {
                            //异常信息
                            MessageDialog.createMessage(GameUtils.readShortString(dis));
                        }
                    } catch (Exception e) {
                        Logger.log("--- EquFactoryListener.decode()...解码异常" + e.toString());
                    }
                    break;
                case 6: {
                    try {
                        // A count of 0 or below passes null to setRewards.
                        int len = dis.readByte();
                        ArrayList itemList = null;
                        if (len > 0) {
                            itemList = new ArrayList();
                            for (int i = 0; i < len; i++) {
                                // Order is name, quality, count as a short, then bonus as an int.
                                String itemName = GameUtils.readShortString(dis);
                                byte quality = dis.readByte();
                                short count = dis.readShort();
                                int bonus = dis.readInt();
                                ItemData4 item = new ItemData4();
                                item.setCount(count);
                                item.setItemName(itemName);
                                item.setQuality(quality);
                                item.setBonus(bonus);
                                itemList.add(item);
                            }
                        }
                        PlayerData.getInstance().setRewards(itemList);
                    } catch (Exception e) {
                        Logger.log("--- EquFactoryListener.decode()...解码异常" + e.toString());
                    }
                    break;
                }
                case 8: {
                    try {
                        // The list setters receive this page index from the reply; the field of
                        // the same name is only logged.
                        short requestPageIndex = dis.readShort();
                        // Entry count is an int here, unlike the byte counts of the other replies.
                        int equipLen = dis.readInt();
                        ArrayList equipsList = null;
                        if (equipLen > 0) {
                            equipsList = new ArrayList();
                            for (int i = 0; i < equipLen; i++) {
                                byte[] info = new byte[]{0, 1, 2};
                                StageData3 equ = new StageData3();
                                EquipmentDecoder.decodeEquipment(dis, info, equ);
                                equipsList.add(equ);
                            }
                        }
                        Logger.log("wwwwwwwwwwwwwwwwwwww ---- 请求装备列表完成。"
                                + "requestPageIndex = " + this.requestPageIndex + "_equLen = " + equipLen
                                + "_resultCode:" + resultCode);
                        // Codes 51, 52, 55 and 56 rebuild tab 0 and fill one page (55 and 56 first
                        // switch to scene 9 with argument 0 or 2); 57 and 58 fill all items and
                        // send command 6; 61 adds slots to the page; 62 to 64 go to the
                        // sub-factory.
                        switch (resultCode) {
                            case 51:
                                equipList.buildTab((byte) 0);
                                // For code 51, isMode1 chooses between filling all items and
                                // filling one page.
                                if (equipList.isMode1()) {
                                    equipList.setAllItems(equipsList, requestPageIndex);
                                } else {
                                    equipList.setItems(equipsList, requestPageIndex);
                                }
                                break;
                            case 52:
                                equipList.buildTab((byte) 0);
                                equipList.setItems(equipsList, requestPageIndex);
                                break;
                            case 55:
                                SceneManager.getInstance().switchSceneWithArg((byte) 9, (byte) 0, (byte) 0);
                                equipList.buildTab((byte) 0);
                                equipList.setItems(equipsList, requestPageIndex);
                                break;
                            case 56:
                                SceneManager.getInstance().switchSceneWithArg((byte) 9, (byte) 0, (byte) 2);
                                equipList.buildTab((byte) 0);
                                equipList.setItems(equipsList, requestPageIndex);
                                break;
                            case 57:
                                // Sends command 6 of this module, then switches to scene 9 with
                                // argument 1.
                                GameSocket.getInstance().sendCommand((byte) 28, (byte) 6);
                                SceneManager.getInstance().switchSceneWithArg((byte) 9, (byte) 0, (byte) 1);
                                equipList.setAllItems(equipsList, requestPageIndex);
                                break;
                            case 58:
                                GameSocket.getInstance().sendCommand((byte) 28, (byte) 6);
                                // Same request as 57, but stays on the scene and sets progress to
                                // 1.
                                equipList.setProgress((byte) 1);
                                equipList.setAllItems(equipsList, requestPageIndex);
                                break;
                            case 61:
                                equipList.addSlotsInPage(equipsList, requestPageIndex);
                                break;
                            case 63: {
                                subFactory.setItems(equipsList, requestPageIndex);
                            }
                            break;
                            case 64: {
                                subFactory.setAllItems(equipsList, requestPageIndex);
                            }
                            break;
                            case 62: {
                                // Each 62 reply builds a new sub-factory from material, equipment
                                // and factoryMode, replacing any earlier one.
                                subFactory = ClickHandler2.create(material, equipment, factoryMode);
                                subFactory.setItems(equipsList, requestPageIndex);
                            }
                            break;
                        }
                    } catch (Exception e) {
                        Logger.log("--- EquFactoryListener.decode()...解码异常" + e.toString());
                    }
                }
                break;
            }

        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pairs with setRawData: the flag decides whether rawData goes into the next command 8 body.
     */
    public void setHasRawData(boolean hasRawData) {
        this.hasRawData = hasRawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    /**
     * Returns the body for a command: an empty array for 0 and 6, and null for unknown commands or
     * when writing throws.
     */
    @Override
    public byte[] encode(short commandToEncode) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            switch (commandToEncode) {
                case 0://不需要客户端发送数据
                    break;
                case 2:
                    //发送当前操作装备的唯一ID
                    dos.writeInt(equipment.getItemId());
                    Logger.log("&&&&&&&&&&&&&&&& ---- 请求装备【材料】强化。_name = " + equipment.getItemName());
                    break;
                case 3:
                    // Gold strengthening sends the same id-only body as command 2; only the
                    // command id tells them apart.
                    dos.writeInt(equipment.getItemId());
                    Logger.log("&&&&&&&&&&&&&&&& ---- 请求装备【金币】强化。_name = " + equipment.getItemName());
                    break;
                case 4://强化结果
                    //发送当前操作装备的唯一ID，与强化类型
                    dos.writeInt(equipment.getItemId());
                    // strongType must be set through setStrongType first; the body is the 4-byte
                    // id plus this 1 byte.
                    dos.writeByte(strongType);
                    Logger.log("&&&&&&&&&&&&&&&& ---- 请求确认强化。_name = " + equipment.getItemName() + "_strongType = " + strongType);
                    break;
                case 5:
                    // Body is a count int followed by one int per selected id: ids 7 and 9 give 12
                    // bytes, and no selection gives a single 0 int.
                    int[] array = equipList.getSelectedIds();
                    if (array != null && array.length > 0) {
                        dos.writeInt(array.length);
                        for (int i = 0; i < array.length; i++) {
                            dos.writeInt(array[i]);
                        }
                        Logger.log("&&&&&&&&&&&&&&&& ---- 请求装备分解。_分解个数 = " + array.length);
                    } else {
                        dos.writeInt(0);
                    }
                    break;
                case 6:
                    break;
                case 8:
                    // Layout is a flag byte, the raw bytes if flagged, the page index as a short
                    // and the display count as a byte; without raw data, page 2 with 6 items gives
                    // the four bytes 00 00 02 06.
                    if (hasRawData) {
                        dos.writeByte(1);
                        // rawData must be non-null when hasRawData is true; writing null throws,
                        // and the catch below then leads to a null result.
                        dos.write(rawData);
                    } else {
                        dos.writeByte(0);
                    }
                    // The byte field is widened to a short, so negative values are sign-extended.
                    dos.writeShort(requestPageIndex);//请求页数
                    dos.writeByte(displayCount);//显示个数
                    Logger.log("&&&&&&&&&&&&&&&& ---- 请求装备列表成功。"
                            + "requestPageIndex = " + requestPageIndex + "_显示个数:" + displayCount);
                    break;
                default:
                    return null;
            }
            return bos.toByteArray();
        } catch (Exception e) {
            Logger.log("----编码-- EquFactoryListener.encoder()...发送数据时异常" + e.toString());
        } finally {
            if (dos != null) {
                try {
                    dos.close();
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
        }
        // Reached only after an exception, since every switch path either returns the bytes or
        // returns null.
        return null;
    }

    public void setStrongType(byte strongType) {
        this.strongType = strongType;
    }

    private byte strongType;//强化类型 0=材料强化 1=金币强化

    public void setDisplayCount(byte displayCount) {
        this.displayCount = displayCount;
    }

    public void setFactoryMode(byte factoryMode) {
        this.factoryMode = factoryMode;
    }
}
