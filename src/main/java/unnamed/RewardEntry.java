package unnamed;

/**
 * One attribute of a batch gem refresh result (reply 13/9): the attribute slot of the gem it
 * belongs to (its column in BattleResultDialog's rows), the attribute type, the value, the level
 * shown after "+", and the colour index. An entry whose value reaches its level is marked.
 */
public class RewardEntry {
	private byte column;
	private byte type;
	private int value;
	private int level;
	private byte colorIndex;

	public void setColumn(byte column) {
		this.column = column;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setColorIndex(byte colorIndex) {
		this.colorIndex = colorIndex;
	}

	public byte getColumn() {
		return column;
	}

	/**
	 * The name of the attribute type, as StageData3 names the kinds.
	 */
	public String getName() {
		return StageData3.getTypeName(type);
	}

	public int getValue() {
		return value;
	}

	public int getLevel() {
		return level;
	}

	public byte getColorIndex() {
		return colorIndex;
	}

	public int getColor() {
		return ItemSlot2.colorOfQuality(colorIndex);
	}

	/**
	 * The same test GemCodec uses to pick the default selection.
	 */
	public boolean isMarked() {
		return value >= level;
	}
}
