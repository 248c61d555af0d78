/*
 * Draws a card for one BallHero, or a placeholder when no hero is set, and hosts an optional
 * message button. drawWithPaint calls drawContents only while the card is active and in view.
 * drawContents layers the quality body, goal bitmap, name, selection mark, a centred star row, a
 * clipped avatar and the quality name. Cards of type 1 are taller and add a current/required stat
 * line, plus a looping effect over the message button that is on only while the stat meets its
 * requirement. setMessage must run before setHero, because setHero changes the button's
 * touchability.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

public class HeroCard extends ListenableWidget {
	private AnimatedSprite effect;
	private String description;
	private Button2 messageLabel;
	private byte type;
	private boolean selected;
	private BallHero hero;
	/**
	 * Defaults are the type 0 size, 144 by 225; type 1 raises the height to 237 to fit the extra
	 * stat line.
	 */
	private int width2 = 114 + 30;
	private int height2 = 180 + 45;

	/**
	 * Types other than 0 and 1 keep the default size and get no effect, and the switch in
	 * drawContents draws no stat line for them.
	 */
	public HeroCard(byte type) {
		this.type = type;
		if (this.type == 0) {
			this.width2 = (114 + 30);
			this.height2 = (180 + 45);
		} else if (this.type == 1) {
			this.width2 = (114 + 30);
			this.height2 = (180 + 57);
			effect = new AnimatedSprite(
					GameResourceCache
							.loadAnAnimation("90"));
			effect.setActionIndex(0);
			effect.setRepeats(-1);
			// The effect starts disabled; drawContents enables it once the hero's stat reaches its
			// requirement.
			effect.setEnabled(false);
			effect.restart();
		}
		setWidth(width2);
		setHeight(height2);
		setStateFlag((byte) 35);
		setImage0(GameResourceCache
				.loadUiBitmap(547));
		setListener((ActorListener) this);
		selected = false;
		hero = null;
	}

	private void drawContents(Canvas canvas, Paint paint) {
		draw(canvas);
		int absX = getScreenX();
		int absY = getScreenY();
		int currentWidth = getWidth();
		getHeight();
		// Without a hero only the placeholder bitmap is drawn, so name, stars, avatar and stat
		// line are all skipped.
		if (hero == null) {
			GameUtils
					.drawBitmapAnchored(
							canvas,
							paint,
							GameResourceCache
									.loadUiBitmap(369),
							absX + (currentWidth >> 1), absY + 5,
							17);
		} else {
			Bitmap bitmap = BallHero
					.getQualityRes((byte) hero.getIndexForQuality()).getBodyBitmap();
			GameUtils.drawBitmapAnchored(canvas, paint, bitmap,
					absX + (currentWidth >> 1), absY + 5, 17);
			Bitmap ballBitmap = hero.getGoalBitmap();
			if (ballBitmap != null)
				GameUtils.drawBitmapAnchored(canvas, paint, ballBitmap, absX
						+ (currentWidth >> 1), absY + 5, 17);
			GameUtils.drawText(canvas, GuideColors.font18, description,
					0xFFFFFFFF, absX + (currentWidth >> 1), absY + 150,
					3);
			// The selection mark is centred on the body bitmap: its y is the body's top (absY + 5)
			// plus half the body height.
			if (selected)
			{
				GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache
						.loadUiBitmap(159), absX + (currentWidth >> 1),
						absY + 5 + (bitmap.getHeight() >> 1),
						3);
			}
			Bitmap star = GameResourceCache.loadUiBitmap(674);
			byte count = hero.getStarCount();
			// Stars are centred on the card: with stars 20 px wide and a count of 3, the row
			// starts 30 px left of centre and each star moves start on by 20.
			int start = absX + (currentWidth >> 1)
					- ((star.getWidth() * count) >> 1);
			for (int i = 0; i < count; i++) {
				GameUtils.drawBitmapAnchored(canvas, paint, star, start, absY + 160,
						20);
				start += star.getWidth();
			}
			// The avatar is clipped to the card's top 137 px, intersected with the current clip,
			// and the saved clip is put back with REPLACE so the text drawn afterwards is not cut
			// off.
			Rect clipRect = canvas.getClipBounds();
			Rect ballRect = new Rect(clipRect);
			ballRect.intersect(absX, absY, absX + currentWidth, absY + 137);
			GameUtils.clipCanvas(canvas, ballRect);
			hero.drawAvatar(canvas, paint, (currentWidth >> 1) + absX, absY + 50);
			canvas.clipRect(clipRect, Region.Op.REPLACE);
			GameUtils.drawText(canvas, GuideColors.font18,
					hero.getQualityNameText(), 0xFFFFFFFF, absX + 25, absY + 25,
					6);
			switch (type)
			{
				case 0:
				default:
					break;
				case 1:
				{
					int y1 = absY + 190;
					GameUtils.drawText(canvas, GuideColors.font18,
							LanguageStrings
									.getString((short) 824),
							0xFFFFFFFF, absX + (currentWidth >> 1) - 8, y1,
							10);
					int curValue = hero.getRawStat();
					short requiredValue = (short) hero.getQianLiValue();
					// For example, 40 of 50 draws "40/50" in red and turns the effect off; 50 of
					// 50 draws it in white and turns the effect on.
					boolean isCanUpgrade = curValue >= requiredValue;
					GameUtils.drawText(canvas, GuideColors.font18,
							curValue + "/" + requiredValue,
							curValue >= requiredValue ? 0xFFFFFFFF : 0xFFFF0000,
							absX + (currentWidth >> 1) - 6, y1,
							6);
					if (effect != null) {
						// keep the upgrade effect centred on the message button
						effect.setPosition(messageLabel.getScreenX()
								+ (messageLabel.getWidth() >> 1), messageLabel
								.getScreenY() + (messageLabel.getHeight() >> 1) + 2);
						// The effect advances one step per draw call, so it only animates while
						// the card is being drawn.
						effect.draw(canvas, paint);
						effect.update();
						// The enabled flag is written only when it differs from the wanted state.
						if (!effect.isEnabled() && isCanUpgrade)
							effect.setEnabled(true);
						else if (effect.isEnabled() && !isCanUpgrade)
							effect.setEnabled(false);
					}
				}
				break;
			}
		}
	}

	public BallHero getHero() {
		return hero;
	}

	@Override
	public void onAttach(UiElement element) {
		super.onAttach(element);
		if (listener3 != null) {
			// The attached element and its id are passed on to listener3 when one is set.
			listener3.onResult(this, element, element.getId());
		}
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		if (active && inView)
			drawContents(canvas, paint);
	}

	/**
	 * The button is created once, placed at half the card width and 5 px above its bottom, with
	 * this card as listener and id 0. Later calls only change its label, and it is added as a
	 * child only while it has no parent.
	 */
	public void setMessage(String text) {
		if (messageLabel == null) {
			messageLabel = new Button2(getWidth() >> 1, getHeight() - 5);
			messageLabel.setZAnchor(33);
			messageLabel.setImages(GameResourceCache.loadUiBitmap(315),
					GameResourceCache.loadUiBitmap(316));
			messageLabel.setLabel(text);
			messageLabel.setListener(this);
			messageLabel.setId(0);
			messageLabel.setFont(GuideColors.font22);
			messageLabel.setColors(-921103, -9205071);
		}
		messageLabel.setLabel(text);
		if (messageLabel.getParent() == null) {
			addComponent(messageLabel);
		}
	}

	public void setHero(BallHero hero) {
		this.hero = hero;
		if (this.hero == null)
			messageLabel.setTouchable(false);
		else {
			// The name is cached for drawing; with a null hero the old name stays but is not
			// drawn, and the button becomes untouchable.
			description = this.hero.getName();
			messageLabel.setTouchable(true);
		}
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Button2 getMessageLabel() {
		return messageLabel;
	}

	@Override
	public void destroy() {
		super.destroy();
		hero = null;
		messageLabel = null;
		description = null;
		// Only type 1 cards own an effect, so it is released only when present.
		if (effect != null) {
			effect.release();
			effect = null;
		}
		GameResourceCache.releaseUiBitmaps(380);
	}
}
