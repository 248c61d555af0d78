package unnamed;

import java.util.List;

/**
 * Honor-war position data. The list holder carries the positions (getChildren) and the apply
 * state and its time value; each position carries its name, level text, stars, status and icon,
 * the exp-card cost (coin flag, current and maximum), and, once taken, the two values shown on it.
 */
public class SlotData {

	private int baseValue;

	private int maxValue;

	private String name;

	private String detail;

	private byte starCount;

	private byte status;

	private boolean owned;

	private byte iconType;

	private byte coinFlag;

	private short coinCurrent;

	private short coinMax;

	private byte checkState;

	private byte pointValue;

	private List children;

	private int applyValue;

	private byte applyState;

	public void setBaseValue(int baseValue) {
		this.baseValue = baseValue;
	}

	public int getBaseValue() {
		return this.baseValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public int getMaxValue() {
		return this.maxValue;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * The level text shown after the level label.
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDetail() {
		return this.detail;
	}

	public void setStarCount(byte starCount) {
		this.starCount = starCount;
	}

	public byte getStarCount() {
		return this.starCount;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public byte getStatus() {
		return this.status;
	}

	public void setOwned(boolean owned) {
		this.owned = owned;
	}

	public boolean isOwned() {
		return this.owned;
	}

	public void setIconType(byte iconType) {
		this.iconType = iconType;
	}

	public byte getIconType() {
		return this.iconType;
	}

	/**
	 * 1 when taking the position costs exp cards; only then are the current and maximum counts
	 * sent.
	 */
	public void setCoinFlag(byte coinFlag) {
		this.coinFlag = coinFlag;
	}

	public byte getCoinFlag() {
		return this.coinFlag;
	}

	public void setCoinCurrent(short coinCurrent) {
		this.coinCurrent = coinCurrent;
	}

	public short getCoinCurrent() {
		return this.coinCurrent;
	}

	public void setCoinMax(short coinMax) {
		this.coinMax = coinMax;
	}

	public short getCoinMax() {
		return this.coinMax;
	}

	public void setCheckState(byte checkState) {
		this.checkState = checkState;
	}

	public byte getCheckState() {
		return this.checkState;
	}

	public void setPointValue(byte pointValue) {
		this.pointValue = pointValue;
	}

	public byte getPointValue() {
		return this.pointValue;
	}

	public void setChildren(List children) {
		this.children = children;
	}

	public List getChildren() {
		return this.children;
	}

	public void setApplyValue(int applyValue) {
		this.applyValue = applyValue;
	}

	public int getApplyValue() {
		return this.applyValue;
	}

	/**
	 * 0, 1 or 2; the same flag byte decides whether the apply time value was sent.
	 */
	public void setApplyState(byte applyState) {
		this.applyState = applyState;
	}

	public byte getApplyState() {
		return this.applyState;
	}

	/**
	 * Releases the positions held, then drops the list.
	 */
	public void release() {
		if (this.children != null) {
			for (int i = 0; i < this.children.size(); i++) {
				((SlotData) this.children.get(i)).release();
			}
			this.children.clear();
			this.children = null;
		}
		this.name = null;
		this.detail = null;
	}
}
