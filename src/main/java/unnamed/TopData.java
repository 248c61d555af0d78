package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One row of the cross-server points ranking: rank, player, alliance and points, one per column.
 */
public class TopData extends Widget {
	private int top;
	private int score;
	private String playerName;
	private String allianceName;

	public TopData() {
		super(4);
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public void setAllianceName(String allianceName) {
		this.allianceName = allianceName;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// Each text is centred in its column: the widths of the earlier columns plus half its own.
		super.draw(canvas, paint);
		final int x = this.view.getScreenX();
		final int y = this.view.getScreenY();
		// At least four column widths are needed.
		final int[] cwidth = this.view.getListPanel().getColumnWidths();
		final int cy = y + (this.view.getHeight() / 2);
		GameUtils.drawText(canvas, GuideColors.font22, top + "", -1, x + (cwidth[0] / 2), cy, 3);
		GameUtils.drawText(canvas, GuideColors.font22, playerName + "", -1, x + cwidth[0] + cwidth[1] / 2, cy, 3);
		GameUtils.drawText(canvas, GuideColors.font22, allianceName + "", -1,
				x + cwidth[0] + cwidth[1] + cwidth[2] / 2, cy, 3);
		GameUtils.drawText(canvas, GuideColors.font22, score + "", -1,
				x + cwidth[0] + cwidth[1] + cwidth[2] + cwidth[3] / 2, cy, 3);
	}

	/**
	 * Drops the row view and the names; the list calls this before it forgets the row.
	 */
	public void release() {
		free();
		this.playerName = null;
		this.allianceName = null;
	}
}
