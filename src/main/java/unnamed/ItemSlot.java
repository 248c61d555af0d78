package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One item cell of the item lists: the item's icon and its name in the rarity colour, on the cell
 * frame (191; the lists switch it to 192 while the cell is selected). A checked cell, or one
 * marked as taken by the enhance panel or the synthesis pair, shows the check icon at its right.
 * Type 7 cells add a left and a right button under the name, and so do the forge's outfit cells
 * (types 5, 11 and 12, details on the left); its bag and gem cells (type 4) only the right one. A
 * tap reports to the list: on a type 6 cell (the gem picker) 13, on a type 10 cell (the signet
 * picker) 14, on a type 7 cell's right button (equip) 15 and on its left button (view or compare)
 * 16; on a forge cell's left button (details) 3 and on its right button: check (types 4 and 12)
 * 10, into or out of the outfit pair (type 5, by the cell's state) 11 or 12, into or out of the
 * enhance panel (type 11, by its variant) 20 or 21.
 */
public class ItemSlot extends ListenableWidget {
	/**
	 * The cell type the list asked for.
	 */
	private byte slotType;
	private ItemData4 item;
	private boolean selected = false;
	private boolean checked = false;
	/**
	 * 1 marks the cell as taken by the enhance panel, 0 clears the mark.
	 */
	private byte variant = 0;
	/**
	 * 1 while the cell's item sits in the synthesis pair, 0 otherwise.
	 */
	private byte state = 0;
	private Button2 leftButton;
	private Button2 rightButton;

	/**
	 * @param type
	 *            cell type
	 * @param width
	 *            cell width
	 * @param height
	 *            cell height
	 */
	public ItemSlot(byte type, int width, int height) {
		slotType = type;
		this.setSize(width, height);
		this.setStateFlag((byte) 35);
		setImage0(GameResourceCache.loadUiBitmap(191));
		setListener(this);
		if (type == 7 || type == 5 || type == 11 || type == 12) {
			// The two buttons sit side by side under the name, left of and right of the centre.
			leftButton = new Button2((width >> 1) - 2, height - 4);
			leftButton.setZAnchor(40);
			leftButton.setImage(GameResourceCache.loadUiBitmap(34));
			leftButton.setListener(this);
			if (type != 7) {
				leftButton.setText(LanguageStrings.getString((short) 34));
			}
			addComponent(leftButton);
		}
		if (leftButton != null || type == 4) {
			rightButton = new Button2((width >> 1) + 2, height - 4);
			rightButton.setZAnchor(36);
			rightButton.setImage(GameResourceCache.loadUiBitmap(34));
			rightButton.setListener(this);
			addComponent(rightButton);
			labelRightButton();
		}
	}

	/**
	 * The forge cells' right button says what a tap on it does: select, or add to or remove from
	 * the outfit pair or the enhance panel. Type 7's callers label their buttons themselves.
	 */
	private void labelRightButton() {
		if (slotType == 4 || slotType == 12) {
			rightButton.setText(LanguageStrings.getString((short) 114));
		} else if (slotType == 5 || slotType == 11) {
			rightButton.setText(LanguageStrings.getString(isTaken() ? (short) 765 : (short) 764));
		}
	}

	/** Whether an outfit cell's item sits in the pair (type 5) or the enhance panel (type 11). */
	private boolean isTaken() {
		return slotType == 5 ? state == 1 : variant == 1;
	}

	/**
	 * Draws an equipment's strengthen level as "+N" with its bottom-right corner at (x, y), the
	 * far corner of the equipment's icon frame. Nothing is drawn for level 0 or no equipment.
	 */
	public static void drawItemInfo(StageData3 equip, Canvas canvas, Paint paint, int x, int y) {
		if (equip != null && equip.getValue() > 0) {
			GameUtils.drawText(canvas, GuideColors.font12, "+" + equip.getValue(), 0xFFFFFFFF, x - 2, y - 2, 40);
		}
	}

	@Override
	public void onAttach(UiElement actor) {
		super.onAttach(actor);
		if (this.listener3 == null) {
			return;
		}
		if (actor == this.rightButton) {
			int event = 10;
			if (this.slotType == 7) {
				event = 15;
			} else if (this.slotType == 5) {
				event = isTaken() ? 12 : 11;
			} else if (this.slotType == 11) {
				event = isTaken() ? 21 : 20;
			}
			this.listener3.onResult(this, actor, event);
		} else if (actor == this.leftButton) {
			this.listener3.onResult(this, actor, this.slotType == 7 ? 16 : 3);
		} else if (actor == this && (this.slotType == 6 || this.slotType == 10)) {
			this.listener3.onResult(this, actor, this.slotType == 6 ? 13 : 14);
		}
	}

	@Override
	public void drawWithPaint(Canvas g, Paint paint) {
		super.drawWithPaint(g, paint);
		if (this.inView && this.active && this.item != null) {
			int x = this.getScreenX();
			int y = this.getScreenY();
			int width = this.getWidth();
			int midY = y + (this.getHeight() >> 1);
			int textX = x + 10;
			Bitmap icon = this.item.getIcon();
			if (icon != null) {
				GameUtils.drawBitmapAnchored(g, paint, icon, x + 6, midY, 6);
				if (this.item instanceof StageData3) {
					drawItemInfo((StageData3) this.item, g, paint, x + 6 + icon.getWidth(), midY + (icon.getHeight() >> 1));
				}
				textX = x + 6 + icon.getWidth() + 6;
			}
			int textY = this.rightButton != null ? y + 6 : midY;
			GameUtils.drawText(g, GuideColors.font18, this.item.getItemName(), this.item.getRarityColor(), textX, textY, this.rightButton != null ? 20 : 6);
			if (this.checked || this.variant == 1 || this.state == 1) {
				GameUtils.drawBitmapAnchored(g, paint, GameResourceCache.loadUiBitmap(161), x + width - 6, midY, 10);
			}
		}
	}

	public void setItem(ItemData4 item) {
		this.item = item;
	}

	/**
	 * The item shown in this cell.
	 */
	public ItemData4 getItem() {
		return this.item;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return this.checked;
	}

	public void setVariant(byte variant) {
		this.variant = variant;
		labelRightButton();
	}

	public void setState(byte state) {
		this.state = state;
		labelRightButton();
	}

	public byte getState() {
		return this.state;
	}

	/**
	 * Marks the cell selected; the list switches the frame itself.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Button2 getLeftButton() {
		return this.leftButton;
	}

	public Button2 getRightButton() {
		return this.rightButton;
	}

	@Override
	public void destroy() {
		super.destroy();
		this.item = null;
		this.leftButton = null;
		this.rightButton = null;
	}
}
