/*
 * Runs a three-tab hero summon screen and routes its input to server commands. createView builds a
 * ChoiceTableDialog as the tab bar; its tab selections arrive in onSelect, which builds that tab's
 * widgets into rootPanel, and card or slot button presses arrive in onResult. Each detach call
 * updates the bar and then runs processState, which advances the summon animation and then handles
 * bar actions, the countdown and presses for the current tab; draw paints the bar, the countdown
 * text and the animation. Other code supplies data through setters such as setCardList,
 * setCardPool, setAvatarDataList and startCountdown, and reads results back through getters.
 * contentPanel, cardItems and cardView are shared by the tabs and replaced when a tab is rebuilt;
 * reset releases heroes, infos and widgets, and also cached bitmaps when destroyAvatarData is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class HeroSummonPage extends BarWidget implements SelectionCallback, ResultCallback {

    /**
     * Three localized titles handed to the ChoiceTableDialog in createView; tab indexes 0, 1 and 2
     * match the cases in onSelect, rebuildList, selectCard and processState.
     */
    public static final String[] tabNames = {
            LanguageStrings.getString((short) 1188),
            LanguageStrings.getString((short) 1189),
            LanguageStrings.getString((short) 1190)};

    /**
     * Six localized labels; buildMenuPanel makes one option button per entry and sizes their
     * vertical spacing from this length, and mode is clamped to 0..5 to index them.
     */
    public static final String[] menuNames = {
            LanguageStrings.getString((short) 448),
            LanguageStrings.getString((short) 1063),
            LanguageStrings.getString((short) 1191),
            LanguageStrings.getString((short) 1065),
            LanguageStrings.getString((short) 1192),
            LanguageStrings.getString((short) 1067)};
    /**
     * Index of the highlighted option button; buildMenuPanel sets it to -1 so the first switchTab
     * call never returns early.
     */
    private byte currentIndex;
    /**
     * Option button that switchTab restores to the plain image before highlighting the new one; it
     * is set to currentIndex after each switch.
     */
    private byte previousIndex;
    /**
     * statusX and statusY are shown by the status label as "label:x/y".
     */
    private int statusX;
    private int statusY;
    /**
     * Option index for the tab-1 menu: processState sets it from a pressed option button, bar
     * action 1 resets it to 0, and buildMenuPanel uses it as the first switchTab target.
     */
    private byte mode;
    /**
     * Filled from the player score on bar action 2, from a slot's seat id in onResult, or through
     * setSelectedId.
     */
    private int selectedId;
    /**
     * Slot whose card is highlighted; -1 means none, so any pressed card is taken as a new
     * selection.
     */
    private int selectedSlot;
    /**
     * Slot whose highlight selectCard clears before marking the new one; it must index into
     * cardItems.
     */
    private int lastSlot;
    /**
     * BallHeroInfo entries for tab 2; rebuildList makes one BattleItemPanel per entry and
     * buildSlotList one label per panel, both in the same order.
     */
    private ArrayList avatarDataList;
    private BattleItemPanel[] slotItems;
    private IconTextView[] slotLabels;
    private Button2 rightButton;
    private Button2 leftButton;
    /**
     * Set to 1 when a slot's button 4 is handled and to 0 when bar action 2 is handled; read
     * through getPendingAction.
     */
    byte pendingAction;
    private int selectedCardId;
    int pendingCardId;
    /**
     * Id of the last BattleItemPanel that raised onResult.
     */
    private byte pendingFlag;
    private String title;
    private ListEntry listener;
    private ContainerLayout listPanel;
    /**
     * Hero chosen on tab 1, kept until playSummonAnimation consumes and clears it.
     */
    private BallHero pendingCard;
    private SummonBallAnimation animationController;
    private HeroChoosePanel dataHelper;
    private ConfirmDialog dialog;
    private ContainerLayout rootPanel;
    private Button2[] optionButtons;
    private Button2 confirmButton;
    private TextLabel titleLabel;
    private TextLabel statusLabel;
    private ArrayList cardList;
    /**
     * countdown, remainingSeconds and startTime drive the tab-0 timer: startCountdown records the
     * total and start time, processState derives the seconds left, and draw prints them.
     */
    private int countdown;
    private int remainingSeconds;
    private long startTime;
    private TeamStatsView cardView;
    /**
     * HeroCard widgets of the current view: tab 0 has at least five (padded with empty cards), tab
     * 1 one per cardPool entry.
     */
    private HeroCard[] cardItems;
    private ContainerLayout contentPanel;
    /**
     * Set true only by the onSelect case 100 before leaving the scene, and set false by refresh
     * and by slot button 1; reset releases avatar and quality bitmaps only when it is true.
     */
    private boolean destroyAvatarData = false;
    private ArrayList cardPool = null;

    /**
     * Only passes the scene manager and state index up to BarWidget.
     */
    public HeroSummonPage(SceneManager gameManager, byte stateIndex) {
        super(gameManager, stateIndex);
    }

    /**
     * Runs every frame from detach, after bar.update(). While the summon animation plays,
     * nothing here is handled, neither pending actions nor button presses. The second switch works
     * on bar.getSelectedTab(), using 0, 1 and 2 for the three views onSelect builds.
     */
    private void processState() {
        // bar is null after releaseView or reset, and then nothing is handled.
        if (bar == null) {
            return;
        }
        // The animation is advanced on every pass; the rest only runs once it reports finished, so
        // input queued during playback waits.
        animationController.update();
        if (!animationController.isFinished()) {
            return;
        }
        // Each known bar action value sends its own command; any other value sends nothing.
        switch (bar.getPendingAction()) {
            case 1:
                mode = 0;
                GameSocket.getInstance().sendCommand((byte) 36, (byte) 3);
                break;
            case 2:
                pendingAction = 0;
                selectedId = PlayerData.getInstance().getScore();
                GameSocket.getInstance().sendCommandWithParam((byte) 32, (byte) 6, (byte) 1);
                break;
            case 0:
                GameSocket.getInstance().sendCommandWithParam((byte) 34, (byte) 0, (byte) 101);
                break;
        }
        switch (bar.getCurrentTab()) {
            case 0: {
                // Whole seconds since startCountdown, by integer division: with countdown 60 and
                // 12,900 ms elapsed, elapsed is 12 and remainingSeconds 48; once it reaches 0 or
                // below the confirm button stops taking touches.
                int elapsed = (int) ((System.currentTimeMillis() - startTime) / 1000L);
                remainingSeconds = countdown - elapsed;
                if (remainingSeconds <= 0) {
                    confirmButton.setTouchable(false);
                }
                if (cardItems != null) {
                    for (int i = 0; i < cardItems.length; ++i) {
                        // Null entries and the card already selected are skipped; the first other
                        // pressed card is selected and the return skips the confirm check on this
                        // pass.
                        if (cardItems[i] == null || !cardItems[i].isPressed() || i == selectedSlot) {
                            continue;
                        }
                        selectCard(i);
                        return;
                    }
                }
                // confirmButton exists only after onSelect has built tab 0.
                if (confirmButton != null && confirmButton.isPressed()) {
                    GameSocket.getInstance().sendCommand((byte) 34, (byte) 3);
                }
                break;
            }
            case 1: {
                if (optionButtons != null) {
                    // An option press wins over card presses: mode takes the button index and the
                    // return skips the card loop.
                    for (byte i = 0; i < optionButtons.length; ++i) {
                        if (optionButtons[i] == null || !optionButtons[i].isPressed()) {
                            continue;
                        }
                        mode = i;
                        GameSocket.getInstance().sendCommandWithParam((byte) 36, (byte) 3, (byte) -1);
                        return;
                    }
                }
                if (cardItems != null) {
                    // Unlike tab 0 this loop does not stop at the first pressed card, so when
                    // several are pressed the highest index ends up selected.
                    for (int i = 0; i < cardItems.length; ++i) {
                        if (!cardItems[i].isPressed() || i == selectedSlot) {
                            continue;
                        }
                        selectCard(i);
                    }
                }
                break;
            }
            case 2: {
                // getSlotItem returns the first slot whose item has status 3, whose status
                // transition is then advanced.
                if (getSlotItem() != null) {
                    getSlotItem().updateStatusTransition();
                }
                if (contentPanel != null && listPanel != null) {
                    // The label strip was laid out from the slot panels' x positions, so copying
                    // the scroll offset keeps each label under its slot.
                    listPanel.setScrollX(contentPanel.getScrollX());
                }
                if (leftButton.isPressed()) {
                    // The FriendListPacket singleton is set to type 0, page 1 and waiting before
                    // the request is sent; returning skips the right-button check.
                    FriendListPacket effectPlayer = FriendListPacket.getInstance();
                    effectPlayer.setFriendListType((byte) 0);
                    effectPlayer.setPageIndex((byte) 1);
                    effectPlayer.setWaiting(true);
                    GameSocket.getInstance().sendCommandWithParams((byte) 4, (byte) 0, (byte) 105, (byte) 1);
                    return;
                }
                if (!rightButton.isPressed()) {
                    break;
                }
                // Cancelling has no callback. Only the left button goes on through
                // ModeSwitchListener.
                MessageDialog messageBox = new MessageDialog();
                messageBox.setMessage(LanguageStrings.getString((short) 1200) + "?");
                messageBox.setLeftButton(LanguageStrings.getString((short) 63), new ModeSwitchListener(this));
                messageBox.setRightButton(LanguageStrings.getString((short) 66), null);
                messageBox.show();
                break;
            }
        }
    }

    private void setPendingCard(BallHero card) {
        pendingCard = card;
    }

    /**
     * Builds a confirm popup for one card. Each label is placed below the previous one's bottom
     * edge, and ItemPurchaseListener gets the card when a button is pressed.
     */
    private void showCardDialog(BallHero card) {
        dialog = new ConfirmDialog();
        ContainerLayout contentPanel = dialog.getListArea();
        // The text holds parts separated by "\r"; element 0 is drawn with color -1 and element 1
        // with the card's quality color.
        int width = contentPanel.getWidth() >> 1;
        TextLabel textLabel = new TextLabel(width, 10);
        textLabel.setVisible(false);
        textLabel.setTextAndFont(LanguageStrings.getString((short) 1199) + "\r" + card.getName() + "\r", GuideColors.font20);
        textLabel.setElementPosition(0, -1);
        textLabel.setElementPosition(1, card.getQualityColor());
        textLabel.setZAnchor(17);
        contentPanel.addComponent(textLabel);

        // Each widget's y comes from the bottom edge of the one added before it, so the order of
        // additions fixes the layout.
        int x = contentPanel.getWidth() >> 1;
        int y = textLabel.getBottom() + 10;
        TextLabel cardNameLabel = new TextLabel(x, y);
        cardNameLabel.setTextAndFont(LanguageStrings.getString((short) 669) + "\r" + LanguageStrings.getString((short) 558) + "\r", GuideColors.font20);
        cardNameLabel.setVisible(false);
        cardNameLabel.setZAnchor(17);
        cardNameLabel.setElementFlag(0, -1);
        cardNameLabel.setElementFlag(1, -15283201);
        cardNameLabel.setAlignFlags(3);
        contentPanel.addComponent(cardNameLabel);

        // The button is placed 20 px left of the centre, and the price label starts 5 px right of
        // it at its vertical middle.
        int buttonX = (contentPanel.getWidth() >> 1) - 20;
        int buttonY = cardNameLabel.getBottom() + 5;
        Button2 cardButton = new Button2(buttonX, buttonY);
        cardButton.setVisible(false);
        cardButton.setImage(GameResourceCache.loadUiBitmap(184));
        cardButton.setZAnchor(24);
        contentPanel.addComponent(cardButton);

        int labelX = cardButton.getRight() + 5;
        int labelY = cardButton.getLocalY() + (cardButton.getHeight() >> 1);
        TextLabel cardNameTextLabel = new TextLabel(labelX, labelY, 100);
        cardNameTextLabel.setVisible(false);
        // Shows the card's price after a colon.
        cardNameTextLabel.setText(":" + card.getPrice());
        cardNameTextLabel.setColor(-1);
        cardNameTextLabel.setZAnchor(6);
        contentPanel.addComponent(cardNameTextLabel);

        dialog.setLeftText(LanguageStrings.getString((short) 63));
        dialog.setRightText(LanguageStrings.getString((short) 66));
        // The listener receives this page and the card, so the purchase can be carried out for
        // this card when the dialog button is pressed.
        dialog.setListener(new ItemPurchaseListener(this, card));
        dialog.show();
    }

    /**
     * Highlights the card at slot; on tab 0 it returns without changing the highlight if slot is
     * past cardList or the entry is null (removed), on tab 1 it only updates cardView when slot is
     * inside cardPool, and on tab 2 it just moves the highlight.
     */
    private void selectCard(int slot) {
        switch (bar.getCurrentTab()) {
            case 0: {
                BallHero selected = null;
                if (cardList != null && cardList.size() > 0 && slot < cardList.size()) {
                    selected = (BallHero) cardList.get(slot);
                }
                if (selected == null) {
                    return;
                }
                cardView.setPlayer(selected);
                break;
            }
            case 1: {
                if (cardPool != null && cardPool.size() > 0 && slot < cardPool.size()) {
                    BallHero selectedCard = (BallHero) cardPool.get(slot);
                    cardView.setPlayer(selectedCard);
                }
            }
        }

        // The old highlight is cleared before the new one is set; when slot equals lastSlot the
        // card simply ends selected.
        cardItems[lastSlot].setSelected(false);
        selectedSlot = slot;
        cardItems[selectedSlot].setSelected(true);
        lastSlot = selectedSlot;
    }

    /**
     * Highlights option button tabIndex and rebuilds the card row for it; passing the current
     * index does nothing.
     */
    private void switchTab(byte tabIndex) {
        if (currentIndex == tabIndex) {
            return;
        }
        if (tabIndex < 0 || tabIndex > optionButtons.length) {
            Logger.log("<< --------------\u5207\u6362\u6570\u7ec4\u8d8a\u754c---------------- >>");
            return;
        }
        // The unselected button gets bitmap 132 at x 5 and the selected one bitmap 131 at x 20, so
        // the chosen option sits 15 px further right.
        optionButtons[previousIndex].setImage(GameResourceCache.loadUiBitmap(132));
        optionButtons[previousIndex].setBaseX(5);
        currentIndex = tabIndex;
        optionButtons[currentIndex].setImage(GameResourceCache.loadUiBitmap(131));
        optionButtons[currentIndex].setBaseX(20);
        previousIndex = currentIndex;
        // resetSelection rebuilds contentPanel's cards and selects slot 0 for the new option.
        resetSelection();
    }

    private void buildSlotList() {
        // rebuildList must run before the label strip is built, since each label copies the x and
        // width of its slot panel.
        contentPanel = new ContainerLayout(rootPanel.getWidth() >> 1, 10, rootPanel.getWidth() - 28, 215);
        contentPanel.setVisible(false);
        contentPanel.setZAnchor(17);
        rootPanel.addSubLayout(contentPanel);
        rebuildList();

        Bitmap bitmap = GameResourceCache.loadUiBitmap(52);
        rightButton = new Button2(rootPanel.getWidth() - 15, rootPanel.getHeight() - 10);
        rightButton.setImages(bitmap, GameResourceCache.loadUiBitmap(51));
        rightButton.setColors(-921103, -9338713);
        rightButton.setLabel(LanguageStrings.getString((short) 1195));
        rightButton.setFont(GuideColors.font25);
        rightButton.setAlignFlags(3);
        rightButton.setZAnchor(40);
        rootPanel.addComponent(rightButton);

        leftButton = new Button2(15, rootPanel.getHeight() - 10);
        leftButton.setImages(bitmap, GameResourceCache.loadUiBitmap(51));
        leftButton.setColors(-921103, -9338713);
        leftButton.setLabel(LanguageStrings.getString((short) 1196));
        leftButton.setFont(GuideColors.font25);
        leftButton.setAlignFlags(3);
        leftButton.setZAnchor(36);
        rootPanel.addComponent(leftButton);

        int x = leftButton.getRight() + 5;
        int y = leftButton.getLocalY();
        // The hint label fills the gap between the two buttons with a 5 px margin on each side.
        int width = rightButton.getLocalX() - x - 5;
        TextLabel textLabel = new TextLabel(x, y, width);
        textLabel.setVisible(false);
        textLabel.setText(LanguageStrings.getString((short) 1197));
        textLabel.setZAnchor(20);
        textLabel.setAlignFlags(3);
        textLabel.setColor(-11405568);
        rootPanel.addComponent(textLabel);

        // The label strip sits 10 px below the slot row, with the same x and width and a height of
        // 65.
        listPanel = new ContainerLayout(contentPanel.getLocalX(), contentPanel.getBottom() + 10, contentPanel.getWidth(), 65);
        listPanel.setStateFlag((byte) 34);
        listPanel.setImage0(GameResourceCache.loadUiBitmap(156));
        listPanel.setVisible(false);
        Bitmap bitmap2 = GameResourceCache.loadUiBitmap(56);
        // With no slot panels (an empty avatar list makes rebuildList return early) no labels are
        // made.
        slotLabels = new IconTextView[slotItems == null ? 0 : slotItems.length];
        for (int i = 0; i < slotLabels.length; ++i) {
            slotLabels[i] = new IconTextView(slotItems[i].getLocalX(), listPanel.getHeight() >> 1, slotItems[i].getWidth(), bitmap2.getHeight());
            slotLabels[i].setTopText(LanguageStrings.getString((short) 1198));
            // The "role/team" bottom text is only set for infos with status 2; others keep just
            // the top text.
            if (i < avatarDataList.size() && ((BallHeroInfo) avatarDataList.get(i)).getStatus() == 2) {
                byte itemType = ((BallHeroInfo) avatarDataList.get(i)).getRole();
                byte value = ((BallHeroInfo) avatarDataList.get(i)).getTeam();
                slotLabels[i].setBottomText(itemType + "/" + value);
            }
            slotLabels[i].setZAnchor(6);
            listPanel.addSubLayout(slotLabels[i]);
        }
        rootPanel.addSubLayout(listPanel);
    }

    private void buildMenuPanel() {
        contentPanel = new ContainerLayout(rootPanel.getWidth() - 10, 10, 620, 240);
        contentPanel.setVisible(false);
        contentPanel.setZAnchor(24);
        rootPanel.addSubLayout(contentPanel);

        Bitmap bitmap = GameResourceCache.loadUiBitmap(132);
        // Free height shared out as equal gaps: with a root height of 440, a button bitmap 50 tall
        // and six labels, spacing is (440 - 40 - 300) / 6 = 16, so buttons sit at y 20, 86, 152
        // and so on.
        int spacing = (rootPanel.getHeight() - 40 - bitmap.getHeight() * menuNames.length) / menuNames.length;
        optionButtons = new Button2[menuNames.length];
        int y = 20;
        for (byte i = 0; i < optionButtons.length; ++i) {
            optionButtons[i] = new Button2(5, y);
            optionButtons[i].setImage(bitmap);
            optionButtons[i].setLabel(menuNames[i]);
            optionButtons[i].setAlignFlags(3);
            optionButtons[i].setFont(GuideColors.font18);
            optionButtons[i].setColors(-921103, 255);
            optionButtons[i].setZAnchor(20);
            rootPanel.addComponent(optionButtons[i]);
            y += bitmap.getHeight() + spacing;
        }

        Bitmap bitmap2 = GameResourceCache.loadUiBitmap(115);
        ContainerLayout panel = new ContainerLayout(5, 5, bitmap2.getWidth(), rootPanel.getHeight() - 10);
        panel.setVisible(false);
        panel.setStateFlag((byte) 42);
        panel.setImage0(bitmap2);
        rootPanel.addSubLayout(panel);

        cardView = new TeamStatsView();
        cardView.setPosition(contentPanel.getLocalX(), rootPanel.getHeight() - 10);
        cardView.setZAnchor(36);
        rootPanel.addSubLayout(cardView);
        showStatusLabel();

        // This first row is placed 3 px apart; switchTab at the end calls resetSelection, whose
        // rebuildList releases contentPanel's children and lays the cards out again for the
        // current tab.
        int slotCount = cardPool.size();
        cardItems = new HeroCard[slotCount];
        for (int i = 0; i < slotCount; ++i) {
            cardItems[i] = new HeroCard((byte) 1);
            cardItems[i].setId(i);
            cardItems[i].setMessage(LanguageStrings.getString((short) 923));
            cardItems[i].setListener(this);
            cardItems[i].setHero((BallHero) cardPool.get(i));
            int itemWidth = cardItems[i].getWidth();
            cardItems[i].setPosition((itemWidth + 3) * i, 0);
            contentPanel.addSubLayout(cardItems[i]);
        }

        // currentIndex -1 makes switchTab(mode) go through even when mode is 0, and previousIndex
        // 0 makes button 0 the first one reset to the plain image.
        currentIndex = -1;
        previousIndex = 0;
        // Six menu entries, so mode must be 0..5 to index optionButtons.
        if (mode < 0 || mode > 5) {
            mode = 0;
        }
        switchTab(mode);
    }

    private void resetSelection() {
        // lastSlot 0 makes selectCard clear card 0's highlight, so cardItems must hold at least
        // one card here.
        rebuildList();
        selectedSlot = -1;
        lastSlot = 0;
        selectCard(0);
    }

    private void rebuildList() {
        contentPanel.releaseChildren();
        // Empties contentPanel and fills it with the current tab's widgets; tab 0 goes through
        // refreshCards, which also picks a selection.
        switch (bar.getCurrentTab()) {
            case 0:
                refreshCards();
                break;

            case 1: {
                int poolSize = cardPool.size();
                cardItems = new HeroCard[poolSize];
                for (int i = 0; i < poolSize; ++i) {
                    cardItems[i] = new HeroCard((byte) 1);
                    cardItems[i].setId(i);
                    cardItems[i].setMessage(LanguageStrings.getString((short) 923));
                    cardItems[i].setListener(this);
                    cardItems[i].setHero((BallHero) cardPool.get(i));
                    int itemWidth = cardItems[i].getWidth();
                    // Cards are laid out left to right 6 px apart: with 100 px wide cards they
                    // start at x 0, 106 and 212.
                    cardItems[i].setPosition((itemWidth + 6) * i, 0);
                    contentPanel.addSubLayout(cardItems[i]);
                }
                break;
            }

            case 2: {
                int slotCount = avatarDataList.size();
                // An empty avatar list leaves slotItems as it was and the panel empty.
                if (slotCount == 0) {
                    return;
                }
                slotItems = new BattleItemPanel[slotCount];
                for (int i = 0; i < slotCount; ++i) {
                    slotItems[i] = new BattleItemPanel((byte) 1);
                    slotItems[i].setId(i);
                    slotItems[i].setListener(this);
                    if (i < avatarDataList.size()) {
                        slotItems[i].setItem((BallHeroInfo) avatarDataList.get(i));
                    }
                    int itemWidth = slotItems[i].getWidth();
                    slotItems[i].setPosition((itemWidth + 6) * i, 0);
                    contentPanel.addSubLayout(slotItems[i]);
                }
            }
        }
    }

    /**
     * Returns the first slot panel whose item has status 3, or null when there is none or
     * slotItems was never built.
     */
    private BattleItemPanel getSlotItem() {
        if (slotItems != null) {
            for (int i = 0; i < slotItems.length; ++i) {
                BallHeroInfo info1 = slotItems[i].getItem();
                if (info1 == null) {
                    continue;
                }
                if (info1.getStatus() == 3) {
                    return slotItems[i];
                }
            }
            return null;
        }
        return null;
    }

    private void refreshCards() {
        contentPanel.releaseChildren();
        // A list holding at least one non-null hero gets a full row; otherwise the else branch
        // shows empty placeholders.
        if (!clearListIfEmpty()) {
            int cardCount = cardList.size();
            // The row has at least five cards: with three heroes, cards 3 and 4 get no hero and no
            // listener.
            int slotCount = cardCount < 5 ? 5 : cardCount;
            cardItems = new HeroCard[slotCount];
            int xPos = 0; //横坐标
            int selectedIndex = -1;
            for (int i = 0; i < slotCount; ++i) {
                cardItems[i] = new HeroCard((byte) 0);
                cardItems[i].setPosition(xPos, 0);
                cardItems[i].setMessage(LanguageStrings.getString((short) 1199));
                cardItems[i].setId(i);
                if (i < cardCount) {
                    BallHero ball = (BallHero) cardList.get(i);
                    cardItems[i].setHero(ball);
                    cardItems[i].setListener(this);
                    // Entries nulled by removeCardFromList still get a card but are passed over
                    // when picking the first hero to select.
                    if (ball != null && selectedIndex == -1) {
                        selectedIndex = i;
                    }
                } else {
                    cardItems[i].setHero(null);
                }
                // Each card starts 6 px after the right edge of the previous one.
                xPos = cardItems[i].getRight() + 6;
                contentPanel.addSubLayout(cardItems[i]);
            }
            selectedSlot = -1;
            lastSlot = 0;
            // clearListIfEmpty returned false, so some entry is non-null and selectedIndex is a
            // valid slot here.
            selectCard(selectedIndex);
        } else {
            // Five placeholder cards with no hero, id or listener, and cardView is cleared so no
            // stale hero stays shown.
            cardItems = new HeroCard[5];
            int xPos = 0;
            for (int i = 0; i < 5; ++i) {
                cardItems[i] = new HeroCard((byte) 0);
                cardItems[i].setPosition(xPos, 0);
                cardItems[i].setMessage(LanguageStrings.getString((short) 1199));
                cardItems[i].setHero(null);
                cardItems[i].setVisible(false);
                contentPanel.addSubLayout(cardItems[i]);
                xPos = cardItems[i].getRight() + 6;
            }
            if (cardView != null) {
                cardView.setPlayer(null);
            }
        }
    }

    //清空卡牌列表
    private boolean clearListIfEmpty() {
        // A null or empty list drops the card widgets and reports empty.
        if (cardList == null || cardList.size() <= 0) {
            if (cardItems != null) {
                for (int i = 0; i < cardItems.length; ++i) {
                    if (cardItems[i] == null) {
                        continue;
                    }
                    cardItems[i] = null;
                }
                cardItems = null;
            }
            return true;
        }
        // The first non-null hero means the list still has content.
        for (int i = 0; i < cardList.size(); ++i) {
            BallHero card = (BallHero) cardList.get(i);
            if (card == null) {
                continue;
            }
            return false;
        }
        // Every entry was nulled by removeCardFromList, so the list itself is dropped and empty is
        // reported.
        cardList.clear();
        cardList = null;
        return true;
    }

    /**
     * Nulls the first entry whose id matches ball rather than removing it, so the other heroes
     * keep their indexes and stay aligned with their card slots; a null ball or no match leaves
     * the list as it was.
     */
    public ArrayList removeCardFromList(BallHero ball) {
        if (cardList == null) {
            return null;
        }
        if (ball == null) {
            return cardList;
        }
        for (int i = 0; i < cardList.size(); ++i) {
            BallHero card = (BallHero) cardList.get(i);
            if (card == null) {
                continue;
            }
            if (card.getId() != ball.getId()) {
                continue;
            }
            cardList.set(i, null);
            return cardList;
        }
        return cardList;
    }

    @Override
    protected ContainerLayout createView(byte page) {
        ChoiceTableDialog controlPanel = null;
        // Only page 0 builds a view; for any other page null is returned.
        switch (page) {
            case 0: {
                this.bar = new ChoiceTableDialog(GuideColors.getLabel((byte) 4), 474, tabNames);
                this.bar.setAutoMode(false);
                // rootPanel is the bar's content panel, into which every tab builder adds its
                // widgets.
                rootPanel = this.bar.getContentPanel();
                this.bar.setListener(this);
                // index comes from BarWidget and is set to 0 by refresh.
                this.bar.selectInitialTab(index);
                controlPanel = this.bar;
                break;
            }
        }
        return controlPanel;
    }

    @Override
    protected void refresh() {
        // A new SummonBallAnimation is made here so that processState, onSelect, onResult and draw
        // have a controller; reset releases it.
        index = 0;
        destroyAvatarData = false;
        animationController = new SummonBallAnimation();
    }

    public void setSlotStatus(byte index, byte status) {
        // The same BallHeroInfo object is held by avatarDataList and the slot panel; setting it
        // again on the panel refreshes the panel, and the label's role/team text is cleared.
        BallHeroInfo itemInfo = (BallHeroInfo) this.avatarDataList.get(index);
        itemInfo.setStatus(status);
        this.slotItems[index].setItem(itemInfo);
        this.slotLabels[index].setBottomText("");
    }

    public void replaceSlotData(byte index, BallHeroInfo newItem) {
        // The old info is released before the new one replaces it in both the panel and
        // avatarDataList, so they keep sharing one object; the label shows "role/team" for the new
        // one.
        BallHeroInfo itemInfo = this.slotItems[index].getItem();
        if (itemInfo != null) {
            itemInfo.release();
        }
        this.slotItems[index].setItem(newItem);
        this.avatarDataList.set(index, newItem);
        this.slotLabels[index].setBottomText(newItem.getRole() + "/" + newItem.getTeam());
    }

    public void setSelectedCardLevel(int level) {
        if (cardPool == null) {
            return;
        }
        // selectedSlot indexes cardPool in tab-1 order; level is narrowed to short.
        if (selectedSlot >= cardPool.size()) {
            return;
        }
        BallHero card = (BallHero) cardPool.get(selectedSlot);
        card.setLevel((short) level);
    }

    public void setStatusPosition(int x, int y) {
        statusX = x;
        statusY = y;
        // Without a label the values are kept and shown by the next showStatusLabel call.
        if (statusLabel != null) {
            statusLabel.setText(LanguageStrings.getString((short) 1187) + ":" + statusX + "/" + statusY);
        }
    }

    @Override
    public void onSelect(ListenerPanel event, int menuId) {
        // While the summon animation plays, tab selections are ignored.
        if (!animationController.isFinished()) {
            Logger.log("正在播放动画中，暂时按键无效。--onClick()");
            return;
        }
        // The status label is taken off the bar first; tabs 0 and 1 put it back through
        // showStatusLabel, tab 2 does not, so it is not shown there.
        bar.removeComponent(statusLabel);
        switch (menuId) {
            case 0: {
                contentPanel = new ContainerLayout(rootPanel.getWidth() >> 1, 10, rootPanel.getWidth() - 20, 230);
                contentPanel.setVisible(false);
                contentPanel.setZAnchor(17);
                rootPanel.addSubLayout(contentPanel);
                showStatusLabel();
                cardView = new TeamStatsView();
                cardView.setPosition(10, rootPanel.getHeight() - 10);
                cardView.setZAnchor(36);
                rootPanel.addSubLayout(cardView);

                Bitmap bitmap = GameResourceCache.loadUiBitmap(52);
                // Centres the confirm button in the space right of cardView: with a root width of
                // 800 and cardView's right edge at 300, x = 300 + (500 >> 1) = 550, since the
                // shift binds after the subtraction.
                int x = cardView.getRight() + (rootPanel.getWidth() - cardView.getRight() >> 1);
                this.confirmButton = new Button2(x, rootPanel.getHeight() - 10);
                this.confirmButton.setImages(bitmap, GameResourceCache.loadUiBitmap(51));
                this.confirmButton.setColors(-921103, -9338713);
                this.confirmButton.setLabel(LanguageStrings.getString((short) 1193));
                this.confirmButton.setFont(GuideColors.font25);
                this.confirmButton.setAlignFlags(3);
                this.confirmButton.setZAnchor(33);
                rootPanel.addComponent(this.confirmButton);

                int x2 = this.confirmButton.getLocalX() + (this.confirmButton.getWidth() >> 1);
                // The title sits 35 px above the confirm button, centred on it; draw prints the
                // countdown 10 px below this label.
                int y2 = this.confirmButton.getLocalY() - 35;
                titleLabel = new TextLabel(x2, y2);
                titleLabel.setVisible(false);
                titleLabel.setTextAndFont(LanguageStrings.getString((short) 1194) + "：", GuideColors.font18);
                titleLabel.setColor(-7367773);
                titleLabel.setAlignFlags(33);
                titleLabel.setZAnchor(33);
                rootPanel.addComponent(titleLabel);


                // A guide event is raised only while the guide is active and not at step 1270.
                if (NoviceGuide.getInstance().isActive() && NoviceGuide.getInstance().getCurrentStep() != 1270) {
                    NoviceGuide.onGuideEvent();
                }
                break;
            }
            case 1:
                buildMenuPanel();
                if (NoviceGuide.getInstance().isActive()) {
                    NoviceGuide.onGuideEvent();
                }
                break;

            case 2: {
                buildSlotList();
                // When guide flag 6 is set, the guide is switched on and step 1000 is shown.
                if (NoviceGuide.getInstance().isFlagSet((short) 6)) {
                    NoviceGuide.getInstance().setActive(true);
                    NoviceGuide.getInstance().showStep(1000);
                }
                break;
            }

            case 100:
                // Marks bitmaps for release so that the coming reset frees avatar and quality
                // resources before the scene switch.
                destroyAvatarData = true;
                SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
                break;
        }
    }

    @Override
    public void onResult(ListenableWidget parent, UiElement event, int buttonId) {
        BallHero card;
        // While the summon animation plays, card and slot buttons are ignored.
        if (!animationController.isFinished()) {
            Logger.log("正在播放动画中，暂时按键无效。--onClick(UIAdapter adapter,UI ui, int event)");
            return;
        }
        if (parent instanceof HeroCard) {
            // Only Button2 events with button id 0 act on a hero card.
            if (!(event instanceof Button2)) {
                return;
            }
            switch (buttonId) {
                case 0: {
                    card = ((HeroCard) parent).getHero();
                    switch (bar.getCurrentTab()) {
                        case 0: {
                            // The hero is shown in cardView even when selectCard returned early
                            // for a null or out-of-range slot, and the purchase dialog opens for
                            // it.
                            event.setOutlineVisible(false);
                            selectCard(parent.getId());
                            if (cardView != null) {
                                cardView.setPlayer(card);
                            }
                            showCardDialog(card);
                            NoviceGuide.onGuideEvent();
                            break;
                        }
                        case 1: {
                            selectCard(parent.getId());
                            // The card id and hero are kept so that playSummonAnimation can start
                            // the animation for this card later.
                            selectedCardId = card.getId();
                            setPendingCard(card);
                            GameSocket.getInstance().sendCommand((byte) 36, (byte) 1);
                            NoviceGuide.onGuideEvent();
                            break;
                        }
                    }
                    break;
                }
            }
        } else if (parent instanceof BattleItemPanel) {
            BattleItemPanel slotItem = (BattleItemPanel) parent;
            // The slot id is recorded for every button id, including ones not handled below.
            pendingFlag = (byte) slotItem.getId();
            switch (buttonId) {
                case 1:
                    destroyAvatarData = false;
                    GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 48, (byte) 54);
                    break;

                case 2: {
                    MessageDialog messageBox = new MessageDialog();
                    messageBox.setMessage(LanguageStrings.getString((short) 1201) + "[" + slotItem.getItem().getName() + "]" + LanguageStrings.getString((short) 1202) + "?");
                    messageBox.setLeftButton(LanguageStrings.getString((short) 63), new ResultListener2(this, slotItem));
                    messageBox.setRightButton(LanguageStrings.getString((short) 66), null);
                    messageBox.show();
                    break;
                }
                case 4:
                    // The slot's seat id becomes the selected id, the current hero of
                    // BallHeroPacketCodec (mode 8) and the pending card id, and pendingAction 1 is
                    // set for later reading.
                    selectedId = slotItem.getItem().getSeatId();
                    card = new BallHero();
                    card.setId(selectedId);
                    BallHeroPacketCodec.getInstance().setCurrentHero(card);
                    BallHeroPacketCodec.getInstance().setModeId((byte) 8);
                    GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 6, (byte) 62);
                    pendingCardId = slotItem.getItem().getSeatId();
                    pendingAction = 1;
                    break;
            }
        }
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // Nothing is painted unless the page is in state 0.
        if (state != 0) {
            return;
        }
        bar.drawWithPaint(canvas, paint);
        if (bar.getCurrentTab() == 0 && titleLabel != null) {
            int x = titleLabel.getScreenX();
            int y = titleLabel.getScreenY();
            int width = titleLabel.getWidth();
            int height = titleLabel.getHeight();
            // The countdown is centred under the title label, 10 px below it, in the title's
            // color; the animation is drawn after the bar so it lies on top.
            String timeText = GameUtils.formatHms(remainingSeconds);
            GameUtils.drawText(canvas, GuideColors.font14, timeText, -7367773, (width >> 1) + x, y + height + 10, 3);
        }
        animationController.draw(canvas, paint);
    }

    public void setListener(ListEntry listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCardPool(ArrayList cardPool) {
        this.cardPool = cardPool;
    }

    public byte getMode() {
        return mode;
    }

    @Override
    protected void releaseView(byte page) {
        // Only page 0 owns the bar; once it is null, processState does nothing.
        switch (page) {
            case 0:
                this.bar.destroy();
                this.bar = null;
                break;
        }
    }

    public void setSelectedId(int id) {
        selectedId = id;
    }

    public void setAvatarDataList(ArrayList avatarDataList) {
        this.avatarDataList = avatarDataList;
    }

    public int getSelectedCardId() {
        return selectedCardId;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setPendingCardId(int pendingCardId) {
        this.pendingCardId = pendingCardId;
    }

    public void setCardList(ArrayList cardList) {
        // The row is rebuilt at once through refreshCards, so contentPanel must already exist.
        this.cardList = cardList;
        refreshCards();
    }

    @Override
    protected void detach() {
        if (state != 0) {
            return;
        }
        // The bar is updated before processState reads its pending action, current tab and
        // presses.
        bar.update();
        processState();
    }

    public void setPendingAction(byte pendingAction) {
        this.pendingAction = pendingAction;
    }

    public void startCountdown(int seconds) {
        countdown = seconds;
        startTime = System.currentTimeMillis();
        // remainingSeconds stays 0 until processState recomputes it on tab 0; a total of 0
        // disables the confirm button at once.
        remainingSeconds = 0;
        if (seconds == 0 && confirmButton != null) {
            confirmButton.setTouchable(false);
        }
    }

    @Override
    protected void reset() {
        // The bar is destroyed here as well, since releaseView may not have run.
        super.reset();

        if (bar != null) {
            bar.destroy();
            bar = null;
        }
        dialog = null;
        dataHelper = null;
        rootPanel = null;

        cardView = null;
        contentPanel = null;

        confirmButton = null;
        titleLabel = null;
        statusLabel = null;

        listener = null;

        // Entries nulled by removeCardFromList are skipped; each remaining hero is released before
        // the list is dropped.
        if (cardList != null) {
            for (int i = 0; i < cardList.size(); i++) {
                BallHero ball2 = (BallHero) cardList.get(i);
                if (ball2 != null) {
                    ball2.release();
                }
            }
            cardList.clear();
            cardList = null;
        }
        if (cardPool != null) {
            for (int i = 0; i < cardPool.size(); i++) {
                BallHero ball2 = (BallHero) cardPool.get(i);
                ball2.release();
            }
            cardPool.clear();
            cardPool = null;
        }
        if (cardItems != null) {
            for (int i = 0; i < cardItems.length; i++) {
                if (cardItems[i] == null) {
                    continue;
                }
                cardItems[i] = null;
            }
            cardItems = null;
        }

        if (optionButtons != null) {
            for (int i = 0; i < optionButtons.length; i++) {
                optionButtons[i] = null;
            }
            optionButtons = null;
        }
        confirmButton = null;

        if (avatarDataList != null) {
            for (int i = 0; i < avatarDataList.size(); i++) {
                BallHeroInfo itemInfo = (BallHeroInfo) avatarDataList.get(i);
                if (itemInfo != null) {
                    itemInfo.release();
                }
            }
            avatarDataList.clear();
            avatarDataList = null;
        }
        if (slotItems != null) {
            for (int i = 0; i < slotItems.length; i++) {
                slotItems[i] = null;
            }
            slotItems = null;
        }
        if (slotLabels != null) {
            for (int i = 0; i < slotLabels.length; i++) {
                slotLabels[i] = null;
            }
            slotLabels = null;
        }
        listPanel = null;

        rightButton = null;
        leftButton = null;

        title = null;

        if (animationController != null) {
            animationController.release();
            animationController = null;
        }

        pendingCard = null;

        Logger.log("是否销毁球员 avatar 信息 。。。isDestroyBallHeroAvatarData = " + destroyAvatarData);
        // For each quality key, the summon animation and bar background bitmaps named by that
        // quality's GoodsItem are released.
        if (destroyAvatarData) {
            String folder = "";
            GameResourceCache.releaseAvatarBitmaps(folder);

            for (int i = 0; i < BallHero.getQianLiKeys().size(); i++) {
                byte quality = ((Byte) BallHero.getQianLiKeys().get(i)).byteValue();
                Logger.log("_品质：" + GoodsItem.qualityName(quality));
                GoodsItem goodsItem = BallHero.getQualityRes(quality);

                int showAnimationResId = goodsItem.getZhaohuanImageId();
                Logger.log("释放【召唤动画】资源Id = " + showAnimationResId);
                GameResourceCache.releaseUiBitmaps(showAnimationResId);

                int barResId = goodsItem.getBarImageId();
                Logger.log("释放【招募，挂单，】底板资源Id = " + barResId);
                GameResourceCache.releaseUiBitmaps(barResId);
            }
        }
    }

    public void setPendingFlag(byte pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    /**
     * Starts the animation for the hero stored on tab 1; pendingCard is cleared either way, so
     * each stored hero plays at most once.
     */
    public void playSummonAnimation() {
        if (pendingCard == null) {
            Logger.log("播放召唤球员动画时，球员对象不存在");
        } else {
            animationController.init(pendingCard);
        }
        pendingCard = null;
    }

    public byte getPendingAction() {
        return pendingAction;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public int getPendingCardId() {
        return pendingCardId;
    }

    public byte getPendingFlag() {
        return pendingFlag;
    }

    public String getTitle() {
        return title;
    }

    public ListEntry getListener() {
        return listener;
    }

    /**
     * Creates the helper panel with argument 2 and selects its tab 1; getDataHelper returns null
     * until this runs and after reset.
     */
    public void initDataHelper() {
        dataHelper = HeroChoosePanel.createDefault((byte) 2);
        dataHelper.selectTab((byte) 1);
    }

    public HeroChoosePanel getDataHelper() {
        return dataHelper;
    }

    /**
     * The label is created once and reused; each call refreshes its "label:x/y" text and adds it
     * back to the bar if onSelect had removed it.
     */
    public void showStatusLabel() {
        if (statusLabel == null) {
            statusLabel = new TextLabel(rootPanel.getRight() - 15, rootPanel.getLocalY() - 1);
            statusLabel.setVisible(false);
            statusLabel.setColor(-16711936);
            statusLabel.setAlignFlags(3);
            statusLabel.setZAnchor(40);
            bar.addComponent(statusLabel);
        }
        statusLabel.setTextAndFont(LanguageStrings.getString((short) 1187) + ":" + statusX + "/" + statusY, GuideColors.font22);
        if (statusLabel.getParent() == null) {
            bar.addComponent(statusLabel);
        }
    }

    public TeamStatsView getCardView() {
        return cardView;
    }

    /**
     * Returns the live array, which the next rebuild replaces.
     */
    public HeroCard[] getCardItems() {
        return cardItems;
    }

    public Button2 getLeftButton() {
        return leftButton;
    }

    public ConfirmDialog getDialog() {
        return dialog;
    }
}
