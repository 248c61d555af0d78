package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One-line number display: an icon at the left edge and, beside it, the amount over the balance
 * ("200/500"), drawn in the text colour with an outline. It is drawn only while enabled. Without
 * a height of its own the field takes the icon's height.
 */
public class NumberField extends FillBackgroundScreen {
	private Bitmap icon;
	private long balance;
	private long amount;
	private int textColor = -1;
	private int outlineColor;
	private boolean enabled = true;
	private TextFont font = GuideColors.font18;

	public NumberField(int x, int y, int width) {
		this.baseX = x;
		this.baseY = y;
		this.width = width;
		this.height = this.font.getLineHeight();
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
		if (icon != null && icon.getHeight() > this.height) {
			setHeight(icon.getHeight());
		}
	}

	/**
	 * The text is drawn in color with an outline in outlineColor.
	 */
	public void setColors(int color, int outlineColor) {
		this.textColor = color;
		this.outlineColor = outlineColor;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setEnabledFlag(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		if (!this.active || !this.inView || !this.enabled) {
			return;
		}
		int x = getScreenX();
		int y = getScreenY() + (getHeight() >> 1);
		if (this.icon != null) {
			GameUtils.drawBitmapAnchored(canvas, paint, this.icon, x, y, 6);
			x += this.icon.getWidth() + 4;
		}
		GameUtils.drawOutlinedText(canvas, this.font, this.amount + "/" + this.balance, x, y,
				this.textColor, this.outlineColor, 6);
	}

	@Override
	public void destroy() {
		super.destroy();
		this.icon = null;
	}
}
