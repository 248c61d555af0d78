package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 排名表格中带经验值的一行数据视图：前五列同 ScoreRowView，第六列为经验值
 */
public class ExperienceRowView extends ScoreRowView {
	private long experience;

	/**
	 * @param experience the experience to set
	 */
	public void setExperience(final long experience) {
		this.experience = experience;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// The first five columns are drawn as in ScoreRowView; the experience is centred in the
		// sixth column, after the sum of the first five widths.
		super.draw(canvas, paint);
		final int x = this.view.getScreenX();
		final int y = this.view.getScreenY();
		// At least six column widths are needed.
		final int[] cwidth = this.view.getListPanel().getColumnWidths();
		final int cy = y + (this.view.getHeight() / 2);
		int cx = x;
		for (int i = 0; i < 5; i++) {
			cx += cwidth[i];
		}

		// 行数据6：经验值
		GameUtils.drawText(canvas, GuideColors.font22, experience + "", -1, cx + cwidth[5] / 2, cy, 3);
	}
}
