/*
 * Holds one item's display data: name, description, state flags, kind and position, value, level,
 * and two images backed by PlayerAvatar objects created from server ids. The image getters return
 * the avatar's bitmap, or null while no id has been set. clear resets and drops both avatars and
 * the strings.
 */
package unnamed;

import android.graphics.Bitmap;

public class ItemInfo5
{
    private int iconId;
    /**
     * Stays null until setBadgeImageId runs; getBadgeImage returns null until then.
     */
    private PlayerAvatar badgeImage = null;
    private String name;
    private boolean selected;
    private boolean ready;
    private boolean disabled;
    private byte kind;
    private PlayerAvatar iconImage = null;
    private byte position;
    private boolean locked;
    private String description;
    private int value;
    private int level;

    public int getIconId() {
        return iconId;
    }

    /**
     * One call sets both fields; the tagId argument is stored as kind.
     */
    public void setKind(byte tagId, byte position) {
        kind = tagId;
        this.position = position;
    }

    public void setIconId(int i) {
        iconId = i;
    }

    public void setName(String s) {
        name = s;
    }

    public void setReady(boolean flag) {
        ready = flag;
    }

    public String getName() {
        return name;
    }

    public void setLevel(int i) {
        level = i;
    }

    public void setDescription(String s) {
        description = s;
    }

    public void setLocked(boolean flag) {
        locked = flag;
    }

    public Bitmap getIconImage() {
        if (iconImage != null) {
            return iconImage.getAvatarBitmap();
        }
        return null;
    }

    /**
     * Each call creates a new PlayerAvatar keyed by the server id. getIconImage later reads its
     * bitmap through getAvatarBitmap.
     */
    public void setIconImageId(int i) {
        iconImage = new PlayerAvatar();
        iconImage.setServerId(i);
    }

    public void setSelected(boolean flag) {
        selected = flag;
    }

    public void setValue(int i) {
        value = i;
    }

    public void setDisabled(boolean flag) {
        disabled = flag;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Works the same way as setIconImageId, but for the badge that getBadgeImage returns.
     */
    public void setBadgeImageId(int i) {
        badgeImage = new PlayerAvatar();
        badgeImage.setServerId(i);
    }

    public boolean isLocked() {
        return locked;
    }

    public String getDescription() {
        return description;
    }

    public Bitmap getBadgeImage() {
        if (badgeImage != null) {
            return badgeImage.getAvatarBitmap();
        }
        return null;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public byte getKind() {
        return kind;
    }

    public byte getPosition() {
        return position;
    }

    /**
     * Only the strings and the avatars are released. The flags, iconId, kind, position, value and
     * level keep their values, so getters such as isLocked or getKind still answer after clear.
     */
    public void clear() {
        name = null;
        description = null;
        if (iconImage != null) {
            iconImage.reset();
            iconImage = null;
        }
        if (badgeImage != null) {
            badgeImage.reset();
            badgeImage = null;
        }
    }
}
