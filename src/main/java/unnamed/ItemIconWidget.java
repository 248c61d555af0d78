/*
 * Shows an item slot whose background bitmap depends on the slot type and on whether the held item
 * is enabled. Drawing always paints the background. When an enabled item is set, it adds the
 * item's name at the top, its icon near the center and its description near the bottom, all
 * centered horizontally.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 道具图标
 *
 */
public class ItemIconWidget extends ListenableWidget {
	private ItemData6 item;
	/**
	 * 类型
	 */
	private byte type;

	public ItemIconWidget(byte type) {
		this.type = type;
		setImage(getIconBitmap(this.type, false));
	}

	/**
	 * 根据类型获取按钮图片
	 */
	public static Bitmap getIconBitmap(byte currentType, boolean enabled) {
		// Types 3 and 2 have their own disabled bitmaps, and every other type uses a default pair.
		// Type 2 and the default share the same enabled bitmap.
		if (currentType == 3) {
			if (!enabled) {
				return GameResourceCache.loadUiBitmap(233);
			} else {
				return GameResourceCache.loadUiBitmap(234);
			}
		} else if (currentType == 2) {
			if (!enabled) {
				return GameResourceCache.loadUiBitmap(91);
			} else {
				return GameResourceCache.loadUiBitmap(180);
			}
		} else {
			if (!enabled) {
				return GameResourceCache.loadUiBitmap(179);
			} else {
				return GameResourceCache.loadUiBitmap(180);
			}
		}
	}

	public ItemData6 getItem() {
		return this.item;
	}

	@Override
	public void drawWithPaint(Canvas paramCanvas, Paint paint) {
		super.drawWithPaint(paramCanvas, paint);
		draw(paramCanvas);

		if (this.item == null) {
			return;
		}

		int startX = getScreenX();
		int startY = getScreenY();
		int width = (getWidth());
		int height = (getHeight());

		if (this.item.getEnabled()) {
			Bitmap icon = this.item.getIcon();
			GameUtils.drawText(paramCanvas, GuideColors.font16, this.item.getName(), -1, (startX + (width >> 1)), (startY + 4), 17);

			if (icon != null) {
				GameUtils.drawBitmapAnchored(paramCanvas, paint, icon, (startX + (width >> 1)), (startY + (height >> 1)) - 3, 3);
			}

			GameUtils.drawText(paramCanvas, GuideColors.font16, this.item.getDescription(), -16777216, (startX + (width >> 1)), (startY + height - 5), 33);
		}
	}

	public void setItem(ItemData6 item) {
		this.item = item;
		// item must be non-null here, because its enabled flag picks the new background.
		setImage(getIconBitmap(type, item.getEnabled()));
	}

	public byte getType() {
		return this.type;
	}

	@Override
	public void destroy() {
		super.destroy();
		this.item = null;
	}
}
