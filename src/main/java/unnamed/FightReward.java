package unnamed;

import java.util.ArrayList;

/**
 * One line of a rank reward list: the rank it is for, its title and the reward items
 * (ItemData4).
 */
public class FightReward {
	private int top;
	private String topDes;
	private ArrayList items;

	public void setTop(int top) {
		this.top = top;
	}

	public int getRank() {
		return this.top;
	}

	public void setTopDes(String topDes) {
		this.topDes = topDes;
	}

	public String getTitle() {
		return this.topDes;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public ArrayList getItems() {
		return this.items;
	}

	/**
	 * Resets every item and drops the list.
	 */
	public void release() {
		if (this.items != null) {
			for (int i = 0; i < this.items.size(); i++) {
				((ItemData4) this.items.get(i)).reset();
			}
			this.items.clear();
			this.items = null;
		}
		this.topDes = null;
	}
}
