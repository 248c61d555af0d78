/*
 * Shows a paged, two-column list of items in a modal panel and lets the user pick one to inlay
 * into the equipment set as the source. Lists arrive through open, setItems or appendItems, which
 * all rebuild the ItemSlot cells through refreshItems. Each frame, update polls the buttons, the
 * scrolling and the cell presses, and the page selector follows the scroll position. A chosen item
 * comes back through onResult, which fills the SignetPacket singleton and sends the inlay command.
 * The dialog registers itself with SignetPacket in open and unregisters in destroy; page requests
 * go through requestPage with ten items per page.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 获取道具列表对话框.
 * 
 */
public class ItemPageDialog2 extends ToastPanel implements ResultCallback {
	/** 关闭按钮. */
	private Button2 closeButton;
	/** 道具容器. */
	ContainerLayout itemPanel;
	/** 列表背景面板. */
	private ContainerLayout listPanel;
	/** 上翻按钮. */
	private Button2 prevButton;
	/** 购买按钮. */
	private Button2 nextButton;

	/** 数据来源. */
	private StageData3 source;

	/** 信物数据. */
	private ItemSlot[] itemCells;
	/** 当前选中索引. */
	private int selectedIndex;
	/** 上次选中索引. */
	private int lastSelectedIndex;
	/** 翻页历史. */
	ArrayList pageHistory;
	/** 道具数据. */
	ArrayList items;
	/** 当前页面. */
	byte currentPage;
	/** 页码选择器. */
	PageSelector pagePlug;
	/** 获取界面参数. */
	JSONObject data;

	/**
	 * 筛选模式.
	 */
	FilterSelector createFilter(byte[] types, byte subType) {
		// The listener carries subType, so the filter's result comes back to this dialog tagged
		// with it.
		FilterSelector filter = new FilterSelector();
		filter.setFilterTypes(types);
		filter.setListener(new ActionTypeListener(this, subType));
		filter.show();
		return filter;
	}


	/**
	 * 打开默认列表.
	 */
	public static void openDefault() {
		// Requests page 1 with no filter; 20 goes out as the command parameter, while the page
		// size stays at the 10 fixed in requestPage.
		requestPage(null, (byte) 1, (byte) 20);
	}

	/**
	 * 构造方法.
	 */
	public ItemPageDialog2() {
		// Centered on the design screen, 700 wide and 465 high.
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 700, 465);
		this.setZAnchor(3);

		Bitmap buttonImage = GameResourceCache.loadUiBitmap(59);
		this.setStateFlag((byte) 41);
		this.setBitmaps(new Bitmap[] { buttonImage, null,
				GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157),
				GameResourceCache.loadUiBitmap(171) });

		// 标题
		this.setText("徽记镶嵌");

		// 关闭按钮
		closeButton = new Button2(this.getWidth() - 2, buttonImage.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		closeButton.setId(1);
		this.addComponent(closeButton);

		// 道具列表
		listPanel = new ContainerLayout(this.getWidth() >> 1,
				buttonImage.getHeight() + 45, 624, 322);
		listPanel.setZAnchor(17);
		listPanel.setVisible(false);
		listPanel.setStateFlag((byte) 26);
		listPanel.setColors(
				new int[] { GuideColors.textColorPair[0], GuideColors.textColorPair[1] });
		listPanel.setImage0(GameResourceCache.loadUiBitmap(95));
		this.addSubLayout(listPanel);

		// The item panel sits inside listPanel, 10 narrower and 8 lower; refreshItems later
		// changes its height.
		itemPanel = new ContainerLayout(listPanel.getWidth() >> 1,
				listPanel.getHeight() >> 1, listPanel.getWidth() - 10,
				listPanel.getHeight() - 8);
		itemPanel.setZAnchor(3);
		itemPanel.setOffset(1, 1);
		itemPanel.setLayerA(1);
		// Scroll and turn events on the item panel are handled by TurnAdvanceListener with this
		// dialog.
		itemPanel.setEventListener(new TurnAdvanceListener(this));
		listPanel.addSubLayout(itemPanel);

		// 向上
		int buttonX = (listPanel.getLocalX() + 50);
		// Both top buttons share this y, 2 above listPanel; prev sits 50 right of listPanel's left
		// edge and next 50 left of its right edge.
		int buttonY = (listPanel.getLocalY() - 2);
		this.prevButton = new Button2(buttonX, buttonY);
		prevButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
		prevButton.setZAnchor(36);
		prevButton.setLabel(LanguageStrings.getString((short) 515));
		this.addComponent(prevButton);

		// 购买徽记
		buttonX = (listPanel.getRight() - 50);
		this.nextButton = new Button2(buttonX, buttonY);
		nextButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
		nextButton.setZAnchor(40);
		nextButton.setLabel("购买徽记");
		this.addComponent(nextButton);
		// 数据
		this.items = new ArrayList();
		this.pageHistory = new ArrayList();
		// Pages are 1-based; setItems, appendItems and the selection in refreshItems all read
		// currentPage.
		this.currentPage = 1;
		// 初始化组件
		this.createPageSelector();
		// 开始触控
		FilterSelector.clearCachedSelections();

		// 清除参数
		data = null;
	}

	/**
	 * 根据滚动位置更新页码.
	 */
	private void updatePageFromScroll() {
		if (pagePlug == null) {
			Logger.log("pagePlug == null");
			return;
		}

		// The page is (scrollY + height) / height, plus one when the view sits between page
		// boundaries and more than page*10 items exist. For example, height 314 and scrollY 400
		// give 714/314 = 2; 400 % 314 is not 0, so with more than 20 items the page becomes 3.
		int scrollY = itemPanel.getScrollY() + itemPanel.getHeight();
		int page = scrollY / itemPanel.getHeight();
		if (itemPanel.getScrollY() % itemPanel.getHeight() != 0) {
			if (items != null && items.size() > page * 10) {
				page += 1;
			}
		}
		// The selector is 1-based, so a computed 0 is shown as page 1.
		page = page == 0 ? 1 : page;
		pagePlug.setPage(page);
	}

	private boolean clearIfEmpty(ArrayList list) {
		// A null or empty list drops the cell array and returns true, which makes refreshItems
		// stop right after it has released the old children.
		if (list == null || list.size() <= 0) {
			if (itemCells != null) {
				for (int i = 0; i < itemCells.length; i++) {
					itemCells[i] = null;
				}
				itemCells = null;
			}
			return true;
		}
		return false;
	}

	/**
	 * 初始化页码选择器.
	 */
	private void createPageSelector() {
		// The selector starts at page 1 of 1, centered under listPanel near the bottom, and
		// reports page changes to MoveResultListener.
		pagePlug = new PageSelector();
		pagePlug.setZAnchor(33);
		pagePlug.setPosition(
				listPanel.getLocalX() + (listPanel.getWidth() >> 1),
				this.getHeight() - 5);
		pagePlug.setPageAndCount(1, 1);
		pagePlug.setListener(new MoveResultListener(this));
		// The selector is attached only if it has no parent yet.
		if (pagePlug.getParent() == null) {
			this.addSubLayout(pagePlug);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		source = null;
		closeButton = null;
		prevButton = null;
		nextButton = null;
		listPanel = null;
		itemPanel = null;
		pagePlug = null;
		data = null;
		if (pageHistory != null) {
			pageHistory.clear();
			pageHistory = null;
		}
		// Each ItemData4 is reset before the list is cleared.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				ItemData4 item = (ItemData4) items.get(i);
				if (item != null) {
					item.reset();
				}
			}
			items.clear();
			items = null;
		}
		if (itemCells != null) {
			for (int i = 0; i < itemCells.length; i++) {
				itemCells[i] = null;
			}
			itemCells = null;
		}
		// Clears the registration that open made with SignetPacket.
		SignetPacket.getInstance().setDialog((ItemPageDialog2) null);
	}

	@Override
	public void update() {
		super.update();
		// Only one input is handled per frame, in this order: close; buy (listener code 11, then
		// hide); prev (listener code 10, dialog stays open); scrolling; then cell presses.
		if (closeButton != null && closeButton.isPressed()) {
			hide();
		} else if (nextButton != null && nextButton.isPressed()) {
			if (listener4 != null) {
				listener4.onClick(this, 11);
			}
			hide();
		} else if (prevButton != null && prevButton.isPressed()) {
			if (listener4 != null) {
				listener4.onClick(this, 10);
			}
		} else if (itemPanel != null && itemPanel.isMovedY() && pagePlug != null) {
			updatePageFromScroll();
		} else if (itemCells != null) {
			for (int i = 0; i < itemCells.length; i++) {
				// The first pressed cell ends the frame, and pressing the cell that is already
				// selected changes nothing.
				if (itemCells[i] != null && itemCells[i].isPressed()) {//道具被点击
					if (selectedIndex != i) {
						selectCell(i);
					}
					return;
				}
			}
		}
	}

	/**
	 * Keeps the earlier items and adds the new page, rebuilds the cells scrolled to the end so the
	 * new rows are shown, and only then records currentPage in pageHistory.
	 */
	public void appendItems(ArrayList items, int pageCount) {
		if (items != null && items.size() > 0) {
			this.items.addAll(items);
		}
		if (pagePlug != null) {
			pagePlug.setPageAndCount(this.currentPage, pageCount);
		}
		refreshItems(this.items, true);
		this.pageHistory.add(Byte.valueOf(this.currentPage));
	}

	/**
	 * Replaces the whole list and restarts pageHistory with only currentPage; unlike appendItems
	 * it does not scroll.
	 */
	public void setItems(ArrayList items, int pageCount) {
		this.items.clear();
		this.pageHistory.clear();
		this.pageHistory.add(Byte.valueOf(this.currentPage));
		if (pagePlug != null) {
			pagePlug.setPageAndCount(this.currentPage, pageCount);
		}
		if (items != null && items.size() > 0) {
			this.items.addAll(items);
		}
		refreshItems(this.items, false);
	}

	/**
	 * Returns false for the current index or for an index outside itemCells. Otherwise the cell at
	 * lastSelectedIndex gets bitmap 191 and is deselected, the new cell gets bitmap 192 and is
	 * selected, and both indices move to it.
	 */
	private boolean selectCell(int i) {
		boolean retVal = false;
		if (i == selectedIndex) {
			return retVal;
		}
		if (itemCells == null || i < 0 || i > itemCells.length - 1) {
			return retVal;
		}
		itemCells[lastSelectedIndex].setImage0(GameResourceCache.loadUiBitmap(191));
		itemCells[lastSelectedIndex].setSelected(false);
		selectedIndex = i;
		itemCells[selectedIndex].setImage0(GameResourceCache.loadUiBitmap(192));
		itemCells[selectedIndex].setSelected(true);
		this.lastSelectedIndex = selectedIndex;
		retVal = true;
		return retVal;
	}

	private void refreshItems(ArrayList items, boolean scrollToEnd) {
		// With selectedIndex at -1 the selectCell call at the end always acts; lastSelectedIndex 0
		// is valid there because an empty list returns before that call.
		itemPanel.releaseChildren();
		selectedIndex = -1;
		lastSelectedIndex = 0;
		// 清空列表
		if (clearIfEmpty(items)) {
			return;
		}
		// 重新加载列表
		final int itemCount = items.size();
		final int centerX = itemPanel.getWidth() >> 1;
		int offsetY = 0;
		// Two columns: even indices are placed at centerX-1 with anchor 24 and odd ones at
		// centerX+1 with anchor 20, each cell centerX-4 wide and 61 high. After each odd cell the
		// next row starts 2 below its bottom, so items 0 and 1 share y 0 and items 2 and 3 share
		// the next row.
		itemCells = new ItemSlot[itemCount];
		for (int i = 0; i < itemCount; i++) {
			int flag = i % 2;
			itemCells[i] = new ItemSlot((byte) 10, centerX - 4, 61);
			itemCells[i].setItem((ItemData4) items.get(i));
			itemCells[i].setId(i);
			itemCells[i].setListener(this);
			if (flag == 0) {
				itemCells[i].setPosition(centerX - 1, offsetY);
				itemCells[i].setZAnchor(24);
			} else {
				itemCells[i].setPosition(centerX + 1, offsetY);
				itemCells[i].setZAnchor(20);
			}
			this.itemPanel.addSubLayout(itemCells[i]);
			if (flag == 1) {
				offsetY = this.itemCells[i].getBottom() + 2;
			}
		}
		if (pagePlug != null) {
			// With more than one page and currentPage at 1, the panel shrinks to its content
			// height minus 1; otherwise it is reset to listPanel's height minus 8.
			if (pagePlug.getPageCount() > 1 && currentPage == 1) {
				this.itemPanel.setHeight(this.itemPanel.getContentHeight() - 1);
			} else {
				this.itemPanel.setHeight(this.listPanel.getHeight() - 8);
			}
		}
		// Scrolling by the whole vertical overflow shows the bottom of the list.
		if (scrollToEnd) {
			this.itemPanel.setScrollY(this.itemPanel.getVerticalOverflow());
		}
		// Selects the first item of currentPage, so page 1 selects index 0 and page 3 selects
		// index 20; an index past the list selects nothing.
		selectCell((this.currentPage - 1) * 10);
	}

	/**
	 * 结果回调方法.
	 */
	@Override
	public void onResult(ListenableWidget widget, UiElement element, int var) {
		// Only results from ItemSlot widgets are handled, and of those only code 14.
		if (!(widget instanceof ItemSlot)) {
			return;
		}
		switch (var) {
		// 镶嵌徽记
			case 14: {
				ItemSlot inlay = (ItemSlot) widget;
				ItemList signet = (ItemList) inlay.getItem();
				// The SignetPacket singleton gets the source equipment and the chosen signet
				// before command 89/2 is sent, and then the dialog hides.
				SignetPacket packet = SignetPacket.getInstance();
				packet.setEquipment(source);
				packet.setSignet(signet);
				// 镶嵌消息
				GameSocket socket = GameSocket.getInstance();
				socket.sendCommand((byte) 89, (byte) 2);
				//隐藏面板
				hide();
				break;
			}
		}
	}

	/** 静态加载装备数据. */
	static void requestPage(JSONObject json, byte type, byte max) {
		// The type argument becomes the page index, the page size is fixed at 10, and max goes out
		// as the parameter of command 89/8.
		SignetPacket packet = SignetPacket.getInstance();
		packet.setFilter(json);
		packet.setPageIndex(type);
		packet.setPageShowMax((byte) 10);
		packet.setAllData(false);
		GameSocket.getInstance().sendCommandWithParam((byte) 89, (byte) 8, max);
	}

	public void setSource(StageData3 source2) {
		this.source = source2;
	}

	public static ItemPageDialog2 open(StageData3 stage, ArrayList list, int pageCount) {
		// Builds, fills and shows the dialog, then registers it with SignetPacket; destroy clears
		// that registration.
		ItemPageDialog2 dialog = new ItemPageDialog2();
		dialog.setSource(stage);
		dialog.setItems(list, pageCount);
		dialog.setListener(new SpecialActionListener());
		dialog.show();
		SignetPacket.getInstance().setDialog(dialog);
		return dialog;
	}
}
