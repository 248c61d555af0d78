/*
 * Centred 570 by 350 popup, titled with string 699, that shows one ItemListPanel3 per CardSlot,
 * laid out left to right inside a framed inner list. Its only control is the close button, which
 * hides it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class ItemListDialog3 extends ToastPanel {
	private static int DIALOG_WIDTH = 570;
	private static int DIALOG_HEIGHT = 350;
	private ContainerLayout listPanel;
	private Button2 closeButton;

	public ItemListDialog3() {
		super(GameActivity.getDesignWidth() >> 1, 
				GameActivity.getDesignHeight() >> 1, 
				DIALOG_WIDTH, DIALOG_HEIGHT);

		this.setZAnchor(3);// 窗口显示的基点位置
		this.setVisible(false);
		this.setText(LanguageStrings.getString((short) 699));
		Bitmap closeImg = GameResourceCache.loadUiBitmap(59);
		this.setStateFlag((byte) 41);

		this.setBitmaps(new Bitmap[] {
				closeImg,
				null,
				GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157),
				GameResourceCache.loadUiBitmap(171)
		});
		this.setOffset(4, 4);
		this.setLayerA(2);
		this.setVisible(false);
		/*
		 * 创建关闭按钮
		 */
		closeButton = new Button2(getWidth() - 2,
				(closeImg.getHeight() >> 1));
		closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		this.addComponent(closeButton);

		/**
		 * 创建一个中部列表Panel
		 */
		ContainerLayout _list =  new ContainerLayout(getWidth() >> 1, 50, 
				getWidth() - 30, getHeight() - 100);
		// The inner frame is 30 narrower and 100 shorter than the dialog, starts 50 from its top,
		// and is filled with two colours.
		_list.setZAnchor(17);
		_list.setStateFlag((byte) 20);
		_list.setColors(new int[]{0xff010941, 0xff0f74a7});
		_list.setVisible(false);
		this.addSubLayout(_list);
		/**
		 * listPanel滚动列表
		 */
		listPanel = new ContainerLayout(_list.getWidth() >> 1,
				5, _list.getWidth() - 10, _list.getHeight() - 10);
		// listPanel is inset 5 from the frame on every side and receives the item panels.
		listPanel.setZAnchor(17);
		listPanel.setVisible(false);
		_list.addSubLayout(listPanel);

	}

	@Override
	public void drawWithPaint(Canvas c, Paint paint) {
		super.drawWithPaint(c, paint);
	}

	public void setItems(ArrayList items) {
		// A null or empty list adds nothing.
		if (items != null && items.size() != 0) {
			ItemListPanel3[] containers = new ItemListPanel3[items.size()];
			for (int i = 0; i < items.size(); i++) {
				// Every entry must be a CardSlot; its parts and kind build the panel.
				containers[i] = new ItemListPanel3(((CardSlot) items.get(i))
						.getParts(), ((CardSlot) items.get(i)).getKind());
				// Panels are placed side by side by their own width, e.g. a width of 180 gives x
				// values of 3, 183 and 363.
				containers[i].setPosition(containers[i].getWidth() * i + 3, 5);
				// Every panel except the last gets a divider.
				if (i < items.size() - 1) {
					containers[i].setDividerVisible(true);
				}
			}
			this.listPanel.addSubLayouts(containers);
		}
	}

	@Override
	public void update() {
		// super runs first, then a close press hides the dialog.
		super.update();
		if (closeButton != null && closeButton.isPressed()) {
			hide();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		closeButton = null;
		listPanel = null;
	}
}
