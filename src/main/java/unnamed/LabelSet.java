package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Header row of an ItemListPanel: one title per column, each centred in its column. It is a locked
 * row, so the row view gives it only the header background and no buttons.
 */
public class LabelSet extends Widget {
	private String[] labels;
	private TextFont style = GuideColors.font20;

	public LabelSet(int columnCount) {
		super(columnCount);
		this.locked = true;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public void setStyle(TextFont style) {
		this.style = style;
	}

	/**
	 * Columns without a width or a title are left empty. Example: widths {100, 80} from x 0 put
	 * the titles at 50 and 140.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (this.labels == null || this.view == null) {
			return;
		}
		int x = this.view.getScreenX();
		int y = this.view.getScreenY() + this.view.getHeight() / 2;
		int[] widths = this.view.getListPanel().getColumnWidths();
		int count = Math.min(this.labels.length, widths.length);
		for (int i = 0; i < count; i++) {
			if (this.labels[i] != null) {
				GameUtils.drawText(canvas, this.style, this.labels[i], -1, x + widths[i] / 2, y, 3);
			}
			x += widths[i];
		}
	}

	@Override
	public void free() {
		super.free();
		this.labels = null;
	}
}
