/*
 * Shows a centred, initially hidden popup that lists items in a two-column grid of ItemSlot cells,
 * tracks one selected cell, and lets the player preview, compare or equip the chosen item for a
 * BallHero. open() builds the panel, then setItems() fills the shared items list, from which
 * buildCells() creates one cell per entry with cell index equal to list index. Cell button presses
 * come back through onResult(), while update() polls the back and confirm buttons and otherwise
 * hands input to the list. The panel registers itself as callback on scene 14 when built and
 * unregisters in destroy().
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

//选择英雄Panel面板
public class HeroPickPanel extends ToastPanel implements ResultCallback
{
    /**
     * Level source for canEquip(); it must be set before setItems() builds the cells, or every
     * cell's right button is made untouchable.
     */
    private BallHero ball;
    private Button2 backButton;
    PageSelector pagePlug;
    private ContainerLayout listPanel;
    private Button2 confirmButton;
    private ItemInfo12 hero;
    private ItemSlot[] cells;
    ContainerLayout itemList;
    /**
     * Index into both cells and items of the highlighted cell, or -1 after buildCells() until a
     * selection is made.
     */
    private int selectedIndex;
    private ItemInfo12 selectedItem;
    /**
     * Cell whose highlight is cleared on the next selection; reset to 0 on each rebuild, so the
     * first selection always un-highlights cell 0.
     */
    private int prevIndex;
    /**
     * One-based page used by buildCells() to choose the first selected cell, ten items per page.
     */
    byte page;
    ArrayList items;
    ArrayList pageNumbers;

    public HeroPickPanel() {
        super(GameActivity.getDesignWidth() >> 1,
                GameActivity.getDesignHeight() >> 1,
                770, 460);
        setZAnchor(3);

        Bitmap normalBitmap5 = GameResourceCache.loadUiBitmap(59);
        setStateFlag((byte) 41);
        setVisible(false);
        setBitmaps(new Bitmap[]{
                normalBitmap5,
                null,
                GameResourceCache.loadUiBitmap(95),
                GameResourceCache.loadUiBitmap(157),
                GameResourceCache.loadUiBitmap(171)
        });

        backButton = new Button2(
                getWidth() - 2, normalBitmap5.getHeight() >> 1);
        backButton.setImages(GameResourceCache.loadUiBitmap(57),
                GameResourceCache.loadUiBitmap(58));
        backButton.setZAnchor(10);
        backButton.setId(1);
        addComponent(backButton);

        listPanel = new ContainerLayout(
                getWidth() >> 1, normalBitmap5.getHeight() + 50,
                730, 322);
        listPanel.setZAnchor(17);
        listPanel.setVisible(false);
        listPanel.setStateFlag((byte) 26);
        listPanel.setImage0(GameResourceCache.loadUiBitmap(95));
        addSubLayout(listPanel);
        itemList = new ContainerLayout(
                listPanel.getWidth() >> 1, listPanel.getHeight() >> 1,
                listPanel.getWidth() - 10, listPanel.getHeight() - 8);
        itemList.setZAnchor(3);
        itemList.setStateFlag((byte) 20);
        itemList.setOffset(1, 1);
        itemList.setLayerA(1);
        itemList.setEventListener(new StepIncrementListener(this));
        itemList.setColors(new int[]{
                GuideColors.textColorPair[0], GuideColors.textColorPair[1]});
        listPanel.addSubLayout(itemList);

        setText(LanguageStrings.getString((short)518));

        int startX = listPanel.getLocalX();
        int startY = listPanel.getLocalY() - 2;
        confirmButton = new Button2(startX, startY);
        confirmButton.setImages(
                GameResourceCache.loadUiBitmap(103),
                GameResourceCache.loadUiBitmap(104));
        confirmButton.setZAnchor(36);
        confirmButton.setLabel(LanguageStrings.getString((short)515));
        addComponent(confirmButton);

        FilterSelector.clearCachedSelections();
        items = new ArrayList();
        pageNumbers = new ArrayList();

        page = 1;
        buildPageSelector();

        ((LineupPanel)SceneManager.getInstance().getScene(
                (byte) 14)).setCallback(this);
    }

    private void updatePageSelector() {
        if (pagePlug == null) {
            Logger.log("pagePlug == null");
        } else {
            // Derives the shown page from the list's scroll offset, taking the list height as one
            // page. With height 314 and scrollY 400: (400 + 314) / 314 = 2 and 400 % 314 = 86, so
            // if more than 20 items exist the page becomes 3; a result of 0 is raised to 1.
            int startX = (itemList.getScrollY() + itemList.getHeight())
                    / itemList.getHeight();
            int endX =
                    itemList.getScrollY() % itemList.getHeight();

            if (endX != 0 && items != null && items.size() > startX * 10) {
                ++startX;
            }

            if (startX == 0) {
                startX = 1;
            }

            pagePlug.setPage(startX);
        }
    }

    /**
     * Opens a FilterSelector for the given filter types, whose choice is reported back through a
     * DataReceiveListener carrying toastType.
     */
    private FilterSelector playAnim(byte []buffs, byte toastType) {
        FilterSelector exchangeDialog =
                new FilterSelector();
        exchangeDialog.setFilterTypes(buffs);
        exchangeDialog.setListener(
                new DataReceiveListener(this, toastType));
        exchangeDialog.show();

        return exchangeDialog;
    }

    /**
     * Creates and shows the panel; the caller is expected to call setItems() afterwards, since no
     * cells exist until then.
     */
    public static HeroPickPanel open(
            BallHero info, ItemInfo12 heroItem) {
        HeroPickPanel pickPanel = new HeroPickPanel();
        pickPanel.setBlurred(true);
        pickPanel.setHero(heroItem);
        pickPanel.setBall(info);
        pickPanel.setListener(new ActionDispatcher2());
        pickPanel.show();
        return pickPanel;
    }

    private void buildCells(ArrayList items2) {
        // Every rebuild drops the old children and selection state first, so stale cells never
        // stay in the list.
        itemList.releaseChildren();
        selectedIndex = -1;
        prevIndex = 0;
        // With no items, only a hint label is added and cells is left null.
        if (clearCellsIfEmpty(items2)) {
            int panelWidth = itemList.getWidth();
            int panelHeight = itemList.getHeight();
            TextLabel hintText = new TextLabel(
                    panelWidth >> 1, panelHeight >> 1, panelWidth - 10);
            hintText.setVisible(false);
            hintText.setZAnchor(3);
            hintText.setAlignFlags(3);
            hintText.setTextAndFont(
                    LanguageStrings.getString((short)519), GuideColors.font22);
            hintText.setColor(0xccffffff);
            itemList.addComponent(hintText);
        } else {
            int cellCount = items2.size();
            // Each cell takes half the list width minus 4; even indices go just left of the centre
            // line and odd ones just right of it.
            int cellWidth = (itemList.getWidth() >> 1) - 4;
            int cellHeight = 6 + 55;
            int leftX = itemList.getWidth() >> 1;
            int rightX = leftX;
            // cells are laid out in two columns; the row moves down after each right cell
            int rowY = 0;
            cells = new ItemSlot[cellCount];

            for (int i = 0; i < cellCount; ++i) {
                int flag = i % 2;
                ItemInfo12 item =
                        (ItemInfo12) items2.get(i);
                cells[i] = new ItemSlot(
                        (byte) 7,
                        cellWidth, cellHeight);
                cells[i].setItem(item);
                cells[i].setId(i);
                if (flag == 0) {
                    cells[i].setPosition(leftX - 1, rowY);
                    cells[i].setZAnchor(24);
                } else {
                    cells[i].setPosition(rightX + 1, rowY);
                    cells[i].setZAnchor(20);
                }

                cells[i].getRightButton().
                        setTouchable(canEquip(item));

                if (hero != null) {
                    cells[i].getLeftButton().setText(
                            LanguageStrings.getString((short)516));
                } else {
                    cells[i].getLeftButton().setText(
                            LanguageStrings.getString((short) 34));
                }

                cells[i].setListener((ResultCallback) this);
                itemList.addSubLayout(cells[i]);
                // The row advances only after an odd (right-hand) cell, to 2 pixels below that
                // cell, so cells 0 and 1 share row 0 and cell 2 starts the next row.
                rowY = flag == 1 ? cells[i].getBottom() + 2 : rowY;
            }

            // Selects the first item of the current page, e.g. page 2 selects index 10; if that
            // index is beyond the cell count, selectIndex() does nothing and nothing is selected.
            selectIndex((page - 1) * 10, true);
        }
    }

    /**
     * Moves the highlight from prevIndex to cellIndex, refreshes selectedItem from items and, when
     * showInfo is true, sends the selection message. Returns true only when the selection actually
     * changed; re-selecting the current cell or an out-of-range index returns false with no
     * effect.
     */
    private boolean selectIndex(int cellIndex, boolean showInfo) {
        boolean flag = false;
        if (cellIndex != selectedIndex && cells != null
                && cellIndex >= 0 && cellIndex <= cells.length - 1) {
            cells[prevIndex].setImage0(
                    GameResourceCache.loadUiBitmap(191));
            cells[prevIndex].setSelected(false);
            selectedIndex = cellIndex;
            cells[selectedIndex].setImage0(
                    GameResourceCache.loadUiBitmap(192));
            cells[selectedIndex].setSelected(true);
            prevIndex = selectedIndex;
            selectedItem =
                    getSelectedItem();
            if (showInfo) {
                sendSelect(selectedItem);
            }

            flag = true;
        }

        return flag;
    }

    private void handleListInput() {
        int i;
        if (cells != null) {
            // The first pressed cell that is not already selected takes the selection and ends
            // this frame's handling, so the page indicator is not refreshed in the same frame.
            for (i = 0; i < cells.length; ++i) {
                if (cells[i].isPressed() && selectedIndex != i) {
                    selectIndex(i, true);
                    return;
                }
            }
        }

        if (itemList != null && itemList.isMovedY()) {
            if (pagePlug != null) {
                updatePageSelector();
            }
        }
    }

    private boolean clearCellsIfEmpty(ArrayList items2) {
        // True for a null or empty list, in which case any old cells array is cleared and set to
        // null.
        boolean flag = items2 == null || items2.size() <= 0;
        if (flag) {
            if (cells != null) {
                for (int i = 0; i < cells.length; ++i) {
                    cells[i] = null;
                }

                cells = null;
            }

            flag = true;
        }

        return flag;
    }

    private boolean canEquip(ItemInfo12 item) {
        boolean flag = false;
        if (ball != null && item != null) {
            // An item is equippable when its level does not exceed the ball's level, e.g. ball
            // level 30 allows level 30 but not level 35; with no ball or item the result is false
            // and the ball is logged.
            short maxLevel = ball.getLevel();
            if (item.getLevel() <= maxLevel) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            Logger.log(" ballHero = " + ball);
        }
        return flag;
    }

    private void sendSelect(ItemInfo12 item) {
        if (item != null) {
            // The singleton message is filled with type 0, the owner's player id and the item
            // before the command is sent, so these setters must run first.
            EquipFashionMessage message =
                    EquipFashionMessage.getInstance();
            message.setType((byte) 0);
            message.setPlayerId(PlayerData.getInstance().getOwnerId());
            message.setFashion(item);
            GameSocket.getInstance().sendCommandWithParam(
                    (byte) 88, (byte) 3,
                    (byte) 16);
        }
    }

    private void buildPageSelector() {
        pagePlug = new PageSelector();
        pagePlug.setZAnchor(33);
        // Centres the page selector under the list and places it 5 pixels above the panel's bottom
        // edge, starting as page 1 of 1 until setItems() supplies the real count.
        pagePlug.setPosition(
                listPanel.getLocalX() +
                        (listPanel.getWidth() >> 1), getHeight() - 5);
        pagePlug.setPageAndCount(1, 1);
        pagePlug.setListener(new ScrollListener3(this));
        if (pagePlug.getParent() == null) {
            addSubLayout(pagePlug);
        }
    }

    public BallHero getBall() {
        return ball;
    }

    /**
     * Only takes effect on the next buildCells(), i.e. the next setItems() call.
     */
    public void setPage(byte direction) {
        page = direction;
    }

    @Override
    public void onResult(ListenableWidget widget, UiElement source, int action) {
        if (widget instanceof ItemSlot && source instanceof Button2) {
            boolean isSelected = true;
            int temp = selectedIndex;
            int pressedIndex = widget.getId();
            isSelected = selectIndex(pressedIndex, action != 15);
            switch (action) {
                case 15:
                    if (listener4 != null) {
                        listener4.onClick(this, 14);
                    }
                    break;
                case 16:
                    // Action 16 acts only on a cell that was already selected: the first press on
                    // another cell just selects it, and a second press forwards code 13 when no
                    // hero is set or 12 when one is.
                    if (temp != pressedIndex){
                        isSelected = true;
                    }else {
                        isSelected = false;
                    }

                    if(isSelected){
                        Logger.log("**v95版本，点击了【查看】or【对比】功能 且 更新了当前选中的对象。需要刷" +
                                "新【新选择对象数据】，所以不进行出发功能处理。**");
                        break;
                    }

                    if (listener4 != null) {
                        if (hero == null) {
                            listener4.onClick(this, 13);
                        } else {
                            listener4.onClick(this, 12);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the given items into the panel's own list, resets the page selector to page 1 of
     * pageCount, rebuilds the cells, then refills pageNumbers with 1 to pageCount; a pageCount of
     * 0 leaves pageNumbers empty.
     */
    public void setItems(ArrayList items2, int pageCount) {
        items.clear();
        if (items2 != null && items2.size() > 0) {
            items.addAll(items2);
        }

        if (pagePlug != null) {
            pagePlug.setPageAndCount(1, pageCount);
        }
        buildCells(items);
        pageNumbers.clear();
        // The page numbers are stored as bytes, so pageCount must stay at or below 127.
        for (int i = 1; i <= pageCount; ++i) {
            pageNumbers.add(Byte.valueOf((byte) i));
        }
    }


    public void setHero(ItemInfo12 hero2) {
        hero = hero2;
    }

    /**
     * Opens a dialog built from the hero and the item, whose notice button can be pressed only
     * when canEquip() allows the item.
     */
    public void showTrade(ItemInfo12 item, ItemInfo12 hero) {
        ActivityPanel dialog = new ActivityPanel();
        dialog.buildLayout(hero, item);
        ExchangeDialog info = dialog.getConfirmPanel();
        info.showNotice(LanguageStrings.getString((short) 521));
        info.getNoticeButton().setTouchable(
                canEquip(item));

        info.showRightNotice(LanguageStrings.getString( (short)264));
        dialog.setListener(new ConfirmActionListener2(this, dialog, item));
        dialog.show();
    }

    public void setBall(BallHero ball2) {
        ball = ball2;
    }

    @Override
    public void update() {
        super.update();
        if (backButton != null && backButton.isPressed()) {
            hide();
        } else if (confirmButton != null && confirmButton.isPressed()) {
            // Only one of back, confirm or list input is handled per frame, in that priority
            // order.
            playAnim(new byte[]{
                    4,
                    10},
                    (byte) 2);
        } else {
            handleListInput();
        }
    }

    public void showDetail(ItemInfo12 item) {
        if (item != null) {
            // Previews the item on a fresh BallHero with the default avatar, so the panel's own
            // ball is not changed by the preview.
            BuildDetailDialog dialog = new BuildDetailDialog(
                    (byte) 0);
            BallHero ball2 = new BallHero();
            ball2.resetDefaultAvatar();
            ball2.setFashionItem(item);
            dialog.setInfo(ball2);
            ExchangeDialog info = dialog.getListView();
            info.showNotice(LanguageStrings.getString((short) 521));
            info.getNoticeButton().setTouchable(canEquip(item));
            info.showRightNotice(LanguageStrings.getString((short)264));
            dialog.setListener(new EquipActionCallback(this, dialog));
            dialog.show();
        }
    }

    public void confirmChoice(ItemInfo12 item) {
        // Fills the singleton equip packet with the item and this panel's ball, sends the equip
        // command and closes the panel.
        EquipPacket equipPacket =
                EquipPacket.getInstance();
        equipPacket.setHeroA(item);
        equipPacket.setEquipHolder(getBall());
        GameSocket.getInstance().sendCommand(
                (byte) 20, (byte) 2);
        hide();
    }

    public ItemInfo12 getSelectedItem() {
        ItemInfo12 item = null;
        int cellSize;
        if (items != null) {
            cellSize = items.size();
            if (cellSize > 0 &&
                    selectedIndex >= 0 && selectedIndex <= --cellSize) {
                item = (ItemInfo12) items.get(selectedIndex);
            }
        }

        return item;
    }

    @Override
    public void destroy() {
        super.destroy();
        backButton = null;
        hero = null;
        pagePlug = null;
        confirmButton = null;
        listPanel = null;
        ball = null;
        itemList = null;
        if (listPanel != null) {
            for (int i = 0; i < cells.length; ++i) {
                cells[i] = null;
            }

            cells = null;
        }

        if (items != null) {
            // Resets every item's data except the one whose id matches the selected item, so the
            // chosen item's data outlives the panel.
            for (int i = 0; i < items.size(); ++i) {
                ItemData4 itemData =
                        (ItemData4) items.get(i);
                if (selectedItem == null
                        || selectedItem.getItemId() != itemData.getItemId()) {
                    itemData.reset();
                }
            }

            items.clear();
            items = null;
        }

        FilterSelector.clearCachedSelections();
        if (pageNumbers != null) {
            pageNumbers.clear();
            pageNumbers = null;
        }

        selectedItem = null;

        ((LineupPanel)SceneManager.getInstance().getScene(
                (byte) 14)).setCallback((HeroPickPanel) null);
    }

    public ItemInfo12 getHero() {
        return hero;
    }
}
