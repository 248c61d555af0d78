/*
 * Encodes requests and decodes replies for packet module 20, covering commands 0, 1, 2, 3 and 6.
 * Callers first store the request context through the setters: hasPreviewData and previewData,
 * heroA, heroB and equipHolder. encode(cmd) then turns those fields into the request body.
 * decode(cmd, payload) reads the matching reply and hands results to heroPanel, the lineup detail
 * view, HeroPickPanel or a dialog. The reply handlers for commands 2, 3 and 6 reuse the same
 * fields, so the fields must still hold the request's values when the reply arrives, and for
 * command 0 the inherited resultCode picks which panel receives the list.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EquipPacket extends BasePacketHandler {
    private byte status;
    private boolean hasPreviewData;
    private byte[] previewData;
    private BallHero equipHolder;
    private ItemInfo12 heroA;
    private ItemInfo12 heroB;
    /**
     * Scenes 9 and 14 are looked up once, when the handler is constructed, so they must already be
     * registered with SceneManager as these types, or the cast throws.
     */
    private EquipForgePage heroPanel = (EquipForgePage) SceneManager.getInstance().getScene((byte) 9);
    private LineupPanel equipManager = (LineupPanel) SceneManager.getInstance().getScene((byte) 14);
    /**
     * Set only by the command 0 reply with resultCode 62; resultCode 63 replies reuse it, so a 62
     * reply must arrive first.
     */
    private HeroPickPanel heroPage;
    private byte mode;

    public EquipPacket(byte b) {
        super(b);
    }

    /**
     * Updates ballHero from the next part of the reply through BallHeroInfoDecoder, passing the
     * selector list {0, 1, 2, 3, 7}. Any exception is caught and logged rather than thrown, so the
     * caller goes on to its next steps even if the record was only partly read.
     */
    private void refreshEquipInfo(BallHero ballHero, DataInputStream stream) {
        try {
            BallHeroInfoDecoder.decode(stream, new byte[]{0, 1, 2, 3, 7}, ballHero);
        } catch (Exception ex) {
            Logger.log("<<----------装备穿戴后更新球员信息失败，请检查EquListener中 updateBallHeroInfo方法--------------->>");
        }
    }

    /**
     * Returns the handler registered under module id 20 in PacketDispatcher; the cast fails if a
     * handler of another type is registered there.
     */
    public static EquipPacket getInstance() {
        return (EquipPacket) PacketDispatcher.getInstance().getModule((byte) 20);
    }

    @Override
    public void reset() {
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setHeroA(ItemInfo12 heroA) {
        this.heroA = heroA;
    }

    /**
     * Commands 1 and 6 send both item ids, so both fields must be set before either command is
     * encoded.
     */
    public void setHeroPair(ItemInfo12 heroA, ItemInfo12 heroB) {
        this.heroA = heroA;
        this.heroB = heroB;
    }

    public void setEquipHolder(BallHero equipHolder) {
        this.equipHolder = equipHolder;
    }

    @Override
    public void decode(short cmd, byte[] payload) {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(payload);
        DataInputStream dataStream = new DataInputStream(byteStream);
        try {
            // Stays null when the command 0 reply holds no items; the panels below then receive
            // null together with a page count of 1.
            ArrayList items = null;
            switch (cmd) {
                case 0:
                    // Signed 16-bit count; zero or a negative value skips parsing.
                    short count = dataStream.readShort();
                    if (count > 0) {
                        ArrayList parsed = new ArrayList();
                        items = new ArrayList();
                        for (short i = 0; i < count; i++) {
                            ItemInfo12 item = new ItemInfo12();
                            // Building the decoder over the shared stream is the only step that
                            // fills item here, so the item records are consumed one after another
                            // in stream order.
                            ItemDataDecoder decoder = new ItemDataDecoder(item, dataStream);
                            parsed.add(item);
                            items.add(item);
                            Logger.log("时装：【" + item + "】！");
                            decoder.clear();
                        }
                    }
                    Logger.log("<<------获得时装列表长度：" + count + "------resultCode:" + resultCode + ",requestCode：" + this.requestCode + "--->>");
                    // resultCode comes from the base handler and picks the receiving panel; any
                    // other code leaves the parsed list logged but shown nowhere.
                    switch (resultCode) {
                        case 50:
                            SceneManager.getInstance().switchSceneWithArg((byte) 9, (byte) 0, (byte) 4);
                            // Ceiling division with 8 items per page: 17 items give 17 / 8 = 2,
                            // plus one for the remainder, so 3 pages. 0 items give 0, which the
                            // next line raises to 1.
                            int pageCount = count / 8;
                            if (count % 8 != 0) {
                                pageCount++;
                            }
                            int pages = pageCount > 0 ? pageCount : 1;
                            this.heroPanel.setMode((byte) 1);
                            this.heroPanel.setAllItems(items, pages);
                            break;
                        case 51:
                            // Same paging as case 50, but the scene is not switched; only its
                            // progress is set to 4 before the list is loaded.
                            this.heroPanel.setProgress((byte) 4);
                            int pageCount2 = count / 8;
                            if (count % 8 != 0) {
                                pageCount2++;
                            }
                            int pages2 = pageCount2 > 0 ? pageCount2 : 1;
                            this.heroPanel.setMode((byte) 1);
                            this.heroPanel.setAllItems(items, pages2);
                            break;
                        case 52:
                            // Rebuilds tab 0 of the same panel before loading the list.
                            this.heroPanel.buildTab((byte) 0);
                            int pageCount3 = count / 8;
                            if (count % 8 != 0) {
                                pageCount3++;
                            }
                            int pages3 = pageCount3 > 0 ? pageCount3 : 1;
                            this.heroPanel.setMode((byte) 1);
                            this.heroPanel.setAllItems(items, pages3);
                            break;
                        case 62:
                            // Opens the picker for equipHolder and heroA, which must be set
                            // beforehand, and keeps the returned panel for later case 63 replies.
                            this.heroPage = HeroPickPanel.open(this.equipHolder, this.heroA);
                            // This picker pages by 10: 25 items give 2, plus one for the
                            // remainder, so 3 pages.
                            int pageCount4 = count / 10;
                            if (count % 10 != 0) {
                                pageCount4++;
                            }
                            int pages4 = pageCount4 > 0 ? pageCount4 : 1;
                            this.heroPage.setHero(this.heroA);
                            this.heroPage.setPage((byte) 1);
                            this.heroPage.setItems(items, pages4);
                            break;
                        case 63:
                            // Refills the picker opened by an earlier case 62 reply; if heroPage
                            // is still null the call throws and the outer catch only logs it.
                            int pageCount5 = count / 10;
                            if (count % 10 != 0) {
                                pageCount5++;
                            }
                            int pages5 = pageCount5 <= 0 ? 1 : pageCount5;
                            this.heroPage.setPage((byte) 1);
                            this.heroPage.setItems(items, pages5);
                            break;
                    }
                    break;
                case 1:
                    // First byte 1: the string read is passed to GameUtils.showToast and sound 8
                    // plays. Otherwise an item follows and is shown in a confirm dialog with sound
                    // 7.
                    if (dataStream.readByte() == 1) {
                        String successMessage = GameUtils.readShortString(dataStream);
                        GameUtils.showToast(successMessage);
                        SoundManager.getInstance().play(8, 1);
                    } else {
                        ItemInfo12 item2 = new ItemInfo12();
                        ItemDataDecoder d2 = new ItemDataDecoder(item2, dataStream);
                        this.heroPanel.showConfirmDialog(item2);
                        d2.clear();
                        SoundManager.getInstance().play(7, 1);
                    }
                    break;
                case 2:
                    // Reply to the command 2 request: status 0 is followed by the holder's updated
                    // record, any other status by a message string.
                    this.status = dataStream.readByte();
                    if (this.status == 0) {
                        refreshEquipInfo(this.equipHolder, dataStream);
                        // heroA is the item sent in the request, recorded here as the holder's
                        // fashion item.
                        this.equipHolder.setFashionItem(this.heroA);
                        this.equipManager.getDetail().setPlayer(this.equipHolder);
                    } else {
                        MessageDialog.createMessage(GameUtils.readShortString(dataStream));
                    }
                    break;
                case 3:
                    this.status = dataStream.readByte();
                    if (this.status == 0) {
                        refreshEquipInfo(this.equipHolder, dataStream);
                        // Same reply layout as command 2, but the fashion item is removed instead
                        // of set.
                        this.equipHolder.setFashionItem((ItemInfo12) null);
                        this.equipManager.getDetail().setPlayer(this.equipHolder);
                    } else {
                        MessageDialog.createMessage(GameUtils.readShortString(dataStream));
                    }
                    // Cleared whatever the status, so equipHolder and heroA must be set again
                    // before the next command 2 or 3 request.
                    this.equipHolder = null;
                    this.heroA = null;
                    break;
                case 6:
                    this.status = dataStream.readByte();
                    if (this.status == 0) {
                        // One shared time value is read first and stamped on every preview item.
                        long time = dataStream.readLong();
                        // The count is a signed byte, so the loop runs at most 127 times, and a
                        // value above 127 reads as negative and skips the loop.
                        byte num = dataStream.readByte();
                        ArrayList list = new ArrayList();
                        for (int j = 0; j < num; j++) {
                            ItemInfo12 item3 = new ItemInfo12();
                            ItemDataDecoder t = new ItemDataDecoder(item3, dataStream);
                            item3.setTime(time);
                            list.add(item3);
                            t.clear();
                        }
                        Logger.log("时装合成预览成功。预览时装个数 —__num = " + num);
                        // The dialog receives the two items sent in the command 6 request, so
                        // heroA and heroB must still hold them.
                        DuelInviteDialog.create(this.heroA, this.heroB, list, time);
                    } else {
                        MessageDialog.createMessage(GameUtils.readShortString(dataStream));
                    }
                    break;
            }
        } catch (Exception ex) {
            // Any read failure, including a short payload or a null field, ends decoding here with
            // only a log entry; state already changed by earlier steps stays as it is.
            Logger.log("--- decode()...解码异常" + ex.toString());
        } finally {
            // Runs after every case, including failures; closing these in-memory streams has no
            // effect on the payload array.
            if (dataStream != null) {
                try {
                    dataStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (byteStream != null) {
                try {
                    byteStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void setHasPreviewData(boolean hasPreviewData) {
        this.hasPreviewData = hasPreviewData;
    }

    public void setPreviewData(byte[] previewData) {
        this.previewData = previewData;
    }

    /**
     * Builds the request body for cmd from fields set beforehand. Returns null for any other cmd,
     * or when writing throws, for example because a needed field is null.
     */
    @Override
    public byte[] encode(short cmd) {
        byte[] bytes;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);
        try {
            switch (cmd) {
                case 0:
                    // One flag byte, 1 or 0, then the raw previewData bytes only when the flag is
                    // 1, so previewData may stay unset when the flag is false.
                    dataStream.writeByte(this.hasPreviewData ? 1 : 0);
                    if (this.hasPreviewData) {
                        dataStream.write(this.previewData);
                    }
                    // Each case returns inside the try; the finally block still runs before the
                    // array is handed back.
                    bytes = byteStream.toByteArray();
                    return bytes;
                case 1:
                    // Commands 1 and 6 send the same 8-byte body: heroA's item id, then heroB's,
                    // each a big-endian int.
                    dataStream.writeInt(this.heroA.getItemId());
                    dataStream.writeInt(this.heroB.getItemId());
                    bytes = byteStream.toByteArray();
                    return bytes;
                case 2:
                    // Holder id followed by the id of the item to put on it.
                    dataStream.writeInt(this.equipHolder.getId());
                    dataStream.writeInt(this.heroA.getItemId());
                    bytes = byteStream.toByteArray();
                    return bytes;
                case 3:
                    // Only the holder id is sent; the reply for this command removes the holder's
                    // fashion item.
                    dataStream.writeInt(this.equipHolder.getId());
                    bytes = byteStream.toByteArray();
                    return bytes;
                case 6:
                    dataStream.writeInt(this.heroA.getItemId());
                    dataStream.writeInt(this.heroB.getItemId());
                    bytes = byteStream.toByteArray();
                    return bytes;
            }
        } catch (Exception ex) {
            Logger.log("----编码-- encoder()...发送数据时异常" + ex.toString());
        } finally {
            if (dataStream != null) {
                try {
                    dataStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (byteStream != null) {
                try {
                    byteStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }
}
