/*
 * Drives a three-state screen for legion PK matches: state 0 is a five-tab roster list, state 1 is
 * a second roster with a 15-second countdown, and state 2 is a match room with member cells, a
 * chat strip and a result view. createView builds a state's view, draw paints it, detach updates
 * it and polls its controls, and releaseView or reset drops it; each click handler turns a pressed
 * control into a GameSocket command, mostly in module 21. Data comes in through public setters and
 * loaders such as loadRosterPage, appendRoster, setMembers, setChallengeMode and showResult, which
 * refill panels the current state has already built. tab, side and the history lists record which
 * roster pages are loaded, so scrolling asks only for the next unseen page. rosterPanel, bodyPanel
 * and titleLabel are shared by states 0 and 1.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * Implements onSelect for both tab dialogs. The inherited state field picks which of the three
 * views createView, draw, detach and releaseView work on, and the inherited bar holds the state-0
 * dialog.
 */
public class LegionPkPage extends BarWidget implements SelectionCallback {
    /**
     * State-1 dialog, built by buildHousePage and recycled by releaseView(1); onSelect compares
     * against it to tell its callbacks from those of the state-0 bar.
     */
    private ChoiceTableDialog housePage;
    /**
     * Roster page number being requested in state 0: set to 1 before a fresh list request and to
     * the next page before a load-more request, then recorded in selectedHistory and shown by the
     * pager when the page arrives.
     */
    byte tab;
    /**
     * Scrolling area holding the roster rows; buildMainPage and buildHousePage each create a new
     * one, so it belongs to whichever of states 0 and 1 was built last.
     */
    ContainerLayout rosterPanel;
    PageSelector pager;
    /**
     * Tab labels of the state-0 dialog; the chosen tab index becomes selectedSide and picks the
     * label that state 1 draws in its heading.
     */
    public static final String titles[] = {LanguageStrings.getString((short) 1063), LanguageStrings.getString((short) 1064), LanguageStrings.getString((short) 1065), LanguageStrings.getString((short) 1066), LanguageStrings.getString((short) 1067)};
    public static final byte levelCodes[] = {1, 2, 3, 4, 5};
    /**
     * All state-0 roster entries loaded so far, in page order; loadRosterPage replaces it,
     * appendRoster extends it, and updatePageCount compares its size with six entries per page.
     */
    private ArrayList pendingMembers;
    /**
     * Page numbers already loaded into pendingMembers; handleMainClick asks for one past the
     * highest and skips a page that is already listed.
     */
    ArrayList selectedHistory;
    /**
     * State-1 counterparts of pendingMembers and selectedHistory, filled by loadSecondaryRoster;
     * secondaryHistory records side where selectedHistory records tab.
     */
    private ArrayList secondaryMembers;
    private ArrayList secondaryHistory;
    /**
     * Row widgets of the roster on screen; setRoster and setSecondaryRoster replace the whole
     * array, and getFirstRow reads it.
     */
    private BuildingTaskPanel rows[];
    /**
     * Index 0 to 4 of the state-0 tab chosen in onSelect; sent as the last parameter of the 21/1/4
     * list request and used to index titles.
     */
    private byte selectedSide;
    private byte houseCode;
    private boolean ready;
    private byte myScore;
    private byte rivalScore;
    private byte myTotal;
    private byte side;
    /**
     * Countdown length in seconds; tickCountdown and loadSecondaryRoster use the literal 15 rather
     * than this field.
     */
    private final short countdownSeconds = 15;
    /**
     * Start of the state-1 countdown as System.currentTimeMillis() cast to int; tickCountdown
     * casts the current time the same way before subtracting, so the difference still gives the
     * elapsed milliseconds.
     */
    private int countdownStart;
    private int countdownLeft;
    /**
     * 2 while the state-1 countdown runs, 1 once it has expired or state 1 was released; only 2
     * makes tickCountdown recompute countdownLeft.
     */
    private byte countdownState;
    /**
     * Chooses what the state-0 title button sends: 21/22/1 when true, or a new PagedListDialog
     * plus 21/2/1 with the current tab when false; setWaiting also swaps the button's text.
     */
    private boolean waiting;
    private boolean rivalWon;
    private String rivalName;
    private String myName;
    private int myLegionLevel;
    /**
     * Chooses between the two state-2 layouts and behaviours: chat-panel contents, the exit
     * button's action, what a member-cell tap does, and which branch drawStatusBar draws.
     */
    private boolean challengeMode;
    private int capacity;
    /**
     * Index of the highlighted member cell; lastSelected keeps the previous one so selectMember
     * can reset its image. Both start at 0.
     */
    private int selectedMember;
    private int lastSelected;
    /**
     * Member index that a challenge-mode tap asked about with 21/23; getSelectedOwnerId reads the
     * member at this index.
     */
    private int selectedOwnerIndex;
    /**
     * The five state-2 member cells; cell i shows members.get(i) when that member exists.
     */
    private PlayerInfoPanel4 memberCells[];
    private SlotInfo2 legionData;
    private PlayerInfoPanel4 selectedCell;
    private int pkScore;
    /**
     * TeamMatchInfo entries for the state-2 room, set by setMembers; each entry goes into the cell
     * with the same index, so list positions matter.
     */
    private ArrayList members;
    private int pkRank;
    private PagedListDialog rewardRequest;
    private ContainerLayout houseRoot;
    private ContainerLayout memberPanel;
    private ContainerLayout listPanel;
    private Button2 backButton;
    private ContainerLayout rightPanel;
    private ContainerLayout messagePanel;
    private Button2 exitButton;
    private Button2 confirmButton;
    private Button2 actionButton;
    private Button2 readyButton;
    private ContainerLayout detailPanel;
    private Button2 inviteButton;
    private Button2 cycleButton;
    private EditTextWidget inputField;
    private Button2 sendButton;
    private String draftText;
    /**
     * Index into modeNames and modeCodes for the chat channel on screen; panelDetailSetup starts
     * it at 2 and the cycle button wraps it from 5 back to 0.
     */
    private byte modeIndex;
    /**
     * Set when the back button leaves the result view, or through setRewardPending; cleared by
     * reset.
     */
    private boolean rewardPending;
    private CardSelectPanel2 rewardDialog;
    /**
     * Result kind passed to showResult; 1 and 2 pick which request the back button sends, and any
     * other value makes it send none.
     */
    private byte rewardType;
    /**
     * True from showResult until the next back press or the release of state 2. While it is set,
     * the back button acts on rewardType and member taps call selectMember instead of sending
     * 21/23.
     */
    private boolean awaitingReward;
    ArmyPanel popupDialog;
    private ChatScreen chatManager;
    private Button2 selfNameLabel;
    private Button2 rivalNameLabel;
    /**
     * Copied from the selected match's isVisible; it gates the ticket icon, timer and names in
     * drawStatusBar's challenge branch.
     */
    private boolean hasAvatar;
    private Bitmap ticketIcon;
    /**
     * Match timer of the selected challenge member: selectMember starts it and drawStatusBar
     * counts it down; timerState 2 means running and 1 means stopped.
     */
    private long timerStart;
    private int timerTotal;
    private int timerLeft;
    private byte timerState;
    private String myNameText;
    private String rivalNameText;
    private ContainerLayout pageRoot;
    private ContainerLayout bodyPanel;
    private Button2 titleLabel;
    private Button2 leftLabel;
    /**
     * Chat channel labels and codes, paired by position; index 4 disables the send button, code 5
     * blocks sending, code 2 is sent with parameter 2 and the others with parameter 1.
     */
    private final String[] modeNames;
    private final byte[] modeCodes;

    public void setPkRank(int pkRank) {
        this.pkRank = pkRank;
    }

    /**
     * Sets the starting tab index, roster page and side. The six modeNames entries line up by
     * position with the six modeCodes.
     */
    public LegionPkPage(SceneManager sceneManager, byte sceneType) {
        super(sceneManager, sceneType);
        modeNames = new String[]{LanguageStrings.getString((short) 1276), LanguageStrings.getString((short) 1277), LanguageStrings.getString((short) 1278), LanguageStrings.getString((short) 1279),
                LanguageStrings.getString((short) 854), LanguageStrings.getString((short) 561)};
        modeCodes = new byte[]{0, 1, 2, 3, 4, 5};
        index = 0;
        tab = 1;
        side = 1;
    }

    /**
     * Builds the root view for a state and returns it. State 0 makes fresh roster and history
     * lists, so pages loaded on an earlier visit are dropped; its body, pager and buttons come
     * later from buildMainPage, when onSelect gets a tab index. States 1 and 2 delegate to
     * buildHousePage and buildDetailPage, and any other state returns null.
     */
    @Override
    protected ContainerLayout createView(byte state) {
        ContainerLayout panel = null;
        switch (state) {
            case 0:
                bar = new ChoiceTableDialog(LanguageStrings.getString((short) 1278), 428, titles);
                // The dialog's content area, to which buildMainPage adds its panels.
                pageRoot = bar.getContentPanel();
                bar.setListener(this);
                // index is the inherited starting tab, set to 0 by the constructor.
                bar.selectInitialTab(index);
                bar.setScrollEnabled(false);
                pendingMembers = new ArrayList();
                secondaryMembers = new ArrayList();
                selectedHistory = new ArrayList();
                secondaryHistory = new ArrayList();
                panel = bar;
                break;
            case 1:
                buildHousePage();
                panel = housePage;
                break;
            case 2:
                Logger.log("<<------onStart PAGE_LEGION_PK_HOUSE----------->>");
                buildDetailPage();
                panel = houseRoot;
                break;
        }
        return panel;
    }

    /**
     * Builds the state-0 body under pageRoot: a background panel, a rosterPanel inside it that is
     * 10 px narrower and 8 px shorter, a pager centred below it and one button on either side.
     * With a body local x of 0 and width 735, the pager sits at x 367, titleLabel at 392 + 183 =
     * 575 and leftLabel at 183 - 25 = 158, all 5 px above pageRoot's bottom. onSelect calls this
     * on every tab choice, and each call creates new widgets.
     */
    private void buildMainPage() {
        bodyPanel = new ContainerLayout(pageRoot.getWidth() >> 1, 8, 735, 300);
        bodyPanel.setVisible(false);
        bodyPanel.setStateFlag((byte) 26);
        bodyPanel.setImage0(GameResourceCache.loadUiBitmap(95));
        bodyPanel.setOffset(1, 1);
        bodyPanel.setLayerA(1);
        bodyPanel.setColors(new int[]{GuideColors.textColorPair[0], GuideColors.textColorPair[1]});
        bodyPanel.setZAnchor(17);
        pageRoot.addSubLayout(bodyPanel);
        rosterPanel = new ContainerLayout(bodyPanel.getWidth() >> 1, bodyPanel.getHeight() >> 1, bodyPanel.getWidth() - 10, bodyPanel.getHeight() - 8);
        rosterPanel.setZAnchor(3);
        bodyPanel.addSubLayout(rosterPanel);
        int leaderX = bodyPanel.getLocalX() + (bodyPanel.getWidth() >> 1);
        int pageY = pageRoot.getHeight() - 5;
        pager = new PageSelector();
        pager.setZAnchor(33);
        pager.setPosition(leaderX, pageY);
        pager.setPageAndCount(1, 1);
        // Page changes from the pager go to a ScrollListener that holds this page.
        pager.setListener(new ScrollListener(this));
        // Attaches the pager to pageRoot only when it has no parent yet.
        if (pager.getParent() == null) {
            pageRoot.addSubLayout((ContainerLayout) pager);
        }
        int armyX = bodyPanel.getLocalX() + (bodyPanel.getWidth() >> 1) + 25;
        titleLabel = new Button2(armyX + (bodyPanel.getWidth() >> 2), pageRoot.getHeight() - 5);
        titleLabel.setImages(GameResourceCache.loadUiBitmap(52), GameResourceCache.loadUiBitmap(51));
        titleLabel.setText(LanguageStrings.getString((short) 817));
        titleLabel.setFont(GuideColors.font30);
        titleLabel.setColors(GuideColors.colorSchemes[3][0], GuideColors.colorSchemes[3][1]);
        titleLabel.setZAnchor(33);
        pageRoot.addComponent(titleLabel);
        int titleX = bodyPanel.getLocalX() + (bodyPanel.getWidth() >> 2) - 25;
        leftLabel = new Button2(titleX, pageRoot.getHeight() - 5);
        leftLabel.setImages(GameResourceCache.loadUiBitmap(52), GameResourceCache.loadUiBitmap(51));
        leftLabel.setText(LanguageStrings.getString((short) 1486));
        leftLabel.setFont(GuideColors.font30);
        leftLabel.setColors(GuideColors.colorSchemes[3][0], GuideColors.colorSchemes[3][1]);
        leftLabel.setZAnchor(33);
        pageRoot.addComponent(leftLabel);
    }

    /**
     * Replaces the roster rows with one row per source entry, in two columns: even indices just
     * left of the centre line and odd ones just right of it. nextY moves only after an odd row, so
     * each pair shares a y and the next pair starts 2 px below the right-hand row; for example,
     * rows 0 and 1 sit at y 0, and if row 1 ends at 60, rows 2 and 3 sit at 62. Every entry must
     * be a SlotInfo2, or the cast throws. With paginate set, the panel scrolls to its bottom so an
     * appended page is in view.
     */
    private void setRoster(ArrayList source, boolean paginate) {
        rosterPanel.releaseChildren();
        rows = new BuildingTaskPanel[source.size()];
        int nextY = 0;
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new BuildingTaskPanel((byte) 1);
            rows[i].setTask((SlotInfo2) source.get(i));
            rows[i].setBaseY(nextY);
            if (i % 2 == 0) {
                rows[i].setBaseX((rosterPanel.getWidth() >> 1) - 1);
                rows[i].setZAnchor(24);
            } else {
                rows[i].setBaseX((rosterPanel.getWidth() >> 1) + 1);
                rows[i].setZAnchor(20);
                nextY = rows[i].getBottom() + 2;
            }
            rosterPanel.addSubLayout((ContainerLayout) rows[i]);
        }
        if (paginate) {
            rosterPanel.setScrollY(rosterPanel.getVerticalOverflow());
        }
    }

    /**
     * Builds the state-1 dialog with the same body and rosterPanel layout as buildMainPage, but
     * with no pager or left button and a single titleLabel showing text 1488 in the right quarter.
     * tickCountdown handles presses of that titleLabel.
     */
    private void buildHousePage() {
        housePage = new ChoiceTableDialog(LanguageStrings.getString((short) 1278), 428);
        housePage.setListener(this);
        ContainerLayout panel = housePage.getContentPanel();
        bodyPanel = new ContainerLayout(panel.getWidth() >> 1, 8, 735, 300);
        bodyPanel.setVisible(false);
        bodyPanel.setStateFlag((byte) 26);
        bodyPanel.setImage0(GameResourceCache.loadUiBitmap(95));
        bodyPanel.setZAnchor(17);
        panel.addSubLayout(bodyPanel);
        rosterPanel = new ContainerLayout(bodyPanel.getWidth() >> 1, bodyPanel.getHeight() >> 1, bodyPanel.getWidth() - 10, bodyPanel.getHeight() - 8);
        rosterPanel.setZAnchor(3);
        bodyPanel.addSubLayout(rosterPanel);
        int labelX = bodyPanel.getLocalX() + (bodyPanel.getWidth() >> 1);
        titleLabel = new Button2(labelX + (bodyPanel.getWidth() >> 2), panel.getHeight() - 5);
        titleLabel.setImages(GameResourceCache.loadUiBitmap(52), GameResourceCache.loadUiBitmap(51));
        titleLabel.setText(LanguageStrings.getString((short) 1488));
        titleLabel.setFont(GuideColors.font30);
        titleLabel.setColors(GuideColors.colorSchemes[3][0], GuideColors.colorSchemes[3][1]);
        titleLabel.setZAnchor(33);
        panel.addComponent(titleLabel);
    }

    /**
     * Builds the full-screen state-2 root from eight skin bitmaps, adds a back button at the
     * top-right corner, and fills the root through panelDetailSetup.
     */
    private void buildDetailPage() {
        houseRoot = new ContainerLayout(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        houseRoot.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47), GameResourceCache.loadUiBitmap(48), GameResourceCache.loadUiBitmap(60), GameResourceCache.loadUiBitmap(50),
                GameResourceCache.loadUiBitmap(428), GameResourceCache.loadUiBitmap(62), GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
        houseRoot.setStateFlag((byte) 14);
        houseRoot.setLabel(LanguageStrings.getString((short) 1278));
        houseRoot.setVisible(false);
        // Shift binds looser than minus, so x is the width minus (w - 3) / 2 of bitmap 60; for a
        // bitmap 83 wide that is width - 40. y is half the bitmap's height.
        backButton = new Button2(houseRoot.getWidth() - (GameResourceCache.loadUiBitmap(60).getWidth() - 3 >> 1), GameResourceCache.loadUiBitmap(60).getHeight() >> 1);
        backButton.setImages(GameResourceCache.loadUiBitmap(77), GameResourceCache.loadUiBitmap(78));
        backButton.setZAnchor(3);
        houseRoot.addComponent(backButton);
        panelDetailSetup();
    }

    /**
     * Refills listPanel for the chosen mode and does nothing until panelDetailSetup has built it.
     * Outside challenge mode it shows the confirm button, and for a legion leader also an exit
     * button on the left with confirm moved right, plus two text labels built from myName,
     * rivalName and myLegionLevel, so those setters must run first. In challenge mode it shows a
     * centred exit button and two image slots at the left and right edges for the avatars that
     * selectMember loads.
     */
    private void buildChatPanel(boolean challenge) {
        if (listPanel != null) {
            listPanel.releaseChildren();
            PlayerData data = PlayerData.getInstance();
            if (!challenge) {
                confirmButton = new Button2(listPanel.getWidth() >> 1, listPanel.getHeight() - 2);
                confirmButton.setText(LanguageStrings.getString((short) 1495));
                confirmButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                confirmButton.setZAnchor(33);
                listPanel.addComponent(confirmButton);
                if (data.isLegionLeader()) {
                    confirmButton.setBaseX(listPanel.getWidth() - 15);
                    confirmButton.setZAnchor(40);
                    exitButton = new Button2(15, listPanel.getHeight() - 2);
                    exitButton.setText(LanguageStrings.getString((short) 606));
                    exitButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                    exitButton.setZAnchor(36);
                    listPanel.addComponent(exitButton);
                }
                TextLabel text = new TextLabel(10, 35, listPanel.getWidth() - 15);
                text.setVisible(false);
                text.setAlignFlags(20);
                text.setZAnchor(20);
                // Each \r ends one element of the label, so element 0 is the caption and element 1
                // is the name, and setElementFlag colours each one separately.
                text.setText(LanguageStrings.getString((short) 1496) + "\r" + myName + "\r");
                text.setElementFlag(0, -1);
                text.setElementFlag(1, -256);
                listPanel.addComponent(text);
                // Placed 5 px below the first label, using the same split into caption and value
                // elements.
                TextLabel rivalText = new TextLabel(text.getLocalX(), text.getBottom() + 5, listPanel.getWidth() - 15);
                rivalText.setVisible(false);
                rivalText.setText(LanguageStrings.getString((short) 1497) + rivalName + LanguageStrings.getString((short) 26) + "：\r" + myLegionLevel + "\r");
                rivalText.setElementFlag(0, -1);
                rivalText.setElementFlag(1, -15532288);
                listPanel.addComponent(rivalText);
            } else {
                exitButton = new Button2(listPanel.getWidth() >> 1, listPanel.getHeight() - 2);
                exitButton.setText(LanguageStrings.getString((short) 368));
                exitButton.setFont(GuideColors.font20);
                exitButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                exitButton.setZAnchor(33);
                listPanel.addComponent(exitButton);
                selfNameLabel = new Button2(10, 15);
                selfNameLabel.setVisible(false);
                selfNameLabel.setImage0(GameResourceCache.loadUiBitmap(32));
                listPanel.addComponent(selfNameLabel);
                rivalNameLabel = new Button2(listPanel.getWidth() - 10, 15);
                rivalNameLabel.setVisible(false);
                rivalNameLabel.setImage0(GameResourceCache.loadUiBitmap(32));
                rivalNameLabel.setZAnchor(24);
                listPanel.addComponent(rivalNameLabel);
            }
        }
    }

    /**
     * Recreates the member cells in memberPanel, which must already exist because the cells are
     * positioned from its height. Starting at x 30, each cell begins 15 px past the previous
     * cell's right edge, and all are centred vertically. Members then fill the cells by index.
     */
    private void buildMemberCells(boolean pushRight) {
        if (memberPanel != null) {
            memberPanel.releaseChildren();
        }
        // Five cells are made whatever the member count; a member list shorter than five leaves
        // the trailing cells empty.
        memberCells = new PlayerInfoPanel4[5];
        int x = 30;
        for (int i = 0; i < memberCells.length; i++) {
            memberCells[i] = new PlayerInfoPanel4((byte) 1);
            memberCells[i].setPosition(x, memberPanel.getHeight() >> 1);
            memberCells[i].setZAnchor(6);
            memberPanel.addSubLayout((ContainerLayout) memberCells[i]);
            x = memberCells[i].getRight() + 15;
        }
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                memberCells[i].setTeam((TeamMatchInfo) members.get(i));
            }
        }
    }

    /**
     * Sets the pager's count from how far the state-0 roster has scrolled. (scrollY + height) /
     * height counts the pages reached; a partly shown next page adds one only when pendingMembers
     * holds more than six entries per counted page. With height 292 and scrollY 300, 592 / 292 = 2
     * and 300 % 292 is 8, so 13 or more entries make the count 3, while 12 leave it at 2. A count
     * of zero is raised to 1.
     */
    private void updatePageCount() {
        if (pager == null) {
            Logger.log("pagePlug == null");
            return;
        }
        int totalPage = (rosterPanel.getScrollY() + rosterPanel.getHeight()) / rosterPanel.getHeight();
        if (rosterPanel.getScrollY() % rosterPanel.getHeight() != 0 && pendingMembers.size() > 6 * totalPage) {
            totalPage++;
        }
        if (totalPage == 0) {
            totalPage = 1;
        }
        pager.setPageCount(totalPage);
    }

    /**
     * State-1 version of updatePageCount: any partly shown page adds one, with no check on the
     * number of entries, so height 292 and scrollY 300 give a count of 3.
     */
    private void refreshPageCount() {
        if (pager == null) {
            Logger.log("pagePlug == null");
            return;
        }
        int totalPage = (rosterPanel.getScrollY() + rosterPanel.getHeight()) / rosterPanel.getHeight();
        if (rosterPanel.getScrollY() % rosterPanel.getHeight() != 0) {
            totalPage++;
        }
        if (totalPage == 0) {
            totalPage = 1;
        }
        pager.setPageCount(totalPage);
    }

    /**
     * Per-frame input handling for state 0, called from detach after the bar updates. A tab action
     * from 0 to 4 resets tab to 1 and requests that list with 21/1/2; any other value sends
     * nothing. Next it handles the title button or the left button, or else a vertical drag of the
     * roster, which recounts pages and returns early. Last comes load-more: when the roster's last
     * direction is 4, it requests the page after the highest one loaded.
     */
    private void handleMainClick() {
        int i = 0;
        if (bar != null) {
            byte nextPage;
            switch (bar.getPendingAction()) {
                case 0:
                    nextPage = 0;
                    break;
                case 1:
                    nextPage = 1;
                    break;
                case 2:
                    nextPage = 2;
                    break;
                case 3:
                    nextPage = 3;
                    break;
                case 4:
                    nextPage = 4;
                    break;
                default:
                    nextPage = -1;
                    break;
            }
            if (nextPage != -1) {
                tab = 1;
                GameSocket.getInstance().sendCommandWithParams((byte) 21, (byte) 1, (byte) 2, nextPage);
            }
            if (titleLabel != null && titleLabel.isPressed()) {
                if (waiting) {
                    GameSocket.getInstance().sendCommandWithParam((byte) 21, (byte) 22, (byte) 1);
                } else {
                    // A new PagedListDialog is set to page 1 before the 21/2/1 request;
                    // getRewardRequest hands it out.
                    rewardRequest = new PagedListDialog();
                    rewardRequest.setCurrentPage((byte) 1);
                    GameSocket.getInstance().sendCommandWithParams((byte) 21, (byte) 2, (byte) 1, bar.getCurrentTab());
                }
            } else if (leftLabel != null && leftLabel.isPressed()) {
                // createPopup replaces any earlier popup before the 21/19 request; this button
                // sends 1 as the last parameter, while the state-2 action button sends 2.
                createPopup();
                GameSocket.getInstance().sendCommandWithParams((byte) 21, (byte) 19, (byte) 1, (byte) 1);
            } else if (rosterPanel != null && rosterPanel.isMovedY() && pager != null) {
                updatePageCount();
                return;
            }
            if (rosterPanel != null && rosterPanel.getLastDirection() == 4) {
                // Reads index 0 first, so selectedHistory must hold at least one page, which
                // loadRosterPage provides.
                byte maxPage = ((Byte) selectedHistory.get(0)).byteValue();
                for (; i < selectedHistory.size(); i++) {
                    byte page = ((Byte) selectedHistory.get(i)).byteValue();
                    if (maxPage < page) {
                        maxPage = page;
                    }
                }
                // With pages 1 and 2 loaded and a page count of 3, maxPage becomes 3 and passes
                // both checks. It is stored in tab before 21/1/3 is sent, so appendRoster records
                // it. With a page count of 2, nothing is sent.
                if (++maxPage <= pager.getPageCount() && !selectedHistory.contains(Byte.valueOf(maxPage))) {
                    tab = maxPage;
                    GameSocket.getInstance().sendCommandWithParams((byte) 21, (byte) 1, (byte) 3, bar.getCurrentTab());
                }
            }
        }
    }

    /**
     * Per-frame handling for state 1, called from detach. The title button resets tab to 1 and
     * re-requests the list for selectedSide with 21/1/4. A vertical roster drag recounts pages and
     * returns, which skips the countdown for that frame. While countdownState is 2 the remaining
     * seconds are recomputed, and at zero 21/4/2 is sent once with side and the countdown stops.
     */
    private void tickCountdown() {
        if (titleLabel != null && titleLabel.isPressed()) {
            tab = 1;
            GameSocket.getInstance().sendCommandWithParams((byte) 21, (byte) 1, (byte) 4, selectedSide);
        } else if (rosterPanel != null && rosterPanel.isMovedY() && pager != null) {
            refreshPageCount();
            return;
        }
        if (countdownState == 2) {
            // Integer division drops partial seconds: 4,300 ms after the start this gives 15 - 4 =
            // 11, and from 15,000 ms on it reaches 0.
            countdownLeft = 15 - ((int) System.currentTimeMillis() - countdownStart) / 1000;
            if (countdownLeft <= 0) {
                countdownLeft = 0;
                GameSocket.getInstance().sendCommandWithParams((byte) 21, (byte) 4, (byte) 2, getSide());
                countdownState = 1;
            }
        }
    }

    /**
     * Lays out the state-2 room. detailPanel takes 96 % of the root's width and 385 px of height,
     * memberPanel runs across its top, listPanel and rightPanel sit side by side 10 px below it,
     * and the ready and action buttons are stacked to the right of rightPanel. messagePanel takes
     * rightPanel's height minus 44, which is 96 of 140 px, leaving a bottom strip for the invite
     * button, the channel cycle button and the input field. The send button sits just outside
     * rightPanel. The method ends by loading the chat history for the starting channel.
     */
    private void panelDetailSetup() {
        detailPanel = new ContainerLayout(houseRoot.getWidth() >> 1, houseRoot.getHeight() - 25, (houseRoot.getWidth() * 96) / 100, 385);
        detailPanel.setVisible(false);
        detailPanel.setStateFlag((byte) 37);
        detailPanel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157)});
        detailPanel.setZAnchor(33);
        houseRoot.addSubLayout(detailPanel);
        memberPanel = new ContainerLayout(detailPanel.getWidth() >> 1, 10, detailPanel.getWidth(), 216);
        memberPanel.setVisible(false);
        memberPanel.setStateFlag((byte) 34);
        memberPanel.setImage0(GameResourceCache.loadUiBitmap(156));
        memberPanel.setZAnchor(17);
        detailPanel.addSubLayout(memberPanel);
        listPanel = new ContainerLayout(10, memberPanel.getBottom() + 10, 310, 140);
        listPanel.setVisible(false);
        listPanel.setStateFlag((byte) 20);
        listPanel.setColors(new int[]{-16709311, -16433775});
        listPanel.setOffset(3, 3);
        listPanel.setLayerA(1);
        detailPanel.addSubLayout(listPanel);
        rightPanel = new ContainerLayout(listPanel.getRight() + 10, listPanel.getLocalY(), 325, 140);
        rightPanel.setVisible(false);
        rightPanel.setStateFlag((byte) 20);
        rightPanel.setColors(new int[]{-16709311, -16433775});
        rightPanel.setOffset(3, 3);
        rightPanel.setLayerA(1);
        detailPanel.addSubLayout(rightPanel);
        messagePanel = new ContainerLayout(0, 0, rightPanel.getWidth(), rightPanel.getHeight() - 44);
        messagePanel.setVisible(false);
        rightPanel.addSubLayout(messagePanel);
        inviteButton = new Button2(1, rightPanel.getHeight() - 1);
        inviteButton.setZAnchor(36);
        inviteButton.setImages(GameResourceCache.loadUiBitmap(357), GameResourceCache.loadUiBitmap(358));
        rightPanel.addComponent(inviteButton);
        modeIndex = 2;
        cycleButton = new Button2(inviteButton.getRight(), rightPanel.getHeight() - 1, 55, 42);
        cycleButton.setZAnchor(36);
        cycleButton.setStateFlag((byte) 22);
        cycleButton.setImagePair(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        cycleButton.setText(modeNames[modeIndex]);
        rightPanel.addComponent(cycleButton);
        inputField = new EditTextWidget(cycleButton.getRight() + 3, rightPanel.getHeight() - 2, 220, 44);
        inputField.setZAnchor(36);
        inputField.setStateFlag((byte) 20);
        inputField.setOffset(1, 1);
        inputField.setLayerA(1);
        inputField.setColors(new int[]{-16644324, -10724260});
        inputField.setText(draftText);
        inputField.setLineSpacing(50);
        inputField.setScrollEnabled(true);
        rightPanel.addComponent(inputField);
        sendButton = new Button2(rightPanel.getRight() + 10, rightPanel.getLocalY() + rightPanel.getHeight() - 1, 80, 42);
        sendButton.setText(LanguageStrings.getString((short) 377));
        sendButton.setTextColor(-1);
        sendButton.setFont(GuideColors.font20);
        sendButton.setStateFlag((byte) 22);
        sendButton.setFocusableFlag(false);
        sendButton.setImagePair(GameResourceCache.loadUiBitmap(42), GameResourceCache.loadUiBitmap(41));
        sendButton.setZAnchor(36);
        detailPanel.addComponent(sendButton);
        int buttonX = rightPanel.getLocalX() + rightPanel.getWidth() + 10;
        readyButton = new Button2(buttonX, rightPanel.getLocalY());
        readyButton.setZAnchor(20);
        readyButton.setText(LanguageStrings.getString((short) 1489));
        readyButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        readyButton.setFont(GuideColors.font20);
        readyButton.setTextColor(-1);
        detailPanel.addComponent(readyButton);
        actionButton = new Button2(buttonX, readyButton.getBottom() + 10);
        actionButton.setZAnchor(20);
        actionButton.setText(LanguageStrings.getString((short) 1486));
        actionButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        actionButton.setFont(GuideColors.font20);
        actionButton.setTextColor(-1);
        detailPanel.addComponent(actionButton);
        ticketIcon = GameResourceCache.loadUiBitmap(230);
        // Scene 5 must be a ChatScreen, or the cast throws; its per-channel message lists feed
        // showChatMessages.
        chatManager = (ChatScreen) SceneManager.getInstance().getScene((byte) 5);
        showChatMessages(chatManager.getMessages(modeIndex), modeIndex);
    }

    /**
     * Per-frame input handling for state 2, called from detach after the root updates. The else-if
     * chain handles at most one control per frame, checked in this order: back, action, exit,
     * confirm, ready, invite, channel cycle, send, then the member cells.
     */
    private void handleDetailClick() {
        if (backButton.isPressed()) {
            // After showResult, type 1 sends the same 21/1/4 request as the state-1 title button,
            // type 2 sends 21/22/1, and other types send nothing. In every case the flags move
            // from awaiting to pending.
            if (awaitingReward) {
                if (1 == rewardType) {
                    tab = 1;
                    GameSocket.getInstance().sendCommandWithParams((byte) 21, (byte) 1, (byte) 4, selectedSide);
                } else if (2 == rewardType) {
                    GameSocket.getInstance().sendCommandWithParam((byte) 21, (byte) 22, (byte) 1);
                }
                rewardPending = true;
                awaitingReward = false;
            } else {
                // Outside the result view, the back button leaves the page through
                // switchScene((byte) 2, (byte) 1).
                SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
            }
        } else if (actionButton.isPressed()) {
            createPopup();
            GameSocket.getInstance().sendCommandWithParams((byte) 21, (byte) 19, (byte) 1, (byte) 2);
        } else if (exitButton != null && exitButton.isPressed()) {
            // Outside challenge mode, exit sends 21/16. In challenge mode it starts the ball map
            // for the selected match when its player's VIP value is nonzero, passing -1 for an
            // active match and 8 otherwise; when the value is zero it shows a toast ending with
            // the player's name.
            if (!challengeMode) {
                GameSocket.getInstance().sendCommand((byte) 21, (byte) 16);
            } else {
                TeamMatchInfo match = (TeamMatchInfo) members.get(selectedMember);
                PlayerAvatar leader = match.getPlayer();
                if (leader.getVip() != 0) {
                    long battleId = match.getTimestamp();
                    boolean selfReady = match.isReady();
                    if (match.isActive()) {
                        GameBallMapScene.startBallMap(battleId, selfReady, (byte) -1);
                    } else {
                        GameBallMapScene.startBallMap(battleId, selfReady, (byte) 8);
                    }
                } else {
                    GameUtils.showToast("\u7b49\u5f85\u4e2d\u3002\u770b\u4e0d\u4e86\u3002\u3002\u3002" + leader.getName());
                }
            }
        } else if (confirmButton != null && confirmButton.isPressed()) {
            showHelpDialog();
        } else if (readyButton != null && readyButton.isPressed()) {
            GameSocket.getInstance().sendCommand((byte) 21, (byte) 21);
        } else if (inviteButton != null && inviteButton.isPressed()) {
            GameSocket.getInstance().sendCommandWithParam((byte) 2, (byte) 6, (byte) 2);
        } else if (cycleButton != null && cycleButton.isPressed()) {
            // Steps through the six channels, wrapping from index 5 to 0. Index 4 disables the
            // send button, and the list on screen switches to the new channel's messages.
            modeIndex++;
            if (modeIndex > modeNames.length - 1) {
                modeIndex = 0;
            }
            if (modeIndex == 4) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }
            cycleButton.setText(modeNames[modeIndex]);
            showChatMessages(chatManager.getMessages(modeIndex), modeIndex);
        } else if (sendButton != null && sendButton.isPressed()) {
            // Channel code 5 shows toast 1284 and keeps the typed text. Other codes hand the input
            // to the chat screen, send 2/9 with parameter 2 for code 2 or 1 otherwise, and clear
            // the field.
            if (modeCodes[modeIndex] == 5) {
                GameUtils.showToast(LanguageStrings.getString((short) 1284));
            } else {
                chatManager.setChatText(getInputText());
                if (modeCodes[modeIndex] == 2) {
                    chatManager.setChatMode((byte) 2);
                    GameSocket.getInstance().sendCommandWithParam((byte) 2, (byte) 9, (byte) 2);
                } else {
                    // Channel code 0 is sent as channel 1
                    byte code = modeCodes[modeIndex];
                    if (code == 0) {
                        code = 1;
                    }
                    chatManager.setChatMode(code);
                    GameSocket.getInstance().sendCommandWithParam((byte) 2, (byte) 9, (byte) 1);
                }
                inputField.setText("");
            }
        } else if (memberCells != null) {
            // For a tap on a different cell, challenge mode outside the result view only records
            // the index and sends 21/23, and only for a cell that has a member; otherwise the cell
            // is highlighted through selectMember. A tap on the already selected cell, when it has
            // a member, requests that player's info unless it is the local player.
            for (int i = 0; i < memberCells.length; i++) {
                if (memberCells[i].isPressed()) {
                    if (i != selectedMember) {
                        if (!awaitingReward) {
                            if (challengeMode) {
                                if (i < members.size()) {
                                    selectedOwnerIndex = i;
                                    GameSocket.getInstance().sendCommand((byte) 21, (byte) 23);
                                }
                            } else {
                                selectMember(i);
                            }
                        } else {
                            selectMember(i);
                        }
                    } else if (i < members.size()) {
                        int playerId = ((TeamMatchInfo) members.get(i)).getPlayer().getOwnerId();
                        if (playerId != PlayerData.getInstance().getOwnerId()) {
                            MenuEntry.requestPlayerInfo(playerId, (byte) 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds and shows a two-button confirm dialog with help text 1500 in font 18; its
     * ConfirmListener reacts to the first button.
     */
    private void showHelpDialog() {
        ConfirmDialog confirm = new ConfirmDialog();
        ContainerLayout panel = confirm.getListArea();
        TextLabel helpText = new TextLabel(panel.getWidth() >> 1, panel.getHeight() >> 1);
        helpText.setTextAndFont(LanguageStrings.getString((short) 1500), GuideColors.font18);
        helpText.setColors(-4605511, -14338227);
        helpText.setZAnchor(3);
        panel.addComponent(helpText);
        confirm.setLeftText(LanguageStrings.getString((short) 63));
        confirm.setRightText(LanguageStrings.getString((short) 66));
        confirm.setListener(new ConfirmListener(this));
        confirm.show();
    }

    /**
     * Draws the state-2 overlay straight onto the canvas each frame, placed from listPanel's
     * screen position, so listPanel must exist. Outside challenge mode it prints myTotal and
     * rivalScore across the top of listPanel. In challenge mode with a visible match, it draws the
     * ticket icon, the match timer (hidden while awaiting a result) and both names under the
     * avatar slots. In both modes it draws the score line at (240, 40) and the player's PK count
     * over limit 70 px from the right edge.
     */
    private void drawStatusBar(Canvas canvas, Paint paint) {
        int layoutX = listPanel.getScreenX();
        int layoutY = listPanel.getScreenY();
        int layoutW = listPanel.getWidth();
        int layoutH = listPanel.getHeight();
        if (!challengeMode) {
            GameUtils.drawText(canvas, GuideColors.font12, LanguageStrings.getString((short) 1501) + (int) myTotal, -1, layoutX + 10, layoutY + 10, 20);
            GameUtils.drawText(canvas, GuideColors.font12, LanguageStrings.getString((short) 1502) + (int) rivalScore, -1, (layoutW >> 1) + layoutX, layoutY + 10, 20);
        } else if (hasAvatar) {
            GameUtils.drawBitmapAnchored(canvas, paint, ticketIcon, layoutX + (layoutW >> 1), layoutY + (layoutH >> 2), 17);
            if (timerState == 2) {
                // The timer advances here, not in detach: with timerTotal 90 and 30.5 s elapsed,
                // 90 - 30 leaves 60 seconds, and at zero it stays at 0 with timerState 1.
                timerLeft = timerTotal - (int) ((System.currentTimeMillis() - timerStart) / 1000L);
                if (timerLeft <= 0) {
                    timerLeft = 0;
                    timerState = 1;
                }
            }
            if (!awaitingReward) {
                GameUtils.drawText(canvas, GuideColors.font12, GameUtils.formatMinutesSecondsWrapped(timerLeft), -7896189, layoutX + (layoutW >> 1), layoutY + (layoutH >> 1), 17);
            }
            TextFont selfFont = GuideColors.font18;
            String selfText = myNameText;
            int selfX = selfNameLabel.getLocalX() + layoutX;
            GameUtils.drawText(canvas, selfFont, selfText, -11946525, selfX + (selfNameLabel.getWidth() / 2), selfNameLabel.getBottom() + layoutY + 5, 17);
            TextFont rivalFont = GuideColors.font18;
            String rivalText = rivalNameText;
            int rivalX = rivalNameLabel.getLocalX() + layoutX;
            GameUtils.drawText(canvas, rivalFont, rivalText, -11946525, rivalX + (rivalNameLabel.getWidth() / 2), rivalNameLabel.getBottom() + layoutY + 5, 17);
        }
        GameUtils.drawText(canvas, GuideColors.font30, LanguageStrings.getString((short) 1503) + (int) myScore + "/" + (int) myTotal, -16711936, 240, 40, 20);
        int screenWidth = GameActivity.getDesignWidth();
        GameUtils.drawText(canvas, GuideColors.font30, LanguageStrings.getString((short) 1504) + PlayerData.getInstance().getPkCount() + "/" + PlayerData.getInstance().getPkLimit(), -1, screenWidth - 70, 40, 24);
    }

    /**
     * Tab indices 0 to 4 from the state-0 bar store the side and rebuild the main page. Callback
     * index 100 sends 52/1 when it comes from the bar; from the house dialog it re-requests the
     * state-1 list with tab reset to 1. Other indices are ignored.
     */
    @Override
    public void onSelect(ListenerPanel button, int index) {
        if (button == bar) {
            switch (index) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    selectedSide = (byte) (index);
                    buildMainPage();
                    break;
                case 100:
                    GameSocket.getInstance().sendCommand((byte) 52, (byte) 1);
                    break;
            }
        } else if (button == housePage) {
            switch (index) {
                case 100:
                    tab = 1;
                    GameSocket.getInstance().sendCommandWithParams((byte) 21, (byte) 1, (byte) 4, selectedSide);
                    break;
            }
        }
    }

    /**
     * Paints the current state's root. State 1 adds a heading built from titles[selectedSide] and
     * legionData's name, so setLegionData must run first; state 2 adds the overlay from
     * drawStatusBar.
     */
    @Override
    protected void draw(Canvas canvas, Paint paint) {
        switch (state) {
            case 0:
                bar.drawWithPaint(canvas, paint);
                break;
            case 1:
                housePage.drawWithPaint(canvas, paint);
                GameUtils.drawText(canvas, GuideColors.font30, titles[selectedSide] + "-" + legionData.getName() + LanguageStrings.getString((short) 1278), -1, 45, 65, 20);
                break;
            case 2:
                houseRoot.drawWithPaint(canvas, paint);
                drawStatusBar(canvas, paint);
                break;
        }
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public void setMembers(ArrayList members) {
        this.members = members;
    }

    /**
     * Rebuilds messagePanel from a channel's messages, but only when code is the channel on screen
     * and the list is not empty; otherwise the panel keeps what it shows. Each message becomes one
     * label whose \r-separated elements are its blocks, coloured per block. Link blocks get
     * refreshFont, except a type-2 link whose first parameter equals the local owner id. Labels
     * are stacked 10 px apart, and the panel scrolls so the newest one at the bottom is visible.
     */
    public void showChatMessages(ArrayList messages, byte code) {
        if (code == modeIndex && messages != null && messages.size() > 0) {
            if (messagePanel != null) {
                messagePanel.releaseChildren();
            }
            long startTime = System.currentTimeMillis();
            for (int i = 0, y = 0; i < messages.size(); i++) {
                FriendEntry[] list = ((ChatMessage) messages.get(i)).getBlocks();
                if (list != null) {
                    StringBuilder str = new StringBuilder();
                    for (int j = 0; j < list.length; j++) {
                        str.append(list[j].getText() + "\r");
                    }
                    String text = str.toString();
                    TextLabel entry = new TextLabel(0, y, messagePanel.getWidth());
                    entry.setListener(i, new FriendClickHandler(this, list));
                    entry.setTextAndFont(text, GuideColors.font30);
                    for (int j = 0; j < list.length; j++) {
                        if (list[j].isLink()) {
                            if (list[j].getType() == 2) {
                                // The first parameter of a type-2 link must be a decimal integer,
                                // or Integer.parseInt throws NumberFormatException.
                                if (Integer.parseInt(list[j].getParams()[0]) != PlayerData.getInstance().getOwnerId()) {
                                    entry.getElements()[j].refreshFont();
                                }
                            } else {
                                entry.getElements()[j].refreshFont();
                            }
                        }
                        entry.setElementFlag(j, list[j].getColor());
                    }
                    messagePanel.addComponent(entry);
                    // The next label starts 10 px below everything added so far.
                    y = messagePanel.getContentHeight() + 10;
                }
            }
            // Logs how long building the labels took.
            Logger.log("解析聊天内容耗时：" + (System.currentTimeMillis() - startTime) + "MS");
            messagePanel.setScrollY(messagePanel.getVerticalOverflow());
        }
    }

    /**
     * Replaces the state-0 roster with a fresh load. It copies source into pendingMembers,
     * rebuilds the rows without scrolling, and resets the history to just the current tab; the
     * pager then shows tab out of totalPages. If the novice guide is active at step 1100, it moves
     * on to step 1101.
     */
    public void loadRosterPage(ArrayList source, int totalPages) {
        pendingMembers.clear();
        for (int i = 0; i < source.size(); i++) {
            pendingMembers.add(source.get(i));
        }
        setRoster(pendingMembers, false);
        selectedHistory.clear();
        selectedHistory.add(Byte.valueOf(tab));
        if (pager != null) {
            pager.setPageAndCount(tab, totalPages);
        }
        NoviceGuide guide = NoviceGuide.getInstance();
        if (guide.isActive() && guide.getCurrentStep() == 1100) {
            NoviceGuide.getInstance().showStep(1101);
        }
    }

    /**
     * Adds a further page to the state-0 roster: it keeps the earlier entries, rebuilds all rows,
     * scrolls to the bottom and records tab as loaded. tab must therefore already hold the new
     * page number, as handleMainClick sets it.
     */
    public void appendRoster(ArrayList source, int totalPages) {
        for (int i = 0; i < source.size(); i++) {
            pendingMembers.add(source.get(i));
        }
        setRoster(pendingMembers, true);
        selectedHistory.add(Byte.valueOf(tab));
        if (pager != null) {
            pager.setPageAndCount(tab, totalPages);
        }
    }

    /**
     * State-1 counterpart of loadRosterPage: it replaces secondaryMembers, records side as the
     * loaded page and shows it on the pager if there is one. Every call restarts the 15-second
     * countdown that tickCountdown runs.
     */
    public void loadSecondaryRoster(ArrayList source, int totalPages) {
        secondaryMembers.clear();
        for (int i = 0; i < source.size(); i++) {
            secondaryMembers.add(source.get(i));
        }
        setSecondaryRoster(secondaryMembers, false);
        secondaryHistory.clear();
        secondaryHistory.add(Byte.valueOf(side));
        if (pager != null) {
            pager.setPageAndCount(side, totalPages);
        }
        countdownLeft = 15;
        countdownState = 2;
        countdownStart = (int) System.currentTimeMillis();
    }

    /**
     * Like setRoster but with type-0 rows. Both rows of a pair take the panel's centre x and
     * differ only in anchor, and the next pair starts right at the odd row's bottom, with no 2 px
     * gap. An odd-sized list leaves the last row alone on its line.
     */
    private void setSecondaryRoster(ArrayList source, boolean paginate) {
        rosterPanel.releaseChildren();
        rows = new BuildingTaskPanel[source.size()];
        for (int i = 0, nextY = 0; i < rows.length; i++) {
            rows[i] = new BuildingTaskPanel((byte) 0);
            rows[i].setTask((SlotInfo2) source.get(i));
            rows[i].setBaseX(rosterPanel.getWidth() >> 1);
            if (i % 2 == 0) {
                rows[i].setZAnchor(24);
                rows[i].setBaseY(nextY);
            } else {
                rows[i].setZAnchor(20);
                rows[i].setBaseY(nextY);
                nextY = rows[i].getBottom();
            }
            rosterPanel.addSubLayout((ContainerLayout) rows[i]);
        }
        if (paginate) {
            rosterPanel.setScrollY(rosterPanel.getVerticalOverflow());
        }
    }

    /**
     * Stores the legion named in the state-1 heading and resets side to 1 for the next secondary
     * roster.
     */
    public void setLegionData(SlotInfo2 data) {
        legionData = data;
        side = 1;
    }

    @Override
    protected void refresh() {
    }

    /**
     * Keeps the dialog for getRewardDialog and logs it.
     */
    public void setRewardDialog(CardSelectPanel2 dialog) {
        rewardDialog = dialog;
        Logger.log("****奖励对话框对象 | setRewardDilaog(" + rewardDialog + ")");
    }

    public void setSelectedCell(PlayerInfoPanel4 cell) {
        selectedCell = cell;
    }

    /**
     * Turns the state-2 room into the result view, so detailPanel and rightPanel must exist. It
     * sets awaitingReward and rewardType for the back button, then drops the action, ready and
     * send buttons along with the invite, cycle, input and message widgets. It adds a summary
     * label to rightPanel with five elements: header, own result, rival result, a caption and
     * rewardInfo. Element 0 gets its own colour and the other four share one.
     */
    public void showResult(boolean win, String rewardInfo, byte myResult, byte rivalResult, byte rewardType) {
        this.rewardType = rewardType;
        awaitingReward = true;
        detailPanel.removeComponent(actionButton);
        detailPanel.removeComponent(readyButton);
        if (confirmButton != null) {
            detailPanel.removeComponent(confirmButton);
        }
        detailPanel.removeComponent(sendButton);
        rightPanel.removeComponent(inviteButton);
        rightPanel.removeComponent(cycleButton);
        rightPanel.removeComponent(inputField);
        rightPanel.removeComponent(messagePanel);
        String header = win ? LanguageStrings.getString((short) 1490) : LanguageStrings.getString((short) 1491);
        TextLabel content = new TextLabel(10, 10);
        content.setTextAndFont(header + "\r\n" + LanguageStrings.getString((short) 1492) + (int) myResult + "\r\n" + LanguageStrings.getString((short) 1493) + (int) rivalResult + "\r\n" + LanguageStrings.getString((short) 1494) + "\r\n" + rewardInfo + "\r", GuideColors.font18);
        content.setElementFlag(0, -16711936);
        content.setElementFlag(1, -1);
        content.setElementFlag(2, -1);
        content.setElementFlag(3, -1);
        content.setElementFlag(4, -1);
        content.setVisible(false);
        rightPanel.addComponent(content);
    }

    /**
     * While the page is selected its bar is disabled recursively and ignores touches; deselecting
     * restores both.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (bar != null) {
            bar.setDisabledRecursive(selected);
            bar.setTouchable(!selected);
        }
    }

    /**
     * Drops the widgets of the state being left, so a later createView builds new ones. State 0
     * also clears the row array, state 1 stops the countdown, and state 2 clears awaitingReward
     * and the chat draft. Roster lists, members and scores are kept.
     */
    @Override
    protected void releaseView(byte state) {
        int i = 0;
        switch (state) {
            case 0:
                bar.recycle();
                bar = null;
                pageRoot = null;
                pager = null;
                bodyPanel = null;
                rosterPanel = null;
                titleLabel = null;
                leftLabel = null;
                if (rows != null) {
                    for (; i < rows.length; i++) {
                        rows[i] = null;
                    }
                    rows = null;
                }
                Logger.log("<< ---------onStrop → [PAGE_LEGION_PK_MAIN]--------- >>");
                break;
            case 1:
                housePage.recycle();
                housePage = null;
                titleLabel = null;
                countdownState = 1;
                break;
            case 2:
                houseRoot.recycle();
                houseRoot = null;
                pageRoot = null;
                memberPanel = null;
                listPanel = null;
                messagePanel = null;
                rightPanel = null;
                backButton = null;
                actionButton = null;
                detailPanel = null;
                readyButton = null;
                exitButton = null;
                confirmButton = null;
                ticketIcon = null;
                awaitingReward = false;
                inviteButton = null;
                cycleButton = null;
                inputField = null;
                draftText = null;
                sendButton = null;
                chatManager = null;
                Logger.log("<< ---------onStrop → [PAGE_LEGION_PK_HOUSE]--------- >>");
                break;
        }
    }

    /**
     * Moves the highlight from lastSelected to cell i by swapping bitmaps 191 and 192, and records
     * i in both indices. In challenge mode, for a cell with a member, it shows or hides the avatar
     * area according to the match's isVisible. When shown, it copies both names, loads both
     * avatars scaled to 80 by 80, sets the exit text from the ready flag and starts the timer.
     * This needs the challenge-mode widgets from buildChatPanel(true).
     */
    public void selectMember(int i) {
        memberCells[lastSelected].setImage0(GameResourceCache.loadUiBitmap(191));
        selectedMember = i;
        memberCells[selectedMember].setImage0(GameResourceCache.loadUiBitmap(192));
        lastSelected = selectedMember;
        if (challengeMode && selectedMember < members.size()) {
            TeamMatchInfo match = (TeamMatchInfo) members.get(selectedMember);
            hasAvatar = match.isVisible();
            if (hasAvatar) {
                exitButton.setActive(true);
                selfNameLabel.setActive(true);
                rivalNameLabel.setActive(true);
                myNameText = match.getPlayerName();
                rivalNameText = match.getTeamName();
                Bitmap myAvatar = match.getPlayer().getAvatarBitmap();
                Bitmap rivalAvatar = match.getAvatar();
                boolean myReady = match.isReady();
                timerLeft = timerTotal = match.getRemainingTime();
                selfNameLabel.setImage(GameUtils.scaleBitmapTo(myAvatar, 80, 80));
                rivalNameLabel.setImage(GameUtils.scaleBitmapTo(rivalAvatar, 80, 80));
                // The timer runs only when the player's VIP value is 1 and time remains; a total
                // of 0 leaves it stopped at 0.
                if (match.getPlayer().getVip() == 1) {
                    if (timerTotal != 0) {
                        timerState = 2;
                        timerStart = System.currentTimeMillis();
                    } else {
                        timerState = 1;
                    }
                } else {
                    timerState = 1;
                }
                if (myReady) {
                    exitButton.setText(LanguageStrings.getString((short) 368));
                } else {
                    exitButton.setText(LanguageStrings.getString((short) 33));
                }
                PlayerAvatar avatar = match.getPlayer();
                if (avatar != null) {
                    // A VIP value of 0 disables exit, which matches the toast that
                    // handleDetailClick shows for that case.
                    if (avatar.getVip() == 0) {
                        exitButton.setEnabled(false);
                    } else {
                        exitButton.setEnabled(true);
                    }
                }
            } else {
                exitButton.setActive(false);
                selfNameLabel.setActive(false);
                rivalNameLabel.setActive(false);
            }
        }
    }

    public void setRivalName(String name) {
        rivalName = name;
    }

    /**
     * Updates the flag and the state-0 title text; handleMainClick reads only the flag to decide
     * what the button sends.
     */
    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
        if (waiting) {
            if (titleLabel != null) {
                titleLabel.setText(LanguageStrings.getString((short) 1487));
            }
        } else if (titleLabel != null) {
            titleLabel.setText(LanguageStrings.getString((short) 630));
        }
    }

    public byte getTab() {
        return tab;
    }

    public void setTab(byte tab) {
        this.tab = tab;
    }

    public void setMyLegionLevel(int level) {
        myLegionLevel = level;
    }

    /**
     * Enables the ready button only when rivalWon is true; the text is 1489 either way.
     * readyButton must exist.
     */
    public void setRivalWon(boolean b) {
        rivalWon = b;
        if (rivalWon) {
            readyButton.setEnabled(true);
            readyButton.setText(LanguageStrings.getString((short) 1489));
        } else {
            readyButton.setEnabled(false);
            readyButton.setText(LanguageStrings.getString((short) 1489));
        }
    }

    /**
     * Per-frame update: the current state's root updates first, then that state's handler polls
     * its controls.
     */
    @Override
    protected void detach() {
        switch (state) {
            case 0:
                bar.update();
                handleMainClick();
                break;
            case 1:
                housePage.update();
                tickCountdown();
                break;
            case 2:
                houseRoot.update();
                handleDetailClick();
                break;
        }
    }

    public void setHouseCode(byte houseCode) {
        this.houseCode = houseCode;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Applies the room mode. It rebuilds the member cells and the chat panel, so setMembers and
     * the state-2 view must come first. Outside challenge mode, rivalWon becomes whether the local
     * player's entry has VIP value 1, and stays unchanged if that player isn't listed. For
     * non-leaders the ready button is shown with text from ready, always enabled in challenge mode
     * and enabled only with rivalWon otherwise; a leader's button is left as it is. Outside
     * challenge mode cell 0 is selected; in challenge mode no cell is selected until a tap.
     */
    public void setChallengeMode(boolean isChallenge) {
        challengeMode = isChallenge;
        buildMemberCells(challengeMode);
        buildChatPanel(challengeMode);
        PlayerData data = PlayerData.getInstance();
        if (!challengeMode) {
            for (int i = 0; i < members.size(); i++) {
                PlayerAvatar avatar = ((TeamMatchInfo) members.get(i)).getPlayer();
                if (avatar.getOwnerId() == data.getOwnerId()) {
                    if (avatar.getVip() == 1) {
                        rivalWon = true;
                        break;
                    }
                    rivalWon = false;
                    break;
                }
            }
        }
        if (challengeMode) {
            if (!data.isLegionLeader()) {
                readyButton.setActive(true);
                readyButton.setEnabled(true);
                if (ready) {
                    readyButton.setText(LanguageStrings.getString((short) 1489));
                } else {
                    readyButton.setText(LanguageStrings.getString((short) 66));
                }
            }
        } else if (!data.isLegionLeader()) {
            readyButton.setActive(true);
            if (rivalWon) {
                readyButton.setEnabled(true);
            } else {
                readyButton.setEnabled(false);
            }
            if (ready) {
                readyButton.setText(LanguageStrings.getString((short) 1489));
            } else {
                readyButton.setText(LanguageStrings.getString((short) 66));
            }
        }
        if (!isChallenge) {
            selectMember(0);
        }
    }

    /**
     * Full teardown beyond releaseView: it recycles whichever roots exist, drops every widget of
     * states 0 and 2, resets tab and side to 1, clears the reward flags and the popup, and
     * releases cached flag bitmaps through releaseFlagBitmaps.
     */
    @Override
    protected void reset() {
        super.reset();
        if (bar != null) {
            bar.recycle();
            bar = null;
        }
        pageRoot = null;
        if (rows != null) {
            for (int i = 0; i < rows.length; i++) {
                rows[i] = null;
            }
            rows = null;
        }
        pager = null;
        bodyPanel = null;
        rosterPanel = null;
        titleLabel = null;
        leftLabel = null;
        if (houseRoot != null) {
            houseRoot.recycle();
            houseRoot = null;
        }
        houseRoot = null;
        memberPanel = null;
        listPanel = null;
        messagePanel = null;
        rightPanel = null;
        backButton = null;
        actionButton = null;
        detailPanel = null;
        readyButton = null;
        exitButton = null;
        confirmButton = null;
        ticketIcon = null;
        tab = 1;
        side = 1;
        inviteButton = null;
        cycleButton = null;
        inputField = null;
        draftText = null;
        sendButton = null;
        chatManager = null;
        backButton = null;
        awaitingReward = false;
        popupDialog = null;
        rewardPending = false;
        GameResourceCache.releaseFlagBitmaps("");
    }

    public void setMyTotal(byte myTotal) {
        this.myTotal = myTotal;
    }

    public void setPkScore(int pkScore) {
        this.pkScore = pkScore;
    }

    /**
     * Stores the flag and, when the ready button exists, sets its text to 1489 when ready and to
     * 66 otherwise.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
        if (readyButton != null) {
            if (this.ready) {
                readyButton.setText(LanguageStrings.getString((short) 1489));
            } else {
                readyButton.setText(LanguageStrings.getString((short) 66));
            }
        }
    }

    public byte getSide() {
        return side;
    }

    public void setMyScore(byte myScore) {
        this.myScore = myScore;
    }

    public void setRewardPending(boolean rewardPending) {
        this.rewardPending = rewardPending;
    }

    public int getPkRank() {
        return pkRank;
    }

    public void setRivalScore(byte rivalScore) {
        this.rivalScore = rivalScore;
    }

    public byte getHouseCode() {
        return houseCode;
    }

    /**
     * Reads from legionData, so setLegionData must have run first.
     */
    public int getLegionWins() {
        return legionData.getSlotId();
    }

    public int getLegionLosses() {
        return legionData.getLevel();
    }

    public boolean isChallengeMode() {
        return challengeMode;
    }

    public boolean isAwaitingReward() {
        return awaitingReward;
    }

    public boolean isReady() {
        return ready;
    }

    public int getCapacity() {
        return capacity;
    }

    /**
     * Owner id of the member picked by the last challenge-mode tap, read at selectedOwnerIndex.
     */
    public int getSelectedOwnerId() {
        return ((TeamMatchInfo) members.get(selectedOwnerIndex)).getPlayer().getOwnerId();
    }

    public int getSelectedIndex() {
        return selectedOwnerIndex;
    }

    public PlayerInfoPanel4 getSelectedCell() {
        return selectedCell;
    }

    public ArrayList getMembers() {
        return members;
    }

    public int getPkScore() {
        return pkScore;
    }

    public boolean isRewardPending() {
        return rewardPending;
    }

    /**
     * Returns null once state 2 is released, because inputField is cleared then.
     */
    public String getInputText() {
        return inputField == null ? null : inputField.getText();
    }

    public CardSelectPanel2 getRewardDialog() {
        return rewardDialog;
    }

    public PagedListDialog getRewardRequest() {
        return rewardRequest;
    }

    /**
     * Creates a new popup 20 px smaller than the design size in each direction, replacing the one
     * getPopup returns; its ArmyPanelListener is bound to this page.
     */
    public ArmyPanel createPopup() {
        popupDialog = new ArmyPanel(GameActivity.getDesignWidth() - 20, GameActivity.getDesignHeight() - 20);
        popupDialog.setText(LanguageStrings.getString((short) 1486));
        popupDialog.setListener(new ArmyPanelListener(this));
        return popupDialog;
    }

    public ArmyPanel getPopup() {
        return popupDialog;
    }

    /**
     * Needs at least one roster row loaded, or indexing rows[0] throws.
     */
    public ContainerLayout getFirstRow() {
        return rows[0];
    }

    /**
     * OK (0) of the dialog the room's confirm button opens: sends 21/7, the one empty module-21
     * request nothing else sends, whose reply turns the page to tab 1 and reloads the list.
     */
    static class ConfirmListener implements ClickListener2 {
        final LegionPkPage owner;

        ConfirmListener(LegionPkPage owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(ToastPanel dialog, int index) {
            if (index == 0) {
                GameSocket.getInstance().sendCommand((byte) 21, (byte) 7);
            }
        }
    }

}
