/*
 * Encodes requests and decodes replies for two commands. Command 2 sends an empty body. Its reply
 * is a list of records; readRecord decodes each into a RankData, the list is stored both in
 * PlayerData and in scene 3, and resultCode then decides whether that scene's progress is set or
 * the scene is switched to. Command 3 sends the type of the record given to setPendingData. Its
 * reply rewrites that same record and lists reward items, and pendingData is then cleared, so it
 * must be set again before each command 3 request.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class RankPacket extends BasePacketHandler {
    private byte status;
    /**
     * Scene 3 is fetched once, at construction, and must already be registered as this type.
     */
    private GuildData dataManager = (GuildData) SceneManager.getInstance().getScene((byte) 3);
    private RankData pendingData;

    public RankPacket(byte b) {
        super(b);
    }

    /**
     * Reads one record in wire order: a type byte, a long total time, a text string, an int count,
     * then a group count byte followed by the groups.
     */
    private void readRecord(DataInputStream stream, RankData rankData) {
        try {
            byte readByte = stream.readByte();
            rankData.setType(readByte);
            // The type is 1-based, so type 2 reads rankNames[1]. A type of 0, or one past the end
            // of the array, throws; the catch below logs it, and the rest of the record stays
            // unread in the stream.
            rankData.setTitle(LanguageStrings.getString((short) 1026) + RankData.rankNames[readByte - 1] + LanguageStrings.getString((short) 1027));
            rankData.setTotalTime(stream.readLong());
            rankData.setText(GameUtils.readShortString(stream));
            rankData.setCount(stream.readInt());
            // A zero or negative group count leaves extras, items and data unset on rankData.
            byte readByte1 = stream.readByte();
            if (readByte1 > 0) {
                String[] names = new String[readByte1];
                byte[] data = new byte[readByte1];
                HashMap extras = new HashMap();
                // Each group holds a name and an item count byte. That many items follow (name,
                // short count, int id, byte slot), then one trailing byte that is stored in data
                // at the group's index.
                for (byte k = 0; k < readByte1; k++) {
                    names[k] = GameUtils.readShortString(stream);
                    byte itemCount = stream.readByte();
                    ArrayList items = new ArrayList();
                    for (int n = 0; n < itemCount; n++) {
                        ItemData4 item = new ItemData4();
                        item.setItemName(GameUtils.readShortString(stream));
                        item.setCount(stream.readShort());
                        item.setItemId(stream.readInt());
                        item.setSlot(stream.readByte());
                        items.add(item);
                    }
                    data[k] = stream.readByte();
                    // k is a byte, so the map keys are boxed Byte values 0, 1, 2 and so on;
                    // lookups must use Byte keys, not Integer, to find them.
                    extras.put(k, items);
                }
                rankData.setExtras(extras);
                rankData.setItems(names);
                rankData.setData(data);
            }
        } catch (Exception ex) {
            Logger.log("<<-------解码州列表错误-------->>");
        }
    }

    @Override
    public void reset() {
    }

    /**
     * Must be called before encode(3); the record stays in use until the command 3 reply is
     * decoded.
     */
    public void setPendingData(RankData pendingData) {
        this.pendingData = pendingData;
    }

    @Override
    public void decode(short cmd, byte[] payload) {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(payload);
        DataInputStream dataStream = new DataInputStream(byteStream);
        try {
            switch (cmd) {
                case 2:
                    this.status = dataStream.readByte();
                    if (this.status == 0) {
                        // Signed byte count: up to 127 records, and a negative value yields an
                        // empty list.
                        byte count = dataStream.readByte();
                        Logger.log("<<-----州长度：" + count + "----->>");
                        ArrayList records = new ArrayList();
                        for (byte i = 0; i < count; i++) {
                            RankData record = new RankData();
                            readRecord(dataStream, record);
                            records.add(record);
                        }
                        PlayerData.getInstance().setEquipments(records);
                        this.dataManager.setRankList(records);
                        // 100 sets the scene's progress to 2; 101 and 102 both switch to scene 3
                        // with the same arguments; any other code only stores the list.
                        if (resultCode == 100) {
                            this.dataManager.setProgress((byte) 2);
                        } else if (resultCode == 101) {
                            SceneManager.getInstance().switchSceneWithArg((byte) 3, (byte) 0, (byte) 2);
                        } else if (resultCode == 102) {
                            SceneManager.getInstance().switchSceneWithArg((byte) 3, (byte) 0, (byte) 2);
                        }
                    } else {
                        MessageDialog.createMessage(GameUtils.readShortString(dataStream));
                    }
                    break;
                case 3:
                    this.status = dataStream.readByte();
                    if (this.status == 0) {
                        // The reply refreshes the pending record in place, with the same layout as
                        // a list entry, so pendingData must be non-null here.
                        readRecord(dataStream, this.pendingData);
                        byte count = dataStream.readByte();
                        if (count > 0) {
                            ArrayList records = new ArrayList();
                            for (int k = 0; k < count; k++) {
                                // Reward entries are created as ComponentGroup and hold only a
                                // name and a short count.
                                ItemData4 item = new ComponentGroup();
                                item.setItemName(GameUtils.readShortString(dataStream));
                                item.setCount(dataStream.readShort());
                                records.add(item);
                            }
                            // The detail view and the reward dialog are shown only when at least
                            // one reward follows.
                            this.dataManager.showRecordDetail(this.pendingData);
                            RewardListDialog.show(records);
                        }
                    } else {
                        MessageDialog.createMessage(GameUtils.readShortString(dataStream));
                    }
                    // Cleared for every status, ending the command 3 exchange.
                    this.pendingData = null;
                    break;
            }
        } catch (Exception ex) {
            Logger.log("--- decode()...解码异常" + ex.toString());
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
    }

    @Override
    public byte[] encode(short cmd) {
        byte[] bytes;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);
        try {
            switch (cmd) {
                case 2:
                    // Command 2 carries no body, so a zero-length array is returned.
                    bytes = byteStream.toByteArray();
                    return bytes;
                case 3:
                    // One byte: the pending record's type.
                    dataStream.writeByte(this.pendingData.getType());
                    Logger.log("领取奖励州ID：" + this.pendingData.getType());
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
        // Reached for any other cmd, or when writing fails, for example with pendingData unset.
        return null;
    }
}
