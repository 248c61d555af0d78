/*
 * Holds one item's display and stat data, filled through setters and read back by UI code. Bitmaps
 * are never stored: each icon getter asks GameResourceCache or another loader for the bitmap on
 * every call, using the stored path, quality or image id. Quality drives the star count, the type
 * icon, the quality icon and the colour value, while abilityType alone picks the type name. State
 * and count/maxCount give simple flags for lock, default state and fullness.
 */
package unnamed;

import android.graphics.Bitmap;

public class ItemInfo6 {
    private int itemId;
    private int cost;
    private String bigIconPath;
    private int count;
    private int hp;
    private int attack;
    private int defense;
    private int maxCount;
    private byte type;
    private int speed;
    private byte quality;
    private int imageId;
    private int price;
    /**
     * Starts unlocked until setLocked is called.
     */
    private boolean locked = false;
    private String iconPath = null;
    private String name = null;
    private int fusionExp;
    private int exp;
    private int maxExp;
    private int purposeId;
    private byte abilityType;
    /**
     * Starts at 1, so a new item is not in the default state until setState(0) is called.
     */
    private byte state = 1;

    public int getImageId() {
        return this.imageId;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setItemId(int previousRank) {
        this.itemId = previousRank;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getPrice() {
        return this.price;
    }

    public void setQuality(byte quality) {
        this.quality = quality;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setBigIconPath(String bigIconPath) {
        this.bigIconPath = bigIconPath;
    }

    public int getItemId() {
        return this.itemId;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getType() {
        return this.type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Loads through the cache on each call from iconPath. After clearIcons the path is null and
     * what comes back depends on the cache.
     */
    public Bitmap getIcon() {
        return GameResourceCache.loadBallHeroMeltingBitmap(this.iconPath);
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public Bitmap getBigIcon() {
        return GameResourceCache.loadBallHeroMeltingBitmap(this.bigIconPath);
    }

    public void setAttack(int attack) {
        this.attack = attack;
    }

    public byte getState() {
        return this.state;
    }

    public void setDefense(int defense) {
        this.defense = defense;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Only a state of exactly 0 counts as default; the initial value 1 and every other value
     * return false.
     */
    public boolean isDefaultState() {
        return this.state == (byte) 0;
    }

    /**
     * Qualities 2 to 6 map to the same star count, and any other value, including 0, 1 or
     * negatives, falls back to 1. For example, quality 4 gives 4 stars and quality 9 gives 1.
     */
    public byte getStars() {
        byte index = (byte) 1;
        switch (this.quality) {
            case (byte) 2:
                index = (byte) 2;
                break;
            case (byte) 3:
                index = (byte) 3;
                break;
            case (byte) 4:
                index = (byte) 4;
                break;
            case (byte) 5:
                index = (byte) 5;
                break;
            case (byte) 6:
                index = (byte) 6;
                break;
        }
        return index;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public Bitmap getQualityIcon() {
        return LineupPanel.loadIcon(this.quality);
    }

    public void setImageId(int previousRank) {
        this.imageId = previousRank;
    }

    /**
     * Picks a fixed resource key by quality: 1 to 5 map to "44" through "48" in order, 6 maps to
     * "43", and any other quality falls to "42".
     */
    public Bitmap getTypeIcon() {
        Bitmap icon;
        switch (this.quality) {
            case (byte) 1:
                icon = GameResourceCache.loadBallHeroMeltingBitmap("44");
                break;
            case (byte) 2:
                icon = GameResourceCache.loadBallHeroMeltingBitmap("45");
                break;
            case (byte) 3:
                icon = GameResourceCache.loadBallHeroMeltingBitmap("46");
                break;
            case (byte) 4:
                icon = GameResourceCache.loadBallHeroMeltingBitmap("47");
                break;
            case (byte) 5:
                icon = GameResourceCache.loadBallHeroMeltingBitmap("48");
                break;
            case (byte) 6:
                icon = GameResourceCache.loadBallHeroMeltingBitmap("43");
                break;
            default:
                icon = GameResourceCache.loadBallHeroMeltingBitmap("42");
                break;
        }
        return icon;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public byte getQuality() {
        return this.quality;
    }

    /**
     * Delegates to ItemData4 with the raw quality byte, so it agrees with getQualityIcon and
     * getStars only as far as those helpers share the same quality scale.
     */
    public int getQualityValue() {
        return ItemData4.qualityColor(this.quality);
    }

    public Bitmap getImage() {
        return PlayerData.iconOf(this.imageId);
    }

    public String getName() {
        return this.name;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Full once count reaches or passes maxCount. With count 5 and maxCount 5 it is true, and with
     * both left at their default 0 it is already true.
     */
    public boolean isFull() {
        return this.count >= this.maxCount;
    }

    public int getHp() {
        return this.hp;
    }

    public int getAttack() {
        return this.attack;
    }

    public int getDefense() {
        return this.defense;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public int getSpeed() {
        return this.speed;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setFusionExp(int fusionExp) {
        this.fusionExp = fusionExp;
    }

    public int getFusionExp() {
        return this.fusionExp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getExp() {
        return this.exp;
    }

    public void setMaxExp(int maxExp) {
        this.maxExp = maxExp;
    }

    public int getMaxExp() {
        return this.maxExp;
    }

    public void setPurposeId(int purposeId) {
        this.purposeId = purposeId;
    }

    public void setAbilityType(byte abilityType) {
        this.abilityType = abilityType;
    }

    /**
     * Uses abilityType, not the type byte set by setType, so the two can disagree.
     */
    public String getTypeName() {
        return StageData3.getTypeName(this.abilityType);
    }

    /**
     * Returns the same fixed text for every item, whatever its fields hold.
     */
    public String getDescription() {
        return "意志可装备在阵型中提\n\u9ad8固定位置球员的能力";
    }

    /**
     * Clears only iconPath and name. bigIconPath is kept, so getBigIcon can still load its bitmap
     * afterwards.
     */
    public void clearIcons() {
        this.iconPath = null;
        this.name = null;
    }
}
