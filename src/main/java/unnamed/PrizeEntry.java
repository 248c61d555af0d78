package unnamed;

/**
 * One treasure chest of the chest screen, as read by BoxPacketHandler: its type (only type 2 can
 * be unavailable), the two open options shown on the left and right buttons, and the texts of the
 * detail panel.
 */
public class PrizeEntry {

	private byte type;

	private short itemId;

	private byte leftOption;

	private byte rightOption;

	private String name;

	private String desc;

	private String footer;

	private String title;

	private String rightLabel;

	private boolean available = true;

	public void setType(byte type) {
		this.type = type;
	}

	public byte getKind() {
		return this.type;
	}

	public void setItemId(short itemId) {
		this.itemId = itemId;
	}

	public void setLeftOption(byte leftOption) {
		this.leftOption = leftOption;
	}

	/**
	 * The slot sent for the left button's option.
	 */
	public byte getLeftOption() {
		return this.leftOption;
	}

	public void setRightOption(byte rightOption) {
		this.rightOption = rightOption;
	}

	/**
	 * The slot sent for the right button's option.
	 */
	public byte getRightOption() {
		return this.rightOption;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The left button's text.
	 */
	public String getLabel() {
		return this.name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * The second part of the detail text.
	 */
	public String getBody() {
		return this.desc;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	/**
	 * The text drawn beside the left button.
	 */
	public String getFooter() {
		return this.footer;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setRightLabel(String rightLabel) {
		this.rightLabel = rightLabel;
	}

	/**
	 * The right button's text.
	 */
	public String getRightLabel() {
		return this.rightLabel;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public void release() {
		this.name = null;
		this.desc = null;
		this.footer = null;
		this.title = null;
		this.rightLabel = null;
	}
}
