/*
 * A row widget for a ranking table. It draws rank, name, detail, wins and level, each centred in
 * its own column and centred vertically in the parent view. Column widths come from the parent
 * view's list panel, and the setters only store values that the next draw reads.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 排名表格中的一行数据视图
 */
public class ScoreRowView extends Widget {
	private int points;
	private short  wins;
	private String detail;
	private int   level;
	private String  name;
	private short   rank;
	private static final int[] ICON_IDS = new int[]{142, 143, 144};
	
	public ScoreRowView() {
		super(6);
	}
	
	public int getPoints() {
		return this.points;
	}
	
	public void setPoints(final int points) {
		this.points = points;
	}
	
	public void setWins(final short wins) {
		this.wins = wins;
	}
	
	@Override
	public void update() {
		super.update();
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		// Each column's centre is the sum of the widths before it plus half its own width. Widths
		// {40, 100, 80, 60, 50} put rank at x+20, name at x+90, detail at x+180, wins at x+250 and
		// level at x+305.
		super.draw(canvas, paint);
		// 父容器视图的坐标，以及各列宽度
		final int x = this.view.getScreenX();
		final int y = this.view.getScreenY();
		// The code below indexes five widths, so fewer entries make it throw
		// ArrayIndexOutOfBoundsException.
		final int[] cwidth = this.view.getListPanel().getColumnWidths();
		final int cy = y + (this.view.getHeight() / 2);
		
		// 行数据1：序号
		GameUtils.drawText(canvas, GuideColors.font22, rank+"", -1, x+(cwidth[0]/2), cy, 3);
		
		// 行数据2：名称
		GameUtils.drawText(canvas, GuideColors.font22, name+"", -1, x+cwidth[0] +cwidth[1]/2, cy, 3);
		
		// 行数据3：详情
		GameUtils.drawText(canvas, GuideColors.font22, detail, -1, x+cwidth[0] +cwidth[1] +cwidth[2]/2, cy, 3);
		
		// 行数据4
		GameUtils.drawText(canvas, GuideColors.font22, wins+"", -1, x+cwidth[0] +cwidth[1] +cwidth[2] +cwidth[3]/2, cy, 3);
		
		// 行数据5：等级
		GameUtils.drawText(canvas, GuideColors.font22, level+"", -1, x+cwidth[0] +cwidth[1] +cwidth[2] +cwidth[3] +cwidth[4]/2, cy, 3);
	}

	/**
	 * @param name the name to set
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @param rank the rank to set
	 */
	public void setRank(short rank) {
		this.rank = rank;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * @param detail the detail to set
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}
}
