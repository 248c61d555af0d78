package unnamed;

/**
 * One block of a chat line: its text and colour, and for a link block the link type and the
 * parameters its click reads (player id, item type and id ...). A leading block may be the
 * channel tag, which the chat screen shows in a view of its own.
 */
public class FriendEntry {

	private String text;

	private int color;

	private short type;

	private byte channelFlag;

	private boolean link;

	private String[] params;

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return this.color;
	}

	/**
	 * The link type: 1 item, 2 player, 3 gift, 4 private chat, 5 to 7 the other screens.
	 */
	public void setType(short type) {
		this.type = type;
	}

	public short getType() {
		return this.type;
	}

	public void setChannelFlag(byte channelFlag) {
		this.channelFlag = channelFlag;
	}

	/**
	 * Whether this block is the channel tag; the flag byte is 1 for it.
	 */
	public boolean isChannelTag() {
		return this.channelFlag == 1;
	}

	public void setLink(boolean link) {
		this.link = link;
	}

	public boolean isLink() {
		return this.link;
	}

	public void setParams(String[] params) {
		this.params = params;
	}

	public String[] getParams() {
		return this.params;
	}
}
