/*
 * Holds one record's type, level, bind flag, name, color, description and extra text. Static and
 * instance helpers turn the type into an icon bitmap and the level into a localized name.
 * getBuffText and toString build display strings from these fields, and clear drops only name and
 * extra.
 */
package unnamed;

import android.graphics.Bitmap;

public class ItemInfo3 {

	private byte type;
	
	private byte level;
	
	private boolean isBind;
	
	private String name = null;
	
	/**
	 * -1 is 0xFFFFFFFF, an opaque color in Android's ARGB layout.
	 */
	private int color = -1;
	
	private String description = null;
	
	private String extra = null;

	/**
	 * Types 1 to 5 map in order to bitmap ids 932 to 936; any other type returns null.
	 */
	public static Bitmap getTypeIcon(final byte type) {
		final Bitmap icon;
		switch (type) {
		case 1:
			icon = GameResourceCache.loadUiBitmap(932);
			break;
		case 2:
			icon = GameResourceCache.loadUiBitmap(933);
			break;
		case 3:
			icon = GameResourceCache.loadUiBitmap(934);
			break;
		case 4:
			icon = GameResourceCache.loadUiBitmap(935);
			break;
		case 5:
			icon = GameResourceCache.loadUiBitmap(936);
			break;
		default:
			icon =  null;
			break;
		}
		return icon;
	}
	
	public String getName() {
		return name;
	}
	
	public void setType(final byte type) {
		this.type = type;
	}
	
	public void setColor(final int color) {
		// OR-ing in 0xFF000000 forces full alpha: 0x123456 becomes 0xFF123456.
		this.color = color | 0xFF000000;
	}
	
	public void setName(final String name) {
		this.name = name;
	}
	
	public void setBound(final boolean value) {
		isBind = value;
	}
	
	/**
	 * The description is followed by a literal "%". For example, "5" yields prefix + "5%" + type
	 * name + suffix.
	 */
	public String getBuffText() {
		return LanguageStrings.getString((short) 1933) + description +
				"%" + getTypeName() + LanguageStrings.getString((short) 1934);
	}
	public void setLevel(final byte level) {
		this.level = level;
	}
	public void setDescription(final String description) {
		this.description = description;
	}
	public byte getLevel() {
		return level;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public int getColor() {
		return color;
	}
	public boolean isBound() {
		return isBind;
	}
	public String getExtra() {
		return extra;
	}
	public Bitmap getTypeImage() {
		return getTypeIcon(type);
	}
	
	public String getTypeName() {
		final String str;
		// The name is chosen by level, not type. The string ids are not in level order, and a
		// level outside 1 to 8, such as 9, yields string 632 followed by "9".
		switch(level) {
		case 1:
			str = LanguageStrings.getString((short) 1166);
			break;
		case 2:
			str = LanguageStrings.getString((short) 1167);
			break;
		case 3:
			str = LanguageStrings.getString((short) 1170);
			break;
		case 4:
			str = LanguageStrings.getString((short) 1171);
			break;
		case 5:
			str = LanguageStrings.getString((short) 1168);
			break;
		case 6:
			str = LanguageStrings.getString((short) 1172);
			break;
		case 7:
			str = LanguageStrings.getString((short) 1169);
			break;
		case 8:
			str = LanguageStrings.getString((short) 1173);
			break;			
		default:
			str = LanguageStrings.getString((short) 632) + level;
			break;
		}
		return str;
	}
	
	/**
	 * Type, level, color, description and bind flag are kept.
	 */
	public void clear() {
		name = null;
		extra = null;
	}
	
	@Override
	public String toString() {
		String s = "称号：" + name + "\n";
		s += "属性名：" + getTypeName() + "\n";
		s += "属性id：" + getLevel() + "\n";
		s += "专精类型：" + type + "\n";
		s += "buff描述：" + getBuffText() + "\n";
		return s + "\n========================\n";
	}
	
}
