/*
 * A four-column row widget that draws four text labels, each centred in its column of the view's
 * list panel. It also keeps mode, count and level values for callers.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ResultPanel extends Widget {
	private byte mode;
	private int count;
	private int level;
	private String[] labels;

	public ResultPanel() {
		super(4);
		setContent(3, new String[] { LanguageStrings
				.getString((short) 34) }, new int[] { 1 });
		this.labels = new String[4];
	}

	public byte getMode() {
		return this.mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		int x = this.view.getScreenX();
		int y = this.view.getScreenY();
		int[] widths = this.view.getListPanel().getColumnWidths();
		// Labels are centred vertically on the view and horizontally within each column, with x
		// advancing by each column width. The width array needs at least four entries to match the
		// labels.
		y += this.view.getHeight() / 2;
		for (int i = 0; i < this.labels.length; i++) {
			GameUtils.drawText(canvas,
					GuideColors.font22, this.labels[i], -1, x
							+ widths[i] / 2, y, 3);
			x += widths[i];
		}
	}

	public void setSecondLabel(String label) {
		// Concatenating with an empty string turns a null argument into the text "null".
		this.labels[1] = ("" + label);
	}

	public void setFirstLabel(short value) {
		this.labels[0] = ("" + value);
	}

	public String getThirdLabel() {
		return this.labels[2];
	}

	public void setThirdLabel(int value) {
		this.labels[2] = ("" + value);
	}

	public int getCount() {
		return this.count;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return this.level;
	}
}
