/*
 * Builds a tile from a ResultCode, using the x and y arguments as width and height. It adds two
 * non-touchable labels: the code's description centered near the top, and its label on a
 * background strip anchored at the bottom. destroy drops the data reference after the parent's
 * cleanup.
 */
package unnamed;

public class ItemSlotWidget extends ListenableWidget {
	private ResultCode data;

	public ItemSlotWidget(int x, int y, ResultCode data) {

		this.data = data;
		setWidth(x);
		setHeight(y);
		setStateFlag((byte) 35);
		setImage0(GameResourceCache.loadUiBitmap(191));

		TextLabel title = new TextLabel(getWidth() >> 1, 10);
		title.setZAnchor(17);
		title.setTextAndFont(this.data.getDescription(), GuideColors.font26);
		title.setTouchable(false);
		addComponent(title);

		TextLabel text = new TextLabel(getWidth() >> 1, getHeight() - 5, getWidth() - 4);
		text.setZAnchor(33);
		text.setStateFlag((byte) 6);
		text.setImage0(GameResourceCache.loadUiBitmap(476));
		text.setTextAndFont(this.data.getLabel(), GuideColors.font14);
		text.setAlignFlags(3);
		text.setTouchable(false);
		addComponent(text);
	}

	@Override
	public void destroy() {
		super.destroy();

		this.data = null;
	}
}
