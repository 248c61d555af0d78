/*
 * A selectable cell that draws a FrameHolder's images and numbers. A button sized to the holder's
 * icon sits at the top centre of a panel 20 px wider and 25 px taller, with a hidden name label at
 * the bottom. Clicks on the button go to listener3 with code 100. Drawing layers the icon, an
 * optional badge, a portrait clipped to the button, a level tag, a centred row of stars and, when
 * selected, a frame. destroy() drops the holder, and getHeroId() then gives -1.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

/**
 * 武将融化单元
 */
public class HeroMeltingPanel extends ListenableWidget {
	private Button2 panel;
	/** 选择框 */
	private boolean selected;

	/**
	 * Source of every image and number the cell draws. It is null after destroy(), which makes
	 * drawWithPaint return early.
	 */
	private FrameHolder adapter;

	/**
	 * 创建武将融化单元
	 */
	public HeroMeltingPanel(FrameHolder adapter) {
		this.adapter = adapter;

		Bitmap bg = adapter.createIcon();// 底框
		// A null icon aborts construction, since the cell's size and the button's size are both
		// taken from it.
		if (bg == null)
			throw new NullPointerException("**异常，BallHeroMeltingAdapter中ballHeroMelting.getBackground() = null,请检查***" + " ");

		int w = bg.getWidth() + 20, h = bg.getHeight() + 25;
		setSize(w, h);
		setVisible(false);

		panel = new Button2(getWidth() >> 1, 0, bg.getWidth(), bg.getHeight());// 使用底框图片大小
		panel.setZAnchor(17);
		panel.setListener(this);
		addComponent(panel);

		TextLabel label = new TextLabel(getWidth() >> 1, getHeight(), getWidth(), 25);
		label.setVisible(false);
		label.setTextAndFont(adapter.getName(), GuideColors.font16);
		label.setZAnchor(33);
		label.setAlignFlags(3);
		addComponent(label);

		selected = false;
	}

	public FrameHolder getHero() {
		return adapter;
	}

	@Override
	public void onAttach(UiElement e) {
		super.onAttach(e);
		// Only the inner button reports. The code 100 lets a shared listener tell this cell's tap
		// apart.
		if (e == panel) {
			if (listener3 != null)
				listener3.onResult(this, e, 100);
		}
	}

	@Override
	public void drawWithPaint(Canvas c, Paint p) {
		super.drawWithPaint(c, p);
		if (active && inView) {
			if (adapter == null)
				return;

			draw(c);
			Rect oldClip = c.getClipBounds();

			int x = panel.getScreenX();
			int y = panel.getScreenY();
			int w = panel.getWidth();
			int h = panel.getHeight();

			GameUtils.drawBitmapAnchored(c, p, adapter.createIcon(), x + (w >> 1), y + (h >> 1), 3);
			Bitmap fg = adapter.getFeatureBadge();
			if (fg != null)
				GameUtils.drawBitmapAnchored(c, p, fg, x + (w >> 1), y + (h >> 1), 3);

			Rect clip = new Rect(oldClip);
			// The clip leaves out the bottom 4 px of the button. If the rectangles do not overlap,
			// intersect returns false and the portrait is skipped.
			boolean valid = clip.intersect(x, y, x + w, y + h - 4);
			GameUtils.clipCanvas(c, clip);

			if (valid) {
				adapter.draw(c, p, x + (w >> 1) + 3, y + 5, 1.0F);// 头像
			}
			// Restoring the saved clip here keeps the level text and stars from being cut to the
			// button area.
			c.clipRect(oldClip, Region.Op.REPLACE);

			GameUtils.drawOutlinedText(c, GuideColors.font14, "Lv" + adapter.getTier(), x + w - 2, y + 3, 0xFF280401, 0xFFFFED28, 24);

			int count = adapter.getDefense();
			Bitmap star = GameResourceCache.loadUiBitmap(742);
			// The stars are centred as a row. With w 100, star width 20 and count 3, starX starts
			// at x+20 and the stars land at x+20, x+40 and x+60.
			int starX = x + ((w - star.getWidth() * count) >> 1);
			for (int i = 0; i < count; i++) {
				GameUtils.drawBitmapAnchored(c, p, star, starX, y + h - 2, 36);
				starX += star.getWidth();
			}

			/** 选中框 */
			if (selected)
				GameUtils.drawBitmapAnchored(c, p, GameResourceCache.loadBallHeroMeltingBitmap("19"), x + (w >> 1), y + h - 2, 33);

			c.clipRect(oldClip, Region.Op.REPLACE);
		}
	}

	public void setSelected(boolean b) {
		selected = b;
	}

	public int getHeroId() {
		// Uses adapter.getAttack() as the id, or -1 once destroy() has cleared the adapter.
		return adapter == null ? -1 : adapter.getAttack();
	}

	@Override
	public void destroy() {
		super.destroy();
		adapter = null;
		panel = null;
	}

	public boolean isSelected() {
		return selected;
	}
}
