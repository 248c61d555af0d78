package unnamed;

/**
 * One push-message entry: the server's messages shown in the main scene's message bubbles, and the
 * push options toggled in OptionDialog. checked is the option's on/off state.
 */
public class PushInfo {

	private byte type;

	private int id;

	private byte style;

	private String text;

	private boolean checked;

	public void setType(byte type) {
		this.type = type;
	}

	public byte getType() {
		return this.type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	public void setStyle(byte style) {
		this.style = style;
	}

	/**
	 * The slot byte read with the message; it picks the message's icon.
	 */
	public byte getStyle() {
		return this.style;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return this.checked;
	}

	public void release() {
		this.text = null;
	}
}
