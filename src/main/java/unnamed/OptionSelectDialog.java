/*
 * A settings-style dialog that shows a header, a description strip and a list of HeroInfo rows,
 * and is closed by its close button or a confirm button. The constructor builds the whole layout,
 * and update only watches those two buttons. destroy clears the HeroInfo objects and unhooks the
 * listener of packet module 16.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class OptionSelectDialog extends SettingsPanel {
	private ArrayList options;
	private Button2 confirmButton;

	public OptionSelectDialog(final String headerText, final String description, final ArrayList optionList) {
		super(520, 400);
		setText(headerText);

		final Bitmap headerBmp = GameResourceCache.loadUiBitmap(892);
		// The description label takes the size of bitmap 892 and sits at the horizontal middle, 10
		// from the top.
		final TextLabel description_label = new TextLabel(getWidth() >> 1, 10, headerBmp.getWidth(), headerBmp.getHeight());
		description_label.setZAnchor(17);
		description_label.setImage(headerBmp);
		description_label.setAlignFlags(3);
		description_label.setText(description);
		contentPanel.addComponent(description_label);

		final ContainerLayout bgPanel = new ContainerLayout(contentPanel.getWidth() >> 1, 80, 484, 222);
		bgPanel.setZAnchor(17);
		bgPanel.setStateFlag((byte) 26);
		bgPanel.setImage0(GameResourceCache.loadUiBitmap(0x60));
		contentPanel.addSubLayout(bgPanel);

		options = optionList;
		// A null or empty list skips the inner panel and leaves the background empty.
		if (optionList != null && optionList.size() != 0) {
			final ContainerLayout itemPanel = new ContainerLayout(bgPanel.getWidth() >> 1, bgPanel.getHeight() >> 1, bgPanel.getWidth() - 10, bgPanel.getHeight() - 10);
			itemPanel.setZAnchor(3);
			itemPanel.setStateFlag((byte) 20);
			itemPanel.setColors(new int[] { 0xff010941, 0xff00519f });
			bgPanel.addSubLayout(itemPanel);

			int item_y_pos = 0;
			for (int i = 0; i < optionList.size(); i++) {
				// Each element must be a HeroInfo or the cast throws. Rows stack downward, each
				// starting 2 pixels below the previous row's bottom.
				RewardRowView itemComp = new RewardRowView(itemPanel.getWidth(), (HeroInfo) optionList.get(i));
				itemComp.setPosition(itemPanel.getWidth() >> 1, item_y_pos);
				itemComp.setZAnchor(17);
				itemPanel.addSubLayout(itemComp);
				item_y_pos = itemComp.getBottom() + 2;
			}
		}

		confirmButton = new Button2(contentPanel.getWidth() >> 1, contentPanel.getHeight() - 15);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
		confirmButton.setLabel(LanguageStrings.getString((short) 63));
		confirmButton.setZAnchor(33);
		contentPanel.addComponent(confirmButton);

	}

	@Override
	public void update() {
		super.update();

		// Close reports id 1 to the listener before hiding; confirm hides without notifying
		// anyone.
		if (closeButton != null && closeButton.isPressed()) {
			if (listener4 != null) {
				listener4.onClick(this, 1);
			}
			hide();
		} else if (confirmButton != null && confirmButton.isPressed()) {
			hide();
		}

	}

	@Override
	public void show() {
		// Display goes through finishInit; the parent's show is not called.
		finishInit();
	}

	@Override
	public void destroy() {
		super.destroy();

		// options is the list passed to the constructor, so this clears each caller HeroInfo and
		// empties the caller's list too.
		if (options != null) {
			for (int i = 0; i < options.size(); i++) {
				((HeroInfo) options.get(i)).clear();
			}
			options.clear();
			options = null;
		}

		((ConfigPacketCodec) PacketDispatcher.getInstance().getModule((byte) 16)).setListener(null);
		confirmButton = null;
	}
}
