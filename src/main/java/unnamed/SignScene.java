/*
 * Runs a two-state scene on top of BarWidget: state 0 is a full-screen ranking and sign-up panel
 * with a paged player list, and state 1 is a tabbed choice dialog with a paged record view, slot
 * tabs and an eight-row reward table. createView builds the widgets for the current state, draw
 * paints them, and detach polls the pressed buttons through handleTouch or handleSlotClick, which
 * store choices in fields and send numbered commands through GameSocket. Data arrives through the
 * public setters and through setPlayers and updateMatch, which refill the lists that are already
 * built. Setters read during building, such as setPlayerNames, setLevelCodes, setSlotCount,
 * setHasPartner and setMyRank, must run before the view is created. releaseView tears down one
 * state's widgets, while reset tears down both and also releases the loaded description table and
 * background bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reacts to row clicks in the player list through onItemClick and to dialog messages through
 * onSelect. The fields bar, state and index used below are inherited.
 */
public class SignScene extends BarWidget implements ItemListListener, SelectionCallback {
    private TextLabel nameLabel;
    private TextLabel levelLabel;
    private TextLabel rankLabel;
    private TextLabel resultLabel;
    /**
     * Raw map of CompetitionInfo entries loaded from data/pkdes.rui. Lookups pass a byte literal,
     * which autoboxes to Byte, so the table's keys must be Byte for get to find them.
     */
    private HashMap pkDescriptions;
    /**
     * Number drawn with the digit strip in drawStats. The constructor sets it to 12, and
     * setTotalScore replaces it.
     */
    private byte totalScore;
    private String playerName;
    /**
     * 1, 0 and any other value select three different texts and colours in initPanels and
     * setResult.
     */
    private byte result;
    private short rank;
    private byte level;
    private boolean ready;
    private boolean ranked;
    /**
     * Page of the state-0 player list. setPlayers sets it from the server page, and changePage
     * sets it from a swipe.
     */
    private short pageIndex;
    private short previousPageIndex;
    /**
     * After setPlayers it holds exactly one element, the current pageIndex.
     */
    private ArrayList recordList;
    private String selectedName;
    private HeroPanel owner;
    private EditTextWidget inputField;
    PageSelector pager;
    private Button2 acceptButton;
    private Button2 refuseButton;
    private ContainerLayout summaryView;
    private Button2 prevButton;
    private Button2 nextButton;
    private TextLabel headerLabel;
    private Button2 prevFastButton;
    private ContainerLayout contentPanel;
    /**
     * Tab titles handed to the dialog in initMatch. buildLayout also indexes them with
     * bar.getCurrentTab(), so the array must cover every tab.
     */
    private String[] playerNames;
    /**
     * Maps a dialog item position to a code. handleSlotClick reads it forward, and selectIndex
     * searches it in reverse.
     */
    private byte levelCodes[];
    /**
     * Choice values written just before a command is sent, and exposed through getSelectedIndex
     * and getSelectedSlot.
     */
    private byte selectedIndex;
    private short selectedSlot;
    private long timestamp;
    /**
     * Both lists are created in initMatch. updateMatch keeps exactly one ItemBox in matchRecords
     * and one slot number in matchSlots.
     */
    private ArrayList matchRecords, matchSlots;
    private boolean hasPartner;
    /**
     * Eight reward rows filled by setRewards.
     */
    private ColorTextRow[] slotItems;
    private Bitmap backgroundImage;
    private List pendingItems;
    private Button2 nextFastButton;
    private TextLabel scoreLabel;
    private Button2 tabButtons[];
    private TextLabel dateLabel;
    private Bitmap tabNormalImage;
    private Bitmap tabSelectedImage;
    /**
     * defaultTab is the tab last chosen, and currentTab is the tab whose button currently shows
     * the selected image. The two are equal after each tab press.
     */
    private int defaultTab;
    private int currentTab;
    private Bitmap prevImage, prevPressedImage, prevDisabledImage;
    private Bitmap prevFastImage, prevFastPressedImage, prevFastDisabledImage;
    private Bitmap nextImage, nextPressedImage, nextDisabledImage;
    private Bitmap nextFastImage, nextFastPressedImage, nextFastDisabledImage;
    /**
     * Read only while buildLayout composes headerLabel, so a later setMyRank does not change the
     * header that is already built.
     */
    private short myRank;
    /**
     * 1-based page of the state-1 record view, bounded by pageCount. Both values drive
     * updateArrows and the page-arrow handlers.
     */
    private short pageNumber;
    private short pageCount;
    /**
     * Source of the initial tab: (slotCount - 1) / 2.
     */
    private byte slotCount;
    private byte phase;
    private byte state6;
    private ContainerLayout rootPanel;
    private Button2 closeButton;
    private Button2 reportButton;
    private Bitmap headerImage;
    private Bitmap digitImage;
    private ItemListPanel playerList;
    private Button2 challengeButton;
    private Button2 startButton;
    private Button2 rematchButton;
    private Button2 exitButton;
    private Button2 sendButton;
    private EditTextWidget nameInput;
    PageSelector rankPager;
    private Button2 rankToggleButton;
    private TextLabel noticeLabel;
    private ContainerLayout infoPanel;

    /**
     * Hands the scene manager and the starting state to BarWidget. The score shown before
     * setTotalScore is 12.
     */
    public SignScene(SceneManager l, byte state) {
        super(l, state);
        totalScore = 12;
    }

    @Override
    protected void refresh() {
    }

    public void setTimestamp(long x) {
        timestamp = x;
    }

    /**
     * Builds the state-1 content inside contentPanel when the dialog reports a message id other
     * than 100 or 101. It lays out a header row with paging arrows and a score label, seven tabs,
     * a summary area filled later by updateMatch, a pager, optional accept and refuse buttons, and
     * the reward table with a date label. contentPanel, playerNames and slotCount must already be
     * set. Each call creates a fresh set of panels and repoints the fields at the new ones.
     */
    private void buildLayout(int flag) {
        Bitmap hdrImg;
        // The position and size come from contentPanel's height, so initMatch must have assigned
        // contentPanel before this runs.
        ContainerLayout panel = new ContainerLayout(10, contentPanel.getHeight() - 10, 530, contentPanel.getHeight() - 20);
        panel.setZAnchor(36);
        panel.setStateFlag((byte) (2 | 8 | 16));
        panel.setImage0(GameResourceCache.loadUiBitmap(95));
        panel.setColors(new int[]{0xFF010941, 0xFF00519F});
        panel.setVisible(false);
        contentPanel.addSubLayout(panel);

        hdrImg = GameResourceCache.loadUiBitmap(551);

        ContainerLayout hdrPanel = new ContainerLayout(panel.getWidth() >> 1, 5, panel.getWidth() - 10, hdrImg.getHeight());
        hdrPanel.setZAnchor(17);
        hdrPanel.setStateFlag((byte) (2 | 4 | 16));
        hdrPanel.setImage0(hdrImg);
        hdrPanel.setVisible(false);
        panel.addSubLayout(hdrPanel);

        // The text joins the localized pieces with myRank and the current tab's name at build
        // time. bar.getCurrentTab() must be a valid index into playerNames.
        headerLabel = new TextLabel(50, hdrPanel.getHeight() >> 1);
        headerLabel.setZAnchor(6);
        headerLabel.setTextAndFont(LanguageStrings.getString((short) 36) + (int) myRank + LanguageStrings.getString((short) 1478) + " " + playerNames[bar.getCurrentTab()] + LanguageStrings.getString((short) 1773), GuideColors.font16);
        headerLabel.setColor(0xFFFFBD29);
        headerLabel.setVisible(false);
        hdrPanel.addComponent(headerLabel);

        prevImage = GameResourceCache.loadUiBitmap(552);
        prevPressedImage = GameResourceCache.loadUiBitmap(670);
        prevDisabledImage = GameResourceCache.loadUiBitmap(672);
        prevFastImage = GameResourceCache.loadUiBitmap(553);
        prevFastPressedImage = GameResourceCache.loadUiBitmap(671);
        prevFastDisabledImage = GameResourceCache.loadUiBitmap(673);
        // the "next" arrows are the "previous" arrows turned around
        nextImage = GameUtils.rotateBitmap(prevImage, 180.0F);
        nextPressedImage = GameUtils.rotateBitmap(prevPressedImage, 180.0F);
        nextDisabledImage = GameUtils.rotateBitmap(prevDisabledImage, 180.0F);
        nextFastImage = GameUtils.rotateBitmap(prevFastImage, 180.0F);
        nextFastPressedImage = GameUtils.rotateBitmap(prevFastPressedImage, 180.0F);
        nextFastDisabledImage = GameUtils.rotateBitmap(prevFastDisabledImage, 180.0F);
        // The header row is chained left to right: prevFast starts at x 270, then prev, the
        // 80-wide score label, next and nextFast follow, each placed 10 px after the previous
        // item's right edge.
        prevFastButton = new Button2(270, hdrPanel.getHeight() >> 1, prevFastImage.getWidth(), prevFastImage.getHeight());
        prevFastButton.setZAnchor(6);
        hdrPanel.addComponent(prevFastButton);
        prevButton = new Button2(prevFastButton.getRight() + 10, hdrPanel.getHeight() >> 1, prevImage.getWidth(), prevImage.getHeight());
        prevButton.setZAnchor(6);
        hdrPanel.addComponent(prevButton);


        hdrImg = GameResourceCache.loadUiBitmap(554);
        scoreLabel = new TextLabel(prevButton.getRight() + 10, hdrPanel.getHeight() >> 1, 80, hdrImg.getHeight());
        scoreLabel.setStateFlag((byte) (2 | 4 | 16));
        scoreLabel.setZAnchor(6);
        scoreLabel.setImage(hdrImg);
        scoreLabel.setAlignFlags(3);
        scoreLabel.setColor(0xFF41D6FF);
        hdrPanel.addComponent(scoreLabel);


        nextButton = new Button2(scoreLabel.getRight() + 10, hdrPanel.getHeight() >> 1, nextImage.getWidth(), nextImage.getHeight());
        nextButton.setZAnchor(6);
        hdrPanel.addComponent(nextButton);
        nextFastButton = new Button2(nextButton.getRight() + 10, hdrPanel.getHeight() >> 1, nextFastImage.getWidth(), nextFastImage.getHeight());
        nextFastButton.setZAnchor(6);
        hdrPanel.addComponent(nextFastButton);

        // Must come after all four arrow buttons exist. It applies the pageNumber and pageCount
        // values held at build time.
        updateArrows();

        tabNormalImage = GameResourceCache.loadUiBitmap(555);
        tabSelectedImage = GameResourceCache.loadUiBitmap(557);
        tabButtons = new Button2[7];

        // The seven label ids must stay in step with the seven tab buttons, because the loop
        // indexes both by v1.
        String sunTabLabels[] = {LanguageStrings.getString((short) 1518), LanguageStrings.getString((short) 1519), LanguageStrings.getString((short) 1520), LanguageStrings.getString((short) 1521), LanguageStrings.getString((short) 1522), LanguageStrings.getString((short) 1523), LanguageStrings.getString((short) 1524)};

        // Each tab is one seventh of the panel width less one pixel. With the panel 530 wide, lh =
        // 75 - 1 = 74, so the tabs start at x 6, 80, 154 and up to 450, and the last one ends at
        // 524 inside the panel.
        int lh = panel.getWidth() / 7 - 1;
        for (int v1 = 0; v1 < tabButtons.length; v1++) {
            tabButtons[v1] = new Button2(lh * v1 + 6, hdrPanel.getBottom() + 2, lh, tabNormalImage.getHeight());
            tabButtons[v1].setStateFlag((byte) (2 | 4));
            tabButtons[v1].setImagePair(tabNormalImage, tabSelectedImage);
            tabButtons[v1].setTextColor(0xFF000000);
            tabButtons[v1].setLabel(sunTabLabels[v1]);
        }
        panel.addComponents(tabButtons);

        // Integer division truncates toward zero. slotCount 7 gives tab 3, slotCount 1 or 0 gives
        // tab 0, and only slotCount from 0 to 14 keeps the index within the seven tabs.
        currentTab = defaultTab = (slotCount - 1) / 2;
        tabButtons[defaultTab].setImage(tabSelectedImage);
        // Holds the SquadListPanel rows that updateMatch stacks. It is 252 px tall and sits 2 px
        // below the tabs.
        summaryView = new ContainerLayout(panel.getWidth() >> 1, tabButtons[0].getBottom() + 2, panel.getWidth(), 252);
        summaryView.setZAnchor(17);
        panel.addSubLayout(summaryView);

        // These are the same bitmap ids that initPanels uses as the normal and pressed images of
        // its buttons.
        Bitmap sliderImg = GameResourceCache.loadUiBitmap(103);
        Bitmap cursorImg = GameResourceCache.loadUiBitmap(104);

        int y2 = contentPanel.getHeight() - 30;

        // Starts at page 1 of 1, and updateMatch resets it. Its listener receives this scene.
        pager = new PageSelector();
        pager.setPosition(190, y2);
        pager.setZAnchor(6);
        pager.setPageAndCount(1, 1);

        pager.setListener(new HeightSliderListener(this));
        // One x value aligns both the accept button and the reward panel (x2 - 4) against the
        // right side.
        int x2 = contentPanel.getWidth() - 225;

        // Without a partner both buttons stay null, and the null checks in handleSlotClick then
        // skip them.
        if (hasPartner) {
            acceptButton = new Button2(x2, y2);
            acceptButton.setImages(sliderImg, cursorImg);
            acceptButton.setColors(GuideColors.colorSchemes[3][0], GuideColors.colorSchemes[3][1]);
            acceptButton.setPressedColors(GuideColors.colorSchemes[3][2], GuideColors.colorSchemes[3][3]);
            acceptButton.setLabel(LanguageStrings.getString((short) 1479));
            acceptButton.setZAnchor(6);
            contentPanel.addComponent(acceptButton);

            refuseButton = new Button2(acceptButton.getRight() + 23, y2);
            refuseButton.setImages(sliderImg, cursorImg);
            refuseButton.setColors(GuideColors.colorSchemes[3][0], GuideColors.colorSchemes[3][1]);
            refuseButton.setPressedColors(GuideColors.colorSchemes[3][2], GuideColors.colorSchemes[3][3]);
            refuseButton.setLabel(LanguageStrings.getString((short) 639));
            refuseButton.setZAnchor(6);
            contentPanel.addComponent(refuseButton);
        }

        // Framed panel that holds three column headings and the reward rows below them.
        ContainerLayout ip = new ContainerLayout(x2 - 4, 50, 220, 260);
        ip.setStateFlag((byte) (4 | 16));
        ip.setColors(new int[]{0xFF003468, 0xFFC6CECE});
        ip.setOffset(5, 5);
        ip.setLayerA(1);
        contentPanel.addSubLayout(ip);

        // The three headings are placed at the left edge, the centre and 10 px from the right edge
        // of the panel.
        TextLabel lb1 = new TextLabel(15, 10);
        lb1.setTextAndFont(LanguageStrings.getString((short) 492), GuideColors.labelFont);
        ip.addComponent(lb1);

        TextLabel lb2 = new TextLabel(ip.getWidth() >> 1, 10);
        lb2.setZAnchor(17);
        lb2.setTextAndFont(LanguageStrings.getString((short) 494), GuideColors.labelFont);
        ip.addComponent(lb2);

        TextLabel lb3 = new TextLabel(ip.getWidth() - 10, 10);
        lb3.setZAnchor(24);
        lb3.setTextAndFont(LanguageStrings.getString((short) 1513), GuideColors.labelFont);
        ip.addComponent(lb3);

        // Inner panel 202 px tall that holds the reward rows, placed 20 px above the bottom of ip.
        ContainerLayout rowPanel = new ContainerLayout(ip.getWidth() >> 1, ip.getHeight() - 20, ip.getWidth() - 10, 202);
        rowPanel.setZAnchor(33);
        rowPanel.setStateFlag((byte) (4 | 16));
        rowPanel.setColors(new int[]{0xFF193C84, 0xFF062A4A});
        rowPanel.setOffset(5, 5);
        rowPanel.setLayerA(1);
        ip.addSubLayout(rowPanel);

        // Each row receives its 1-based number and is stacked at its own height times its index.
        // setRewards later needs at least eight reward entries.
        slotItems = new ColorTextRow[8];

        for (int v1 = 0; v1 < slotItems.length; v1++) {
            slotItems[v1] = new ColorTextRow(v1 + 1);
            slotItems[v1].setPosition(rowPanel.getWidth() >> 1, slotItems[v1].getHeight() * v1);
            slotItems[v1].setZAnchor(17);
        }
        rowPanel.addSubLayouts(slotItems);

        hdrImg = GameResourceCache.loadUiBitmap(53);
        // Subtraction binds tighter than >>, so y is (50 - h) >> 1. A 30 px image gives (50 - 30)
        // >> 1 = 10, inside the 50 px strip above ip.
        dateLabel = new TextLabel(ip.getLocalX() + (ip.getWidth() >> 1), 50 - hdrImg.getHeight() >> 1, ip.getWidth(), hdrImg.getHeight());

        dateLabel.setZAnchor(17);
        dateLabel.setStateFlag((byte) (2 | 4));
        dateLabel.setImage(hdrImg);
        // -16711936 is the ARGB int 0xFF00FF00, the same colour that setResult uses for result 0.
        dateLabel.setColor(-16711936);
        dateLabel.setAlignFlags(3);
        contentPanel.addComponent(dateLabel);
    }

    /**
     * Paints the state-0 overlay after rootPanel: a header strip stretched across contentPanel, a
     * title centred on rootPanel, a caption above challengeButton, and a line made of label,
     * digits and suffix centred under that caption. It needs headerImage, digitImage and
     * challengeButton from initPanels.
     */
    private void drawStats(Canvas g2, Paint gc) {
        rootPanel.drawWithPaint(g2, gc);
        int ty = contentPanel.getScreenY() + 12;

        ProgressDrawer.drawStretchX(g2, gc, headerImage, contentPanel.getWidth(), contentPanel.getScreenX(), ty);

        int lx = rootPanel.getWidth() >> 1;
        int ly = ty + (headerImage.getHeight() >> 1);
        GameUtils.drawText(g2, GuideColors.headerFont, LanguageStrings.getString((short) 1526), 0xFFFFFFFF, lx, ly, 3);

        ty = contentPanel.getScreenY() + 60;
        lx = challengeButton.getScreenX() + (challengeButton.getWidth() >> 1);
        GameUtils.drawText(g2, GuideColors.headerFont, LanguageStrings.getString((short) 1527), 0xFFFFFFFF, lx, ty, 17);

        TextFont f1 = GuideColors.labelFont;
        String a1 = LanguageStrings.getString((short) 1528);
        // Used only for its length, to size the digit run. totalScore 12 gives "12", so with a 110
        // px strip digitWidth is 10 and s2w is 20.
        String content = "" + totalScore;
        String content3 = LanguageStrings.getString((short) 1);

        // the digit strip holds 11 glyphs side by side
        int digitWidth = digitImage.getWidth() / 11;
        int s2w = digitWidth * content.length();
        int s1w = f1.stringWidth(a1);
        int s3w = f1.stringWidth(content3);

        // Width of the whole line, used to centre it on the button.
        int totalWidth = s1w + s2w + s3w;

        int sx = challengeButton.getScreenX();
        // The line starts half its width left of the button centre. A button at screen x 100 and
        // 120 wide has its centre at 160, and with totalWidth 90 the line starts at x 115.
        int dx2 = sx + (challengeButton.getWidth() >> 1) - (totalWidth >> 1);
        // Puts the line one header-font line below the caption, offset by half the digit height.
        int dy2 = ty + GuideColors.headerFont.getLineHeight() + (digitImage.getHeight() >> 1);

        // dx2 moves right by each piece's measured width, so the label, digits and suffix sit side
        // by side.
        GameUtils.drawText(g2, f1, a1, 0xFFFFFFFF, dx2, dy2, 6);
        dx2 += s1w;
        GameUtils.drawDigits(g2, gc, digitImage, totalScore, dx2, dy2, 6);
        dx2 += s2w;
        GameUtils.drawText(g2, f1, content3, 0xFFFFFFFF, dx2, dy2, 6);
    }

    /**
     * In state 1 the dialog draws everything, including the panels that buildLayout adds.
     */
    private void drawContent(Canvas g2, Paint gc) {
        bar.drawWithPaint(g2, gc);
    }

    /**
     * Opens a MenuPanel 20 px smaller than the design size in each dimension and shows the given
     * text in a label inside a framed area. Its list panel is resized to the menu width minus 20
     * by 370 and moved 22 px below the menu image.
     */
    private void showMessage(String message) {
        int menuWidth = GameActivity.getDesignWidth() - 20;
        int menuHeight = GameActivity.getDesignHeight() - 20;
        MenuPanel menuPanel = new MenuPanel(menuWidth, menuHeight);
        menuPanel.setText(LanguageStrings.getString((short) 1437));
        menuPanel.show();
        int y = menuPanel.getImageHeight();

        ContainerLayout base = menuPanel.getListPanel();
        base.setSize(menuPanel.getWidth() - 20, 370);
        base.setBaseY(y + 22);

        ContainerLayout decoPanel = new ContainerLayout();
        decoPanel.setPosition(base.getWidth() >> 1, base.getHeight() >> 1);
        decoPanel.setSize(base.getWidth() - 10, base.getHeight() - 10);
        decoPanel.setZAnchor(3);

        // The label's third argument is the width of decoPanel.
        TextLabel lan = new TextLabel(decoPanel.getWidth() >> 1,
                decoPanel.getHeight() >> 1,
                decoPanel.getWidth());

        lan.setTextAndFont(message, GuideColors.font16);

        lan.setZAnchor(3);
        decoPanel.addComponent(lan);

        base.addSubLayout(decoPanel);
    }

    /**
     * Keeps the old page in previousPageIndex before switching, then sends the request. The new
     * page is exposed through getPageIndex.
     */
    void changePage(short page) {
        previousPageIndex = pageIndex;
        pageIndex = page;
        GameSocket.getInstance().sendCommandWithParam((byte) 25, (byte) 2, (byte) 4);
    }

    /**
     * Builds the state-0 view: a full-design-size rootPanel with a close button, and a 775x393
     * content panel holding a notice box with a challenge button, an info box with name, level,
     * rank and result labels plus start and rematch buttons, a four-column player list, an exit
     * button, a name field with a send button, a page selector and a rank toggle. The label texts
     * and button states are read from playerName, level, rank, result, ready and ranked at this
     * moment.
     */
    private void initPanels() {
        headerImage = GameResourceCache.loadUiBitmap(53);
        digitImage = GameResourceCache.loadUiBitmap(229);
        rootPanel = new ContainerLayout(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        rootPanel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47), GameResourceCache.loadUiBitmap(48), GameResourceCache.loadUiBitmap(60), GameResourceCache.loadUiBitmap(50), GameResourceCache.loadUiBitmap(503), GameResourceCache.loadUiBitmap(62), GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
        rootPanel.setStateFlag((byte) 14);
        rootPanel.setLabel(LanguageStrings.getString((short) 1509));
        rootPanel.setVisible(false);
        // Subtraction binds tighter than >>. For a 40 px wide image the x is rootWidth - (37 >>
        // 1), which is rootWidth - 18.
        closeButton = new Button2(rootPanel.getWidth() - (GameResourceCache.loadUiBitmap(60).getWidth() - 3 >> 1), GameResourceCache.loadUiBitmap(60).getHeight() >> 1);
        closeButton.setImages(GameResourceCache.loadUiBitmap(77), GameResourceCache.loadUiBitmap(78));
        closeButton.setZAnchor(3);
        rootPanel.addComponent(closeButton);
        contentPanel = new ContainerLayout(rootPanel.getWidth() >> 1, rootPanel.getHeight() - 16, 775, 393);
        contentPanel.setZAnchor(33);
        contentPanel.setStateFlag((byte) 37);
        contentPanel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157)});
        contentPanel.setVisible(false);
        rootPanel.addSubLayout(contentPanel);
        // Loaded here unconditionally. initMatch loads it only when it is null, releaseView keeps
        // it, and reset releases it.
        pkDescriptions = DataTableLoader.loadMatchDescriptions("data/pkdes.rui");

        ContainerLayout noticePanel = new ContainerLayout(12, 120, 145, 196);
        noticePanel.setVisible(false);
        noticePanel.setStateFlag((byte) 20);
        noticePanel.setColors(new int[]{0xFF010941, 0xFF014F9E});
        noticePanel.setOffset(1, 1);
        noticePanel.setLayerA(1);
        noticePanel.hideScrollBar();
        contentPanel.addSubLayout(noticePanel);

        TextLabel noticeTitle = new TextLabel(noticePanel.getWidth() >> 1, 10);
        noticeTitle.setTextAndFont(LanguageStrings.getString((short) 1510), GuideColors.labelFont);
        noticeTitle.setColor(0xFF25A3E6);
        noticeTitle.setVisible(false);
        noticeTitle.setZAnchor(17);
        noticePanel.addComponent(noticeTitle);

        noticeLabel = new TextLabel(noticePanel.getWidth() >> 1, noticeTitle.getBottom() + 10, noticePanel.getWidth() - 10);
        noticeLabel.setColor(0xFF25A3E6);
        noticeLabel.setZAnchor(17);
        noticePanel.addComponent(noticeLabel);

        challengeButton = new Button2(noticePanel.getWidth() >> 1, noticePanel.getHeight() - 15);
        challengeButton.setImages(GameResourceCache.loadUiBitmap(315), GameResourceCache.loadUiBitmap(316));
        challengeButton.setLabel(LanguageStrings.getString((short) 1511));
        challengeButton.setTextColor(0xFFFFFFFF);
        challengeButton.setZAnchor(33);
        noticePanel.addComponent(challengeButton);
        challengeButton.setScrollEnabled(false);

        Bitmap buttonImg = GameResourceCache.loadUiBitmap(103);
        Bitmap buttonPressedImg = GameResourceCache.loadUiBitmap(104);

        infoPanel = new ContainerLayout(contentPanel.getWidth() - 10, 50, 150, 245);
        infoPanel.setZAnchor(24);
        infoPanel.setStateFlag((byte) 20);
        infoPanel.setColors(new int[]{0xFF003269, 0xFFC6C6C6});
        infoPanel.setOffset(5, 5);
        infoPanel.setLayerA(1);
        infoPanel.setVisible(false);
        contentPanel.addSubLayout(infoPanel);

        nameLabel = new TextLabel(5, 10);
        nameLabel.setZAnchor(20);
        // If setPlayerName has not run, string concatenation shows the text null here.
        nameLabel.setText(LanguageStrings.getString((short) 1505) + playerName);
        nameLabel.setVisible(false);
        infoPanel.addComponent(nameLabel);

        // A level of 0 shows the text with id 409, and any other level shows the number followed
        // by the text with id 1453. setLevel uses the same rule.
        String levelText = level == 0 ? LanguageStrings.getString((short) 409) : (int) level + LanguageStrings.getString((short) 1453);
        levelLabel = new TextLabel(5, nameLabel.getBottom() + 10);
        levelLabel.setZAnchor(20);
        levelLabel.setText(LanguageStrings.getString((short) 1508) + levelText);
        infoPanel.addComponent(levelLabel);

        String rankText = rank == 0 ? LanguageStrings.getString((short) 409) : (int) rank + LanguageStrings.getString((short) 3);
        rankLabel = new TextLabel(5, levelLabel.getBottom() + 10);
        rankLabel.setZAnchor(20);
        rankLabel.setText(LanguageStrings.getString((short) 1507) + rankText);
        infoPanel.addComponent(rankLabel);

        String res;
        int color;
        // Result 1 shows text 648 in red, 0 shows text 649 in green, and any other value shows
        // text 409 in white. setResult repeats this mapping.
        if (result == 1) {
            res = LanguageStrings.getString((short) 648);
            color = 0xFFFF0000;
        } else if (result == 0) {
            res = LanguageStrings.getString((short) 649);
            color = 0xFF00FF00;
        } else {
            res = LanguageStrings.getString((short) 409);
            color = 0xFFFFFFFF;
        }
        resultLabel = new TextLabel(5, rankLabel.getBottom() + 10);
        resultLabel.setZAnchor(20);
        // The \r markers divide the text into parts. The two setElementPosition calls then receive
        // white for index 0 and the result colour for index 1.
        resultLabel.setText(LanguageStrings.getString((short) 1506) + ":\r" + res + "\r");
        resultLabel.setElementPosition(0, 0xFFFFFFFF);
        resultLabel.setElementPosition(1, color);
        infoPanel.addComponent(resultLabel);

        int bx = infoPanel.getWidth() >> 1;
        startButton = new Button2(bx, 140);
        startButton.setImages(buttonImg, buttonPressedImg);
        startButton.setColors(GuideColors.colorSchemes[3][0], GuideColors.colorSchemes[3][1]);
        startButton.setPressedColors(GuideColors.colorSchemes[3][2], GuideColors.colorSchemes[3][3]);
        startButton.setLabel(LanguageStrings.getString((short) 1600));
        startButton.setZAnchor(17);
        infoPanel.addComponent(startButton);
        // Start and rematch can be touched only when ready is set. refreshToggles reapplies this
        // after setReady.
        if (ready) {
            startButton.setTouchable(true);
        } else {
            startButton.setTouchable(false);
        }

        rematchButton = new Button2(bx, startButton.getBottom() + 20);
        rematchButton.setImages(buttonImg, buttonPressedImg);
        rematchButton.setColors(GuideColors.colorSchemes[3][0], GuideColors.colorSchemes[3][1]);
        rematchButton.setPressedColors(GuideColors.colorSchemes[3][2], GuideColors.colorSchemes[3][3]);
        rematchButton.setLabel(LanguageStrings.getString((short) 1512));
        rematchButton.setZAnchor(17);
        infoPanel.addComponent(rematchButton);
        if (ready) {
            rematchButton.setTouchable(true);
        } else {
            rematchButton.setTouchable(false);
        }

        // Five rows per page, matching the five-per-page rank numbering in setPlayers. The four
        // column widths add up to 435 px, inside the list's 445 px width.
        playerList = new ItemListPanel(contentPanel.getWidth() >> 1, 50, 445, 5, -1, new int[]{60, 235, 70, 70},
                new String[]{LanguageStrings.getString((short) 747), LanguageStrings.getString((short) 493), LanguageStrings.getString((short) 1513), LanguageStrings.getString((short) 1506)});
        playerList.setZAnchor(17);
        playerList.setListener(this);
        contentPanel.addSubLayout((ContainerLayout) playerList);
        ContainerLayout listView = playerList.getContentView();
        // Shortens the content view by one pixel. setPlayers later sets it to the item height
        // times the row count minus one.
        listView.setHeight(listView.getHeight() - 1);

        int by = contentPanel.getHeight() - 30;
        exitButton = new Button2(noticePanel.getLocalX() + noticePanel.getWidth() / 2, by);
        exitButton.setImages(buttonImg, buttonPressedImg);
        exitButton.setColors(GuideColors.colorSchemes[3][0], GuideColors.colorSchemes[3][1]);
        exitButton.setPressedColors(GuideColors.colorSchemes[3][2], GuideColors.colorSchemes[3][3]);
        exitButton.setLabel(LanguageStrings.getString((short) 1514));
        exitButton.setZAnchor(3);
        contentPanel.addComponent(exitButton);

        nameInput = new EditTextWidget(170, by, 130, buttonImg.getHeight());
        nameInput.setStateFlag((byte) 6);
        nameInput.setImage(GameResourceCache.loadUiBitmap(56));
        nameInput.setColor(0xFFFFFFFF);
        nameInput.setZAnchor(6);
        nameInput.setFont(GuideColors.font20);
        contentPanel.addComponent(nameInput);

        // Starts 5 px before the name field's right edge and takes the close button's height.
        sendButton = new Button2(nameInput.getRight() - 5, by, 77, closeButton.getHeight());
        sendButton.setZAnchor(6);
        sendButton.setStateFlag((byte) 22);
        sendButton.setImagePair(buttonImg, buttonPressedImg);
        sendButton.setLabel(LanguageStrings.getString((short) 1359));
        sendButton.setColors(0xFF40D0FF, 0xFF1E6195);
        sendButton.setPressedColors(0xFFFFFFFF, 0xFF7AD4F1);
        sendButton.setFont(GuideColors.headerFont);
        contentPanel.addComponent(sendButton);

        rankPager = new PageSelector();
        rankPager.setPosition(402, by);
        rankPager.setZAnchor(6);
        // The initial page and count come from the list. setPlayers overwrites them.
        rankPager.setPageAndCount(playerList.getCurrentPage(), playerList.markParentDirty());
        rankPager.setListener(new WidthSliderListener(this));
        contentPanel.addSubLayout((ContainerLayout) rankPager);

        // The label and touchability follow ranked. refreshToggles applies the same rule later.
        rankToggleButton = new Button2(contentPanel.getWidth() - 76, by - 15);
        rankToggleButton.setImages(GameResourceCache.loadUiBitmap(52), GameResourceCache.loadUiBitmap(51));
        rankToggleButton.setZAnchor(3);
        rankToggleButton.setFont(GuideColors.headerFont);
        rankToggleButton.setColors(0xFFFFFFFF, 0xFF878787);
        if (ranked) {
            rankToggleButton.setLabel(LanguageStrings.getString((short) 1515));
            rankToggleButton.setTouchable(true);
        } else {
            rankToggleButton.setLabel(LanguageStrings.getString((short) 904));
            rankToggleButton.setTouchable(false);
        }
        contentPanel.addComponent(rankToggleButton);
        // setPlayers needs this list together with playerList and rankPager, so it can only run
        // after initPanels.
        recordList = new ArrayList<>();
    }

    /**
     * Builds the state-1 view as a ChoiceTableDialog whose choices are playerNames. It opens on
     * the inherited index, which selectIndex can set beforehand. Dialog messages come back through
     * onSelect, and that path builds the rest of the layout.
     */
    private void initMatch() {
        headerImage = GameResourceCache.loadUiBitmap(53);
        bar = new ChoiceTableDialog(LanguageStrings.getString((short) 1509), 348, playerNames, true);
        contentPanel = bar.getContentPanel();
        bar.setAutoMode(false);
        bar.setListener(this);
        bar.selectInitialTab(index);
        bar.removeCancelButton(true);
        matchRecords = new ArrayList<>();
        matchSlots = new ArrayList<>();
        // Loads the table only when initPanels has not already loaded it.
        if (pkDescriptions == null) {
            pkDescriptions = DataTableLoader.loadMatchDescriptions("data/pkdes.rui");
        }
    }

    /**
     * Shows enabled image pairs or single disabled images for the four arrows. Previous is enabled
     * only when pageCount > 1 and pageNumber > 1. Next is enabled only when pageCount > 1 and
     * pageNumber < pageCount. With 5 pages, page 1 enables only next, page 5 enables only
     * previous, and a single page disables all four. The click handlers check these same bounds.
     */
    private void updateArrows() {

        if (pageCount > 1) {
            if (pageNumber > 1) {
                prevButton.setImages(prevImage, prevPressedImage);
                prevFastButton.setImages(prevFastImage, prevFastPressedImage);
                if (pageNumber >= pageCount) {
                    nextButton.setImage(nextDisabledImage);
                    nextFastButton.setImage(nextFastDisabledImage);
                } else {
                    nextButton.setImages(nextImage, nextPressedImage);
                    nextFastButton.setImages(nextFastImage, nextFastPressedImage);
                }

            } else {
                prevButton.setImage(prevDisabledImage);
                prevFastButton.setImage(prevFastDisabledImage);
                if (pageNumber >= pageCount) {
                    nextButton.setImage(nextDisabledImage);
                    nextFastButton.setImage(nextFastDisabledImage);
                } else {
                    nextButton.setImages(nextImage, nextPressedImage);
                    nextFastButton.setImages(nextFastImage, nextFastPressedImage);
                }
            }
        } else {
            prevButton.setImage(prevDisabledImage);
            prevFastButton.setImage(prevFastDisabledImage);
            nextButton.setImage(nextDisabledImage);
            nextFastButton.setImage(nextFastDisabledImage);
        }
    }

    /**
     * Handles state-0 input. rootPanel.update() runs first so the pressed flags reflect this pass.
     * Only the first pressed button in the chain is handled, and a swipe on the player list then
     * turns the page.
     */
    private void handleTouch() {
        rootPanel.update();

        if (closeButton.isPressed()) {
            // Sends the same command as dialog message 100 in onSelect.
            GameSocket.getInstance().sendCommand((byte) 52, (byte) 1);
        } else if (reportButton != null && reportButton.isPressed()) {
            // The table must contain this key, or getDetail is called on null.
            CompetitionInfo sdes = (CompetitionInfo) pkDescriptions.get(((byte) 15));
            showMessage(sdes.getDetail());
        } else if (challengeButton.isPressed()) {
            CompetitionInfo sdes = (CompetitionInfo) pkDescriptions.get(((byte) 18));
            showMessage(sdes.getDetail());
        } else if (startButton.isPressed()) {
            // Start and send use the same command. selectedName tells which player is meant: the
            // own name here, or the typed name below.
            selectedName = PlayerData.getInstance().getPlayerName();

            GameSocket.getInstance().sendCommandWithParam((byte) 25, (byte) 4, (byte) 5);

        } else if (rematchButton.isPressed()) {

            GameSocket.getInstance().sendCommand((byte) 25, (byte) 6);

        } else if (exitButton.isPressed()) {

            // Exit stores index 0 and slot 1 before its request.
            selectedIndex = 0;
            selectedSlot = 1;

            GameSocket.getInstance().sendCommandWithParam((byte) 25, (byte) 7, (byte) 7);
        } else if (sendButton.isPressed()) {
            String name = nameInput.getText();
            // A null or empty name shows a toast and returns, which also skips the swipe check
            // below for this pass.
            if (name == null || name.equals("")) {
                GameUtils.showToast(LanguageStrings.getString((short) 1525));
                return;
            }
            selectedName = name;
            GameSocket.getInstance().sendCommandWithParam((byte) 25, (byte) 4, (byte) 5);

        } else if (rankToggleButton.isPressed()) {

            GameSocket.getInstance().sendCommandWithParam((byte) 25, (byte) 5, (byte) 5);

        }

        // Direction 4 moves one page forward and 3 one page back, each within 1 to the page count.
        // On page 2 of 3, a 4 goes to page 3. On page 3 of 3 nothing is sent.
        if (playerList != null) {
            byte dir = playerList.getContentView().getLastDirection();

            if (dir == 4) {
                short page = (short) rankPager.getPage();
                short totalPageCount = (short) rankPager.getPageCount();
                if (totalPageCount > 1 && page < totalPageCount) {
                    if (page < totalPageCount) {
                        page++;
                    }
                    changePage(page);

                }
            } else if (dir == 3) {
                short page = (short) rankPager.getPage();
                short totalPageCount = (short) rankPager.getPageCount();
                if (totalPageCount > 1 && page > 1) {
                    if (page > 1) {
                        page--;
                    }
                    changePage(page);
                }
            }
        }
    }

    /**
     * Handles state-1 input in priority order. A pending dialog pick is handled first and returns,
     * a tab press is handled next and returns, then the page arrows are checked, and after them
     * accept or refuse. An arrow press and an accept or refuse press can both act in the same
     * pass.
     */
    private void handleSlotClick() {

        bar.update();

        if (bar != null) {
            int itemIndex = bar.getPendingAction();

            if (itemIndex != -1) {
                // A position one past the end falls back to the last code. With four codes,
                // position 4 reads levelCodes[3].
                if (itemIndex >= levelCodes.length) {
                    itemIndex = (byte) (itemIndex - 1);
                }
                selectedIndex = levelCodes[itemIndex];

                // -1 marks a pick made through the dialog list rather than through a tab.
                selectedSlot = -1;
                if (state == 1) {
                    GameSocket.getInstance().sendCommandWithParam((byte) 25, (byte) 7, (byte) 9);
                }
                return;
            }

            if (tabButtons != null) {
                for (int v1 = 0; v1 < tabButtons.length; v1++) {
                    if (tabButtons[v1] != null && tabButtons[v1].isPressed()) {
                        defaultTab = v1;

                        // Moves the selected image from the previously current tab to the pressed
                        // one.
                        tabButtons[currentTab].setImage(tabNormalImage);
                        tabButtons[defaultTab].setImage(tabSelectedImage);

                        currentTab = defaultTab;
                        // each page holds 14 slots, two per tab
                        selectedSlot = (short) (v1 * 2 + (short) ((pageNumber - 1) * 14 + 1));
                        // Worked example of the slot formula above: on page 2, tab 3 gives slot 3
                        // * 2 + (2 - 1) * 14 + 1 = 21.
                        GameSocket.getInstance().sendCommandWithParam((byte) 25, (byte) 7, (byte) 8);
                        return;
                    }
                }
            }

            if (prevButton != null && prevButton.isPressed()) {

                // pageNumber changes before the request is sent, so getPageNumber already returns
                // the new page.
                if (pageNumber > 1) {
                    pageNumber--;
                    GameSocket.getInstance().sendCommandWithParam((byte) 25, (byte) 9, (byte) 9);
                    updateArrows();
                }
            } else if (prevFastButton != null && prevFastButton.isPressed()) {

                // Jumps back 10 pages and stops at page 1: page 15 goes to 5, page 7 goes to 1. On
                // page 1 it returns before the accept and refuse checks.
                if (pageNumber <= 1) {
                    return;
                }
                pageNumber -= 10;
                if (pageNumber < 1) {
                    pageNumber = 1;
                }
                GameSocket.getInstance().sendCommandWithParam((byte) 25, (byte) 9, (byte) 9);
                updateArrows();
            } else if (nextButton != null && nextButton.isPressed()) {

                if (pageNumber < pageCount) {
                    pageNumber++;
                    GameSocket.getInstance().sendCommandWithParam((byte) 25, (byte) 9, (byte) 9);
                    updateArrows();
                }
            } else if (nextFastButton != null && nextFastButton.isPressed()) {

                // Jumps forward 10 pages and stops at pageCount: page 3 of 8 goes to 8. On the
                // last page it returns before the accept and refuse checks.
                if (pageNumber >= pageCount) {
                    return;
                }
                pageNumber += 10;
                if (pageNumber > pageCount) {
                    pageNumber = pageCount;
                }
                GameSocket.getInstance().sendCommandWithParam((byte) 25, (byte) 9, (byte) 9);
                updateArrows();
            }

            // Accept sends the same command as a dialog pick, marked with index -1 and slot 0.
            if (acceptButton != null && acceptButton.isPressed()) {
                selectedIndex = -1;
                selectedSlot = 0;
                GameSocket.getInstance().sendCommandWithParam((byte) 25, (byte) 7, (byte) 9);
            } else if (refuseButton != null && refuseButton.isPressed()) {
                GameSocket.getInstance().sendCommand((byte) 25, (byte) 17);
            }
        }
    }

    /**
     * State 0 builds the panel view and also loads background bitmap 219. State 1 builds the
     * dialog. Any other state returns null.
     */
    @Override
    protected ContainerLayout createView(byte state) {
        ContainerLayout ret = null;
        switch (state) {
            case 0: {
                initPanels();
                Bitmap bg = GameResourceCache.loadUiBitmap(219);
                backgroundImage = bg;
                ret = rootPanel;
                break;
            }
            case 1: {
                initMatch();
                ret = bar;
                break;
            }
        }

        return ret;
    }

    /**
     * In state 0 the background bitmap is drawn at the origin and a second time through
     * drawTransformedAt with transform 2 at x equal to the design width, then drawStats overlays
     * the panel and the texts.
     */
    @Override
    protected void draw(Canvas g2, Paint gc) {
        switch (state) {
            case 0: {
                GameUtils.drawBitmapAnchored(g2, gc, backgroundImage, 0, 0, 20);
                GameUtils.drawTransformedAt(g2, gc, backgroundImage, 0, 0, backgroundImage.getWidth()
                        , backgroundImage.getHeight(), 2, GameActivity.getDesignWidth(), 0, 24);
                drawStats(g2, gc);
                break;
            }
            case 1: {
                drawContent(g2, gc);
                break;
            }
        }
    }

    /**
     * Sends each state to its input handler.
     */
    @Override
    protected void detach() {
        switch (state) {
            case 0: {
                handleTouch();
                break;
            }
            case 1: {
                handleSlotClick();
                break;
            }
        }
    }

    /**
     * Full teardown of both states after BarWidget's own reset: it destroys the panel and the
     * dialog, releases each ItemBox's slots, the description table, bitmap 219 and the pending
     * items, and clears every widget field. Afterwards the label setters do nothing because of
     * their null checks, while setPlayers, updateMatch and refreshToggles need a rebuilt view.
     */
    @Override
    protected void reset() {
        super.reset();
        contentPanel = null;
        if (rootPanel != null) {
            rootPanel.destroy();
            rootPanel = null;
        }
        closeButton = null;
        reportButton = null;
        headerImage = null;
        digitImage = null;
        playerList = null;
        challengeButton = null;
        startButton = null;
        rematchButton = null;
        exitButton = null;
        sendButton = null;
        nameInput = null;
        rankPager = null;
        rankToggleButton = null;
        noticeLabel = null;

        if (recordList != null) {
            recordList.clear();
            recordList = null;
        }

        selectedName = null;
        owner = null;
        if (bar != null) {
            bar.destroy();
            bar = null;
        }
        inputField = null;
        pager = null;
        acceptButton = null;
        refuseButton = null;
        summaryView = null;
        headerLabel = null;
        prevButton = null;
        nextButton = null;
        prevFastButton = null;
        nextFastButton = null;
        scoreLabel = null;

        if (tabButtons != null) {
            for (int v1 = 0; v1 < tabButtons.length; v1++) {
                tabButtons[v1] = null;
            }
            tabButtons = null;
        }
        dateLabel = null;
        tabNormalImage = null;
        tabSelectedImage = null;

        // playerNames is the array passed to setPlayerNames, so clearing its elements also clears
        // that caller's array.
        if (playerNames != null) {
            for (int v1 = 0; v1 < playerNames.length; v1++) {
                playerNames[v1] = null;
            }
            playerNames = null;
        }
        levelCodes = null;

        if (matchRecords != null) {
            for (int v1 = 0; v1 < matchRecords.size(); v1++) {
                ItemBox item = (ItemBox) matchRecords.get(v1);
                if (item != null) {
                    item.releaseSlots();
                }
            }

            matchRecords.clear();
            matchRecords = null;
        }

        if (matchSlots != null) {
            matchSlots.clear();
            matchSlots = null;
        }

        DataTableLoader.releaseMatchDescriptions(pkDescriptions);
        pkDescriptions = null;
        // backgroundImage is non-null only if state 0 was built, so bitmap 219 is released only
        // when it was loaded.
        if (backgroundImage != null) {
            GameResourceCache.releaseUiBitmaps(219);
            backgroundImage = null;
        }
        if (slotItems != null) {
            for (int v1 = 0; v1 < slotItems.length; v1++) {
                slotItems[v1] = null;
            }
            slotItems = null;
        }
        infoPanel = null;
        prevImage = null;
        prevPressedImage = null;
        prevDisabledImage = null;
        prevFastImage = null;
        prevFastPressedImage = null;
        prevFastDisabledImage = null;
        nextImage = null;
        nextPressedImage = null;
        nextDisabledImage = null;
        nextFastImage = null;
        nextFastPressedImage = null;
        nextFastDisabledImage = null;

        if (pendingItems != null) {
            for (int v1 = 0; v1 < pendingItems.size(); v1++) {
                StatInfoPanel listItem = (StatInfoPanel) pendingItems.get(v1);
                listItem.free();
            }
            pendingItems.clear();
            pendingItems = null;
        }
        nameLabel = null;
        levelLabel = null;
        rankLabel = null;
        resultLabel = null;
    }

    /**
     * Tears down only the given state's widgets. Unlike reset it keeps pkDescriptions, the
     * background bitmap and the data fields such as playerNames, levelCodes, page numbers and
     * flags, so the view can be built again from them.
     */
    @Override
    protected void releaseView(byte state) {
        switch (state) {
            case 0: {
                contentPanel = null;

                if (this.rootPanel != null) {
                    this.rootPanel.destroy();
                    rootPanel = null;
                }
                closeButton = null;
                reportButton = null;
                headerImage = null;

                digitImage = null;
                playerList = null;

                challengeButton = null;
                startButton = null;
                rematchButton = null;

                exitButton = null;
                sendButton = null;
                nameInput = null;

                rankPager = null;
                rankToggleButton = null;
                noticeLabel = null;

                if (recordList != null) {
                    recordList.clear();
                    recordList = null;
                }

                selectedName = null;
                owner = null;
                infoPanel = null;
                if (pendingItems != null) {
                    for (int v1 = 0; v1 < pendingItems.size(); v1++) {
                        StatInfoPanel listItem = (StatInfoPanel) pendingItems.get(v1);
                        listItem.free();
                    }
                    pendingItems.clear();
                    pendingItems = null;
                }
                nameLabel = null;
                levelLabel = null;
                rankLabel = null;
                resultLabel = null;
                break;
            }
            case 1: {
                if (bar != null) {
                    bar.destroy();
                    bar = null;
                }
                inputField = null;
                pager = null;
                acceptButton = null;
                refuseButton = null;

                summaryView = null;

                headerLabel = null;
                prevButton = null;
                nextButton = null;
                prevFastButton = null;
                nextFastButton = null;
                scoreLabel = null;
                if (tabButtons != null) {
                    for (int v1 = 0; v1 < tabButtons.length; v1++) {
                        tabButtons[v1] = null;
                    }
                    tabButtons = null;
                }
                tabNormalImage = null;
                tabSelectedImage = null;
                dateLabel = null;

                if (matchRecords != null) {
                    for (int v1 = 0; v1 < matchRecords.size(); v1++) {
                        ItemBox item = (ItemBox) matchRecords.get(v1);
                        if (item != null) {
                            item.releaseSlots();
                        }
                    }

                    matchRecords.clear();
                    matchRecords = null;
                }

                if (matchSlots != null) {
                    matchSlots.clear();
                    matchSlots = null;
                }

                if (slotItems != null) {
                    for (int v1 = 0; v1 < slotItems.length; v1++) {
                        slotItems[v1] = null;
                    }
                    slotItems = null;
                }
                prevImage = null;
                prevPressedImage = null;
                prevDisabledImage = null;
                prevFastImage = null;
                prevFastPressedImage = null;
                prevFastDisabledImage = null;
                nextImage = null;
                nextPressedImage = null;
                nextDisabledImage = null;
                nextFastImage = null;
                nextFastPressedImage = null;
                nextFastDisabledImage = null;
                break;
            }
        }
    }

    /**
     * Called for a player-list row. The row must be a CardHandPanel, and its hand may be a
     * StatInfoPanel or a ResultPanel; both send a player-info request with the hand's getLevel
     * value and 1. Any other hand type is ignored.
     */
    @Override
    public void onItemClick(ItemListPanel list, ListenableWidget i, UiElement c, int i2) {
        Widget target = ((CardHandPanel) i).getHand();
        if (target != null) {
            if (target instanceof StatInfoPanel) {

                StatInfoPanel listItem = (StatInfoPanel) target;
                if (listItem != null) {
                    MenuEntry.requestPlayerInfo(listItem.getLevel(), (byte) 1);
                }
            } else if (target instanceof ResultPanel) {

                ResultPanel listItem = (ResultPanel) target;
                if (listItem != null) {
                    MenuEntry.requestPlayerInfo(listItem.getLevel(), (byte) 1);
                }
            }
        }
    }

    /**
     * Message 100 sends the close command, but only in state 1. Message 101 shows the description
     * stored under key 15. Any other id builds the state-1 layout.
     */
    @Override
    public void onSelect(ListenerPanel panel, int msgId) {
        switch (msgId) {
            case 100: {
                if (state == 1) {
                    GameSocket.getInstance().sendCommand((byte) 52, (byte) 1);
                }
                break;
            }
            case 101: {
                CompetitionInfo sdes = (CompetitionInfo) pkDescriptions.get(((byte) 15));
                showMessage(sdes.getDetail());
                break;
            }
            default: {
                buildLayout(msgId);
                break;
            }
        }
    }

    /**
     * Sends the same command as a tab press, with the slot given by the caller instead of one
     * computed from the tab.
     */
    public void selectSlot(short slot) {
        selectedSlot = slot;
        GameSocket.getInstance().sendCommandWithParam((byte) 25, (byte) 7, (byte) 8);
    }

    /**
     * Replaces the shown record: it releases the old ItemBox slots, keeps only pidx and the given
     * slot, fills the reward rows, sets the pager and restacks summaryView rows one below another.
     * The parameters myRank, timestamp and pageCount shadow the fields, so the score label and
     * date use the arguments while the fields, and so the header and arrows, stay unchanged. It
     * needs initMatch and buildLayout to have run.
     */
    public void updateMatch(ItemBox pidx, short myRank, long timestamp, RewardInfo[] slots, short selectedSlot, short pageCount) {
        for (int v1 = 0; v1 < matchRecords.size(); v1++) {
            ((ItemBox) matchRecords.get(v1)).releaseSlots();
        }

        matchRecords.clear();
        matchSlots.clear();

        this.selectedSlot = selectedSlot;

        matchRecords.add(pidx);
        matchSlots.add(this.selectedSlot);

        setRewards(slots);
        // The pager receives the slot number as its page.
        pager.setPageAndCount(selectedSlot, pageCount);

        summaryView.removeAllChildren();

        int dy = 0;

        for (int v1 = 0; v1 < matchRecords.size(); v1++) {
            SquadListPanel record = new SquadListPanel();
            ItemBox item = (ItemBox) matchRecords.get(v1);
            record.setModel(item);
            record.setPosition(0, dy);
            summaryView.addSubLayout((ContainerLayout) record);

            // Each row starts at the previous row's bottom, so the rows stack without gaps.
            dy = record.getBottom();
        }
        summaryView.setScrollY(0);
        if (scoreLabel != null) {
            scoreLabel.setText(LanguageStrings.getString((short) 36) + (int) myRank + LanguageStrings.getString((short) 1516));
        }
        if (dateLabel != null) {
            // The timestamp is formatted with the pattern yyyy-MM-dd HH:mm.
            dateLabel.setText(LanguageStrings.getString((short) 1517) + GameUtils.formatDate(timestamp, "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Does nothing if either side is null. Otherwise rewards needs at least eight non-null
     * entries, one for each row, and each amount is turned into a string by concatenation.
     */
    public void setRewards(RewardInfo[] rewards) {
        if (slotItems != null && rewards != null) {
            for (int v1 = 0; v1 < slotItems.length; v1++) {
                slotItems[v1].setRowData(rewards[v1].getRank(), rewards[v1].getName(), "" + rewards[v1].getAmount());
            }
        }
    }

    /**
     * Only stores the flag. refreshToggles applies it to the built buttons.
     */
    public void setReady(boolean r) {
        ready = r;
    }

    public void setRanked(boolean r) {
        ranked = r;
    }

    /**
     * Updates the rank label at once if it exists. Otherwise initPanels reads the stored value
     * later.
     */
    public void setRank(short rank) {
        this.rank = rank;

        String a3 = (rank == 0 ? LanguageStrings.getString((short) 409) : rank + LanguageStrings.getString((short) 3));
        if (rankLabel != null) {
            rankLabel.setText(LanguageStrings.getString((short) 1507) + a3);
        }
    }

    public void setLevel(byte level) {
        this.level = level;

        String a2 = (level == 0 ? LanguageStrings.getString((short) 409) : level + LanguageStrings.getString((short) 1453));
        if (levelLabel != null) {
            levelLabel.setText(LanguageStrings.getString((short) 1508) + a2);
        }
    }

    public void setPlayerName(String s) {
        playerName = s;
        if (nameLabel != null) {
            nameLabel.setText(LanguageStrings.getString((short) 1505) + playerName);
        }
    }

    /**
     * The colour chosen here is replaced in every branch below.
     */
    public void setResult(byte f) {
        result = f;

        String res;

        int color = 0xFFFFFFFF;
        if (result == 1) {
            res = LanguageStrings.getString((short) 648);
            color = 0xFFFF0000;
        } else if (result == 0) {
            res = LanguageStrings.getString((short) 649);
            color = 0xFF00FF00;
        } else {
            res = LanguageStrings.getString((short) 409);
            color = 0xFFFFFFFF;
        }
        if (resultLabel != null) {
            resultLabel.setText(LanguageStrings.getString((short) 1506) + ":\r" + res + "\r");
            resultLabel.setElementPosition(0, 0xFFFFFFFF);
            resultLabel.setElementPosition(1, color);
        }
    }

    /**
     * Not stored, so a notice set before initPanels or after teardown is lost.
     */
    public void setNotice(String s) {
        if (noticeLabel != null) {
            noticeLabel.setText(s);
        }
    }

    public void setPhase(byte p) {
        phase = p;
    }

    public void setHasPartner(boolean yes) {
        hasPartner = yes;
    }

    public void setState5(byte s) {
        state6 = s;
    }

    /**
     * Keeps the caller's array itself. It must be set before createView(1), because both initMatch
     * and buildLayout read it.
     */
    public void setPlayerNames(String[] f) {
        playerNames = f;
    }

    /**
     * Numbers the rows across pages: page 3, row index 2 gives (3 - 1) * 5 + 2 + 1 = 13. items
     * must be non-null because its length sets the list height, and the list, recordList and
     * rankPager must exist. The novice guide step is shown only when flag 4 is set.
     */
    public void setPlayers(StatInfoPanel[] items, short page, short pageCount) {
        if (items != null && items.length != 0) {
            for (int v1 = 0; v1 < items.length; v1++) {
                items[v1].setRank(((page - 1) * 5 + v1 + 1));
            }
        }
        playerList.setItems(items);
        pageIndex = page;
        recordList.clear();
        recordList.add(pageIndex);
        rankPager.setPageAndCount(pageIndex, pageCount);
        playerList.getContentView().setHeight(playerList.getItemHeight() * items.length - 1);
        if (NoviceGuide.getInstance().isFlagSet((short) 4)) {
            NoviceGuide.getInstance().setActive(true);
            NoviceGuide.getInstance().showStep(800);
        }
    }

    /**
     * When the flag is set both views are disabled and made untouchable; clearing it reverses
     * both. Null checks allow either view to be absent.
     */
    @Override
    public void setSelected(boolean flag) {
        super.setSelected(flag);

        if (bar != null) {
            bar.setDisabledRecursive(flag);
            bar.setTouchable(!flag);
        }
        if (rootPanel != null) {
            rootPanel.setDisabledRecursive(flag);
            rootPanel.setTouchable(!flag);
        }
    }

    public Button2 getRankToggleButton() {
        return rankToggleButton;
    }

    public Button2 getExitButton() {
        return exitButton;
    }

    public ContainerLayout getInfoPanel() {
        return infoPanel;
    }

    public ContainerLayout getPlayerList() {
        return playerList;
    }

    public ContainerLayout getRootPanel() {
        return rootPanel;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The short field is autoboxed to Short.
     */
    public Short getSelectedSlot() {
        return selectedSlot;
    }

    public short getPageNumber() {
        return pageNumber;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void setTotalScore(byte scr) {
        totalScore = scr;
    }

    public void setMyRank(short rank) {
        myRank = rank;
    }

    /**
     * Stores the code and sets the inherited index to the first position in levelCodes holding it,
     * which initMatch then opens on. If no entry matches, index keeps its old value. levelCodes
     * must be set first.
     */
    public void selectIndex(byte level) {
        selectedIndex = level;
        for (byte v1 = 0; v1 < levelCodes.length; v1++) {
            if (levelCodes[v1] == level) {
                index = v1;
                break;
            }
        }
    }

    /**
     * Must be set before buildLayout, which derives the initial tab from it.
     */
    public void setSlotCount(byte slots) {
        slotCount = slots;
    }

    public void setSelectedSlot(short slot) {
        selectedSlot = slot;
    }

    public void setLevelCodes(byte[] v) {
        levelCodes = v;
    }

    public void setPageNumber(short page) {
        pageNumber = page;
    }

    public short getPageIndex() {
        return pageIndex;
    }

    public void setPageCount(short c) {
        pageCount = c;
    }

    /**
     * Reapplies ranked and ready to the three buttons. It has no null checks, so it needs
     * initPanels to have run.
     */
    public void refreshToggles() {
        if (ranked) {
            rankToggleButton.setLabel(LanguageStrings.getString((short) 1515));
            rankToggleButton.setTouchable(true);
        } else {
            rankToggleButton.setLabel(LanguageStrings.getString((short) 904));
            rankToggleButton.setTouchable(false);
        }
        if (ready) {
            rematchButton.setTouchable(true);
        } else {
            rematchButton.setTouchable(false);
        }
        if (ready) {
            startButton.setTouchable(true);
        } else {
            startButton.setTouchable(false);
        }
    }

    public void setOwner(HeroPanel card) {
        owner = card;
    }

    public HeroPanel getOwner() {
        return owner;
    }

    /**
     * The initial tab from buildLayout, or the tab most recently pressed.
     */
    public int getDefaultTab() {
        return defaultTab;
    }
}
