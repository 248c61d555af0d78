package unnamed;

/**
 * One reward of a GiftRewardList: its id, title, description, name colour, whether it was already
 * received, and an extra text.
 */
public class GiftRewardItem {
	private int id;
	private String title;
	private String desc;
	private int color;
	private boolean received;
	private String extra;

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The reward's id.
	 */
	public int getValue() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setReceived(boolean received) {
		this.received = received;
	}

	public boolean isReceived() {
		return received;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}

	public void release() {
		title = null;
		desc = null;
		extra = null;
	}
}
