/*
 * A 133 by 133 card that shows a player's avatar inside a frame, with the name and a coin line
 * below, for the PlayerAvatar given through setPlayer. The background and frame draw whenever the
 * widget is active and in view; the photo, name and coins draw only when a player is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PlayerInfoPanel5 extends ListenableWidget {
	private Bitmap photo, frameBitmap;              //头像和头像框
	private PlayerAvatar player;

	public PlayerInfoPanel5() {
		super();
		this.setSize(133, 133);
		this.setStateFlag((byte) 35);

		this.setImage0(GameResourceCache.loadUiBitmap(249));
		// Bitmap 39 is scaled to 56 by 56 (76 - 20) and centred 45 px below the top, where the
		// photo is drawn at 0.4 scale.
		this.frameBitmap = GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(39),  76 - 20,  76 - 20);
	}

	public int getOwnerId() {
		// Returns 0 when no player is set.
		return this.player != null ? this.player.getOwnerId() : 0;
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint p0) {
		super.drawWithPaint(canvas, p0);
		if(this.active && this.inView) {
			draw(canvas);     //执行父类的draw方法
			int x0 = this.getScreenX(), y0 = this.getScreenY();
			int x1 = x0 + getWidth() / 2, y1 = y0 + 45;
			//画头像框
			GameUtils.drawBitmapAnchored(canvas, p0, this.frameBitmap, x1,
					y1, 3);
			if(this.player != null) {
				if(this.photo != null) {
					//头像
					GameUtils.drawScaledBitmap(canvas, p0, this.photo, x1, y1, 3, 0.4f);
				}
				//名称
				GameUtils.drawText(canvas, GuideColors.font20, this.player.getPlayerName(), -1, x0 + getWidth() / 2, y0 + 83, 17);
				GameUtils.drawText(canvas, GuideColors.font16, LanguageStrings.getString((short) 620) + this.player.getCoin(), 0xFF00D2FF, x0 + getWidth() / 2, y0 + 107, 17);
			}
		}
	}

	/**
	 * The avatar bitmap is fetched once here and cached in photo. A null player clears it, so a
	 * previous photo is not drawn.
	 */
	public void setPlayer(PlayerAvatar player) {
		this.player = player;
		if(this.player != null) {
			this.photo = this.player.getAvatarBitmap();
		} else {
			this.photo = null;
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		this.player = null;
		this.frameBitmap = null;
		this.photo = null;
	}
}
