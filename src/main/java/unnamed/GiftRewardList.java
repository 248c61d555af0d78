/*
 * Keeps a list of reward items that addItem builds and the getters read by index. Each indexed
 * getter returns a fixed default when the list is null or empty, or the index is past the end.
 * releaseItems releases and empties the list but keeps it usable. clearAll also drops the list,
 * after which addItem does nothing and getItemCount returns 0.
 */
package unnamed;

import android.graphics.Color;

import java.util.ArrayList;

public class GiftRewardList {
	private ArrayList items;	
	private int activityId;
	
	public GiftRewardList(){
		items = new ArrayList();
	}
	
	public void releaseItems(){
		if(items != null){
			int i=0,s=items.size();
			for(;i<s;i++){
				((GiftRewardItem)items.get(i)).release();
			}
			items.clear();
		}
	}
	
	public void setActivityId(int id){
		activityId = id;
	}
	
	/**
	 * Each call appends a new item; duplicate ids are not checked.
	 */
	public void addItem(int id,String title,String desc,String nameColor,boolean received,String extra){
		if(items == null){
			return;
		}
		// Color.parseColor throws on a string it cannot parse; the exception is logged and the
		// item keeps Color.BLACK.
		int itemColor = Color.BLACK;
		try{
			itemColor = Color.parseColor(nameColor);
			
		}catch(Exception ex){
			Logger.log("等级礼包活动。出现EX:"+ex.toString()+"___id:"+id+"_nameColor:#"+nameColor);
		}
		GiftRewardItem item = new GiftRewardItem();
		item.setId(id);
		item.setTitle(title);
		item.setDesc(desc);
		item.setColor(itemColor);
		item.setReceived(received);
		item.setExtra(extra);
		items.add(item);
	}
	
	public int getItemCount(){
		if(items == null){
			return 0;
		}
		return items.size();
	}
	
	public int getItemValue(int index){
		// E.g. with 3 items, index 3 gives 0.
		if(items == null || items.size() == 0 || index > items.size() - 1){
			return 0;
		}
		return ((GiftRewardItem)items.get(index)).getValue();
	}
	
	public String getItemTitle(int index){
		if(items == null || items.size() == 0 || index > items.size() - 1){
			return "754";
		}
		return ((GiftRewardItem)items.get(index)).getTitle();
	}
	
	public void clearAll(){
		if(items != null){
			int i=0,s=items.size();
			for(;i<s;i++){
				((GiftRewardItem)items.get(i)).release();
			}
			items.clear();
			items = null;
		}
	}
	
	public String getItemDesc(int index){
		if(items == null || items.size() == 0 || index > items.size() - 1){
			return "未知";
		}
		return ((GiftRewardItem)items.get(index)).getDesc();
	}
	
	/**
	 * Returns the color that addItem parsed for the item.
	 */
	public int getItemType(int index){
		if(items == null || items.size() == 0 || index > items.size() - 1){
			return 0;
		}
		return ((GiftRewardItem)items.get(index)).getColor();
	}
	
	public boolean isItemReceived(int index) {
		if(items == null || items.size() == 0 || index > items.size() - 1){
			return false;
		}
		return ((GiftRewardItem)items.get(index)).isReceived();
	}
	
	public String getItemExtra(int index){
		if(items == null || items.size() == 0 || index > items.size() - 1){
			return "758";
		}
		return ((GiftRewardItem)items.get(index)).getExtra();
	}
}
