/*
 * Fills one of three item models from a DataInputStream, chosen by constructor overload: an
 * ItemGridModel with slot entries and grid numbers, a ComponentGroup gift with optional child
 * items, or an ItemInfo12 equipment record with eight stats and skill effects. Each constructor
 * stores its target and decodes at once, so the stream must already sit at the start of the
 * matching record. On any exception the decoder logs and nulls its own reference. The caller's
 * object keeps whatever fields were set before the failure, and clear only drops the three
 * references.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.ArrayList;

public class ItemDataDecoder {
    private ItemGridModel attrs;
    private ComponentGroup giftItem;
    private ItemInfo12 equipItem;

    public ItemDataDecoder(ItemGridModel data, DataInputStream dis) {
        this.attrs = data;
        this.readAttributes(dis);
    }

    public ItemDataDecoder(ComponentGroup data, DataInputStream dis) {
        this.giftItem = data;
        this.readGiftItem(dis);
    }

    public ItemDataDecoder(ItemInfo12 data, DataInputStream dis) {
        this.equipItem = data;
        this.readEquipment(dis);
    }

    private void readAttributes(DataInputStream dis) {

        try {
            // Header is an int id, a name string, a quality byte, a short count and a short image
            // id.
            attrs.setItemId(dis.readInt());
            attrs.setItemName(GameUtils.readShortString(dis));
            attrs.setQuality(dis.readByte());
            attrs.setCount(dis.readShort());
            attrs.setImageId(dis.readShort());

            // items stays null when the slot count byte is zero or negative, so setItems gets null
            // rather than an empty list.
            ArrayList items = null;
            byte arrayLength = dis.readByte();
            if (arrayLength > 0) {
                items = new ArrayList();
                for (int i = 0; i < arrayLength; i++) {
                    ItemSlot2 v = new ItemSlot2();
                    byte picId = dis.readByte();
                    v.setType(picId);
                    v.setLevel(dis.readInt());
                    byte quality = dis.readByte();
                    v.setColorIndex(quality);
                    v.setMinValue(dis.readInt());
                    v.setMaxValue(dis.readInt());

                    // The flag maps inverted: 0 becomes quality 2, and any other value becomes 1.
                    byte exchangeable1 = dis.readByte();
                    byte exchageable2 = exchangeable1 == 0 ? (byte) 2 : (byte) 1;

                    v.setQuality(exchageable2);

                    items.add(v);
                }//2
            }//1

            // Eight ints come in fixed order. x and y are read first but applied last through
            // setScroll, and the last int goes to both setSelectedIndex and setPageIndex.
            int x = dis.readInt();
            int y = dis.readInt();
            int maxCols = dis.readInt();
            int maxRows = dis.readInt();
            int cellWidth = dis.readInt();
            int cellHeight = dis.readInt();
            int slotCount = dis.readInt();
            int someOtherValue = dis.readInt();


            attrs.setColumnCount(maxCols);

            attrs.setCellWidth(cellWidth);

            attrs.setRowCount(maxRows);

            attrs.setCellHeight(cellWidth);

            attrs.setScrollOffset(cellHeight);

            attrs.setSlotCount(slotCount);

            attrs.setSelectedIndex(someOtherValue);

            attrs.setPageIndex(someOtherValue);


            attrs.setScroll(x, y);

            attrs.setItems(items);
        } catch (Exception e) {
            this.attrs = null;
            Logger.log("<<---------宝石属性解码异常------------->>");
        }
    }

    /**
     * 道具
     */
    private void readGiftItem(DataInputStream dis) {
        try {
            // Gift layout is the same header as above with a short bonus in place of the image id,
            // then one attribute name, then mode, bound, visible and has-children bytes.
            giftItem.setItemId(dis.readInt());
            giftItem.setItemName(GameUtils.readShortString(dis));
            giftItem.setQuality(dis.readByte());
            giftItem.setCount(dis.readShort());
            giftItem.setBonus(dis.readShort());

            String[] childText = new String[1];
            childText[0] = GameUtils.readShortString(dis);
            giftItem.setAttrNames(childText);

            giftItem.setMode(dis.readByte());


            // Any nonzero byte counts as true.
            giftItem.setBound(dis.readByte() == 0 ? false : true);


            giftItem.setVisible(dis.readByte() == 0 ? false : true);


            boolean subsetFlag = dis.readByte() == 0 ? false : true;


            // Children are set only when the has-children byte is nonzero and the following count
            // byte is positive; otherwise setChildren gets null. When the flag is zero, no count
            // or entries are read.
            if (subsetFlag) {
                byte subsetLength = dis.readByte();
                Logger.log(giftItem.getItemName() + ",礼包！物品个数：" + subsetLength);
                if (subsetLength > 0) {

                    ItemData4[] children = new ItemData4[subsetLength];
                    for (int i = 0; i < subsetLength; i++) {
                        children[i] = new ItemData4();


                        // Child layout is a type byte, int id, name, quality byte, short count and
                        // short bonus. Type and quality are held in locals because they are
                        // applied only after all six fields are read.
                        byte type = dis.readByte();


                        children[i].setItemId(dis.readInt());

                        children[i].setItemName(GameUtils.readShortString(dis));

                        byte quality = dis.readByte();


                        children[i].setCount(dis.readShort());
                        children[i].setBonus(dis.readShort());


                        Logger.log("礼包_name:" + giftItem.getItemName() + "_子类型：" + type + "_品质：" + quality);
                        // Type 3 replaces the bonus just read with ItemInfo12.typeForCode(quality)
                        // and leaves the child's quality unset. Every other type stores the
                        // quality as read.
                        switch (type) {
                            case 3://时装
                                children[i].setBonus(ItemInfo12.typeForCode(quality));
                                Logger.log("礼包_name :" + giftItem.getItemName() + "_中附带时装_时装：" + children[i].getItemName());

                                break;
                            default:
                                children[i].setQuality(quality);
                                break;
                        }//switch
                    }//for
                    giftItem.setChildren(children);
                } else giftItem.setChildren((ItemData4[]) null);
            } else giftItem.setChildren((ItemData4[]) null);
        } catch (Exception e) {
            this.giftItem = null;
            Logger.log("<<---------道具属性解码异常------------->>");
        }
    }


    private void readEquipment(DataInputStream dis) {
        try {


            // Equipment layout begins with an int id, a name, a short level stored as count, an
            // int animation id and a type byte.
            int iD = dis.readInt();

            String mName = GameUtils.readShortString(dis);

            short level = dis.readShort();

            int itemId = dis.readInt();

            byte aType = dis.readByte();


            equipItem.setItemId(iD);
            equipItem.setItemName(mName);
            equipItem.setCount(level);
            equipItem.setAnimationId(itemId);
            equipItem.setType(aType);
            // Rarity copies the quality already held by equipItem, not a value from this record.
            // rebuildImage runs before the stream's quality byte is read.
            byte m_quality = equipItem.getQuality();
            equipItem.setRarity(m_quality);


            equipItem.rebuildImage();

            byte quality = dis.readByte();
            equipItem.setQuality3(quality);

            short requiredScores = dis.readShort();
            equipItem.setLevel(requiredScores);

            int specialId = dis.readInt();

            // Only the low 8 bits select the name, so 258 gives 2.
            byte specialTypeId = (byte) specialId;

            String specialTypeName = MatchActionRecord.actionName(specialTypeId);

            equipItem.setName(specialTypeName);

            float specialExternalValue = dis.readFloat();


            equipItem.setPercent(specialExternalValue);


            // Keys are fixed as 1 to 8, so values[k - 1] holds the stat for key k.
            byte[] keys = new byte[8];
            int[] values = new int[8];

            for (byte i = 0; i < 8; i++) {
                keys[i] = (byte) (i + 1);
                values[i] = dis.readInt();
            }
            equipItem.setKeys(keys);
            equipItem.setValues(values);


            // Skill count is an int; zero or negative leaves descs null and reads no entries. Each
            // entry is an int id stored as count, a name, and an int level narrowed to a byte.
            int skillSize = dis.readInt();
            Logger.log("技能效果个数：_skillSize = " + skillSize);
            ArrayList descs = null;
            if (skillSize > 0) {
                descs = new ArrayList();

                for (int n = 0; n < skillSize; n++) {

                    CardData2 sk_stone = new CardData2();


                    int id = dis.readInt();
                    sk_stone.setCount(id);


                    String sk_name = GameUtils.readShortString(dis);
                    sk_stone.setName(sk_name);


                    int sk_addLev = dis.readInt();
                    // Narrowing keeps the low byte, so 300 becomes 44.
                    byte sk_addLev_byte = (byte) sk_addLev;
                    sk_stone.setRank(sk_addLev_byte);


                    descs.add(sk_stone);

                    Logger.log("==============\n增加技能效果：\n_name = " + sk_stone.getName() + "_id = " + sk_stone.getCount() + "_addLevel = " + sk_stone.getRank() + " \n===================\n");

                }//for

            } //end if
            // The trailing long follows the skill entries, so it is read correctly only when the
            // skill count matches the entries sent.
            long duration = dis.readLong();
            equipItem.setTime(duration);
            equipItem.setDescs(descs);
        } catch (Exception e) {
            this.equipItem = null;
            Logger.log("<<---------时装属性解码异常------------->>");
        }
    }

    public void clear() {
        this.attrs = null;
        this.giftItem = null;
        this.equipItem = null;
    }
}
