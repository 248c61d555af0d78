package unnamed;

/**
 * One reward level shown on the main scene's reward strip: its id names the icon bitmap, and the
 * flag says whether the server still reports it as shown.
 */
public class RewardIcon {
	private int id;
	private boolean active;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
