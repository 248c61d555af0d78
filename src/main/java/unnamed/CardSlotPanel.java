/*
 * Draws a card-slot panel with a header, the selected StageData3's icon, name and value, its
 * positive attribute rows in two columns, and three rows listing the items of its resource, with
 * two buttons and a list button near the bottom. Selecting happens in two steps. setSelected
 * stores the item, locks both buttons and starts a one-shot animation. refreshChildren ticks that
 * animation through updateCountdown, and when it finishes, updateSelected recomputes isEmptySlot,
 * the up-button label and the list highlight. While the animation runs, drawWithPaint hides the
 * item list, and button presses reach listener3 as result codes from onAttach.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class CardSlotPanel extends ListenableWidget {
	private Button2 upButton;
	private Button2 downButton;
	private Button2 listPanel;
	private Button2 listHighlight;
	private StageData3 selected;
	/**
	 * True when nothing is selected or the selection has no resource; it picks the up-button label
	 * and its result code, 99 or 100. It starts true, so a press before any selection reports 99.
	 */
	private boolean isEmptySlot;
	/**
	 * One-shot animation shown at the bottom centre of listPanel while a new selection is being
	 * applied; it is disabled when idle.
	 */
	private AnimatedSprite countdown;
	private Bitmap background;

	public CardSlotPanel() {
		background = GameResourceCache.loadUiBitmap(657);
		setSize(225, 310);
		setStateFlag((byte) 30);
		setBitmaps(new Bitmap[] { background, null, GameResourceCache.loadUiBitmap(96) });
		setColors(new int[] { 0x70000000, 0xFF0A2F8C });
		setOffset(4, 4);
		setLayerA(2);
		setVisible(false);
		// The buttons sit 8 px either side of the horizontal centre and 5 px above the bottom
		// edge, so for the 225x310 size they land at x=104 and x=120 with y=305.
		int cx = getWidth() >> 1;
		int yy = getHeight();
		upButton = new Button2(cx - 8, yy - 5);
		upButton.setImages(GameResourceCache.loadUiBitmap(103),
				GameResourceCache.loadUiBitmap(104));
		upButton.setZAnchor(40);
		upButton.setText(LanguageStrings.getString((short) 764));
		upButton.setTextColor(GuideColors.colorSchemes[3][0]);
		upButton.setListener(this);
		addComponent(upButton);
		downButton = new Button2(cx + 8, yy - 5);
		downButton.setImages(GameResourceCache.loadUiBitmap(103),
				GameResourceCache.loadUiBitmap(104));
		downButton.setZAnchor(36);
		downButton.setText(LanguageStrings.getString((short) 765));
		downButton.setTextColor(GuideColors.colorSchemes[3][0]);
		downButton.setListener(this);
		addComponent(downButton);
		// listPanel goes 10 px above the down button's local y, and the highlight is pinned 4 px
		// inside listPanel's bottom-right corner, so listPanel must be placed before the
		// highlight.
		yy = downButton.getLocalY() - 10;
		listPanel = new Button2(20, yy);
		listPanel.setImage(GameResourceCache.loadUiBitmap(624));
		listPanel.setZAnchor(36);
		listPanel.setListener(this);
		addComponent(listPanel);
		listHighlight = new Button2(listPanel.getRight() - 4, listPanel.getBottom() - 4);
		listHighlight.setVisible(false);
		listHighlight.setImage(GameResourceCache.loadUiBitmap(625));
		listHighlight.setZAnchor(40);
		addComponent(listHighlight);
		selected = null;
		isEmptySlot = true;
		// The animation starts disabled and setSelected repositions and enables it. destroy
		// releases its cache entry by the same name.
		countdown = new AnimatedSprite(GameResourceCache.loadAnAnimation("126"));
		countdown.setActionIndex(0);
		countdown.setRepeats(1);
		countdown.setEnabled(false);
		countdown.restart();
	}

	// Once the animation has finished, re-enable the buttons and apply the selection
	private void updateCountdown() {
		if (countdown != null) {
			countdown.update();
			if (countdown.isFinished()) {
				countdown.setEnabled(false);
				upButton.setTouchable(true);
				downButton.setTouchable(true);
				// Passing the stored selection back through updateSelected refreshes isEmptySlot,
				// the button label and the highlight, none of which setSelected touches.
				updateSelected(selected);
			}
		}
	}

	public StageData3 getSelected() {
		return selected;
	}

	@Override
	public void onAttach(UiElement i) {
		super.onAttach(i);
		// The up button reports 99 or 100 depending on isEmptySlot, the down button 101 and
		// listPanel 102. Other children, or a null listener3, report nothing.
		if (listener3 != null) {
			if (i == upButton) {
				listener3.onResult(this, i, isEmptySlot ? 99 : 100);
			} else if (i == downButton) {
				listener3.onResult(this, i, 101);
			} else if (i == listPanel) {
				listener3.onResult(this, i, 102);
			}
		}
	}

	@Override
	public void drawWithPaint(Canvas g, Paint paint) {
		super.drawWithPaint(g, paint);
		int left = getScreenX();
		int top = getScreenY();
		int cx = getWidth();
		int cy = getHeight();
		TextFont font = GuideColors.font16;
		// The header text is centred horizontally and on the vertical middle of the background
		// bitmap, not of the whole panel.
		GameUtils.drawOutlinedText(g, font, LanguageStrings.getString((short) 402), left
				+ (cx >> 1), top + (background.getHeight() >> 1), 0xFF000000, 0xFFAEADAD, 3);
		int px = left + 20;
		int py = top + 35;
		Bitmap bm = GameResourceCache.loadUiBitmap(34);
		GameUtils.drawBitmapAnchored(g, paint, bm, px, py, 20);
		if (selected != null) {
			int m = px + (bm.getWidth() >> 1);
			int h = py + (bm.getHeight() >> 1);
			if (selected.getIcon() != null) {
				GameUtils.drawBitmapAnchored(g, paint, selected.getIcon(), m, h, 3);
			}
			ItemSlot.drawItemInfo(selected, g, paint, bm.getWidth() + px, bm.getHeight() + py);
			int tx = left + 20 + bm.getWidth() + 20;
			GameUtils.drawText(g, font, selected.getItemName(), selected.getRarityColor(), tx, h
					- 5, 36);
			GameUtils
					.drawText(g, font,
							LanguageStrings.getString((short) 416)
									+ (int) selected.getValue(), 0xFFFFFFFF, tx, h + 5,
							20);
		} else {
			// With no selection, a placeholder is centred in the whole panel instead.
			GameUtils.drawText(g, font, LanguageStrings.getString((short) 763), 0xCCFFFFFF,
					left + (cx >> 1), top + (cy >> 1), 3);
		}
		// The separator starts 10 px below the slot frame, spans the panel width minus 6 and is
		// inset 3 px from the left.
		py += bm.getHeight() + 10;
		ProgressDrawer.drawStretchX(g, paint, GameResourceCache.loadUiBitmap(630), cx - 6,
				left + 3, py);
		if (selected != null) {
			font = GuideColors.font16;
			px += 5;
			py += 10;
			byte[] l = selected.getMask();
			// When countPositiveBytes reports more than four, the first column shifts 15 px left
			// to leave room for the second.
			if (selected.countPositiveBytes() > 4) {
				px -= 15;
			}
			if (l != null && l.length > 0) {
				int fh = py;
				int k = 0;
				// Mask and scales are read with the same index, so getScales() must be at least as
				// long as getMask(). Only entries with a positive scale make a row, and k counts
				// the rows drawn. The fifth row jumps to the panel's horizontal centre at the
				// first row's y, so six positive scales give four rows on the left and two on the
				// right.
				for (byte i = 0; i < l.length; i++) {
					if ((int) selected.getScales()[i] > 0) {
						if (k == 4) {
							px = left + (cx >> 1);
							fh = py;
						}
						String s = StageData3.getTypeName(l[i]) + "\uff1a";
						String n = "" + (int) selected.getScales()[i];
						int w = font.stringWidth(s);
						GameUtils.drawText(g, font, s, 0xFF48A5D9, px, fh, 20);
						GameUtils.drawText(g, font, n, 0xFFFFFFFF, px + w, fh, 20);
						fh += font.getLineHeight() + 2;
						k++;
					}
				}
			}
		}
		// list stays null, which leaves the three rows without text, when nothing is selected, the
		// selection has no resource, or the animation is running.
		ArrayList list = null;
		if (selected != null) {
			ItemGridModel cs = selected.getResource();
			// The item list and its bitmap are shown only while the selection animation is not running.
			if (cs != null && !countdown.isEnabled()) {
				list = cs.getItems();
				if (cs.getIcon() != null) {
					GameUtils.drawBitmapAnchored(g, paint, cs.getIcon(), listPanel.getScreenX()
							+ (listPanel.getWidth() >> 1), listPanel.getScreenY()
							+ (listPanel.getHeight() >> 1), 3);
				}
			}
		}
		// The three rows start 10 px above listPanel's top and 20 px right of it, and each steps
		// down by the row bitmap's height plus 3.
		int fx = listPanel.getScreenX() + listPanel.getWidth() + 20;
		int fh = listPanel.getScreenY();
		fh -= 10;
		font = GuideColors.font14;
		bm = GameResourceCache.loadUiBitmap(658);
		for (int i = 0; i < 3; i++) {
			ProgressDrawer.drawStretchX(g, paint, bm, 100, fx - 10, fh);
			if ((!countdown.isEnabled()) && list != null && list.size() > 0) {
				// Items are cast to ItemSlot2 and only the first three are shown. Rows past the
				// end of a non-empty list show a grey placeholder.
				if (i < list.size()) {
					ItemSlot2 is = (ItemSlot2) list.get(i);
					GameUtils.drawText(
							g,
							font,
							is.getTypeLabel() + "+" + is.getLevel(),
							is.getColorOfQuality(),
							fx,
							fh + (bm.getHeight() >> 1),
							6);
				} else {
					GameUtils.drawText(g, font, LanguageStrings.getString((short) 84),
							0xFF676767, fx, fh + (bm.getHeight() >> 1), 6);
				}
			}
			fh += bm.getHeight() + 3;
		}
		if (countdown != null) {
			countdown.draw(g, paint);
		}
	}

	public void setSelected(StageData3 item) {
		// Screen coordinates are read now, so the animation plays at listPanel's bottom centre as
		// it is placed at the moment of the call.
		int x = listPanel.getScreenX() + (listPanel.getWidth() >> 1);
		int y = listPanel.getScreenY() + (listPanel.getHeight() - 1);
		countdown.setPosition(x, y);
		countdown.setActionIndex(0);
		countdown.setRepeats(1);
		countdown.setEnabled(true);
		countdown.restart();
		// Only the reference is stored here; isEmptySlot, the label and the highlight keep their
		// old state until updateCountdown sees the animation finish, and both buttons stay
		// untouchable until then.
		selected = item;
		upButton.setTouchable(false);
		downButton.setTouchable(false);
	}

	public void updateSelected(StageData3 item) {
		selected = item;
		if (selected != null) {
			// A null resource counts as an empty slot, just like a null selection. The highlight
			// is active exactly when the slot is empty.
			isEmptySlot = item.getResource() == null;
			upButton.setText(isEmptySlot ? LanguageStrings
					.getString((short) 764) : LanguageStrings
					.getString((short) 766));
			listHighlight.setActive(isEmptySlot);
		} else {
			isEmptySlot = true;
			upButton.setText(LanguageStrings.getString((short) 764));
			listHighlight.setActive(isEmptySlot);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		selected = null;
		upButton = null;
		downButton = null;
		listPanel = null;
		listHighlight = null;
		background = null;
		// The shared animation is released once here, and countdown is nulled so that a second
		// destroy does not release it again.
		if (countdown != null) {
			countdown.release();
			countdown = null;
			GameResourceCache.releaseAnAnimations("126");
		}
	}

	@Override
	protected void refreshChildren() {
		super.refreshChildren();
		// The countdown advances once per refresh, after the children have refreshed.
		updateCountdown();
	}
}
