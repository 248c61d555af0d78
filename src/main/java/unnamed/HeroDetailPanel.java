/*
 * Shows one 100-pixel-high row for a ScoreResult, split into columns whose pixel widths come from
 * barWidths. The constructor always adds a confirm button, and adds an info button only when there
 * are more than three options. Presses on either button come back through onAttach. Confirm starts
 * the map scene for the row's timestamp. Info opens a RewardDialog2 listing every option.
 * drawWithPaint draws the column separators, the text of each column, at most three options and,
 * for a selected row, a bottom line. destroy clears the data the row holds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 描述：<br>
 * 带确认与详情按钮的列表条目<br>
 * <br>
 */
public class HeroDetailPanel extends ListenableWidget {

	/**
	 * Column widths in pixels, left to right. drawWithPaint reads indices 0 to 3, so the array
	 * needs at least four entries.
	 */
	private int[] barWidths;
	/**
	 * Owned by this row: destroy calls clear() on it, so the caller must not reuse it after the
	 * row is destroyed.
	 */
	private ScoreResult heroData;

	private TextFont font;
	private Button2 confirmButton;
	private Button2 infoButton;

	/**
	 * The barWidths array reference is kept as passed, so later changes to it by the caller move
	 * the columns.
	 */
	public HeroDetailPanel(int width, final int[] barWidths,
                           ScoreResult data) {
		super();
		this.font = GuideColors.font18;
		this.setWidth(width);
		this.setHeight(100);
		this.barWidths = barWidths;
		this.heroData = data;

		// 确认按钮
		confirmButton = new Button2(barWidths[0] + barWidths[1]
                + (barWidths[2] >> 1), (this.getHeight() >> 1) + 20);
		// The confirm button created above sits in the middle of the third column and 20 pixels
		// below half height. With widths 100, 80 and 60 it lands at x 210, y 70.
		confirmButton.setZAnchor(3);
		confirmButton.setLabel(LanguageStrings
                .getString((short) 366));
		confirmButton.setFont(GuideColors.style4Font22);
		confirmButton.setTextColor(-16711936);

		this.addComponent(confirmButton);

		// 设置监听器
		confirmButton.setListener(this);

		// 多余3个奖励时显示查看详情按钮
		if (data.getOptions().length > 3) {

			// 详情按钮
			infoButton = new Button2(getWidth() - 20, getHeight() - 10);
			// Placed near the bottom-right corner, 20 pixels in from the right edge and 10 up from
			// the bottom.
			infoButton.setZAnchor(40);
			infoButton.setLabel(LanguageStrings.getString((short) 846));
			infoButton.setFont(GuideColors.style4Font18);
			infoButton.setTextColor(-16711936);
			this.addComponent(this.infoButton);

			// 设置监听器
			this.infoButton.setListener(this);
		}

	}

	@Override
	public void onAttach(final UiElement caller) {
		super.onAttach(caller);

		// The null checks matter because infoButton exists only when there are more than three
		// options. Identity comparison decides which button fired.
		if (this.confirmButton != null && this.confirmButton == caller) {
			// 进入地图
			{
				GameBallMapScene.startBallMap(heroData.getTimestamp(), false, (byte) -1);
			}
		}
		else if (this.infoButton != null && this.infoButton == caller) {
			// 查阅信息
			RewardDialog2 rewardDlg = new RewardDialog2();
			// The dialog gets the full option and value arrays, not only the first three that the
			// row itself shows.
			rewardDlg.setItems(heroData.getOptions(), heroData.getValues());
			rewardDlg.show();
		}

	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);

		this.draw(canvas);
		int ax = this.getScreenX();
		int ay = this.getScreenY();
		final TextFont f = this.font;

		final int line = -15203248;
		// 边界线
		int oy = ax;
		// oy starts at the left edge and adds one width per step, giving a separator at the right
		// edge of every column except the last. With widths 100, 80, 60 and 120, lines fall at
		// ax+100, ax+180 and ax+240.
		for (byte i = 0; i < this.barWidths.length - 1; ++i) {
			oy += this.barWidths[i];
			GameUtils.drawLine(canvas, paint, line, oy, ay, oy,
					(ay + this.getHeight() - 2), 2);
		}

		GameUtils.drawLine(canvas, paint, line, ax + 2, ay, ax + this.getWidth()
				- 4, ay, 2);

		// The first column stacks title, subtitle and result text, centred on half its width, one
		// line height apart from y ay+20.
		GameUtils.drawText(canvas, f, heroData.getTitle(), 0xFFFFFFFF, ax
				+ (this.barWidths[0] >> 1), ay + 20, 17);

		GameUtils.drawText(canvas, f, heroData.getSubtitle(), 0xFFFFFFFF, ax
				+ (this.barWidths[0] >> 1), ay + 20 + f.getLineHeight(),
				17);

		GameUtils.drawText(canvas, f, heroData.getResultDesc(), heroData
				.getResultColor(), ax + (this.barWidths[0] >> 1), ay + 20 + f.getLineHeight() * 2 , 17);
		// Moves oy to the left edge of the second column. The summary is then centred in that
		// column at half the row height.
		oy = ax + this.barWidths[0];
		GameUtils.drawText(canvas, f, heroData.getSummary(), 0xFFFFFFFF, oy
				+ (this.barWidths[1] >> 1), ay + this.getHeight() / 2,
				3);

		oy += this.barWidths[1];
		GameUtils.drawText(canvas, f, heroData.getResultText(), 0xFFFFFFFF, oy
				+ (this.barWidths[2] >> 1), ay + this.getHeight() / 2 - 20,
				3);

		oy += this.barWidths[2];
		int num;

		String[] options = heroData.getOptions();
		if (options != null) {
			// At most three options are drawn, each in the colour at the same index of
			// getValues(), so that array must be at least as long as the count drawn. Rows step by
			// line height plus 5 from ay+10.
			num = options.length > 3 ? 3 : options.length;
			for (byte i = 0; i < num; ++i) {
				GameUtils.drawText(canvas, f, options[i], heroData.getValues()[i],
						oy + (this.barWidths[3] >> 1), ay + 10 + (f.getLineHeight() + 5) * i, 17);
			}
		}

		oy += this.barWidths[3];

		// Only a selected row gets a line along its bottom edge, matching the top line drawn for
		// every row.
		if (this.heroData.isSelected()) {
			GameUtils.drawLine(canvas, paint, line, ax + 2, ay
					+ this.getHeight(), ax + this.getWidth() - 4, ay
					+ this.getHeight(), 2);
		}

	}

	@Override
	public void destroy() {
		super.destroy();

		// The null guard lets destroy run twice without failing.
		if (heroData != null) {
			heroData.clear();
			heroData = null;
		}
		this.font = null;
		this.barWidths = null;
		this.confirmButton = null;
		this.infoButton = null;
	}

}
