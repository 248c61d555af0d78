/*
 * Decodes the server's replies for an assist-task activity and encodes the matching requests,
 * dispatching both on a sub-command. Reply 0 rebuilds an activity record's task list through
 * decodeList, 1 reports a reward claim and removes the claimed task from the open popup, 2 queues
 * a message on another scene unless the novice guide is active, 3 updates one task's state and
 * timer, and 4 shows a detail dialog or a plain message. Requests carry only fields set beforehand
 * through the setters, so the matching setter must run before its sub-command is encoded. rewardId
 * is shared between the claim request and its reply, which carries no id of its own.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AssistActivity extends BasePacketHandler {
    /**
     * First byte of the sub-command 1 request body; set through setType.
     */
    private byte type;
    /**
     * Sole int of the sub-command 3 request body; set through setIndex.
     */
    private int index;
    /**
     * Second field of the sub-command 1 request, and also the id removed from the shown entry when
     * the matching reply (decode case 1) reports success, since that reply names no task.
     */
    private int rewardId;
    /**
     * Sole int of the sub-command 4 request body; set through setLimit.
     */
    private int limit;
    /**
     * Looked up once, when the handler is built, and reused by decode cases 1 and 3; decodeList
     * instead fetches scene 2 again on each call.
     */
    private MainScene activityCenter = (MainScene) SceneManager.getInstance().getScene((byte) 2);

    /**
     * cmd goes to the base handler; the sub-command arrives separately as shortCmd in decode and
     * encode.
     */
    public AssistActivity(byte cmd) {
        super(cmd);
    }

    /**
     * Nothing is cleared, so type, index, rewardId and limit keep their last values from one
     * request to the next.
     */
    @Override
    public void reset() {
    }

    public void setType(byte type2) {
        this.type = type2;
    }

    /**
     * Must be set before the claim request is encoded and left unchanged until its reply is
     * decoded, because decode case 1 uses it to pick the sub-item to remove.
     */
    public void setRewardId(int rewardId2) {
        this.rewardId = rewardId2;
    }

    /**
     * Parses one reply whose layout depends on shortCmd (0 to 4; any other value reads nothing).
     * Both streams are closed on every path. An Exception, such as an EOFException from a short
     * payload, is logged and swallowed, so changes applied before the failure stay in place; other
     * throwables are rethrown after closing.
     */
    @Override
    public void decode(short shortCmd, byte[] bytes) {
        ByteArrayInputStream byteInput = new ByteArrayInputStream(bytes);
        DataInputStream dataInput = new DataInputStream(byteInput);
        switch (shortCmd) {
            case 0:
                try {
                    // Task-list reply; all parsing and the popup refresh happen in decodeList.
                    decodeList(dataInput);
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteInput != null) {
                        try {
                            byteInput.close();
                            return;
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e3) {
                    // Reached for any Exception from decodeList, including a payload that ends
                    // early; decode then returns normally to its caller.
                    Logger.log("--- decode()...活动-助教--解码异常" + e3.toString());
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                    if (byteInput != null) {
                        try {
                            byteInput.close();
                            return;
                        } catch (IOException e5) {
                            e5.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Throwable th) {
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (IOException e6) {
                            e6.printStackTrace();
                        }
                    }
                    if (byteInput != null) {
                        try {
                            byteInput.close();
                        } catch (IOException e7) {
                            e7.printStackTrace();
                        }
                    }
                    throw th;
                }
            case 1:
                try {
                    // Claim result: a flag byte, then a string that is passed to
                    // GameUtils.showToast whatever the flag.
                    byte mark = dataInput.readByte();
                    GameUtils.showToast(GameUtils.readShortString(dataInput));
                    // Only a successful claim changes the UI: the entry open in the popup must
                    // exist and be of kind 3, the kind decodeList gives an entry on its first
                    // fill, before rewardId is removed and the stage list redrawn.
                    if (mark == 1) {
                        ActivityEntry2 e2 = this.activityCenter.getPopupDialog().getCurrentItem();
                        if (e2 != null && e2.getKind() == 3) {
                            e2.removeSubItem(this.rewardId);
                            this.activityCenter.getPopupDialog().refreshStageList();
                        }
                        Logger.log("领取.成功了。。。");
                    } else {
                        Logger.log("领取.失败了。。。");
                    }
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (IOException e8) {
                            e8.printStackTrace();
                        }
                    }
                    if (byteInput != null) {
                        try {
                            byteInput.close();
                            return;
                        } catch (IOException e9) {
                            e9.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e10) {
                    Logger.log("--- decode()...活动-助教--解码异常" + e10.toString());
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                    if (byteInput != null) {
                        try {
                            byteInput.close();
                            return;
                        } catch (IOException e5) {
                            e5.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Throwable th2) {
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (IOException e11) {
                            e11.printStackTrace();
                        }
                    }
                    if (byteInput != null) {
                        try {
                            byteInput.close();
                        } catch (IOException e12) {
                            e12.printStackTrace();
                        }
                    }
                    throw th2;
                }
            case 2:
                try {
                    // While the novice guide is active the string is not read at all, so the
                    // message is dropped rather than queued.
                    if (!NoviceGuide.getInstance().isActive()) {
                        // The text is handed to scene 25, cast to HonorWarPositionScreen, as a
                        // pending message instead of being shown now.
                        String str = GameUtils.readShortString(dataInput);
                        ((HonorWarPositionScreen) SceneManager.getInstance().getScene((byte) 25)).setPendingMessage(str);
                    }
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (IOException e6) {
                            e6.printStackTrace();
                        }
                    }
                    if (byteInput != null) {
                        try {
                            byteInput.close();
                            return;
                        } catch (IOException e7) {
                            e7.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e8) {
                    Logger.log("--- decode()...活动-助教--解码异常" + e8.toString());
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                    if (byteInput != null) {
                        try {
                            byteInput.close();
                            return;
                        } catch (IOException e5) {
                            e5.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Throwable th5) {
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (IOException e9) {
                            e9.printStackTrace();
                        }
                    }
                    if (byteInput != null) {
                        try {
                            byteInput.close();
                        } catch (IOException e10) {
                            e10.printStackTrace();
                        }
                    }
                    throw th5;
                }
            case 3:
                try {
                    // Success layout: flag 1, task id int, state byte, then a remaining-time int
                    // only when the state is 0. Any other flag is followed by a single string
                    // shown through MessageDialog.createMessage.
                    byte succeed1 = dataInput.readByte();
                    if (succeed1 == 1) {
                        Logger.log("助教。。验证时间。。服务器响应了。。。");
                        ActivityEntry2 e3 = this.activityCenter.getPopupDialog().getCurrentItem();
                        // If no kind-3 entry is open, or the id is not among its sub-items, the
                        // rest of the payload is left unread and nothing changes.
                        if (e3 != null && e3.getKind() == 3) {
                            int zhuJiaoId = dataInput.readInt();
                            AssistTask subItem = e3.findSubItem(zhuJiaoId);
                            if (subItem != null) {
                                byte state = dataInput.readByte();
                                subItem.setState(state);
                                // The timer value is present only for state 0; for other states
                                // the state is updated but the task's timer is not restarted.
                                if (state == 0) {
                                    subItem.startTimer(dataInput.readInt());
                                }
                                // Called after both state and timer are set, so whatever it
                                // notifies sees the finished update.
                                subItem.notifyCallback();
                                Logger.log("助教。。验证时间。。成功更新。。zhuJiaoId:" + zhuJiaoId);
                            }
                        }
                    } else {
                        MessageDialog.createMessage(GameUtils.readShortString(dataInput));
                    }
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (IOException e10) {
                            e10.printStackTrace();
                        }
                    }
                    if (byteInput != null) {
                        try {
                            byteInput.close();
                            return;
                        } catch (IOException e11) {
                            e11.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e12) {
                    Logger.log("--- decode()...活动-助教--解码异常" + e12.toString());
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                    if (byteInput != null) {
                        try {
                            byteInput.close();
                            return;
                        } catch (IOException e5) {
                            e5.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Throwable th3) {
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (IOException e13) {
                            e13.printStackTrace();
                        }
                    }
                    if (byteInput != null) {
                        try {
                            byteInput.close();
                        } catch (IOException e14) {
                            e14.printStackTrace();
                        }
                    }
                    throw th3;
                }
            case 4:
                try {
                    // Success layout: title string, short value, body string. Any other flag is
                    // followed by one string shown as a plain message.
                    if (dataInput.readByte() == 1) {
                        String titile = GameUtils.readShortString(dataInput);
                        short value = dataInput.readShort();
                        String text = GameUtils.readShortString(dataInput);
                        MessageDialog2 messageDialog2 = new MessageDialog2();
                        // Heading and extra-button label come from the language table; only title,
                        // text and value come from the reply.
                        messageDialog2.setText(LanguageStrings.getString((short) 34));
                        // setDetails takes the two strings first and the short last, unlike the
                        // read order, where the short sits between the strings.
                        messageDialog2.setDetails(titile, text, value);
                        messageDialog2.showExtraButton(LanguageStrings.getString((short) 63));
                        messageDialog2.show();
                    } else {
                        MessageDialog.createMessage(GameUtils.readShortString(dataInput));
                    }
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (IOException e15) {
                            e15.printStackTrace();
                        }
                    }
                    if (byteInput != null) {
                        try {
                            byteInput.close();
                            return;
                        } catch (IOException e16) {
                            e16.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e17) {
                    Logger.log("--- decode()...活动-助教--解码异常" + e17.toString());
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                    if (byteInput != null) {
                        try {
                            byteInput.close();
                            return;
                        } catch (IOException e5) {
                            e5.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Throwable th4) {
                    if (dataInput != null) {
                        try {
                            dataInput.close();
                        } catch (IOException e18) {
                            e18.printStackTrace();
                        }
                    }
                    if (byteInput != null) {
                        try {
                            byteInput.close();
                        } catch (IOException e19) {
                            e19.printStackTrace();
                        }
                    }
                    throw th4;
                }
            // Unknown sub-command: nothing is read and the payload is ignored.
            default:
                if (dataInput != null) {
                    try {
                        dataInput.close();
                    } catch (IOException e20) {
                        e20.printStackTrace();
                    }
                }
                if (byteInput != null) {
                    try {
                        byteInput.close();
                        return;
                    } catch (IOException e21) {
                        e21.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * Builds the request body for shortCmd from fields set earlier: 1 writes type then rewardId, 3
     * writes index, 4 writes limit, all big-endian as DataOutputStream writes them. Any other
     * shortCmd, and any Exception while writing, yields null rather than an empty array.
     */
    @Override
    public byte[] encode(short shortCmd) {
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        DataOutputStream dataOutput = new DataOutputStream(byteOutput);
        switch (shortCmd) {
            case 1:
                try {
                    dataOutput.writeByte(this.type);
                    // Example: type 2 and rewardId 300 give five bytes, 02 00 00 01 2C.
                    dataOutput.writeInt(this.rewardId);
                    // Taken before closing; DataOutputStream passes each write straight to the
                    // byte stream, so the array is already complete here.
                    byte[] result = byteOutput.toByteArray();
                    if (dataOutput != null) {
                        try {
                            dataOutput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (byteOutput != null) {
                        try {
                            byteOutput.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    return result;
                } catch (Exception e3) {
                    // On any Exception the message is logged and null is returned instead of a
                    // partial body.
                    Logger.log("----编码-- encoder()...活动---助教---异常" + e3.toString());
                    if (dataOutput != null) {
                        try {
                            dataOutput.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                    if (byteOutput != null) {
                        try {
                            byteOutput.close();
                            return null;
                        } catch (IOException e5) {
                            e5.printStackTrace();
                            return null;
                        }
                    } else {
                        return null;
                    }
                } catch (Throwable th) {
                    if (dataOutput != null) {
                        try {
                            dataOutput.close();
                        } catch (IOException e6) {
                            e6.printStackTrace();
                        }
                    }
                    if (byteOutput != null) {
                        try {
                            byteOutput.close();
                        } catch (IOException e7) {
                            e7.printStackTrace();
                        }
                    }
                    throw th;
                }
            case 3:
                try {
                    // Four-byte body; for example index 7 gives 00 00 00 07.
                    dataOutput.writeInt(this.index);
                    byte[] result2 = byteOutput.toByteArray();
                    if (dataOutput != null) {
                        try {
                            dataOutput.close();
                        } catch (IOException e22) {
                            e22.printStackTrace();
                        }
                    }
                    if (byteOutput != null) {
                        try {
                            byteOutput.close();
                        } catch (IOException e23) {
                            e23.printStackTrace();
                        }
                    }
                    return result2;
                } catch (Exception e3) {
                    Logger.log("----编码-- encoder()...活动---助教---异常" + e3.toString());
                    if (dataOutput != null) {
                        try {
                            dataOutput.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                    if (byteOutput != null) {
                        try {
                            byteOutput.close();
                            return null;
                        } catch (IOException e5) {
                            e5.printStackTrace();
                            return null;
                        }
                    } else {
                        return null;
                    }
                } catch (Throwable th2) {
                    if (dataOutput != null) {
                        try {
                            dataOutput.close();
                        } catch (IOException e28) {
                            e28.printStackTrace();
                        }
                    }
                    if (byteOutput != null) {
                        try {
                            byteOutput.close();
                        } catch (IOException e29) {
                            e29.printStackTrace();
                        }
                    }
                    throw th2;
                }
            case 4:
                try {
                    // Four-byte body holding limit, in the same big-endian form as index.
                    dataOutput.writeInt(this.limit);
                    byte[] result3 = byteOutput.toByteArray();
                    if (dataOutput != null) {
                        try {
                            dataOutput.close();
                        } catch (IOException e24) {
                            e24.printStackTrace();
                        }
                    }
                    if (byteOutput != null) {
                        try {
                            byteOutput.close();
                        } catch (IOException e25) {
                            e25.printStackTrace();
                        }
                    }
                    return result3;
                } catch (Exception e3) {
                    Logger.log("----编码-- encoder()...活动---助教---异常" + e3.toString());
                    if (dataOutput != null) {
                        try {
                            dataOutput.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                    if (byteOutput != null) {
                        try {
                            byteOutput.close();
                            return null;
                        } catch (IOException e5) {
                            e5.printStackTrace();
                            return null;
                        }
                    } else {
                        return null;
                    }
                } catch (Throwable th3) {
                    if (dataOutput != null) {
                        try {
                            dataOutput.close();
                        } catch (IOException e28) {
                            e28.printStackTrace();
                        }
                    }
                    if (byteOutput != null) {
                        try {
                            byteOutput.close();
                        } catch (IOException e29) {
                            e29.printStackTrace();
                        }
                    }
                    throw th3;
                }
            // No body is defined for other sub-commands, including 0 and 2, which only decode
            // handles; null is returned.
            default:
                if (dataOutput != null) {
                    try {
                        dataOutput.close();
                    } catch (IOException e26) {
                        e26.printStackTrace();
                    }
                }
                if (byteOutput != null) {
                    try {
                        byteOutput.close();
                    } catch (IOException e27) {
                        e27.printStackTrace();
                    }
                }
                return null;
        }
    }

    /**
     * Replaces the task list of the activity named in the reply. A leading flag other than 1 means
     * no list follows and nothing changes. If the id is unknown, or is not an ActivityEntry2, the
     * rest is left unread and a message is passed to GameUtils.showToast.
     */
    private void decodeList(DataInputStream dataInput) throws IOException {
        if (dataInput.readByte() == 1) {
            // Id of the activity whose task list follows; it is matched against the records of
            // scene 2.
            int sequence = dataInput.readInt();
            MainScene scene = (MainScene) SceneManager.getInstance().getScene((byte) 2);
            // findRecordById can yield a record of any type, hence the instanceof test before the
            // cast.
            Object base = scene.findRecordById(sequence);
            if (base != null) {
                if (base instanceof ActivityEntry2) {
                    ActivityEntry2 e = (ActivityEntry2) base;
                    ArrayList arrayList = e.getSubItems();
                    // First fill: a new list is attached and the entry marked kind 3, the kind
                    // that decode cases 1 and 3 and the popup refresh below test for. Later fills
                    // empty the existing list in place, so anything holding that list sees the new
                    // tasks. Because clearing comes before parsing, a payload that ends early
                    // leaves the list partly filled.
                    if (arrayList == null) {
                        arrayList = new ArrayList();
                        e.setSubItems(arrayList);
                        e.setKind((byte) 3);
                    } else {
                        arrayList.clear();
                    }
                    // Both are static, so every AssistTask shares the id and tag of the most
                    // recently decoded list.
                    AssistTask.sequence = sequence;
                    AssistTask.logTag = GameUtils.readShortString(dataInput);
                    // Each task record: index int, count int, code string, timer int, state byte,
                    // extra int, then an item count and that many items. A zero or negative len
                    // leaves the list empty.
                    int len = dataInput.readInt();
                    for (int i = 0; i < len; i++) {
                        AssistTask task = new AssistTask();
                        task.setIndex(dataInput.readInt());
                        task.setCount(dataInput.readInt());
                        task.setCode(GameUtils.readShortString(dataInput));
                        task.startTimer(dataInput.readInt());
                        task.setState(dataInput.readByte());
                        task.setExtra(dataInput.readInt());
                        int len2 = dataInput.readInt();
                        // Each item needs at least eight bytes for its two ints besides its
                        // string, so a count above available()/8 cannot fit; the read stops with
                        // an IOException that decode logs. Example: 40 bytes left allow at most 5,
                        // so len2 = 6 is refused. A negative len2 passes this check and is skipped
                        // below.
                        if (len2 > dataInput.available() / 8) {
                            throw new IOException("invalid item count: " + len2);
                        }
                        // With no items the setters are not called, so the task keeps whatever
                        // cost, name and count arrays AssistTask starts with.
                        if (len2 > 0) {
                            String[] names = new String[len2];
                            int[] counts = new int[len2];
                            int[] costs = new int[len2];
                            // The three arrays share index j, so the name, count and cost of one
                            // item stay aligned.
                            for (int j = 0; j < len2; j++) {
                                names[j] = GameUtils.readShortString(dataInput);
                                counts[j] = dataInput.readInt();
                                costs[j] = dataInput.readInt();
                            }
                            task.setCosts(costs);
                            task.setNames(names);
                            task.setCounts(counts);
                        }
                        arrayList.add(task);
                    }
                    // The popup is resumed only while it shows a kind-3 entry; whether that entry
                    // is the one just updated is not checked.
                    LotteryDialog messageView = scene.getPopupDialog();
                    if (messageView != null) {
                        ActivityEntry2 entry = messageView.getCurrentItem();
                        if (entry != null && entry.getKind() == 3) {
                            messageView.onResume();
                        }
                    }
                } else {
                    GameUtils.showToast("<助教>服务器的数据不合发..此活动ID没有在图标平铺类里。。activityId:" + sequence);
                }
            } else {
                GameUtils.showToast("<助教>服务器的数据不合发..活动中心里没有此ID的活动。服务器请检查代码。。activityId:" + sequence);
            }
        }
    }

    /**
     * Value sent by the next sub-command 3 request.
     */
    public void setIndex(int index2) {
        this.index = index2;
    }

    /**
     * Value sent by the next sub-command 4 request.
     */
    public void setLimit(int limit2) {
        this.limit = limit2;
    }
}
