/*
 * Builds a hidden modal-style panel placed at half the design width and height, with layered
 * background bitmaps, a close button and a scrollable list area. Callers fill and show the list
 * through getListPanel. On each update the panel polls the close button, tells listener4 with
 * action 1, and hides itself.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class MenuPanel extends ToastPanel {
	private ContainerLayout scrollList;
	private TextLabel handler;
	private Button2 closeButton;
	private Bitmap image2;

	public MenuPanel(int rightWidth, int height) {
		// Design width 800 and height 480 give the position 400, 240.
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, rightWidth, height);
		setZAnchor(3);
		setVisible(false);

		image2 = GameResourceCache.loadUiBitmap(59);
		setStateFlag((byte) 41);
		// set background.
		setBitmaps(new Bitmap[] {
		image2,
		null, GameResourceCache.loadUiBitmap(95),
		GameResourceCache.loadUiBitmap(157),
		GameResourceCache.loadUiBitmap(171), });
		setOffset(4, 4);
		setLayerA(2);
		// set close button.
		closeButton = new Button2(getWidth() - 2, image2.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		addComponent(closeButton);
		// fac is the title bitmap height plus a 10 pixel gap. With a 40 pixel bitmap on a 300
		// pixel panel, fac is 50, so the list starts 50 down and is 200 high. It is also 50
		// narrower than the panel.
		int fac = image2.getHeight() + 10;
		scrollList = new ContainerLayout();
		scrollList.setPosition(getWidth() >> 1, fac);
		scrollList.setSize(getWidth() - 50, getHeight() - (fac << 1));
		scrollList.setZAnchor(17);
		scrollList.setStateFlag((byte) 26);
		scrollList.setImage0(GameResourceCache.loadUiBitmap(95));
		scrollList.setColors(new int[] { 0xff010941, 0xff00519f });
		// The list starts hidden and must be shown by the caller.
		scrollList.setVisible(false);
		addSubLayout(scrollList);

	}

	public ContainerLayout getListPanel() {
		return scrollList;
	}

	@Override
	public void update() {
		super.update();
		if (closeButton.isPressed()) {
			if (listener4 != null) {
				// The listener runs before hide(), so it still sees the panel as shown.
				listener4.onClick(this, 1);
			}
			hide();
		}
	}

	public int getImageHeight() {
		return image2.getHeight();
	}

	@Override
	public void destroy() {
		super.destroy();
		handler = null;
		image2 = null;
		closeButton = null;
		scrollList = null;
	}

}
