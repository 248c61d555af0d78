package unnamed;

/**
 * Progress of a group activity (entry kind 1): its state, name, current and target counts and the
 * names of the players taking part, as ActivityCodec reads them.
 */
public class DetailInfo {
	private byte state;
	private int activityId;
	private String name;
	private int currentCount;
	private int targetCount;
	private String[] players;
	private long receivedAt;
	private int timeLeft;

	public void setState(byte state) {
		this.state = state;
	}

	public byte getState() {
		return state;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}

	public int getCurrentCount() {
		return currentCount;
	}

	public void setTargetCount(int targetCount) {
		this.targetCount = targetCount;
		this.timeLeft = targetCount;
		this.receivedAt = System.currentTimeMillis();
	}

	public int getTargetCount() {
		return targetCount;
	}

	public void setPlayers(String[] players) {
		this.players = players;
	}

	public String[] getPlayers() {
		return players;
	}

	/**
	 * Counts the seconds left down from the target the last update brought, by the wall clock.
	 */
	public void refresh() {
		int elapsed = (int) ((System.currentTimeMillis() - receivedAt) / 1000L);
		timeLeft = Math.max(0, targetCount - elapsed);
	}

	public int getTimeLeft() {
		return timeLeft;
	}

	/**
	 * Drops the name and the player names.
	 */
	public void release() {
		name = null;
		players = null;
	}
}
