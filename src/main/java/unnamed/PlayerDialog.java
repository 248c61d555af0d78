/*
 * Shows a confirm panel holding a scrollable list and one button: the button passes code 0 to the
 * listener and hides the panel, while the close button only hides it. Callers fill the list
 * through clearList, which empties it and returns it.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

public class PlayerDialog extends SettingsPanel {
	private ContainerLayout list;
	protected Button2 title;

	public PlayerDialog() {
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 320, 320);
		this.setZAnchor(3);
		// Centred in the content panel, 16 narrower than it and 200 high.
		this.list = new ContainerLayout(this.contentPanel
				.getWidth() >> 1, 15,
				this.contentPanel.getWidth() - 16, 200);

		this.list.setVisible(false);
		this.list.setStateFlag((byte) 20);
		this.list.setColors(new int[] { -16709311, -15764570 });
		this.list.setOffset(1, 1);
		this.list.setLayerA(2);
		this.list.setZAnchor(17);
		this.contentPanel.addSubLayout(this.list);
		// 菜单
		this.title = new Button2(
				this.contentPanel.getWidth() >> 1,
				this.contentPanel.getHeight() - 10);
		this.title.setImages(
				GameResourceCache.loadUiBitmap(110),
				GameResourceCache.loadUiBitmap(111));
		this.title.setText(LanguageStrings.getString((short) 63));
		this.title.setFont(GuideColors.font20);
		this.title.setZAnchor(33);
		this.title.setTextColor(-1);
		this.contentPanel.addComponent(this.title);
	}

	/**
	 * Base update runs through updateBase, so an override of that method decides whether it
	 * runs.
	 */
	@Override
	public void update() {
		updateBase();
		// Close is checked first, so a press on both buttons in one update only closes.
		if (this.closeButton != null && this.closeButton.isPressed()) {
			this.hide();
		} else if (this.title != null && this.title.isPressed()) {
			if (this.listener4 != null) {
				this.listener4.onClick(this, 0);
			}
			this.hide();
		}
	}

	public void setTitle(final String label) {
		// The text goes on the confirm button, replacing its default label.
		this.title.setText(label);
	}

	@Override
	public void show() {
		this.finishInit();
	}

	@Override
	public void destroy() {
		super.destroy();
		this.title = null;
		this.list = null;
	}

	/**
	 * Children are released before the list is returned, so callers always fill an empty list.
	 */
	public ContainerLayout clearList() {
		this.list.releaseChildren();
		return this.list;
	}

	protected void updateBase() {
		super.update();
	}
}
