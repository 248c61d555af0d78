package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One row of a CountdownDialog: the timed item's icon, title, subtitle and remaining time. A tap
 * on the row reports the item's type as the result, so the dialog can send its choice.
 */
public class CardSlot2 extends ListenableWidget {
	private TimedItem item;

	public CardSlot2() {
		setVisible(false);
		setListener(this);
	}

	/**
	 * The row becomes the item's target, so a later replaceItem reaches this row through it.
	 */
	public void setItem(TimedItem item) {
		this.item = item;
		if (item != null) {
			item.setTarget(this);
		}
	}

	@Override
	public void onAttach(UiElement actor) {
		super.onAttach(actor);
		if (actor == this && item != null && listener3 != null) {
			listener3.onResult(this, actor, item.getType());
		}
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		if (inView && active && item != null) {
			draw(canvas);
			int x = getScreenX() + 10;
			int y = getScreenY();
			int height = getHeight();
			Bitmap icon = item.getIcon();
			if (icon != null) {
				GameUtils.drawBitmapAnchored(canvas, paint, icon, x, y + (height >> 1), 6);
				x += icon.getWidth() + 10;
			}
			TextFont font = GuideColors.font18;
			if (item.getTitle() != null) {
				GameUtils.drawText(canvas, font, item.getTitle(), 0xFFFFFFFF, x, y + (height >> 1) - 2, 36);
			}
			if (item.getSubtitle() != null) {
				GameUtils.drawText(canvas, font, item.getSubtitle(), 0xFF00DEF7, x, y + (height >> 1) + 2, 20);
			}
			// The remaining time is taken afresh on every frame from the item's start time.
			item.updateRemaining();
			GameUtils.drawText(canvas, font, GameUtils.formatMinutesSecondsWrapped((int) item.getRemainingSeconds()), 0xFFFFFF00,
					getScreenX() + getWidth() - 10, y + (height >> 1), 10);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		item = null;
	}
}
