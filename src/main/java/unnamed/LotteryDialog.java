/*
 * Runs a tabbed activity dialog. Each tab is one TeamInfo2 from `categories`. A type 0 tab fills
 * `ballList` with expandable ConfirmDialog2 rows, which report presses back through onResult. A
 * type 1 tab fills `cardPage` with a 15-cell badge grid; selecting a cell binds its ActivityEntry2
 * into `contentPanel` through bindItem, which dispatches on the entry's kind (1 to 8) to a page
 * builder. The builders set fields that drawWithPaint reads for that kind's overlay and that
 * update reads for that kind's button handling and socket commands, so those fields always belong
 * to the most recently bound page. The kind 1 page adds a phase state machine that drives five
 * DigitReels; showNumber and startLightScroll advance it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ResultCallback so that the ConfirmDialog2 rows built in buildTabContent can report
 * their button presses back to onResult.
 */
public class LotteryDialog extends ToastPanel implements ResultCallback {
    /**
     * Kept from the constructor. Its decimal text is also the name of the header bitmap loaded
     * there.
     */
    private short sceneId;
    private Bitmap headerBitmap;
    private Button2 closeButton;
    private Bitmap closeBitmap;
    /**
     * Holds one TeamInfo2 per tab, indexed by selectedTab. When null, no tab, list or page is
     * built; drawWithPaint stops after the header and update skips all tab handling.
     */
    private List categories;
    private MainScene mainScene;
    private ContainerLayout tabHighlight;
    /**
     * previousTab remembers which tab button currently shows the selected look, so update can
     * restore it to the normal bitmap and text color when another tab is pressed.
     */
    private byte selectedTab;
    private byte previousTab;
    private Button2[] tabButtons;
    private ContainerLayout cardPage;
    private ContainerLayout contentPanel;
    /**
     * Grid of exactly 15 badge cells on a type 1 tab. Entries past the item count are
     * placeholders, and a null entry leaves its slot null.
     */
    private BadgeSprite[] cells;
    /**
     * currentCell is the cell currently drawn as selected. selectedCell is the cell last chosen;
     * it survives tab rebuilds and is clamped back to 0 when the item list shrinks.
     */
    private int currentCell;
    private int selectedCell;
    /**
     * The entry whose page fills contentPanel. It is null when the selected type 1 tab has no
     * secondary items, and drawWithPaint and update then draw and handle nothing for the page.
     */
    private ActivityEntry2 currentItem;
    private ContainerLayout ballList;
    private ConfirmDialog2[] optionRows;
    /**
     * Vertical scroll offset of ballList. update saves it every frame on a type 0 tab, and
     * buildTabContent restores it only when some row reports itself selected.
     */
    private int selectedRow;
    private AnimatedSprite loadingAnimation;
    /**
     * True while the loading animation plays. It gates updateLoadingAnimation and the dimmed
     * overlay in drawContents.
     */
    private boolean active4;
    private Bitmap barFrameBitmap;
    private Bitmap barFullBitmap;
    private Button2 detailButton;
    private Bitmap iconBitmap;
    private String rewardTitle;
    private Bitmap separatorBitmap;
    private TextLabel titleLabel;
    private Button2 confirmButton;
    /**
     * Taken from the bet page's effect power. It is shown in the info text and passed to
     * MessageDialog.hasEnoughBonus before the confirm command is sent.
     */
    private int prizeCode;
    private Button2 cancelButton;
    private String tipText;
    private String subtitleText;
    /**
     * Spin-page state read by update and drawWithPaint. 1 shows the light and count, 2 and 4 are
     * timed waits, 3 advances the reels, and 5 shows a fixed string.
     */
    private byte phase;
    private UiSprite reelView;
    private Bitmap lightBitmap;
    private Bitmap ballBitmap;
    private Button2 helpButton;
    private ContainerLayout resultPanel;
    private Bitmap hintBitmap;
    private Button2 spinButton;
    /**
     * The phase entered once phase 4's two-second hold ends. showNumber and startLightScroll set
     * it.
     */
    private byte nextPhase;
    /**
     * Five reels, left to right, one per digit of the number passed to showNumber. buildSpinPage
     * releases and recreates them on every bind.
     */
    private DigitReel[] digitReels;
    /**
     * Set by setPhase when entering phase 2 or 4; update compares it with the current time to time
     * those phases.
     */
    private long phaseStartTime;
    private UiSprite[] lights;
    /**
     * lightOffset is the shared vertical offset of the 30 light sprites. While lightsScrolling is
     * true, drawWithPaint advances it by 5 each drawn frame until it reaches 200.
     */
    private int lightOffset;
    private boolean lightsScrolling;
    /**
     * Pixels per frame by which update scrolls the marquee panels (resultPanel on the spin page,
     * ticketPanel on the ticket page).
     */
    private int scrollStep;
    private ContainerLayout listPanel;
    private String detailText;
    private Bitmap detailIconBitmap;
    private Bitmap coinBitmap;
    private Bitmap coinCountBitmap;
    private Bitmap barEmptyBitmap;
    private Bitmap barFillBitmap;
    private Bitmap barCapBitmap;
    private Button2 claimButton;
    private Bitmap cardBackground;
    private Bitmap rowBackground;
    /**
     * Three slot frame pieces used by drawSlot: index 0 and 1 are alternative left parts, and
     * index 2 is the part that carries the badge and count.
     */
    private Bitmap[] slotBitmaps;
    private Bitmap[] badgeBitmaps;
    private Bitmap dotBitmap;
    private Bitmap checkBitmap;
    private Button2 actionButton;
    private Button2[] stageButtons;
    private Button2 nextArrow;
    private Button2 prevButton;
    /**
     * The MemberRoster shown on the kind 8 page, and its index in the current item's member array.
     * selectTicket keeps them in step.
     */
    private MemberRoster currentTicket;
    private int ticketIndex;
    private ContainerLayout ticketPanel;
    private Bitmap issueBitmap;
    private Bitmap titleBar;
    private Bitmap stateIcon;
    private Bitmap checkIcon;
    private Button2[] ticketButtons;
    private ContainerLayout stageScroll;
    /**
     * Horizontal scroll of the stage strip. It survives page rebuilds: update saves it while the
     * strip is pressed, and buildStagePage restores it when it is still in range.
     */
    private int stageScrollPos;
    /**
     * Index of the member button last pressed on the ticket page. getChosenMemberType resolves it
     * against currentTicket.
     */
    private int chosenIndex;
    /**
     * Written by each drawSlot call and read by the slot loop in drawWithPaint to place the next
     * slot. For slot 0 the multiplier is zero, so the value left over from earlier calls does not
     * matter there.
     */
    private int slotWidth = 0;

    /**
     * Passes type 0, so the first category whose type is 0 is preselected, falling back to tab 0.
     */
    public LotteryDialog(MainScene mainScene, List categories, short sceneId) {
        this(mainScene, categories, sceneId, (byte) 0);
    }

    /**
     * Builds the frame, close button and tab buttons, then the three containers that tab types
     * switch between, and finally the content of the preselected tab.
     */
    public LotteryDialog(MainScene mainScene, List categories, short sceneId, byte type) {
        // The panel starts centred on the design size with width 0. The real width comes from the
        // header bitmap a few lines below.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 0, 430);
        this.headerBitmap = GameResourceCache.loadActivityBitmap(sceneId + "");
        this.mainScene = mainScene;
        this.categories = categories;
        this.sceneId = sceneId;
        this.setZAnchor(3);
        this.setStateFlag((byte) 20);
        this.setOffset(0, 0);
        this.setLayerA(2);
        this.setColors(new int[]{2132354124, -1205712});
        // The width follows the header bitmap minus 8. The close button is placed at getWidth(),
        // so it sits on the panel's right edge.
        this.setWidth(this.headerBitmap.getWidth() - 8);
        this.closeBitmap = GameResourceCache.loadUiBitmap(57);
        // Centres the close button vertically against the header: y = (header height - close
        // height) / 2. drawWithPaint uses the same formula when it draws closeBitmap.
        this.closeButton = new Button2(this.getWidth(), (this.headerBitmap.getHeight() - this.closeBitmap.getHeight()) / 2);
        this.closeButton.setImage(this.closeBitmap);
        this.closeButton.setZAnchor(10);
        this.addComponent(this.closeButton);
        // A fixed 650 by 384 area that hosts the tab highlight, the row list, the card grid and
        // the content panel. All positions inside it are relative to this frame.
        ContainerLayout frame = new ContainerLayout(55, 29, 650, 384);
        frame.setStateFlag((byte) 6);
        frame.setVisible(false);
        frame.setImage0(GameResourceCache.loadUiBitmap(589));
        this.addSubLayout(frame);
        Bitmap highlightBitmap = GameResourceCache.loadUiBitmap(491);
        this.tabHighlight = new ContainerLayout(2, 2, highlightBitmap.getWidth(), highlightBitmap.getHeight());
        this.tabHighlight.setImage(highlightBitmap);
        this.tabHighlight.setVisible(false);
        frame.addSubLayout(this.tabHighlight);
        // All tab-related fields stay null without categories. update and drawWithPaint check
        // categories before touching them.
        if (categories != null) {
            this.tabButtons = new Button2[categories.size()];
            Bitmap normalTab = GameResourceCache.loadUiBitmap(592);
            Bitmap selectedTabBitmap = GameResourceCache.loadUiBitmap(591);

            int i;
            for (i = 0; i < this.tabButtons.length; ++i) {
                // Tabs stack down the frame's left edge, 10 px below its top, one tab height
                // apart; with a 40 px tab bitmap, tab 2 sits at frame y + 90.
                this.tabButtons[i] = new Button2(frame.getLocalX(), frame.getLocalY() + 10 + normalTab.getHeight() * i);
                this.tabButtons[i].setImages(normalTab, selectedTabBitmap);
                this.tabButtons[i].setZAnchor(24);
                this.tabButtons[i].setFocusableFlag(false);
                this.tabButtons[i].setLabel(((TeamInfo2) categories.get(i)).getName());
                this.tabButtons[i].setTextColor(-16449540);
                this.tabButtons[i].setAlignFlags(3);
            }

            this.addComponents(this.tabButtons);
            // Defaults to tab 0. The loop picks the first category whose type equals `type`, so
            // duplicate types resolve to the earliest one.
            this.selectedTab = 0;

            for (i = 0; i < categories.size(); ++i) {
                if (((TeamInfo2) categories.get(i)).getType() == type) {
                    this.selectedTab = (byte) i;
                    break;
                }
            }

            // Gives the preselected tab the selected bitmap and text color. previousTab must match
            // it so the first tab switch in update restores the right button.
            this.tabButtons[this.selectedTab].setImage(selectedTabBitmap);
            this.tabButtons[this.selectedTab].setTextColor(-1);
            this.previousTab = this.selectedTab;
            // The list used by type 0 tabs. It spans the frame's width, starts 10 px down and
            // stops 5 px short of the bottom.
            this.ballList = new ContainerLayout(0, 10, frame.getWidth(), frame.getHeight() - 15);
            this.ballList.setZAnchor(20);
            frame.addSubLayout(this.ballList);
            // The grid used by type 1 tabs. It stays hidden and inactive until buildTabContent
            // activates it.
            this.cardPage = new ContainerLayout(frame.getWidth() >> 1, 2, frame.getWidth() - 20, 195);
            this.cardPage.setZAnchor(17);
            this.cardPage.setVisible(false);
            this.cardPage.setActive(false);
            frame.addSubLayout(this.cardPage);
            // Created with zero size at the frame's bottom centre. Page builders later swap its
            // background image and add their own children.
            this.contentPanel = new ContainerLayout(frame.getWidth() >> 1, frame.getHeight() - 10, 0, 0);
            this.contentPanel.setImage(GameResourceCache.loadActivityBitmap("714"));
            this.contentPanel.setZAnchor(33);
            this.contentPanel.setVisible(false);
            this.contentPanel.setActive(false);
            frame.addSubLayout(this.contentPanel);
            // Must run last, because it toggles ballList, cardPage and contentPanel, which are all
            // created above.
            this.buildTabContent();
        }
    }

    /**
     * Called every frame by update on a kind 2 page. When the one-shot loading animation finishes,
     * it builds a single reward from the current item's TaskInfo: name from the target name, count
     * from the remaining time, bonus from the cost, quality from the mode. It shows that reward in
     * RewardListDialog and then turns the animation off, so the reward dialog appears once per
     * activation.
     */
    private void updateLoadingAnimation() {
        if (this.active4) {
            this.loadingAnimation.update();
            if (this.loadingAnimation.isFinished()) {
                TaskInfo tipInfo = this.getCurrentItem().getTipInfo();
                ArrayList rewards = new ArrayList();
                ItemData4 reward = new ItemData4();
                reward.setItemName(tipInfo.getTargetName());
                reward.setCount(tipInfo.getRemainingTime());
                reward.setBonus(tipInfo.getCost());
                reward.setQuality(tipInfo.getMode());
                rewards.add(reward);
                RewardListDialog.show(rewards);
                this.setLoadingAnimationActive(false);
            }

        }
    }

    private void selectTicket(int index) {
        MemberRoster[] tickets = this.currentItem.getExtra().getMembers();
        // An out-of-range index is ignored, so the shown ticket and the arrows stay as they were.
        if (index >= 0 && index <= tickets.length - 1) {
            this.ticketIndex = index;
            // showTicket rebuilds the arrow buttons, so their active states must be set after it
            // returns, as the lines below do.
            this.showTicket(tickets[index]);
            // With 0 or 1 tickets both arrows are disabled. Otherwise prev is disabled only at
            // index 0 and next only at the last index; with 3 tickets, index 1 enables both and
            // index 2 disables only next.
            if (tickets.length < 2) {
                this.prevButton.setActive(false);
                this.nextArrow.setActive(false);
            } else {
                if (index <= 0) {
                    this.prevButton.setActive(false);
                } else {
                    this.prevButton.setActive(true);
                }

                if (index >= tickets.length - 1) {
                    this.nextArrow.setActive(false);
                } else {
                    this.nextArrow.setActive(true);
                }

            }
        }
    }

    /**
     * Moves the selection highlight from currentCell to `index`. With `bind` true it also makes
     * that entry current and rebuilds contentPanel through bindItem. update passes false for
     * placeholder cells, so the highlight moves but the page stays. When the tab has no secondary
     * items, only currentItem is cleared and the highlight is left alone. cells must already be
     * built and `index` below 15.
     */
    private void selectCell(int index, boolean bind) {
        List items = ((TeamInfo2) this.categories.get(this.selectedTab)).getSecondaryItems();
        if (items != null && items.size() != 0) {
            this.selectedCell = index;
            if (this.cells[this.currentCell] != null) {
                this.cells[this.currentCell].setSelected(false);
            }
            this.cells[this.selectedCell].setSelected(true);
            this.currentCell = this.selectedCell;
            if (bind) {
                this.currentItem = (ActivityEntry2) items.get(index);
                this.bindItem(this.currentItem, this.contentPanel);
            }

        } else {
            this.currentItem = null;
        }
    }

    /**
     * Draws the cap bitmap and two text lines centred on it: a fixed label on top and the count
     * with a suffix half the cap's height lower. The centre ignores the cap's last 5 px; a 65 px
     * cap centres text at x + 30.
     */
    private void drawCountHeader(Canvas canvas, Paint paint, int count, int x, int y) {
        GameUtils.drawBitmapAnchored(canvas, paint, this.barCapBitmap, x, y, 20);
        int width = this.barCapBitmap.getWidth() - 5;
        int height = this.barCapBitmap.getHeight();
        GameUtils.drawText(canvas, GuideColors.font12, LanguageStrings.getString((short) 46), -1, x + (width >> 1), y, 17);
        GameUtils.drawText(canvas, GuideColors.font12, count + LanguageStrings.getString((short) 47), -1, x + (width >> 1), y + (height >> 1), 17);
    }

    /**
     * Draws one buff column that the caller spaces 116 px apart. The label and an unchecked value
     * are centred at x + 58. A checked value is centred together with the check icon as one group.
     */
    private void drawRule(Canvas canvas, Paint paint, LabelValue rule, int x, int y, boolean checked) {
        GameUtils.drawText(canvas, GuideColors.font18, rule.getLabel(), -1, x + 58, y, 17);
        if (checked) {
            // The subtraction binds tighter than >>, so offset = (116 - (textWidth + checkWidth))
            // / 2. A 40 px value and a 20 px icon give (116 - 60) >> 1 = 28, with the icon drawn
            // right after the text at x + 68.
            int offset = 116 - (GuideColors.font18.stringWidth(rule.getValue()) + this.checkBitmap.getWidth()) >> 1;
            GameUtils.drawText(canvas, GuideColors.font18, rule.getValue(), -1, x + offset, y + 25, 20);
            GameUtils.drawBitmapAnchored(canvas, paint, this.checkBitmap, x + offset + GuideColors.font18.stringWidth(rule.getValue()), y + 25, 20);
        } else {
            GameUtils.drawText(canvas, GuideColors.font18, rule.getValue(), -1, x + 58, y + 25, 17);
        }

    }

    /**
     * Subtracting offsetY lifts the bitmap, so a reel with a larger offset draws its ball higher
     * within the clipped band.
     */
    private void drawBitmapAligned(Canvas canvas, Paint paint, Bitmap bitmap, int offsetY, int x, int y) {
        GameUtils.drawBitmapAnchored(canvas, paint, bitmap, x, y - offsetY, 20);
    }

    /**
     * Draws one equipment slot: a left piece followed by slotBitmaps[2], with a badge and the
     * count centred on that second piece. Kind 0 uses piece 0 on the left. Kind 1 uses piece 1.
     * Kind 2 uses piece 1 and adds piece 0 with transform 2 after piece 2. Any other kind draws no
     * frame but still draws badge and count, using the slotWidth left by the previous call.
     */
    private void drawSlot(Canvas canvas, Paint paint, FlagState flag, int x, int y) {
        // Every piece is drawn at the same y, one slotBitmaps[2] height below y.
        int slotY = y + this.slotBitmaps[2].getHeight();
        if (flag.getKind() == 0) {
            GameUtils.drawBitmapAnchored(canvas, paint, this.slotBitmaps[0], x, slotY, 6);
            this.slotWidth = this.slotBitmaps[0].getWidth();
            GameUtils.drawBitmapAnchored(canvas, paint, this.slotBitmaps[2], x + this.slotWidth, slotY, 6);
        } else if (flag.getKind() == 1) {
            GameUtils.drawBitmapAnchored(canvas, paint, this.slotBitmaps[1], x, slotY, 6);
            this.slotWidth = this.slotBitmaps[1].getWidth();
            GameUtils.drawBitmapAnchored(canvas, paint, this.slotBitmaps[2], x + this.slotWidth, slotY, 6);
        } else if (flag.getKind() == 2) {
            GameUtils.drawBitmapAnchored(canvas, paint, this.slotBitmaps[1], x, slotY, 6);
            this.slotWidth = this.slotBitmaps[1].getWidth();
            GameUtils.drawBitmapAnchored(canvas, paint, this.slotBitmaps[2], x + this.slotWidth, slotY, 6);
            GameUtils.drawTransformedAt(canvas, paint, this.slotBitmaps[0], 0, 0, this.slotBitmaps[0].getWidth(), this.slotBitmaps[0].getHeight(), 2, x + this.slotBitmaps[1].getWidth() + this.slotBitmaps[2].getWidth(), slotY, 6);
        }

        // The badge is chosen by the flag and sits at the centre of piece 2: x + slotWidth + half
        // of piece 2's width.
        if (flag.isFlag()) {
            GameUtils.drawBitmapAnchored(canvas, paint, this.badgeBitmaps[0], x + this.slotWidth + (this.slotBitmaps[2].getWidth() >> 1), slotY, 3);
        } else {
            GameUtils.drawBitmapAnchored(canvas, paint, this.badgeBitmaps[1], x + this.slotWidth + (this.slotBitmaps[2].getWidth() >> 1), slotY, 3);
        }

        GameUtils.drawDigits(canvas, paint, this.dotBitmap, flag.getCount(), x + this.slotWidth + (this.slotBitmaps[2].getWidth() >> 1), slotY, 3);
    }

    /**
     * Rebuilds `panel` for an entry. Its old children are released first, and then the kind picks
     * the builder. Each builder also sets fields that drawWithPaint and update read for that kind,
     * so binding a new entry replaces the previous page's state. Kind 8 ignores `panel` and
     * rebuilds contentPanel through selectTicket.
     */
    private void bindItem(ActivityEntry2 item, ContainerLayout panel) {
        if (panel != null) {
            panel.releaseChildren();
        }

        switch (item.getKind()) {
            case 1:
                this.buildSpinPage(item, panel);
                break;
            case 2:
                this.buildInfoPage(item, panel);
                break;
            case 3:
                this.buildListPage(item, panel);
                break;
            case 4:
                this.buildBetPage(item, panel);
                break;
            case 5:
                this.buildCardPage(item, panel);
                break;
            case 6:
                this.buildCoinPage(item, panel);
                break;
            case 7:
                this.buildStagePage(item, panel);
                break;
            case 8:
                this.buildEmptyPage(item, panel);
                break;
            // Unknown kinds show the entry's rich text on contentPanel, centred 10 px from the top
            // and wrapped 20 px narrower than the panel. This branch always uses contentPanel, not
            // the `panel` argument.
            default:
                this.contentPanel.setImage(GameResourceCache.loadActivityBitmap("714"));
                RichTextBuilder builder = new RichTextBuilder(item.getRichText());
                ContainerLayout richText = builder.build(this.contentPanel.getWidth() - 20);
                richText.setPosition(this.contentPanel.getWidth() >> 1, 10);
                richText.setZAnchor(17);
                this.contentPanel.addSubLayout(richText);
        }

    }

    // Draws a bitmap split into top, repeated middle and bottom thirds over the given height
    private void drawTiledColumn(Canvas canvas, Paint paint, Bitmap bitmap, int x, int y, int height) {
        if (height > 0) {
            int segment = bitmap.getHeight() / 3;
            GameUtils.drawRegion(canvas, paint, bitmap, 0, 0, bitmap.getWidth(), segment, x, y, 20);
            // The top and bottom thirds take one segment each, so the count of whole middle
            // segments is height / segment - 2. For a 30 px bitmap (segment 10) and height 130
            // this is 11 middles from y + 10 to y + 120, and the remainder is 0.
            int middleCount = height / segment - 2;

            for (int i = 0; i < middleCount; ++i) {
                GameUtils.drawRegion(canvas, paint, bitmap, 0, segment, bitmap.getWidth(), segment, x, y + segment + i * segment, 20);
            }

            // Any remainder is filled with a partial strip of the middle third. With height 45 and
            // segment 10, two middles are drawn and then a 5 px strip at y + 30.
            int rest = height % segment;
            if (rest != 0) {
                GameUtils.drawRegion(canvas, paint, bitmap, 0, segment, bitmap.getWidth(), rest, x, y + segment + middleCount * segment, 20);
            }

            // The bottom third is placed at y + height with anchor 36 rather than at a computed
            // top.
            GameUtils.drawRegion(canvas, paint, bitmap, 0, segment * 2, bitmap.getWidth(), segment, x, y + height, 36);
        }

    }

    /**
     * The panel's old children are dropped, so new arrow buttons are created here. The arrows'
     * active states are copied from the old buttons so they do not flicker. selectTicket sets the
     * final states right after this call.
     */
    private void showTicket(MemberRoster ticket) {
        this.currentTicket = ticket;
        if (this.contentPanel != null) {
            this.contentPanel.releaseChildren();
        }

        // Switches the background for the ticket view and makes the panel itself untouchable; its
        // child buttons are added below.
        this.contentPanel.setImage(GameResourceCache.loadActivityBitmap("769"));
        this.contentPanel.setTouchable(false);
        boolean prevActive = true;
        boolean nextActive = true;
        if (this.prevButton != null) {
            prevActive = this.prevButton.isActive();
        }

        if (this.nextArrow != null) {
            nextActive = this.nextArrow.isActive();
        }

        // Prev sits 3 px from the left edge and 65 px above the panel's bottom. Next sits at the
        // right edge at the same height, with scale mode 2 and a different z anchor, using the
        // same two bitmaps.
        this.prevButton = new Button2(3, this.contentPanel.getHeight() - 65);
        this.prevButton.setImages(GameResourceCache.loadUiBitmap(618), GameResourceCache.loadUiBitmap(619));
        this.prevButton.setZAnchor(6);
        this.prevButton.setActive(prevActive);
        this.contentPanel.addComponent(this.prevButton);
        this.nextArrow = new Button2(this.contentPanel.getWidth() - 3, this.prevButton.getLocalY());
        this.nextArrow.setImages(GameResourceCache.loadUiBitmap(618), GameResourceCache.loadUiBitmap(619));
        this.nextArrow.setScaleMode(2);
        this.nextArrow.setZAnchor(24);
        this.nextArrow.setActive(nextActive);
        this.contentPanel.addComponent(this.nextArrow);
        // The ticket builds its own member buttons. Their horizontal layout depends only on how
        // many there are; every button is then placed at y 85.
        this.ticketButtons = this.currentTicket.buildMemberViews();
        if (this.ticketButtons != null) {
            int[] positions = new int[this.ticketButtons.length];
            int panelWidth;
            int buttonWidth;
            // With three members the middle button is centred and the others sit 200 px to each
            // side. For a 600 px panel and 120 px buttons this gives x 40, 240 and 440.
            if (this.ticketButtons.length == 3) {
                panelWidth = this.contentPanel.getWidth();
                buttonWidth = this.ticketButtons[1].getWidth();
                positions[1] = panelWidth - buttonWidth >> 1;
                positions[0] = positions[1] - 200;
                positions[2] = positions[1] + 200;
            } else if (this.ticketButtons.length == 2) {
                positions[1] = (this.contentPanel.getWidth() >> 1) + 100;
                positions[0] = (this.contentPanel.getWidth() >> 1) - 100;
            } else if (this.ticketButtons.length == 1) {
                panelWidth = this.contentPanel.getWidth();
                buttonWidth = this.ticketButtons[0].getWidth();
                positions[0] = panelWidth - buttonWidth >> 1;
            } else {
                for (int i = 0; i < this.ticketButtons.length; ++i) {
                    positions[i] = this.prevButton.getRight() + 25 + i * 20;
                }
            }

            for (int i = 0; i < this.ticketButtons.length; ++i) {
                this.ticketButtons[i].setPosition(positions[i], 85);
                this.ticketButtons[i].setZAnchor(20);
            }

            this.contentPanel.addComponents(this.ticketButtons);
        }

        TextFont font = GuideColors.font18;
        String text;
        // A valid ticket shows its label, padding and info. The \r separators and each ^ become
        // element breaks, and the loop below colors even elements one way and odd elements
        // another. An invalid ticket shows a fixed fallback text instead.
        if (this.currentTicket.isValid()) {
            text = this.currentTicket.getLabel() + "\r                 " + this.currentTicket.getInfo() + "\r";
            text = text.replace("^", "\r");
        } else {
            text = "数据不合法,请服务器检查";
        }

        // A one-line strip 5 px inside the panel. update scrolls it horizontally as a marquee
        // while the ticket page is open.
        this.ticketPanel = new ContainerLayout(5, 5, this.contentPanel.getWidth() - 10, font.getLineHeight());
        this.ticketPanel.setZAnchor(20);
        TextLabel label = new TextLabel(0, 0);
        label.setZAnchor(20);
        label.setTextAndFont(text, font);
        RichTextLine[] lines = label.getElements();
        if (lines != null) {
            for (int i = 0; i < lines.length; ++i) {
                if (i % 2 == 0) {
                    lines[i].setColor(-256);
                } else {
                    lines[i].setColor(-1);
                }
            }
        }

        this.ticketPanel.addComponent(label);
        this.contentPanel.addSubLayout(this.ticketPanel);
        // The status bitmap is named after the ticket's level. The check icon used by every member
        // row depends on whether the ticket's kind is 12.
        this.issueBitmap = GameResourceCache.loadActivityBitmap(this.currentTicket.getLevel() + "");
        if (this.currentTicket.getKind() == 12) {
            this.checkIcon = GameResourceCache.loadUiBitmap(182);
        } else {
            this.checkIcon = GameResourceCache.loadUiBitmap(183);
        }

    }

    /**
     * Builds the spin page: loads its bitmaps, recreates the five reels, adds the spin and help
     * buttons, the reel animation, an optional marquee of result lines and a curtain of 30 light
     * sprites. It ends with the phase at 1 or 5, depending on the detail's state.
     */
    private void buildSpinPage(ActivityEntry2 item, ContainerLayout panel) {
        panel.setImage(GameResourceCache.loadActivityBitmap("720"));
        panel.setTouchable(false);
        this.hintBitmap = GameResourceCache.loadActivityBitmap("718");
        this.lightBitmap = GameResourceCache.loadActivityBitmap("721");
        this.ballBitmap = GameResourceCache.loadActivityBitmap("734");
        int i;
        // Reels from a previous bind are released before new ones are made, so rebinding the same
        // entry does not keep old reels alive.
        if (this.digitReels != null) {
            for (i = 0; i < this.digitReels.length; ++i) {
                if (this.digitReels[i] != null) {
                    this.digitReels[i].release();
                    this.digitReels[i] = null;
                }
            }

            this.digitReels = null;
        }

        this.digitReels = new DigitReel[5];

        for (i = 0; i < this.digitReels.length; ++i) {
            this.digitReels[i] = new DigitReel(this.ballBitmap);
        }

        // setPhase(1) resets every reel to state 0, so it can run only after the reels exist.
        this.setPhase((byte) 1);
        DetailInfo detail = item.getDetail();
        this.spinButton = new Button2(panel.getWidth() - 23, panel.getHeight() - 23);
        this.spinButton.setImage(GameResourceCache.loadUiBitmap(719));
        this.spinButton.setZAnchor(40);
        this.spinButton.setLabel(LanguageStrings.getString((short) 48));
        panel.addComponent(this.spinButton);
        // Assigned directly, so for a finished state (5) the setPhase branch that untouches
        // spinButton is not run here.
        this.phase = (byte) (detail.getState() == 1 ? 1 : 5);
        this.helpButton = new Button2(90, 24);
        this.helpButton.setImage(GameResourceCache.loadActivityBitmap("717"));
        panel.addComponent(this.helpButton);
        // A one-shot animation. update resets it to action 0 when it finishes, and a spin press
        // restarts it.
        this.reelView = new UiSprite(GameResourceCache.loadAnAnimation("82"), 511, 75);
        this.reelView.getSprite().setActionIndex(0);
        this.reelView.getSprite().setRepeats(1);
        panel.addComponent(this.reelView);
        this.scrollStep = 5;
        // Each description line becomes its own label, placed side by side 10 px after the
        // previous one's right edge, inside a 305 px strip that update scrolls horizontally.
        String[] descLines = detail.getPlayers();
        if (descLines != null) {
            TextFont font = GuideColors.font18;
            this.resultPanel = new ContainerLayout(175, panel.getHeight() - 20, 305, font.getLineHeight());
            this.resultPanel.setZAnchor(6);
            panel.addSubLayout(this.resultPanel);
            TextLabel[] labels = new TextLabel[descLines.length];
            int labelX = 0;

            for (int line = 0; line < labels.length; ++line) {
                labels[line] = new TextLabel(labelX, 0);
                // Appending "$" and turning every "$" into \r makes each label end with an element
                // break. The loop below colors elements by position modulo 5: elements 1 and 3 get
                // the highlight color, elements 0, 2 and 4 the base color, and the pattern repeats
                // from element 5.
                labels[line].setTextAndFont((descLines[line] + "$").replace("$", "\r"), font);
                labels[line].setScrollRepeat(-1);
                labels[line].setScrollStep(5);
                RichTextLine[] elements = labels[line].getElements();

                for (int element = 0; element < elements.length; ++element) {
                    if (element % 5 != 1 && element % 5 != 3) {
                        elements[element].setColor(-1);
                    } else {
                        elements[element].setColor(-256);
                    }

                    elements[element].setAltColor(-16777216);
                }

                labelX = labels[line].getRight() + 10;
            }

            this.resultPanel.addComponents(labels);
            this.resultPanel.setEnabledAll(false);
        } else {
            this.resultPanel = null;
        }

        // The lights start 160 px above the panel. drawWithPaint later slides them down in five
        // rows of six (row = i / 6, 30 px apart).
        this.lightOffset = -160;
        this.lights = new UiSprite[30];
        int[] actions = new int[]{2, 0, 1, 2, 1, 0, 2, 1, 0, 1, 0, 2, 1, 0, 2, 0, 1, 2, 1, 2, 0, 0, 2, 1, 0, 1, 2, 1, 2, 0};
        SpriteSheet lightAnimation = GameResourceCache.loadAnAnimation("39");

        for (i = 0; i < this.lights.length; ++i) {
            // Column i % 6 is spaced 100 px apart from x 20, plus a random multiple of 15 taken
            // from randomInRange(1, 5). Each sprite's action comes from the fixed table and
            // repeats forever.
            this.lights[i] = new UiSprite(lightAnimation, i % 6 * 100 + 20 + GameUtils.randomInRange(1, 5) * 15, this.lightOffset);
            this.lights[i].getSprite().setActionIndex(actions[i]);
            this.lights[i].getSprite().setRepeats(-1);
            this.lights[i].getSprite().restart();
            panel.addComponent(this.lights[i]);
        }

    }

    /**
     * Stores the phase and applies its entry effect. Phases 2 and 4 record the start time that
     * update measures against (1 s and 2 s). Phase 1 resets all reels to state 0 and needs
     * digitReels built. Phase 5 makes the spin button untouchable when it exists. Phase 3 only
     * stores the value.
     */
    private void setPhase(byte phase) {
        this.phase = phase;
        if (phase != 2 && phase != 4) {
            if (phase == 1) {
                for (int i = 0; i < this.digitReels.length; ++i) {
                    this.digitReels[i].setState(0);
                }
            } else if (phase == 5 && this.spinButton != null) {
                this.spinButton.setTouchable(false);
            }
        } else {
            this.phaseStartTime = System.currentTimeMillis();
        }

    }

    /**
     * Builds the task-progress page. The background is named by the tip's level and the icon by
     * its duration. A detail button sits at the bottom right and rich text fills the area to the
     * right of x 192. The progress bar and title are drawn in drawWithPaint from the bitmaps
     * loaded here.
     */
    private void buildInfoPage(ActivityEntry2 item, ContainerLayout panel) {
        TaskInfo tipInfo = item.getTipInfo();
        panel.setImage(GameResourceCache.loadActivityBitmap(tipInfo.getLevel() + ""));
        this.rewardTitle = tipInfo.getDescription();
        this.iconBitmap = GameResourceCache.loadActivityBitmap(tipInfo.getDuration() + "");
        this.barFullBitmap = GameResourceCache.loadActivityBitmap("712");
        this.barFrameBitmap = GameResourceCache.loadActivityBitmap("711");
        this.separatorBitmap = GameResourceCache.loadActivityBitmap("713");
        this.detailButton = new Button2(panel.getWidth() - 25, panel.getHeight() - 12);
        this.detailButton.setImage(GameResourceCache.loadUiBitmap(715));
        this.detailButton.setZAnchor(40);
        this.detailButton.setLabel(LanguageStrings.getString((short) 49));
        panel.addComponent(this.detailButton);
        RichTextBuilder builder = new RichTextBuilder(item.getRichText());
        ContainerLayout richText = builder.build(panel.getWidth() - 192);
        richText.setPosition(192, 45);
        richText.setZAnchor(20);
        panel.addSubLayout(richText);
    }

    /**
     * Builds the task list page. A title label in the top right acts as a link that update reacts
     * to, and one RewardStatusRow per task is stacked with 10 px gaps. listPanel is created only
     * when there is at least one task, and refreshStageList depends on it.
     */
    private void buildListPage(ActivityEntry2 item, ContainerLayout panel) {
        panel.setImage(GameResourceCache.loadActivityBitmap("714"));
        this.separatorBitmap = GameResourceCache.loadActivityBitmap("713");
        this.subtitleText = AssistTask.logTag;
        this.titleLabel = new TextLabel(panel.getWidth() - 5, 10);
        this.titleLabel.setTextAndFont(LanguageStrings.getString((short) 50), GuideColors.font14);
        this.titleLabel.setColor(-65536);
        this.titleLabel.setZAnchor(24);
        panel.addComponent(this.titleLabel);
        ArrayList tasks = item.getSubItems();
        if (tasks != null && tasks.size() > 0) {
            this.listPanel = new ContainerLayout(0, 35, panel.getWidth(), panel.getHeight() - 35);
            panel.addSubLayout(this.listPanel);
            RewardStatusRow[] rows = new RewardStatusRow[tasks.size()];
            int rowY = 0;

            for (int i = 0; i < tasks.size(); ++i) {
                AssistTask task = (AssistTask) tasks.get(i);
                rows[i] = new RewardStatusRow(0, rowY, this.listPanel.getWidth());
                rows[i].setState(task);
                this.listPanel.addSubLayout(rows[i]);
                rowY = rows[i].getBottom() + 10;
            }
        }

    }

    /**
     * While the loading animation is active, covers the whole design area with a translucent fill
     * and draws the animation above it.
     */
    private void drawContents(Canvas canvas, Paint paint) {
        if (this.active4) {
            GameUtils.fillRect(canvas, paint, 1879048192, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
            this.loadingAnimation.draw(canvas, paint);
        }

    }

    /**
     * Builds the bet page. Confirm, and cancel when present, are highlighted only when the
     * effect's count is 0 or less. Kind 0 adds a cancel button 75 px right of confirm. Any other
     * kind drops cancel and moves confirm to x 440 on its own.
     */
    private void buildBetPage(ActivityEntry2 item, ContainerLayout panel) {
        panel.setImage(GameResourceCache.loadActivityBitmap("741"));
        EffectInfo effect = item.getEffect();
        this.tipText = effect.getText();
        this.confirmButton = new Button2(300, 120);
        this.confirmButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.confirmButton.setZAnchor(20);
        this.confirmButton.setLabel(LanguageStrings.getString((short) 51));
        panel.addComponent(this.confirmButton);
        int count = effect.getCount();
        if (count > 0) {
            this.confirmButton.setHighlighted(false);
        } else {
            this.confirmButton.setHighlighted(true);
        }

        if (effect.getKind() == 0) {
            this.cancelButton = new Button2(this.confirmButton.getRight() + 75, this.confirmButton.getLocalY());
            this.cancelButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
            this.cancelButton.setLabel(LanguageStrings.getString((short) 52));
            panel.addComponent(this.cancelButton);
            if (count > 0) {
                this.cancelButton.setHighlighted(false);
            } else {
                this.cancelButton.setHighlighted(true);
            }
        } else {
            this.cancelButton = null;
            this.confirmButton.setBaseX(440);
            this.confirmButton.setZAnchor(17);
        }

        // Kept for update, which checks it with MessageDialog.hasEnoughBonus before confirming.
        this.prizeCode = effect.getPower();
        TextLabel info = new TextLabel(280, 53, 333);
        // The \r breaks give seven elements: labels at 0, 2, 4 and 6, and the prize code, duration
        // and count at 1, 3 and 5. The style calls below color labels and values separately. The
        // label is added hidden.
        info.setText(LanguageStrings.getString((short) 53) + "\r" + this.prizeCode + "\r" + LanguageStrings.getString((short) 54) + "\r" + effect.getDuration() + "\r" + LanguageStrings.getString((short) 55) + "\r" + effect.getCount() + "\r" + LanguageStrings.getString((short) 56) + "\r");
        info.setElementStyle(0, -1, -16777216);
        info.setElementStyle(2, -1, -16777216);
        info.setElementStyle(4, -1, -16777216);
        info.setElementStyle(6, -1, -16777216);
        info.setElementStyle(1, -256, -16777216);
        info.setElementStyle(3, -256, -16777216);
        info.setElementStyle(5, -256, -16777216);
        info.setVisible(false);
        panel.addComponent(info);
    }

    /**
     * Builds the card reward page: one ItemBadgeView per reward entry in a row from x 210, each
     * one badge width + 15 px apart, 15 px below the panel's vertical centre. The reward name
     * becomes detailText for the header that drawWithPaint draws.
     */
    private void buildCardPage(ActivityEntry2 item, ContainerLayout panel) {
        panel.setImage(GameResourceCache.loadActivityBitmap("714"));
        this.detailIconBitmap = GameResourceCache.loadActivityBitmap("713");
        CooldownItem reward = item.getReward();
        List entries = reward.getEntries();
        if (entries != null) {
            for (int i = 0; i < entries.size(); ++i) {
                ItemBadgeView badge = new ItemBadgeView((MissionEntry) entries.get(i));
                badge.setZAnchor(6);
                int step = badge.getWidth() + 15;
                badge.setPosition(step * i + 210, (panel.getHeight() >> 1) + 15);
                panel.addSubLayout(badge);
            }

            this.detailText = reward.getName();
        }

        this.iconBitmap = GameResourceCache.loadActivityBitmap("20");
    }

    /**
     * Builds one of two layouts from the action's type. Type 0 is a countdown with a fill bar and
     * a claim button. Type 1 is a row of equipment slots with buff columns and an action button.
     * Other types get only the background. drawWithPaint branches on the same type and uses the
     * bitmaps loaded here.
     */
    private void buildCoinPage(ActivityEntry2 item, ContainerLayout panel) {
        ItemData3 action = item.getAction();
        panel.setImage(GameResourceCache.loadActivityBitmap("11"));
        if (action.getType() == 0) {
            this.coinBitmap = GameResourceCache.loadActivityBitmap("6");
            this.coinCountBitmap = GameResourceCache.loadActivityBitmap(action.getRank() + "");
            this.barEmptyBitmap = GameResourceCache.loadActivityBitmap("2");
            this.barFillBitmap = GameResourceCache.loadActivityBitmap("4");
            this.barCapBitmap = GameResourceCache.loadActivityBitmap("3");
            this.claimButton = new Button2(panel.getWidth() - 20, 30);
            this.claimButton.setZAnchor(24);
            this.claimButton.setFont(GuideColors.font30);
            this.claimButton.setImage(GameResourceCache.loadActivityBitmap("5"));
            panel.addComponent(this.claimButton);
            // Kind 0 and kind 1 pick different claim labels. Any other kind leaves the claim
            // button unlabelled.
            if (action.getKind() == 0) {
                this.claimButton.setLabel(LanguageStrings.getString((short) 57));
            } else if (action.getKind() == 1) {
                this.claimButton.setLabel(LanguageStrings.getString((short) 58));
            }

            TextLabel nameLabel = new TextLabel(panel.getWidth() - 10, panel.getHeight() - 5, 210);
            nameLabel.setText(action.getName());
            nameLabel.setZAnchor(40);
            nameLabel.setColors(-1, -16777216);
            panel.addComponent(nameLabel);
        } else if (action.getType() == 1) {
            this.cardBackground = GameResourceCache.loadActivityBitmap("12");
            this.rowBackground = GameResourceCache.loadActivityBitmap("18");
            this.slotBitmaps = new Bitmap[3];
            this.slotBitmaps[0] = GameResourceCache.loadActivityBitmap("15");
            this.slotBitmaps[1] = GameResourceCache.loadActivityBitmap("16");
            this.slotBitmaps[2] = GameResourceCache.loadActivityBitmap("17");
            this.badgeBitmaps = new Bitmap[2];
            this.badgeBitmaps[0] = GameResourceCache.loadActivityBitmap("13");
            this.badgeBitmaps[1] = GameResourceCache.loadActivityBitmap("14");
            this.dotBitmap = GameResourceCache.loadActivityBitmap("1");
            this.checkBitmap = GameResourceCache.loadUiBitmap(749);
            this.actionButton = new Button2(this.rowBackground.getWidth() + 20, panel.getHeight() - 16);
            this.actionButton.setZAnchor(36);
            this.actionButton.setImages(GameResourceCache.loadActivityBitmap("21"), GameResourceCache.loadActivityBitmap("19"));
            this.actionButton.setLabel(LanguageStrings.getString((short) 59));
            this.actionButton.setFont(GuideColors.font22);
            // The action button takes touches only while the action is active. The last buff
            // column's check mark follows the same flag.
            this.actionButton.setTouchable(action.isActive());
            panel.addComponent(this.actionButton);
        }

    }

    /**
     * Builds a horizontal strip of stages 140 px apart from x 10, inside a scroll container. Each
     * stage gets a hidden connector toward the next stage (none after the last), a hidden node, a
     * visible stage button and a hidden caption under the node. The stage button carries the
     * item's value as its id, which update sends when it is pressed.
     */
    private void buildStagePage(ActivityEntry2 item, ContainerLayout panel) {
        panel.setImage(GameResourceCache.loadActivityBitmap("753"));
        panel.setTouchable(false);
        this.stageScroll = new ContainerLayout(panel.getWidth() >> 1, panel.getHeight() >> 1, panel.getWidth() - 4, panel.getHeight());
        this.stageScroll.setZAnchor(3);
        panel.addSubLayout(this.stageScroll);
        Bitmap connectorBitmap = GameResourceCache.loadActivityBitmap("751");
        Bitmap nodeBitmap = GameResourceCache.loadActivityBitmap("752");
        GiftRewardList condition = item.getCondition();
        int count = condition.getItemCount();
        this.stageButtons = new Button2[count];
        int stageX = 10;

        for (int i = 0; i < count; ++i) {
            int value = condition.getItemValue(i);
            String title = condition.getItemTitle(i);
            condition.getItemDesc(i);
            condition.getItemType(i);
            boolean received = condition.isItemReceived(i);
            String extra = condition.getItemExtra(i);
            Bitmap stageBitmap = GameResourceCache.loadActivityBitmap(title);
            int centerX = stageX + stageBitmap.getWidth() / 2;
            Button2 connector = null;
            if (i < count - 1) {
                connector = new Button2(centerX, 90, 140, connectorBitmap.getHeight());
                connector.setStateFlag((byte) 6);
                connector.setImage0(connectorBitmap);
                connector.setZAnchor(6);
                connector.setVisible(false);
            }

            Button2 node = new Button2(centerX, 90);
            node.setImage(nodeBitmap);
            node.setVisible(false);
            node.setZAnchor(3);
            Button2 stageButton;
            // Received stages use an AnimButton stretched to 1.3 vertically. The others use a
            // plain Button2 at the same spot.
            if (received) {
                AnimButton animButton = new AnimButton(centerX, 80);
                stageButton = animButton;
                animButton.setScale(1.0F, 1.3F);
            } else {
                stageButton = new Button2(centerX, 80);
            }

            stageButton.setImage(stageBitmap);
            stageButton.setId(value);
            stageButton.setVisible(true);
            stageButton.setZAnchor(3);
            this.stageButtons[i] = stageButton;
            Button2 caption = new Button2(centerX, node.getBottom());
            caption.setImage(GameResourceCache.loadActivityBitmap(extra));
            caption.setZAnchor(17);
            caption.setVisible(false);
            if (connector != null) {
                this.stageScroll.addComponent(connector);
            }

            this.stageScroll.addComponent(node);
            this.stageScroll.addComponent(stageButton);
            this.stageScroll.addComponent(caption);
            stageX += 140;
        }

        // The saved scroll is reused only when it lies within 0 to content width minus view width.
        // With 900 px of content in a 600 px view, 0 to 300 is kept and 350 resets to 0.
        if (this.stageScrollPos >= 0 && this.stageScrollPos <= this.stageScroll.getContentWidth() - this.stageScroll.getWidth()) {
            this.stageScroll.setScrollX(this.stageScrollPos);
        } else {
            this.stageScrollPos = 0;
            this.stageScroll.setScrollX(this.stageScrollPos);
        }

    }

    /**
     * Loads the ticket page's icons and shows ticket 0. selectTicket does the rebuilding and
     * ignores an empty member list.
     */
    private void buildEmptyPage(ActivityEntry2 item, ContainerLayout panel) {
        this.stateIcon = GameResourceCache.loadUiBitmap(230);
        this.titleBar = GameResourceCache.loadUiBitmap(776);
        this.scrollStep = 5;
        this.selectTicket(0);
    }

    /**
     * Rebuilds the selected tab's content from its category type. Type 0 activates only ballList
     * and refills it with rows. Type 1 activates the grid, content panel and highlight, rebuilds
     * the 15 cells and rebinds the selected cell. Other types change nothing.
     */
    private void buildTabContent() {
        switch (((TeamInfo2) this.categories.get(this.selectedTab)).getType()) {
            case 0:
                this.cardPage.setActive(false);
                this.contentPanel.setActive(false);
                this.ballList.setActive(true);
                this.tabHighlight.setActive(false);
                if (this.ballList != null) {
                    this.ballList.releaseChildren();
                }

                // Each row gets its index and this dialog as listener, so onResult can find which
                // ActivityInfo was pressed.
                List primaryItems = ((TeamInfo2) this.categories.get(this.selectedTab)).getPrimaryItems();
                if (primaryItems != null) {
                    this.optionRows = new ConfirmDialog2[primaryItems.size()];
                    int rowY = 0;
                    boolean expanded = false;

                    for (int i = 0; i < this.optionRows.length; ++i) {
                        this.optionRows[i] = new ConfirmDialog2((ActivityInfo) primaryItems.get(i));
                        if (i > 0) {
                            // Each row starts 3 px below the previous one. Heights 40 and 60 give
                            // y 0, 43 and 106.
                            rowY += this.optionRows[i - 1].getHeight() + 3;
                        }

                        this.optionRows[i].setPosition(2, rowY);
                        this.optionRows[i].setIndex(i);
                        this.optionRows[i].setListener(this);
                        if (this.optionRows[i].isSelected()) {
                            expanded = true;
                        }
                    }

                    this.ballList.addSubLayouts(this.optionRows);
                    // The saved scroll is kept only when some row reports itself selected.
                    // Otherwise the list opens at the top.
                    if (!expanded) {
                        this.selectedRow = 0;
                    }

                    this.ballList.setScrollY(this.selectedRow);
                }
                break;
            case 1:
                this.cardPage.setActive(true);
                this.contentPanel.setActive(true);
                this.ballList.setActive(false);
                this.tabHighlight.setActive(true);
                this.cardPage.releaseChildren();
                List secondaryItems = ((TeamInfo2) this.categories.get(this.selectedTab)).getSecondaryItems();
                if (secondaryItems != null) {
                    this.cells = new BadgeSprite[15];

                    for (int i = 0; i < this.cells.length; ++i) {
                        int step;
                        if (i < secondaryItems.size()) {
                            ActivityEntry2 entry = (ActivityEntry2) secondaryItems.get(i);
                            if (entry != null) {
                                // Each entry's enabled flag is recomputed on every rebuild. Kind 3
                                // is enabled when any sub-task has state 2, kind 5 when any reward
                                // entry has kind 3, and kind 6 mirrors its action's active flag.
                                // The cell's glow shows the result.
                                if (entry.getKind() == 3) {
                                    ArrayList tasks = entry.getSubItems();
                                    boolean hasReward = false;
                                    if (tasks != null) {
                                        for (int j = 0; j < tasks.size(); ++j) {
                                            if (((AssistTask) tasks.get(j)).getState() == 2) {
                                                hasReward = true;
                                            }
                                        }
                                    }

                                    entry.setEnabled(hasReward);
                                } else if (entry.getKind() == 5) {
                                    boolean hasReward = false;
                                    CooldownItem reward = entry.getReward();
                                    if (reward != null) {
                                        List entries = reward.getEntries();
                                        if (entries != null) {
                                            for (int j = 0; j < entries.size(); ++j) {
                                                if (((MissionEntry) entries.get(j)).getKind() == 3) {
                                                    hasReward = true;
                                                }
                                            }
                                        }
                                    }

                                    entry.setEnabled(hasReward);
                                } else if (entry.getKind() == 6) {
                                    ItemData3 action = entry.getAction();
                                    if (action != null) {
                                        entry.setEnabled(action.isActive());
                                    }
                                }

                                this.cells[i] = new BadgeSprite(entry.getIcon());
                                this.cells[i].setFrames(((ActivityEntry2) secondaryItems.get(i)).getIconFrames());
                                this.cells[i].setText(((ActivityEntry2) secondaryItems.get(i)).getText());
                                this.cells[i].setGlowing(entry.isEnabled());
                                step = this.cells[i].getWidth() + 30;
                                // Five cells per row. x = (w + 30) * (i % 5) + 20 and y = (w + 20)
                                // * (i / 5), using the cell width for both. With w = 80, cell 7
                                // lands at column 2, row 1: x 240, y 100.
                                this.cells[i].setPosition(step * (i % 5) + 20, (this.cells[i].getWidth() + 20) * (i / 5));
                                this.cardPage.addSubLayout(this.cells[i]);
                                this.cells[i].setHasEntry(true);
                            }
                        } else {
                            // Slots past the last item get a fixed placeholder bitmap and hasEntry
                            // false, so pressing them moves the highlight without binding an
                            // entry.
                            this.cells[i] = new BadgeSprite(GameResourceCache.loadActivityBitmap("716"));
                            step = this.cells[i].getWidth() + 30;
                            this.cells[i].setPosition(step * (i % 5) + 20, (this.cells[i].getWidth() + 20) * (i / 5));
                            this.cardPage.addSubLayout(this.cells[i]);
                            this.cells[i].setHasEntry(false);
                        }
                    }

                    // Clamps a stale selection. If cell 5 was selected and the list shrank to 4
                    // items, selection falls back to cell 0.
                    if (this.selectedCell > secondaryItems.size() - 1) {
                        this.selectedCell = 0;
                    }

                    // currentCell is set to the same cell first, so selectCell only has to clear
                    // and set the highlight on that one new cell.
                    this.currentCell = this.selectedCell;
                    if (this.cells[this.selectedCell] != null) {
                        this.selectCell(this.selectedCell, true);
                    } else {
                        this.currentItem = null;
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Turns the scene's guide off, clears the scene's popup reference and hides this panel.
     */
    public void close() {
        this.mainScene.setGuideEnabled(false);
        this.mainScene.clearPopupDialog();
        this.hide();
    }

    /**
     * Stores the phase without setPhase's entry effects: no timer start, no reel reset, no button
     * change.
     */
    public void setPhaseDirect(byte phase) {
        this.phase = phase;
    }

    /**
     * Enters phase 2 and starts all reels toward the digits of `number`, right-aligned into five
     * slots with leading zeros; 347 becomes 0, 0, 3, 4, 7. The number must be 0 to 99999 so that
     * it fits the five slots and every character is a digit. All reels share speed 100, and the
     * turn counts rise from 5 at the left reel to 9 at the right.
     */
    public void showNumber(int number, byte nextPhase) {
        this.setPhase((byte) 2);
        this.nextPhase = nextPhase;
        int[] digits = new int[5];
        String text = String.valueOf(number);
        int start = digits.length - text.length();

        int i;
        for (i = 0; i < text.length(); ++i) {
            digits[start + i] = Integer.parseInt("" + text.charAt(i));
        }

        int[] speeds = new int[]{100, 100, 100, 100, 100};
        int[] turns = new int[]{5, 6, 7, 8, 9};

        for (i = 0; i < this.digitReels.length; ++i) {
            this.digitReels[i].start(digits[i], speeds[i], turns[i]);
        }

    }

    /**
     * Handles a press on a row's button. It toggles that row's expansion, and expanding collapses
     * every other row so at most one stays open. The list scroll goes back to the top and the tab
     * is rebuilt so rows re-flow at their new heights.
     */
    @Override
    public void onResult(ListenableWidget widget, UiElement element, int value) {
        if (widget instanceof ConfirmDialog2 && element instanceof Button2) {
            int index = ((ConfirmDialog2) widget).getIndex();
            List items = ((TeamInfo2) this.categories.get(this.selectedTab)).getPrimaryItems();
            boolean expand;
            if (!((ActivityInfo) items.get(index)).isExpansion()) {
                expand = true;
            } else {
                expand = false;
            }

            ((ActivityInfo) items.get(index)).setExpansion(expand);
            this.selectedRow = 0;
            this.ballList.setScrollY(this.selectedRow);
            if (expand) {
                for (int i = 0; i < items.size(); ++i) {
                    if (i != index) {
                        ((ActivityInfo) items.get(i)).setExpansion(false);
                    }
                }
            }

            this.buildTabContent();
        }

    }

    /**
     * Draws the panel, then the header 22 px above its top and the close bitmap over the close
     * button. Only a type 1 tab with a current item gets a page overlay, chosen by the item's
     * kind. Several overlays use fields set by that kind's builder, so they depend on bindItem
     * having run for the same item.
     */
    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        // The screen position is read before super draws, and every overlay below offsets from it.
        int screenX = this.getScreenX();
        int screenY = this.getScreenY();
        super.drawWithPaint(canvas, paint);
        GameUtils.drawBitmapAnchored(canvas, paint, this.headerBitmap, screenX + (this.getWidth() >> 1), screenY - 22, 17);
        GameUtils.drawBitmapAnchored(canvas, paint, this.closeBitmap, screenX + this.getWidth(), screenY + (this.headerBitmap.getHeight() - this.closeBitmap.getHeight()) / 2, 10);
        if (this.categories == null) {
            return;
        }
        switch (((TeamInfo2) this.categories.get(this.selectedTab)).getType()) {
            case 1:
                if (this.currentItem != null) {
                    switch (this.currentItem.getKind()) {
                        case 1: {
                            int x = this.contentPanel.getScreenX();
                            int y = this.contentPanel.getScreenY();
                            int width = this.contentPanel.getWidth();
                            DetailInfo detail = this.currentItem.getDetail();
                            if (detail != null) {
                                detail.refresh();
                                // The title, time left and suffix are drawn as one line from x +
                                // 180. Each piece starts where the previous one ends, measured
                                // with font16's string width.
                                int textX = x + 180;
                                String title = "[" + detail.getName() + "]" + LanguageStrings.getString((short) 40);
                                GameUtils.drawText(canvas, GuideColors.font16, title, -1, textX, y + 3, 20);
                                int timeX = textX + GuideColors.font16.stringWidth(title);
                                String timeLeft = GameUtils.formatDuration((long) detail.getTimeLeft());
                                GameUtils.drawText(canvas, GuideColors.font16, timeLeft, -256, timeX, y + 3, 20);
                                int suffixX = timeX + GuideColors.font16.stringWidth(timeLeft);
                                GameUtils.drawText(canvas, GuideColors.font16, LanguageStrings.getString((short) 41), -1, suffixX, y + 3, 20);
                            }

                            GameUtils.drawText(canvas, GuideColors.font18, "" + PlayerData.getInstance().getBonus(), -256, x + 30, y + 36, 6);
                            GameUtils.drawBitmapAnchored(canvas, paint, this.hintBitmap, x + 153, this.contentPanel.getHeight() + y - 20, 6);
                            // Phase 1 shows the light with the current count, phase 5 a fixed
                            // string, and phases 2 to 4 the reels clipped to a 55 px band starting
                            // 48 px down.
                            if (this.phase == 1) {
                                GameUtils.drawBitmapAnchored(canvas, paint, this.lightBitmap, x + width / 2, y + 74, 3);
                                int count = this.getCurrentItem().getDetail().getCurrentCount();
                                GameUtils.drawText(canvas, GuideColors.font18, "" + count, -256, width / 2 + x + 15, y + 74, 6);
                            } else if (this.phase == 5) {
                                GameUtils.drawText(canvas, GuideColors.font18, LanguageStrings.getString((short) 42), -256, x + width / 2, y + 74, 3);
                            } else if (this.phase == 2 || this.phase == 3 || this.phase == 4) {
                                GameUtils.clipCanvas(canvas, x, y + 48, this.contentPanel.getWidth(), 55);
                                if (this.phase == 2 || this.phase == 3 || this.phase == 4) {
                                    for (int i = 0; i < this.digitReels.length; ++i) {
                                        // Reels are 55 px apart starting 187 px in. Each ball
                                        // bitmap is shifted up by its reel's getOffset().
                                        this.drawBitmapAligned(canvas, paint, this.ballBitmap, this.digitReels[i].getOffset(), x + 187 + i * 55, y + 50);
                                    }
                                }
                            }

                            // The lights move while drawing, not in update: 5 px per drawn frame
                            // from -160 to 200, which takes 72 frames. Each row keeps its 30 px
                            // spacing through baseY = (i / 6) * 30 + offset.
                            if (this.lightsScrolling && this.lights != null) {
                                if (this.lightOffset < 200) {
                                    this.lightOffset += 5;
                                } else {
                                    this.lightsScrolling = false;
                                }

                                for (int i = 0; i < this.lights.length; ++i) {
                                    this.lights[i].setBaseY(i / 6 * 30 + this.lightOffset);
                                }
                            }
                            break;
                        }
                        case 2: {
                            int x = this.contentPanel.getScreenX();
                            int y = this.contentPanel.getScreenY();
                            int width = this.contentPanel.getWidth();
                            // The separator is drawn twice at the same centre, once plainly with
                            // anchor 10 and once with transform 2 and anchor 6, and the title is
                            // centred over them.
                            if (this.rewardTitle != null && this.separatorBitmap != null) {
                                GameUtils.drawBitmapAnchored(canvas, paint, this.separatorBitmap, x + (width >> 1), y + 20, 10);
                                GameUtils.drawTransformedAt(canvas, paint, this.separatorBitmap, 0, 0, this.separatorBitmap.getWidth(), this.separatorBitmap.getHeight(), 2, x + (width >> 1), y + 20, 6);
                                GameUtils.drawOutlinedText(canvas, GuideColors.font20, this.rewardTitle, x + (width >> 1), y + 20, -256, -16777216, 3);
                            }

                            if (this.iconBitmap != null) {
                                GameUtils.drawBitmapAnchored(canvas, paint, this.iconBitmap, x, y, 20);
                            }

                            TaskInfo tipInfo = this.currentItem.getTipInfo();
                            byte total = tipInfo.getTotal();
                            byte progress = tipInfo.getProgress();
                            int barX = x + width - 35 - this.barFrameBitmap.getWidth();
                            int barY = y + 20;
                            GameUtils.drawBitmapAnchored(canvas, paint, this.barFrameBitmap, barX, barY, 20);
                            // The fill height scales the full bar by progress / total. A 100 px
                            // bar at 3 of 4 gives 75. The clip keeps only the bottom 75 px, so the
                            // bar fills upward from barY + 25.
                            int fillHeight = (int) ((float) (this.barFullBitmap.getHeight() * progress) / total);
                            // save and restore keep this clip from affecting the drawing after the
                            // bar.
                            canvas.save();
                            GameUtils.clipCanvas(canvas, barX, this.barFullBitmap.getHeight() + barY - fillHeight, this.barFullBitmap.getWidth(), fillHeight);
                            GameUtils.drawBitmapAnchored(canvas, paint, this.barFullBitmap, barX, barY, 20);
                            canvas.restore();
                            // The progress text is drawn at the detail button's horizontal centre
                            // and top, in contentPanel's screen space.
                            int labelX = this.detailButton.getLocalX() + x + (this.detailButton.getWidth() >> 1);
                            int labelY = y + this.detailButton.getLocalY();
                            GameUtils.drawOutlinedText(canvas, GuideColors.font18, LanguageStrings.getString((short) 43) + (int) progress + "/" + (int) total, labelX, labelY, -1, -16777216, 33);
                            this.drawContents(canvas, paint);
                            break;
                        }
                        case 3: {
                            int x = this.contentPanel.getScreenX();
                            int y = this.contentPanel.getScreenY();
                            int width = this.contentPanel.getWidth();
                            if (this.subtitleText != null && this.separatorBitmap != null) {
                                GameUtils.drawBitmapAnchored(canvas, paint, this.separatorBitmap, x + (width >> 1), y + 20, 10);
                                GameUtils.drawTransformedAt(canvas, paint, this.separatorBitmap, 0, 0, this.separatorBitmap.getWidth(), this.separatorBitmap.getHeight(), 2, x + (width >> 1), y + 20, 6);
                                GameUtils.drawOutlinedText(canvas, GuideColors.font16, this.subtitleText, x + (width >> 1), y + 20, -1, -16777216, 3);
                            }
                            break;
                        }
                        case 4: {
                            int x = this.contentPanel.getScreenX();
                            int y = this.contentPanel.getScreenY();
                            // The bet tip is centred at a fixed point 425 px across and 22 px down
                            // the panel.
                            GameUtils.drawOutlinedText(canvas, GuideColors.font20, this.tipText, x + 425, y + 22, -256, -16777216, 3);
                            break;
                        }
                        case 5: {
                            int x = this.contentPanel.getScreenX();
                            int y = this.contentPanel.getScreenY();
                            int width = this.contentPanel.getWidth();
                            if (this.detailText != null && this.detailIconBitmap != null) {
                                GameUtils.drawBitmapAnchored(canvas, paint, this.detailIconBitmap, x + (width >> 1), y + 20, 10);
                                GameUtils.drawTransformedAt(canvas, paint, this.detailIconBitmap, 0, 0, this.detailIconBitmap.getWidth(), this.detailIconBitmap.getHeight(), 2, x + (width >> 1), y + 20, 6);
                                // Same two-piece separator as kinds 2 and 3, but the detail text
                                // is shifted 40 px right of centre.
                                GameUtils.drawOutlinedText(canvas, GuideColors.font16, this.detailText, (width >> 1) + x + 40, y + 20, -1, -16777216, 3);
                            }

                            if (this.iconBitmap != null) {
                                GameUtils.drawBitmapAnchored(canvas, paint, this.iconBitmap, x, y, 20);
                            }
                            break;
                        }
                        case 6: {
                            int x = this.contentPanel.getScreenX();
                            int y = this.contentPanel.getScreenY();
                            int width = this.contentPanel.getWidth();
                            int height = this.contentPanel.getHeight();
                            ItemData3 action = this.currentItem.getAction();
                            if (action != null) {
                                if (action.getType() == 0) {
                                    // Advances the countdown each drawn frame before formatting
                                    // the remaining time as hours, minutes and seconds.
                                    action.tick();
                                    String remaining = GameUtils.formatHms((int) action.getRemaining());
                                    int textX = x + 20;
                                    GameUtils.drawText(canvas, GuideColors.font20, remaining, -256, textX, y + 30, 20);
                                    int suffixX = textX + GuideColors.font20.stringWidth(remaining);
                                    GameUtils.drawText(canvas, GuideColors.font20, LanguageStrings.getString((short) 44), -1, suffixX, y + 30, 20);
                                    GameUtils.drawBitmapAnchored(canvas, paint, this.coinBitmap, x + 5, y + height - 3, 36);
                                    GameUtils.drawBitmapAnchored(canvas, paint, this.coinCountBitmap, (this.coinBitmap.getWidth() >> 1) + x - 10, y + height - 3, 33);
                                    float limit = action.getLimit();
                                    int quantity = action.getQuantity();
                                    // The fill is capped at the limit and scaled so a full bar is
                                    // 120 px inside a 130 px track. With limit 50 and quantity 20
                                    // it is 48 px, starting at barY + 130 - 48 - 5 = barY + 77,
                                    // and the count header sits just above that top.
                                    int fillHeight = (int) ((quantity > limit ? limit : quantity) * (120.0F / limit));
                                    int barX = (width >> 1) + x + 20;
                                    int barY = y + 30;
                                    this.drawTiledColumn(canvas, paint, this.barEmptyBitmap, barX, barY, 130);
                                    if (quantity > 0) {
                                        this.drawTiledColumn(canvas, paint, this.barFillBitmap, (this.barEmptyBitmap.getWidth() - this.barFillBitmap.getWidth() >> 1) + barX + 1, 130 - fillHeight + barY - 5, fillHeight);
                                        this.drawCountHeader(canvas, paint, quantity, barX - 60, 130 - fillHeight + barY - this.barCapBitmap.getHeight());
                                    }

                                    // The limit is drawn at the track's top and "0" at its bottom,
                                    // both 40 px right of the track.
                                    GameUtils.drawText(canvas, GuideColors.font18, "" + (int) limit, -16711936, barX + 40, barY, 20);
                                    TextFont font = GuideColors.font18;
                                    barX += 40;
                                    barY += 130;
                                    GameUtils.drawText(canvas, font, "0", -16711936, barX, barY, 36);
                                } else if (action.getType() == 1) {
                                    GameUtils.drawBitmapAnchored(canvas, paint, this.cardBackground, x + (width >> 1), y + 10, 17);
                                    FlagState[] equips = action.getEquips();

                                    // Slots run left to right from x + 8. Each step is the width
                                    // of the previous slot's left piece plus piece 2, which
                                    // drawSlot leaves in slotWidth.
                                    for (int i = 0; i < equips.length; ++i) {
                                        this.drawSlot(canvas, paint, equips[i], (this.slotWidth + this.slotBitmaps[2].getWidth()) * i + x + 8, y + 15);
                                    }

                                    GameUtils.drawBitmapAnchored(canvas, paint, this.rowBackground, x + 10, y + height - 10, 36);
                                    LabelValue[] buffs = action.getBuffs();

                                    // Buff columns are 116 px apart. Every column except the last
                                    // always shows the check mark; the last shows it only while
                                    // the action is active.
                                    for (int i = 0; i < buffs.length; ++i) {
                                        boolean checked = true;
                                        if (i == buffs.length - 1) {
                                            checked = action.isActive();
                                        }

                                        this.drawRule(canvas, paint, buffs[i], x + 10 + i * 116, y + 110, checked);
                                    }

                                    // Three right-aligned lines start 30 px below the panel's
                                    // vertical centre, each one font16 line lower than the one
                                    // before.
                                    int lineY = (height >> 1) + y + 30;
                                    GameUtils.drawOutlinedText(canvas, GuideColors.font18, LanguageStrings.getString((short) 45), x + width - 10, lineY, -256, -16777216, 10);
                                    lineY += GuideColors.font16.getLineHeight();
                                    GameUtils.drawOutlinedText(canvas, GuideColors.font16, action.getDesc(), x + width - 10, lineY, -1, -16777216, 10);
                                    lineY += GuideColors.font16.getLineHeight();
                                    GameUtils.drawOutlinedText(canvas, GuideColors.font16, action.getIcon(), x + width - 10, lineY, -1, -16777216, 10);
                                }
                            }
                            break;
                        }
                        case 8:
                            if (this.currentTicket != null) {
                                int x = this.contentPanel.getScreenX();
                                int y = this.contentPanel.getScreenY();
                                int width = this.contentPanel.getWidth();
                                if (this.issueBitmap != null) {
                                    GameUtils.drawBitmapAnchored(canvas, paint, this.issueBitmap, x + width, y, 24);
                                }

                                // The title bar row starts 25 px below the top. The status bitmap
                                // above it is right-aligned to the panel's edge.
                                y += 25;
                                GameUtils.drawBitmapAnchored(canvas, paint, this.titleBar, x + width / 2, y, 17);
                                byte status = this.currentTicket.getLevel();
                                // Status levels 3 and 4 show the ticket's note text in the bar's
                                // centre. Any other level shows the state icon instead.
                                if (status != 3 && status != 4) {
                                    if (this.stateIcon != null) {
                                        GameUtils.drawBitmapAnchored(canvas, paint, this.stateIcon, x + width / 2, y + this.titleBar.getHeight() / 2, 3);
                                    }
                                } else {
                                    GameUtils.drawText(canvas, GuideColors.font18, this.currentTicket.getNote(), -1, x + width / 2, y + this.titleBar.getHeight() / 2, 3);
                                }

                                GameUtils.drawText(canvas, GuideColors.font18, this.currentTicket.getName(), -1, width / 2 + x - 60, y + this.titleBar.getHeight() / 2, 10);
                                GameUtils.drawText(canvas, GuideColors.font18, this.currentTicket.getTip(), -1, width / 2 + x + 60, y + this.titleBar.getHeight() / 2, 6);
                                if (this.ticketButtons != null) {
                                    TextFont font = GuideColors.font16;

                                    // Each member button gets its name above it and its info
                                    // centred on it. When the member's flag is set, the info is
                                    // left-aligned and followed by the check icon. Two more lines
                                    // follow below the button, each followed by the check icon.
                                    for (int i = 0; i < this.ticketButtons.length; ++i) {
                                        String memberInfo = this.currentTicket.getMemberInfo(i);
                                        String memberName = this.currentTicket.getMemberName(i);
                                        String memberTip = this.currentTicket.getMemberTip(i);
                                        String memberNote = this.currentTicket.getMemberToken(i);
                                        boolean memberFlag = this.currentTicket.isMemberFlag(i);
                                        int left = this.ticketButtons[i].getScreenX();
                                        int top = this.ticketButtons[i].getScreenY();
                                        int buttonX = this.ticketButtons[i].getScreenX();
                                        int centerX = this.ticketButtons[i].getWidth() / 2 + buttonX;
                                        int bottom = this.ticketButtons[i].getScreenY() + this.ticketButtons[i].getHeight();
                                        GameUtils.drawOutlinedText(canvas, font, memberName, centerX, top, -256, -16777216, 33);
                                        TextFont infoFont = GuideColors.font16;
                                        if (memberFlag) {
                                            GameUtils.drawText(canvas, infoFont, memberInfo, -1, left + 5, top + this.ticketButtons[i].getHeight() / 2, 6);
                                            GameUtils.drawBitmapAnchored(canvas, paint, this.checkIcon, left + 5 + infoFont.stringWidth(memberInfo), top + this.ticketButtons[i].getHeight() / 2, 6);
                                        } else {
                                            GameUtils.drawText(canvas, infoFont, memberInfo, -1, centerX, top + this.ticketButtons[i].getHeight() / 2, 3);
                                        }

                                        GameUtils.drawText(canvas, font, memberTip, -1, left, bottom, 20);
                                        GameUtils.drawBitmapAnchored(canvas, paint, this.checkIcon, left + font.stringWidth(memberTip), bottom + font.getLineHeight() / 2, 6);
                                        GameUtils.drawText(canvas, font, memberNote, -1, left, bottom + font.getLineHeight(), 20);
                                        GameUtils.drawBitmapAnchored(canvas, paint, this.checkIcon, left + font.stringWidth(memberNote), font.getLineHeight() + bottom + font.getLineHeight() / 2, 6);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Replaces the category data and rebuilds the selected tab only while the dialog is shown. The
     * tab buttons and their labels stay as built in the constructor.
     */
    public void setCategories(List categories) {
        this.categories = categories;
        if (this.isShown()) {
            this.buildTabContent();
        }

    }

    /**
     * Replaces the roster with the same id in the current item's member array, calling clear on
     * the old one first. Only if that roster is the one on screen is the view rebuilt through
     * showTicket. The log records which case happened. Requires a current item with an extra
     * group.
     */
    public void updateTicket(MemberRoster ticket) {
        if (ticket != null) {
            MemberRoster[] tickets = this.currentItem.getExtra().getMembers();
            if (tickets != null) {
                for (int i = 0; i < tickets.length; ++i) {
                    if (tickets[i] != null && tickets[i].getId() == ticket.getId()) {
                        tickets[i].clear();
                        tickets[i] = null;
                        tickets[i] = ticket;
                        if (this.currentTicket == null) {
                            Logger.log("玩家没有在看赌球活动。。服务器推送更新一个竞猜模块的数据。。。");
                        } else if (ticket.getId() == this.currentTicket.getId()) {
                            this.showTicket(ticket);
                            Logger.log("玩家在看赌球活动。。服务器推送更新一个竞猜模块的数据。。玩家看的竞猜模块数据==这个新模块数据。");
                        } else {
                            Logger.log("玩家在看赌球活动。。服务器推送更新一个竞猜模块的数据。。玩家看的竞猜模块数据!=这个新模块数据。");
                        }
                        break;
                    }
                }

            }
        }
    }

    /**
     * Turning it on creates a new one-shot animation, centred on the design area, every time.
     * Turning it off releases the current one. updateLoadingAnimation calls this with false once
     * the animation finishes.
     */
    public void setLoadingAnimationActive(boolean visible) {
        this.active4 = visible;
        if (visible) {
            this.loadingAnimation = new AnimatedSprite(GameResourceCache.loadAnAnimation("83"));
            this.loadingAnimation.setActionIndex(0);
            this.loadingAnimation.setRepeats(1);
            this.loadingAnimation.setPosition(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1);
            this.loadingAnimation.restart();
        } else if (this.loadingAnimation != null) {
            this.loadingAnimation.release();
            this.loadingAnimation = null;
        }

    }

    /**
     * Per-frame input and timing. Close takes priority, and a tab press switches tabs and returns
     * at once. A type 0 tab only saves its scroll. On a type 1 tab a cell press is handled alone;
     * otherwise the current item's kind picks the buttons to poll and the socket commands to send.
     */
    @Override
    public void update() {
        super.update();
        if (this.closeButton != null && this.closeButton.isPressed()) {
            this.close();
        } else {
            if (this.tabButtons != null) {
                for (int i = 0; i < this.tabButtons.length; ++i) {
                    if (this.tabButtons[i].isPressed()) {
                        // Swaps the button looks: the previously selected tab gets the normal
                        // bitmap and color, the pressed one the selected look. The content is then
                        // rebuilt for the new tab.
                        this.selectedTab = (byte) i;
                        this.tabButtons[this.previousTab].setImage(GameResourceCache.loadUiBitmap(592));
                        this.tabButtons[this.previousTab].setTextColor(-16449540);
                        this.tabButtons[this.selectedTab].setImage(GameResourceCache.loadUiBitmap(591));
                        this.tabButtons[this.selectedTab].setTextColor(-1);
                        this.previousTab = this.selectedTab;
                        this.buildTabContent();
                        return;
                    }
                }
            }

            if (this.categories != null) {
                switch (((TeamInfo2) this.categories.get(this.selectedTab)).getType()) {
                    case 0:
                        this.selectedRow = this.ballList.getScrollY();
                        break;
                    case 1:
                        if (this.cells != null) {
                            // a pressed cell is handled alone in this frame
                            for (int i = 0; i < this.cells.length; ++i) {
                                if (this.cells[i] != null && this.cells[i].isPressed()) {
                                    this.selectCell(i, this.cells[i].hasEntry());
                                    return;
                                }
                            }

                            if (this.currentItem != null) {
                                switch (this.currentItem.getKind()) {
                                    case 1: {
                                        if (this.resultPanel != null) {
                                            // Marquee wrap: once the strip has scrolled past its
                                            // content, it jumps to minus its own width so the text
                                            // re-enters from the right edge.
                                            if (this.resultPanel.getScrollX() >= this.resultPanel.getContentWidth()) {
                                                this.resultPanel.setScrollX(-this.resultPanel.getWidth());
                                            } else {
                                                this.resultPanel.scrollByX(this.scrollStep);
                                            }
                                        }

                                        AnimatedSprite reelAnimation = this.reelView.getSprite();
                                        if (reelAnimation.isFinished()) {
                                            reelAnimation.setActionIndex(0);
                                        }

                                        // Phase 2 holds for one second before the reels start
                                        // moving in phase 3.
                                        if (this.phase == 2) {
                                            if (System.currentTimeMillis() - this.phaseStartTime >= 1000L) {
                                                this.setPhase((byte) 3);
                                            }
                                        } else if (this.phase == 3) {
                                            // The reels are walked right to left. A reel in state
                                            // 0 begins spinning, but only the rightmost one is
                                            // moved straight to state 1. A reel in state 1 steps.
                                            // A reel in state 2 is marked 3 and moves its left
                                            // neighbour to state 1, so the reels come to rest one
                                            // by one from right to left.
                                            boolean allStopped = true;
                                            int reel = this.digitReels.length - 1;

                                            // advance the reels from right to left
                                            while (true) {
                                                if (reel < 0) {
                                                    // allStopped is checked before each reel's state
                                                    // changes in this pass. The command and phase 4
                                                    // follow on the first pass in which every reel
                                                    // already reports stopped.
                                                    if (allStopped) {
                                                        GameSocket.getInstance().sendCommand((byte) 59, (byte) 2);
                                                        this.setPhase((byte) 4);
                                                    }
                                                    break;
                                                }

                                                if (!this.digitReels[reel].isStopped()) {
                                                    allStopped = false;
                                                }

                                                if (this.digitReels[reel].getState() == 0) {
                                                    this.digitReels[reel].beginSpin();
                                                    if (reel == this.digitReels.length - 1) {
                                                        this.digitReels[reel].setState((byte) 1);
                                                    }
                                                } else if (this.digitReels[reel].getState() == 1) {
                                                    this.digitReels[reel].spinStep();
                                                } else if (this.digitReels[reel].getState() == 2) {
                                                    this.digitReels[reel].setState((byte) 3);
                                                    if (reel > 0) {
                                                        this.digitReels[reel - 1].setState((byte) 1);
                                                    }
                                                }

                                                --reel;
                                            }
                                        } else if (this.phase == 4 && System.currentTimeMillis() - this.phaseStartTime >= 2000L) {
                                            this.setPhase(this.nextPhase);
                                        }

                                        // A spin press restarts the reel animation and sends the
                                        // spin command. The help button sends its own command only
                                        // when spin is not pressed in the same frame.
                                        if (this.spinButton.isPressed()) {
                                            this.reelView.getSprite().restart();
                                            GameSocket.getInstance().sendCommand((byte) 59, (byte) 1);
                                        } else if (this.helpButton.isPressed()) {
                                            GameSocket.getInstance().sendCommand((byte) 48, (byte) 2);
                                        }
                                        break;
                                    }
                                    case 3:
                                        // The title link closes this dialog when the current
                                        // scene's type is 25. Otherwise it sends a command.
                                        if (this.titleLabel != null && this.titleLabel.isPressed()) {
                                            if (SceneManager.getInstance().getCurrentScene().getType() == 25) {
                                                this.close();
                                            } else {
                                                GameSocket.getInstance().sendCommandWithParam((byte) 26, (byte) 12, (byte) 1);
                                            }
                                        }
                                        break;
                                    case 2:
                                        this.updateLoadingAnimation();
                                        if (this.detailButton.isPressed()) {
                                            GameSocket.getInstance().sendCommand((byte) 58, (byte) 1);
                                        }
                                        break;
                                    case 4:
                                        // Confirm goes ahead only when the player has enough bonus
                                        // for prizeCode. A highlighted cancel sends the same
                                        // request as confirm; otherwise cancel sends a different
                                        // subcommand.
                                        if (this.confirmButton != null && this.confirmButton.isPressed()) {
                                            if (MessageDialog.hasEnoughBonus(this.prizeCode)) {
                                                ((ActivityPacketHandler) PacketDispatcher.getInstance().getModule((byte) 39)).setType((byte) 0);
                                                GameSocket.getInstance().sendCommand((byte) 39, (byte) 2);
                                            }
                                        } else if (this.cancelButton != null && this.cancelButton.isPressed()) {
                                            if (this.cancelButton.isHighlighted()) {
                                                ((ActivityPacketHandler) PacketDispatcher.getInstance().getModule((byte) 39)).setType((byte) 0);
                                                GameSocket.getInstance().sendCommand((byte) 39, (byte) 2);
                                            } else {
                                                GameSocket.getInstance().sendCommand((byte) 39, (byte) 3);
                                            }
                                        }
                                        break;
                                    case 5: {
                                        // Advances the card reward's countdown each frame while
                                        // its page is shown.
                                        CooldownItem reward = this.currentItem.getReward();
                                        if (reward != null) {
                                            reward.tick();
                                        }
                                        break;
                                    }
                                    case 6:
                                        if (this.claimButton != null && this.claimButton.isPressed()) {
                                            GameSocket.getInstance().sendCommand((byte) 48, (byte) 2);
                                        } else if (this.actionButton != null && this.actionButton.isPressed()) {
                                            ItemData3 action = this.currentItem.getAction();
                                            if (action != null) {
                                                ((CommandSender) PacketDispatcher.getInstance().getModule((byte) 53)).sendText(action.getTitle());
                                                GameSocket.getInstance().sendCommand((byte) 53, (byte) 0);
                                            }
                                        }
                                        break;
                                    case 7:
                                        if (this.stageButtons != null) {
                                            for (int i = 0; i < this.stageButtons.length; ++i) {
                                                // A stage press sends that stage's id and returns,
                                                // so the scroll is not saved in the same frame.
                                                if (this.stageButtons[i].isPressed()) {
                                                    ((UpgradeGiftPacket) PacketDispatcher.getInstance().getModule((byte) 80)).setIndex(this.stageButtons[i].getId());
                                                    GameSocket.getInstance().sendCommand((byte) 80, (byte) 1);
                                                    return;
                                                }
                                            }
                                        }

                                        // The strip's scroll is saved while it is pressed, so
                                        // buildStagePage can restore it after the page is rebuilt.
                                        if (this.stageScroll != null && this.stageScroll.isPressed()) {
                                            this.stageScrollPos = this.stageScroll.getScrollX();
                                        }
                                        break;
                                    case 8:
                                        if (this.ticketPanel != null) {
                                            if (this.ticketPanel.getScrollX() >= this.ticketPanel.getContentWidth()) {
                                                this.ticketPanel.setScrollX(-this.ticketPanel.getWidth());
                                            } else {
                                                this.ticketPanel.scrollByX(this.scrollStep);
                                            }
                                        }

                                        // Prev and next move one ticket within bounds through
                                        // selectTicket. A member button is checked only when
                                        // neither arrow was pressed.
                                        if (this.prevButton != null && this.prevButton.isPressed()) {
                                            if (this.ticketIndex > 0) {
                                                this.selectTicket(this.ticketIndex - 1);
                                            }
                                        } else if (this.nextArrow != null && this.nextArrow.isPressed()) {
                                            ExtraInfo group = this.currentItem.getExtra();
                                            if (group != null) {
                                                MemberRoster[] tickets = group.getMembers();
                                                if (tickets != null && this.ticketIndex < tickets.length - 1) {
                                                    this.selectTicket(this.ticketIndex + 1);
                                                }
                                            }
                                        } else if (this.ticketButtons != null) {
                                            for (int i = 0; i < this.ticketButtons.length; ++i) {
                                                if (this.ticketButtons[i].isPressed()) {
                                                    // Stores which member was picked. getChosenMemberType
                                                    // later reads that member's type from the ticket
                                                    // being shown.
                                                    this.chosenIndex = i;
                                                    GameSocket.getInstance().sendCommand((byte) 83, (byte) 2);
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * A nonzero phase also restarts the light curtain from 160 px above. With 0, only nextPhase is
     * stored and the lights keep their state.
     */
    public void startLightScroll(byte nextPhase) {
        this.nextPhase = nextPhase;
        if (nextPhase != 0) {
            this.lightOffset = -160;
            this.lightsScrolling = true;
        }

    }

    public ActivityEntry2 getCurrentItem() {
        return this.currentItem;
    }

    /**
     * Releases the reels and the loading animation, drops every held view, bitmap and array, then
     * frees the light animation and the activity bitmaps cached by GameResourceCache.
     */
    @Override
    public void destroy() {
        super.destroy();
        this.closeBitmap = null;
        this.closeButton = null;
        this.headerBitmap = null;
        int i;
        if (this.tabButtons != null) {
            for (i = 0; i < this.tabButtons.length; ++i) {
                this.tabButtons[i] = null;
            }

            this.tabButtons = null;
        }

        this.ballList = null;
        this.categories = null;
        if (this.optionRows != null) {
            for (i = 0; i < this.optionRows.length; ++i) {
                this.optionRows[i] = null;
            }

            this.optionRows = null;
        }

        if (this.cells != null) {
            for (i = 0; i < this.cells.length; ++i) {
                this.cells[i] = null;
            }

            this.cells = null;
        }

        this.cardPage = null;
        this.contentPanel = null;
        this.mainScene = null;
        this.titleLabel = null;
        this.currentItem = null;
        this.rewardTitle = null;
        this.iconBitmap = null;
        this.detailButton = null;
        this.barFullBitmap = null;
        this.barFrameBitmap = null;
        if (this.loadingAnimation != null) {
            this.loadingAnimation.release();
            this.loadingAnimation = null;
        }

        this.separatorBitmap = null;
        this.spinButton = null;
        this.helpButton = null;
        this.hintBitmap = null;
        this.resultPanel = null;
        this.reelView = null;
        this.lightBitmap = null;
        this.ballBitmap = null;
        if (this.digitReels != null) {
            for (i = 0; i < this.digitReels.length; ++i) {
                if (this.digitReels[i] != null) {
                    this.digitReels[i].release();
                    this.digitReels[i] = null;
                }
            }

            this.digitReels = null;
        }

        this.tabHighlight = null;
        if (this.lights != null) {
            for (i = 0; i < this.lights.length; ++i) {
                this.lights[i] = null;
            }

            this.lights = null;
        }

        GameResourceCache.releaseAnAnimations("39");
        this.detailText = null;
        this.detailIconBitmap = null;
        this.coinBitmap = null;
        this.coinCountBitmap = null;
        this.barEmptyBitmap = null;
        this.barFillBitmap = null;
        this.barCapBitmap = null;
        this.claimButton = null;
        this.cardBackground = null;
        this.rowBackground = null;
        if (this.slotBitmaps != null) {
            for (i = 0; i < this.slotBitmaps.length; ++i) {
                this.slotBitmaps[i] = null;
            }

            this.slotBitmaps = null;
        }

        if (this.badgeBitmaps != null) {
            for (i = 0; i < this.badgeBitmaps.length; ++i) {
                this.badgeBitmaps[i] = null;
            }

            this.badgeBitmaps = null;
        }

        this.dotBitmap = null;
        this.checkBitmap = null;
        this.actionButton = null;
        if (this.stageButtons != null) {
            for (i = 0; i < this.stageButtons.length; ++i) {
                this.stageButtons[i] = null;
            }

            this.stageButtons = null;
        }

        this.stageScroll = null;
        if (this.ticketButtons != null) {
            for (i = 0; i < this.ticketButtons.length; ++i) {
                this.ticketButtons[i] = null;
            }

            this.ticketButtons = null;
        }

        this.currentTicket = null;
        this.prevButton = null;
        this.nextArrow = null;
        this.stateIcon = null;
        this.checkIcon = null;
        this.titleBar = null;
        this.issueBitmap = null;
        this.ticketPanel = null;
        GameResourceCache.releaseActivityBitmaps("");
    }

    /**
     * Rebuilds the task rows of the list page from the current item while keeping the scroll
     * position. The new scroll is the smaller of the old one and the panel's new vertical
     * overflow, so with old 200 and overflow 150 it becomes 150. Requires listPanel, which
     * buildListPage creates only when there were tasks.
     */
    public void refreshStageList() {
        int scrollY = this.listPanel.getScrollY();
        this.listPanel.releaseChildren();
        ArrayList tasks = this.getCurrentItem().getSubItems();
        RewardStatusRow[] rows = new RewardStatusRow[tasks.size()];
        int rowY = 0;

        for (int i = 0; i < tasks.size(); ++i) {
            rows[i] = new RewardStatusRow(0, rowY, this.listPanel.getWidth());
            rows[i].setState((AssistTask) tasks.get(i));
            this.listPanel.addSubLayout(rows[i]);
            rowY = rows[i].getBottom() + 10;
        }

        int maxScroll = this.listPanel.getVerticalOverflow();
        if (scrollY <= maxScroll) {
            maxScroll = scrollY;
        }

        this.listPanel.setScrollY(maxScroll);
    }

    public MemberRoster getTicket() {
        return this.currentTicket;
    }

    /**
     * Looks up the type of the member last pressed on the ticket page, using the ticket shown now.
     */
    public int getChosenMemberType() {
        return this.currentTicket.getMemberType(this.chosenIndex);
    }

    /**
     * Re-selects and rebinds the selected cell, so the current page is rebuilt from fresh entry
     * data.
     */
    public void onResume() {
        this.selectCell(this.selectedCell, true);
    }
}
