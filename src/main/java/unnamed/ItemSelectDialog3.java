/*
 * Modal panel that lists items in a scrolling two-column grid with a page selector and lets the
 * player pick one. open builds it, attaches the owner and data, then shows it; setItems copies the
 * list, sets the page count and rebuilds the cells. Each frame, update polls the close and confirm
 * buttons, the list's scroll and cell presses. In category 100, a cell's result callback stores
 * the chosen item and the owner in the shared GemCodec, sends a socket command and hides the
 * panel.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * 宝石选择对话框
 * 
 */
public class ItemSelectDialog3 extends ToastPanel implements ResultCallback {
	/**
	 * Dialog type from the constructor; only 100 makes cells report back through onResult.
	 */
	private byte category;
	private Button2 confirmButton, closeButton;

	/**
	 * One cell per entry of the list passed to buildItemCells; null while that list is empty.
	 */
	private ItemSlot[] itemCells;

	/**
	 * Holds the page numbers 1 to pageCount, refilled by setItems.
	 */
	ArrayList pageNumbers;
	byte currentPage;

	/**
	 * selectedCell is the highlighted index, or -1 for none; activeCell is the cell whose
	 * highlight selectCell clears next. buildItemCells resets them to -1 and 0.
	 */
	private int selectedCell, activeCell;
	private ContainerLayout frame;
	ContainerLayout listPanel;
	PageSelector pagePlug;
	ArrayList items;
	private ItemGridModel selectedItem;

	private StageData3 owner;

	public ItemSelectDialog3(byte type) {
		// The panel is centred on the design screen and measures 650 by 400.
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 650, 400);
		super.setZAnchor(3);
		Bitmap topbg = GameResourceCache.loadUiBitmap(59);
		super.setStateFlag((byte) 41);
		super.setBitmaps(new Bitmap[] { topbg, null,
				GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157),
				GameResourceCache.loadUiBitmap(171) });
		category = type;

		closeButton = new Button2(getWidth() - 2, topbg.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);

		closeButton.setId(1);
		addComponent(closeButton);

		// The frame sits 45 pixels below the title bitmap's height, and the list panel inside it
		// is inset by 10 by 8 pixels.
		frame = new ContainerLayout(getWidth() >> 1, ((topbg.getHeight()) + 45),
				624, 260);
		frame.setZAnchor(17);
		frame.setVisible(false);
		frame.setStateFlag((byte) 26);
		frame.setImage(GameResourceCache.loadUiBitmap(95));
		addSubLayout(frame);

		listPanel = new ContainerLayout(frame.getWidth() >> 1, frame.getHeight() >> 1,
				frame.getWidth() - 10, frame.getHeight() - 8);
		listPanel.setZAnchor(3);
		listPanel.setStateFlag((byte) 20);
		listPanel.setOffset(1, 1);
		listPanel.setLayerA(1);
		listPanel.setEventListener(new ItemListScrollHandler(this));
		listPanel.setColors(new int[] { GuideColors.textColorPair[0], GuideColors.textColorPair[1] });
		frame.addSubLayout(listPanel);

		setText(LanguageStrings.getString((short) 530));

		confirmButton = new Button2(frame.getLocalX(), frame.getLocalY() - 2);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(103),
				GameResourceCache.loadUiBitmap(104));
		confirmButton
				.setZAnchor(36);
		confirmButton.setText(LanguageStrings.getString((short) 515));
		addComponent(confirmButton);

		items = new ArrayList();
		pageNumbers = new ArrayList();
		currentPage = 1;
		createPagePlug();
		// Clears the selections that FilterSelector caches statically; destroy clears them again.
		FilterSelector.clearCachedSelections();
	}

	/**
	 * Order matters: setItems needs the list panel and the page selector that the constructor has
	 * already built.
	 */
	public static ItemSelectDialog3 open(ArrayList items, int pageCount, byte type, StageData3 owner) {
		ItemSelectDialog3 panel = new ItemSelectDialog3(type);
		panel.setOwner(owner);
		panel.setItems(items, pageCount);
		panel.setListener(new ItemSelectDialogListener());
		panel.show();
		return panel;
	}

	private void createPagePlug() {
		pagePlug = new PageSelector();
		pagePlug
				.setZAnchor(33);
		// The pager is centred under the frame, 5 pixels above the panel's bottom, and starts at
		// page 1 of 1.
		pagePlug.setPosition(frame.getLocalX() + (frame.getWidth() >> 1), getHeight() - 5);
		pagePlug.setPageAndCount(1, 1);
		pagePlug.setListener(new ValueClampAdjuster(this));
		// 防止重复添加
		if (pagePlug.getParent() == null) {
			addSubLayout(pagePlug);
		}
	}

	/**
	 * Cells fill two columns: even indices sit at midX - 1 and odd ones at midX + 1, and each odd
	 * cell moves the next row 2 pixels below its bottom. For example, 5 items give the rows {0,1},
	 * {2,3} and {4}.
	 */
	private void buildItemCells(ArrayList items) {
		listPanel.releaseChildren();
		selectedCell = -1;
		activeCell = 0;
		if (clearIfEmpty(items)) {
			return;
		}
		int count = items.size();
		int midX = listPanel.getWidth() >> 1;

		int cellHeight = 0;

		itemCells = new ItemSlot[count];
		for (int i = 0; i < count; ++i) {
			boolean flag = ((i % 2) != 0);
			itemCells[i] = new ItemSlot((byte) 6, midX - 4, 61);
			itemCells[i].setItem((ItemData4) items.get(i));
			itemCells[i].setId(i);
			if (!flag) {
				itemCells[i].setPosition(midX - 1, cellHeight);
				itemCells[i].setZAnchor(24);
			} else {
				itemCells[i].setPosition(midX + 1, cellHeight);
				itemCells[i].setZAnchor(20);
			}
			if (category == 100) {
				itemCells[i].setListener((ResultCallback) this);
			}
			listPanel.addSubLayout(itemCells[i]);
			if (flag) {
				cellHeight = (itemCells[i].getBottom()) + 2;
			}
		}
		// Selects the first cell of currentPage at eight cells per page, so page 1 selects cell 0
		// and page 2 selects cell 8; an index past the end selects nothing.
		selectCell((currentPage - 1) * 8);
	}

	/**
	 * Returns false when newCell is already selected or out of range. Otherwise it swaps bitmaps
	 * 191 and 192 and the selected flag from activeCell to newCell.
	 */
	private boolean selectCell(int newCell) {
		if (newCell == selectedCell) {
			return false;
		}
		if ((itemCells != null)
				&& (newCell >= 0 && newCell <= (itemCells.length - 1))) {
			itemCells[activeCell].setImage(GameResourceCache
					.loadUiBitmap(191));
			itemCells[activeCell].setSelected(false);
			selectedCell = newCell;
			itemCells[selectedCell].setImage(GameResourceCache
					.loadUiBitmap(192));
			itemCells[selectedCell].setSelected(true);
			activeCell = selectedCell;
			return true;
		}
		return false;
	}

	/**
	 * Returns true for a null or empty list after dropping every cell reference, so the caller
	 * builds no cells.
	 */
	private boolean clearIfEmpty(ArrayList items) {
		boolean empty = false;
		if (items == null || items.size() <= 0) {
			if (itemCells != null) {
				for (int i = 0; i < itemCells.length; ++i) {
					itemCells[i] = null;
				}
				itemCells = null;
			}
			empty = true;
		}
		return empty;
	}

	/** 根据列表滚动位置更新分页组件的当前页码 */
	void updatePagePlug() {
		if (pagePlug == null) {
			Logger.log( "pagePlug == null");
			return;
		}
		// This local shadows the field, so the field is untouched. The page is (scrollY + height)
		// / height, plus one when the scroll lies between page boundaries and items extend past
		// that many pages of 8. Example: height 250, scrollY 300 gives 2; with 20 items, 20 > 16,
		// so the page is 3.
		int currentPage = (listPanel.getScrollY() + listPanel.getHeight()) / listPanel.getHeight();
		if (listPanel.getScrollY() % listPanel.getHeight() != 0 && this.items != null && this.items.size() > currentPage * 8) {
			currentPage++;
		}
		// A result of 0 comes only from a negative scroll offset and is clamped to page 1.
		if (currentPage == 0) {
			currentPage = 1;
		}
		pagePlug.setPage(currentPage);
	}

	/**
	 * Returns the item at selectedCell, or null when the list is empty, nothing is selected (-1)
	 * or the index is past the last entry.
	 */
	private ItemGridModel getSelectedItem() {
		ItemGridModel slot = null;
		if (items != null) {
			int count = items.size();
			if (count > 0 && selectedCell >= 0 && selectedCell <= --count) {
				slot = (ItemGridModel) items.get(selectedCell);
			}
		}
		return slot;
	}

	/**
	 * Opens a FilterSelector limited to the given filter types and routes its reply to a
	 * ServerReplyCallback that carries this dialog and the command byte.
	 */
	public FilterSelector createLoader(byte[] filters, byte command) {
		FilterSelector loader = new FilterSelector();
		loader.setFilterTypes(filters);
		loader.setListener(new ServerReplyCallback(this, command));
		loader.show();
		return loader;
	}

	@Override
	public void onResult(ListenableWidget src, UiElement reply, int id) {
		if (src instanceof ItemSlot) {
			switch (id) {
				case 13: {
					selectCell(src.getId());
					selectedItem = getSelectedItem();
					currentPage = 1;
					GemCodec gemCodec = GemCodec.obtain();
					gemCodec.setDevice(owner);
					gemCodec.setGem(selectedItem);
					GameSocket.getInstance().sendCommand((byte) 0x0D, (byte) 0x01);
					super.hide();
				}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Copies the given entries into the items field's own list. Cells are built from the argument,
	 * and the page numbers run from 1 to pageCount.
	 */
	public void setItems(ArrayList items, int pageCount) {
		this.items.clear();
		if (items != null && items.size() > 0) {
			this.items.addAll(items);
		}
		if (pagePlug != null) {
			pagePlug.setPageAndCount(1, pageCount);
		}
		buildItemCells(items);
		pageNumbers.clear();
		for (byte i = 1; i <= pageCount; ++i) {
			pageNumbers.add(Byte.valueOf(i));
		}
	}

	public void setOwner(StageData3 owner) {
		this.owner = owner;
	}

	@Override
	public void update() {
		// At most one branch acts per frame, in this order. Close notifies the listener with 10
		// and hides. Confirm notifies with 11 and opens a filter loader for types 5 and 6 with
		// command 3. A scroll updates the pager. Otherwise the first pressed cell is selected.
		super.update();
		if (closeButton != null && closeButton.isPressed()) {
			if (super.listener4 != null) {
				super.listener4.onClick(this, 10);
			}
			super.hide();
		} else if (confirmButton != null && confirmButton.isPressed()) {
			if (super.listener4 != null) {
				super.listener4.onClick(this, 11);
			}
			createLoader(new byte[]{5, 6}, (byte) 3);
		} else if (listPanel != null && listPanel.isMovedY() && pagePlug != null) {
			updatePagePlug();
		} else if (itemCells != null) {
			for (int i = 0; i < itemCells.length; ++i) {
				if (itemCells[i] != null && itemCells[i].isPressed()) {
					if (selectedCell != i) {
						selectCell(i);
					}
					break;
				}
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		closeButton = null;
		frame = null;
		listPanel = null;
		pagePlug = null;
		owner = null;
		if (pageNumbers != null) {
			pageNumbers.clear();
			pageNumbers = null;
		}
		if (itemCells != null) {
			for (int i = 0; i < itemCells.length; ++i) {
				itemCells[i] = null;
			}
			itemCells = null;
		}
		if (items != null) {
			int count = items.size();
			// getSelectedItem reads only items and selectedCell, so it still works after the cells
			// are dropped. Every item is reset except those sharing the selected item's id, which
			// keeps the item handed to GemCodec intact.
			ItemGridModel slot4 = getSelectedItem();
			// 已选中的宝石不释放
			for (int i = 0; i < count; ++i) {
				ItemGridModel slot = (ItemGridModel) items.get(i);
				if (slot4 == null) {
					slot.reset();
				} else {
					if (slot4.getItemId() != slot.getItemId()) {
						slot.reset();
					} else {
						Logger.log("_宝石：" + slot4.getItemName() + "_不能销毁释放。");
					}
				}
			}
			items.clear();
			items = null;
		}
		FilterSelector.clearCachedSelections();
	}

}
