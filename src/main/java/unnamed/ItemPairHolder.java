/*
 * Couples an owner with a count and two optional StatEntry values, and exposes their labels and
 * the first entry's count. Null entries give null text, or -1 for the value. release resets each
 * entry before dropping it, so the StatEntry objects themselves are reset, not just unlinked.
 */
package unnamed;

/**
 * 道具组合信息载体
 *
 */
public class ItemPairHolder {
	 private int count;
	  final ItemData  owner;
	  private StatEntry first;
	  private StatEntry second;

	  public ItemPairHolder(ItemData owner)
	  {
	    this.owner = owner;
	    this.first = null;
	    this.second = null;
	  }

	  public String getFirstName() {
	    return this.first != null ? this.first.getLabelWithStep() : null;
	  }

	  public void setCount(int count) {
	    this.count = count;
	  }

	  public void setFirst(StatEntry itemInfo) {
	    this.first = itemInfo;
	  }

	  public String getSecondName() {
	    return this.second != null ? this.second.getLabelWithStep() : null;
	  }

	  public void setSecond(StatEntry itemInfo) {
	    this.second = itemInfo;
	  }

	  public String getSecondDesc() {
	    return this.second != null ? this.second.getLabel() : null;
	  }

	  /**
	   * -1 marks a missing first entry, so callers must tell it apart from a real count.
	   */
	  public int getFirstValue() {
	    return this.first != null ? this.first.getCount() : -1;
	  }

	  public int getCount() {
	    return this.count;
	  }

	  public void release() {
	    if (this.first != null) {
	      this.first.reset();
	      this.first = null;
	    }
	    if (this.second != null) {
	      this.second.reset();
	      this.second = null;
	    }
	  }
}
