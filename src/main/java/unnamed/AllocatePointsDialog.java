/*
 * Shows a dialog where the user enters a number of points for a target building on behalf of a
 * CityInfo owner. Two bar rows show the owner's getItemCount10() and the target's prestige.
 * create() builds the dialog, attaches an AllocatePointsListener and shows it. Each frame,
 * update() hides the dialog when the top-right button is pressed, or reports code 100 to listener4
 * when the bottom button is pressed. validatePoints() and parsePoints() read the numeric input
 * field.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class AllocatePointsDialog extends FixedSizeItem {
	private GuildBuildInfo target;
	private ContainerLayout panel;
	private EditTextWidget pointsInput;
	private CityInfo owner;
	private Button2 cancelButton;
	private Button2 confirmButton;

	public AllocatePointsDialog(CityInfo p, GuildBuildInfo t) {
		// The dialog is placed at half the design width and height with a fixed 385x285 size. The
		// child offsets below, such as getWidth() - 2, getHeight() - 4 and the panel's y of 45,
		// are computed from this size.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 385, 285);
		Bitmap bg = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte) 55);
		setBitmaps(new Bitmap[] { bg, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171), GameResourceCache.loadAllianceBitmap("1"), GameResourceCache.loadAllianceBitmap("6") });
		setVisible(false);
		// This button sits at the right edge, half the title bitmap's height down, so it lies on
		// the title bar. Pressing it only hides the dialog (see update).
		confirmButton = new Button2(getWidth() - 2, bg.getHeight() >> 1);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		confirmButton.setZAnchor(10);
		addComponent(confirmButton);
		setText(LanguageStrings.getString((short) 145));
		TextLabel label = getTitleLabel();
		if (label != null) {
			label.setAlignFlags(17);
			label.setFont(GuideColors.font25);
		}
		owner = p;
		target = t;
		// The inner panel is the dialog width minus 30. pointsInput and hintLabel are laid out in
		// the panel's coordinates; xCenter is half the panel width.
		panel = new ContainerLayout(getWidth() >> 1, 45, getWidth() - 30, 225);
		panel.setVisible(false);
		panel.setZAnchor(17);
		panel.setStateFlag((byte) 20);
		panel.setColors(new int[] { 1711544417, -14532984 });
		addSubLayout(panel);
		int xCenter = panel.getWidth() >> 1;
		int inputWidth = panel.getWidth() - 50;
		pointsInput = new EditTextWidget(xCenter, 115, inputWidth, 35);
		pointsInput.setZAnchor(17);
		pointsInput.setStateFlag((byte) 20);
		pointsInput.setColors(new int[] { -16777216, -14404229 });
		pointsInput.setNumericInput();
		pointsInput.setText((CharSequence) LanguageStrings.getString((short) 146));
		pointsInput.setEnabledFlag(true);
		pointsInput.setFont(GuideColors.font16);
		pointsInput.setAlign(3);
		panel.addComponent(pointsInput);
		TextLabel hintLabel = new TextLabel(xCenter, pointsInput.getBottom() + 5, inputWidth);
		hintLabel.setVisible(false);
		hintLabel.setTextAndFont(LanguageStrings.getString((short) 147), GuideColors.font16);
		hintLabel.setColor(-16332801);
		hintLabel.setZAnchor(17);
		hintLabel.setAlignFlags(20);
		panel.addComponent(hintLabel);
		// This button is centred on the bottom edge. Pressing it sends code 100 to listener4 and
		// does not close the dialog.
		cancelButton = new Button2(getWidth() >> 1, getHeight() - 4);
		cancelButton.setImages(GameResourceCache.loadAllianceBitmap("19"), GameResourceCache.loadAllianceBitmap("20"));
		cancelButton.setLabel(LanguageStrings.getString((short) 148));
		cancelButton.setFont(GuideColors.font22);
		cancelButton.setZAnchor(33);
		addComponent(cancelButton);
	}

	/**
	 * This is the factory used to open the dialog. Building through the constructor alone leaves
	 * it hidden (setVisible(false)) with no listener attached.
	 */
	public static AllocatePointsDialog create(CityInfo p, GuildBuildInfo t) {
		AllocatePointsDialog dialog = new AllocatePointsDialog(p, t);
		dialog.setListener(new AllocatePointsListener());
		dialog.show();
		return dialog;
	}

	CityInfo getAlliance() {
		return owner;
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		// Draws only while the dialog is in view and active, and draws nothing extra once
		// destroy() has nulled owner, panel or target.
		if (inView && active && owner != null && panel != null && target != null) {
			int panelX = panel.getScreenX();
			int panelY = panel.getScreenY();
			int panelW = panel.getWidth();
			panel.getHeight();
			TextFont tf = GuideColors.font20;
			Bitmap arrow = GameResourceCache.loadAllianceBitmap("26");
			GameUtils.drawBitmapAnchored(canvas, paint, arrow, panelX + (panelW >> 1), panelY + 10, 17);
			GameUtils.drawText(canvas, tf, LanguageStrings.getString((short) 153) + target.getName(), -6333398, panelX + (panelW >> 1), panelY + 10 + (arrow.getHeight() >> 1), 3);
			// Both rows start their bar at baseX + 10 + textWidth1, measured from the first label
			// only, so the two bars line up. Each value is drawn 78 px into the 156 px bar, its
			// middle. For example, with baseX 100 and a 60 px label, the bars start at 170 and the
			// numbers are drawn at 248.
			int baseX = panelX + 55;
			int baseY = panelY + 62;
			String str1 = LanguageStrings.getString((short) 155);
			Bitmap cube = GameResourceCache.loadAllianceBitmap("18");
			GameUtils.drawText(canvas, tf, str1, -1, baseX, baseY, 6);
			int textWidth1 = tf.stringWidth(str1);
			ProgressDrawer.drawStretchX(canvas, paint, cube, 156, baseX + 10 + textWidth1, baseY - (cube.getHeight() >> 1));
			GameUtils.drawText(canvas, tf, owner.getItemCount10() + "", -16332801, baseX + 10 + textWidth1 + 78, baseY, 3);
			// The second row is drawn 30 px below the first.
			baseY += 30;
			String str2 = LanguageStrings.getString((short) 156);
			GameUtils.drawText(canvas, tf, str2, -1, baseX, baseY, 6);
			ProgressDrawer.drawStretchX(canvas, paint, cube, 156, baseX + 10 + textWidth1, baseY - (cube.getHeight() >> 1));
			GameUtils.drawText(canvas, tf, target.getPrestige() + "", -16332801, baseX + 10 + textWidth1 + 78, baseY, 3);
		}
	}

	@Override
	public void update() {
		super.update();
		// The buttons are checked in this order, so if both report pressed in the same frame, only
		// the hide happens.
		if (confirmButton != null && confirmButton.isPressed()) {
			hide();
		} else if (cancelButton != null && cancelButton.isPressed() && listener4 != null) {
			listener4.onClick(this, 100);
		}
	}

	GuildBuildInfo getTargetBuilding() {
		return target;
	}

	@Override
	public void destroy() {
		super.destroy();
		owner = null;
		target = null;
		panel = null;
		cancelButton = null;
		pointsInput = null;
		confirmButton = null;
	}

	/**
	 * Returns true only for a non-empty string that Integer.parseInt accepts, including negative
	 * values such as "-5". The parsed number is only logged. Failures show one of three toasts:
	 * 1900 when the field or owner is null, 149 for null or empty text, and 154 for text that does
	 * not parse or overflows int, such as "abc" or "3000000000".
	 */
	boolean validatePoints() {
		if (pointsInput == null || owner == null) {
			GameUtils.showToast(LanguageStrings.getString((short) 1900));
			return false;
		}
		String val = pointsInput.getText();
		if (val != null && !"".equals(val)) {
			try {
				int points = Integer.parseInt(val);
				Logger.print("成功分配荣誉点：" + points);
				return true;
			} catch (Exception e) {
				GameUtils.showToast(LanguageStrings.getString((short) 154));
				return false;
			}
		} else {
			GameUtils.showToast(LanguageStrings.getString((short) 149));
			return false;
		}
	}

	/**
	 * Returns 0 whenever parsing fails, so the caller cannot tell "0" from bad input. A null field
	 * after destroy() also lands in the catch and yields 0.
	 */
	int parsePoints() {
		int value = 0;
		try {
			value = Integer.parseInt(pointsInput.getText());
		} catch (Exception e) {
		}
		return value;
	}
}
