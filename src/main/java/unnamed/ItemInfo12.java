/*
 * Holds one item's display data: name, rank, level, quality, a type code, eight key and value
 * pairs, an owner card, descriptions, attributes and an animated mark. typeForCode maps type codes
 * 31 to 35 onto quality 2 to 6. Codes 32 to 35 also choose which overlay bitmaps makeComposite and
 * rebuildImage layer over the base icon. getIcon returns the image built by rebuildImage, so
 * rebuildImage must run after the base icon and type are set. reset frees each owned resource and
 * leaves keys, values and most references null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class ItemInfo12 extends ItemData4 {
    private int rank;
    private String name;
    private int[] values;
    private short level;
    private CardData owner;
    private AnimatedSprite mark;
    private float scale;
    private ArrayList descs;
    private byte quality3;
    private byte[] keys;
    private float percent;
    private long time;
    private boolean strengthened;
    private int itemId2;
    private Bitmap image;
    private int type;
    private ArrayList attrs;
    private int slot2;

    /**
     * Starts as category 3 with eight random keys from randomInRange(1, 8) and values from
     * randomInRange(10, 999), until setKeys and setValues replace them. time stays -1 until
     * setTime.
     */
    public ItemInfo12() {
        setCategory((byte) 3);
        this.keys = new byte[8];
        this.values = new int[8];
        for (int i = 0; i < 8; i++) {
            this.keys[i] = (byte) GameUtils.randomInRange(1, 8);
            this.values[i] = GameUtils.randomInRange(10, 999);
        }
        this.scale = 1.0f;
        this.descs = null;
        this.slot2 = 0;
        this.strengthened = false;
        this.time = -1;
        this.attrs = null;
    }

    /**
     * Builds a new ARGB_4444 bitmap the size of UI bitmap 508 and centers on it the base icon for
     * the mapped quality and slot. It then layers overlays by itemType: 32 adds 507; 33 adds 508
     * then 507; 34 adds 509 then 507; 35 adds 510, 511, then 507. Other types keep only the icon.
     * Returns null when there is no base icon.
     */
    public static Bitmap makeComposite(byte itemType, int slot) {
        int iw;
        int ih;
        Bitmap icon = ItemData4.createBitIcon(typeForCode(itemType), slot);
        Bitmap composite = null;
        Bitmap mark = GameResourceCache.loadUiBitmap(508);
        if (icon != null) {
            iw = mark.getWidth();
            ih = mark.getHeight();
            composite = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_4444);
            Canvas g = new Canvas(composite);
            Paint p = new Paint();
            GameUtils.drawBitmapAnchored(g, p, icon, iw >> 1, ih >> 1, 3);
            switch (itemType) {
                case 32:
                    GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(507), mark.getWidth() >> 1, mark.getHeight() >> 1, 3);
                    break;
                case 33:
                    GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(508), mark.getWidth() >> 1, mark.getHeight() >> 1, 3);
                    GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(507), mark.getWidth() >> 1, mark.getHeight() >> 1, 3);
                    break;
                case 34:
                    GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(509), mark.getWidth() >> 1, mark.getHeight() >> 1, 3);
                    GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(507), mark.getWidth() >> 1, mark.getHeight() >> 1, 3);
                    break;
                case 35:
                    GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(510), mark.getWidth() >> 1, mark.getHeight() >> 1, 3);
                    GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(511), mark.getWidth() >> 1, mark.getHeight() >> 1, 3);
                    GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(507), mark.getWidth() >> 1, mark.getHeight() >> 1, 3);
                    break;
            }
        }
        return composite;
    }

    /**
     * Maps codes 31..35 to 2..6, so 33 gives 4; any other code gives 0.
     */
    public static byte typeForCode(int type) {
        byte t = 0;
        switch (type) {
            case 31:
                t = 2;
                break;
            case 32:
                t = 3;
                break;
            case 33:
                t = 4;
                break;
            case 34:
                t = 5;
                break;
            case 35:
                t = 6;
                break;
        }
        return t;
    }

    public byte[] getKeys() {
        return keys;
    }

    public int[] getValues() {
        return values;
    }

    public int getRank() {
        return rank;
    }

    public ArrayList getAttrs() {
        return attrs;
    }

    /**
     * Returns getEndIndex of the first non-null attribute, or 0 when attrs is null, empty or holds
     * only nulls.
     */
    public int getFirstAttrValue() {
        if (attrs == null || attrs.size() <= 0) {
            return 0;
        }
        for (int i = 0; i < attrs.size(); i++) {
            TextItem attr = (TextItem) attrs.get(i);
            if (attr != null) {
                return attr.getEndIndex();
            }
        }
        return 0;
    }

    /**
     * Quality values 1 to 9 each have their own string; any other value, including the default 0,
     * gives string 632.
     */
    public String getQualityName() {
        String name;
        switch (quality3) {
            case 1:
                name = LanguageStrings.getString((short) 1176);
                break;
            case 2:
                name = LanguageStrings.getString((short) 1660);
                break;
            case 3:
                name = LanguageStrings.getString((short) 1661);
                break;
            case 4:
                name = LanguageStrings.getString((short) 1625);
                break;
            case 5:
                name = LanguageStrings.getString((short) 1662);
                break;
            case 6:
                name = LanguageStrings.getString((short) 1663);
                break;
            case 7:
                name = LanguageStrings.getString((short) 1627);
                break;
            case 8:
                name = LanguageStrings.getString((short) 1664);
                break;
            case 9:
                name = LanguageStrings.getString((short) 1628);
                break;
            default:
                name = LanguageStrings.getString((short) 632);
                break;
        }
        return name;
    }

    /**
     * Returns null for a null, empty or "NULL" name, or for a name equal to string 632, the
     * fallback quality name. Otherwise it returns four \r-terminated lines: a label, the name, a
     * label, and the percent, so 12.5 becomes "12.5%".
     */
    public String getShareText() {
        if (name == null || "".equals(name) || name.equals("NULL") || name.equals(LanguageStrings.getString((short) 632))) {
            return null;
        }
        return LanguageStrings.getString((short) 1665) + "\r" + this.name + "\r" + LanguageStrings.getString((short) 1666) + "\r" + this.percent + "%" + "\r";
    }

    /**
     * Joins the description cards as name+rank, separated by "、" and ending with \r: cards A rank
     * 3 and B rank 5 give "A+3、B+5\r". Returns null when descs is null or empty.
     */
    public String getDescText() {
        if (descs != null) {
            int size = descs.size();
            if (size <= 0) {
                return null;
            }
            StringBuilder buf = new StringBuilder();
            for (int i = 0; i < descs.size(); i++) {
                CardData2 card = (CardData2) descs.get(i);
                String name = card.getName();
                String na = "+" + (int) card.getRank();
                buf.append(name);
                buf.append(na);
                if (i < size - 1) {
                    buf.append("、");
                } else {
                    buf.append("\r");
                }
            }
            return buf.toString();
        } else {
            return null;
        }
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDescs(ArrayList descs) {
        this.descs = descs;
    }

    public void setOwner(CardData owner) {
        this.owner = owner;
    }

    public void setKeys(byte[] keys) {
        this.keys = keys;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The old attribute list has its texts cleared before it is replaced.
     */
    public void setAttrs(ArrayList attrs) {
        if (this.attrs != null) {
            for (int i = 0; i < this.attrs.size(); i++) {
                ((TextItem) this.attrs.get(i)).clearText();
            }
            this.attrs.clear();
            this.attrs = null;
        }
        this.attrs = attrs;
    }

    public void setLevel(short lv) {
        level = lv;
    }

    public void setStrengthened(boolean strengthened) {
        this.strengthened = strengthened;
    }

    public void setQuality3(byte quality) {
        quality3 = quality;
    }

    @Override
    public Bitmap getIcon() {
        return image;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Releases the previous mark before loading the fashion animation named by itemId in decimal.
     */
    public void setAnimationId(int itemId) {
        if (mark != null) {
            mark.release();
            mark = null;
        }
        itemId2 = itemId;
        mark = new AnimatedSprite(GameResourceCache.loadFashionAnimation("" + itemId));
    }

    public void setSlot(int slot) {
        slot2 = slot;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public byte getQuality() {
        return typeForCode(type);
    }

    @Override
    public void reset() {
        super.reset();
        if (owner != null) {
            owner.recycle();
            owner = null;
        }
        keys = null;
        values = null;
        name = null;
        if (mark != null) {
            mark.release();
            mark = null;
        }
        if (descs != null) {
            for (int i = 0; i < descs.size(); i++) {
                ((CardData2) descs.get(i)).clear();
            }
            descs.clear();
            descs = null;
        }
        if (image != null) {
            image.recycle();
            image = null;
        }
        if (attrs != null) {
            for (int i = 0; i < attrs.size(); i++) {
                ((TextItem) attrs.get(i)).clearText();
            }
            attrs.clear();
            attrs = null;
        }
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    /**
     * Works like makeComposite but uses this item's base icon and type. The previous image is
     * recycled first, and image stays null when the base icon is null.
     */
    public void rebuildImage() {
        if (image != null) {
            image.recycle();
            image = null;
        }
        Bitmap icon = super.getIcon();
        int iw = GameResourceCache.loadUiBitmap(508).getWidth();
        int ih = GameResourceCache.loadUiBitmap(508).getHeight();
        if (icon != null) {
            image = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_4444);
            Canvas g = new Canvas(image);
            Paint p = new Paint();
            GameUtils.drawBitmapAnchored(g, p, icon, iw >> 1, ih >> 1, 3);
            switch (type) {
                case 32:
                    GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(507), iw >> 1, ih >> 1, 3);
                    return;
                case 33:
                    GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(508), iw >> 1, ih >> 1, 3);
                    GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(507), iw >> 1, ih >> 1, 3);
                    return;
                case 34:
                    GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(509), iw >> 1, ih >> 1, 3);
                    GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(507), iw >> 1, ih >> 1, 3);
                    return;
                case 35:
                    GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(510), iw >> 1, ih >> 1, 3);
                    GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(511), iw >> 1, ih >> 1, 3);
                    GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(507), iw >> 1, ih >> 1, 3);
                    return;
                default:
                    return;
            }
        }
    }

    public CardData getOwner() {
        return owner;
    }

    /**
     * The chosen exchange option becomes the owner; its level is the level shown afterwards. The
     * old owner is recycled, as reset does.
     */
    public void equip(Equipment option) {
        if (owner != null) {
            owner.recycle();
        }
        // Only option's level is copied into the new card.
        CardData card = new CardData();
        card.setLevel(option.getLevel());
        this.owner = card;
    }

    public int getAnimationId() {
        return itemId2;
    }

    public AnimatedSprite getMark() {
        return mark;
    }

    public float getScale() {
        return scale;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Builds itemName in brackets, followed by labelled id, type and level.
        String propertyString = "[" + itemName + "],";
        StringBuilder sb = new StringBuilder();
        sb.append("id:").append(itemId);
        String result = propertyString + sb.toString();
        sb = new StringBuilder();
        sb.append(",类型:").append(type);
        result = result + sb.toString();
        sb = new StringBuilder();
        sb.append(",等级：").append(level);
        return result + sb.toString();
    }
}
