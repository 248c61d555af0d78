package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.List;

/**
 * Touchable component with a background image, an optional icon and a one-line text. Icon and
 * text are drawn over the image at the point the align flags pick (centred unless set); without a
 * text the button shows its label, unless its style draws that.
 */
public class Button2 extends FillBackgroundScreen {
	/** The styles of ProgressDrawer that draw the label themselves. */
	private static final List<Integer> LABELLED_STYLES = Arrays.asList(3, 7, 12, 14, 43, 44, 60, 62);

	private String text;
	private TextFont font = GuideColors.font16;
	private int textColor = -1;
	private int outlineColor;
	private boolean outlined;
	private int pressedColor;
	private int pressedOutlineColor;
	private boolean hasPressedColors;
	private Bitmap icon;
	private float iconScale = 1.0F;
	private float alpha = 1.0F;
	private int alignFlags = Graphics.VCENTER | Graphics.HCENTER;
	private boolean bold;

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
	 * A button made without a size takes the size of the image, so the anchor places the image; one
	 * made with a size keeps it (its style stretches the image over it). null keeps the size.
	 */
	@Override
	public void setImage(Bitmap image) {
		super.setImage(image);
		if (image != null && getWidth() == 0) {
			setWidth(image.getWidth());
			setHeight(image.getHeight());
		}
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text != null ? this.text : getLabel();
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

	/**
	 * While the button is held down its text is drawn in these colours, outlined, as its image
	 * switches to the pressed one.
	 */
	public void setPressedColors(int color, int outlineColor) {
		this.pressedColor = color;
		this.pressedOutlineColor = outlineColor;
		this.hasPressedColors = true;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public Bitmap getIcon() {
		return this.icon;
	}

	/**
	 * The icon is drawn at this size, pivoting on its anchor point; 1 draws it as it is.
	 */
	public void setScale(float scale) {
		this.iconScale = scale;
	}

	/**
	 * Opacity the button is drawn with, 0 (clear) to 1 (opaque).
	 */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	/**
	 * Where icon and text sit in the button, with the anchor flags of drawText: 1 centre, 4 left,
	 * 8 right across, and 2 centre, 16 top, 32 bottom down.
	 */
	public void setAlignFlags(int flags) {
		this.alignFlags = flags;
	}

	/**
	 * Draws the text in a fake bold of its font; the shared font's paint is set back after.
	 */
	public void setBold(boolean bold) {
		this.bold = bold;
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		// The alpha is put on the shared paint only for this button and taken off again after.
		int oldAlpha = paint.getAlpha();
		if (this.alpha < 1.0F) {
			paint.setAlpha((int) (oldAlpha * Math.max(0.0F, this.alpha)));
		}
		super.drawWithPaint(canvas, paint);
		if (this.active && this.inView) {
			drawIconAndText(canvas, paint);
		}
		paint.setAlpha(oldAlpha);
	}

	private void drawIconAndText(Canvas canvas, Paint paint) {
		int x = getScreenX();
		int y = getScreenY();
		// The centre bits win (-1, every bit, centres); left and top keep the corner; anything unset
		// falls back to the centre.
		int across = (this.alignFlags & 1) != 0 ? 1 : this.alignFlags & 12;
		if ((across & 4) == 0) {
			if ((across & 8) != 0) {
				x += getWidth();
			} else {
				x += getWidth() >> 1;
				across = 1;
			}
		}
		int down = (this.alignFlags & 2) != 0 ? 2 : this.alignFlags & 48;
		if ((down & 16) == 0) {
			if ((down & 32) != 0) {
				y += getHeight();
			} else {
				y += getHeight() >> 1;
				down = 2;
			}
		}
		if (this.icon != null) {
			GameUtils.drawScaledBitmap(canvas, paint, this.icon, x, y, across | down, this.iconScale);
		}
		// ProgressDrawer writes the label itself on its labelled styles; on any other a button with no
		// text of its own shows its label.
		String shown = this.text;
		if (shown == null && LABELLED_STYLES.indexOf((int) getStateFlag()) < 0) {
			shown = getLabel();
		}
		if (shown != null) {
			// drawText takes the top of the line, so the vertical flag is applied here.
			int lineHeight = this.font.getLineHeight();
			int textY = down == 2 ? y - (lineHeight >> 1) : (down == 32 ? y - lineHeight : y);
			boolean fontBold = this.font.getPaint().isFakeBoldText();
			if (this.bold) {
				this.font.getPaint().setFakeBoldText(true);
			}
			if (this.isOver && this.hasPressedColors) {
				GameUtils.drawOutlinedText(canvas, this.font, shown, x, textY,
						this.pressedColor, this.pressedOutlineColor, across | 16);
			} else if (this.outlined) {
				GameUtils.drawOutlinedText(canvas, this.font, shown, x, textY,
						this.textColor, this.outlineColor, across | 16);
			} else {
				GameUtils.drawText(canvas, this.font, shown, this.textColor, x, textY, across | 16);
			}
			this.font.getPaint().setFakeBoldText(fontBold);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		this.icon = null;
		this.text = null;
	}
}
