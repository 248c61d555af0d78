/*
 * Holds one competition description record, read from a binary stream in the order name, kind,
 * tier, description, detail, with escaped line breaks turned into real ones for display.
 */
package unnamed;

import java.io.DataInputStream;

public class CompetitionInfo {
	private String name;// 比赛名称
	private byte kind;
	private byte tier;
	private String description;// 描述
	private String detail;// 详细内容

	public CompetitionInfo(DataInputStream dis) {
		try {
			name = dis.readUTF();
			kind = dis.readByte();
			tier = dis.readByte();
			description = dis.readUTF();
			detail = dis.readUTF();
			// Literal backslash-n pairs become newlines. This runs only after every read has
			// succeeded; on any failure the error is logged and unread fields stay null or 0.
			description = description.replace("\\n", "\n");
			detail = detail.replace("\\n", "\n");
		} catch (Exception ex) {
			Logger.log("每种比赛的描述数据。文件。数据表有错ex:" + ex.toString());
		}
	}

	public byte getTier() {
		return tier;
	}

	public String getName() {
		return name;
	}

	public byte getKind() {
		return kind;
	}

	public String getDescription() {
		return description;
	}

	public String getDetail() {
		return detail;
	}

	public void release() {
		description = null;
		detail = null;
		name = null;
	}
}
