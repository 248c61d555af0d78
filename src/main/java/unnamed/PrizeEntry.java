package unnamed;

/**
 * One treasure chest of the chest screen, as read by BoxPacketHandler: its type (only type 2 can
 * be unavailable), the two open options shown on the left and right buttons, and the texts of the
 * detail panel.
 */
public class PrizeEntry {

	private byte type;

	private short itemId;

	private byte level;

	private byte star;

	private String name;

	private String desc;

	private String icon;

	private String title;

	private String note;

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

	public void setLevel(byte level) {
		this.level = level;
	}

	/**
	 * The slot sent for the left button's option.
	 */
	public byte getCategory() {
		return this.level;
	}

	public void setStar(byte star) {
		this.star = star;
	}

	/**
	 * The slot sent for the right button's option.
	 */
	public byte getIndex() {
		return this.star;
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

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * The text drawn beside the left button.
	 */
	public String getFooter() {
		return this.icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * The right button's text.
	 */
	public String getDescription() {
		return this.note;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public void release() {
		this.name = null;
		this.desc = null;
		this.icon = null;
		this.title = null;
		this.note = null;
	}
}
