package unnamed;

/**
 * One knock-out line of a match report: the names joined with "\r" and the line id read after
 * each name, in the same order.
 */
public class EventRecord {

	private String text;

	private int[] nameColors;

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The joined names, e.g. "a\rb\r".
	 */
	public String getTitle() {
		return this.text;
	}

	public void setNameColors(int[] nameColors) {
		this.nameColors = nameColors;
	}

	public int[] getNameColors() {
		return this.nameColors;
	}

	public void release() {
		this.text = null;
		this.nameColors = null;
	}
}
