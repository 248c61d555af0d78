/*
 * Holds one message record as a mutable bean that is filled through setters and read through
 * getters, and none of the setters validate or convert their input. Two image holders, the icon
 * and the avatar, are created by setIconResource and setAvatarResource, each as a new PlayerAvatar
 * keyed by a server id. getIcon and getAvatar read bitmaps from those holders, so the matching
 * setter must have run since the last clear(). clear() resets and drops both holders and nulls the
 * strings and the avatar source. Numbers, flags and the timestamp keep their values after clear().
 */
package unnamed;

import android.graphics.Bitmap;

public class MailMessage
{
    private int iconIndex;
    /**
     * Created only by setIconResource and released by clear(), so it is null until the first call
     * and again after clear().
     */
    private PlayerAvatar iconImage;
    private String title;
    private String nickname;
    private int score;
    private int messageCount;
    private long timestamp;
    private boolean selected;
    private boolean vip;
    private String summary;
    private String subject;
    private byte category;
    private boolean read;
    private short priority;
    /**
     * Starts false and changes only through setLoaded.
     */
    private boolean loaded;
    /**
     * Only stored and returned here, and dropped by clear().
     */
    private ItemInfo5 avatarSource;
    private int managerId;
    private short statusCode;
    /**
     * Created only by setAvatarResource and released by clear(), so it is null until the first
     * call and again after clear().
     */
    private PlayerAvatar avatarImage;
    private byte level;

    /**
     * Strings and image holders start null. The numeric and boolean fields keep Java's defaults of
     * zero and false.
     */
    public MailMessage() {
        this.iconImage = null;
        this.avatarImage = null;
        this.loaded = false;
        this.title = null;
        this.nickname = null;
        this.summary = null;
        this.subject = null;
    }

    public void setLevel(final byte level) {
        this.level = level;
    }

    public void setManagerId(final int managerId) {
        this.managerId = managerId;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAvatarSource(final ItemInfo5 avatarSource) {
        this.avatarSource = avatarSource;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setStatusCode(final short statusCode) {
        this.statusCode = statusCode;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCategory(final byte category) {
        this.category = category;
    }

    /**
     * Each call builds a fresh holder keyed by the given server id, and getIcon later reads its
     * bitmap from it.
     */
    public void setIconResource(final int serverId) {
        (this.iconImage = new PlayerAvatar()).setServerId(serverId);
    }

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public void setPriority(final short priority) {
        this.priority = priority;
    }

    public void setVip(final boolean vip) {
        this.vip = vip;
    }

    public int getManagerId() {
        return this.managerId;
    }

    public void setMessageCount(final int messageCount) {
        this.messageCount = messageCount;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    public void setRead(final boolean read) {
        this.read = read;
    }

    /**
     * Reads the bitmap from the holder made by setIconResource, which exists only after that call
     * and until clear().
     */
    public Bitmap getIcon() {
        return this.iconImage.getAvatarBitmap();
    }

    public void setScore(final int score) {
        this.score = score;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }

    public void setLoaded(final boolean loaded) {
        this.loaded = loaded;
    }

    public int getMessageCount() {
        return this.messageCount;
    }

    /**
     * Each call builds a fresh holder keyed by the given server id, and getAvatar later reads its
     * bitmap from it.
     */
    public void setAvatarResource(final int serverId) {
        (this.avatarImage = new PlayerAvatar()).setServerId(serverId);
    }

    public short getStatusCode() {
        return this.statusCode;
    }

    public void setIconIndex(final int iconIndex) {
        this.iconIndex = iconIndex;
    }

    public byte getLevel() {
        return this.level;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getScore() {
        return this.score;
    }

    /**
     * Reads the bitmap from the holder made by setAvatarResource, which exists only after that
     * call and until clear().
     */
    public Bitmap getAvatar() {
        return this.avatarImage.getAvatarBitmap();
    }

    public int getIconIndex() {
        return this.iconIndex;
    }

    public short getPriority() {
        return this.priority;
    }

    public byte getCategory() {
        return this.category;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getSummary() {
        return this.summary;
    }

    public boolean isRead() {
        return this.read;
    }

    public String getSubject() {
        return this.subject;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public ItemInfo5 getAvatarSource() {
        return this.avatarSource;
    }

    public boolean isVip() {
        return this.vip;
    }

    /**
     * Each image holder is reset before being nulled, and the null checks let clear() run safely
     * twice in a row. Numeric fields, flags and the timestamp are left as they are, so the object
     * can be refilled through its setters.
     */
    public void clear() {
        this.title = null;
        this.summary = null;
        if (this.iconImage != null) {
            this.iconImage.reset();
            this.iconImage = null;
        }
        this.nickname = null;
        this.subject = null;
        if (this.avatarImage != null) {
            this.avatarImage.reset();
            this.avatarImage = null;
        }
        this.avatarSource = null;
    }
}
