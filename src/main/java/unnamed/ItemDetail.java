/*
 * Mutable record of one item's details, filled through setters and read back for display. kind and
 * state choose the localized texts: getStateText maps state 0, 1 and 2 to fixed strings and
 * appends the raw number for any other state. getRangeText shows the max-minus-min span for kind 0
 * and a state-dependent label for kind 1. clear drops only the String fields and keeps the
 * numbers, color and size.
 */
package unnamed;

/**
 * 道具详情
 *
 */
public class ItemDetail {
	/**
	 * 类型
	 */
	private byte kind;
	/**
	 * 状态
	 */
	private byte state;
	/**
	 * 索引
	 */
	private int index;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 描述信息
	 */
	private String info;
	/**
	 * 道具描述
	 */
	private String title;
	/**
	 * 道具详细信息
	 */
	private String detail;
	/**
	 * 颜色
	 */
	private int color;
	/**
	 * 附加信息
	 */
	private String extra;
	/**
	 * 最小值
	 */
	private int minValue;
	/**
	 * 最大值
	 */
	private int maxValue;
	private int width;
	private int height;

	/**
	 * A new detail starts with kind 0 and state 0, so getRangeText uses the span form and
	 * getStateText the state-0 text until they are set.
	 */
	public ItemDetail() {
		setKind((byte) 0);
		setState((byte) 0);
	}

	public int getIndex() {
		return index;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getKind() {
		return kind;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public void setColor(int color) {
		// Forces the alpha byte to 0xFF so the stored color is always opaque; e.g. 0x336699 is
		// stored as 0xFF336699.
		this.color = (0xFF000000 | color);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public byte getState() {
		return state;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setDetail(String details) {
		this.detail = details;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public boolean isActive() {
		// Only state 1 counts as active.
		return this.state == 1;
	}

	public String getStateText() {
		String text = null;
		switch (this.state) {
		case 0:
			text = LanguageStrings.getString((short) 1827);
			break;
		case 1:
			text = LanguageStrings.getString((short) 886);
			break;
		case 2:
			text = LanguageStrings.getString((short) 1828);
			break;
		default:
			// Any other state, e.g. 5, yields the fallback string followed by 5.
			text = LanguageStrings.getString((short) 632)
					+ state;
		}

		return text;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public String getName() {
		return name;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public String getTitle() {
		return title;
	}

	public String getDetail() {
		return detail;
	}

	public int getColor() {
		return color;
	}

	public String getExtra() {
		return extra;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getRangeText() {
		String ret = null;
		switch (this.kind) {
		case 0:
			// The span is maxValue - minValue with no clamping; e.g. min 3 and max 10 show 7
			// between the two texts, and min above max shows a negative number.
			ret = "("
					+ LanguageStrings.getString((short) 1829)
					+ (this.maxValue - this.minValue)
					+ LanguageStrings.getString((short) 1453)
					+ ")";
			break;
		case 1:
			// For kind 1, states 1 and 2 each have their own text, and every other state shares
			// one.
			if (this.state == 1) {
				ret = "("
						+ LanguageStrings.getString((short) 1830)
						+ ")";
			} else if (this.state == 2) {
				ret = "("
						+ LanguageStrings.getString((short) 1849)
						+ ")";
			} else {
				ret = "("
						+ LanguageStrings.getString((short) 1831)
						+ ")";
			}
			break;
		default:
			ret = "("
					+ LanguageStrings.getString((short) 632)
					+ ")";
		}

		return ret;
	}

	public int getMinValue() {
		return this.minValue;
	}

	public int getMaxValue() {
		return this.maxValue;
	}

	public void clear() {
		this.name = null;
		this.info = null;
		this.title = null;
		this.detail = null;
		this.extra = null;
	}
}
