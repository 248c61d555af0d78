/*
 * Parses one position record from a stream in fixed order: type, then an x count and x values,
 * then a y count and y values. The getters look values up by 1-based number.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class PositionData {
	private byte type;//位置类型
	private int[] posX;
	private int[] posY;

	public PositionData(DataInputStream dis) throws IOException {

		type = dis.readByte();

		byte posXLength = dis.readByte();
		posX = new int[posXLength];
		for (int i = 0; i < posX.length; i++) {
			posX[i] = dis.readInt();
		}

		byte posYLength = dis.readByte();
		posY = new int[posYLength];
		for (int i = 0; i < posY.length; i++) {
			posY[i] = dis.readInt();
		}

		Logger.log("*****球场意志装备位置信息读取完毕*******");
		Logger.log("*****posX.length = " + posX.length + "_posY.length = "
				+ posY.length + "*******");

	}

	public byte getType() {
		return type;
	}

	/**
	 * num is 1-based, so getPosX(1) returns posX[0]; 0, a number past the count, or any call after
	 * clear() throws.
	 */
	public int getPosX(int num) {
		return posX[num - 1];
	}

	public int getPosY(int num) {
		return posY[num - 1];
	}

	public void clear() {

		posX = null;
		posY = null;
	}
}
