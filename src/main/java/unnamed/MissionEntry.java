package unnamed;

/**
 * One entry of a CooldownItem (an activity reward): its kind picks the card icon of
 * ItemBadgeView (3 sends the shared label instead of showing text), and three text lines are
 * drawn at the top, centre and bottom of the card. Nothing in the project fills these entries yet
 * (ActivityEntry2.setReward has no caller), so only the readers exist.
 */
public class MissionEntry {
	private byte kind;
	private String line1;
	private String line2;
	private String line3;

	public byte getKind() {
		return this.kind;
	}

	public String getLine1() {
		return this.line1;
	}

	public String getLine2() {
		return this.line2;
	}

	public String getLine3() {
		return this.line3;
	}

	public void destroy() {
		this.line1 = null;
		this.line2 = null;
		this.line3 = null;
	}
}
