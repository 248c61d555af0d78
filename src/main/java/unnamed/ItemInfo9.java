/*
 * Holds an item's type, quality, level, name, description and a list of parts. The getTypeName and
 * getQualityName methods map the numeric codes to localized strings, and unknown codes fall back
 * to string 632. clear() expects every part to be a MailInfo.
 */
package unnamed;

import java.util.ArrayList;

public class ItemInfo9 {

	private byte type;

	private byte quality;

	private int level;

	private String name;

	private String description;

	private ArrayList parts;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setParts(ArrayList parts) {
		this.parts = parts;
	}

	/**
	 * Always returns -1; no field backs this value.
	 */
	public int getDefaultIndex() {
		return -1;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Types 1 to 5 each get their own string; 0, negative and any other value get the shared
	 * fallback 632.
	 */
	public String getTypeName() {
		String typeName;
		switch (type) {
		case 1:
			typeName = LanguageStrings.getString((short) 70);
			break;
		case 2:
			typeName = LanguageStrings.getString((short) 1075);
			break;
		case 3:
			typeName = LanguageStrings.getString((short) 1076);
			break;
		case 4:
			typeName = LanguageStrings.getString((short) 1077);
			break;
		case 5:
			typeName = LanguageStrings.getString((short) 1078);
			break;
		default:
			typeName = LanguageStrings.getString((short) 632);
			break;
		}

		return typeName;

	}

	/**
	 * Always returns -1, just like getDefaultIndex.
	 */
	public int getDefaultCount() {
		return -1;
	}
	/**
	 * Only qualities 1 to 3 are named; every other value, the default 0 among them, yields string
	 * 632.
	 */
	public String getQualityName() {
		String qualityName;
		switch (quality) {
		case 1:
			qualityName = LanguageStrings.getString((short) 1791);
			break;
		case 2:
			qualityName = LanguageStrings.getString((short) 1792);
			break;
		case 3:
			qualityName = LanguageStrings.getString((short) 1793);
			break;
		default:
			qualityName = LanguageStrings.getString((short) 632);
			break;
		}

		return qualityName;

	}

	public ArrayList getParts() {
		return parts;
	}

	/**
	 * A null list and an empty list both count as empty.
	 */
	public boolean isEmpty() {
		return parts == null || parts.size() <= 0;
	}

	public int getLevel() {
		return level;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	/**
	 * Each part is cast to MailInfo; any other element throws before the list is cleared. Type,
	 * quality, level and description are left unchanged.
	 */
	public void clear() {
		if (null != parts) {
			for (int i = 0; i < parts.size(); i++) {
				((MailInfo) parts.get(i)).clearInfo();
			}
			parts.clear();
			parts = null;
		}
		name = null;
	}

}
