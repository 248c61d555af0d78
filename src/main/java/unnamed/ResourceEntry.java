/*
 * Holds one resource entry's images, size, index and numeric value, together with a display text
 * derived from that value.
 */
package unnamed;

import android.graphics.Bitmap;

public class ResourceEntry {
	final PropSlot owner;
    private int index;
    private float value;
    private int width;
    private int height;
    private Bitmap image;
    private Bitmap overlay;
    private Bitmap icon;
    private String text;

    public ResourceEntry(PropSlot owner) {
        this.owner = owner;
        this.image = null;
        this.overlay = null;
        this.icon = null;
        this.text = null;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * The text drops a trailing ".0", so 3.0 shows as "3" and 2.5 stays "2.5".
     */
    public void setValue(float value) {
        this.value = value;
        String storage = String.valueOf(value);
        text = storage.endsWith(".0") ? storage.substring(0, storage.length() - 2) : storage;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Bitmap getImage() {
        return this.image;
    }

    public void setImageRes(int index) {
        this.image = GameResourceCache.loadUiBitmap(index);
    }

    public float getValue() {
        return this.value;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getText() {
        return this.text;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * An index of -1 removes the overlay; any other index loads a UI bitmap.
     */
    public void setOverlayRes(int index) {
        if (index == -1) {
            this.overlay = null;
        } else {
            this.overlay = GameResourceCache.loadUiBitmap(index);
        }
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Index 694 is loaded through loadStyleBitmap, while every other index uses loadUiBitmap.
     */
    public void setIconRes(int index) {
        if (index == 694) {
            this.icon = GameResourceCache.loadStyleBitmap(index);
        } else {
            this.icon = GameResourceCache.loadUiBitmap(index);
        }
    }

    public Bitmap getOverlay() {
        return this.overlay;
    }

    public Bitmap getIcon() {
        return this.icon;
    }

    public void clear() {
    }
}
