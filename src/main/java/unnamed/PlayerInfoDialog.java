/*
 * Pops up a centred panel, sized like UI bitmap 926, that describes one BallHero. It shows the
 * avatar, quality name and name, eight stat rows, a nickname banner, attack, defense and max
 * power, and a row of stars. The constructor builds the static children once from the hero's
 * values, while drawWithPaint() draws the parts read at draw time. Any touch release hides the
 * panel, and destroy() releases the hero and the three UI bitmaps it loaded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

/**
 * 弹出式球员信息浮层
 */
public class PlayerInfoDialog extends ToastPanel implements UiConstants {

	// BallHero 對象
	private BallHero playerInfo;

	// 球員頭像
	private Button2 avatarView;
	// 屬性行的數組
	private ContainerLayout statRows[];

	/**
	 * 构造函数
	 */
	public PlayerInfoDialog(BallHero playerInfo) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1,
				GameResourceCache.loadUiBitmap(926).getWidth(), GameResourceCache.loadUiBitmap(926).getHeight());

		setImage(GameResourceCache.loadUiBitmap(926));
		setZAnchor(3);

		this.playerInfo = playerInfo;
		// With a null hero no children are built, and drawWithPaint() draws only the base panel.
		if (this.playerInfo != null) {
			// 创建球员头像
			avatarView = new Button2(12, 12);
			avatarView.setImage(LineupPanel.loadIcon(this.playerInfo.getIndexForQuality()));
			avatarView.setVisible(false);
			avatarView.setZAnchor(20);
			addComponent(avatarView);

			// 創造球員屬性
			String strParams[] = { STRING_94 + playerInfo.getPowerInt(), STRING_98 + playerInfo.getSprintInt(),
					STRING_95 + playerInfo.getSpeedInt(), STRING_99 + playerInfo.getKeepInt(),
					STRING_96 + playerInfo.getTechInt(), STRING_100 + playerInfo.getCatchInt(),
					STRING_97 + playerInfo.getHeadInt(), STRING_101 + playerInfo.getBallInt() };
			// Even rows sit at centre - 1 (z anchor 24) and odd rows at centre + 1 (z anchor 20),
			// and y advances only after an odd row. So rows 0 and 1 share y = 122, rows 2 and 3
			// start 1 px below row 1's bottom, and eight rows form four pairs. strParams is
			// ordered to match this pairing.
			int y = 122;
			int x = getWidth() >> 1;
			statRows = new ContainerLayout[8];

			Bitmap statImage = GameResourceCache.loadUiBitmap(927);
			for (int statRow = 0; statRow < 8; statRow++) {
				statRows[statRow] = new ContainerLayout(statImage.getWidth(), statImage.getHeight());
				statRows[statRow].setImage(statImage);
				statRows[statRow].setVisible(false);
				if (statRow % 2 == 0) {
					statRows[statRow].setPosition(x - 1, y);
					statRows[statRow].setZAnchor(24);
				} else {
					statRows[statRow].setPosition(x + 1, y);
					statRows[statRow].setZAnchor(20);
				}

				if (statRow % 2 == 1) {
					y = statRows[statRow].getBottom() + 1;
				}

				addSubLayout(statRows[statRow]);

				// 產生該行屬性的文字標籤
				TextLabel statLabel = new TextLabel(statRows[statRow].getWidth() >> 1, statRows[statRow].getHeight() >> 1,
						statRows[statRow].getWidth() - 24, statRows[statRow].getHeight() - 4);
				statLabel.setZAnchor(3);
				statLabel.setAlignFlags(6);
				statLabel.setVisible(false);
				statLabel.setTextAndFont(strParams[statRow], GuideColors.font23);
				statLabel.setColor(0xffffffff);
				statRows[statRow].addComponent(statLabel);
			}

			// 創造稱號背景
			Bitmap titleImage = GameResourceCache.loadUiBitmap(928);
			// The banner is centred horizontally at y = 260. Its nickname label leaves a 10 px
			// margin on each side and 4 px at top and bottom.
			ContainerLayout titleAnchor = new ContainerLayout(getWidth() >> 1, 260, titleImage.getWidth(),
					titleImage.getHeight());
			titleAnchor.setZAnchor(17);
			titleAnchor.setImage(titleImage);
			titleAnchor.setVisible(false);
			addSubLayout(titleAnchor);

			// 產生稱號內容
			TextLabel titleLabel = new TextLabel(titleAnchor.getWidth() >> 1, titleAnchor.getHeight() >> 1, titleAnchor.getWidth() - 20,
					titleAnchor.getHeight() - 8);
			titleLabel.setZAnchor(3);
			titleLabel.setTextAndFont(this.playerInfo.getNickname(), GuideColors.font16);
			titleLabel.setAlignFlags(3);
			titleLabel.setColor(0xff000000);
			titleLabel.setVisible(false);
			titleAnchor.addComponent(titleLabel);
		}
	}

	/**
	 * 創建並顯示新的球員信息對話框
	 * 
	 * @param playerInfo 球員
	 * @return 新建的對話框
	 */
	public static PlayerInfoDialog create(BallHero playerInfo) {
		PlayerInfoDialog dialog = new PlayerInfoDialog(playerInfo);
		dialog.show();
		return dialog;
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		if (!inView || !active || playerInfo == null) {
			return;
		}
		this.draw(canvas);

		TextFont usedFont = GuideColors.font16;
		int offsetX = getScreenX();
		int offsetY = getScreenY();

		// The clip is saved first so that the avatar clipping below can be undone with REPLACE.
		Rect oldClip = canvas.getClipBounds();

		// 畫大頭貼
		GameUtils.clipCanvas(canvas, oldClip);
		int x = avatarView.getScreenX();
		int y = avatarView.getScreenY();
		int width = avatarView.getWidth();
		int height = avatarView.getHeight();
		Bitmap kickoutImage = playerInfo.getKickBitmap();
		if (kickoutImage != null) {
			// The kick bitmap is clipped to its own rectangle, centred on the avatar button. The
			// avatar is then clipped to the button minus its bottom 4 px and drawn 3 px right of
			// centre and 5 px down.
			GameUtils.clipCanvas(canvas, x + (width >> 1) - (kickoutImage.getWidth() >> 1),
					y + (height >> 1) - (kickoutImage.getHeight() >> 1), kickoutImage.getWidth(),
					kickoutImage.getHeight());
			GameUtils.drawBitmapAnchored(canvas, paint, kickoutImage, x + (width >> 1), y + (height >> 1),
					3);
		}
		GameUtils.clipCanvas(canvas, x, y, width, height - 4);
		playerInfo.drawAvatar(canvas, paint, x + (width >> 1) + 3, y + 5);
		canvas.clipRect(oldClip, Region.Op.REPLACE);

		// 畫職業,名字
		GameUtils.drawText(canvas, GuideColors.font18, playerInfo.getQualityNameText(), 0xffffff00, x + width + 8, y,
				20);
		// The quality name starts 8 px right of the avatar at its top. The name starts 5 px
		// further right and is vertically centred on the avatar.
		GameUtils.drawText(canvas, GuideColors.font20, playerInfo.getName(), playerInfo.getQualityColor(),
				x + width + 8 + 5, y + (height >> 1), 6);

		// 畫攻防速
		usedFont = GuideColors.font16;
		// Attack, defense and max power share y = panel top + 120, at x offsets 15, 95 and 195.
		GameUtils.drawText(canvas, usedFont, STRING_105 + playerInfo.getAttackCount(), 0xffffffff,
				offsetX + 15, offsetY + 120, 36);
		GameUtils.drawText(canvas, usedFont, STRING_107 + playerInfo.getDefenseCount(), 0xffffffff,
				offsetX + 95, offsetY + 120, 36);
		GameUtils.drawText(canvas, usedFont, STRING_110 + playerInfo.getMaxPower(), 0xffffffff,
				offsetX + 195, offsetY + 120, 36);

		//畫星星
		int starX = x + width + 8;
		int starY = y + height;
		byte starCount = playerInfo.getStarCount();
		Bitmap starImage = GameResourceCache.loadUiBitmap(742);
		// Stars run left to right from below the avatar's right edge, each one star-width further
		// on. A star count of 0 or less draws none.
		for (int i = 0; i < starCount; i++) {
			GameUtils.drawBitmapAnchored(canvas, paint, starImage, starX, starY, 36);
			starX += starImage.getWidth();
		}
	}

	@Override
	public void update() {
		super.update();
		// Any touch release hides the dialog unless it is disabled.
		if (!isDisabled() && TouchInput.isReleased()) {
			hide();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if (playerInfo != null) {
			playerInfo.release();
			playerInfo = null;
		}
		avatarView = null;
		if (statRows != null) {
			for (int i = 0; i < statRows.length; i++) {
				statRows[i] = null;
			}
			statRows = null;
		}
		// The three UI bitmaps loaded for this panel are released along with it.
		GameResourceCache.releaseUiBitmaps(926);
		GameResourceCache.releaseUiBitmaps(927);
		GameResourceCache.releaseUiBitmaps(928);
	}
}
