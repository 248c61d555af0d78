/*
 * Reads one table record from a stream: an id byte, a count byte, and then that many UTF strings.
 * getInfoText joins the strings with newlines, or returns null when the array is null or empty.
 * clear nulls each entry and then the array.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 装备工厂数据
 *
 */
public class TableInfo {
	private byte tableId = 0;
	private String[] infos = null;

	public TableInfo(DataInputStream dis) {
		try {
			tableId = dis.readByte();
			byte len = dis.readByte();
			infos = new String[len];
			for (int i = 0; i < len; i++) {
				infos[i] = dis.readUTF();
			}
			Logger.log("_tableId:" + tableId + "_inforSize:" + len + "_读取完毕");
		} catch (Exception e) {
			Logger.log("<<--ERROR:读取装备工厂 tableId 下信息异常。-->>");
		}
	}

	public byte getTableId() {
		return this.tableId;
	}

	public String getInfoText() {
		String info = null;
		if (this.infos != null && this.infos.length > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < infos.length; i++) {
				sb.append(infos[i]);
				if (i < infos.length - 1) {
					sb.append("\n");
				}
			}
			info = sb.toString();
		}
		return info;
	}

	public void clear() {
		if (this.infos != null) {
			for (int i = 0; i < infos.length; i++) {
				infos[i] = null;
			}
			infos = null;
		}
	}
}
