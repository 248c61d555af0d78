/*
 * Decodes server replies for one game module and encodes the matching requests, keyed by a short
 * command number. Callers fill request fields through the setters, encode builds the request body,
 * and decode later parses the reply bytes. Decode reads player state through PlayerStateParser
 * modules, updates PlayerData, and refreshes the guild scene or dialogs. The slot value is used in
 * both directions: it is written into command 3 requests and read back when a command 3 reply
 * succeeds. Decode and encode catch every exception, log it and close their streams.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SyncPacket extends BasePacketHandler {
    /**
     * Status byte of the last command 1 to 4 reply; each reply overwrites it, and it is only read
     * inside the same case.
     */
    private byte kind;
    private String text;
    /**
     * Written by encode command 3 and reused by decode command 3 as the new energy value, so it
     * must keep the requested value until that reply arrives.
     */
    private short slot;
    private int amount;
    private short code;
    /**
     * Optional dialog refreshed after a command 16 reply; null skips that refresh.
     */
    private GiftDialog listener;
    /**
     * Looked up once at construction from scene 3, so that scene must be registered with
     * SceneManager before this handler is created.
     */
    private GuildData guild = (GuildData) SceneManager.getInstance().getScene((byte) 3);

    public SyncPacket(byte type) {
        super(type);
    }

    /**
     * Returns the instance the dispatcher holds under module 41 rather than a new one; the cast
     * fails if that slot holds another handler type.
     */
    public static SyncPacket obtain() {
        return (SyncPacket) PacketDispatcher.getInstance().getModule((byte) 41);
    }

    @Override
    public void reset() {
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setListener(GiftDialog giftDialog) {
        this.listener = giftDialog;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Reads from a fresh stream over data on each call; commands not listed fall to default and
     * change nothing. A truncated reply throws partway through a case, which is logged, so any
     * updates already made stay applied.
     */
    @Override
    public void decode(short command, byte[] data) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        PlayerStateParser playerStateParser;
        try {
            switch (command) {
                // Reads the header and then modules 0 through 7 in this fixed order, since each
                // read starts where the previous one stopped, then switches to scene 3.
                case 0:
                    playerStateParser = new PlayerStateParser();
                    playerStateParser.readStateHeader(dataInputStream);
                    playerStateParser.readModule(dataInputStream, (byte) 0);
                    playerStateParser.readModule(dataInputStream, (byte) 1);
                    playerStateParser.readModule(dataInputStream, (byte) 2);
                    playerStateParser.readModule(dataInputStream, (byte) 3);
                    playerStateParser.readModule(dataInputStream, (byte) 4);
                    playerStateParser.readModule(dataInputStream, (byte) 5);
                    playerStateParser.readModule(dataInputStream, (byte) 6);
                    playerStateParser.readModule(dataInputStream, (byte) 7);
                    Logger.log("切换到行政中心，获取经理具体信息完毕");
                    SceneManager.getInstance().switchScene((byte) 3, (byte) 0);
                    break;
                case 1:
                    this.kind = dataInputStream.readByte();
                    // Here 0 means success; any other value is followed by an error string shown
                    // in a dialog.
                    if (this.kind == 0) {
                        playerStateParser = new PlayerStateParser();
                        playerStateParser.readStateHeader(dataInputStream);
                        playerStateParser.readModule(dataInputStream, (byte) 0);
                        playerStateParser.readModule(dataInputStream, (byte) 1);
                        this.guild.refreshLevelBar();
                        break;
                    } else {
                        MessageDialog.createMessage(GameUtils.readShortString(dataInputStream));
                        break;
                    }
                case 2:
                    this.kind = dataInputStream.readByte();
                    if (this.kind == 0) {
                        playerStateParser = new PlayerStateParser();
                        playerStateParser.readStateHeader(dataInputStream);
                        playerStateParser.readModule(dataInputStream, (byte) 0);
                        playerStateParser.readModule(dataInputStream, (byte) 1);
                        playerStateParser.readModule(dataInputStream, (byte) 2);
                        break;
                    } else {
                        MessageDialog.createMessage(GameUtils.readShortString(dataInputStream));
                        break;
                    }
                case 3:
                    this.kind = dataInputStream.readByte();
                    // Here and in command 4 only 1 means failure, unlike commands 1 and 2, so any
                    // other status byte, for example 0 or 2, is treated as success.
                    if (this.kind != 1) {
                        playerStateParser = new PlayerStateParser();
                        playerStateParser.readStateHeader(dataInputStream);
                        playerStateParser.readModule(dataInputStream, (byte) 3);
                        // The energy value comes from the slot sent in the request, not from the
                        // reply bytes.
                        PlayerData.getInstance().setEnergy2(this.slot);
                        ((PlayerAvatarPage) SceneManager.getInstance().getScene((byte) 28)).refresh();
                        GameUtils.showToast(LanguageStrings.getString((short) 939));
                        break;
                    } else {
                        MessageDialog.createMessage(GameUtils.readShortString(dataInputStream));
                        break;
                    }
                case 4:
                    this.kind = dataInputStream.readByte();
                    if (this.kind != 1) {
                        // The reply body holds the team name string and then an int, both read
                        // before the state header, so this order must match the server layout.
                        PlayerData player = PlayerData.getInstance();
                        player.getTeam().setTeamName(GameUtils.readShortString(dataInputStream));
                        player.setShield(dataInputStream.readInt());
                        playerStateParser = new PlayerStateParser();
                        playerStateParser.readStateHeader(dataInputStream);
                        playerStateParser.readModule(dataInputStream, (byte) 3);
                        MessageDialog.createMessage(LanguageStrings.getString((short) 940) + player.getTeam().getTeamName());
                        this.guild.refreshTeamName();
                        break;
                    } else {
                        MessageDialog.createMessage(GameUtils.readShortString(dataInputStream));
                        break;
                    }
                case 6:
                    byte result = dataInputStream.readByte();
                    // A nonzero result carries an error string; with an active novice guide, the
                    // guide is also sent to step -100.
                    if (result != 0) {
                        MessageDialog.createMessage(GameUtils.readShortString(dataInputStream));
                        NoviceGuide guide = NoviceGuide.getInstance();
                        if (guide.isActive()) {
                            guide.showStep(-100);
                            break;
                        }
                    } else {
                        // Success yields exactly one item, built from a short count, a name string
                        // and a quality byte, and wrapped in a one-element list for the reward
                        // dialog.
                        ItemData4 item = new ItemData4();
                        item.setCount(dataInputStream.readShort());
                        item.setItemName(GameUtils.readShortString(dataInputStream));
                        item.setQuality(dataInputStream.readByte());
                        ArrayList items = new ArrayList();
                        items.add(item);
                        RewardListDialog rewardListDialog = new RewardListDialog(items);
                        rewardListDialog.show();
                        ((MainScene) SceneManager.getInstance().getScene((byte) 2)).setRewardListDialog(rewardListDialog);
                        break;
                    }
                    break;
                case 7:
                    long time = dataInputStream.readLong();
                    PlayerData player = PlayerData.getInstance();
                    CountdownDialog countdownDialog = new CountdownDialog(null, (byte) 1);
                    // The countdown starts from limit minus count, so a limit of 10 and a count of
                    // 7 give 3, together with the server time read above.
                    countdownDialog.startCountdown(player.getLimit() - player.getCount(), time);
                    countdownDialog.show();
                    ((MainScene) SceneManager.getInstance().getScene((byte) 2)).setCountdownDialog(countdownDialog);
                    break;
                case 16:
                    int exp = dataInputStream.readInt();
                    String message = GameUtils.readShortString(dataInputStream);
                    PlayerData.getInstance().getTeam().setExperience(exp);
                    // An empty or null message is only logged; the experience update and level bar
                    // refresh run either way.
                    if (message == null || "".equals(message)) {
                        Logger.log("服务器发送了空字符串。。。。一键补充经验协议");
                    } else {
                        GameUtils.showToast(message);
                    }
                    this.guild.refreshLevelBar();
                    if (this.listener != null) {
                        this.listener.refreshBalance();
                    }
                    Logger.log("当前经验池经验 currentExp_" + exp);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.log("--- decode()...解码异常" + e.toString());
        } finally {
            try {
                dataInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                byteArrayInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public byte[] encode(short command) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            switch (command) {
                case 0:
                    return byteArrayOutputStream.toByteArray();
                case 1:
                    // Sends the guild scene's current state as a single byte.
                    dataOutputStream.writeByte(this.guild.getCurrentState());
                    return byteArrayOutputStream.toByteArray();
                case 2:
                    return byteArrayOutputStream.toByteArray();
                case 3:
                    // Sends the slot from setSlot as a two-byte short; the same field is read
                    // again when the reply is decoded.
                    dataOutputStream.writeShort(this.slot);
                    return byteArrayOutputStream.toByteArray();
                case 4:
                    // Sends the text from setText through the shared short-string writer, the
                    // counterpart of readShortString used in decode.
                    GameUtils.writeShortString(dataOutputStream, this.text);
                    return byteArrayOutputStream.toByteArray();
                case 5:
                    // Sends the amount from setAmount as a four-byte big-endian int.
                    dataOutputStream.writeInt(this.amount);
                    return byteArrayOutputStream.toByteArray();
                case 6:
                    return byteArrayOutputStream.toByteArray();
                case 7:
                    return byteArrayOutputStream.toByteArray();
                case 9:
                    // Sends the code from setCode followed by a fixed short of 1, four bytes in
                    // total.
                    dataOutputStream.writeShort(this.code);
                    dataOutputStream.writeShort(1);
                    return byteArrayOutputStream.toByteArray();
                case 16:
                    return byteArrayOutputStream.toByteArray();
                default:
                    return null;
            }
        } catch (Exception e) {
            Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
            return null;
        } finally {
            try {
                dataOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setCode(short code) {
        this.code = code;
    }

    public void setSlot(short slot) {
        this.slot = slot;
    }
}
