/*
 * A checkable button that shows an item's name centered on a background chosen by its checked
 * state. It also shows one of two animated badges in the lower-right corner, depending on whether
 * the item is active. Both badges are created up front, advanced on each refreshChildren pass and
 * released in destroy, which nulls them so later draws and updates skip them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ToggleBadgeButton extends ListenableWidget {

	private boolean checked;

	private ItemDetail item;

	private AnimatedSprite secondaryBadge;

	private AnimatedSprite primaryBadge;

	/**
	 * Recomputed on every draw from checked: black text when checked, white otherwise.
	 */
	private int overlayColor;

	public ToggleBadgeButton(int width, int height) {
		setSize(width, height);
		setStateFlag((byte) 47);
		setImage0(GameResourceCache.loadUiBitmap(128));
		primaryBadge = new AnimatedSprite(
				GameResourceCache.loadAnAnimation("51"));
		primaryBadge.setRepeats(-1);
		primaryBadge.restart();
		secondaryBadge = new AnimatedSprite(
				GameResourceCache.loadAnAnimation("52"));
		secondaryBadge.setRepeats(-1);
		secondaryBadge.restart();
		setBadgeAction((byte) 0);
	}

	private void setBadgeAction(byte action) {
		if (primaryBadge != null) {
			primaryBadge.setActionIndex(action);
		}
		if (secondaryBadge != null) {
			secondaryBadge.setActionIndex(action);
		}
	}

	private void updateBadges() {
		if (primaryBadge != null) {
			primaryBadge.update();
		}
		if (secondaryBadge != null) {
			secondaryBadge.update();
		}
	}

	private void releaseBadges() {
		if (primaryBadge != null) {
			primaryBadge.release();
			primaryBadge = null;
		}
		if (secondaryBadge != null) {
			secondaryBadge.release();
			secondaryBadge = null;
		}
	}

	public ItemDetail getItem() {
		return item;
	}

	public void setItem(ItemDetail info) {
		item = info;
	}

	@Override
	public void drawWithPaint(Canvas Canvas, Paint paint) {
		super.drawWithPaint(Canvas, paint);
		// Nothing beyond the superclass drawing happens while the button is out of view, inactive
		// or has no item.
		if ((inView) && (active) && (item != null)) {
			draw(Canvas);
			int x = getScreenX();
			int y = getScreenY();
			int w = getWidth();
			int h = getHeight();
			TextFont font = GuideColors.font16;
			if (checked) {
				overlayColor = 0xFF000000;
			} else {
				overlayColor = 0xFFFFFFFF;
			}
			GameUtils.drawText(Canvas, font, item.getName(),
					overlayColor, x + (w >> 1), y + (h >> 1), 3);
			if (item.isActive()) {
				if (secondaryBadge != null) {
					// Smoothing is turned on only around the badge draw and switched off again so
					// other drawing is unaffected.
					GameUtils.setCanvasSmoothing(Canvas, true);
					// The badge is placed 10 px in from the right and bottom edges, so a 100 by 40
					// button at 0, 0 puts it at 90, 30.
					secondaryBadge.setPosition(x + w - 10, y + h - 10);
					secondaryBadge.draw(Canvas, paint);
					GameUtils.setCanvasSmoothing(Canvas, false);
				}
			} else if (primaryBadge != null) {
				GameUtils.setCanvasSmoothing(Canvas, true);
				primaryBadge.setPosition(x + w - 10, y + h - 10);
				primaryBadge.draw(Canvas, paint);
				GameUtils.setCanvasSmoothing(Canvas, false);
			}
		}
	}

	public void setChecked(boolean value) {
		checked = value;
		// Checking swaps the background image at once; the text color follows on the next draw.
		if (checked) {
			setImage0(GameResourceCache.loadUiBitmap(129));
		} else {
			setImage0(GameResourceCache.loadUiBitmap(128));
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		item = null;
		releaseBadges();
	}

	@Override
	protected void refreshChildren() {
		super.refreshChildren();
		updateBadges();
	}
}
