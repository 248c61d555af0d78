/*
 * Shows a tabbed, paginated list of player entries as a two-column grid of SeatView cells inside a
 * scrolling panel, and sends list requests to the server. Choosing a tab through onSelect builds
 * the outer and inner panels, that tab's buttons and the page selector. On each tick, detach calls
 * bar.update and then handleClick, which turns pending tab actions, button presses and cell
 * presses into requests: state is set on the shared FriendListPacket and then a command goes out
 * through GameSocket. Replies arrive through setItems, updateCurrentPage and appendItems, which
 * rewrite items and pageHistory and then call layoutItems to rebuild the grid. requestPage is the
 * shared cursor across all of this, and (requestPage - 1) * 6 is taken as the first entry of a
 * page.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class FriendListPage extends BarWidget implements SelectionCallback {
    /**
     * Four localized tab labels, passed to the tab dialog in createView; the tab switches below
     * handle indices 0 to 3.
     */
    public static final String[] tabNames = {LanguageStrings.getString((short) 1034), LanguageStrings.getString((short) 1111), LanguageStrings.getString((short) 566), LanguageStrings.getString((short) 1357)};
    /**
     * One view per entry of items at the same index, so a pressed view's index also finds its
     * ListEntry; null while the list is empty.
     */
    private SeatView[] itemViews;
    private ContainerLayout container;
    ContainerLayout innerPanel;
    PageSelector pageBar;
    ArrayList items;
    ArrayList pageHistory;
    /**
     * selectedIndex is -1 when nothing is selected; prevSelected is the view that selectItem must
     * un-highlight on the next change.
     */
    private int prevSelected, selectedIndex;
    private ContainerLayout outerPanel;
    private EditTextWidget inputBox;
    private Button2 sendButton, acceptButton, leftArrow, rightArrow;
    private String inputText = null;
    private ActionListener2 listener = new GameTickHandler(this);
    /**
     * One-based. For example, page 3 starts at entry (3 - 1) * 6 = 12 in items.
     */
    byte requestPage;//当前请求的页数
    /**
     * Set only by setPageInfo and used only for the page header drawn in draw.
     */
    private int currentPage;
    private int totalPages;

    /**
     * 构造器，构建一个FriendListPage对象
     */
    public FriendListPage(SceneManager scene, byte type) {
        super(scene, type);
    }

    /**
     * 方法：排列道具
     */
    private void layoutItems(ArrayList items, boolean scrollToEnd) {
        // Old views are dropped before rebuilding. Selection is reset so the selectItem call at
        // the end is not skipped as a repeat, and prevSelected = 0 is a valid index because that
        // call only runs when the list is non-empty.
        innerPanel.releaseChildren();
        selectedIndex = -1;
        prevSelected = 0;
        byte tabIndex = bar.getCurrentTab();
        // When the list is empty, the tab 3 arrows stop taking touches; they are enabled again
        // once entries exist.
        if(clearItemsIfEmpty()) {
            switch(tabIndex) {
            case 3:
                if(leftArrow != null)
                    leftArrow.setTouchable(false);
                if(rightArrow != null)
                    rightArrow.setTouchable(false);
                break;
            default:
            }
        } else {
            switch(tabIndex) {
            case 3:
                if(leftArrow != null)
                    leftArrow.setTouchable(true);
                if(rightArrow != null)
                    rightArrow.setTouchable(true);
                break;
            default:
            }
            int len = items.size();
            // Each cell is 4 pixels narrower than half the panel. col is 0 for even indices and 1
            // for odd ones, which picks the x position and anchor of the two columns around the
            // midline.
            int xofs = innerPanel.getWidth() >> 1;
            itemViews = new SeatView[len];
            int y = 0;
            for(int i = 0; i < len; ++i) {
                int col = i % 2;
                itemViews[i] = new SeatView((byte) 4, xofs - 4, 90);
                itemViews[i].setPlayer((ListEntry) items
                        .get(i));
                if(col == 0) {
                    itemViews[i].setPosition(xofs - 1, y);
                    itemViews[i].setZAnchor(24);
                } else {
                    itemViews[i].setPosition(xofs + 1, y);
                    itemViews[i].setZAnchor(20);
                }
                innerPanel.addSubLayout(itemViews[i]);
                // y only moves after an odd index, so entries pair up on a row and the next row
                // starts 2 pixels below it. For example, 5 entries fill rows (0,1), (2,3) and (4).
                y = col == 1 ? itemViews[i].getBottom() + 2: y;
            }
            if(pageBar != null) {
                // With more than one page while page 1 is requested, the panel is sized to one
                // pixel less than its content. Otherwise it takes the outer panel's height less 8,
                // the same size onSelect gave it.
                if(pageBar.getPageCount() > 1 && requestPage == 1) {
                    innerPanel.setHeight(innerPanel.getContentHeight() - 1);
                } else {
                    innerPanel.setHeight(outerPanel.getHeight() - 8);
                }
            }
            // updateCurrentPage and appendItems pass true so the view scrolls by the full vertical
            // overflow, which brings the newly added entries at the end into view.
            if(scrollToEnd) {
                innerPanel.setScrollY(innerPanel.getVerticalOverflow());
            }
            // Selects the first entry of the requested page, for example index 6 for page 2. If
            // that index is past the last view, selectItem only logs it.
            selectItem((requestPage - 1) * 6);
        }
    }

    /**
     * 方法：选择道具
     *
     * @param index 道具索引
     */
    private boolean selectItem(int index) {
        // Returns true only when the selection actually moved. A repeat index does nothing, and an
        // out-of-range index is logged and leaves the current selection alone. The previous view
        // gets its plain image back before the new one is highlighted.
        boolean isDifferent = false;
        if(index != selectedIndex) {
            if(itemViews == null) {
                Logger.log("<<-------------layoutListFriends  ==  null ------------------->>");
            } else if(index >= 0 && index <= itemViews.length - 1) {
                itemViews[prevSelected].setImage0(GameResourceCache.loadUiBitmap(191));
                itemViews[prevSelected].setSelected(false);
                selectedIndex = index;
                itemViews[selectedIndex].setImage0(GameResourceCache.loadUiBitmap(192));
                itemViews[selectedIndex].setSelected(true);
                prevSelected = selectedIndex;
                isDifferent = true;
            } else {
                Logger.log("<<--ERROR::----数组越界---clickItemsID：" + index
                        + "，总长度:" + itemViews.length);
            }
        }
        return isDifferent;
    }

    /**
     * 方法：创建按钮组件
     */
    private void createButtons() {
        // Tab 3 gets a pair of paging arrows, and tabs 0 and 1 get a name input with a send
        // button. Tab 1 also gets an accept button, and tab 2 gets no buttons.
        byte type = bar.getCurrentTab();
        switch(type) {
        case 3:
            int x = outerPanel.getLocalX();
            int y = container.getHeight() - 10;
            leftArrow = new Button2(x + 50, y);
            leftArrow.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
            leftArrow.setLabel(LanguageStrings.getString((short) 1360));
            leftArrow.setActive(true);
            leftArrow.setZAnchor(36);
            container.addComponent(leftArrow);
            x = outerPanel.getRight();
            rightArrow = new Button2(x - 50, y);
            rightArrow.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
            rightArrow.setLabel(LanguageStrings.getString((short) 1361));
            rightArrow.setActive(true);
            rightArrow.setZAnchor(40);
            container.addComponent(rightArrow);
            break;
        case 0:
        case 1:
            if(type == 1) {
                acceptButton = new Button2(container.getWidth() - 10,
                        container.getHeight() - 5);
                acceptButton.setImages(
                        GameResourceCache.loadUiBitmap(98),
                        GameResourceCache.loadUiBitmap(97));
                acceptButton.setZAnchor(40);
                container.addComponent(acceptButton);
            }
            int h = GameResourceCache.loadUiBitmap(114).getHeight();
            // Vertical middle of the strip between the outer panel's bottom and the container's
            // bottom. For example, with bottoms at 306 and 400 the result is 306 + 47 = 353.
            y = outerPanel.getBottom() + ((container.getHeight() - outerPanel
                                                     .getBottom()) >> 1);
            inputBox = new EditTextWidget(outerPanel.getLocalX(), y, 130, h + 6);
            inputBox.setStateFlag((byte) 6);
            inputBox.setImage0(GameResourceCache.loadUiBitmap(56));
            inputBox.setColor(-1);
            inputBox.setText((CharSequence)
                                     LanguageStrings.getString((short) 1358));
            inputBox.setAlign(6);
            inputBox.setZAnchor(6);
            inputBox.setFont(GuideColors.font14);
            container.addComponent(inputBox);
            Bitmap normal = GameResourceCache.loadUiBitmap(103);
            Bitmap highlighted = GameResourceCache.loadUiBitmap(104);
            // Sits 5 pixels inside the input box's right edge, at the same height h as the input
            // box's image.
            sendButton = new Button2(inputBox.getRight() - 5, y, 77, h);
            sendButton.setZAnchor(6);
            sendButton.setStateFlag((byte) 22);
            sendButton.setImagePair(normal, highlighted);
            sendButton.setLabel(LanguageStrings.getString((short) 1359));
            sendButton.setTextColor(-1);
            sendButton.setFont(GuideColors.font20);
            container.addComponent(sendButton);
            break;
        default:
        }
    }

    /**
     * 方法：创建分页栏
     */
    private void createPageBar() {
        // The selector is centred under the outer panel and shows 1 of 1 until a reply supplies
        // the real page count through setPageAndCount.
        int centerx = outerPanel.getLocalX() + (outerPanel.getWidth() >> 1);
        pageBar = new PageSelector();
        pageBar.setZAnchor(33);
        pageBar.setPosition(centerx, container.getHeight() - 5);
        pageBar.setPageAndCount(1, 1);
        pageBar.setListener(new GameSeekHandler(this));
        // Avoids attaching the same selector to the container twice.
        if(pageBar.getParent() == null) {
            container.addSubLayout(pageBar);
        }
    }

    /**
     * True when items is null or empty. In that case the views are released and itemViews is set
     * to null, so later selectItem calls only log.
     */
    private boolean clearItemsIfEmpty() {
        boolean empty = false;
        if(items == null || items.size() <= 0) {
            if(itemViews != null) {
                for(int i = 0; i < itemViews.length; ++i) {
                    itemViews[i] = null;
                }
                itemViews = null;
            }
            empty = true;
        }
        return empty;
    }

    /**
     * 方法：响应各个控件的Click事件
     */
    private void handleClick() {
        // bar is null after releaseView or reset, and no input is handled then.
        if(null == bar) {
            return;
        }
        // Actions 0 to 3 each request the first page of that list type. The page, list type and
        // waiting flag go onto FriendListPacket before command 79 is sent with the action as its
        // parameter.
        byte pendingAction = bar.getPendingAction();
        switch(pendingAction) {
        case 0:
        case 1:
        case 2:
        case 3:
            requestPage = 1;
            FriendListPacket ep = FriendListPacket.getInstance();
            ep.setWaiting(true);
            ep.setPageIndex(requestPage);
            ep.setFriendListType((byte) (pendingAction + 0));
            GameSocket.getInstance().sendCommandWithParams(
                    (byte) 4, (byte) 0,
                    (byte) 79,
                    pendingAction);
            break;
        default:
            break;
        }
        byte type = bar.getCurrentTab();
        switch(type) {
        case 3:
            // The arrows reset requestPage to 1 and send command 18 (left) or 19 (right).
            if(leftArrow != null && leftArrow.isPressed()) {
                requestPage = 1;
                FriendListPacket.getInstance().setWaiting(true);
                GameSocket.getInstance()
                        .sendCommand((byte) 4,
                                (byte) 18);
            } else if(rightArrow != null && rightArrow.isPressed()) {
                requestPage = 1;
                GameSocket.getInstance()
                        .sendCommand((byte) 4,
                                (byte) 19);
            }
            break;
        default:
        }
        // An empty name shows a toast and sends nothing. Otherwise the typed name goes in as the
        // current friend, and list type 4 or 5 is set for tab 0 or 1 before command 80 is sent for
        // page 1.
        if(sendButton != null && sendButton.isPressed()) {
            inputText = inputBox.getText();
            if(inputText.equals("")) {
                GameUtils.showToast(LanguageStrings.getString((short) 1362));
            } else {
                ListEntry currentFriend = new ListEntry();
                currentFriend.setName(inputText);
                FriendListPacket ep = FriendListPacket.getInstance();
                ep.setWaiting(true);
                ep.setCurrentFriend(currentFriend);
                type = bar.getCurrentTab();
                if(type == 0) {
                    ep.setFriendListType((byte) 4);
                } else if(type == 1) {
                    ep.setFriendListType((byte) 5);
                }
                ep.setPageIndex((byte) 1);
                GameSocket.getInstance().sendCommandWithParam(
                        (byte) 4, (byte) 0,
                        (byte) 80);
            }
        } else if(acceptButton != null && acceptButton.isPressed()) {
            // Accept sends command 80 with list type 1 and leaves the page index unchanged.
            FriendListPacket ep = FriendListPacket.getInstance();
            ep.setWaiting(true);
            ep.setFriendListType((byte) 1);
            GameSocket.getInstance().sendCommandWithParam(
                    (byte) 4, (byte) 0,
                    (byte) 80);
        } else {
            // A pressed cell becomes the selection, then player info is requested for that entry's
            // owner, with the current tab index as the mode.
            if(itemViews != null) {
                for(int i = 0; i < itemViews.length; ++i) {
                    if(itemViews[i] != null && itemViews[i].isPressed()) {
                        if(selectedIndex != i) {
                            selectItem(i);
                        }
                        switch(bar.getCurrentTab()) {
                        case 0:
                            MenuEntry.requestPlayerInfo(getSelectedItem().getOwnerId(), (byte) 0);
                            break;
                        case 1:
                            MenuEntry.requestPlayerInfo(getSelectedItem().getOwnerId(), (byte) 1);
                            break;
                        case 2:
                            MenuEntry.requestPlayerInfo(getSelectedItem().getOwnerId(), (byte) 2);
                            break;
                        case 3:
                            MenuEntry.requestPlayerInfo(getSelectedItem().getOwnerId(), (byte) 3);
                            break;
                        }
                    }
                }
            }
            // After a vertical drag, the page selector is moved to match the scroll position.
            if(innerPanel != null && innerPanel.isMovedY()) {
                if(pageBar != null) {
                    updatePageBar();
                }
            }
        }
    }

    /**
     * 方法：更新分页栏状态
     */
    private void updatePageBar() {
        if(pageBar == null) {
            Logger.log("pagePlug == null");
            return;
        }
        // Counts one page per panel height scrolled, plus one. For example, with height 278 and
        // scrollY 300, (300 + 278) / 278 = 2. The remainder of 22 is not zero, so if items holds
        // more than 12 entries the page becomes 3.
        int currPage = (innerPanel.getScrollY() + innerPanel.getHeight()) /
                innerPanel.getHeight();
        if(innerPanel.getScrollY() % innerPanel.getHeight() != 0) {
            if(items != null && items.size() > currPage * 6) {
                currPage = currPage + 1;
            }
        }
        // Keeps the page one-based if the division comes out as 0.
        if(currPage == 0) {
            currPage = 1;
        }
        pageBar.setPage(currPage);
    }

    @Override
    protected ContainerLayout createView(byte type) {
        // Only type 0 builds a view. Registering this page as listener makes tab choices arrive at
        // onSelect, and index is the starting tab that refresh sets to 0.
        switch(type) {
        case 0:
            bar = new ChoiceTableDialog(LanguageStrings.getString((short) 1034),
                    94, tabNames);
            container = bar.getContentPanel();
            bar.setListener(this);
            bar.setAutoMode(false);
            bar.selectInitialTab(index);
            return bar;
        }
        return null;
    }

    @Override
    protected void refresh() {
        // setItems and appendItems use items and pageHistory without a null check, so both lists
        // are created here along with requestPage = 1.
        index = 0;
        items = new ArrayList();
        pageHistory = new ArrayList();
        requestPage = 1;
    }

    /**
     * Values shown in the header text that draw puts on screen.
     */
    public void setPageInfo(int currentPage, int totalPages) {
        this.currentPage = currentPage;
        this.totalPages = totalPages;
    }

    @Override
    public void onSelect(ListenerPanel e, int optionID) {
        switch(optionID) {
        case 0:
        case 1:
        case 2:
        case 3:
            // Every tab choice makes new panels. The inner panel is placed at the outer panel's
            // centre and is 10 pixels narrower and 8 pixels shorter, so it fits inside its frame.
            outerPanel = new ContainerLayout(container.getWidth() >> 1, 20, 730, 286);
            outerPanel.setVisible(false);
            outerPanel.setZAnchor(17);
            outerPanel.setStateFlag((byte) 26);
            outerPanel.setColors(new int[] {
                                 GuideColors.textColorPair[0], GuideColors.textColorPair[1]});
            outerPanel.setImage0(GameResourceCache.loadUiBitmap(95));
            container.addSubLayout(outerPanel);
            innerPanel = new ContainerLayout(outerPanel.getWidth() >> 1,
                    outerPanel.getHeight() >> 1, outerPanel.getWidth() - 10,
                    outerPanel.getHeight() - 8);
            innerPanel.setZAnchor(3);
            innerPanel.setStateFlag((byte) 20);
            innerPanel.setEventListener(listener);
            outerPanel.addSubLayout(innerPanel);
            createButtons();
            createPageBar();
            break;
        case 100:
            // Option 100 leaves the page: back to the previous scene when layer is 100,
            // otherwise to scene 2.
            if(layer == 100) {
                SceneManager.getInstance().returnToLastScene();
            } else {
                SceneManager.getInstance().switchScene((byte) 2,
                                                      (byte) 1);
            }
        }
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        switch(state) {
        case 0:
            // In state 0 the dialog is drawn first, then the header with "label +
            // currentPage/totalPages", 20 pixels in from the container's right edge at its top.
            bar.drawWithPaint(canvas, paint);
            if(bar != null) {
                GameUtils.drawText(canvas, GuideColors.font22,
                                   LanguageStrings.getString((short) 1363) + currentPage + "/" + totalPages,
                                   -12714240, container.getScreenX()
                                   + container.getWidth() - 20,
                                   container.getScreenY(),
                                   40);
            }
            break;
        }
    }

    /**
     * 方法：设置当前页新的好友列表
     *
     * @param friendList ArrayList
     * @param pageCount int
     */
    public void setItems(ArrayList friendList, int pageCount) {
        // Replaces the whole list with one page's entries. The entries are copied into this page's
        // own list, and a null or empty reply leaves it empty, so layoutItems takes its empty
        // path. The history is reset to just the requested page.
        items.clear();
        if(friendList != null && friendList.size() > 0) {
            items.addAll(friendList);
        }
        if(pageBar != null) {
            pageBar.setPageAndCount(requestPage, pageCount);
        }
        layoutItems(items, false);
        pageHistory.clear();
        pageHistory.add(Byte.valueOf(requestPage));
    }

    public void refreshPage() {
        if(bar == null) {
            return;
        }
        // On tab 1 nothing is re-requested. On the other tabs, the page the selector shows is
        // fetched again with command 82, using the current tab as the list type.
        byte tabType = bar.getCurrentTab();
        if(tabType == 1) {
            Logger.log("在社交table下操作，不需要更新当前页面。");
            return;
        }
        if(pageBar != null) {
            requestPage = (byte) pageBar.getPage();
        }
        FriendListPacket ep = FriendListPacket.getInstance();
        ep.setWaiting(true);
        ep.setPageIndex(requestPage);
        ep.setFriendListType((byte) (bar.getCurrentTab() + 0));
        GameSocket.getInstance().sendCommandWithParam(
                (byte) 4, (byte) 0,
                (byte) 82);
    }

    @Override
    protected void releaseView(byte type) {
        // Type 0 recycles the dialog and clears bar, after which handleClick ignores all input.
        switch(type) {
        case 0:
            bar.recycle();
            bar = null;
            break;
        }
    }

    public void updateCurrentPage(ArrayList friendList, int pageCount) {
        if(items == null) {
            Logger.log("----------刷新当前页异常---updateCurrenPage----requestPageIndex：" +
                    requestPage);
            return;
        }
        // si is the first index of the requested page. For page 3 with 20 entries, si = 12:
        // entries 12 to 19 are reset and removed, and history is cut back to 3 entries. Page 1
        // instead clears everything and restarts the history.
        int si = (requestPage - 1) * 6;
        if(requestPage > 1) {
            // Removing at si moves the next entry down into si, so the loop runs until the list
            // holds exactly si entries.
            while(items.size() > si) {
                ((ListEntry) items.get(si)).reset();
                items.remove(si);
            }
            while(pageHistory.size() > requestPage) {
                pageHistory.remove(pageHistory.size() - 1);
            }
        } else {
            items.clear();
            pageHistory.clear();
            pageHistory.add(Byte.valueOf(requestPage));
        }
        // An empty reply steps back one page when several pages exist, and otherwise falls back to
        // page 1. Either way the grid is rebuilt and scrolled to its end.
        if(friendList != null && friendList.size() > 0) {
            Logger.log("当前页：" + requestPage + ",ItemsList长度为：" +
                    friendList.size());
            items.addAll(friendList);
        } else if(pageCount > 1) {
            requestPage = (byte) (requestPage - 1);
        } else {
            requestPage = 1;
        }
        if(pageBar != null) {
            pageBar.setPageAndCount(requestPage, pageCount);
        }
        layoutItems(items, true);
    }

    /**
     * Returns the owner id of the selected entry, or -1 when nothing is selected.
     */
    public int getSelectedId() {
        ListEntry pl = getSelectedItem();
        int sid;
        if(pl == null) {
            Logger.log("<<------获得好友对象null------->>");
            sid = -1;
        } else {
            sid = pl.getOwnerId();
        }
        return sid;
    }

    /**
     * 方法：将friendList的内容追加到列表底部
     *
     * @param friendList ArrayList
     * @param pageCount int
     */
    public void appendItems(ArrayList friendList, int pageCount) {
        // Adds the next page's entries after the current ones and records that page in the
        // history. A null friendList would make addAll throw.
        items.addAll(friendList);
        if(pageBar != null) {
            pageBar.setPageAndCount(requestPage, pageCount);
        }
        layoutItems(items, true);
        pageHistory.add(Byte.valueOf(requestPage));
    }

    @Override
    protected void detach() {
        // Input is only handled in state 0, and the dialog is updated before handleClick reads its
        // pending action and button presses.
        switch(state) {
        case 0:
            bar.update();
            handleClick();
            break;
        }
    }

    @Override
    protected void reset() {
        // Every held entry is reset before the lists are dropped. requestPage goes back to 1 so
        // the next session starts on the first page.
        super.reset();
        if(bar != null) {
            bar.recycle();
            bar = null;
        }
        if(itemViews != null) {
            for(int i = 0; i < itemViews.length; ++i) {
                itemViews[i] = null;
            }
            itemViews = null;
        }
        if(items != null) {
            for(int i = 0; i < items.size(); ++i) {
                ((ListEntry) items.get(i)).reset();
            }
            items.clear();
            items = null;
        }
        if(pageHistory != null) {
            pageHistory.clear();
            pageHistory = null;
        }
        container = null;
        outerPanel = null;
        pageBar = null;
        innerPanel = null;
        inputBox = null;
        acceptButton = null;
        sendButton = null;
        inputText = null;
        requestPage = 1;
        GameResourceCache.releasePlayerBitmaps("");
    }

    public ListEntry getSelectedItem() {
        ListEntry pl = null;
        // Null when nothing is selected or selectedIndex is past the end of items.
        if(items != null && items.size() > 0 && selectedIndex >= 0 && selectedIndex <= items.size() - 1) {
            pl = (ListEntry) items.get(selectedIndex);
        }
        return pl;
    }
}
