/*
 * Builds a centered, non-touchable panel that shows one item: a slot holding the item, an optional
 * description label, a title label and two buttons. create builds it, sets the title, attaches a
 * BuySpeakerHandler as listener and shows it. After that, update polls the buttons on each frame.
 * destroy drops the widget references and resets the item.
 */
package unnamed;

import android.graphics.Color;

import com.zalrovik.game.main.GameActivity;

public class ItemInfoDialog extends ToastPanel {
	private Button2 confirmButton;
	private TextLabel titleLabel;
	private ItemData4 item;
	private Button2 cancelButton;

	public ItemInfoDialog(ItemData4 item) {
		// Halves the design size with a right shift, so a design width of 800 becomes 400.
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 0, 0);
		setZAnchor(3);
		setImage(GameResourceCache.loadUiBitmap(891));
		setTouchable(false);
		this.item = item;

		confirmButton = new Button2(getWidth() - 2, 25);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		confirmButton.setZAnchor(10);
		addComponent(confirmButton);

		ItemSlot slot = new ItemSlot((byte) 9, 290, 68);
		slot.setPosition(getWidth() >> 1, 70);
		slot.setZAnchor(17);
		slot.setItem(this.item);
		slot.setTouchable(false);
		addSubLayout((ContainerLayout) slot);

		if (this.item != null) {
			if (this.item.getAttrNames() != null) {
				// Only the first attribute name is used, and each two-character text \r becomes a
				// real carriage return.
				String desc = item.getAttrNames()[0].replace("\\r", "\r");
				Logger.log("购买大喇叭商品描述：" + "\n" + "===============" + "\n"
						+ desc);
				TextLabel label = new TextLabel(getWidth() >> 1, 150, 315, 50);
				label.setTextAndFont(desc, GuideColors.font18);
				label.setZAnchor(17);
				label.setAlignFlags(3);
				// Colors are set only when the text produced at least two elements: element 0 is
				// white and element 1 is green. A single element keeps its default color.
				if (label.isMultiline()) {
					if (label.getElements().length >= 2) {
						label.setElementPosition(0, Color.WHITE);
						label.setElementPosition(1, Color.GREEN);
					}
				}
				label.setTouchable(false);
				addComponent(label);
			}
		}

		// The title stays empty until setText, which create calls after construction.
		titleLabel = new TextLabel(getWidth() >> 1, 1, 90, 30);
		titleLabel.setTouchable(false);
		titleLabel.setZAnchor(17);
		titleLabel.setAlignFlags(6);
		addComponent(titleLabel);

		cancelButton = new Button2(getWidth() >> 1, getHeight() - 10);
		cancelButton.setImages(GameResourceCache.loadUiBitmap(103),
				GameResourceCache.loadUiBitmap(104));
		cancelButton.setZAnchor(33);
		cancelButton.setText(

		LanguageStrings.getString((short) 251));
		cancelButton.setFont(GuideColors.font20);
		addComponent(cancelButton);
	}

	public static ItemInfoDialog create(ItemData4 item, String text) {
		ItemInfoDialog panel = new ItemInfoDialog(item);
		panel.setText(text);
		panel.setListener(new BuySpeakerHandler());
		panel.show();
		return panel;
	}

	public int getItemId() {
		// Returns -1 when there is no item, which includes any call after destroy has cleared it.
		return item == null ? -1 : item.getItemId();
	}

	@Override
	public void setText(String text) {
		titleLabel.setTextAndFont(text, GuideColors.font23);
	}

	@Override
	public void update() {
		super.update();
		// The first button is checked first, so if both report pressed in one frame, only hide
		// runs. The second button sends code 100 to the listener, if there is one.
		if (confirmButton != null && confirmButton.isPressed()) {
			hide();
		} else if (cancelButton != null && cancelButton.isPressed()) {
			if (listener4 != null) {
				listener4.onClick(this, 100);
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		confirmButton = null;
		cancelButton = null;
		titleLabel = null;
		// The null check makes a second destroy skip the reset.
		if (item != null) {
			item.reset();
			item = null;
		}
	}
}
