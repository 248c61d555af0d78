/*
 * Holds one record read from a stream as a byte kind and three ints, and exposes a kind-code key,
 * the rating and the potential.
 */
package unnamed;

import java.io.DataInputStream;

public class PlayerRecord {
	private byte kind;
	private int code;
	private int rating;
	private int potential;

	/**
	 * Reads the fields in this fixed order, 13 bytes in all. On any failure it logs the error, and
	 * fields not yet read stay 0.
	 */
	public PlayerRecord(DataInputStream stream) {
		try {
			kind = stream.readByte();
			code = stream.readInt();
			rating = stream.readInt();
			potential = stream.readInt();
		} catch (Exception e) {
			Logger.log("***读取球员意志【预览】基础数据异常****");
		}
	}

	public String getKey() {
		int type = kind;
		return type + "-" + code;
	}

	public int getRating() {
		return rating;
	}

	public int getPotential() {
		return potential;
	}

	public void reset() {
	}
}
