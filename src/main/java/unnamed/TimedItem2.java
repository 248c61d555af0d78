/*
 * Holds display data for an item, such as title, description, icon, level, cost and counts,
 * together with a countdown. setDuration sets the full time and setState(1) stamps the start.
 * tick, called repeatedly, recomputes the remaining seconds from the clock. On expiry it stops the
 * countdown, hands the item's quality and typeId to module 14, and then sends command 14,5.
 */
package unnamed;

import android.graphics.Bitmap;

public class TimedItem2 {
    /**
     * The label copies description when it is created, so a later setDescription does not change
     * it. 0xffffffff is opaque white.
     */
    public TextLabel createSprite(int w, int h, int anchor) {
        TextLabel label = new TextLabel(w, h, anchor);
        label.setScrollEnabled(false);
        label.setZAnchor(20);
        label.setText(description);
        label.setColor(0xffffffff);
        return label;
    }

    protected int level;

    public void setQuality(byte quality) {
        this.quality = quality;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    protected String title;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected int typeId;
    protected int count;


    public void setCount(int count) {
        this.count = count;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Clears only the strings and the icon; the numbers, the state and the countdown keep their
     * values.
     */
    public void reset() {
        title = null;
        description = null;
        imagePath = null;
        icon = null;
    }

    /**
     * Only state 1 stamps startTime, so setting 1 again restarts the countdown from now.
     */
    public void setState(byte state) {
        this.state = state;
        if (this.state == 1) {
            startTime = System.currentTimeMillis();
        }
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * null, an empty string, or "null" in any letter case leave no icon. Anything else is loaded
     * through loadIconBitmap on every call.
     */
    public void setImagePath(String imgUrl) {
        this.imagePath = imgUrl;
        if (null == imgUrl) {
            icon = null;
        } else {
            if ("".equals(imgUrl) || "null".equalsIgnoreCase(imgUrl)) {
                icon = null;
            } else {
                icon = GameResourceCache.loadIconBitmap("" + imgUrl);
            }
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private int cost;

    /**
     * The stored weight stays as it was set; only the returned value passes through roundTo.
     */
    public float getWeight() {
        return GameUtils.roundTo(weight, 1);
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public byte getQuality() {
        return quality;
    }

    protected String description;
    private Bitmap icon;

    /**
     * remaining starts at the full duration and is recomputed only by tick while state is 1.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        this.remaining = this.duration;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public String getTitle() {
        return title;
    }

    public byte getState() {
        return state;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public float getScale() {
        return scale;
    }

    private byte quality;
    private byte state;
    private int remaining;
    private String imagePath;
    private float scale;
    private float weight;

    public int getCost() {
        return cost;
    }

    private int duration;
    private int reward;
    protected boolean visible;
    private long startTime;

    public int getDuration() {
        return duration;
    }

    public int getReward() {
        return reward;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getRemaining() {
        return remaining;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void tick() {
        if (state == 1) {
            // Integer division truncates, and expiry needs remaining below zero. With duration 30,
            // at 30.9 s elapsed is 30 and remaining is 0, so the countdown is still running. At
            // 31.2 s remaining is -1, so it is clamped to 0.
            int elapsed = (int) ((System.currentTimeMillis() - startTime) / 1000L);
            remaining = duration - elapsed;
            if (remaining < 0) {
                remaining = 0;
                // Setting state to 0 makes later ticks skip, so the command goes out only once per
                // countdown.
                state = 0;
                ItemBuffer module;
                // Module 14 is cast to ItemBuffer, and its params are set before command (14,
                // 5) is sent. Keep that order.
                module = (ItemBuffer) PacketDispatcher.getInstance().getModule
                        ((byte) 14);
                module.setParams(quality, typeId);
                GameSocket.getInstance().sendCommand((byte) 14, (byte) 5);
            }
        }
    }
}
