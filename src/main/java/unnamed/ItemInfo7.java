/*
 * Plain holder for an item's name, index, count, capacity, quality and level, filled through
 * setters; the static names array is read from the string table once, when the class loads.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 道具信息
 */
public class ItemInfo7 {
	public static final String[] names = {
		LanguageStrings.getString((short) 1742),
		LanguageStrings.getString((short) 1743),
		LanguageStrings.getString((short) 1744),
		LanguageStrings.getString((short) 1745),
        LanguageStrings.getString((short) 1746)
	};
	
	protected String name;
	protected int index;
	protected int count;
	protected int capacity;
	protected byte quality;
	protected int level;
	
	public String getName() {
		return name;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
	public byte getQuality() {
		return quality;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public Bitmap getIcon(){
		// The icon is chosen by quality: the UI bitmap id is 174 plus the quality, so quality 2
		// loads bitmap 176.
		return GameResourceCache.loadUiBitmap(174 + quality);	
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public int getIndex() {
		return index;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
	
	public int getCount(){
		return this.count;
	}
	
	
	/**
	 * @return the capacity
	 */
	public int getCapacity() {
		return capacity;
	}

	public void clearName(){
		name = null;
	}
}
