/*
 * A plain holder: each field has an unchecked setter and getter, so values stay as the packet
 * reader stored them until release.
 */
package unnamed;

/**
 * Data of a fortune-cat activity (entry kind 4): power, count, duration, kind and text, as
 * ActivityPacketHandler reads them.
 */
public class EffectInfo {
	private int activityId;
	private int power;
	private int count;
	private byte kind;
	private int duration;
	private String text;

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getPower() {
		return power;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public byte getKind() {
		return kind;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/**
	 * Only the text is dropped; the id, power, count, kind and duration stay readable afterwards.
	 */
	public void release() {
		text = null;
	}
}
