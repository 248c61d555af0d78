/*
 * Describes one shop or inventory slot: a type, an icon loaded from a resource id, an effect, a
 * count and a list of ProductInfo entries. The first-entry getters report that entry's fields only
 * when the list holds exactly one entry. Otherwise they fall back to 0, false, -1 or null. release
 * clears the icon, resets the effect, clears each entry and drops the list.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ItemSlot4 {
    private byte type;
    private int resId;
    private Bitmap icon;
    private ItemData4 effect;
    private int count;
    /**
     * Raw list whose elements are cast to ProductInfo by release and the first-entry getters.
     */
    private ArrayList entries;
    private boolean selected;

    public ItemSlot4() {
        selected = false;
    }

    public boolean isSelected() {
        return selected;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }

    public ItemData4 getEffect() {
        return effect;
    }

    public ArrayList getEntries() {
        return entries;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEffect(ItemData4 effect) {
        this.effect = effect;
    }

    public void setEntries(ArrayList entries) {
        this.entries = entries;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * After this call getEntries and getEffect return null, and each first-entry getter returns
     * its fallback.
     */
    public void release() {
        icon = null;
        if (effect != null) {
            effect.reset();
            effect = null;
        }
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                ((ProductInfo) entries.get(i)).clear();
            }
            entries.clear();
            entries = null;
        }
    }

    public int getFirstEntryCount() {
        if (entries != null) {
            int size = entries.size();
            // The size > 0 && size <= 1 test means exactly one entry, so a list of two or more
            // also gives the fallback 0.
            if (size > 0 && size <= 1) {
                return ((ProductInfo) entries.get(0)).getCount();
            }
        }
        return 0;
    }

    public boolean isFirstEntryVisible() {
        if (entries != null) {
            int size = entries.size();
            if (size > 0 && size <= 1) {
                return ((ProductInfo) entries.get(0)).isItemType();
            }
        }
        return false;
    }

    public boolean isFirstEntryLocked() {
        if (entries != null) {
            int size = entries.size();
            if (size > 0 && size <= 1) {
                return ((ProductInfo) entries.get(0)).isVipType();
            }
        }
        return false;
    }

    public byte getFirstEntryKind() {
        if (entries != null) {
            int size = entries.size();
            if (size > 0 && size <= 1) {
                return ((ProductInfo) entries.get(0)).getType();
            }
        }
        return -1;
    }

    public void setResId(int resId) {
        this.resId = resId;
        // A negative id clears the icon instead of loading a bitmap.
        if (resId < 0) {
            icon = null;
        } else {
            icon = GameResourceCache.loadUiBitmap(resId);
        }
    }

    public boolean isFirstEntryActive() {
        if (entries != null) {
            int size = entries.size();
            if (size > 0 && size <= 1) {
                return ((ProductInfo) entries.get(0)).isCoinPrice();
            }
        }
        return false;
    }

    public String getFirstEntryName() {
        if (entries != null) {
            int size = entries.size();
            if (size > 0 && size <= 1) {
                return ((ProductInfo) entries.get(0)).getName();
            }
        }
        return null;
    }
}
