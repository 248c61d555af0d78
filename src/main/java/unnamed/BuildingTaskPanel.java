/*
 * A 360 by 95 list row that shows one SlotInfo2 task in one of three modes, fixed at construction
 * by state. setTask builds the child widgets for that mode, and drawWithPaint draws the mode's
 * text around them. onAttach writes task data into the LegionPkPage taken from scene 18 and sends
 * a command in group 21. It reads task without a null check, so setTask must run first.
 * refreshChildren advances the task's countdown only in mode 0.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BuildingTaskPanel extends ListenableWidget
{
	/**
	 * Fetched once in the constructor; it is the shared page that onAttach fills before each
	 * request.
	 */
	private LegionPkPage buildingData;
	private Bitmap background;

	public BuildingTaskPanel(byte state)
	{
		// Field initializers run before the constructor body, so the state = -1 declared further
		// down is replaced here.
		this.state = state;
		setWidth(360);
		setHeight(95);
		setStateFlag((byte) 35);
		setImage0(GameResourceCache.loadUiBitmap(191));

		background = GameResourceCache.loadUiBitmap(444);

		buildingData = (LegionPkPage) SceneManager.getInstance().getScene((byte) 18);
	}

	@Override
	public void onAttach(final UiElement element)
	{
		super.onAttach(element);
		// Each mode stores different task data on the page and then sends its own command in group
		// 21.
		switch (state)
		{
		case 0:
			// Mode 0 stores the slot id on the page, then sends command 21/6 with parameter 1.
			buildingData.setCapacity(task.getSlotId());
			GameSocket.getInstance().sendCommandWithParam((byte) 21, (byte) 6, (byte) 1);
			break;

		case 1:
			// In mode 1 nothing is sent unless the task is selected; otherwise message 866 is
			// shown.
			if(task.isSelected())
			{
				buildingData.setLegionData(task);
				// The side is read from the page after setLegionData, so it reflects the task just
				// stored.
				GameSocket.getInstance().sendCommandWithParams((byte) 21, (byte) 4,
						(byte) 1,
						buildingData.getSide());
			}else
			{
				MessageDialog.createMessage(LanguageStrings.getString((short) 866));
			}
			break;

		case 2:
			// Mode 2 stores the slot id as the PK rank and sets house code 5 before requesting
			// 21/3 with -1 and the side.
			buildingData.setPkRank(task.getSlotId());
			buildingData.setHouseCode((byte) 5);
			GameSocket.getInstance().sendCommandWithParams((byte) 21, (byte) 3,
					(byte) -1, buildingData.getSide());
			break;

		}
	}

	/* 0: 取消进攻, 1: 设置进攻任务, 2: 查看城邦的pk奖励 */
	private byte state = -1;

	@Override
	public void drawWithPaint(final Canvas canvas, final Paint paint)
	{
		super.drawWithPaint(canvas, paint);
		// Beyond the base widget, nothing is drawn while the row is off screen, inactive or
		// without a task.
		if (!inView || !active || task == null)
			return;

		draw(canvas);
		final int x = getScreenX();
		final int y = getScreenY();
		final int w = getWidth();
		final int h = getHeight();
		switch (state)
		{
		case 0:
			// The heading band runs from 5 px right of the icon to the title label's left edge;
			// both widgets exist in modes 0 and 1 once setTask has run.
			final int left_1 = iconView.getScreenX() + iconView.getWidth() + 5;
			final int top_1 = y + 5;
			final int width_1 = titleLabel.getScreenX() - left_1;
			GameUtils.drawHorizontalStretch(canvas, paint, GameResourceCache.loadUiBitmap(
						420), left_1, top_1, width_1);
			// The text is centered on the band: with left 100 and width 160, it sits at x 180.
			GameUtils.drawText(canvas, GuideColors.font18,
					LanguageStrings.getString((short) 879) + task.getName(),
					-256,
					left_1 + (width_1 >> 1),
					top_1 + 14,
					3);

			int ly_1 = top_1 + 28 + 10;
			// Task state 0 shows a fixed string; any other state shows the remaining seconds,
			// converted to milliseconds and formatted as minutes and seconds.
			if (task.getState() == 0)
			{
				GameUtils.drawText(canvas,
						font,
						LanguageStrings.getString((short) 873),
						-16744448,
						x + (w >> 1),
						ly_1,
						17);
			}else
			{
				GameUtils.drawText(canvas, font, GameUtils.formatMinutesSeconds(Long.valueOf(task
						.getRemaining() * 1000)) + LanguageStrings.getString((short) 874),
						-15776376,
						x + (w >> 1),
						ly_1,
						17);
			}
			// The bottom line shows two task values separated by a slash, 5 px above the row's
			// bottom edge.
			GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 875) + task.getPadding()
					+ "/" + task.getOffsetY(), -16777216,
					x + (w >> 1),
					y + h - 5,
					33);
			break;

		case 1:
			final int left_2 = iconView.getScreenX() + iconView.getWidth() + 5;
			final int top_2 = y + 5;
			final int width_2 = titleLabel.getScreenX() - left_2;
			GameUtils.drawHorizontalStretch(canvas, paint, GameResourceCache.loadUiBitmap(
												420),
											left_2,
											top_2,
											width_2);
			GameUtils.drawText(canvas,
					GuideColors.font18,
					task.getName() + LanguageStrings.getString((short) 867),
					-1,
					left_2 + (width_2 >> 1),
					top_2 + 14,
					3);

			// The second line sits 5 px below the band, where mode 0 uses 10.
			final int ly_2 = top_2 + 28 + 5;
			if (task.isSelected())
			{
				GameUtils.drawText(canvas,
						font,
						LanguageStrings.getString((short) 868),
						-16711936,
						left_2,
						ly_2,
						20);
			}else
			{
				GameUtils.drawText(canvas,
						font,
						LanguageStrings.getString((short) 869),
						-6737152,
						left_2,
						ly_2,
						20);
			}
			// The rank's x is offset by the width of string 872 plus 5, not by the width of the
			// label drawn.
			GameUtils.drawText(canvas,
					font,
					LanguageStrings.getString((short) 870) + task.getRank(),
					-1,
					font.stringWidth(LanguageStrings
							.getString((short) 872)) + left_2 + 5,
					ly_2,
					20);
			GameUtils.drawText(canvas, GuideColors.font18,
					LanguageStrings.getString((short) 871) + task.getPadding()
					+ "/" + task.getOffsetY(), -16777216,
					left_2,
					ly_2 + (font.getLineHeight() + 5),
					20);
			break;

		case 2:
			// Mode 2 draws its own background at the row's corner and uses a fixed 138 px band, so
			// its title is centered 69 px in.
			final int ltt_3 = x + 5;
			final int tt_3 = y + 5;
			GameUtils.drawBitmapAnchored(canvas, paint, background, x, y, 20);
			GameUtils.drawHorizontalStretch(canvas, paint, GameResourceCache.loadUiBitmap(
												420),
											ltt_3,
											tt_3,
											138);
			GameUtils.drawText(canvas,
					GuideColors.font18,
					task.getName(),
					-1,
					ltt_3 + (138 >> 1),
					tt_3 + 14,
					3);
			GameUtils.drawOutlinedText(canvas, font,
					LanguageStrings.getString((short) 876)
					+ task.getPadding() + "/" + task.getOffsetY(),
					ltt_3 + 138 + 5,
					tt_3 + 14,
					-1,
					-9934207,
					6);
			GameUtils.drawText(canvas, font,
					LanguageStrings.getString((short) 877) + task.getDuration(),
					-1,
					x + 75,
					y + (h >> 1),
					20);
			GameUtils.drawText(canvas,
					font,
					LanguageStrings.getString((short) 878),
					-256,
					x + 75,
					y + (h - 5),
					36);
			break;

		}
	}

	/**
	 * Defaults to the 16 px font; destroy sets it to null.
	 */
	private TextFont font = GuideColors.font16;
	private Button2 actionButton;

	@Override
	public void refreshChildren()
	{
		super.refreshChildren();
		// Only mode 0 displays getRemaining, so only mode 0 advances the countdown.
		if (state == 0 && task != null)
		{
			task.updateCountdown();
		}
	}

	private SlotInfo2 task;

	public void setTask(final SlotInfo2 task)
	{
		// A null task clears the reference and adds no children.
		this.task = task;
		if (task == null)
			return;

		// Children are placed from getWidth and getHeight, so the size set in the constructor
		// must already be in effect.
		titleLabel = new Button2(getWidth(), 0);
		titleLabel.setVisible(false);
		titleLabel.setImage(task.getLevelBitmap());
		titleLabel.setZAnchor(24);
		addComponent(titleLabel);

		// The action button sits near the bottom-right corner, and both of its images are scaled
		// to 75 by 36.
		actionButton = new Button2(getWidth() - 5, getHeight() - 2);
		actionButton.setImages(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(
										103),
										75,
										36),
										GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(
										104),
										75,
										36));

		actionButton.setZAnchor(40);
		actionButton.setListener(this);
		addComponent(actionButton);
		switch (state)
		{
		case 0:
		case 1:
			// Modes 0 and 1 share one layout and differ only in the button label.
			if (state == 0)
			{
				actionButton.setLabel(LanguageStrings.getString((short) 856));
			}else
			{
				actionButton.setLabel(LanguageStrings.getString((short) 863));
			}
			// The frame is scaled to 86 px and the task icon to 74 px, which leaves a 6 px margin
			// on each side.
			iconView = new Button2(5, getHeight() >> 1);
			iconView.setVisible(false);
			iconView.setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(39), 86, 86));
			iconView.setIcon(GameUtils.scaleBitmapTo(task.getIcon(), 74, 74));
			iconView.setAlignFlags(3);
			iconView.setZAnchor(6);
			addComponent(iconView);
			break;

		case 2:
			actionButton.setLabel(LanguageStrings.getString((short) 864));
			String label = task.getLabel();
			// The detail label starts at the width of string 865 plus 65, and is 130 px wide and
			// one line tall.
			final TextLabel textWidget = new TextLabel(font.stringWidth(LanguageStrings.getString((short) 865)) + 65,
					getHeight() - 5, 130, font.getLineHeight());
			textWidget.setZAnchor(36);
			textWidget.setTextAndFont(label, font);
			textWidget.setColor(-256);
			textWidget.setScrollRepeat(-1);
			textWidget.setVisible(false);
			addComponent(textWidget);
			// Only multi-line detail text scrolls. The label must not be null, because contains
			// is called on it.
			if (label.contains("\n"))
			{
				textWidget.startScroll();
			}
			break;

		}
	}

	private Button2 titleLabel;

	@Override
	public void destroy()
	{
		// References are dropped for collection; buildingData is not cleared.
		super.destroy();
		actionButton = null;
		titleLabel = null;
		iconView = null;
		task = null;
		background = null;
		font = null;
	}

	/**
	 * Created only in modes 0 and 1; the mode 2 drawing does not use it.
	 */
	private Button2 iconView;
}
