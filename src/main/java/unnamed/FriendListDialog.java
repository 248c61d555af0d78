/*
 * Shows a paged, scrollable list of players in a dialog whose title, item style and optional hint
 * button depend on the type byte (0 to 3). The constructor builds a content panel, a scrolling
 * list panel inside it and a PageSelector; create also installs a ButtonActionListener and shows
 * the dialog. setFriends replaces the entries and appendFriends extends them, and both rebuild
 * every SeatView through layoutFriends, which lays items out two per row and selects one. update
 * closes the dialog, forwards hint and item presses to listener4, and keeps the page selector in
 * step with scrolling. chosenIndex and previousIndex carry the highlight across these calls.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class FriendListDialog extends ToastPanel {
    private byte dialogType;
    //选中的item
    private int chosenIndex;
    //点击时候  之前选中的索引
    private int previousIndex = 0;
    /**
     * Holds one SeatView per friendList entry, in the same order, and is null while the list is
     * empty.
     */
    private SeatView[] friendItems;

    private Button2 closeButton;
    //拉动面板
    ContainerLayout listPanel;
    private ContainerLayout contentPanel;
    /**
     * Holds ListEntry objects, which layoutFriends casts each element to.
     */
    ArrayList friendList;
    /**
     * Gets pageType appended once per setFriends or appendFriends call.
     */
    ArrayList pageTypes;
    /**
     * Starts at 1. layoutFriends selects item (pageType - 1) * 6, which is 0 for page 1 and 6 for
     * page 2.
     */
    byte pageType;
    //item的样式
    private byte itemStyle;
    //分页插件
    PageSelector pagePlug;
    private Button2 hintButton;

    public FriendListDialog(byte type, int baseX, int baseY) {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, baseX, baseY);

        this.dialogType = type;
        Bitmap chatFrame = GameResourceCache.loadUiBitmap(59);
        setZAnchor(3);
        setStateFlag((byte) 41);
        setBitmaps(new Bitmap[]{
                chatFrame, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)
        });

        setVisible(false);
        closeButton = new Button2(getWidth() - 2, chatFrame.getHeight() >> 1);

        closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        closeButton.setZAnchor(10);
        addComponent(closeButton);
        // Types outside 0 to 3 set no title and leave itemStyle at 0.
        switch (dialogType) {
            case 0:
                setText(LanguageStrings.getString((short) 522));
                this.itemStyle = 0;
                break;
            case 1:
                setText(LanguageStrings.getString((short) 523));
                this.itemStyle = 0;

                // Only type 1 gets the hint button, centred 10 px above the dialog's bottom.
                hintButton = new Button2(getWidth() >> 1, getHeight() - 10);
                hintButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                hintButton.setZAnchor(33);
                hintButton.setLabel(LanguageStrings.getString((short) 524));
                hintButton.setFont(GuideColors.font20);
                hintButton.setAlignFlags(3);
                hintButton.setColors(0xFFFFFFFF, 0xFF878787);
                addComponent(hintButton);
                break;
            case 2:
                setText(LanguageStrings.getString((short) 525));
                this.itemStyle = 1;
                break;
            case 3:
                setText(LanguageStrings.getString((short) 525));
                this.itemStyle = 2;
                break;
        }

        //内容面板初始化设置
        int tempY = chatFrame.getHeight() + 20;
        this.contentPanel = new ContainerLayout(this.getWidth() >> 1, tempY,
                this.getWidth() - 20, 280);
        this.contentPanel.setZAnchor(17);
        this.contentPanel.setVisible(false);
        this.contentPanel.setStateFlag((byte) 26);
        this.contentPanel.setImage0(GameResourceCache.loadUiBitmap(95));
        this.addSubLayout(contentPanel);

        // The list panel is centred in the content panel, 10 px narrower and 8 px shorter.
        // layoutFriends restores that height minus 8 when there is no second page to show.
        listPanel = new ContainerLayout(this.contentPanel.getWidth() >> 1, this.contentPanel.getHeight() >> 1,
                this.contentPanel.getWidth() - 10, this.contentPanel.getHeight() - 8);
        listPanel.setZAnchor(3);
        listPanel.setStateFlag((byte) 20);
        listPanel.setOffset(1, 1);
        listPanel.setLayerA(1);
        listPanel.setEventListener(new ActionPointListener(this));

        listPanel.setColors(new int[]{GuideColors.textColorPair[0], GuideColors.textColorPair[1]});
        this.contentPanel.addSubLayout(listPanel);

        friendList = new ArrayList();
        pageTypes = new ArrayList();
        // pageType must be set before createPageSelector, which runs right after.
        this.pageType = 1;
        createPageSelector();

    }


    /**
     * Returns true when friendList is null or empty. In that case it also removes and recycles the
     * page selector and drops friendItems, so later setPageAndCount calls on pagePlug are skipped
     * while it stays null. A non-empty list is left untouched and returns false.
     */
    private boolean clearIfEmpty() {
        boolean bool = false;
        if (friendList == null || friendList.size() <= 0) {
            bool = true;
            this.removeComponent(this.pagePlug);
            if (pagePlug != null) {
                this.pagePlug.recycle();
                pagePlug = null;
            }
            if (friendItems != null) {
                for (int i = 0; i < friendItems.length; i++) {
                    friendItems[i] = null;
                }
                friendItems = null;
            }
        }

        return bool;

    }

    /**
     * Builds the dialog, wires a ButtonActionListener that also gets the type, and shows it before
     * returning.
     */
    public static FriendListDialog create(byte type, int baseX, int baseY) {
        FriendListDialog dialog = new FriendListDialog(type, baseX, baseY);
        dialog.setListener(new ButtonActionListener(dialog, type));
        dialog.show();
        return dialog;
    }


    /**
     * Rebuilds every item from the list. The selection is reset to -1 so the selectItem call at
     * the end is not skipped as a repeat. previousIndex is reset to 0 so it points into the new
     * array.
     */
    private void layoutFriends(ArrayList pFriendList, boolean isUpdate) {
        listPanel.releaseChildren();
        SeatView item = null;
        this.chosenIndex = -1;
        previousIndex = 0;
        // An empty list gets the placeholder text block from onSubLayoutAdded instead of items.
        if (clearIfEmpty()) {
            onSubLayoutAdded(listPanel);
            return;
        }
        int size = pFriendList.size();
        int startX = listPanel.getWidth() >> 1;
        int startY = 0;
        this.friendItems = new SeatView[size];
        for (int i = 0; i < size; i++) {
            // Items alternate between two anchors by parity, and startY only advances after each
            // odd item. So each pair shares a row: items 0 and 1 at y = 0, then items 2 and 3 at
            // the bottom of item 1, and so on.
            int modRes = i % 2;
            friendItems[i] = new SeatView(itemStyle, startX, 90);
            item = friendItems[i];
            item.setPlayer((ListEntry) (pFriendList.get(i)));
            item.setPosition(startX, startY);
            if (modRes == 0) {
                item.setZAnchor(24);
            } else {
                item.setZAnchor(20);
            }
            listPanel.addSubLayout(item);
            if (modRes == 1) {
                startY = item.getBottom();
            }
        }
        // When there is more than one page and pageType is 1, the list shrinks to its content
        // height minus 1. Otherwise it returns to the content panel height minus 8.
        if (pagePlug != null) {
            if (pagePlug.getPageCount() > 1 && pageType == 1) {
                listPanel.setHeight(listPanel.getContentHeight() - 1);
            } else {
                listPanel.setHeight(contentPanel.getHeight() - 8);
            }
        }

        // Only appends move the scroll position, to getVerticalOverflow; setFriends leaves it as
        // it was.
        if (isUpdate) {
            listPanel.setScrollY(listPanel.getVerticalOverflow());
        }
        // If (pageType - 1) * 6 is past the end of the array, selectItem logs and nothing stays
        // selected.
        selectItem((pageType - 1) * 6);
    }


    /**
     * Moves the highlight from previousIndex to clickItem by swapping bitmap 191 for 192 and
     * flipping the selected flags. It returns true only when the selection changes. A repeat, a
     * null array or an out-of-range index returns false and leaves the highlight alone.
     */
    private boolean selectItem(int clickItem) {
        int clickItemsID = clickItem;
        boolean flag = false;
        if (clickItemsID == this.chosenIndex) {
            return flag;
        }
        if (friendItems == null) {
            Logger.log("<<-------------layoutListFriends  ==  null ------------------->>");
            return false;
        }
        if ((clickItemsID < 0) || (clickItemsID > friendItems.length - 1)) {
            Logger.log("<<--ERROR::----数组越界---clickItemsID：" + clickItemsID + "，总长度:" + friendItems.length);
            return false;
        }

        friendItems[this.previousIndex].setImage0(GameResourceCache.loadUiBitmap(191));
        friendItems[this.previousIndex].setSelected(false);

        this.chosenIndex = clickItemsID;
        friendItems[this.chosenIndex].setImage0(GameResourceCache.loadUiBitmap(192));
        friendItems[this.chosenIndex].setSelected(true);
        this.previousIndex = this.chosenIndex;
        flag = true;

        return flag;
    }


    /**
     * Puts the placeholder text, string 526, centred in the given layout. A ConfirmClickListener4
     * on element 0 handles taps on it.
     */
    private void onSubLayoutAdded(ContainerLayout layout) {
        if (layout == null) {
            Logger.log("layout == null");
            return;
        }
        TextLabel block = new TextLabel(layout.getWidth() >> 1, layout.getHeight() >> 1,
                layout.getWidth() - 20);
        block.setTextAndFont(LanguageStrings.getString((short) 526), GuideColors.font20);
        int size = block.getElements().length;
        int[] colors = new int[]{0xFFFFFFFF, 0xFF00FF00};

        // The text must split into at most two elements, since colors has only two entries: white
        // for element 0 and green for element 1, whose font is refreshed.
        for (int i = 0; i < size; i++) {
            block.setElementPosition(i, colors[i]);
            if (i == 1) {

                block.getElements()[i].refreshFont();

            }
        }
        block.setZAnchor(3);
        block.setAlignFlags(3);

        block.setListener(0, new ConfirmClickListener4(this));

        layout.addComponent(block);

    }

    /**
     * Type 1 moves the selector 80 px left of the content centre. setFriends moves the hint button
     * 80 px right of centre when totalPage is above 1, so the two sit side by side.
     */
    private void createPageSelector() {
        pagePlug = new PageSelector();
        switch (dialogType) {
            case 1:
                pagePlug.setZAnchor(40);
                pagePlug.setPosition(contentPanel.getLocalX() + (contentPanel.getWidth() >> 1) - 80, getHeight() - 5);
                break;
            default:
                pagePlug.setZAnchor(33);
                pagePlug.setPosition(contentPanel.getLocalX() + (contentPanel.getWidth() >> 1), getHeight() - 5);
                break;
        }

        // Starts as page 1 of 1 until setFriends or appendFriends supplies the real count.
        pagePlug.setPageAndCount(1, 1);
        pagePlug.setListener(new ProgressListener(this));
        if (pagePlug.getParent() == null) {
            addSubLayout((ContainerLayout) pagePlug);
        }

    }

    private void updatePageSelector() {
        if (pagePlug == null) {
            Logger.log("pagePlug == null");
            return;
        }
        // Derives the page from the scroll offset in whole list heights. With height 270, scrollY
        // 0 gives page 1 and 270 gives 2. A partial offset such as 300 gives 570 / 270 = 2, then
        // rounds up to 3 when friendList holds more than 2 * 6 = 12 entries.
        int page = (listPanel.getScrollY() + listPanel.getHeight()) / listPanel.getHeight();
        if (listPanel.getScrollY() % listPanel.getHeight() != 0) {
            if (!(friendList == null || friendList.size() <= page * 6)) {
                page++;
            }
        }
        // Page 0 only comes from a negative scroll offset and is clamped to 1.
        if (page == 0) {
            page = 1;
        }
        pagePlug.setPage(page);

    }

    /**
     * Callers must ensure an item is selected. Unlike getSelectedPlayer, there is no check, so
     * chosenIndex -1 or a null friendItems throws.
     */
    public SeatView getSelectedItem() {
        return friendItems[chosenIndex];
    }

    /**
     * Empties and refills the existing friendList rather than replacing it. A null or empty input
     * leaves it empty and shows the placeholder.
     */
    public void setFriends(ArrayList pFriendList, int totalPage) {
        friendList.clear();
        pageTypes.clear();
        pageTypes.add(Byte.valueOf(this.pageType));
        if (pagePlug != null) {
            pagePlug.setPageAndCount(this.pageType, totalPage);
        }

        if (pFriendList != null && pFriendList.size() > 0) {
            friendList.addAll(pFriendList);
        }
        layoutFriends(friendList, false);

        // The hint button can be touched only while the list has entries.
        if (hintButton != null) {
            if (totalPage > 1) {
                hintButton.setBaseX((getWidth() >> 1) + 80);
                hintButton.setZAnchor(36);
            }

            if (friendList.size() <= 0) {
                //					列表为空时按钮不可点击
                hintButton.setTouchable(false);

            } else {
                hintButton.setTouchable(true);
            }
        }

    }

    //----------------------------update----------------------------
    @Override
    public void update() {
        super.update();

        if (closeButton != null) {
            if (closeButton.isPressed()) {
                hide();
                return;

            }
        }

        if (hintButton != null) {
            if (hintButton.isPressed()) {
                if (this.listener4 != null) {
                    // The hint button reports code -1, while item presses report the owner id of
                    // the selected entry.
                    this.listener4.onClick(this, -1);
                }
                return;
            }
        }


        // While the list is dragged vertically, only the page selector updates and item presses
        // wait for a later frame.
        if (listPanel != null && listPanel.isMovedY() && pagePlug != null) {
            updatePageSelector();
            return;
        }

        if (friendItems == null) {
            return;
        }

        for (int i = 0; i < friendItems.length; i++) {
            if (friendItems[i] != null) {
                if (friendItems[i].isPressed()) {
                    // Selecting first makes getSelectedPlayer below return the pressed entry.
                    if (chosenIndex != i) {
                        selectItem(i);
                    }
                    if (this.listener4 != null) {
                        this.listener4.onClick(this, getSelectedPlayer().getOwnerId());
                    }
                    return;
                }
            }
        }


    }

    /**
     * Adds to the existing entries and rebuilds every item, then scrolls. A null pFriendList makes
     * ArrayList.addAll throw NullPointerException.
     */
    public void appendFriends(ArrayList pFriendList, int totalPage) {
        friendList.addAll(pFriendList);
        if (pagePlug != null) {
            pagePlug.setPageAndCount(this.pageType, totalPage);
        }

        layoutFriends(friendList, true);
        pageTypes.add(Byte.valueOf(this.pageType));

    }


    /**
     * Returns null, with a log line, when there are no items or chosenIndex is out of range;
     * otherwise returns the ListEntry shown by the chosen item.
     */
    public ListEntry getSelectedPlayer() {
        if (friendItems == null) {
            Logger.log("<<-------------layoutListFriends  ==  null ------------------->>");
            return null;
        }
        if ((chosenIndex < 0) || (chosenIndex > friendItems.length - 1)) {
            Logger.log("<<--ERROR::----数组越界---chooseItemIndex：" + chosenIndex + "，总长度:" + friendItems.length);
            return null;
        }

        return friendItems[chosenIndex].getPlayer();
    }


    @Override
    public void destroy() {
        super.destroy();
        this.closeButton = null;
        this.hintButton = null;
        this.contentPanel = null;
        this.listPanel = null;
        this.pagePlug = null;
        if (friendList != null) {
            friendList.clear();
            friendList = null;
        }
        if (pageTypes != null) {
            pageTypes.clear();
            pageTypes = null;
        }
        if (friendItems != null) {
            for (int i = 0; i < friendItems.length; i++) {
                friendItems[i] = null;
            }
            friendItems = null;
        }
    }
}
