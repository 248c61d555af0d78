/*
 * Reads a version byte and 22 UTF strings from a stream. parseRow turns one string into ints by
 * splitting it on '|'.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 直播数据（共 22 行，每行以 "|" 分隔的整数）
 */
public class BallLiveData {
	
	private byte version;
	private String[] rawRows;
	
	/**
	 * A read failure is only logged. Rows not reached stay null, and parseRow returns null for
	 * them.
	 */
	public BallLiveData(final DataInputStream stream) {
		try {
			this.version = stream.readByte();
			rawRows = new String[22];
			for (int i=0; i<rawRows.length; i++) {
				rawRows[i] = stream.readUTF();
			}
		} catch (Exception e) {
			Logger.log("BallLive data  EX:" + e.toString());
		}
	}
	
	public byte getVersion() {
		return this.version;
	}
	
	/**
	 * 根据符号标识来获取对应类型的直播数据（数组）
	 * @param code 符号标识（1到22）
	 * @return 解析后的整数数组，标识越界时返回 null
	 */
	public int[] parseRow(final int code) {
		// Code 1 reads row 0. A row of "3|0|12" gives {3, 0, 12}, and a part that is not an
		// integer makes Integer.parseInt throw NumberFormatException.
		final int index = code - 1;
		if (rawRows == null || index >= rawRows.length || index < 0 || rawRows[index] == null) {
			return null;
		}
		final String[] parts = rawRows[index].split("\\|");
		final int[] _result = new int[parts.length];
		for (int i=0; i<_result.length; i++) _result[i] = Integer.parseInt(parts[i]);
		return _result;
	}
	
	/**
	 * After release, every parseRow call returns null.
	 */
	public void release() {
		if (rawRows != null) {
			for (int i=0; i<rawRows.length; i++) rawRows[i] = null;
			rawRows = null;
		}
	}
}
