/*
 * Keeps a current page and a page count in step with a centred label. Clicks on the two arrow
 * buttons (ids 1 and 2) come back through onAttach and become single-step page changes. Every
 * setter and every arrow step ends in refreshPageLabel, so the clamp and the active state are
 * always re-evaluated. A listener hears about an arrow click only when the page actually moved.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 页码翻页控制组件，显示左右翻页按钮和当前/总页数文字，点击翻页按钮触发监听器回调。
 * Pagination control widget.
 * Displays prev/next page buttons and a "current/total" page label.
 * Clicking the buttons triggers the registered listener callback.
 */
public class PageSelector extends ListenerPanel {
    private TextLabel label2;
    private Button2 nextButton;
    private Button2 prevButton;
    private int page;
    private int pageCount;

    public PageSelector() {
        // Height starts at 0 and is set from the arrow bitmap's height right after, so every child
        // position below depends on that bitmap.
        super(0, 0, 170, 0);
        setVisible(false);
        page = 0;
        pageCount = 0;
        Bitmap loadUiBitmap = GameResourceCache.loadUiBitmap(54);
        setHeight(loadUiBitmap.getHeight());
        // The background is centred and shortened by one arrow-bitmap width, which is left free
        // around its two ends.
        Button2 background = new Button2(getWidth() >> 1, getHeight() >> 1,
                getWidth() - loadUiBitmap.getWidth(), getHeight());
        background.setZAnchor(3);
        background.setStateFlag((byte) 33);
        background.setImage0(GameResourceCache.loadUiBitmap(114));
        background.setColors(new int[]{-16776164});
        background.setLayerA(3);
        background.setOffset(2, 2);
        background.setVisible(false);
        addComponent(background);
        label2 = new TextLabel(getWidth() >> 1, getHeight() >> 1, getWidth());
        label2.setTextAndFont(page + "/" + pageCount, GuideColors.font18);
        label2.setColor(-12020291);
        label2.setZAnchor(3);
        label2.setAlignFlags(3);
        label2.setVisible(false);
        addComponent(label2);
        // Both arrows share bitmaps 54 and 55; only the next arrow gets scale mode 3 here.
        prevButton = new Button2(0, getHeight() >> 1);
        prevButton.setImages(loadUiBitmap, GameResourceCache.loadUiBitmap(55));
        prevButton.setZAnchor(6);
        prevButton.setListener(this);
        prevButton.setId(1);
        addComponent(prevButton);
        nextButton = new Button2(getWidth(), getHeight() >> 1);
        nextButton.setImages(loadUiBitmap, GameResourceCache.loadUiBitmap(55));
        nextButton.setScaleMode(3);
        nextButton.setZAnchor(10);
        nextButton.setListener(this);
        nextButton.setId(2);
        addComponent(nextButton);
    }

    /**
     * 更新页码文字并控制组件激活状态（单页时禁用）。
     * Updates the page label text and enables/disables the component (disabled on single page).
     */
    private void refreshPageLabel() {
        // Only an upper clamp is applied: a page below 1 or a negative count passes through
        // unchanged. Example: page 7 with count 5 shows "5/5".
        if (page > pageCount) {
            page = pageCount;
        }
        label2.setText(page + "/" + pageCount);
        // A count of zero also deactivates the control, not only a single page.
        if (pageCount <= 1) {
            setActive(false);
            return;
        }
        setActive(true);
    }

    /** 更新左右按钮的 ScaleMode、位置与锚点。
     *  Updates the left/right buttons' ScaleMode, position and anchor. */
    public void rotateArrowButtons() {
        // Both arrows move to y 0 (the top edge) instead of the vertical centre, and no method
        // puts them back.
        nextButton.setScaleMode(5);
        nextButton.setPosition(getWidth(), 0);
        nextButton.setZAnchor(24);
        prevButton.setScaleMode(6);
        prevButton.setPosition(0, 0);
        prevButton.setZAnchor(20);
    }

    /**
     * 设置当前页号并刷新显示。
     * Sets the current page number and refreshes the display.
     */
    public void setPage(int i) {
        page = i;
        refreshPageLabel();
    }

    /**
     * 同时设置当前页号与总页数并刷新显示。
     * Sets both current page and total page count, then refreshes the display.
     */
    public void setPageAndCount(int page2, int pageCount2) {
        page = page2;
        pageCount = pageCount2;
        refreshPageLabel();
    }

    /**
     * 设置总页数并刷新显示，当前页超出时退到最后一页。
     * Sets the total page count and refreshes the display; a current page past it drops to the last.
     */
    public void setPageCount(int pageCount2) {
        pageCount = pageCount2;
        refreshPageLabel();
    }

    @Override
    public void onAttach(UiElement uiElement) {
        // The parent handler runs first for every id, including unknown ones.
        super.onAttach(uiElement);
        switch (uiElement.getId()) {
            case 1:
                // Prev only steps while page > 1, so this path never goes below 1. Example: on
                // page 1 of 3, prev does nothing.
                if (page > 1) {
                    page--;
                    refreshPageLabel();
                    // The listener is called after the label refresh, so getPage already returns
                    // the new page.
                    if (listener2 != null) {
                        listener2.onSelect(this, 1);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // Next stops at pageCount. Example: on page 3 of 3, next does nothing and no
                // listener is called.
                if (page < pageCount) {
                    page++;
                    refreshPageLabel();
                    if (listener2 != null) {
                        listener2.onSelect(this, 2);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public void destroy() {
        super.destroy();
        prevButton = null;
        nextButton = null;
        label2 = null;
    }

    public int getPage() {
        return page;
    }
}
