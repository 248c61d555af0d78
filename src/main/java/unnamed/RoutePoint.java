/*
 * Reads one point from a stream in a fixed order: a type byte, x and y ints, and a flag byte. On a
 * read failure the error is logged, and fields not yet read stay zero.
 */
package unnamed;

import java.io.DataInputStream;

public class RoutePoint {
	private byte type;
	private int x;
	private int y;
	private byte flag;
	
	public RoutePoint(DataInputStream stream) {
		try {
			this.type = stream.readByte();
			this.x = stream.readInt();
			this.y = stream.readInt();
			this.flag = stream.readByte();
		} catch (Exception e) {
			Logger.log("<<--ERROR:-读取汽车点位置异常---------------------------->>");
		}
	}
	
	public byte getType() {
		return this.type;
	}
	
	public int getX() {
		return this.x;
	}
	
	public int getY() {
		return this.y;
	}
	
	public byte getFlag() {
		return this.flag;
	}
	
	public void clear() {

	}
}
