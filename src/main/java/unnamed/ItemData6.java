/*
 * Holds an entry's name, icon id, description, level and enabled flag. The icon bitmap is fetched
 * on demand from the id.
 */
package unnamed;

import android.graphics.Bitmap;

public class ItemData6
{
    private String name;
    private short iconId;
    private String description;
    private int level;
    private boolean enabled;
    
	public ItemData6() {
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name2) {
		this.name = name2;
	}

	public void setIconId(short iconId) {
		this.iconId = iconId;
	}

	public void setEnabled(boolean enabled2) {
		this.enabled = enabled2;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String desc) {
		description = desc;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The short id is turned into its decimal text, e.g. 12 becomes "12", which keys the icon
	 * lookup on every call.
	 */
	public Bitmap getIcon() {
		return GameResourceCache.loadIconBitmap("" + iconId);
	}
}
