/*
 * Holds display data for one slot: texts, an icon path, two ItemData4 entries and two StatBlocks,
 * A and B. Both completion and duration are computed from the StatBlocks, and release resets each
 * held object before dropping it.
 */
package unnamed;

import android.graphics.Bitmap;

public class SlotData2 {
    private String desc = null;
    private int count;
    private int index;
    private String tag;
    private String title = null;
    private String iconPath = null;
    private ItemData4 bitmapA = null;
    private ItemData4 bitmapB = null;
    private StatBlock animB = null;
    private StatBlock animA = null;

    /**
     * False when animA is absent.
     */
    private boolean isAnimActive() {
        return animA == null ? false : this.animA.isSatisfied();
    }

    public StatBlock getAnimA() {
        return animA;
    }

    public void setIndex(int a) {
        index = a;
    }

    public void setAnimA(StatBlock i) {
        animA = i;
    }

    public void setBitmapA(ItemData4 f) {
        bitmapA = f;
    }

    public void setTitle(String b) {
        title = b;
    }

    public StatBlock getAnimB() {
        return animB;
    }

    public void setCount(int e) {
        count = e;
    }

    public void setAnimB(StatBlock j) {
        animB = j;
    }

    public void setBitmapB(ItemData4 g) {
        bitmapB = g;
    }

    public void setTag(String h) {
        tag = h;
    }

    public int getIndex() {
        return index;
    }

    public void setIconPath(String c) {
        iconPath = c;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String d) {
        desc = d;
    }

    public String getTag() {
        return tag;
    }

    /**
     * B decides when it is present. Only without B does A's isSatisfied count, and with neither
     * the result is false.
     */
    public boolean isDone() {
        return animB == null ? isAnimActive() : animB.isSatisfied();
    }

    /**
     * Loads the icon through GameResourceCache from iconPath on every call.
     */
    public Bitmap loadIcon() {
        return GameResourceCache.loadIconBitmap(iconPath);
    }

    /**
     * Returns B's getCurrent minus A's, or 0 unless both are set; currents 40 and 25 give 15.
     */
    public int getDuration() {
        if (animA == null || animB == null) {
            return 0;
        }
        return animB.getCurrent() - animA.getCurrent();
    }

    public String getDesc() {
        return desc;
    }

    public int getCount() {
        return count;
    }

    public ItemData4 getBitmapA() {
        return bitmapA;
    }

    public ItemData4 getBitmapB() {
        return bitmapB;
    }

    /**
     * Resets each ItemData4 and StatBlock before dropping it; count and index keep their values.
     */
    public void release() {
        title = null;
        iconPath = null;
        desc = null;
        tag = null;
        if (bitmapA != null) {
            bitmapA.reset();
            bitmapA = null;
        }
        if (bitmapB != null) {
            bitmapB.reset();
            bitmapB = null;
        }
        if (animB != null) {
            animB.reset();
            animB = null;
        }
        if (animA != null) {
            animA.reset();
            animA = null;
        }
    }
}
