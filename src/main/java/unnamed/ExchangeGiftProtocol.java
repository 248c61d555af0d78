/*
 * Builds and parses the payloads of gift-code exchange messages, with the case picked by a short
 * message code. encode writes one length-prefixed JSON string for send codes 0 and 1. Code 1 also
 * carries the code stored by setExchangeCode, and reset clears that code again. decode reads the
 * server reply for accept codes 0, 1 and 2 and turns it into a notice dialog, a toast or a
 * one-item reward dialog.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class ExchangeGiftProtocol extends BasePacketHandler {
    /**
     * Set by setExchangeCode before encoding send code 1. reset puts it back to null.
     */
    private String exchangeCode;

    public ExchangeGiftProtocol(byte dataType) {
        super(dataType);
    }

    @Override
    public void reset() {
        exchangeCode = null;
    }

    public void setExchangeCode(String code) {
        exchangeCode = code;
    }

    @Override
    public void decode(short acceptCode, byte[] data) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {

            // Each case reads its fields in wire order, and an unknown code reads nothing. A short
            // or malformed payload throws into the catch, which only logs, so nothing is shown.
            switch (acceptCode) {
                case 1:
                    // A zero leading byte means no tip text follows. Any other value is followed
                    // by a length-prefixed string that is shown as a toast.
                    if (dis.readByte() != 0) {
                        String leaveTip = GameUtils.readShortString(dis);
                        GameUtils.showToast(leaveTip);
                    }
                    break;
                case 0:
                    TextStyleData noticeData = ActivityPushListener.readRichText(dis);
                    ExchangeCodeDialog exchangeCodeDialog = new ExchangeCodeDialog(noticeData);
                    exchangeCodeDialog.show();
                    break;
                case 2: {
                    // The payload is a short count, a length-prefixed name and a quality byte.
                    // They are wrapped as the sole entry of the list the reward dialog takes.
                    ItemData4 giftInfo = new ItemData4();
                    giftInfo.setCount(dis.readShort());
                    giftInfo.setItemName(GameUtils.readShortString(dis));
                    giftInfo.setQuality(dis.readByte());
                    ArrayList giftList = new ArrayList();
                    giftList.add(giftInfo);

                    RewardListDialog rewardListDialog = new RewardListDialog(giftList);
                    rewardListDialog.show();
                }
                break;
                default:

                    break;
            }


        } catch (Exception ex) {
            Logger.log("---兑换礼品-- decode()...解码异常" + ex.toString());
        } finally {

            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }


            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    @Override
    public byte[] encode(short sendCode) {
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;

        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            // Code 0 sends only the channel id, and code 1 adds the stored code. With org.json,
            // putting a null value removes the key, so after reset the exchangeCode field is left
            // out of the JSON.
            switch (sendCode) {
                case 0:
                    JSONObject json = new JSONObject();
                    json.put("channelId", 14);
                    GameUtils.writeShortString(dos, json.toString());
                    break;
                case 1:
                    JSONObject json1 = new JSONObject();
                    json1.put("channelId", 14);
                    json1.put("exchangeCode", exchangeCode);
                    GameUtils.writeShortString(dos, json1.toString());
                    break;
                default:

                    // An unknown send code yields null. Any exception also yields null, after the
                    // finally block closes both streams.
                    return null;
            }
            return baos.toByteArray();
        } catch (Exception ex) {
            Logger.log("----编码-- 兑换礼品--encoder()...发送数据时异常" + ex.toString());
        } finally {

            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

        }
        return null;
    }
}
