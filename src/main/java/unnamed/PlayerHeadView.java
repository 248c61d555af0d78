package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A 95x180 widget that draws a player card on top of the base widget drawing, only while it is in
 * view, active and has a player. It draws a scaled frame and avatar near the top, the caption, a
 * wins line and a coin line at the bottom. All text uses the colour chosen by colorIndex.
 * setPlayer scales the bitmaps once so each frame reuses them, and destroy resets all fields.
 */
public class PlayerHeadView extends ListenableWidget {

	private ListEntry player;

	private Bitmap avatarBitmap;

	private Bitmap frameBitmap;

	private byte colorIndex = 0;

	/**
	 * ARGB ints: -1 is opaque white and -16777216 is opaque black. colorIndex must be 0 or 1, or
	 * drawing throws ArrayIndexOutOfBoundsException.
	 */
	private int[] colors = {-1, -16777216};

	public PlayerHeadView() {
		setWidth(95);
		setHeight(180);
		setStateFlag((byte) 35);
		setImage0(GameResourceCache.loadUiBitmap(191));
	}

	public void setColorIndex(byte colorIndex) {
		this.colorIndex = colorIndex;
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		if (inView && active && player != null) {
			draw(canvas);
			int screenX = getScreenX();
			int screenY = getScreenY();
			int width = getWidth();
			int height = getHeight();
			if (frameBitmap != null) {
				GameUtils.drawBitmapAnchored(canvas, paint, frameBitmap, screenX + (width >> 1), screenY + 35, 17);
			}

			// Smoothing is switched on only around the avatar draw and switched off right after,
			// so the text below draws with it off.
			GameUtils.setCanvasSmoothing(canvas, true);
			if (avatarBitmap != null) {
				GameUtils.drawBitmapAnchored(canvas, paint, avatarBitmap, screenX + (width >> 1), screenY + 35, 17);
			}

			GameUtils.setCanvasSmoothing(canvas, false);
			GameUtils.drawText(canvas, GuideColors.font16, player.getCaption(), colors[colorIndex], screenX + (width >> 1), screenY + 17, 3);
			TextFont font = GuideColors.font18;
			int centerX = screenX + (width >> 1);
			// The wins line sits 130 pixels below the top. The coin line is placed from the bottom
			// edge instead, 5 pixels above it.
			screenY += 130;
			GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 363) + (int) player.getWins(), colors[colorIndex], centerX, screenY, 17);
			screenY += font.getLineHeight();
			GameUtils.drawText(canvas, GuideColors.font14, LanguageStrings.getString((short) 620) + player.getCoin(), colors[colorIndex], screenX + (width >> 1), getScreenY() + height - 5, 33);
		}

	}

	public void setPlayer(ListEntry player) {
		this.player = player;
		if (player != null) {
			// The 86-pixel frame and the 78-pixel avatar are drawn at the same point with the same
			// anchor flag. Passing null keeps the old bitmaps, but drawing is skipped while player
			// is null.
			frameBitmap = GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(39), 86, 86);
			avatarBitmap = GameUtils.scaleBitmapTo(player.getAvatarBitmap(), 78, 78);
		}

	}

	@Override
	public void destroy() {
		super.destroy();
		colorIndex = 0;
		player = null;
		avatarBitmap = null;
		frameBitmap = null;
	}
}
