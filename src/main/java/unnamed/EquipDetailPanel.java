/*
 * A panel, 225 by 310 and hidden at first, that draws a character's name, its icon and three item
 * rows, and then a selected item's icon and the player's gold. It also reports presses of its two
 * buttons through listener3. Callers fill it with setCharacter and setItem. drawWithPaint reads
 * those fields on every frame, so a null character or item only skips its own part of the drawing.
 * onAttach turns a press of the left button into onResult code 99 and a press of the right button
 * into code 100.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
*	功能：装备详情界面
*/
public class EquipDetailPanel extends ListenableWidget {

	private Bitmap backgroundImage;

	private Button2 leftButton;

	/**
	 * Despite the name, this holds the ItemGridModel drawn in the upper half, and getItem returns
	 * this field rather than item.
	 */
	private ItemGridModel character;

	private Button2 rightButton;

	// 选中的物品
	private ItemData4 item;

	public EquipDetailPanel() {
		backgroundImage = GameResourceCache.loadUiBitmap(657);
		setSize(225, 310);

		setStateFlag((byte) 30);
		setBitmaps(new Bitmap[] { backgroundImage, null,
				GameResourceCache.loadUiBitmap(96) });
		setColors(new int[] { 0x70000000, 0xFF0A2F8C });
		setOffset(4, 4);
		setLayerA(2);
		setVisible(false);

		// centerY is the full height, so both buttons sit 5 pixels above the bottom edge, 8 pixels
		// either side of the horizontal centre.
		int centerX = getWidth() >> 1;
		int centerY = getHeight();

		leftButton = new Button2(centerX - 8, centerY - 5);
		leftButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache
				.loadUiBitmap(104));
		leftButton.setZAnchor(40);
		leftButton.setLabel(LanguageStrings.getString((short) 760));
		leftButton.setTextColor(GuideColors.colorSchemes[3][0]);
		leftButton.setListener(this);

		addComponent(leftButton);

		rightButton = new Button2(centerX + 8, centerY - 5);
		rightButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache
				.loadUiBitmap(104));
		rightButton.setZAnchor(36);
		rightButton.setLabel(LanguageStrings.getString((short) 765));
		rightButton.setTextColor(GuideColors.colorSchemes[3][0]);
		rightButton.setListener(this);

		addComponent(rightButton);

		character = null;
	}

	public ItemGridModel getItem() {
		return character;
	}

	@Override
	public void onAttach(UiElement touchEvent) {
		super.onAttach(touchEvent);

		// Only the two buttons map to result codes; any other element goes only to the base
		// handler and produces no onResult.
		if (listener3 != null) {
			if (touchEvent == leftButton) {
				listener3.onResult(this, touchEvent, 99);
			} else if (touchEvent == rightButton) {
				listener3.onResult(this, touchEvent, 100);
			}
		}
	}

	@Override
	public void drawWithPaint(Canvas g, Paint paint) {
		super.drawWithPaint(g, paint);

		// Every position below is an offset from the panel's screen origin, so moving the panel
		// moves the whole drawing.
		int dx = getScreenX();
		int dy = getScreenY();
		int dw = getWidth();
		TextFont font = GuideColors.font16;

		GameUtils.drawOutlinedText(g, font, LanguageStrings.getString((short) 776), dx
				+ (dw >> 1), dy + (backgroundImage.getHeight() >> 1),
				0xFF000000, 0xFFAEADAD, 3);

		Bitmap image = GameResourceCache.loadUiBitmap(436);
		GameUtils.drawBitmapAnchored(g, paint, image, (dx + (dw >> 1)), (dy + 45),
				3);

		if (character != null) {
			GameUtils.drawText(g, font, character.getItemName(), character.getRarityColor(),
					(dx + (dw >> 1)), (dy + 45), 3);
		}

		int offsetX = 25;
		int offsetY = 70;
		image = GameResourceCache.loadUiBitmap(34);

		GameUtils.drawBitmapAnchored(g, paint, image, (dx + offsetX),
				(dy + offsetY), 20);

		if (character != null) {
			int cx = dx + offsetX + (image.getWidth() >> 1);
			int cy = dy + offsetY + (image.getHeight() >> 1);

			if (character.getIcon() != null) {
				GameUtils.drawBitmapAnchored(g, paint, character.getIcon(), cx, cy,
						3);
			}

			// Each entry is cast to ItemSlot2 and drawn as its type label, a plus sign and its
			// level, in the slot's quality color.
			ArrayList skills = character.getItems();
			int sdx = cx + (image.getWidth() >> 1) + 20;
			int sdy = dy + 64;
			font = GuideColors.font14;

			image = GameResourceCache.loadUiBitmap(658);
			// Three row backgrounds are always drawn. When the list has entries, rows past its
			// size show string 84 in grey. When the list is null or empty, no text is drawn.
			// Example: with two entries, rows 0 and 1 show them and row 2 shows the placeholder.
			for (int i = 0; i < 3; i++) {
				// 10 + sdx - 20 places each background 10 pixels left of where the row text
				// starts.
				GameUtils.drawHorizontalStretch(g, paint, image, 10 + sdx - 20, sdy, 100);

				if (skills != null && skills.size() > 0) {
					if (i < skills.size()) {
						ItemSlot2 skill = (ItemSlot2) skills.get(i);
						GameUtils.drawText(g, font, skill.getTypeLabel() + "+"
								+ skill.getLevel(), skill.getColorOfQuality(),
								sdx, sdy + (image.getHeight() >> 1), 6);
					} else {
						GameUtils.drawText(g, font, LanguageStrings
								.getString((short) 84), 0xFF676767, sdx, sdy
								+ (image.getHeight() >> 1), 6);
					}
				}

				// Rows step down by the background height plus 3 pixels.
				sdy += image.getHeight() + 3;
			}
		}

		offsetY = 145;
		image = GameResourceCache.loadUiBitmap(630);
		GameUtils.drawHorizontalStretch(g, paint, image, dx + 3, dy + offsetY, (dw - 6)); // 道具框
		image = GameResourceCache.loadUiBitmap(436);
		GameUtils.drawBitmapAnchored(g, paint, image, (dx + (dw >> 1)),
				(dy + offsetY + 20), 3);
		// font is font14 here if the character block ran, and still font16 otherwise, so the lower
		// labels change size depending on whether a character is set.
		GameUtils.drawText(g, font, LanguageStrings.getString((short) 777), -1,
				(dx + (dw >> 1)), (dy + offsetY + 20), 3);

		offsetX = 25;
		offsetY = 185;
		image = GameResourceCache.loadUiBitmap(34);
		GameUtils.drawBitmapAnchored(g, paint, image, (dx + offsetX),
				(dy + offsetY), 20); // 图标框

		// The item icon is centred in the frame just drawn by using half the frame's width and
		// height.
		if (item != null) {
			GameUtils.drawBitmapAnchored(g, paint, item.getIcon(), (dx + offsetX
					+ (image.getWidth() >> 1)), (dy + offsetY + (image
					.getHeight() >> 1)), 3);
		}

		int dTextX = dx + offsetX + image.getWidth() + 5;
		int dTextY = dy + offsetY + (image.getHeight() >> 1);

		// Gold is read from PlayerData on each draw, so the number follows changes without any
		// setter being called.
		GameUtils.drawText(g, font, LanguageStrings.getString((short) 778)
				+ PlayerData.getInstance().getGold(), -1, dTextX,
				dTextY, 6);
	}

	public void setItem(ItemData4 item) {
		this.item = item;
	}

	public void setCharacter(ItemGridModel character) {
		this.character = character;
	}

	@Override
	public void destroy() {
		super.destroy();

		// Every reference is nulled after the base teardown; drawWithPaint dereferences
		// backgroundImage, so it must not run after this.
		character = null;
		leftButton = null;
		rightButton = null;
		backgroundImage = null;
		item = null;
	}
}
