/*
 * Shows a dialog with a short secondary text field, a large primary text field, and close and
 * confirm buttons. create builds it, stores progress and goal, attaches a MailSendListener and
 * shows it. Each update checks the close button first and then the confirm button. Confirm
 * succeeds only when both fields are non-empty, then reports code 100 to listener4 and hides the
 * dialog. While active and in view it draws counters below and beside the fields: how much of the
 * goal remains, and how many characters each field holds against its figure.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class InputDialog extends FixedSizeItem
{
	private EditTextWidget secondaryInput;
	private EditTextWidget primaryInput;
	private Button2 closeButton;
	private Button2 confirmButton;
	private int progress;
	private int goal;
	/**
	 * limit is the figure shown after the primary field's length and is passed to
	 * primaryInput.setLineSpacing; maxChars plays the same role for the secondary field.
	 */
	private int limit = 250;
	private int maxChars = 15;

	public InputDialog()
	{
		// Centred on the design screen at half its width and height, 775 by 415.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1,
				775, 415);
		Bitmap bg = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte) 55);
		setBitmaps(new Bitmap[]{bg, null, GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157),
				GameResourceCache.loadUiBitmap(171),
				GameResourceCache.loadAllianceBitmap("1"),
				GameResourceCache.loadAllianceBitmap("6")});
		setVisible(false);
		// Close sits 2 px in from the right edge at half the background's height; confirm sits 10
		// px in from the bottom-right corner.
		closeButton = new Button2(getWidth() - 2, bg.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		addComponent(closeButton);
		confirmButton = new Button2(getWidth() - 10, getHeight() - 10);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(110),
				GameResourceCache.loadUiBitmap(111));
		confirmButton.setLabel(LanguageStrings.getString((short) 196));
		confirmButton.setFont(GuideColors.font20);
		confirmButton.setTextColor(-1);
		confirmButton.setZAnchor(40);
		addComponent(confirmButton);
		setText(LanguageStrings.getString((short) 197));
		TextLabel title = getTitleLabel();
		if (title != null)
		{
			title.setAlignFlags(17);
			title.setFont(GuideColors.font25);
		}
		// Both row panels are hidden; panel2 copies panel1's x, width and height and starts 8 px
		// below it.
		ContainerLayout panel1 = new ContainerLayout(15, 55, 570, 36);
		panel1.setVisible(false);
		panel1.setStateFlag((byte) 20);
		panel1.setOffset(3, 3);
		panel1.setLayerA(1);
		panel1.setColors(new int[]{-15917530, -15906687});
		addSubLayout(panel1);
		TextLabel label1 = new TextLabel(0, 0, 38 * 3, panel1.getHeight());
		label1.setText(LanguageStrings.getString((short) 198));
		label1.setAlignFlags(10);
		label1.setColor(-1);
		panel1.addComponent(label1);
		// The value column starts 20 px after the 114-px label and stops 10 px before the panel's
		// right edge; with the label ending at 114 it starts at 134 and is 570 - 134 - 10 = 426
		// wide.
		int l2x = label1.getRight() + 20;
		int l2w = (panel1.getWidth() - l2x) - 10;
		TextLabel lbl2 = new TextLabel(l2x, 0, l2w, panel1.getHeight());
		lbl2.setVisible(false);
		lbl2.setTextAndFont(LanguageStrings.getString((short) 199), GuideColors.font18);
		lbl2.setColor(-1);
		lbl2.setAlignFlags(3);
		panel1.addComponent(lbl2);
		ContainerLayout panel2 = new ContainerLayout(panel1.getLocalX(),
				panel1.getBottom() + 8, panel1.getWidth(), panel1.getHeight());
		panel2.setVisible(false);
		panel2.setStateFlag((byte) 20);
		panel2.setOffset(3, 3);
		panel2.setLayerA(2);
		panel2.setColors(new int[]{-15917530, -15906687});
		addSubLayout(panel2);
		TextLabel label2 = new TextLabel(0, 0, 38 * 3, panel2.getHeight());
		label2.setText(LanguageStrings.getString((short) 200));
		label2.setAlignFlags(10);
		label2.setColor(-1);
		panel2.addComponent(label2);
		int labelXEnd = label2.getRight() + 20;
		// panel1's width is used here, which equals panel2's because panel2 copies it.
		int inputWidth = (panel1.getWidth() - labelXEnd) - 10;
		secondaryInput = new EditTextWidget(labelXEnd, 0, inputWidth,
				panel1.getHeight());
		secondaryInput.setLineSpacing(maxChars);
		secondaryInput.setText((CharSequence) LanguageStrings
				.getString((short) 201));
		secondaryInput.setAlign(3);
		secondaryInput.setColor(-1);
		panel2.addComponent(secondaryInput);
		int x = panel2.getLocalX();
		// The primary field uses panel2's left offset as its margin on both sides and starts 5 px
		// below panel2.
		int w = getWidth() - (x << 1);
		int y2 = panel2.getBottom() + 5;
		primaryInput = new EditTextWidget(x, y2, w, 205);
		primaryInput.setStateFlag((byte) 20);
		primaryInput.setOffset(3, 3);
		primaryInput.setLayerA(2);
		primaryInput.setText((CharSequence) LanguageStrings
				.getString((short) 201));
		primaryInput.setLineSpacing(limit);
		primaryInput.setColors(new int[]{-16709311, -15906687});
		primaryInput.setColor(-1);
		primaryInput.setAlign(20);
		addComponent(primaryInput);
	}

	/**
	 * Going through this factory gives a dialog that is already shown and already has its
	 * progress, goal and listener.
	 */
	public static InputDialog create(int progress, int goal)
	{
		InputDialog dialog = new InputDialog();
		dialog.setProgress(progress, goal);
		dialog.setListener(new MailSendListener());
		dialog.show();
		return dialog;
	}

	/**
	 * The primary field is checked first, so at most one toast appears per attempt.
	 */
	private boolean validateInput()
	{
		boolean result = false;
		if (getPrimaryText() == null)
			GameUtils.showToast(LanguageStrings
					.getString((short) 202));
		else if (getSecondaryText() == null)
			GameUtils.showToast(LanguageStrings
					.getString((short) 203));
		else
			result = true;
		return result;
	}

	/**
	 * Returns null when the widget is gone and when its text is empty or null, which is how
	 * validateInput detects a missing entry.
	 */
	String getPrimaryText()
	{
		String result = null;
		if (primaryInput != null)
		{
			String text = primaryInput.getText();
			if (!"".equals(text))
				result = text;
		}
		return result;
	}

	public void setProgress(int progress, int goal)
	{
		this.progress = progress;
		this.goal = goal;
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint)
	{
		super.drawWithPaint(canvas, paint);
		// Counters are drawn only while the dialog is both in view and active.
		if (inView)
		{
			if (active)
			{
				draw(canvas);
				int primaryAbsX = primaryInput.getScreenX();
				int primaryAbsY = primaryInput.getScreenY();
				int primaryHeight = primaryInput.getHeight();
				int primaryLen = primaryInput.getText().length();
				// Remaining is floored at zero, so a goal of 10 with progress 12 shows 0 rather
				// than -2.
				int remaining = goal - progress;
				if (remaining <= 0)
					remaining = 0;
				// Example: with 3 remaining and 40 characters typed, the text is string 204, then
				// 3, then string 205, then "40/250)".
				String primaryMsg = LanguageStrings
						.getString((short) 204)
						+ remaining
						+ LanguageStrings.getString((short) 205)
						+ primaryLen + "/" + limit + ")";
				GameUtils.drawText(canvas, GuideColors.font18, primaryMsg,
						-16332801, primaryAbsX, primaryAbsY + primaryHeight
								+ 10, 20);
				int secondaryAbsX = secondaryInput.getScreenX();
				int secondaryAbsY = secondaryInput.getScreenY();
				int secondaryWidth = secondaryInput.getWidth();
				int secondaryHeight = secondaryInput.getHeight();
				int secondaryLen = secondaryInput.getText().length();
				// Example: 6 typed characters give "(6/15" followed by the fixed suffix, drawn 15
				// px right of the field and centred on its height.
				String secondaryMsg = "(" + secondaryLen + "/" + maxChars
						+ "\u5b57)";
				GameUtils
						.drawOutlinedText(
								canvas,
								GuideColors.font16,
								secondaryMsg,
								secondaryAbsX + secondaryWidth + 15,
								secondaryAbsY + (secondaryHeight >> 1),
								-3815990,
								-16777216,
								6);
			}
		}
	}

	@Override
	public void update()
	{
		super.update();
		// Close takes precedence; if both buttons report pressed in the same tick, only close is
		// handled.
		if (closeButton != null && closeButton.isPressed())
			hide();
		else if (confirmButton != null && confirmButton.isPressed()
				&& validateInput() && listener4 != null)
		{
			listener4.onClick(this, 100);
			hide();
		}
	}

	String getSecondaryText()
	{
		String result = null;
		if (secondaryInput != null)
		{
			String text = secondaryInput.getText();
			if (!"".equals(text))
				result = text;
		}
		return result;
	}

	@Override
	public void destroy()
	{
		super.destroy();
		closeButton = null;
		confirmButton = null;
		primaryInput = null;
		secondaryInput = null;
	}
}
