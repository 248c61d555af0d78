/*
 * Lets the user pick one equipment row under one of two tabs and reports confirm, close and cancel
 * to listener4 as 101, 100 and 102. The tab index is stored in mode, and tabToTrainType maps it to
 * a train type: tab 1 gives 0 and tab 0 gives 1. The train type decides the confirm label, each
 * row's subtype and whether the status line shows an item's primary or secondary value. Clicks are
 * routed by component identity first, then by id ranges starting at TAB_BUTTON_ID and ITEM_ID.
 * setItems rebuilds the rows and selects row 0, which fills the status text using levelNum.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ItemSelectDialog extends SettingsPanel {
	private ContainerLayout listPanel;
	private ContainerLayout infoPanel;
	private Button2 cancelButton;
	private TextLabel logText;
	private Button2 confirmButton;
	private boolean checked;

	private Button2[] tabButtons;
	private byte selectedIndex;
	private byte lastIndex;
	private StatusInfoPanel[] itemRows;

	private byte mode;
	private Equipment[] items;

	public ItemSelectDialog(byte mode) {
		super(370, 430);
		setZAnchor(3);
		setVisible(false);
		setText(LanguageStrings.getString((short) 316));
		this.mode = mode;
		ContainerLayout sl = getContentPanel();
		sl.setVisible(false);

		listPanel = new ContainerLayout(sl.getWidth() >> 1, 50,
				sl.getWidth() - 20, 190);
		listPanel.setStateFlag((byte) 26);
		listPanel.setImage0(GameResourceCache.loadUiBitmap(96));
		listPanel.setColors(new int[] { GuideColors.textColorPair[0],
				GuideColors.textColorPair[1] });
		listPanel.setVisible(false);
		listPanel.setZAnchor(17);
		sl.addSubLayout(listPanel);

		infoPanel = new ContainerLayout(sl.getWidth() >> 1, listPanel
				.getBottom()
				+ 10, sl.getWidth() - 20, 60);
		infoPanel.setStateFlag((byte) 20);
		infoPanel.setColors(new int[] { 0xff010941, 0xff00519f });
		infoPanel.setOffset(3, 3);
		infoPanel.setLayerA(1);
		infoPanel.setVisible(false);
		infoPanel.setZAnchor(17);
		sl.addSubLayout(infoPanel);

		logText = new TextLabel(10, 5, infoPanel.getWidth() - 120, infoPanel
				.getHeight() - 10);
		logText.setZAnchor(20);
		logText.setAlignFlags(3);
		logText.setVisible(false);
		infoPanel.addComponent(logText);

		// The confirm button is placed 5 px right of the status text and centred vertically in the
		// info panel.
		confirmButton = new Button2(logText.getRight() + 5,
				infoPanel.getHeight() >> 1);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(103), 
				GameResourceCache.loadUiBitmap(104));
		confirmButton.setZAnchor(6);
		confirmButton.setListener(this);
		infoPanel.addComponent(confirmButton);

		// closeButton is not declared in this class; it is the inherited close button, wired here
		// to reach onAttach.
		closeButton.setListener(this);

		cancelButton = new Button2(getWidth() >> 1, getHeight() - 5);
		cancelButton.setImages(GameResourceCache
						.loadUiBitmap(110), GameResourceCache
						.loadUiBitmap(111));
		cancelButton.setLabel(LanguageStrings.getString((short) 321));
		cancelButton.setFont(GuideColors.font20);
		cancelButton.setZAnchor(33);
		cancelButton.setTextColor(0xffffffff);
		addComponent(cancelButton);
		// The height is reset after the cancel button is added so the dialog fits its content plus
		// 5 px.
		setHeight(getContentHeight() + 5);

		// Two tabs are placed at x 25 and x 195 with ids 1000 and 1001. onAttach recovers the tab
		// index by subtracting TAB_BUTTON_ID.
		tabButtons = new Button2[2];
		int sx = 25;
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i] = new Button2(sx, 25);
			tabButtons[i].setImage(GameResourceCache
					.loadUiBitmap(160));
			tabButtons[i].setZAnchor(6);
			tabButtons[i].setId(TAB_BUTTON_ID + i);
			tabButtons[i].setListener(this);
			sl.addComponent(tabButtons[i]);
			sx += 170;
		}
		// -1 means no row is selected. lastIndex names the row whose highlight the next selectItem
		// clears, so it must stay a valid row index.
		selectedIndex = -1;
		lastIndex = 0;
		// selectTab overwrites mode, so mode 0 from the caller ends as tab 1 and any other
		// value ends as tab 0.
		if (mode == 0) {
			selectTab((byte) 1);
		} else {
			selectTab((byte) 0);
		}
		cancelButton.setListener(this);
		// Must run after selectTab, because the label depends on the train type derived from mode.
		updateConfirmLabel();
		setChecked(false);
	}

	private static final int TAB_BUTTON_ID = 1000; // 选项卡按钮id
	/**
	 * Row ids start here, and onAttach tests this range before the tab range. For example, id
	 * 10003 is row 3, while 1001 is tab 1.
	 */
	private static final int ITEM_ID = 10000; // 项目id

	public void setLevelNum(int levelNum) {
		this.levelNum = levelNum;
	}

	private int levelNum;

	@Override
	public void onAttach(UiElement component) {
		if (component == confirmButton) {
			if (listener4 != null) {
				listener4.onClick(this, 101);
			}
			return;
		} else if (component == closeButton) {
			if (listener4 != null) {
				listener4.onClick(this, 100);
			}
			return;
		} else if (component == cancelButton) {
			if (listener4 != null) {
				listener4.onClick(this, 102);
			}
			return;
		}
		int id = component.getId();
		if (id >= ITEM_ID) {
			id -= ITEM_ID;
			byte idx = (byte) id;
			if (idx != selectedIndex) {
				selectItem(idx);
			}
		} else if (id >= TAB_BUTTON_ID) {
			id -= TAB_BUTTON_ID;
			byte modeIdx = (byte) id;
			// A change of tab rebuilds the rows from the same items so that their subtype and the
			// status text follow the new train type.
			if (modeIdx != mode && selectTab(modeIdx)) {
				setItems(items);
			}
		}
	}

	/**
	 * Returns false and changes nothing when there are no rows or the index is out of range.
	 * Otherwise it restores the previous row's normal image (128), marks the new row (129) and
	 * rewrites the status line.
	 */
	private boolean selectItem(byte index) {
		boolean flag = true;
		if (itemRows == null || itemRows.length <= 0) {
			return false;
		}
		if (index < 0 || index > itemRows.length - 1) {
			flag = false;
		} else {
			itemRows[lastIndex].setImage0(GameResourceCache
					.loadUiBitmap(128));
			itemRows[lastIndex].setRowHighlighted(false);
			this.selectedIndex = index;
			itemRows[selectedIndex].setImage0(GameResourceCache
					.loadUiBitmap(129));
			itemRows[selectedIndex].setRowHighlighted(true);
			lastIndex = selectedIndex;
			refreshStatus("");
		}
		return flag;
	}

	/**
	 * As a side effect, a null or empty array also discards the old row references. setItems then
	 * leaves the list empty.
	 */
	private boolean hasItems(Equipment[] items) {
		boolean flag = false;
		if (items == null || items.length <= 0) {
			if (itemRows != null) {
				for (int i = 0; i < itemRows.length; i++) {
					itemRows[i] = null;
				}
			}
			itemRows = null;
		} else {
			flag = true;
		}
		return flag;
	}

	private void updateConfirmLabel() {
		if (confirmButton != null) {
			// Train type 0 labels the confirm button with string 1916, and any other type uses
			// 1917.
			boolean enabled = getTrainType() == 0;
			confirmButton
					.setLabel(enabled ? LanguageStrings
							.getString((short) 1916)
							: LanguageStrings
									.getString((short) 1917));
		}
	}

	/**
	 * An out-of-range index returns false and leaves mode and all tab images untouched. A valid
	 * index resets every tab to image 160 and marks the chosen one with 161.
	 */
	public boolean selectTab(byte tabIndex) {
		boolean flag = false;
		if (tabIndex >= 0 && tabIndex <= tabButtons.length - 1) {
			flag = true;
			for (int i = 0; i < tabButtons.length; i++) {
				tabButtons[i].setImage(GameResourceCache
						.loadUiBitmap(160));
			}
			tabButtons[tabIndex].setImage(GameResourceCache
					.loadUiBitmap(161));
			mode = tabIndex;
		}
		return flag;
	}

	public byte tabToTrainType(int tabIndex) {
		return tabIndex == 1 ? (byte) 0 : (byte) 1;
	}

	/**
	 * Requires a selected row. Train type 0 shows the item's primary value, and any other type
	 * shows its secondary value. An empty info adds no suffix, while info "5" appends " x 5".
	 */
	public void refreshStatus(String info) {
		Equipment item = itemRows[selectedIndex].getItem();
		long effect = tabToTrainType((int) mode) == 0 ? item
				.getPrimaryValue()
				: item.getSecondaryValue();

		String moneys = "";
		if (info == null || "".equals(info)) {
			moneys = info;
		} else {
			moneys = " x " + info;
		}

		String cost = LanguageStrings.getString((short) 700)
				+ levelNum
				+ LanguageStrings.getString((short) 701)
				+ effect + moneys;
		logText.setText(cost);
	}

	void sendSelection(ItemData4 item) {
		BallHeroPacketCodec vo = BallHeroPacketCodec.getInstance();
		vo.setTrainType(getTrainType());
		vo.setTrainIndex(selectedIndex);
		// With no item, card id -1 is sent. The codec singleton is filled first and then command
		// 9/60 is sent.
		int id = item == null ? -1 : item.getItemId();
		vo.setTrainCardId(id);
		GameSocket.getInstance().sendCommand((byte) 9, (byte) 60);
	}

	public byte getTrainType() {
		return tabToTrainType((int) mode);
	}

	private PropSelectionPanel selectionListener;

	public void setSelectionListener(PropSelectionPanel listener) {
		selectionListener = listener;
	}

	/**
	 * The checked flag and image change only while confirmButton exists. Checked uses image 104,
	 * and unchecked uses 103.
	 */
	public void setChecked(boolean checked) {
		if (confirmButton != null) {
			this.checked = checked;
			confirmButton.setImage(checked ? GameResourceCache
					.loadUiBitmap(104) : GameResourceCache
					.loadUiBitmap(103));
		}
	}

	public boolean isChecked() {
		return checked;
	}

	public static ItemSelectDialog create(Equipment[] items, int levelNum) {
		// Mode 1 becomes tab 0 and thus train type 1. The level is set before setItems because
		// selecting row 0 writes levelNum into the status text.
		ItemSelectDialog dlg = new ItemSelectDialog((byte) 1);
		dlg.setLevelNum(levelNum);
		dlg.setItems(items);
		dlg.show();
		return dlg;
	}

	@Override
	public void drawWithPaint(Canvas g, Paint p) {
		super.drawWithPaint(g, p);

		TextFont font = GuideColors.font20;
		if (tabButtons != null) {
			for (int i = 0; i < tabButtons.length; i++) {
				int x = tabButtons[i].getScreenX();
				int y = tabButtons[i].getScreenY();
				int w = tabButtons[i].getWidth();
				int h = tabButtons[i].getHeight();
				// Each tab's caption is drawn 2 px right of its button and vertically centred:
				// string 702 for tab 0 and 703 for tab 1.
				GameUtils.drawText(g, font,
						i == 0 ? LanguageStrings
								.getString((short) 702)
								: LanguageStrings
										.getString((short) 703), 0xffffffff,
						x + w + 2, y + (h >> 1),
						6);
			}
		}
		font = GuideColors.font16;
		// The footer string 704 is centred horizontally, 10 px below the info panel's bottom.
		int x = infoPanel.getScreenX() + (infoPanel.getWidth() >> 1);
		int y = infoPanel.getScreenY() + infoPanel.getHeight();
		GameUtils.drawText(g, font, LanguageStrings
				.getString((short) 704), 0xffffffff, x,
				y + 10, 17);
	}

	public void setItems(Equipment[] items) {
		// Old rows are released before the new array is stored, so tab switches do not stack rows.
		listPanel.releaseChildren();
		this.items = items;
		if (hasItems(this.items)) {
			StatusInfoPanel cond = null;
			int count = this.items.length;
			itemRows = new StatusInfoPanel[count];
			// Rows are 45 px tall and 12 px narrower than the list, placed at x 6 so each side
			// gets a 6 px margin. Each next row starts 1 px below the previous row's bottom.
			int y = 4;
			int width = listPanel.getWidth();
			for (int i = 0; i < count; i++) {
				cond = new StatusInfoPanel((byte) 0, width - 12, 45);
				itemRows[i] = cond;
				cond.setPosition(6, y);
				cond.setItem(items[i]);
				// Train type 0 gives rows subtype 1, and train type 1 gives subtype 0.
				cond.setSubType(getTrainType() == 0 ? (byte) 1
						: (byte) 0);
				cond.setId(ITEM_ID + i);
				cond.setListener(this);
				listPanel.addSubLayout(cond);
				y = cond.getBottom() + 1;
			}
			// Resetting lastIndex to 0 makes selectItem clear a row of the new array rather than
			// an index from the old one.
			selectedIndex = -1;
			lastIndex = 0;
			selectItem((byte) 0);
			updateConfirmLabel();
			// The selection listener gets list type 2 for train type 0 and list type 1 otherwise.
			boolean enabled = getTrainType() == 0;
			if (selectionListener != null) {
				selectionListener.setListType(enabled ? (byte) 2
						: (byte) 1);
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		cancelButton = null;
		listPanel = null;
		infoPanel = null;
		logText = null;
		if (tabButtons != null) {
			for (int i = 0; i < tabButtons.length; i++) {
				tabButtons[i] = null;
			}
			tabButtons = null;
		}
		if (itemRows != null) {
			for (int i = 0; i < itemRows.length; i++) {
				itemRows[i] = null;
			}
			itemRows = null;
		}
		// The dialog releases every Equipment passed to setItems, so it takes ownership of them.
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				items[i].release();
				items[i] = null;
			}
			items = null;
		}
		this.selectionListener = null;
	}
}
