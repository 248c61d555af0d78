/*
 * Holds a set of integer values plus a name and a label for one SlotData2 owner given at
 * construction. Each value has a getter and a setter, and isSatisfied compares current against
 * required.
 */
package unnamed;

public class StatBlock {

	private int current;
	private int base;
	private int bonus;
	private int required;
	private int max;
	private int extra;

	/**
	 * Fixed at construction and visible within the package.
	 */
	final SlotData2 owner;

	private String name;
	private String label;

	private int reserve;
	private int spare;

	public StatBlock( SlotData2 owner ){
		this.owner = owner;
		name = null;
		label = null;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int k) {
		this.current = k;
	}

	/**
	 * Writes the same field that getName reads.
	 */
	public void setOwnerName(String string) {
		this.name = string;
	}

	public String getName() {
		return name;
	}

	public void setLabel(String string) {
		this.label = string; 
	}

	public void setBase(int k) {
		this.base = k;

	}

	public String getLabel() {
		return label;
	}

	public void setBonus(int k) {
		this.bonus = k;

	}

	public int getBase() {
		return base;
	}

	public void setRequired(int k) {
		this.required = k;
	}

	public void setMax(int k) {
		this.max = k;
	}

	public boolean isSatisfied() {
		// True when current reaches required; both start at 0, so a new block counts as satisfied,
		// while current 4 against required 5 gives false.
		return (current >= required );
	}

	public int getMax() {
		return max;
	}

	public void setExtra(int k) {
		this.extra = k;
	}

	public int getExtra() {
		return extra;
	}

	public void setReserve(int k) {
		this.reserve = k;
	}

	public int getReserve() {
		return reserve;
	}

	public void setSpare(int k)  {
		this.spare = k;
	}

	public int getSpare() {
		return spare;
	}

	/**
	 * Clears only the two strings; the numbers and the owner stay.
	 */
	public void reset() {
		name = null;
		label = null;
	} 
}
