package unnamed;

/**
 * Texts of one notice row shown by a TwoLabelPanel: a title with its second line, and a body with
 * its second line.
 */
public class RowTexts {
	private String text1;
	private String text2;
	private String text3;
	private String text4;

	public String getText1() {
		return text1;
	}

	public String getText2() {
		return text2;
	}

	public String getText3() {
		return text3;
	}

	public String getText4() {
		return text4;
	}

	/**
	 * Drops the texts once the notice list is cleared.
	 */
	public void release() {
		text1 = null;
		text2 = null;
		text3 = null;
		text4 = null;
	}
}
