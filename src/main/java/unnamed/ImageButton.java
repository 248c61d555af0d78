package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Horizontal bar: the background image, and the fill image over it cut at the share of the value
 * between min and max; both are cut to the bar's width. A text, when set, is centred on the bar. An
 * animated bar moves its fill toward a new value over a few frames.
 */
public class ImageButton extends FillBackgroundScreen {
	private Bitmap background;
	private Bitmap fill;
	private long minValue;
	private long maxValue;
	private long value;
	private long shownValue;
	private boolean animated;
	private String text;
	private TextFont font = GuideColors.font14;
	private int textColor = -1;
	private int outlineColor;
	private boolean outlined;

	public ImageButton(int x, int y, int width) {
		this.baseX = x;
		this.baseY = y;
		this.width = width;
	}

	public ImageButton(int x, int y, int width, int height) {
		this(x, y, width);
		this.height = height;
	}

	/**
	 * Either image may be null. Without a height of its own the bar takes the taller image's.
	 */
	@Override
	public void setImages(Bitmap background, Bitmap fill) {
		this.background = background;
		this.fill = fill;
		if (this.height <= 0) {
			int h = 0;
			if (background != null) {
				h = background.getHeight();
			}
			if (fill != null && fill.getHeight() > h) {
				h = fill.getHeight();
			}
			setHeight(h);
		}
	}

	public void setMinValue(long minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
	}

	public void setProgress(long value) {
		this.value = value;
		if (!this.animated) {
			this.shownValue = value;
		}
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
		if (!animated) {
			this.shownValue = this.value;
		}
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The text is drawn in color with an outline in outlineColor.
	 */
	public void setTextColors(int color, int outlineColor) {
		this.textColor = color;
		this.outlineColor = outlineColor;
		this.outlined = true;
	}

	public void setFont(TextFont font) {
		this.font = font;
	}

	@Override
	public void update() {
		super.update();
		// An animated fill closes an eighth of the gap each frame, at least one unit.
		if (this.shownValue != this.value) {
			long step = (this.value - this.shownValue) / 8;
			if (step == 0) {
				step = this.value > this.shownValue ? 1 : -1;
			}
			this.shownValue += step;
		}
	}

	/**
	 * Fill width in pixels. Example: min 0, max 200, value 50 on a 120 px bar gives 30. A range
	 * of zero or less gives 0.
	 */
	private int fillWidth() {
		long range = this.maxValue - this.minValue;
		if (range <= 0) {
			return 0;
		}
		long part = this.shownValue - this.minValue;
		if (part < 0) {
			part = 0;
		} else if (part > range) {
			part = range;
		}
		return (int) (getWidth() * part / range);
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		if (!this.active || !this.inView) {
			return;
		}
		int x = getScreenX();
		int y = getScreenY();
		if (this.background != null) {
			GameUtils.drawTransformedAt(canvas, paint, this.background, 0, 0,
					Math.min(getWidth(), this.background.getWidth()), this.background.getHeight(), 0,
					x, y, 20);
		}
		int w = fillWidth();
		if (this.fill != null && w > 0) {
			GameUtils.drawTransformedAt(canvas, paint, this.fill, 0, 0,
					Math.min(w, this.fill.getWidth()), this.fill.getHeight(), 0, x, y, 20);
		}
		if (this.text != null) {
			int textX = x + (getWidth() >> 1);
			int textY = y + ((getHeight() - this.font.getLineHeight()) >> 1);
			if (this.outlined) {
				GameUtils.drawOutlinedText(canvas, this.font, this.text, textX, textY, this.textColor,
						this.outlineColor, 17);
			} else {
				GameUtils.drawText(canvas, this.font, this.text, this.textColor, textX, textY, 17);
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		this.background = null;
		this.fill = null;
		this.text = null;
	}
}
