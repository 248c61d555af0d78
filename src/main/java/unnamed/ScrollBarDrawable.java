/*
 * Draws a vertical scrollbar for a ContainerLayout. With no bitmaps it strokes a track and fills a
 * thumb; with bitmaps it tiles a track image and a clipped thumb image. setScrollState must be
 * called before drawing: it decides whether scrolling is needed and sizes the thumb in proportion
 * to visible height over content height. Each frame, the thumb's bottom edge is placed at (scrollY
 * + bar height) scaled by bar height over content height.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

public class ScrollBarDrawable extends FillBackgroundScreen {
	private Bitmap topBitmap = null;
	private Bitmap bottomBitmap = null;
	private int trackColor = 0xffffffff;
	private int thumbColor = 0xffff0000;
	public int startMode = 0;
	public int endMode = 1;
	private int thumbHeight;
	private ContainerLayout scrollState;
	private boolean needScroll = false;

	/**
	 * Only negative sizes are replaced by 5; a zero width or height is kept.
	 */
	public ScrollBarDrawable(int x, int y, int w, int h) {
		if (w < 0) {
			w = 5;
		}
		if (h < 0) {
			h = 5;
		}
		baseX = x;
		baseY = y;
		width = w;
		height = h;
	}

	// 按三段（头、中、尾）纵向平铺绘制，锚点 20 为上左，36 为下左
	private void drawTiled(Canvas canvas, Paint paint, Bitmap bitmap, int x,
			int y, int len) {
		// A null bitmap draws nothing, so either image may be left unset.
		if (null == bitmap) {
			return;
		}
		int h = bitmap.getHeight();
		// When len fits within the image, the top half is anchored at y and the bottom half ends
		// at y + len; the halves overlap when len < h.
		if (len <= h) {
			GameUtils.drawTransformedAt(canvas, paint, bitmap,
					0, 0, bitmap.getWidth(),
					h / 2, 0, x, y, 20);
			GameUtils.drawTransformedAt(canvas, paint, bitmap,
					0, h / 2, bitmap.getWidth(),
							h - h / 2, 0, x, y
					+ len, 36);
		} else {
			// Otherwise the image is cut into thirds: head at y, tail ending at y + len, and the
			// middle third repeated at y + dh * i. Since len > h >= 3 * dh, count is at least 3.
			// Example: h 30, len 70 gives dh 10, count 7 and no remainder.
			int dh = h / 3;
			int count = len / dh;
			int redundancy = len % dh;
			for (int i = 0; i < count; i++) {
				if (i == 0) {
					GameUtils.drawTransformedAt(canvas, paint, bitmap,
							0, 0, bitmap.getWidth(), dh, 0, x,
							y, 20);
				} else if (i == count - 1) {
					GameUtils.drawTransformedAt(canvas, paint, bitmap,
							0,
							dh * 2,
							bitmap.getWidth(),
							dh,
							0,
							x,
							y + len,
							36);
				} else {
					GameUtils.drawTransformedAt(canvas, paint, bitmap,
							0, dh, bitmap.getWidth(), dh, 0, x,
							y + dh * i, 20);
				}
			}
			// Leftover pixels are covered by a slice of the middle third whose bottom sits at y +
			// len - dh, just above the tail.
			if (redundancy != 0) {
				GameUtils.drawTransformedAt(canvas, paint, bitmap, 0,
						dh, bitmap.getWidth(), redundancy, 0, x, y
								+ len - dh, 36);
			}
		}
	}

	private void drawTrack(Canvas canvas, Paint paint) {
		// The thumb is inset 2px on each side and shifted down 4px inside the outlined track.
		GameUtils.strokeRect(canvas, paint, trackColor, getScreenX(),
				getScreenY(), getWidth(), getHeight());

		int scrollOffset = 0;
		if (scrollState != null) {
			scrollOffset = scrollState.getScrollY();
			scrollOffset += getHeight();
			// Example: bar height 200, content height 800, scrollY 0 gives (0 + 200) * 200 / 800 =
			// 50, so a 50px thumb starts at the top. scrollY 600 gives 200, placing the thumb at
			// the bottom.
			scrollOffset = scrollOffset * getHeight()
					/ scrollState.getBounds().height();
		}
		GameUtils.fillRect(canvas, paint, thumbColor, getScreenX() + 2,
				getScreenY() + scrollOffset - thumbHeight + 4, getWidth() - 4,
				thumbHeight);
	}

	private void drawThumb(Canvas canvas, Paint paint) {
		int posX = getScreenX();
		int posY = getScreenY();
		int boundsHeight = getHeight();

		drawTiled(canvas, paint, topBitmap, posX, posY, boundsHeight);
		// The current clip is saved so the thumb is clipped 4px inside the bar's top and bottom,
		// then restored with REPLACE below.
		Rect clipRect = canvas.getClipBounds();
		 GameUtils.clipCanvas(canvas, posX, posY + 4,
				null != topBitmap ? topBitmap.getWidth() : getWidth(),
				boundsHeight - 8);

		int scrollOffset = 0;
		if (scrollState != null) {
			scrollOffset = scrollState.getScrollY();
			scrollOffset += boundsHeight;
			scrollOffset = scrollOffset * boundsHeight
					/ scrollState.getBounds().height();
		}

		drawTiled(canvas, paint, bottomBitmap, posX, posY + scrollOffset
				- thumbHeight, thumbHeight);

		canvas.clipRect(clipRect, Region.Op.REPLACE);
	}

	/**
	 * A non-null top image also sets the bar width to that image's width.
	 */
	public void setTrackAndThumbImages(Bitmap top, Bitmap bottom) {
		this.topBitmap = top;
		this.bottomBitmap = bottom;
		if (null != top) {
			width = top.getWidth();
		}
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		draw(canvas);

		// Only the base drawing happens when the bar is inactive, out of view, or the content
		// fits.
		if (!active || inView == false || !needScroll) {
			return;
		}

		if (null == topBitmap && null == bottomBitmap) {
			drawTrack(canvas, paint);
		} else {
			drawThumb(canvas, paint);
		}
		
		drawContent(canvas, paint);
		drawBackground(canvas, paint);
	}

	public void setScrollState(ContainerLayout state) {
		scrollState = state;
		// state must be non-null, and the bar height must already be set, because thumbHeight
		// scales by getHeight(). Example: visible 200, content 800, bar 200 gives a 50px thumb; if
		// visible height is at least content height, no scrollbar is drawn.
		int nh = scrollState.getHeight();
		int oh = scrollState.getBounds().height();
		if (nh >= oh) {
			needScroll = false;
		} else {
			needScroll = true;
			thumbHeight = nh * getHeight() / oh;
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		topBitmap = null;
		bottomBitmap = null;
	}
}
