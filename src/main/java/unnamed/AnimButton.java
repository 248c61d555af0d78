package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A Button2 drawn stretched by its own x and y scale about its centre (a received stage of the
 * lottery path, drawn 1.3 times as tall).
 */
public class AnimButton extends Button2 {
	private float scaleX = 1.0F;
	private float scaleY = 1.0F;

	public AnimButton(int x, int y) {
		super(x, y);
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		if (this.scaleX == 1.0F && this.scaleY == 1.0F) {
			super.drawWithPaint(canvas, paint);
			return;
		}
		canvas.save();
		canvas.scale(this.scaleX, this.scaleY, getScreenX() + (getWidth() >> 1), getScreenY() + (getHeight() >> 1));
		super.drawWithPaint(canvas, paint);
		canvas.restore();
	}
}
