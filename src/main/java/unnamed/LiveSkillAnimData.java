/*
 * Reads one live-skill animation record: a UTF name, a byte-counted list of UTF frame names, then
 * a separately byte-counted list of int frame values. On a read error it logs the exception along
 * with the name read so far, which is null if the name itself failed. release() drops every
 * reference.
 */
package unnamed;

import java.io.DataInputStream;

public class LiveSkillAnimData {
	private String name;
	private String[] frameNames;
	private int[] frameValues;

	public LiveSkillAnimData(DataInputStream dis) {
		 int i;
		try {
			name = dis.readUTF();
			byte framesC = dis.readByte();
			frameNames = new String[framesC];
			//对animation里每个标记的名字和值进行初始化
			for (i = 0; i < framesC; i++) {
				frameNames[i] = dis.readUTF();
			}
			framesC = dis.readByte();
			frameValues = new int[framesC];
			for (i = 0; i < framesC; i++) {
				frameValues[i] = dis.readInt();
			}
		} catch (Exception ex) {
			Logger.log("直播技能动画数据。文件。数据表有错ex:" + ex.toString() + "动画名字ID:" + name);
		}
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
