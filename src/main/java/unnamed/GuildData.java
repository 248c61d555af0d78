/*
 * Runs a two-layer team screen: createView builds the layer for the current state, detach polls
 * that layer's widgets and acts on presses, draw paints it with extra canvas work per tab, and
 * releaseView and reset drop the widgets again. A press either changes a local selection, such as
 * the ranked row, hero, avatar part or page, or fills a packet helper and sends a GameSocket
 * command. The public setters store incoming data that the next build or draw reads. The
 * strengthen tab shares itemDataList, itemBadges, itemEntries, growthTable and talentEffects among
 * its formula costs, experience preview and drawing, and the travel tab shares travelPlayers,
 * playerMarkers and the boost timer among its update, draw and marker methods. Builders read those
 * fields directly, so setRankList, setCardGroups and setPlayers have to run before their tabs are
 * built, and refresh loads the two talent tables and fresh travel lists.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Screen with two states. State 0 is a tab bar over optionLabels, and buildCurrentView rebuilds
 * the area under tabPanel for each bar.getCurrentTab() value; for value 1, setMode builds it
 * instead. State 1 is the avatar editor from buildAvatarEditor. Most widget fields exist only while their own layout is
 * built and are null otherwise, which is why the public refresh methods check them for null.
 */
public class GuildData extends BarWidget implements SelectionCallback, ResultCallback {
    /**
     * The five labels handed to the ChoiceTableDialog in createView.
     */
    private static final String[] optionLabels = {LanguageStrings.getString((short) 574), LanguageStrings.getString((short) 1203), LanguageStrings.getString((short) 1204),
            LanguageStrings.getString((short) 1205), LanguageStrings.getString((short) 1923)};
    /**
     * Labels for the avatar editor tabs. Their indexes are the category numbers used by
     * selectCategory, categoryToPartIndex and the ByteStore stores, so the order 0 to 4 has
     * to stay.
     */
    static final String[] tabLabels = {LanguageStrings.getString((short) 1206), LanguageStrings.getString((short) 1207), LanguageStrings.getString((short) 1208), LanguageStrings.getString((short) 1209), LanguageStrings.getString((short) 1210)};
    /**
     * Team progress bar from the tab 0 build, holding the team's getScore() as progress and
     * getLevel() as maximum; refreshLevelBar rewrites both values without rebuilding the tab.
     */
    private ImageButton levelBar;
    /**
     * Set only when row 4 of tab 0 is built, next to the rename button; refreshTeamName writes
     * PlayerData's current team name into it.
     */
    private TextLabel teamNameText;
    byte currentState;
    /**
     * Records for tab 2, stored by setRankList. Row i of rankRows shows entry i, getSelectedRecord
     * reads the entry at selectedRank, and the join button passes the whole list to
     * PlayerData.setEquipments.
     */
    private ArrayList rankList;
    /**
     * Index of the highlighted row in tab 2. The tab build sets it to -1 so that selectRankRow(0)
     * sees a change and applies the first highlight and detail panel.
     */
    private byte selectedRank;
    /**
     * Row whose highlight selectRankRow clears before applying the new one; it is set equal to
     * selectedRank after every change and to 0 when tab 2 is built.
     */
    private byte lastSelectedRank;
    /**
     * One ScoreRow per rankList entry with the same index, stacked inside listPanel; releaseView
     * and reset recycle each one.
     */
    private ScoreRow[] rankRows;
    /**
     * Outer frame of tab 2, 3 or 4, whichever was built last; buildRankList centres rankPager
     * under it.
     */
    private ContainerLayout mainPanel;
    /**
     * Scrolling list of tab 2 or tab 3. The pager methods derive their page numbers from its
     * getContentHeight(), getHeight() and getScrollY().
     */
    ContainerLayout listPanel;
    /**
     * Right-hand panel of tab 2 that showRecordDetail empties and refills for each selected
     * record.
     */
    private ContainerLayout detailPanel;
    /**
     * In tab 2 a press stores the selected record in packet module 33 and sends request 33/3;
     * showRecordDetail switches its touch handling on or off.
     */
    private Button2 viewButton;
    /**
     * In tab 2 a press hands rankList to PlayerData and sends request 5/0/104/40 after filling
     * ShopProtocol.
     */
    private Button2 joinButton;
    /**
     * Looping sprite placed over the view button; updateMain advances it and draw paints it only
     * while tab 2 is current.
     */
    private AnimatedSprite animation;
    /**
     * Full-screen root of the avatar editor, the layer for state 1; draw paints it and detach
     * calls its update().
     */
    private ContainerLayout rootPanel;
    /**
     * Box under the style grid that showRewardInfo clears and refills whenever the category or
     * style changes.
     */
    private ContainerLayout infoPanel;
    /**
     * Pressed in detach to pick gender 0; selectGender swaps its image and nextTypeButton's image
     * to match the chosen gender.
     */
    private Button2 prevTypeButton;
    /**
     * Pressed in detach to pick gender 1.
     */
    private Button2 nextTypeButton;
    /**
     * Saves the name typed into nameInput and caches the part names of the current selection.
     */
    private Button2 confirmButton;
    /**
     * One tab button per tabLabels entry; the array index is the category number passed to
     * selectCategory.
     */
    private Button2[] optionButtons;
    /**
     * Six style buttons in a three-by-two grid; the index is the style number that selectStyle
     * writes into the active ByteStore.
     */
    private Button2[] styleButtons;
    /**
     * Box at the top of the editor's left panel; drawAvatar centres avatarBitmap on it and scales
     * the bitmap to its width.
     */
    private ContainerLayout headerPanel;
    /**
     * Rebuilds avatarBitmap from the parts stored in PlayerData.
     */
    private Button2 randomizeButton;
    /**
     * Pressing it makes detach call setState(0).
     */
    private Button2 closeIcon;
    private EditTextWidget nameInput;
    /**
     * Style index per category, keys 0 to 4, used while the selected gender is 0.
     */
    private ByteStore primaryStore;
    /**
     * Style index per category, keys 0 to 4, used while the selected gender is not 0; selectStyle,
     * refreshAvatar and the confirm handler choose between the two stores by selectedGender.
     */
    private ByteStore secondaryStore;
    /**
     * Left side of the third counter, which drawCounters prints as pointsA/pointsB.
     */
    private byte pointsA;
    /**
     * Right side of that third counter.
     */
    private byte pointsB;
    /**
     * Left side of the second counter in drawCounters; hasPowerLeft is true while it is below
     * maxPower.
     */
    private byte currentPower;
    /**
     * Right side of the second counter in drawCounters.
     */
    private byte maxPower;
    /**
     * Shown in the first value line of the showBoostInfo dialog.
     */
    private int teamPower;
    /**
     * Shown as the first +percent line in showBoostInfo.
     */
    private byte pointBonusA;
    /**
     * Shown as the second +percent line in showBoostInfo.
     */
    private byte pointBonusB;
    /**
     * Shown unchanged in the last line of showBoostInfo.
     */
    private int roundLimit;
    /**
     * Divided by 60 with integer division before showBoostInfo prints it, so 150 appears as 2.
     */
    private int timeLimit;
    /**
     * True between a positive setBoostDuration and the moment updateBoostTimer finds no time left;
     * it also decides whether buildMapPanel starts the sprite in state 3 or state 0.
     */
    private boolean boostActive;
    /**
     * Length of the boost in seconds, from which updateBoostTimer subtracts the whole seconds
     * elapsed.
     */
    private int boostDuration;
    /**
     * Seconds left, recomputed by updateBoostTimer and formatted by drawBoostTimer.
     */
    private int boostRemaining;
    /**
     * Wall-clock start in milliseconds from System.currentTimeMillis().
     */
    private long boostStartTime;
    /**
     * Number inserted into the message that onResult shows for TransportInfoPanel action 111.
     */
    int pendingCount;
    /**
     * Inserted into the same action-111 message as pendingCount.
     */
    private int scoreA;
    /**
     * First cost shown in the trade dialog that rightSlotButton opens in mode 1.
     */
    private int scoreB;
    /**
     * Second cost in that same dialog.
     */
    private int scoreC;
    /**
     * Shown by refreshRateLabel with a percent sign; at 100 or more the mode 1 right-slot dialog
     * is replaced by a message.
     */
    private int tryCount;
    /**
     * Compared with PlayerData.getBonus() before request 10/11 and printed by refreshTimeLabel.
     */
    private int limitA;
    /**
     * First cost of the mode 2 trade dialog opened by rightSlotButton.
     */
    private int limitB;
    /**
     * Second cost of that mode 2 dialog.
     */
    private int timeA;
    /**
     * First cost of the mode 2 dialog opened by startButton.
     */
    private int timeB;
    /**
     * Second cost of that start-button dialog.
     */
    private int countA;
    /**
     * Divided by 60 for the title of the mode 2 right-slot dialog.
     */
    private int countB;
    /**
     * Start button of whichever travel mode setMode built last; each mode's build creates and
     * places its own.
     */
    private Button2 startButton;
    /**
     * Mode 1 left button; refreshSlotButton sets its text and whether it takes touches from
     * PlayerData.getName2().
     */
    private Button2 leftSlotButton;
    /**
     * Highlighted style button, or -1 before buildAvatarEditor's refreshStyleButtons call so that
     * the stored style is applied then.
     */
    private byte selectedStyle;
    /**
     * Style whose highlight selectStyle clears next; it equals selectedStyle after each change.
     */
    private byte lastSelectedStyle;
    /**
     * Category whose tab button is highlighted; -1 inside buildAvatarEditor until
     * selectCategory(3) runs.
     */
    private byte selectedCategory;
    /**
     * Category whose tab button selectCategory restores to the normal look next.
     */
    private byte lastSelectedCategory;
    /**
     * Gender whose ByteStore and part set are active; -1 before buildAvatarEditor calls
     * selectGender.
     */
    private byte selectedGender;
    private byte lastSelectedGender;
    /**
     * Name taken by the confirm button, or the player's current name when the field is empty.
     */
    private String displayName;
    /**
     * Rendered avatar owned by this screen; each replacement and each teardown calls recycle() on
     * the old bitmap first, so no other code may keep drawing it.
     */
    private Bitmap avatarBitmap;
    /**
     * Part sets keyed by gender byte, loaded from the organ table in buildAvatarEditor and handed
     * back through DataTableLoader.releaseOrganMap on teardown.
     */
    private HashMap partSets;
    /**
     * Level requirement per card group, parallel to cardGroups; getSelectedGroupLevel indexes it
     * with the selected card's group.
     */
    private int[] groupLevels;
    /**
     * Cards for tab 3, one inner array per group; each group becomes one 100-pixel row of the
     * list.
     */
    private BallHero[][] cardGroups;
    /**
     * Hero of the card last clicked in tab 3, set by onResult.
     */
    private BallHero selectedCard;
    /**
     * Pager under tab 3; buildCurrentView sets its total and current page and syncCardPager moves
     * the current page while the list scrolls.
     */
    PageIndicator cardPager;
    /**
     * Drawn in tab 3 as the right side of count/total.
     */
    private short cardTotal;
    /**
     * Drawn in tab 3 as the left side of count/total.
     */
    private short cardCount;
    private int cardExtra;
    /**
     * Card widgets parallel to cardGroups; releaseView and reset recycle each one.
     */
    private HeroCardView[][] cardItems;
    /**
     * Card view last clicked; setSelectedCardState passes a status to it.
     */
    private HeroCardView selectedCardItem;
    /**
     * Drawn as summonCount/summonLimit; once it reaches summonLimit, mode 0's start button shows a
     * message instead of sending request 10/10.
     */
    private byte summonCount;
    private byte summonLimit;
    /**
     * Content area of bar. Each tab build and each setMode call empties it first, so the widgets
     * of the previous tab or mode are dropped together.
     */
    private ContainerLayout tabPanel;
    /**
     * Talent effect rows keyed by level, loaded in refresh; boostOf scans them and getTalentEffect
     * looks one up.
     */
    private HashMap talentEffects;
    /**
     * Experience shown on the bar for the preview, paired with previewExpMax.
     */
    private long previewExp;
    /**
     * Bar maximum for the preview; 0 means no preview, and drawStrengthen then prints the hero's
     * own exp.
     */
    private long previewExpMax;
    /**
     * Hero button that selectRank resets to the normal image before highlighting the new one.
     */
    private int currentIndex;
    /**
     * Index into itemDataList of the hero being strengthened, or -1 for none; getSelectedItemIndex
     * returns null outside 0..size-1.
     */
    private int selectedIndex;
    /**
     * Skill text state 0 to 5 read by drawSkillInfo; updateFade steps states 1 to 4 and
     * setAnimState sets the starting alpha for each.
     */
    private byte animState;
    /**
     * Paint whose alpha follows fadeAlpha for the bitmaps drawn by drawSkillInfo.
     */
    private Paint fadePaint;
    /**
     * Current alpha, 0 to 255, of the skill text and icons.
     */
    private int fadeAlpha;
    /**
     * Pixels the "+value" text has risen; updateStrengthen adds 5 per call and clears the text
     * once this passes 80.
     */
    private int floatTimer;
    /**
     * Amount in the floating "+value" text; 0 means nothing is drawn.
     */
    private int floatValue;
    /**
     * Sum from calcBallCost, drawn next to the type 1 strengthen button.
     */
    private int ballCost;
    /**
     * Sum from calcGoldCost, drawn next to the type 2 strengthen button.
     */
    private int goldCost;
    /**
     * Level the selected hero would reach, or -1 when there is no preview.
     */
    private int previewLevel;
    /**
     * Second button of mode 1 or mode 2; in each mode it opens a trade dialog with that mode's
     * costs.
     */
    private Button2 rightSlotButton;
    /**
     * Mode 1 button at the bottom of the tab that sends request 10/21.
     */
    private Button2 bottomButton;
    private Button2 extraButton;
    /**
     * Map area of modes 0 and 2 that holds the summon sprite and the travel markers.
     */
    private ContainerLayout mapPanel;
    /**
     * Sprite on the map; presses and enter events on it drive request 10/28 and playSummonAnim.
     */
    private UiSprite summonSprite;
    /**
     * Sprite state last played, -1 before buildMapPanel's first play so that the first call is not
     * skipped.
     */
    private byte summonState;
    /**
     * Set to 0 before the sprite-tap request 10/28 and to 1 before the request sent when the boost
     * expires; getBallResult exposes which came last.
     */
    private byte ballResult;
    /**
     * One marker button per travelling player, with the player's owner id as the button id;
     * findMarker searches by that id.
     */
    private ArrayList playerMarkers;
    /**
     * Players whose travel countdown is running, at most one per owner id because
     * updateTravelPlayer checks before adding.
     */
    private ArrayList travelPlayers;
    /**
     * Items behind the mode 1 cards, stored by setTeamItems; a null or empty list skips the whole
     * mode 1 layout.
     */
    private ArrayList teamItems;
    /**
     * One card per teamItems entry, in the same order; selectSlot toggles their selection.
     */
    private TransportInfoPanel[] teamPanels;
    /**
     * Recent broadcast notices shown in the log; addBroadcast keeps at most four.
     */
    private ArrayList broadcasts;
    /**
     * Last slot passed to selectSlot.
     */
    private byte selectedSlot;
    /**
     * Scrolling log inside the bottom-left frame of modes 0 and 2.
     */
    private ContainerLayout logPanel;
    /**
     * Mode 1 label under the start button; refreshTimeLabel writes limitA into it.
     */
    private TextLabel timeLabel;
    /**
     * Mode 1 label under the right slot button; refreshRateLabel writes tryCount into it.
     */
    private TextLabel rateLabel;
    /**
     * Travel mode 0, 1 or 2 chosen by setMode; updateTravelTab, draw and refreshBroadcasts branch
     * on it.
     */
    private int mode;
    /**
     * One button per strengthen hero, with the hero's getType() as its id; getPlayer finds the
     * hero again from that id.
     */
    private Button2[] heroButtons;
    /**
     * One button per strengthen option, with the option's getId() as its id.
     */
    private Button2[] itemButtons;
    /**
     * Lower frame of the strengthen tab that holds the material slots.
     */
    private ContainerLayout bagPanel;
    /**
     * Inner area of bagPanel that buildMaterialSlots empties and fills.
     */
    private ContainerLayout bagInner;
    /**
     * One counter per material, parallel to itemBadges; refreshCosts calls resetLevel() on each.
     */
    private CounterWidget[] bagItems;
    /**
     * Strengthen options stored by setOptions; option 1 supplies the exp formula and the ball cost
     * formula, option 2 the gold cost formula.
     */
    private ArrayList itemEntries;
    /**
     * Strengthen heroes stored by setPlayers; buildItemsView needs at least one.
     */
    private ArrayList itemDataList;
    /**
     * Materials stored by setMaterials; in each formula getTier() replaces A and getLevel(), the
     * amount in use, replaces B.
     */
    private ArrayList itemBadges;
    /**
     * Growth rows keyed by level, loaded in refresh; getRankData, getGrowthBonus and
     * getRankDefense read them.
     */
    private HashMap growthTable;
    /**
     * Pager under tab 2's list; buildRankList creates it and syncRankPager follows the scrolling.
     */
    PageIndicator rankPager;
    /**
     * Tab 0 button that switches to scene 28.
     */
    private Button2 nameButton;
    /**
     * Up to four entry buttons in tab 0; setPageIndex reuses them for each page.
     */
    private Button2[] rankButtons;
    /**
     * Name labels under rankButtons, with the same indexes.
     */
    private TextLabel[] rankTexts;
    /**
     * Created only when more than four entries exist, together with prevPageButton and pageText.
     */
    private Button2 nextPageButton;
    private Button2 prevPageButton;
    private TextLabel pageText;
    /**
     * Zero-based entry page in tab 0.
     */
    private int pageIndex;
    /**
     * Number of four-entry pages, rounded up.
     */
    private int pageCount;
    /**
     * Buttons per page: the entry count when it is below 4, otherwise 4.
     */
    private int perPage;
    /**
     * Tab 0 button that opens the rename dialog when PlayerData.getShield() is above 0.
     */
    private Button2 renameButton;
    /**
     * Tab 0 button that opens showUpgradeDialog.
     */
    private Button2 leftButton;
    /**
     * Tab 0 button that sends request 9/0/57.
     */
    private Button2 rightButton;
    /**
     * Tab 0 button that sends request 41/16.
     */
    private Button2 centerButton;
    /**
     * The six cached names are filled by the editor's confirm button from part kinds 1, 3, 4, 5, 6
     * and 7 of the active part set and cleared by releaseView(1) and reset.
     */
    private String cachedTypeName = null;
    private String cachedAvatarName = null;
    private String cachedHead = null;
    private String cachedBody = null;
    private String cachedEye = null;
    private String cachedMouth = null;

    public GuildData(SceneManager sceneManager, byte type) {
        super(sceneManager, type);
    }

    /**
     * Reads getMaxLevel() from the growth row for rankIndex; drawStrengthen prints it after the
     * secondary card name. The row has to exist, as getRankData does no check.
     */
    private int getRankDefense(int rankIndex) {
        return getRankData(rankIndex).getMaxLevel();
    }

    /**
     * Returns getPrimary() of the last row visited in the talent map whose getTertiary() is at
     * most level, or 0 when none qualifies, the level is negative or the table is not loaded.
     * Example: rows {tertiary 5, primary 2} and {tertiary 20, primary 4} with level 10 give 2,
     * since only the first qualifies.
     */
    private int boostOf(int level) {
        int result = 0;
        if (level >= 0 && talentEffects != null) {
            result = 0;
            // The raw map is cast to a typed entry set so each value can be read as TeamBoostData.
            for (Map.Entry entry : (Set<Map.Entry>) talentEffects.entrySet()) {
                TeamBoostData value = (TeamBoostData) entry.getValue();
                // Null rows and rows above the level leave result as it was.
                result = value != null && value.getTertiary() <= level ? value.getPrimary() : result;
            }
        }
        return result;
    }

    /**
     * Fills the four entry slots for one page of PlayerData's entries. It is called only when more
     * than four entries exist, so pageCount is at least 2, perPage is 4 and the clamp keeps page
     * inside 0..pageCount-1.
     */
    private void setPageIndex(int page) {
        // Example: with pageCount 3, a request for 5 becomes 2 and one for -1 becomes 0.
        if (page > pageCount - 1) {
            page = pageCount - 1;
        } else if (page < 0) {
            page = 0;
        }
        this.pageIndex = page;
        ArrayList list = PlayerData.getInstance().getEntries();
        int size = list.size();
        for (int i = 0; i < perPage; i++) {
            // Absolute entry index. Example: page 1 at four per page covers slots 4 to 7; with six
            // entries, slots 6 and 7 are past the end and their button and label are turned off.
            int slot = this.pageIndex * perPage + i;
            if (slot < size) {
                CardData2 entry = (CardData2) list.get(slot);
                rankButtons[i].setIcon(entry.getIcon());
                rankButtons[i].setActive(true);
                rankTexts[i].setText(entry.getName());
                rankTexts[i].setActive(true);
            } else {
                rankButtons[i].setActive(false);
                rankTexts[i].setActive(false);
            }
        }
        // Shown one-based, so page index 1 of 3 reads "2/3".
        pageText.setText(this.pageIndex + 1 + "/" + pageCount);
        pageText.setActive(false);
    }

    /**
     * Starts the floating "+value" text from the bar line; a value of 0 or less clears it, and
     * both paths restart floatTimer at 0.
     */
    final void setFloatValue(int value) {
        if (value <= 0) {
            this.floatValue = 0;
            floatTimer = 0;
        } else {
            this.floatValue = value;
            floatTimer = 0;
        }
    }

    /**
     * Ignored when rank is already selected, when heroButtons is null, or when rank is outside
     * 0..length-1. Clears all preview costs and restarts the skill display: state 0 when the
     * effect's level (item.getFirstValue()) has reached its maximum (item.getCount()), otherwise
     * state 1.
     */
    private boolean selectRank(int rank) {
        boolean changed = false;
        if (this.selectedIndex != rank && heroButtons != null && rank >= 0 && rank <= heroButtons.length - 1) {
            // currentIndex still names the previously highlighted button; on the first call after
            // buildItemsView it is 0 while selectedIndex is -1, so button 0 is reset and then
            // highlighted again.
            heroButtons[currentIndex].setImage(GameResourceCache.loadUiBitmap(34));
            this.selectedIndex = rank;
            heroButtons[this.selectedIndex].setImage(GameResourceCache.loadUiBitmap(33));
            // Keeping currentIndex equal to selectedIndex is what lets the next call find the
            // button to reset.
            currentIndex = this.selectedIndex;
            // Costs and preview are cleared and every slot counter reset, so no material amounts
            // carry over from the previous hero.
            refreshCosts();
            // Reads the talent pair of the hero just selected, because selectedIndex was updated
            // above.
            ItemPairHolder item = getItemData(getSelectedItemIndex());
            if (item != null && item.getFirstValue() >= item.getCount()) {
                setAnimState((byte) 0);
            } else {
                setAnimState((byte) 1);
            }
            changed = true;
        }
        return changed;
    }

    /**
     * Empties tabPanel and builds the layout for bar.getCurrentTab(): 0 the player, stat, entry
     * and team panels, 2 the ranked list with its detail panel, 3 the card groups with a pager,
     * and 4 the strengthen view through buildItemsView.
     */
    private void buildCurrentView() {
        tabPanel.removeAllChildren();
        switch (bar.getCurrentTab()) {
            case 0: {
                // Header bitmap used for its height: panel titles are centred on half of it and
                // the entry row starts just below it.
                Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
                PlayerData playerData = PlayerData.getInstance();
                // Player panel at the top left; the six value rows and the avatar frame are placed
                // in its local coordinates.
                ContainerLayout panel1 = new ContainerLayout(25, 15, 435, 210);
                panel1.setStateFlag((byte) 30);
                panel1.setBitmaps(new Bitmap[]{null, null, GameResourceCache.loadUiBitmap(96)});
                panel1.setColors(new int[]{-16112256, -16109684});
                panel1.setOffset(4, 4);
                panel1.setLayerA(2);
                panel1.setVisible(false);
                tabPanel.addSubLayout(panel1);
                Bitmap bitmap1 = GameResourceCache.loadUiBitmap(115);
                // Strip inside the player panel at 5, 5, as wide as bitmap 115 and 10 pixels
                // shorter than the panel.
                ContainerLayout panel2 = new ContainerLayout(5, 5, bitmap1.getWidth(), panel1.getHeight() - 10);
                panel2.setVisible(false);
                panel2.setStateFlag((byte) 42);
                panel2.setImage0(bitmap1);
                panel1.addSubLayout(panel2);
                // Player name line; the level line below is placed from this label's position and
                // width.
                TextLabel title = new TextLabel(66, bitmap.getHeight() >> 1, 120, 15);
                title.setAlignFlags(3);
                title.setTextAndFont(playerData.getPlayerName(), GuideColors.font18);
                title.setZAnchor(3);
                title.setColor(-12529409);
                title.setVisible(false);
                panel1.addComponent(title);
                // x is the title's getLocalX() plus half its width, and y is 5 pixels under its
                // bottom.
                TextLabel nameText = new TextLabel(title.getLocalX() + (title.getWidth() >> 1), title.getBottom() + 5);
                nameText.setVisible(false);
                nameText.setZAnchor(17);
                nameText.setTextAndFont(LanguageStrings.getString((short) 109) + (int) playerData.getLevel(), GuideColors.font16);
                nameText.setColor(-1);
                panel1.addComponent(nameText);
                ContainerLayout panel3 = new ContainerLayout();
                // Avatar frame 15 pixels from the panel's left at half the panel's height.
                panel3.setPosition(15, panel1.getHeight() >> 1);
                panel3.setVisible(false);
                panel3.setImage(GameResourceCache.loadUiBitmap(39));
                panel3.setZAnchor(6);
                panel1.addSubLayout(panel3);
                // Avatar image in the frame at half its width, 5 pixels above the frame's bottom.
                Button2 nameIcon = new Button2(panel3.getWidth() >> 1, panel3.getHeight() - 5);
                nameIcon.setVisible(false);
                nameIcon.setImage(playerData.getAvatarBitmap());
                nameIcon.setZAnchor(33);
                panel3.addComponent(nameIcon);
                // Placed 20 pixels under the frame's bottom at the frame's horizontal centre;
                // updateMain switches to scene 28 when it is pressed.
                nameButton = new Button2(panel3.getLocalX() + (panel3.getWidth() >> 1), panel3.getBottom() + 20);
                nameButton.setImages(GameResourceCache.loadUiBitmap(285), GameResourceCache.loadUiBitmap(286));
                nameButton.setZAnchor(3);
                panel1.addComponent(nameButton);
                // Six rows; the index picks the widget: 0 coin text, 1 and 2 progress bars, 3 name
                // text, 4 rename button with team name, 5 map text.
                String[] labels = {LanguageStrings.getString((short) 576), LanguageStrings.getString((short) 577), LanguageStrings.getString((short) 578), LanguageStrings.getString((short) 579), LanguageStrings.getString((short) 1211), LanguageStrings.getString((short) 580)};
                // Running top of the next row; each row adds its widget height plus 5 pixels.
                int rowY = 15;
                for (int i = 0; i < labels.length; i++) {
                    // The row label sits 12 pixels below the row top, half of the 24-pixel value
                    // boxes, so it lines up with the value beside it.
                    TextLabel label = new TextLabel(panel3.getRight() + 55, rowY + 12);
                    label.setText(labels[i]);
                    label.setZAnchor(3);
                    label.setColor(-12529409);
                    label.setVisible(false);
                    panel1.addComponent(label);
                    int nextY;
                    if (i == 0) {
                        // Value boxes are 216 by 24 at x panel width minus 10 with zAnchor 24; row
                        // 4 splits that same width between the rename button and the team name.
                        TextLabel value = new TextLabel(panel1.getWidth() - 10, rowY, 216, 24);
                        value.setZAnchor(24);
                        value.setAlignFlags(3);
                        value.setStateFlag((byte) 10);
                        value.setText("" + playerData.getCoin());
                        value.setColor(-4605511);
                        value.setVisible(false);
                        value.setZAnchor(24);
                        nextY = rowY + value.getHeight();
                        panel1.addComponent(value);
                    } else if (3 == i) {
                        TextLabel value = new TextLabel(panel1.getWidth() - 10, rowY, 216, 24);
                        value.setZAnchor(24);
                        value.setAlignFlags(3);
                        value.setStateFlag((byte) 10);
                        value.setText(playerData.getName());
                        value.setColor(-4605511);
                        value.setVisible(false);
                        value.setZAnchor(24);
                        nextY = rowY + value.getHeight();
                        panel1.addComponent(value);
                    } else if (4 == i) {
                        // The team name box starts at x minus the rename button's width and is
                        // that much narrower than 216, so button and name share one span.
                        int x = panel1.getWidth() - 10;
                        renameButton = new Button2(x, rowY + 12);
                        renameButton.setImages(GameResourceCache.loadUiBitmap(301), GameResourceCache.loadUiBitmap(302));
                        renameButton.setText(LanguageStrings.getString((short) 1212));
                        renameButton.setFont(GuideColors.font14);
                        renameButton.setTextColor(-1);
                        renameButton.setZAnchor(10);
                        panel1.addComponent(renameButton);
                        teamNameText = new TextLabel(x - renameButton.getWidth(), rowY, 216 - renameButton.getWidth(), 24);
                        teamNameText.setText(playerData.getTeam().getTeamName());
                        teamNameText.setStateFlag((byte) 10);
                        teamNameText.setVisible(false);
                        teamNameText.setAlignFlags(3);
                        teamNameText.setZAnchor(24);
                        nextY = rowY + teamNameText.getHeight();
                        panel1.addComponent(teamNameText);
                    } else if (5 == i) {
                        TextLabel value = new TextLabel(panel1.getWidth() - 10, rowY, 216, 24);
                        value.setZAnchor(24);
                        value.setAlignFlags(3);
                        value.setStateFlag((byte) 10);
                        // 1 when the map id is 10000 or more; the row then appends one more
                        // language string after the value from GameUtils.formatCeilDivision(mapId,
                        // 10000).
                        int bigFlag = playerData.getMapId() >= 10000 ? 1 : 0;
                        value.setText(new StringBuilder().append(LanguageStrings.getString((short) 581)).append(GameUtils.formatCeilDivision(playerData.getMapId(), 10000)).append(bigFlag != 0 ? LanguageStrings.getString((short) 16) : "").append("\r").toString());
                        // Text split by "\r" becomes separate elements; the first keeps the fixed
                        // colour and the second takes PlayerData.getTextColor(), while
                        // single-element text is coloured as a whole.
                        if (value.isMultiline()) {
                            RichTextLine[] segments = value.getElements();
                            segments[0].setColor(-4605511);
                            segments[1].setColor(playerData.getTextColor());
                        } else {
                            value.setColor(-4605511);
                        }
                        value.setVisible(false);
                        value.setZAnchor(24);
                        nextY = rowY + value.getHeight();
                        panel1.addComponent(value);
                    } else {
                        // Rows 1 and 2 are progress bars: row 1 shows points over kills and row 2
                        // score over map level, each with its own bar image.
                        ImageButton bar1 = new ImageButton(panel1.getWidth() - 10, rowY, 216);
                        bar1.setZAnchor(24);
                        bar1.setTextColors(-65536, -256);
                        if (i == 1) {
                            bar1.setImages(null, GameResourceCache.loadUiBitmap(30));
                            bar1.setProgress(playerData.getPoints());
                            bar1.setMaxValue(playerData.getKills());
                        } else {
                            bar1.setImages(null, GameResourceCache.loadUiBitmap(29));
                            bar1.setProgress(playerData.getScore());
                            bar1.setMaxValue(playerData.getMapLevel());
                        }
                        bar1.setAnimated(true);
                        bar1.setVisible(false);
                        panel1.addComponent(bar1);
                        nextY = rowY + bar1.getHeight();
                    }
                    // Every branch sets nextY to the row's bottom, so the next row starts 5 pixels
                    // lower.
                    rowY = nextY + 5;
                }
                // Entry panel under the player panel with a 10-pixel gap and the same width.
                ContainerLayout panel4 = new ContainerLayout(panel1.getLocalX(), panel1.getBottom() + 10, panel1.getWidth(), 118);
                panel4.setStateFlag((byte) 30);
                panel4.setBitmaps(new Bitmap[]{bitmap, null, GameResourceCache.loadUiBitmap(96)});
                panel4.setColors(new int[]{-16112256, -16109684});
                panel4.setOffset(4, 4);
                panel4.setLayerA(2);
                panel4.setVisible(false);
                tabPanel.addSubLayout(panel4);
                TextLabel header = new TextLabel(panel4.getWidth() >> 1, bitmap.getHeight() >> 1);
                header.setTextAndFont(LanguageStrings.getString((short) 1214), GuideColors.font22);
                header.setZAnchor(3);
                header.setColors(GuideColors.colorSchemes[1][2], GuideColors.colorSchemes[1][3]);
                header.setVisible(false);
                panel4.addComponent(header);
                int height = bitmap.getHeight();
                // A null or empty entry list leaves size 0, which shows the empty label and no
                // paging.
                ArrayList list = playerData.getEntries();
                int size;
                if (list != null && list.size() > 0) {
                    size = list.size();
                } else {
                    size = 0;
                }
                // Rounded-up page count at four per page. Example: 6 entries give 1 page plus 1
                // for the remainder, so 2; 8 entries give exactly 2.
                pageCount = size / 4;
                if (size % 4 != 0) {
                    pageCount++;
                }
                // Example: 3 entries give 3 buttons on one page; 9 entries give 4 buttons and 3
                // pages.
                perPage = size < 4 ? size : 4;
                int hasNext = 0;
                // Arrow buttons and page text appear only beyond four entries.
                if (size > 4) {
                    hasNext = 1;
                }
                Bitmap bitmap2 = GameResourceCache.loadUiBitmap(34);
                // Width reserved for four buttons and their 20-pixel gaps; the row panel adds 30
                // more.
                int slotSpan = 4 * bitmap2.getWidth() + 60;
                height += 5;
                ContainerLayout panel5 = new ContainerLayout(panel4.getWidth() >> 1, height, 30 + slotSpan, bitmap2.getHeight() + 20);
                // The initial buttons show the first perPage entries, so page 0 is filled even
                // without setPageIndex.
                if (perPage > 0) {
                    rankButtons = new Button2[perPage];
                    rankTexts = new TextLabel[perPage];
                    int x = 15;
                    for (int i = 0; i < perPage; i++) {
                        rankButtons[i] = new Button2(x, 0);
                        rankButtons[i].setImages(GameResourceCache.loadUiBitmap(34), GameResourceCache.loadUiBitmap(33));
                        rankButtons[i].setIcon(((CardData2) list.get(i)).getIcon());
                        panel5.addComponent(rankButtons[i]);
                        // The next button starts 20 pixels right of this one.
                        x = rankButtons[i].getRight() + 20;
                        rankTexts[i] = new TextLabel(rankButtons[i].getLocalX() + (rankButtons[i].getWidth() >> 1), rankButtons[i].getBottom());
                        rankTexts[i].setZAnchor(17);
                        rankTexts[i].setVisible(false);
                        rankTexts[i].setAlignFlags(3);
                        rankTexts[i].setTextAndFont(((CardData2) list.get(i)).getName(), GuideColors.font12);
                        rankTexts[i].setColor(-12529409);
                        panel5.addComponent(rankTexts[i]);
                    }
                } else {
                    TextLabel empty = new TextLabel(panel4.getWidth() >> 1, panel4.getHeight() >> 1);
                    empty.setTextAndFont(LanguageStrings.getString((short) 1215), GuideColors.font22);
                    empty.setZAnchor(3);
                    empty.setColor(-12529409);
                    empty.setVisible(false);
                    panel4.addComponent(empty);
                }
                // The row panel's height is set to its content height plus 1 after the buttons and
                // labels are added.
                panel5.setHeight(panel5.getContentHeight() + 1);
                panel5.setZAnchor(17);
                panel5.setVisible(false);
                panel4.addSubLayout(panel5);
                // Arrow buttons sit 10 pixels inside the left and right edges, level with the
                // middle of the entry buttons.
                if (hasNext != 0) {
                    prevPageButton = new Button2(10, panel5.getLocalY() + (bitmap2.getHeight() >> 1));
                    prevPageButton.setImages(GameResourceCache.loadUiBitmap(54), GameResourceCache.loadUiBitmap(55));
                    prevPageButton.setScaleMode(6);
                    prevPageButton.setZAnchor(6);
                    panel4.addComponent(prevPageButton);
                    nextPageButton = new Button2(panel4.getWidth() - 10, panel5.getLocalY() + (bitmap2.getHeight() >> 1));
                    nextPageButton.setImages(GameResourceCache.loadUiBitmap(54), GameResourceCache.loadUiBitmap(55));
                    nextPageButton.setScaleMode(5);
                    nextPageButton.setZAnchor(10);
                    panel4.addComponent(nextPageButton);
                    pageText = new TextLabel(panel4.getWidth() >> 1, panel4.getHeight() - 2);
                    pageText.setZAnchor(33);
                    pageText.setColor(-12020035);
                    panel4.addComponent(pageText);
                    // Fills page 0 and writes the page text, which exists only in this branch.
                    setPageIndex(0);
                }
                int panelHeight = panel1.getHeight();
                // Stat panel to the right of the player panel, with the same top and height.
                ContainerLayout panel6 = new ContainerLayout(panel1.getRight() + 10, panel1.getLocalY(), 288, panelHeight);
                panel6.setStateFlag((byte) 35);
                panel6.setImage0(GameResourceCache.loadUiBitmap(192));
                panel6.setVisible(false);
                tabPanel.addSubLayout(panel6);
                // Names and values are parallel arrays; each value is a prefix string, a
                // PlayerData value and a percent sign, ending in "\r" so that it splits into two
                // elements.
                String[] statNames = {LanguageStrings.getString((short) 582), LanguageStrings.getString((short) 583),
                        LanguageStrings.getString((short) 584), LanguageStrings.getString((short) 585),
                        LanguageStrings.getString((short) 586), LanguageStrings.getString((short) 587)};
                String[] statValues = {
                        LanguageStrings.getString((short) 588) + playerData.getPosY() + "%\r",
                        LanguageStrings.getString((short) 588) + playerData.getPosX() + "%\r",
                        LanguageStrings.getString((short) 588) + playerData.getSpeedX() + "%\r",
                        LanguageStrings.getString((short) 588) + playerData.getSpeedY() + "%\r",
                        LanguageStrings.getString((short) 589) + playerData.getScale() + "%\r",
                        LanguageStrings.getString((short) 590) + playerData.getAlpha() + "%\r"
                };
                int valueWidth = 195;
                int rowTop = 10;
                for (int i = 0; i < statNames.length; i++) {
                    TextLabel nameLabel = new TextLabel(10, rowTop + 14);
                    nameLabel.setText(statNames[i]);
                    nameLabel.setZAnchor(6);
                    nameLabel.setColor(-16777216);
                    nameLabel.setVisible(false);
                    panel6.addComponent(nameLabel);
                    // From the fifth row on, the value box widens from 195 to 220 pixels and stays
                    // at 220 for the rest of the loop.
                    if (i > 3) {
                        valueWidth = 220;
                    }
                    TextLabel valueLabel = new TextLabel(panel6.getWidth() - 10, rowTop, valueWidth, 28);
                    valueLabel.setZAnchor(24);
                    valueLabel.setAlignFlags(3);
                    valueLabel.setStateFlag((byte) 20);
                    valueLabel.setColors(new int[]{-15917530, -15906687});
                    valueLabel.setOffset(2, 3);
                    valueLabel.setLayerA(1);
                    valueLabel.setText(statValues[i]);
                    // Two elements get separate flags; a single element uses the colour pair
                    // instead.
                    if (valueLabel.isMultiline()) {
                        valueLabel.setElementFlag(0, -1);
                        valueLabel.setElementFlag(1, -1059064);
                    } else {
                        valueLabel.setColors(-1, -4604482);
                    }
                    valueLabel.setVisible(false);
                    valueLabel.setZAnchor(24);
                    // The next stat row starts 5 pixels under this value box.
                    rowTop += valueLabel.getHeight() + 5;
                    panel6.addComponent(valueLabel);
                }
                int panel7Height = panel4.getHeight();
                // Team panel to the right of the entry panel, level with it and equal in height.
                ContainerLayout panel7 = new ContainerLayout(panel4.getRight() + 10, panel4.getLocalY(), 288, panel7Height);
                panel7.setStateFlag((byte) 30);
                panel7.setBitmaps(new Bitmap[]{bitmap, null, GameResourceCache.loadUiBitmap(96)});
                panel7.setColors(new int[]{-16112256, -16109684});
                panel7.setOffset(4, 4);
                panel7.setLayerA(2);
                panel7.setVisible(false);
                tabPanel.addSubLayout(panel7);
                TextLabel header2 = new TextLabel(panel7.getWidth() >> 1, bitmap.getHeight() >> 1);
                header2.setTextAndFont(LanguageStrings.getString((short) 1218), GuideColors.font22);
                header2.setZAnchor(3);
                header2.setColors(GuideColors.colorSchemes[1][2], GuideColors.colorSchemes[1][3]);
                header2.setVisible(false);
                panel7.addComponent(header2);
                PlayerData2 playerData2 = PlayerData.getInstance().getTeam();
                // Team bar centred in the panel with the team's score as progress and level as
                // maximum; refreshLevelBar repeats these two values later.
                levelBar = new ImageButton(panel7.getWidth() >> 1, panel7.getHeight() >> 1, 226);
                levelBar.setImages(null, GameResourceCache.loadUiBitmap(30));
                levelBar.setZAnchor(3);
                levelBar.setTextColors(-65536, -256);
                levelBar.setProgress(playerData2.getScore());
                levelBar.setMaxValue(playerData2.getLevel());
                levelBar.setAnimated(true);
                levelBar.setVisible(false);
                panel7.addComponent(levelBar);
                // Left button at x 5 near the panel's bottom; updateMain opens showUpgradeDialog
                // when it is pressed.
                leftButton = new Button2(5, panel7.getHeight() - 5);
                leftButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                leftButton.setText(LanguageStrings.getString((short) 1219));
                leftButton.setZAnchor(36);
                leftButton.setColors(GuideColors.colorSchemes[3][0], GuideColors.colorSchemes[3][1]);
                leftButton.setPressedColors(GuideColors.colorSchemes[3][2], GuideColors.colorSchemes[3][3]);
                panel7.addComponent(leftButton);
                // Right button 5 pixels in from the panel's right and bottom, with a fixed width
                // of 76.
                rightButton = new Button2(panel7.getWidth() - 5, panel7.getHeight() - 5, 76, GameResourceCache.loadUiBitmap(103).getHeight());
                rightButton.setStateFlag((byte) 22);
                rightButton.setImagePair(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                rightButton.setText(LanguageStrings.getString((short) 1220));
                rightButton.setZAnchor(40);
                rightButton.setColors(GuideColors.colorSchemes[3][0], GuideColors.colorSchemes[3][1]);
                rightButton.setPressedColors(GuideColors.colorSchemes[3][2], GuideColors.colorSchemes[3][3]);
                panel7.addComponent(rightButton);
                // Shift binds looser than minus, so this is the left button's right edge plus half
                // the distance to the right button's x. Example: edge 100 and x 200 give 150.
                int centerX = leftButton.getRight() + (rightButton.getLocalX() - leftButton.getRight() >> 1);
                int centerY = rightButton.getBottom();
                centerButton = new Button2(centerX, centerY);
                centerButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                centerButton.setText(LanguageStrings.getString((short) 674));
                centerButton.setActive(true);
                centerButton.setZAnchor(33);
                centerButton.setColors(GuideColors.colorSchemes[3][0], GuideColors.colorSchemes[3][1]);
                centerButton.setPressedColors(GuideColors.colorSchemes[3][2], GuideColors.colorSchemes[3][3]);
                panel7.addComponent(centerButton);
                break;
            }
            // Value 1 builds nothing here and leaves tabPanel empty.
            case 1:
            default:
                break;
            case 2: {
                // Frame of the ranked list on the left side of tab 2.
                mainPanel = new ContainerLayout(20, 10, 430, 310);
                mainPanel.setZAnchor(20);
                mainPanel.setStateFlag((byte) 26);
                mainPanel.setImage0(GameResourceCache.loadUiBitmap(96));
                mainPanel.setLayerA(3);
                mainPanel.setOffset(2, 2);
                mainPanel.setVisible(false);
                // List area centred in the frame, 10 pixels narrower and 8 shorter.
                listPanel = new ContainerLayout(mainPanel.getWidth() >> 1, mainPanel.getHeight() >> 1, mainPanel.getWidth() - 10, mainPanel.getHeight() - 8);
                listPanel.setZAnchor(3);
                mainPanel.addSubLayout(listPanel);
                // getRankList() must hold at least one record, because selectRankRow(0) below
                // highlights row 0.
                ArrayList list = getRankList();
                int size = list.size();
                rankRows = new ScoreRow[size];
                int y = 0;
                for (int i = 0; i < size; i++) {
                    rankRows[i] = new ScoreRow();
                    rankRows[i].setData((RankData) list.get(i));
                    rankRows[i].setBaseX(listPanel.getWidth() >> 1);
                    // Rows are stacked from the top, each starting at the bottom of the previous
                    // one.
                    rankRows[i].setBaseY(y);
                    rankRows[i].setZAnchor(17);
                    listPanel.addSubLayout((ContainerLayout) rankRows[i]);
                    y = rankRows[i].getBottom();
                }
                // Runs after the rows are added, because the page count is read from
                // listPanel.getContentHeight().
                buildRankList();
                tabPanel.addSubLayout(mainPanel);
                // Detail panel at x tabPanel width minus 20 with zAnchor 24, level with the list
                // frame.
                detailPanel = new ContainerLayout(tabPanel.getWidth() - 20, mainPanel.getLocalY(), 290, 310);
                detailPanel.setZAnchor(24);
                detailPanel.setStateFlag((byte) 26);
                detailPanel.setImage0(GameResourceCache.loadUiBitmap(96));
                detailPanel.setColors(new int[]{-14472909, -14472909});
                detailPanel.setLayerA(3);
                detailPanel.setOffset(2, 2);
                detailPanel.setVisible(false);
                tabPanel.addSubLayout(detailPanel);
                int x = detailPanel.getLocalX();
                // View button at the detail panel's left x near the tab bottom; the join button
                // uses the panel's right x and the view button's bottom.
                viewButton = new Button2(x, tabPanel.getHeight() - 5);
                viewButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
                viewButton.setText(LanguageStrings.getString((short) 693));
                viewButton.setZAnchor(36);
                viewButton.setColors(GuideColors.colorSchemes[3][0], GuideColors.colorSchemes[3][1]);
                viewButton.setPressedColors(GuideColors.colorSchemes[3][2], GuideColors.colorSchemes[3][3]);
                tabPanel.addComponent(viewButton);
                // The animation starts with a(false). showRecordDetail switches it to a(true) only
                // when the record's getData() holds a 0.
                animation = new AnimatedSprite(GameResourceCache.loadAnAnimation("42"));
                // The sprite is placed at the view button's screen position as it is at build
                // time.
                animation.setPosition(viewButton.getScreenX(), viewButton.getScreenY());
                animation.setActionIndex(0);
                animation.setRepeats(-1);
                animation.setVisible(false);
                animation.restart();
                joinButton = new Button2(x + detailPanel.getWidth(), viewButton.getBottom());
                joinButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
                joinButton.setText(LanguageStrings.getString((short) 1221));
                joinButton.setZAnchor(40);
                joinButton.setColors(GuideColors.colorSchemes[3][0], GuideColors.colorSchemes[3][1]);
                joinButton.setPressedColors(GuideColors.colorSchemes[3][2], GuideColors.colorSchemes[3][3]);
                tabPanel.addComponent(joinButton);
                // -1 forces selectRankRow(0) to apply the highlight and fill the detail panel, and
                // lastSelectedRank 0 makes row 0 the one reset first.
                selectedRank = -1;
                lastSelectedRank = 0;
                selectRankRow((byte) 0);
                break;
            }
            case 3: {
                // Card list frame with a 12-pixel margin on both sides.
                int panelWidth = tabPanel.getWidth() - 24;
                mainPanel = new ContainerLayout(12, 8, panelWidth, 305);
                mainPanel.setVisible(false);
                mainPanel.setStateFlag((byte) 20);
                mainPanel.setOffset(3, 3);
                mainPanel.setLayerA(1);
                mainPanel.setColors(new int[]{-15526891, -10724260});
                tabPanel.addSubLayout(mainPanel);
                listPanel = new ContainerLayout(mainPanel.getWidth() >> 1, mainPanel.getHeight() >> 1, mainPanel.getWidth() - 8, mainPanel.getHeight() - 10);
                listPanel.setZAnchor(3);
                mainPanel.addSubLayout(listPanel);
                // Icon bitmap whose height sets the height of the row under the frame.
                Bitmap bitmap = GameResourceCache.loadUiBitmap(319);
                int height = bitmap.getHeight();
                // The same precedence applies: getBottom() + (getHeight() - getBottom()) / 2.
                int y = mainPanel.getBottom() + (tabPanel.getHeight() - mainPanel.getBottom() >> 1);
                // Row for the icon and its text, 230 pixels wide and as tall as the icon.
                ContainerLayout panel1 = new ContainerLayout(12, y, 230, height);
                panel1.setVisible(false);
                panel1.setZAnchor(6);
                tabPanel.addSubLayout(panel1);
                // Text box starting at half the icon width, so the icon covers its left end.
                TextLabel act1 = new TextLabel(bitmap.getWidth() >> 1, 2, 230 - (bitmap.getWidth() >> 1), height - 4);
                act1.setVisible(false);
                act1.setStateFlag((byte) 20);
                act1.setOffset(1, 1);
                act1.setLayerA(1);
                act1.setColors(new int[]{-16776950, -12039081});
                // Shows PlayerData.getStamina() after a language string and a full-width colon.
                act1.setText(LanguageStrings.getString((short) 1222) + "：" + PlayerData.getInstance().getStamina());
                act1.setAlignFlags(3);
                act1.setColor(-16384);
                panel1.addComponent(act1);
                Button2 icon = new Button2(0, height >> 1);
                icon.setVisible(false);
                icon.setImage(bitmap);
                icon.setZAnchor(6);
                panel1.addComponent(icon);
                TextLabel act2 = new TextLabel(15, 7);
                act2.setTextAndFont(LanguageStrings.getString((short) 1223) + ":", GuideColors.font20);
                act2.setColor(-16668970);
                listPanel.addComponent(act2);
                // One requirement widget and one row of cards per group; groupLevels needs at
                // least as many entries as cardGroups.
                LevelRequirementWidget[] statRows = new LevelRequirementWidget[cardGroups.length];
                cardItems = new HeroCardView[cardGroups.length][];
                for (int i = 0; i < cardGroups.length; i++) {
                    statRows[i] = new LevelRequirementWidget();
                    // Each group row is 100 pixels tall, so group 2 starts at y 200.
                    statRows[i].setPosition(5, i * 100);
                    statRows[i].setRequirement(groupLevels[i]);
                    listPanel.addSubLayout((ContainerLayout) statRows[i]);
                    cardItems[i] = new HeroCardView[cardGroups[i].length];
                    for (int j = 0; j < cardItems[i].length; j++) {
                        cardItems[i][j] = new HeroCardView(cardGroups[i][j]);
                        // Cards start 20 pixels right of the requirement widget and step 280
                        // pixels; the third card of group 1 sits at widget width plus 580, y 105.
                        cardItems[i][j].setPosition(statRows[i].getWidth() + 20 + j * 280, i * 100 + 5);
                        // Card clicks come back to onResult.
                        cardItems[i][j].setListener(this);
                    }
                    listPanel.addSubLayouts(cardItems[i]);
                }
                cardPager = new PageIndicator();
                cardPager.setZAnchor(33);
                cardPager.setPosition(tabPanel.getWidth() >> 1, tabPanel.getHeight() - 5);
                // Rounded up. Example: getContentHeight() 700 and getHeight() 300 give 3.
                int pagesA = listPanel.getContentHeight() / listPanel.getHeight();
                if (listPanel.getContentHeight() % listPanel.getHeight() != 0) {
                    pagesA++;
                }
                // getScrollY() 0 gives 1 and 300 gives 2. 150 also gives 2, because a partial step
                // counts. A result of 0 is shown as 1.
                int pagesB = (listPanel.getScrollY() + listPanel.getHeight()) / listPanel.getHeight();
                if (listPanel.getScrollY() % listPanel.getHeight() != 0) {
                    pagesB++;
                }
                int pages = pagesB == 0 ? 1 : pagesB;
                // Current page first, then the total.
                cardPager.setIndexAndCount(pages, pagesA);
                cardPager.setListener(new ScrollNextListener(this));
                // The pager is added only while it has no parent.
                if (cardPager.getParent() == null) {
                    tabPanel.addSubLayout((ContainerLayout) cardPager);
                }
                break;
            }
            case 4:
                // Value 4 leaves the whole layout to buildItemsView.
                buildItemsView();
                break;
        }
    }

    // Experience gained from all materials in use, by the option's experience formula
    private int calcExpGain() {
        int total = 0;
        // Only the option with id 1 carries the experience formula.
        ItemEntry option = findOptionByType(1);
        if (option != null) {
            String formula = option.getExpFormula();
            // A missing or empty formula gives 0.
            if (formula != null && !"".equals(formula)) {
                int count = getMaterialCount();
                if (count > 0) {
                    // The grade is the selected hero's getPageCount(), or 1 when no hero is
                    // selected, and replaces C in the formula.
                    ItemData player = getSelectedItemIndex();
                    int grade;
                    if (player != null) {
                        grade = player.getPageCount();
                    } else {
                        grade = 1;
                    }
                    Logger.log("*********\u7ecf\u9a8c\u8ba1\u7b97\u516c\u5f0f\uff1a\u3010" + formula + "\u3011C=<" + grade
                            + ">************************");
                    FormulaEvaluator evaluator = FormulaEvaluator.getInstance();
                    for (int i = 0; i < count; i++) {
                        // getMaterialCount() equals itemBadges.size(), so i stays in range.
                        ItemBadge material = (ItemBadge) itemBadges.get(i);
                        if (material != null) {
                            int amount = material.getLevel();
                            // Materials with amount 0 are not in use and add nothing.
                            if (amount > 0) {
                                // The letters A, B and C in the formula text are replaced, in that
                                // order, by material.getTier(), the amount and the grade; every
                                // occurrence of each letter is replaced. Each result is cast into
                                // the running int total. Example: "A*B*10" with getTier() 3 and amount 2
                                // adds 60.
                                evaluator.evaluate(formula.replace("A", "" + material.getTier()).replace("B", "" + amount).replace("C", "" + grade));
                                total = (int) (total + evaluator.getResult());
                            }
                        }
                    }
                }
            }
        }
        return total;
    }

    // Level the selected player would reach after using the materials; also sets the preview exp
    private int calcPreviewLevel() {
        // -1 means no preview; drawStrengthen then shows the hero's current level.
        int level = -1;
        ItemData player = getSelectedItemIndex();
        if (player == null) {
            setPreviewExp(0L, 0L);
        } else {
            int gain = calcExpGain();
            int currentLevel = player.getCardLevel();
            // Experience gained inside the current level and the amount that completes it.
            long exp = player.getTimestamp();
            long expMax = player.getDuration();
            // Highest level the hero can reach.
            int maxLevel = player.getPageIndex();
            // No gain clears the preview, so the bar shows the hero's own values.
            if (gain <= 0) {
                setPreviewExp(0L, 0L);
            } else {
                // Example: exp 30 of 100 with gain 90 leaves 70 to complete the level, so 20
                // carries into the next level through levelFromExp.
                long remaining = expMax - exp;
                if (gain >= remaining) {
                    // At the cap the bar is shown full and the level does not change.
                    if (currentLevel >= maxLevel) {
                        setPreviewExp(exp + remaining, expMax);
                        level = currentLevel;
                    } else {
                        level = levelFromExp(currentLevel + 1, maxLevel, gain - remaining);
                    }
                } else {
                    // Example: exp 30 of 100 with gain 50 previews 80 of 100 at the same level.
                    setPreviewExp(gain + exp, expMax);
                    level = currentLevel;
                }
            }
        }
        return level;
    }

    /**
     * Number of heroes, 0 when setPlayers has not supplied a list.
     */
    private int getPlayerCount() {
        return itemDataList != null ? itemDataList.size() : 0;
    }

    /**
     * True when a material in use (getLevel() > 0) has getTier() of 5 or more. This is the threshold for the
     * confirmation in updateStrengthen.
     */
    private boolean hasHighLevelMaterial() {
        boolean found = false;
        if (itemBadges != null && itemBadges.size() > 0) {
            for (int i = 0; i < itemBadges.size(); i++) {
                ItemBadge material = (ItemBadge) itemBadges.get(i);
                if (material != null && material.getLevel() > 0 && material.getTier() >= 5) {
                    return true;
                }
            }
            return found;
        }
        return found;
    }

    /**
     * Same current-page calculation as in buildCurrentView, applied only while listPanel.isScrolling() is
     * true.
     */
    private void syncCardPager() {
        if (listPanel.isScrolling()) {
            int page = (listPanel.getScrollY() + listPanel.getHeight()) / listPanel.getHeight();
            if (listPanel.getScrollY() % listPanel.getHeight() != 0) {
                page++;
            }
            int current = page == 0 ? 1 : page;
            cardPager.setSelectedIndex(current);
        }
    }

    /**
     * Creates tab 2's pager centred under the list frame, sets its total and current page from
     * listPanel's content height and scroll position, and adds it to tabPanel.
     */
    private void buildRankList() {
        rankPager = new PageIndicator();
        rankPager.setPosition(mainPanel.getLocalX() + mainPanel.getWidth() / 2, tabPanel.getHeight() - 2);
        rankPager.setZAnchor(33);
        // Rounded-up total. Example: content 650 and height 300 give 2 plus 1, so 3.
        int pages = listPanel.getContentHeight() / listPanel.getHeight();
        if (listPanel.getContentHeight() % listPanel.getHeight() != 0) {
            pages++;
        }
        // Example: scroll 0 gives page 1 and scroll 600 gives page 3.
        int page = (listPanel.getScrollY() + listPanel.getHeight()) / listPanel.getHeight();
        if (listPanel.getScrollY() % listPanel.getHeight() != 0) {
            page++;
        }
        int current = page == 0 ? 1 : page;
        rankPager.setIndexAndCount(current, pages);
        rankPager.setListener(new ScrollPageListener(this));
        tabPanel.addSubLayout((ContainerLayout) rankPager);
    }

    /**
     * Moves rankPager's current page while listPanel scrolls, using the page formula of
     * buildRankList; updateMain calls it for tab 2 before reading presses.
     */
    private void syncRankPager() {
        if (listPanel.isScrolling()) {
            int page = (listPanel.getScrollY() + listPanel.getHeight()) / listPanel.getHeight();
            if (listPanel.getScrollY() % listPanel.getHeight() != 0) {
                page++;
            }
            int current = page == 0 ? 1 : page;
            rankPager.setSelectedIndex(current);
        }
    }

    /**
     * Loads the part table, fills both per-gender style stores, builds the editor layout and then
     * selects the gender, category 3 and the stored style in that order. The order matters:
     * selectGender needs the type buttons, selectCategory needs rootPanel, optionButtons and
     * infoPanel, and refreshStyleButtons needs styleButtons, partSets and both stores.
     */
    private void buildAvatarEditor() {
        partSets = DataTableLoader.loadOrganTable("data/qiguan.rui");
        PlayerData playerData = PlayerData.getInstance();
        byte gender = playerData.getGender();
        // Part set for the player's current gender; the indexOf lookups below find the player's
        // current parts in it.
        PlayerData3 partSet = (PlayerData3) partSets.get(gender);
        // The store of the player's gender starts from the parts PlayerData holds, while the other
        // gender's store starts from fixed indexes: 5, 4, 3, 2, 1 for the second store, 0 to 4 for
        // the first. Keys are categories: 0 wing, 1 leg, 2 head, 3 weapon, 4 arm.
        if (gender == 0) {
            primaryStore = new ByteStore((byte) 0);
            primaryStore.set((byte) 0, partSet.indexOfName(playerData.getAvatarWing()));
            primaryStore.set((byte) 1, partSet.indexOfStage(playerData.getAvatarLeg()));
            primaryStore.set((byte) 2, partSet.indexOfFlag(playerData.getAvatarHead()));
            primaryStore.set((byte) 3, partSet.indexOfExtra(playerData.getAvatarWeapon()));
            primaryStore.set((byte) 4, partSet.indexOfType(playerData.getAvatarArm()));
            secondaryStore = new ByteStore((byte) 1);
            secondaryStore.set((byte) 0, (byte) 5);
            secondaryStore.set((byte) 1, (byte) 4);
            secondaryStore.set((byte) 2, (byte) 3);
            secondaryStore.set((byte) 3, (byte) 2);
            secondaryStore.set((byte) 4, (byte) 1);
        } else {
            primaryStore = new ByteStore((byte) 0);
            primaryStore.set((byte) 0, (byte) 0);
            primaryStore.set((byte) 1, (byte) 1);
            primaryStore.set((byte) 2, (byte) 2);
            primaryStore.set((byte) 3, (byte) 3);
            primaryStore.set((byte) 4, (byte) 4);
            secondaryStore = new ByteStore((byte) 1);
            secondaryStore.set((byte) 0, partSet.indexOfName(playerData.getAvatarWing()));
            secondaryStore.set((byte) 1, partSet.indexOfStage(playerData.getAvatarLeg()));
            secondaryStore.set((byte) 2, partSet.indexOfFlag(playerData.getAvatarHead()));
            secondaryStore.set((byte) 3, partSet.indexOfExtra(playerData.getAvatarWeapon()));
            secondaryStore.set((byte) 4, partSet.indexOfType(playerData.getAvatarArm()));
        }
        // Root covers the whole design area reported by GameActivity.
        rootPanel = new ContainerLayout(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        rootPanel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47), GameResourceCache.loadUiBitmap(48), GameResourceCache.loadUiBitmap(60), GameResourceCache.loadUiBitmap(50), null, GameResourceCache.loadUiBitmap(62), GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
        rootPanel.setStateFlag((byte) 14);
        rootPanel.setLabel(LanguageStrings.getString((short) 1225));
        rootPanel.setVisible(false);
        // Minus binds before the shift, so the close icon sits half of (bitmap width - 3) in from
        // the right edge. Example: width 800 and bitmap 63 put it at 770.
        closeIcon = new Button2(rootPanel.getWidth() - (GameResourceCache.loadUiBitmap(60).getWidth() - 3 >> 1), GameResourceCache.loadUiBitmap(60).getHeight() >> 1);
        closeIcon.setImages(GameResourceCache.loadUiBitmap(77), GameResourceCache.loadUiBitmap(78));
        closeIcon.setZAnchor(3);
        rootPanel.addComponent(closeIcon);
        MoneyAdapter resourceBar = new MoneyAdapter(rootPanel.getWidth() - 50, 15);
        resourceBar.setVisible(false);
        resourceBar.setZAnchor(24);
        rootPanel.addSubLayout((ContainerLayout) resourceBar);
        // Left panel 14 pixels from the left, with y 22 pixels above the root's bottom and zAnchor
        // 36.
        ContainerLayout leftPanel = new ContainerLayout(14, rootPanel.getHeight() - 22, 200, 402);
        leftPanel.setZAnchor(36);
        leftPanel.setStateFlag((byte) 37);
        leftPanel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157)});
        leftPanel.setOffset(4, 4);
        leftPanel.setLayerA(2);
        leftPanel.setVisible(false);
        // Avatar box centred horizontally 20 pixels from the panel top; drawAvatar reads its
        // screen position and width.
        headerPanel = new ContainerLayout(leftPanel.getWidth() >> 1, 20, 0, 0);
        headerPanel.setImage(GameResourceCache.loadUiBitmap(72));
        headerPanel.setZAnchor(17);
        headerPanel.setVisible(false);
        leftPanel.addSubLayout(headerPanel);
        // Sits at the right edge of the avatar box.
        randomizeButton = new Button2(headerPanel.getWidth(), 2);
        randomizeButton.setImages(GameResourceCache.loadUiBitmap(98), GameResourceCache.loadUiBitmap(97));
        randomizeButton.setZAnchor(24);
        headerPanel.addComponent(randomizeButton);
        // Both gender buttons share one row 22 pixels under the avatar box.
        int rowY = headerPanel.getBottom() + 22;
        Bitmap bitmap = GameResourceCache.loadUiBitmap(287);
        prevTypeButton = new Button2(10, rowY);
        prevTypeButton.setImage(bitmap);
        leftPanel.addComponent(prevTypeButton);
        nextTypeButton = new Button2(leftPanel.getWidth() - 10, rowY);
        nextTypeButton.setImage(GameResourceCache.loadUiBitmap(288));
        nextTypeButton.setZAnchor(24);
        leftPanel.addComponent(nextTypeButton);
        TextLabel nameTitle = new TextLabel(leftPanel.getWidth() >> 1, nextTypeButton.getBottom() + 25);
        nameTitle.setTextAndFont(LanguageStrings.getString((short) 1226), GuideColors.font18);
        nameTitle.setZAnchor(17);
        nameTitle.setVisible(false);
        nameTitle.setColor(-16719125);
        leftPanel.addComponent(nameTitle);
        // Name field under its title, 15 pixels narrower than the panel; the confirm handler in
        // detach reads getText() from it.
        nameInput = new EditTextWidget(leftPanel.getWidth() >> 1, nameTitle.getBottom() + 3, leftPanel.getWidth() - 15, 40);
        nameInput.setStateFlag((byte) 10);
        nameInput.setZAnchor(17);
        nameInput.setFont(GuideColors.font18);
        nameInput.setColor(-1);
        nameInput.setLineSpacing(6);
        leftPanel.addComponent(nameInput);
        confirmButton = new Button2(leftPanel.getWidth() >> 1, leftPanel.getHeight() - 25);
        confirmButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        confirmButton.setText(LanguageStrings.getString((short) 63));
        confirmButton.setFont(GuideColors.font22);
        confirmButton.setZAnchor(33);
        confirmButton.setColors(GuideColors.colorSchemes[3][0], GuideColors.colorSchemes[3][1]);
        confirmButton.setPressedColors(GuideColors.colorSchemes[3][2], GuideColors.colorSchemes[3][3]);
        leftPanel.addComponent(confirmButton);
        rootPanel.addSubLayout(leftPanel);
        // -1 makes selectGender(gender) count as a change, so it sets the type button images for
        // the player's gender.
        selectedGender = -1;
        selectGender(gender);
        Bitmap bitmap1 = GameResourceCache.loadUiBitmap(66);
        // Right panel starts 5 pixels right of the left panel with the same bottom; its height is
        // the left panel's minus the height of bitmap 66, the selected tab image.
        ContainerLayout rightPanel = new ContainerLayout(leftPanel.getRight() + 5, leftPanel.getBottom(), 0, leftPanel.getHeight() - bitmap1.getHeight());
        // The width mirrors the left margin: root width minus this panel's x minus the left
        // panel's x.
        rightPanel.setWidth(rootPanel.getWidth() - rightPanel.getLocalX() - leftPanel.getLocalX());
        rightPanel.setZAnchor(36);
        rightPanel.setStateFlag((byte) 37);
        rightPanel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157)});
        rightPanel.setOffset(4, 4);
        rightPanel.setLayerA(2);
        rightPanel.setVisible(false);
        ContainerLayout stylePanel = new ContainerLayout(rightPanel.getWidth() >> 1, 10, rightPanel.getWidth(), 250);
        stylePanel.setZAnchor(17);
        stylePanel.setStateFlag((byte) 34);
        stylePanel.setImage0(GameResourceCache.loadUiBitmap(156));
        stylePanel.setVisible(false);
        // The style grid is three cells wide and two cells high.
        int cellWidth = stylePanel.getWidth() / 3;
        int cellHeight = stylePanel.getHeight() / 2;
        styleButtons = new Button2[6];
        // Two rows of three style buttons
        for (int i = 0; i < styleButtons.length; i++) {
            int row = i / 3;
            int column = i % 3;
            int y = cellHeight >> 1;
            int anchor;
            // Row 0 buttons are centred half a cell down with anchor 2 | 1; row 1 buttons sit at y
            // cellHeight with anchor 16 | 1.
            if (row > 0) {
                anchor = 16;
                y = cellHeight;
            } else {
                anchor = 2;
            }
            // x is the column's centre. Example: a 600-pixel panel gives 200-pixel cells, so
            // column 2 is at 500.
            styleButtons[i] = new Button2(column * cellWidth + cellWidth / 2, y);
            styleButtons[i].setImage(GameResourceCache.loadUiBitmap(32));
            styleButtons[i].setZAnchor(anchor | 1);
        }
        stylePanel.addComponents(styleButtons);
        rightPanel.addSubLayout(stylePanel);
        TextLabel styleTitle = new TextLabel(stylePanel.getWidth() >> 1, stylePanel.getHeight() - 10);
        styleTitle.setTextAndFont(LanguageStrings.getString((short) 1227), GuideColors.font22);
        styleTitle.setColor(-4605511);
        styleTitle.setZAnchor(33);
        styleTitle.setVisible(false);
        stylePanel.addComponent(styleTitle);
        // Info box under the style grid; showRewardInfo fills it.
        infoPanel = new ContainerLayout(15, stylePanel.getBottom() + 10, rightPanel.getWidth() - 30, 78);
        infoPanel.setVisible(false);
        infoPanel.setStateFlag((byte) 20);
        infoPanel.setColors(new int[]{-16709311, -16691298});
        infoPanel.setOffset(3, 3);
        infoPanel.setLayerA(1);
        rightPanel.addSubLayout(infoPanel);
        rootPanel.addSubLayout(rightPanel);
        // -1 makes selectCategory(3) below count as a change.
        this.selectedCategory = -1;
        Bitmap bitmap2 = GameResourceCache.loadUiBitmap(65);
        optionButtons = new Button2[tabLabels.length];
        for (int i = 0; i < optionButtons.length; i++) {
            // Tabs overlap: each step is the bitmap width minus 23. Example: width 100 puts tabs
            // 77 pixels apart, the first 60 pixels right of the right panel's x.
            optionButtons[i] = new Button2(rightPanel.getLocalX() + 10 + bitmap2.getWidth() / 2 + (bitmap2.getWidth() - 25 + 2) * i, rightPanel.getLocalY());
            optionButtons[i].setImage(bitmap2);
            optionButtons[i].setText(tabLabels[i]);
            optionButtons[i].setFont(GuideColors.font20);
            optionButtons[i].setColors(GuideColors.colorSchemes[1][0], GuideColors.colorSchemes[1][1]);
            optionButtons[i].setZAnchor(33);
        }
        rootPanel.addComponents(optionButtons);
        // Category 3 is selected first; selectCategory also refreshes the info box with whatever
        // selectedStyle holds at that moment.
        selectCategory((byte) 3);
        // -1 makes the selectStyle call inside refreshStyleButtons count as a change, so the
        // stored style gets its highlight.
        selectedStyle = -1;
        refreshStyleButtons();
    }

    /**
     * Loads the six icons for the current gender and category, selects the stored style and
     * redraws the avatar. The part array for the category needs at least six names, one per
     * button.
     */
    private void refreshStyleButtons() {
        String[] icons = ((PlayerData3) partSets.get(selectedGender)).getArrayByKind(categoryToPartIndex(selectedCategory));
        for (int i = 0; i < styleButtons.length; i++) {
            styleButtons[i].setIcon(GameResourceCache.loadAvatarBitmap(icons[i]));
        }
        // Selecting the stored index writes the same value back, so the store is unchanged; the
        // call moves the highlight and refreshes the info box.
        selectStyle((selectedGender == 0 ? primaryStore : secondaryStore).get(selectedCategory));
        refreshAvatar();
    }

    /**
     * Builds avatarBitmap from the selected entry of five part kinds plus entry 0 of kind 7. Store
     * keys map to kinds as in categoryToPartIndex: 0→6, 1→4, 2→1, 3→5 and 4→3.
     */
    private void refreshAvatar() {
        PlayerData3 partSet = (PlayerData3) partSets.get(selectedGender);
        ByteStore selection;
        if (selectedGender == 0) {
            selection = primaryStore;
        } else {
            selection = secondaryStore;
        }
        String part6 = partSet.getArrayByKind((byte) 6)[selection.get((byte) 0)];
        String part4 = partSet.getArrayByKind((byte) 4)[selection.get((byte) 1)];
        String part1 = partSet.getArrayByKind((byte) 1)[selection.get((byte) 2)];
        String part5 = partSet.getArrayByKind((byte) 5)[selection.get((byte) 3)];
        String part3 = partSet.getArrayByKind((byte) 3)[selection.get((byte) 4)];
        String part7 = partSet.getArrayByKind((byte) 7)[0];
        // The old bitmap is recycled and the field cleared before the new card is made.
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        avatarBitmap = CardRenderer.createCard(part1, null, part3, part4, part5, part6, part7);
    }

    /**
     * Mode 0: the map with the summon sprite, a start button near the tab's bottom-right corner
     * and the log frame.
     */
    private void buildSummonView() {
        buildMapPanel();
        startButton = new Button2(tabPanel.getWidth() - 10, tabPanel.getHeight() - 10);
        startButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        startButton.setZAnchor(40);
        startButton.setText(LanguageStrings.getString((short) 1229));
        startButton.setFont(GuideColors.font20);
        startButton.setAlignFlags(3);
        startButton.setColors(-1, -7895161);
        tabPanel.addComponent(startButton);
        buildLogPanel();
    }

    /**
     * Creates the map centred in tabPanel with the summon sprite 80 pixels from its top, then
     * starts the sprite state that matches the boost.
     */
    private void buildMapPanel() {
        mapPanel = new ContainerLayout();
        mapPanel.setPosition(tabPanel.getWidth() >> 1, tabPanel.getHeight() >> 1);
        mapPanel.setImage(GameResourceCache.loadUiBitmap(168));
        mapPanel.setVisible(false);
        // Scrolling is switched off on the map.
        mapPanel.setScrollEnabled(false);
        mapPanel.setZAnchor(3);
        tabPanel.addSubLayout(mapPanel);
        summonSprite = new UiSprite(GameResourceCache.loadAnAnimation("13"), mapPanel.getWidth() >> 1, 80);
        mapPanel.addComponent(summonSprite);
        // -1 makes the playSummonAnim call below take effect, since that method ignores the state
        // already playing.
        summonState = -1;
        // While a boost runs the sprite starts in looping state 3, otherwise in looping state 0.
        if (boostActive) {
            playSummonAnim((byte) 3);
        } else {
            playSummonAnim((byte) 0);
        }
    }

    /**
     * Mode 1: one card per team item in a row, then three equal panels for the left slot, right
     * slot and start buttons, and a bottom button. With no team items it builds nothing and drops
     * teamPanels.
     */
    private void buildTeamSlotsView() {
        if (teamItems != null && teamItems.size() > 0) {
            int size = teamItems.size();
            int width = GameResourceCache.loadUiBitmap(545).getWidth();
            // Leaves equal gaps at both ends and between the cards. Example: a 600-pixel panel with
            // three 150-pixel cards gives (600 - 450) / 4 = 37.
            int gap = (this.tabPanel.getWidth() - width * size) / (size + 1);
            teamPanels = new TransportInfoPanel[size];
            // Bottom of the cards, used as the top of the button panels.
            int bottom = 0;
            for (byte slot = 0; slot < teamPanels.length; slot++) {
                teamPanels[slot] = new TransportInfoPanel((ItemInfo7) teamItems.get(slot));
                // Example: width 150 and gap 37 put slot 0 at 37, slot 1 at 224 and slot 2 at 411.
                teamPanels[slot].setPosition((width + gap) * slot + gap, 10);
                teamPanels[slot].setListener(this);
                this.tabPanel.addSubLayout((ContainerLayout) teamPanels[slot]);
                bottom = teamPanels[slot].getBottom();
            }
            String[] labels = {LanguageStrings.getString((short) 524), LanguageStrings.getString((short) 1230), LanguageStrings.getString((short) 1231)};
            ContainerLayout[] panels = new ContainerLayout[labels.length];
            // Three panels with 15-pixel margins at both ends and between. Example: a 600-pixel
            // tab gives (600 - 60) / 3 = 180.
            int panelWidth = (this.tabPanel.getWidth() - (labels.length + 1) * 15) / labels.length;
            for (int i = 0; i < panels.length; i++) {
                // With 180-pixel panels, panel i starts at 15 + 195 * i.
                panels[i] = new ContainerLayout((panelWidth + 15) * i + 15, bottom + 5, panelWidth, 85);
                panels[i].setVisible(false);
                panels[i].setZAnchor(20);
                panels[i].setStateFlag((byte) 20);
                panels[i].setColors(new int[]{-16709311, -16756321});
                panels[i].setOffset(2, 2);
                panels[i].setLayerA(1);
                if (i == 0) {
                    leftSlotButton = new Button2(panels[i].getWidth() >> 1, panels[i].getHeight() >> 1);
                    leftSlotButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                    leftSlotButton.setZAnchor(3);
                    // refreshSlotButton runs after the button is assigned so it can set the text
                    // and touch state.
                    refreshSlotButton();
                    leftSlotButton.setFont(GuideColors.font20);
                    leftSlotButton.setAlignFlags(3);
                    leftSlotButton.setColors(-1, -7895161);
                    panels[i].addComponent(leftSlotButton);
                    TextLabel above = new TextLabel(panels[i].getWidth() >> 1, leftSlotButton.getLocalY() - 3);
                    above.setVisible(false);
                    above.setTextAndFont(LanguageStrings.getString((short) 1232), GuideColors.font14);
                    above.setZAnchor(33);
                    above.setColor(-1);
                    panels[i].addComponent(above);
                    TextLabel below = new TextLabel(panels[i].getWidth() >> 1, leftSlotButton.getBottom() + 3);
                    below.setVisible(false);
                    below.setTextAndFont(LanguageStrings.getString((short) 1233), GuideColors.font14);
                    below.setZAnchor(17);
                    below.setColor(-16711936);
                    panels[i].addComponent(below);
                } else if (1 == i) {
                    rightSlotButton = new Button2(panels[i].getWidth() >> 1, panels[i].getHeight() >> 1);
                    rightSlotButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                    rightSlotButton.setZAnchor(3);
                    rightSlotButton.setText(labels[i]);
                    rightSlotButton.setFont(GuideColors.font20);
                    rightSlotButton.setAlignFlags(3);
                    rightSlotButton.setColors(-1, -7895161);
                    panels[i].addComponent(rightSlotButton);
                    TextLabel above = new TextLabel(panels[i].getWidth() >> 1, rightSlotButton.getLocalY() - 2);
                    above.setVisible(false);
                    above.setTextAndFont(LanguageStrings.getString((short) 1234), GuideColors.font14);
                    above.setZAnchor(33);
                    above.setColor(-1);
                    panels[i].addComponent(above);
                    rateLabel = new TextLabel(panels[i].getWidth() >> 1, rightSlotButton.getBottom() + 2);
                    rateLabel.setVisible(false);
                    rateLabel.setZAnchor(17);
                    rateLabel.setColor(-16711936);
                    // rateLabel has to be assigned before refreshRateLabel, which does nothing
                    // while it is null.
                    refreshRateLabel();
                    panels[i].addComponent(rateLabel);
                } else if (2 == i) {
                    startButton = new Button2(panels[i].getWidth() >> 1, panels[i].getHeight() >> 1);
                    startButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                    startButton.setZAnchor(3);
                    startButton.setText(labels[i]);
                    startButton.setFont(GuideColors.font20);
                    startButton.setAlignFlags(3);
                    startButton.setColors(-1, -7895161);
                    panels[i].addComponent(startButton);
                    TextLabel above = new TextLabel(panels[i].getWidth() >> 1, startButton.getLocalY() - 2);
                    above.setVisible(false);
                    above.setTextAndFont(LanguageStrings.getString((short) 1235), GuideColors.font14);
                    above.setZAnchor(33);
                    above.setColor(-1);
                    panels[i].addComponent(above);
                    timeLabel = new TextLabel(panels[i].getWidth() >> 1, startButton.getBottom() + 2);
                    timeLabel.setVisible(false);
                    timeLabel.setZAnchor(17);
                    timeLabel.setColor(-16711936);
                    panels[i].addComponent(timeLabel);
                    // Same order for timeLabel and refreshTimeLabel.
                    refreshTimeLabel();
                }
                this.tabPanel.addSubLayout(panels[i]);
            }
            // Bottom button centred 5 pixels above the tab bottom; updateTravelTab sends request
            // 10/21 when it is pressed.
            bottomButton = new Button2(this.tabPanel.getWidth() >> 1, this.tabPanel.getHeight() - 5);
            bottomButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
            bottomButton.setZAnchor(33);
            bottomButton.setText(LanguageStrings.getString((short) 1236));
            bottomButton.setFont(GuideColors.font20);
            bottomButton.setAlignFlags(3);
            bottomButton.setColors(-1, -7895161);
            this.tabPanel.addComponent(bottomButton);
        } else if (teamPanels != null) {
            for (int i = 0; i < teamPanels.length; i++) {
                teamPanels[i] = null;
            }
            teamPanels = null;
        }
    }

    /**
     * One evaluation of option 1's exp formula with level in place of A, count in place of B and
     * the grade in place of C. Returns 0 without option 1 or with an empty formula. Example:
     * "A*B*10" with count 2 and level 3 gives 60. access$000 exposes it.
     */
    private int calcExp(int count, int level) {
        int defaultGrade = 1;
        ItemEntry option = findOptionByType(1);
        int exp;
        if (option == null) {
            exp = 0;
        } else {
            String formula = option.getExpFormula();
            if (formula != null && !"".equals(formula)) {
                ItemData player = getSelectedItemIndex();
                int grade = player != null ? player.getPageCount() : defaultGrade;
                FormulaEvaluator evaluator = FormulaEvaluator.getInstance();
                evaluator.evaluate(formula.replace("A", "" + level).replace("B", "" + count).replace("C", "" + grade));
                exp = (int) evaluator.getResult();
            } else {
                exp = 0;
            }
        }
        return exp;
    }

    // Walks the growth table from the given level, spending the remaining exp level by level
    private int levelFromExp(int level, int maxLevel, long exp) {
        // A start above the cap is treated as the cap.
        if (level > maxLevel) {
            level = maxLevel;
        }
        // Without the growth table the level comes back unchanged and the preview is left as it
        // was.
        if (growthTable == null) {
            Logger.log("\u5f02\u5e38\u3002\u7403\u961f\u5f3a\u5316\u3010\u5929\u8d4b\u6210\u957f\u6570\u636e\u8868\u3011\u65e0\u6570\u636e\uff0c\u8bf7\u68c0\u67e5..");
        } else {
            // Exp needed to complete this level, from the row's getTime().
            long needed = getRankData(level).getTime();
            // At the cap the bar is full when exp covers the need, otherwise partial.
            if (level >= maxLevel) {
                if (exp >= needed) {
                    setPreviewExp(needed, needed);
                } else {
                    setPreviewExp(exp, needed);
                }
            } else if (exp >= needed) {
                level = levelFromExp(level + 1, maxLevel, exp - needed);
            } else {
                setPreviewExp(exp, needed);
            }
        }
        return level;
    }

    /**
     * Static entry that lets other classes in the package reach the private calcExp of a given
     * screen.
     */
    static int access$000(GuildData guildData, int count, int level) {
        return guildData.calcExp(count, level);
    }

    /**
     * Talent pair of a hero, or null for no hero.
     */
    private ItemPairHolder getItemData(ItemData player) {
        return player == null ? null : player.getExtra();
    }

    /**
     * Rewrites infoPanel with a two-element line built from fixed text plus the category and style
     * numbers, and a second fixed line near the box's bottom.
     */
    private void showRewardInfo(byte category, byte style) {
        String title = "\u83b7\u5f97\u8138\u7684\u540d\u5b57<<" + (int) category + ">>\uff1a";
        String price = "20\u91d1\u5e01|20000\u4ee3\u91d1\u5238<<" + (int) style + ">>";
        infoPanel.removeAllChildren();
        TextLabel text = new TextLabel(infoPanel.getWidth() >> 1, infoPanel.getHeight() >> 1);
        text.setText(title + "\r" + price + "\r");
        text.setElementFlag(0, -14564875);
        text.setElementFlag(1, -4605511);
        text.setZAnchor(33);
        infoPanel.addComponent(text);
        TextLabel vipText = new TextLabel(infoPanel.getWidth() >> 1, infoPanel.getHeight() - 5);
        vipText.setText("vip 8\u6298");
        vipText.setColor(-4605511);
        vipText.setZAnchor(33);
        infoPanel.addComponent(vipText);
    }

    /**
     * Both values are read by drawStrengthen; passing 0 as expMax turns the preview off.
     */
    private void setPreviewExp(long exp, long expMax) {
        this.previewExp = exp;
        this.previewExpMax = expMax;
    }

    /**
     * Static entry that lets other classes in the package reach the private playSummonAnim.
     */
    static void access$200(GuildData guildData, byte state) {
        guildData.playSummonAnim(state);
    }

    /**
     * Draws the selected hero's talent line at x, y: label, level icon with "Lv" number and name,
     * all faded by fadeAlpha. preview is true when the shown level is above the hero's level, and
     * level is that shown level.
     */
    private void drawSkillInfo(Canvas canvas, int x, int y, boolean preview, int level) {
        ItemData player = getSelectedItemIndex();
        if (player != null) {
            ItemPairHolder item = getItemData(player);
            if (item != null) {
                int currentLevel = item.getFirstValue();
                int targetLevel;
                if (preview) {
                    // Compares the talent level reached at the preview level with the current one.
                    // A higher value, capped at item.getCount(), switches to state 5, which adds the
                    // arrow, the target level and the effect; otherwise state 5 falls back to 1.
                    targetLevel = boostOf(level);
                    if (targetLevel > currentLevel) {
                        // Example: boostOf gives 7 and getCount() is 5, so the target shown is 5.
                        targetLevel = targetLevel >= item.getCount() ? item.getCount() : targetLevel;
                        setAnimState((byte) 5);
                    } else if (animState == 5) {
                        setAnimState((byte) 1);
                    }
                } else {
                    if (animState == 5) {
                        setAnimState((byte) 1);
                    }
                    targetLevel = currentLevel;
                }
                Bitmap levelIcon = GameResourceCache.loadUiBitmap(968);
                TextFont font = GuideColors.font16;
                int shownLevel = item.getFirstValue();
                String text;
                String label;
                // States 1 and 2 show item.getFirstName() at item.getFirstValue(), and states 3 and 4
                // show item.getSecondName() at one level higher. Because updateFade cycles 1→2→3→4→1,
                // the two texts take turns fading in and out.
                switch (animState) {
                    case 0:
                        // State 0 holds full opacity; selectRank chooses it when the talent is at
                        // its maximum.
                        fadeAlpha = 255;
                        label = LanguageStrings.getString((short) 1926) + ":";
                        text = item.getFirstName() + "   (" + LanguageStrings.getString((short) 1925) + ")";
                        break;
                    default:
                        switch (animState) {
                            case 1:
                            case 2:
                                label = LanguageStrings.getString((short) 1926) + ":";
                                text = item.getFirstName();
                                break;
                            case 3:
                            case 4:
                                shownLevel++;
                                label = LanguageStrings.getString((short) 1924) + ":";
                                text = item.getSecondName() + "   (" + LanguageStrings.getString((short) 882) + player.getTitle() + player.getSortOrder() + LanguageStrings.getString((short) 135)
                                        + ")";
                                break;
                            case 5:
                                label = LanguageStrings.getString((short) 1926) + ":";
                                text = item.getFirstName();
                                break;
                            default:
                                text = null;
                                label = null;
                                break;
                        }
                        break;
                }
                // The alpha byte is put on top of white, so fadeAlpha 128 gives 0x80FFFFFF; the
                // shadow colour is black with the same alpha.
                int color = 0xffffff | fadeAlpha << 24;
                int textColor = fadeAlpha << 24 | 0xffffff;
                int shadowColor = fadeAlpha << 24 | 0;
                // Bitmaps take the fade through fadePaint rather than through a colour.
                fadePaint.setAlpha(fadeAlpha);
                GameUtils.drawText(canvas, font, label, color, x, y, 20);
                // The icon starts 2 pixels after the label.
                int iconX = x + (font.stringWidth(label) + 2);
                GameUtils.drawBitmapAnchored(canvas, fadePaint, levelIcon, iconX, y + font.getLineHeight(), 36);
                GameUtils.drawOutlinedText(canvas, GuideColors.font12, "Lv" + shownLevel, iconX + (levelIcon.getWidth() >> 1), y + font.getLineHeight(), textColor, shadowColor, 33);
                // The name starts 2 pixels after the icon.
                int textX = iconX + (levelIcon.getWidth() + 2);
                GameUtils.drawText(canvas, font, text, color, textX, y, 20);
                if (animState == 5) {
                    // The state 5 extras start 10 pixels after the name.
                    int nextX = textX + (font.stringWidth(text) + 10);
                    Bitmap arrow = GameResourceCache.loadUiBitmap(980);
                    if (arrow != null) {
                        GameUtils.drawBitmapAnchored(canvas, fadePaint, arrow, nextX, (font.getLineHeight() >> 1) + y - 2, 6);
                        nextX += arrow.getWidth() + 5;
                    }
                    GameUtils.drawBitmapAnchored(canvas, fadePaint, levelIcon, nextX, y + font.getLineHeight(), 36);
                    GameUtils.drawOutlinedText(canvas, GuideColors.font12, "Lv" + targetLevel, nextX + (levelIcon.getWidth() >> 1), y + font.getLineHeight(), -16711936, -16777216, 33);
                    int effectX = nextX + (levelIcon.getWidth() + 5);
                    // Effect row for the target level; without one the effect text is left out.
                    TeamBoostData effect = getTalentEffect(targetLevel);
                    if (effect != null) {
                        GameUtils.drawText(canvas, font, item.getSecondDesc() + "+" + effect.getTertiary(), color, effectX, y, 20);
                    }
                }
            }
        }
    }

    /**
     * Mode 2: the map with the sprite, the start and right slot buttons placed on the map, and the
     * log frame.
     */
    private void buildRaceView() {
        buildMapPanel();
        startButton = new Button2(tabPanel.getWidth() - 20, 50);
        startButton.setImages(GameResourceCache.loadUiBitmap(315), GameResourceCache.loadUiBitmap(316));
        startButton.setZAnchor(24);
        startButton.setText(LanguageStrings.getString((short) 992));
        startButton.setFont(GuideColors.font20);
        startButton.setAlignFlags(3);
        startButton.setColors(-1, -7895161);
        mapPanel.addComponent(startButton);
        // The right slot button sits 15 pixels left of the start button's x on the same y.
        rightSlotButton = new Button2(startButton.getLocalX() - 15, startButton.getLocalY());
        rightSlotButton.setImages(GameResourceCache.loadUiBitmap(315), GameResourceCache.loadUiBitmap(316));
        rightSlotButton.setZAnchor(24);
        rightSlotButton.setText(LanguageStrings.getString((short) 1237));
        rightSlotButton.setFont(GuideColors.font20);
        rightSlotButton.setAlignFlags(3);
        rightSlotButton.setColors(-1, -7895161);
        mapPanel.addComponent(rightSlotButton);
        buildLogPanel();
    }

    /**
     * Adds a 340 by 100 frame near the tab's bottom-left and a scrolling log inside it;
     * refreshBroadcasts fills the log. Nothing happens while tabPanel is null.
     */
    private void buildLogPanel() {
        if (tabPanel != null) {
            ContainerLayout frame = new ContainerLayout(10, tabPanel.getHeight() - 10, 340, 100);
            frame.setVisible(false);
            frame.setZAnchor(36);
            tabPanel.addSubLayout(frame);
            // Log area centred in the frame, 8 pixels narrower and 10 shorter.
            logPanel = new ContainerLayout(frame.getWidth() >> 1, frame.getHeight() >> 1, frame.getWidth() - 8, frame.getHeight() - 10);
            logPanel.setVisible(false);
            logPanel.setZAnchor(3);
            if (logPanel.getParent() == null) {
                frame.addSubLayout(logPanel);
            }
            logPanel.layoutScrollBar();
        }
    }

    /**
     * Handles the travel tab for the current mode; most branches act on the first matching press
     * and leave through break, so later checks in the same pass are skipped.
     */
    private void updateTravelTab() {
        switch (mode) {
            case 0:
                // Timers advance before presses are read, so an expired boost sends its request in
                // the same pass.
                updateBoostTimer();
                updateTravelPlayers();
                if (startButton != null && startButton.isPressed()) {
                    // Once summonCount reaches summonLimit, MessageDialog.c runs instead of the
                    // request.
                    if (summonCount >= summonLimit) {
                        MessageDialog.createMessage(LanguageStrings.getString((short) 1246));
                        break;
                    }
                    GameSocket.getInstance().sendCommand((byte) 10, (byte) 10);
                    break;
                }
                if (summonSprite != null) {
                    if (summonSprite.isEntered()) {
                        // In summon state 3, an isEntered() event neither switches to state 1 nor reaches
                        // the isPressed() check below.
                        if (summonState == 3) {
                            break;
                        }
                        playSummonAnim((byte) 1);
                    }
                    // A press is read even when the sprite was also entered in this pass.
                    if (summonSprite.isPressed()) {
                        Logger.log("--uiAnZhaoHuan--::" + summonSprite.isPressed());
                        // ballResult 0 marks this request as a tap, where updateBoostTimer uses 1.
                        ballResult = 0;
                        GameSocket.getInstance().sendCommand((byte) 10, (byte) 28);
                        // The looping state 3 is kept; any other state returns to state 0.
                        if (summonState != 3) {
                            playSummonAnim((byte) 0);
                        }
                    }
                }
                break;
            case 1:
                if (startButton != null && startButton.isPressed()) {
                    // limitA is compared with PlayerData.getBonus() before request 10/11.
                    // refreshTimeLabel shows the same limitA.
                    if (limitA > PlayerData.getInstance().getBonus()) {
                        MessageDialog.createMessage(LanguageStrings.getString((short) 68));
                        break;
                    }
                    GameSocket.getInstance().sendCommand((byte) 10, (byte) 11);
                    break;
                }
                if (leftSlotButton != null && leftSlotButton.isPressed()) {
                    // FriendListPacket is filled before request 4/0/105/3 is sent.
                    FriendListPacket params = FriendListPacket.getInstance();
                    params.setFriendListType((byte) 0);
                    params.setPageIndex((byte) 1);
                    params.setOnlineType((byte) 2);
                    params.setWaiting(true);
                    GameSocket.getInstance().sendCommandWithParams((byte) 4, (byte) 0, (byte) 105, (byte) 3);
                    break;
                }
                if (rightSlotButton != null && rightSlotButton.isPressed()) {
                    // refreshRateLabel shows tryCount followed by "%". At 100, MessageDialog.c runs
                    // instead of the dialog.
                    if (tryCount >= 100) {
                        MessageDialog.createMessage(LanguageStrings.getString((short) 1247));
                        break;
                    }
                    // The trade dialog reports to ConfirmListener, with scoreB and scoreC as its
                    // costs.
                    TradeDialog dialog = new TradeDialog();
                    dialog.setText(LanguageStrings.getString((short) 1248));
                    dialog.setTitle(LanguageStrings.getString((short) 1249));
                    dialog.setCosts(scoreB, scoreC);
                    dialog.setListener(new ConfirmListener(this));
                    dialog.show();
                    break;
                }
                if (bottomButton != null && bottomButton.isPressed()) {
                    GameSocket.getInstance().sendCommand((byte) 10, (byte) 21);
                }
                break;
            case 2:
                updateBoostTimer();
                updateTravelPlayers();
                // Mode 2 handles the sprite as mode 0 does, but only when it is pressed or
                // entered; otherwise it checks the right slot button.
                if (summonSprite != null && (summonSprite.isPressed() || summonSprite.isEntered())) {
                    if (summonSprite.isEntered()) {
                        if (summonState == 3) {
                            break;
                        }
                        playSummonAnim((byte) 1);
                    }
                    if (summonSprite.isPressed()) {
                        Logger.log("--uiAnZhaoHuan--::" + summonSprite.isPressed());
                        ballResult = 0;
                        GameSocket.getInstance().sendCommand((byte) 10, (byte) 28);
                        if (summonState == 3) {
                            break;
                        }
                        playSummonAnim((byte) 0);
                    }
                } else if (rightSlotButton != null && rightSlotButton.isPressed()) {
                    TradeDialog dialog = new TradeDialog();
                    dialog.setText(LanguageStrings.getString((short) 1250));
                    // countB is divided by 60 with integer division, so 150 gives 2.
                    dialog.setTitle(LanguageStrings.getString((short) 1251) + countB / 60 + LanguageStrings.getString((short) 1252));
                    dialog.setCosts(limitB, timeA);
                    dialog.setListener(new SellConfirmListener(this));
                    dialog.show();
                }
                // Checked after the chain above unless a break in summon state 3 left the switch
                // first.
                if (startButton != null && startButton.isPressed()) {
                    TradeDialog dialog = new TradeDialog();
                    dialog.setText(LanguageStrings.getString((short) 992));
                    dialog.setTitle(LanguageStrings.getString((short) 1253));
                    dialog.setCosts(timeB, countA);
                    dialog.setListener(new ResetListener(this));
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes boostRemaining from whole seconds since the start. Example: duration 600 with
     * 125.4 seconds elapsed gives 475. At 0 or below it clears the boost, sets ballResult 1 and
     * sends request 10/28 once, since boostActive is false afterwards.
     */
    private void updateBoostTimer() {
        if (boostActive) {
            int elapsed = (int) ((System.currentTimeMillis() - boostStartTime) / 1000L);
            boostRemaining = boostDuration - elapsed;
            if (boostRemaining <= 0) {
                boostActive = false;
                boostStartTime = 0L;
                boostRemaining = 0;
                ballResult = 1;
                GameSocket.getInstance().sendCommand((byte) 10, (byte) 28);
                Logger.print("--\u5927\u529b\u795e\u676f\u65f6\u95f4\u5df2\u5b8c\uff0c\u901a\u77e5\u670d\u52a1\u5668\u8981\u5173\u95ed\u5927\u529b\u795e\u676f--");
            }
        }
    }

    /**
     * Advances the countdown of every listed player that is counting, then handles marker presses.
     */
    private void updateTravelPlayers() {
        if (travelPlayers != null) {
            int size = travelPlayers.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    PlayerAvatar player = (PlayerAvatar) travelPlayers.get(i);
                    if (player.isCountingDown()) {
                        player.updateCountdown();
                    }
                }
                // Marker taps are ignored while NoviceGuide.getInstance().isActive() is true, and only the first
                // tapped marker is handled.
                if (!NoviceGuide.getInstance().isActive() && playerMarkers != null) {
                    for (int i = 0; i < playerMarkers.size(); i++) {
                        Button2 marker = (Button2) playerMarkers.get(i);
                        if (marker != null && marker.isPressed()) {
                            // Marker ids are owner ids, so the marker leads back to its player; a
                            // found player becomes GameMenu's player before request 10/17, and a
                            // marker whose player is no longer listed shows a message instead.
                            PlayerAvatar player = findTravelPlayer(marker.getId());
                            if (player != null) {
                                GameMenu.getInstance().setMyPlayer(player);
                                GameSocket.getInstance().sendCommand((byte) 10, (byte) 17);
                                return;
                            }
                            MessageDialog.createMessage(LanguageStrings.getString((short) 1764));
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes limitA between two strings; the label exists only in mode 1, and selectSlot calls
     * this after each valid slot change.
     */
    private void refreshTimeLabel() {
        if (timeLabel != null) {
            timeLabel.setTextAndFont(LanguageStrings.getString((short) 51) + limitA + LanguageStrings.getString((short) 1259), GuideColors.font14);
        }
    }

    /**
     * Writes tryCount with a percent sign; setTryCount calls this on each change.
     */
    private void refreshRateLabel() {
        if (rateLabel != null) {
            rateLabel.setTextAndFont(LanguageStrings.getString((short) 1260) + ":" + tryCount + "%", GuideColors.font14);
        }
    }

    /**
     * Handles state 0 after bar.update(): advances tab 2's sprite, acts on the bar's pending
     * action, then handles the presses of the current tab.
     */
    private void updateMain() {
        if (bar != null) {
            if (bar.getCurrentTab() == 2 && animation != null) {
                animation.update();
            }
            // bar.getPendingAction() is handled before bar.getCurrentTab(). Value 2 opens layer 2 only when rankList
            // already has entries; otherwise it sends 33/2/100 instead.
            switch (bar.getPendingAction()) {
                case 0:
                    setProgress((byte) 0);
                    break;
                case 1:
                    GameSocket.getInstance().sendCommandWithParam((byte) 10, (byte) 8, (byte) -1);
                    break;
                case 2:
                    if (rankList != null && rankList.size() > 0) {
                        setProgress((byte) 2);
                        break;
                    }
                    GameSocket.getInstance().sendCommandWithParam((byte) 33, (byte) 2, (byte) 100);
                    break;
                case 3:
                    GameSocket.getInstance().sendCommandWithParam((byte) 35, (byte) 0, (byte) -1);
                    break;
                case 4:
                    GameSocket.getInstance().sendCommandWithParam((byte) 84, (byte) 1, (byte) 10);
                    break;
                default:
                    break;
            }
            // In tab 0 the first pressed control wins and later ones are not checked in that pass.
            switch (bar.getCurrentTab()) {
                case 0:
                    if (nameButton != null && nameButton.isPressed()) {
                        SceneManager.getInstance().switchScene((byte) 28, (byte) 0);
                        break;
                    }
                    // rightButton and leftButton are read without null checks; they are built
                    // together with tab 0.
                    if (rightButton.isPressed()) {
                        GameSocket.getInstance().sendCommandWithParams((byte) 9, (byte) 0, (byte) 57, (byte) -1);
                        break;
                    }
                    if (leftButton.isPressed()) {
                        showUpgradeDialog();
                        break;
                    }
                    if (centerButton != null && centerButton.isPressed()) {
                        GameSocket.getInstance().sendCommand((byte) 41, (byte) 16);
                        break;
                    }
                    if (prevPageButton != null && prevPageButton.isPressed()) {
                        // Example: pageCount 3 and page 1 go to page 0, which turns the previous
                        // arrow off and the next arrow on.
                        if (this.pageIndex > 0) {
                            this.pageIndex--;
                            setPageIndex(this.pageIndex);
                            if (this.pageIndex <= 0) {
                                prevPageButton.setActive(false);
                            }
                            if (this.pageIndex + 1 < pageCount) {
                                nextPageButton.setActive(true);
                                break;
                            }
                            nextPageButton.setActive(false);
                        }
                        break;
                    }
                    if (nextPageButton != null && nextPageButton.isPressed()) {
                        // Example: pageCount 3 and page 1 go to page 2, which turns the previous
                        // arrow on and the next arrow off.
                        if (this.pageIndex < pageCount - 1) {
                            this.pageIndex++;
                            setPageIndex(this.pageIndex);
                            if (this.pageIndex > 0) {
                                prevPageButton.setActive(true);
                            }
                            if (this.pageIndex + 1 < pageCount) {
                                nextPageButton.setActive(true);
                                break;
                            }
                            nextPageButton.setActive(false);
                        }
                        break;
                    }
                    if (renameButton != null && renameButton.isPressed()) {
                        // Renaming needs getShield() above 0; otherwise a message is shown.
                        if (PlayerData.getInstance().getShield() <= 0) {
                            MessageDialog.createMessage(LanguageStrings.getString((short) 1270));
                            break;
                        }
                        MessageDialog4.open();
                        break;
                    }
                    if (rankButtons != null) {
                        for (int i = 0; i < rankButtons.length; i++) {
                            if (rankButtons[i].isPressed()) {
                                // Converts the button index into an entry index. Example: page 1,
                                // four per page, button 2 gives entry 6.
                                int slot = i + this.pageIndex * perPage;
                                CardData2 entry = (CardData2) PlayerData.getInstance().getEntries().get(slot);
                                SkillPacketHandler.getInstance().setSkill(entry);
                                GameSocket.getInstance().sendCommandWithParam((byte) 11, (byte) 1, (byte) 107);
                                break;
                            }
                        }
                    }
                    break;
                case 1:
                    updateTravelTab();
                    break;
                case 2:
                    syncRankPager();
                    // The selected record is stored in packet module 33 before request 33/3.
                    if (viewButton.isPressed()) {
                        ((RankPacket) PacketDispatcher.getInstance().getModule((byte) 33)).setPendingData(getSelectedRecord());
                        GameSocket.getInstance().sendCommand((byte) 33, (byte) 3);
                        break;
                    }
                    if (joinButton.isPressed()) {
                        // rankList goes to PlayerData and ShopProtocol is filled before request
                        // 5/0/104/40.
                        PlayerData.getInstance().setEquipments(rankList);
                        ShopProtocol params = ShopProtocol.getInstance();
                        params.setPage((byte) 1);
                        params.setWaiting(true);
                        GameSocket.getInstance().sendCommandWithParams((byte) 5, (byte) 0, (byte) 104, (byte) 40);
                        break;
                    }
                    // Only the first pressed row is selected.
                    for (byte i = 0; i < rankRows.length; i++) {
                        if (rankRows[i].isPressed()) {
                            selectRankRow(i);
                            break;
                        }
                    }
                    break;
                case 3:
                    // listPanel exists only after tab 2 or tab 3 has been built.
                    if (listPanel != null) {
                        syncCardPager();
                    }
                    break;
                case 4:
                    updateStrengthen();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Strengthen tab: a row of hero buttons, a material frame, one button per option to its right
     * and the material slots, then hero 0 is selected. setPlayers must have supplied at least one
     * hero.
     */
    private void buildItemsView() {
        if (tabPanel != null) {
            floatValue = 0;
            int width = tabPanel.getWidth() - 20;
            mainPanel = new ContainerLayout(10, 10, width, 105);
            mainPanel.setVisible(false);
            mainPanel.setZAnchor(20);
            mainPanel.setStateFlag((byte) 26);
            mainPanel.setImage0(GameResourceCache.loadUiBitmap(96));
            mainPanel.setColors(new int[]{GuideColors.textColorPair[0], GuideColors.textColorPair[1]});
            tabPanel.addSubLayout(mainPanel);
            int count = getPlayerCount();
            // No heroes ends the build with a NullPointerException before any hero button exists.
            if (count <= 0) {
                throw new NullPointerException("\u5f02\u5e38\u3002\u521d\u59cb\u5316\u300a\u7403\u961f\u5f3a\u5316\u300b\u5e03\u5c40\u4e4b\u524d\uff0c\u8bf7\u5148\u8bbe\u7f6e\u597d\u9700\u8981\u7684\u6570\u636e..setListEightProperty()...");
            }
            heroButtons = new Button2[count];
            Bitmap bitmap = GameResourceCache.loadUiBitmap(34);
            // Spacing reserves room for eight buttons with nine equal gaps. Example: a 620-pixel
            // frame and 60-pixel buttons give (620 - 480) / 9 = 15.
            int gap = (mainPanel.getWidth() - bitmap.getWidth() * 8) / 9;
            int x = gap;
            for (int i = 0; i < count; i++) {
                ItemData player = (ItemData) itemDataList.get(i);
                heroButtons[i] = new Button2(x, 5);
                heroButtons[i].setImage(bitmap);
                heroButtons[i].setIcon(player.loadImage());
                // The button id is the hero type; getPlayer and drawStrengthen map the button back
                // to its hero.
                heroButtons[i].setId(player.getType());
                heroButtons[i].setZAnchor(20);
                mainPanel.addComponent(heroButtons[i]);
                x = heroButtons[i].getRight() + gap;
                // Name label centred 5 pixels under the button.
                TextLabel nameLabel = new TextLabel(heroButtons[i].getLocalX() + (heroButtons[i].getWidth() >> 1), heroButtons[i].getBottom() + 5);
                nameLabel.setVisible(false);
                nameLabel.setZAnchor(17);
                nameLabel.setTextAndFont(player.getTitle(), GuideColors.font14);
                nameLabel.setAlignFlags(17);
                nameLabel.setColor(-1);
                mainPanel.addComponent(nameLabel);
            }
            int left = mainPanel.getLocalX();
            int bottom = tabPanel.getHeight() - 10;
            bagPanel = new ContainerLayout(left, bottom, 580, 185);
            bagPanel.setVisible(false);
            bagPanel.setZAnchor(36);
            bagPanel.setStateFlag((byte) 26);
            bagPanel.setImage0(GameResourceCache.loadUiBitmap(96));
            bagPanel.setColors(new int[]{GuideColors.textColorPair[0], GuideColors.textColorPair[1]});
            tabPanel.addSubLayout(bagPanel);
            bagInner = new ContainerLayout(bagPanel.getWidth() >> 1, bagPanel.getHeight() >> 1, bagPanel.getWidth() - 10, bagPanel.getHeight() - 8);
            bagInner.setZAnchor(3);
            bagPanel.addSubLayout(bagInner);
            int size;
            if (itemEntries != null && (size = itemEntries.size()) > 0) {
                // Buttons are centred in the space right of the material frame. Example: frame
                // right 590 and tab width 790 give x 690.
                int buttonX = bagPanel.getRight() + (tabPanel.getWidth() - bagPanel.getRight() >> 1);
                int buttonY = bagPanel.getLocalY() + (bagPanel.getHeight() >> 1) - 10;
                itemButtons = new Button2[size];
                for (int i = 0; i < size; i++) {
                    ItemEntry option = (ItemEntry) itemEntries.get(i);
                    if (option != null) {
                        int type = option.getId();
                        itemButtons[i] = new Button2(buttonX, buttonY);
                        // Types 1 and 2 get their own images; other types get none.
                        switch (type) {
                            case 1:
                                itemButtons[i].setImages(GameResourceCache.loadUiBitmap(970), GameResourceCache.loadUiBitmap(971));
                                break;
                            case 2:
                                itemButtons[i].setImages(GameResourceCache.loadUiBitmap(42), GameResourceCache.loadUiBitmap(41));
                                break;
                            default:
                                break;
                        }
                        itemButtons[i].setText(option.getName());
                        itemButtons[i].setId(type);
                        itemButtons[i].setFont(GuideColors.font20);
                        itemButtons[i].setTextColor(option.getTextColor());
                        // The option's availability and lock state set the button's active and
                        // highlighted flags; updateStrengthen shows the click message of a locked
                        // option.
                        itemButtons[i].setActive(option.isAvailable());
                        itemButtons[i].setHighlighted(option.isLocked());
                        itemButtons[i].setZAnchor(33);
                        tabPanel.addComponent(itemButtons[i]);
                        // Each further strengthen button sits (bagPanel.getHeight() >> 1) - 10 pixels
                        // below the one before it.
                        buttonY = (bagPanel.getHeight() >> 1) - 10 + buttonY;
                    }
                }
            } else {
                if (itemButtons != null) {
                    for (int i = 0; i < itemButtons.length; i++) {
                        itemButtons[i] = null;
                    }
                    itemButtons = null;
                }
                Logger.log("***\u5f3a\u5316\u6309\u94ae\u6570\u636e\u4e0d\u5b58\u5728\uff0c\u8bf7\u68c0\u67e5\u4ee3\u7801***");
            }
            // Slots are built before the hero is selected, so selectRank's refreshCosts resets the
            // new counters.
            buildMaterialSlots();
            // currentIndex 0 with selectedIndex -1 makes selectRank(0) run its full selection.
            currentIndex = 0;
            selectedIndex = -1;
            selectRank(0);
        }
    }

    /**
     * Recomputes both costs and the preview level; calcPreviewLevel also sets previewExp and
     * previewExpMax. The level is capped at player.getPageIndex().
     */
    final void computePreview() {
        // Costs are summed first; calcPreviewLevel then sets the preview exp as a side effect.
        goldCost = calcGoldCost(2);
        ballCost = calcBallCost(1);
        previewLevel = calcPreviewLevel();
        Logger.log("_\u9884\u89c8\u6d88\u8017\u7403\u5e01\u6570\u91cf\uff1a" + ballCost + "_\u91d1\u5e01\u6570\u91cf\uff1a" + goldCost
                + "_\u9884\u89c8\u7b49\u7ea7\uff1a" + previewLevel);
        ItemData player = getSelectedItemIndex();
        if (player != null && previewLevel >= player.getPageIndex()) {
            Logger.log("_\u9884\u89c8\u7b49\u7ea7\uff1a" + previewLevel + "_\u8d85\u8fc7\u4e86\uff1a\u3010" + player.getTitle()
                    + "\u3011\u6700\u5927\u7b49\u7ea7\uff1a" + player.getPageIndex());
            previewLevel = player.getPageIndex();
        }
    }

    /**
     * Steps the skill text fade and the floating text, then handles hero presses and the first
     * pressed option.
     */
    private void updateStrengthen() {
        updateFade();
        if (floatValue != 0) {
            // Example: at 5 per call the text is cleared on the 17th call, when the timer reaches
            // 85.
            floatTimer += 5;
            if (floatTimer > 80) {
                floatValue = 0;
                floatTimer = 0;
            }
        }
        if (heroButtons != null) {
            // Every pressed hero is selected in turn, so the last pressed one in the array ends up
            // selected.
            for (int i = 0; i < heroButtons.length; i++) {
                if (heroButtons[i] != null && heroButtons[i].isPressed()) {
                    selectRank(i);
                }
            }
        }
        if (itemButtons != null) {
            for (int i = 0; i < itemButtons.length; i++) {
                if (itemButtons[i] != null && itemButtons[i].isPressed()) {
                    ItemEntry option = getOptionByType(itemButtons[i].getId());
                    if (option != null) {
                        // When the option is locked, its click message is shown as a toast and nothing
                        // else happens.
                        if (option.isLocked()) {
                            GameUtils.showToast(option.getClickMessage());
                            return;
                        }
                        int type = option.getId();
                        // Materials with getTier() of 5 or more need a confirmation first, and
                        // ShowDetailListener receives the type.
                        if (hasHighLevelMaterial()) {
                            MessageDialog.create(LanguageStrings.getString((short) 1936) + "\n" + LanguageStrings.getString((short) 1937) + "?", (byte) 3, new ShowDetailListener(this, type));
                            return;
                        }
                        // TeamEnhanceCodec is filled with the hero and option id before request
                        // 84/2.
                        TeamEnhanceCodec params = TeamEnhanceCodec.getInstance();
                        params.setEnhanceData(getSelectedItemIndex());
                        params.setButtonId(type);
                        GameSocket.getInstance().sendCommand((byte) 84, (byte) 2);
                    }
                    // Only the first pressed option is handled in a pass.
                    return;
                }
            }
        }
    }

    // Fade states: 1 fade in, 2 fade out, 3 fade in, 4 fade out, then back to 1
    private void updateFade() {
        switch (animState) {
            case 1:
                // From 0, +10 per call reaches 255 after 26 calls.
                fadeAlpha += 10;
                if (fadeAlpha >= 255) {
                    fadeAlpha = 255;
                    setAnimState((byte) 2);
                }
                break;
            case 2:
                // From 255, -5 per call reaches 0 after 51 calls, so fading out takes about twice
                // as long as fading in.
                fadeAlpha -= 5;
                if (fadeAlpha <= 0) {
                    fadeAlpha = 0;
                    setAnimState((byte) 3);
                }
                break;
            case 3:
                fadeAlpha += 10;
                if (fadeAlpha >= 255) {
                    // No clamp is needed here because setAnimState(4) sets fadeAlpha to 255.
                    setAnimState((byte) 4);
                }
                break;
            case 4:
                fadeAlpha -= 5;
                if (fadeAlpha <= 0) {
                    fadeAlpha = 0;
                    setAnimState((byte) 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops the strengthen button arrays, calls reset(), reset() and release() on the players, materials and
     * options held here, then returns both tables to DataTableLoader. Every element of these lists must
     * be non-null at this point.
     */
    private void releaseStrengthen() {
        if (heroButtons != null) {
            for (int i = 0; i < heroButtons.length; i++) {
                heroButtons[i] = null;
            }
            heroButtons = null;
        }
        if (itemButtons != null) {
            for (int i = 0; i < itemButtons.length; i++) {
                itemButtons[i] = null;
            }
            itemButtons = null;
        }
        if (bagItems != null) {
            for (int i = 0; i < bagItems.length; i++) {
                bagItems[i] = null;
            }
            bagItems = null;
        }
        bagPanel = null;
        bagInner = null;
        fadePaint = null;
        floatTimer = 0;
        floatValue = 0;
        if (itemDataList != null) {
            for (int i = 0; i < itemDataList.size(); i++) {
                ((ItemData) itemDataList.get(i)).reset();
            }
            itemDataList.clear();
            itemDataList = null;
        }
        if (itemBadges != null) {
            for (int i = 0; i < itemBadges.size(); i++) {
                ((ItemBadge) itemBadges.get(i)).reset();
            }
            itemBadges.clear();
            itemBadges = null;
        }
        if (itemEntries != null) {
            for (int i = 0; i < itemEntries.size(); i++) {
                ((ItemEntry) itemEntries.get(i)).release();
            }
            itemEntries.clear();
            itemEntries = null;
        }
        if (growthTable != null) {
            DataTableLoader.releaseTalentGrowth(growthTable);
            growthTable = null;
        }
        if (talentEffects != null) {
            DataTableLoader.releaseTalentEffects(talentEffects);
            talentEffects = null;
        }
    }

    /**
     * For each marker whose player is counting, moves it by travel progress, writes the player
     * level on it and, for the own player, centres it vertically and draws the remaining time.
     */
    private void drawPlayerMarkers(Canvas canvas, Paint paint) {
        if (mapPanel != null && playerMarkers != null) {
            int left = mapPanel.getScreenX();
            int width = mapPanel.getWidth();
            if (playerMarkers != null) {
                for (int i = 0; i < playerMarkers.size(); i++) {
                    // The clip is saved for each marker and restored at the end of the iteration.
                    Rect clipBounds = canvas.getClipBounds();
                    Button2 marker = (Button2) playerMarkers.get(i);
                    if (marker != null) {
                        PlayerAvatar player = findTravelPlayer(marker.getId());
                        if (player != null) {
                            if (player.isCountingDown()) {
                                int elapsed = player.getCountdown();
                                int total = player.getCountdownTotal();
                                // Marker moves across the map by travel progress
                                marker.setBaseX(elapsed * width / total);
                                // Example for the x above: 300 of 1200 on an 800-pixel map puts
                                // the marker at 200, so getCountdownTotal() must not be 0. Level
                                // text of other players keeps colour -1.
                                int color = -1;
                                if (player.getOwnerId() == PlayerData.getInstance().getOwnerId()) {
                                    // The own marker is centred vertically on the map, and its
                                    // remaining time is drawn near the map's right side at the
                                    // tab's top.
                                    marker.setBaseY((mapPanel.getHeight() >> 1) - (marker.getHeight() >> 1));
                                    GameUtils.drawText(canvas, GuideColors.font20, LanguageStrings.getString((short) 375) + GameUtils.formatHms(total - elapsed), -1, left + (width - 15),
                                            tabPanel.getScreenY() + 20, 24);
                                    color = -16711936;
                                }
                                int centerX = marker.getScreenX() + (marker.getWidth() >> 1);
                                int top = marker.getScreenY();
                                Rect rect = marker.getRect();
                                if (rect != null) {
                                    // The level text is clipped to the marker's rectangle.
                                    GameUtils.clipCanvas(canvas, rect.left, rect.top, rect.width(), rect.height());
                                    GameUtils.drawText(canvas, GuideColors.font14, "Lv." + (int) player.getLevel(), color, centerX, top, 17);
                                }
                            }
                            // Restores the clip saved at the top of this iteration, replacing the
                            // marker clip.
                            canvas.clipRect(clipBounds, Region.Op.REPLACE);
                        }
                    }
                }
            }
        }
    }

    /**
     * While a boost runs, prints the remaining time centred at the top of the map.
     */
    private void drawBoostTimer(Canvas canvas, Paint paint) {
        if (boostActive) {
            int left = mapPanel.getScreenX();
            int top = mapPanel.getScreenY();
            int width = mapPanel.getWidth();
            mapPanel.getHeight();
            GameUtils.drawText(canvas, GuideColors.font14, LanguageStrings.getString((short) 375) + GameUtils.formatHms(boostRemaining), -65536, (width >> 1) + left, top, 17);
        }
    }

    /**
     * Prints three label and value rows at the tab's top-left: summonCount/summonLimit,
     * currentPower/maxPower and pointsA/pointsB.
     */
    private void drawCounters(Canvas canvas, Paint paint) {
        TextFont font = GuideColors.font14;
        int left = this.tabPanel.getScreenX();
        int top = this.tabPanel.getScreenY();
        String[] labels = {LanguageStrings.getString((short) 1256) + "\uff1a", LanguageStrings.getString((short) 1257) + "\uff1a", LanguageStrings.getString((short) 1258) + "\uff1a"};
        String[] values = {(int) summonCount + "/" + (int) summonLimit, (int) currentPower + "/" + (int) maxPower, (int) pointsA + "/" + (int) pointsB};
        int lineHeight = font.getLineHeight();
        for (int i = 0; i < 3; i++) {
            // Example: line height 16 gives rows at top + 10, + 31 and + 52.
            int y = top + 10 + (lineHeight + 5) * i;
            GameUtils.drawText(canvas, font, labels[i], -1, left + 15, y, 20);
            // Values start 2 pixels after their label.
            int valueX = left + 17 + font.stringWidth(labels[i]);
            GameUtils.drawText(canvas, font, values[i], -65536, valueX, y, 20);
        }
    }

    /**
     * Centres avatarBitmap on the header box, scaled to the box width. Example: a 120-pixel box
     * and a 240-pixel bitmap give scale 0.5.
     */
    private void drawAvatar(Canvas canvas, Paint paint) {
        if (avatarBitmap != null) {
            int centerX = headerPanel.getScreenX() + headerPanel.getWidth() / 2;
            int centerY = headerPanel.getScreenY() + headerPanel.getHeight() / 2;
            float scale = (float) headerPanel.getWidth() / avatarBitmap.getWidth();
            GameUtils.drawScaledBitmap(canvas, paint, avatarBitmap, centerX, centerY, 3, scale);
        }
    }

    /**
     * Draws the strengthen tab's text and bar over its widgets: the stat and skill lines of the
     * hero at the shown level, the exp bar with its preview, level arrows under the hero buttons,
     * option costs and the floating gain text.
     */
    private void drawStrengthen(Canvas canvas, Paint paint) {
        if (tabPanel != null) {
            int left = tabPanel.getScreenX();
            int top = tabPanel.getScreenY();
            int width = tabPanel.getWidth();
            tabPanel.getHeight();
            TextFont titleFont = GuideColors.font18;
            ItemData player = getSelectedItemIndex();
            if (player != null) {
                int lineY = top + 125;
                TextFont font = GuideColors.font16;
                int level = player.getCardLevel();
                int maxLevel = player.getPageIndex();
                int shownLevel;
                // A preview level replaces the hero's own level in both lines.
                if (this.previewLevel >= 0) {
                    shownLevel = this.previewLevel;
                } else {
                    shownLevel = level;
                }
                String s = LanguageStrings.getString((short) 309) + player.getCardName() + "+" + getGrowthBonus(shownLevel) + "  " + LanguageStrings.getString((short) 1924) + "\uff1a"
                        + player.getSecondaryCardName() + "+" + getRankDefense(shownLevel);
                // At or above the cap only the first stat is shown, with the maximum tag.
                GameUtils.drawText(canvas, font,
                        shownLevel >= maxLevel ? LanguageStrings.getString((short) 309) + player.getCardName() + "+" + getGrowthBonus(shownLevel) + "  (" + LanguageStrings.getString((short) 1925) + ")" : s,
                        -1, left + 100, lineY, 20);
                // preview is true only when the shown level is above the hero's level.
                drawSkillInfo(canvas, left + 400, lineY, shownLevel > level, shownLevel);
            }
            Bitmap bitmap = GameResourceCache.loadUiBitmap(30);
            Bitmap bitmap1 = GameResourceCache.loadUiBitmap(975);
            Bitmap bitmap2 = GameResourceCache.loadUiBitmap(976);
            int barX = left + 10;
            int barY = top + 145;
            int barWidth = width - 20;
            // The bar frame is 6 pixels taller than the bar image, and the fill is 10 pixels
            // narrower than the frame.
            int barHeight = bitmap.getHeight() + 6;
            GameUtils.fillRoundRect(canvas, paint, -14474459, barX, barY, barWidth, barHeight, 4, 4);
            GameUtils.strokeRoundRect(canvas, paint, -13548454, barX, barY, barWidth, barHeight, 4, 4, 2);
            int fillWidth = barWidth - 10;
            String expText = null;
            if (player != null) {
                long exp = player.getTimestamp();
                // Without a preview the text shows the hero's own exp and maximum.
                if (previewExpMax <= 0L) {
                    expText = exp + "/" + player.getDuration();
                } else {
                    // Example: preview 80 of 100 on a 400-pixel fill gives 320.
                    int previewWidth = (int) (previewExp * fillWidth / previewExpMax);
                    long gained = previewExp - exp;
                    // The extra layer adds 20 percent of the gained exp to the preview. Example:
                    // exp 30 with preview 80 adds 10, or 40 pixels, so 360.
                    int bonusWidth = previewWidth + (int) ((gained > 0L ? gained * 20L / 100L : 0L) * fillWidth / previewExpMax);
                    // The wider layer is drawn first and capped at the fill, so the preview layer
                    // covers its first part.
                    ProgressDrawer.drawStretchX(canvas, paint, bitmap2, bonusWidth > fillWidth ? fillWidth : bonusWidth, barX + 5, barY + 3);
                    ProgressDrawer.drawStretchX(canvas, paint, bitmap1, (int) (previewExp * fillWidth / previewExpMax), barX + 5, barY + 3);
                    expText = previewExp + "/" + previewExpMax;
                }
                // The hero's own exp is drawn over the preview when the preview does not raise the
                // level; previewLevel -1 counts as not raising it.
                if (player != null && this.previewLevel <= player.getCardLevel()) {
                    ProgressDrawer.drawStretchX(canvas, paint, bitmap, (int) (fillWidth * player.getTimestamp() / player.getDuration()), barX + 5, barY + 3);
                }
            }
            GameUtils.drawOutlinedText(canvas, GuideColors.font14, "Exp:" + expText, barX + (barWidth >> 1), barY + (barHeight >> 1), -1, -16777216, 3);
            if (heroButtons != null) {
                TextFont font = GuideColors.font14;
                for (int i = 0; i < heroButtons.length; i++) {
                    if (heroButtons[i] != null) {
                        int buttonX = heroButtons[i].getScreenX();
                        int buttonY = heroButtons[i].getScreenY();
                        int buttonWidth = heroButtons[i].getWidth();
                        int buttonHeight = heroButtons[i].getHeight();
                        ItemData hero = getPlayer(heroButtons[i].getId());
                        if (hero != null) {
                            int heroLevel = hero.getCardLevel();
                            int targetLevel = this.previewLevel;
                            // Only the selected hero gets the arrow form, and only when a preview
                            // level above 0 exists.
                            if (targetLevel > 0 && hero.getType() == getSelectedItemIndex().getType()) {
                                String prefix = "Lv." + heroLevel + "\u2192";
                                // Centres the whole "Lv.x→y" string under the button.
                                int textX = buttonX + (buttonWidth >> 1) - (font.stringWidth(prefix + targetLevel) >> 1);
                                int textY = buttonY + buttonHeight + 20;
                                GameUtils.drawText(canvas, font, prefix, -1, textX, textY, 20);
                                int levelX = textX + font.stringWidth(prefix);
                                GameUtils.drawText(canvas, font, "" + targetLevel, -16711936, levelX, textY, 20);
                            } else {
                                GameUtils.drawText(canvas, font, "Lv." + heroLevel, -1, (buttonWidth >> 1) + buttonX, buttonY + buttonHeight + 20, 17);
                            }
                        }
                    }
                }
            }
            if (itemButtons != null) {
                TextFont font = GuideColors.font14;
                PlayerData playerData = PlayerData.getInstance();
                for (int i = 0; i < itemButtons.length; i++) {
                    if (itemButtons[i] != null) {
                        int buttonX = itemButtons[i].getScreenX();
                        int buttonY = itemButtons[i].getScreenY();
                        int buttonWidth = itemButtons[i].getWidth();
                        int buttonHeight = itemButtons[i].getHeight();
                        ItemEntry option = getOptionByType(itemButtons[i].getId());
                        if (option != null) {
                            Bitmap costIcon = null;
                            int color = -12020291;
                            int cost;
                            // The cost is drawn in red when getLimit() (type 1) or getBonus() (type
                            // 2) is below it.
                            switch (option.getId()) {
                                case 1:
                                    costIcon = GameResourceCache.loadUiBitmap(184);
                                    cost = this.ballCost;
                                    if (playerData.getLimit() < cost) {
                                        color = -65536;
                                    }
                                    break;
                                case 2:
                                    // Type 2 also prints its description under the button.
                                    GameUtils.drawText(canvas, GuideColors.font12, option.getDesc(), -12020291, buttonX + (buttonWidth >> 1), buttonY + buttonHeight + 4, 17);
                                    costIcon = GameResourceCache.loadUiBitmap(182);
                                    cost = goldCost;
                                    if (playerData.getBonus() < cost) {
                                        color = -65536;
                                    }
                                    break;
                                default:
                                    cost = 0;
                                    break;
                            }
                            if (costIcon != null) {
                                TextFont costFont = GuideColors.font18;
                                // The cost icon is drawn at the button's x and y with anchor 36,
                                // and the number starts 2 pixels after the icon, half an icon
                                // height above that y.
                                GameUtils.drawBitmapAnchored(canvas, paint, costIcon, buttonX, buttonY, 36);
                                GameUtils.drawText(canvas, costFont, "" + cost, color, buttonX + (costIcon.getWidth() + 2),
                                        buttonY - (costIcon.getHeight() >> 1), 6);
                            }
                        }
                    }
                }
            }
            if (floatValue != 0) {
                // The gain text rises by floatTimer pixels from y top + 145, so it climbs up to 80
                // pixels before it is cleared.
                GameUtils.drawOutlinedText(canvas, GuideColors.font20, "+" + floatValue, left + (width >> 1), top + 145 - floatTimer, -16711936, -16777216, 33);
            }
        }
    }

    /**
     * Moves the tab 2 highlight to row and fills the detail panel for the new record; returns
     * false when row is already selected. row has to be a valid index of rankRows.
     */
    private boolean selectRankRow(byte row) {
        boolean changed = false;
        if (row != selectedRank) {
            // The previous row goes back to bitmap 191 and colour index 0 before the new row gets
            // 192 and 1.
            rankRows[lastSelectedRank].setImage0(GameResourceCache.loadUiBitmap(191));
            rankRows[lastSelectedRank].setColorIndex((byte) 0);
            selectedRank = row;
            rankRows[selectedRank].setImage0(GameResourceCache.loadUiBitmap(192));
            rankRows[selectedRank].setColorIndex((byte) 1);
            lastSelectedRank = selectedRank;
            showRecordDetail(getSelectedRecord());
            changed = true;
        }
        return changed;
    }

    /**
     * Same per-material sum as calcExpGain, but it uses option.getMoneyFormula() of the option with the given
     * type as the formula. Returns 0 when the option, its formula or the materials are missing.
     */
    private int calcBallCost(int type) {
        int total = 0;
        ItemEntry option = findOptionByType(type);
        if (option != null) {
            String formula = option.getMoneyFormula();
            if (formula != null && !"".equals(formula)) {
                int count = getMaterialCount();
                if (count > 0) {
                    ItemData player = getSelectedItemIndex();
                    int grade;
                    if (player != null) {
                        grade = player.getPageCount();
                    } else {
                        grade = 1;
                    }
                    FormulaEvaluator evaluator = FormulaEvaluator.getInstance();
                    Logger.log("*********\u6d88\u8017\u7403\u5e01\u8ba1\u7b97\u516c\u5f0f\uff1a\u3010" + formula + "\u3011C=<" + grade
                            + ">************************");
                    for (int i = 0; i < count; i++) {
                        ItemBadge material = (ItemBadge) itemBadges.get(i);
                        if (material != null) {
                            int amount = material.getLevel();
                            if (amount > 0) {
                                evaluator.evaluate(formula.replace("A", "" + material.getTier()).replace("B", "" + amount).replace("C", "" + grade));
                                total = (int) (total + evaluator.getResult());
                            }
                        }
                    }
                }
            }
        }
        return total;
    }

    /**
     * Sets the selected gender and swaps both type button images; returns false when the gender is
     * unchanged, and the callers in detach rebuild the styles only on true.
     */
    private boolean selectGender(byte gender) {
        boolean changed;
        if (gender == this.selectedGender) {
            changed = false;
        } else {
            if (gender == 0) {
                prevTypeButton.setImage(GameResourceCache.loadUiBitmap(289));
                nextTypeButton.setImage(GameResourceCache.loadUiBitmap(288));
            } else {
                prevTypeButton.setImage(GameResourceCache.loadUiBitmap(287));
                nextTypeButton.setImage(GameResourceCache.loadUiBitmap(290));
            }
            this.selectedGender = gender;
            lastSelectedGender = this.selectedGender;
            changed = true;
        }
        return changed;
    }

    /**
     * Same per-material sum as calcBallCost, using option.getRmbFormula() as the formula.
     */
    private int calcGoldCost(int type) {
        int total = 0;
        ItemEntry option = findOptionByType(type);
        if (option != null) {
            String formula = option.getRmbFormula();
            if (formula != null && !"".equals(formula)) {
                int count = getMaterialCount();
                if (count > 0) {
                    ItemData player = getSelectedItemIndex();
                    int grade;
                    if (player != null) {
                        grade = player.getPageCount();
                    } else {
                        grade = 1;
                    }
                    Logger.log("*********\u6d88\u8017\u91d1\u5e01\u8ba1\u7b97\u516c\u5f0f\uff1a\u3010" + formula + "\u3011C=<" + grade
                            + ">************************");
                    FormulaEvaluator evaluator = FormulaEvaluator.getInstance();
                    for (int i = 0; i < count; i++) {
                        ItemBadge material = (ItemBadge) itemBadges.get(i);
                        if (material != null) {
                            int amount = material.getLevel();
                            if (amount > 0) {
                                evaluator.evaluate(formula.replace("A", "" + material.getTier()).replace("B", "" + amount).replace("C", "" + grade));
                                total = (int) (total + evaluator.getResult());
                            }
                        }
                    }
                }
            }
        }
        return total;
    }

    /**
     * Highlights the tab of category, restores the previous one and refreshes the info box;
     * returns false when unchanged. On the first call lastSelectedCategory still holds its default
     * 0, so tab 0 is the one restored.
     */
    private boolean selectCategory(byte category) {
        boolean changed = false;
        if (category != this.selectedCategory) {
            // Re-add the buttons so the selected one is drawn on top
            rootPanel.removeComponents((UiElement[]) optionButtons);
            for (int i = 0; i < optionButtons.length; i++) {
                if (i != category) {
                    rootPanel.addComponent(optionButtons[i]);
                }
            }
            rootPanel.addComponent(optionButtons[category]);
            // Normal look: bitmap 65, font 20 and colour scheme 1 entries 0 and 1; the selected
            // look uses bitmap 66, font 22 and entries 2 and 3.
            optionButtons[lastSelectedCategory].setImage(GameResourceCache.loadUiBitmap(65));
            optionButtons[lastSelectedCategory].setFont(GuideColors.font20);
            optionButtons[lastSelectedCategory].setColors(GuideColors.colorSchemes[1][0], GuideColors.colorSchemes[1][1]);
            this.selectedCategory = category;
            optionButtons[this.selectedCategory].setImage(GameResourceCache.loadUiBitmap(66));
            optionButtons[this.selectedCategory].setFont(GuideColors.font22);
            optionButtons[this.selectedCategory].setColors(GuideColors.colorSchemes[1][2], GuideColors.colorSchemes[1][3]);
            lastSelectedCategory = this.selectedCategory;
            showRewardInfo(this.selectedCategory, selectedStyle);
            changed = true;
        }
        return changed;
    }

    /**
     * First option whose getId() equals type, or null; getOptionByType does the same lookup
     * publicly.
     */
    private ItemEntry findOptionByType(int type) {
        if (itemEntries != null && itemEntries.size() > 0) {
            for (int i = 0; i < itemEntries.size(); i++) {
                ItemEntry option = (ItemEntry) itemEntries.get(i);
                if (option != null && type == option.getId()) {
                    return option;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Moves the style highlight, writes the style into the current gender's store under the
     * current category and refreshes the info box. Example: gender 1, category 3, style 4 sets
     * secondaryStore key 3 to 4, and refreshAvatar then takes entry 4 of part kind 5.
     */
    private boolean selectStyle(byte style) {
        boolean changed;
        if (style == this.selectedStyle) {
            changed = false;
        } else {
            styleButtons[lastSelectedStyle].setImage(GameResourceCache.loadUiBitmap(32));
            this.selectedStyle = style;
            styleButtons[this.selectedStyle].setImage(GameResourceCache.loadUiBitmap(31));
            lastSelectedStyle = this.selectedStyle;
            (selectedGender == 0 ? primaryStore : secondaryStore).set(selectedCategory, this.selectedStyle);
            showRewardInfo(selectedCategory, this.selectedStyle);
            changed = true;
        }
        return changed;
    }

    /**
     * Maps a category to the part kind whose names fill the style buttons; the same pairs link
     * store keys to kinds in refreshAvatar and the confirm handler. Any other value gives -1.
     */
    private byte categoryToPartIndex(byte category) {
        int partIndex;
        switch (category) {
            case 0:
                partIndex = 6;
                break;
            case 1:
                partIndex = 4;
                break;
            case 2:
                partIndex = 1;
                break;
            case 3:
                partIndex = 5;
                break;
            case 4:
                partIndex = 3;
                break;
            default:
                partIndex = -1;
                break;
        }
        return (byte) partIndex;
    }

    /**
     * Looks up the growth row with level boxed as an Integer key; null when no row has that key.
     */
    private TeamEnhanceData getRankData(int level) {
        return (TeamEnhanceData) growthTable.get(level);
    }

    /**
     * Effect row for a level, or null; drawSkillInfo leaves the effect text out on null.
     */
    private TeamBoostData getTalentEffect(int level) {
        return (TeamBoostData) talentEffects.get(level);
    }

    /**
     * Ignored when state is already playing. Sprite actions per state are 0→0, 1→1, 2→3 and 3→2;
     * states 0 and 3 pass -1 to setRepeats(), while states 1 and 2 pass 1.
     */
    private void playSummonAnim(byte state) {
        if (state == this.summonState) {
            Logger.log("\u5f53\u524d\u6b63\u5728\u64ad\u653e\u6b64\u52a8\u4f5c");
        } else if (summonSprite == null) {
            Logger.log("\u65e0\u53ec\u5524\u52a8\u753b");
        } else {
            this.summonState = state;
            AnimatedSprite sprite = summonSprite.getSprite();
            switch (this.summonState) {
                case 0:
                    sprite.setActionIndex(0);
                    sprite.setRepeats(-1);
                    sprite.restart();
                    break;
                case 1:
                    sprite.setActionIndex(1);
                    sprite.setRepeats(1);
                    sprite.restart();
                    break;
                case 2:
                    sprite.setActionIndex(3);
                    sprite.setRepeats(1);
                    sprite.restart();
                    break;
                case 3:
                    sprite.setActionIndex(2);
                    sprite.setRepeats(-1);
                    sprite.restart();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * getCost() of the growth row for level, printed after the card name in drawStrengthen.
     */
    private int getGrowthBonus(int level) {
        return getRankData(level).getCost();
    }

    public Button2 getStartButton() {
        return startButton;
    }

    public Button2 getLeftSlotButton() {
        return leftSlotButton;
    }

    public Button2 getRightSlotButton() {
        return rightSlotButton;
    }

    public Button2 getBottomButton() {
        return bottomButton;
    }

    /**
     * First hero whose getType() equals id, or null.
     */
    public ItemData getPlayer(int id) {
        int count = getPlayerCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                ItemData player = (ItemData) itemDataList.get(i);
                if (player != null && id == player.getType()) {
                    return player;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * State 0 builds the tab bar and takes tabPanel from it, and state 1 builds the avatar editor. Any
     * other id gives null.
     */
    @Override
    protected ContainerLayout createView(byte layerId) {
        ContainerLayout panel;
        switch (layerId) {
            case 0:
                this.bar = new ChoiceTableDialog(GuideColors.getLabel((byte) 1), 20, optionLabels);
                this.tabPanel = this.bar.getContentPanel();
                this.bar.setListener(this);
                this.bar.setAutoMode(false);
                // Opens the tab held in index, which refresh sets to 0.
                this.bar.selectInitialTab(this.index);
                panel = this.bar;
                break;
            case 1:
                buildAvatarEditor();
                panel = rootPanel;
                break;
            default:
                panel = null;
                break;
        }
        return panel;
    }

    /**
     * Prepares shared state: tab index 0, empty broadcast, travel and marker lists, tryCount 0,
     * both talent tables and the fade paint at full alpha. The tables stay loaded until
     * releaseStrengthen hands them back.
     */
    @Override
    protected void refresh() {
        index = 0;
        broadcasts = new ArrayList<>();
        travelPlayers = new ArrayList<>();
        playerMarkers = new ArrayList<>();
        tryCount = 0;
        growthTable = DataTableLoader.loadTalentGrowth("data/ballTeamStrongTalentGrowing.rui");
        talentEffects = DataTableLoader.loadTalentEffects("data/ballTeamStrongTalentEffect.rui");
        fadePaint = new Paint();
        fadeAlpha = 255;
    }

    /**
     * Shows a dialog with a title, a three-element name line, a +percent line and, when playerId
     * is not the own id, an extra hint line; the list height follows the content plus 10 pixels.
     */
    public void showTravelResult(int playerId, String playerName, byte percent) {
        ConfirmDialog dialog = new ConfirmDialog();
        ContainerLayout content = dialog.getListArea();
        TextLabel title = new TextLabel(content.getWidth() >> 1, 10);
        title.setVisible(false);
        title.setTextAndFont(LanguageStrings.getString((short) 1261), GuideColors.font22);
        title.setColors(-139762, -8222384);
        title.setZAnchor(17);
        content.addComponent(title);
        int isSelf;
        // The own player gets a fixed string in place of playerName and a different bonus label.
        if (PlayerData.getInstance().getOwnerId() == playerId) {
            isSelf = 1;
        } else {
            isSelf = 0;
        }
        TextLabel nameLine = new TextLabel(content.getWidth() >> 1, title.getBottom() + 10);
        nameLine.setVisible(false);
        nameLine.setTextAndFont(new StringBuilder().append(LanguageStrings.getString((short) 1267)).append("\r").append(isSelf != 0 ? LanguageStrings.getString((short) 1268) : playerName)
                .append("\r").append(LanguageStrings.getString((short) 75)).append("\r").toString(), GuideColors.font20);
        nameLine.setElementStyle(0, -5065290, -12828056);
        nameLine.setElementStyle(1, -65536, -12828056);
        nameLine.setElementStyle(2, -5065290, -12828056);
        nameLine.setZAnchor(17);
        content.addComponent(nameLine);
        TextLabel bonusLine = new TextLabel(content.getWidth() >> 1, nameLine.getBottom() + 5);
        bonusLine.setVisible(false);
        bonusLine.setTextAndFont((isSelf != 0 ? LanguageStrings.getString((short) 1263) : LanguageStrings.getString((short) 1765)) + "\r+" + (int) percent + "%\r", GuideColors.font20);
        bonusLine.setElementStyle(0, -5065290, -12828056);
        bonusLine.setElementStyle(1, -16132860, -12828056);
        bonusLine.setZAnchor(17);
        content.addComponent(bonusLine);
        if (isSelf == 0) {
            TextLabel hint = new TextLabel(content.getWidth() >> 1, bonusLine.getBottom() + 5);
            hint.setVisible(false);
            hint.setTextAndFont(LanguageStrings.getString((short) 1269), GuideColors.font20);
            hint.setColors(-5065290, -12828056);
            hint.setZAnchor(17);
            content.addComponent(hint);
        }
        dialog.setListHeight(content.getContentHeight() + 10);
        dialog.setLeftText(LanguageStrings.getString((short) 63));
        dialog.show();
    }

    /**
     * Rebuilds the detail panel for record: title, description, one reward row per entry of
     * getExtras(), then the view button's touch state and the sprite's visibility.
     */
    public void showRecordDetail(RankData record) {
        detailPanel.removeAllChildren();
        TextLabel title = new TextLabel(detailPanel.getWidth() >> 1, 10);
        title.setVisible(false);
        title.setTextAndFont(LanguageStrings.getString((short) 1224), GuideColors.font25);
        title.setColor(-12529409);
        title.setZAnchor(17);
        detailPanel.addComponent(title);
        TextLabel description = new TextLabel(detailPanel.getWidth() >> 1, title.getBottom() + 10, detailPanel.getWidth() - 14);
        description.setTextAndFont(record.getTitle(), GuideColors.font18);
        if (description.getElements() != null) {
            for (int i = 0; i < description.getElements().length; i++) {
                // Even elements keep the base colour; odd elements 1, 3, 5, 7 and 9 each get their
                // own flag, and odd elements past 9 get none.
                if (i % 2 == 0) {
                    description.setElementFlag(i, -4868683);
                } else if (i == 1) {
                    description.setElementFlag(i, -1);
                } else if (i == 3) {
                    description.setElementFlag(i, -11405568);
                } else if (i == 5) {
                    description.setElementFlag(i, -16332801);
                } else if (i == 7) {
                    description.setElementFlag(i, -3267585);
                } else if (i == 9) {
                    description.setElementFlag(i, -17920);
                }
            }
        }
        description.setVisible(false);
        description.setColor(-4868683);
        description.setZAnchor(17);
        detailPanel.addComponent(description);
        HashMap rewards = record.getExtras();
        if (rewards != null) {
            int size = rewards.size();
            if (size > 0) {
                PlayerItemView[] rows = new PlayerItemView[size];
                int y = detailPanel.getHeight() - 5;
                // size becomes the last row index.
                size--;
                // Rows are stacked upwards from the bottom of the panel
                for (byte row = (byte) size; row >= 0; row--) {
                    rows[row] = new PlayerItemView();
                    // Reward lists must be keyed by Byte values 0..size-1; a missing key passes
                    // null to PlayerItemView. Rows are built from the last bar down, so row 0 ends up
                    // on top.
                    rows[row].setData((ArrayList) rewards.get(Byte.valueOf(row)), record, row);
                    rows[row].setBaseX(detailPanel.getWidth() >> 1);
                    rows[row].setBaseY(y);
                    rows[row].setZAnchor(33);
                    detailPanel.addSubLayout((ContainerLayout) rows[row]);
                    // Each next row ends at the top of the previous one.
                    y = rows[row].getLocalY();
                }
            }
        }
        // Touch and sprite are switched off first, so a record without a 0 in getData() leaves
        // them off.
        if (viewButton != null) {
            viewButton.setTouchable(false);
        }
        animation.setVisible(false);
        // viewButton.setTouchable(true) and animation.setVisible(true) are applied only when record.getData() holds a 0.
        if (record.getData() != null) {
            for (int i = 0; i < record.getData().length; i++) {
                if (record.getData()[i] == 0) {
                    animation.setVisible(true);
                    if (viewButton != null) {
                        viewButton.setTouchable(true);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onSelect(ListenerPanel tabView, int event) {
        switch (event) {
            case 0:
            case 2:
            case 3:
            case 4:
                buildCurrentView();
                break;
            case 1:
                if (animation != null) {
                    animation.setVisible(false);
                }
                break;
            case 100:
                // Layer 100 sends request 2/6/1. Otherwise tab 1 in mode 1 sends 10/8/-1 and every
                // other case switches to scene 2/1. Each path returns, so event 100 does not reach
                // default.
                switch (layer) {
                    case 100:
                        GameSocket.getInstance().sendCommandWithParam((byte) 2, (byte) 6, (byte) 1);
                        return;
                    default:
                        if (bar.getCurrentTab() == 1) {
                            if (mode == 1) {
                                GameSocket.getInstance().sendCommandWithParam((byte) 10, (byte) 8, (byte) -1);
                                return;
                            }
                            SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
                            return;
                        }
                        SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
                        return;
                }
            default:
                break;
        }
    }

    /**
     * Every card click sets selectedCardItem and selectedCard, but only cards whose getKind() is 2 lead
     * to request 9/22.
     */
    @Override
    public void onResult(ListenableWidget source, UiElement element, int action) {
        if (source instanceof HeroCardView) {
            selectedCardItem = (HeroCardView) source;
            selectedCard = selectedCardItem.getHero();
            if (selectedCard.getKind() == 2) {
                BallHeroPacketCodec screen = (BallHeroPacketCodec) PacketDispatcher.getInstance().getModule((byte) 9);
                screen.setSessionId(selectedCard.getId());
                screen.setPendingHero(selectedCard);
                GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 22, (byte) 0);
            }
        } else if (source instanceof TransportInfoPanel) {
            // Action 111 from a team card asks for confirmation through LevelCheckListener; action
            // -1 shows a toast.
            if (action == 111) {
                MessageDialog dialog = new MessageDialog();
                dialog.setMessage(LanguageStrings.getString((short) 964) + pendingCount + LanguageStrings.getString((short) 1274) + ItemInfo7.names[4] + "\uff01\n" + LanguageStrings.getString((short) 1275) + scoreA
                        + LanguageStrings.getString((short) 206) + "\u3002");
                dialog.setLeftButton(LanguageStrings.getString((short) 63), new LevelCheckListener(this));
                dialog.setRightButton(LanguageStrings.getString((short) 66), null);
                dialog.show();
            } else if (action == -1) {
                GameUtils.showToast(LanguageStrings.getString((short) 1809));
            }
        }
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // State 0 draws the bar and then the extras of the current tab over it; state 1 draws the
        // editor and the avatar over it.
        switch (state) {
            case 0:
                bar.drawWithPaint(canvas, paint);
                if (bar != null) {
                    switch (bar.getCurrentTab()) {
                        case 1:
                            // For bar.getCurrentTab() value 1, only modes 0 and 2 draw the map extras.
                            switch (mode) {
                                case 0:
                                case 2:
                                    if (tabPanel != null) {
                                        drawPlayerMarkers(canvas, paint);
                                        drawBoostTimer(canvas, paint);
                                        drawCounters(canvas, paint);
                                    }
                                    return;
                                default:
                                    return;
                            }
                        case 2:
                            if (animation != null) {
                                animation.draw(canvas, paint);
                            }
                            break;
                        case 3: {
                            int left = tabPanel.getScreenX();
                            int width = tabPanel.getWidth();
                            int top = tabPanel.getScreenY();
                            String s = LanguageStrings.getString((short) 1271);
                            // Both tab 3 texts use anchor 40 near the tab's right side, one 50
                            // pixels above the tab and one 10 pixels above its bottom.
                            GameUtils.drawText(canvas, GuideColors.font16, s, -16711936, width + left - 40, top - 50, 40);
                            GameUtils.drawText(canvas, GuideColors.font22, LanguageStrings.getString((short) 1272) + ":" + (int) cardCount + "/" + (int) cardTotal, -13442553,
                                    tabPanel.getWidth() + (left - 50), tabPanel.getHeight() + top - 10, 40);
                            break;
                        }
                        case 4:
                            drawStrengthen(canvas, paint);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 1:
                rootPanel.drawWithPaint(canvas, paint);
                drawAvatar(canvas, paint);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps travelPlayers and the map markers in step with player.isCountingDown(). While it is true, the
     * player is added once (matched by getOwnerId()) and, when createMarker is set, gets one marker per id.
     * Otherwise a listed player loses its marker and its list entry, and for the own player
     * PlayerData gets a(null).
     */
    public void updateTravelPlayer(PlayerAvatar player, boolean createMarker) {
        if (travelPlayers != null && player != null) {
            int listed;
            // listed is 1 when a player with the same owner id is already in travelPlayers.
            if (findTravelPlayer(player.getOwnerId()) != null) {
                listed = 1;
            } else {
                listed = 0;
            }
            if (player.isCountingDown()) {
                if (listed != 0) {
                    Logger.log("_\u73a9\u5bb6\uff1a" + player.getPlayerName() + "|\u5df2\u5728\u65c5\u884c\u5217\u8868\u4e2d....");
                } else {
                    Logger.log("_\u73a9\u5bb6\uff1a" + player.getPlayerName()
                            + "|\u6210\u529f\u6dfb\u52a0\u5230\u65c5\u884c\u5217\u8868\u4e2d...");
                    travelPlayers.add(player);
                }
                Logger.log("\u662f\u5426\u521b\u5efa\u98de\u673a\u56fe\u6807\u5728\u754c\u9762\u4e2d isCreatPlayerVehicles = "
                        + createMarker);
                if (createMarker) {
                    int id = player.getOwnerId();
                    // A marker with this id already on the map is kept as it is.
                    if (mapPanel.findById(id) != null) {
                        Logger.log("_\u73a9\u5bb6\uff1a" + player.getPlayerName()
                                + "_\u98de\u673a\u5bf9\u8c61\u5df2\u5728\u754c\u9762\u4e2ding...");
                    } else {
                        // New markers start at x 0 with a y from GameUtils.randomInRange(50, 250);
                        // drawPlayerMarkers then moves them along x.
                        Button2 marker = new Button2(0, GameUtils.randomInRange(50, 250));
                        // The marker image id is 174 plus the player type.
                        marker.setImage(GameResourceCache.loadUiBitmap(player.getType() + 174));
                        marker.setZAnchor(17);
                        marker.setFocusableFlag(false);
                        marker.setId(id);
                        mapPanel.addComponent(marker);
                        Logger.log("\u73a9\u5bb6\u5de5\u5177\uff1a" + (int) player.getType() + ",ID = " + player.getOwnerId());
                        if (player.getOwnerId() == PlayerData.getInstance().getOwnerId()) {
                            Logger.log("But\u7ecf\u7406\u65c5\u884c\u603b\u65f6\u95f4\uff1a" + GameUtils.formatHms(player.getCountdownTotal())
                                    + ",\u5f53\u524d\u65c5\u884c\u65f6\u95f4\uff1a" + GameUtils.formatHms(player.getCountdown()));
                        }
                        playerMarkers.add(marker);
                    }
                }
            } else {
                PlayerData playerData = PlayerData.getInstance();
                if (listed != 0) {
                    Logger.log("_\u73a9\u5bb6\uff1a" + player.getPlayerName() + "_id:" + player.getOwnerId()
                            + "_\u65c5\u884c\u5df2\u5b8c\u6210\u3002\u9700\u8981\u66f4\u65b0\u65c5\u884c\u5217\u8868\u4e0e\u98de\u673a\u662f\u5426\u663e\u793a\u3002");
                    Button2 marker = findMarker(player.getOwnerId());
                    Logger.log("\u79fb\u9664_\u73a9\u5bb6:" + player.getPlayerName() + "_id:" + player.getOwnerId()
                            + "_\u98de\u673a\u6210\u529f\u3002but = " + marker);
                    // The marker leaves both the marker list and the map before the player leaves
                    // the travel list.
                    playerMarkers.remove(marker);
                    Logger.log("\u79fb\u9664_\u4ece\u5e03\u5c40\u4e2d\u79fb\u9664\u6309\u94ae\u6210\u529f");
                    mapPanel.removeComponent(marker);
                    travelPlayers.remove(player);
                    Logger.log("\u79fb\u9664_\u73a9\u5bb6:" + player.getPlayerName() + "_id:" + player.getOwnerId()
                            + "_\u6210\u529f\u3002listTaskPlayer - >remove(object)");
                } else if (playerData.getOwnerId() != player.getOwnerId()) {
                    Logger.log("_\u73a9\u5bb6\uff1a" + player.getPlayerName() + "_id:" + player.getOwnerId() + "_levle:" + (int) player.getLevel()
                            + "|\u4e0d\u5728\u65c5\u884c\u4e2d...\u670d\u52a1\u5668\u63a8\u9001\u8fc7\u6765\u5e72\u6bdb....");
                }
                // Clearing name2 lets refreshSlotButton show the left slot button as touchable
                // again.
                if (playerData.getOwnerId() == player.getOwnerId()) {
                    playerData.setName2((String) null);
                }
            }
        } else {
            Logger.log("\u5f02\u5e38\u3002\u6b64\u5f02\u5e38\u5982\u679c\u4e0d\u662f\u5728\u65c5\u884c\u9875\u9762\u4e2d\u53ef\u4ee5\u5ffd\u7565\u3002\u3002\u3002\u6dfb\u52a0\u65c5\u884c\u73a9\u5bb6\u5230\u5217\u8868\u4e2d..");
        }
    }

    /**
     * Takes ownership as setPlayers does: the old materials get reset() and their list is cleared.
     */
    public void setMaterials(ArrayList materials) {
        if (this.itemBadges != null) {
            for (int i = 0; i < this.itemBadges.size(); i++) {
                ((ItemBadge) this.itemBadges.get(i)).reset();
            }
            this.itemBadges.clear();
            this.itemBadges = null;
        }
        this.itemBadges = materials;
    }

    /**
     * Adds a notice and drops the oldest once five are held, so at most four remain;
     * refreshBroadcasts then needs bar to be set.
     */
    public void addBroadcast(BroadcastNotice news) {
        if (broadcasts != null) {
            broadcasts.add(news);
            // Example: four notices plus one give five, and the first one is removed.
            if (broadcasts.size() >= 5) {
                broadcasts.remove(0);
            }
            Logger.log("\u65c5\u884c\u76f4\u64ad\u6570\u636e\u957f\u5ea6\uff1a" + broadcasts.size());
            refreshBroadcasts();
        }
    }

    /**
     * Drawn by tab 3 as count/total; this form leaves cardExtra unchanged.
     */
    public void setCardCounts(short total, short count) {
        this.cardTotal = total;
        this.cardCount = count;
    }

    /**
     * Same as the two-value form but also stores extra.
     */
    public void setCardCounts(short total, short count, int extra) {
        this.cardTotal = total;
        this.cardCount = count;
        this.cardExtra = extra;
    }

    /**
     * Both arrays have to be set before tab 3 is built and must be parallel: group i needs
     * groupLevels[i].
     */
    public void setCardGroups(BallHero[][] groups, int[] levels) {
        this.cardGroups = groups;
        this.groupLevels = levels;
    }

    public ItemEntry getOptionByType(int type) {
        if (itemEntries != null && itemEntries.size() > 0) {
            for (int i = 0; i < itemEntries.size(); i++) {
                ItemEntry option = (ItemEntry) itemEntries.get(i);
                if (option != null && type == option.getId()) {
                    return option;
                }
            }
            return null;
        }
        return null;
    }

    public BallHero getSelectedCard() {
        return selectedCard;
    }

    /**
     * Tears down the widgets of one layer: 0 is the tab bar and every tab's widgets, 1 the avatar
     * editor with its stores, part table and bitmap.
     */
    @Override
    protected void releaseView(byte layerId) {
        switch (layerId) {
            case 0:
                // The bar is recycled before the reference to its content panel is dropped.
                bar.recycle();
                bar = null;
                this.tabPanel = null;
                nameButton = null;
                if (rankButtons != null) {
                    for (int i = 0; i < rankButtons.length; i++) {
                        rankButtons[i] = null;
                    }
                    rankButtons = null;
                }
                if (rankTexts != null) {
                    for (int i = 0; i < rankTexts.length; i++) {
                        rankTexts[i] = null;
                    }
                    rankTexts = null;
                }
                nextPageButton = null;
                prevPageButton = null;
                pageText = null;
                leftButton = null;
                centerButton = null;
                rightButton = null;
                levelBar = null;
                if (rankRows != null) {
                    for (int i = 0; i < rankRows.length; i++) {
                        // Rows and cards are recycled, not only dropped.
                        rankRows[i].recycle();
                        rankRows[i] = null;
                    }
                    rankRows = null;
                }
                rankPager = null;
                mainPanel = null;
                listPanel = null;
                detailPanel = null;
                viewButton = null;
                if (animation != null) {
                    animation.release();
                    animation = null;
                }
                joinButton = null;
                cardPager = null;
                if (cardItems != null) {
                    for (int i = 0; i < cardItems.length; i++) {
                        for (int j = 0; j < cardItems[i].length; j++) {
                            cardItems[i][j].recycle();
                        }
                    }
                    cardItems = (HeroCardView[][]) null;
                }
                selectedCardItem = null;
                break;
            case 1:
                rootPanel.recycle();
                rootPanel = null;
                prevTypeButton = null;
                nextTypeButton = null;
                confirmButton = null;
                for (int i = 0; i < optionButtons.length; i++) {
                    optionButtons[i] = null;
                }
                optionButtons = null;
                for (int i = 0; i < styleButtons.length; i++) {
                    styleButtons[i] = null;
                }
                // partSets is handed back to DataTableLoader before the field is cleared.
                DataTableLoader.releaseOrganMap(partSets);
                infoPanel = null;
                partSets = null;
                styleButtons = null;
                randomizeButton = null;
                headerPanel = null;
                nameInput = null;
                // Both stores exist whenever layer 1 was built, so they are cleared without null
                // checks.
                primaryStore.clear();
                primaryStore = null;
                secondaryStore.clear();
                secondaryStore = null;
                if (avatarBitmap != null) {
                    avatarBitmap.recycle();
                    avatarBitmap = null;
                }
                cachedTypeName = null;
                cachedAvatarName = null;
                cachedHead = null;
                cachedBody = null;
                cachedEye = null;
                cachedMouth = null;
                break;
            default:
                break;
        }
    }

    /**
     * Takes ownership of players. The previous list's players get reset() and that list is cleared, so
     * the caller must not keep using the old list. releaseStrengthen does the same on teardown.
     */
    public void setPlayers(ArrayList players) {
        if (this.itemDataList != null) {
            for (int i = 0; i < this.itemDataList.size(); i++) {
                ((ItemData) this.itemDataList.get(i)).reset();
            }
            this.itemDataList.clear();
            this.itemDataList = null;
        }
        this.itemDataList = players;
    }

    /**
     * Needs a card chosen through onResult; selectedCard.getGroup() is the index into groupLevels.
     */
    public int getSelectedGroupLevel() {
        return groupLevels[selectedCard.getGroup()];
    }

    /**
     * First material whose getMemberId() equals id, or null.
     */
    public ItemBadge findMaterial(int id) {
        if (itemBadges != null && itemBadges.size() > 0) {
            for (int i = 0; i < itemBadges.size(); i++) {
                ItemBadge material = (ItemBadge) itemBadges.get(i);
                if (material != null && material.getMemberId() == id) {
                    return material;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Does nothing until a card has been clicked.
     */
    public void setSelectedCardState(byte state) {
        if (selectedCardItem != null) {
            selectedCardItem.setHeroStatus(state);
        }
    }

    /**
     * Takes ownership as setPlayers does: the old options get release() and their list is cleared.
     */
    public void setOptions(ArrayList options) {
        if (this.itemEntries != null) {
            for (int i = 0; i < this.itemEntries.size(); i++) {
                ((ItemEntry) this.itemEntries.get(i)).release();
            }
            this.itemEntries.clear();
            this.itemEntries = null;
        }
        this.itemEntries = options;
    }

    @Override
    protected void detach() {
        switch (state) {
            case 0:
                bar.update();
                updateMain();
                break;
            case 1:
                rootPanel.update();
                if (closeIcon.isPressed()) {
                    setState((byte) 0);
                }
                // rootPanel is checked again after setState, because releaseView(1) sets it
                // to null.
                if (rootPanel != null) {
                    // Rebuilds the avatar from the seven parts PlayerData holds, not from the
                    // editor selection; the old bitmap is recycled first.
                    if (randomizeButton != null && randomizeButton.isPressed()) {
                        if (avatarBitmap != null) {
                            avatarBitmap.recycle();
                            avatarBitmap = null;
                        }
                        PlayerData playerData = PlayerData.getInstance();
                        avatarBitmap = CardRenderer.createCard(playerData.getAvatarHead(), playerData.getAvatarBody(), playerData.getAvatarArm(), playerData.getAvatarLeg(), playerData.getAvatarWeapon(), playerData.getAvatarWing(), playerData.getAvatarPet());
                        break;
                    }
                    if (confirmButton != null && confirmButton.isPressed()) {
                        // The name is saved to PlayerData before the part names are cached.
                        displayName = nameInput.getText();
                        // An empty name falls back to the player's current name.
                        if (displayName == null || "".equals(displayName)) {
                            displayName = PlayerData.getInstance().getPlayerName();
                        }
                        PlayerData.getInstance().setPlayerName(displayName);
                        PlayerData3 partSet = (PlayerData3) partSets.get(selectedGender);
                        ByteStore selection;
                        if (selectedGender == 0) {
                            selection = primaryStore;
                        } else {
                            selection = secondaryStore;
                        }
                        // Same store-key to kind pairs as refreshAvatar: key 2 kind 1, key 4 kind
                        // 3, key 1 kind 4, key 3 kind 5, key 0 kind 6, plus entry 0 of kind 7.
                        cachedTypeName = partSet.getArrayByKind((byte) 1)[selection.get((byte) 2)];
                        cachedAvatarName = partSet.getArrayByKind((byte) 3)[selection.get((byte) 4)];
                        cachedHead = partSet.getArrayByKind((byte) 4)[selection.get((byte) 1)];
                        cachedBody = partSet.getArrayByKind((byte) 5)[selection.get((byte) 3)];
                        cachedEye = partSet.getArrayByKind((byte) 6)[selection.get((byte) 0)];
                        cachedMouth = partSet.getArrayByKind((byte) 7)[0];
                        break;
                    }
                    // The styles are rebuilt only when the gender actually changes.
                    if (prevTypeButton.isPressed()) {
                        if (selectGender((byte) 0)) {
                            refreshStyleButtons();
                        }
                        break;
                    }
                    if (nextTypeButton.isPressed()) {
                        if (selectGender((byte) 1)) {
                            refreshStyleButtons();
                        }
                        break;
                    }
                    // Tab buttons are checked first; only when none is pressed are the style
                    // buttons checked.
                    int i = 0;
                    while (true) {
                        if (i >= optionButtons.length) {
                            for (byte style = 0; style < styleButtons.length; style++) {
                                if (styleButtons[style].isPressed()) {
                                    // A new style redraws the avatar.
                                    if (selectStyle(style)) {
                                        refreshAvatar();
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                        if (optionButtons[i].isPressed()) {
                            if (selectCategory((byte) i)) {
                                refreshStyleButtons();
                            }
                            break;
                        }
                        i++;
                        i = (byte) i;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drawn by drawCounters; updateTravelTab compares it with summonLimit before request 10/10.
     */
    public void setSummonCount(byte count) {
        this.summonCount = count;
    }

    /**
     * Read by showBoostInfo.
     */
    public void setTeamPower(int power) {
        this.teamPower = power;
    }

    /**
     * Has to be set before tab 2 is built; an empty list makes pending action 2 send request
     * 33/2/100 instead of calling setProgress(2).
     */
    public void setRankList(ArrayList list) {
        rankList = list;
    }

    /**
     * Full teardown: both layers' widgets, the travel lists and markers, the team items and
     * broadcasts, and last the strengthen data through releaseStrengthen.
     */
    @Override
    protected void reset() {
        super.reset();
        if (bar != null) {
            bar.recycle();
            bar = null;
        }
        tabPanel = null;
        if (rankButtons != null) {
            for (int i = 0; i < rankButtons.length; i++) {
                rankButtons[i] = null;
            }
            rankButtons = null;
        }
        if (rankTexts != null) {
            for (int i = 0; i < rankTexts.length; i++) {
                rankTexts[i] = null;
            }
            rankTexts = null;
        }
        nextPageButton = null;
        prevPageButton = null;
        pageText = null;
        leftButton = null;
        rightButton = null;
        levelBar = null;
        centerButton = null;
        if (rankRows != null) {
            for (int i = 0; i < rankRows.length; i++) {
                rankRows[i].recycle();
                rankRows[i] = null;
            }
            rankRows = null;
        }
        rankPager = null;
        nameButton = null;
        mainPanel = null;
        listPanel = null;
        detailPanel = null;
        viewButton = null;
        if (animation != null) {
            animation.release();
            animation = null;
        }
        joinButton = null;
        displayName = null;
        timeLabel = null;
        rateLabel = null;
        if (rootPanel != null) {
            rootPanel.recycle();
            rootPanel = null;
        }
        prevTypeButton = null;
        nextTypeButton = null;
        confirmButton = null;
        if (optionButtons != null) {
            for (int i = 0; i < optionButtons.length; i++) {
                optionButtons[i] = null;
            }
            optionButtons = null;
        }
        if (styleButtons != null) {
            for (int i = 0; i < styleButtons.length; i++) {
                styleButtons[i] = null;
            }
            styleButtons = null;
        }
        if (partSets != null) {
            DataTableLoader.releaseOrganMap(partSets);
            partSets = null;
        }
        randomizeButton = null;
        headerPanel = null;
        nameInput = null;
        if (primaryStore != null) {
            primaryStore.clear();
            primaryStore = null;
        }
        if (secondaryStore != null) {
            secondaryStore.clear();
            secondaryStore = null;
        }
        infoPanel = null;
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        rankList = null;
        cardPager = null;
        if (cardItems != null) {
            for (int i = 0; i < cardItems.length; i++) {
                for (int j = 0; j < cardItems[i].length; j++) {
                    cardItems[i][j].recycle();
                }
            }
            cardItems = (HeroCardView[][]) null;
        }
        startButton = null;
        leftSlotButton = null;
        rightSlotButton = null;
        bottomButton = null;
        extraButton = null;
        mapPanel = null;
        if (playerMarkers != null) {
            for (int i = 0; i < playerMarkers.size(); i++) {
                Button2 marker = (Button2) playerMarkers.get(i);
                if (marker != null) {
                    // Markers are destroyed, not only removed from the list.
                    marker.destroy();
                }
            }
            playerMarkers.clear();
            playerMarkers = null;
        }
        if (teamPanels != null) {
            for (int i = 0; i < teamPanels.length; i++) {
                teamPanels[i] = null;
            }
            teamPanels = null;
        }
        if (teamItems != null) {
            for (int i = 0; i < teamItems.size(); i++) {
                ((ItemInfo7) teamItems.get(i)).clearName();
            }
            teamItems.clear();
            teamItems = null;
        }
        if (broadcasts != null) {
            for (int i = 0; i < broadcasts.size(); i++) {
                ((BroadcastNotice) broadcasts.get(i)).release();
            }
            broadcasts.clear();
            broadcasts = null;
        }
        // Own owner id, compared with each listed player below.
        int ownId = PlayerData.getInstance().getOwnerId();
        if (travelPlayers != null) {
            // The own player object is kept, only the others are released
            for (int i = 0; i < travelPlayers.size(); i++) {
                if (((PlayerAvatar) travelPlayers.get(i)).getOwnerId() != ownId) {
                    ((PlayerAvatar) travelPlayers.get(i)).reset();
                }
            }
            travelPlayers.clear();
            travelPlayers = null;
        }
        logPanel = null;
        timeLabel = null;
        rateLabel = null;
        selectedCardItem = null;
        cachedTypeName = null;
        cachedAvatarName = null;
        cachedHead = null;
        cachedBody = null;
        cachedEye = null;
        cachedMouth = null;
        // Runs last and also hands the talent tables back.
        releaseStrengthen();
    }

    /**
     * Left side of drawCounters' third row.
     */
    public void setPointsA(byte points) {
        this.pointsA = points;
    }

    /**
     * Read by showBoostInfo.
     */
    public void setRoundLimit(int limit) {
        this.roundLimit = limit;
    }

    /**
     * Has to be set before setMode(1) for the team cards to appear.
     */
    public void setTeamItems(ArrayList items) {
        this.teamItems = items;
    }

    public byte getCurrentState() {
        return currentState;
    }

    /**
     * hasPowerLeft compares it with maxPower.
     */
    public void setCurrentPower(byte power) {
        this.currentPower = power;
    }

    /**
     * showBoostInfo divides it by 60.
     */
    public void setTimeLimit(int limit) {
        this.timeLimit = limit;
    }

    /**
     * updateTravelTab blocks request 10/10 once summonCount reaches it.
     */
    public void setSummonLimit(byte limit) {
        this.summonLimit = limit;
    }

    /**
     * A positive duration starts the boost now, with boostRemaining 0 until updateBoostTimer runs;
     * 0 or less stops it and returns the sprite to state 0.
     */
    public void setBoostDuration(int duration) {
        this.boostDuration = duration;
        if (duration > 0) {
            boostActive = true;
            boostStartTime = System.currentTimeMillis();
            boostRemaining = 0;
        } else {
            boostActive = false;
            playSummonAnim((byte) 0);
        }
    }

    /**
     * Clears the preview and both costs, then calls resetLevel() on every material slot. Returns true only
     * when slots exist. selectRank runs this on every hero change.
     */
    public boolean refreshCosts() {
        boolean reset = false;
        previewLevel = -1;
        previewExp = 0L;
        previewExpMax = 0L;
        ballCost = 0;
        goldCost = 0;
        if (bagItems != null && bagItems.length > 0) {
            for (int i = 0; i < bagItems.length; i++) {
                if (bagItems[i] != null) {
                    bagItems[i].resetLevel();
                }
            }
            reset = true;
        }
        return reset;
    }

    /**
     * Size of itemBadges, 0 when none; the cost and exp sums loop up to it.
     */
    public int getMaterialCount() {
        return itemBadges != null ? itemBadges.size() : 0;
    }

    public void setPointsB(byte points) {
        this.pointsB = points;
    }

    /**
     * First cost of the mode 2 right-slot dialog.
     */
    public void setLimitB(int value) {
        this.limitB = value;
    }

    /**
     * Drops materials whose getQuality() is 0 or less and calls reset() on each one dropped.
     */
    public void removeEmptyMaterials() {
        if (itemBadges != null && itemBadges.size() > 0) {
            for (int i = 0; i < itemBadges.size(); i++) {
                ItemBadge material = (ItemBadge) itemBadges.get(i);
                if (material != null && material.getQuality() <= 0) {
                    itemBadges.remove(material);
                    material.reset();
                    // Steps back after a removal so the element moved into slot i is checked too.
                    // Example: removing index 2 of 5 moves the old index 3 to index 2.
                    i--;
                }
            }
        }
    }

    public void setMaxPower(byte power) {
        this.maxPower = power;
    }

    public void setTimeA(int value) {
        this.timeA = value;
    }

    /**
     * Returns the materials with getLevel() above 0, or null rather than an empty list when there are no
     * materials at all.
     */
    public ArrayList getUsedMaterials() {
        ArrayList list;
        if (itemBadges != null && itemBadges.size() > 0) {
            list = new ArrayList<>();
            for (int i = 0; i < itemBadges.size(); i++) {
                ItemBadge material = (ItemBadge) itemBadges.get(i);
                if (material != null && material.getLevel() > 0) {
                    list.add(material);
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    public void setPointBonusA(byte bonus) {
        this.pointBonusA = bonus;
    }

    public void setCountB(int value) {
        this.countB = value;
    }

    /**
     * Record at selectedRank, or null while nothing is selected or the index is out of range.
     */
    public RankData getSelectedRecord() {
        return rankList != null && rankList.size() > 0 && selectedRank >= 0 && selectedRank <= rankList.size() - 1 ? (RankData) rankList.get(selectedRank) : null;
    }

    public void setPointBonusB(byte bonus) {
        this.pointBonusB = bonus;
    }

    public void setTimeB(int value) {
        this.timeB = value;
    }

    public ArrayList getRankList() {
        return rankList;
    }

    /**
     * Has no effect while bar is null. It rebuilds tabPanel for the mode, moves the guide from 900 to
     * 901 in mode 1 and from 905 to 906 in mode 2, then refreshes the log, which skips mode 1.
     */
    public void setMode(byte mode) {
        if (bar != null) {
            // The previous mode's widgets are all removed first.
            tabPanel.removeAllChildren();
            this.mode = mode;
            NoviceGuide guide = NoviceGuide.getInstance();
            switch (mode) {
                case 0:
                    buildSummonView();
                    // Flag 5 activates the guide at step 900.
                    if (guide.isFlagSet((short) 5)) {
                        guide.setActive(true);
                        guide.showStep(900);
                    }
                    break;
                case 1:
                    buildTeamSlotsView();
                    if (guide.isActive() && guide.getCurrentStep() == 900) {
                        guide.showStep(901);
                    }
                    break;
                case 2:
                    buildRaceView();
                    if (guide.isActive() && guide.getCurrentStep() == 905) {
                        guide.showStep(906);
                    }
                    break;
                default:
                    break;
            }
            refreshBroadcasts();
        }
    }

    public void setCountA(int value) {
        this.countA = value;
    }

    /**
     * First listed player with that owner id, or null; the list's entries must not be null.
     */
    public PlayerAvatar findTravelPlayer(int id) {
        if (travelPlayers != null && travelPlayers.size() > 0) {
            for (int i = 0; i < travelPlayers.size(); i++) {
                PlayerAvatar player = (PlayerAvatar) travelPlayers.get(i);
                if (id == player.getOwnerId()) {
                    return player;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Results 0 and 2 switch the sprite to looping state 3; any other result returns it to state
     * 0.
     */
    public void onSummonResult(byte result) {
        if (summonSprite != null) {
            if (result != 0 && result != 2) {
                playSummonAnim((byte) 0);
            } else {
                summonSprite.getSprite();
                playSummonAnim((byte) 3);
            }
        }
    }

    /**
     * True while currentPower is below maxPower.
     */
    public boolean hasPowerLeft() {
        return currentPower < maxPower;
    }

    /**
     * First marker whose id equals the owner id, or null.
     */
    public Button2 findMarker(int id) {
        if (playerMarkers != null) {
            for (int i = 0; i < playerMarkers.size(); i++) {
                Button2 marker = (Button2) playerMarkers.get(i);
                if (marker != null && marker.getId() == id) {
                    return marker;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * A non-empty PlayerData.getName2() shows one string and blocks touches; null or empty shows
     * another string and allows them.
     */
    public void refreshSlotButton() {
        if (leftSlotButton != null) {
            String s = PlayerData.getInstance().getName2();
            if (s != null && !"".equals(s)) {
                leftSlotButton.setText(LanguageStrings.getString((short) 1228));
                leftSlotButton.setTouchable(false);
            } else {
                leftSlotButton.setText(LanguageStrings.getString((short) 524));
                leftSlotButton.setTouchable(true);
            }
        }
    }

    /**
     * selectedSlot is stored even when slot is out of range. The start button gets
     * setTouchable(true), then setTouchable(false) again when the chosen card's isTopQuality() is
     * true.
     */
    public void selectSlot(byte slot) {
        this.selectedSlot = slot;
        if (teamPanels != null && teamPanels.length > 0 && slot >= 0 && slot <= teamPanels.length - 1) {
            startButton.setTouchable(true);
            for (int i = 0; i < teamPanels.length; i++) {
                teamPanels[i].setSelected(false);
            }
            teamPanels[slot].setSelected(true);
            if (teamPanels[slot].isTopQuality()) {
                startButton.setTouchable(false);
                teamPanels[slot].getConfirmButton().setTouchable(false);
            }
            refreshTimeLabel();
        }
    }

    /**
     * Changes nothing when the state is the same, so a running fade keeps its alpha; otherwise
     * states 1 and 3 start at 0 to fade in, and states 0, 2, 4 and 5 start at 255.
     */
    public void setAnimState(byte state) {
        if (this.animState != state) {
            this.animState = state;
            switch (state) {
                case 0:
                case 5:
                    fadeAlpha = 255;
                    break;
                case 1:
                case 3:
                    fadeAlpha = 0;
                    break;
                case 2:
                case 4:
                    fadeAlpha = 255;
                    break;
                default:
                    break;
            }
        }
    }

    public void setPendingCount(int count) {
        this.pendingCount = count;
    }

    /**
     * True only in the bar's tab 1 with mode 0 or 2, the cases in which draw adds the map extras.
     */
    public boolean isTravelMode() {
        return bar != null && bar.getCurrentTab() == 1 && (mode == 0 || mode == 2);
    }

    /**
     * Replaces every marker: the own PlayerData is first added to or removed from the travel list
     * by its countdown, without a marker, then all markers are destroyed and each listed player
     * gets one again.
     */
    public void rebuildMarkers() {
        if (bar != null) {
            updateTravelPlayer(PlayerData.getInstance(), false);
            if (playerMarkers != null) {
                for (int i = 0; i < playerMarkers.size(); i++) {
                    Button2 marker = (Button2) playerMarkers.get(i);
                    if (marker != null) {
                        mapPanel.removeComponent(marker);
                        marker.destroy();
                    }
                }
                playerMarkers.clear();
            }
            // A copy is walked because updateTravelPlayer can remove players from travelPlayers.
            ArrayList players = new ArrayList(travelPlayers);
            int size = players.size();
            for (int i = 0; i < size; i++) {
                updateTravelPlayer((PlayerAvatar) players.get(i), true);
            }
        }
    }

    public void setScoreA(int value) {
        this.scoreA = value;
    }

    /**
     * Rebuilds the log only for bar.getCurrentTab() value 1 outside mode 1, and needs bar to be set.
     */
    public void refreshBroadcasts() {
        if (bar.getCurrentTab() == 1 && mode != 1 && broadcasts != null && broadcasts.size() > 0) {
            int size = broadcasts.size();
            // Lines wrap 10 pixels inside the log width.
            int lineWidth = logPanel.getWidth() - 10;
            logPanel.removeAllChildren();
            int y = 0;
            for (int i = 0; i < size; i++) {
                BroadcastNotice news = (BroadcastNotice) broadcasts.get(i);
                TextLabel line = new TextLabel(5, y, lineWidth);
                line.setVisible(false);
                byte type = news.getType();
                // Type 1 has four elements; element 2 takes news.getCount() where the others take
                // fixed values.
                if (type == 1) {
                    line.setText(news.getText() + "\r" + LanguageStrings.getString((short) 1238) + "\r\u3010" + news.getSubtitle() + "\u3011\r"
                            + LanguageStrings.getString((short) 1229) + ".\r");
                    line.setElementFlag(0, -65536);
                    line.setElementFlag(1, -1);
                    line.setElementFlag(2, news.getCount());
                    line.setElementFlag(3, -1);
                } else if (type == 0) {
                    StringBuilder builder = new StringBuilder();
                    // Only positive parts are appended, so a zero value leaves no text.
                    if (news.getValue() > 0) {
                        builder.append(news.getValue() + LanguageStrings.getString((short) 382) + ",");
                    }
                    if (news.getDuration() > 0) {
                        builder.append(news.getDuration() + LanguageStrings.getString((short) 553));
                    }
                    if (news.getExtra() > 0) {
                        builder.append(news.getExtra() + LanguageStrings.getString((short) 558));
                    }
                    line.setText(news.getText() + "\r" + LanguageStrings.getString((short) 1016) + "\r" + LanguageStrings.getString((short) 32) + "\r" + LanguageStrings.getString((short) 1239)
                            + "\r\u3010" + news.getSubtitle() + "\u3011\r" + LanguageStrings.getString((short) 1823) + "\r" + news.getSender() + "\r."
                            + LanguageStrings.getString((short) 490) + "\r" + builder.toString() + "\r.\r");
                    line.setElementFlag(0, -65536);
                    line.setElementFlag(1, -1);
                    line.setElementFlag(2, -65536);
                    line.setElementFlag(3, -1);
                    line.setElementFlag(4, news.getCount());
                    line.setElementFlag(5, -1);
                    line.setElementFlag(6, -65536);
                    line.setElementFlag(7, -1);
                    line.setElementFlag(8, -16724941);
                    line.setElementFlag(9, -1);
                } else if (type == 2) {
                    line.setText(news.getText() + LanguageStrings.getString((short) 1241));
                    line.setElementFlag(0, -65536);
                    line.setElementFlag(1, -1);
                    line.setElementFlag(2, -65536);
                    line.setElementFlag(3, -1);
                } else if (type == 3) {
                    line.setText(news.getText() + LanguageStrings.getString((short) 1242));
                    line.setElementFlag(0, -65536);
                    line.setElementFlag(1, -1);
                    line.setElementFlag(2, -65536);
                    line.setElementFlag(3, -1);
                } else if (type == 4) {
                    line.setText(news.getText() + LanguageStrings.getString((short) 1243));
                    line.setElementFlag(0, -65536);
                    line.setElementFlag(1, -1);
                    line.setElementFlag(2, -65536);
                    line.setElementFlag(3, -1);
                }
                // A log panel that has no parent is rebuilt before the line is added.
                if (logPanel == null || logPanel.getParent() == null) {
                    buildLogPanel();
                }
                logPanel.addComponent(line);
                // Lines stack downwards.
                y = line.getBottom();
            }
            // Scrolls to the end so the newest notice is visible.
            logPanel.setScrollY(logPanel.getVerticalOverflow());
        }
    }

    public void setScoreB(int value) {
        this.scoreB = value;
    }

    /**
     * When PlayerData.getQuality() is 0, shows a dialog listing each of three stats whose value is
     * above 0; otherwise shows a single message.
     */
    public void showTravelReward() {
        int flag = 1;
        if (PlayerData.getInstance().getQuality() == 0) {
            PlayerData playerData = PlayerData.getInstance();
            MessageDialog dialog = new MessageDialog();
            dialog.setText(LanguageStrings.getString((short) 555) + playerData.getTitle() + LanguageStrings.getString((short) 1016));
            int hasFirst = playerData.getMaxHp() > 0 ? 1 : 0;
            int hasSecond = playerData.getDefense() > 0 ? 1 : 0;
            int hasThird = playerData.getAttack() <= 0 ? 0 : flag;
            String first = LanguageStrings.getString((short) 136) + playerData.getMaxHp();
            String second = LanguageStrings.getString((short) 27) + "\uff1a" + playerData.getDefense();
            String third = LanguageStrings.getString((short) 690) + playerData.getAttack();
            dialog.setMessage(new StringBuilder().append(LanguageStrings.getString((short) 490)).append("\uff1a\n").append(" ")
                    .append(hasFirst != 0 ? first + "\n" : "").append(hasSecond != 0 ? second + "\n" : "").append(hasThird != 0 ? third : "")
                    .toString());
            dialog.show();
        } else {
            MessageDialog.createMessage(LanguageStrings.getString((short) 1254));
        }
    }

    public void setScoreC(int value) {
        this.scoreC = value;
    }

    /**
     * 0 after a sprite-tap request, 1 after a boost-expiry request.
     */
    public byte getBallResult() {
        return ballResult;
    }

    /**
     * Refreshes the rate label on each change.
     */
    public void setTryCount(int count) {
        this.tryCount = count;
        refreshRateLabel();
    }

    /**
     * The listed player with the own owner id, or null.
     */
    public PlayerAvatar getOwnTravelPlayer() {
        if (travelPlayers != null) {
            int size = travelPlayers.size();
            if (size > 0) {
                int ownId = PlayerData.getInstance().getOwnerId();
                for (int i = 0; i < size; i++) {
                    PlayerAvatar player = (PlayerAvatar) travelPlayers.get(i);
                    if (player.getOwnerId() == ownId) {
                        return player;
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Checked against the bonus before request 10/11 and shown by refreshTimeLabel; the label is
     * not refreshed here.
     */
    public void setLimitA(int value) {
        this.limitA = value;
    }

    /**
     * Confirmation dialog listing team power, both point bonuses, timeLimit divided by 60 and
     * roundLimit, with BoostConfirmListener receiving the answer.
     */
    public void showBoostInfo() {
        ConfirmDialog dialog = new ConfirmDialog();
        ContainerLayout content = dialog.getListArea();
        TextLabel title = new TextLabel(content.getWidth() >> 1, 10);
        title.setVisible(false);
        title.setTextAndFont(LanguageStrings.getString((short) 1261), GuideColors.font22);
        title.setColors(-139762, -8222384);
        title.setZAnchor(17);
        content.addComponent(title);
        TextLabel powerLine = new TextLabel(content.getWidth() >> 1, title.getBottom() + 10);
        powerLine.setVisible(false);
        powerLine.setTextAndFont(LanguageStrings.getString((short) 1262) + "\r" + teamPower + LanguageStrings.getString((short) 206) + "\r", GuideColors.font20);
        powerLine.setElementStyle(0, -5065290, -12828056);
        powerLine.setElementStyle(1, -16132860, -12828056);
        powerLine.setZAnchor(17);
        content.addComponent(powerLine);
        TextLabel bonusLineA = new TextLabel(content.getWidth() >> 1, powerLine.getBottom() + 10);
        bonusLineA.setVisible(false);
        bonusLineA.setTextAndFont(LanguageStrings.getString((short) 1263) + "\r+" + (int) pointBonusA + "%\r", GuideColors.font20);
        bonusLineA.setElementStyle(0, -5065290, -12828056);
        bonusLineA.setElementStyle(1, -16132860, -12828056);
        bonusLineA.setZAnchor(17);
        content.addComponent(bonusLineA);
        TextLabel bonusLineB = new TextLabel(content.getWidth() >> 1, bonusLineA.getBottom() + 10);
        bonusLineB.setVisible(false);
        bonusLineB.setTextAndFont(LanguageStrings.getString((short) 1264) + "\r+" + (int) pointBonusB + "%\r", GuideColors.font20);
        bonusLineB.setElementStyle(0, -5065290, -12828056);
        bonusLineB.setElementStyle(1, -16132860, -12828056);
        bonusLineB.setZAnchor(17);
        content.addComponent(bonusLineB);
        TextLabel timeLine = new TextLabel(content.getWidth() >> 1, bonusLineB.getBottom() + 10);
        timeLine.setVisible(false);
        // Example: timeLimit 1800 shows 30.
        timeLine.setTextAndFont(LanguageStrings.getString((short) 1265) + "\r" + timeLimit / 60 + "\r" + LanguageStrings.getString((short) 924) + "\r", GuideColors.font20);
        timeLine.setElementStyle(0, -5065290, -12828056);
        timeLine.setElementStyle(1, -139762, -8222384);
        timeLine.setElementStyle(2, -5065290, -12828056);
        timeLine.setZAnchor(17);
        content.addComponent(timeLine);
        TextLabel roundLine = new TextLabel(content.getWidth() >> 1, timeLine.getBottom() + 10);
        roundLine.setVisible(false);
        roundLine.setTextAndFont(LanguageStrings.getString((short) 1266) + "\r" + roundLimit + "\r" + LanguageStrings.getString((short) 1811) + "\r", GuideColors.font20);
        roundLine.setElementStyle(0, -5065290, -12828056);
        roundLine.setElementStyle(1, -139762, -8222384);
        roundLine.setElementStyle(2, -5065290, -12828056);
        roundLine.setZAnchor(17);
        content.addComponent(roundLine);
        dialog.setListHeight(content.getContentHeight() + 10);
        dialog.setLeftText(LanguageStrings.getString((short) 63));
        dialog.setListener(new BoostConfirmListener(this));
        dialog.setRightText(LanguageStrings.getString((short) 66));
        dialog.show();
    }

    /**
     * Rebuilds the material counters inside bagInner, five per row, each reporting to
     * BattleResultListener; with no materials it drops bagItems.
     */
    public void buildMaterialSlots() {
        if (bagInner != null) {
            bagInner.removeAllChildren();
            if (itemBadges != null) {
                int size = itemBadges.size();
                if (size > 0) {
                    // A slot is as wide as the material bitmap plus half the badge bitmap.
                    int slotWidth = GameResourceCache.loadUiBitmap(637).getWidth() + (GameResourceCache.loadUiBitmap(972).getWidth() >> 1);
                    // Five slots and five gaps per row, with half a gap at the start. Example: a
                    // 560-pixel area and 100-pixel slots give gap 12 and start x 6.
                    int gap = (bagInner.getWidth() - slotWidth * 5) / 5;
                    int startX = gap >> 1;
                    bagItems = new CounterWidget[size];
                    int y = 0;
                    int x = startX;
                    // Five slots per row
                    for (int i = 0; i < size; i++) {
                        int column = i % 5;
                        ItemBadge material = (ItemBadge) itemBadges.get(i);
                        if (column == 0) {
                            x = startX;
                        }
                        bagItems[i] = new CounterWidget(material);
                        bagItems[i].setPosition(x, y);
                        bagItems[i].setZAnchor(20);
                        bagItems[i].setListener(new BattleResultListener(this));
                        bagInner.addSubLayout((ContainerLayout) bagItems[i]);
                        x = bagItems[i].getRight() + gap;
                        // After the fifth slot in a row, y moves 10 pixels under it and the next
                        // slot returns to startX.
                        y = column == 4 ? bagItems[i].getBottom() + 10 : y;
                    }
                    return;
                }
            }
            if (bagItems != null) {
                for (int i = 0; i < bagItems.length; i++) {
                    bagItems[i] = null;
                }
                bagItems = null;
            }
        }
    }

    /**
     * Hero at selectedIndex, or null without heroes or outside 0..size-1.
     */
    public ItemData getSelectedItemIndex() {
        ItemData player = null;
        if (itemDataList != null) {
            int size = itemDataList.size();
            // --size turns the size into the last index. Example: size 3 accepts 0 to 2.
            if (size > 0 && selectedIndex >= 0 && selectedIndex <= --size) {
                player = (ItemData) itemDataList.get(selectedIndex);
            }
        }
        return player;
    }

    /**
     * Trade dialog with the team's rank and power as costs and a two-element text holding the
     * team's experience; ConfirmCallback receives the answer.
     */
    public void showUpgradeDialog() {
        TradeDialog dialog = new TradeDialog();
        dialog.setText(LanguageStrings.getString((short) 1273));
        dialog.setCosts(PlayerData.getInstance().getTeam().getRank(), PlayerData.getInstance().getTeam().getPower());
        ContainerLayout content = dialog.releaseResources();
        TextLabel text = new TextLabel(content.getWidth() >> 1, content.getHeight() >> 1);
        text.setTextAndFont(LanguageStrings.getString((short) 1273) + "\r" + PlayerData.getInstance().getTeam().getExperience() + "\r", GuideColors.font22);
        text.setVisible(false);
        text.setElementFlag(0, -1);
        text.setElementFlag(1, -16652523);
        text.setZAnchor(3);
        content.addComponent(text);
        dialog.setListener(new ConfirmCallback(this));
        dialog.show();
    }

    /**
     * levelBar exists only after bar.getCurrentTab() value 0 has been built, hence the null check.
     */
    public void refreshLevelBar() {
        if (levelBar != null) {
            PlayerData2 playerData2 = PlayerData.getInstance().getTeam();
            levelBar.setProgress(playerData2.getScore());
            levelBar.setMaxValue(playerData2.getLevel());
        }
    }

    /**
     * Does nothing until row 4 of tab 0 has been built.
     */
    public void refreshTeamName() {
        if (teamNameText != null) {
            teamNameText.setText(PlayerData.getInstance().getTeam().getTeamName());
        }
    }
}
