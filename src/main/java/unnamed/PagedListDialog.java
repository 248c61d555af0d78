/*
 * Shows a 765x410 centred dialog listing SlotInfo2 entries in a two-column scrolling list above a
 * page selector. setItems replaces the entries and appendItems adds to them. Both rebuild every
 * item view from pendingItems, record currentPage in selectedItems and set the selector's page and
 * total. update() keeps the selector's page in step with vertical scrolling, and a header press
 * hides the dialog.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class PagedListDialog extends ToastPanel {
    PageSelector pageIndicator;
    private ContainerLayout background2;
    ContainerLayout listPanel;
    private BuildingTaskPanel[] itemViews;
    LegionPkPage resource;
    private Button2 header;
    /**
     * Page number set by callers, starting at 1. setItems and appendItems record it and show it on
     * the selector.
     */
    byte currentPage;
    /**
     * Holds the Byte page numbers added so far. setItems resets it to the current page alone.
     */
    ArrayList selectedItems;
    /**
     * Every entry currently shown, in order. destroy() clears each entry's name.
     */
    private ArrayList pendingItems;

    public PagedListDialog() {
        super(GameActivity.getDesignWidth() >> 1,
                GameActivity.getDesignHeight() >> 1, 765, 410);
        setZAnchor(3);
        setScrollEnabled(false);
        Bitmap barBg = GameResourceCache.loadUiBitmap(59);
        setStateFlag((byte) 41);
        setBitmaps(new Bitmap[] { barBg, null, GameResourceCache.loadUiBitmap(95),
                GameResourceCache.loadUiBitmap(157),
                GameResourceCache.loadUiBitmap(171) });
        setPadding(4, 4);
        setLayerA(2);
        resource = (LegionPkPage) SceneManager.getInstance().getScene((byte) 18);
        // Close button placed near the right edge and centred within the bar bitmap's height.
        // update() hides the dialog when it is pressed.
        header = new Button2(getWidth() - 2, barBg.getHeight() >> 1);
        header.setImages(GameResourceCache.loadUiBitmap(57),
                GameResourceCache.loadUiBitmap(58));
        header.setZAnchor(10);
        addComponent(header);
        // Order matters: the page selector reads background2 and listPanel, which buildListPanel
        // creates.
        buildListPanel();
        createPageSelector();
        setText(LanguageStrings.getString((short) 630));
        currentPage = (byte) 1;
        selectedItems = new ArrayList();
        pendingItems = new ArrayList();
    }

    private void layoutItems(ArrayList arrayList, boolean flag) {
        int nextY = 0;
        // Each call discards all previous views and builds one per entry, so the cost grows with
        // the whole list, not just the added part.
        listPanel.releaseChildren();
        itemViews = new BuildingTaskPanel[arrayList.size()];
        // two columns: even items right of the centre line, odd items left of it
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i] = new BuildingTaskPanel((byte) 2);
            itemViews[i].setTask((SlotInfo2) arrayList.get(i));
            itemViews[i].setBaseX(listPanel.getWidth() >> 1);
            // Row y advances only after an odd index, so items 0 and 1 share a row, and 2 and 3
            // the next. Five items make three rows.
            if (i % 2 == 0) {
                itemViews[i].setZAnchor(24);
                itemViews[i].setBaseY(nextY);
            } else {
                itemViews[i].setZAnchor(20);
                itemViews[i].setBaseY(nextY);
                nextY = itemViews[i].getBottom();
            }
            listPanel.addSubLayout((ContainerLayout) itemViews[i]);
        }
        // Appending scrolls to the bottom so the new entries are visible.
        if (flag) {
            listPanel.setScrollY(listPanel.getVerticalOverflow());
        }
    }

    private void buildListPanel() {
        background2 = new ContainerLayout(getWidth() >> 1, 50, 735, 300);
        background2.setScrollEnabled(false);
        background2.setStateFlag((byte) 26);
        background2.setImage0(GameResourceCache.loadUiBitmap(95));
        background2.setZAnchor(17);
        addSubLayout(background2);
        // The list fills the 735x300 background, less 10 in width and 8 in height, and is centred
        // in it.
        listPanel = new ContainerLayout(background2.getWidth() >> 1,
                background2.getHeight() >> 1, background2.getWidth() - 10,
                background2.getHeight() - 8);
        listPanel.setZAnchor(3);
        background2.addSubLayout(listPanel);
    }

    private void createPageSelector() {
        int i = background2.getLocalX() + (background2.getWidth() >> 1);
        pageIndicator = new PageSelector();
        pageIndicator.setZAnchor(33);
        pageIndicator.setPosition(i, getHeight() - 5);
        // Page count is content height over view height, rounded up. For example, content 700 and
        // height 292 give 2 with remainder 116, so 3.
        int pageCount = listPanel.getContentHeight() / listPanel.getHeight();
        if (listPanel.getContentHeight() % listPanel.getHeight() != 0) {
            pageCount++;
        }
        // The page is (scroll + height) / height, plus 1 when scroll is off a page boundary, and
        // at least 1. With height 292, scroll 292 gives 2 and scroll 300 gives 3.
        int page = (listPanel.getScrollY() + listPanel.getHeight())
                / listPanel.getHeight();
        if (listPanel.getScrollY() % listPanel.getHeight() != 0) {
            page++;
        }
        if (page == 0) {
            page = 1;
        }
        pageIndicator.setPageAndCount(page, pageCount);
        pageIndicator.setListener(new ValueAdjuster(this));
        if (pageIndicator.getParent() == null) {
            addSubLayout((ContainerLayout) pageIndicator);
        }
    }

    private void updatePageFromScroll() {
        if (pageIndicator == null) {
            Logger.log("pagePlug == null");
            return;
        }
        // Same page formula as createPageSelector. Only the page changes; the count stays.
        int page = (listPanel.getScrollY() + listPanel.getHeight())
                / listPanel.getHeight();
        if (listPanel.getScrollY() % listPanel.getHeight() != 0) {
            page++;
        }
        if (page == 0) {
            page = 1;
        }
        pageIndicator.setPage(page);
    }

    public byte getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(byte dir) {
        currentPage = dir;
    }

    public void setItems(ArrayList arrayList, int i) {
        // Copies the caller's entries into its own list, then rebuilds without scrolling.
        pendingItems.clear();
        for (int j = 0; j < arrayList.size(); j++) {
            pendingItems.add(arrayList.get(j));
        }
        layoutItems(pendingItems, false);
        selectedItems.clear();
        selectedItems.add(Byte.valueOf(currentPage));
        if (pageIndicator != null) {
            pageIndicator.setPageAndCount(currentPage, i);
        }
    }

    @Override
    public void update() {
        super.update();
        // The header press is checked only in frames with no vertical scroll movement.
        if (listPanel != null && listPanel.isMovedY()
                && pageIndicator != null) {
            updatePageFromScroll();
        } else if (header != null && header.isPressed()) {
            hide();
        }
    }

    public void appendItems(ArrayList arrayList, int i) {
        for (int j = 0; j < arrayList.size(); j++) {
            pendingItems.add(arrayList.get(j));
        }
        layoutItems(pendingItems, true);
        selectedItems.add(Byte.valueOf(currentPage));
        if (pageIndicator != null) {
            pageIndicator.setPageAndCount(currentPage, i);
        }
    }

    @Override
    public void destroy() {
        int i = 0;
        super.destroy();
        header = null;
        pageIndicator = null;
        background2 = null;
        listPanel = null;
        resource = null;
        if (pendingItems != null) {
            // Each entry must be a SlotInfo2. clearName runs before the list is emptied.
            for (int i2 = 0; i2 < pendingItems.size(); i2++) {
                ((SlotInfo2) pendingItems.get(i2)).clearName();
            }
            pendingItems.clear();
            pendingItems = null;
        }
        if (selectedItems != null) {
            selectedItems.clear();
            selectedItems = null;
        }
        if (itemViews != null) {
            while (i < itemViews.length) {
                itemViews[i] = null;
                i++;
            }
            itemViews = null;
        }
    }
}
