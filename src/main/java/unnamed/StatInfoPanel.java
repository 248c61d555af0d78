/*
 * Draws one table row: rank, name with power, cost and an on/off icon. The column widths are read
 * from view's list panel on every draw. The setters only store values, and draw lays them out left
 * to right using a running x.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class StatInfoPanel extends Widget {
	private int level;
	private String name;
	private int power;
	private int rank;
	private short cost;
	private byte kind;
	private Bitmap iconOn;
	private Bitmap iconOff;

	public StatInfoPanel() {
		super(4);
		iconOn = GameResourceCache
				.loadUiBitmap(565);
		iconOff = GameResourceCache
				.loadUiBitmap(566);
	}

	public int getLevel() {
		return level;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public void draw(Canvas g, Paint paint) {
		super.draw(g, paint);
		int x = view.getScreenX();
		int y = view.getScreenY();
		// The width array needs at least four entries. Rank, cost and icon are centred in columns
		// 0, 2 and 3, and the name is left-aligned in column 1.
		int[] width = view.getListPanel().getColumnWidths();
		y += view.getHeight() / 2;
		TextFont font = GuideColors.font22;
		int w = width[0];
		GameUtils.drawText(g, font, rank + "",
				0xffffffff, x + (w / 2), y, 3);
		byte idx = 1;
		x += w;
		GameUtils.drawText(g, font, name + "",
				0xffffffff, x + 12, y, 6);
		// The power text follows the name with a 3 px gap. A name 80 px wide puts it at x + 95.
		GameUtils.drawText(g, font, "("
				+ LanguageStrings.getString((short) 620) + power + ")",
				0xffffffff, x + 15 + font.stringWidth(name), y,
				6);
		x += width[idx];
		idx++;
		w = width[idx];
		GameUtils.drawText(g, font, cost + "",
				0xffffffff, x + w / 2, y, 3);
		x += w;
		idx++;
		w = width[idx];
		// Kind 0 draws bitmap 565, and any other kind draws 566.
		if (kind == 0) {
			GameUtils.drawBitmapAnchored(g, paint, iconOn, x + w / 2, y,
					3);
		} else {
			GameUtils.drawBitmapAnchored(g, paint, iconOff, x + w / 2, y,
					3);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCost(short cost) {
		this.cost = cost;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setPower(int power) {
		this.power = power;
	}

	@Override
	public void free() {
		this.name = null;
		this.iconOn = null;
		this.iconOff = null;
	}
}
