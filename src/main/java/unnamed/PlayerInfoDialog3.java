/*
 * Read-only popup for an ItemData5. It shows the item name as the title, its icon, three text
 * lines (getExtra, getDetail, getFlavor) and a boxed note under a fixed heading. update() hides it
 * when the close button is pressed.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class PlayerInfoDialog3 extends ToastPanel {
	private Button2 closeButton;

	public PlayerInfoDialog3(ItemData5 item) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 440, 245);
		Bitmap bg = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte) 41);
		setBitmaps(new Bitmap[] { bg, null, GameResourceCache.loadUiBitmap(95), null, null });
		setColors(new int[] { 1879048192, -16777216 });
		setVisible(false);
		setText(item.getName());
		closeButton = new Button2(getWidth() - 2, bg.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		addComponent(closeButton);
		// The panel starts 5 px below the title bitmap's height, and its height is the dialog
		// height minus that bitmap height minus 15. With a 50 px bitmap, it starts at 55 with
		// height 180; 55 + 180 = 235, 10 short of 245.
		ContainerLayout panel = new ContainerLayout(getWidth() >> 1, bg.getHeight() + 5, getWidth() - 16, getHeight() - (bg.getHeight() + 15));
		panel.setStateFlag((byte) 41);
		panel.setBitmaps(new Bitmap[] { null, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), null });
		setVisible(false);
		panel.setZAnchor(17);
		panel.setVisible(false);
		addSubLayout(panel);
		// The icon is placed at -20, -10 in panel coordinates, left of and above the panel's
		// origin.
		Button2 icon = new Button2(-20, -10);
		icon.setImage(GameResourceCache.loadUiBitmap(526));
		icon.setIcon(item.getIcon());
		icon.setVisible(false);
		panel.addComponent(icon);
		// startX is 50 px left of the dialog's middle, which is 170 for its 440 width. The text
		// starts 10 px further right, and the note box starts at startX.
		int startX = (getWidth() >> 1) - 50;
		TextLabel label = new TextLabel(startX + 10, 15);
		label.setTextAndFont(item.getExtra() + "\n" + item.getDetail() + "\n" + item.getFlavor(), GuideColors.font18);
		label.setVisible(false);
		panel.addComponent(label);
		// The note box sits 10 px above the panel's bottom coordinate. Its heading is 10 px from
		// its top and the note is 10 px from its bottom.
		ContainerLayout panel2 = new ContainerLayout(startX, panel.getHeight() - 10, 240, 70);
		panel2.setStateFlag((byte) 20);
		panel2.setColors(new int[] { -15656365, -13941368 });
		panel2.setZAnchor(36);
		panel2.setVisible(false);
		panel.addSubLayout(panel2);
		TextLabel label2 = new TextLabel(panel2.getWidth() >> 1, 10);
		label2.setZAnchor(17);
		label2.setTextAndFont(LanguageStrings.getString((short) 624), GuideColors.font16);
		label2.setColor(-16736023);
		label2.setVisible(false);
		panel2.addComponent(label2);
		TextLabel label3 = new TextLabel(panel2.getWidth() >> 1, panel2.getHeight() - 10);
		label3.setZAnchor(33);
		label3.setTextAndFont(item.getNote(), GuideColors.font16);
		label3.setVisible(false);
		panel2.addComponent(label3);
	}

	@Override
	public void update() {
		super.update();
		if (closeButton != null && closeButton.isPressed()) {
			hide();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		closeButton = null;
	}
}
