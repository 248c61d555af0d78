/*
 * Widget, 350 wide and the design height tall, that draws two header images along its bottom edge.
 * Once started, it animates up to 11 hero entries toward positions taken from the data passed to
 * layout, and draws the owner's avatar and name top-right in mode 0 or top-left in mode 1. layout
 * must run before the first draw: mode 0 and 1 read the ranked data and avatar, and the started
 * branch steps and draws all 11 sprites and items. sortEntries reorders the data's item list in
 * place, so item i and sprite i describe the same hero.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * 以动画方式排列英雄条目的列表控件
 * 
 */
public class RankListView extends ListenableWidget {
	private ItemInfo10 rankData;
	private Bitmap headerImage, buttonImage, avatar;
	private Mover[] sprites;
	/**
	 * Per-entry horizontal scroll offset for names too wide for their background. Each slot keeps
	 * its value across frames.
	 */
	private int[] textOffsets;
	private boolean started;
	private byte mode;
	/**
	 * Frame counter that staggers when each sprite starts moving.
	 */
	private int animStep;

	public RankListView(byte mode) {
		setSize(350, GameActivity.getDesignHeight());
		this.mode = mode;
		headerImage = GameResourceCache.loadUiBitmap(811);
		buttonImage = GameResourceCache.loadUiBitmap(812);
		sprites = new Mover[11];
		started = false;
		textOffsets = new int[11];
	}

	/**
	 * Nothing is drawn when bg is null. The name is clipped to the background width minus 10. When
	 * the name is wider than that, its offset drops by 2 each frame and wraps once it passes minus
	 * (name width minus 5). For example, with a 100-wide background and a 150-wide name, the
	 * offset runs 0, -2 and so on down to -146, then resets to 90 so the text re-enters from the
	 * right.
	 */
	private void drawEntry(Canvas c, Paint paint, Bitmap bg, int index,
			String name, String desc, int posX, int posY) {
		if (bg != null) {
			GameUtils.drawBitmapAnchored(c, paint, bg, posX, posY, 20);
			boolean notScroll = true;
			// 英雄名字，如果越界，则滚动
			if (GuideColors.font12.stringWidth(name) > bg.getWidth() - 10) {
				textOffsets[index] -= 2;
				notScroll = false;
				if (textOffsets[index] < -(GuideColors.font12
						.stringWidth(name) - 5)) {
					textOffsets[index] = bg.getWidth() - 10;
				}
			}
			Rect clip = c.getClipBounds();
			GameUtils.clipCanvas(c, posX + 5, posY + 5, bg.getWidth() - 10,
					GuideColors.font16.getLineHeight());
			if (notScroll) {
				// 如果宽度合适，则居中显示
				GameUtils.drawText(c, GuideColors.font12, name,
						0xFFFFFFFF,
						posX + bg.getWidth() / 2, posY + 5,
						17);

			} else {
				// 否则，滚动显示
				GameUtils.drawText(c, GuideColors.font12, name,
						0xFFFFFFFF, posX + 5 + textOffsets[index], posY + 5,
						20);
			}
			// The earlier clip is restored before the description is drawn, so the description is
			// not cut by the name clip.
			c.clipRect(clip, Region.Op.REPLACE);
			GameUtils.drawText(c, GuideColors.font16, desc,
					0xFFFFFFFF,
					posX + bg.getWidth() / 2,
					posY + bg.getHeight() / 2 + bg.getHeight() / 4 - 2,
					3);
		}
	}

	public void startAnimation() {
		started = true;
	}

	@Override
	public void drawWithPaint(Canvas c, Paint paint) {
		int x = getScreenX();
		int y = getScreenY();
		int width = getWidth();
		int height = getHeight();
		GameUtils.drawBitmapAnchored(c, paint, headerImage, x,
				y + height - 25, 36);
		GameUtils.drawTransformedAt(c, paint, headerImage, 0, 0,
				headerImage.getWidth(), headerImage.getHeight(),
				2, x + headerImage.getWidth(), y
						+ height - 25, 36);
		if (started) {
			if (sprites != null) {
				// The counter rises by 1 per frame up to 24, then holds at 30. Sprite i starts
				// stepping once the counter exceeds 2·i, so entry 0 moves on the first frame and
				// entry 10 from the frame the counter reaches 21.
				if (animStep < 24) {
					animStep++;
				} else {
					animStep = 30;
				}
				for (int i = 0; i < sprites.length; i++) {
					if (animStep > i * 2) {
						sprites[i].step();
					}
				}
				for (int i = 0; i < sprites.length; i++) {
					Bitmap bmp = BallHero.getQualityRes((byte) ((BallHero) rankData
							.getItems().get(i)).getIndexForQuality()).getBodyBitmap();
					drawEntry(c, paint, bmp, i, ((BallHero) rankData.getItems().get(i)).getName(),
							((BallHero) rankData.getItems().get(i)).getNickname(), (int) (x + sprites[i].getX()),
							(int) (y + sprites[i].getY()));
				}
			}
		}
		if (mode == 0) {
			GameUtils.drawBitmapAnchored(c, paint, buttonImage, x
					+ width - 15, y + 15,
					24);
			GameUtils.drawBitmapAnchored(c, paint, avatar, x
					+ width - 15, y + 10,
					24);
			GameUtils.drawText(c, GuideColors.font20, rankData.getName(),
					0xFFFF0000, x + width - 20 - buttonImage.getWidth(), y
							+ 15 + buttonImage.getHeight(), 40);
		} else if (mode == 1) {
			GameUtils.drawBitmapAnchored(c, paint, buttonImage, x+15, y + 15,
					20);
			GameUtils.drawBitmapAnchored(c, paint, avatar, x+15, y+10, 20);
			GameUtils.drawText(c, GuideColors.font20, rankData.getName(),
					0xFF06C7FF, x+20 + buttonImage.getWidth(), y + 15 + buttonImage.getHeight(), 36);
		}
		super.drawWithPaint(c, paint);
	}

	/**
	 * The first values feed the y array and the second values the x array. The mode picks the
	 * starting x given to every sprite: 295 for mode 0, 55 for mode 1. Only as many sprites as
	 * there are values are created, and the avatar is the data's icon scaled to 0.8.
	 */
	public void layout(ItemInfo10 proto) {
		this.rankData = proto;
		ArrayData dataProvider = proto.getHolder();
		int[] yArray = dataProvider.getFirstValues();
		int[] xArray = dataProvider.getSecondValues();
		int x = 0;
		if (mode == 0) {
			x = 295;
		} else if (mode == 1) {
			x = 55;
		}
		yArray = sortEntries(yArray, xArray, proto.getItems());
		for (int i = 0; i < yArray.length; i++) {
			sprites[i] = new Mover();
			sprites[i].startTimed(x, 55, yArray[i] + 5, xArray[i] + 120,
					200);
		}
		avatar = GameUtils.scaleBitmap(proto.getIconBitmap(), 0.8f);
	}

	/**
	 * 对第二个坐标相差小于 5 的条目按第一个坐标升序排列，并同步调整列表顺序
	 */
	public int[] sortEntries(int[] yArray, int[] xArray,
			ArrayList list) {
		// Mutates yArray and the list in place and returns the same array, while xArray is left
		// untouched. Swapped pairs always have second values within 5 of each other. Example: x
		// {10, 12, 80} and y {50, 20, 30}. Pair (0, 1) is close and 50 > 20, so they swap, giving
		// y {20, 50, 30} and swapping list items 0 and 1. Index 2 is never compared because its x
		// differs by 68 or more.
		for (int i = 0; i < yArray.length; i++) {
			for (int j = i + 1; j <= yArray.length - 1; j++) {
				if (Math.abs(xArray[i] - xArray[j]) < 5) {
					if (yArray[i] > yArray[j]) {
						int temp = yArray[i];
						yArray[i] = yArray[j];
						yArray[j] = temp;

						BallHero tempHero = (BallHero) list.get(i);
						list.set(i, list.get(j));
						list.set(j, tempHero);
					}
				}
			}
		}
		return yArray;
	}

	@Override
	public void destroy() {
		super.destroy();
		headerImage = null;
		buttonImage = null;
		if (this.sprites != null) {
			for (int i = 0; i < sprites.length; i++) {
				sprites[i] = null;
			}
			sprites = null;
		}
		textOffsets = null;
		rankData = null;
		avatar = null;
	}
}
