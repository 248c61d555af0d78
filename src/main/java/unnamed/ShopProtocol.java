/*
 * Serializes shop requests and parses shop replies for one module of the packet layer. Callers
 * stage fields through the setters, and encode then turns a command number into a byte payload
 * built from them. Decode takes a command number and reply bytes and reads them with
 * DataInputStream. It pushes the results into the cached merchant and prop scenes, or into dialogs
 * and toasts. Request and result codes inherited from the base class choose which scene, tab and
 * append-or-replace mode a list reply uses. A purchase reply can itself send a fresh list request
 * for page 1.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handler for the shop module; getInstance fetches it from the dispatcher as module 5. Setters
 * stage request fields that encode reads, and decode reads each server reply and updates the shop
 * scenes.
 */
public class ShopProtocol extends BasePacketHandler
{
    /**
     * Staged slot whose count field is written as the item id by encode commands 1 and 2, so
     * setItem must be called before either is encoded.
     */
    private ItemSlot4 item;
    /**
     * Sent by command 2 through writeShort, so only the low 16 bits reach the payload.
     */
    private int buyCount;
    /**
     * Sent as one byte by command 2, right after buyCount.
     */
    private byte payType;
    private byte buyDays;
    /**
     * Payload of commands 3 and 4, written as a four-byte int.
     */
    private int itemId;
    /**
     * Used as the command 0 list type only while useRequestList is set. It is cast to byte there,
     * so 300 would be sent as 44.
     */
    private int requestType;

    /**
     * Scene 13, which receives command 0 list replies for result codes 80 to 85 and 100 to 106 and
     * supplies the tab and option for the refresh after a purchase. Reset sets it to null, and
     * nothing in this class fetches it again.
     */
    private RewardPage merchantPage = null;
    /**
     * Scene 32, which receives list replies for result codes 90, 91 and 92.
     */
    private StorePage2 propPage = null;

    /**
     * One-based page number sent as the second byte of command 0. SetPage keeps it at 1 or above.
     */
    private byte page;
    /**
     * One-shot override. SetRequestType arms it, and encode's finally clears it after any command,
     * so it affects only the next encode.
     */
    private boolean useRequestList;

    /**
     * The id goes to the base class. The page starts at 1, so the first list request asks for the
     * first page.
     */
    public ShopProtocol(byte id) {
        super(id);
        // The scenes are looked up once here, so decode updates these cached objects rather than
        // looking the scenes up again.
        this.merchantPage = (RewardPage)SceneManager.getInstance().getScene((byte)13);
        this.propPage = (StorePage2)SceneManager.getInstance().getScene((byte)32);
        this.page = 1;
        this.useRequestList = false;
    }

    /**
     * Static so decode can call it for command 4. An unknown kind byte reads nothing more and
     * opens nothing. Any exception is logged and swallowed, and the stream is left wherever
     * reading stopped.
     */
    public static void readLookItem(final DataInputStream dataInputStream) {
        try {
            // The kind byte picks both the model to decode into and the dialog that shows it. The
            // same values are used by readMerchandise's type byte.
            final byte kind = dataInputStream.readByte();
            switch (kind) {
                case 0:{
                    final StageData3 equip = new StageData3();
                    final EquipmentDecoder decoder = new EquipmentDecoder(equip);
                    // The header and sections 0 to 5 must be read in this order because each call
                    // consumes the next bytes of the same stream.
                    decoder.decodeHeader(dataInputStream);
                    decoder.decodeSection(dataInputStream, (byte)0);
                    decoder.decodeSection(dataInputStream, (byte)1);
                    decoder.decodeSection(dataInputStream, (byte)2);
                    decoder.decodeSection(dataInputStream, (byte)3);
                    decoder.decodeSection(dataInputStream, (byte)4);
                    decoder.decodeSection(dataInputStream, (byte)5);
                    ShopPanel.openWithTitle(equip, LanguageStrings.getString((short)400), LanguageStrings.getString((short)63));
                    // Clear runs only after the panel has been opened with the decoded equipment.
                    decoder.clear();
                    break;
                }
                case 1:{
                    final ComponentGroup group = new ComponentGroup();
                    // No separate decode call follows, unlike the equipment path. The decoder gets
                    // the stream when it is constructed, before the group is shown.
                    final ItemDataDecoder decoder = new ItemDataDecoder(group, dataInputStream);
                    MessageDialog2.createWithText(group, LanguageStrings.getString((short)1010));
                    decoder.clear();
                    break;
                }
                case 2:{
                    final ItemGridModel gridModel = new ItemGridModel();
                    final ItemDataDecoder decoder = new ItemDataDecoder(gridModel, dataInputStream);
                    GemInfoDialog.createWithText(gridModel, LanguageStrings.getString((short)1009));
                    decoder.clear();
                    break;
                }
                case 3:{
                    final ItemInfo12 info = new ItemInfo12();
                    final ItemDataDecoder decoder = new ItemDataDecoder(info, dataInputStream);
                    BuildDetailDialog.openSimplePanel(info);
                    decoder.clear();
                    break;
                }
            }
        }
        catch (Exception e) {
            Logger.log("\u5f02\u5e38...readLookItemInfor\u8bfb\u53d6\u5f02\u5e38...");
        }
    }

    /**
     * Fills one slot from the stream in order: count int, resource id int, type byte,
     * type-specific effect, then the product list. On an exception it logs and returns with the
     * slot partly filled. The stream stays wherever reading stopped, and decode's loop goes on
     * reading the next slot from there.
     */
    private void readMerchandise(final DataInputStream dataInputStream, final ItemSlot4 slot) {
        try {
            final int count = dataInputStream.readInt();
            final int resId = dataInputStream.readInt();
            slot.setCount(count);
            slot.setResId(resId);
            final byte type = dataInputStream.readByte();
            slot.setType(type);
            // A type outside 0 to 3 reads no effect bytes and leaves the slot's effect unset. The
            // product count is then read from the byte that follows.
            switch (type) {
                case 0:{
                    final StageData3 equip = new StageData3();
                    final EquipmentDecoder decoder = new EquipmentDecoder(equip);
                    decoder.decodeHeader(dataInputStream);
                    decoder.decodeSection(dataInputStream, (byte)0);
                    decoder.decodeSection(dataInputStream, (byte)1);
                    decoder.decodeSection(dataInputStream, (byte)2);
                    decoder.decodeSection(dataInputStream, (byte)3);
                    decoder.decodeSection(dataInputStream, (byte)4);
                    decoder.decodeSection(dataInputStream, (byte)5);
                    slot.setEffect(equip);
                    decoder.clear();
                    break;
                }
                case 1:{
                    final ComponentGroup group = new ComponentGroup();
                    final ItemDataDecoder decoder = new ItemDataDecoder(group, dataInputStream);
                    slot.setEffect(group);
                    decoder.clear();
                    break;
                }
                case 2:{
                    final ItemGridModel gridModel = new ItemGridModel();
                    final ItemDataDecoder decoder = new ItemDataDecoder(gridModel, dataInputStream);
                    slot.setEffect(gridModel);
                    decoder.clear();
                    break;
                }
                case 3:{
                    final ItemInfo12 info = new ItemInfo12();
                    final ItemDataDecoder decoder = new ItemDataDecoder(info, dataInputStream);
                    slot.setEffect(info);
                    decoder.clear();
                    break;
                }
            }
            final ArrayList<ProductInfo> list = new ArrayList<ProductInfo>();
            // Each product has a kind byte and an entry-count byte, and each entry has a value
            // byte, a short string and an int. Counts are signed bytes, so a count above 127 reads
            // as negative and its loop runs zero times.
            final byte productCount = dataInputStream.readByte();
            // Declared outside the loop, so after the loop it holds the entry count of the last
            // product only, or 0 when there are no products.
            byte entryCount = 0;
            for (byte productIndex = 0; productIndex < productCount; ++productIndex) {
                final ProductInfo product = new ProductInfo();
                product.setKind(dataInputStream.readByte());
                final ArrayList<Byte> values = new ArrayList<Byte>();
                final ArrayList<Integer> counts = new ArrayList<Integer>();
                final ArrayList<String> names = new ArrayList<String>();
                entryCount = dataInputStream.readByte();
                for (byte entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
                    final byte value = dataInputStream.readByte();
                    final String name = GameUtils.readShortString(dataInputStream);
                    final int entryValue = dataInputStream.readInt();
                    values.add(value);
                    counts.add(entryValue);
                    names.add(name);
                }
                product.setNames(names);
                product.setValues(values);
                product.setCounts(counts);
                list.add(product);
            }
            // Only the last product's entries are checked. Products with 3 and then 1 entries
            // leave the slot unselected, while 1 and then 2 select it.
            if (entryCount >= 2) {
                slot.setSelected(true);
            }
            slot.setEntries(list);
        }
        catch (Exception e) {
            Logger.log("\u5f02\u5e38\uff0c\u8bfb\u53d6\u5546\u54c1\u4fe1\u606f\u5f02\u5e38\u3002readMerchandiseInfor\uff08\uff09");
        }
    }

    public static ShopProtocol getInstance() {
        // The module is fetched through the dispatcher on every call and cast. If module 5 were
        // another handler type, the cast would throw ClassCastException.
        return (ShopProtocol)PacketDispatcher.getInstance().getModule((byte)5);
    }

    // Maps the current request code to the list type requested from the server.
    private byte nextState() {
        // Each listed code maps to the next number: 1 to 2, 10 to 12 to 11 to 13, and 20 to 24, 30
        // to 34, 40 to 44, and 50 to 54 likewise. For example, 23 becomes 24.
        switch (this.requestCode) {
            case 1:{
                return 2;
            }
            case 10:{
                return 11;
            }
            case 11:{
                return 12;
            }
            case 12:{
                return 13;
            }
            case 20:{
                return 21;
            }
            case 21:{
                return 22;
            }
            case 22:{
                return 23;
            }
            case 23:{
                return 24;
            }
            case 24:{
                return 25;
            }
            case 30:{
                return 31;
            }
            case 31:{
                return 32;
            }
            case 32:{
                return 33;
            }
            case 33:{
                return 34;
            }
            case 34:{
                return 35;
            }
            case 40:{
                return 41;
            }
            case 41:{
                return 42;
            }
            case 42:{
                return 43;
            }
            case 43:{
                return 44;
            }
            case 44:{
                return 45;
            }
            case 50:{
                return 51;
            }
            case 51:{
                return 52;
            }
            case 52:{
                return 53;
            }
            case 53:{
                return 54;
            }
            case 54:{
                return 55;
            }
            // Every other code, including 0, 13 or 25, falls back to list type 1.
            default:{
                return 1;
            }
        }
    }

    @Override
    public void reset() {
        // Only the merchant scene is dropped. The prop scene, the page and the staged purchase
        // fields keep their values.
        this.merchantPage = null;
    }

    public void setBuyDays(final byte buyDays) {
        this.buyDays = buyDays;
    }

    public void setRequestType(final int requestType) {
        this.requestType = requestType;
        // Arming the flag makes the next command 0 encode send requestType instead of the value
        // derived from requestCode.
        this.useRequestList = true;
    }

    public void setBuyInfo(final int buyCount, final byte payType) {
        this.buyCount = buyCount;
        this.payType = payType;
    }

    public void setItem(final ItemSlot4 item) {
        this.item = item;
    }

    @Override
    public void decode(final short command, final byte[] array) {
        ByteArrayInputStream byteArrayInputStream = null;
        DataInputStream dataInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(array);
            dataInputStream = new DataInputStream(byteArrayInputStream);
            switch (command) {
                case 0:{
                    try {
                        // The command 0 reply starts with a maxPage byte and a storeNum short,
                        // followed by storeNum merchandise records.
                        final byte maxPage = dataInputStream.readByte();
                        // The list stays null when storeNum is zero or negative, so the scenes
                        // receive null rather than an empty list for an empty page.
                        ArrayList<ItemSlot4> list = null;
                        final int storeNum = dataInputStream.readShort();
                        Logger.log("<< -- <maxPage:>" + maxPage + ",<storeNum:>" + storeNum);
                        if (storeNum > 0) {
                            list = new ArrayList<ItemSlot4>();
                            for (short index = 0; index < storeNum; ++index) {
                                final ItemSlot4 slot = new ItemSlot4();
                                this.readMerchandise(dataInputStream, slot);
                                list.add(slot);
                            }
                        }
                        Logger.log("[\u670d\u52a1\u5668\uff1a]\u6570\u636e\u8bfb\u53d6\u5b8c\u6bd5");
                        // ResultCode chooses the target scene and whether the list replaces or
                        // appends. A result code not listed here updates no scene, but the loading
                        // state is still cleared below.
                        switch (this.resultCode) {
                            case 80:{
                                // Codes 80 to 85 open scene 13 with a sub-argument that is not in
                                // numeric order: 82 passes 4, 83 passes 2 and 84 passes 3. Each
                                // then selects the option given by the last digit of requestCode,
                                // so 23 selects option 3.
                                SceneManager.getInstance().switchSceneWithArgs((byte)13, (byte)0, (byte)0, (byte)(-1));
                                this.merchantPage.selectOption((byte)(this.requestCode % 10));
                                this.merchantPage.setItems(list, maxPage);
                                break;
                            }
                            case 81:{
                                SceneManager.getInstance().switchSceneWithArgs((byte)13, (byte)0, (byte)1, (byte)(-1));
                                this.merchantPage.selectOption((byte)(this.requestCode % 10));
                                this.merchantPage.setItems(list, maxPage);
                                break;
                            }
                            case 82:{
                                SceneManager.getInstance().switchSceneWithArgs((byte)13, (byte)0, (byte)4, (byte)(-1));
                                this.merchantPage.selectOption((byte)(this.requestCode % 10));
                                this.merchantPage.setItems(list, maxPage);
                                break;
                            }
                            case 83:{
                                SceneManager.getInstance().switchSceneWithArgs((byte)13, (byte)0, (byte)2, (byte)(-1));
                                this.merchantPage.selectOption((byte)(this.requestCode % 10));
                                this.merchantPage.setItems(list, maxPage);
                                break;
                            }
                            case 84:{
                                SceneManager.getInstance().switchSceneWithArgs((byte)13, (byte)0, (byte)3, (byte)(-1));
                                this.merchantPage.selectOption((byte)(this.requestCode % 10));
                                this.merchantPage.setItems(list, maxPage);
                                break;
                            }
                            case 85:{
                                SceneManager.getInstance().switchSceneWithArgs((byte)13, (byte)0, (byte)5, (byte)(-1));
                                this.merchantPage.selectOption((byte)(this.requestCode % 10));
                                this.merchantPage.setItems(list, maxPage);
                                break;
                            }
                            case 90:{
                                // Request codes 50 and 51 are passed through as the last scene
                                // argument, and any other code passes -1. The page contents are
                                // then replaced.
                                switch (this.requestCode) {
                                    case 50:{
                                        SceneManager.getInstance().pushScene((byte)32, (byte)0, (byte)(-1), (byte)50);
                                        break;
                                    }
                                    case 51:{
                                        SceneManager.getInstance().pushScene((byte)32, (byte)0, (byte)(-1), (byte)51);
                                        break;
                                    }
                                    default:{
                                        SceneManager.getInstance().pushScene((byte)32, (byte)0, (byte)(-1), (byte)(-1));
                                        break;
                                    }
                                }
                                this.propPage.setPageItems(list, maxPage);
                                break;
                            }
                            case 91:{
                                // Result 91 selects a tab from the full requestCode and replaces
                                // the items. Result 92 appends without changing the tab, which
                                // fits loading a further page.
                                this.propPage.selectTab(this.requestCode);
                                this.propPage.setPageItems(list, maxPage);
                                break;
                            }
                            case 92:{
                                this.propPage.appendPageItems(list, maxPage);
                                break;
                            }
                            case 100:{
                                SceneManager.getInstance().switchSceneWithArg((byte)13, (byte)0, (byte)0);
                                this.merchantPage.setItems(list, maxPage);
                                break;
                            }
                            case 101:{
                                // The tens digit of requestCode picks the progress value, so 23
                                // gives 2. Result 102 uses the units digit instead.
                                this.merchantPage.setProgress((byte)(this.requestCode / 10));
                                this.merchantPage.setItems(list, maxPage);
                                break;
                            }
                            case 102:{
                                this.merchantPage.selectOption((byte)(this.requestCode % 10));
                                this.merchantPage.setItems(list, maxPage);
                                break;
                            }
                            case 103:{
                                // Result 103 appends to the merchant page without switching
                                // scenes, in the same way 92 does for the prop page.
                                this.merchantPage.appendItems(list, maxPage);
                                break;
                            }
                            case 104:{
                                SceneManager.getInstance().switchSceneWithArgs((byte)13, (byte)0, (byte)4, (byte)100);
                                this.merchantPage.setItems(list, maxPage);
                                break;
                            }
                            case 105:{
                                SceneManager.getInstance().switchSceneWithArgs((byte)13, (byte)0, (byte)1, (byte)(-1));
                                this.merchantPage.setItems(list, maxPage);
                                break;
                            }
                            case 106:{
                                SceneManager.getInstance().switchSceneWithArgs((byte)13, (byte)0, (byte)2, (byte)101);
                                this.merchantPage.setItems(list, maxPage);
                                break;
                            }
                        }
                        // Skipped if an exception is thrown above, because the catch below logs
                        // and breaks without clearing the loading state.
                        this.setWaiting(false);
                        break;
                    }
                    catch (Exception e) {
                        Logger.log("--- decode()...\u89e3\u7801\u5f02\u5e38" + e.toString());
                        break;
                    }
                }
                case 3:{
                    try {
                        // Result 0 carries an item record, and any other value carries only a
                        // message string.
                        final byte result = dataInputStream.readByte();
                        if (result == 0) {
                            final ComponentGroup group = new ComponentGroup();
                            // The record holds the id int, name, amount short, one attribute
                            // string, quality byte, product count, one entry per product and
                            // finally a star byte.
                            final int id = dataInputStream.readInt();
                            group.setItemId(id);
                            group.setItemName(GameUtils.readShortString(dataInputStream));
                            group.setAmount(dataInputStream.readShort());
                            group.setAttrNames(new String[] { GameUtils.readShortString(dataInputStream) });
                            group.setQuality(dataInputStream.readByte());
                            final ArrayList<ProductInfo> products = new ArrayList<ProductInfo>();
                            final byte productCount = dataInputStream.readByte();
                            // Unlike readMerchandise, each product here has exactly one entry and
                            // no kind byte or entry count.
                            for (byte index = 0; index < productCount; ++index) {
                                final ProductInfo product = new ProductInfo();
                                final ArrayList<Byte> values = new ArrayList<Byte>();
                                final ArrayList<String> names = new ArrayList<String>();
                                final ArrayList<Integer> counts = new ArrayList<Integer>();
                                values.add(dataInputStream.readByte());
                                names.add(GameUtils.readShortString(dataInputStream));
                                counts.add(dataInputStream.readInt());
                                product.setValues(values);
                                product.setNames(names);
                                product.setCounts(counts);
                                products.add(product);
                            }
                            group.setStar(dataInputStream.readByte());
                            final ItemSlot4 slot = new ItemSlot4();
                            // The item id is stored in the slot's count field, the same field that
                            // encode commands 1 and 2 write from the staged item.
                            slot.setCount(id);
                            slot.setEffect(group);
                            slot.setEntries(products);
                            // Selection depends on the number of products here, while
                            // readMerchandise checks the last product's entry count.
                            if (productCount >= 2) {
                                slot.setSelected(true);
                            }
                            PayDialog.create(slot);
                            break;
                        }
                        MessageDialog.createMessage(GameUtils.readShortString(dataInputStream));
                        break;
                    }
                    catch (Exception e) {
                        Logger.log("--- decode()...\u89e3\u7801\u5f02\u5e38" + e.toString());
                        break;
                    }
                }
                case 1:{
                    try {
                        // Result 1 carries a string to pass to showToast; otherwise a fixed string
                        // is used and nothing more is read.
                        final byte result = dataInputStream.readByte();
                        if (result == 1) {
                            GameUtils.showToast(GameUtils.readShortString(dataInputStream));
                        }
                        else {
                            GameUtils.showToast("<<------\u5546\u54c1\u5c5e\u6027\u67e5\u770b-------->>");
                        }
                        break;
                    }
                    catch (Exception e) {
                        Logger.log("--- decode()...\u89e3\u7801\u5f02\u5e38" + e.toString());
                        break;
                    }
                }
                case 2:{
                    try {
                        // Result 1 means failure with a message. Any other value is a success that
                        // carries updated player state, a toast string and a refresh flag byte.
                        final byte result = dataInputStream.readByte();
                        if (result == 1) {
                            MessageDialog.createMessage(GameUtils.readShortString(dataInputStream));
                            this.setWaiting(false);
                        }
                        else {
                            final PlayerStateParser parser = new PlayerStateParser();
                            // The state header and module 3 must be read first because the toast
                            // string and refresh flag follow them in the stream.
                            parser.readStateHeader(dataInputStream);
                            parser.readModule(dataInputStream, (byte)3);
                            GameUtils.showToast(GameUtils.readShortString(dataInputStream));
                            final boolean updatePage = (dataInputStream.readByte() == 0);
                            Logger.log("\u662f\u5426\u5237\u65b0\u9875\u9762  _isUpdatePage== " + updatePage);
                            // A refresh byte of 0 resets to page 1 and requests the merchant list
                            // again. The code is built from the current tab and option, so tab 2
                            // with option 3 gives 23. SetWaiting(false) is not called on this
                            // path.
                            if (updatePage) {
                                this.page = 1;
                                // This sets the page on the instance the dispatcher returns as
                                // module 5. The value is already 1, so the clamp in setPage
                                // changes nothing.
                                getInstance().setPage(this.page);
                                final byte pageCode = (byte)(this.merchantPage.getSelectedTab() * 10 + (int)this.merchantPage.getSelectedOption());
                                GameSocket.getInstance().sendCommandWithParams((byte)5, (byte)0, (byte)102, pageCode);
                            }
                            else {
                                this.setWaiting(false);
                            }
                        }
                        break;
                    }
                    catch (Exception e) {
                        Logger.log("--- decode()...\u89e3\u7801\u5f02\u5e38" + e.toString());
                        break;
                    }
                }
                case 4:{
                    try {
                        // A nonzero result reads nothing further. ReadLookItem catches its own
                        // exceptions, so the catch below only sees a failure to read the result
                        // byte.
                        final byte result = dataInputStream.readByte();
                        if (result == 0) {
                            readLookItem(dataInputStream);
                        }
                        break;
                    }
                    catch (Exception e) {
                        Logger.log("--- decode()...\u89e3\u7801\u5f02\u5e38" + e.toString());
                        break;
                    }
                }
            }
        }
        finally {
            // Closing a DataInputStream also closes the stream it wraps, and closing a
            // ByteArrayInputStream has no effect, so the second close changes nothing.
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                }
                catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                }
                catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    public void setWaiting(final boolean b) {
        // This goes through the activity singleton rather than a field, so it affects whichever
        // game view that activity currently holds.
        GameActivity.getInstance().getGameView().setLoading(b);
    }

    @Override
    public byte[] encode(final short command) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        DataOutputStream dataOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            switch (command) {
                case 0:{
                    try {
                        byte type;
                        if (this.useRequestList) {
                            // When the override is off, nextState supplies the type. With
                            // requestCode 21 and page 2, the payload is the two bytes 22 and 2.
                            type = (byte)this.requestType;
                        }
                        else {
                            type = this.nextState();
                        }
                        dataOutputStream.writeByte((int)type);
                        dataOutputStream.writeByte((int)this.page);
                        Logger.log("\u8bf7\u6c42\u9875\u9762\uff1a" + this.page + ",\u7c7b\u578b\uff1a" + type + "_\u662f\u5426\u542f\u7528\u8363\u8a89\u5546\u57ce\u8bf7\u6c42\u5217\u8868\uff1a" + this.useRequestList);
                        return byteArrayOutputStream.toByteArray();
                    }
                    catch (Exception e) {
                        Logger.log("----\u7f16\u7801-- encoder()...\u53d1\u9001\u6570\u636e\u65f6\u5f02\u5e38" + e.toString());
                        return null;
                    }
                }
                case 1:{
                    try {
                        // Command 1 sends only the staged item's four-byte id.
                        dataOutputStream.writeInt(this.item.getCount());
                        return byteArrayOutputStream.toByteArray();
                    }
                    catch (Exception e) {
                        Logger.log("----\u7f16\u7801-- encoder()...\u53d1\u9001\u6570\u636e\u65f6\u5f02\u5e38" + e.toString());
                        return null;
                    }
                }
                case 2:{
                    try {
                        // The command 2 payload is 8 bytes: the item id int, buyCount as a short,
                        // then payType and buyDays as single bytes.
                        dataOutputStream.writeInt(this.item.getCount());
                        dataOutputStream.writeShort(this.buyCount);
                        dataOutputStream.writeByte((int)this.payType);
                        dataOutputStream.writeByte((int)this.buyDays);
                        Logger.log("<<--\u53d1\u9001\u8d2d\u4e70\u8bf7\u6c42\u5b8c\u6bd5-->>\u5546\u54c1ID\uff1a" + this.item.getCount() + ",\u8d2d\u4e70\u4e2a\u6570\uff1a" + this.buyCount + ",\u652f\u4ed8\u7c7b\u578b\uff1a" + this.payType + ",\u8d2d\u4e70\u5929\u6570\uff1a" + this.buyDays);
                        return byteArrayOutputStream.toByteArray();
                    }
                    catch (Exception e) {
                        Logger.log("----\u7f16\u7801-- encoder()...\u53d1\u9001\u6570\u636e\u65f6\u5f02\u5e38" + e.toString());
                        return null;
                    }
                }
                case 3:{
                    try {
                        // Commands 3 and 4 send identical four-byte payloads, and only the command
                        // number tells them apart.
                        dataOutputStream.writeInt(this.itemId);
                        Logger.log("\u76f4\u63a5\u5f39\u8d2d\u4e70\u7269\u54c1\u5bf9\u8bdd\u6846\uff1asend_ItemId:" + this.itemId);
                        return byteArrayOutputStream.toByteArray();
                    }
                    catch (Exception e) {
                        Logger.log("----\u7f16\u7801-- encoder()...\u53d1\u9001\u6570\u636e\u65f6\u5f02\u5e38" + e.toString());
                        return null;
                    }
                }
                case 4:{
                    try {
                        dataOutputStream.writeInt(this.itemId);
                        return byteArrayOutputStream.toByteArray();
                    }
                    catch (Exception e) {
                        Logger.log("----\u7f16\u7801-- encoder()...\u53d1\u9001\u6570\u636e\u65f6\u5f02\u5e38" + e.toString());
                        return null;
                    }
                }
                default:{
                    // The finally block below still runs, so even an unknown command clears the
                    // override.
                    return null;
                }
            }
        }
        finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                }
                catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                }
                catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            // Clearing the flag after every encode, whether it succeeded or failed, makes the
            // requestType override apply only once. Later list requests return to the nextState
            // mapping.
            this.useRequestList = false;
        }
    }

    public void setPage(final byte page) {
        // Zero or negative values become 1. The field is a byte, so pages above 127 cannot be
        // stored.
        this.page = page;
        if (this.page < 1) {
            this.page = 1;
        }
    }

    public void setItemId(final int itemId) {
        // Staged for commands 3 and 4 and kept until the next call, so later encodes reuse the
        // same id.
        this.itemId = itemId;
    }
}
