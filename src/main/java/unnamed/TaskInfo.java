package unnamed;

/**
 * Task state of an activity (entry kind 2): status, progress out of total, level, duration and
 * description, as PacketDecoder reads them.
 */
public class TaskInfo {
	private int id;
	private byte status;
	private byte progress;
	private byte total;
	private short level;
	private short duration;
	private String description;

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

	public void release() {
		description = null;
	}
}
