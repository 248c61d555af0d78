/*
 * Store scene page, titled according to layer 50 or 51, with tab buttons built from goods, a
 * two-column grid of the selected tab's items, a page selector and a confirm button. createView
 * builds the widgets. Tab presses and requestPage fill ShopProtocol with the request type and page
 * and send socket commands. Replies come back through setPageItems, which replaces pageItems, or
 * appendPageItems, which adds to it; both rebuild every cell. detach updates the bar and polls
 * input via updateState, draw paints the bar with a player value chosen by layer, and releaseView
 * and reset free widgets and data.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class StorePage2 extends BarWidget implements SelectionCallback {

	/** 页面数据 */
	ArrayList pageItems;

	/** 页面请求历史信息 */
	ArrayList pageHistory;

	/** 当前页面 */
	byte currentPage;

	/** 商品数据 */
	private ArrayList goods;

	/**
	 * 当前已选中的小分页.
	 * 0~n以存储在goods对象中所有tableType的顺序号为准,默认为-1
	 */
	private byte selectedTable;

	/**
	 * 当前已选中的选项卡按钮,0默认初始化构造
	 */
	private byte selectedPage;
	// ===========================UI组件...===========================

	/** 组件:根视面 */
	private ContainerLayout root;

	/** 组件:背景面板 */
	private ContainerLayout bgPanel;

	/** 组件:列表视图面板 */
	ContainerLayout listPanel;

	/** 组件:页面分页组件 */
	PageSelector pagePlug;

	/** 组件:分页确定按钮 */
	private Button2 confirmButton;

	/** 组件:子标签按钮 */
	private Button2[] tabButtons;

	/** int:当前item选中项的初值为-1，表示当前未选中选项。 */
	private int pendingIndex;

	/** int:表示本次选中项的当前值。 */
	private int activeIndex;

	/** 数组:商品信息容器视图 */
	private GoodsPriceView[] itemCells;

	/**
	 * The layer picks the title and the player value the page shows (50 or 51); no widgets exist
	 * until createView runs.
	 */
	public StorePage2(SceneManager sceneManager, byte layer) {
		super(sceneManager, layer);
	}

	/**
	 * 列表面板的滚动事件处理程序.
	 */
	private ActionListener2 inputHandler = new StoreListScrollHandler(this);

	/**
	 * 选中当前item选中项:【更新被点击过的item选中效果】
	 * 
	 * @param index 当前选中的index值。
	 */
	private void selectCell(int index) {
		// Empty grids and out-of-range indices are ignored. Otherwise the highlight moves from
		// activeIndex to index, and pendingIndex becomes the item that onItemClick opens.
		if (itemCells != null
				&& itemCells.length > 0
				&& index >= 0
				&& index <= itemCells.length - 1) {
			// 处理上一个item选中状态的回归
			itemCells[activeIndex].setImage(GameResourceCache.loadUiBitmap(191));

			this.pendingIndex = index;
			itemCells[pendingIndex].setImage(GameResourceCache.loadUiBitmap(192));

			// 更新activeIndex的值
			activeIndex = pendingIndex;
		}
	}

	/**
	 * 渲染顺序是【第1页1-8的物品】、【(第2页)9-16物品】、【(第3页)17-24物品】等等
	 * 
	 * 构建页面中每个【item】组件单元格。
	 * 
	 * <p>
	 * 【单双数】
	 * <li>单数→item将被放置在列表的右侧,
	 * <li>双数→左侧。
	 * 
	 * @param dataList 当前页面的商品数据集合(未使用，单元格按pageItems构建)。
	 * @param isNextPage 页面选择状态：
	 *                   <p>
	 *                   TRUE→翻页状态。FALSE→初始状体。
	 */
	private void buildPageCells(ArrayList dataList, boolean isNextPage) {
		// Rebuilds a cell for every entry of pageItems, not only new ones, so after
		// appendPageItems the grid holds all pages loaded so far. Even indices go left at midX - 1
		// and odd ones right at midX + 1, and each odd cell moves the next row 2 pixels below its
		// bottom, so items 0 to 7 fill four rows.
		listPanel.releaseChildren();

		// 恢复页面初始状态
		pendingIndex = -1;
		// pendingIndex -1 means no cell is picked, and activeIndex 0 is where selectCell next
		// clears a highlight.
		activeIndex = 0;

		// 无数据时不再重新绘制新页面
		if (this.clearCells())
			return;

		int itemCount = pageItems.size();

		int midX = listPanel.getWidth() >> 1;

		// 加载item组件单元格背景图片，此图片仅用来起到具体高度作用
		Bitmap CELL_BACK_IMG = GameResourceCache.loadUiBitmap(191);

		// 变量
		int calcY = 0;

		itemCells = new GoodsPriceView[itemCount];
		for (int i = 0; i < itemCount; ++i) {
			int indexFlag = i % 2;
			// 声明一个item组件单元格
			itemCells[i] = new GoodsPriceView(midX - 4, CELL_BACK_IMG.getHeight());

			// 传递数据
			itemCells[i].setGoods((ItemSlot4) pageItems.get(i));

			// 两边上下铺满
			if (indexFlag == 0) {
				itemCells[i].setPosition(midX - 1, calcY);
				itemCells[i].setZAnchor(24);
			} else {
				itemCells[i].setPosition(midX + 1, calcY);
				itemCells[i].setZAnchor(20);
				calcY = itemCells[i].getBottom() + 2;
			}

			// 添加到列表面板中，生成一个完整的列表
			listPanel.addSubLayout(itemCells[i]);
		}

		// With more than one page and page 1 shown, the list height becomes its content height
		// minus 1. Otherwise it returns to the background height minus 10, as created in
		// createView.
		if (pagePlug != null) {
			// 预防滚动条上推后，应修正页面列表面板导致多余的高度消失
			if (pagePlug.getPageCount() > 1 && currentPage == 1) {
				listPanel.setHeight(listPanel.getContentHeight() - 1);
			} else {
				listPanel.setHeight(bgPanel.getHeight() - 10);
			}
		}

		// Only appends scroll: the offset is set to the list's vertical overflow.
		if (isNextPage) {
			listPanel.setScrollY(listPanel.getVerticalOverflow());
		}

		// Highlights the first cell of currentPage at eight per page, so page 2 selects index 8;
		// an index past the end leaves nothing highlighted.
		this.selectCell((currentPage - 1) * 8);
	}

	/**
	 * 生成页面的分页组件。
	 */
	private void createPagePlug() {
		// The pager is centred under the background panel, 5 pixels above the root's bottom, and
		// shows page 1 of 1 until a reply sets the real count.
		int cellMiddle = ((bgPanel.getLocalX()) + (bgPanel.getWidth() >> 1));

		pagePlug = new PageSelector();

		pagePlug.setZAnchor(33);
		pagePlug.setPosition(cellMiddle, root.getHeight() - 5);
		pagePlug.setPageAndCount(1, 1);

		pagePlug.setListener(new ScrollStepListener(this));

		// 防止重复添加
		if (pagePlug.getParent() == null) {
			root.addSubLayout(pagePlug);
		}
	}

	private boolean hasGoods() {
		return goods != null && goods.size() > 0;
	}

	/**
	 * 发包 - 请求当前小分页中指定页面的商品数据。
	 * 
	 * @param page 页面索引。
	 */
	final void requestPage(byte page) {

		// The request type is the id of the selected tab button, or -1 when selectedTable is
		// outside the tabs. ShopProtocol gets the type and page and is marked waiting before
		// command (5, 0, 92) is sent.
		Logger.log("__请求对应subTable索引：" + selectedTable);

		int type;

		if (selectedTable >= 0
				&& tabButtons != null
				&& tabButtons.length > 0
				&& selectedTable <= tabButtons.length - 1) {
			type = tabButtons[selectedTable].getId();
		} else {
			Logger.log("警告...sendAddPageStoreListCmds()中，请求对应的tableType不存在。。默认为-1请求类型..");

			// 默认给出-1，表示本次获取的请求类型，是不存在的。
			type = -1;
		}

		Logger.log("__发送请求荣誉商城添加一页商品数据命令【tableType = " + type
				+ "】【页面索引 = " + page + "】__");

		// 发包
		ShopProtocol StoreManager = ShopProtocol.getInstance();
		StoreManager.setRequestType(type);
		StoreManager.setPage(page);
		StoreManager.setWaiting(true);

		GameSocket.getInstance().sendCommandWithParam((byte) 5,
				(byte) 0, (byte) 92);
	}

	/**
	 * 当前页面无商品数据时，清除所有单元格并禁用确定按钮。
	 * 
	 * @return 无商品数据时为true。
	 * 
	 */
	private boolean clearCells() {
		// Re-enables confirm on every call and disables it again only when pageItems is null or
		// empty. In that case it returns true, so the caller builds no cells.
		boolean flag = false;

		// 初始化确认按钮状态
		if (confirmButton != null)
			confirmButton.setEnabled(true);

		// 检查页面中是否存在有效数据
		if (pageItems == null || pageItems.size() <= 0) {

			// 清除item单元格
			if (itemCells != null) {
				for (int i = 0; i < itemCells.length; i++) {
					itemCells[i] = null;
				}
				itemCells = null;
			}

			// 禁用确定按钮，防止点击发送无用的请求命令
			if (confirmButton != null)
				confirmButton.setEnabled(false);

			flag = true;
		}
		return flag;
	}

	/**
	 * 更新页面相关状态。每帧调用。
	 * 
	 * <li>1. 当有【滚动条响应】，更新【分页组件信息】；
	 * <li>2. 否则，更新【物品格子】的选中与点击状态。
	 * <li>3. 检查【选项卡】与【确定按钮】的点击。
	 * 
	 */
	private void updateState() {

		// Nothing runs until createView has made the bar.
		if (bar == null)
			return;

		// While the list scrolls only the pager is updated, and cells are not polled; the tab and
		// confirm checks below still run.
		if (listPanel.isMovedY()) {
			if (pagePlug == null) {
				Logger.log("pagePlug == null");
				return;
			}

			// 根据滚动位置计算当前页码
			int currentScrollY = listPanel.getScrollY();
			int listHeight = listPanel.getHeight();
			// Page = (scrollY + height) / height, plus one when the scroll lies between page
			// boundaries and pageItems extends past that many pages of 8. Example: height 260,
			// scrollY 100 gives 360 / 260 = 1, and since 100 % 260 != 0 and 12 items > 8, the page
			// becomes 2.
			int currentPageNumber = (currentScrollY + listHeight) / listHeight;
			if (currentScrollY % listHeight != 0 && pageItems != null && pageItems.size() > currentPageNumber * 8) {
				currentPageNumber = currentPageNumber + 1;
			}
			// Zero comes only from a negative scroll offset and is clamped to page 1.
			if (currentPageNumber == 0) {
				currentPageNumber = 1;
			}

			// 页面组件更新
			pagePlug.setPage(currentPageNumber);
		} else {
			if (itemCells != null) {
				for (int i = 0; i < itemCells.length; i++) {

					// Entering a cell selects it and returns at once, which also skips this
					// frame's tab and confirm checks.
					if (itemCells[i].isEntered()) {
						this.selectCell(i);
						return;
					}

					// A press opens the item at pendingIndex, the cell last selected by entering
					// it.
					if (itemCells[i].isPressed()) {
						this.onItemClick();
					}
				}
			}
		}

		// 子标签选项卡按钮持续更新
		if (tabButtons != null
				&& tabButtons.length > 0) {

			/** 查按扭是否出现点击信号 */
			for (byte i = 0; i < tabButtons.length; i++) {

				// Only a press on a tab other than selectedTable sends a request. The page resets
				// to 1, ShopProtocol records the tab's id and page, and command (5, 0, 91) goes
				// out with the tab index as its last parameter.
				if (tabButtons[i] != null
						&& tabButtons[i].isPressed()
						&& selectedTable != i) {
					// 页面信号状态复原
					currentPage = 1;

					ShopProtocol StoreManager = ShopProtocol.getInstance();
					StoreManager.setRequestType(tabButtons[i].getId());
					StoreManager.setPage(currentPage);
					StoreManager.setWaiting(true);

					// 发送执行获取页面商城命令
					GameSocket.getInstance().sendCommandWithParams((byte) 5,
							(byte) 0, (byte) 91,
							i); // 对应为选项卡的索引值
				}
			}
		}

		// 分页确定按钮状态判定
		if (confirmButton != null && confirmButton.isPressed()) {
			// Confirm opens the same response as pressing the selected cell.
			this.onItemClick();
		}
	}

	/**
	 * 触发点击项目后，按商品类型给出对应的响应界面。
	 */
	private void onItemClick() {
		// Requires pendingIndex to index pageItems. The item's slot value picks the response: 0
		// opens a prop dialog with the type of the first product entry, 1 and 2 open PayDialog, 3
		// opens a reward dialog, 4 only logs, and any other value does nothing.
		ItemSlot4 slot = (ItemSlot4) pageItems.get(pendingIndex);
		ItemData4 item = slot.getEffect();

		if (item == null) {
			return;
		}

		switch (item.getSlot()) {
			case 0:
				RewardPage.showPropDialog(slot, ((ProductInfo) slot.getEntries().get(0)).getType());
				break;
			case 1:
			case 2:
				PayDialog.create(slot);
				break;
			case 3:
				RewardPage.showRewardDialog(slot);
				break;
			case 4:
				Logger.log("---点击荣誉商城徽记类型--");
				break;
			default:
				break;
		}
	}

	/**
	 * 销毁所有荣誉商城的所有信息。
	 */
	private void releaseResources() {
		// 释放面板数据
		if (bar != null) {
			// Recycles the bar and releases each ItemEntry in goods before dropping the
			// references; pageItems is left for reset to free.
			bar.recycle();
			bar = null;
		}

		// 释放商品数据
		if (goods != null) {
			for (int i = 0; i < goods.size(); i++) {
				ItemEntry tmp = (ItemEntry) goods.get(i);
				if (tmp != null) {
					tmp.release();
				}
			}
			goods.clear();
			goods = null;
		}

		// 释放根视面
		root = null;

		// 释放背景面板
		bgPanel = null;

		// 释放列表视图面板
		listPanel = null;

		// 释放页面分页组件
		pagePlug = null;

		// 释放分页确定按钮
		confirmButton = null;

		// 释放子标签按钮
		if (tabButtons != null) {
			for (int i = 0; i < tabButtons.length; i++)
				tabButtons[i] = null;
			tabButtons = null;
		}

		// 释放页面历史信息
		if (pageHistory != null) {
			pageHistory.clear();
			pageHistory = null;
		}

		// 释放单元格
		if (itemCells != null) {
			for (int i = 0; i < itemCells.length; i++) {
				itemCells[i] = null;
			}
			itemCells = null;
		}
	}

	/**
	 * Only view 0 builds anything. Layer 50 takes its title from string 1890 and layer 51 uses a
	 * fixed title.
	 */
	@Override
	protected ContainerLayout createView(byte view) {
		ChoiceTableDialog mainPanel = null;

		switch (view) {
			case 0:
				switch (layer) {
					case 50:
						bar = new ChoiceTableDialog(LanguageStrings.getString((short) 1890), 117, null);
						break;
					case 51:
						bar = new ChoiceTableDialog("荣誉商城", 117, null);
						break;
					default:
						break;
				}

				// root is the container returned by bar.getContentPanel().
				root = bar.getContentPanel();
				bar.setAutoMode(false);
				bar.setListener(this);
				bar.selectInitialTab(index);

				Bitmap tmp = GameResourceCache.loadUiBitmap(132);
				int funcEntryHeight = tmp.getHeight();

				// 背景面板的纵坐标，无子标签时为20
				int panelY = 20;
				int paddingLeft;

				// With goods, one tab per ItemEntry is stacked from y 30, with each next tab a
				// bitmap height plus 10 lower, and each tab's id is its entry's table type. For
				// example, with a 40-pixel bitmap the tabs sit at 30, 80 and 130. The background
				// panel then starts 15 pixels right of the tabs and 10 above the first; without
				// goods it sits at x 47, y 20.
				if (hasGoods()) {
					tabButtons = new Button2[goods.size()];

					int cellX = 2;
					int cellY = 30;

					ItemEntry entry;
					for (int i = 0; i < tabButtons.length; i++) {
						entry = (ItemEntry) (goods.get(i));

						tabButtons[i] = new Button2(cellX, cellY, 90, funcEntryHeight);
						tabButtons[i].setImage(tmp);
						tabButtons[i].setStateFlag((byte) 22);
						tabButtons[i].setText(entry.getName());
						tabButtons[i].setId(entry.getTableType());
						tabButtons[i].setAlignFlags(3);
						tabButtons[i].setFont(GuideColors.font18);
						tabButtons[i].setColors(0xFFF1F1F1, 0xff);
						tabButtons[i].setZAnchor(20);
						root.addComponent(tabButtons[i]);

						cellY += tmp.getHeight() + 10;
					}

					int funcEntryWidth = tabButtons[0].getRight();
					paddingLeft = funcEntryWidth + 15;

					panelY = tabButtons[0].getLocalY() - 10;
				} else {
					paddingLeft = 47;
				}

				bgPanel = new ContainerLayout(paddingLeft,
						panelY, 637, 270);
				bgPanel.setStateFlag((byte) 26);
				bgPanel.setImage(GameResourceCache.loadUiBitmap(95));
				bgPanel.setColors(new int[] { 0xFF1C2837, 0xFF313F48 });
				bgPanel.setLayerA(3);
				bgPanel.setOffset(2, 2);
				bgPanel.setVisible(false);
				root.addSubLayout(bgPanel);

				// The list panel is centred in the background panel and inset by 8 by 10 pixels.
				listPanel = new ContainerLayout(
						bgPanel.getWidth() >> 1,
						bgPanel.getHeight() >> 1,
						bgPanel.getWidth() - 8, bgPanel
								.getHeight() - 10);
				listPanel.setZAnchor(3);
				listPanel.setStateFlag((byte) 20);
				listPanel.setOffset(1, 1);
				listPanel.setLayerA(1);
				listPanel.setEventListener(inputHandler);
				listPanel.setColors(new int[] { GuideColors.textColorPair[0], GuideColors.textColorPair[1] });
				listPanel.setVisible(false);
				bgPanel.addSubLayout(listPanel);

				// 确认
				confirmButton = new Button2(bgPanel.getRight(), root
						.getHeight() - 10);
				confirmButton.setText(LanguageStrings.getString((short) 251));
				confirmButton.setImages(GameResourceCache
						.loadUiBitmap(52), GameResourceCache
						.loadUiBitmap(51));
				confirmButton
						.setZAnchor(40);
				confirmButton.setFont(GuideColors.font20);
				confirmButton.setColors(0xFFFFFFFF, 0xFF878787);
				root.addComponent(confirmButton);

				// selectedTable stays -1, meaning no tab, unless selectTab(0) below finds tabs and
				// marks the first one.
				selectedTable = -1;
				selectedPage = 0;

				createPagePlug();

				selectTab(selectedPage);
				mainPanel = bar;
				break;
			default:
				break;
		}

		return mainPanel;
	}

	@Override
	protected void refresh() {
		// Creates empty page lists at page 1; setPageItems and appendPageItems call methods on
		// these lists, so refresh must run first.
		pageItems = new ArrayList();
		pageHistory = new ArrayList();
		currentPage = 1;
	}

	@Override
	public void onSelect(ListenerPanel src, int id) {
		// Only the bar's id 100 is handled, and it returns to the previous scene.
		if (src == bar) {
			switch (id) {
				case 100:
					SceneManager.getInstance().returnToLastScene();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		// In state 0 the bar is drawn, then an icon and a yellow number at 650, 38 from the bar's
		// corner. Layer 50 uses icon 29 with getSpeed2, and layer 51 uses icon 31 with getPenalty;
		// nothing is drawn when the icon is missing.
		switch (state) {
			case 0:
				bar.drawWithPaint(canvas, paint);

				String tmpValue = null;

				if (bar != null) {
					int barX = bar.getScreenX();
					int barY = bar.getScreenY();
					bar.getWidth();

					int valueX = barX + 650;
					int ValueY = barY + 38;

					TextFont font = GuideColors.font20;
					int color = 0;
					int value = 0;
					Bitmap img = null;

					switch (layer) {
						case 50:
							img = PlayerData.iconOf(29);
							value = PlayerData.getInstance().getSpeed2();
							color = 0xFFFFFF00;
							if (img != null) {
								GameUtils.drawBitmapAnchored(canvas, paint,
										img, valueX, ValueY,
										6);

								tmpValue = "" + value;

								GameUtils.drawText(canvas, font,
										tmpValue, color, valueX + img.getWidth() + 5,
										ValueY, 6);
							}
							break;
						case 51:
							img = PlayerData.iconOf(31);
							value = PlayerData
									.getInstance().getPenalty();
							color = 0xFFFFFF00;
							if (img != null) {
								GameUtils.drawBitmapAnchored(canvas, paint,
										img, valueX, ValueY,
										6);

								tmpValue = "" + value;

								GameUtils.drawText(canvas, font,
										tmpValue, color, valueX + img.getWidth() + 5,
										ValueY, 6);
							}

							break;
						default:
							break;
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 设置商品数据。先释放旧的商品数据，再设为新数据。
	 * 
	 * @param goods 荣誉商城所有小分页中的所有商品数据。
	 * 
	 */
	public void setGoods(ArrayList goods) {
		// 重置商品数据
		if (this.goods != null) {
			// Each old entry is released before the new list is kept by reference, not copied.
			for (int i = 0; i < this.goods.size(); i++) {
				ItemEntry tmp = (ItemEntry) this.goods.get(i);
				if (tmp != null) {
					tmp.release();
				}
			}
			this.goods.clear();
			this.goods = null;
		}
		this.goods = goods;
	}

	/**
	 * 设置页面商品数据。从服务器接收当前小分页的数据时调用。
	 * 
	 * @param pageItems 荣誉商城小分页类型中当前请求页面上的物品数据。
	 * @param pageCount 荣誉商城小分页类型的总页面大小。
	 */
	public void setPageItems(ArrayList pageItems, int pageCount) {
		// 初始化
		this.pageItems.clear();

		// Entries are copied into the list made by refresh. A null or empty reply leaves the grid
		// empty and confirm disabled.
		if (pageItems != null && pageItems.size() > 0) {
			this.pageItems.addAll(pageItems);
		}

		// 页码更新
		if (pagePlug != null) {
			// currentPage is the page current when the request went out; the total page count
			// comes from the reply.
			this.pagePlug.setPageAndCount(currentPage, pageCount);
		}

		// 构建页面items物品项目
		this.buildPageCells(pageItems, false);

		// 更新页面请求信息
		this.pageHistory.clear();
		this.pageHistory.add(Byte.valueOf(currentPage));
	}

	@Override
	protected void releaseView(byte view) {
		// Only view 0 owns resources to free.
		switch (view) {
			case 0:
				this.releaseResources();
				break;
			default:
				break;
		}
	}

	/**
	 * 追加(累加)当前页面商品数据。从服务器接收当前小分页的数据时调用。
	 * 
	 * <p>
	 * 说明：该数据用于扩增已更新到指定页面上的商品，并非完整的数据源信息。
	 * 
	 * @param pageItems 荣誉商城小分页类型中当前请求页面上的物品数据。
	 * @param pageCount 荣誉商城小分页类型的总页面大小。
	 */
	public void appendPageItems(ArrayList pageItems, int pageCount) {
		// pageItems must exist here and the argument must not be null, since addAll needs a list.
		// The grid is rebuilt from all accumulated items and scrolled, and pageHistory gains
		// currentPage instead of being restarted.
		this.pageItems.addAll(pageItems);

		// 页码更新
		if (pagePlug != null) {
			this.pagePlug.setPageAndCount(currentPage, pageCount);
		}

		// 构建页面items物品项目，并滚动到追加的位置。
		this.buildPageCells(pageItems, true);

		pageHistory.add(Byte.valueOf(currentPage));
	}

	/**
	 * 【选中当前的分页选项卡】
	 * 
	 * @param tab 当前选项卡状态参数
	 * @return 逻辑标识。
	 */
	public boolean selectTab(byte tab) {
		boolean flag = false;
		// An out-of-range tab returns false and changes nothing. Otherwise the previous tab
		// (selectedPage) gets bitmap 132 at x 2 and the new one bitmap 131 shifted to x 15, and
		// selectedTable and selectedPage both become tab.
		if (tabButtons != null && tab >= 0 && tab <= tabButtons.length - 1) {
			// 前一次按钮恢复原样
			tabButtons[selectedPage].setImage(GameResourceCache
					.loadUiBitmap(132));
			tabButtons[selectedPage].setBaseX(2);

			selectedTable = tab;
			// 当前按钮变亮并右移，说明正选中
			tabButtons[selectedTable].setImage(GameResourceCache.loadUiBitmap(131));
			tabButtons[selectedTable].setBaseX(15);

			selectedPage = selectedTable;
			flag = true;
		}

		return flag;
	}

	@Override
	protected void detach() {
		// Only state 0 does work: the bar updates before updateState polls the page's own widgets.
		switch (state) {
			case 0:
				bar.update();
				this.updateState();
				break;
			default:
				break;
		}
	}

	@Override
	protected void reset() {
		// Releases each ItemSlot4 in pageItems and drops the list, then releaseResources frees the
		// rest. refresh must run again before new page data arrives.
		super.reset();

		// 强制重置收包响应数据
		if (pageItems != null) {
			for (int i = 0; i < pageItems.size(); i++) {
				ItemSlot4 tmp = (ItemSlot4) pageItems.get(i);
				if (tmp != null) {
					tmp.release();
				}
			}
			pageItems.clear();
			pageItems = null;
		}
		this.releaseResources();
	}
}
