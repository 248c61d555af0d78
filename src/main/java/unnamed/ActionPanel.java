/*
 * Draws a fixed 275×415 panel for one BallHero card, with two modes. With no card, it shows a
 * placeholder image near the top. With a card, it draws the card, two looping animated sprites, a
 * title image with its shadow, and the card's name followed by a state label. setSelectedCard
 * switches between the modes. refreshChildren advances both sprite animations each tick, and
 * destroy releases the sprites and their cached animation sets. refreshChildren and the card
 * branch of drawWithPaint dereference the sprites, so neither may run after destroy.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ActionPanel extends ListenableWidget {
	private BallHero selectedCard;
	private Bitmap titleShadow, titleBitmap, placeholderBitmap;
	private AnimatedSprite confirmButton, cancelButton;

	public ActionPanel() {
		this.setSize(275, 415);

		// 背景
		titleShadow = GameResourceCache.loadUiBitmap(490);
		titleBitmap = GameResourceCache.loadUiBitmap(776);

		confirmButton = new AnimatedSprite(GameResourceCache.loadAnAnimation("98"));
		confirmButton.setActionIndex(0);
		confirmButton.setRepeats(-1);
		confirmButton.restart();

		cancelButton = new AnimatedSprite(GameResourceCache.loadAnAnimation("99"));
		cancelButton.setActionIndex(0);
		cancelButton.setRepeats(-1);
		cancelButton.restart();
	}

	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);

		int screenX = getScreenX();
		int screenY = getScreenY();
		// centerX actually holds the full width, and every use halves it with >> 1, so all
		// horizontal positions are the panel's centre line; a width of 275 gives an offset of 137.
		int centerX = getWidth();

		if (selectedCard == null) {
			// placeholderBitmap is only loaded by setSelectedCard(null), so until that call an
			// empty panel draws nothing here.
			if (placeholderBitmap != null)
				GameUtils.drawBitmapAnchored(canvas, paint, placeholderBitmap,
						screenX + (centerX >> 1), screenY + 100, 17);
		} else {
			// Layout relative to the panel top is: confirm sprite at 300, card at 45, cancel
			// sprite at 320, title and shadow at 325, and text at 325 plus the title height minus
			// 2. The confirm sprite is drawn before the card, so the card paints over it.
			int spriteY = screenY + 300;
			confirmButton.setPosition((centerX >> 1) + screenX, spriteY);
			confirmButton.draw(canvas, paint);

			selectedCard.drawAt(canvas, paint, (centerX >> 1) + screenX,
					screenY + 45);

			spriteY += 20;
			cancelButton.setPosition((centerX >> 1) + screenX, spriteY);
			cancelButton.draw(canvas, paint);

			spriteY += 5;
			GameUtils.drawBitmapAnchored(canvas, paint, titleBitmap,
					screenX + (centerX >> 1), spriteY, 17);
			// The shadow is drawn after the title, one pixel higher, with the same anchor 17.
			GameUtils.drawBitmapAnchored(canvas, paint, titleShadow,
					(centerX >> 1) + screenX, spriteY - 1, 17);

			spriteY += titleBitmap.getHeight() - 2;
			// Colours are ARGB ints. The default -1 is opaque white, state 0 uses -65536 (red)
			// with string 895, and state 1 uses -16711681 (cyan) with string 896. Any other state
			// keeps a white name and an empty label.
			int textColor = -1;
			String stateText = "";
			if (selectedCard.getState() == 0) {
				textColor = -65536;
				stateText = LanguageStrings.getString((short) 895);
			} else if (selectedCard.getState() == 1) {
				textColor = -16711681;
				stateText = LanguageStrings.getString((short) 896);
			}
			// The name starts half its width left of centre and then 20 px further left, and the
			// state label follows right after it. With screenX 0, width 275 and a 60 px name, the
			// name starts at 137 - 30 - 20 = 87 and the label at 147.
			int textX = (centerX >> 1) + screenX
					- (GuideColors.font22.stringWidth(selectedCard
							.getName()) >> 1) - 20;
			GameUtils.drawText(canvas, GuideColors.font22,
					selectedCard.getName(), textColor, textX, spriteY, 20);

			textX += GuideColors.font22.stringWidth(selectedCard.getName());
			GameUtils.drawText(canvas, GuideColors.font22, stateText, -1,
					textX, spriteY, 20);
		}
	}

	public void setSelectedCard(BallHero card) {
		selectedCard = card;

		// The placeholder is loaded only when the card is cleared, and it is kept when a card is
		// later set.
		if (selectedCard == null)
			placeholderBitmap = GameResourceCache.loadUiBitmap(901);
	}

	public void destroy() {
		super.destroy();
		selectedCard = null;

		if (confirmButton != null) {
			confirmButton.release();
			confirmButton = null;
		}

		if (cancelButton != null) {
			cancelButton.release();
			cancelButton = null;
		}

		titleShadow = null;
		titleBitmap = null;
		placeholderBitmap = null;
		// Releases the animation sets by the same keys "98" and "99" that the constructor loaded.
		GameResourceCache.releaseAnAnimations("98");
		GameResourceCache.releaseAnAnimations("99");
	}

	protected void refreshChildren() {
		super.refreshChildren();
		confirmButton.update();
		cancelButton.update();
	}
}
