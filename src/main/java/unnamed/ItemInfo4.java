/*
 * Holds one entry's display data as strings, flags and arrays, each with a getter and setter.
 * setValue and setExtraValue store their numbers as preformatted text. updateRatio does the same
 * and also derives a status string and colour from a score comparison. reset resets each held item
 * and the item spec before clearing strings and arrays.
 */
package unnamed;

public class ItemInfo4 {
	
	private String[] tags;
	
	private String title,subtitle;
	
	private ItemData4[] items;
	
	private String valueText,extraText,colorLabel,footer,ratioText,statusText;

	private boolean locked,selectable;
	
	private BuildGroupPanel itemSpec;
	
	private int[] colors;
	
	private short rank;
	
	private int statusColor;
	
	private long expireTime;
	
	/**
	 * The colour label and ratio both start as localized string 1079. statusColor stays -1 until
	 * updateRatio runs.
	 */
	public ItemInfo4() {
		colorLabel = LanguageStrings.getString((short)1079);
		ratioText = LanguageStrings.getString((short)1079);
		statusColor = -1;
	}
	
	public String getTitle() {
		return title;
	}
	
	/**
	 * Compares home with away. For 3 and 1 the ratio reads "3 : 1", the status uses string 1080
	 * and the colour is opaque green. A lower home score gives string 1081 and red; equal scores
	 * give 1082 and white.
	 */
	public void updateRatio(byte home, byte away) {
		ratioText = home + " : " + away;
		if(home > away) {
			statusText = LanguageStrings.getString((short)1080);
			statusColor = 0xff00ff00;
		} 
		else if(home < away) {
			statusText = LanguageStrings.getString((short)1081);
			statusColor = 0xffff0000;
		} else {
			statusText = LanguageStrings.getString((short)1082);
			statusColor = 0xffffffff;
		}
	}
	
	public void setValue(int byvalue) {
		valueText = byvalue+"";
	}
	
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setItemSpec(BuildGroupPanel spec) {
		this.itemSpec = spec;
	}
	
	public void setRank(short rank) {
		this.rank = rank;
	}
	
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
	
	public void setColors(int[] clrs) {
		this.colors = clrs;
	}
	
	public void setItems(ItemData4[] items) {
		this.items = items;
	}
	
	public void setTags(String[] tags) {
		this.tags = tags;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public void setExtraValue(int extra) {
		this.extraText = extra + "";
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public BuildGroupPanel getItemSpec() {
		return itemSpec;
	}
	
	public void setColorLabel(String label) {
		this.colorLabel = label;
	}
	
	public String getValue() {
		return valueText;
	}
	
	public void setFooter(String footer) {
		this.footer = footer;
	}
	
	public String getExtra() {
		return extraText;
	}
	
	public ItemData4[] getItems() {
		return items;
	}
	
	public String getColorLabel() {
		return colorLabel;
	}
	
	public String getFooter() {
		return footer;
	}
	
	public String getRatio() {
		return ratioText;
	}
	
	public boolean isSelectable() {
		return selectable;
	}
	
	public String getStatusText() {
		return statusText;
	}
	
	public int getStatusColor() {
		return statusColor;
	}
	
	public String[] getTags() {
		return tags;
	}
	
	public int[] getColors() {
		return colors;
	}
	
	public long getExpireTime() {
		return expireTime;
	}
	
	public short getRank() {
		return rank;
	}
	
	public boolean isLocked() {
		return locked;
	}
	
	/**
	 * Each element of items is reset before it is dropped, so items must hold no null entries
	 * here. Numbers, flags and expireTime keep their values.
	 */
	public void reset(){
		this.title = null;
		subtitle = null;
		
		if(itemSpec != null){
			itemSpec.reset();
			itemSpec = null;
		}
		if(items != null){
			for (int i = 0; i < items.length; i++) {
				items[i].reset();
				items[i] = null;
			}
			items = null;
		}
		
		colorLabel = null;
		ratioText = null;
		statusText = null;
		
		if (tags != null) {
			for (int i = 0; i < tags.length; i++) {
				tags[i] = null;
			}
			tags = null;
		}
		
		colors = null;
	}
}
