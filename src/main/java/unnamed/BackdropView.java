/*
 * Shows one hero figure over a backdrop twice as wide as the figure's body bitmap, with a row of
 * star icons in its top right corner. Nothing is drawn until setActor supplies a hero, the widget
 * is active and it is in view. setActor also swaps the backdrop for the hero's own quality bitmap,
 * and destroy drops the hero again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

public class BackdropView extends ListenableWidget {
	private BallHero background;

	public BackdropView() {
		Bitmap bmp = BallHero.getQualityRes((byte)0).getBodyBitmap();
		this.setSize(bmp.getWidth() << 1, bmp.getHeight());
		this.setVisible(false);
		this.setStateFlag((byte)3);
		this.setImage0(bmp);
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		if(this.inView && this.active && this.background != null) {
			this.draw(canvas);
			int x = this.getScreenX();
			int y = this.getScreenY();
			int w = this.getWidth();
			Rect rect = canvas.getClipBounds();
			// The clip bounds saved just above are widened to the whole design area so the scaled
			// hero can spill past the widget's own rectangle. The next lines restore them with
			// REPLACE, so later drawing is clipped as before.
			GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
			this.background.drawScaled(canvas, paint, x + (w >> 1), y, 0.86F);
			canvas.clipRect(rect, Region.Op.REPLACE);
			Bitmap lifeImg = GameResourceCache.loadUiBitmap(674);
			byte life = this.background.getStarCount();
			// The star row is right-aligned 5 px in from the right edge. For example, with x 0, w
			// 200, a 20 px icon and 3 stars, ofsX is 135 and the icons sit at 135, 155 and 175,
			// ending at 195.
			int ofsX = x + w - lifeImg.getWidth() * life - 5;

			for(int i = 0; i < life; ++i) {
				GameUtils.drawBitmapAnchored(canvas, paint, lifeImg, ofsX, y + 10, 20);
				ofsX += lifeImg.getWidth();
			}

			if(this.background.getState() == 13) {
				GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(905), x, y, 20);
			}
		}
	}

	public void setActor(BallHero actor) {
		this.background = actor;
		// A null actor keeps the previous backdrop image but turns off the hero drawing in
		// drawWithPaint.
		if(this.background != null) {
			this.setImage0(BallHero.getQualityRes((byte)actor.getIndexForQuality()).getBodyBitmap());
		}

	}

	@Override
	public void destroy() {
		super.destroy();
		this.background = null;
	}
}
