/*
 * Turns server packets into timed entries shown in a CountdownDialog, and encodes the player's
 * choice from that dialog. Decoding type 0 builds the full list, opens a new dialog and keeps it
 * in entryList. Type 1 either replaces one entry in that dialog or shows a message. Encoding type
 * 1 reads entryList's choice, so it needs an earlier type-0 decode; reset clears the dialog
 * reference.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ProtocolCodec2 extends BasePacketHandler {
    private CountdownDialog entryList;

    public ProtocolCodec2(byte type) {
        super(type);
    }

    /**
     * Fields are read in a fixed order: a byte type, a short icon id, two short strings, then an
     * int passed to startTimer. The sender must use the same layout.
     */
    private void readEntry(TimedItem entry, DataInputStream input) throws IOException {
        entry.setType(input.readByte());
        entry.setIconId(Short.valueOf(input.readShort()));
        entry.setTitle(GameUtils.readShortString(input));
        entry.setSubtitle(GameUtils.readShortString(input));
        entry.startTimer(input.readInt());
    }

    @Override
    public void reset() {
        this.entryList = null;
    }

    @Override
    public void decode(short type, byte[] data) {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(byteStream);

        try {
            switch(type) {
                case 0:
                    // full list of timed entries
                    byte count = input.readByte();
                    // count is a signed byte, so a value above 127 reads as negative. The array
                    // creation then throws, and the catch below logs it.
                    TimedItem[] countdownEntries = new TimedItem[count];

                    for(int i = 0; i < count; ++i) {
                        countdownEntries[i] = new TimedItem();
                        this.readEntry(countdownEntries[i], input);
                    }

                    // Any earlier dialog reference is replaced by the new one.
                    this.entryList = new CountdownDialog(countdownEntries, (byte)0);
                    this.entryList.show();
                    break;
                case 1:
                    // 1: single entry update, 2: message with a button, otherwise plain message
                    byte kind = input.readByte();
                    if(kind != 1) {
                        if(kind == 2) {
                            MessageDialog dialog = new MessageDialog();
                            dialog.setMessage(GameUtils.readShortString(input));
                            int index = input.readInt();
                            // The left button uses text string 63, and its listener gets this
                            // codec together with the index just read.
                            dialog.setLeftButton(LanguageStrings.getString((short)63), new SelectIndexListener(this, index));
                            dialog.show();
                            break;
                        }

                        MessageDialog.createMessage(GameUtils.readShortString(input));
                        break;
                    }

                    TimedItem entry = new TimedItem();
                    this.readEntry(entry, input);
                    // If no type-0 list has arrived since the last reset, entryList is null. The
                    // exception is caught and only logged.
                    this.entryList.replaceItem(entry);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.log("--- decode()...解码异常" + e.toString());
        } finally {
            if(input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(byteStream != null) {
                try {
                    byteStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public byte[] encode(short type) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(byteStream);

        try {
            switch(type) {
                case 0:
                    // Type 0 sends an empty body.
                    return byteStream.toByteArray();
                case 1:
                    // Type 1 sends a one-byte body holding the dialog's current choice.
                    output.writeByte(this.entryList.getChoice());
                    return byteStream.toByteArray();
                default:
                    // Unknown types return null, and the finally block still closes both streams.
                    return null;
            }
        } catch (Exception e) {
            Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
            return null;
        } finally {
            if(output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(byteStream != null) {
                try {
                    byteStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
