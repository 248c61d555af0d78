/*
 * A 560x110 panel, hidden by default, that draws a player's stats. A header strip holds three
 * boxes: pass rate (or "?"), attack count and defense count. Below it, a top and a bottom row of
 * four labels carry eight attribute values. Each draw first recomputes the value positions from
 * the current screen position and text widths, then draws the numbers at them. The position arrays
 * are therefore only meaningful during the frame being drawn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 管理球员属性绘制。
 */
public class TeamStatsView extends ListenableWidget {

	private BallHero player;

	private int[] valueX;

	private int[] valueY;

	/**
	 * These labels are resolved once when the class loads, so later string lookups never change
	 * them.
	 */
	private static final String[] statLabels = {LanguageStrings.getString((short) 94), LanguageStrings.getString((short) 98), LanguageStrings.getString((short) 95), LanguageStrings.getString((short) 99)};

	private static final String[] detailLabels = {LanguageStrings.getString((short) 96), LanguageStrings.getString((short) 100), LanguageStrings.getString((short) 97), LanguageStrings.getString((short) 101)};

	private static final String[] headerLabels = {LanguageStrings.getString((short) 825), LanguageStrings.getString((short) 826), LanguageStrings.getString((short) 827)};

	private int[] labelX;

	private int[] labelY;

	private int[] detailY;

	public TeamStatsView() {
		setWidth(560);
		setHeight(110);
		setStateFlag((byte) (2 | 32));
		setImage0(GameResourceCache.loadUiBitmap(156));
		setVisible(false);
		setZAnchor(36);
		// valueX and valueY hold 3 entries for the header boxes, and the label arrays hold 4
		// entries for the stat columns. drawContents indexes them only within those sizes.
		valueX = new int[headerLabels.length];
		valueY = new int[headerLabels.length];
		labelX = new int[statLabels.length];
		labelY = new int[statLabels.length];
		detailY = new int[detailLabels.length];
	}

	private void drawContents(Canvas canvas, Paint paint) {
		int screenX = getScreenX();
		int screenY = getScreenY();
		int width = getWidth();
		int height = getHeight();
		draw(canvas);
		Bitmap headerBitmap = GameResourceCache.loadUiBitmap(163);
		// With width 560, headerWidth is 540 and each third is 180, so the boxes start at
		// screenX+9, +189 and +369.
		int headerWidth = width - 20;
		GameUtils.fillRoundRect(canvas, paint, -16776950, screenX + 10, screenY + 10, headerWidth, headerBitmap.getHeight() - 6, 0, 0);
		GameUtils.strokeRoundRect(canvas, paint, -12039081, screenX + 10, screenY + 10, headerWidth, headerBitmap.getHeight() - 6, 0, 0, 1);

		for (int i = 0; i < headerLabels.length; ++i) {
			GameUtils.drawBitmapAnchored(canvas, paint, headerBitmap, screenX + 9 + headerWidth / 3 * i, screenY + 10 - 2, 20);
			// A value sits 3 pixels right of the box's left edge, plus the icon width, plus a
			// 5-pixel gap.
			valueX[i] = screenX + 12 + headerWidth / 3 * i + headerBitmap.getWidth() + 5;
			valueY[i] = screenY + 10 + (headerBitmap.getHeight() >> 1);
			GameUtils.drawOutlinedText(canvas, GuideColors.font20, headerLabels[i], screenX + 35 + headerWidth / 3 * i, screenY + 10 + (headerBitmap.getHeight() >> 1), -16776440, -6183770, 6);
		}

		int rowY = screenY + (headerBitmap.getHeight() + 20);
		// With width 560, each of the four columns is 135 pixels wide, starting at screenX+10.
		int columnWidth = (width - 20) / statLabels.length;

		for (int i = 0; i < statLabels.length; ++i) {
			GameUtils.drawText(canvas, GuideColors.font14, statLabels[i], -10830358, columnWidth * i + (screenX + 10), rowY, 20);
			GameUtils.drawText(canvas, GuideColors.font14, detailLabels[i], -10830358, screenX + 10 + columnWidth * i, screenY + height - 5, 36);
			// Each top-row value starts 5 pixels after its label's text. The bottom row reuses
			// these x positions, so bottom values line up under the top values.
			labelX[i] = screenX + 10 + columnWidth * i + GuideColors.font14.stringWidth(statLabels[i]) + 5;
			labelY[i] = rowY;
			detailY[i] = screenY + height - 5;
		}

		if (player != null) {
			String level = "" + player.getPassRate();
			// Shirt number 94 shows "?" in place of the pass rate.
			if (player.getShirtNumber() == 94) {
				level = "?";
			}

			GameUtils.drawOutlinedText(canvas, GuideColors.font18, level, valueX[0], valueY[0], -4342338, -11776942, 6);
			GameUtils.drawOutlinedText(canvas, GuideColors.font18, "" + player.getAttackCount(), valueX[1], valueY[1], -4342338, -11776942, 6);
			GameUtils.drawOutlinedText(canvas, GuideColors.font18, "" + player.getDefenseCount(), valueX[2], valueY[2], -4342338, -11776942, 6);
			GameUtils.drawOutlinedText(canvas, GuideColors.font14, "" + player.getPowerInt(), labelX[0], labelY[0], -4342338, -11776942, 20);
			GameUtils.drawOutlinedText(canvas, GuideColors.font14, "" + player.getSprintInt(), labelX[1], labelY[1], -4342338, -11776942, 20);
			GameUtils.drawOutlinedText(canvas, GuideColors.font14, "" + player.getSpeedInt(), labelX[2], labelY[2], -4342338, -11776942, 20);
			GameUtils.drawOutlinedText(canvas, GuideColors.font14, "" + player.getKeepInt(), labelX[3], labelY[3], -4342338, -11776942, 20);
			GameUtils.drawOutlinedText(canvas, GuideColors.font14, "" + player.getTechInt(), labelX[0], detailY[0], -4342338, -11776942, 36);
			GameUtils.drawOutlinedText(canvas, GuideColors.font14, "" + player.getCatchInt(), labelX[1], detailY[1], -4342338, -11776942, 36);
			GameUtils.drawOutlinedText(canvas, GuideColors.font14, "" + player.getHeadInt(), labelX[2], detailY[2], -4342338, -11776942, 36);
			GameUtils.drawOutlinedText(canvas, GuideColors.font14, "" + player.getBallInt(), labelX[3], detailY[3], -4342338, -11776942, 36);
		}
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		// Only inView is checked, so the boxes and labels are still drawn when no player is set.
		if (inView) {
			drawContents(canvas, paint);
		}

	}

	public void setPlayer(BallHero player) {
		this.player = player;
	}

	@Override
	public void destroy() {
		super.destroy();
		player = null;
		valueX = null;
		labelX = null;
	}
}
