/*
 * Decodes two server messages that update an ActivityEntry2 held by the main scene, fetched as
 * scene 2, and encodes an empty request for command 0. For each message, decode finds the record
 * by id, attaches an ItemData3 when the entry has none and fills it from the stream in a fixed
 * order. It then calls onResume on the scene's lottery dialog if that dialog's current entry is of
 * kind 6. Any exception is logged, and both streams are closed in finally; reset drops the scene
 * reference.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EquipmentPacketCodec extends BasePacketHandler {

    /**
     * Supplies records by id and the popup lottery dialog for both decode cases.
     */
    private MainScene itemManager;

    public EquipmentPacketCodec(byte code) {
        super(code);
        // The scene is looked up once, at construction. After release() it is null, so a later
        // decode throws, and the catch below logs it.
        this.itemManager = (MainScene) SceneManager.getInstance().getScene((byte) 2);
    }

    @Override
    public void reset() {
        this.itemManager = null;
    }

    /**
     * The payload starts with an int record id; if it matches no ActivityEntry2, nothing more is
     * read. cmdIds other than 0 and 1 read nothing at all.
     */
    @Override
    public void decode(short cmdId, byte[] data) {
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(is);

        try {
            switch (cmdId) {
                case 0:

                    int sourceID = dis.readInt();
                    Object found = itemManager.findRecordById(sourceID);
                    if (found != null && found instanceof ActivityEntry2) {
                        ActivityEntry2 entry = (ActivityEntry2) found;
                        ItemData3 data2 = entry.getAction();
                        // A missing action is created and attached, and the entry is marked kind
                        // 6, the kind tested below before the dialog refresh. An existing action
                        // is reused and overwritten field by field.
                        if (data2 == null) {
                            data2 = new ItemData3();
                            entry.setAction(data2);
                            entry.setKind((byte) 6);
                        }
                        data2.setType((byte) 0);

                        // Wire order after the id is long, int, int, int, then a short string,
                        // read into duration, limit, quantity, rank and name; any change here must
                        // match the sender.
                        long number = dis.readLong();
                        data2.setDuration(number);

                        data2.setLimit(
                                dis.readInt()
                        );

                        int balanceGold = dis.readInt();
                        data2.setQuantity(balanceGold);

                        data2.setRank(dis.readInt());

                        String message = GameUtils.readShortString(dis);

                        data2.setName(message);

                        // The data's kind follows the quantity: 500 gives 1, while 0 or a negative
                        // value gives 0.
                        if (balanceGold > 0) {
                            data2.setKind((byte) 1);
                        } else data2.setKind((byte) 0);

                        // The refresh depends only on the dialog's current entry having kind 6,
                        // not on whether that entry is the one just decoded.
                        LotteryDialog lottery = itemManager.getPopupDialog();

                        if (lottery != null) {

                            ActivityEntry2 current = lottery.getCurrentItem();

                            if (current != null) {

                                byte type = current.getKind();

                                if (type == 6) {

                                    lottery.onResume();
                                }
                            }
                        }

                    }

                    break;
                case 1:

                    sourceID = dis.readInt();
                    found = itemManager.findRecordById(sourceID);
                    if (found != null && found instanceof ActivityEntry2) {
                        ActivityEntry2 entry = (ActivityEntry2) found;
                        ItemData3 data2 = entry.getAction();
                        if (data2 == null) {
                            data2 = new ItemData3();
                            entry.setAction(data2);
                            entry.setKind((byte) 6);
                        }
                        // Layout for cmdId 1 is a title string, a byte-counted flag list, three
                        // ints, then description and icon strings.
                        data2.setType((byte) 1);

                        data2.setTitle(GameUtils.readShortString(dis));


                        // The count is one signed byte. 0 gives an empty list, and a negative
                        // value makes the array allocation throw, which ends in the catch log.
                        FlagState[] fl = new FlagState[dis.readByte()];

                        for (int i = 0; i < fl.length; i++) {
                            fl[i] = new FlagState(data2);
                            fl[i].setCount(dis.readInt());
                            fl[i].setFlag(dis.readByte() == 1
                            );
                            // Position tags are 0 for the first flag, 2 for the last and 1 for the
                            // rest. With one flag only kind 0 is set, because the i == 0 test
                            // wins; three flags give 0, 1, 2.
                            if (i == 0) {
                                fl[i].setKind((byte) 0);// 排在第一
                            } else if (i == fl.length - 1) {
                                fl[i].setKind((byte) 2);// 排在最后
                            } else {
                                fl[i].setKind((byte) 1);// 中间

                            }
                        }

                        data2.setEquips(fl);

                        LabelValue[] zj = new LabelValue[3];

                        String sp_str[] = {
                                LanguageStrings.getString((short) 927),
                                LanguageStrings.getString((short) 928),
                                LanguageStrings.getString((short) 929)
                        };

                        // Each of the three ints is stored as decimal text under labels 927, 928
                        // and 929, in that order.
                        for (int i = 0; i < zj.length; i++) {
                            zj[i] = new LabelValue(data2);
                            int v = dis.readInt();
                            String vc = v + "";
                            zj[i].setValue(vc);

                            zj[i].setLabel(sp_str[i]);
                            // The third value also sets the active state. Above zero keeps label
                            // 929 and marks the data active; zero or less swaps label and value
                            // for strings 930 and 931, so a 0 never shows as "0".
                            if (i == zj.length - 1) {
                                if (v > 0) {

                                    zj[i].setLabel(sp_str[i]);
                                    data2.setActive(true);

                                } else {

                                    zj[i].setLabel(LanguageStrings.getString((short) 930));
                                    zj[i].setValue(LanguageStrings.getString((short) 931));

                                    data2.setActive(false);

                                }
                            }

                        }
                        data2.setBuffs(zj);

                        data2.setDesc(GameUtils.readShortString(dis));

                        data2.setIcon(GameUtils.readShortString(dis));

                        LotteryDialog lottery = itemManager.getPopupDialog();

                        if (lottery != null) {
                            ActivityEntry2 current = lottery.getCurrentItem();

                            if (current != null) {

                                byte type = current.getKind();


                                if (type == 6) {

                                    lottery.onResume();
                                }
                            }

                        }

                    }

                    break;
            }// switch
        } catch (Exception e) {
            Logger.log("--- decode()...活动-财团返利--解码异常" + e.toString());
        } finally {
            // Both streams are created before the try, so these closes run after success and after
            // a logged failure alike.
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        }
    }

    @Override
    public byte[] encode(short cmdId) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream s = new DataOutputStream(b);
        byte[] buffer = null;
        try {
            switch (cmdId) {
                case 0:
                    buffer = b.toByteArray();
                    break;
            }
        } catch (Exception e) {
            Logger.log("----编码-- encoder()...活动-财团返利--异常" + e.toString());
            buffer = null;
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (b != null) {
                try {
                    b.close();
                } catch (IOException c) {
                    c.printStackTrace();
                }
            }
        }
        return buffer;
    }

}// class
