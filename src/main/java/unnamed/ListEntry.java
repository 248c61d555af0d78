/*
 * Extends PlayerAvatar with the extra state one list row needs: a texture, flags for selection,
 * checking, invitation, protection and enabling, and a sort order. It also holds an owned child
 * entry and a BuildGroupPanel callback. The getters and setters only store and return values.
 * reset is where ownership matters, because it releases the texture and recursively resets the
 * child and callback before dropping them.
 */
package unnamed;

public class ListEntry extends PlayerAvatar {
    private String name2;
    private GameMap texture;
    private boolean selectable;
    private boolean checked;
    private ListEntry child;
    private byte layer;
    private byte kind;
    private String tag2;
    private BuildGroupPanel callback;
    private boolean enabled;
    private int sortOrder;
    private boolean invitable;
    private boolean protectedFlag;
    private int guideId;
    private int guideLevel;
    /**
     * Filled from language string 409 when the entry is created, and replaced only through
     * setCaption.
     */
    private String caption = LanguageStrings.getString((short) 409);

    public String getName3() {
        return this.name2;
    }

    public void setLayer(byte layer) {
        this.layer = layer;
    }

    public void setTexture(GameMap texture) {
        this.texture = texture;
    }

    public void setName3(String name) {
        this.name2 = name;
    }

    public void setCallback(BuildGroupPanel callback) {
        this.callback = callback;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setInvitable(boolean invitable) {
        this.invitable = invitable;
    }

    public boolean isInvitable() {
        return this.invitable;
    }

    public void setProtected(boolean protectedFlag) {
        this.protectedFlag = protectedFlag;
    }

    public boolean isProtected() {
        return this.protectedFlag;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }

    public void setGuideLevel(int guideLevel) {
        this.guideLevel = guideLevel;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setTag(String tag) {
        this.tag2 = tag;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    /**
     * When enabled is true, the fixed language string 1669 replaces the stored name. Otherwise
     * name2 is returned, which may be null after reset.
     */
    public String getDisplayName() {
        return enabled ? LanguageStrings.getString((short) 1669) : getName3();
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelectable() {
        return this.selectable;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public GameMap getTexture() {
        return this.texture;
    }

    public byte getLayer() {
        return this.layer;
    }

    public byte getKind() {
        return this.kind;
    }

    public String getTag() {
        return this.tag2;
    }

    public BuildGroupPanel getCallback() {
        return this.callback;
    }

    public String getCaption() {
        return this.caption;
    }

    /**
     * The null check makes repeated calls harmless: the texture is released once and the field is
     * cleared, so later calls do nothing.
     */
    public void releaseTexture() {
        if (this.texture != null) {
            this.texture.release();
            this.texture = null;
        }
    }

    /**
     * Runs the base reset first, then frees this entry's own resources, so the inherited state is
     * cleared even if a nested reset below fails.
     */
    @Override
    public void reset() {
        super.reset();
        releaseTexture();
        // The child is reset before it is dropped, so its texture and callback are released as
        // well, recursively down the chain.
        if (this.child != null) {
            this.child.reset();
            this.child = null;
        }
        // The callback panel is reset and unlinked, so a reused entry never fires a stale
        // callback.
        if (this.callback != null) {
            this.callback.reset();
            this.callback = null;
        }
        // Only the tag and name strings are cleared. Flags, layer, kind, sort order and caption
        // keep their values for the next use.
        this.tag2 = null;
        this.name2 = null;
    }
}
