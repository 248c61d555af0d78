/*
 * Shows one DungeonCopy as a card sized to its icon, with a button 10 px above the bottom center.
 * The button is enabled, and the card listens to itself, only while the npc can open. The button's
 * images are chosen by state 1 to 4. Drawing shows the name, then either state-specific stat lines
 * or an open-level notice. Taps on the card or the button reach listener3 with id 100. setNpc
 * repeats the constructor's order: size from the icon first, then the button is refreshed against
 * that size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class NpcCardView extends ListenableWidget {
	private DungeonCopy npc;
	private Button2 closeButton;

	public NpcCardView(DungeonCopy npc) {
		this.bindNpc(npc);
		// The card has to be sized by bindNpc before this line, because the button is positioned
		// from its width and height. It also has to exist before refreshNpc, which does nothing
		// while it is null.
		this.closeButton = new Button2(this.getWidth() >> 1, this.getHeight() - 10);
		this.refreshNpc(this.npc);
		this.closeButton.setZAnchor(33);
		this.closeButton.setListener(this);
		this.addComponent(this.closeButton);
	}

	private void bindNpc(DungeonCopy npc) {
		this.npc = npc;
		if(this.npc == null) {
			Logger.log("异常..联盟副本npc为null...请检查..");
		} else {
			Bitmap bmp = this.npc.getIconBitmap();
			if(bmp != null) {
				this.setImage(bmp);
				this.setSize(bmp.getWidth(), bmp.getHeight());
			}

		}
	}

	private void refreshNpc(DungeonCopy npc) {
		this.npc = npc;
		if(this.closeButton != null) {
			boolean stateBits = npc.canOpen();
			this.closeButton.setActive(stateBits);
			this.closeButton.setPosition(this.getWidth() >> 1, this.getHeight() - 10);
			// The card stays its own listener only while the npc can open; otherwise the listener
			// is cleared so card taps are not routed.
			this.setListener(stateBits?this:null);
			if(npc.canOpen()) {
				// States outside 1 to 4 keep whatever images the button already had.
				switch(npc.getState()) {
				case 1:
					this.closeButton.setImages(GameResourceCache.loadAllianceFubenBitmap("12"), GameResourceCache.loadAllianceFubenBitmap("9"));
					break;
				case 2:
					this.closeButton.setImages(GameResourceCache.loadAllianceFubenBitmap("10"), GameResourceCache.loadAllianceFubenBitmap("11"));
					break;
				case 3:
					this.closeButton.setImages(GameResourceCache.loadAllianceFubenBitmap("8"), GameResourceCache.loadAllianceFubenBitmap("7"));
					break;
				case 4:
					this.closeButton.setImages(GameResourceCache.loadAllianceFubenBitmap("37"), GameResourceCache.loadAllianceFubenBitmap("38"));
				}
			}

		}
	}

	public DungeonCopy getNpc() {
		return this.npc;
	}

	@Override
	public void onAttach(UiElement child) {
		super.onAttach(child);
		if((child == this.closeButton || child == this) && this.listener3 != null) {
			this.listener3.onResult(this, child, 100);
		}

	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		if(this.inView && this.active && this.npc != null) {
			this.draw(canvas);
			int x = this.getScreenX();
			int y = this.getScreenY();
			int w = this.getWidth();
			int h = this.getHeight();
			TextFont fnt = GuideColors.font14;
			GameUtils.drawText(canvas, fnt, this.npc.getName(), -1, x + (w >> 1), y + 18, 3);
			if(this.npc.canOpen()) {
				Bitmap bmp = this.npc.getSubIconBitmap();
				byte gs = this.npc.getState();
				if(bmp != null) {
					// State 1 draws the sub icon in grayscale. The flag is turned off again right
					// after, because the paint is shared with later drawing.
					boolean flag = gs != 1;
					if(!flag) {
						GameUtils.setGrayscale(paint, true);
					}

					GameUtils.drawBitmapAnchored(canvas, paint, bmp, x + (w >> 1), y + (h >> 1), 3);
					if(!flag) {
						GameUtils.setGrayscale(paint, false);
					}
				}

				String typeText;
				String totalText;
				int typeWidth;
				int totalWidth;
				switch(gs) {
				case 1:
					typeText = LanguageStrings.getString((short)23);
					totalText = "" + this.npc.getTotal();
					typeWidth = fnt.stringWidth(typeText);
					// Label and value are centered as one string. With a 40 px label and a 20 px
					// value, the total is 60, so the label starts 30 px left of center and the
					// value starts 10 px right of center.
					totalWidth = fnt.stringWidth(typeText + totalText);
					y += 55;
					GameUtils.drawText(canvas, fnt, typeText, -256, (w >> 1) + x - (totalWidth >> 1), y, 6);
					GameUtils.drawText(canvas, fnt, totalText, -1, (w >> 1) + x - (totalWidth >> 1) + typeWidth, y, 6);
					break;
				case 2:
					typeText = LanguageStrings.getString((short)1894) + ":";
					totalText = "" + this.npc.getProgress();
					typeWidth = fnt.stringWidth(typeText);
					totalWidth = fnt.stringWidth(typeText + totalText);
					y += 50;
					GameUtils.drawText(canvas, fnt, typeText, -256, (w >> 1) + x - (totalWidth >> 1), y, 6);
					GameUtils.drawText(canvas, fnt, totalText, -1, (w >> 1) + x - (totalWidth >> 1) + typeWidth, y, 6);
					typeText = LanguageStrings.getString((short)1895) + ":";
					totalText = "" + this.npc.getStage();
					typeWidth = fnt.stringWidth(typeText);
					totalWidth = fnt.stringWidth(typeText + totalText);
					y += 160;
					GameUtils.drawText(canvas, fnt, typeText, -256, (w >> 1) + x - (totalWidth >> 1), y, 6);
					GameUtils.drawText(canvas, fnt, totalText, -1, (w >> 1) + x - (totalWidth >> 1) + typeWidth, y, 6);
					typeText = LanguageStrings.getString((short)1513) + ":";
					totalText = "" + this.npc.getQuota();
					typeWidth = fnt.stringWidth(typeText);
					totalWidth = fnt.stringWidth(typeText + totalText);
					y += fnt.getLineHeight() + 4;
					GameUtils.drawText(canvas, fnt, typeText, -256, (w >> 1) + x - (totalWidth >> 1), y, 6);
					GameUtils.drawText(canvas, fnt, totalText, -1, (w >> 1) + x - (totalWidth >> 1) + typeWidth, y, 6);
				}
			} else {
				// When the npc cannot open, a single centered line shows its open level between
				// strings 748 and 823, 100 px down.
				GameUtils.drawText(canvas, fnt, LanguageStrings.getString((short)748) + this.npc.getOpenLevel() + LanguageStrings.getString((short)823), -1, x + (w >> 1), y + 100, 3);
			}
		}

	}

	public void setNpc(DungeonCopy npc) {
		this.bindNpc(npc);
		this.refreshNpc(npc);
	}

	@Override
	public void destroy() {
		super.destroy();
		this.npc = null;
		this.closeButton = null;
	}
}
