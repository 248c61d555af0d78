package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws the frame of a UiElement that has a style flag (UiElement.setStateFlag). The element hands
 * in its colors, image, bitmaps and label before each draw, and the frame is drawn from what it
 * got: colors fill the box, an image alone is stretched across the width, an image with colors
 * and the third of the bitmaps are cut in nine and laid round the edge, the first of the bitmaps
 * is a title bar across the top, and the label is written in the middle. Layer A is the border
 * width, layers B and C inset the fill across and down.
 */
final class DrawUtil {
	private UiElement owner;
	private byte style;
	private String label;
	private Bitmap image;
	private Bitmap[] bitmaps;
	private int[] colors;
	private int layerA;
	private int layerB;
	private int layerC;

	static DrawUtil create() {
		return new DrawUtil();
	}

	void bind(UiElement owner) {
		this.owner = owner;
	}

	void setStateFlag(byte style) {
		this.style = style;
	}

	void setLabel(String label) {
		this.label = label;
	}

	void setImage(Bitmap image) {
		this.image = image;
	}

	void setBitmaps(Bitmap[] bitmaps) {
		this.bitmaps = bitmaps;
	}

	void setColors(int[] colors) {
		this.colors = colors;
	}

	void setLayerA(int width) {
		this.layerA = width;
	}

	void setLayerB(int inset) {
		this.layerB = inset;
	}

	void setLayerC(int inset) {
		this.layerC = inset;
	}

	void draw(Canvas canvas, Paint paint) {
		if (this.owner == null) {
			return;
		}
		int x = this.owner.getScreenX();
		int y = this.owner.getScreenY();
		int w = this.owner.getWidth2();
		int h = this.owner.getHeight2();
		boolean hasColors = this.colors != null && this.colors.length > 0;
		if (hasColors) {
			GameUtils.fillRect(canvas, paint, this.colors[0], x + this.layerB, y + this.layerC,
					w - 2 * this.layerB, h - 2 * this.layerC);
			if (this.colors.length > 1 && this.layerA > 0) {
				GameUtils.strokeRect(canvas, paint, this.colors[1], x, y, w, h, this.layerA);
			}
		}
		if (this.image != null) {
			if (hasColors) {
				drawNineSlice(canvas, paint, this.image, x, y, w, h);
			} else if (this.image.getWidth() < w) {
				GameUtils.drawHorizontalStretch(canvas, paint, this.image, x,
						y + ((h - this.image.getHeight()) >> 1), w);
			} else {
				GameUtils.drawBitmapAnchored(canvas, paint, this.image, x + (w >> 1), y + (h >> 1), 3);
			}
		}
		if (this.bitmaps != null) {
			if (this.bitmaps.length > 2 && this.bitmaps[2] != null) {
				drawNineSlice(canvas, paint, this.bitmaps[2], x, y, w, h);
			}
			if (this.bitmaps.length > 0 && this.bitmaps[0] != null) {
				Bitmap bar = this.bitmaps[0];
				if (bar.getWidth() < w) {
					GameUtils.drawHorizontalStretch(canvas, paint, bar, x, y, w);
				} else {
					GameUtils.drawBitmapAnchored(canvas, paint, bar, x + (w >> 1), y, 17);
				}
			}
		}
		if (this.label != null) {
			TextFont font = GuideColors.font20;
			GameUtils.drawText(canvas, font, this.label, -1, x + (w >> 1),
					y + ((h - font.getLineHeight()) >> 1), 17);
		}
	}

	/**
	 * The bitmap is cut in three by three equal cells: the corners go to the corners of the box and
	 * the middle cells of each side are repeated along that side. Example: a 30 px bitmap gives
	 * 10 px cells. The middle cell is not drawn, so the fill shows through.
	 */
	private void drawNineSlice(Canvas canvas, Paint paint, Bitmap bitmap, int x, int y, int w, int h) {
		int cw = bitmap.getWidth() / 3;
		int ch = bitmap.getHeight() / 3;
		if (cw <= 0 || ch <= 0) {
			return;
		}
		for (int dx = cw; dx < w - cw; dx += cw) {
			int part = Math.min(cw, w - cw - dx);
			GameUtils.drawTransformedAt(canvas, paint, bitmap, cw, 0, part, ch, 0, x + dx, y, 20);
			GameUtils.drawTransformedAt(canvas, paint, bitmap, cw, 2 * ch, part, ch, 0, x + dx, y + h - ch, 20);
		}
		for (int dy = ch; dy < h - ch; dy += ch) {
			int part = Math.min(ch, h - ch - dy);
			GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, ch, cw, part, 0, x, y + dy, 20);
			GameUtils.drawTransformedAt(canvas, paint, bitmap, 2 * cw, ch, cw, part, 0, x + w - cw, y + dy, 20);
		}
		GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 0, cw, ch, 0, x, y, 20);
		GameUtils.drawTransformedAt(canvas, paint, bitmap, 2 * cw, 0, cw, ch, 0, x + w - cw, y, 20);
		GameUtils.drawTransformedAt(canvas, paint, bitmap, 0, 2 * ch, cw, ch, 0, x, y + h - ch, 20);
		GameUtils.drawTransformedAt(canvas, paint, bitmap, 2 * cw, 2 * ch, cw, ch, 0, x + w - cw, y + h - ch, 20);
	}

	void release() {
		this.owner = null;
		this.label = null;
		this.image = null;
		this.bitmaps = null;
		this.colors = null;
	}
}
