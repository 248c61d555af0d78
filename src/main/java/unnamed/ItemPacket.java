/*
 * Drives the client side of a warehouse item module. `encode` builds the request body for command
 * ids 0 to 8 from state set beforehand: page, store id, target item and count. `decode` sends each
 * server reply, by command id, to a private decoder that reads the stream in a fixed field order.
 * Decoded lists and updates go into the `WarehouseView` held in `repository`, which is looked up
 * from scene 7 when the handler is built. Callers must call `setItem`, and `setCount` where a
 * quantity is sent, before encoding commands 1 to 5. After a reply is handled without error, the
 * item-specific decoders clear the item again.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ItemPacket extends BasePacketHandler {
    /**
     * Target of the next item request, read directly by `encode` for commands 1 to 5 and by
     * `decodeView` and `decodeShow`. The view, sell, show, destroy and use decoders set it back to
     * null, so it must be set again before the next such request.
     */
    private ItemData4 item;
    /**
     * Quantity written as a signed short in the destroy (4) and use (5) request bodies.
     */
    private short count;
    int storeId;
    /**
     * Page number sent with the list request; starts at 1, and `setPage` never stores less than 1.
     */
    private byte page = 1;
    /**
     * Resolved once at construction, so scene 7 must already be a `WarehouseView` or the cast
     * throws. It is used without null checks by the list, view, expand and refresh paths.
     */
    private WarehouseView repository = (WarehouseView) SceneManager.getInstance().getScene((byte) 7);

    public ItemPacket(byte session) {
        super(session);
    }

    /**
     * Reads, in order: a short stored as the player's defense, page size, total pages, entry count
     * for this page, then that many tagged entries. A total-pages value below 1 is raised to 1
     * before it reaches the view.
     */
    private void decodeList(DataInputStream in) {
        try {
            Logger.log("resultCode = " + resultCode + ",requestCode = " + requestCode);
            PlayerData.getInstance().setDefense(in.readShort());
            byte pageSize = in.readByte();
            byte totalPages = in.readByte();
            byte currentPageSize = in.readByte();
            if (totalPages < (byte) 1) {
                totalPages = (byte) 1;
            }
            this.repository.setPageSize(pageSize);
            Logger.log("每页显示最大个数：" + pageSize + "，总页码：" + totalPages + ",当前页个数：" + currentPageSize);
            // Stays null when the entry count is zero or negative, so the view receives null
            // rather than an empty list in that case.
            ArrayList itemList = null;
            if (currentPageSize > (byte) 0) {
                itemList = new ArrayList();
                int i = 0;
                while (i < currentPageSize) {
                    // Each entry starts with a type byte. Type 0 is read by `EquipmentDecoder` as
                    // a header plus sections 0 and 1, while types 1, 2 and 3 are read by
                    // `ItemDataDecoder` into three different model classes. Any other type adds
                    // nothing and reads no further bytes.
                    byte type = in.readByte();
                    switch (type) {
                        case (byte) 0:
                        case (byte) 3:
                            if (type != (byte) 0) {
                                ItemInfo12 item = new ItemInfo12();
                                ItemDataDecoder decoder = new ItemDataDecoder(item, in);
                                itemList.add(item);
                                decoder.clear();
                                break;
                            } else {
                                StageData3 accessory = new StageData3();
                                EquipmentDecoder decoder = new EquipmentDecoder(accessory);
                                decoder.decodeHeader(in);
                                decoder.decodeSection(in, (byte) 0);
                                decoder.decodeSection(in, (byte) 1);
                                itemList.add(accessory);
                                decoder.clear();
                                break;
                            }
                        case (byte) 1:
                        case (byte) 2:
                            if (type == (byte) 1) {
                                ComponentGroup item2 = new ComponentGroup();
                                ItemDataDecoder decoder = new ItemDataDecoder(item2, in);
                                itemList.add(item2);
                                decoder.clear();
                                break;
                            } else {
                                ItemGridModel item3 = new ItemGridModel();
                                ItemDataDecoder decoder = new ItemDataDecoder(item3, in);
                                itemList.add(item3);
                                decoder.clear();
                                break;
                            }
                    }
                    i++;
                }
            }
            Logger.log("<<-------获取当前列表完毕--------->>");
            // The inherited `resultCode` picks how the list is applied. Codes 100 and 110 switch
            // to scene 7 first. 102 passes the tens digit of `requestCode` to `setProgress`, and
            // 103 and 110 pass its ones digit to `selectTab`: for `requestCode` 13, 102 gives 1
            // and 103 gives 3. 105 appends and 106 refreshes the page. Any other code decodes the
            // list but leaves the view untouched.
            if (resultCode == (byte) 100) {
                SceneManager.getInstance().switchSceneWithArg((byte) 7, (byte) 0, (byte) 0);
                this.repository.loadItems(itemList, totalPages);
            } else if (resultCode == (byte) 102) {
                byte itemType = (byte) (requestCode / 10);
                this.repository.setProgress(itemType);
                this.repository.loadItems(itemList, totalPages);
            } else if (resultCode == (byte) 103) {
                byte itemType = (byte) (requestCode % 10);
                this.repository.selectTab(itemType);
                this.repository.loadItems(itemList, totalPages);
            } else if (resultCode == (byte) 105) {
                this.repository.appendItems(itemList, totalPages);
            } else if (resultCode == (byte) 106) {
                this.repository.refreshPage(itemList, totalPages);
            } else if (resultCode == (byte) 110) {
                SceneManager.getInstance().switchSceneWithArg((byte) 7, (byte) 0, (byte) 0);
                byte itemType = (byte) (requestCode % 10);
                this.repository.selectTab(itemType);
                this.repository.loadItems(itemList, totalPages);
            }
        } catch (Exception e) {
            Logger.log("<<-ERROR::---解码仓库列表异常！！-->>");
        }
    }

    public static ItemPacket getInstance() {
        return (ItemPacket) PacketDispatcher.getInstance().getModule((byte) 8);
    }

    /**
     * A first byte of 1 means failure and is followed by a short string shown as a toast.
     * Otherwise a type byte follows; for type 0, detail sections 1 to 5 are decoded into the
     * current item, and then the view's `performAction` runs for any type.
     */
    private void decodeView(DataInputStream in) {
        try {
            byte result = in.readByte();
            if (result == (byte) 1) {
                GameUtils.showToast(GameUtils.readShortString(in));
            } else {
                byte itemType = in.readByte();
                switch (itemType) {
                    case (byte) 0:
                        // Details are decoded into the item set by setItem. That item must be an
                        // StageData3 here, or the cast throws and the catch skips clearing it.
                        StageData3 accessory = (StageData3) this.item;
                        EquipmentDecoder decoder = new EquipmentDecoder(accessory);
                        decoder.decodeHeader(in);
                        decoder.decodeSection(in, (byte) 1);
                        decoder.decodeSection(in, (byte) 2);
                        decoder.decodeSection(in, (byte) 3);
                        decoder.decodeSection(in, (byte) 4);
                        decoder.decodeSection(in, (byte) 5);
                        decoder.clear();
                        break;
                    default:
                        break;
                }
                byte requestType = resultCode;
                this.repository.performAction();
            }
            // Only reached when nothing above threw, so after an exception the item stays set.
            this.item = null;
        } catch (Exception e) {
            Logger.log("<<-ERROR::---解码物品查看异常！！-->>");
        }
    }

    /**
     * On success, reads a player state header plus modules 3 and 5, then `refresh` re-requests the
     * current page.
     */
    private void decodeSell(DataInputStream in) {
        try {
            byte result = in.readByte();
            if (result == (byte) 1) {
                GameUtils.showToast(GameUtils.readShortString(in));
            } else {
                PlayerStateParser parser = new PlayerStateParser();
                parser.readStateHeader(in);
                parser.readModule(in, (byte) 3);
                parser.readModule(in, (byte) 5);
                refresh();
            }
            this.item = null;
        } catch (Exception e) {
            Logger.log("<<-ERROR::---解码物品出售异常！！-->>");
        }
    }

    /**
     * On success nothing more is read. The toast is built from language strings 1061 and 1062
     * around the item's name, so the item set before the request must still be non-null here.
     */
    private void decodeShow(DataInputStream in) {
        try {
            byte result = in.readByte();
            if (result == (byte) 1) {
                GameUtils.showToast(GameUtils.readShortString(in));
            } else {
                GameUtils.showToast(LanguageStrings.getString((short) 1061) + this.item.getItemName() + LanguageStrings.getString((short) 1062));
            }
            this.item = null;
        } catch (Exception e) {
            Logger.log("<<-ERROR::---解码物品展示异常！！-->>");
        }
    }

    // Maps the request code to the bag id sent to the server; 0-5 and 10-15 swap places.
    private byte convertType() {
        byte commandId;
        switch (requestCode) {
            case (byte) 0:
                commandId = (byte) 10;
                break;
            case (byte) 1:
                commandId = (byte) 11;
                break;
            case (byte) 2:
                commandId = (byte) 12;
                break;
            case (byte) 3:
                commandId = (byte) 13;
                break;
            case (byte) 4:
                commandId = (byte) 14;
                break;
            case (byte) 5:
                commandId = (byte) 15;
                break;
            case (byte) 10:
                commandId = (byte) 0;
                break;
            case (byte) 11:
                commandId = (byte) 1;
                break;
            case (byte) 12:
                commandId = (byte) 2;
                break;
            case (byte) 13:
                commandId = (byte) 3;
                break;
            case (byte) 14:
                commandId = (byte) 4;
                break;
            case (byte) 15:
                commandId = (byte) 5;
                break;
            // Codes 20 to 25 and 30 to 35 are sent unchanged.
            case (byte) 20:
                commandId = (byte) 20;
                break;
            case (byte) 21:
                commandId = (byte) 21;
                break;
            case (byte) 22:
                commandId = (byte) 22;
                break;
            case (byte) 23:
                commandId = (byte) 23;
                break;
            case (byte) 24:
                commandId = (byte) 24;
                break;
            case (byte) 25:
                commandId = (byte) 25;
                break;
            case (byte) 30:
                commandId = (byte) 30;
                break;
            case (byte) 31:
                commandId = (byte) 31;
                break;
            case (byte) 32:
                commandId = (byte) 32;
                break;
            case (byte) 33:
                commandId = (byte) 33;
                break;
            case (byte) 34:
                commandId = (byte) 34;
                break;
            case (byte) 35:
                commandId = (byte) 35;
                break;
            // Any other code, including negative ones, falls back to 10, the same id sent for
            // request code 0.
            default:
                Logger.log("没找到获取类型:" + requestCode + ",默认给个道具的全部");
                commandId = (byte) 10;
                break;
        }
        return commandId;
    }

    /**
     * On success, reads the player item module through `decodeItemInfo`, then re-requests the
     * current page.
     */
    private void decodeDestroy(DataInputStream in) {
        try {
            byte result = in.readByte();
            if (result == (byte) 1) {
                GameUtils.showToast(GameUtils.readShortString(in));
            } else {
                decodeItemInfo(in);
                Logger.log("<<--开始销毁-->>");
                refresh();
            }
            this.item = null;
        } catch (Exception e) {
            Logger.log("<<-ERROR::---解码物品销毁异常！！-->>");
        }
    }

    /**
     * Constant channel byte appended to the show request (command 3).
     */
    private byte getChannel() {
        return (byte) 1;
    }

    /**
     * Serves replies to commands 5 and 9. Outside scene type 7 it reads nothing and keeps the
     * item. Inside, it reads a status byte and a message, and shows any non-empty message whatever
     * the status. Only status 0 is followed by item module data, and the page is re-requested in
     * both cases.
     */
    private void decodeUse(DataInputStream in) {
        if (SceneManager.getInstance().getCurrentScene().getType() == (byte) 7) {
            try {
                byte t = in.readByte();
                String infor = GameUtils.readShortString(in);
                Logger.log("infor = " + infor + ",isOk = " + t);
                if (!"".equals(infor)) {
                    GameUtils.showToast(infor);
                }
                if (t == (byte) 0) {
                    decodeItemInfo(in);
                }
                refresh();
                this.item = null;
            } catch (Exception e) {
                Logger.log("<<-ERROR::---解码物品使用异常！！-->>");
            }
        }
    }

    /**
     * Command 6 replies are not read; `decode` still closes the stream afterwards.
     */
    private void decodeIgnored(DataInputStream in) {
    }

    /**
     * Status 0 is followed by a state header plus modules 3 and 6 and then an info-text refresh.
     * Any other status is followed by a message shown as a toast.
     */
    private void decodeExpandConfirm(DataInputStream in) {
        try {
            if (in.readByte() == (byte) 0) {
                PlayerStateParser parser = new PlayerStateParser();
                parser.readStateHeader(in);
                parser.readModule(in, (byte) 3);
                parser.readModule(in, (byte) 6);
                this.repository.refreshInfoText();
                return;
            }
            GameUtils.showToast(GameUtils.readShortString(in));
        } catch (Exception e) {
            Logger.log("<<-ERROR::---解码确认仓库扩容异常！！-->>");
        }
    }

    /**
     * Has no catch of its own, so read errors propagate to the calling decoder's handler.
     */
    private void decodeItemInfo(DataInputStream in) {
        PlayerStateParser parser = new PlayerStateParser();
        parser.readStateHeader(in);
        parser.readModule(in, (byte) 5);
    }

    /**
     * Clears only the view reference; page, store id, item and count keep their values.
     */
    @Override
    public void reset() {
        this.repository = null;
    }

    /**
     * Clamps low values: `setPage(0)` or `setPage(-3)` both store 1.
     */
    public void setPage(byte p) {
        this.page = p;
        if (this.page < (byte) 1) {
            this.page = (byte) 1;
        }
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setItem(ItemData4 item) {
        this.item = item;
    }

    /**
     * Wraps the payload in a data stream and dispatches on command id; unknown ids are ignored. A
     * null payload makes the stream constructor throw, which is caught and logged here. Both
     * streams are closed in `finally` whatever happened.
     */
    @Override
    public void decode(short commandId, byte[] data) {
        ByteArrayInputStream byteIn = null;
        DataInputStream in = null;
        try {
            byteIn = new ByteArrayInputStream(data);
            in = new DataInputStream(byteIn);
            switch (commandId) {
                case (short) 0:
                    decodeList(in);
                    break;
                case (short) 1:
                    decodeView(in);
                    break;
                case (short) 2:
                    decodeSell(in);
                    break;
                case (short) 3:
                    decodeShow(in);
                    break;
                case (short) 4:
                    decodeDestroy(in);
                    break;
                case (short) 5:
                    decodeUse(in);
                    break;
                case (short) 6:
                    decodeIgnored(in);
                    break;
                case (short) 7:
                    decodeExpandConfirm(in);
                    break;
                case (short) 8:
                    // Status and message are read before branching on the inherited `resultCode`,
                    // so every branch has consumed the same bytes.
                    byte result = in.readByte();
                    String infor = GameUtils.readShortString(in);
                    switch (resultCode) {
                        // For 70, a non-zero status opens a dialog whose left button gets a
                        // `ReturnListener` bound to this handler and whose right button gets none.
                        // Status 0 only shows the message.
                        case (byte) 70:
                            if (result != (byte) 0) {
                                MessageDialog dialog = new MessageDialog();
                                dialog.setMessage(LanguageStrings.getString((short) 1790));
                                dialog.setLeftButton(LanguageStrings.getString((short) 63), new ReturnListener(this));
                                dialog.setRightButton(LanguageStrings.getString((short) 66), null);
                                dialog.show();
                                break;
                            } else {
                                GameUtils.showToast(infor);
                                break;
                            }
                        // For 71, the message is always shown, and status 0 additionally sets the
                        // NPC props listener state to 1 and sends command 50 with 0.
                        case (byte) 71:
                            GameUtils.showToast(infor);
                            if (result == (byte) 0) {
                                NpcPropsListener.obtain().setState((byte) 1);
                                GameSocket.getInstance().sendCommand((byte) 50, (byte) 0);
                                break;
                            }
                            break;
                        default:
                            GameUtils.showToast(infor);
                            break;
                    }
                    break;
                case (short) 9:
                    decodeUse(in);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            Logger.log("--- decode()...解码异常" + ex.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            if (byteIn != null) {
                try {
                    byteIn.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the request body, or null for unknown ids or any exception, such as a null item for
     * commands 1 to 5. Layouts: 0 is bag byte and page byte; 1 is slot byte and int id; 2 is int
     * id alone; 3 adds a channel byte to slot and id; 4 and 5 add a short count; 6 and 7 are one
     * zero byte; 8 is the int store id.
     */
    @Override
    public byte[] encode(short commandId) {
        byte[] bytes = null;
        ByteArrayOutputStream byteOut = null;
        DataOutputStream out = null;
        try {
            byteOut = new ByteArrayOutputStream();
            out = new DataOutputStream(byteOut);
            byte type;
            switch (commandId) {
                case (short) 0:
                    // Converts the inherited `requestCode` to the bag id, so setting the page must
                    // happen before this encode.
                    type = convertType();
                    out.writeByte(type);
                    out.writeByte(this.page);
                    Logger.log("背包ID：" + type + ",请求页面：" + this.page);
                    bytes = byteOut.toByteArray();
                    break;
                case (short) 1:
                    out.writeByte(this.item.getSlot());
                    out.writeInt(this.item.getItemId());
                    bytes = byteOut.toByteArray();
                    break;
                case (short) 2:
                    // The slot is only logged here; the sell body carries the item id alone.
                    type = this.item.getSlot();
                    out.writeInt(this.item.getItemId());
                    Logger.log("<<--客服端发送【物品出售】完成->>物品类型：" + type + ",物品ID：" + this.item.getItemId());
                    bytes = byteOut.toByteArray();
                    break;
                case (short) 3:
                    byte channel = getChannel();
                    out.writeByte(this.item.getSlot());
                    out.writeInt(this.item.getItemId());
                    out.writeByte(channel);
                    Logger.log("<<--客服端发送【物品展示】完成-->>物品类型：" + this.item.getSlot() + ",物品ID：" + this.item.getItemId() + ",频道ID：" + channel);
                    bytes = byteOut.toByteArray();
                    break;
                case (short) 4:
                    out.writeByte(this.item.getSlot());
                    out.writeInt(this.item.getItemId());
                    out.writeShort(this.count);
                    Logger.log("<<--客服端发送【物品销毁】完成-->>物品类型：" + this.item.getSlot() + ",物品ID：" + this.item.getItemId() + ",个数：" + this.count);
                    bytes = byteOut.toByteArray();
                    break;
                case (short) 5:
                    out.writeByte(this.item.getSlot());
                    out.writeInt(this.item.getItemId());
                    out.writeShort(this.count);
                    Logger.log("<<--客服端发送【物品使用】完成-->>物品类型：" + this.item.getSlot() + ",物品ID：" + this.item.getItemId() + ",个数：" + this.count);
                    bytes = byteOut.toByteArray();
                    break;
                case (short) 6:
                    out.writeByte(0);
                    bytes = byteOut.toByteArray();
                    break;
                case (short) 7:
                    out.writeByte(0);
                    bytes = byteOut.toByteArray();
                    break;
                case (short) 8:
                    // `storeId` is written as-is, with no default beyond Java's initial 0 if
                    // `setStoreId` was never called.
                    out.writeInt(this.storeId);
                    bytes = byteOut.toByteArray();
                    break;
                default:
                    bytes = null;
                    break;
            }
        } catch (Exception e) {
            Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
            bytes = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            if (byteOut != null) {
                try {
                    byteOut.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
        return bytes;
    }

    /**
     * No range check; the value is written as a signed 16-bit short, so negative counts go out
     * unchanged.
     */
    public void setCount(short count) {
        this.count = count;
    }

    /**
     * Asks the view for its current page, which `setPage` clamps to at least 1. It then sends
     * command 8/0 with result code 106, the same value `decodeList` handles by calling
     * `refreshPage`, plus the view's state code.
     */
    public void refresh() {
        setPage(this.repository.computeCurrentPage());
        GameSocket.getInstance().sendCommandWithParams((byte) 8, (byte) 0, (byte) 106, this.repository.getStateCode());
    }
}
