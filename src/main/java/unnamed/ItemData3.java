/*
 * Holds the display data of one item: names, icon, text, rank, limits, buffs and equip flags, plus
 * a countdown. setDuration() starts the countdown from the current clock, and each later tick()
 * recomputes the remaining time from the elapsed wall-clock time. Its getters and setters only
 * read and write fields, with no checks.
 */
package unnamed;

public class ItemData3 {
    private byte type;
    private byte kind;
    private FlagState[] equips;
    private LabelValue[] buffs;
    private boolean active;
    private String name;
    private int rank;
    private String icon;
    private String title;
    private String desc;
    private int limit;
    private int quantity;
    private long duration;
    private long startTime;
    private long remaining;

    public long getRemaining() {
        return remaining;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Restarts the countdown: remaining becomes the full duration and the start time is taken from
     * the current clock.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        remaining = duration;
        startTime = System.currentTimeMillis();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setBuffs(LabelValue[] buffs) {
        this.buffs = buffs;
    }

    public void setEquips(FlagState[] equips) {
        this.equips = equips;
    }

    /**
     * Recomputes remaining from elapsed whole seconds rather than decrementing, so missed ticks
     * cause no drift. For example, a duration of 60 with 75 seconds elapsed gives -15, which is
     * clamped to 0.
     */
    public void tick() {
        long trackTime = System.currentTimeMillis() - startTime;
        int timeStep = (int) (trackTime / 1000L);
        remaining = duration - timeStep;
        if (remaining < 0L) {
            remaining = 0L;
        }

    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public byte getType() {
        return type;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLimit() {
        return limit;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public boolean isActive() {
        return active;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public byte getKind() {
        return kind;
    }

    public FlagState[] getEquips() {
        return equips;
    }

    public LabelValue[] getBuffs() {
        return buffs;
    }
}
