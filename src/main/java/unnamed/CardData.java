/*
 * Holds one card's byte attributes (slot, state, rank, quality, star, level, kind), an x/y
 * position and a list of SlotView items. Callers fill it through the setters and read it back
 * through the getters. createCard wraps the object in a new SlotView, and recycle releases and
 * drops the item list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CardData {
    private byte slot;
    private byte state;
    private byte rank;
    private byte quality;
    private byte star;
    private byte level;
    private byte kind;
    private float x;
    private float y;
    /**
     * Raw list whose elements recycle casts to SlotView, so only SlotView or null entries may be
     * stored.
     */
    private List items;

    public CardData() {
        items = new ArrayList();
    }

    public byte getSlot() {
        return slot;
    }

    public void setSlot(byte slot) {
        this.slot = slot;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    /**
     * Releases each non-null SlotView, then clears the list and sets the field to null, so
     * getItems returns null until setItems runs again.
     */
    public void recycle() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                SlotView component = (SlotView) items.get(i);
                if (component != null) {
                    component.release();
                }
            }
            items.clear();
            items = null;
        }
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setRank(byte rank) {
        this.rank = rank;
    }

    public void setQuality(byte quality) {
        this.quality = quality;
    }

    public void setStar(byte star) {
        this.star = star;
    }

    public byte getKind() {
        return kind;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public byte getRank() {
        return rank;
    }

    public byte getQuality() {
        return quality;
    }

    public byte getStar() {
        return star;
    }

    public byte getLevel() {
        return level;
    }

    /**
     * Each call builds a new SlotView over this same object; no view is cached here.
     */
    public SlotView createCard() {
        return new SlotView(this);
    }
}
