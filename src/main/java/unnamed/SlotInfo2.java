/*
 * Data holder for one slot's icon, name, level badge and a seconds countdown. The countdown is
 * started by setState(1) and advanced by polling updateCountdown.
 */
package unnamed;

import android.graphics.Bitmap;

public class SlotInfo2 {
	private int slotId;
	private Bitmap icon;
	private String label;
	private String name;
	private int level;
	private Bitmap levelBitmap;
	private int offsetX;
	private int offsetY;
	private int padding;
	private boolean selected;
	private byte state;
	private int iconIndex;
	private int rank;
	private int duration;
	private int remaining;
	private long startTime;
    public Bitmap getIcon() {
        return this.icon;
    }

    /**
     * Only state 1 records the start time, so setDuration and setState(1) must both happen before
     * updateCountdown gives meaningful values.
     */
    public void setState(byte state) {
        this.state = state;
        if (this.state == 1) {
            this.startTime = System.currentTimeMillis();
        }

    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getRemaining() {
        return this.remaining;
    }

    /**
     * The icon is resolved right away from PlayerAvatar.avatarConfigs at this index.
     */
    public void setIconIndex(int index) {
        this.iconIndex = index;
        SpriteInfo info = (SpriteInfo) PlayerAvatar.avatarConfigs
                .get(this.iconIndex);
        this.icon = info.loadImage();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return this.duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getLevel() {
        return level;
    }

    /**
     * When no flag bitmap exists for the level, the bitmap for "0" is used instead.
     */
    public void setLevel(int level) {
        this.level = level;
        this.levelBitmap = GameResourceCache.loadFlagBitmap(String.valueOf(level));
        if (this.levelBitmap == null) {
            this.levelBitmap = GameResourceCache.loadFlagBitmap("0");
        }
    }

    public int getSlotId() {
        return slotId;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public String getName() {
        return this.name;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public byte getState() {
        return state;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public Bitmap getLevelBitmap() {
        return levelBitmap;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public int getPadding() {
        return padding;
    }

    public String getLabel() {
        return label;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Remaining equals duration minus whole elapsed seconds. Example: duration 60 after 25.7 s
     * gives 60 - 25 = 35. On reaching 0 it is clamped and state returns to 0, which stops further
     * updates.
     */
    public void updateCountdown() {
        if (this.state != 0) {
            long now = System.currentTimeMillis();
            long elapsed = (now - this.startTime) / 1000L;
            this.remaining = this.duration - (int) elapsed;
            if (this.remaining <= 0) {
                this.remaining = 0;
                setState((byte) 0);
            }
        }
    }

    public void clearName() {
        this.name = null;
    }
}
