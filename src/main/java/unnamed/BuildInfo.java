/*
 * Holds a building's type, description text and size, read once from a binary stream and then only
 * exposed through getters.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 建筑信息文字描述.
 *
 */
public class BuildInfo {

	private byte type;
	private String desc;
	private int width;
	private int height;

	/**
	 * Reads a byte, a UTF string and two ints in that order; if any read fails it logs, and the
	 * fields not yet read stay 0 or null.
	 */
	public BuildInfo(DataInputStream in) {
		try {
			type = in.readByte();
			desc = in.readUTF();
			width = in.readInt();
			height = in.readInt();
		} catch (Exception e) {
			Logger.log("<<--ERROR:-读取建筑信息文字描述异常---------------------------->>");
		}
	}

	public byte getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
