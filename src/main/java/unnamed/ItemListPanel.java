/*
 * A scrollable table panel: a header row built from column labels sits above a clipped content
 * area that holds one CardHandPanel row per Widget item. Every list change ends in refreshItems,
 * which discards the existing rows, rebuilds them top to bottom at a fixed item height and flags
 * the last one. Appends and prepends rebuild from a cloned copy of the current item list. Row
 * results arrive through onResult and go to the ItemListListener. The page helpers convert between
 * scroll offset and page numbers, where one page is one content-view height.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ItemListPanel extends ContainerLayout implements ActorListener, ResultCallback {
    /**
     * Column widths, kept only to be returned by getColumnWidths.
     */
    private int[] widths;
    /**
     * Pixel height of each row; taken from the slot bitmap when mode is 0 or the caller passes -1.
     */
    private int itemHeight;
    /**
     * Number of rows visible at once; the content area is itemHeight times this tall.
     */
    private int tileHeight;
    private ContainerLayout contentView;
    private ItemListListener selectListener;
    /**
     * Row views kept index for index with items; only the last one is flagged.
     */
    private ArrayList itemViews;
    /**
     * Widgets currently shown; the panel frees them in setItems and destroy.
     */
    private ArrayList items;
    private LabelSet labels;
    /**
     * Layout mode: 0 forces the default row height and 3 selects the alliance header bitmap.
     */
    private byte mode;

    public ItemListPanel(int x, int y, int width, int tileHeight, int itemHeight, int[] widths, String[] labels) {
        this(x, y, width, tileHeight, itemHeight, widths, labels, (byte) 0x00);
    }

    public ItemListPanel(int x, int y, int width, int tileHeight, int itemHeight, int[] widths, String[] labels, byte mode) {
        this.tileHeight = tileHeight;

        this.widths = widths;
        this.mode = mode;
        // Mode 0 overrides any requested height, so every mode-0 list uses the slot bitmap's
        // height.
        if (itemHeight == -1 || mode == 0) {
            Bitmap slot1x2 = GameResourceCache.loadUiBitmap(128);
            itemHeight = slot1x2.getHeight();
        }
        this.itemHeight = itemHeight;

        Bitmap headerBitmap;
        if (mode == 3) {
            headerBitmap = GameResourceCache.loadAllianceBitmap("128");
        } else {
            headerBitmap = GameResourceCache.loadUiBitmap(127);
        }
        // Rows plus header plus 13px of padding, e.g. 5 rows of 40 with a 30px header gives
        // 5*40+30+13 = 243.
        int height = itemHeight * tileHeight + headerBitmap.getHeight() + 13;
        this.setPosition(x, y);
        this.setSize(width, height);
        this.setStateFlag((byte) 26);
        this.setImage0(GameResourceCache.loadUiBitmap(95));
        this.setColors(new int[]{0xFF010941, 0xFF00519F});
        this.setVisible(false);

        this.labels = new LabelSet(labels.length);
        this.labels.setLabels(labels);
        CardHandPanel listHead = new CardHandPanel(this);
        // labels 是表头
        listHead.setHand(this.labels);
        listHead.setSize(getWidth() - 10, headerBitmap.getHeight());
        // The header uses the same x (half the panel width) and anchor 17 as the rows, so its
        // columns line up with theirs.
        listHead.setPosition(getWidth() >> 1, 5);
        listHead.setZAnchor(17);
        addSubLayout(listHead);

        // 表头下方的列表内容区域
        contentView = new ContainerLayout(0, 3 + listHead.getBottom(), getWidth(),
                itemHeight * tileHeight);
        // Registers the panel for the content area's actor callbacks, such as onAttach and onHide,
        // which clear row highlights.
        contentView.setListener((ActorListener) this);

        this.addSubLayout(contentView);
        this.itemViews = new ArrayList();
        this.items = new ArrayList();
    }

    public void setListener(ItemListListener listener) {
        this.selectListener = listener;
    }

    public void setStyle(TextFont style) {
        labels.setStyle(style);
    }

    public void setLabels(String[] labels) {
        this.labels.setLabels(labels);
    }

    /**
     * Replaces the whole list and frees the old Widgets; a null list clears the panel.
     */
    public void setItems(ArrayList hands) {
        this.setItems(hands, false);
    }

    public void setItems(ArrayList hands, boolean scrollToBottom) {
        refreshItems(hands, true, scrollToBottom);
    }

    /**
     * A null array leaves the list untouched, unlike setItems(ArrayList) with null, which clears
     * it.
     */
    public void setItems(Widget[] items) {
        if (items != null) {
            this.setItems(items, false);
        }
    }

    public void setItems(Widget[] items, boolean scrollToBottom) {
        if (items != null) {
            ArrayList newItems = new ArrayList();
            for (int i = 0; i < items.length; i++) {
                newItems.add(items[i]);
            }
            this.setItems(newItems, scrollToBottom);
        }
    }

    public void addItems(ArrayList hands) {
        // Every element must be a Widget, or toArray throws ArrayStoreException.
        this.addItems((Widget[]) hands.toArray(new Widget[0]));
    }

    public void replaceItems(ArrayList hands) {
        // Goes to the private two-argument overload, which puts these items before the existing
        // ones and scrolls to the top.
        this.replaceItems((Widget[]) hands.toArray(new Widget[0]), false);
    }

    /**
     * Rebuilds every row from scratch. freeItems is true only on the setItems path; the append and
     * prepend paths pass false because their new list reuses the same Widget objects, and freeing
     * them would destroy items that are still shown.
     */
    private void refreshItems(ArrayList hands, boolean freeItems, boolean scrollToBottomed) {
        // Old row views are dropped first so ids and y positions restart from zero.
        contentView.releaseChildren();
        itemViews.clear();

        if (freeItems) {
            for (int i = 0; i < items.size(); i++) {
                ((Widget) items.get(i)).free();
            }
        }


        // Cleared only after the free loop, which walks this list.
        items.clear();


        if (hands != null) {
            // Each row starts at the previous row's bottom, so the rows stack without gaps.
            int y = 0;
            for (int i = 0; i < hands.size(); i++) {
                Widget hand = (Widget) hands.get(i);
                items.add(hand);

                CardHandPanel view = new CardHandPanel(this);
                view.setSize(getWidth() - 10, itemHeight);
                view.setPosition(getWidth() >> 1, y);
                view.setZAnchor(17);
                view.setHand(hand);
                view.setListener((ResultCallback) this);
                // The id equals the row's position in both items and itemViews.
                view.setId(i);

                // Only the last row is flagged; appendItems clears the flag on the old last row
                // before adding new rows.
                if (i == hands.size() - 1) {
                    view.setFlagged(true);
                }
                y = view.getBottom();
                itemViews.add(view);
                contentView.addSubLayout(view);
            }

            if (scrollToBottomed) contentView.setScrollY(contentView.getVerticalOverflow()); // 滚到底部
        }
    }

    public void addItems(Widget[] items) {
        this.appendItems(items, false);
    }

    /**
     * With freeItems true, rows are added after the current last row without touching the existing
     * ones. Otherwise, the whole list is rebuilt from a copy of items plus the new entries and
     * scrolled to the bottom. addItems passes false.
     */
    private void appendItems(Widget[] items, boolean freeItems) {
        if (items == null) return;

        // add items directly
        if (freeItems) {
            CardHandPanel prev;
            int y;
            prev = null;

            // prev item
            y = 0;
            // Continues from the current last row by unflagging it and starting y at its bottom;
            // with no rows, ids and y both start at 0.
            if (itemViews != null && (!itemViews.isEmpty())) {
                if ((prev = (CardHandPanel) itemViews.get(itemViews.size() - 1)) != null) {
                    prev.setFlagged(false);

                    y = prev.getBottom();
                }
            }

            for (int i = 0; i < items.length; i++) {
                this.items.add(items[i]);

                // new item
                CardHandPanel view = new CardHandPanel(this);
                view.setSize(getWidth() - 10, itemHeight);
                view.setPosition(getWidth() >> 1, y);
                view.setZAnchor(17);
                view.setHand(items[i]);
                view.setListener((ResultCallback) this);
                // Ids continue from the previous row, e.g. after rows 0 to 4 the new rows get 5, 6
                // and so on.
                if (prev == null) // first one when it is empty
                    view.setId(0);
                else view.setId(prev.getId() + 1);

                if (i == items.length - 1) {
                    view.setFlagged(true);
                }

                y = view.getBottom();

                itemViews.add(view);
                contentView.addSubLayout(view);
                prev = view;
            }
        } else {
            // The clone is shallow, so the Widgets are shared with items; this is why
            // replaceItemList asks refreshItems not to free them.
            ArrayList newItems = (ArrayList) this.items.clone();

            for (int i = 0; i < items.length; i++) {
                newItems.add(items[i]);
            }

            // refresh list
            replaceItemList(newItems);
            contentView.setScrollY(contentView.getVerticalOverflow()); // 滚到底部
        }
    }

    /**
     * Replaces the list with exactly these Widgets without freeing the old ones; null is ignored.
     */
    public void replaceItems(Widget[] items) {
        if (items == null) return;

        ArrayList newItems = new ArrayList();

        for (int i = 0; i < items.length; i++) {
            newItems.add(items[i]);
        }

        replaceItemList(newItems);
    }

    // 新项插在已有项之前，并滚到顶部
    private void replaceItems(Widget[] items, boolean isFirst) {
        if (items != null) {
            ArrayList newItems = new ArrayList();
            for (int i = 0; i < items.length; i++) {
                newItems.add(items[i]);
            }
            // The old items follow the new ones, so each existing row's id grows by items.length.
            newItems.addAll((ArrayList) this.items.clone());
            replaceItemList(newItems);
            contentView.setScrollY(0);
        }
    }

    private void replaceItemList(ArrayList itemList) {
        refreshItems(itemList, false, false);
    }

    /**
     * Returns the number of content-view-height pages, rounded up and never below 1: content 250
     * in a 100px view gives 2, plus 1 for the remainder, = 3; empty content gives 0, raised to 1.
     */
    public int markParentDirty() {
        int pageCount = contentView.getContentHeight() / contentView.getHeight();
        if (contentView.getContentHeight() % contentView.getHeight() != 0) {
            ++pageCount;
        }
        if (pageCount == 0) {
            pageCount = 1;
        }
        return pageCount;
    }

    /**
     * Returns the item count, or 0 once destroy has nulled the list.
     */
    public int resetScroll() {
        return items == null ? 0 : items.size();
    }

    /**
     * Page n maps to an offset of (n-1) view heights, written as h + h*(n-2); e.g. page 3 in a
     * 100px view gives 200. The offset is clamped to 0..overflow, so page 1 or below gives 0 and
     * pages past the end stop at the bottom.
     */
    public void scrollToPage(int page) {
        int scrollY = contentView.getHeight() + contentView.getHeight()
                * (page - 2);

        if (scrollY < 0) {
            scrollY = 0;
        } else if (scrollY > contentView.getVerticalOverflow()) {
            scrollY = contentView.getVerticalOverflow();
        }
        contentView.setScrollY(scrollY);
    }

    public boolean isContentMoved() {
        return contentView == null ? false : contentView.isMovedY();
    }

    public int getCurrentPage() {
        // Negative overscroll counts as the top.
        int scrollY = contentView.getScrollY();
        if (scrollY < 0) {
            scrollY = 0;
        }

        int page = scrollY / contentView.getHeight() + 1;
        // A partly scrolled page counts as the next one: in a 100px view, offset 0 is page 1, 100
        // is page 2 and 150 is page 3.
        if (scrollY % contentView.getHeight() != 0) {
            ++page;
        }
        return page == 0 ? 1 : page;
    }

    /**
     * Same mapping as scrollToPage, but page 1 or below always resets to the top.
     */
    public void scrollToPageOrTop(int page) {
        int scrollY = 0;

        if (page > 1) {

            scrollY = contentView.getHeight() + contentView.getHeight()
                    * (page - 2);

            if (scrollY < 0) {
                scrollY = 0;
            } else if (scrollY > contentView.getVerticalOverflow()) {
                scrollY = contentView.getVerticalOverflow();
            }
        }
        contentView.setScrollY(scrollY);
    }

    @Override
    public void onUpdate(UiElement e) {}

    /**
     * Row highlights are cleared here and in onHide.
     */
    @Override
    public void onAttach(UiElement e) {
        for (int i = 0; i < itemViews.size(); i++) {
            ((CardHandPanel) itemViews.get(i)).setHighlight(false);
        }
    }

    @Override
    public void onDetach(UiElement e) {
        System.out.println("layoutClip.Pressed....");
    }

    @Override
    public void onShow(UiElement e) {}

    @Override
    public void onHide(UiElement e) {
        for (int i = 0; i < itemViews.size(); i++) {
            ((CardHandPanel) itemViews.get(i)).setHighlight(false);
        }
    }

    /**
     * Passes a row's result to the select listener, with this panel as the list; nothing happens
     * when no listener is set.
     */
    @Override
    public void onResult(ListenableWidget source, UiElement hand, int actionId) {
        if (selectListener != null) selectListener.onItemClick(this, source, hand, actionId);
    }

    /**
     * The panel must not be used afterwards: itemViews and contentView become null, and only
     * resetScroll and isContentMoved check for that.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (itemViews != null) {
            itemViews.clear();
            itemViews = null;
        }

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ((Widget) items.get(i)).free();
            }
            items.clear();
            items = null;
        }

        contentView = null;
        widths = null;
        selectListener = null;
        labels = null;
    }

    public byte getMode() {
        return mode;
    }

    public int[] getColumnWidths() {
        return widths;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public ContainerLayout getContentView() {
        return contentView;
    }
}
