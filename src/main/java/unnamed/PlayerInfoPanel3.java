/*
 * Shows a modal player card centred on the design screen, a 290 by 295 panel with a close button.
 * When a player is given, it also shows an avatar, caption, win and coin lines, a guild box and an
 * action button. drawWithPaint lays the text out relative to the avatar button. update turns
 * button presses into hiding the panel, and the action button also notifies listener4.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class PlayerInfoPanel3 extends ToastPanel {
	private ListEntry player;
	private Button2 sideButton, actionButton;
	private Button2 avatarButton;
	public PlayerInfoPanel3(ListEntry player) {
		super(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight()>>1,290,295);
		this.player = player;
		
		Bitmap bg = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		//设置当前对话框行为类型
		setStateFlag((byte)41);
		setBitmaps(new Bitmap[] {
				bg, null,
				GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157),
				GameResourceCache.loadUiBitmap(171)
		});
		setVisible(false);
		sideButton = new Button2(getWidth()-2, bg.getHeight()>>1);
		sideButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		sideButton.setZAnchor(10);
		addComponent(sideButton);
		
		setText(LanguageStrings.getString((short)32));
		// With a null player no avatar or action button is built, so drawWithPaint skips all
		// player text.
		if (player != null) {
			initPlayerInfo(player);
		}
	}
	
	private void initPlayerInfo(ListEntry info) {
		avatarButton = new Button2(25, 50);
		avatarButton.setVisible(false);
		avatarButton.setImage(GameResourceCache.loadUiBitmap(32));
		Bitmap avatar = info.getAvatarBitmap();
		if(avatar!= null){
			// The avatar is scaled to 78 by 78; without a bitmap the button keeps only its base
			// image.
			avatarButton.setIcon(GameUtils.scaleBitmapTo(avatar, 78, 78));
		}
		avatarButton.setZAnchor(20);
		addComponent(avatarButton);
		
		Bitmap actionUp = GameResourceCache.loadUiBitmap(103);
		Bitmap actionDown = GameResourceCache.loadUiBitmap(104);
		actionButton = new Button2(getWidth() >> 1, getHeight() - 12);
		actionButton.setLabel(LanguageStrings.getString((short)32));
		actionButton.setZAnchor(33);
		actionButton.setImages(actionUp, actionDown);
		actionButton.setTextColor(0xFFFFFFFF);
		actionButton.setFont(GuideColors.font20);
		addComponent(actionButton);
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		draw(canvas);
		int x = getScreenX(), y = getScreenY(), w = getWidth(), h = getHeight();
		// avatarButton is non-null only when a player was supplied, which also guards the player
		// reads below.
		if (avatarButton != null) {
			x += (w>>1);
			y = avatarButton.getScreenY();
			GameUtils.drawText(canvas, GuideColors.font20, 
					player.getCaption()+"", 0xFFFFFFFF, x, y,20);
			GameUtils.drawText(canvas, GuideColors.font16, LanguageStrings.getString((short)363) 
					+ (int)player.getWins(), 0xFFFFFFFF, x, 
					y+(avatarButton.getHeight()>>1), 6);
			GameUtils.drawText(canvas, GuideColors.font16,
					LanguageStrings.getString((short)620)
					+ player.getCoin(), 0xFFFFFFFF, x, 
					y+avatarButton.getHeight(), 
					36);
			
			// 头像下方的信息框
			x = getScreenX() + 10;
			// The info box starts 10 pixels below the avatar and spans the panel width minus 10 on
			// each side, 70 high.
			y = avatarButton.getScreenY() + avatarButton.getHeight() + 10;
			w = getWidth() - 20;
			h = 70;
			GameUtils.fillRoundRect(canvas, paint, 0xFF010941, x, y, w, h, 3, 3);
			GameUtils.strokeRoundRect(canvas, paint, 0xFF053D91, x, y, w, h, 3, 3, 1);
			GameUtils.drawText(canvas, GuideColors.font14, LanguageStrings.getString((short)364), 
					0xFFADADB1, getScreenX()+15, y+3, 20);
			GameUtils.drawText(canvas, GuideColors.font14, player.getGuild(),
					0xFFADADB1, getScreenX()+(getWidth()>>1), y+35, 3);
		}
	}
	@Override
	public void update() {
		super.update();
		// The close button is checked first, so if both are pressed in one update the listener is
		// not called.
		if (sideButton != null && sideButton.isPressed()) {
			hide();
		} else if (actionButton != null && actionButton.isPressed()) {
			if (listener4 != null) {
				// The listener receives this panel and 0, then the panel hides whether or not a
				// listener is set.
				listener4.onClick(this,0);
			}
			hide();
		}
	}
	@Override
	public void destroy() {
		// References are cleared after the base teardown so the panel no longer holds the player
		// or buttons.
		super.destroy();
		sideButton = null;
		actionButton = null;
		avatarButton = null;
		player = null;
	}
}
