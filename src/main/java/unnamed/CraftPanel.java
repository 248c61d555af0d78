/*
 * Popup with a row of tabs whose ids pick the content built from the TablePacket singleton: id 10
 * shows a reward strip with a confirm button, and ids 11 and 12 list two TeamInfo arrays as
 * ItemInfoPanel rows. setTabs creates the tab buttons but builds no content; content appears once
 * selectTab runs, through selectTabByType, refreshTab or a tab press in update. Each selection
 * rebuilds contentPanel from scratch. update then polls the close, tab and confirm buttons every
 * frame and advances the reward strip's horizontal scroll.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class CraftPanel extends ToastPanel {

	// title button
	private Button2 closeButton;

	// title
	private Bitmap titleBitmap, cornerBitmap;
	// tab
	private int[] costs;

	/**
	 * costs[i] is tab i's unselected width; the selected tab is drawn costs[i] + priceDelta wide.
	 */
	private Button2[] tabButtons;
	private byte tabIndex;

	private ContainerLayout contentPanel;
	private ContainerLayout listPanel;
	private Button2 confirmButton;
	/**
	 * Width of the selected-tab bitmap minus the normal one, set in setTabs; it stays 0 until
	 * then.
	 */
	private int priceDelta = 0;

	/**
	 * Tab that was widened last time, so that selectTab can shrink it back before widening the new
	 * one.
	 */
	private byte lastIndex;

	private int scrollOffset;

	private TeamInfo selectedItem;

	private Button2 actionButton;

	/**
	 * The panel is centred on the design screen; contentPanel is 10 px smaller than its container
	 * and placed at that container's midpoint.
	 */
	public CraftPanel() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity
				.getDesignHeight() >> 1, 672, 365);
		Bitmap bitmap = GameResourceCache.loadUiBitmap(362);

		setZAnchor(3);
		setStateFlag((byte) (1 << 0 | 1 << 1 | 1 << 2 | 1 << 3 | 1 << 4 | 1 << 5));
		// borders
		setBitmaps(new Bitmap[] { bitmap, null,
				GameResourceCache.loadUiBitmap(404),
				GameResourceCache.loadUiBitmap(983) });

		closeButton = new Button2(getWidth(), 2);
		closeButton.setZAnchor(24);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		addComponent(closeButton);

		titleBitmap = GameResourceCache.loadUiBitmap(981);
		cornerBitmap = GameResourceCache.loadUiBitmap(982);

		// content
		ContainerLayout content = new ContainerLayout(155,
				bitmap.getHeight() + 50, 508, 258);
		content.setStateFlag((byte) (1 << 0 | 1 << 1 | 1 << 5));
		content.setImage0(GameResourceCache.loadUiBitmap(983));

		contentPanel = new ContainerLayout(content.getWidth() >> 1,
				content.getHeight() >> 1, content.getWidth() - 10,
				content.getHeight() - 10);
		contentPanel.setZAnchor(3);
		content.addSubLayout(contentPanel);

		addSubLayout(content);

		maxCount = 10;
	}

	private void selectTab(byte index) {
		if (tabButtons != null) {
			// remove
			removeComponents(tabButtons);

			for (int i = 0; i < tabButtons.length; i++) {
				if (i != index) {
					addComponent(tabButtons[i]);
				}
			}
			// add selection
			addComponent(tabButtons[index]);

			// resize
			tabButtons[lastIndex].setWidth(costs[lastIndex]);
			tabButtons[lastIndex].setImage0(GameResourceCache
					.loadUiBitmap(65));
			tabButtons[lastIndex].setFont(GuideColors.font20);
			tabButtons[lastIndex].setColors(GuideColors.colorSchemes[1][0],
					GuideColors.colorSchemes[1][1]);

			tabIndex = index;
			tabButtons[tabIndex].setWidth(costs[tabIndex] + priceDelta);
			tabButtons[tabIndex].setImage0(GameResourceCache
					.loadUiBitmap(66));
			tabButtons[tabIndex].setFont(GuideColors.font22);
			tabButtons[tabIndex].setColors(GuideColors.colorSchemes[1][2],
					GuideColors.colorSchemes[1][3]);

			lastIndex = tabIndex;

			buildTabContent();
		}
	}
	
	/**
	 * Builds tab 10: a hidden title button, a horizontal strip of reward widgets, and a confirm
	 * button whose label and touchable state come from TablePacket.
	 */
	private void onSubLayoutAdded(ContainerLayout contentPanel2) {
		
			TablePacket holder = TablePacket.getInstance();
		
			// title
			Bitmap bitmap= GameResourceCache.loadUiBitmap(984);		
			Button2 button = new Button2(contentPanel2.getWidth() >> 1, 10);
			button.setImage(bitmap);
			button.setZAnchor(17);	
			button.setVisible(false);
			contentPanel2.addComponent(button);
			
			// for icon
			bitmap = GameResourceCache.loadUiBitmap(985);
			listPanel = new ContainerLayout();
			listPanel.setPosition(contentPanel2.getWidth() >> 1, button.getBottom() + 20);
			listPanel.setZAnchor(17);
			listPanel.setImage(bitmap);	
			// items			
			ItemData4[] list = holder.getRewards();
			// The first slot is placed at x 20, and each later slot starts 25 px past the previous
			// slot's right edge.
			int dx = 20;
			
			if (list != null) {
				ItemCountWidget slot;
				
				for (int i = 0; i < list.length; i++) {
					slot = new ItemCountWidget(list[i], 100, listPanel.getHeight(), (byte)2);
					slot.setPosition(dx, 0);
		
					dx = slot.getRight() + 25;
					listPanel.addSubLayout(slot);
				}
			}
			
			contentPanel2.addSubLayout(listPanel);
			// The strip's scroll restarts at 0 each time the tab is rebuilt.
			scrollOffset = 0;
			
			confirmButton = new Button2(contentPanel2.getWidth() >> 1,
					contentPanel2.getHeight() - 25);
			confirmButton.setImage(GameResourceCache.loadUiBitmap(986));
			confirmButton.setZAnchor(33);
			confirmButton.setLabel(holder.getButtonName());
			confirmButton.setTouchable(holder.isButtonState());
			contentPanel2.addComponent(confirmButton);
	}

	private void buildBagTab(ContainerLayout panel) {		
			TablePacket holder = TablePacket.getInstance();
			TeamInfo[] infos = holder.getLoginInfos();
			
			ItemInfoPanel pane;
			if (infos != null) {
				// Rows stack down from y 5, each starting 5 px below the previous row's bottom;
				// every row is given a reference to this panel.
				int dy = 5;
				for (int i = 0; i < infos.length; i++) {
					pane = new ItemInfoPanel(5, dy, this);
					pane.setItemData(infos[i]);
					panel.addSubLayout(pane);					
					dy = pane.getBottom() + 5;
				} // END FOR
			} // end if
	}
	
	/**
	 * Same row layout as buildBagTab, but filled from getActiveInfos instead of getLoginInfos.
	 */
	private void buildShopTab(ContainerLayout panel) {
		TablePacket holder = TablePacket.getInstance();
		TeamInfo[] infos = holder.getActiveInfos();
		
		ItemInfoPanel pane;
		if (infos != null) {
			int dy = 5;
			for (int i = 0; i < infos.length; i++) {
				pane = new ItemInfoPanel(5, dy, this);
				pane.setItemData(infos[i]);
				panel.addSubLayout(pane);					
				dy = pane.getBottom() + 5;
			} // END FOR
		} // end if
	}

	private void buildTabContent() {
		// Old children are released first so that switching tabs does not stack content; ids other
		// than 10, 11 and 12 leave the panel empty.
		contentPanel.releaseChildren();
		// item
		switch (getSelectedTabId()) {
		case 10:
			onSubLayoutAdded(contentPanel);
			break;
		case 11:
			buildBagTab(contentPanel);
			break;
		case 12:
			buildShopTab(contentPanel);
			break;
		}
	}

	public int getSelectedTabId() {
		// Returns 0 when there are no tabs or the index is out of range; 0 matches no case, so
		// nothing is built or polled.
		if (tabButtons != null && tabIndex >= 0 && tabIndex < tabButtons.length) {
			return tabButtons[tabIndex].getId();
		} else {
			return 0;
		}
	}

	public void refreshTab(byte byte0) {
		// Rebuilds only when the given id is the visible tab, so data for a tab can change without
		// switching to it.
		if (getSelectedTabId() == byte0) {
			selectTab(tabIndex);
		}
	}

	public void setSelectedItem(TeamInfo info) {
		selectedItem = info;
	}
	
	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		int x, y;
		x = getScreenX();
		y = getScreenY();
		int w = getWidth(), h = getHeight();
		// title
		GameUtils.drawBitmapAnchored(canvas, paint, titleBitmap, x
				+ (w >> 1), y, 3);
		// corner
		GameUtils.drawBitmapAnchored(canvas, paint, cornerBitmap, x - 20, y
				+ h - 3, 36);
	}

	public void setActionButton(Button2 button) {
		actionButton = button;
	}

	public void setTabs(String[] titles, int[] direction) {
		if (titles != null && direction != null) {
			// remove first
			if (tabButtons != null) {
				// Old tabs are removed, then destroyed and replaced.
				removeComponents(tabButtons);
				for (int i = 0; i < tabButtons.length; i++) {
					if (tabButtons[i] != null) {
						tabButtons[i].destroy();
						tabButtons[i] = null;
					}
				}
				tabButtons = null;
			}
			// create the tabs
			int dx, x;
			Bitmap bitmap, empty;
			bitmap = GameResourceCache.loadUiBitmap(65);
			empty = GameResourceCache.loadUiBitmap(66);
			int width, height;
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			// Computed from the two tab bitmaps so that a selected tab grows by exactly the width
			// of its larger background.
			priceDelta = empty.getWidth() - width;
			// lay out
			tabButtons = new Button2[titles.length];
			// Selection resets to index 0, but nothing is widened or built until a select call.
			tabIndex = 0;
			lastIndex = 0;
			costs = new int[titles.length];
			x = contentPanel.getParent().getLocalX() + 20;

			for (int i = 0; i < tabButtons.length; i++) {
				// Width is 21 px per character plus 60: a 4-character title gives 144, centred at
				// x + 72.
				dx = titles[i].length() * 21 + 60;
				costs[i] = dx;
				tabButtons[i] = new Button2(x + dx / 2, contentPanel
						.getParent().getLocalY(), dx, height);
				tabButtons[i].setStateFlag((byte) (1 << 1 | 1 << 2 | 1 << 4));
				tabButtons[i].setImage0(bitmap);
				tabButtons[i].setLabel(titles[i]);
				tabButtons[i].setId(direction[i]);
				tabButtons[i].setFont(GuideColors.font20);
				tabButtons[i].setColors(GuideColors.colorSchemes[1][0],
						GuideColors.colorSchemes[1][1]);
				tabButtons[i].setZAnchor(33);
				// The next tab starts 10 px left of this tab's right edge (+20 - 30), so
				// neighbouring tabs overlap by 10 px.
				x = tabButtons[i].getRight() + 20 - 30;
				
			}
			addComponents(tabButtons);
		} // end if
	}

	@Override
	public void update() {
		super.update();
		if (closeButton != null && closeButton.isPressed()) {
			this.hide();
			// Closing also clears TablePacket's table manager.
			TablePacket.getInstance().setTableManager(null);
		} else if (tabButtons != null) {
			for (byte i = 0; i < tabButtons.length; i++) {
				if (tabButtons[i] != null && tabButtons[i].isPressed()) {
					// change tab index
					if (tabIndex == i) {
						// same tab clicked
						return;
					} else {
						selectTab(i);
					}
				}
			}
		}

		// content
		switch (getSelectedTabId()) {
		case 10:
			if (confirmButton != null && confirmButton.isPressed()) {
				// Recorded so getActionButton can later return the button that sent the command.
				setActionButton(confirmButton);
				GameSocket.getInstance().sendCommand((byte) 86, (byte) 4);
			}
			// The scroll applied is the previous offset, which then grows by 6 per update: with
			// content width 600 and strip width 400 the offsets run 0, 6, ... 600, then jump to
			// -400 and climb again.
			if (listPanel != null && listPanel.canScrollHorizontally()) {
				listPanel.setScrollX(scrollOffset);
				scrollOffset += 6;
				if (scrollOffset > listPanel.getContentWidth()) {
					scrollOffset = -listPanel.getWidth();
				}
			}
			break;
		}
	}

	public void selectTabByType(byte type) {
		if (this.tabButtons != null) {
			byte i = 0;
			for (i = 0; i < tabButtons.length; i++) {
				if (tabButtons[i].getId() == type) {
					break;
				}
			} // end for
			// fall back to the first tab when no tab matches
			if (i >= tabButtons.length) {
				i = 0;
			}
			selectTab(i);
		}
	}

	public Button2 getActionButton() {
		return this.actionButton;
	}

	@Override
	public void destroy() {
		super.destroy();
		closeButton = null;
		titleBitmap = null;
		cornerBitmap = null;
		costs = null;

		if (tabButtons != null) {
			for (int i = 0; i < tabButtons.length; i++)
				tabButtons[i] = null;
			tabButtons = null;
		}

		// clear scrollable field
		contentPanel = null;
		listPanel = null;
		confirmButton = null;
		actionButton = null;
		selectedItem = null;
		
		// release the bitmaps
		for (int i = 981; i <= 988; i++) {
			GameResourceCache.releaseUiBitmaps(i);
		}
	}

	public TeamInfo getSelectedItem() {
		return this.selectedItem;
	}
}
