package unnamed;

/**
 * One knock-out line of a match report: the names joined with "\r" and the line id read after
 * each name, in the same order.
 */
public class EventRecord {

	private String text;

	private int[] lineIds;

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The joined names, e.g. "a\rb\r".
	 */
	public String getTitle() {
		return this.text;
	}

	public void setLineIds(int[] lineIds) {
		this.lineIds = lineIds;
	}

	public int[] getValues() {
		return this.lineIds;
	}

	public void release() {
		this.text = null;
		this.lineIds = null;
	}
}
