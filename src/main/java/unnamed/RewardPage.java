/*
 * Shows a tabbed reward shop whose tabs and option buttons are turned into shop requests over
 * GameSocket, and whose returned items are laid out as selectable cards. createView builds the tab
 * dialog with this page as its listener, and onSelect rebuilds the option column, frame, card
 * list, confirm button and page selector for the chosen tab. Each update, detach calls
 * dispatchTap, which sends tab and option changes as requests, tracks the scroll page, and moves
 * the card highlight or opens a buy dialog for the selected item. setItems and appendItems fill
 * items and call layoutCards. category, selectedIndex, items and cardSlots are shared by all of
 * these steps, and reset releases them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * Shop-style page with a tab bar, a column of option buttons per tab and a two-column card list
 * loaded 8 cards per page. The tab index comes from bar.getCurrentTab() and decides the labels, the
 * layout and what tapping a card does.
 */
public class RewardPage extends BarWidget implements SelectionCallback {
    /**
     * The position of each label is the tab index that buildOptions, onSelect and drawRewardInfo
     * switch on (0 to 5).
     */
    public static final String[] tabLabels = {
            LanguageStrings.getString((short) 1559), LanguageStrings.getString((short) 1010), LanguageStrings.getString((short) 452),
            LanguageStrings.getString((short) 1560), LanguageStrings.getString((short) 26) + LanguageStrings.getString((short) 428),
            LanguageStrings.getString((short) 1562)
    };
    private static final String[] sideLabels = {LanguageStrings.getString((short) 1563), LanguageStrings.getString((short) 1564)};
    /**
     * Tab 1 gets these four buttons, and the fourth is the one matchesMode routes to sendRequest.
     */
    private static final String[] featureLabels = {LanguageStrings.getString((short) 1565), LanguageStrings.getString((short) 1566), LanguageStrings.getString((short) 1567), "装备徽记"};
    private static final String[] slotLabels = {LanguageStrings.getString((short) 446), LanguageStrings.getString((short) 449), LanguageStrings.getString((short) 448), LanguageStrings.getString((short) 447), LanguageStrings.getString((short) 450)};
    private static final String[] bonusLabels = {LanguageStrings.getString((short) 1568), LanguageStrings.getString((short) 1569), LanguageStrings.getString((short) 1570), LanguageStrings.getString((short) 1571), LanguageStrings.getString((short) 1572)};
    private static final String[] rareLabels = {LanguageStrings.getString((short) 1063), LanguageStrings.getString((short) 1191), LanguageStrings.getString((short) 1065), LanguageStrings.getString((short) 1192), LanguageStrings.getString((short) 1067)};
    /**
     * items holds ItemSlot4 entries, and history2 holds the category byte recorded by each
     * setItems or appendItems.
     */
    ArrayList items;
    ArrayList history2;
    /**
     * category is the page number given to ShopProtocol.setPage and pagePlug; tab and option
     * changes set it back to 1.
     */
    byte category;
    PageSelector pagePlug;
    ContainerLayout listPanel;
    byte selectedOption;
    private ActionListener2 touchListener = new StepIncrementListener3(this);
    /**
     * selectedIndex is -1 after a layout until selectCard runs, and previousIndex is the slot
     * whose highlight selectCard clears next.
     */
    private int selectedIndex;
    private int previousIndex;
    private ContainerLayout rootPanel;
    private TextLabel[] itemSprites;
    private Button2[] optionButtons;
    private byte previousOption;
    private ContainerLayout frame;
    private Button2 confirmButton;
    private ContainerLayout detailPanel;
    private GoodsPriceView[] cardSlots;

    public RewardPage(SceneManager manager, byte type) {
        super(manager, type);
    }

    /**
     * Expects item.getEffect() to be an ItemInfo12; handleSelectedItem calls this only for effect slot
     * 3.
     */
    public static void showRewardDialog(ItemSlot4 item) {
        BuildDetailDialog dialog = new BuildDetailDialog((byte) 1);
        dialog.setListener(item);
        BallHero hero = new BallHero();
        // The default avatar is set before the fashion item, so the dialog previews the item on a
        // default body.
        hero.resetDefaultAvatar();
        hero.setFashionItem((ItemInfo12) item.getEffect());
        dialog.setInfo(hero);
        dialog.setListener(new BuyCoinHandler(item, dialog));
        dialog.show();
    }

    /**
     * type is passed to ConfirmActionListener3 unchanged; handleSelectedItem passes the type byte of the
     * item's first entry.
     */
    public static void showPropDialog(ItemSlot4 item, byte type) {
        ShopPanel dialog = new ShopPanel();
        dialog.setActionButtonActive(true);
        // The confirm label is string 251, the same default button label buildOptions uses.
        dialog.setTarget(item.getEffect());
        dialog.setConfirmLabel(LanguageStrings.getString((short) 251));
        dialog.setSideLabel(LanguageStrings.getString((short) 428));
        dialog.setListener(new ConfirmActionListener3(type, item));
        dialog.show();
    }

    /**
     * Fills the shared ShopProtocol with the item, type, amount and slot index, then shows the
     * loading state and sends command (5, 2).
     */
    static void useProp(int type, byte amount, byte slotIndex, ItemSlot4 item) {
        ShopProtocol protocol = ShopProtocol.getInstance();
        protocol.setItem(item);
        protocol.setBuyInfo(type, amount);
        protocol.setBuyDays(slotIndex);
        GameActivity.getInstance().getGameView().setLoading(true);
        GameSocket.getInstance().sendCommand((byte) 5, (byte) 2);
    }

    private void selectCard(int index) {
        // Needs cardSlots to hold both previousIndex and index; bitmap 191 marks a normal card and
        // 192 the selected one.
        cardSlots[previousIndex].setImage(GameResourceCache.loadUiBitmap(191));
        selectedIndex = index;
        cardSlots[selectedIndex].setImage(GameResourceCache.loadUiBitmap(192));
        previousIndex = selectedIndex;
    }

    private void layoutCards(ArrayList items, boolean append) {
        // Every previous card child is released and the selection reset before the new cards are
        // built from this.items.
        listPanel.releaseChildren();
        selectedIndex = -1;
        previousIndex = 0;
        // When clearCards reports no items, no cards are built and the confirm button is left
        // untouchable.
        if (!clearCards()) {
            int count = this.items.size();
            // Each card is centerX - 4 wide, so two cards fit per row: with a list 629 wide,
            // centerX is 314, cards are 310 wide, and the two columns start at 313 and 315.
            int centerX = listPanel.getWidth() >> 1;
            int cardHeight = GameResourceCache.loadUiBitmap(191).getHeight();
            this.cardSlots = new GoodsPriceView[count];
            int row2Y = 0;

            // Two cards per row: even indices to the left of the centre, odd ones to the right.
            for (int i = 0; i < count; ++i) {
                int col = i % 2;
                this.cardSlots[i] = new GoodsPriceView(centerX - 4, cardHeight);
                this.cardSlots[i].setGoods((ItemSlot4) this.items.get(i));
                if (col == 0) {
                    this.cardSlots[i].setPosition(centerX - 1, row2Y);
                    this.cardSlots[i].setZAnchor(24);
                } else {
                    this.cardSlots[i].setPosition(centerX + 1, row2Y);
                    this.cardSlots[i].setZAnchor(20);
                    // The row moves down only after the right-hand card, so cards 0 and 1 share y
                    // 0 and cards 2 and 3 sit 2 px below the bottom of card 1.
                    row2Y = this.cardSlots[i].getBottom() + 2;
                }

                this.listPanel.addSubLayout(this.cardSlots[i]);
            }

            if (this.pagePlug != null) {
                // With more than one page on page 1 the list shrinks to its content height minus
                // 1; otherwise it returns to the frame height minus 10 set in buildOptions.
                if (this.pagePlug.getPageCount() > 1 && this.category == 1) {
                    this.listPanel.setHeight(this.listPanel.getContentHeight() - 1);
                } else {
                    this.listPanel.setHeight(this.frame.getHeight() - 10);
                }
            }

            if (append) {
                // After an append the list scrolls to its vertical overflow, where the appended
                // cards lie.
                this.listPanel.setScrollY(this.listPanel.getVerticalOverflow());
            }

            // This selects the first card of the current page: category 1 gives index 0 and
            // category 3 gives 16.
            this.selectCard((this.category - 1) * 8);
        }

    }

    private void drawRewardInfo(Canvas canvas, Paint paint) {
        int panelX;
        int panelY;
        // detailPanel is built only for tabs 3 and 4, so for other tabs nothing is drawn.
        if (this.detailPanel != null) {
            panelX = this.detailPanel.getScreenX();
            panelY = this.detailPanel.getScreenY();
            this.detailPanel.getWidth();
            int panelHeight = this.detailPanel.getHeight();
            String text1;
            switch (this.bar.getCurrentTab()) {
                case 3:
                    text1 = LanguageStrings.getString((short) 1574);
                    PlayerData playerData = PlayerData.getInstance();
                    // Tab 3 draws its label at x + 350, centred on the panel height, then icon 581
                    // after the text, the energy count 28 px later, a 40 px gap, icon 208 and the
                    // mana count; with text 100 px wide the first icon is at panelX + 450 and its
                    // count at panelX + 478.
                    int textX1 = panelX + 350;
                    int textY1 = panelY + (panelHeight >> 1);
                    TextFont font1 = GuideColors.font16;
                    int textWidth = font1.stringWidth(text1);
                    GameUtils.drawText(canvas, font1, text1, -12020291, textX1, textY1, 6);
                    int energyIconX = textX1 + textWidth;
                    Bitmap energyIcon = GameResourceCache.loadUiBitmap(581);
                    GameUtils.drawBitmapAnchored(canvas, paint, energyIcon, energyIconX, textY1, 6);
                    int energyTextX = energyIconX + 28;
                    String energyText = "x" + playerData.getEnergy2();
                    GameUtils.drawText(canvas, font1, energyText, -12020291, energyTextX, textY1, 6);
                    int manaOffset = energyTextX + (font1.stringWidth(energyText) + 40);
                    Bitmap manaIcon = GameResourceCache.loadUiBitmap(208);
                    GameUtils.drawBitmapAnchored(canvas, paint, manaIcon, manaOffset, textY1, 6);
                    GameUtils.drawText(canvas, font1, "x" + playerData.getMana2(), -12020291, manaOffset + 28, textY1, 6);
                    break;
                case 4:
                    byte[] slots = new byte[]{1, 2, 3, 4, 5};
                    PlayerData playerData2 = PlayerData.getInstance();
                    int startX = panelX + 10;

                    // Slots 1 to 5 are drawn in columns 120 px apart from panelX + 10, so slot 3
                    // sits at panelX + 250; a null slot leaves its column empty.
                    for (int i = 0; i < slots.length; ++i) {
                        RankData rankData = playerData2.getSlot(slots[i]);
                        if (rankData != null) {
                            text1 = rankData.typeName() + rankData.getTotalTime();
                            int slotTextX = startX + i * 120;
                            int slotTextY = panelY + (panelHeight >> 1);
                            TextFont font2 = GuideColors.font16;
                            GameUtils.drawText(canvas, font2, text1, -12020291, slotTextX, slotTextY, 6);
                        }
                    }

                    return;
                default:
                    return;
            }
        }

    }

    final boolean matchesMode(byte mode) {
        // True only for the fourth option button on tab 1; dispatchTap then calls sendRequest
        // instead of the shop request.
        return this.bar != null ? this.bar.getCurrentTab() == 1 && mode == 3 : false;
    }

    private void addPagePlug() {
        // The selector is centred under the frame, 5 px above the root panel's bottom, and starts
        // at page 1 of 1.
        int centerX = this.frame.getLocalX() + (this.frame.getWidth() >> 1);
        int plugY = this.rootPanel.getHeight() - 5;
        this.pagePlug = new PageSelector();
        this.pagePlug.setZAnchor(33);
        this.pagePlug.setPosition(centerX, plugY);
        this.pagePlug.setPageAndCount(1, 1);
        this.pagePlug.setListener(new ScrollPositionListener(this));
        if (this.pagePlug.getParent() == null) {
            this.rootPanel.addSubLayout(this.pagePlug);
        }

    }

    private void buildOptions() {
        Bitmap buttonBg = null;
        // The current tab decides the button background, labels, width, column position and
        // spacing; on tab 0 the root panel is disabled and the buttons are not touchable.
        byte itemCount = this.bar.getCurrentTab();
        if (itemCount == 0) {
            buttonBg = GameResourceCache.loadUiBitmap(112);
            this.rootPanel.setEnabled(false);
        } else {
            this.rootPanel.setEnabled(true);
            buttonBg = GameResourceCache.loadUiBitmap(132);
        }

        int buttonHeight = buttonBg.getHeight();
        String buttonLabel = LanguageStrings.getString((short) 251);
        String[] labels = null;
        boolean clickable = true;
        int buttonWidth;
        switch (itemCount) {
            case 0:
                buttonWidth = buttonBg.getWidth();
                labels = sideLabels;
                clickable = false;
                break;
            case 1:
                buttonWidth = buttonBg.getWidth();
                labels = featureLabels;
                break;
            case 2:
                buttonWidth = 90;
                labels = slotLabels;
                break;
            case 3:
                buttonWidth = 90;
                labels = bonusLabels;
                buttonLabel = LanguageStrings.getString((short) 428);
                break;
            case 4:
                buttonWidth = 90;
                labels = rareLabels;
                break;
            case 5:
                buttonWidth = 90;
                labels = bonusLabels;
                break;
            default:
                buttonWidth = 90;
                break;
        }

        // halfSpacing is passed as every button's x, totalHeight as the first button's y growing
        // by button height plus quarterSpacing, so on tab 2 with 40 px buttons they sit at y 30,
        // 80, 130.
        int halfSpacing = 2;
        int totalHeight = 30;
        int quarterSpacing = 10;
        if (itemCount == 0) {
            halfSpacing = 12;
            totalHeight = 40;
            quarterSpacing = 3;
        } else if (itemCount == 4) {
            totalHeight = 15;
        } else if (itemCount == 3) {
            totalHeight = 15;
        }

        this.optionButtons = new Button2[labels.length];

        int leftPanelWidth;
        for (byte i = 0; i < this.optionButtons.length; ++i) {
            this.optionButtons[i] = new Button2(halfSpacing, totalHeight, buttonWidth, buttonHeight);
            this.optionButtons[i].setImage(buttonBg);
            this.optionButtons[i].setStateFlag((byte) 22);
            this.optionButtons[i].setTouchable(clickable);
            this.optionButtons[i].setLabel(labels[i]);
            this.optionButtons[i].setAlignFlags(3);
            this.optionButtons[i].setFont(GuideColors.font18);
            this.optionButtons[i].setColors(-921103, 255);
            this.optionButtons[i].setZAnchor(20);
            this.rootPanel.addComponent(this.optionButtons[i]);
            totalHeight += buttonBg.getHeight() + quarterSpacing;
        }

        int contentY;
        if (itemCount == 0) {
            // On tab 0 leftPanelWidth is the column's height from the first top to the last
            // bottom; since >> binds looser than minus, a frame 275 high and a column 100 high
            // give contentY = 20 + 87 = 107.
            this.frame = new ContainerLayout(this.optionButtons[0].getRight() - 5, 20, 690, 275);
            leftPanelWidth = this.optionButtons[this.optionButtons.length - 1].getBottom() - this.optionButtons[0].getLocalY();
            // Centre the column of option buttons vertically against the frame.
            contentY = this.frame.getLocalY() + (this.frame.getHeight() - leftPanelWidth >> 1);

            for (byte j = 0; j < this.optionButtons.length; ++j) {
                this.optionButtons[j].setBaseY(contentY);
                contentY = this.optionButtons[j].getBottom() + quarterSpacing;
            }
        } else if (itemCount == 1) {
            // On other tabs the frame starts 15 px right of the buttons and 10 px above the first;
            // tab 1 uses width 630 and the rest 637.
            this.frame = new ContainerLayout(this.optionButtons[0].getRight() + 15, this.optionButtons[0].getLocalY() - 10, 630, 270);
        } else {
            this.frame = new ContainerLayout(this.optionButtons[0].getRight() + 15, this.optionButtons[0].getLocalY() - 10, 637, 270);
        }

        this.frame.setStateFlag((byte) 26);
        this.frame.setImage0(GameResourceCache.loadUiBitmap(95));
        this.frame.setColors(new int[]{-14931913, -13549752});
        this.frame.setLayerA(3);
        this.frame.setOffset(2, 2);
        this.frame.setVisible(false);
        this.rootPanel.addSubLayout(this.frame);
        // The list is anchored at the frame's centre and is 8 px narrower and 10 px shorter, the
        // height layoutCards also restores.
        this.listPanel = new ContainerLayout(this.frame.getWidth() >> 1, this.frame.getHeight() >> 1, this.frame.getWidth() - 8, this.frame.getHeight() - 10);
        this.listPanel.setZAnchor(3);
        this.listPanel.setStateFlag((byte) 20);
        this.listPanel.setOffset(1, 1);
        this.listPanel.setLayerA(1);
        // touchListener receives the list panel's touch events.
        this.listPanel.setEventListener(this.touchListener);
        this.listPanel.setColors(new int[]{GuideColors.textColorPair[0], GuideColors.textColorPair[1]});
        this.listPanel.setVisible(false);
        this.frame.addSubLayout(this.listPanel);
        Bitmap detailBg;
        if (itemCount == 4 || itemCount == 3) {
            detailBg = GameResourceCache.loadUiBitmap(53);
            // The detail strip sits directly under the frame at full frame width, and
            // drawRewardInfo writes into it.
            this.detailPanel = new ContainerLayout(this.frame.getLocalX(), this.frame.getBottom(), this.frame.getWidth(), detailBg.getHeight());
            this.detailPanel.setStateFlag((byte) 6);
            this.detailPanel.setImage0(detailBg);
            this.rootPanel.addSubLayout(this.detailPanel);
        }

        // The confirm button is 35 px above the root panel's bottom, or 30 px on tab 4.
        contentY = this.rootPanel.getHeight() - 35;
        if (itemCount == 4) {
            contentY = this.rootPanel.getHeight() - 30;
        }

        this.confirmButton = new Button2(this.frame.getRight(), contentY);
        this.confirmButton.setLabel(buttonLabel);
        this.confirmButton.setImages(GameResourceCache.loadUiBitmap(52), GameResourceCache.loadUiBitmap(51));
        this.confirmButton.setZAnchor(10);
        this.confirmButton.setFont(GuideColors.font20);
        this.confirmButton.setColors(-1, -7895161);
        this.rootPanel.addComponent(this.confirmButton);
        // Both indices are set to 0 first so that selectOption clears a button that exists in the
        // newly built array.
        this.previousOption = this.selectedOption = 0;
        this.selectOption((byte) 0);
    }

    private boolean clearCards() {
        boolean cleared = false;
        if (this.confirmButton != null) {
            // The confirm button becomes touchable whenever items is non-empty; when the list is
            // empty, the card slots are dropped, the button is disabled and true is returned.
            this.confirmButton.setTouchable(true);
        }

        if (this.items != null && this.items.size() > 0) {
            cleared = false;
        } else {
            if (this.cardSlots != null) {
                for (int i = 0; i < this.cardSlots.length; ++i) {
                    this.cardSlots[i] = null;
                }
                this.cardSlots = null;
            }

            if (this.confirmButton != null) {
                this.confirmButton.setTouchable(false);
            }

            cleared = true;
        }

        return cleared;
    }

    private void handleSelectedItem() {
        byte activePage = this.bar.getCurrentTab();
        // Uses the highlighted card, not necessarily the one just tapped; an item without an
        // effect does nothing.
        ItemSlot4 item = (ItemSlot4) this.items.get(this.selectedIndex);
        ItemData4 effect = item.getEffect();
        if (effect != null) {
            // Tab 5 always opens BuyDialog regardless of the effect slot; other tabs choose a
            // dialog by the effect's slot.
            if (activePage == 5) {
                BuyDialog.create(item);
            } else {
                byte slot = effect.getSlot();
                // The type byte of the first entry is passed to showPropDialog.
                byte amount = ((ProductInfo) item.getEntries().get(0)).getType();
                switch (slot) {
                    case 0:
                        showPropDialog(item, amount);
                        break;
                    case 1:
                        // Slot 1 opens DetailDialog when the first entry is visible and PayDialog
                        // otherwise.
                        boolean shareable = item.isFirstEntryVisible();
                        Logger.log("&&&&&&点击道具|是否为声望兑换道具：：" + shareable);
                        if (shareable) {
                            Logger.log("兑换道具名：" + item.getFirstEntryName() + "_需要数量：" + item.getFirstEntryCount() + "_货币类型：" + (int) item.getFirstEntryKind());
                            DetailDialog.create(item);
                        } else {
                            PayDialog.create(item);
                        }
                        break;
                    case 3:
                        showRewardDialog(item);
                        break;
                    case 4:
                        PayDialog.createWithCallback(item);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    private void dispatchTap() {
        if (this.bar != null) {
            // A pending tab switch is handled before any button or card, and the checks below
            // still run in the same call.
            byte activePage = this.bar.getPendingAction();
            switch (activePage) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5: {
                    this.category = 1;
                    ShopProtocol shopProtocol = ShopProtocol.getInstance();
                    shopProtocol.setPage(this.category);
                    shopProtocol.setWaiting(true);
                    // The request code is 101 with tab * 10 as the parameter, so tab 3 sends 30;
                    // the page resets to 1 and the protocol is marked waiting.
                    GameSocket.getInstance().sendCommandWithParams((byte) 5, (byte) 0, (byte) 101, (byte) (activePage * 10));
                    break;
                }
                default:
                    break;
            }

            // A pressed confirm button skips the option, scroll and card checks and goes straight
            // to handleSelectedItem.
            if (this.confirmButton == null || !this.confirmButton.isPressed()) {
                for (byte i = 0; i < this.optionButtons.length; ++i) {
                    if (this.optionButtons[i].isPressed()) {
                        // Pressing the option already selected sends nothing; only the first
                        // pressed button is looked at.
                        if (i != this.selectedOption) {
                            this.category = 1;
                            if (this.matchesMode(i)) {
                                this.sendRequest(this.category, (byte) 11);
                                return;
                            }
                            ShopProtocol shopProtocol = ShopProtocol.getInstance();
                            shopProtocol.setPage(this.category);
                            shopProtocol.setWaiting(true);
                            // The option request uses code 102 with option + tab * 10, so option 3
                            // on tab 2 sends 23.
                            GameSocket.getInstance().sendCommandWithParams((byte) 5, (byte) 0, (byte) 102, (byte) (i + this.bar.getCurrentTab() * 10));
                        }

                        return;
                    }
                }

                if (this.listPanel.isMovedY()) {
                    if (this.pagePlug == null) {
                        Logger.log("pagePlug == null");
                        return;
                    }

                    // Current page from the scroll offset; one page holds 8 cards.
                    int page = (this.listPanel.getScrollY() + this.listPanel.getHeight()) / this.listPanel.getHeight();
                    if (this.listPanel.getScrollY() % this.listPanel.getHeight() != 0 && this.items != null && this.items.size() > page * 8) {
                        page++;
                    }
                    // A computed page of 0 is shown as page 1.
                    int pageVar = page == 0 ? 1 : page;
                    this.pagePlug.setPage(pageVar);
                    return;
                }

                if (this.cardSlots != null) {
                    for (int i = 0; i < this.cardSlots.length; ++i) {
                        // Touching a card only moves the highlight; a press calls
                        // handleSelectedItem, which acts on selectedIndex, and the loop keeps
                        // going afterwards.
                        if (this.cardSlots[i].isEntered()) {
                            this.selectCard(i);
                            return;
                        }

                        if (this.cardSlots[i].isPressed()) {
                            this.handleSelectedItem();
                        }
                    }
                    return;
                }
                return;
            }
            this.handleSelectedItem();
        }

    }

    @Override
    protected ContainerLayout createView(byte viewStyle) {
        ContainerLayout result = null;
        switch (viewStyle) {
            case 0:
                // The root panel is the dialog's content panel, and registering this page as
                // listener is what makes tab changes reach onSelect.
                this.bar = new ChoiceTableDialog(LanguageStrings.getString((short) 1290), 117, tabLabels);
                this.rootPanel = this.bar.getContentPanel();
                this.bar.setListener(this);
                this.bar.setAutoMode(false);
                this.bar.selectInitialTab(this.index);
                // The money header sits 50 px in from the dialog's right edge, 15 px down.
                MoneyAdapter header = new MoneyAdapter(this.bar.getWidth() - 50, 15);
                header.setVisible(false);
                header.setZAnchor(24);
                this.bar.addSubLayout(header);
                result = this.bar;
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    protected void refresh() {
        // Resets the tab index and category to 1 and creates the item and history lists that
        // setItems and appendItems rely on.
        this.index = 0;
        this.items = new ArrayList();
        this.history2 = new ArrayList();
        this.category = 1;
    }

    public void sendRequest(byte type, byte pageType) {
        SignetPacket request = SignetPacket.getInstance();
        // Eight items per page matches the eight cards per page that layoutCards and dispatchTap
        // assume; pageType goes out as the parameter of command (89, 5).
        request.setPageIndex(type);
        request.setPageShowMax((byte) 8);
        request.setAllData(false);
        GameSocket.getInstance().sendCommandWithParam((byte) 89, (byte) 5, pageType);
    }

    /**
     * Tabs 0 to 5 rebuild the options and the page selector, and tabs other than 0 also get a side
     * border. Selection 100 leaves the page for a target chosen by layer.
     */
    @Override
    public void onSelect(ListenerPanel panel, int selectedIndex) {
        // Only selections from the tab dialog are handled.
        if (panel == this.bar) {
            switch (selectedIndex) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    if (selectedIndex != 0) {
                        // Tabs 1 to 5 get a border strip 5 px in from the root panel's corner,
                        // running its height minus 10.
                        Bitmap border = GameResourceCache.loadUiBitmap(115);
                        ContainerLayout border2 = new ContainerLayout(5, 5, border.getWidth(), this.rootPanel.getHeight() - 10);
                        border2.setVisible(false);
                        border2.setStateFlag((byte) 42);
                        border2.setImage0(border);
                        this.rootPanel.addSubLayout(border2);
                    }

                    // buildOptions must run before addPagePlug, which positions the selector from
                    // the frame it creates.
                    this.buildOptions();
                    this.addPagePlug();
                    break;
                case 100:
                    // Selection 100 picks its request by layer: 100 sends command (33, 2), 101
                    // clears the equip preview and sends (20, 0), and any other layer switches
                    // scenes.
                    if (this.layer == 100) {
                        GameSocket.getInstance().sendCommandWithParam((byte) 33, (byte) 2, (byte) 102);
                    } else if (this.layer == 101) {
                        EquipPacket instance = EquipPacket.getInstance();
                        instance.setHasPreviewData(false);
                        instance.setPreviewData((byte[]) null);
                        instance.setMode((byte) 8);
                        GameSocket.getInstance().sendCommandWithParam((byte) 20, (byte) 0, (byte) 50);
                    } else {
                        SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // Only state 0 draws: the tab dialog first, then the tab's extra info on top.
        switch (this.state) {
            case 0:
                System.currentTimeMillis();
                this.bar.drawWithPaint(canvas, paint);
                if (this.bar != null) {
                    this.drawRewardInfo(canvas, paint);
                    System.currentTimeMillis();
                }
                break;
            default:
        }
    }

    public void setItems(ArrayList items, int pages) {
        // Entries are copied into the existing list, so later changes to the caller's list do not
        // reach this page.
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }

        if (this.pagePlug != null) {
            this.pagePlug.setPageAndCount(this.category, pages);
        }

        // The list is laid out without scrolling, and history2 restarts with the current category.
        this.layoutCards(items, false);
        this.history2.clear();
        this.history2.add(Byte.valueOf(this.category));
    }

    public byte getSelectedTab() {
        // Returns 0 when the tab dialog has been released.
        return this.bar == null ? 0 : this.bar.getCurrentTab();
    }

    @Override
    protected void releaseView(byte viewStyle) {
        switch (viewStyle) {
            case 0:
                // Style 0 recycles the tab dialog and drops it.
                this.bar.recycle();
                this.bar = null;
                break;
            default:
                break;
        }

    }

    public void appendItems(ArrayList items, int pages) {
        // items must not be null, since addAll is called on it directly; the layout then scrolls
        // to the appended cards and the category is added to history2.
        this.items.addAll(items);
        if (this.pagePlug != null) {
            this.pagePlug.setPageAndCount(this.category, pages);
        }

        this.layoutCards(items, true);
        this.history2.add(Byte.valueOf(this.category));
    }

    public byte getSelectedOption() {
        return this.selectedOption;
    }

    public void selectOption(byte optionIndex) {
        // Tab 0 swaps bitmaps 112 and 113; other tabs swap 132 and 131 and shift the selected
        // button to x 15, with the previous one back at x 2, the x buildOptions gave it.
        byte option = this.bar.getCurrentTab();
        if (option == 0) {
            this.optionButtons[this.previousOption].setImage(GameResourceCache.loadUiBitmap(112));
            this.selectedOption = optionIndex;
            this.optionButtons[this.selectedOption].setImage(GameResourceCache.loadUiBitmap(113));
            this.previousOption = this.selectedOption;
        } else {
            this.optionButtons[this.previousOption].setImage(GameResourceCache.loadUiBitmap(132));
            this.optionButtons[this.previousOption].setBaseX(2);
            this.selectedOption = optionIndex;
            this.optionButtons[this.selectedOption].setImage(GameResourceCache.loadUiBitmap(131));
            this.optionButtons[this.selectedOption].setBaseX(15);
            this.previousOption = this.selectedOption;
        }

    }

    @Override
    protected void detach() {
        switch (this.state) {
            case 0:
                // bar.update runs before dispatchTap, which reads the bar's pending action and the
                // press states of its buttons.
                this.bar.update();
                this.dispatchTap();
                break;
            default:
        }
    }

    @Override
    protected void reset() {
        // The parent reset runs first, then the tab dialog is recycled and every array, list and
        // panel reference is dropped.
        super.reset();
        if (this.bar != null) {
            this.bar.recycle();
            this.bar = null;
        }

        int i;
        if (this.itemSprites != null) {
            for (i = 0; i < this.itemSprites.length; ++i) {
                this.itemSprites[i] = null;
            }

            this.itemSprites = null;
        }

        if (this.optionButtons != null) {
            for (i = 0; i < this.optionButtons.length; ++i) {
                this.optionButtons[i] = null;
            }

            this.optionButtons = null;
        }

        if (this.cardSlots != null) {
            for (i = 0; i < this.cardSlots.length; ++i) {
                this.cardSlots[i] = null;
            }

            this.cardSlots = null;
        }

        // Each ItemSlot4 is released before the list is dropped.
        if (this.items != null) {
            for (i = 0; i < this.items.size(); ++i) {
                ItemSlot4 item = (ItemSlot4) this.items.get(i);
                item.release();
            }

            this.items.clear();
            this.items = null;
        }

        if (this.history2 != null) {
            this.history2.clear();
            this.history2 = null;
        }

        this.frame = null;
        this.rootPanel = null;
        this.detailPanel = null;
        this.listPanel = null;
        this.pagePlug = null;
        this.confirmButton = null;
        // The icon and fashion caches are kept when layer is 101.
        if (this.layer != 101) {
            GameResourceCache.releaseIconBitmaps("");
            GameResourceCache.releaseFashionAnimations("");
        }

    }
}
