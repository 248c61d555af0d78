/*
 * Builds a centred 495x325 window listing team entries five to a page. Below the title bar sit a
 * tab header and a slot panel with five PlayerInfoView rows, and a page selector sits at the
 * bottom. Entries live in the data source's march list: setItems replaces that list and
 * appendItems adds to it. Both then push currentPage and the page count to the selector, refill
 * the slots and record the page in pageHistory. open() registers the window with
 * BuildFightHandler. destroy() resets the data source and removes that registration.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * 分页物品窗口
 */
public class PagedItemWindow extends FixedSizeItem {

    /**
     * tabLabels and tabWidths are parallel arrays, because drawWithPaint indexes tabWidths with
     * each label's index, so both need the same length. The four widths add up to 460 px.
     */
    private static final String[] tabLabels = {LanguageStrings.getString((short) 180),
            LanguageStrings.getString((short) 181), LanguageStrings.getString((short) 182),
            LanguageStrings.getString((short) 183)};
    private static final int[] tabWidths = {130, 90, 130, 110};
    /**
     * Holds Byte page numbers. setItems resets it to the current page, and appendItems adds one
     * more entry on each call, duplicates included.
     */
    ArrayList pageHistory;
    /**
     * Page numbers are one-based, and fillSlots turns them into a list offset of (page - 1) * 5.
     */
    byte currentPage;
    PageSelector pageSelector;
    CityInfo dataSource;
    private Button2 closeButton;
    private PlayerInfoView[] itemSlots;
    private ContainerLayout itemPanel;
    private ContainerLayout tabPanel;
    private ContainerLayout slotPanel;

    /**
     * 构造函数
     *
     * @param dataSource 格子数据
     */
    public PagedItemWindow(CityInfo dataSource) {
        // The x and y passed in are half the design width and half the design height.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1,
                495, 325);
        final Bitmap titleStrip = GameResourceCache.loadUiBitmap(59);
        setZAnchor(3);
        setStateFlag((byte) 55);
        setBitmaps(new Bitmap[]{titleStrip, null,
                GameResourceCache.loadUiBitmap(95),
                GameResourceCache.loadUiBitmap(157),
                GameResourceCache.loadUiBitmap(171),
                GameResourceCache.loadAllianceBitmap("1"),
                GameResourceCache.loadAllianceBitmap("6")});
        setVisible(false);
        this.dataSource = dataSource;
        // The close button sits 2 px in from the right edge, halfway down the title strip, which
        // is the first bitmap in the array set above.
        closeButton = new Button2(getWidth() - 2, titleStrip
                .getHeight() >> 1);
        closeButton.setImages(GameResourceCache.loadUiBitmap(57),
                GameResourceCache.loadUiBitmap(58));
        closeButton.setZAnchor(10);
        addComponent(closeButton);
        setText(LanguageStrings.getString((short) 184));
        final TextLabel titleText = getTitleLabel();
        if (titleText != null) {
            titleText.setAlignFlags(17);
            titleText.setFont(GuideColors.font25);
        }
        // The item panel is 30 px narrower than the window, and its x is the window's half width.
        final int panelWidth = getWidth() - 30;
        itemPanel = new ContainerLayout(getWidth() >> 1, 65, panelWidth, 205);
        itemPanel.setVisible(false);
        itemPanel.setStateFlag((byte) 26);
        final Bitmap labelBg = GameResourceCache.loadUiBitmap(96);
        itemPanel.setImage0(labelBg);
        itemPanel.setColors(new int[]{0x7f19244c, 0x7f19244c});
        itemPanel.setZAnchor(17);
        addSubLayout(itemPanel);

        final Bitmap tabBackground = GameResourceCache.loadAllianceBitmap("128");
        // The tab row's height comes from its background bitmap. The slot panel starts at the tab
        // row's bottom and fills the rest of the item panel, less 2 px.
        tabPanel = new ContainerLayout(itemPanel.getWidth() >> 1, 4,
                itemPanel.getWidth() - 8, tabBackground.getHeight());
        tabPanel.setStateFlag((byte) 6);
        tabPanel.setImage0(tabBackground);
        tabPanel.setZAnchor(17);
        tabPanel.setVisible(false);
        itemPanel.addSubLayout(tabPanel);
        final int bottom = tabPanel.getBottom();
        slotPanel = new ContainerLayout(2, bottom, itemPanel.getWidth() - 4,
                itemPanel.getHeight() - bottom - 2);
        slotPanel.setVisible(false);
        slotPanel.setZAnchor(20);
        itemPanel.addSubLayout(slotPanel);
        slotPanel.releaseChildren();
        // Five rows are stacked downward, starting at y 4, and each later row starts 2 px below
        // the previous row's bottom. The count of five must match the page size fillSlots uses.
        itemSlots = new PlayerInfoView[5];
        int offset = 4;
        for (int index = 0; index < 5; index++) {
            itemSlots[index] = new PlayerInfoView((byte) 1);
            itemSlots[index].setPlayer(null);
            itemSlots[index].setPosition(slotPanel.getWidth() >> 1,
                    offset);
            itemSlots[index].setZAnchor(17);
            itemSlots[index].setVisible(false);
            slotPanel.addSubLayout(itemSlots[index]);
            offset = itemSlots[index].getBottom() + 2;
        }
        pageHistory = new ArrayList();
        // Starts on the first page.
        currentPage = 0x01;
        createPageSelector();
    }

    /**
     * 创建并显示窗口
     */
    public static PagedItemWindow open(CityInfo dataSource) {
        // The handler keeps this window until destroy() clears it.
        PagedItemWindow window = new PagedItemWindow(dataSource);
        window.show();
        BuildFightHandler.getInstance().setApplyPlayerDialog(window);
        return window;
    }

    private void createPageSelector() {
        int width = getWidth() >> 1;
        int height = getHeight() - 5;
        pageSelector = new PageSelector();
        pageSelector.setZAnchor(33);
        pageSelector.setPosition(width, height);
        // The selector shows page 1 of 2 until setItems or appendItems supply the real total.
        pageSelector.setPageAndCount(0x01, 0x02);
        pageSelector.setListener(new PageIndexListener2(this));
        // Adds the selector only if it has no parent yet, so it is never attached twice.
        if (pageSelector.getParent() == null) {
            addSubLayout(pageSelector);
        }
    }

    /**
     * Shows the five entries of one page and hides the unused rows. Example: with 12 entries, page
     * 3 gives offset 10, so rows 0 and 1 show entries 10 and 11 and rows 2 to 4 are cleared and
     * hidden. Page 4 gives offset 15, which is past the last index of 11, so every row is cleared.
     * A null list, an empty list or a page below 1 clears every row as well. Entries are cast to
     * PlayerAvatar.
     */
    void fillSlots(ArrayList items, byte pageNo) {
        if (items != null) {
            final int len = items.size();
            if (len > 0) {
                int offset = (pageNo - 0x01) * 5;
                // The offset must point at an existing entry. Otherwise the page lies past the end
                // of the list, or before the start, and nothing is shown.
                if (offset >= 0 && offset <= len - 1) {
                    for (int index = 0; index < itemSlots.length; index++) {
                        final int slot = offset + index;
                        if (slot < len) {
                            itemSlots[index].setPlayer((PlayerAvatar) items.get(slot));
                            itemSlots[index].setVisible(true);
                        } else {
                            itemSlots[index].setPlayer(null);
                            itemSlots[index].setVisible(false);
                        }
                    }
                } else {
                    if (itemSlots != null) {
                        for (int index = 0; index < 5; index++) {
                            itemSlots[index].setPlayer(null);
                            itemSlots[index].setVisible(false);
                        }
                    }
                }
            } else {
                if (itemSlots != null) {
                    for (int index = 0; index < 5; index++) {
                        itemSlots[index].setPlayer(null);
                        itemSlots[index].setVisible(false);
                    }
                }
            }
        } else {
            if (itemSlots != null) {
                for (int index = 0; index < 5; index++) {
                    itemSlots[index].setPlayer(null);
                    itemSlots[index].setVisible(false);
                }
            }
        }
    }

    /**
     * 绘制
     *
     * @param g2    画布
     * @param paint 画笔
     */
    @Override
    public void drawWithPaint(Canvas g2, Paint paint) {
        super.drawWithPaint(g2, paint);
        // Nothing extra is drawn once destroy() has set the data source to null.
        if (inView && active && dataSource != null) {
            draw(g2);
            int xStart;
            int yStart;
            int height;
            final TextFont font = GuideColors.font22;
            if (tabPanel != null) {
                xStart = tabPanel.getScreenX();
                yStart = tabPanel.getScreenY();
                height = tabPanel.getHeight();
                // xStart adds up the column widths. Each label is centred in its column and a
                // separator is drawn at the column's right edge. Example: a tab row at screen x
                // 100 puts the first label at 165 and its separator at 230, then the second label
                // at 275 and its separator at 320.
                for (int index = 0; index < tabLabels.length; index++) {
                    xStart += tabWidths[index];
                    GameUtils.drawText(g2, font, tabLabels[index], -1,
                            xStart - (tabWidths[index] >> 1), yStart
                                    + (height >> 1), 3);
                    final Bitmap sep = GameResourceCache
                            .loadAllianceBitmap("46");
                    GameUtils.drawBitmapAnchored(g2, paint, sep, xStart, yStart
                                    + (height >> 1), 3);
                }
            }
            if (itemPanel != null) {
                xStart = itemPanel.getScreenX();
                yStart = itemPanel.getScreenY();
                int width = itemPanel.getWidth();
                Bitmap lock = GameResourceCache.loadAllianceBitmap("102");
                // The header strip is drawn above the item panel, raised by its bitmap's height.
                // It is stretched to 234 px and centred, since 117 is half of 234.
                yStart -= lock.getHeight();
                ProgressDrawer.drawStretchX(g2, paint, lock, 234, xStart
                        + (width >> 1) - 117, yStart);
                final TextFont font2 = GuideColors.font16;
                int baseline = yStart + (lock.getHeight() >> 1);
                GameUtils.drawText(g2, font2,
                        LanguageStrings.getString((short) 185), -1, xStart
                                + (width >> 1), baseline, 10);
                boolean withCountry;
                // If a secondary march exists, its player's name is shown in green (-16711936).
                // Otherwise string 186 is shown in white (-1). Either text sits 58 px right of the
                // panel centre.
                withCountry = dataSource.getSecondaryMarch() != null;

                GameUtils.drawText(g2, font2, withCountry ? dataSource.getSecondaryMarch()
                                .getPlayerName() : LanguageStrings.getString((short) 186), withCountry ? -16711936
                        : -1, xStart + (width >> 1) + 58, baseline, 3);
            }
        }
    }

    /**
     * 进入事件
     *
     * @param items      条目
     * @param totalPages 最大页面
     */
    public void setItems(ArrayList items, int totalPages) {
        // Replaces the contents of the data source's own march list in place, so null or empty
        // input leaves it empty. It then refreshes the selector and the rows and resets the
        // history to the current page. It does nothing after destroy().
        if (dataSource != null) {
            final ArrayList allItems = dataSource.getMarchList();
            allItems.clear();
            if (items != null && items.size() > 0) {
                allItems.addAll(items);
            }
            if (pageSelector != null) {
                pageSelector.setPageAndCount(currentPage, totalPages);
            }
            fillSlots(allItems, currentPage);
            pageHistory.clear();
            pageHistory.add(Byte.valueOf(currentPage));
        }
    }

    /**
     * 刷新
     */
    @Override
    public void update() {
        super.update();
        // The button is polled on each update. A press only hides the window, and destroy() is a
        // separate step.
        if (closeButton != null && closeButton.isPressed()) {
            hide();
        }
    }

    /**
     * 追加条目
     *
     * @param items      条目列表
     * @param totalPages 最大页面
     */
    public void appendItems(ArrayList items, int totalPages) {
        // Unlike setItems, this keeps the existing entries and adds the new ones to the end. It
        // also adds the current page to the history again.
        if (dataSource != null) {
            final ArrayList allItems = dataSource.getMarchList();
            if (items != null && items.size() > 0) {
                allItems.addAll(items);
            }
            if (pageSelector != null) {
                pageSelector.setPageAndCount(currentPage, totalPages);
            }
            fillSlots(allItems, currentPage);
            pageHistory.add(Byte.valueOf(currentPage));
        }
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        // Resetting the shared data source and setting the field to null makes setItems,
        // appendItems and the extra drawing do nothing from then on.
        super.destroy();
        if (dataSource != null) {
            dataSource.reset();
            dataSource = null;
        }
        if (itemSlots != null) {
            for (int index = 0; index < itemSlots.length; index++) {
                itemSlots[index] = null;
            }
            itemSlots = null;
        }
        closeButton = null;
        itemPanel = null;
        tabPanel = null;
        slotPanel = null;
        pageSelector = null;
        pageHistory.clear();
        pageHistory = null;
        // Removes the registration made in open().
        BuildFightHandler.getInstance().setApplyPlayerDialog((PagedItemWindow) null);
    }
}
