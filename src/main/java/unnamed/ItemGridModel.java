/*
 * Holds state for an item grid: a list of ItemSlot2 entries plus layout values such as rows,
 * columns, cell size, scroll position and selection, set and read through plain accessors. Its
 * counts treat a null or empty list as zero, and reset releases the list after clearing each
 * entry's title.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ItemGridModel extends ItemData4 {
	private int scrollX = 0;
	private int scrollY = 0;
	/**
	 * Stored by reference from setItems, so reset's clear also empties the caller's list.
	 */
	private ArrayList items;
	private int rowCount = 0;
	private int columnCount = 0;
	private int imageId;
	private int cellWidth = 0;
	private int slotCount = 0;
	private int selectedIndex = 0;
	private int scrollOffset = 0;
	private int pageIndex = 0;
	
	public int getScrollX() {
		return this.scrollX;
	}

	public int getScrollY() {
		return this.scrollY;
	}

	public int getItemCount() {
		if (this.items != null) {
			int size = this.items.size();
			if (size > 0) {
				return size;
			}
		}
		return 0;
	}

	public ItemGridModel() {
		// Every grid starts with slot 2 set on the base type.
		this.setSlot((byte) 2);
	}

	/**
	 * Counts entries whose quality is 2; each entry must be an ItemSlot2 or the cast throws.
	 */
	public int countSpecialItems() {
		int count = 0;
		if (this.items != null) {
			int size = this.items.size();
			if (size > 0) {
				for (int i = 0; i < size; ++i) {
					if (((ItemSlot2) this.items.get(i)).getQuality() == 2) {
						++count;
					}
				}
			}
		}
		return count;
	}

	/**
	 * True when at least one item has a quality other than 2. For example, 5 items with 3 of
	 * quality 2 gives 3 < 5, true, while a null or empty list gives 0 < 0, false.
	 */
	public boolean hasUnfinished() {
		int special = this.countSpecialItems();
		int total = this.getItemCount();
		return special < total ? true : false;
	}

	public void setScroll(int scrollX, int scrollY) {
		this.scrollX = scrollX;
		this.scrollY = scrollY;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void setRowCount(int value) {
		this.rowCount = value;
	}

	public void setColumnCount(int value) {
		this.columnCount = value;
	}

	public void setImageId(int value) {
		this.imageId = value;
	}

	public void setCellWidth(int value) {
		this.cellWidth = value;
	}

	public void setSlotCount(int value) {
		this.slotCount = value;
	}

	public void setSelectedIndex(int value) {
		this.selectedIndex = value;
	}

	public void setScrollOffset(int value) {
		this.scrollOffset = value;
	}

	public void setPageIndex(int value) {
		this.pageIndex = value;
	}

	private int cellHeight = 0;

	public void setCellHeight(int value) {
		this.cellHeight = value;
	}

	@Override
	public void reset() {
		super.reset();
		if (this.items != null) {
			int i;
			for (i = 0; i < this.items.size(); ++i) {
				((ItemSlot2) this.items.get(i)).clearTitle();
			}
			this.items.clear();
			this.items = null;
		}
	}

	public ArrayList getItems() {
		return this.items;
	}

	public int getRowCount() {
		return this.rowCount;
	}

	public int getColumnCount() {
		return this.columnCount;
	}

	public Bitmap loadBitmap() {
		Bitmap bitmap = null;
		// Any exception from the cache is swallowed, so callers must handle a null bitmap.
		try {
			bitmap = GameResourceCache.loadUiBitmap(this.imageId);
		} catch (Exception e) {
		}
		return bitmap;
	}

	public int getCellWidth() {
		return this.cellWidth;
	}

	public int getSlotCount() {
		return this.slotCount;
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	public int getScrollOffset() {
		return this.scrollOffset;
	}
}
