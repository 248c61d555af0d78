/*
 * Runs a shop page: a tabbed dialog with one side button per ShopItem category and a two-column
 * grid of ItemInfo6 entries, where presses turn into purchase dialogs or socket commands.
 * createView(0) builds the category buttons only from whatever setItemList stored beforehand,
 * while setStoreItems fills the grid at any time through buildSlots. detach is the per-frame step:
 * it updates the bar, then polls presses in handleClicks. Picking a category and buying both write
 * into the BallWillController singleton before sending a command, so the subtype set there comes
 * from the selected category. reset and releaseViews drop the views and release both lists.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class StorePage extends BarWidget implements SelectionCallback {
	/**
	 * storeItems holds ShopItem entries in the same order as itemButtons; storeList holds the
	 * ItemInfo6 entries shown as grid slots in the same order as itemSlots.
	 */
	private ArrayList storeItems;
	private ArrayList storeList;
	private ContainerLayout panel;
	private ContainerLayout contentPanel;
	private ContainerLayout listPanel;

	private Button2 buyButton;
	private Button2[] itemButtons;
	/**
	 * lastIndex and selectedIndex index itemButtons; selectedIndex stays -1 until selectItem
	 * succeeds.
	 */
	private byte lastIndex;
	private byte selectedIndex;
	/**
	 * selectedSlot and lastSelectedSlot index itemSlots; selectedSlot is -1 while nothing is
	 * selected.
	 */
	private int selectedSlot;
	private int lastSelectedSlot;
	private PlayerItemView2[] itemSlots;

	/**
	 * @param sceneManager - 主窗体对象实例
	 * @param sceneState - 场景状态变量
	 */
	public StorePage(SceneManager sceneManager, byte sceneState) {
		super(sceneManager, sceneState);

	}

	/**
	 * 选中列表中的物品
	 * @param slot 
	 */
	private void selectSlot(int slot) {
		// An out-of-range slot leaves the highlight as it is. Clearing lastSelectedSlot first
		// keeps exactly one slot highlighted, which needs lastSelectedSlot to be valid for the
		// current array; buildSlots ensures this by resetting it to 0.
		if ((this.itemSlots != null) && (this.itemSlots.length > 0)) {
			if ((slot < 0) || (slot > this.itemSlots.length - 1)) {
				return;
			}
			this.itemSlots[this.lastSelectedSlot].setHighlighted(false);
			this.selectedSlot = slot;
			this.itemSlots[this.selectedSlot].setHighlighted(true);

			this.lastSelectedSlot = this.selectedSlot;
		}
	}

	/**
	 * 是否选择购买物品
	 */
	private void confirmPurchase(ItemInfo6 item, int count) {
		// The count passed in is the category's once-buy maximum from getSelectedItemValue, and
		// the handler wraps this page so the dialog can report back to it.
		CurrencyExchangeDialog.show(item, count, new ListRefreshHandler(this));
	}

	void sendPurchase(ItemInfo6 purchase, int arg) {
		// Both values go into the controller singleton before the command is sent, so the send
		// must stay last; the subtype is the selected category id, or -1 when no category is
		// selected.
		BallWillController controller = BallWillController.getInstance();
		controller.setSubtype(getSelectedItemId());
		controller.setItemAndCount(purchase.getItemId(), arg);
		GameSocket.getInstance().sendCommand((byte) 85, (byte) 5);
	}

	private void buildSlots(ArrayList slots) {
		this.listPanel.releaseChildren();
		// selectedSlot stays -1 if the list is empty, so getSelectedStoreItem then logs and
		// returns null.
		this.selectedSlot = -1;
		this.lastSelectedSlot = 0;
		// clearSlotsIfEmpty returns true for a null or empty storeList, after dropping the old
		// slots and disabling the buy button; otherwise it re-enables the buy button.
		if (!clearSlotsIfEmpty()) {
			int maxCount = this.storeList.size();
			// Each slot is w - 4 wide. Column 0 sits at w - 1 with anchor 24 and column 1 at w + 1
			// with anchor 20, and the row moves down only after a column-1 slot. For example, a
			// list width of 629 gives w = 314, slots 310 wide at x 313 and 315; five items make
			// three rows, the last holding one slot.
			int w = this.listPanel.getWidth() >> 1;
			int offsetX = -1;
			int offsetRow = w - 4;
			int offsetCol = 0;
			this.itemSlots = new PlayerItemView2[maxCount];
			for (int i = 0; i < maxCount; i++) {
				int column = i % 2;
				this.itemSlots[i] = new PlayerItemView2(offsetRow,
						(ItemInfo6) this.storeList.get(i));
				if (column == 0) {
					this.itemSlots[i].setPosition(w + offsetX, offsetCol);
					this.itemSlots[i].setZAnchor(24);
				} else {
					this.itemSlots[i].setPosition(w + offsetX + 2, offsetCol);
					this.itemSlots[i].setZAnchor(20);
					offsetCol = this.itemSlots[i].getBottom() + 2;
				}
				this.listPanel.addSubLayout(this.itemSlots[i]);
			}
			selectSlot(this.lastSelectedSlot);
		}
	}

	private boolean hasStoreItems() {
		return this.storeItems != null && this.storeItems.size() > 0;
	}

	/**
	 * 列表更新。外部调用方法
	 * @param list
	 */
	public void setStoreItems(ArrayList list) {
		// Each old entry's icons are cleared and the old list is emptied before the new one is
		// adopted. If the same list object is passed again, it is emptied first, so the grid comes
		// out empty.
		if (this.storeList != null) {
			for (int i = 0; i < this.storeList.size(); i++)
				((ItemInfo6) this.storeList.get(i)).clearIcons();
			this.storeList.clear();
			this.storeList = null;
		}
		this.storeList = list;
		buildSlots(this.storeList);
	}

	private boolean clearSlotsIfEmpty() {
		boolean isEmpty = false;

		if (this.buyButton != null) {
			this.buyButton.setEnabled(true);
		}

		if ((this.storeList == null) || (this.storeList.size() <= 0)) {
			if (this.itemSlots != null) {
				for (int i = 0; i < this.itemSlots.length; i++) {
					this.itemSlots[i] = null;
				}
				this.itemSlots = null;
			}

			if (this.buyButton != null) {
				this.buyButton.setEnabled(false);
			}
			isEmpty = true;
		}

		return isEmpty;
	}

	/**
	 * Checks run in priority order: the buy button, then the grid slots (the first pressed slot is
	 * selected and the method returns), then the category buttons. A press on a category other
	 * than selectedIndex sets the controller subtype to that button's id, flags the dialog visible
	 * and sends the command with the button's byte index; handleClicks itself does not change
	 * selectedIndex.
	 */
	private void handleClicks() {
		if (this.bar == null)
			return;
		if ((this.buyButton != null) && (this.buyButton.isPressed())) {
			confirmPurchase(getSelectedStoreItem(), getSelectedItemValue());
		} else {
			if (this.itemSlots != null) {
				for (int i = 0; i < this.itemSlots.length; i++) {
					if (this.itemSlots[i].isPressed()) {
						selectSlot(i);
						return;
					}
					if (this.itemSlots[i].isPressed()) {
						confirmPurchase(getSelectedStoreItem(), getSelectedItemValue());
					}
				}
			}

			if ((this.itemButtons != null) && (this.itemButtons.length > 0))
				for (byte i = 0; i < this.itemButtons.length; i = (byte) (i + 1)) {
					if ((this.itemButtons[i] != null)
							&& (this.itemButtons[i].isPressed())
							&& (this.selectedIndex != i)) {
						BallWillController controller = BallWillController.getInstance();
						controller.setSubtype(this.itemButtons[i].getId());
						controller.setDialogVisible(true);
						GameSocket.getInstance().sendCommandWithParams((byte) 85, (byte) 4, (byte) 56, i);
					}
				}
		}
	}

	/**
	 * Only references are nulled here, apart from the ShopItems, each non-null one of which is
	 * released. storeList is left for reset to clear.
	 */
	private void releaseViews() {
		this.panel = null;
		this.contentPanel = null;
		this.listPanel = null;
		this.buyButton = null;
		if (this.itemButtons != null) {
			for (int i = 0; i < this.itemButtons.length; i++) {
				this.itemButtons[i] = null;
			}
			this.itemButtons = null;
		}
		if (this.storeItems != null) {
			for (int i = 0; i < this.storeItems.size(); i++) {
				ShopItem shopItem = (ShopItem) this.storeItems.get(i);
				if (shopItem != null)
					shopItem.release();
			}
			this.storeItems.clear();
			this.storeItems = null;
		}
		if (this.itemSlots != null) {
			for (int i = 0; i < this.itemSlots.length; i++) {
				this.itemSlots[i] = null;
			}
			this.itemSlots = null;
		}
	}

	/**
	 * 初始化UI显示
	 * @param viewState
	 * @return UI对象
	 */
	@Override
	protected ContainerLayout createView(byte viewState) {
		// Only view state 0 is built; any other state returns null.
		ChoiceTableDialog popup = null;
		switch (viewState) {
			case 0:
				this.bar = new ChoiceTableDialog("意志商城", 996, null);

				this.panel = this.bar.getContentPanel();

				this.bar.setAutoMode(false);
				this.bar.setListener(this);
				this.bar.selectInitialTab(this.index);

				// Bitmap 132 is the unselected category image (selectItem swaps in 131). Its
				// height sets both the button height and the vertical step of height + 10; for
				// example, a height of 40 puts the buttons at y 30, 80 and 130.
				Bitmap button = GameResourceCache.loadUiBitmap(132);
				int buttonHeight = button.getHeight();
				int x = 47;
				int y = 0;
				int buttonCount = 0;

				// With categories, the content panel starts 15 px right of the first button and 10
				// px above it; without any, it sits at x 47, y 20.
				if (hasStoreItems()) {
					x = 2;
					y = 30;

					buttonCount = this.storeItems.size();
					this.itemButtons = new Button2[buttonCount];
					for (int i = 0; i < this.itemButtons.length; i++) {
						ShopItem item = (ShopItem) this.storeItems.get(i);
						this.itemButtons[i] = new Button2(x, y, 90, buttonHeight);
						this.itemButtons[i].setImage0(button);
						this.itemButtons[i].setStateFlag((byte) 22);
						this.itemButtons[i].setText(item.getName());
						this.itemButtons[i].setId(item.getSubtype());
						this.itemButtons[i].setAlignFlags(3);
						this.itemButtons[i].setFont(GuideColors.font18);
						this.itemButtons[i].setColors(-921103, 255);
						this.itemButtons[i].setZAnchor(20);
						this.panel.addComponent(this.itemButtons[i]);
						y += button.getHeight() + 10;
					}
					x = this.itemButtons[0].getRight() + 15;
					y = this.itemButtons[0].getLocalY() - 10;
				} else {
					y = 20;
				}
				this.contentPanel = new ContainerLayout(x, y, 637, 270);
				this.contentPanel.setStateFlag((byte) 26);
				this.contentPanel
						.setImage0(GameResourceCache.loadUiBitmap('_'));
				int[] colors = { -14931913, -13549752 };
				this.contentPanel.setColors(colors);
				this.contentPanel.setLayerA(3);
				this.contentPanel.setPadding(2, 2);
				this.contentPanel.setVisible(false);
				this.panel.addSubLayout(this.contentPanel);

				// With the 637 × 270 content panel, this gives position (318, 135) and size 629 ×
				// 260.
				this.listPanel = new ContainerLayout(
						this.contentPanel.getWidth() >> 1,
						this.contentPanel.getHeight() >> 1,
						this.contentPanel.getWidth() - 8,
						this.contentPanel.getHeight() - 10);

				this.listPanel.setZAnchor(3);
				this.listPanel.setVisible(false);
				this.contentPanel.addSubLayout(this.listPanel);

				this.buyButton = new Button2(this.contentPanel.getRight(),
						this.panel.getHeight() - 10);
				this.buyButton.setText(LanguageStrings.getString((short) 251));
				this.buyButton.setImages(GameResourceCache.loadUiBitmap('4'),
						GameResourceCache.loadUiBitmap('3'));
				this.buyButton.setZAnchor(40);
				this.buyButton.setFont(GuideColors.font20);
				this.buyButton.setColors(-1, -7895161);

				this.panel.addComponent(this.buyButton);

				// Setting lastIndex to 0 first lets selectItem(0) reset and then select button 0.
				// With no categories, selectItem returns false and selectedIndex stays -1.
				this.selectedIndex = -1;
				this.lastIndex = 0;
				selectItem((byte) 0);

				popup = this.bar;
				break;
		}
		return popup;
	}

	@Override
	protected void refresh() {

	}

	@Override
	public void onSelect(ListenerPanel panel, int action) {
		// Only the bar's action 100 is handled; it goes back to the previous scene.
		if (panel == this.bar)
			switch (action) {
				case 100:
					SceneManager.getInstance().returnToLastScene();
					break;
			}
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		switch (this.state) {
			case 0:
				this.bar.drawWithPaint(canvas, paint);
				if (this.bar != null) {
					// In state 0, icon 30 and the player's health are drawn 650 px right of and 38
					// px below the bar's screen origin, with the number 5 px past the icon.
					int colorId = -256;
					int gap = 5;
					int offsetX = 650;
					int offsetY = 38;
					int x = this.bar.getScreenX() + offsetX;
					int y = this.bar.getScreenY() + offsetY;
					Bitmap icon = PlayerData.iconOf(30);
					GameUtils.drawBitmapAnchored(canvas, paint, icon, x, y, 6);

					int health = PlayerData.getInstance().getHealth();
					GameUtils.drawText(canvas, GuideColors.font20, health + "",
							colorId, x + icon.getWidth() + gap, y, 6);
				}
				break;
		}
	}

	/**
	 * Returns the selected button's id, which createView set from the ShopItem subtype, or -1.
	 */
	public int getSelectedItemId() {
		int id = -1;
		if ((this.itemButtons != null)
				&& (this.selectedIndex >= 0)
				&& (this.selectedIndex <= this.itemButtons.length - 1))
			id = this.itemButtons[this.selectedIndex].getId();
		return id;
	}

	@Override
	protected void releaseView(byte _viewState) {
		switch (_viewState) {
			case 0:
				releaseViews();
				break;
		}
	}

	/**
	 * Old ShopItems are released before the new list replaces them. createView reads storeItems
	 * only while building, so items set afterwards get no buttons until the view is built again.
	 */
	public void setItemList(ArrayList list) {
		if (this.storeItems != null) {
			for (int i = 0; i < this.storeItems.size(); i++) {
				((ShopItem) this.storeItems.get(i)).release();
			}
			this.storeItems.clear();
			this.storeItems = null;
		}
		this.storeItems = list;
	}

	/**
	 * Reads storeItems at selectedIndex, relying on storeItems and itemButtons sharing one order,
	 * as createView builds them.
	 */
	public int getSelectedItemValue() {
		int value = -1;
		if ((this.selectedIndex >= 0) && (this.selectedIndex <= this.itemButtons.length - 1)) {
			ShopItem item = (ShopItem) this.storeItems.get(this.selectedIndex);
			value = item.getOnceBuyMaxCounts();
		}
		return value;
	}

	/**
	 * The previous button goes back to bitmap 132 and base x 2, and the new one gets 131 and base
	 * x 15, so only the selected button stands out. An out-of-range action returns false and
	 * changes nothing.
	 */
	public boolean selectItem(byte action) {
		boolean result = false;
		if ((this.itemButtons != null) && (action >= 0) && (action <= this.itemButtons.length - 1)) {
			this.itemButtons[this.lastIndex].setImage0(GameResourceCache
					.loadUiBitmap(132));
			this.itemButtons[this.lastIndex].setBaseX(2);

			this.selectedIndex = action;
			this.itemButtons[this.selectedIndex].setImage0(GameResourceCache
					.loadUiBitmap(131));
			this.itemButtons[this.selectedIndex].setBaseX(15);

			this.lastIndex = this.selectedIndex;
			result = true;
		}
		return result;
	}

	@Override
	protected void detach() {
		switch (this.state) {
			case 0:
				// The bar must update before handleClicks polls the press states.
				this.bar.update();
				handleClicks();
				break;
		}
	}

	@Override
	protected void reset() {
		// Destroys the bar, clears the icons of each grid item, then releases the views and
		// categories.
		super.reset();
		if (this.bar != null) {
			this.bar.destroy();
			this.bar = null;
		}

		if (this.storeList != null) {
			for (int i = 0; i < this.storeList.size(); i++)
				((ItemInfo6) this.storeList.get(i)).clearIcons();
			this.storeList.clear();
			this.storeList = null;
		}
		releaseViews();
	}

	public ItemInfo6 getSelectedStoreItem() {
		ItemInfo6 item = null;
		// Returns null, with a log entry, when the grid list is empty or selectedSlot is out of
		// range, for example -1 after an empty list was set.
		if ((this.storeList != null) && (this.storeList.size() > 0)) {
			if ((this.selectedSlot >= 0) && (this.selectedSlot <= this.storeList.size() - 1)) {
				item = (ItemInfo6) this.storeList.get(this.selectedSlot);
			} else {
				Logger.log("<<--异常：-获取选择物品index不在listStoreWill内---------------->>");
			}
		} else
			Logger.log("<<--异常：-获取商城列表中意志容器为null---------------->>");
		return item;
	}
}
