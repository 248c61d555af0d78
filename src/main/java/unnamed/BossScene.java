/*
 * Drives a two-tab screen: tab 0 refines a bench hero into wills, and tab 1 fuses checked wills
 * into one target will. buildPage rebuilds a tab's panels, and layoutHeroes and
 * layoutMeltingPanels fill the right-hand list from the heroes and equipments lists set from
 * outside. onResult turns panel clicks into selections held in selectedHero, selectedEquipment and
 * the showHint flags of the melting panels. Each frame, detach runs bar.update and then
 * updateEvents, which reads button presses and sends commands through GameSocket, while draw
 * paints the exp preview that computePreviewLevel and distributeExp derive from previewMap.
 * refresh loads the table and effects before use, and reset releases them after clearReferences
 * drops the view references.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Two-tab page. Tab 0 picks a FrameHolder hero for refining; tab 1 picks a target ItemInfo6 and
 * checks other items to fuse into it. pageState 0 is the normal view, and pageState 1 is the
 * selection state in which the list is picked from.
 */
public class BossScene extends BarWidget implements SelectionCallback, ResultCallback {
    /**
     * Tab captions handed to the ChoiceTableDialog; their order matches the tab indices 0 and 1
     * that buildPage, updateEvents and draw switch on.
     */
    private static final String[] titles = {"球员提炼", "球员意志"};
    /**
     * 0 for the normal view, 1 while the list is being picked from; it is written only through
     * setPageState, and isFuseMode reads it.
     */
    private byte pageState;
    /**
     * Hero slot, created only when buildPage builds tab 0 and nulled by clearReferences;
     * setSelectedHero and playEffectA skip their work while it is null.
     */
    private ItemPreviewPanel itemPreview;
    /**
     * Will slot, created only when buildPage builds tab 1 and nulled by clearReferences;
     * setSelectedEquipment and playEffectB need it.
     */
    private SwitchPanel switchPreview;
    /**
     * Holds the text under the slot; setSelectedHero and setSelectedEquipment release and refill
     * its children, and draw uses its bounds to place the cost, bar and level lines.
     */
    private ContainerLayout infoPanel;
    /**
     * Scrollable right-hand list whose children are replaced by layoutHeroes or
     * layoutMeltingPanels; in pageState 1, draw covers everything outside its bounds.
     */
    private ContainerLayout listPanel;
    private Button2 equipButton;
    private Button2 confirmButton;
    /**
     * Created only for tab 1, like cancelAllButton; setSelectedEquipment makes both active only
     * while a target is set.
     */
    private Button2 selectAllButton;
    private Button2 cancelAllButton;
    /**
     * One panel per entry of heroes, in the same order, rebuilt by layoutHeroes and dropped when
     * the list is empty.
     */
    private HeroMeltingPanel[] heroPanels;
    /**
     * One panel per entry passed to layoutMeltingPanels; showHint marks a will as checked for
     * fusion, and the overlay marks the fusion target.
     */
    private MeltingPanel[] meltingPanels;
    /**
     * Level the target would reach with the checked wills, or -1 when there is no target or
     * nothing is checked.
     */
    private int previewLevel;
    /**
     * curExp and maxExp form the progress pair written only by setExpProgress during the preview
     * calculation; draw reads them for the preview bar and its text.
     */
    private long curExp;
    private long maxExp;
    /**
     * Number of checked melting panels, recounted after each change and set to 0 whenever the list
     * is rebuilt; draw shows it on tab 1.
     */
    private int selectedCount;
    /**
     * Set through setStorageFull and cleared by refresh; while true, onConfirmClick refuses to
     * refine.
     */
    private boolean storageFull;
    /**
     * Level table keyed by strings such as "2-4" (quality, level), loaded in refresh and released
     * in reset; findRecord reads it.
     */
    private HashMap previewMap;
    private ContainerLayout mainPanel;
    private Button2 topButton;
    /**
     * Bench heroes as FrameHolder objects supplied by setHeroes; each is reset when the list is
     * replaced or cleared.
     */
    private ArrayList heroes;
    /**
     * Wills as ItemInfo6 objects supplied by setEquipments; their icons are cleared when the list
     * is replaced or cleared.
     */
    private ArrayList equipments;
    /**
     * One-shot effect played over the hero slot by playEffectA; fuseEffect below does the same
     * over the will slot for playEffectB.
     */
    private AnimatedSprite heroEffect;
    private AnimatedSprite fuseEffect;
    /**
     * Hero chosen for refining, or null; it is set through setSelectedHero and cleared by
     * buildPage and clearReferences.
     */
    FrameHolder selectedHero;
    /**
     * Fusion target, or null; its panel carries the overlay, and sortCandidates leaves it out of
     * the candidate list.
     */
    private ItemInfo6 selectedEquipment;
    /**
     * Latched true once the list reports a drag in selection mode, so that the release ending the
     * drag does not close the selection; setPageState(0) clears it.
     */
    private boolean wasDragging;
    /**
     * Set when onResult opens selection mode and cleared at the end of each detach, so the close
     * check in updateEvents is skipped for the call in which it was set.
     */
    private boolean pendingSelect = false;

    public BossScene(SceneManager manager, byte id) {
        super(manager, id);
    }

    /**
     * Walks the level table upwards while the remaining experience covers the next level
     * and returns the level that would be reached.
     */
    private int distributeExp(byte type, int level, int maxLevel, long exp) {
        byte toUse = type;
        int vLevel = level;
        long vExp = exp;
        // A level above the cap is treated as the cap, so the record for maxLevel is the one
        // looked up.
        if (vLevel > maxLevel) {
            vLevel = maxLevel;
        }
        // Without the table, no progress is written and the clamped level is returned unchanged.
        if (previewMap == null) {
            Logger.log("异常。球员意志无数据，请检查..");
        } else {
            // The record's rating is the exp needed to leave this level at this quality.
            PlayerRecord record = findRecord(toUse, vLevel);
            long tTarget = record.getRating();
            // At the cap, leftover exp cannot buy more levels, so progress is shown as at most
            // full: 300 exp against a rating of 200 shows 200/200.
            if (vLevel >= maxLevel) {
                if (vExp >= tTarget) {
                    setExpProgress(tTarget, tTarget);
                } else {
                    setExpProgress(vExp, tTarget);
                }
            } else if (vExp >= tTarget) {
                int tempLevel = vLevel + 1;
                long tEXP = vExp - tTarget;
                vLevel = distributeExp(toUse, tempLevel, maxLevel, tEXP);
            } else {
                setExpProgress(vExp, tTarget);
            }
        }
        // Every step that stops writes the progress pair, so the values left behind belong to the
        // deepest call.
        return vLevel;
    }

    private PlayerRecord findRecord(byte type, int level) {
        // Builds the key from the byte's decimal digits, a dash and the level, e.g. quality 2 and
        // level 4 give "2-4"; the result is whatever the table holds under that key, null when the
        // pair is absent.
        String toUseStr = type + "" + "-" + level;
        return (PlayerRecord) previewMap.get(toUseStr);
    }

    /**
     * Only writer of curExp and maxExp.
     */
    private void setExpProgress(long currentExp, long targetExp) {
        curExp = currentExp;
        maxExp = targetExp;
    }

    void confirmMelt(FrameHolder hero) {
        // The controller receives selectedHero before the refine command goes out, so it already
        // holds the hero data when the command is sent.
        BallWillController controller = BallWillController.getInstance();
        controller.setMeltingData(selectedHero);
        GameSocket.getInstance().sendCommand((byte) 85, (byte) 2);
    }

    private int computePreviewLevel(ItemInfo6 equipment) {
        // Returns -1 for no target or no checked exp; otherwise it returns the current level or
        // the level reached by spending the checked exp, and it leaves the matching progress in
        // curExp and maxExp.
        int resultLevel = -1;
        if (equipment == null) {
            setExpProgress(0, 0);
        } else {
            int totalSelectedEXP;
            int requiredEXP;
            long remainEXP;
            // Here getExp is the progress inside the current level, getCount is used as the level,
            // getMaxExp is this level's need and getMaxCount is the cap.
            int availableEXP = equipment.getExp();
            int currentLevel = equipment.getCount();
            requiredEXP = equipment.getMaxExp();
            int maxLevel = equipment.getMaxCount();
            totalSelectedEXP = sumSelectedAttack();
            // Zero checked exp means no preview, which draw reads as -1 with no bar.
            if (totalSelectedEXP <= 0) {
                setExpProgress(0, 0);
            } else {
                // Exp still missing to finish the current level, e.g. a need of 100 with 80 done
                // leaves 20.
                remainEXP = requiredEXP - availableEXP;
                if (totalSelectedEXP >= remainEXP) {
                    // At the cap no level is gained; the bar gets the sum against the need, which
                    // may exceed it, and draw clamps the bar width.
                    if (currentLevel >= maxLevel) {
                        setExpProgress(availableEXP + totalSelectedEXP, requiredEXP);
                        resultLevel = currentLevel;
                    } else {
                        byte quality = equipment.getQuality();
                        int newLevel = currentLevel + 1;
                        // The current level's need comes from the item itself, and only later
                        // levels come from the table. Example: 80 of 100 at level 3, cap 5, 250
                        // checked: 20 finishes level 3, and distributeExp starts at level 4 with
                        // 230.
                        newLevel = distributeExp(quality, newLevel, maxLevel, totalSelectedEXP - remainEXP);
                        resultLevel = newLevel;
                    }
                } else {
                    // Not enough to level up: the level stays, and progress is current plus
                    // checked exp, e.g. 80 + 15 = 95 of 100.
                    setExpProgress(availableEXP + totalSelectedEXP, requiredEXP);
                    resultLevel = currentLevel;
                }
            }
        }
        return resultLevel;
    }

    public static void selectHeroById(int heroId) {
        // Assumes the scene registered under id 34 is this class; the cast throws for any other
        // scene type. The hero is selected only when a panel with that id is in the current list.
        SceneManager manager = SceneManager.getInstance();
        BossScene scene = (BossScene) manager.getScene((byte) 34);
        HeroMeltingPanel target = scene.findHeroPanel(heroId);
        if (target != null) {
            scene.setSelectedHero(target.getHero());
        }
    }

    private HeroMeltingPanel findHeroPanel(int heroId) {
        // Linear search over heroPanels by getHeroId; the first match wins, and null comes back
        // when the array is absent or nothing matches.
        HeroMeltingPanel result = null;
        int totalCount;
        if (heroPanels != null) {
            totalCount = heroPanels.length;
            for (int i = 0; i < totalCount; i++) {
                if (heroPanels[i].getHeroId() == heroId) {
                    result = heroPanels[i];
                    break;
                }
            }
        }
        return result;
    }

    private void buildPage(byte tabIndex) {
        // Builds the layout for tab 0 or 1 inside mainPanel and resets every selection value;
        // before createView has set mainPanel, the method does nothing.
        if (mainPanel != null) {
            // A newly built page always starts in the normal view, so a selection mode left open
            // on the previous page does not carry over.
            setPageState((byte) 0);
            ContainerLayout leftPanel = new ContainerLayout(15, 8, 500, 346);
            leftPanel.setVisible(false);
            leftPanel.setEnabled(false);
            leftPanel.setStateFlag((byte) 20);
            leftPanel.setColors(new int[]{-16508831, -16512172});
            mainPanel.addSubLayout(leftPanel);
            // Bitmap "10" is the fallback for any tab index other than 0 and 1, and it also serves
            // as previewBg's fallback further down.
            Bitmap coinIcon = GameResourceCache.loadBallHeroMeltingBitmap("10");
            switch (tabIndex) {
                case 0:
                    coinIcon = GameResourceCache.loadBallHeroMeltingBitmap("10");
                    break;
                case 1:
                    coinIcon = GameResourceCache.loadBallHeroMeltingBitmap("11");
                    break;
            }

            ContainerLayout infoBg = new ContainerLayout(18, 40, coinIcon.getWidth(), coinIcon.getHeight());
            infoBg.setVisible(false);
            infoBg.setZAnchor(20);
            infoBg.setImage(coinIcon);
            leftPanel.addSubLayout(infoBg);
            TextLabel infoTextBox = new TextLabel(10, infoBg.getHeight() >> 1, 130, 65);
            infoTextBox.setVisible(false);
            // Tab 0 shows one help line; tab 1 text is split at \r, and each of its three elements
            // gets its own colour through setElementPosition.
            switch (tabIndex) {
                case 0: {
                    String welcomeText = "可将替补席中的球员提炼为球员意志";
                    infoTextBox.setTextFontSpacing(welcomeText, GuideColors.font16, 5);
                    infoTextBox.setColor(-1);
                    break;
                }
                case 1: {
                    String txt = "融合将\r无损失\r获得被融合者累计经验\r";
                    infoTextBox.setTextFontSpacing(txt, GuideColors.font16, 5);
                    infoTextBox.setElementPosition(0, -1);
                    infoTextBox.setElementPosition(1, -65536);
                    infoTextBox.setElementPosition(2, -1);
                    break;
                }
            }

            infoTextBox.setAlignFlags(3);
            infoTextBox.setZAnchor(6);
            infoBg.addComponent(infoTextBox);
            Bitmap previewBg = coinIcon;
            switch (tabIndex) {
                case 0:
                    previewBg = GameResourceCache.loadBallHeroMeltingBitmap("8");
                    break;
                case 1:
                    previewBg = GameResourceCache.loadBallHeroMeltingBitmap("9");
                    break;
            }
            ContainerLayout equipmentArea = new ContainerLayout(328, 121, previewBg.getWidth(), previewBg.getHeight());
            equipmentArea.setVisible(false);
            equipmentArea.setZAnchor(3);
            equipmentArea.setImage(previewBg);
            leftPanel.addSubLayout(equipmentArea);
            // Only the slot for the current tab is built; the other slot field keeps whatever it
            // held before.
            switch (tabIndex) {
                case 0:
                    itemPreview = new ItemPreviewPanel();
                    itemPreview.setPosition(equipmentArea.getWidth() >> 1, equipmentArea.getHeight() >> 1);
                    itemPreview.setVisible(false);
                    itemPreview.setZAnchor(3);
                    itemPreview.setListener(this);
                    equipmentArea.addSubLayout((ContainerLayout) itemPreview);
                    break;
                case 1:
                    switchPreview = new SwitchPanel();
                    switchPreview.setPosition(equipmentArea.getWidth() >> 1, equipmentArea.getHeight() >> 1);
                    switchPreview.setVisible(true);
                    switchPreview.setZAnchor(3);
                    switchPreview.setListener(this);
                    equipmentArea.addSubLayout((ContainerLayout) switchPreview);
                    break;
            }

            Bitmap equipButtonBg = GameResourceCache.loadBallHeroMeltingBitmap("18");
            // The button panel's top edge is placed at leftPanel's height, along its bottom edge.
            ContainerLayout equipButtonPanel = new ContainerLayout(10, leftPanel.getHeight(), equipButtonBg.getWidth(), equipButtonBg.getHeight());
            equipButtonPanel.setVisible(false);
            equipButtonPanel.setImage(equipButtonBg);
            equipButtonPanel.setZAnchor(36);
            leftPanel.addSubLayout(equipButtonPanel);
            equipButton = new Button2((equipButtonPanel.getWidth() >> 1) - 2, equipButtonPanel.getHeight() >> 1);
            equipButton.setImages(GameResourceCache.loadBallHeroMeltingBitmap("14"), GameResourceCache.loadBallHeroMeltingBitmap("15"));
            equipButton.setZAnchor(17);
            equipButton.setLabel("装备意志");
            equipButton.setFont(GuideColors.font20);
            equipButtonPanel.addComponent(equipButton);

            Bitmap confirmBg = GameResourceCache.loadBallHeroMeltingBitmap("0");
            // The panel is twice as wide as the confirm bitmap, which is drawn through setImage0.
            ContainerLayout bottomPanel = new ContainerLayout(328, 186, confirmBg.getWidth() << 1, confirmBg.getHeight());
            bottomPanel.setVisible(false);
            bottomPanel.setZAnchor(17);
            bottomPanel.setStateFlag((byte) 3);
            bottomPanel.setImage0(confirmBg);
            leftPanel.addSubLayout(bottomPanel);
            // infoPanel sits at half of bottomPanel's width; setSelectedHero and
            // setSelectedEquipment refill it, and draw paints over its area.
            infoPanel = new ContainerLayout(bottomPanel.getWidth() >> 1, 18, 244, 68);
            infoPanel.setVisible(false);
            infoPanel.setEnabled(false);
            infoPanel.setZAnchor(17);
            bottomPanel.addSubLayout(infoPanel);
            confirmButton = new Button2(bottomPanel.getWidth() >> 1, 118);
            confirmButton.setImages(GameResourceCache.loadBallHeroMeltingBitmap("1"), GameResourceCache.loadBallHeroMeltingBitmap("2"));
            confirmButton.setZAnchor(3);
            // The confirm button keeps its images on both tabs and only changes its icon.
            switch (tabIndex) {
                case 0:
                    confirmButton.setIcon(GameResourceCache.loadBallHeroMeltingBitmap("3"));
                    break;
                case 1:
                    confirmButton.setIcon(GameResourceCache.loadBallHeroMeltingBitmap("4"));
                    break;
            }

            confirmButton.setAlignFlags(3);
            bottomPanel.addComponent(confirmButton);
            // Tab 1 gets a shorter list area (284 against 315), and its select-all and cancel
            // buttons are placed at mainPanel height - 2.
            int infoHeight = 315;
            switch (tabIndex) {
                case 0:
                    infoHeight = 315;
                    break;
                case 1:
                    infoHeight = 284;
                    break;
            }

            // The right panel starts 12 px right of leftPanel and 30 px below its top.
            ContainerLayout rightPanel = new ContainerLayout(leftPanel.getRight() + 12, leftPanel.getLocalY() + 30, 225, infoHeight);
            rightPanel.setVisible(false);
            rightPanel.setStateFlag((byte) 20);
            rightPanel.setColors(new int[]{-16508831, -16512172});
            rightPanel.setZAnchor(20);
            mainPanel.addSubLayout(rightPanel);
            // listPanel is 10 px narrower and 8 px shorter than rightPanel, so its width is 215
            // with the 225 used here.
            listPanel = new ContainerLayout(rightPanel.getWidth() >> 1, rightPanel.getHeight() >> 1, rightPanel.getWidth() - 10, rightPanel.getHeight() - 8);
            listPanel.setVisible(false);
            listPanel.setZAnchor(3);
            rightPanel.addSubLayout(listPanel);
            // Only tab 1 creates the two bulk selection buttons, 5 px to either side of the right
            // panel's centre.
            switch (tabIndex) {
                case 1:
                    int buttonBaseY = mainPanel.getHeight() - 2;
                    selectAllButton = new Button2(rightPanel.getLocalX() + (rightPanel.getWidth() >> 1) - 5, buttonBaseY);
                    selectAllButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                    selectAllButton.setZAnchor(40);
                    selectAllButton.setLabel("全选初级");
                    mainPanel.addComponent(selectAllButton);
                    cancelAllButton = new Button2(rightPanel.getLocalX() + (rightPanel.getWidth() >> 1) + 5, buttonBaseY);
                    cancelAllButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                    cancelAllButton.setZAnchor(36);
                    cancelAllButton.setLabel("全部取消");
                    mainPanel.addComponent(cancelAllButton);
                    break;
            }

            // Selection values are cleared before the setters run, so the setters do not try to
            // unmark panels of a previous page.
            selectedHero = null;
            selectedEquipment = null;
            selectedCount = 0;
            previewLevel = -1;
            curExp = 0;
            maxExp = 0;
            // setSelectedEquipment(null) calls setActive on selectAllButton and cancelAllButton,
            // which tab 1 created just above. Tab 1 then lists only the wills that
            // getMeltableEquipments keeps, and tab 0 lists every hero with no scroll offset.
            if (tabIndex == 1) {
                setSelectedEquipment(null);
                ArrayList meltables = getMeltableEquipments();
                layoutMeltingPanels(meltables);
            } else if (tabIndex == 0) {
                setSelectedHero(null);
                layoutHeroes(0);
            }
        }
    }

    private MeltingPanel findMeltingPanel(int equipmentId) {
        // Linear search over meltingPanels by item id; the first match wins, and null comes back
        // when the array is absent or nothing matches.
        MeltingPanel result = null;
        int totalCount;
        if (meltingPanels != null) {
            totalCount = meltingPanels.length;
            for (int i = 0; i < totalCount; i++) {
                if (meltingPanels[i].getItemId() == equipmentId) {
                    result = meltingPanels[i];
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Index of the will's panel in the melting list, or -1 when it is not shown.
     */
    public int indexOfWill(ItemInfo6 will) {
        if (meltingPanels != null && will != null) {
            for (int i = 0; i < meltingPanels.length; i++) {
                if (meltingPanels[i] != null && meltingPanels[i].getItemId() == will.getItemId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Scrolls the list so the row of the panel at index is at the top, limited as in layoutHeroes.
     * An index outside the list leaves the scroll unchanged.
     */
    public void scrollTo(int index) {
        // A null slot is rejected too, since its position cannot be read.
        if (listPanel == null || meltingPanels == null || index < 0 || index >= meltingPanels.length
                || meltingPanels[index] == null) {
            return;
        }
        int offset = meltingPanels[index].getLocalY();
        if (listPanel.getVerticalOverflow() < offset) {
            offset = listPanel.getVerticalOverflow();
        }
        // A list shorter than its view has a negative overflow, and the offset is then raised to
        // 0.
        listPanel.setScrollY(offset < 0 ? 0 : offset);
    }

    /**
     * Mode 0 unchecks every panel. Mode 1 checks each unlocked quality-1 will that is neither the
     * target nor already checked. Any other mode changes no panel, and in every case the count and
     * preview are recomputed.
     */
    private void setMeltingSelection(byte mode) {
        int totalCount;
        int i;
        if (meltingPanels != null) {
            ItemInfo6 equipment;
            switch (mode) {
                case 0:
                    totalCount = meltingPanels.length;
                    for (i = 0; i < totalCount; i++) {
                        if (meltingPanels[i] != null) {
                            meltingPanels[i].setShowHint(false);
                        }
                    }
                    break;
                case 1:
                    totalCount = meltingPanels.length;
                    for (i = 0; i < totalCount; i++) {
                        if (meltingPanels[i] != null) {
                            equipment = meltingPanels[i].getMelting();
                            // The overlay marks the target, so the target is never checked against
                            // itself.
                            if (equipment.getQuality() == 1 && !equipment.isLocked()
                                    && !meltingPanels[i].isShowOverlay() && !meltingPanels[i].isShowHint()) {
                                meltingPanels[i].setShowHint(true);
                            }
                        }
                    }
                    break;
            }
            selectedCount = countSelectedMelting();
            updatePreviewLevel();
        }
    }

    private void updatePreviewLevel() {
        // Recomputes previewLevel and, through computePreviewLevel, curExp and maxExp; without a
        // target only the level drops to -1 and the exp pair keeps its last values.
        if (selectedEquipment != null) {
            previewLevel = computePreviewLevel(selectedEquipment);
            Logger.log("***预览等级：preViewLevel = " + previewLevel);
        } else {
            previewLevel = -1;
        }
    }

    private int sumSelectedAttack() {
        // Sums getFusionExp over checked panels; 0 when there are no panels or none is checked,
        // which computePreviewLevel reads as no preview.
        int total = 0;
        int totalCount;
        if (meltingPanels != null) {
            totalCount = meltingPanels.length;
            if (totalCount > 0) {
                for (int i = 0; i < totalCount; i++) {
                    if (meltingPanels[i] != null) {
                        if (meltingPanels[i].isShowHint()) {
                            ItemInfo6 target = meltingPanels[i].getMelting();
                            total += target.getFusionExp();
                        }
                    }
                }
            }
        }
        return total;
    }

    private void updateEvents() {
        if (bar != null) {
            // While the list is being picked from, a release away from it closes the selection
            // instead of reaching the buttons below.
            if (isFuseMode() && !isSelected()) {
                // Once a drag is seen, the flag stays latched until a release inside the list or
                // setPageState(0).
                if (!wasDragging) {
                    wasDragging = listPanel.isDragging();
                }
                if (!pendingSelect) {
                    // A release inside the list after a drag only ends the scroll; it neither
                    // closes the selection nor returns.
                    if (TouchInput.isReleasedIn(listPanel.getScreenX(), listPanel.getScreenY(),
                            listPanel.getWidth(), listPanel.getHeight())
                            && wasDragging) {
                        Logger.log("****滑动过*** = " + wasDragging);
                        wasDragging = false;
                    } else if (TouchInput.isReleased()) {
                        Logger.log("*******在蒙阴状态，不进行事件相应updateEventMain()***************8");
                        setPageState((byte) 0);
                        return;
                    }
                }
            }
            // A tab just chosen requests its list, with 50 as the extra parameter.
            switch (bar.getPendingAction()) {
                case 0:
                    GameSocket.getInstance().sendCommandWithParam((byte) 85, (byte) 0, (byte) 50);
                    break;
                case 1:
                    GameSocket.getInstance().sendCommandWithParam((byte) 85, (byte) 1, (byte) 50);
                    break;
            }
            // onConfirmClick and onFusionClick both read confirmButton and equipButton, so only
            // the handler for the open tab looks at them.
            switch (bar.getCurrentTab()) {
                case 0:
                    onConfirmClick();
                    break;
                case 1:
                    onFusionClick();
                    break;
            }

            // The top button shows the controller's dialog and then sends its request.
            if (topButton != null) {
                if (topButton.isPressed()) {
                    BallWillController controller = BallWillController.getInstance();
                    controller.setDialogVisible(true);
                    GameSocket.getInstance().sendCommand((byte) 85, (byte) 3);
                }
            }
        }
    }

    private int countSelectedMelting() {
        // Counts panels whose showHint is set; 0 when the array is absent.
        int count = 0;
        int totalCount;
        if (meltingPanels != null) {
            totalCount = meltingPanels.length;
            for (int i = 0; i < totalCount; i++) {
                if (meltingPanels[i] != null && meltingPanels[i].isShowHint()) {
                    count++;
                }
            }
        }
        return count;
    }

    private boolean hasHighQualityMelting() {
        // True as soon as one checked will has quality 3 or more; onFusionClick then asks for
        // confirmation before fusing.
        boolean exist = false;
        int count;
        if (meltingPanels != null) {
            count = meltingPanels.length;
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    if (meltingPanels[i] != null && meltingPanels[i].getMelting() != null) {
                        if (meltingPanels[i].isShowHint()) {
                            ItemInfo6 target = meltingPanels[i].getMelting();
                            if (target != null && target.getQuality() >= 3) {
                                exist = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return exist;
    }

    private void onConfirmClick() {
        // Checks run in order and only the first match acts: no hero, full storage, tier above 1,
        // defense 4 or more, then a direct refine. A hero with tier 2 and defense 5 therefore gets
        // only the tier dialog.
        if (confirmButton != null && confirmButton.isPressed()) {
            if (selectedHero == null) {
                MessageDialog.createMessage("当前未选择提炼球员");
            } else if (storageFull) {
                String storageFullMsg = "当前球员意志已达容纳上限，请整理后再试!";
                GameUtils.showToast(storageFullMsg);
            } else if (selectedHero.getTier() > 1) {
                String lastBreakingMsg = selectedHero.getName() + "球员等级大于1\n确定提炼吗？";
                MessageDialog.create(lastBreakingMsg, (byte) 3, new RefineConfirmListener(this));
            } else if (selectedHero.getDefense() >= 4) {
                String goldMsg = "当前选择球员为高品质球员\n确定提炼吗？";
                MessageDialog.create(goldMsg, (byte) 3, new RefineActionListener(this));
            } else {
                confirmMelt(selectedHero);
            }
        } else if (equipButton != null && equipButton.isPressed()) {
            requestRefresh();
        }
    }

    private void requestRefresh() {
        // Goes through sendSimpleRequest as command 85, sub-command 9, with 60 as the parameter;
        // narrowing the short to a byte keeps 60.
        short messageId = 60;
        sendSimpleRequest((byte) messageId);
    }

    final void submitFusion() {
        // The controller gets the target and the checked ids before command 85/6 is sent;
        // getSelectedHeroIds gives null when no panels exist and an empty list when none is
        // checked.
        BallWillController controller = BallWillController.getInstance();
        controller.setWillData(selectedEquipment);
        controller.setFuseInstanceIds(getSelectedHeroIds());
        GameSocket.getInstance().sendCommand((byte) 85, (byte) 6);
    }

    private void onFusionClick() {
        // Buttons are tried in order select-all, cancel-all, confirm, equip, and only the first
        // pressed one acts in a call.
        if (selectAllButton != null && selectAllButton.isPressed()) {
            setMeltingSelection((byte) 1);
        } else if (cancelAllButton != null && cancelAllButton.isPressed()) {
            setMeltingSelection((byte) 0);
        } else if (confirmButton != null && confirmButton.isPressed()) {
            if (selectedEquipment == null) {
                String unmeltedMsg = "未选择球员意志";
                MessageDialog.createMessage(unmeltedMsg);
            } else {
                // Checked wills of quality 3 or more go through a confirmation dialog carrying
                // this scene; otherwise the fusion is sent at once.
                if (hasHighQualityMelting()) {
                    String highQualityMsg = "被融合意志中包含高级以上意志\n确定融合吗?";
                    MessageDialog.create(highQualityMsg, (byte) 3, new FuseConfirmListener(this));
                } else {
                    submitFusion();
                }
            }
        } else if (equipButton != null && equipButton.isPressed()) {
            requestRefresh();
        }
    }

    private void clearReferences() {
        // Destroys the bar, drops every view and selection reference and releases both effects;
        // the panel arrays are emptied slot by slot, heroes are reset and will icons are cleared
        // before the lists are dropped.
        if (bar != null) {
            bar.destroy();
            bar = null;
        }
        topButton = null;
        mainPanel = null;
        itemPreview = null;
        switchPreview = null;
        infoPanel = null;
        listPanel = null;
        equipButton = null;
        confirmButton = null;
        selectAllButton = null;
        cancelAllButton = null;
        selectedHero = null;
        selectedEquipment = null;
        if (heroEffect != null) {
            heroEffect.release();
            heroEffect = null;
        }
        if (fuseEffect != null) {
            fuseEffect.release();
            fuseEffect = null;
        }
        int i;
        int totalCount;
        if (heroPanels != null) {
            for (i = 0, totalCount = heroPanels.length; i < totalCount; i++) {
                heroPanels[i] = null;
            }
            heroPanels = null;
        }
        if (meltingPanels != null) {
            for (i = 0, totalCount = meltingPanels.length; i < totalCount; i++) {
                meltingPanels[i] = null;
            }
            meltingPanels = null;
        }
        if (heroes != null) {
            FrameHolder tempHero;
            for (int j = 0; j < heroes.size(); j++) {
                tempHero = (FrameHolder) heroes.get(j);
                tempHero.reset();
            }
            heroes.clear();
            heroes = null;
        }
        if (equipments != null) {
            ItemInfo6 equipment;
            for (i = 0; i < equipments.size(); i++) {
                equipment = (ItemInfo6) equipments.get(i);
                equipment.clearIcons();
            }
            equipments.clear();
            equipments = null;
        }
    }

    public ArrayList sortCandidates(ItemInfo6 equipment) {
        // Builds the list shown once a target is chosen: every unlocked will except the target,
        // sorted by type, then quality, then count, all ascending. It returns null when there are
        // no wills or none passes the filter; equipment must not be null, since its id is read in
        // the loop.
        ArrayList result = null;
        int totalCount;
        int i, k;
        ItemInfo6 left;
        ItemInfo6 right;
        if (equipments != null) {
            totalCount = equipments.size();
            if (totalCount > 0) {
                ItemInfo6 target;
                result = new ArrayList();
                for (i = 0; i < totalCount; i++) {
                    target = (ItemInfo6) equipments.get(i);
                    if (!target.isLocked()) {
                        if (equipment.getItemId() != target.getItemId()) {
                            result.add(target);
                        }
                    }
                }
                totalCount = result.size();
                if (totalCount > 0) {
                    // Each pass moves to position i the smallest remaining element by swapping it
                    // with any later one that compares lower, which costs O(n²) per pass.
                    for (i = 0; i < totalCount; i++) {
                        for (k = i; k < totalCount; k++) {
                            left = ((ItemInfo6) result.get(i));
                            right = ((ItemInfo6) result.get(k));
                            if (left.getType() > (right.getType())) {
                                result.set(i, right);
                                result.set(k, left);
                            }
                        }
                    }
                    // The second pass swaps only items of equal type, which form one block after
                    // the first pass, so type order holds and each block is sorted by quality; for
                    // example qualities [3, 2] within type 1 become [2, 3].
                    for (i = 0; i < totalCount; i++) {
                        for (k = i; k < totalCount; k++) {
                            left = ((ItemInfo6) result.get(i));
                            right = ((ItemInfo6) result.get(k));
                            if (left.getType() == right.getType()) {
                                if (left.getQuality() > right.getQuality()) {
                                    result.set(i, right);
                                    result.set(k, left);
                                }
                            }
                        }
                    }
                    // The third pass does the same within equal type and quality, ordering by
                    // count.
                    for (i = 0; i < totalCount; i++) {
                        for (k = i; k < totalCount; k++) {
                            left = ((ItemInfo6) result.get(i));
                            right = ((ItemInfo6) result.get(k));
                            if (left.getType() == right.getType()) {
                                if (left.getQuality() == right.getQuality()) {
                                    if (left.getCount() > (right.getCount())) {
                                        result.set(i, right);
                                        result.set(k, left);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    result = null;
                }
            }
        }
        return result;
    }

    @Override
    protected ContainerLayout createView(byte mode) {
        // Only mode 0 builds a view; other modes return null. The bar opens on index, which
        // refresh sets to 0.
        ContainerLayout result = null;
        switch (mode) {
            case 0:
                bar = new ChoiceTableDialog("球员意志", 995, titles);
                // mainPanel is the dialog's content panel, which buildPage fills, and the scene
                // registers itself as the dialog's listener.
                mainPanel = bar.getContentPanel();
                bar.setListener(this);
                bar.setAutoMode(false);
                bar.selectInitialTab(index);
                // The top button is placed 160 px left of the dialog's right edge, 15 px down.
                topButton = new Button2(bar.getWidth() - 160, 15);
                topButton.setImage(GameResourceCache.loadBallHeroMeltingBitmap("5"));
                topButton.setZAnchor(24);
                bar.addComponent(topButton);
                result = bar;
                break;
        }
        return result;
    }

    @Override
    protected void refresh() {
        // Every refresh reopens on tab 0 and clears the storage flag.
        index = 0;
        storageFull = false;
        // previewMap must be loaded before any preview is computed; without it, distributeExp only
        // logs.
        previewMap = DataTableLoader.loadWillPreview("data/willPreview.rui");
        heroEffect = new AnimatedSprite(GameResourceCache.loadAnAnimation("145"));
        heroEffect.setActionIndex(0);
        heroEffect.setRepeats(1);
        // Both effects stay disabled until playEffectA or playEffectB enables and restarts them,
        // and a repeat count of 1 limits each to one run.
        heroEffect.setEnabled(false);
        fuseEffect = new AnimatedSprite(GameResourceCache.loadAnAnimation("146"));
        fuseEffect.setActionIndex(0);
        fuseEffect.setRepeats(1);
        fuseEffect.setEnabled(false);
    }

    public void removeHeroById(int instanceId) {
        // Removes the first hero whose getAttack equals instanceId and resets it; heroPanels stays
        // as it is until layoutHeroes runs again.
        if (heroes != null) {
            int totalCount = heroes.size();
            if (totalCount > 0) {
                FrameHolder targetSilk = null;
                for (int i = 0; i < totalCount; i++) {
                    targetSilk = (FrameHolder) heroes.get(i);
                    if (targetSilk != null) {
                        if (instanceId == targetSilk.getAttack()) {
                            Logger.log("**********球员熔炼更新列表【前】，总个数：" + heroes.size() + "******************");
                            // The break right after the removal ends the loop, so the shifted
                            // indices are never read.
                            heroes.remove(i);
                            Logger.log("**********球员熔炼更新列表【后】，总个数：" + heroes.size() + "******************");
                            Logger.log("**********销毁熔炼球员【" + targetSilk.getName() + "】成功******************");
                            targetSilk.reset();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSelect(ListenerPanel source, int index) {
        // While the list is being picked from, tab picks are ignored; otherwise index 0 or 1
        // rebuilds that tab and 100 switches to scene 2.
        if (isFuseMode()) {
            Logger.log("*******在蒙阴状态，不进行事件相应onClick()***************8");
        } else {
            switch (index) {
                case 0:
                    buildPage((byte) 0);
                    break;
                case 1:
                    buildPage((byte) 1);
                    break;
                case 100:
                    SceneManager manager = SceneManager.getInstance();
                    manager.switchScene((byte) 2, (byte) 1);
                    break;
            }
        }
    }

    @Override
    public void onResult(ListenableWidget source, UiElement event, int eventID) {
        // Events 100 and 101 are handled per source type, and other ids change nothing.
        if (source instanceof ItemPreviewPanel) {
            switch (eventID) {
                case 100:
                    // Event 100 on the hero slot opens selection mode only when heroes exist and
                    // selection is not already open; pendingSelect keeps updateEvents from closing
                    // it in the same call.
                    if ((heroes != null) && (heroes.size() > 0)) {
                        if (!isFuseMode()) {
                            pendingSelect = true;
                            setPageState((byte) 1);
                        }
                    } else {
                        String noneMsg = "当前没有可供提炼的球员";
                        GameUtils.showToast(noneMsg);
                    }
                    break;
                case 101:
                    // Event 101 on the hero slot empties it.
                    setSelectedHero(null);
                    break;
            }
        } else if (source instanceof SwitchPanel) {
            switch (eventID) {
                case 100:
                    if ((equipments != null) && (equipments.size() > 0)) {
                        if (!isFuseMode()) {
                            pendingSelect = true;
                            setPageState((byte) 1);
                            // Opening the will selection also unchecks every will, so a new target
                            // starts with nothing checked.
                            setMeltingSelection((byte) 0);
                        }
                    } else {
                        String noneMsg = "当前没有可供融合的球员意志";
                        GameUtils.showToast(noneMsg);
                    }
                    break;
                case 101:
                    // Clearing the target rebuilds the list from getMeltableEquipments, which also
                    // resets selectedCount.
                    setSelectedEquipment(null);
                    ArrayList meltables = getMeltableEquipments();
                    layoutMeltingPanels(meltables);
                    break;
            }
        } else if (source instanceof HeroMeltingPanel) {
            switch (eventID) {
                case 100:
                    HeroMeltingPanel panel = (HeroMeltingPanel) source;
                    FrameHolder hero = panel.getHero();
                    Logger.log("*熔炼球员id=" + hero.getAttack() + "_名字：【" + hero.getName() + "】*");
                    // A hero already in the slot is only logged.
                    if (panel.isSelected()) {
                        Logger.log("**当前熔炼球员【" + hero.getName() + "】已被选上了熔炼槽**");
                    } else {
                        // In the normal view, a click makes a BallHero with this hero's getAttack
                        // id the codec's current hero in mode 8 and sends command 9/6 with 85 as
                        // the parameter; in selection mode, the click picks the hero and closes
                        // selection.
                        switch (pageState) {
                            case 0:
                                BallHero ball = new BallHero();
                                ball.setId(hero.getAttack());
                                BallHeroPacketCodec.getInstance().setCurrentHero(ball);
                                BallHeroPacketCodec.getInstance().setModeId((byte) 8);
                                GameSocket.getInstance().sendCommandWithParam(
                                        (byte) 9, (byte) 6, (byte) 85);
                                break;
                            case 1:
                                setSelectedHero(hero);
                                setPageState((byte) 0);
                                break;
                        }
                    }
                    break;
            }
        } else if (source instanceof MeltingPanel) {
            switch (eventID) {
                case 100:
                    MeltingPanel panel = (MeltingPanel) source;
                    ItemInfo6 equipment = panel.getMelting();
                    switch (pageState) {
                        case 0:
                            // With no target, a click only shows the will: type 0 gets a dialog
                            // without a listener plus a toast, and type 1 gets a dialog whose
                            // UpgradeListener carries this will.
                            if (selectedEquipment == null) {
                                String msgText = "";
                                switch (equipment.getType()) {
                                    case 0:
                                        String confirmText = "确定";
                                        String cannotMsg = "不能进行融合!";
                                        MessageDialog3.createWithListener(equipment, confirmText, null);
                                        msgText = equipment.getName() + cannotMsg;
                                        GameUtils.showToast(msgText);
                                        break;
                                    case 1:
                                        String confirmUpgradeText = "选择";
                                        MessageDialog3.createWithListener(equipment, confirmUpgradeText,
                                                new UpgradeListener(this, equipment));
                                        break;
                                }

                            } else {
                                int maxLevel;
                                // The overlay marks the target itself, which only shows its
                                // details and is never checked.
                                if (panel.isShowOverlay()) {
                                    MessageDialog3.create(equipment);
                                    Logger.log("****当前已选中***");
                                } else {
                                    if (panel.getMelting().isLocked()) {
                                        String equippedMsg = "已装备";
                                        String msgText = panel.getMelting().getName() + equippedMsg;
                                        GameUtils.showToast(msgText);
                                    } else {
                                        ItemInfo6 content;
                                        // Only checking is capped: once previewLevel has reached
                                        // the target's maxCount, a new check is refused and the
                                        // break leaves the pageState switch before the toggle,
                                        // while unchecking is always allowed.
                                        if (!panel.isShowHint()) {
                                            content = selectedEquipment;
                                            if (content != null) {
                                                maxLevel = content.getMaxCount();
                                                if (previewLevel >= maxLevel) {
                                                    String fullMsg = "升级经验已满";
                                                    String msgText = selectedEquipment.getName() + fullMsg;
                                                    GameUtils.showToast(msgText);
                                                    break;
                                                }
                                            }
                                        }
                                        // After the toggle, the count and preview are recomputed,
                                        // and draw shows both.
                                        panel.setShowHint(!panel.isShowHint());
                                        selectedCount = countSelectedMelting();
                                        updatePreviewLevel();
                                    }
                                }

                            }
                            break;
                        case 1:
                            // In selection mode, a will already at its maximum level cannot become
                            // the target.
                            if (equipment.isFull()) {
                                String maxLevelMsg = "已达到最大等级。";
                                String msgText = equipment.getName() + maxLevelMsg;
                                GameUtils.showToast(msgText);
                            } else {
                                // The new target's candidates come from sortCandidates and replace
                                // the list, which also resets selectedCount.
                                setSelectedEquipment(equipment);
                                Logger.log("---选中升级意志后，更新意志列表内容---");
                                ArrayList meltables_1 = sortCandidates(equipment);
                                layoutMeltingPanels(meltables_1);
                                setPageState((byte) 0);
                            }
                            break;
                    }

                    break;
            }
        }
    }

    public void setSelectedHero(FrameHolder hero) {
        // Moves the selected mark from the old hero's panel to the new one, rewrites infoPanel and
        // updates the slot; null clears the selection. Panels are looked up by getAttack, so a
        // hero with no panel in the list gets no mark.
        HeroMeltingPanel panel;
        if (selectedHero != null) {
            panel = this.findHeroPanel(selectedHero.getAttack());
            if (panel != null) {
                panel.setSelected(false);
            }
        }
        selectedHero = hero;
        if (selectedHero != null) {
            panel = this.findHeroPanel(selectedHero.getAttack());
            if (panel != null) {
                panel.setSelected(true);
            }
        }
        boolean createNot = infoPanel != null;
        if (createNot) {
            infoPanel.releaseChildren();
            TextLabel infoTextBox;
            if (hero == null) {
                infoTextBox = new TextLabel(infoPanel.getWidth() >> 1, infoPanel.getHeight() >> 1,
                        infoPanel.getWidth() - 10, infoPanel.getHeight() - 10);
                infoTextBox.setVisible(false);
                String defaultText = "请点击提炼栏\n添加一名球员";
                infoTextBox.setTextAndFont(defaultText, GuideColors.font16);
                infoTextBox.setAlignFlags(3);
                infoTextBox.setZAnchor(3);
                infoPanel.addComponent(infoTextBox);
            } else {
                infoTextBox = new TextLabel(infoPanel.getWidth() >> 1, 2,
                        infoPanel.getWidth() - 10, infoPanel.getHeight() - 4);
                infoTextBox.setVisible(false);
                // getFrames lists the wills the hero can yield; a separator line follows each name
                // except the last, and a closing line ends the text.
                ArrayList array = hero.getFrames();
                StringBuilder constructor = new StringBuilder();
                constructor.append("可获得:\r");
                int totalCount;
                int i;
                int t;
                if (array != null) {
                    totalCount = array.size();
                    if (totalCount > 0) {
                        for (i = 0; i < totalCount; i++) {
                            constructor.append(((ColorHolder) array.get(i)).getName() + "\r");
                            if (i != totalCount - 1) {
                                constructor.append("或\r");
                            }
                        }
                    }
                }
                constructor.append("品质意志\r");
                infoTextBox.setTextAndFont(constructor.toString(), GuideColors.font16);
                RichTextLine[] spans = infoTextBox.getElements();
                // first and last lines stay white, odd lines take the colour of the obtainable will
                for (i = 0, t = 0, totalCount = spans.length; i < totalCount; i++) {
                    if (i == 0 || i == (totalCount - 1)) {
                        infoTextBox.setElementPosition(i, -1);
                    } else if (i % 2 != 0) {
                        infoTextBox.setElementPosition(i, ((ColorHolder) array.get(t++)).getColor());
                    } else {
                        infoTextBox.setElementPosition(i, -1);
                    }
                }
                infoTextBox.setAlignFlags(17);
                infoTextBox.setZAnchor(17);
                infoPanel.addComponent(infoTextBox);
            }
        }
        if (itemPreview != null) {
            itemPreview.setItem(hero);
        } else {
            Logger.log("*******选择熔炼球员时，熔炼对象布局不存在*********");
        }
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // Only state 0 draws, and it draws the dialog first with the tab's extras on top.
        switch (state) {
            case 0:
                bar.drawWithPaint(canvas, paint);
                if (bar != null) {
                    int mainX = mainPanel.getScreenX();
                    int mainY = mainPanel.getScreenY();
                    int mainW = mainPanel.getWidth();
                    int mainH = mainPanel.getHeight();
                    byte index = bar.getCurrentTab();
                    TextFont font = GuideColors.font16;
                    int colorYellow = -256;
                    // The icon from PlayerData.iconOf(30) and the value of getHealth sit 650 px
                    // right of and 38 px below the dialog's origin.
                    int gX = bar.getScreenX() + 650;
                    int gY = bar.getScreenY() + 38;
                    Bitmap goldIcon = PlayerData.iconOf(30);
                    GameUtils.drawBitmapAnchored(canvas, paint, goldIcon, gX, gY, 6);
                    GameUtils.drawText(canvas, GuideColors.font20,
                            "" + PlayerData.getInstance().getHealth(),
                            colorYellow, goldIcon.getWidth() + gX + 5, gY, 6);
                    if (listPanel != null) {
                        int listX = listPanel.getScreenX();
                        int listY = listPanel.getScreenY();
                        int listW = listPanel.getWidth();
                        Bitmap hintBg = GameResourceCache.loadBallHeroMeltingBitmap("21");
                        int anchorY = listY - 12;
                        // Tab 0 always shows the bench heading above the list; tab 1 shows the
                        // checked count only while a target is set.
                        switch (index) {
                            case 0:
                                GameUtils.drawBitmapAnchored(canvas, paint, hintBg, listX + (listW >> 1), anchorY, 33);
                                GameUtils.drawText(canvas, font, "替补席球员", colorYellow,
                                        listX + (listW >> 1), anchorY - (hintBg.getHeight() >> 1), 3);
                                break;
                            case 1:
                                if (selectedEquipment != null) {
                                    GameUtils.drawBitmapAnchored(canvas, paint, hintBg, listX + (listW >> 1), anchorY, 33);
                                    GameUtils.drawText(canvas, font, "已选被融合意志数量:" + selectedCount,
                                            colorYellow, listX + (listW >> 1), anchorY - (hintBg.getHeight() >> 1), 3);
                                }
                                break;
                        }
                    }
                    Bitmap infoBg = GameResourceCache.loadBallHeroMeltingBitmap("17");
                    GameUtils.drawBitmapAnchored(canvas, paint, infoBg, mainX + 345, mainY + 198, 33);
                    TextFont nameFont = GuideColors.headerFont;
                    int textY;
                    int colorWhite = -1;
                    switch (index) {
                        case 0:
                            // Tab 0 shows the hero's name and a cost line made of the hero's icon
                            // and its getFrameIndex value.
                            if (selectedHero != null) {
                                String heroName = selectedHero.getName();
                                GameUtils.drawText(canvas, nameFont, heroName, colorWhite, mainX + 345,
                                        mainY + 198 - (infoBg.getHeight() >> 1), 3);
                                if (infoPanel != null) {
                                    int panelX = infoPanel.getScreenX();
                                    int panelY = infoPanel.getScreenY();
                                    int panelW = infoPanel.getWidth();
                                    int panelH = infoPanel.getHeight();
                                    TextFont cFont = GuideColors.font16;
                                    textY = panelY + panelH - 15;
                                    GameUtils.drawText(canvas, cFont, "提炼花费：", colorWhite, panelX + (panelW >> 1),
                                            textY, 10);
                                    Bitmap goldBmp = selectedHero.getIcon();
                                    if (goldBmp != null) {
                                        GameUtils.drawBitmapAnchored(canvas, paint, goldBmp, panelX + (panelW >> 1),
                                                textY, 6);
                                        GameUtils.drawText(canvas, cFont, "" + selectedHero.getFrameIndex(),
                                                colorWhite, (panelW >> 1) + panelX + goldBmp.getWidth() + 2, textY, 6);
                                    }
                                }
                            }
                            break;
                        case 1:
                            if (selectedEquipment != null) {
                                String targetName = selectedEquipment.getName();
                                GameUtils.drawText(canvas, nameFont, targetName, colorWhite, mainX + 345,
                                        mainY + 198 - (infoBg.getHeight() >> 1), 3);
                                if (infoPanel != null) {
                                    int panelX = infoPanel.getScreenX();
                                    int panelY = infoPanel.getScreenY();
                                    int panelW = infoPanel.getWidth();
                                    int panelH = infoPanel.getHeight();
                                    TextFont mFont = GuideColors.font16;
                                    int originalLevel = selectedEquipment.getCount();
                                    boolean isMaxed = selectedEquipment.isFull();
                                    // Preview values are used only when a level was computed and
                                    // at least one will is checked; levelFull then means the
                                    // preview reaches the cap.
                                    boolean expVisible = (previewLevel >= 0) && (selectedCount > 0);
                                    boolean levelFull = expVisible && (previewLevel >= selectedEquipment.getMaxCount());
                                    int barX = panelX + 8;
                                    int barY = panelY + 2;
                                    int barW = panelW - 16;
                                    GameUtils.drawHorizontalStretch(canvas, paint, GameResourceCache.loadUiBitmap(75), barX, barY, barW);
                                    // The preview bar is curExp/maxExp of barW, clamped at full
                                    // and forced full at the cap; with infoPanel 244 wide, barW is
                                    // 228, so 150/200 draws 171 px.
                                    if (maxExp > 0L) {
                                        Bitmap borderBmp = GameResourceCache.loadBallHeroMeltingBitmap("13");
                                        int borderWidth = levelFull ? barW
                                                : (int) ((curExp >= maxExp ? maxExp : curExp) * barW / maxExp);
                                        GameUtils.drawHorizontalStretch(canvas, paint, borderBmp, barX, barY, borderWidth);
                                    }
                                    long targetExp = selectedEquipment.getExp();
                                    long alternativeMax = selectedEquipment.getMaxExp();
                                    Bitmap fillBmp = GameResourceCache.loadUiBitmap(76);
                                    // The current-progress bar is drawn only when the preview adds
                                    // no level, -1 included, so a level-up preview shows the
                                    // preview bar alone; current exp is clamped to the need, and a
                                    // maxed will draws full.
                                    if (previewLevel <= originalLevel) {
                                        int drawW;
                                        if (alternativeMax > 0L) {
                                            if (targetExp >= alternativeMax || isMaxed) {
                                                targetExp = alternativeMax;
                                            }
                                            // targetExp may have been clamped above, so the text
                                            // below can show the clamped value.
                                            drawW = (int) (barW * targetExp / alternativeMax);
                                        } else {
                                            drawW = 0;
                                        }
                                        GameUtils.drawHorizontalStretch(canvas, paint, fillBmp, barX, barY, drawW);
                                    }
                                    TextFont eFont = GuideColors.font16;
                                    textY = barY + (fillBmp.getHeight() >> 1);
                                    String expText = targetExp + "/" + alternativeMax;
                                    // The text is chosen in order: "Max" for a maxed will, the
                                    // full preview pair at the cap, the preview pair, and
                                    // otherwise current exp over the need.
                                    GameUtils.drawText(canvas, eFont,
                                            isMaxed ? "Max" : expVisible ? levelFull ? maxExp + "/" + maxExp
                                                    : curExp + "/" + maxExp : expText,
                                            colorWhite, panelX + (panelW >> 1), textY, 3);
                                    TextFont lFont = GuideColors.headerFont;
                                    String levelPrefix = "意志等级:Lv." + originalLevel;
                                    String levelPostfix = " → Lv." + previewLevel;
                                    int prefixWidth = lFont.stringWidth(levelPrefix + levelPostfix);
                                    String potentialPrefix = "意志能力:" + selectedEquipment.getTypeName()
                                            + "+" + selectedEquipment.getSpeed();
                                    // The ability width is measured with a four-digit placeholder,
                                    // so the line starts at the same x with or without a preview
                                    // value.
                                    int potentialPrefixWidth = lFont.stringWidth(potentialPrefix + " → 9999");
                                    if (!expVisible) {
                                        GameUtils.drawText(canvas, lFont, levelPrefix, colorWhite,
                                                (panelW >> 1) + panelX - (prefixWidth >> 1), panelY + (panelH >> 1), 6);
                                        GameUtils.drawText(canvas, lFont, potentialPrefix, colorWhite,
                                                (panelW >> 1) + panelX - (potentialPrefixWidth >> 1), panelY + panelH, 36);
                                    } else {
                                        String heroDesc;
                                        String heroContent;
                                        if (levelFull) {
                                            heroDesc = "意志等级:Lv." + originalLevel + " → ";
                                            heroContent = "Max";
                                        } else {
                                            heroDesc = "意志等级:Lv." + originalLevel + " → Lv.";
                                            heroContent = "" + previewLevel;
                                        }
                                        int totalWidth = lFont.stringWidth(heroDesc + heroContent);
                                        int headX = (panelW >> 1) + panelX - (totalWidth >> 1);
                                        GameUtils.drawText(canvas, lFont, heroDesc, colorWhite, headX,
                                                panelY + (panelH >> 1), 6);
                                        GameUtils.drawText(canvas, lFont, heroContent, colorYellow,
                                                headX + lFont.stringWidth(heroDesc), panelY + (panelH >> 1), 6);
                                        String potentialDesc = "意志能力:" + selectedEquipment.getTypeName() + "+"
                                                + selectedEquipment.getSpeed() + " → ";
                                        // The preview ability comes from the table record for the
                                        // target's quality at previewLevel.
                                        String potentialContent = ""
                                                + findRecord(selectedEquipment.getQuality(), previewLevel).getPotential();
                                        int potentialX = (panelW >> 1) + panelX - (potentialPrefixWidth >> 1);
                                        GameUtils.drawText(canvas, lFont, potentialDesc, colorWhite, potentialX,
                                                panelY + panelH, 36);
                                        GameUtils.drawText(canvas, lFont, potentialContent, colorYellow,
                                                potentialX + lFont.stringWidth(potentialDesc), panelY + panelH, 36);
                                    }
                                }
                            }
                            break;
                    }

                    // In selection mode, everything outside the list is covered by
                    // fillOutsideRect.
                    switch (pageState) {
                        case 1:
                            if (listPanel != null) {
                                GameUtils.fillOutsideRect(canvas, paint, listPanel.getScreenX(),
                                        listPanel.getScreenY(), listPanel.getWidth(),
                                        listPanel.getHeight(), -1728053248);
                            }
                            break;
                    }

                    // Each effect is drawn, then advanced one step, and disabled once its run
                    // ends.
                    if (heroEffect != null) {
                        heroEffect.draw(canvas, paint);
                        heroEffect.update();
                        if (heroEffect.isFinished()) {
                            heroEffect.setEnabled(false);
                        }
                    }
                    if (fuseEffect != null) {
                        fuseEffect.draw(canvas, paint);
                        fuseEffect.update();
                        if (fuseEffect.isFinished()) {
                            fuseEffect.setEnabled(false);
                        }
                    }
                }
                break;
        }
    }

    public void setHeroes(ArrayList heroes) {
        // Resets and drops the old list before keeping the new one; heroPanels is not rebuilt
        // here, so the list shows the new heroes only after layoutHeroes runs.
        int i;
        FrameHolder hero;
        if (this.heroes != null) {
            for (i = 0; i < this.heroes.size(); i++) {
                hero = (FrameHolder) this.heroes.get(i);
                hero.reset();
            }
            this.heroes.clear();
            this.heroes = null;
        }
        this.heroes = heroes;
    }

    public int getScrollOffset() {
        // Current scroll of the list, or 0 when it is absent; layoutHeroes accepts such an offset
        // to restore a position.
        int offset = 0;
        if (listPanel != null) {
            offset = listPanel.getScrollY();
        }
        return offset;
    }

    public ItemInfo6 findEquipmentById(int equipmentId) {
        // Linear search by item id; null when the list is missing, empty or has no match.
        if (equipments != null) {
            int totalCount = equipments.size();
            if (totalCount > 0) {
                ItemInfo6 result = null;
                ItemInfo6 tempEquipment;
                for (int i = 0; i < equipments.size(); i++) {
                    tempEquipment = (ItemInfo6) equipments.get(i);
                    if (tempEquipment != null) {
                        if (tempEquipment.getItemId() == equipmentId) {
                            result = tempEquipment;
                            break;
                        }
                    }
                }
                return result;
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    protected void releaseView(byte mode) {
    }

    public void setSelectedEquipment(ItemInfo6 equipment) {
        // Clears the preview first, moves the overlay from the old target's panel to the new one,
        // and makes the bulk buttons active only while a target exists. Both buttons must exist,
        // which buildPage for tab 1 ensures. infoPanel gets hint text only for null; with a target
        // it stays empty, and draw paints its contents.
        previewLevel = -1;
        curExp = 0;
        maxExp = 0;
        MeltingPanel panel1;
        if (selectedEquipment != null) {
            panel1 = this.findMeltingPanel(selectedEquipment.getItemId());
            if (panel1 != null) {
                panel1.setShowOverlay(false);
            }
        }
        selectedEquipment = equipment;
        if (selectedEquipment != null) {
            MeltingPanel panel2 = this.findMeltingPanel(selectedEquipment.getItemId());
            if (panel2 != null) {
                panel2.setShowOverlay(true);
            }
            cancelAllButton.setActive(true);
            selectAllButton.setActive(true);
        } else {
            cancelAllButton.setActive(false);
            selectAllButton.setActive(false);
        }
        boolean createNot = infoPanel != null;
        if (createNot) {
            infoPanel.releaseChildren();
            if (selectedEquipment == null) {
                TextLabel infoTextBox = new TextLabel(infoPanel.getWidth() >> 1, infoPanel.getHeight() >> 1,
                        infoPanel.getWidth() - 10, infoPanel.getHeight() - 10);
                infoTextBox.setVisible(false);
                String defaultText = "请点击融合栏\n添加球员意志";
                infoTextBox.setTextAndFont(defaultText, GuideColors.font16);
                infoTextBox.setAlignFlags(3);
                infoTextBox.setZAnchor(3);
                infoPanel.addComponent(infoTextBox);
            }
        }
        if (switchPreview != null) {
            switchPreview.setTarget(selectedEquipment);
        } else {
            Logger.log("*******选择球员意志时，球员意志布局不存在*********");
        }
    }

    public void setEquipments(ArrayList equipments) {
        // Clears icons on the old wills and drops that list before keeping the new one; the list
        // view changes only when layoutMeltingPanels runs.
        if (this.equipments != null) {
            ItemInfo6 equipment;
            for (int i = 0; i < this.equipments.size(); i++) {
                equipment = (ItemInfo6) this.equipments.get(i);
                equipment.clearIcons();
            }
            this.equipments.clear();
            this.equipments = null;
        }
        this.equipments = equipments;
    }

    public ArrayList getMeltableEquipments() {
        // Keeps wills whose type is not 0; the result is an empty list when every will has type 0,
        // but null when there are no wills at all.
        ArrayList result = null;
        if (equipments != null) {
            int totalCount = equipments.size();
            if (totalCount > 0) {
                ItemInfo6 tempEquipment;
                result = new ArrayList();
                for (int i = 0; i < totalCount; i++) {
                    tempEquipment = (ItemInfo6) equipments.get(i);
                    if (tempEquipment.getType() != 0) {
                        result.add(tempEquipment);
                    }
                }
                return result;
            } else {
                return null;
            }
        }
        return null;
    }

    public void sendSimpleRequest(byte commandType) {
        // Every request of this scene uses command 85; this one uses sub-command 9 with the given
        // byte.
        GameSocket.getInstance().sendCommandWithParam((byte) 85, (byte) 9, commandType);
    }

    public void layoutHeroes(int offset) {
        // Rebuilds the list in two columns 5 px to either side of the list's centre, with depth 24
        // on the left and 20 on the right. Example: a list 215 wide puts entries at x 102 and 112;
        // entries 0 and 1 share y 0, and entries 2 and 3 start 6 px below entry 1's bottom.
        if (listPanel != null) {
            listPanel.releaseChildren();
            if (heroes != null) {
                int totalCount = heroes.size();
                if (totalCount > 0) {
                    final int pX = 5;
                    int listCX = listPanel.getWidth() >> 1;
                    int offsetLeft = listCX - pX;
                    int offsetRight = listCX + pX;
                    int locationX = 0;
                    int locationY = 0;
                    int depth = 20;
                    heroPanels = new HeroMeltingPanel[totalCount];
                    int gapY = 6;
                    // two columns; the row advances after each right-hand entry
                    for (int i = 0; i < totalCount; i++) {
                        if ((i % 2) == 0) {
                            locationX = offsetLeft;
                            depth = 24;
                        } else {
                            locationX = offsetRight;
                            depth = 20;
                        }
                        heroPanels[i] = new HeroMeltingPanel((FrameHolder) heroes.get(i));
                        heroPanels[i].setPosition(locationX, locationY);
                        heroPanels[i].setZAnchor(depth);
                        heroPanels[i].setListener(this);
                        listPanel.addSubLayout((ContainerLayout) heroPanels[i]);
                        if ((i % 2) == 1) {
                            locationY = heroPanels[i].getBottom() + gapY;
                        }
                    }
                    // An offset of 0 leaves the scroll as it is, and a larger one is limited to
                    // the list's vertical overflow.
                    if (offset != 0) {
                        if (listPanel.getVerticalOverflow() < offset) {
                            offset = listPanel.getVerticalOverflow();
                        }
                        listPanel.setScrollY(offset);
                        Logger.log("^^^^^^^^^^设置布局偏移量成功：<" + offset + "> ^^^^^^^^^^^^");
                    }
                    // Returning here skips the placeholder text below.
                    return;
                }
            }
            // With no heroes, the panel array is dropped and a placeholder text is shown instead.
            if (heroPanels != null) {
                for (int i = 0; i < heroPanels.length; i++) {
                    heroPanels[i] = null;
                }
                heroPanels = null;
            }
            TextLabel tips = new TextLabel(listPanel.getWidth() >> 1, listPanel.getHeight() >> 1,
                    listPanel.getWidth() - 20);
            tips.setVisible(false);
            String defaultText = "暂无满足条件的球员";
            tips.setTextAndFont(defaultText, GuideColors.font14);
            tips.setZAnchor(3);
            tips.setAlignFlags(3);
            listPanel.addComponent(tips);
        }
    }

    public void layoutMeltingPanels(ArrayList equipments) {
        // Uses the same two-column layout as layoutHeroes for wills, without restoring a scroll;
        // selectedCount is reset because the checks belonged to the old panels.
        if (listPanel != null) {
            listPanel.releaseChildren();
            selectedCount = 0;
            int totalCount;
            if (equipments != null) {
                totalCount = equipments.size();
                if (totalCount > 0) {
                    final int pX = 5;
                    int listCX = listPanel.getWidth() >> 1;
                    int offsetLeft = listCX - pX;
                    int offsetRight = listCX + pX;
                    int locationX = 0;
                    int locationY = 0;
                    int depth = 20;
                    meltingPanels = new MeltingPanel[totalCount];
                    int gapY = 6;
                    for (int i = 0; i < totalCount; i++) {
                        if ((i % 2) == 0) {
                            locationX = offsetLeft;
                            depth = 24;
                        } else {
                            locationX = offsetRight;
                            depth = 20;
                        }
                        meltingPanels[i] = new MeltingPanel((ItemInfo6) equipments.get(i));
                        meltingPanels[i].setPosition(locationX, locationY);
                        meltingPanels[i].setZAnchor(depth);
                        meltingPanels[i].setListener(this);
                        listPanel.addSubLayout((ContainerLayout) meltingPanels[i]);
                        if ((i % 2) == 1) {
                            locationY = meltingPanels[i].getBottom() + gapY;
                        }
                    }
                    return;
                }
            }
            // With no wills, the panel array is dropped and a placeholder text is shown instead.
            if (meltingPanels != null) {
                totalCount = meltingPanels.length;
                for (int i = 0; i < totalCount; i++) {
                    meltingPanels[i] = null;
                }
                meltingPanels = null;
            }
            TextLabel tips = new TextLabel(listPanel.getWidth() >> 1, listPanel.getHeight() >> 1,
                    listPanel.getWidth() - 20);
            tips.setVisible(false);
            String defaultText = "暂无球员意志";
            tips.setTextAndFont(defaultText, GuideColors.font14);
            tips.setZAnchor(3);
            tips.setAlignFlags(3);
            listPanel.addComponent(tips);
        }
    }

    public void setStorageFull(boolean condition) {
        storageFull = condition;
    }

    @Override
    protected void detach() {
        // Per frame in state 0, bar.update runs before updateEvents, and pendingSelect is cleared
        // afterwards, so it lasts a single call.
        switch (state) {
            case 0:
                bar.update();
                updateEvents();
                pendingSelect = false;
                break;
        }
    }

    public void setPageState(byte pageState) {
        // Leaving selection mode clears the drag latch, while entering it keeps any value it had.
        this.pageState = pageState;
        if (pageState == 0) {
            wasDragging = false;
        }
        Logger.log("****选择页面状态【" + pageState + "】*****");
    }

    @Override
    protected void reset() {
        // After the base reset and clearReferences, the two animations, the bitmaps and the table
        // are released; previewMap stays null until the next refresh.
        super.reset();
        clearReferences();
        GameResourceCache.releaseAnAnimations("145");
        GameResourceCache.releaseAnAnimations("146");
        String movRes = "";
        GameResourceCache.releaseBallHeroMeltingBitmaps(movRes);
        DataTableLoader.releaseWillPreview(previewMap);
        previewMap = null;
    }

    /**
     * Returns the ids of the ItemInfo6 in checked panels. Null when no panels exist; an empty list
     * when none are checked.
     */
    public ArrayList getSelectedHeroIds() {
        // Ids are added as boxed Integer values in panel order.
        ArrayList ids = null;
        int totalCount;
        if (meltingPanels != null) {
            totalCount = meltingPanels.length;
            if (totalCount > 0) {
                ItemInfo6 target;
                ids = new ArrayList();
                for (int i = 0; i < totalCount; i++) {
                    if (meltingPanels[i] != null && meltingPanels[i].getMelting() != null) {
                        target = meltingPanels[i].getMelting();
                        if (meltingPanels[i].isShowHint()) {
                            ids.add(Integer.valueOf(target.getItemId()));
                        }
                    }
                }
            }
        }
        return ids;
    }

    /**
     * True only when the current page has type 34 and the bar shows sub-tab 1. getCurrentScene must
     * not return null.
     */
    public boolean isHeroSceneActive() {
        // Checks the current scene's type, not this instance, so another scene of type 34 also
        // counts.
        SceneManager gm = SceneManager.getInstance();
        boolean flagA = gm.getCurrentScene().getType() == 34;
        return bar != null && flagA && bar.getCurrentTab() == 1;
    }

    public void refreshData() {
        // Asks for the tab 1 list again (85/1 with 50) only while that tab is showing; otherwise
        // it only logs.
        if (isHeroSceneActive()) {
            Logger.log("\n\n\n....开始刷新页表....");
            GameSocket.getInstance().sendCommandWithParam((byte) 85, (byte) 1, (byte) 50);
            Logger.log("....页表刷新完毕....\n\n\n");
        } else {
            Logger.log("....不需要更新页面数据....");
        }
    }

    public void playEffectA() {
        // Centres the hero effect on the hero slot and restarts it for one run; it does nothing
        // while the effect or the slot is absent.
        if (heroEffect != null) {
            int x;
            int y;
            if (itemPreview != null) {
                heroEffect.setRepeats(1);
                heroEffect.setEnabled(true);
                x = itemPreview.getScreenX() + (itemPreview.getWidth() >> 1);
                y = itemPreview.getScreenY() + (itemPreview.getHeight() >> 1);
                heroEffect.setPosition(x, y);
                heroEffect.restart();
            }
        }
    }

    public void playEffectB() {
        // Centres the fusion effect on the will slot and restarts it for one run; it does nothing
        // while the effect or the slot is absent.
        if (fuseEffect != null) {
            int x;
            int y;
            if (switchPreview != null) {
                fuseEffect.setRepeats(1);
                fuseEffect.setEnabled(true);
                x = switchPreview.getScreenX() + (switchPreview.getWidth() >> 1);
                y = switchPreview.getScreenY() + (switchPreview.getHeight() >> 1);
                fuseEffect.setPosition(x, y);
                fuseEffect.restart();
            }
        }
    }

    public boolean isFuseMode() {
        // True while the list is being picked from, on either tab.
        return pageState == 1;
    }
}
