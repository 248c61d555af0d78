/*
 * Reward list dialog: a 450 by 480 panel centered on the design screen, with a close button and a
 * scroll area holding one ItemListPanel2 row per BadgeInfo. open builds, fills and shows it. Rows
 * report back through onResult, which forwards a row's rank to the click listener and relabels the
 * row's button. update hides the dialog once the close button is pressed, and destroy releases
 * both rows and entries.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class TaskRewardDialog extends ToastPanel implements ResultCallback {

	
	private Button2 closeButton;
	private ContainerLayout scroll;
	private ArrayList list;
	private ItemListPanel2[] rows;
	
	public  TaskRewardDialog() {
		super(GameActivity.getDesignWidth() >>1, GameActivity.getDesignHeight() >>1, 450, 480);
		Bitmap btn1 = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte) 30);
		setBitmaps(new Bitmap[] { btn1, null, GameResourceCache.loadUiBitmap(95) });
		setColors(new int[] { 0x70000000, 0xff000000 });
		setOffset(1,1);
		setLayerA(1);
		setVisible(false);
		
		// The close button sits at the right edge, halfway down the title bitmap.
		closeButton = new Button2(getWidth() - 2, btn1.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache
				.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		this.addComponent(closeButton);
		
		// The scroll area starts 50 pixels down and is 8 pixels narrower and 60 shorter than the
		// dialog.
		scroll = new ContainerLayout(getWidth() >> 1, 50, getWidth() - 8, getHeight() - 60);
		scroll.setVisible(false);
		scroll.setZAnchor(17);
		addSubLayout(scroll);
		setText(LanguageStrings.getString((short) 496));
		
	}
	
	public static final TaskRewardDialog open(ArrayList list) {
		TaskRewardDialog taskReward=new  TaskRewardDialog();
		taskReward.setList(list);
		taskReward.setListener(new ChooseListener());
		taskReward.show();
		
		return taskReward;
	}
	
	@Override
	public void onResult(ListenableWidget listenable, UiElement result, int resultCode) {
		// Only result code 100 from a row is acted on, and only when a click listener is set; the
		// listener gets the row's rank as the button index.
		if (listenable instanceof ItemListPanel2) {
				switch (resultCode) {
				case 100:
					ItemListPanel2 taskMeiGiftItemPanelPanel = (ItemListPanel2) listenable;
					if (listener4 != null) {
						listener4.onClick(this, taskMeiGiftItemPanelPanel.getRank());

						Button2 sendMailBtn;
						// The result is expected to be the row's Button2, which is relabeled and
						// has scrolling turned off; a failed cast is only logged.
						try {
							sendMailBtn = (Button2) result;
							sendMailBtn.setLabel(LanguageStrings.getString((short) 698));
							sendMailBtn.setScrollEnabled(false);

						} catch (Exception e) {

							Logger.log("异常。TaskMeiRiRewardLookDialog中。onClick....");

						}
					}

					break;
				default:
					break;

				}
			}
		}

	/**
	 * Every element must be a BadgeInfo. The existing rows are destroyed first, and a null or
	 * empty list adds none.
	 */
	public void setList(ArrayList list) {
		this.list = list;
		int panelY = 0;
		
		if (rows != null) {
			int len = rows.length;
			for (int i = 0; i < len; i++) {
				rows[i].destroy();
				rows[i] = null;
			}
			rows = null;
		}

		if (this.list != null && this.list.size() > 0) {
			int len = list.size();
			rows = new ItemListPanel2[len];
			for (int i = 0; i < len; i++) {
				rows[i] = new ItemListPanel2();
				rows[i].setWidth(scroll.getWidth() - 6);
				rows[i].setPosition(scroll.getWidth() >> 1, panelY);
				rows[i].setListener((ResultCallback) this);
				rows[i].setPanelData((BadgeInfo) this.list.get(i));
				rows[i].setZAnchor(17);
				scroll.addSubLayout((ContainerLayout) rows[i]);

				// Rows stack downward with 5-pixel gaps, so if row 0 ends at 60, row 1 starts at
				// 65.
				panelY = rows[i].getBottom() + 5;
			}
		}
		
		
	}
	
	@Override
	public void update() {
		super.update();
		if (closeButton != null && closeButton.isPressed()) {
			this.hide();
		}

	}
	
	@Override
	public void destroy() {
		super.destroy();
		closeButton =null;
		scroll=null;

		if (rows != null) {
			for (int i = 0; i < rows.length; i++) {
				rows[i].destroy();
				rows[i]=null;
			}
			rows=null;
		}

		// The dialog owns the list given to setList: each BadgeInfo is released and the list is
		// emptied.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				((BadgeInfo) list.get(i)).release();

			}
			list.clear();
			list = null;
		}
	}

}
