/*
 * Holds one task's fields as plain values that are set one by one and read back unchanged, and
 * release drops only the description text.
 */
package unnamed;

/**
 * Task state of an activity (entry kind 2): status, progress out of total, level, duration and
 * description, as PacketDecoder reads them; its reply 1 adds target name, remaining time, cost and mode.
 */
public class TaskInfo {
	private int id;
	private byte status;
	/**
	 * progress and total are signed bytes, so each holds -128..127; a count of 200 cast to byte
	 * reads back as -56.
	 */
	private byte progress;
	private byte total;
	/**
	 * level, duration and remainingTime are shorts, limited to -32768..32767.
	 */
	private short level;
	private short duration;
	private String description;
	private String targetName;
	private short remainingTime;
	private int cost;
	private byte mode;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public byte getStatus() {
		return status;
	}

	public void setProgress(byte progress) {
		this.progress = progress;
	}

	public byte getProgress() {
		return progress;
	}

	public void setTotal(byte total) {
		this.total = total;
	}

	public byte getTotal() {
		return total;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public short getLevel() {
		return level;
	}

	public void setDuration(short duration) {
		this.duration = duration;
	}

	public short getDuration() {
		return duration;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setRemainingTime(short remainingTime) {
		this.remainingTime = remainingTime;
	}

	public short getRemainingTime() {
		return remainingTime;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public int getCost() {
		return cost;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public byte getMode() {
		return mode;
	}

	/**
	 * Only description is cleared here; targetName and every number keep their values, so their
	 * getters still return them after release.
	 */
	public void release() {
		description = null;
	}
}
