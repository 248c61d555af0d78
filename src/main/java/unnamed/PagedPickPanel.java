/*
 * Shows a modal panel that lists cards under two tabs, tab 0 backed by mainCards and tab 1 by
 * subCards, laid out two per row in a scrolling list with a page indicator. open builds the panel,
 * fills one tab through setTabItems and shows it. setTabItems copies the list into its tab's
 * cache, and populate rebuilds the card widgets and selects the first card. update polls each
 * frame: the top button hides the panel; a pressed tab either redraws from its cache or, when the
 * cache is empty, sends a request through SkillPacketHandler and GameSocket; card presses move the
 * selection; scrolling updates the page. Card button results arrive in onResult.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class PagedPickPanel extends ToastPanel implements ResultCallback {
    /**
     * The captions are drawn beside tabs[0] and tabs[1], so their order must match the tab
     * indices.
     */
    private static final String[] labels = {
        LanguageStrings.getString((short) 531),
        LanguageStrings.getString((short) 532)
    };
    /**
     * lastIndex is the card highlighted now, which selectCard un-highlights next; selectedIndex is
     * -1 while nothing is selected.
     */
    private int lastIndex;
    private int selectedIndex;
    public Button2[] tabs;
    PageSelector pagePlug;
    CardData2 selectedCard;

    private ItemInfoWindow detailDialog;
    private byte prevTabIndex;
    private byte tabIndex;
    private Button2 topTab;
    ContainerLayout listPanel;
    private PlayerCard[] items;
    BallHero host;
    private ContainerLayout tabPanel;
    /**
     * The caches outlive tab switches, so update can redraw a tab that has data without asking the
     * server again.
     */
    private ArrayList subCards;
    private ArrayList mainCards;

    public PagedPickPanel(BallHero ballHero) {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 775, 464);
        setZAnchor(3);
        Bitmap displayImage = GameResourceCache.loadUiBitmap(59);

        setStateFlag((byte) 41);
        setBitmaps(new Bitmap[]{
                displayImage,
                null,
                GameResourceCache.loadUiBitmap(95),
                GameResourceCache.loadUiBitmap(157),
                GameResourceCache.loadUiBitmap(171)
            });
        host = ballHero;
        // The top-right button closes the panel; update calls hide when it is pressed.
        topTab = new Button2(getWidth() - 2, displayImage.getHeight() >> 1);
        topTab.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        topTab.setZAnchor(10);
        topTab.setId(1);
        addComponent(topTab);
        tabPanel = new ContainerLayout(getWidth() >> 1, displayImage.getHeight() + 45, 730, 330);
        tabPanel.setZAnchor(17);
        tabPanel.setVisible(false);
        tabPanel.setStateFlag((byte) 26);
        tabPanel.setImage0(GameResourceCache.loadUiBitmap(95));
        addSubLayout(tabPanel);
        // The scrolling list sits inside tabPanel, 10 px narrower and 8 px shorter; it holds the
        // card widgets.
        listPanel = new ContainerLayout(tabPanel.getWidth() >> 1, tabPanel.getHeight() >> 1, tabPanel.getWidth() - 10, tabPanel.getHeight() - 8);
        listPanel.setZAnchor(3);
        listPanel.setStateFlag((byte) 20);
        listPanel.setOffset(1, 1);
        listPanel.setLayerA(1);
        listPanel.setColors(new int[]{
                GuideColors.textColorPair[0], GuideColors.textColorPair[1]
            });
        tabPanel.addSubLayout(listPanel);
        setText(LanguageStrings.getString((short) 533));
        mainCards = new ArrayList();
        subCards = new ArrayList();
        selectedCard = null;
        // Starting at -1 makes the first selectTab call differ from the current tab, so one
        // tab always gets highlighted. prevTabIndex starts at 0 so the first un-highlight touches
        // a valid tab.
        tabIndex = -1;
        prevTabIndex = 0;
        tabs = new Button2[2];
        int startX = 25;
        int startY = displayImage.getHeight() + 10;
        // The two tab buttons start at x 25 and are 110 px apart, below the header image. Bitmap
        // 160 marks a tab unselected and 161 marks it selected, as set by selectTab.
        for (int i = 0; i < 2; i++) {
            tabs[i] = new Button2(startX, startY);
            tabs[i].setImage(GameResourceCache.loadUiBitmap(160));
            tabs[i].setZAnchor(20);
            addComponent(tabs[i]);
            startX += 110;
        }
        createPageSelector();
    }

    /**
     * Does nothing when no dialog is open, so destroy can call it unconditionally.
     */
    final void closeDetailDialog() {
        if (detailDialog != null) {
            detailDialog.hide();
            detailDialog = null;
        }
    }

    public static PagedPickPanel open(byte tabIndex, BallHero member, ArrayList items) {
        PagedPickPanel panel = new PagedPickPanel(member);
        panel.setBlurred(true);
        panel.setTabItems(items, tabIndex);
        panel.show();
        return panel;
    }

    /**
     * The card and host go into the SkillPacketHandler singleton before the command is sent, so
     * they are already set when the request leaves.
     */
    void useCard(CardData2 card) {
        SkillPacketHandler handler = SkillPacketHandler.getInstance();
        handler.setSkill(card);
        handler.setMember(host);
        GameSocket.getInstance().sendCommandWithParam((byte)11, (byte)5, (byte)115);
    }

    /**
     * Returns true only for a non-null, non-empty list. Otherwise the old card array is dropped,
     * so selectCard then sees no items.
     */
    private boolean applyItems(ArrayList newItems) {
        boolean dirty = (newItems != null && newItems.size() > 0);
        if (!dirty) {
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    items[i] = null;
                }
                items = null;
            }
        }
        return dirty;
    }

    /**
     * Rebuilds the card widgets and resets the selection. lastIndex is reset to 0 because the next
     * selectCard un-highlights items[lastIndex], and index 0 exists whenever the list is
     * non-empty.
     */
    private void populate(ArrayList newItems) {
        // The old widgets are released first, so repeated calls do not stack cards.
        listPanel.releaseChildren();
        selectedIndex = -1;
        lastIndex = 0;
        selectedCard = null;
        if (applyItems(newItems)) {
            int count = newItems.size();
            int halfWidth = listPanel.getWidth() >> 1;
            items = new PlayerCard[count];
            int rowY = 0;
            // Two cards per row: even indices on the left, odd on the right.
            for (int y = 0; y < count; y++) {
                // Each card is half the list width minus 4 px and 63 px tall; its id is its index,
                // which onResult uses to select it.
                items[y] = new PlayerCard((byte)1, halfWidth - 4, 63);
                items[y].setPlayer((CardData2)newItems.get(y));
                items[y].setListener((ResultCallback)this);
                items[y].setId(y);
                boolean isRight = y % 2 == 1;
                if (!isRight) {
                    items[y].setPosition(halfWidth - 1, rowY);
                    items[y].setZAnchor(24);
                } else {
                    items[y].setPosition(halfWidth + 1, rowY);
                    items[y].setZAnchor(20);
                }
                listPanel.addSubLayout(items[y]);
                // rowY moves only after a right-hand card, to 2 px below its bottom. With 3 cards,
                // cards 0 and 1 share rowY 0, and card 2 starts a new row below card 1.
                rowY = isRight ? (items[y].getBottom() + 2) : rowY;
            }
            // Pages hold 10 cards and are rounded up: 23 cards give 3 pages and 20 give 2.
            int pageCount = (count / 10);
            if (count % 10 != 0) {
                pageCount += 1;
            }
            pagePlug.setPageAndCount(1, pageCount);
            selectCard(0);
        } else {
            // An empty tab still shows page 1 of 1.
            pagePlug.setPageAndCount(1, 1);
        }
    }

    private void showDetail(CardData2 data) {
        detailDialog = new ItemInfoWindow(data);
        detailDialog.setMessage(LanguageStrings.getString((short) 535));
        // The dialog's action button accepts touches only when the card's flag is set.
        detailDialog.getActionButton().setTouchable(data.isFlagSet());
        detailDialog.setListener(new ItemClickListener2(this, data));
        detailDialog.show();
    }

    private void createPageSelector() {
        pagePlug = new PageSelector();
        pagePlug.setZAnchor(33);
        // The selector is centred horizontally under tabPanel and placed 5 px above the panel's
        // bottom.
        pagePlug.setPosition(tabPanel.getLocalX() + (tabPanel.getWidth() >> 1), getHeight() - 5);
        pagePlug.setPageAndCount(1, 1);
        pagePlug.setListener(new SliderListener3(this));
        // The parent check keeps the selector from being attached twice.
        if (pagePlug.getParent() == null) {
            addSubLayout(pagePlug);
        }
    }

    /**
     * Returns null unless tabIndex is 0 or 1, which is the case before the first selectTab.
     */
    private ArrayList getCurrentTabCards() {
        ArrayList result = null;
        switch (tabIndex) {
        case 0:
            result = mainCards;
            break;
        case 1:
            result = subCards;
        }
        return result;
    }

    private void updatePageFromScroll() {
        if (pagePlug == null) {
            Logger.log("pagePlug == null");
        } else {
            // This gives the 1-based page at the top edge: with a height of 320, a scrollY of 0
            // gives 1 and 320 gives 2. At 400 it gives 2, and the partial scroll adds 1 when the
            // list has more than 20 cards, giving 3.
            int pageNumber = (listPanel.getScrollY() + listPanel.getHeight()) / listPanel.getHeight();
            if (listPanel.getScrollY() % listPanel.getHeight() != 0) {
                ArrayList list = getCurrentTabCards();
                if (list != null && list.size() > pageNumber * 10) {
                    pageNumber += 1;
                }
            }
            // A small negative scroll, such as -50 (270/320 = 0), is clamped to page 1.
            if (pageNumber == 0) {
                pageNumber += 1;
            }
            pagePlug.setPage(pageNumber);
        }
    }

    public CardData2 getSelectedCard() {
        return selectedCard;
    }

    public void selectTab(byte panelIndex) {
        // Acts only on a change of tab. panelIndex must be 0 or 1, since it indexes tabs directly.
        if (tabIndex != panelIndex) {
            tabs[prevTabIndex].setImage(GameResourceCache.loadUiBitmap(160));
            tabIndex = panelIndex;
            tabs[tabIndex].setImage(GameResourceCache.loadUiBitmap(161));
            prevTabIndex = tabIndex;
        }
    }

    public void showSkillTip(int coins, int gold) {
        // Needs both a selected card and a host; otherwise it throws at once.
        if (selectedCard == null || host == null) {
            throw new NullPointerException("\u5f02\u5e38\u3002\u7a7a\u6307\u9488...\u4f20\u6388\u6280\u80fd\u5f02\u5e38..");
        }

        // The dialog title is string 287 followed by the card name; ActionHandler receives this
        // panel.
        TradeDialog dialog = new TradeDialog();
        dialog.setCosts(coins, gold);
        dialog.setTitle(LanguageStrings.getString((short) 287) + selectedCard.getName());
        dialog.setListener(new ActionHandler(this));
        dialog.show();
    }

    @Override
    public void onResult(ListenableWidget source, UiElement component, int result) {
        // Only a card's own button reacts. The card is selected first, so result 101 opens its
        // details and 100 uses it; other results are ignored.
        if ((source instanceof PlayerCard) && (component instanceof Button2)) {
            selectCard(source.getId());
            CardData2 o = this.getSelectedCard();
            if (o == null) {
                // Reached when the source id matches no current card.
                GameUtils.showToast(LanguageStrings.getString((short) 534));
            } else {
                switch (result) {
                case 101:
                    showDetail(o);
                    break;
                case 100:
                    useCard(o);
                }
            }
        }
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        this.draw(canvas);
        TextFont style = GuideColors.font20;
        if (tabs != null) {
            // Each caption is drawn 2 px right of its tab and centred on it vertically.
            for (int i = 0; i < tabs.length; i++) {
                int x = tabs[i].getScreenX();
                int y = tabs[i].getScreenY();
                int width = tabs[i].getWidth();
                int height = tabs[i].getHeight();
                GameUtils.drawText(canvas, style, labels[i], -1, x + width + 2, y + (height >> 1), 6);
            }
        }
    }

    public void setTabItems(ArrayList items, byte tabIndex) {
        // selectTab runs first so that tabIndex, which getCurrentTabCards reads, matches the list
        // about to be shown. A null or empty items argument empties that tab.
        this.selectTab(tabIndex);
        switch (tabIndex) {
        case 0:
            mainCards.clear();
            if (items != null && items.size() > 0) {
                mainCards.addAll(items);
            }
            this.populate(mainCards);
            break;
        case 1:
            subCards.clear();
            if (items != null && items.size() > 0) {
                subCards.addAll(items);
            }
            this.populate(subCards);
        }
    }

    /**
     * Returns false and clears selectedCard when there are no cards or the index is out of range;
     * otherwise it moves the highlight from bitmap 191 to 192.
     */
    public boolean selectCard(int selectIndex) {
        boolean useable = true;
        if (items == null || items.length <= 0) {
            selectedCard = null;
            useable = false;
        } else if (selectIndex < 0 || selectIndex > items.length - 1) {
            selectedCard = null;
            useable = false;
        } else {
            // The old card is un-highlighted before the new one is highlighted, so re-selecting
            // the same index still ends highlighted.
            items[ lastIndex].setImage0(GameResourceCache.loadUiBitmap(191));
            items[ lastIndex].setSelected(false);
            selectedIndex = selectIndex;
            items[ selectedIndex].setImage0(GameResourceCache.loadUiBitmap(192));
            items[ selectedIndex].setSelected(true);
            lastIndex = selectedIndex;
            selectedCard = items[ selectedIndex].getPlayer();
        }
        return useable;
    }

    @Override
    public void update() {
        super.update();
        // A close press takes priority, and the other input is skipped that frame.
        if (topTab != null && topTab.isPressed()) {
            hide();
        } else {
            if (tabs != null) {
                for (byte i = 0; i < tabs.length; i++) {
                    // Only a press on a different tab counts. The byte loop variable can be passed
                    // straight to selectTab and setState.
                    if (tabs[i] != null && tabs[i].isPressed() && i != tabIndex) {
                        SkillPacketHandler handler = SkillPacketHandler.getInstance();
                        handler.setSkillTeamPanel(this);
                        handler.setMember(host);
                        switch (i) {
                        case 0:
                            if (mainCards == null || mainCards.size() <= 0) {
                                // With an empty cache the tab is not switched here; the handler
                                // gets this panel, the host and the tab number before the request
                                // is sent.
                                handler.setState((byte)0);
                                GameSocket.getInstance().sendCommandWithParam((byte)11, (byte)10, (byte)114);
                            } else {
                                selectTab(i);
                                populate(mainCards);
                            }
                            break;
                        case 1:
                            if (subCards == null || subCards.size() <= 0) {
                                handler.setState((byte)1);
                                GameSocket.getInstance().sendCommandWithParam((byte)11, (byte)10, (byte)114);
                            } else {
                                selectTab(i);
                                populate(subCards);
                            }
                            break;
                        }
                    }
                }
            }
            if (items != null) {
                for (int j = 0; j < items.length; j++) {
                    // Pressing the card that is already selected does nothing.
                    if (items[j] != null && items[j].isPressed() && j != selectedIndex) {
                        selectCard(j);
                    }
                }
            }
            // The page number is recomputed only when the list has moved vertically.
            if (listPanel != null && listPanel.isMovedY() && pagePlug != null) {
                updatePageFromScroll();
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        topTab = null;
        host = null;
        tabPanel = null;
        listPanel = null;
        closeDetailDialog();
        if (tabs != null) {
            for (int i = 0; i < tabs.length; i++) {
                tabs[i] = null;
            }
            tabs = null;
        }
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                items[i] = null;
            }
            items = null;
        }
        // Cards whose getCount equals the selected card's are skipped, so the selected card's
        // data, which useCard may have passed to SkillPacketHandler, stays intact.
        if (mainCards != null) {
            for (int i = 0; i < mainCards.size(); i++) {
                CardData2 data = (CardData2)mainCards.get(i);
                if (data != null) {
                    if (selectedCard == null || data.getCount() != selectedCard.getCount()) {
                        data.clear();
                    }
                }
            }
            mainCards.clear();
            mainCards = null;
        }
        if (subCards != null) {
            for (int i = 0; i < subCards.size(); i++) {
                CardData2 data = (CardData2)subCards.get(i);
                if (data != null) {
                    if (selectedCard == null || data.getCount() != selectedCard.getCount()) {
                        data.clear();
                    }
                }
            }
            subCards.clear();
            subCards = null;
        }
        selectedCard = null;
        // Clears the panel reference that update stored in the singleton.
        SkillPacketHandler.getInstance().setSkillTeamPanel((PagedPickPanel)null);
    }
}
