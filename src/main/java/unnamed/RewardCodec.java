/*
 * Handles one packet type. decode() turns replies into either a reward item selection dialog or a
 * message, and encode() builds empty bodies for commands 1 and 2. The constructor caches scene 2
 * as a MainScene, and decode() uses it to set the dialog's confirm touchability. reset() clears
 * that scene, so a command 1 decode after reset fails and the failure is only logged.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RewardCodec extends BasePacketHandler {
    MainScene rewardManager;

    public RewardCodec(byte packetType) {
        super(packetType);
        // The cast throws when scene 2 is not a MainScene.
        rewardManager = (MainScene)SceneManager.getInstance().getScene((byte)2);
    }

    @Override
    public void reset() {
        rewardManager = null;
    }

    @Override
    public void decode(short command, byte[] payload) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(payload);
        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        try {
            switch (command) {
                case 1: {
                    if (dataInputStream.readByte() == 0) {
                        int count = dataInputStream.readByte();
                        // Each record is read in this order: short count, short-string name, byte
                        // quality, short bonus, int id. A count byte of 0x80 or more reads as
                        // negative, so the allocation throws and the failure is only logged.
                        ItemData4[] itemStructs = new ItemData4[count];
                        int i = 0;
                        while (i < count) {
                            itemStructs[i] = new ItemData4();
                            itemStructs[i].setCount(dataInputStream.readShort());
                            itemStructs[i].setItemName(GameUtils.readShortString(dataInputStream));
                            itemStructs[i].setQuality(dataInputStream.readByte());
                            itemStructs[i].setBonus(dataInputStream.readShort());
                            itemStructs[i].setItemId(dataInputStream.readInt());
                            ++i;
                        }
                        TeamSelectDialog rewardSelectDialog = new TeamSelectDialog(itemStructs);
                        // Confirm is touchable only when the cached scene reports
                        // isPushIconReady().
                        rewardSelectDialog.setConfirmTouchable(this.rewardManager.isPushIconReady());
                        rewardSelectDialog.show();
                    } else {
                        MessageDialog.createMessage(GameUtils.readShortString(dataInputStream));
                    }
                    break;
                }
                case 2: {
                    MessageDialog.createMessage(GameUtils.readShortString(dataInputStream));
                    break;
                }
            }
        }
        catch (Exception exception) {
            Logger.log("--- decode()...在线奖励领取   解码异常" + exception.toString());
        }
        finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                }
                catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                }
                catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
        }
    }

    @Override
    public byte[] encode(short command) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        DataOutputStream dataOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            switch (command) {
                case 1: {
                    return byteArrayOutputStream.toByteArray();
                }
                case 2: {
                    return byteArrayOutputStream.toByteArray();
                }
            }
        }
        catch (Exception exception) {
            Logger.log("----编码-- encoder()...在线奖励领取  发送数据时异常" + exception.toString());
        }
        finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                }
                catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                }
                catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
        }
        // Reached for unknown commands, or when an exception was caught.
        return null;
    }
}
