/*
 * Runs a two-tab item screen inside a ChoiceTableDialog: a scrollable list of item rows on the
 * left, three stacked detail panels on the right, a page indicator and per-tab buttons. createView
 * builds the dialog with this scene as its listener. onSelect then rebuilds the panels and buttons
 * for the chosen tab and calls refreshList, which turns rewardList into rows and selects row 0;
 * selectItem in turn calls populateDetail to fill the detail panels. Each frame, detach polls the
 * dialog and onButtonClick reacts to presses by sending socket commands or opening dialogs, and
 * draw paints the dialog, sprites and text overlays. setRewardList must run before refreshList,
 * and reset releases all widgets and sprites and drops the list.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class InventoryScene extends BarWidget implements SelectionCallback, ResultCallback {
    /**
     * Passed as the string array to the ChoiceTableDialog constructor in createView; the scene
     * only handles tab indices 0 and 1.
     */
    private static final String[] REWARD_KEYS = new String[]{
            LanguageStrings.getString((short) 1108),
            LanguageStrings.getString((short) 26)
    };

    private Button2 infoButton;
    private Button2 inviteButton;
    private Button2 helpButton;
    PageSelector pager;
    /**
     * Index into itemCells of the highlighted row, or -1 right after refreshList rebuilds the rows
     * and before selectItem(0) runs.
     */
    private int selectedIndex;
    /**
     * Row whose highlight selectItem clears before highlighting the new one; refreshList sets it
     * to 0 together with selectedIndex = -1.
     */
    private int previousIndex;
    private AnimatedSprite cursorIcon;
    private AnimatedSprite hintIconTop;
    private AnimatedSprite hintIconBottom;
    /**
     * currentCount and totalCount are drawn as "current/total" above the list frame, but only on
     * tab 1.
     */
    private int currentCount;
    private int totalCount;
    /**
     * Passed to TradeDialog.setCosts when the info button is pressed; set by setPosition.
     */
    private int posX;
    private int posY;
    /**
     * Passed to TradeDialog.setCosts when the help button is pressed; set by setAnchor.
     */
    private int anchorX;
    private int anchorY;
    /**
     * Only touched in reset, where each element is cast to PlayerAvatar and reset.
     */
    private java.util.ArrayList items;
    /**
     * Held by reference from setRewardList; element i is the Item shown in itemCells[i], and null
     * elements are not selectable from a press.
     */
    private java.util.ArrayList rewardList;
    private ItemPanel[] itemCells;
    /**
     * Rebuilt per tab: buildButtons places it in rootPanel on tab 0, and populateDetail places it
     * in bottomPanel on tab 1.
     */
    private Button2 okButton;
    /**
     * Non-null only while the shown item has a price; populateDetail sets it to null before
     * rebuilding the detail panels.
     */
    private Button2 priceTag;
    private ContainerLayout rootPanel;
    private ContainerLayout leftPanel;
    ContainerLayout listPanel;
    private ContainerLayout topPanel;
    private ContainerLayout middlePanel;
    private ContainerLayout bottomPanel;

    public InventoryScene(SceneManager sceneManager, byte sceneType) {
        super(sceneManager, sceneType);
    }

    /**
     * Clears the three detail panels, then on tab 0 or 1 fills them with the item's description,
     * subtitle and type, reward entries, an optional price tag and, on tab 1, a confirm button.
     * With a null item the panels stay empty and only the okButton gating at the end runs.
     */
    private void populateDetail(Item item) {
        topPanel.releaseChildren();
        middlePanel.releaseChildren();
        bottomPanel.releaseChildren();
        priceTag = null;
        // Only tabs 0 and 1 produce content; for any other tab the panels stay empty and the
        // okButton gating is skipped too.
        switch (bar.getCurrentTab()) {
            case 0:
            case 1: {
                if (item != null) {
                    topPanel.getWidth();
                    topPanel.getHeight();

                    TextLabel titleText = new TextLabel(12, 45);
                    titleText.setVisible(false);
                    titleText.setText(LanguageStrings.getString((short) 1145));
                    titleText.setColor(0xff40d0ff);
                    topPanel.addComponent(titleText);

                    // The description starts at the title's right edge and fills the rest of the
                    // panel, keeping 2 px on the right and 45 above plus 10 below; with the
                    // 115-high top panel built in onSelect this gives a height of 60.
                    int titleRight = titleText.getRight();
                    int txtWidth = topPanel.getWidth() - titleRight - 2;
                    int txtHeight = topPanel.getHeight() - 45 - 10;
                    TextLabel descriptionText = new TextLabel(titleRight, 45, txtWidth, txtHeight);
                    descriptionText.setVisible(false);
                    descriptionText.setColor(-1);
                    descriptionText.setText(item.getDescription());
                    descriptionText.setZAnchor(20);
                    descriptionText.setAlignFlags(20);
                    topPanel.addComponent(descriptionText);

                    int y = middlePanel.getHeight() >> 1;
                    int panelWidth = middlePanel.getWidth();
                    int panelHeight = middlePanel.getHeight();
                    boolean hasPrice = false;
                    // A price is shown only when the item has a positive timestamp and its grade
                    // is neither 2 nor 3. The timestamp is also the task guide id the tag carries.
                    if (item.getTimestamp() > 0L) {
                        hasPrice = true;
                    }
                    if (item.getGrade() == 3 || item.getGrade() == 2) {
                        hasPrice = false;
                    }

                    if (hasPrice) {
                        // Placed 8 px in from the middle panel's right edge and centered
                        // vertically, 76 wide and as tall as UI bitmap 103.
                        priceTag = new Button2(
                                middlePanel.getWidth() - 8,
                                middlePanel.getHeight() >> 1,
                                76,
                                GameResourceCache.loadUiBitmap(103).getHeight()
                        );
                        priceTag.setText(LanguageStrings.getString((short) 885));
                        // Cast from the long timestamp to int; playPriceSound later passes this id
                        // to TaskGuideManager.handleTaskGuide.
                        priceTag.setId((int) item.getTimestamp());
                        priceTag.setTextColor(-1);
                        priceTag.setFont(GuideColors.font20);
                        priceTag.setStateFlag((byte) 22);
                        priceTag.setImagePair(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                        priceTag.setZAnchor(10);
                        middlePanel.addComponent(priceTag);

                        // While the novice guide is active both the tag and the top hint icon are
                        // hidden, but the tag still exists and is returned by getPriceTag.
                        if (NoviceGuide.getInstance().isActive()) {
                            priceTag.setVisible(false);
                        }

                        // Centers the top hint icon on the tag and moves it 2 px down.
                        if (hintIconTop != null) {
                            hintIconTop.setPosition(
                                    priceTag.getScreenX() + (priceTag.getWidth() >> 1),
                                    priceTag.getScreenY() + (priceTag.getHeight() >> 1) + 2
                            );
                            hintIconTop.setVisible(!NoviceGuide.getInstance().isActive());
                        }
                    } else if (hintIconTop != null) {
                        hintIconTop.setVisible(false);
                    }

                    TextLabel statusText = new TextLabel(12, panelHeight >> 1);
                    statusText.setVisible(false);
                    statusText.setText(LanguageStrings.getString((short) 1146));
                    statusText.setColor(0xff40d0ff);
                    middlePanel.addComponent(statusText);

                    int statusRight = statusText.getRight();
                    int subtitleWidth;
                    // If the tag is visible, the subtitle stops 10 px before it; otherwise it runs
                    // to 5 px from the panel edge. For example, a 550-wide panel with statusRight
                    // 80 gives a width of 465, which also applies while the novice guide hides the
                    // tag.
                    if (hasPrice && priceTag != null && priceTag.isVisible()) {
                        subtitleWidth = priceTag.getLocalX() - (statusRight + 10);
                    } else {
                        subtitleWidth = panelWidth - (statusRight + 5);
                    }

                    TextLabel subtitleText = new TextLabel(statusRight, y, subtitleWidth);
                    subtitleText.setVisible(false);
                    // Each "\r" ends one element; element 0 is the subtitle and element 1 is the
                    // type name, which the next lines style with -1 and the item's type color.
                    subtitleText.setText(
                            item.getSubtitle()
                                    + "\r"
                                    + item.getTypeName()
                                    + "\r"
                    );
                    subtitleText.setElementPosition(0, -1);
                    subtitleText.setElementPosition(1, item.getTypeColor());
                    subtitleText.setZAnchor(6);
                    subtitleText.setAlignFlags(20);
                    middlePanel.addComponent(subtitleText);

                    // Puts the status label on the same y as the subtitle so the two read as one
                    // row.
                    statusText.setBaseY(subtitleText.getLocalY());
                    TextLabel infoText = new TextLabel(12, 8);
                    infoText.setVisible(false);
                    infoText.setText(LanguageStrings.getString((short) 1147));
                    infoText.setColor(0xffffb940);
                    bottomPanel.addComponent(infoText);

                    // Entries are ItemData4. Negative counts are shown as text labels in one row,
                    // and non-negative counts as ItemDetailPanel icons below the info label.
                    java.util.ArrayList list = item.getList();
                    if (list != null) {
                        int startX = infoText.getRight() + 10;
                        int listStartY = infoText.getLocalY();
                        int j = bottomPanel.getWidth() - startX - 12;
                        int rowY = 0;

                        // Entries with a negative count are shown as text rewards
                        for (int k = 0; k < list.size(); ++k) {
                            ItemData4 entry = (ItemData4) list.get(k);
                            if (entry != null && entry.getCount() < 0) {
                                // Text entries sit 150 px apart and are 140 wide, leaving 10 px
                                // between them; the third text entry (rowY 2) starts at startX +
                                // 300.
                                TextLabel entryText = new TextLabel(rowY * 150 + startX, listStartY, 140);
                                entryText.setVisible(false);
                                entryText.setZAnchor(20);
                                entryText.setAlignFlags(20);
                                entryText.setText(entry.getItemName());
                                entryText.setColor(entry.getRarityColor());
                                bottomPanel.addComponent(entryText);
                                ++rowY;
                            }
                        }

                        // Logs how many text rewards were placed.
                        Logger.log("文本奖励个数---" + "textRewardNum = " + rowY);
                        // The icon row starts 5 px below the info label, and rowY restarts at 0 so
                        // icon slots do not count the text entries.
                        int rewardStartY = infoText.getBottom() + 5;
                        rowY = 0;

                        // panelWidth is reused as the loop index here; its width value is not read
                        // after this point.
                        for (panelWidth = 0; panelWidth < list.size(); ++panelWidth) {
                            ItemData4 entry = (ItemData4) list.get(panelWidth);
                            if (entry != null && entry.getCount() >= 0) {
                                ItemDetailPanel itemPanel = new ItemDetailPanel();
                                itemPanel.setItem(entry);
                                // Icons are spaced by their own width plus 25, starting at 25;
                                // with a 60-wide panel they land at x 25, 110, 195.
                                itemPanel.setPosition((itemPanel.getWidth() + 25) * rowY + 25, rewardStartY);
                                itemPanel.setZAnchor(20);
                                bottomPanel.addSubLayout(itemPanel);
                                ++rowY;
                            }
                        }
                    }

                    // Tab 1 gets a confirm button at the bottom panel's right side, and cursorIcon
                    // (created in buildButtons) moves onto it with action 0.
                    if (bar.getCurrentTab() == 1) {
                        okButton = new Button2(bottomPanel.getWidth() - 30, bottomPanel.getHeight() >> 1);
                        okButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
                        okButton.setZAnchor(10);
                        okButton.setText(LanguageStrings.getString((short) 693));
                        okButton.setFont(GuideColors.font18);
                        okButton.setAlignFlags(3);
                        okButton.setColors(-1, -7895161);
                        bottomPanel.addComponent(okButton);
                        cursorIcon.setActionIndex(0);
                        cursorIcon.setPosition(okButton.getScreenX(), okButton.getScreenY());
                    } else if (hasPrice && item.isEnabled()) {
                        if (hintIconBottom != null) {
                            hintIconBottom.setPosition(
                                    priceTag.getScreenX() + (priceTag.getWidth() >> 1),
                                    priceTag.getScreenY() - 2
                            );
                            hintIconBottom.setVisible(!NoviceGuide.getInstance().isActive());
                        }
                    } else {
                        hintIconBottom.setVisible(false);
                    }
                }

                // The ok button starts untouchable with the cursor hidden. It is enabled only when
                // the item has at least one reward entry and grade 2, so a null item always leaves
                // it disabled.
                if (okButton != null) {
                    okButton.setTouchable(false);
                    cursorIcon.setVisible(false);
                    boolean hasRewards = item != null && item.getList() != null && item.getList().size() > 0;
                    if (hasRewards && item.getGrade() == 2) {
                        okButton.setTouchable(true);
                        cursorIcon.setVisible(true);
                    }
                }
            }
        }
    }

    /**
     * Creates the pager once per tab build (onSelect resets it to null), centers it under the list
     * frame, and sets its page and page count from the list's scroll state.
     */
    private void setupPager() {
        if (pager == null) {
            pager = new PageSelector();
            pager.setPosition(
                    leftPanel.getLocalX() + (leftPanel.getWidth() >> 1),
                    rootPanel.getHeight() - 5
            );
            pager.setZAnchor(33);
            pager.setListener(new ScrollListener5(this));
        }

        // Ceiling division: a content height of 600 in a 287-high list gives 2 with remainder 26,
        // so 3 pages; zero content gives 0 pages.
        int pageCount = listPanel.getContentHeight() / listPanel.getHeight();
        if (listPanel.getContentHeight() % listPanel.getHeight() != 0) {
            ++pageCount;
        }

        // The page is (scrollY + height) / height, plus one when scrollY is not a whole multiple
        // of height. With height 287, scrollY 0 gives 1, 287 gives 2 and 100 gives 1 + 1 = 2.
        int page = (listPanel.getScrollY() + listPanel.getHeight()) / listPanel.getHeight();
        if (listPanel.getScrollY() % listPanel.getHeight() != 0) {
            ++page;
        }

        // A scrollY of -287 or less gives 0, so page 0 is raised to 1.
        if (page == 0) {
            page = 1;
        }

        pager.setPageAndCount(page, pageCount);
        // The pager is attached only once, so later refreshList calls only update its numbers.
        if (pager.getParent() == null) {
            rootPanel.addSubLayout(pager);
        }
    }

    /**
     * Uses the same page formula as setupPager but leaves the count unchanged; it expects
     * setupPager to have already created the pager.
     */
    private void updatePager() {
        int page = (listPanel.getScrollY() + listPanel.getHeight()) / listPanel.getHeight();
        if (listPanel.getScrollY() % listPanel.getHeight() != 0) {
            ++page;
        }

        if (page == 0) {
            page = 1;
        }

        pager.setPage(page);
    }

    /**
     * cursorIcon is loaded once and then hidden and restarted on every tab build. Tab 0 gets a
     * single okButton at the bottom right of the root panel with cursor action 2; any other tab
     * gets the invite and help buttons instead.
     */
    private void buildButtons() {
        if (cursorIcon == null) {
            cursorIcon = new AnimatedSprite(GameResourceCache.loadAnAnimation("42"));
        }

        cursorIcon.setRepeats(-1);
        cursorIcon.setVisible(false);
        cursorIcon.restart();
        if (bar.getCurrentTab() == 0) {
            okButton = new Button2(rootPanel.getWidth() - 10, rootPanel.getHeight() - 10);
            okButton.setImages(GameResourceCache.loadUiBitmap(52), GameResourceCache.loadUiBitmap(51));
            okButton.setZAnchor(40);
            okButton.setText(LanguageStrings.getString((short) 693));
            okButton.setFont(GuideColors.font20);
            okButton.setAlignFlags(3);
            okButton.setColors(-1, -7895161);
            rootPanel.addComponent(okButton);
            cursorIcon.setActionIndex(2);
            cursorIcon.setPosition(okButton.getScreenX(), okButton.getScreenY());
        } else {
            inviteButton = new Button2(leftPanel.getRight() + 40, rootPanel.getHeight() - 10);
            inviteButton.setImages(GameResourceCache.loadUiBitmap(52), GameResourceCache.loadUiBitmap(51));
            inviteButton.setZAnchor(36);
            inviteButton.setText(LanguageStrings.getString((short) 1587));
            inviteButton.setFont(GuideColors.font20);
            inviteButton.setAlignFlags(3);
            inviteButton.setColors(-1, -7895161);
            rootPanel.addComponent(inviteButton);
            helpButton = new Button2(rootPanel.getWidth() - 40, rootPanel.getHeight() - 10);
            helpButton.setImages(GameResourceCache.loadUiBitmap(52), GameResourceCache.loadUiBitmap(51));
            helpButton.setZAnchor(40);
            helpButton.setText(LanguageStrings.getString((short) 1588));
            helpButton.setFont(GuideColors.font20);
            helpButton.setAlignFlags(3);
            helpButton.setColors(-1, -7895161);
            rootPanel.addComponent(helpButton);
        }
    }

    /**
     * Called every frame from detach. It first acts on the dialog's pending action, sending
     * command (10,36,-1) for 0 or (10,4) for 1. It then polls the current tab's buttons and rows
     * for presses.
     */
    private void onButtonClick() {
        if (bar != null) {
            switch (bar.getPendingAction()) {
                case 0:
                    GameSocket.getInstance().sendCommandWithParam((byte) 10, (byte) 36, (byte) -1);
                    break;
                case 1:
                    GameSocket.getInstance().sendCommand((byte) 10, (byte) 4);
                    break;
            }

            int i;
            switch (bar.getCurrentTab()) {
                case 0:
                    // While the list is being dragged, only the pager updates; the break skips
                    // row, button and price tag handling for that frame.
                    if (listPanel.isMovedY()) {
                        updatePager();
                        break;
                    }

                    // Records the selected item as GameMenu's current task, sends command (10,38),
                    // then disables the button.
                    if (okButton != null && okButton.isPressed()) {
                        GameMenu.getInstance().setCurrentTask(getSelectedReward());
                        GameSocket.getInstance().sendCommand((byte) 10, (byte) 38);
                        okButton.setEnabled(false);
                    } else if (itemCells != null) {
                        // Every pressed row with a non-null reward is passed to selectItem, so if
                        // several are pressed the last one wins; selectItem ignores the row that
                        // is already selected.
                        for (i = 0; i < itemCells.length; ++i) {
                            if (itemCells[i] != null && itemCells[i].isPressed()) {
                                if (rewardList.get(i) != null) {
                                    selectItem(i);
                                }
                            }
                        }
                    }

                    // Runs after row handling, so if a new row was selected it checks the price
                    // tag populateDetail just rebuilt.
                    playPriceSound();
                    break;
                case 1:
                    if (okButton != null && okButton.isPressed()) {
                        GameSocket.getInstance().sendCommand((byte) 10, (byte) 7);
                    } else {
                        MessageDialog messageDialog;
                        // The invite confirmation uses CloseListener4 for its left button and no
                        // listener for its right button.
                        if (inviteButton.isPressed()) {
                            messageDialog = new MessageDialog();
                            messageDialog.setMessage(LanguageStrings.getString((short) 1589));
                            messageDialog.setLeftButton(
                                    LanguageStrings.getString((short) 63),
                                    new CloseListener4(this)
                            );
                            messageDialog.setRightButton(LanguageStrings.getString((short) 66), null);
                            messageDialog.show();
                        } else if (helpButton.isPressed()) {
                            TradeDialog tradeDialog = new TradeDialog();
                            tradeDialog.setText(LanguageStrings.getString((short) 1774));
                            tradeDialog.setTitle(LanguageStrings.getString((short) 1590));
                            tradeDialog.setCosts(anchorX, anchorY);
                            tradeDialog.setListener(new ItemActionListener3(this));
                            tradeDialog.show();
                        } else if (infoButton != null && infoButton.isPressed()) {
                            TradeDialog tradeDialog = new TradeDialog();
                            tradeDialog.setTitle(LanguageStrings.getString((short) 1591));
                            tradeDialog.setCosts(posX, posY);
                            tradeDialog.setListener(new ExitConfirmListener2(this));
                            tradeDialog.show();
                        }
                    }

                    playPriceSound();
            }
        }
    }

    /**
     * Forwards the pressed price tag's id, the item timestamp set in populateDetail, to
     * TaskGuideManager.handleTaskGuide; it does nothing when no tag exists.
     */
    private void playPriceSound() {
        if (priceTag != null && priceTag.isPressed()) {
            TaskGuideManager.handleTaskGuide(priceTag.getId());
        }
    }

    @Override
    protected ContainerLayout createView(byte type) {
        ChoiceTableDialog choiceTableDialog = null;
        switch (type) {
            case 0:
                bar = new ChoiceTableDialog(
                        LanguageStrings.getString((short) 1286),
                        164,
                        REWARD_KEYS
                );
                rootPanel = bar.getContentPanel();
                bar.setListener(this);
                bar.setAutoMode(false);
                // Uses the inherited index, which refresh sets to 0.
                bar.selectInitialTab(index);
                // The money display sits 50 px in from the dialog's right edge and 15 px down.
                MoneyAdapter moneyAdapter = new MoneyAdapter(bar.getWidth() - 50, 15);
                moneyAdapter.setVisible(false);
                moneyAdapter.setZAnchor(24);
                bar.addSubLayout(moneyAdapter);
                choiceTableDialog = bar;
        }

        return choiceTableDialog;
    }

    @Override
    protected void refresh() {
        index = 0;
        hintIconTop = new AnimatedSprite(GameResourceCache.loadAnAnimation("42"));
        hintIconTop.setRepeats(-1);
        hintIconTop.setActionIndex(7);
        hintIconTop.setVisible(false);
        hintIconTop.restart();
        hintIconBottom = new AnimatedSprite(GameResourceCache.loadAnAnimation("55"));
        hintIconBottom.setRepeats(-1);
        hintIconBottom.setActionIndex(1);
        hintIconBottom.setVisible(false);
        hintIconBottom.restart();
    }

    public void setCurrentCount(int count) {
        currentCount = count;
    }

    /**
     * Stores the values the info button passes to TradeDialog.setCosts.
     */
    public void setPosition(int x, int y) {
        posY = y;
        posX = x;
    }

    @Override
    public void onSelect(ListenerPanel panel, int index) {
        if (panel instanceof ChoiceTableDialog) {
            switch (index) {
                case 0:
                case 1:
                    // Tab 1 pushes the list frame down to 30, and draw writes the count text 4 px
                    // above the frame's top.
                    int offsetTop = index == 1 ? 30 : 16;
                    // Forces setupPager to create and attach a new pager for this layout.
                    pager = null;
                    leftPanel = new ContainerLayout(
                            20,
                            offsetTop,
                            180,
                            295
                    );
                    leftPanel.setVisible(false);
                    leftPanel.setZAnchor(20);
                    leftPanel.setStateFlag((byte) 26);
                    leftPanel.setImage0(GameResourceCache.loadUiBitmap(96));
                    rootPanel.addSubLayout(leftPanel);
                    // The list is placed at the frame's center and is 10 px narrower and 8 px
                    // shorter, which is 170x287 for the 180x295 frame.
                    listPanel = new ContainerLayout(
                            leftPanel.getWidth() >> 1,
                            leftPanel.getHeight() >> 1,
                            leftPanel.getWidth() - 10,
                            leftPanel.getHeight() - 8
                    );
                    listPanel.setZAnchor(3);
                    listPanel.setStateFlag((byte) 20);
                    listPanel.setOffset(1, 1);
                    listPanel.setLayerA(1);
                    listPanel.setColors(new int[]{GuideColors.textColorPair[0], GuideColors.textColorPair[1]});
                    leftPanel.addSubLayout(listPanel);
                    // The detail column starts 8 px right of the list frame and is 550 wide.
                    int panelOffsetX = leftPanel.getRight() + 8;
                    int[] colors = new int[]{0x60000000, 0x60797979};
                    int centralHeight = 115;
                    topPanel = new ContainerLayout(
                            panelOffsetX,
                            12,
                            550,
                            centralHeight
                    );
                    topPanel.setVisible(false);
                    topPanel.setStateFlag((byte) 20);
                    topPanel.setOffset(4, 4);
                    topPanel.setLayerA(1);
                    topPanel.setColors(colors);
                    rootPanel.addSubLayout(topPanel);
                    int middlePanelY = topPanel.getBottom() + 6;
                    middlePanel = new ContainerLayout(
                            panelOffsetX,
                            middlePanelY,
                            550,
                            60
                    );
                    middlePanel.setVisible(false);
                    middlePanel.setStateFlag((byte) 20);
                    middlePanel.setOffset(4, 4);
                    middlePanel.setLayerA(1);
                    middlePanel.setColors(colors);
                    rootPanel.addSubLayout(middlePanel);
                    int bottomPanelY = middlePanel.getBottom() + 6;
                    bottomPanel = new ContainerLayout(
                            panelOffsetX,
                            bottomPanelY,
                            550,
                            98
                    );
                    bottomPanel.setVisible(false);
                    bottomPanel.setStateFlag((byte) 20);
                    bottomPanel.setTouchable(false);
                    bottomPanel.setOffset(4, 4);
                    bottomPanel.setLayerA(1);
                    bottomPanel.setColors(colors);
                    rootPanel.addSubLayout(bottomPanel);
                    // Buttons must exist before refreshList, because selectItem leads to
                    // populateDetail, which uses cursorIcon and gates okButton.
                    buildButtons();
                    refreshList();
                    break;
                case 100:
                    SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
            }
        }
    }

    @Override
    public void onResult(ListenableWidget widget, UiElement result, int index) {
        if (widget instanceof TransportInfoPanel && index == 111) {
        }
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        switch (state) {
            case 0:
                bar.drawWithPaint(canvas, paint);
                if (cursorIcon != null) {
                    cursorIcon.draw(canvas, paint);
                }

                byte mode = bar.getCurrentTab();
                switch (mode) {
                    case 0:
                    case 1:
                        if (topPanel != null) {
                            int px = topPanel.getScreenX();
                            int py = topPanel.getScreenY();
                            int pw = topPanel.getWidth();
                            Item item = getSelectedReward();
                            if (item != null) {
                                // The default prefix is string 1592; on tab 0, tiers 0 and 1
                                // replace it with Item.fallbackText or Item.separatorText.
                                String label = LanguageStrings.getString((short) 1592) + getSelectedReward().getLabel();
                                if (mode == 0) {
                                    switch (item.getTier()) {
                                        case 0:
                                            label = Item.fallbackText + item.getLabel();
                                            break;
                                        case 1:
                                            label = Item.separatorText + item.getLabel();
                                    }
                                }

                                TextFont font = GuideColors.font18;
                                // The title is drawn 4 px below the top panel's screen top,
                                // centered on its width.
                                py += 4;
                                GameUtils.drawText(canvas, font, label, -15991040, (pw >> 1) + px, py, 17);
                            }
                        }

                        // Tab 1 shows currentCount/totalCount above the list frame; otherwise both
                        // hint sprites are drawn and then advanced, so they animate only while
                        // this branch runs.
                        if (mode == 1) {
                            if (leftPanel != null) {
                                int px = leftPanel.getScreenX();
                                int py = leftPanel.getScreenY();
                                int centerX = px + (leftPanel.getWidth() >> 1);
                                String text = LanguageStrings.getString((short) 1593) + currentCount + "/" + totalCount;
                                GameUtils.drawText(
                                        canvas,
                                        GuideColors.font14,
                                        text,
                                        -15991040,
                                        centerX,
                                        py - 4,
                                        33
                                );
                            }
                        } else {
                            if (hintIconTop != null) {
                                hintIconTop.draw(canvas, paint);
                                hintIconTop.update();
                            }

                            if (hintIconBottom != null) {
                                hintIconBottom.draw(canvas, paint);
                                hintIconBottom.update();
                            }
                        }
                }
            default:
        }
    }

    /**
     * The list is stored by reference, so the clear in reset also empties the caller's list; it
     * must be set before refreshList for rows to appear.
     */
    public void setRewardList(java.util.ArrayList itemList) {
        rewardList = itemList;
    }

    /**
     * Only when the current scene's type is 12 and tab 0 is showing, this resends request
     * (10,36,-1), the same one pending action 0 sends, and logs it.
     */
    public void onTaskPushed() {
        if (SceneManager.getInstance().getCurrentScene().getType() == 12
                && bar != null
                && bar.getCurrentTab() == 0) {
            GameSocket.getInstance().sendCommandWithParam((byte) 10, (byte) 36, (byte) -1);
            Logger.log("推送任务信息，更新成长任务列表数据。");
        }
    }

    @Override
    protected void releaseView(byte type) {
        switch (type) {
            case 0:
                bar.recycle();
                bar = null;
            default:
        }
    }

    public void setTotalCount(int count) {
        totalCount = count;
    }

    /**
     * Stores the values the help button passes to TradeDialog.setCosts.
     */
    public void setAnchor(int x, int y) {
        anchorY = y;
        anchorX = x;
    }

    /**
     * Needs listPanel from onSelect. A null or empty list drops all rows and leaves the pager and
     * selectedIndex as they were, so getSelectedReward returns null. Otherwise it builds one
     * 46-high row per item, stacked with 2 px gaps, then sets up the pager and selects row 0.
     */
    public void refreshList() {
        listPanel.releaseChildren();
        if (rewardList == null || rewardList.size() <= 0) {
            if (itemCells != null) {
                for (int i = 0; i < itemCells.length; ++i) {
                    itemCells[i] = null;
                }

                itemCells = null;
            }
        } else {
            int size = rewardList.size();
            itemCells = new ItemPanel[size];
            int offsetY = 0;

            for (int i = 0; i < size; ++i) {
                itemCells[i] = new ItemPanel((byte) 0, listPanel.getWidth(), 46);
                itemCells[i].setZAnchor(17);
                itemCells[i].setPosition(listPanel.getWidth() >> 1, offsetY);
                // Elements are cast to Item, so rewardList must hold Item objects or null.
                itemCells[i].setItem((Item) rewardList.get(i));
                listPanel.addSubLayout(itemCells[i]);
                offsetY = itemCells[i].getBottom() + 2;
            }

            setupPager();
            // Setting -1 lets selectItem(0) pass its index != selectedIndex check; previousIndex 0
            // means row 0 is unhighlighted and then highlighted again.
            selectedIndex = -1;
            previousIndex = 0;
            selectItem(0);
        }
    }

    /**
     * Returns true only when the selection changed: the same index, no rows or an out-of-range
     * index give false, e.g. index 3 with 3 rows. It swaps the highlight bitmaps (128 off, 129 on)
     * and rebuilds the detail panels.
     */
    public boolean selectItem(int index) {
        boolean flag = false;
        if (index != selectedIndex
                && itemCells != null
                && itemCells.length > 0
                && index >= 0
                && index <= itemCells.length - 1) {
            itemCells[previousIndex].setImage0(GameResourceCache.loadUiBitmap(128));
            itemCells[previousIndex].setSelected(false);
            selectedIndex = index;
            itemCells[selectedIndex].setImage0(GameResourceCache.loadUiBitmap(129));
            itemCells[selectedIndex].setSelected(true);
            previousIndex = selectedIndex;
            populateDetail(getSelectedReward());
            flag = true;
        }

        return flag;
    }

    @Override
    protected void detach() {
        switch (state) {
            case 0:
                bar.update();
                onButtonClick();
                if (cursorIcon != null) {
                    cursorIcon.update();
                }
            default:
        }
    }

    @Override
    protected void reset() {
        super.reset();
        if (bar != null) {
            bar.recycle();
            bar = null;
        }

        if (itemCells != null) {
            for (int i = 0; i < itemCells.length; ++i) {
                itemCells[i] = null;
            }

            itemCells = null;
        }

        if (rewardList != null) {
            rewardList.clear();
            rewardList = null;
        }

        if (items != null) {
            for (int i = 0; i < items.size(); ++i) {
                ((PlayerAvatar) items.get(i)).reset();
            }

            items.clear();
            items = null;
        }

        rootPanel = null;
        leftPanel = null;
        listPanel = null;
        pager = null;
        infoButton = null;
        inviteButton = null;
        helpButton = null;
        okButton = null;
        topPanel = null;
        middlePanel = null;
        bottomPanel = null;
        if (cursorIcon != null) {
            cursorIcon.release();
            cursorIcon = null;
        }

        if (hintIconTop != null) {
            hintIconTop.release();
            hintIconTop = null;
        }

        if (hintIconBottom != null) {
            hintIconBottom.release();
            hintIconBottom = null;
        }
    }

    /**
     * Returns null when there are no rows or selectedIndex is -1 or out of range; otherwise it
     * returns the Item held by the selected row.
     */
    public Item getSelectedReward() {
        Item item = null;
        if (itemCells != null
                && itemCells.length > 0
                && selectedIndex >= 0
                && selectedIndex <= itemCells.length - 1) {
            item = itemCells[selectedIndex].getItem();
        }

        return item;
    }

    /**
     * Returns the root-panel button on tab 0 or the bottom-panel button on tab 1, or null after
     * reset.
     */
    public Button2 getOkButton() {
        return okButton;
    }

    public ContainerLayout getTopPanel() {
        return topPanel;
    }

    public ContainerLayout getMiddlePanel() {
        return middlePanel;
    }

    /**
     * Null when the shown item has no price or after reset.
     */
    public Button2 getPriceTag() {
        return priceTag;
    }
}
