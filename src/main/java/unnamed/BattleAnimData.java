/*
 * Reads one battle animation record from a binary stream: a type byte, a UTF name, a byte-counted
 * list of UTF frame names, then a separately byte-counted list of int frame values. The two counts
 * are read independently, so the arrays can differ in length. release() drops every reference.
 */
package unnamed;

import java.io.DataInputStream;

// 联盟建筑战斗动画数据
public class BattleAnimData {
	private byte type;
	private String name;
	private String[] frameNames;
	private int[] frameValues;

	public BattleAnimData(DataInputStream dis) {
		 int i;
		try {
			type = dis.readByte();
			name = dis.readUTF();
			byte framesC = dis.readByte();
			frameNames = new String[framesC];
			for (i = 0; i < framesC; i++) {
				frameNames[i] = dis.readUTF();
			}
			framesC = dis.readByte();
			frameValues = new int[framesC];
			for (i = 0; i < framesC; i++) {
				frameValues[i] = dis.readInt();
			}
		} catch (Exception ex) {
			Logger.log("<<-联盟建筑战斗动画数据表异常---EX:" + ex.toString());
		}
	}

	byte getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String[] getFrameNames() {
		return frameNames;
	}

	public int[] getFrameValues() {
		return frameValues;
	}

	public void release() {
		name = null;
		if (frameNames != null) {
			for (int i = 0; i < frameNames.length; i++) {
				frameNames[i] = null;
			}
			frameNames = null;
		}
		frameValues = null;
	}
}
