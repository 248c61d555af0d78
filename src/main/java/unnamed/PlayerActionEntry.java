/*
 * Reads one action record from a stream as a byte type, an int id and an int duration, in that
 * order. If reading fails, the error is logged and any unread fields stay zero.
 */
package unnamed;

import java.io.DataInputStream;

public class PlayerActionEntry {
	private byte actionType;

	private int actionId;

	private int duration;

	public PlayerActionEntry(DataInputStream dis) {
		try {
			actionType = dis.readByte();
			actionId = dis.readInt();
			duration = dis.readInt();
		} catch (Exception e) {
			Logger.log("<<--ERROR:-读取球员动作表异常---------------------------->>");
		}
	}

	public byte getActionType() {
		return actionType;
	}

	/** 得到动作Id **/
	public int getActionId() {
		return actionId;
	}

	public int getDuration() {
		return duration;
	}

	public void reset() {
	}
}
