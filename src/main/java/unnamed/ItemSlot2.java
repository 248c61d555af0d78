/*
 * Holds an item slot's quality, level, type, value bounds and color index, and turns them into
 * display strings through LanguageStrings and StageData3. Quality selects the name and display
 * text, type selects the label, and colorIndex selects the color.
 */
package unnamed;

public class ItemSlot2 {
	private byte quality;
	private int level;
	private byte type;
	private String title;
	private int maxValue;
	private int minValue;
	private byte colorIndex;
	
	/**
	 * Codes 0 to 3 map to fixed ARGB values and any other code maps to 0xffffffff; e.g. 7 gives
	 * 0xffffffff.
	 */
	public static final int colorOfQuality(byte type){
		int color;
		switch(type){
			case 0:
				color = 0xff51f700;
				break;
			case 1:
				color = 0xff06c7ff;
				break;
			case 2:
				color = 0xffce23ff;
				break;
			case 3:
				color = 0xffffba00;
				break;
			default:
				color = 0xffffffff;
				break;
		}
		return color;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setColorIndex(byte index){
		colorIndex = index;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getMaxValue() {
		return maxValue;
	}
	
	public void setType(byte t){
		type = t;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public void setQuality(byte q) {
		quality = q;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}
	
	public byte getQuality(){
		return quality;
	}
	
	/**
	 * Qualities 0, 1 and 2 map to strings 84, 1673 and 1674; any other value, negatives included,
	 * maps to 632.
	 */
	public String getQualityName(){
		String name;
		switch (quality) {
			case 0:
				name = LanguageStrings.getString((short)84);
				break;
			case 1:
				name = LanguageStrings.getString((short)1673);
				break;
			case 2:
				name = LanguageStrings.getString((short)1674);
				break;
			default:
				name = LanguageStrings.getString((short)632);
				break;
		}
		return name;
	}
	
	/**
	 * Quality 0 gives string 84 alone. Otherwise the result is the type label, "+" and the level,
	 * e.g. level 3 gives the label followed by "+3".
	 */
	public String getDisplayText(){
		if(quality == 0){
			return LanguageStrings.getString((short)84);
		}
		return getTypeLabel() + "+" + level;
	}

	public int getTintColor(){
		return 0xffb4b4b4;
	}
	
	public String getTypeLabel(){
		return StageData3.getTypeName(type);
	}
	
	public String getTypeDescription(){
		return StageData3.getStateName(type);
	}
	
	/**
	 * Reads colorIndex, not quality; with colorIndex left at 0 it gives 0xff51f700.
	 */
	public int getColorOfQuality(){
		return colorOfQuality(colorIndex);
	}

	/**
	 * Copies only title, level, quality and type. maxValue, minValue and colorIndex stay at
	 * their defaults in the copy.
	 */
	@Override
	protected ItemSlot2 clone() {
		ItemSlot2 accessory = new ItemSlot2();
		accessory.title = this.title;
		accessory.level = level;
		accessory.quality = this.quality;
		accessory.type = this.type;
		return accessory;
	}
	
	public void clearTitle(){
		this.title = null;
	}
	
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("[" + getTypeLabel())
			.append("],");
		sb.append("状态:" + getQualityName());
		return sb.toString();
	}
}
