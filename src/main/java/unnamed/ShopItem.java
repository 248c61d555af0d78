package unnamed;

/**
 * One sub-type tab of the will shop: its sub-type (sent back when the tab is picked), its name
 * and how many items one purchase may buy at most.
 */
public class ShopItem {

	private int subtype;

	private String name;

	private int onceBuyMaxCounts;

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public int getSubtype() {
		return this.subtype;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setOnceBuyMaxCounts(int onceBuyMaxCounts) {
		this.onceBuyMaxCounts = onceBuyMaxCounts;
	}

	/**
	 * The most items one purchase may buy.
	 */
	public int getOnceBuyMaxCounts() {
		return this.onceBuyMaxCounts;
	}

	public void release() {
		this.name = null;
	}
}
