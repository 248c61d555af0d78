/*
 * Runs a scene with two views chosen by state. State 0 is a horizontally scrolled list of match
 * modes, each a page button that sends its own server command. State 1 replays a match through a
 * LivePlayback with a score header, a scrolling message panel and a close button. The static
 * starters attach a new playback for a report id to the scene registered as 16 and send the
 * request that starts it. createView builds each view, detach runs its per-frame input or logic,
 * draw paints it, and releaseView or reset tears it down; navigate picks the follow-up screen or
 * request from the layer value.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;

public class GameBallMapScene extends BaseWidget {
    /**
     * Mode ids in display order. Index i here also indexes pageButtons, pageProgress and
     * pageStates, and each id selects a case in handleInput's command switch.
     */
    private static final byte[] pageIds = {10, 11, 12, 13, 14, 15, 16, 17, 19};
    /**
     * While true, showMessage scrolls the message panel to its newest line; touching the panel
     * clears it, and a pause started by a trigger restores it.
     */
    private boolean panelVisible;
    private long pauseStartMillis;
    private boolean pausing;
    private LivePlayback ballMap;
    private Bitmap headerBitmap;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    private Bitmap footerBitmap;
    private boolean initialized;
    private boolean drawOverlay;
    private LineupIntroPanel dialog;
    private MatchScene subScene;
    /**
     * Win flag read from the match data when navigate leaves through layer 3 or 4.
     */
    private boolean lastResult;
    private boolean needsRefresh;
    private ContainerLayout rootPanel;
    private ContainerLayout listPanel;
    private Button2 titleLabel;
    private ContainerLayout[] pageButtons;
    private PageIndicator pageNavigator;
    /**
     * After selectPage both indexes hold the highlighted page; currentIndex is the one whose
     * highlight is undone on the next call.
     */
    private byte selectedIndex;
    private byte currentIndex;
    /**
     * Horizontal list scroll kept across rebuilds: buildLayout applies it, a page command stores
     * it and the title button resets it to 0.
     */
    private int scrollOffset;
    private ResultPopup[] pageProgress;
    private PageState[] pageStates;
    /**
     * Set only in handleInput's progress pass; while it is false, page presses are ignored.
     */
    private boolean canSelect;
    private Bitmap background;
    private ContainerLayout overlayPanel;
    private Button2 closeLabel;
    private ContainerLayout contentPanel;
    /**
     * Stays 0 until a countdown, is 2 while beginCountdown's timer runs and becomes 1 once the
     * close button may be touched.
     */
    private byte phase;
    private int phaseStartTime;
    /**
     * Countdown length in seconds; setPhaseDuration takes milliseconds.
     */
    private long phaseDuration = 5l;

    public GameBallMapScene(SceneManager manager, byte l) {
        super(manager, l);
    }

    /**
     * Maps a pitch coordinate to a screen y on a quadratic curve: i = 0 gives 200, and i = 100
     * gives 4 + 20 + 200 = 224.
     */
    public static int pitchToScreenY(int i) {
        return (((int) ((i * i) / 2500.0 + (i / 5.0))) + 200);
    }

    /**
     * Maps pitch coordinates to a screen x, truncating each term to int on its own before summing.
     * With second = 0 only the linear term remains, so first = 0 gives 159 and first = 380 gives
     * 140 + 240 + 19 = 399.
     */
    public static int pitchToScreenX(int first, int second) {
        return 140 - ((int) ((7 * second * second) / 25000.0)) - ((int) ((7 * second) / 50.0))
                + ((int) ((240 * first) / 380.0)) + ((int) ((7 * first * second * second) / 9500000.0f))
                + ((int) ((7 * first * second) / 19000.0f)) + 19;
    }


    /**
     * Gives the scene registered as 16 a fresh playback for the report, then sends command 6 with
     * sub code 2 and the extra byte.
     */
    public static void startBallMap(long reportId, boolean active, byte extra) {
        GameBallMapScene scene;
        scene = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
        BattleReport data = new BattleReport();
        data.setReportId(reportId);
        data.setActive(active);
        scene.setBallMap(new LivePlayback(data));
        GameSocket.getInstance().sendCommandWithParam((byte) 6, (byte) 2, extra);
    }

    /**
     * Sends an error report built from the message, the report id and the current round number,
     * each 0 when unavailable. It then advances the playback by one play, so the next frame moves
     * on from the play that was being handled when the exception arose.
     */
    private void logState(String str) {
        long reportId = 0;
        short index = 0;
        if (ballMap != null) {
            BattleReport matchData = ballMap.getMatchData();
            if (matchData != null) {
                reportId = matchData.getReportId();
            }
            MatchActionRecord currentPlay = ballMap.getCurrentPlay();
            if (currentPlay != null) {
                index = currentPlay.getRoundNumber();
            }
        }
        CrashReporter.sendErrorReport(str + reportId + "" + ((int) index));
        if (ballMap != null) {
            ballMap.advancePlay();
        }
    }

    /**
     * Same as startBallMap except that the request uses sub code 5.
     */
    public static void startBallMapAlt(long reportId, boolean active, byte extra) {
        GameBallMapScene scene = (GameBallMapScene) SceneManager.getInstance().getScene((byte) 16);
        BattleReport data = new BattleReport();
        data.setReportId(reportId);
        data.setActive(active);
        scene.setBallMap(new LivePlayback(data));
        GameSocket.getInstance().sendCommandWithParam((byte) 6, (byte) 5, extra);
    }

    /**
     * Paints the score header: two header halves around the centre, each side's flag and name, the
     * score pair and the current position name.
     */
    private void drawPageInfo(Canvas g, Paint paint) {
        if (ballMap != null) {
            int w = headerBitmap.getWidth() << 1;
            // l and r bound a centred strip twice the header width. With design width 800 and
            // header width 200, w = 400, l = 200 and r = 600.
            int l = (GameActivity.getDesignWidth() - w) >> 1;
            int r = (GameActivity.getDesignWidth() + w) >> 1;
            int red, blue;
            Bitmap redFlag = null, blueFlag = null;
            int modX = 0;
            MatchActionRecord action = ballMap.getCurrentPlay();
            boolean upper = action.isUpperHalf();
            BattleReport report = ballMap.getMatchData();
            String redName = report.getSideName(upper);
            String blueName = report.getOtherSideName(upper);
            // getFirstOrder decides which flag bitmap sits on the left; modX is the transform
            // passed when drawing both flags.
            if (1 == report.getFirstOrder(upper)) {
                redFlag = leftBitmap;
                blueFlag = rightBitmap;
                modX = 0;
            } else {
                redFlag = rightBitmap;
                blueFlag = leftBitmap;
                modX = 2;
            }
            // Scores use the same upper-half flag as the names, so red stays paired with the side
            // that getSideName(upper) names.
            if (action.isUpperHalf()) {
                red = ballMap.getScoreA();
                blue = ballMap.getScoreB();
            } else {
                red = ballMap.getScoreB();
                blue = ballMap.getScoreA();
            }
            GameUtils.drawTransformedAt(g, paint, headerBitmap, 0, 0, headerBitmap.getWidth(), headerBitmap.getHeight(), 0, l, 0, 20);
            GameUtils.drawTransformedAt(g, paint, headerBitmap, 0, 0, headerBitmap.getWidth(), headerBitmap.getHeight(), 2, r, 0, 24);
            GameUtils.drawTransformedAt(g, paint, redFlag, 0, 0, redFlag.getWidth(), redFlag.getHeight(), modX, l, 0, 20);
            GameUtils.drawTransformedAt(g, paint, blueFlag, 0, 0, blueFlag.getWidth(), blueFlag.getHeight(), modX, r, 0, 24);
            int redCenter = l + (redFlag.getWidth() >> 1);
            int blueCenter = r - (blueFlag.getWidth() >> 1);
            int nameY = rightBitmap.getHeight() >> 1;
            GameUtils.drawText(g, GuideColors.font20, redName, -1, redCenter, nameY, 3);
            GameUtils.drawText(g, GuideColors.font20, blueName, -1, blueCenter, nameY, 3);
            GameUtils.drawFractionBitmaps(g, paint, footerBitmap, GameActivity.getDesignWidth() >> 1, 16, 3, red, blue);
            // The position name is centred in the header space below y 32.
            int remainingHeight = headerBitmap.getHeight() - 32;
            GameUtils.drawText(g, GuideColors.font20, action.getPositionNameC(), -3487030, GameActivity.getDesignWidth() >> 1, 32 + remainingHeight / 2, 3);
        }
    }

    /**
     * Moves the highlight: the old button gets bitmap 127 and colour -1 back, and the new one gets
     * bitmap 129 and colour -16777216. Each button is found by its id i + 100 inside its own page
     * container, so b must be a valid index into pageButtons.
     */
    private void selectPage(byte b) {
        Button2 prevLabel = (Button2) pageButtons[currentIndex].findById(currentIndex + 100);
        prevLabel.setImage0(GameResourceCache.loadUiBitmap(127));
        prevLabel.setTextColor(-1);
        selectedIndex = b;
        Button2 nextLabel = (Button2) pageButtons[selectedIndex].findById(selectedIndex + 100);
        nextLabel.setImage0(GameResourceCache.loadUiBitmap(129));
        nextLabel.setTextColor(-16777216);
        currentIndex = selectedIndex;
    }

    /**
     * Builds the mode list view: a hidden root panel with a title button, plus a frame that holds
     * the scrolled list panel and a page indicator. Mode names, descriptions and background kinds
     * come from the description table, which is released once all buttons are made.
     */
    private void buildLayout() {
        byte b;
        rootPanel = new ContainerLayout(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        rootPanel.setBitmaps(new Bitmap[]{
        });
        rootPanel.setStateFlag((byte) 14);
        rootPanel.setLabel(GuideColors.getLabel((byte) 2));
        rootPanel.setVisible(false);
        titleLabel = new Button2(rootPanel.getWidth() - ((GameResourceCache.loadUiBitmap(60).getWidth() - 3) >> 1), GameResourceCache.loadUiBitmap(60).getHeight() >> 1);
        titleLabel.setImages(GameResourceCache.loadUiBitmap(77), GameResourceCache.loadUiBitmap(78));
        titleLabel.setZAnchor(3);
        rootPanel.addComponent(titleLabel);
        ContainerLayout pageFrame = new ContainerLayout(rootPanel.getWidth() >> 1, rootPanel.getHeight() - 25, 775, 400);
        pageFrame.setVisible(false);
        pageFrame.setStateFlag((byte) 37);
        pageFrame.setBitmaps(new Bitmap[]{
                GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157)
        });
        pageFrame.setZAnchor(33);
        rootPanel.addSubLayout(pageFrame);
        HashMap<Byte, CompetitionInfo> descMap = DataTableLoader.loadMatchDescriptions("data/pkdes.rui");
        listPanel = new ContainerLayout(15, 13, (pageFrame.getWidth() - 15) - 15, 345);
        pageFrame.addSubLayout(listPanel);
        Bitmap ballMapBitmap = GameResourceCache.loadUiBitmap(96);
        Bitmap selectedBitmap = GameResourceCache.loadUiBitmap(127);
        pageButtons = new ContainerLayout[pageIds.length];
        pageProgress = new ResultPopup[pageIds.length];
        int x = 0;
        // Each mode container is 160 wide and placed 3 past the previous one's right edge, so the
        // list grows horizontally.
        for (int i = 0; i < pageIds.length; i++) {
            b = pageIds[i];
            // The table must hold an entry for every id in pageIds, since info is dereferenced at
            // once.
            CompetitionInfo info = descMap.get(b);
            pageButtons[i] = new ContainerLayout(x, 0, 160, listPanel.getHeight());
            pageButtons[i].setId(b);
            pageButtons[i].setStateFlag((byte) 46);
            pageButtons[i].setBitmaps(new Bitmap[]{
                    ballMapBitmap, GameResourceCache.loadBallMapBackgroundBitmap("" + ((int) info.getKind()))
            });
            Button2 pageButton = new Button2((pageButtons[i].getWidth() >> 1), 5, pageButtons[i].getWidth() - 10, selectedBitmap.getHeight());
            pageButton.setId(i + 100);
            pageButton.setZAnchor(17);
            pageButton.setStateFlag((byte) 6);
            pageButton.setImage0(selectedBitmap);
            pageButton.setText(info.getName());
            pageButton.setTextColor(-1);
            pageButton.setFont(GuideColors.font22);
            pageButton.setVisible(false);
            pageButtons[i].addComponent(pageButton);
            // Progress popups are created only for states already set at build time; later
            // setPageStates calls only update these popups.
            if (pageStates != null && pageStates[i] != null) {
                pageProgress[i] = new ResultPopup(pageButtons[i].getWidth(), pageButtons[i].getHeight(), info.getDescription(), pageStates[i].getCost());
                pageProgress[i].setResult(pageStates[i]);
                pageProgress[i].setPosition((pageButtons[i].getWidth() >> 1), (pageButtons[i].getHeight() >> 1));
                pageProgress[i].setZAnchor(3);
                pageProgress[i].setVisible(false);
                pageButtons[i].addSubLayout((ContainerLayout) pageProgress[i]);
            }
            listPanel.addSubLayout(pageButtons[i]);
            x = pageButtons[i].getRight() + 3;
        }
        DataTableLoader.releaseMatchDescriptions(descMap);
        // totalHeight holds the page count: content width divided by view width, rounded up. For
        // example, content 1464 over width 745 is 1 with remainder 719, so 2 pages.
        int totalHeight = listPanel.getContentWidth() / listPanel.getWidth();
        if (listPanel.getContentWidth() % listPanel.getWidth() != 0) {
            totalHeight++;
        }
        // Restores the scroll kept from the last page command before the indicator reads it.
        listPanel.setScrollX(scrollOffset);
        pageNavigator = new PageIndicator();
        pageNavigator.setPosition((pageFrame.getWidth() >> 1), pageFrame.getHeight() - 8);
        pageNavigator.setZAnchor(33);
        pageNavigator.setIndexAndCount(0, totalHeight);
        pageFrame.addSubLayout((ContainerLayout) pageNavigator);
        updatePageIndicator();
        selectPage((byte) 0);
        background = GameResourceCache.loadUiBitmap(219);
    }

    /**
     * Derives the current page from the horizontal scroll, counting a partial page as the next
     * one. With width 745, scroll 0 gives 1, scroll 100 gives 2 and scroll 745 gives 2.
     */
    private void updatePageIndicator() {
        int scrollOffset = listPanel.getScrollX();
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
        int currentPage = (scrollOffset / listPanel.getWidth()) + 1;
        if (scrollOffset % listPanel.getWidth() != 0) {
            currentPage++;
        }
        if (currentPage == 0) {
            currentPage = 1;
        }
        pageNavigator.setSelectedIndex(currentPage);
    }

    /**
     * Loads the header bitmaps that drawPageInfo reads and creates the hidden overlay panel. It
     * also prepares the playback's resources and plays before buildResultPanel starts the first
     * round.
     */
    private void buildOverlay() {
        headerBitmap = GameResourceCache.loadUiBitmap(5);
        leftBitmap = GameResourceCache.loadUiBitmap(11);
        rightBitmap = GameResourceCache.loadUiBitmap(6);
        footerBitmap = GameResourceCache.loadUiBitmap(229);
        panelVisible = true;
        overlayPanel = new ContainerLayout(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        overlayPanel.setVisible(false);
        if (ballMap != null) {
            ballMap.initResources();
            ballMap.loadPlays();
        }
        buildResultPanel();
    }

    /**
     * Rebuilds the overlay contents, which restart relies on: the message panel (600 wide, four
     * font20 lines tall), the close button and, for inactive matches, a speed slider.
     */
    private void buildResultPanel() {
        if (overlayPanel != null) {
            overlayPanel.releaseChildren();
            contentPanel = new ContainerLayout(overlayPanel.getWidth() >> 1, headerBitmap.getHeight(), 600, (GuideColors.font20.getLineHeight() << 2));
            contentPanel.setZAnchor(17);
            contentPanel.setOutline(-1524423901);
            contentPanel.hideScrollBar();
            overlayPanel.addSubLayout(contentPanel);
        }
        boolean isActive = false;
        if (ballMap != null) {
            isActive = ballMap.getMatchData().isActive();
            // Playback restarts from round 1 whether or not the match is active.
            if (isActive) {
                ballMap.playRoundFrom(1);
            } else {
                ballMap.playRoundFrom(1);
            }
        }
        // Active matches get a bottom-centre button that stays untouchable while the play index is
        // 0; otherwise it is touchable at once and phase moves to 1. Inactive matches get a
        // labelled button at the top right.
        if (isActive) {
            closeLabel = new Button2((overlayPanel.getWidth() >> 1) + 20, overlayPanel.getHeight() - 15);
            closeLabel.setZAnchor(33);
            closeLabel.setImages(GameResourceCache.loadUiBitmap(768), GameResourceCache.loadUiBitmap(769));
            if (ballMap.getPlayIndex() == 0) {
                closeLabel.setTouchable(false);
            } else {
                closeLabel.setTouchable(true);
                phase = 1;
            }
        } else {
            closeLabel = new Button2(overlayPanel.getWidth() - 3, 3);
            closeLabel.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
            closeLabel.setText(LanguageStrings.getString((short) 1163));
            closeLabel.setFont(GuideColors.font20);
            closeLabel.setColors(-1, -7895161);
            closeLabel.setZAnchor(24);
        }
        overlayPanel.addComponent(closeLabel);
        if (!isActive) {
            SpeedSlider speedSlider = new SpeedSlider(this);
            overlayPanel.addSubLayout((ContainerLayout) speedSlider);
        }
        // The guide branch is taken only when the guide is active and at step 1202, and it shows
        // the overlay at once. Otherwise active matches wait behind a lineup dialog with the
        // overlay hidden, and inactive ones show the overlay.
        if (NoviceGuide.getInstance().isActive() && (!NoviceGuide.getInstance().isActive() || NoviceGuide.getInstance().getCurrentStep() == 1202)) {
            setDrawOverlay(true);
        } else if (isActive) {
            BattleReport matchData = ballMap.getMatchData();
            dialog = new LineupIntroPanel();
            dialog.setLineup(matchData.attachCards(), this);
            setDrawOverlay(false);
        } else {
            setDrawOverlay(true);
        }
    }

    /**
     * Per-frame input for the list view. The title, a drag and the page touches are checked in
     * that order, and only one is handled per frame. A page press needs canSelect and, when states
     * exist, team funds at least equal to the page's cost.
     */
    private void handleInput() {
        rootPanel.update();
        if (rootPanel != null) {
            if (titleLabel.isPressed()) {
                SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
                scrollOffset = 0;
            } else if (listPanel.isMovedX()) {
                updatePageIndicator();
            } else {
                tailTag:
                for (int i = 0; i < pageButtons.length; i++, i = (byte) i) {
                    if (pageButtons[i].isEntered()) {
                        selectPage((byte) i);
                        break tailTag;
                    } else if (pageButtons[i].isPressed()) {
                        if (canSelect) {
                            if (pageStates != null) {
                                if (PlayerData.getInstance().getTeam().getFunds() < pageStates[i].getCost()) {
                                    MessageDialog.showMessage(LanguageStrings.getString((short) 1164) + (int) pageStates[i].getCost() + LanguageStrings.getString((short) 135));
                                    return;
                                }
                            }
                            // Dispatches by the container's mode id from pageIds, not by its list
                            // index.
                            switch (pageButtons[i].getId()) {
                                case 10:
                                    GameSocket.getInstance().sendCommandWithParams((byte) 26, (byte) 12, (byte) 1, (byte) 0);
                                    break;
                                case 11:
                                    GameActivity.getInstance().getGameView().setLoading(true);
                                    GameSocket.getInstance().sendCommand((byte) 18, (byte) 3);
                                    break;
                                case 12:
                                    GameSocket.getInstance().sendCommandWithParam((byte) 16, (byte) 9, (byte) 2);
                                    break;
                                case 13:
                                    GameSocket.getInstance().sendCommandWithParam((byte) 27, (byte) 1, (byte) 1);
                                    break;
                                case 14:

                                    GameActivity.getInstance().getGameView().setLoading(true);
                                    GameSocket.getInstance().sendCommandWithParam((byte) 24, (byte) 1, (byte) 1);
                                    break;
                                case 15:
                                    GameSocket.getInstance().sendCommandWithParam((byte) 25, (byte) 1, (byte) 1);
                                    break;
                                case 16:
                                    GameSocket.getInstance().sendCommandWithParams((byte) 21, (byte) 1, (byte) 1, (byte) 0);
                                    break;
                                case 17:
                                    GameSocket.getInstance().sendCommandWithParam((byte) 19, (byte) 0, (byte) 1);
                                    break;
                                // Id 19 returns before the scroll offset is stored and before the
                                // progress pass below runs.
                                case 19:
                                    CrossServerFixtures.getInstance().setWaiting(true);
                                    GameSocket.getInstance().sendCommand((byte) 87, (byte) 0);
                                    return;
                            }
                            // Stored so that a later buildLayout restores the same scroll.
                            scrollOffset = listPanel.getScrollX();
                            break tailTag;
                        }
                    }
                }
            }
            // Progress pass: the first state with value 1 shows its popup's scroll bar, disables
            // selection and returns, leaving the root panel's visibility unchanged. Only when no
            // state is 1 does canSelect become true and the root panel, created hidden, become
            // visible.
            if (pageProgress != null && pageStates != null) {
                canSelect = true;
                for (int i = 0; i < pageProgress.length; i++) {
                    if (pageStates[i] != null) {
                        if (pageStates[i].getState() == 1) {
                            pageProgress[i].setScrollBarVisible(true);
                            int x = pageStates[i].getPlayerIndex();
                            // scroll so that the page in progress is in view
                            if (x > 4 && x <= pageStates.length && listPanel != null) {
                                // With x = 6 and a popup width of 160, the scroll is 2 * 160 - 80
                                // = 240.
                                listPanel.setScrollX((x - 4) * pageProgress[i].getWidth()
                                        - (pageProgress[i].getWidth() >> 1));
                            }
                            canSelect = false;
                            return;
                        } else {
                            pageProgress[i].setScrollBarVisible(false);
                        }
                    }
                }
                if (rootPanel != null) {
                    rootPanel.setVisible(canSelect);
                }
            }
        }
    }

    /**
     * Per-frame logic for the playback view. It shows the lineup dialog until beginCountdown
     * clears it, advances the playback and overlay, handles the close button and message panel
     * touches, and runs the countdown.
     */
    private void updateLogic() {
        if (dialog != null) {
            if (!dialog.isShown()) {
                dialog.show();
            }
        }
        if (ballMap != null) {
            ballMap.updateFrame();
        }
        if (overlayPanel != null) {
            overlayPanel.update();
        }
        updatePause();
        if (closeLabel != null && closeLabel.isPressed()) {
            openSubScene();
            if (NoviceGuide.getInstance().isActive()) {
                NoviceGuide.onGuideEvent();
            }
        } else if (contentPanel != null && contentPanel.isEntered()) {
            panelVisible = false;
        } else if (contentPanel != null && contentPanel.isTriggered()) {
            pausing = true;
            pauseStartMillis = System.currentTimeMillis();
        }
        if (phase == 2) {
            int nowSeconds = (int) System.currentTimeMillis();
            // Whole seconds elapsed are subtracted from phaseDuration. With 5, 4999 ms leaves 1
            // and 5000 ms leaves 0, which enables the close button.
            if (((int) phaseDuration - (nowSeconds - phaseStartTime) / 1000) <= 0) {
                if (closeLabel != null) {
                    closeLabel.setTouchable(true);
                }
                phase = 1;
            }
        }
    }

    // re-enables the panel five seconds after it was paused
    private void updatePause() {
        // panelVisible is restored only after a trigger has started a pause; a touch with no
        // trigger keeps auto-scroll off.
        if (!panelVisible && pausing) {
            if (System.currentTimeMillis() - pauseStartMillis >= 5000) {
                pausing = false;
                panelVisible = true;
            }
        }
    }

    @Override
    protected ContainerLayout createView(byte i) {
        ContainerLayout res = null;
        switch (i) {
            case 0:
                buildLayout();
                NoviceGuide.onGuideEvent();
                res = rootPanel;
                break;
            case 1:
                buildOverlay();
                SoundManager.getInstance().play(3, -1);
                NoviceGuide.onGuideEvent();
                res = overlayPanel;
                break;
        }
        return res;
    }

    @Override
    protected void refresh() {
    }

    /**
     * Converts milliseconds to whole seconds. Values below 1000 give 0, which ends the countdown
     * on its first check.
     */
    public void setPhaseDuration(long l) {
        phaseDuration = l / 1000;
    }

    public void setBallMap(LivePlayback playback) {
        ballMap = playback;
    }

    @Override
    protected void draw(Canvas g, Paint paint) {
        switch (state) {
            case 0:
                // The background is drawn at the left, then again with transform 2 anchored at the
                // right edge.
                GameUtils.drawBitmapAnchored(g, paint, background, 0, 0, 20);
                GameUtils.drawTransformedRegion(g, paint, background, 0, 0, background.getWidth(), background.getHeight(), 2, GameActivity.getDesignWidth(), 0, 24);
                rootPanel.drawWithPaint(g, paint);
                break;
            case 1:
                // Paints the playback scene first, then the overlay and header when drawOverlay is
                // set, then the flash and catch overlays on top. Exceptions are reported through
                // logState instead of propagating.
                try {
                    if (ballMap != null) {
                        ballMap.drawScene(g, paint);
                    }
                    if (drawOverlay) {
                        overlayPanel.drawWithPaint(g, paint);
                        drawPageInfo(g, paint);
                    }
                    if (ballMap != null) {
                        ballMap.drawFlashOverlay(g, paint);
                    }
                    if (ballMap != null) {
                        ballMap.drawCatchOverlay(g, paint);
                    }
                } catch (Exception ex) {
                    logState("GameBallMapScene->onDraw():" + ex.toString());
                }
                break;
        }
    }

    /**
     * Appends a line below the panel's current content. Map keys and values must be Integer, and
     * each pair goes to setElementPosition. While panelVisible is true the panel scrolls to its
     * bottom so the newest line shows.
     */
    public void showMessage(String s, HashMap map) {
        int y = contentPanel.getContentHeight() == 0 ? 0 : (contentPanel.getContentHeight() + 0);
        TextLabel line = new TextLabel(0, y, contentPanel.getWidth());
        line.setTextFontSpacing(s, GuideColors.font20, 0);
        line.setColor(-1);
        line.setVisible(false);
        if (map != null) {
            for (Object obj : map.entrySet()) {
                HashMap.Entry entry = (HashMap.Entry) obj;
                line.setElementPosition(((Integer) entry.getKey()).intValue(), ((Integer) entry.getValue()).intValue());
            }
        }
        contentPanel.addComponent(line);
        if (panelVisible) {
            contentPanel.setScrollY(contentPanel.getVerticalOverflow());
        }
    }

    public void setSubScene(MatchScene scene) {
        this.subScene = scene;
    }

    /**
     * Pushes new states into popups that already exist; only buildLayout creates popups.
     */
    public void setPageStates(PageState[] states) {
        this.pageStates = states;
        if (pageProgress != null && pageStates != null) {
            for (int i = 0; i < pageProgress.length; i++) {
                pageProgress[i].setResult(pageStates[i]);
            }
        }
    }

    /**
     * Selecting the scene pauses the playback, and deselecting it resumes playback.
     */
    @Override
    public void setSelected(boolean b) {
        super.setSelected(b);
        if (ballMap != null) {
            ballMap.setPaused(b);
        }
    }

    /**
     * Marks the match inactive and rebuilds the overlay, which replays from round 1 with the
     * top-right close button and the speed slider.
     */
    public void restart() {
        ballMap.getMatchData().setActive(false);
        buildResultPanel();
    }

    @Override
    protected void releaseView(byte i) {
        int index = 0;
        switch (i) {
            case 0:
                rootPanel.recycle();
                rootPanel = null;
                listPanel = null;
                titleLabel = null;
                if (pageButtons != null) {
                    for (int j = 0; j < pageButtons.length; j++) {
                        pageButtons[j] = null;
                    }
                    pageButtons = null;
                }
                pageNavigator = null;
                if (pageStates != null) {
                    for (int j = 0; j < pageStates.length; j++) {
                        pageStates[j].release();
                        pageStates[j] = null;
                    }
                    pageStates = null;
                }
                if (pageProgress != null) {
                    while (index < pageProgress.length) {
                        pageProgress[index] = null;
                        index++;
                    }
                    pageProgress = null;
                }
                GameResourceCache.releaseBallMapBackgroundBitmaps("");
                return;
            case 1:
                overlayPanel.recycle();
                overlayPanel = null;
                closeLabel = null;
                contentPanel = null;
                panelVisible = false;
                ballMap.release();
                ballMap = null;
                leftBitmap = null;
                rightBitmap = null;
                headerBitmap = null;
                footerBitmap = null;
                dialog = null;
                subScene = null;
                return;
            default:
                return;
        }
    }

    public void clearMessages() {
        contentPanel.releaseChildren();
    }

    public void setPanelVisible(boolean b) {
        if (contentPanel != null) {
            contentPanel.setActive(b);
        }
    }

    /**
     * Per-frame update: input handling for state 0 and playback logic for state 1, with logic
     * exceptions sent through logState.
     */
    @Override
    protected void detach() {
        switch (state) {
            case 0:
                handleInput();
                return;
            case 1:
                try {
                    updateLogic();
                    return;
                } catch (Exception ex) {
                    logState("GameBallMapScene->OnUpdate():" + ex.toString());
                    return;
                }
            default:
                return;
        }
    }

    public void setDrawOverlay(boolean b) {
        drawOverlay = b;
    }

    @Override
    protected void reset() {
        super.reset();
        if (rootPanel != null) {
            rootPanel.recycle();
            rootPanel = null;
        }
        listPanel = null;
        titleLabel = null;
        if (pageButtons != null) {
            for (int i = 0; i < pageButtons.length; i++) {
                pageButtons[i] = null;
            }
            pageButtons = null;
        }
        pageNavigator = null;
        if (overlayPanel != null) {
            overlayPanel.recycle();
            overlayPanel = null;
        }
        closeLabel = null;
        contentPanel = null;
        panelVisible = false;
        if (ballMap != null) {
            ballMap.release();
            ballMap = null;
        }
        leftBitmap = null;
        rightBitmap = null;
        headerBitmap = null;
        footerBitmap = null;
        selected = false;
        GameResourceCache.releaseBallMapBackgroundBitmaps("");
        if (pageStates != null) {
            for (int i = 0; i < pageStates.length; i++) {
                pageStates[i].release();
                pageStates[i] = null;
            }
            pageStates = null;
        }
        if (pageProgress != null) {
            for (int i = 0; i < pageProgress.length; i++) {
                pageProgress[i] = null;
            }
            pageProgress = null;
        }
        initialized = false;
        background = null;
        dialog = null;
        subScene = null;
        Logger.log("GameBallMapScene..OnDestroy....");
    }

    public void setNeedsRefresh(boolean b) {
        needsRefresh = b;
    }

    public LivePlayback getBallMap() {
        return ballMap;
    }

    /**
     * Layers 3 and 4 record whether side A won and send command 16/9/1. Layers 6, 7 and 8 each
     * have their own request or scene switch, and any other layer returns to the last scene. The
     * checks below run independently of that choice, so layer 5, for example, returns to the last
     * scene and then sends its extra request. Sound 0 plays every time.
     */
    public void navigate() {
        if (layer != 4 && layer != 3) {
            if (layer == 6) {
                GameSocket.getInstance().sendCommand((byte) 18, (byte) 3);
            } else if (layer == 7) {
                SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
            } else if (layer == 8) {
                GameSocket.getInstance().sendCommandWithParam((byte) 21, (byte) 22, (byte) 2);
            } else {
                SceneManager.getInstance().returnToLastScene();
            }
        } else {
            if (ballMap != null) {
                lastResult = ballMap.getMatchData().isAWinning();
            }
            GameSocket.getInstance().sendCommandWithParam((byte) 16, (byte) 9, (byte) 1);
        }
        if (layer == 2) {
            ((GuildData) SceneManager.getInstance().getScene((byte) 3)).rebuildMarkers();
        }
        if (layer == 5) {
            ((HonorWarPositionScreen) SceneManager.getInstance().getScene((byte) 25)).setPendingKind((byte) 1);
            GameSocket.getInstance().sendCommand((byte) 26, (byte) 13);
        } else if (layer == 13) {
            GameSocket.getInstance().sendCommandWithParam((byte) 26, (byte) 26, (byte) 100);
        }
        if (layer == 10) {
            GameSocket.getInstance().sendCommandWithParam((byte) 26, (byte) 7, (byte) 1);
        }
        if (layer == 11) {
            GameSocket.getInstance().sendCommandWithParam((byte) 26, (byte) 15, (byte) 1);
        } else if (layer == 12) {
            GameSocket.getInstance().sendCommandWithParam((byte) 26, (byte) 19, (byte) 1);
        }
        SoundManager.getInstance().play(0, -1);
    }

    public boolean getLastResult() {
        return lastResult;
    }

    /**
     * Drops the lineup dialog so updateLogic stops re-showing it, and starts the phaseDuration
     * countdown.
     */
    public void beginCountdown() {
        dialog = null;
        phase = 2;
        phaseStartTime = (int) System.currentTimeMillis();
    }

    public ContainerLayout getOverlayPanel() {
        return overlayPanel;
    }

    public ContainerLayout getRootPanel() {
        return rootPanel;
    }

    public ContainerLayout getListPanel() {
        return listPanel;
    }

    public ContainerLayout getFirstPageButton() {
        return pageButtons[0];
    }

    public Button2 getCloseLabel() {
        return closeLabel;
    }

    public boolean isNeedsRefresh() {
        return needsRefresh;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public LineupIntroPanel getDialog() {
        return dialog;
    }

    public MatchScene getSubScene() {
        return subScene;
    }

    /**
     * Each call creates and shows a new MatchScene bound to this scene.
     */
    public void openSubScene() {
        subScene = new MatchScene();
        subScene.setup(this);
        subScene.show();
    }
}
