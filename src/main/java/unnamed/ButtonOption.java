package unnamed;

/**
 * One option of a pushed announcement: a label, an icon and the command its button sends. The id
 * packs the command as module << 8 | cmd, so 0x0A05 sends module 10, command 5.
 */
public class ButtonOption {
	private short id;
	private String name;
	private byte[] data;

	public void setId(short id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param data the icon bytes as they arrived
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	public String getLabel() {
		return name;
	}

	public byte getCommand() {
		return (byte) (id >> 8);
	}

	public byte getSubCommand() {
		return (byte) id;
	}
}
