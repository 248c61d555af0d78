/*
 * Holds the display data for an item or achievement: texts, icon and image names, three colours,
 * rank, level, quantity, type, start and end times, and an optional list of ItemData4 children.
 * reset clears the texts, names and rank, and resets each child before dropping the list. It
 * leaves the colours, counts, times and type unchanged. The colour getters always return the
 * stored RGB with the alpha byte forced to 0xff. isFinished reports false while any child has
 * category 0.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 物品详细信息类。
 *
 */
public class ItemInfo11 {

    private String title;// 标题。
    private String subtitle;// 子标题。
    private String description;// 详细描述。
    private String tag;// 钱的单位，或其他。
    
    private String iconName;// 物品小图标名称。
    private String imageName;// 物品大图标名称。
    private int sortOrder;// 显示序号。
    private int quantity;// 物品数量，交易时用。
    private ArrayList items;// 物品实体。

    private int level;// 总共需要的得分。
    /**
     * -1 marks an unset rank; isValid accepts only 1 to 3.
     */
    private int rank = -1;// 成就颜色值。
    //存入2进制，每8位从左到右依次表示一个颜色分量的值。
    private int normalColor;// 普通下的颜色。
    private int selectedColor;// 选中下的颜色。
    private int highlightColor;// 高亮下的颜色。
    private byte type;  // 物品种类
    private long startTime;
    private long endTime;
    
    public ItemInfo11(){
    	normalColor= 0x00ffffff;
    	selectedColor = 0x00ffffff;
    	highlightColor = 0x0000ff00;
    	// items is still null here, so this reset only clears the text fields and rank.
    	reset();
    }

    /**
	 * 复位数据。
	 */
	public void reset() {
		title = null;
		subtitle = null;
		description = null;
		tag = null;
		iconName = null;
		imageName = null;
		rank = -1;
		// Children are reset in place, so any other holder of the same ItemData4 objects sees them
		// reset too.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				ItemData4 data = (ItemData4) items
						.get(i);
				if (data != null)
					data.reset();
			}
			items.clear();
			items = null;
		}
	}
	/**
	 * 成就是否完成。
	 * @return 包含类别为0的物品时返回false，否则返回true
	 */
	public boolean isFinished(){
		// A null or empty child list counts as finished.
		if(!hasItems()){
			return true;
		}
		for (int j = 0; j < items.size(); j++) {
			ItemData4 item = (ItemData4) items.get(j);
			if (item != null && item.getCategory() == 0) {
				return false ;
			}				
		}
		return true;
	}
	public boolean hasItems() {
		return items != null && items.size() > 0;
	}
	
	
	public String getFormattedSubtitle() {
		// Language string 1096 is prefixed to the subtitle; a null subtitle is appended as the
		// text "null".
		return LanguageStrings.getString((short) 1096) + this.subtitle;
	}
	
	public boolean isValid() {
		// rank >= 1 already implies rank >= 0, so the accepted range is 1..3; both -1 (after
		// reset) and 0 give false.
		return  rank >= 0 && rank >= 1
				&& rank <= 3;
	}
	
	public int getHighlightColor() {
		int tmp = 0xff00ff00 ;
		try {
			// The OR replaces any stored alpha with 0xff, e.g. the default 0x0000ff00 becomes
			// 0xff00ff00.
			tmp = 0xff000000 | highlightColor;
		} catch (Exception e) {
			tmp = 0xff00ff00 ;
		}
		return tmp;
	}
	/**
	 * 获取正常状态的颜色值。
	 */
	public int getNormalColor() {
		int tmp = 0xffffffff ;
		try {
			// With the default 0x00ffffff this yields 0xffffffff, opaque white.
			tmp = 0xff000000 | normalColor;
		} catch (Exception e) {
			tmp = 0xffffffff ;
		}
		return tmp;
	}
	/**
	 * 获取选择状态的颜色值。
	 */
	public int getSelectedColor() {
		int tmp = 0xffffffff ;
		try {
			tmp = 0xff000000 | selectedColor;
		} catch (Exception e) {
			tmp = 0xffffffff ;
		}
		return tmp;
	}
	
	public byte getType() {
		return type;
	}
	
	public void setType(byte type) {
		this.type = type;
	}
	
	public void setLevel(int level){
		this.level = level ;
	}
	public int getLevel(){
		return level;
	}
	public void setStartTime(long startTime){
		this.startTime = startTime;
	}
	public long getStartTime(){
		return startTime ;
	}
	
	public void setEndTime(long endTime){
		this.endTime = endTime ;
	}
	
	public long getEndTime(){
		return endTime;
	}
	
	public void setHighlightColor(int color){
		this.highlightColor = color;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	/**
	 * @return the sortOrder
	 */
	public int getSortOrder() {
		return sortOrder;
	}
	/**
	 * @param sortOrder the sortOrder to set
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	/**
	 * 设置普通状态下的颜色值。
	 */
	public void setNormalColor(int val){
		this.normalColor = val ;
	}
	/**
	 * 设置选中状态下的颜色值。
	 */
	public void setSelectedColor(int val){
		this.selectedColor = val ;
	}
	
	/**
	 * 设置标题文字。
	 */
	public void setTitle(String val){
		this.title = val ;
	}
	/**
	 * 设置副标题文字。
	 */
	public void setSubtitle(String val){
		this.subtitle = val ;
	}
	/**
	 * 获取标题文字。
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * 设置描述信息。
	 */
	public void setDescription(String val){
		this.description = val ;
	}
	/**
	 * 获取描述信息。
	 */
	public String getDescription() {
		return description ;
	}
	/**
	 * 获取自定义标识信息。
	 */
	public String getTag() {
		return tag;
	}
	/**
	 * 设置自定义标识符。
	 */
	public void setTag(String val) {
		tag = val;
	}
	
	/**
	 * 获取图片标识符。 
	 */
	public String getImageName() {
		return imageName;
	}
	/**
	 * 设置图片表示符(注：此图标为大图。)
	 */
	public void setImageName(String val){
		this.imageName = val ;
	}
	/**
	 * 获取物品ICON标志。
	 */
	public String getIconName() {
		return iconName;
	}
	/**
	 * 设置物品的ICON标志。
	 */
	public void setIconName(String val) {
		this.iconName = val;
	}
	
	/**
	 * 获取该物品包含的包中物品。
	 */
	public ArrayList getItems() {
		return items;
	}
	/**
	 * 设置包中物品，允许包中再包含包。
	 */
	public void setItems(ArrayList val) {
		// The old items are reset and the old list cleared; passing the list already held keeps
		// it as it is.
		if (this.items != null && this.items != val) {
			for (int i = 0; i < this.items.size(); i++) {
				ItemData4 item = (ItemData4) this.items.get(i);
				if (item != null)
					item.reset();
			}
			this.items.clear();
			this.items = null;
		}
		// val may be null, which leaves no children, so hasItems is false and isFinished is true.
		this.items = val;
	}

	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	
}
