/*
 * Decodes server packets for box and prize commands into dialog and scene updates, and encodes the
 * matching requests. Scene 27 and scene 2 are looked up once at construction, while the two
 * dialogs are created on demand by decode. Command 0 creates the box dialog that command 1 and
 * encode 1 rely on, and command 4 creates the choice dialog that command 5 and encode 5 rely on.
 * encode reads the user's current selection from those same objects, so each request reflects
 * state set up by an earlier decode. Decode failures are logged and the packet is dropped; reset
 * clears all four references.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BoxPacketHandler extends BasePacketHandler
{
    /**
     * Scene 27, filled by command 8 and then read and updated by decode and encode of command 9.
     */
    private TeamSelectPage boxInventory;
    /**
     * Created once on the first command-0 packet without a title and reused after that; command 1
     * and encode case 1 both use it.
     */
    private ItemSelectDialog4 boxDialog;
    /**
     * Scene 2, which receives a notice when command 1 reports the last box opening.
     */
    private MainScene noticeSender;
    /**
     * Replaced by a new dialog on every command 4; command 5 may hide it, and encode case 5 reads
     * its selected value.
     */
    private ChoiceDialog prizeData;
    
    /**
     * Both scenes are fetched only here, so after reset they stay null until a new handler is
     * constructed.
     */
    public BoxPacketHandler(final byte shortValue) {
        super(shortValue);
        this.boxInventory = (TeamSelectPage)SceneManager.getInstance().getScene((byte)27);
        this.noticeSender = (MainScene)SceneManager.getInstance().getScene((byte)2);
    }
    
    @Override
    public void reset() {
        this.boxInventory = null;
        this.boxDialog = null;
        this.noticeSender = null;
        this.prizeData = null;
    }

    /**
     * Shows txt in a message dialog with a single left button, labelled with language string 63
     * and closed through a listener bound to this handler.
     */
    public void sendText(final String txt)
    {
        MessageDialog dialog = new MessageDialog();
        dialog.setMessage(txt);
        dialog.setLeftButton(LanguageStrings.getString((short)63), new CloseListener5(this));
        dialog.show();
    }

    /**
     * Each case reads fields strictly in wire order, so adding, dropping or reordering a read
     * shifts every later field. A command with no case reads nothing and only closes the streams.
     */
    @Override
    public void decode(short cmd, byte[] data)
    {
        ByteArrayInputStream byteArrayInputStream = null;
        DataInputStream dataInputStream = null;
        try
        {
            byteArrayInputStream = new ByteArrayInputStream(data);
            dataInputStream = new DataInputStream(byteArrayInputStream);
            switch (cmd)
            {
                // Layout: a short string title. A non-empty title means an error or notice and
                // nothing else is read. Otherwise come an int, six bytes, a subtitle string and
                // btnCount records.
                case 0:
                    try
                    {
                        List list = new ArrayList();
                        String title = GameUtils.readShortString(dataInputStream);
                        if (title == null || title.length() == 0)
                        {
                            // The int goes to setCoinCount, boxState to setLevel, and level,
                            // quality, totalAmount and canOpen to setStats.
                            int selectedIndex = dataInputStream.readInt();
                            byte level = dataInputStream.readByte();
                            byte btnCount = dataInputStream.readByte();
                            byte boxState = dataInputStream.readByte();
                            byte quality = dataInputStream.readByte();
                            byte totalAmount = dataInputStream.readByte();
                            byte canOpen = dataInputStream.readByte();
                            String dialogText = GameUtils.readShortString(dataInputStream);
                            // btnCount is a signed byte: a wire value of 0x80 reads as -128, and
                            // the loop then runs zero times. Each record is a byte id, a byte
                            // slot, a short count and a name string.
                            for (int j = 0; j < btnCount; ++j)
                            {
                                ItemData4 d = new ItemData4();
                                d.setItemId((int) dataInputStream.readByte());
                                d.setSlot(dataInputStream.readByte());
                                d.setCount(dataInputStream.readShort());
                                d.setItemName(GameUtils.readShortString(dataInputStream));
                                list.add(d);
                            }
                            // The dialog is shown and the view's sprites are re-sorted only on
                            // first creation; later packets just refresh the same dialog.
                            if (this.boxDialog == null)
                            {
                                this.boxDialog = new ItemSelectDialog4();
                                this.boxDialog.show();
                                Logger.log("收到9宫格对话框内容。。。。");
                                GameActivity.getInstance().getGameView().sortSprites();
                            }
                            this.boxDialog.setCoinCount(selectedIndex);
                            this.boxDialog.setStats(level, quality, totalAmount, canOpen);
                            this.boxDialog.setLevel(boxState);
                            this.boxDialog.setSubtitle(dialogText);
                            this.boxDialog.setDataList(list);
                            // The finally block below still closes both streams after this return.
                            return;
                        }
                        this.sendText(title);
                        return;
                    }
                    catch (Exception e)
                    {
                        Logger.log("--- decode()...宝箱、抽奖+【" + cmd + "】解码异常" + e.toString());
                        return;
                    }
                    finally
                    {
                        if (dataInputStream != null)
                        {
                            try
                            {
                                dataInputStream.close();
                            }
                            catch (Exception e3)
                            {
                                e3.printStackTrace();
                            }
                        }
                        if (byteArrayInputStream != null)
                        {
                            try
                            {
                                byteArrayInputStream.close();
                            }
                            catch (Exception e3)
                            {
                                e3.printStackTrace();
                            }
                        }
                    }
                // Layout: a flag byte (1 means error) and a message; on error only the message is
                // shown and the rest is not read.
                case 1:
                    try
                    {
                        List list2 = new ArrayList();
                        boolean isError = dataInputStream.readByte() == 1;
                        String message = GameUtils.readShortString(dataInputStream);
                        if (isError)
                        {
                            this.sendText(message);
                            return;
                        }
                        int selectedIndex = dataInputStream.readInt();
                        // Unused byte, read only to keep the stream position aligned.
                        dataInputStream.readByte();
                        // number of items
                        byte itemCount = dataInputStream.readByte();
                        // Each record has the same four fields as the records of command 0.
                        for (int j = 0; j < itemCount; ++j)
                        {
                            ItemData4 item = new ItemData4();
                            item.setItemId((int) dataInputStream.readByte());
                            item.setSlot(dataInputStream.readByte());
                            item.setCount(dataInputStream.readShort());
                            item.setItemName(GameUtils.readShortString(dataInputStream));
                            list2.add(item);
                            Logger.log("item.getItemId() = " + item.getItemId() + "   tem.getItemType() = " + item.getSlot() + "   item.getIconId() = " + item.getCount() + "   item.getItemName() = " + item.getItemName());
                        }
                        // After the records come an isLast byte, a reward record (short count,
                        // name string, bonus byte) and finally a state byte.
                        byte isLast = dataInputStream.readByte();
                        Logger.log("是否是最后一次开宝箱 = " + isLast);
                        ItemData4 lastData = new ItemData4();
                        lastData.setCount(dataInputStream.readShort());
                        lastData.setItemName(GameUtils.readShortString(dataInputStream));
                        lastData.setBonus(dataInputStream.readByte());
                        // The reward goes into the dialog's current selection, which is the index
                        // encode case 1 writes into the request.
                        this.boxDialog.placeItem(this.boxDialog.getSelectedIndex(), lastData, list2);
                        byte state = dataInputStream.readByte();
                        this.boxDialog.setCoinCount(selectedIndex);
                        this.boxDialog.setLevel(state);
                        // The main scene is told only when the flag is exactly 1, and it gets an
                        // empty argument array.
                        if (isLast == 1)
                        {
                            this.noticeSender.handleNotice(isLast, new String[0]);
                        }
                        return;
                    }
                    catch (Exception e)
                    {
                        Logger.log("--- decode()...宝箱、抽奖+【" + cmd + "】解码异常" + e.toString());
                        return;
                    }
                    finally
                    {
                        if (dataInputStream != null)
                        {
                            try
                            {
                                dataInputStream.close();
                            }
                            catch (Exception e3)
                            {
                                e3.printStackTrace();
                            }
                        }
                        if (byteArrayInputStream != null)
                        {
                            try
                            {
                                byteArrayInputStream.close();
                            }
                            catch (Exception e3)
                            {
                                e3.printStackTrace();
                            }
                        }
                    }
                case 4:
                    String[] t;
                    try
                    {
                        // A count byte, then per entry two strings, an int and a byte, stored at
                        // the same index k in four parallel arrays.
                        byte count = dataInputStream.readByte();
                        t = new String[count];
                        String[] u = new String[count];
                        int[] vs = new int[count];
                        byte[] qs = new byte[count];
                        for (int k = 0; k < count; ++k)
                        {
                            t[k] = GameUtils.readShortString(dataInputStream);
                            u[k] = GameUtils.readShortString(dataInputStream);
                            vs[k] = dataInputStream.readInt();
                            qs[k] = dataInputStream.readByte();
                        }
                        // A fresh dialog replaces any earlier one, so encode case 5 and command 5
                        // act on the newest choice list.
                        this.prizeData = new ChoiceDialog();
                        this.prizeData.setChoices(t, u, vs, qs);
                        this.prizeData.show();
                        return;
                    }
                    catch (Exception e)
                    {
                        Logger.log("--- decode()...宝箱、抽奖+【" + cmd + "】解码异常" + e.toString());
                        return;
                    }
                    finally
                    {
                        if (dataInputStream != null)
                        {
                            try
                            {
                                dataInputStream.close();
                            }
                            catch (Exception e3)
                            {
                                e3.printStackTrace();
                            }
                        }
                        if (byteArrayInputStream != null)
                        {
                            try
                            {
                                byteArrayInputStream.close();
                            }
                            catch (Exception e3)
                            {
                                e3.printStackTrace();
                            }
                        }
                    }
                case 5:
                    try
                    {
                        // Status 0 hides the choice dialog; the message string is read and shown
                        // for every status.
                        byte status = dataInputStream.readByte();
                        if (status == 0)
                        {
                            this.prizeData.hide();
                        }
                        String lang = GameUtils.readShortString(dataInputStream);
                        MessageDialog.createMessage(lang);
                        return;
                    }
                    catch (Exception e)
                    {
                        Logger.log("--- decode()...宝箱、抽奖+【" + cmd + "】解码异常" + e.toString());
                        return;
                    }
                    finally
                    {
                        if (dataInputStream != null)
                        {
                            try
                            {
                                dataInputStream.close();
                            }
                            catch (Exception e3)
                            {
                                e3.printStackTrace();
                            }
                        }
                        if (byteArrayInputStream != null)
                        {
                            try
                            {
                                byteArrayInputStream.close();
                            }
                            catch (Exception e3)
                            {
                                e3.printStackTrace();
                            }
                        }
                    }
                case 8:
                    try
                    {
                        // wList gets one PrizeEntry per box, and gList gets that box's item map at
                        // the same index.
                        List wList = new ArrayList();
                        List gList = new ArrayList();
                        byte boxCount = dataInputStream.readByte();
                        for (int l = 0; l < boxCount; ++l)
                        {
                            PrizeEntry mWarchestData = new PrizeEntry();
                            // Per box: type byte, short item id, left option byte, one unused
                            // byte, name, right option byte, description, footer, an item count
                            // with item records, title, an availability byte for type 2 only, and
                            // a right label.
                            byte boxType = dataInputStream.readByte();
                            mWarchestData.setType(boxType);
                            mWarchestData.setItemId(dataInputStream.readShort());
                            mWarchestData.setLeftOption(dataInputStream.readByte());
                            dataInputStream.readByte();
                            mWarchestData.setName(GameUtils.readShortString(dataInputStream));
                            mWarchestData.setRightOption(dataInputStream.readByte());
                            mWarchestData.setDesc(GameUtils.readShortString(dataInputStream));
                            mWarchestData.setFooter(GameUtils.readShortString(dataInputStream));
                            // Items are keyed by their position as a string, "0", "1" and so on.
                            // Each item is a short count, a name string, a bonus byte, an int id
                            // and a slot byte.
                            HashMap tMap = new HashMap();
                            byte tCount = dataInputStream.readByte();
                            for (int m = 0; m < tCount; ++m)
                            {
                                ItemData4 tData = new ItemData4();
                                tData.setCount(dataInputStream.readShort());
                                tData.setItemName(GameUtils.readShortString(dataInputStream));
                                tData.setBonus(dataInputStream.readByte());
                                tData.setItemId(dataInputStream.readInt());
                                tData.setSlot(dataInputStream.readByte());
                                tMap.put(String.valueOf(m), tData);
                            }
                            gList.add(tMap);
                            mWarchestData.setTitle(GameUtils.readShortString(dataInputStream));
                            // Only type 2 carries an availability byte, where 0 means available;
                            // other types have no such byte on the wire and count as always
                            // available. Reading the byte for every type would misalign all the
                            // fields after it.
                            if (boxType == 2)
                            {
                                boolean available = dataInputStream.readByte() == 0;
                                mWarchestData.setAvailable(available);
                            }
                            else
                            {
                                mWarchestData.setAvailable(true);
                            }
                            mWarchestData.setRightLabel(GameUtils.readShortString(dataInputStream));
                            wList.add(mWarchestData);
                        }
                        // Both lists are set before the scene switch, so scene 27 opens with this
                        // packet's data.
                        this.boxInventory.setTeamList(wList);
                        this.boxInventory.setTeamGroups(gList);
                        SceneManager.getInstance().switchScene((byte)27, (byte)0);
                        return;
                    }
                    catch (Exception e)
                    {
                        Logger.log("--- decode()...宝箱、抽奖+【" + cmd + "】解码异常" + e.toString());
                        return;
                    }
                    finally
                    {
                        if (dataInputStream != null)
                        {
                            try
                            {
                                dataInputStream.close();
                            }
                            catch (Exception e3)
                            {
                                e3.printStackTrace();
                            }
                        }
                        if (byteArrayInputStream != null)
                        {
                            try
                            {
                                byteArrayInputStream.close();
                            }
                            catch (Exception e3)
                            {
                                e3.printStackTrace();
                            }
                        }
                    }
                case 9:
                    try
                    {
                        // A status byte of 0 means success, which is followed by an ignored
                        // string, item records, a team byte, an unused byte and a label. Any other
                        // status is followed by a single message string.
                        byte boxSuccess = dataInputStream.readByte();
                        if (boxSuccess == 0)
                        {
                            GameUtils.readShortString(dataInputStream);
                            ArrayList itemsList = new ArrayList();
                            byte itemCount = dataInputStream.readByte();
                            for (int n = 0; n < itemCount; ++n)
                            {
                                ItemData4 eItemData = new ItemData4();
                                eItemData.setCount(dataInputStream.readShort());
                                eItemData.setItemName(GameUtils.readShortString(dataInputStream));
                                eItemData.setBonus(dataInputStream.readByte());
                                // Quality arrives as a short but is narrowed to a byte: 300
                                // becomes 44, and 200 becomes -56.
                                eItemData.setQuality((byte) dataInputStream.readShort());
                                eItemData.setItemId(dataInputStream.readInt());
                                eItemData.setSlot(dataInputStream.readByte());
                                itemsList.add(eItemData);
                            }
                            byte teamId = dataInputStream.readByte();
                            dataInputStream.readByte();
                            String key = GameUtils.readShortString(dataInputStream);
                            // Team 0 renames the selected entry's left name and text, team 1 its
                            // right label and text; other values change neither.
                            if (teamId == 0)
                            {
                                this.boxInventory.getSelectedTeam().setName(key);
                                this.boxInventory.setLeftText(key);
                            }
                            else if (teamId == 1)
                            {
                                this.boxInventory.getSelectedTeam().setRightLabel(key);
                                this.boxInventory.setRightText(key);
                            }
                            // The inherited resultCode picks the outcome: 0 starts a battle, 1 lists the
                            // items, and any other value keeps only the text updates above.
                            if (this.resultCode == 0)
                            {
                                this.boxInventory.startBattle(itemsList, teamId);
                                return;
                            }
                            if (this.resultCode == 1)
                            {
                                new ItemListDialog(itemsList, teamId).show();
                            }
                            return;
                        }
                        // Failure path: the message is shown in scene 27 and nothing else changes.
                        this.boxInventory.showMessage(GameUtils.readShortString(dataInputStream));
                        return;
                    }
                    catch (Exception e)
                    {
                        Logger.log("--- decode()...宝箱、抽奖+【" + cmd + "】解码异常" + e.toString());
                        return;
                    }
                    finally
                    {
                        if (dataInputStream != null)
                        {
                            try
                            {
                                dataInputStream.close();
                            }
                            catch (Exception e3)
                            {
                                e3.printStackTrace();
                            }
                        }
                        if (byteArrayInputStream != null)
                        {
                            try
                            {
                                byteArrayInputStream.close();
                            }
                            catch (Exception e3)
                            {
                                e3.printStackTrace();
                            }
                        }
                    }
            }
        }
        finally
        {
            // Runs even when no case matched. By then the case's own finally has already closed
            // both streams, and closing them again changes nothing, because
            // ByteArrayInputStream.close has no effect.
            if (dataInputStream != null)
            {
                try
                {
                    dataInputStream.close();
                }
                catch (Exception e3)
                {
                    e3.printStackTrace();
                }
            }
            if (byteArrayInputStream != null)
            {
                try
                {
                    byteArrayInputStream.close();
                }
                catch (Exception e3)
                {
                    e3.printStackTrace();
                }
            }
        }
    }
    
    @Override
    public byte[] encode(final short short1) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            switch (short1) {
                case 1: {
                    // writeByte keeps only the low 8 bits of the index, so index 257 would be sent
                    // as 1.
                    dataOutputStream.writeByte(this.boxDialog.getSelectedIndex());
                    Logger.log("点击宝箱序号 = " + this.boxDialog.getSelectedIndex());
                    return byteArrayOutputStream.toByteArray();
                }
                case 4: {
                    return byteArrayOutputStream.toByteArray();
                }
                case 8: {
                    return byteArrayOutputStream.toByteArray();
                }
                case 5: {
                    // Reads from the dialog created by the latest command 4.
                    dataOutputStream.writeByte(this.prizeData.getSelectedValue());
                    return byteArrayOutputStream.toByteArray();
                }
                case 9: {
                    // Two bytes in order: the selected team id, then the selected slot, both taken
                    // from scene 27.
                    dataOutputStream.writeByte(this.boxInventory.getSelectedTeamId());
                    dataOutputStream.writeByte(this.boxInventory.getSelectedSlot());
                    Logger.log("BoxId = " + this.boxInventory.getSelectedTeamId() + "     BoxNum = " + this.boxInventory.getSelectedSlot());
                    return byteArrayOutputStream.toByteArray();
                }
                case 0:
                    return byteArrayOutputStream.toByteArray();
            }
            // Reached only by commands without a case, which the caller receives as null rather
            // than as an empty body.
            return null;
        }
        catch (Exception ex) {
            Logger.log("---编码-- encoder()...发送宝箱、抽奖数据异常：：【" + short1 + "】::" + ex.toString());
            return null;
        }
        finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                }
                catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                }
                catch (IOException ex3) {
                    ex3.printStackTrace();
                }
            }
        }
    }
}
