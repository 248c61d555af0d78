/*
 * Holds an owned list of EightProperty entries with index, type and two flags; replacing or
 * resetting the list releases each old entry first, and the read helpers treat a null list as
 * empty.
 */
package unnamed;

import java.util.ArrayList;

public class ItemList extends ItemData4 {
	private ArrayList items;
	private int index;
	private byte type;
	private boolean canUse;
	private boolean canDestroy;

	public ItemList() {
		this.setSlot((byte) 0x04);
		this.items = null;
		this.type = 1;
	}

	/**
	 * Entries of the previous list are released and that list cleared before newItems is stored as
	 * given; passing null leaves the item list empty.
	 */
	public void setItems(ArrayList newItems) {
		if (this.items != null) {
			for (int i = 0; i < this.items.size(); i++) {
				EightProperty bd = (EightProperty) this.items.get(i);
				bd.release();
			}
			this.items.clear();
			this.items = null;
		}
		this.items = newItems;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setIndex(int idx) {
		this.index = idx;
	}

	public void setCanUse(boolean canUse) {
		this.canUse = canUse;
	}

	public void setCanDestroy(boolean canDestroy) {
		this.canDestroy = canDestroy;
	}

	@Override
	public void reset() {
		super.reset();
		if (this.items != null) {
			for (int i = 0; i < this.items.size(); i++) {
				EightProperty bd = (EightProperty) this.items.get(i);
				bd.release();
			}
			this.items.clear();
			this.items = null;
		}
	}

	public int getIndex() {
		return this.index;
	}

	/**
	 * A null list counts as zero entries, so getFirstName returns null and getFirstValue returns 0
	 * instead of failing.
	 */
	public int getItemCount() {
		return (this.items != null) ? this.items.size()
				: 0x00;
	}

	public ArrayList getItems() {
		return this.items;
	}

	public String getFirstName() {
		return (this.getItemCount() > 0) ? ((EightProperty) this.items
				.get(0)).getName() : null;
	}

	public int getFirstValue() {
		return (this.getItemCount() > 0) ? (int) (((EightProperty) this.items
				.get(0)).getValue()) : 0x00;
	}
}
