/*
 * Reads the same stream layout as ArrayData, a flag byte then two byte-counted int arrays, but
 * hands out single elements through accessors whose index starts at 1 or 2.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class IndexedArrayData {
	private byte flag;

	private int firstValues[];

	private int secondValues[];

	public IndexedArrayData(DataInputStream input) throws IOException {
		flag = input.readByte();
		byte count = input.readByte();
		firstValues = new int[count];
		for (byte i = 0; i < count; i++) {
			firstValues[i] = input.readInt();
		}
		count = input.readByte();
		secondValues = new int[count];
		for (byte i = 0; i < count; i++) {
			secondValues[i] = input.readInt();
		}
	}

	public byte getFlag() {
		return flag;
	}

	// index starts at 1
	public int getFirst1(int i) {
		// For example, getFirst1(1) returns firstValues[0], and an index of 0 or one above the
		// count throws ArrayIndexOutOfBoundsException.
		return firstValues[i - 1];
	}

	public int getSecond1(int i) {
		return secondValues[i - 1];
	}

	public void clear() {
		firstValues = null;
		secondValues = null;
	}
	
	// index starts at 2
	public int getFirst2(int i) {
		// For example, getFirst2(2) returns firstValues[0]; getFirstAt2 and getSecondAt2 use this
		// same offset of 2.
		return firstValues[i - 2];
	}
	
	public int getSecond2(int i) {
		return secondValues[i - 2];
	}
	
	public int getFirstAt2(int i) {
		return firstValues[i - 2];
	}
	
	public int getSecondAt2(int i) {
		return secondValues[i - 2];
	}
}
