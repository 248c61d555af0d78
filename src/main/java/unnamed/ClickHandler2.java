package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * Equipment pick panel of one hero slot: the StageData3 counterpart of HeroPickPanel, filled by
 * EquipFactoryListener's 28/8 replies (62 opens it, 63 replaces the list, 64 adds a page). Its
 * cell buttons report to listener4 with 12 (compare with the worn equipment), 13 (view) and 14
 * (equip), as ActionMenuListener handles them. The panel registers itself as the listener of the
 * scene 14 lineup panel, and destroy clears that registration.
 */
public class ClickHandler2 extends ToastPanel implements ResultCallback {
	private BallHero ballHero;
	/** The equipment the slot holds now, or null for an empty slot. */
	private StageData3 wornEquipment;
	private byte mode;
	private Button2 backButton;
	PageSelector pagePlug;
	private ContainerLayout listPanel;
	private ItemSlot[] cells;
	ContainerLayout itemList;
	private int selectedIndex;
	private int prevIndex;
	byte page;
	ArrayList items;
	ArrayList pageNumbers;

	public ClickHandler2() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 770, 460);
		setZAnchor(3);

		Bitmap frameBitmap = GameResourceCache.loadUiBitmap(59);
		setStateFlag((byte) 41);
		setVisible(false);
		setBitmaps(new Bitmap[]{frameBitmap, null, GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)});

		backButton = new Button2(getWidth() - 2, frameBitmap.getHeight() >> 1);
		backButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		backButton.setZAnchor(10);
		backButton.setId(1);
		addComponent(backButton);

		listPanel = new ContainerLayout(getWidth() >> 1, frameBitmap.getHeight() + 50, 730, 322);
		listPanel.setZAnchor(17);
		listPanel.setVisible(false);
		listPanel.setStateFlag((byte) 26);
		listPanel.setImage0(GameResourceCache.loadUiBitmap(95));
		addSubLayout(listPanel);
		itemList = new ContainerLayout(listPanel.getWidth() >> 1, listPanel.getHeight() >> 1,
				listPanel.getWidth() - 10, listPanel.getHeight() - 8);
		itemList.setZAnchor(3);
		itemList.setStateFlag((byte) 20);
		itemList.setOffset(1, 1);
		itemList.setLayerA(1);
		itemList.setEventListener(new PlayerAddListener(this));
		itemList.setColors(new int[]{GuideColors.textColorPair[0], GuideColors.textColorPair[1]});
		listPanel.addSubLayout(itemList);

		setText(LanguageStrings.getString((short) 518));

		items = new ArrayList();
		pageNumbers = new ArrayList();
		page = 1;

		pagePlug = new PageSelector();
		pagePlug.setZAnchor(33);
		pagePlug.setPosition(listPanel.getLocalX() + (listPanel.getWidth() >> 1), getHeight() - 5);
		// Page 1 of 1 until setItems brings the real count.
		pagePlug.setPageAndCount(1, 1);
		pagePlug.setListener(new PlayerBarListener(this));
		addSubLayout(pagePlug);

		((LineupPanel) SceneManager.getInstance().getScene((byte) 14)).setListener(this);
	}

	/**
	 * Opens the panel for the hero's slot: equipment is what the slot holds (null when empty),
	 * mode the factory mode (slot number) the request carried.
	 */
	public static ClickHandler2 create(BallHero hero, StageData3 equipment, byte mode) {
		ClickHandler2 panel = new ClickHandler2();
		panel.setBlurred(true);
		panel.ballHero = hero;
		panel.wornEquipment = equipment;
		panel.mode = mode;
		panel.setListener(new ActionMenuListener());
		panel.show();
		return panel;
	}

	/**
	 * A new first page (reply 63, or 62 on opening): the list is replaced and the selector reset to
	 * page 1 of pageCount.
	 */
	public void setItems(ArrayList list, int pageCount) {
		items.clear();
		if (list != null && list.size() > 0) {
			items.addAll(list);
		}
		page = 1;
		pagePlug.setPageAndCount(1, pageCount);
		pageNumbers.clear();
		pageNumbers.add(Byte.valueOf((byte) 1));
		buildCells();
	}

	/**
	 * A further page (reply 64, requested by scrolling or the selector): appended to the list and
	 * recorded as loaded, so the selector scrolls to it next time instead of asking again.
	 */
	public void setAllItems(ArrayList list, int pageCount) {
		if (list != null && list.size() > 0) {
			items.addAll(list);
		}
		pagePlug.setPageAndCount(page, pageCount);
		if (!pageNumbers.contains(Byte.valueOf(page))) {
			pageNumbers.add(Byte.valueOf(page));
		}
		buildCells();
	}

	/**
	 * The lineup equipped an item from its own dialog: the pick is done, so the panel closes as it
	 * does after action 14.
	 */
	public void refresh() {
		hide();
	}

	/**
	 * The selected equipment, or null when nothing is selected.
	 */
	public StageData3 getEquipment() {
		if (selectedIndex >= 0 && selectedIndex < items.size()) {
			return (StageData3) items.get(selectedIndex);
		}
		return null;
	}

	public StageData3 getWornEquipment() {
		return wornEquipment;
	}

	public BallHero getBallHero() {
		return ballHero;
	}

	public byte getMode() {
		return mode;
	}

	/**
	 * Two columns of 61 px cells, as HeroPickPanel lays them out; an empty list shows hint 519.
	 */
	private void buildCells() {
		itemList.releaseChildren();
		selectedIndex = -1;
		prevIndex = 0;
		cells = null;
		if (items.size() <= 0) {
			TextLabel hintText = new TextLabel(itemList.getWidth() >> 1, itemList.getHeight() >> 1,
					itemList.getWidth() - 10);
			hintText.setVisible(false);
			hintText.setZAnchor(3);
			hintText.setAlignFlags(3);
			hintText.setTextAndFont(LanguageStrings.getString((short) 519), GuideColors.font22);
			hintText.setColor(0xccffffff);
			itemList.addComponent(hintText);
			return;
		}
		int cellWidth = (itemList.getWidth() >> 1) - 4;
		int centreX = itemList.getWidth() >> 1;
		int rowY = 0;
		cells = new ItemSlot[items.size()];
		for (int i = 0; i < cells.length; ++i) {
			StageData3 equip = (StageData3) items.get(i);
			cells[i] = new ItemSlot((byte) 7, cellWidth, 61);
			cells[i].setItem(equip);
			cells[i].setId(i);
			if (i % 2 == 0) {
				cells[i].setPosition(centreX - 1, rowY);
				cells[i].setZAnchor(24);
			} else {
				cells[i].setPosition(centreX + 1, rowY);
				cells[i].setZAnchor(20);
			}
			cells[i].getRightButton().setTouchable(canEquip(equip));
			// With a worn equipment the left button compares, otherwise it only shows details.
			cells[i].getLeftButton().setText(LanguageStrings.getString(wornEquipment != null ? (short) 516 : (short) 34));
			cells[i].setListener((ResultCallback) this);
			itemList.addSubLayout(cells[i]);
			rowY = i % 2 == 1 ? cells[i].getBottom() + 2 : rowY;
		}
		// The first cell of the current page, 10 cells a page.
		selectIndex((page - 1) * 10);
	}

	private boolean selectIndex(int index) {
		if (index == selectedIndex || cells == null || index < 0 || index > cells.length - 1) {
			return false;
		}
		cells[prevIndex].setImage0(GameResourceCache.loadUiBitmap(191));
		cells[prevIndex].setSelected(false);
		selectedIndex = index;
		cells[selectedIndex].setImage0(GameResourceCache.loadUiBitmap(192));
		cells[selectedIndex].setSelected(true);
		prevIndex = selectedIndex;
		return true;
	}

	/**
	 * The lineup's rule: the equipment's required level (getWidth) must not exceed the hero's.
	 */
	private boolean canEquip(StageData3 equip) {
		return ballHero != null && equip != null && equip.getWidth() <= ballHero.getLevel();
	}

	@Override
	public void update() {
		super.update();
		if (backButton != null && backButton.isPressed()) {
			hide();
		} else if (cells != null) {
			for (int i = 0; i < cells.length; ++i) {
				if (cells[i].isPressed() && selectedIndex != i) {
					selectIndex(i);
					return;
				}
			}
		}
		if (itemList != null && itemList.isMovedY()) {
			syncPage();
		}
	}

	/**
	 * Moves the selector to the page the list is scrolled to, 10 cells a page, as HeroPickPanel
	 * does.
	 */
	private void syncPage() {
		int shown = (itemList.getScrollY() + itemList.getHeight()) / itemList.getHeight();
		if (itemList.getScrollY() % itemList.getHeight() != 0 && items != null && items.size() > shown * 10) {
			++shown;
		}
		pagePlug.setPage(shown == 0 ? 1 : shown);
	}

	@Override
	public void onResult(ListenableWidget widget, UiElement source, int action) {
		if (widget instanceof ItemSlot && source instanceof Button2) {
			int before = selectedIndex;
			int pressed = widget.getId();
			selectIndex(pressed);
			if (listener4 == null) {
				return;
			}
			if (action == 15) {
				listener4.onClick(this, 14);
			} else if (action == 16 && before == pressed) {
				// As in HeroPickPanel, a press on a cell that was not selected only selects it.
				listener4.onClick(this, wornEquipment != null ? 12 : 13);
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		backButton = null;
		pagePlug = null;
		listPanel = null;
		itemList = null;
		cells = null;
		ballHero = null;
		wornEquipment = null;
		if (items != null) {
			items.clear();
			items = null;
		}
		if (pageNumbers != null) {
			pageNumbers.clear();
			pageNumbers = null;
		}
		((LineupPanel) SceneManager.getInstance().getScene((byte) 14)).setListener((ClickHandler2) null);
	}
}
