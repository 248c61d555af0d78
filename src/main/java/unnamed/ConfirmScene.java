/*
 * Builds and runs a player-picking screen. A team list sits at the top, a detail panel with a
 * confirm button appears for the chosen player, and a bottom bar holds position tabs and a
 * six-slot paged grid of candidates. setPlayers supplies the full roster. refresh creates the
 * filtered list. createView builds the widgets, and its setTab call filters, sorts and pages the
 * candidates. Each detach pass updates the widget tree and then dispatches one click. Choosing a
 * player from the list or a slot stores it and sends a selection command; confirming hands it on
 * in a way that depends on layer. releaseViews and reset drop the widgets and release the roster.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * Player selection scene.
 *
 * Layout:
 * - Left: team player list
 * - Right: selected player detail panel with a confirm button
 * - Bottom: position tabs (prev/next + title) and a 6-slot paged grid of filtered candidates
 */
public class ConfirmScene extends BaseWidget implements ResultCallback {
    // UI components
    private ContainerLayout rootPanel;
    /**
     * Holds the team list, the detail panel and the bottom bar; it is the parent of most of the
     * other panels built in initViews.
     */
    private ContainerLayout dialogPanel;
    private Button2 closeButton;
    /**
     * Spans the dialog width minus 10. It contains the tab footer, the summary label and the slot
     * panel, so its height comes from UI bitmap 634.
     */
    private ContainerLayout bottomBar;
    private ContainerLayout slotPanel;
    private ContainerLayout slotRow;
    /**
     * Always six entries, built once in initViews. Slot i on page p shows filteredPlayers element
     * p * 6 + i, and setId stores that index on the button.
     */
    private Button2[] slotButtons;
    /**
     * Each label sits under its slot and shows the name and description. Labels are added to
     * slotPanel, not slotRow, so their x includes slotRow's offset.
     */
    private TextLabel[] slotLabels;
    /**
     * Shown only when pageIndex is above 0. setTab hides it, and handleClick toggles it after each
     * page step.
     */
    private Button2 prevPageButton;
    private Button2 nextPageButton;
    
    /**
     * In layer 3 it is made untouchable and gets no listener, so onResult fires only in the other
     * layers.
     */
    private BallTeamCourtAdapter playerList;
    private ContainerLayout detailPanel;
    /**
     * Created only inside showPlayerDetail. Until a player's detail is shown it stays null, and
     * handleClick skips the confirm branch.
     */
    private Button2 confirmButton;
    /**
     * Recreated on each showPlayerDetail call. draw uses its screen rectangle to paint the
     * selected player's bitmap and overlay.
     */
    private Button2 playerPortrait;
    
    /**
     * Shows the getTabTitle text for tabIndex and is rewritten on every setTab.
     */
    private TextLabel tabTitle;
    private Button2 prevTabButton;
    private Button2 nextTabButton;
    /**
     * Receives a three-part text from showRoundHeader, so each part can take its own element
     * style.
     */
    private TextLabel summaryLabel;
    
    // State
    private byte tabIndex;      // Current tab index (0-4)
    /**
     * Zero-based and reset to 0 by setTab. It is used as the page multiplier in setPage, draw and
     * the slot click branch.
     */
    private byte pageIndex;     // Current page in pagination
    /**
     * Computed in setTab as the ceiling of candidates / 6. For example, 13 candidates give 13 / 6
     * = 2 plus 1 for the remainder, so 3 pages.
     */
    private byte pageCount;     // Total pages
    /**
     * Set in setTab to min(candidates, 6) and not recomputed per page. On a shorter last page,
     * setPage and draw skip the extra slots by bounds-checking the player index.
     */
    private int visibleSlots = 0;  // Number of visible slots
    
    // Data
    private ArrayList players;            // All players
    /**
     * Created by refresh and refilled by filterByPosition, which clears it first. It must exist
     * before setTab runs, or the clear call has no list to act on.
     */
    private ArrayList filteredPlayers;    // Players filtered by position
    /**
     * Set from the list callback or a slot click. releaseViews skips releasing the roster entry
     * with the same id, because this object has been passed on to other handlers.
     */
    private BallHero selectedPlayer;      // Currently selected player
    
    /**
     * Creates ConfirmScene with given scene type.
     * @param sceneType The scene index
     */
    public ConfirmScene(SceneManager manager, byte sceneType) {
        // Only forwards to the base widget; the view is built later, when createView is asked for
        // index 0.
        super(manager, sceneType);
    }
    
    /**
     * Shows the candidate count in the summary area.
     * @param count Number of items to display
     */
    private void showRoundHeader(int count) {
        if (summaryLabel != null) {
            // The \r markers split the text into three styled elements. Element 0 is the leading
            // string, element 1 is the count and element 2 is the trailing string, and the three
            // setElementStyle calls below style them in that order.
            String text = LanguageStrings.getString((short) 1174) + "  \r"
                + count + "\r "
                + LanguageStrings.getString((short) 1806) + "\r";
            summaryLabel.setText(text);
            summaryLabel.setElementStyle(0, -2367992, -16777216);
            summaryLabel.setElementStyle(1, -452306, -16777216);
            summaryLabel.setElementStyle(2, -2367992, -16777216);
        }
    }
    
    private void drawBackground(Canvas canvas, Paint paint) {
        // Saves the current clip, so the clip can be widened to the whole design area for the
        // background and restored at the end. Any clip set by an earlier draw then stays
        // unaffected.
        Rect prevClip = canvas.getClipBounds();
        GameUtils.clipCanvas(canvas, 0, 0, 
            GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        
        Bitmap bg = GameResourceCache.loadUiBitmap(219);
        GameUtils.drawBitmapAnchored(canvas, paint, bg, 0, 0, 20);
        // Draws the same bitmap 219 a second time through the transform helper with mode 2, placed
        // at the design width with anchor 24. Together with the first copy at the origin, it
        // covers the width.
        GameUtils.drawTransformedAt(canvas, paint, bg, 0, 0, 
            bg.getWidth(), bg.getHeight(), 2, 
            GameActivity.getDesignWidth(), 0, 24);
        // A fill over the full design area, drawn on top of both background copies and before the
        // widget tree is painted.
        GameUtils.fillRect(canvas, paint, 0x99000000, 0, 0, 
            GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        
        // REPLACE sets the clip back to the saved rectangle exactly, rather than intersecting it
        // with the wider clip set above.
        canvas.clipRect(prevClip, Region.Op.REPLACE);
    }
    
    private boolean hasItems(ArrayList list) {
        return list != null && list.size() > 0;
    }
    
    /**
     * Sorts players by position ascending, then by score descending within the same position.
     */
    private void sortPlayers(ArrayList list) {
        // There are two passes. The first orders by getNumber ascending. The second reorders by
        // getAttackCount descending, but only between entries with equal numbers. An empty or null
        // list is left untouched.
        if (list != null && list.size() > 0) {
            int i;
            int j;
            
            // Sort by position
            for (i = 0; i < list.size(); i++) {
                for (j = i; j < list.size(); j++) {
                    // Both entries are re-read on every inner step. After a swap, position i holds
                    // the new smallest value, and later j values are compared against it, which
                    // makes this a selection-style sort.
                    BallHero p1 = (BallHero) list.get(i);
                    BallHero p2 = (BallHero) list.get(j);
                    if (p1.getNumber() > p2.getNumber()) {
                        list.set(i, p2);
                        list.set(j, p1);
                    }
                }
            }
            
            // Then sort by score (descending)
            for (i = 0; i < list.size(); i++) {
                for (j = i; j < list.size(); j++) {
                    BallHero p1 = (BallHero) list.get(i);
                    BallHero p2 = (BallHero) list.get(j);
                    // The equal-number test limits swaps to one group, because the first pass has
                    // already grouped equal numbers together. For example, numbers [2,1,1] become
                    // [1,1,2], and attack counts 5 and 9 in the 1-group become 9 then 5.
                    if (p1.getNumber() == p2.getNumber() 
                        && p1.getAttackCount() < p2.getAttackCount()) {
                        list.set(i, p2);
                        list.set(j, p1);
                    }
                }
            }
        }
    }
    
    private void filterByPosition(byte tab) {
        // The list is cleared even for an out-of-range tab or an empty roster. Those cases leave
        // no candidates, so setTab then hides every slot.
        filteredPlayers.clear();
        
        if (tab >= 0 && tab <= 4 && players != null && players.size() > 0) {
            // Tab 0 maps to -1, which means no number filter. Tabs 1 to 4 map to the same number,
            // which is compared against getNumber.
            byte filterPos = -1; // default
            if (tab == 0) {      // all
                filterPos = -1;
            } else if (tab == 1) {
                filterPos = 1;
            } else if (tab == 2) {
                filterPos = 2;
            } else if (tab == 3) {
                filterPos = 3;
            } else if (tab == 4) {
                filterPos = 4;
            }
            
            if (players != null) {
                for (int i = 0; i < players.size(); i++) {
                    BallHero hero = (BallHero) players.get(i);
                    // Only non-null players whose getStatus is 0 become candidates, in every tab,
                    // so the slot grid never lists a player with another status at filter time.
                    if (hero != null && hero.getStatus() == 0) {
                        if (filterPos == -1) {
                            filteredPlayers.add(hero);
                        } else if (hero.getNumber() == filterPos) {
                            filteredPlayers.add(hero);
                        }
                    }
                }
            }
            
            sortPlayers(filteredPlayers);
        }
    }
    
    private void initViews() {
        // Full-screen root panel
        rootPanel = new ContainerLayout(
            0, 0,
            GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        // An empty bitmap array is passed here, and the root panel's look comes from state flag 14
        // and the label text set next.
        rootPanel.setBitmaps(new Bitmap[] {});
        rootPanel.setStateFlag((byte) 14);
        rootPanel.setLabel(LanguageStrings.getString((short) 623));
        rootPanel.setScrollEnabled(false);
        
        // Close button
        closeButton = new Button2(
            rootPanel.getWidth() - (GameResourceCache.loadUiBitmap(60).getWidth() - 3 >> 1),
            GameResourceCache.loadUiBitmap(60).getHeight() >> 1);
        closeButton.setImages(
            GameResourceCache.loadUiBitmap(77),
            GameResourceCache.loadUiBitmap(78));
        closeButton.setZAnchor(3);
        rootPanel.addComponent(closeButton);
        
        // Main content panel
        dialogPanel = new ContainerLayout(
            20, 10,
            rootPanel.getWidth() - 40, rootPanel.getHeight() - 25);
        dialogPanel.setScrollEnabled(false);
        dialogPanel.setZAnchor(20);
        rootPanel.addSubLayout(dialogPanel);
        
        // Create team player list
        try {
            // Built inside a try block: an exception is caught and logged, and the rest of the
            // layout is still built.
            playerList = new BallTeamCourtAdapter();
            playerList.setPosition(5, 10);
            playerList.setZAnchor(20);
            
            PlayerData2 team = PlayerData.getInstance().getTeam();
            // Feeds the current team's stats to the list. The same call is repeated near the end
            // of initViews, before clampScrollX.
            playerList.setTactic(team.getStats());
            
            switch (layer) {
                case 3: // scout mode: list selection disabled
                    playerList.setTouchable(false);
                    break;
                default:
                    playerList.setListener(this);
                    break;
            }
            dialogPanel.addSubLayout(playerList);
        } catch (Exception e) {
            Logger.log("");
        }
        
        // Bottom bar for pagination
        final int bottomHeight = GameResourceCache.loadUiBitmap(634).getHeight();
        final int footerHeight = GameResourceCache.loadUiBitmap(635).getHeight();
        
        // Positioned at half the dialog width and 5 above the dialog bottom, with z-anchor 33, so
        // the bar's placement depends on that anchor mode and not on a top-left origin.
        bottomBar = new ContainerLayout(
            dialogPanel.getWidth() >> 1,
            dialogPanel.getHeight() - 5,
            dialogPanel.getWidth() - 10,
            bottomHeight);
        bottomBar.setScrollEnabled(false);
        bottomBar.setStateFlag((byte) 54);
        bottomBar.setBitmaps(new Bitmap[] {});
        bottomBar.setZAnchor(33);
        dialogPanel.addSubLayout(bottomBar);
        
        // Footer panel with tab navigation
        Bitmap footerBg = GameResourceCache.loadUiBitmap(650);
        // Lines the footer's bottom up with the bar's, using the height difference of bitmaps 634
        // and 635, then moves it down 5.
        int footerY = bottomHeight - footerHeight + 5;
        ContainerLayout footerPanel = new ContainerLayout(
            8, footerY,
            footerBg.getWidth() << 1,
            footerBg.getHeight());
        footerPanel.setScrollEnabled(false);
        footerPanel.setStateFlag((byte) 3);
        footerPanel.setImage0(GameResourceCache.loadUiBitmap(650));
        bottomBar.addSubLayout(footerPanel);
        
        // Tab title (center)
        int footerCenter = footerPanel.getWidth() >> 1;
        tabTitle = new TextLabel(
            footerCenter, footerPanel.getHeight() >> 1,
            footerPanel.getWidth() - 10, 30);
        tabTitle.setScrollEnabled(false);
        tabTitle.setText(LanguageStrings.getString((short) 531));
        tabTitle.setZAnchor(3);
        tabTitle.setAlignFlags(3);
        footerPanel.addComponent(tabTitle);
        
        // Previous tab button
        prevTabButton = new Button2(footerCenter, 10);
        prevTabButton.setImages(
            GameResourceCache.loadUiBitmap(651),
            GameResourceCache.loadUiBitmap(652));
        prevTabButton.setZAnchor(17);
        footerPanel.addComponent(prevTabButton);
        
        // Next tab button
        nextTabButton = new Button2(footerCenter, footerPanel.getHeight() - 10);
        nextTabButton.setImages(
            GameResourceCache.loadUiBitmap(651),
            GameResourceCache.loadUiBitmap(652));
        nextTabButton.setScaleMode(1);
        nextTabButton.setZAnchor(33);
        footerPanel.addComponent(nextTabButton);
        
        // Summary label
        summaryLabel = new TextLabel(footerPanel.getLocalX(), footerPanel.getLocalY() - 2, 135);
        summaryLabel.setZAnchor(36);
        summaryLabel.setAlignFlags(6);
        summaryLabel.setScrollEnabled(false);
        summaryLabel.setFont(GuideColors.font20);
        bottomBar.addComponent(summaryLabel);
        
        // 6-slot panel
        int slotPanelX = footerPanel.getRight() + 5;
        Bitmap slotPanelBg = GameResourceCache.loadUiBitmap(649);
        this.slotPanel = new ContainerLayout(
            slotPanelX, footerY,
            660, slotPanelBg.getHeight());
        this.slotPanel.setScrollEnabled(false);
        this.slotPanel.setStateFlag((byte) 6);
        this.slotPanel.setImage0(slotPanelBg);
        bottomBar.addSubLayout(this.slotPanel);
        
        // Slot row
        Bitmap slotBg = GameResourceCache.loadUiBitmap(637);
        // Six slot widths plus five 15-pixel gaps. A 90-pixel slot bitmap gives 540 + 75 = 615.
        int slotRowWidth = 6 * slotBg.getWidth() + 15 * 5;
        slotRow = new ContainerLayout(this.slotPanel.getWidth() >> 1, 5, slotRowWidth, slotBg.getHeight() + 2);
        slotRow.setZAnchor(17);
        slotRow.setScrollEnabled(false);
        this.slotPanel.addSubLayout(slotRow);
        
        // Create 6 slots
        slotButtons = new Button2[6];
        slotLabels = new TextLabel[6];
        int slotOffset = 0;
        
        for (int i = 0; i < 6; i++) {
            slotButtons[i] = new Button2(slotOffset, 0);
            slotButtons[i].setImage(slotBg);
            slotButtons[i].setZAnchor(20);
            slotRow.addComponent(slotButtons[i]);
            // Each next slot starts 15 past the right edge of the previous one. This matches the
            // five gaps counted in slotRowWidth.
            slotOffset = slotButtons[i].getRight() + 15;
            
            // Converts the slot centre into slotPanel coordinates by adding slotRow's local x,
            // because the label is added to slotPanel rather than slotRow.
            int labelX = slotRow.getLocalX() + slotButtons[i].getLocalX() + (slotButtons[i].getWidth() >> 1);
            int labelY = slotRow.getBottom() + 2;
            slotLabels[i] = new TextLabel(labelX, labelY);
            slotLabels[i].setZAnchor(17);
            slotLabels[i].setAlignFlags(3);
            slotLabels[i].setScrollEnabled(false);
            this.slotPanel.addComponent(slotLabels[i]);
        }
        
        // Detail panel for selected player
        detailPanel = new ContainerLayout(
            dialogPanel.getWidth(),
            playerList.getBottom(),
            230, 265);
        detailPanel.setScrollEnabled(false);
        detailPanel.setStateFlag((byte) 6);
        Bitmap detailBg = GameResourceCache.loadUiBitmap(740);
        detailPanel.setImage0(detailBg);
        detailPanel.setZAnchor(40);
        detailPanel.setBackgroundVisible(false);
        dialogPanel.addSubLayout(detailPanel);
        
        // Pagination buttons
        int prevPageX = slotRow.getLocalX() - 5;
        int pageButtonY = (slotRow.getHeight() >> 1) + 15;
        prevPageButton = new Button2(prevPageX, pageButtonY);
        prevPageButton.setImages(
            GameResourceCache.loadUiBitmap(618),
            GameResourceCache.loadUiBitmap(619));
        prevPageButton.setZAnchor(10);
        this.slotPanel.addComponent(prevPageButton);
        
        int nextPageX = slotRow.getRight() + 5;
        nextPageButton = new Button2(nextPageX, pageButtonY);
        nextPageButton.setImages(
            GameResourceCache.loadUiBitmap(618),
            GameResourceCache.loadUiBitmap(619));
        nextPageButton.setScaleMode(2);
        nextPageButton.setZAnchor(6);
        this.slotPanel.addComponent(nextPageButton);
        
        // Initialize with all players
        tabIndex = 0;
        PlayerData2 team = PlayerData.getInstance().getTeam();
        playerList.setTactic(team.getStats());
        // Passes the team's battle-info type id to the list's scroll clamp after the stats are
        // applied.
        playerList.clampScrollX(team.getBattleInfo().getTypeId());
        
        setTab(tabIndex);
    }
    
    /**
     * Handles all button clicks.
     */
    private void handleClick() {
        // The branches form one else-if chain, so at most one pressed control is handled per call,
        // in this priority: close, tabs, pages, confirm, slots.
        if (rootPanel != null) {
            if (closeButton.isPressed()) {
                switch (layer) {
                    case 0:
                        // In layer 0, close sends command 27 with parameters 1 and 1 instead of
                        // returning to the last scene. Confirm in layer 0 sends the same command
                        // after handing over the player.
                        GameSocket.getInstance().sendCommandWithParam(
                            (byte) 27, 
                            (byte) 1, (byte) 1);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    default:
                        SceneManager.getInstance().returnToLastScene();
                        break;
                }
            } else if (prevTabButton != null && prevTabButton.isPressed()) {
                tabIndex--;
                // Adding 5 before the modulo keeps the index in 0 to 4 when it steps below zero.
                // For example, 0 - 1 = -1 and (-1 + 5) % 5 = 4, so the tabs wrap around.
                tabIndex = (byte) ((tabIndex + 5) % 5);
                setTab(tabIndex);
            } else if (nextTabButton != null && nextTabButton.isPressed()) {
                tabIndex++;
                tabIndex = (byte) ((tabIndex + 5) % 5);
                setTab(tabIndex);
            } else if (prevPageButton != null && prevPageButton.isPressed()) {
                // The arrows change only pageIndex and slot contents. visibleSlots stays as setTab
                // set it, and setPage hides slots past the last candidate.
                if (pageIndex > 0) {
                    pageIndex--;
                    setPage(pageIndex);
                    if (pageIndex <= 0) {
                        prevPageButton.setVisible(false);
                    }
                    // Next is shown exactly when a later page exists. For example, with 3 pages,
                    // stepping back from page 2 to page 1 gives 1 + 1 < 3, so next stays visible.
                    if (pageIndex + 1 < pageCount) {
                        nextPageButton.setVisible(true);
                    } else {
                        nextPageButton.setVisible(false);
                    }
                }
            } else if (nextPageButton != null && nextPageButton.isPressed()) {
                // The guard keeps pageIndex below pageCount, so the index used by setPage and draw
                // stays inside the computed pages.
                if (pageIndex < pageCount - 1) {
                    pageIndex++;
                    setPage(pageIndex);
                    if (pageIndex > 0) {
                        prevPageButton.setVisible(true);
                    }
                    if (pageIndex + 1 < pageCount) {
                        nextPageButton.setVisible(true);
                    } else {
                        nextPageButton.setVisible(false);
                    }
                }
            } else if (confirmButton != null && confirmButton.isPressed()) {
                // Confirm button clicked
                if (layer == 0) {
                    ((BallStarScene) SceneManager.getInstance().getScene((byte) 22))
                        .setSelectedPlayer(selectedPlayer);
                    GameSocket.getInstance().sendCommandWithParam(
                        (byte) 27,
                        (byte) 1, (byte) 1);
                } else if (layer == 1) {
                    HeroSummonPage page = (HeroSummonPage) SceneManager.getInstance().getScene((byte) 10);
                    page.setPendingAction((byte) 0);
                    page.setPendingCardId(selectedPlayer.getId());
                    GameSocket.getInstance().sendCommand(
                        (byte) 32, (byte) 7);
                } else if (layer == 2) {
                    AllianceNetHandler.getInstance().setSpeedMember(selectedPlayer);
                    GameSocket.getInstance().sendCommand(
                        (byte) 63,
                        (byte) 59);
                } else if (layer == 3) {
                    ImpartCardProtocol.getInstance().setRetiredHero(selectedPlayer);
                    GameSocket.getInstance().sendCommandWithParam(
                        (byte) 82, (byte) 1, (byte) 50);
                }
            } else {
                // Check slot buttons
                if (slotButtons != null) {
                    for (int i = 0; i < slotButtons.length; i++) {
                        if (slotButtons[i] != null && slotButtons[i].isPressed()) {
                            // Maps the slot back to the filtered list. For example, slot 2 on page
                            // 1 is element 1 * 6 + 2 = 8.
                            int playerIndex = i + pageIndex * 6;
                            BallHero player = (BallHero) filteredPlayers.get(playerIndex);
                            
                            // Candidates had status 0 when they were filtered, so this catches a
                            // status that differs at click time. It shows the player's name with
                            // string 1181, keeps the previous selection and sends nothing.
                            if (player.getStatus() != 0) {
                                MessageDialog.showMessage(player.getName()
                                    + LanguageStrings.getString((short) 1181));
                                return;
                            }
                            
                            selectedPlayer = player;
                            sendSelection(selectedPlayer);
                            return;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Releases all UI resources.
     */
    private void releaseViews() {
        int i;
        if (rootPanel != null) {
            // recycle is called on the root only. The child references below are just cleared, and
            // each child is reached through the root's tree.
            rootPanel.recycle();
            rootPanel = null;
        }
        
        dialogPanel = null;
        closeButton = null;
        bottomBar = null;
        slotPanel = null;
        slotRow = null;
        detailPanel = null;
        confirmButton = null;
        tabTitle = null;
        prevTabButton = null;
        nextTabButton = null;
        prevPageButton = null;
        nextPageButton = null;
        playerList = null;
        
        if (slotButtons != null) {
            for (i = 0; i < slotButtons.length; i++) {
                slotButtons[i] = null;
            }
            slotButtons = null;
        }
        
        if (slotLabels != null) {
            for (i = 0; i < slotLabels.length; i++) {
                slotLabels[i] = null;
            }
            slotLabels = null;
        }
        
        // Every roster player is released except the one whose id matches selectedPlayer. That
        // object was handed to other scenes and handlers, so it stays usable after this view is
        // gone.
        if (players != null) {
            for (i = 0; i < players.size(); i++) {
                BallHero player = (BallHero) players.get(i);
                if (selectedPlayer != null) {
                    if (player.getId() != selectedPlayer.getId()) {
                        player.release();
                    }
                } else {
                    player.release();
                }
            }
            // Clearing and nulling the roster means setPlayers must be called again before the
            // view is rebuilt; otherwise filterByPosition finds no players.
            players.clear();
            players = null;
        }
        
        if (filteredPlayers != null) {
            filteredPlayers.clear();
            filteredPlayers = null;
        }
        
        playerPortrait = null;
    }
    
    @Override
    protected ContainerLayout createView(byte viewIndex) {
        ContainerLayout view = null;
        // Only view index 0 is built; any other index returns null.
        switch (viewIndex) {
            case 0:
                initViews();
                view = rootPanel;
                break;
        }
        return view;
    }
    
    /**
     * Finds player by card ID.
     * @param cardId The card ID
     * @return BallHero or null if not found
     */
    public BallHero findPlayerById(int cardId) {
        // A linear scan by getId. It returns the first match, and returns null for a null or empty
        // roster.
        if (players == null || players.size() <= 0) {
            return null;
        }
        for (int i = 0; i < players.size(); i++) {
            BallHero hero = (BallHero) players.get(i);
            if (hero.getId() == cardId) {
                return hero;
            }
        }
        return null;
    }
    
    @Override
    protected void refresh() {
        // A fresh filtered list is created here, so any candidates from before are dropped.
        // filterByPosition needs this list to exist before setTab runs.
        filteredPlayers = new ArrayList();
        tabIndex = 0;
    }
    
    /**
     * Callback when a player card in the team list is chosen.
     */
    @Override
    public void onResult(ListenableWidget widget, UiElement element, int action) {
        if (widget instanceof BallTeamCourtAdapter) {
            if (element instanceof HeroCard2) {
                HeroCard2 playerCard = (HeroCard2) element;
                BallHero player = playerCard.getHero();
                
                if (player == null) {
                    throw new NullPointerException("异常。点击球场上球员对象为null...");
                }
                
                // Only layer 2 accepts a player of any status from the team list. The other layers
                // reject a non-zero status with the same message as the slot branch.
                switch (layer) {
                    case 2: // no status check
                        Logger.log("********成长加速室切换过来的，此地方选择球员不做球员状态限制....");
                        break;
                    default:
                        if (player.getStatus() != 0) {
                            MessageDialog.showMessage(player.getName()
                                + LanguageStrings.getString((short) 1181));
                            return;
                        }
                        break;
                }
                
                selectedPlayer = player;
                // The same path as a slot click: store the player, then send it through
                // sendSelection.
                sendSelection(selectedPlayer);
            }
        }
    }
    
    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // Only state 0 paints: the background, the widget tree, and then the bitmap layers for the
        // slots, the selected player and layer 3.
        switch (state) {
            case 0: {
                drawBackground(canvas, paint);
                rootPanel.drawWithPaint(canvas, paint);
                
                // Draw slot player icons
                if (filteredPlayers != null && filteredPlayers.size() > 0) {
                    Rect prevClip = canvas.getClipBounds();
                    int count = filteredPlayers.size();
                    int playerIndex;
                    
                    // Iterates only the first visibleSlots slots. The visibility check and the
                    // index bound together skip slots that are empty on the current page.
                    for (int i = 0; i < visibleSlots; i++) {
                        if (slotButtons[i].isVisible()) {
                            playerIndex = pageIndex * 6 + i;
                            if (playerIndex < count) {
                                BallHero player = (BallHero) filteredPlayers.get(playerIndex);
                                Rect clip = canvas.getClipBounds();
                                
                                int btnX = slotButtons[i].getScreenX();
                                int btnY = slotButtons[i].getScreenY();
                                int btnW = slotButtons[i].getWidth();
                                int btnH = slotButtons[i].getHeight();
                                
                                Bitmap portrait = player.getKickBitmap();
                                if (portrait != null) {
                                    // Clips to the portrait's own rectangle, centred in the slot,
                                    // so an oversized bitmap cannot spill past its centred box.
                                    GameUtils.clipCanvas(canvas,
                                        (btnW >> 1) + btnX - (portrait.getWidth() >> 1),
                                        (btnH >> 1) + btnY - (portrait.getHeight() >> 1),
                                        portrait.getWidth(), portrait.getHeight());
                                    GameUtils.drawBitmapAnchored(canvas, paint, portrait,
                                        btnX + (btnW >> 1), btnY + (btnH >> 1),
                                        3);
                                }
                                
                                // Draw player overlay
                                GameUtils.clipCanvas(canvas, btnX, btnY, btnW, btnH - 4);
                                player.drawAt(canvas, paint, (btnW >> 1) + btnX + 3, btnY + 5);
                                
                                // Draw level value
                                GameUtils.drawOutlinedText(canvas, GuideColors.font14,
                                    "" + (int) player.getLevel(),
                                    btnX + btnW - 2, btnY + 3,
                                    -14154751, -4824, 24);
                                
                                // Draw stars
                                GameUtils.clipCanvas(canvas, 0, 0,
                                    GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
                                byte starCount = player.getStarCount();
                                Bitmap star = GameResourceCache.loadUiBitmap(742);
                                // The shift binds after the subtraction, so the row is centred.
                                // For example, btnW 80 with three 12-pixel stars gives (80 - 36)
                                // >> 1 = 22, so the first star starts at btnX + 22.
                                int starX = btnX + (btnW - star.getWidth() * starCount >> 1);
                                for (int j = 0; j < starCount; j++) {
                                    GameUtils.drawBitmapAnchored(canvas, paint, star,
                                        starX, btnY + btnH - 2,
                                        36);
                                    starX += star.getWidth();
                                }
                                
                                // Marker for status 13
                                if (player.getStatus() == 13) {
                                    GameUtils.drawBitmapAnchored(canvas, paint,
                                        GameResourceCache.loadUiBitmap(906),
                                        btnX, btnY, 20);
                                }
                                
                                // Restores the clip saved at the start of this slot, so each slot
                                // starts from the same clip. prevClip is restored once after the
                                // loop.
                                canvas.clipRect(clip, Region.Op.REPLACE);
                            }
                        }
                    }
                    
                    canvas.clipRect(prevClip, Region.Op.REPLACE);
                }
                
                // Draw selected player portrait
                if (selectedPlayer != null && playerPortrait != null) {
                    int btnX = playerPortrait.getScreenX();
                    int btnY = playerPortrait.getScreenY();
                    int btnW = playerPortrait.getWidth();
                    int btnH = playerPortrait.getHeight();
                    Rect prevClip = canvas.getClipBounds();
                    
                    Bitmap portrait = selectedPlayer.getKickBitmap();
                    if (portrait != null) {
                        GameUtils.clipCanvas(canvas,
                            (btnW >> 1) + btnX - (portrait.getWidth() >> 1),
                            (btnH >> 1) + btnY - (portrait.getHeight() >> 1),
                            portrait.getWidth(), portrait.getHeight());
                        GameUtils.drawBitmapAnchored(canvas, paint, portrait,
                            btnX + (btnW >> 1), btnY + (btnH >> 1),
                            3);
                    }
                    
                    GameUtils.clipCanvas(canvas, btnX, btnY, btnW, btnH - 4);
                    selectedPlayer.drawAt(canvas, paint, (btnW >> 1) + btnX + 3, btnY + 5);
                    canvas.clipRect(prevClip, Region.Op.REPLACE);
                }
                
                // Draw scout mode special graphic
                switch (layer) {
                    case 3: {
                        // In layer 3 an extra bitmap, 974, is drawn at a fixed offset of 166, 10
                        // from the root panel's screen position, with the clip widened to the
                        // design area.
                        int rootX = rootPanel.getScreenX();
                        int rootY = rootPanel.getScreenY();
                        Rect prevClip = canvas.getClipBounds();
                        GameUtils.clipCanvas(canvas, 0, 0,
                            GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
                        GameUtils.drawBitmapAnchored(canvas, paint,
                            GameResourceCache.loadUiBitmap(974),
                            rootX + 166, rootY + 10,
                            20);
                        canvas.clipRect(prevClip, Region.Op.REPLACE);
                        break;
                    }
                }
                break;
            }
        }
    }
    
    public void setPlayers(ArrayList list) {
        // The list is stored as given, without copying. It is read by filterByPosition,
        // findPlayerById and releaseViews, and releaseViews later releases and clears it.
        players = list;
    }
    
    /**
     * Displays detailed information about selected player.
     * @param player The selected BallHero
     */
    public void showPlayerDetail(BallHero player) {
        String infoText;
        
        if (detailPanel != null) {
            // Rebuilds the panel from scratch on each call. Passing null empties it and leaves the
            // previous confirmButton and playerPortrait references in place.
            detailPanel.removeAllChildren();
            
            if (player != null) {
                // Player icon
                int qualityId = player.getQuality();
                playerPortrait = new Button2(10, 10);
                playerPortrait.setImage(LineupPanel.loadIcon(qualityId));
                playerPortrait.setZAnchor(20);
                detailPanel.addComponent(playerPortrait);
                
                switch (layer) {
                    case 3: { // scouting layout
                        // In the scout layout, each \r\n line is one element. Element 0 (the name)
                        // takes the quality colour and elements 1 to 3 take -1.
                        infoText = player.getName() + "\r\n"
                            + LanguageStrings.getString((short) 104) + (int) player.getLevel() + "\r\n"
                            + LanguageStrings.getString((short) 105) + player.getAttackCount() + "\r\n"
                            + LanguageStrings.getString((short) 102) + player.getPower() + "\r\n";
                        
                        TextLabel infoLabel = new TextLabel(
                            playerPortrait.getRight() + 5, playerPortrait.getLocalY());
                        infoLabel.setText(infoText);
                        infoLabel.setElementFlag(0, player.getQualityColor());
                        infoLabel.setElementFlag(1, -1);
                        infoLabel.setElementFlag(2, -1);
                        infoLabel.setElementFlag(3, -1);
                        detailPanel.addComponent(infoLabel);
                        
                        // Scout detail labels
                        String[] scoutInfos = new String[] {
                            LanguageStrings.getString((short) 1919) + ":" + player.getProvideExp(),
                            LanguageStrings.getString((short) 1920) + ":" + player.getAttackCount() + LanguageStrings.getString((short) 1922),
                            LanguageStrings.getString((short) 1921) + ":" + player.getProvideSavvy()
                        };
                        
                        // The three scout lines stack below the portrait, each starting 2 below
                        // the bottom of the previous label.
                        int y = playerPortrait.getHeight() + 20;
                        for (int i = 0; i < scoutInfos.length; i++) {
                            TextLabel label = new TextLabel(10, y,
                                detailPanel.getHeight() - 20, 20);
                            label.setText(scoutInfos[i]);
                            label.setScrollEnabled(false);
                            label.setZAnchor(20);
                            detailPanel.addComponent(label);
                            y = label.getBottom() + 2;
                        }
                        break;
                    }
                    default: { // standard layout
                        byte ability = player.getEndurance();
                        float growthRate = player.getPassRate();
                        int color;
                        Object displayValue;
                        
                        // Chooses the colour for the ability value by comparing it with 100. There
                        // is one colour below 100, another above it and -1 at exactly 100; the
                        // text is the number in every case.
                        if (ability < 100) {
                            color = -65536;
                            displayValue = ability + "";
                        } else if (ability > 100) {
                            color = -16711936;
                            displayValue = ability + "";
                        } else {
                            color = -1;
                            displayValue = ability + "";
                        }
                        
                        // Layer 0 shows the pass rate under string 825. The other layers show the
                        // endurance value under string 1165, coloured by the comparison above.
                        boolean isLineupMode = (layer == 0);
                        
                        infoText = player.getName() + "\r\n"
                            + LanguageStrings.getString((short) 102)
                            + player.getPower() + "\r\n"
                            + LanguageStrings.getString(isLineupMode ? (short) 825 : (short) 1165)
                            + ":\r"
                            + (isLineupMode ? (Object) growthRate : displayValue)
                            + "\r\n"
                            + LanguageStrings.getString((short) 620)
                            + player.getDescription() + "\r\n";
                        
                        TextLabel infoLabel = new TextLabel(
                            playerPortrait.getRight() + 5, playerPortrait.getLocalY());
                        infoLabel.setText(infoText);
                        infoLabel.setElementFlag(0, player.getQualityColor());
                        infoLabel.setElementFlag(1, -15148301);
                        infoLabel.setElementFlag(2, -15148301);
                        // The comparison colour goes to element 3, the value segment. The
                        // surrounding elements use the panel's shared text colour -15148301.
                        infoLabel.setElementFlag(3, color);
                        infoLabel.setElementFlag(4, -15148301);
                        detailPanel.addComponent(infoLabel);
                        
                        // Stats detail
                        String stats1 = LanguageStrings.getString((short) 1166) + ":" + player.getPowerInt() + "\r\n"
                            + LanguageStrings.getString((short) 1167) + ":" + player.getStamina() + "\r\n"
                            + LanguageStrings.getString((short) 1168) + ":" + player.getTechInt() + "\r\n"
                            + LanguageStrings.getString((short) 1169) + ":" + player.getHeadInt() + "\r\n";
                        
                        TextLabel statsLabel = new TextLabel(10, playerPortrait.getHeight() + 20);
                        statsLabel.setText(stats1);
                        statsLabel.setScrollEnabled(false);
                        statsLabel.setElementFlag(0, -15148301);
                        statsLabel.setElementFlag(1, -15148301);
                        statsLabel.setElementFlag(2, -15148301);
                        statsLabel.setElementFlag(3, -15148301);
                        detailPanel.addComponent(statsLabel);
                        
                        String stats2 = LanguageStrings.getString((short) 1170) + ":" + player.getSprintInt() + "\r\n"
                            + LanguageStrings.getString((short) 1171) + ":" + player.getKeepInt() + "\r\n"
                            + LanguageStrings.getString((short) 1172) + ":" + player.getCatchInt() + "\r\n"
                            + LanguageStrings.getString((short) 1173) + ":" + player.getBallInt() + "\r\n";
                        
                        // The second stats column starts at half the panel width and at the same y
                        // as the first, so the two four-line blocks sit side by side.
                        infoLabel = new TextLabel(detailPanel.getWidth() >> 1, playerPortrait.getHeight() + 20);
                        infoLabel.setText(stats2);
                        infoLabel.setScrollEnabled(false);
                        infoLabel.setElementFlag(0, -15148301);
                        infoLabel.setElementFlag(1, -15148301);
                        infoLabel.setElementFlag(2, -15148301);
                        infoLabel.setElementFlag(3, -15148301);
                        detailPanel.addComponent(infoLabel);
                        
                        // Additional info for layer 2
                        switch (layer) {
                            case 2: {
                                // Only layer 2 adds a level line, placed 5 below the first stats
                                // column.
                                infoLabel = new TextLabel(statsLabel.getLocalX(), statsLabel.getBottom() + 5);
                                infoLabel.setScrollEnabled(false);
                                infoLabel.setText(LanguageStrings.getString((short) 103) + "\r" + player.getLevel() + "\r");
                                infoLabel.setElementFlag(0, -15148301);
                                infoLabel.setElementFlag(1, -1);
                                infoLabel.setZAnchor(20);
                                detailPanel.addComponent(infoLabel);
                                break;
                            }
                        }
                        break;
                    }
                }
                
                // Confirm button
                confirmButton = new Button2(
                    detailPanel.getWidth() >> 1,
                    detailPanel.getHeight() - 5);
                confirmButton.setZAnchor(33);
                confirmButton.setImages(
                    GameResourceCache.loadUiBitmap(103),
                    GameResourceCache.loadUiBitmap(104));
                confirmButton.setText(LanguageStrings.getString((short) 63));
                detailPanel.addComponent(confirmButton);
            }
        }
    }
    
    @Override
    protected void releaseView(byte viewIndex) {
        // Only view index 0 owns resources here; other indices do nothing.
        switch (viewIndex) {
            case 0:
                releaseViews();
                break;
        }
    }
    
    /**
     * Passes the selected player to the packet codec and sends the selection command.
     * @param player The selected BallHero
     */
    public void sendSelection(BallHero player) {
        BallHeroPacketCodec codec = BallHeroPacketCodec.getInstance();
        // Hands the player to the codec singleton with mode 8 before sending command 9 with
        // parameters 6, 47 and -1. The codec state must be set before the send.
        codec.setCurrentHero(player);
        codec.setModeId((byte) 8);
        GameSocket.getInstance().sendCommandWithParams(
            (byte) 9, (byte) 6,
            (byte) 47, (byte) -1);
    }
    
    /**
     * Check if this is scout mode.
     * @return true if scouting
     */
    public boolean isScoutMode() {
        // Layer 3 also disables touch on the team list, picks the scout detail layout and draws
        // bitmap 974.
        return layer == 3;
    }
    
    /**
     * Gets title of current tab.
     */
    public String getTabTitle() {
        String title;
        // Tabs 0 to 4 map to fixed strings in the same order as the position filter, and any other
        // value falls back to string 632.
        switch (tabIndex) {
            case 0: // all players
                title = LanguageStrings.getString((short) 531);
                break;
            case 1:
                title = LanguageStrings.getString((short) 1176);
                break;
            case 2:
                title = LanguageStrings.getString((short) 1177);
                break;
            case 3:
                title = LanguageStrings.getString((short) 1178);
                break;
            case 4:
                title = LanguageStrings.getString((short) 1179);
                break;
            default:
                title = LanguageStrings.getString((short) 632);
                break;
        }
        return title;
    }
    
    /**
     * Sets the display page and updates slot contents.
     * @param page Page number
     */
    public void setPage(byte page) {
        // Clamps the requested page into the range 0 to pageCount - 1 before storing it.
        if (page > pageCount - 1) {
            page = (byte) (pageCount - 1);
        } else if (page < 0) {
            page = 0;
        }
        
        pageIndex = page;
        int totalPlayers = filteredPlayers.size();
        
        // Fills the first visibleSlots slots from index page * 6 + i. Slots past the end of the
        // list lose their image and are hidden with their labels.
        for (int i = 0; i < visibleSlots; i++) {
            int playerIndex = pageIndex * 6 + i;
            if (playerIndex < totalPlayers) {
                BallHero player = (BallHero) filteredPlayers.get(playerIndex);
                int qualityId = player.getQuality();
                slotButtons[i].setImage(LineupPanel.loadIcon(qualityId));
                slotButtons[i].setId(playerIndex);
                slotButtons[i].setVisible(true);
                
                slotLabels[i].setText(player.getName()
                    + "\n" + player.getDescription());
                slotLabels[i].setVisible(true);
            } else {
                slotButtons[i].setImage(null);
                slotButtons[i].setVisible(false);
                slotLabels[i].setVisible(false);
            }
        }
    }
    
    @Override
    protected void detach() {
        switch (state) {
            case 0: {
                // The widget tree is updated before handleClick reads the pressed states, in this
                // order on every pass in state 0.
                rootPanel.update();
                handleClick();
                break;
            }
        }
    }
    
    /**
     * Sets the active tab and filters players.
     * @param tab Tab index (0-4)
     */
    public void setTab(byte tab) {
        // The steps run in order: title, filter, hide all six slots, reset the page state and
        // arrows, compute pageCount and visibleSlots, update the summary, then fill page 0.
        tabIndex = tab;
        tabTitle.setText(getTabTitle());
        filterByPosition(tabIndex);
        Logger.log("需要显示的球员长度:_" + filteredPlayers.size());
        
        // Clear slots
        for (int i = 0; i < slotButtons.length; i++) {
            slotButtons[i].setImage(null);
            slotButtons[i].setVisible(false);
            slotLabels[i].setVisible(false);
        }
        
        pageIndex = 0;
        visibleSlots = 0;
        prevPageButton.setVisible(false);
        nextPageButton.setVisible(false);
        
        int totalPlayers = filteredPlayers.size();
        pageCount = (byte) (totalPlayers / 6);
        if (totalPlayers % 6 != 0) {
            pageCount++;
        }
        
        if (hasItems(filteredPlayers)) {
            // With more than six candidates, only six slots are used and the next arrow is shown.
            // For example, 8 candidates give visibleSlots 6, pageCount 2 and a visible next arrow.
            visibleSlots = totalPlayers;
            if (visibleSlots > slotButtons.length) {
                visibleSlots = slotButtons.length;
                nextPageButton.setVisible(true);
            }
        }
        
        showRoundHeader(totalPlayers);
        setPage(pageIndex);
    }
    
    @Override
    protected void reset() {
        super.reset();
        // After the base reset, the views are released and the roster is released and cleared,
        // except the selected player.
        releaseViews();
    }
    
    public ArrayList getPlayers() {
        // Returns the stored list itself, which is null after releaseViews.
        return players;
    }
}
