/*
 * A 460 by 150 widget with five icon slots in a panel and a confirm button. setModel clears the
 * slots, enables confirm only for a non-null model, and puts each member's avatar into the slot
 * its getSlot names, at half alpha. drawWithPaint adds a header image and two strings at the
 * panel's screen position. onAttach forwards only the confirm button to listener3, with code 100.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class MenuDialog extends ListenableWidget {
	private static final int SIZE = 5;

	private ContainerLayout panel;
	private Button2[] buttons;
	private Button2 confirmButton;

	/** 构造函数。*/
	public MenuDialog() {
		setSize(460, 150);
		setVisible(false);
		
		panel = new SnapContainer(getWidth() >> 1, getHeight(), getWidth(), 120);
		panel.setVisible(false);
		panel.setStateFlag((byte) 26);
		panel.setZAnchor(33);
		panel.setImage0(GameResourceCache.loadUiBitmap(96));
		panel.setColors(new int[] {0x7F19244C, 0x7F19244C});
		addSubLayout(panel);
		
		buttons = new Button2[SIZE];
		Bitmap bmp = GameResourceCache.loadAllianceBitmap("93");
		final int vOffset = (panel.getHeight() >> 1) - 10;
		// The gap spreads five bitmaps of equal width across the panel, leaving 20 at each side;
		// with width 460 and a 60-pixel bitmap, (460 - 40 - 300) / 4 = 30, and integer division
		// drops any remainder.
		final int hGap = (panel.getWidth() - 40 - bmp.getWidth()
				* SIZE) / (SIZE - 1);
		int y = vOffset, x = 20;
		for (int i = 0; i < SIZE; i++) {
			buttons[i] = new Button2(x, y);
			buttons[i].setVisible(false);
			buttons[i].setId(i);
			buttons[i].setImage(bmp);
			buttons[i].setZAnchor(6);
			panel.addComponent(buttons[i]);
			// Each following x is the previous button's right edge plus the gap, starting from 20.
			x = buttons[i].getRight() + hGap;
		}
		
		confirmButton = new Button2(getWidth(), getHeight());
		confirmButton.setImages(GameResourceCache.loadAllianceBitmap("97"),
				GameResourceCache.loadAllianceBitmap("112"));
		confirmButton.setTextColor(-1);
		confirmButton.setLabel(LanguageStrings.getString((short) 737));
		confirmButton.setListener(this);
		confirmButton.setZAnchor(40);
		addComponent(confirmButton);
	}

	/**
	 * 绑定项目。
	 * @param item
	 */
	private void bindItem(PlayerAvatar item) {
		if (item == null)
			return;

		int index = item.getSlot();
		// Slots outside 0 to 4 are ignored, and when two members share a slot the later member's
		// icon is the one kept.
		if (index < 0 || index > (buttons.length - 1))
			return;

		buttons[index].setIcon(item.getAvatarBitmap());
		buttons[index].setAlpha(0.5f);
	}

	@Override
	public void onAttach(UiElement e) {
		super.onAttach(e);
		if (e == confirmButton && listener3 != null)
			listener3.onResult(this, e, 100);
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		if (!inView || !active)
			return;

		if (panel != null) {
			draw(canvas);
			TextFont font = GuideColors.font16;
			final int margin = 2, vOffset = 1;
			final int x = panel.getScreenX() + margin, y = panel.getScreenY()
					+ vOffset;
			final Bitmap bgBitmap = GameResourceCache
					.loadAllianceBitmap("98");
			GameUtils.drawBitmapAnchored(canvas, paint, bgBitmap, x, y,
					36);
			int ty = y - bgBitmap.getHeight();
			GameUtils.drawText(canvas, font, LanguageStrings
					.getString((short) 738), 0xFF000000, x + 16 + 22, ty
					+ (bgBitmap.getHeight() >> 1), 3);
			GameUtils.drawText(canvas, font, LanguageStrings
					.getString((short) 739), 0xFF06C7FF, x + 95, ty
					+ (bgBitmap.getHeight() >> 1), 6);
		}
	}

	/**
	 * 设置模型。
	 * @param model
	 */
	public void setModel(GuildBuildInfo model) {
		// Icons are cleared first, so slots with no matching member stay blank after a new model.
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				buttons[i].setIcon((Bitmap) null);
			}
		}
		
		// Confirm starts every call disabled, so a null model leaves it untouchable with all slots
		// empty.
		if (confirmButton != null)
			confirmButton.setTouchable(false);

		if (model == null)
			return;

		if (confirmButton != null)
			confirmButton.setTouchable(true);
		
		ArrayList<PlayerAvatar> models = model.getMembers();
		if (models != null && models.size() > 0) {
			for (int i = 0; i < models.size(); i++) {
				bindItem(models.get(i));
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		panel = null;
		confirmButton = null;
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				buttons[i] = null;
			}
			buttons = null;
		}
	}

}
