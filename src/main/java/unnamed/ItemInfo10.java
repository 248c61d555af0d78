/*
 * Plain data holder for a levelled entry with a name, description, detail, hint, a raw item list
 * and an ArrayData holder; its icon is loaded by iconType. clear() drops the text and the list and
 * clears the holder before releasing it. It leaves level and iconType unchanged.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ItemInfo10 {
	private int level;
	private String name;
	private String description;
	private String detail;
	private String hint;
	private ArrayList items;
	private ArrayData holder;
	private short iconType = 2;// 默认图标类型

	public ItemInfo10() {
	}
	
	/**
	 * 根据不同的iconType返回不同的图形
	 * @return
	 */
	public Bitmap getIconBitmap(){
		// The key is the decimal text of iconType, so the default 2 loads player bitmap "2".
		return GameResourceCache.loadPlayerBitmap("" + iconType);
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setHolder(ArrayData icon) {
		this.holder = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setItems(ArrayList desc) {
		this.items = desc;
	}

	public void setIconType(short iconType) {
		this.iconType = iconType;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayData getHolder() {
		return holder;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getLevel() {
		return level;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getDetail() {
		return detail;
	}

	public String getHint() {
		return hint;
	}

	public void clear() {
		name = null;
		description = null;
		detail = null;
		hint = null;
		items = null;
		if (holder != null) {
			holder.clear();
			holder = null;
		}
	}
}
