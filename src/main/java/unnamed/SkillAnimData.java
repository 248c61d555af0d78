/*
 * Reads one skill animation record from a stream as three big-endian ints: skill id, frame count
 * and frame delay, in that order. If reading fails, it logs the failure, and the fields not yet
 * read stay 0.
 */
package unnamed;

import java.io.DataInputStream;

public class SkillAnimData {
	private int skillId;
	private int frameCount;
	private int frameDelay;

	public SkillAnimData(DataInputStream input) {
		try {
			this.skillId = input.readInt();
			this.frameCount = input.readInt();
			this.frameDelay = input.readInt();
		} catch (Exception e) {
			Logger.log("异常：读取技能动画数据 AnSkillData。");
		}

	}

	public int getSkillId() {
		return this.skillId;
	}

	public int getFrameCount() {
		return this.frameCount;
	}

	public int getFrameDelay() {
		return this.frameDelay;
	}

	public void release() {
		Logger.log("销毁技能动画数据对象");
	}
}
