/*
 * Decodes and encodes push-info messages, using big-endian DataInput and DataOutput streams over
 * byte arrays. On decode, opcode 0 gives a full list of entries to the main scene's message queue
 * and opcode 4 adds one entry. Opcode 2 builds checkable options and opens an OptionDialog with
 * them. On encode, opcode 1 writes the scene's message count and type, opcode 3 writes each held
 * item's id and checked flag, and opcodes 0 and 2 send an empty body. Decode errors are logged and
 * dropped, so a malformed packet leaves earlier state unchanged.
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
*	功能：推送信息通讯包
*/
public class PushInfoPacket extends BasePacketHandler {
    private MainScene actionController;
    /**
     * List of PushInfo set through setItems and read only by encode opcode 3; when it is null that
     * opcode sends an empty body.
     */
    private List items;

    public PushInfoPacket(byte id) {
        super(id);
        // The controller is looked up once, at construction. Scene 2 must exist and be an
        // MainScene, or the cast fails here.
        actionController = (MainScene) SceneManager.getInstance()
                .getScene((byte) 2);
    }

    /**
     * Record layout: a type byte, an int id, a style byte, then a string read by
     * GameUtils.readShortString. Opcodes 0 and 4 both use this layout.
     */
    private PushInfo readItem(DataInputStream input)
            throws IOException {
        PushInfo item = new PushInfo();
        byte t = input.readByte();
        item.setType(t);
        item.setId(input.readInt());
        item.setStyle(input.readByte());
        item.setText(GameUtils.readShortString(input));
        return item;
    }

    @Override
    public void reset() {
    }

    public void setItems(List value) {
        items = value;
    }

    @Override
    public void decode(short opcode, byte[] data) {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(bis);
        switch (opcode) {
            case 0:
                try {
                    // This local list hides the field of the same name; decoding never touches the
                    // field.
                    List items = new ArrayList();
                    // The count is a 4-byte int. A negative count skips the loop and delivers an
                    // empty list. A count larger than the data makes a read throw EOFException,
                    // which the catch below logs.
                    int count = input.readInt();
                    for (int i = 0; i < count; i++) {
                        items.add(this.readItem(input));
                    }

                    // Reached only when every record parsed, so a truncated packet never replaces
                    // the queue.
                    actionController.setMessageQueue(items);
                } catch (Exception e) {
                    Logger.log("---PushInfoListener  decode()...解码异常"
                            + e.toString());
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {

                            e.printStackTrace();
                        }
                    }
                }
                // DataInputStream.close has already closed bis, and closing a ByteArrayInputStream
                // has no effect, so this second close changes nothing.
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // return and break end the method the same way, because nothing follows the
                // switch.
                return;
            case 2:
                try {
                    List items = new ArrayList();
                    int count = input.readInt();
                    for (int i = 0; i < count; i++) {
                        // Option records use a different layout from readItem: a one-byte id, a
                        // string, then a checked byte where only 1 means true. Example: bytes 05,
                        // a string, then 01 give id 5, checked.
                        PushInfo item = new PushInfo();
                        // Casting a signed byte to int sign-extends it, so bytes 0x80 to 0xFF
                        // become ids -128 to -1.
                        item.setId((int) input.readByte());

                        item.setText(GameUtils.readShortString(input));
                        item.setChecked(input.readByte() == 1);
                        items.add(item);
                    }

                    // The dialog is opened with type 2, and only after the whole list parsed.
                    OptionDialog.createWithItems((byte) 2, items);
                } catch (Exception e) {
                    Logger.log("---PushInfoListener  decode()...解码异常"
                            + e.toString());
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {

                            e.printStackTrace();
                        }
                    }
                }
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            case 4:
                try {
                    // A single record with no count prefix in front of it.
                    PushInfo item = this.readItem(input);

                    actionController.addPushInfo(item);
                } catch (Exception e) {
                    Logger.log("---PushInfoListener  decode()...解码异常"
                            + e.toString());
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {

                            e.printStackTrace();
                        }
                    }
                }
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            default:
                break;
        }
    }

    @Override
    public byte[] encode(short opcode) {
        // Each case closes the streams in finally. Where a case returns, toByteArray has already
        // copied the bytes, so closing afterwards does not change the result.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(bos);
        switch (opcode) {
            case 1:
                try {
                    // The body is 5 bytes: the int count, then the type, of which writeByte keeps
                    // only the low 8 bits.
                    output.writeInt(actionController.getMessageCount());
                    output.writeByte(actionController.getMessageType());
                    return bos.toByteArray();
                } catch (Exception e) {
                    Logger.log("----编码--PushInfoListener   encoder()...发送数据时异常"
                            + e.toString());
                } finally {
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {

                            e.printStackTrace();
                        }
                    }
                    try {
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                try {
                    // When items is null the body is empty rather than a zero count.
                    if (items != null) {
                        output.writeInt(items.size());
                        for (int i = 0; i < items.size(); i++) {
                            // Only the low byte of the id is written, and the flag goes out as 1
                            // or 0.
                            output
                                    .writeByte(((PushInfo) items.get(i))
                                            .getId());
                            output
                                    .writeByte(((PushInfo) items.get(i))
                                            .isChecked() ? (byte) 1 : (byte) 0);
                        }
                    }
                    return bos.toByteArray();
                } catch (Exception e) {
                    Logger.log("----编码--PushInfoListener   encoder()...发送数据时异常"
                            + e.toString());
                } finally {
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {

                            e.printStackTrace();
                        }
                    }
                    try {
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Opcodes 0 and 2 write nothing and return a zero-length array.
            case 0:
                try {
                    return bos.toByteArray();
                } catch (Exception e) {
                    Logger.log("----编码--PushInfoListener   encoder()...发送数据时异常"
                            + e.toString());
                } finally {
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {

                            e.printStackTrace();
                        }
                    }
                    try {
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                try {
                    return bos.toByteArray();
                } catch (Exception e) {
                    Logger.log("----编码--PushInfoListener   encoder()...发送数据时异常"
                            + e.toString());
                } finally {
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {

                            e.printStackTrace();
                        }
                    }
                    try {
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        // Reached for unknown opcodes and for any case whose writes threw, so both of those return
        // null.
        return null;
    }
}
