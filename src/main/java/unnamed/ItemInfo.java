/*
 * Mutable holder for an item's rank, cost, level, quality, type, timestamp, image ids and
 * ItemData4 effect. Replacing the effect or the image-id list, and calling release, first resets
 * or clears the old object, so an object handed in can later be changed by this class. Image ids
 * are kept as strings and parsed to int only when bitmaps are loaded.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
*	功能：代表游戏道具的一般信息
*/
public class ItemInfo {

	private int rank;// 道具级别

	private int cost;// 道具花费
	private int level;
	private int quality;
	private long timestamp;
	private int type;
	private ArrayList imageIds;
	private int imageId;
	private ItemData4 effect;// 道具效果

	public ItemInfo() {
		effect = null;
	}

	public void setType(int tp) {
		type = tp;
	}

	public int getType() {
		return type;
	}

	/**
	 * 设置道具的时间戳
	 */
	public void setTimestamp(long ts) {
		timestamp = ts;
	}

	/**
	 * 设置道具效果
	 */
	public void setEffect(ItemData4 item) {
		// The old effect is reset before it is replaced; passing the same object again resets it
		// and then keeps it.
		if (effect != null) {
			effect.reset();
			effect = null;
		}

		effect = item;
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException on non-numeric text, and imageId keeps its old
	 * value in that case.
	 */
	public void setImageId(String s) {
	    imageId = Integer.parseInt(s);
	}
	
	public void setImageIds(ArrayList ids) {
		// If ids is the list already held, it is emptied before being stored again.
		if (imageIds != null) {
			imageIds.clear();
			imageIds = null;
		}

		this.imageIds = ids;
	}

	/**
	 * 取道具效果
	 */
	public ItemData4 getEffect() {
		return effect;
	}

	/**
	 * 设置道具的花费
	 */
	public void setCost(int cost) {
		this.cost = cost;
	}

	/**
	 * 取道具的花费
	 */
	public int getCost() {
		return cost;
	}

	/**
	 * 设置道具级别
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * 取得道具的图标
	 */
	public Bitmap[] getBitmaps() {
		// A null or empty list returns null; otherwise one bitmap is returned per id, and each
		// element must be a numeric String or the cast or the parse throws.
		if (imageIds != null) {
			int len = imageIds.size();
			if (len > 0) {
				Bitmap[] images = new Bitmap[len];
				for (int i = 0; i < len; i++) {
					images[i] = GameResourceCache.loadUiBitmap(Integer
							.parseInt((String) imageIds.get(i)));
				}
				return images;
			}
		}

		return null;
	}

	/**
	 * 取得道具的图标
	 */
	public Bitmap getImage() {
		return GameResourceCache.loadUiBitmap(imageId);
	}
	
	public void setLevel(int i) {
		level = i;
	}

	/*****************
	 * 取得道具级别
	 */
	public int getRank() {
		return rank;
	}

	public int getQuality() {
		return this.quality;
	}

	public int getLevel() {
		return this.level;
	}

	/**
	 * 释放道具信息块占用的资源
	 */
	public void release() {
		if (effect != null) {
			effect.reset();
			effect = null;
		}

		if (imageIds != null) {
			imageIds.clear();
			imageIds = null;
		}
	}
	
	/**
	 * 取得道具的时间戳
	 */
	public long getTimestamp() {
		return timestamp;
	}
	
	public void setQuality(int i) {
		this.quality = i;
	}
}
