/*
 * Parses a flag byte followed by two byte-counted int arrays from a stream, and keeps them until
 * clear() drops both arrays.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class ArrayData {
	private byte flag;

	private int firstValues[];

	private int secondValues[];

	public ArrayData(DataInputStream input) throws IOException {
		flag = input.readByte();
		// Each count is a signed byte, so an array holds at most 127 ints, and the second count is
		// read only after every int of the first array.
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
	
	public int[] getFirstValues() {
		return firstValues;
	}
	
	public int[] getSecondValues() {
		return secondValues;
	}
	
	/**
	 * After this the array getters return null, while the flag keeps its value.
	 */
	public void clear() {
		firstValues  = null;
		secondValues = null;
	}
}
