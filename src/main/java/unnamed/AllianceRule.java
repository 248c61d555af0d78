package unnamed;

import java.io.DataInputStream;

// 联盟规则数据：盟战规则与联盟副本规则表中的一条
public class AllianceRule {
	/**
	 * Fields stay at their defaults when the constructor's read fails partway; everything read
	 * before the failure is kept.
	 */
	private byte index;
	private int iconId;
	private String title;
	private String content;

	public AllianceRule(DataInputStream dis) {
		try {
			index = dis.readByte();
			iconId = dis.readInt();
			title = dis.readUTF();
			content = dis.readUTF();
		} catch (Exception ex) {
			Logger.log("<<-联盟规则数据表异常---EX:" + ex.toString());
		}
	}

	/**
	 * The table is keyed by the index as a Byte, so callers look rules up with get((byte) i).
	 */
	public Byte getKey() {
		return Byte.valueOf(index);
	}

	public byte getIndex() {
		return index;
	}

	public int getIconId() {
		return iconId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void release() {
		title = null;
		content = null;
	}
}
