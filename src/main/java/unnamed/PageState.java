package unnamed;

/**
 * State of one match format on the stadium page (module 52, scene 16): its position, its lock
 * state (0 locked, 1 just opened, 2 open), its name and the level it opens at.
 */
public class PageState
{
	private byte playerIndex;
	private byte state;
	private String pageName;
	private byte cost;

	/**
	 * The 1-based position of the format, sent back with 52/2 once the opening has played.
	 */
	public byte getPlayerIndex() {
		return this.playerIndex;
	}
	public void setPlayerIndex(byte playerIndex) {
		this.playerIndex = playerIndex;
	}
	public byte getState() {
		return this.state;
	}
	public void setState(byte state) {
		this.state = state;
	}
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
	/**
	 * The level the format opens at.
	 */
	public byte getCost() {
		return this.cost;
	}
	public void setCost(byte cost) {
		this.cost = cost;
	}
	public void release() {
		this.pageName = null;
	}
}
