/*
 * Panel that draws one StageData3 item's icon, name, value and positive stats, plus the state of
 * its attachable pane, and reports button presses to listener3 as numeric codes. setItem is where
 * the unlocked and installed flags are derived from the item, and both drawWithPaint and onAttach
 * branch on them, so the item must be changed through setItem. Equip and upgrade report 99 and 101
 * whenever listener3 is set; the toggle and remove buttons report only while an item is present
 * and unlocked.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class EquipmentPanel extends ListenableWidget {

	private Bitmap background;
	private Button2 equipButton;
	private Button2 upgradeButton;
	private Button2 removeButton;
	private Button2 toggleButton;
	private StageData3 item;
	
	private boolean installed;
	private boolean unlocked;

	public EquipmentPanel() {
		background = GameResourceCache.loadUiBitmap(657);
		setSize(225, 310);
		setStateFlag((byte) (1 << 1 | 1 << 2 | 1 << 3 | 1 << 4));
		setBitmaps(new Bitmap[] { background, null,
				GameResourceCache.loadUiBitmap(96) });
		setColors(new int[] { 0x70000000, 0xff0a2f8c });
		setOffset(4, 4);
		setLayerA(2);		
		setVisible(false);

		// Equip sits 8 px left and upgrade 8 px right of the horizontal centre, both 5 px above
		// the bottom edge.
		int x = getWidth() >> 1;
		int y = getHeight();
		Bitmap image, pressedImage;

		image = GameResourceCache.loadUiBitmap(103);
		pressedImage = GameResourceCache.loadUiBitmap(104);
		equipButton = new Button2(x -8, y - 5);
		equipButton.setImages(image, pressedImage);
		equipButton.setZAnchor(40);
		equipButton.setLabel(LanguageStrings.getString((short)1327));
		equipButton.setTextColor(GuideColors.colorSchemes[3][0]);
		equipButton.setListener(this);
		addComponent(equipButton);
		
		image = GameResourceCache.loadUiBitmap(103);
		pressedImage = GameResourceCache.loadUiBitmap(104);
		upgradeButton = new Button2(x + 8, y - 5);
		upgradeButton.setImages(image, pressedImage);
		upgradeButton.setZAnchor(36);
		upgradeButton.setLabel("装备进阶");
		upgradeButton.setTextColor(GuideColors.colorSchemes[3][0]);
		upgradeButton.setListener(this);
		addComponent(upgradeButton);

		// The remove button sits 10 px above the equip button; the toggle is placed near the right
		// edge at the remove button's vertical midpoint.
		y = equipButton.getLocalY() - 10;
		image = GameResourceCache.loadUiBitmap(624);
		removeButton = new Button2(20, y);
		removeButton.setImage(image);
		removeButton.setZAnchor(36);
		removeButton.setListener(this);
		addComponent(removeButton);

		image = GameResourceCache.loadUiBitmap(103);
		pressedImage = GameResourceCache.loadUiBitmap(104);
		toggleButton = new Button2(getWidth() - 15, removeButton.getLocalY() + (removeButton.getHeight() >> 1), 70, image.getHeight());
		toggleButton.setStateFlag((byte) ( 1 << 1 | 1<<2 | 1<<4));
		toggleButton.setImagePair(image, pressedImage);
		toggleButton.setFont(GuideColors.font20);
		toggleButton.setTextColor(0xffffffff);
		toggleButton.setListener(this);
		toggleButton.setZAnchor(10);
		addComponent(toggleButton);
		
		// setItem(null) must run after all buttons exist: it deactivates the toggle and
		// unhighlights upgrade before any item arrives.
		setItem((StageData3) null);
		item = null;
	}

	public StageData3 getItem() {
		return item;
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		Bitmap bitmap;
		// draw the title word		
		int x = getScreenX();
		int y = getScreenY();
		int width = getWidth();
		int height = getHeight();

		// ---- 装备区域 -----
		TextFont font;
		font = GuideColors.font16;
		GameUtils.drawOutlinedText(canvas, font, LanguageStrings.getString((short)402), x + (width >> 1),
				y + (background.getHeight() >> 1), 0xff000000, 0xffaeadad, 3);
	
		// draw the icon
		int dx = x + 20;
		// The icon frame is drawn at (x+20, y+35); x0, y0 (the frame's centre) centre the item
		// icon and set the heights of the name and value text.
		int dy = y + 35;
		bitmap = GameResourceCache.loadUiBitmap(34);
		GameUtils.drawBitmapAnchored(canvas, paint, bitmap, dx, dy, 20);

		// check for item
		if (item != null) {
			int x0 = dx + (bitmap.getWidth() >> 1);
			int y0 = dy + (bitmap.getHeight() >> 1);
			if (item.getIcon() != null) {
				GameUtils.drawBitmapAnchored(canvas, paint, item.getIcon(), x0, y0, 3);
			}
					
			dx = bitmap.getWidth() + dx;
			dy = bitmap.getHeight() + dy;
			ItemSlot.drawItemInfo(item, canvas, paint, dx, dy);
			
			x0 = x + 20 + bitmap.getWidth() + 20;
			GameUtils.drawText(canvas, font, item.getItemName(), item.getRarityColor(), x0, y0 - 5, 36);
			GameUtils.drawText(canvas, font, LanguageStrings.getString((short)416) + (int)item.getValue(), 0xffffffff, x0, y0 + 5, 20);
		} else {
			// draw default
			GameUtils.drawText(canvas, font, LanguageStrings.getString((short)763), 0xccffffff, x + (width >> 1), y + (height >> 1), 3);
		}
		
// --- 词条区域 ----
		font = GuideColors.font16;
		// bitmap still holds the icon frame here, so the stat area begins 10 px below that frame;
		// it is reassigned only after this sum.
		y += 35 + bitmap.getHeight() + 10;
		bitmap = GameResourceCache.loadUiBitmap(630);
		GameUtils.drawHorizontalStretch(canvas, paint, bitmap, x + 3, y, width - 6);
				
		// draw item information here
		if (item != null) {
			font = GuideColors.font16;
			dx = x + 25;
			dy = y + 10;
			// draw the attribute for every row
			byte[] mask = item.getMask();
		
			// When countPositiveBytes exceeds 4, the first column moves from x+25 to x+10 to make
			// room for a second column.
			if (item.countPositiveBytes() <= 4) { 
				// single column
			} else {
				// double column
				dx = x + 10;
			}

			if (mask != null && mask.length > 0) {
				int row = 0;
				int dy2 = dy;
				// Only entries with a positive scale are drawn, so row counts drawn lines, not
				// mask indices; the fifth drawn entry (row 4) restarts at the top of the right
				// half. getScales() is indexed by mask position, so it needs at least mask.length
				// entries.
				for (byte i = 0; i < mask.length; i++) {
					if ((int)item.getScales()[i] > 0) {
						if (row == 4) {
							// second column starts
							dx = x + (width >> 1);
							dy2 = dy;
						}
						
						String heading = StageData3.getTypeName(mask[i]) + "：";
						String text = "" + (int)item.getScales()[i];
						int headingWidth = font.stringWidth(heading);		

						// heading
						GameUtils.drawText(canvas, font, heading, 0xff48a5d9, dx, dy2, 20);
						// value
						GameUtils.drawText(canvas, font, text, 0xffffffff, dx + headingWidth, dy2, 20);
						dy2 += 2 + font.getLineHeight();
						row++;
					}// end for positive
				} // end for list
			}
		}

		x = removeButton.getScreenX();
		y = removeButton.getScreenY();
		width = removeButton.getWidth();
		height = removeButton.getHeight();
if (item != null) {
	ItemList pane = item.getPane();

	// Three states: locked shows one line; unlocked with a pane shows the pane's icon, first name
	// and first value; unlocked without a pane shows a placeholder bitmap and two placeholder
	// words.
	if (unlocked) {
		if (installed) {
			// draw the information of the existing
			bitmap = pane.getIcon();
			if (bitmap != null) {			
				GameUtils.drawBitmapAnchored(canvas, paint, bitmap, x + (width >> 1), y + (height >> 1), 3);
			}
			// name
			GameUtils.drawText(canvas, font, pane.getFirstName(), 0xff48a5d9, x + width + 2,
					(height >> 1) + y - 2, 36);
			// value
			GameUtils.drawText(canvas, font, pane.getFirstValue() + "", 0xffffffff, x + (width + 2),
					(height >> 1) + y + 2, 20);
		} else {						
			bitmap = GameResourceCache.loadUiBitmap(625);
			GameUtils.drawBitmapAnchored(canvas, paint, bitmap, x + width - 2, y + height - 2, 40);

			GameUtils.drawText(canvas, font, "徽记", 0xff48a5d9, x + (2 + width), y + (height >> 1) - 1, 36);
			GameUtils.drawText(canvas, font, "空缺", 0xffffffff, x + (2 + width), y + (height >> 1) + 1, 20);
		}
	} else {
		// draw locked
		GameUtils.drawText(canvas, font, "未激活", 0xff48a5d9, x + width + 2, y + (height >> 1), 6);
	}
} 

	}

	@Override
	public void onAttach(UiElement c) {
		// The source is matched by reference; the toggle's code follows the same flags as the
		// drawing: 103 when a pane is installed, 102 when the slot is empty.
		super.onAttach(c);
		if (listener3 != null) {
			if (c == equipButton) {
				listener3.onResult(this, c, 0xFF & 99);
			} else if (c == this.upgradeButton) {
				listener3.onResult(this, c, 0xFF & 101);
			} else if (c == this.toggleButton) {
				if (item != null) {
					if (unlocked) {
						if (installed) {
							listener3.onResult(this, c, 0xFF & 103);
						} else {
							listener3.onResult(this, c, 0xFF & 102);
						}
					}
				}
			} else if (c == removeButton && item != null) {
				// The remove slot reports the same 102 as the empty-state toggle, and nothing when
				// the slot is filled or locked.
				if (unlocked && !installed)
					listener3.onResult(this, c, 0xFF & 102);
				
			}
		}

	}

	public void setItem(StageData3 item) {
		this.item = item;
		// Both flags are reset first so that a previous item's state never carries over to a null
		// or locked item.
		this.installed = false;
		this.unlocked = false;

		if (item == null) {
			toggleButton.setActive(false);
		} else {
			unlocked = item.isEnabled();
			toggleButton.setActive(unlocked);
			if (item.getPane() != null) {
				this.installed = true;
			}
			
			// The label changes only when the item is unlocked; a locked item keeps whatever label
			// the toggle showed before.
			if (unlocked) {
				toggleButton.setLabel(installed ? "拆卸" : "安装");
			}

		}

		upgradeButton.setHighlighted(unlocked);
	}

	@Override
	public void destroy() {
		super.destroy();
		this.item = null;
		this.equipButton = null;
		this.upgradeButton = null;
		this.background = null;
	}
}
