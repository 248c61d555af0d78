package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Touchable component with a background image, an optional icon and a one-line text. Icon and
 * text are centred on the button and drawn over the image; the text is left out while it is null.
 */
public class Button2 extends FillBackgroundScreen {
	private String text;
	private TextFont font = GuideColors.font16;
	private int textColor = -1;
	private int outlineColor;
	private boolean outlined;
	private Bitmap icon;

	public Button2() {
	}

	public Button2(int x, int y) {
		this.baseX = x;
		this.baseY = y;
	}

	public Button2(int x, int y, int width, int height) {
		this.baseX = x;
		this.baseY = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * The button takes the size of the image, so the anchor places the image. null keeps the size.
	 */
	@Override
	public void setImage(Bitmap image) {
		super.setImage(image);
		if (image != null) {
			setWidth(image.getWidth());
			setHeight(image.getHeight());
		}
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	public void setFont(TextFont font) {
		this.font = font;
	}

	public void setTextColor(int color) {
		this.textColor = color;
		this.outlined = false;
	}

	/**
	 * The text is drawn in color with an outline in outlineColor, as TextLabel.setColors does.
	 */
	public void setColors(int color, int outlineColor) {
		this.textColor = color;
		this.outlineColor = outlineColor;
		this.outlined = true;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		if (!this.active || !this.inView) {
			return;
		}
		int centerX = getScreenX() + (getWidth2() >> 1);
		int centerY = getScreenY() + (getHeight2() >> 1);
		if (this.icon != null) {
			GameUtils.drawBitmapAnchored(canvas, paint, this.icon, centerX, centerY, 3);
		}
		if (this.text != null) {
			int textY = centerY - (this.font.getLineHeight() >> 1);
			if (this.outlined) {
				GameUtils.drawOutlinedText(canvas, this.font, this.text, centerX, textY,
						this.textColor, this.outlineColor, 17);
			} else {
				GameUtils.drawText(canvas, this.font, this.text, this.textColor, centerX, textY, 17);
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		this.icon = null;
		this.text = null;
	}
}
