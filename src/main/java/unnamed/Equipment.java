package unnamed;

/**
 * One option of the choice lists built on StatusInfoPanel rows: a training option (level class,
 * icon, and its price in each of the two currencies) or an exchange option (level and price).
 * The row shows the level, and the sell price as the maximum or the buy price as the count.
 */
public class Equipment {

	private byte level;

	private int id;

	private int iconId;

	private long sellPrice;

	private long buyPrice;

	public void setLevel(byte level) {
		this.level = level;
	}

	/**
	 * A negative level is shown with its own text instead of the number.
	 */
	public byte getLevel() {
		return this.level;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getItemId() {
		return this.id;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setSellPrice(long sellPrice) {
		this.sellPrice = sellPrice;
	}

	public long getPrimaryValue() {
		return this.sellPrice;
	}

	public void setBuyPrice(long buyPrice) {
		this.buyPrice = buyPrice;
	}

	public long getSecondaryValue() {
		return this.buyPrice;
	}

	/**
	 * The sell price as shown in a row, narrowed to int.
	 */
	public int getMax() {
		return (int) this.sellPrice;
	}

	/**
	 * The buy price as shown in a row, narrowed to int.
	 */
	public int getCount() {
		return (int) this.buyPrice;
	}

	/**
	 * Clears the option when its dialog is destroyed.
	 */
	public void release() {
		this.level = 0;
		this.id = 0;
		this.iconId = 0;
		this.sellPrice = 0;
		this.buyPrice = 0;
	}
}
