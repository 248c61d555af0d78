/*
 * Decodes server replies for sub-commands 0, 1, 2, 4 and 7 into the main scene's ItemPicker or
 * into dialogs, and encodes request bodies for 0, 1, 2 and 7. Decode 0 finds or creates the picker
 * and caches it in playerInfo; decode 1 and encode 1 read that cache. teamId comes from setTeamId
 * and is written by encode 2 and 7. Exceptions are logged, and the reply is dropped or null is
 * returned.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles the team sub-commands. decode reads each reply in strict wire order and
 * encode builds the request body. A short or malformed payload throws partway through, so
 * setters that already ran keep their new values.
 */
public class TeamPacketCodec extends BasePacketHandler {
    /**
     * Looked up once when the codec is built, so scene 2 must already exist and be a MainScene.
     */
    private MainScene playerManager = (MainScene) SceneManager.getInstance().getScene((byte) 2);
    /**
     * Decode 1 and encode 1 use this without a null check. After reset, decode 0 must run before
     * either of them, or the NullPointerException is caught and logged.
     */
    private ItemPicker playerInfo;
    /**
     * Defaults to 0 until setTeamId is called.
     */
    private int teamId;

    public TeamPacketCodec(byte b) {
        super(b);
    }

    @Override
    public void reset() {
        this.playerInfo = null;
    }

    public void setTeamId(int i) {
        this.teamId = i;
    }

    @Override
    public void decode(short s, byte[] bArr) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        try {
            int numItems;
            int numItems2;
            int i;
            switch (s) {
                case 0:
                    // Reuses the picker held by the main scene. Only when none exists is a new one
                    // created, shown and registered with the scene.
                    this.playerInfo = this.playerManager.getItemPicker();
                    if (this.playerInfo == null) {
                        this.playerInfo = new ItemPicker();
                        this.playerInfo.setBlurred(true);
                        this.playerInfo.show();
                        this.playerManager.setItemPicker(this.playerInfo);
                    }
                    ItemData2 state = this.playerInfo.getState();
                    // The existing state object is reused and filled in place when there is one.
                    ItemData2 vipData = state == null ? new ItemData2() : state;
                    // Wire order: kind, level and grade bytes, two floats, then two byte-counted
                    // string lists.
                    vipData.setKind(dataInputStream.readByte());
                    vipData.setLevel(dataInputStream.readByte());
                    vipData.setGrade(dataInputStream.readByte());
                    vipData.setRawX(dataInputStream.readFloat());
                    vipData.setRawY(dataInputStream.readFloat());
                    // Counts are signed bytes, so a count above 127 reads as negative and the
                    // array allocation throws. The exception is caught and logged.
                    String[] strArr = new String[dataInputStream.readByte()];
                    for (int i2 = 0; i2 < strArr.length; i2++) {
                        strArr[i2] = GameUtils.readShortString(dataInputStream);
                    }
                    vipData.setDescriptions(strArr);
                    String[] strArr2 = new String[dataInputStream.readByte()];
                    for (int i3 = 0; i3 < strArr2.length; i3++) {
                        strArr2[i3] = GameUtils.readShortString(dataInputStream);
                    }
                    vipData.setNames(strArr2);
                    // The picker is cleared and its panels rebuilt before the new state and labels
                    // are applied.
                    this.playerInfo.clearContent();
                    this.playerInfo.buildPanels();
                    this.playerInfo.setState(vipData);
                    this.playerInfo.setMode((byte) 2);
                    this.playerInfo.setLabels(vipData.getDescriptions(), vipData.getNames());
                    break;
                case 1:
                    // A status byte of 0 carries two replacement label lists. Any other value
                    // carries one message string, which is shown.
                    if (dataInputStream.readByte() == 0) {
                        String[] strArr3 = new String[dataInputStream.readByte()];
                        for (int i4 = 0; i4 < strArr3.length; i4++) {
                            strArr3[i4] = GameUtils.readShortString(dataInputStream);
                        }
                        String[] strArr4 = new String[dataInputStream.readByte()];
                        for (int i5 = 0; i5 < strArr4.length; i5++) {
                            strArr4[i5] = GameUtils.readShortString(dataInputStream);
                        }
                        this.playerInfo.setLabels(strArr3, strArr4);
                        break;
                    }
                    MessageDialog.createMessage(GameUtils.readShortString(dataInputStream));
                    break;
                case 2:
                    if (dataInputStream.readByte() == 0) {
                        this.playerInfo = this.playerManager.getItemPicker();
                        List toastPanels = this.playerInfo == null ? null : this.playerInfo.getItems();
                        if (toastPanels != null) {
                            // Removes type-0 entries in place; stepping the index back after each
                            // removal keeps the next entry from being skipped. For example, types
                            // [0,0,1] lose both zeros and leave [1].
                            for (numItems2 = 0; numItems2 < toastPanels.size(); numItems2++) {
                                if (((PropSlot) toastPanels.get(numItems2)).getType() == (byte) 0) {
                                    toastPanels.remove(numItems2);
                                    numItems2--;
                                }
                            }
                        }
                        // The new type-0 entries come first, followed by the picker's remaining
                        // entries.
                        List newItems = new ArrayList();
                        numItems = dataInputStream.readByte();
                        for (i = 0; i < numItems; i++) {
                            PropSlot propSlot = new PropSlot();
                            propSlot.setType((byte) 0);
                            ImageSlot imageSlot = new ImageSlot(propSlot);
                            // Per entry: two ints, a byte, two strings, then three bytes.
                            imageSlot.setCount(dataInputStream.readInt());
                            imageSlot.setIconId(dataInputStream.readInt());
                            imageSlot.setSelected(dataInputStream.readByte());
                            imageSlot.setTitle(GameUtils.readShortString(dataInputStream));
                            imageSlot.setDescription(GameUtils.readShortString(dataInputStream));
                            imageSlot.setQuality(dataInputStream.readByte());
                            imageSlot.setState(dataInputStream.readByte());
                            imageSlot.setFlag(dataInputStream.readByte());
                            propSlot.setEffect(imageSlot);
                            newItems.add(propSlot);
                        }
                        if (toastPanels != null) {
                            newItems.addAll(toastPanels);
                        }
                        if (this.playerInfo != null) {
                            this.playerInfo.setItems(newItems, true);
                        }
                        // The success message is shown even when no picker exists to receive the
                        // items.
                        MessageDialog.createMessage(LanguageStrings.getString((short) 1060));
                        break;
                    }
                    MessageDialog.createMessage(GameUtils.readShortString(dataInputStream));
                    break;
                case 7:
                    // Per item: short, string, int, byte, int, byte. The list opens in a new
                    // ItemListDialog with mode 3.
                    byte readByte = dataInputStream.readByte();
                    List itemList = new ArrayList();
                    for (numItems = 0; numItems < readByte; numItems++) {
                        ItemData4 itemData4 = new ItemData4();
                        itemData4.setCount(dataInputStream.readShort());
                        itemData4.setItemName(GameUtils.readShortString(dataInputStream));
                        itemData4.setBonus(dataInputStream.readInt());
                        itemData4.setQuality(dataInputStream.readByte());
                        itemData4.setItemId(dataInputStream.readInt());
                        itemData4.setSlot(dataInputStream.readByte());
                        itemList.add(itemData4);
                    }
                    ItemListDialog itemListDialog = new ItemListDialog(itemList, (byte) 3);
                    itemListDialog.show();
                    break;
                case 4:
                    // Only status 1 with a visible picker sends 48/2; every other case does
                    // nothing.
                    if (dataInputStream.readByte() == 1) {
                        this.playerInfo = this.playerManager.getItemPicker();
                        if (this.playerInfo != null && this.playerInfo.isShown()) {
                            GameSocket.getInstance().sendCommand((byte) 48, (byte) 2);
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.log("--- decode()...VIP解码异常" + e.toString());
        } finally {
            // Streams are closed whether decoding finished or threw.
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
        }
    }

    @Override
    public byte[] encode(short s) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            byte[] toByteArray;
            // Sub-command 0 sends an empty body, and unknown sub-commands return null.
            switch (s) {
                case 0:
                    toByteArray = byteArrayOutputStream.toByteArray();
                    return toByteArray;
                case 1:
                    // writeByte keeps only the low 8 bits of the count.
                    dataOutputStream.writeByte(this.playerInfo.getCurrentCount());
                    toByteArray = byteArrayOutputStream.toByteArray();
                    return toByteArray;
                case 2:
                    // teamId is written as a 4-byte big-endian int; sub-command 7 sends the same
                    // body.
                    dataOutputStream.writeInt(this.teamId);
                    toByteArray = byteArrayOutputStream.toByteArray();
                    return toByteArray;
                case 7:
                    dataOutputStream.writeInt(this.teamId);
                    toByteArray = byteArrayOutputStream.toByteArray();
                    return toByteArray;
                default:
                    return null;
            }
        } catch (Exception e) {
            Logger.log("----编码-- encoder()...VIP发送数据时异常" + e.toString());
            return null;
        } finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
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
        }
    }
}
