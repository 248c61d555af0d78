/*
 * Shows an achievement screen with a column of tabs, a scrolling list of item cells built from
 * ItemSlot3 entries, a page selector, and a header that holds a progress bar and a counter.
 * createView builds the layer tree once, refresh resets the data lists to page 1, and then setList
 * or appendList fill dataList and rebuild every cell through loadItems. detach updates the tree
 * and routes presses. A new tab resets the page and sends a request over GameSocket, the top
 * button switches scene, and item presses select or fold cells before restacking them. reset frees
 * the tree, the cells and each held entry.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class AchievementPage extends BaseWidget {

    /**
     * Labels of the five tabs, read once when the class loads; the number of tab buttons follows
     * this array's length.
     */
    public static final String[] TAB_NAMES = new String[]{LanguageStrings.getString((short) 1108), LanguageStrings.getString((short) 1109), LanguageStrings.getString((short) 1110), LanguageStrings.getString((short) 28), LanguageStrings.getString((short) 1111)};
    private ContainerLayout bgLayer;
    private ContainerLayout contentLayer;
    /**
     * ItemSlot3 entries behind the cells; reset releases each one.
     */
    ArrayList dataList;
    private PropCellView[] itemSprites;
    private ContainerLayout listLayer;
    /**
     * Page numbers, as Byte values, loaded since the last setList.
     */
    ArrayList selectedList;
    /**
     * Index of the current tab; it is -1 before any selectSubTitle call, and handleClick compares
     * tab presses against it.
     */
    private byte subTitleAction;
    /**
     * Tab whose highlight selectSubTitle resets next.
     */
    private byte subTitleIndex;
    private Button2 tabBar;
    private Button2[] tabButtons;
    /**
     * Cell under the highlight; it is -1 right after a rebuild until selectItem succeeds.
     */
    private int selectedIndex;
    /**
     * Cell whose highlight selectItem clears first; it is reset to 0 on each rebuild.
     */
    private int lastIndex;
    private Bitmap background;
    private int count;
    /**
     * Current page, starting at 1; it picks the first selected cell and is passed to the page
     * selector.
     */
    byte pageType;
    ContainerLayout scrollLayer;
    PageSelector scrollBar;
    /**
     * Attached to scrollLayer in initLayers.
     */
    private ActionListener2 eventListener = new ProgressIncrementer(this);

    public AchievementPage(SceneManager gameManager, byte type) {
        super(gameManager, type);
    }

    /**
     * Rebuilds every cell from list, all entries and not just new ones, placing each 64-high cell
     * at the previous cell's bottom, then selects the first cell of the current page. The
     * emptiness check reads dataList rather than list, and every caller passes dataList. lastIndex
     * goes back to 0, so selectItem first resets cell 0 of the new array.
     */
    private void loadItems(ArrayList list, boolean isAppend) {
        int iY = 0;
        this.scrollLayer.releaseChildren();
        this.selectedIndex = -1;
        this.lastIndex = 0;
        if (!clearItemsIfEmpty()) {
            int size = list.size();
            this.itemSprites = new PropCellView[size];
            for (int i = 0; i < size; i++) {
                this.itemSprites[i] = new PropCellView((byte) 0, this.scrollLayer.getWidth() - 2, 64);
                this.itemSprites[i].setPosition(1, iY);
                this.itemSprites[i].setProp((ItemSlot3) list.get(i));
                this.itemSprites[i].setZAnchor(20);
                this.scrollLayer.addSubLayout(this.itemSprites[i]);
                iY = this.itemSprites[i].getBottom();
            }
            if (this.scrollBar != null) {
                // With more than one page while on page 1, the scroll area shrinks to its content
                // height minus 1; otherwise it takes the list frame's height less 10.
                if (this.scrollBar.getPageCount() > 1 && this.pageType == (byte) 1) {
                    this.scrollLayer.setHeight(this.scrollLayer.getContentHeight() - 1);
                } else {
                    this.scrollLayer.setHeight(this.listLayer.getHeight() - 10);
                }
            }
            if (isAppend) {
                // Scrolls by the full vertical overflow, which is the bottom of the list where the
                // appended entries sit.
                this.scrollLayer.setScrollY(this.scrollLayer.getVerticalOverflow());
            }
            // Pages hold five cells: pageType 1 selects cell 0 and pageType 3 selects cell 10.
            selectItem((this.pageType - 1) * 5);
        }
    }

    /**
     * Builds the layer tree. bgLayer holds the top tabBar button and contentLayer. contentLayer
     * holds a side panel, listLayer (which holds the scrolling scrollLayer), the tab buttons and
     * the page selector. initSubTitles and initScrollBar must run after contentLayer and listLayer
     * exist, because they attach to and measure them.
     */
    private void initLayers() {
        this.bgLayer = new ContainerLayout(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        this.bgLayer.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47), GameResourceCache.loadUiBitmap(48), GameResourceCache.loadUiBitmap(60), GameResourceCache.loadUiBitmap(50), GameResourceCache.loadUiBitmap(185), GameResourceCache.loadUiBitmap(62), GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
        this.bgLayer.setStateFlag((byte) 14);
        this.bgLayer.setLabel(GuideColors.getLabel((byte) 8));
        this.bgLayer.setVisible(false);
        // tabBar sits at the right edge, inset by half of bitmap 60's width less 3; a 63-wide
        // bitmap puts it 30 pixels in, at half the bitmap's height.
        this.tabBar = new Button2(this.bgLayer.getWidth() - ((GameResourceCache.loadUiBitmap(60).getWidth() - 3) >> 1), GameResourceCache.loadUiBitmap(60).getHeight() >> 1);
        this.tabBar.setImages(GameResourceCache.loadUiBitmap(77), GameResourceCache.loadUiBitmap(78));
        this.tabBar.setZAnchor(3);
        this.bgLayer.addComponent(this.tabBar);
        // contentLayer spans 96% of the full width and is 400 high; a width of 800 gives 768.
        this.contentLayer = new ContainerLayout(this.bgLayer.getWidth() >> 1, this.bgLayer.getHeight() - 25, (this.bgLayer.getWidth() * 96) / 100, 400);
        this.contentLayer.setVisible(false);
        this.contentLayer.setStateFlag((byte) 37);
        this.contentLayer.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157)});
        this.contentLayer.setZAnchor(33);
        this.bgLayer.addSubLayout(this.contentLayer);
        Bitmap loadUiBitmap = GameResourceCache.loadUiBitmap(115);
        ContainerLayout panel = new ContainerLayout(5, 5, loadUiBitmap.getWidth(), this.contentLayer.getHeight() - 10);
        panel.setVisible(false);
        panel.setStateFlag((byte) 42);
        panel.setImage0(loadUiBitmap);
        this.contentLayer.addSubLayout(panel);
        this.listLayer = new ContainerLayout(115, 20, 645, 330);
        this.listLayer.setVisible(false);
        this.listLayer.setStateFlag((byte) 26);
        this.listLayer.setImage0(GameResourceCache.loadUiBitmap(95));
        this.listLayer.setColors(new int[]{GuideColors.textColorPair[0], GuideColors.textColorPair[1]});
        this.contentLayer.addSubLayout(this.listLayer);
        // scrollLayer sits at listLayer's centre and is 10 pixels smaller in each dimension; its
        // listener receives the list's events.
        this.scrollLayer = new ContainerLayout(this.listLayer.getWidth() >> 1, this.listLayer.getHeight() >> 1, this.listLayer.getWidth() - 10, this.listLayer.getHeight() - 10);
        this.scrollLayer.setZAnchor(3);
        this.scrollLayer.setEventListener(this.eventListener);
        this.listLayer.addSubLayout(this.scrollLayer);
        initSubTitles();
        initScrollBar();
        this.background = GameResourceCache.loadUiBitmap(219);
    }

    /**
     * Draws the header above listLayer: a 440-wide bar frame, a fill for level over turn, the
     * "level/turn" text, and the count beside bitmap 186 with a fixed caption. Nothing is drawn
     * until initLayers has created listLayer.
     */
    private void drawInfo(Canvas c, Paint paint) {
        if (this.listLayer != null) {
            Bitmap loadUiBitmap = GameResourceCache.loadUiBitmap(187);
            int screenX = this.listLayer.getScreenX() + 20;
            int screenY = (this.listLayer.getScreenY() - 5) - loadUiBitmap.getHeight();
            ProgressDrawer.drawStretchX(c, paint, loadUiBitmap, 440, screenX, screenY);
            PlayerData instance = PlayerData.getInstance();
            int level = instance.getLevel2();
            int turn = instance.getTurn();
            Bitmap loadUiBitmap2 = GameResourceCache.loadUiBitmap(188);
            // The fill caps level at turn, then scales to 410 pixels: level 3 of turn 10 gives
            // 3*410/10 = 123, and level 12 of turn 10 gives the full 410.
            ProgressDrawer.drawClippedRow(c, paint, loadUiBitmap2, 410, ((level > turn ? turn : level) * 410) / turn, screenX + 15, screenY + 4);
            GameUtils.drawText(c, GuideColors.font14, level + "/" + turn, -1, (screenX + 15) + 220, (screenY + 4) + 1 + (loadUiBitmap2.getHeight() >> 1), 3);
            int screenX2 = (this.listLayer.getScreenX() + this.listLayer.getWidth()) - 18;
            int screenY2 = this.listLayer.getScreenY() + 4;
            GameUtils.drawBitmapAnchored(c, paint, GameResourceCache.loadUiBitmap(186), screenX2, screenY2, 40);
            GameUtils.drawShadowText(c, GuideColors.font16, this.count + "", screenX2 - 50, screenY2 - 20, -527616, -6933233, -109568, 3);
            GameUtils.drawOutlinedText(c, GuideColors.style1Font22, LanguageStrings.getString((short) 1112), screenX2 - 145, screenY2 - 23, -16777216, -1, 3);
        }
    }

    /**
     * Moves the highlight from lastIndex to index: the old cell gets bitmap 191 and is collapsed,
     * and the new one gets bitmap 192 and is expanded. Returns false and changes nothing when
     * there are no cells or index is outside 0..length-1. Positions are not recomputed here;
     * handleClick restacks cells afterwards.
     */
    private boolean selectItem(int index) {
        boolean selected = false;
        if (this.itemSprites == null) {
            Logger.log("<<-------------layoutListAchievement  ==  null ------------------->>");
        } else if (index < 0 || index > this.itemSprites.length - 1) {
            Logger.log("<<--ERROR::----数组越界---clickItemsID-：" + index + "-总长度:" + this.itemSprites.length);
        } else {
            PropCellView sprite;
            sprite = this.itemSprites[this.lastIndex];
            Bitmap loadUiBitmap = GameResourceCache.loadUiBitmap(191);
            sprite.setImage0(loadUiBitmap);
            this.itemSprites[this.lastIndex].setSelected(false);
            this.itemSprites[this.lastIndex].setExpanded(false);
            this.selectedIndex = index;
            sprite = this.itemSprites[this.selectedIndex];
            loadUiBitmap = GameResourceCache.loadUiBitmap(192);
            sprite.setImage0(loadUiBitmap);
            this.itemSprites[this.selectedIndex].setSelected(true);
            this.itemSprites[this.selectedIndex].setExpanded(true);
            this.lastIndex = this.selectedIndex;
            selected = true;
        }
        return selected;
    }

    /**
     * Returns true when dataList is null or empty and drops the cell array in that case; otherwise
     * it leaves the cells alone and returns false.
     */
    private boolean clearItemsIfEmpty() {
        boolean isItemsEmpty = false;
        if (this.dataList == null || this.dataList.size() <= 0) {
            isItemsEmpty = true;
            if (this.itemSprites != null) {
                for (int i = 0; i < this.itemSprites.length; i++) {
                    this.itemSprites[i] = null;
                }
                this.itemSprites = null;
            }
        }
        return isItemsEmpty;
    }

    /**
     * Creates one button per TAB_NAMES entry in a column at x 5 starting at y 45, each lower than
     * the last by the tab bitmap's height plus 10; a 50-high bitmap gives 45, 105, 165 and so on.
     * Because subTitleAction starts at -1, the first selectSubTitle call is accepted whatever its
     * index.
     */
    private void initSubTitles() {
        this.subTitleAction = (byte) -1;
        this.subTitleIndex = (byte) 0;
        this.tabButtons = new Button2[TAB_NAMES.length];
        Bitmap loadUiBitmap = GameResourceCache.loadUiBitmap(18);
        int i;
        Button2 button;
        int yPos = 45;
        for (i = 0; i < this.tabButtons.length; i++) {
            this.tabButtons[i] = new Button2(5, yPos);
            button = this.tabButtons[i];
            Bitmap bitmap = loadUiBitmap;
            button.setImage(bitmap);
            this.tabButtons[i].setLabel(TAB_NAMES[i]);
            this.tabButtons[i].setAlignFlags(3);
            this.tabButtons[i].setFont(GuideColors.font25);
            this.tabButtons[i].setTextColor(-921103);
            this.tabButtons[i].setZAnchor(20);
            this.contentLayer.addComponent(this.tabButtons[i]);
            yPos += loadUiBitmap.getHeight() + 10;
        }
    }

    /**
     * Centers the page selector under listLayer, 5 pixels above contentLayer's bottom, at page 1
     * of 1. The parent check keeps it from being added twice.
     */
    private void initScrollBar() {
        int iScrollBarX = this.listLayer.getLocalX() + (this.listLayer.getWidth() >> 1);
        this.scrollBar = new PageSelector();
        this.scrollBar.setZAnchor(33);
        this.scrollBar.setPosition(iScrollBarX, this.contentLayer.getHeight() - 5);
        this.scrollBar.setPageAndCount(1, 1);
        this.scrollBar.setListener(new PageScrollHandler(this));
        if (this.scrollBar.getParent() == null) {
            this.contentLayer.addSubLayout(this.scrollBar);
        }
    }

    /**
     * Derives the page from the scroll offset, one page per scroll-area height. With height 320,
     * scrollY 640 gives (640+320)/320 = 3. A partial offset such as 100 gives 1, which is raised
     * to 2 only when dataList holds more than 5 entries. A result of 0 becomes 1 before it reaches
     * setPageCount.
     */
    private void updateScrollPage() {
        int iPage = (this.scrollLayer.getScrollY() + this.scrollLayer.getHeight()) / this.scrollLayer.getHeight();
        if (this.scrollLayer.getScrollY() % this.scrollLayer.getHeight() != 0 && this.dataList != null && this.dataList.size() > iPage * 5) {
            iPage++;
        }
        if (iPage == 0) {
            iPage = 1;
        }
        this.scrollBar.setPageCount(iPage);
    }

    /**
     * Handles presses in priority order. The top tabBar leaves via switchScene, and a tab press
     * ends all other handling. Otherwise a horizontal move of the scroll area updates the page,
     * and only without such a move are item presses processed.
     */
    private void handleClick() {
        if (this.tabBar == null || !this.tabBar.isPressed()) {
            if (this.tabButtons != null) {
                for (byte b = (byte) 0; b < this.tabButtons.length; b = (byte) (b + 1)) {
                    if (this.tabButtons[b] != null && this.tabButtons[b].isPressed()) {
                        Logger.log(" i = " + b + ",subTitleAction = " + this.subTitleAction);
                        // Pressing a tab other than the current one restarts at page 1 and
                        // requests that tab's data with the tab index as a parameter; the
                        // highlight changes only when selectSubTitle is later called. Pressing the
                        // current tab does nothing.
                        if (b != this.subTitleAction) {
                            this.pageType = (byte) 1;
                            AchievementMessage.getInstance().setPage(this.pageType);
                            GameSocket.getInstance().sendCommandWithParams((byte) 15, (byte) 0, (byte) 101, b);
                            return;
                        }
                        return;
                    }
                }
            }
            if (this.scrollLayer != null && this.scrollLayer.isMovedX()) {
                updateScrollPage();
            } else if (this.itemSprites != null) {
                for (int i = 0; i < this.itemSprites.length; i++) {
                    if (this.itemSprites[i] != null && this.itemSprites[i].isPressed()) {
                        // Pressing a different cell moves the selection, and pressing the selected
                        // cell toggles its expansion. Either way, cells are restacked from y 0 at
                        // each previous cell's bottom, so a changed height shifts every cell below
                        // it.
                        if (this.selectedIndex != i) {
                            if (selectItem(i)) {
                                int iY = 0;
                                for (int j = 0; j < this.itemSprites.length; j++) {
                                    this.itemSprites[j].setBaseY(iY);
                                    iY = this.itemSprites[j].getBottom();
                                }
                            }
                        } else {
                            boolean z = !this.itemSprites[i].isExpanded();
                            this.itemSprites[i].setExpanded(z);
                            int iY = 0;
                            for (int j = 0; j < this.itemSprites.length; j++) {
                                this.itemSprites[j].setBaseY(iY);
                                iY = this.itemSprites[j].getBottom();
                            }
                        }
                    }
                }
            }
        } else {
            SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
        }
    }

    @Override
    protected ContainerLayout createView(byte type) {
        ContainerLayout bgLayer = null;
        switch (type) {
            case (byte) 0:
                initLayers();
                bgLayer = this.bgLayer;
                break;
        }
        return bgLayer;
    }

    @Override
    protected void refresh() {
        this.dataList = new ArrayList();
        this.selectedList = new ArrayList();
        this.pageType = (byte) 1;
    }

    public void setCount(int cnt) {
        this.count = cnt;
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // Draws the background twice, once anchored at the left and once through drawTransformedAt
        // with x at the design width, then draws the layer tree and the header.
        switch (this.state) {
            case (byte) 0:
                GameUtils.drawBitmapAnchored(canvas, paint, this.background, 0, 0, 20);
                int width = this.background.getWidth();
                int height = this.background.getHeight();
                int width2 = GameActivity.getDesignWidth();
                GameUtils.drawTransformedAt(canvas, paint, this.background, 0, 0, width, height, 2, width2, 0, 24);
                this.bgLayer.drawWithPaint(canvas, paint);
                // The clip in force before drawInfo is saved and put back with REPLACE, so no clip
                // set by its drawing helpers outlasts this call.
                Rect clipRect = canvas.getClipBounds();
                drawInfo(canvas, paint);
                canvas.clipRect(clipRect, Region.Op.REPLACE);
                break;
        }
    }

    /**
     * Replaces dataList with list, where null or empty leaves it empty. It then sets the selector
     * to the current page and pageCount, rebuilds the cells, and restarts selectedList with only
     * the current page.
     */
    public void setList(ArrayList list, int pageCount) {
        this.dataList.clear();
        if (list != null && list.size() > 0) {
            this.dataList.addAll(list);
        }
        if (this.scrollBar != null) {
            this.scrollBar.setPageAndCount(this.pageType, pageCount);
        }
        loadItems(this.dataList, false);
        this.selectedList.clear();
        this.selectedList.add(Byte.valueOf(this.pageType));
    }

    @Override
    protected void releaseView(byte type) {
        switch (type) {
            case (byte) 0:
                this.bgLayer.destroy();
                this.bgLayer = null;
                return;
            default:
                return;
        }
    }

    /**
     * Adds list after the entries already held, so list must not be null here. Every cell is
     * rebuilt and the view scrolls to the bottom, and the current page is appended to
     * selectedList.
     */
    public void appendList(ArrayList list, int pageCount) {
        this.dataList.addAll(list);
        if (this.scrollBar != null) {
            this.scrollBar.setPageAndCount(this.pageType, pageCount);
        }
        loadItems(this.dataList, true);
        this.selectedList.add(Byte.valueOf(this.pageType));
    }

    /**
     * Moves the tab highlight: the previous tab returns to bitmap 18 at x 5, and index gets bitmap
     * 16 at x 20. Returns false without any change when index is already current or outside the
     * tab range. Since subTitleIndex starts at 0, the first call resets tab 0.
     */
    public boolean selectSubTitle(byte index) {
        if (this.subTitleAction == index) {
            return false;
        }
        if (index < (byte) 0 || index > this.tabButtons.length - 1) {
            Logger.log("<< --------------成就切换数组越界---------------- >>");
            return false;
        }
        this.tabButtons[this.subTitleIndex].setImage0(GameResourceCache.loadUiBitmap(18));
        this.tabButtons[this.subTitleIndex].setBaseX(5);
        this.subTitleAction = index;
        this.tabButtons[this.subTitleAction].setImage0(GameResourceCache.loadUiBitmap(16));
        this.tabButtons[this.subTitleAction].setBaseX(20);
        this.subTitleIndex = this.subTitleAction;
        return true;
    }

    @Override
    protected void detach() {
        switch (this.state) {
            case (byte) 0:
                this.bgLayer.update();
                handleClick();
                return;
            default:
                return;
        }
    }

    @Override
    protected void reset() {
        // Frees the layer tree and every widget reference, then releases the held entries. refresh
        // and createView must run again before setList or draw are used.
        super.reset();
        if (this.bgLayer != null) {
            this.bgLayer.destroy();
            this.bgLayer = null;
        }
        if (this.tabButtons != null) {
            for (int i = 0; i < this.tabButtons.length; i++) {
                this.tabButtons[i] = null;
            }
            this.tabButtons = null;
        }
        if (this.itemSprites != null) {
            for (int i2 = 0; i2 < this.itemSprites.length; i2++) {
                this.itemSprites[i2] = null;
            }
            this.itemSprites = null;
        }
        this.contentLayer = null;
        this.scrollLayer = null;
        this.listLayer = null;
        this.tabBar = null;
        this.scrollBar = null;
        // Each ItemSlot3 is released before the list is cleared.
        if (this.dataList != null) {
            for (int i3 = 0; i3 < this.dataList.size(); i3++) {
                ((ItemSlot3) this.dataList.get(i3)).release();
            }
            this.dataList.clear();
            this.dataList = null;
        }
        if (this.selectedList != null) {
            this.selectedList.clear();
            this.selectedList = null;
        }
        this.background = null;
    }
}
