/*
 * A 190 by 65 row that shows one item and is rebuilt on each setItem call. A negative count gives
 * only a centred name. Any other count gives an icon button plus a name label, and the panel is
 * forced visible and set as its own listener. onAttach reports the item's slot and id through
 * ViewMessage.
 */
package unnamed;

/**
*	功能：物品详情界面
*/
public class ItemDetailPanel extends ListenableWidget {
	private Button2 button;
	private TextLabel label3;
	private ItemData4 item;

	public ItemDetailPanel() {
		setWidth(190);
		setHeight(65);
		setVisible(false);
	}

	@Override
	public void onAttach(UiElement touchEvent) {
		super.onAttach(touchEvent);
		// The item view message is sent only when an item is set.
		if (item != null) {
			ViewMessage.obtain().update(item.getSlot(),
					item.getItemId());
		}
	}

	public void setItem(ItemData4 item) {
		this.item = item;

		TextFont font = GuideColors.font16;
		int fontHeight = font.getLineHeight();
		int labelWidth = 0;
		int labelX = 0;

		// Old children are released first, so repeated calls never stack labels. With a null item
		// the panel is left with no children.
		releaseChildren();
		if (this.item != null) {
			// A negative count shows only a centered name label. ContainerLayout visibility is left
			// unchanged in this branch.
			if (item.getCount() < 0) {
				button = null;
				labelWidth = getWidth() - 20;
				labelX = getWidth() >> 1;

				label3 = new TextLabel(labelX, getHeight() >> 1, labelWidth,
						fontHeight);
				label3.setVisible(false);
				label3.setAlignFlags(6);
				label3.setZAnchor(3);
				label3.setTextAndFont(item.getItemName(), font);
				label3.setColor(item.getRarityColor());
				addComponent(label3);
			} else {
				setStateFlag((byte) 0x14);
				setColors(new int[] { 0xFF00010A, -12039081 });
				setOffset(0, 0);
				setLayerA(1);

				int buttonX = 10;
				int buttonY = getHeight() >> 1;
				button = new Button2(buttonX, buttonY);
				button.setImage(GameResourceCache.loadUiBitmap(34));
				button.setIcon(item.getIcon());
				button.setVisible(false);
				button.setZAnchor(6);
				addComponent(button);

				// The label starts 5 pixels right of the button and keeps a 10-pixel right margin.
				// Example: if the button's right edge were 50, labelX is 55 and labelWidth is 190
				// - 55 - 10 = 125.
				labelX = button.getRight() + 5;
				labelWidth = getWidth() - labelX - 10;
				label3 = new TextLabel(labelX, getHeight() >> 1, labelWidth,
						fontHeight);

				label3.setVisible(false);
				label3.setZAnchor(6);
				label3.setAlignFlags(6);

				int bonus = item.getBonus();
				// A positive bonus is appended after an asterisk, as in name*3; a bonus of zero or
				// less shows the bare name.
				if (bonus > 0) {
					label3.setTextAndFont(item.getItemName() + "*" + bonus,
							font);
				} else {
					label3.setTextAndFont(item.getItemName(), font);
				}

				label3.setColor(item.getRarityColor());
				addComponent(label3);

				setVisible(true);
				// The negative-count branch never reaches this call, so there the listener stays
				// as it was.
				setListener(this);
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();

		item = null;
		button = null;
		label3 = null;
	}
}
