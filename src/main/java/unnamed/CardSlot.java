/*
 * Holds a slot's kind, style and array of ItemData4 parts, loads the slot's image from
 * GameResourceCache, and resets and drops the parts when released.
 */
package unnamed;

import android.graphics.Bitmap;

public class CardSlot {
    private short kind;
    private int style;
    private ItemData4[] parts;

    public short getKind() {
        return kind;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setKind(short kind) {
        this.kind = kind;
    }

    public void setParts(ItemData4[] parts) {
        this.parts = parts;
    }

    public ItemData4[] getParts() {
        return parts;
    }

    public Bitmap createBitmap() {
        int bitmapId;

        // Every style value falls to the default branch, so the bitmap id is 308 whatever style
        // was set.
        switch (style) {
            default: bitmapId = 308;
        }

        return GameResourceCache.loadUiBitmap(bitmapId);
    }

    public void releaseParts() {
        if (parts != null) {
            // Each entry is reset before its reference is cleared, so the array must hold no null
            // entries.
            for (int i = 0; i < parts.length; i++) {
                parts[i].reset();
                parts[i] = null;
            }
            parts = null;
        }
    }
}
