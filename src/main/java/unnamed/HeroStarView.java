/*
 * Loads the background and the filled and empty star bitmaps once, and sizes the widget to the
 * background's width and the given height. setStarData decides whether the card accepts touches.
 * Attaching the card with data marks that data pending on the host and sends a request. Drawing
 * stacks, in order, the background, the quality frame (grayed when disabled), the head, a centred
 * star row and two text lines.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A card for one CardData3 entry: background, quality frame, head, star row and two text lines. It
 * is touchable only when the entry is unlocked.
 */
public class HeroStarView extends ListenableWidget {

	private Bitmap filledStar, emptyStar;// 五角星
	private CardData3 data;
	private BossSelectScene host;
	private boolean enabled;
	private Bitmap background;// 背景框

	public HeroStarView(BossSelectScene host, int height) {
		super();
		this.host = host;
		background = GameResourceCache.loadPkChampionBitmap(84 + "");
		filledStar = GameResourceCache.loadPkChampionBitmap(56 + "");
		emptyStar = GameResourceCache.loadPkChampionBitmap(57 + "");
		setSize(background.getWidth(), height);
		setListener(this);
	}

	/**
	 * With no data set, attaching sends nothing.
	 */
	@Override
	public void onAttach(UiElement item) {
		super.onAttach(item);
		if (data != null) {
			host.setPendingItem(data);
			GameSocket.getInstance().sendCommand((byte) 26,
					(byte) 17);
		}
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		// Nothing is drawn unless the card is in view, active and has data. If the frame or the
		// head is missing, drawing stops after the background.
		if(inView&&active){
			if(data==null){
				return;
			}
			int width;
			int height;
			draw(canvas);
			int screenX = getScreenX();
			int screenY = getScreenY();
			width = getWidth();
			height = getHeight();
			// draw background ui
			GameUtils.drawBitmapAnchored(canvas, paint,background, screenX
					+ 0, screenY + height, 36);
			Bitmap head = data.getIcon();
			Bitmap quality = data.getFrame();
			byte star, unstar;
			if(quality ==null||head==null)
				return;
			// draw head picture & quality ui
			screenY = screenY + 2;
			// Grayscale is switched on only around the quality frame, so the head is always drawn
			// in colour and later drawing is not grayed.
			if (!enabled) {
				GameUtils.setGrayscale(paint, true);
			}
			GameUtils.drawBitmapAnchored(canvas, paint, quality, screenX
					+ width / 2, screenY, 17);
			if (!enabled) {
				GameUtils.setGrayscale(paint, false);
			}
			GameUtils.drawBitmapAnchored(canvas, paint, head, screenX
					+ width / 2, screenY, 17);

			// draw stars
			star = data.getStatus();
			unstar = data.getRarity();
			byte index;
			// Subtraction binds tighter than the shift, giving (width - ((starWidth - 5) * rarity
			// + 5)) / 2. For width 100, star width 25 and rarity 3: (100 - 65) >> 1 = 17. Stars
			// step 20 px apart, overlapping by 5.
			int paddingLeft = width - ((filledStar.getWidth()-5) * unstar - -5) >> 1;

			// One slot per rarity point; the first status slots are filled. With status 2 and
			// rarity 5, two are filled and three are empty.
			for (index = 1; index<=unstar; index++) {

				if (index<=star) {
					GameUtils.drawBitmapAnchored(canvas, paint, filledStar,
							screenX
									+ paddingLeft
									+ (filledStar.getWidth()-5)
									* (index-1), screenY
									+ quality.getHeight() -18, 36);
				} else {
					GameUtils.drawBitmapAnchored(canvas, paint, emptyStar,
							screenX
									+ paddingLeft
									+ (filledStar.getWidth()-5)
									* (index-1), screenY
									+  quality.getHeight() -18, 36);
				}
			}

			screenY =  getScreenY() + height - background.getHeight();
			TextFont font = GuideColors.font16;
			// Centres two lines vertically in the background: top + (backgroundHeight - 2 *
			// lineHeight) / 2.
			int dy = screenY
					+ ((background.getHeight() - (font.getLineHeight() * 2)) >> 1);
			GameUtils.drawText(canvas, font, data.getTitle(), -1, screenX
					+ 7, dy, 20);
			GameUtils.drawText(canvas, font, data.getSubtitle(), -1, screenX
					+ 7, dy + font.getLineHeight(), 20);
		
		}
	}

	public void setStarData(CardData3 data) {
		this.data = data;
		// The card is enabled only when data is non-null and not locked, and touchability follows
		// that flag.
		enabled = false;
		if (this.data != null)
			enabled = !this.data.isLocked();
		setTouchable(enabled);
	}


	@Override
	public void destroy() {
		super.destroy();
		host = null;
		data = null;
		background = null;
		filledStar = null;
		emptyStar = null;
	}

}
