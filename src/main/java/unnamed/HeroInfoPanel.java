/*
 * Draws a panel describing one BallHero, laid out by the kind byte given to the constructor: kinds
 * 0 to 9 each place name, level, quality and their own stats, and other kinds add no text. A
 * hidden child button holds the hero's scaled card image, and its screen rectangle anchors most of
 * the text. setUnit stores the hero and prepares that image and, for kind 9 with a running timer,
 * a countdown bar that refreshChildren then ticks. setSelected sets a grayed flag read by drawing
 * and by setChecked, and onAttach passes the kind 9 action button or countdown bar to listener3 as
 * code 100 or 101.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class HeroInfoPanel extends ListenableWidget {

    /**
     * Every case in drawContents assigns each colour it reads before using it, so these starting
     * values never reach the screen; the fields act as per-draw scratch state shared by all kinds
     * and keep the last kind's values until the next draw overwrites them.
     */
    private int nameColor = 0xFF000000;      // black
    private int levelColor = 0xFF000000;     // black
    private int subColor = 0xFF40D0FF;       // light blue
    private int highlightColor = 0xFFFFFFFF; // white
    private int accentColor = 0xFF40D0FF;    // light blue
    private int dimColor = 0xFF40D0FF;       // light blue
    private int valueColor = 0xFFFFFFFF;     // white
    private int labelColor = 0xFF40D0FF;     // light blue
    private int percentColor = 0xFFFFFFFF;   // white
    private int attackColor = 0xFF40D0FF;    // light blue
    private int attackValueColor = 0xFFFFFFFF;
    private int speedColor = 0xFFFFFFFF;     // white
    private int pathColor = 0xFFFFFFFF;      // white
    private int pathValueColor = 0xFFFFFFFF; // white
    private int timeColor = 0xFFFFFFFF;      // white
    private int skillColor = 0xFF40D0FF;     // light blue
    private int skillValueColor = 0xFFFFFFFF; // white
    private int energyColor = 0xFF40D0FF;    // light blue

    /**
     * The hero shown; null until setUnit and again after destroy, and drawWithPaint skips all text
     * while it is null, so drawContents can dereference it without checks.
     */
    private BallHero unit = null;
    /**
     * Hidden button whose screen position and size anchor the text in drawContents and whose icon
     * is the hero's card image; drawWithPaint also stops drawing text once destroy has nulled it.
     */
    private Button2 _raiseButton = null;
    private Bitmap background = null;
    /**
     * True after setSelected(true); turns most text colours black on the next draw and picks the
     * grayed action button images in setChecked.
     */
    private boolean grayed = false;
    /**
     * Layout selector fixed at construction; drawContents handles 0 to 9, while the constructor
     * and setUnit add extra children only for 9.
     */
    private byte kind = -1;
    /**
     * Created lazily by setUnit only for kind 9 heroes with an active timer, then reused; stays
     * null otherwise, which refreshChildren checks before updating it.
     */
    private ImageButton cooldownBar;
    /**
     * Exists only on kind 9 panels; its image is chosen by setChecked from the grayed flag and the
     * checked value.
     */
    private Button2 actionButton;
    private boolean highlighted4;

    /**
     * Size is set first because the raise button's second argument comes from getHeight(): with a
     * height of 80 it receives 40; the action button below uses the height parameter directly.
     */
    public HeroInfoPanel(byte kind, int width, int height) {
        this.kind = kind;
        setWidth(width);
        setHeight(height);
        setStateFlag((byte) 35);
        
        this.setImage0(
            GameResourceCache.loadUiBitmap(0xBF)
        );

        this._raiseButton = new Button2(7, getHeight() >> 1);
        // Hidden but still added as a child; drawContents reads its screen position and size on
        // every draw regardless of visibility.
        this._raiseButton.setVisible(false);
        this._raiseButton.setImage(
            GameResourceCache.loadUiBitmap(0x22)
        );
        this._raiseButton.setZAnchor(6);
        this.addComponent(this._raiseButton);

        this.background = GameResourceCache.loadUiBitmap(0x141);

        this.entered = false;

        // Only kind 9 creates actionButton. setChecked, refreshCheckButton and onAttach's first
        // branch rely on it, so they only make sense on kind 9 panels.
        switch (this.kind) {
            case 9:
                // Built from the constructor's width and height arguments and given this panel as
                // its listener; onAttach later matches it by reference.
                actionButton = new Button2(width - 2, height >> 1);
                actionButton.setImage(GameResourceCache.loadUiBitmap(0x29B));
                actionButton.setZAnchor(10);
                actionButton.setListener(this);
                addComponent(actionButton);
                // grayed is still false here, so this sets the normal unchecked image and makes
                // isChecked start out false.
                setChecked(false);
                break;
        }
    }

    /**
     * Paints the kind-specific text and icons. Geometry is read once per call; each case first
     * sets its colours from grayed (mostly black when grayed, otherwise fixed blues and whites
     * plus the hero's quality colour), then draws rows at btnY + btnH/2 and btnY + btnH, with x
     * offsets measured from btnX + btnW. The caller must ensure unit is non-null.
     */
    private void drawContents(Canvas mGraphics2, Paint paint0) {
        // The inherited draw runs before any text, so everything below is painted after whatever
        // it outputs.
        draw(mGraphics2);
        
        int scrX = this.getScreenX();
        int scrY = this.getScreenY();
        int w = this.getWidth();
        int h = this.getHeight();

        // All row positions derive from these four values; for example, with the button at screen
        // x 20 and 60 px wide, a text at offset +10 starts at x 90.
        int btnX = this._raiseButton.getScreenX();
        int btnY = this._raiseButton.getScreenY();
        int btnW = this._raiseButton.getWidth();
        int btnH = this._raiseButton.getHeight();

        TextFont tf = GuideColors.font20;

        // Each case is self-contained and ends in break; a kind outside 0 to 9 falls to default
        // and adds nothing.
        switch (kind) {
            case 0: {
                // When grayed the row's colours go black; otherwise level follows the quality
                // colour and the rest use fixed colours.
                if (grayed) {
                    nameColor = 0xFF000000;
                    levelColor = 0xFF000000;
                    subColor = 0xFF000000;
                    highlightColor = 0xFF000000;
                    dimColor = 0xFF000000;
                    valueColor = 0xFF000000;
                } else {
                    nameColor = unit.getQualityColor();
                    levelColor = unit.getQualityColor();
                    subColor = 0xFF40D0FF;
                    highlightColor = 0xFFFFFFFF;
                    dimColor = 0xFF40D0FF;
                    valueColor = 0xFFFFFFFF;
                }
                // Assigned after the grayed branch, so the name always takes the hero's quality
                // colour, grayed or not; the same step repeats in every case.
                nameColor = unit.getQualityColor();
                
                //draw unit name
                GameUtils.drawText(mGraphics2, GuideColors.font18, unit.getName(), 
                    nameColor, btnX + btnW + 10, btnY + (btnH >> 1), 
                    36
                );
                //draw unit level
                GameUtils.drawText(mGraphics2, GuideColors.font18, 
                    "Lv." + (int) unit.getLevel(), levelColor, 
                    btnX + btnW + 10, scrY + (h - 10), 
                    36
                );
                // The quality name sits 50 px left of the panel's right edge on the level row,
                // which is 10 px above the bottom.
                GameUtils.drawText(mGraphics2, GuideColors.font16, 
                    unit.getQualityNameText(), highlightColor, 
                    scrX + w - 50, scrY + (h - 10), 
                    33
                );
                // Corner icon chosen by isActive, placed 1 px inside the panel's top-right corner.
                GameUtils.drawBitmapAnchored(mGraphics2, paint0, 
                    GameResourceCache.loadUiBitmap(unit.isActive() ? 0x26D : 0x26E),
                    scrX + w - 1, scrY + 1, 24);
                
                break;
            }

            // Kind 1 puts name, level and quality on the first row at offsets +5, +85 and +125,
            // and the energy and power values with their labels on the second row.
            case 1: {
                if (grayed) {
                    nameColor = 0xFF000000;
                    levelColor = 0xFF000000;
                    subColor = 0xFF000000;
                    highlightColor = 0xFF000000;
                    dimColor = 0xFF000000;
                    valueColor = 0xFF000000;
                    labelColor = 0xFF000000;
                    percentColor = 0xFF000000;
                    accentColor = 0xFF000000;
                } else {
                    nameColor = unit.getQualityColor();
                    levelColor = unit.getQualityColor();
                    subColor = 0xFF40D0FF;
                    highlightColor = 0xFF40D0FF;
                    dimColor = 0xFF40D0FF;
                    valueColor = 0xFFFFFFFF;
                    labelColor = 0xFF40D0FF;
                    percentColor = 0xFFFFFFFF;
                    accentColor = 0xFF40D0FF;
                }
                nameColor = unit.getQualityColor();
                
                TextFont tf4 = GuideColors.font14;                
                //draw unit name
                GameUtils.drawText(mGraphics2, tf4, unit.getName(), nameColor, 
                    btnX + btnW + 5, btnY + (btnH >> 1), 
                    36
                );
                GameUtils.drawText(mGraphics2, tf4, "Lv " + (int) unit.getLevel(), levelColor, 
                    btnX + btnW + 85, btnY + (btnH >> 1), 
                    36
                );

                GameUtils.drawText(mGraphics2, tf4, 
                    ""+unit.getQualityNameText(), accentColor, 
                    btnX + btnW + 125, btnY + (btnH >> 1), 
                    36
                );

                // Each value is drawn right after its label by adding the label's measured width:
                // a label 40 px wide at offset +5 puts its value at +45.
                String percentLabel = LanguageStrings.getString((short) 0x6C);
                int tw = tf4.stringWidth(percentLabel);
                GameUtils.drawText(mGraphics2, tf4, 
                    percentLabel, labelColor, btnX + btnW + 5, btnY + btnH, 
                    36
                );
                GameUtils.drawText(mGraphics2, tf4, 
                    (int) unit.getEnergy() + "%", percentColor, btnX + btnW + 5 + tw, btnY + btnH, 
                    36
                );
                String statLabel = LanguageStrings.getString((short) 620);
                int sw = tf4.stringWidth(statLabel);
                GameUtils.drawText(mGraphics2, tf4, 
                    statLabel, dimColor, btnX + btnW + 85, btnY + btnH, 
                    36
                );
                GameUtils.drawText(mGraphics2, tf4, 
                    "" + unit.getPower(), valueColor, btnX + btnW + 85 + sw, btnY + btnH, 
                    36
                );
                break;
            }

            // Kind 2 puts a larger name, the level and then energy at +180 on the first row, a
            // requirement line and power on the second, and a quality badge in the bottom-right
            // corner.
            case 2: {
                if (grayed) {
                    nameColor = 0xFF000000;
                    levelColor = 0xFF000000;
                    subColor = 0xFF000000;
                    highlightColor = 0xFF000000;
                    dimColor = 0xFF000000;
                    valueColor = 0xFF000000;
                    labelColor = 0xFF000000;
                    percentColor = 0xFF000000;
                    // accentColor gets the same value in both branches, so the badge text keeps
                    // its colour when grayed.
                    accentColor = 0xFFFFFF00;
                } else {
                    nameColor = unit.getQualityColor();
                    levelColor = unit.getQualityColor();
                    subColor = 0xFF40D0FF;
                    highlightColor = 0xFFFFFFFF;
                    dimColor = 0xFF40D0FF;
                    valueColor = 0xFFFFFFFF;
                    labelColor = 0xFFFFFFFF;
                    percentColor = 0xFFFFFFFF;
                    accentColor = 0xFFFFFF00;
                }
                nameColor = unit.getQualityColor();

                TextFont tf18 = GuideColors.font18;
                GameUtils.drawText(mGraphics2, tf18, unit.getName(), nameColor, 
                    btnX + btnW + 10, btnY + (btnH >> 1), 36);
                TextFont tf4 = GuideColors.font14;
                GameUtils.drawText(mGraphics2, tf4, "Lv" + (int) unit.getLevel(), levelColor, 
                    btnX + btnW + 115, btnY + (btnH >> 1), 36);

                String percentLabel = LanguageStrings.getString((short) 0x6C);
                int tw = tf4.stringWidth(percentLabel);
                GameUtils.drawText(mGraphics2, tf4, percentLabel, labelColor, 
                    btnX + btnW + 180, btnY + (btnH >> 1), 36);
                GameUtils.drawText(mGraphics2, tf4, (int) unit.getEnergy() + "%", percentColor, 
                    btnX + btnW + 180 + tw, btnY + (btnH >> 1), 36);

                String requirementLabel = LanguageStrings.getString((short) 102);
                int rw = tf4.stringWidth(requirementLabel);
                GameUtils.drawText(mGraphics2, tf4, requirementLabel, subColor, 
                    btnX + btnW + 10, btnY + btnH, 36);
                // The quality name uses highlightColor only when isBaseQuality is true, otherwise
                // red.
                GameUtils.drawText(mGraphics2, tf4, unit.getQualityNameText(), 
                    unit.isBaseQuality() ? highlightColor : 0xFFFF0000, 
                    btnX + btnW + 10 + rw, btnY + btnH, 36);
                GameUtils.drawText(mGraphics2, tf4, LanguageStrings.getString((short) 620), dimColor, 
                    btnX + btnW + 115, btnY + btnH, 36);
                GameUtils.drawText(mGraphics2, tf4, "" + unit.getPower(), valueColor, 
                    btnX + btnW + 115 + rw, btnY + btnH, 36);

                // The badge sits 3 px in from the bottom-right corner: with w 400 and a badge 100
                // px wide, badgeX is scrX + 297; its text starts 30 px into the badge at half its
                // height.
                Bitmap badge = GameResourceCache.loadUiBitmap(476);
                int badgeY = scrY + (h - badge.getHeight() - 3);
                int badgeX = scrX + (w - badge.getWidth() - 3);
                GameUtils.drawHorizontalStretch(mGraphics2, paint0, badge, badgeX, badgeY, badge.getWidth());
                GameUtils.drawText(mGraphics2, tf4, "" + unit.getQualityNameText(), accentColor, 
                    badgeX + 30, badgeY + (badge.getHeight() >> 1), 6);
                break;
            }

            // Kind 3 draws name, level and quality on the first row at +5, +65 and +110, then a
            // labelled exp value and the description at +100 on the second.
            case 3: {
                if (grayed) {
                    nameColor = 0xFF000000;
                    levelColor = 0xFF000000;
                    subColor = 0xFF000000;
                    highlightColor = 0xFF000000;
                    dimColor = 0xFF000000;
                    valueColor = 0xFF000000;
                    labelColor = 0xFF000000;
                    percentColor = 0xFF000000;
                    accentColor = 0xFF000000;
                    attackColor = 0xFF000000;
                    attackValueColor = 0xFF000000;
                    speedColor = 0xFF000000;
                } else {
                    nameColor = unit.getQualityColor();
                    levelColor = unit.getQualityColor();
                    subColor = 0xFF40D0FF;
                    highlightColor = 0xFFFFFFFF;
                    dimColor = 0xFF40D0FF;
                    valueColor = 0xFFFFFFFF;
                    labelColor = 0xFFFFFFFF;
                    percentColor = 0xFFFFFFFF;
                    accentColor = 0xFF40D0FF;
                    attackColor = 0xFF40D0FF;
                    attackValueColor = 0xFFFFFFFF;
                    speedColor = 0xFFFFFFFF;
                }
                nameColor = unit.getQualityColor();

                TextFont tf4 = GuideColors.font14;
                GameUtils.drawText(mGraphics2, tf4, unit.getName(), nameColor, 
                    btnX + btnW + 5, btnY + (btnH >> 1), 36);
                GameUtils.drawText(mGraphics2, tf4, "Lv" + (int) unit.getLevel(), levelColor, 
                    btnX + btnW + 65, btnY + (btnH >> 1), 36);
                GameUtils.drawText(mGraphics2, tf4, "" + unit.getQualityNameText(), accentColor, 
                    btnX + btnW + 110, btnY + (btnH >> 1), 36);

                String stockLabel = LanguageStrings.getString((short) 833);
                int sw = tf4.stringWidth(stockLabel);
                GameUtils.drawText(mGraphics2, tf4, stockLabel, attackColor, 
                    btnX + btnW + 7, btnY + btnH, 36);
                GameUtils.drawText(mGraphics2, tf4, "" + unit.getExp(), attackValueColor, 
                    btnX + btnW + 7 + sw, btnY + btnH, 36);
                GameUtils.drawText(mGraphics2, tf4, unit.getDescription(), speedColor, 
                    btnX + btnW + 100, btnY + btnH, 36);
                break;
            }

            // Kind 4 shows only name and level unless the hero's timer is running, in which case
            // it adds a countdown and a pass count placed halfway across the space right of the
            // button.
            case 4: {
                if (grayed) {
                    nameColor = 0xFF000000;
                    levelColor = 0xFF000000;
                    timeColor = 0xFF000000;
                    skillValueColor = 0xFF000000;
                } else {
                    nameColor = unit.getQualityColor();
                    levelColor = unit.getQualityColor();
                    timeColor = 0xFFFFFFFF;
                    skillValueColor = 0xFFFFFFFF;
                }
                nameColor = unit.getQualityColor();

                // The break inside this branch skips the plain name and level lines below, so only
                // one of the two layouts is drawn.
                if (unit.isTimerActive()) {
                    GameUtils.drawText(mGraphics2, GuideColors.font20, unit.getName(), nameColor, 
                        btnX + btnW + 10, btnY + (btnH >> 1), 36);
                    GameUtils.drawText(mGraphics2, GuideColors.font18, "Lv " + (int) unit.getLevel(), levelColor, 
                        btnX + btnW + 150, btnY + (btnH >> 1), 36);
                    TextFont tf4 = GuideColors.font14;
                    // Shift binds looser than minus, so the x offset is (getWidth() - getRight())
                    // >> 1: width 400 and right 70 give +165. Seconds become milliseconds through
                    // a long literal, so the product is computed in long arithmetic.
                    GameUtils.drawText(mGraphics2, tf4, 
                        LanguageStrings.getString((short) 848) + GameUtils.formatHmsMillis(unit.getRemainingSeconds() * 1000L), 
                        timeColor, btnX + btnW + (getWidth() - _raiseButton.getRight() >> 1), 
                        btnY + (btnH >> 1), 17);
                    // The pass count uses the same x, 18 px below the countdown line.
                    GameUtils.drawText(mGraphics2, tf4, 
                        LanguageStrings.getString((short) 27) + ":" + unit.getPassCount(), 
                        skillValueColor, btnX + btnW + (getWidth() - _raiseButton.getRight() >> 1), 
                        (btnH >> 1) + btnY + 18, 17);
                    break;
                }
                // Without a timer the name and level use anchor 6 instead of the 36 used in the
                // timer branch.
                GameUtils.drawText(mGraphics2, GuideColors.font20, unit.getName(), nameColor, 
                    btnX + btnW + 10, btnY + (btnH >> 1), 6);
                GameUtils.drawText(mGraphics2, GuideColors.font18, "Lv " + (int) unit.getLevel(), levelColor, 
                    btnX + btnW + 150, btnY + (btnH >> 1), 6);
                break;
            }

            // Kind 5 repeats kind 3's first row; the second row shows a labelled level with a
            // suffix string, then the description at +100.
            case 5: {
                if (grayed) {
                    nameColor = 0xFF000000;
                    levelColor = 0xFF000000;
                    subColor = 0xFF000000;
                    highlightColor = 0xFF000000;
                    dimColor = 0xFF000000;
                    valueColor = 0xFF000000;
                    labelColor = 0xFF000000;
                    percentColor = 0xFF000000;
                    accentColor = 0xFF000000;
                    attackColor = 0xFF000000;
                    attackValueColor = 0xFF000000;
                    speedColor = 0xFF000000;
                    pathColor = 0xFF0A2F8C;
                    pathValueColor = 0xFF000000;
                } else {
                    nameColor = unit.getQualityColor();
                    levelColor = unit.getQualityColor();
                    subColor = 0xFF40D0FF;
                    highlightColor = 0xFFFFFFFF;
                    dimColor = 0xFF40D0FF;
                    valueColor = 0xFFFFFFFF;
                    labelColor = 0xFFFFFFFF;
                    percentColor = 0xFFFFFFFF;
                    accentColor = 0xFF40D0FF;
                    attackColor = 0xFF40D0FF;
                    attackValueColor = 0xFFFFFFFF;
                    speedColor = 0xFFFFFFFF;
                    pathColor = 0xFF40D0FF;
                    pathValueColor = 0xFFFFFFFF;
                }
                nameColor = unit.getQualityColor();

                TextFont tf4 = GuideColors.font14;
                GameUtils.drawText(mGraphics2, tf4, unit.getName(), nameColor, 
                    btnX + btnW + 5, btnY + (btnH >> 1), 36);
                GameUtils.drawText(mGraphics2, tf4, "Lv" + (int) unit.getLevel(), levelColor, 
                    btnX + btnW + 65, btnY + (btnH >> 1), 36);
                GameUtils.drawText(mGraphics2, tf4, "" + unit.getQualityNameText(), accentColor, 
                    btnX + btnW + 110, btnY + (btnH >> 1), 36);

                String amountLabel = LanguageStrings.getString((short) 103);
                int aw = tf4.stringWidth(amountLabel);
                GameUtils.drawText(mGraphics2, tf4, amountLabel, pathColor, 
                    btnX + btnW + 7, btnY + btnH, 36);
                GameUtils.drawText(mGraphics2, tf4, unit.getLevel() + LanguageStrings.getString((short) 850), 
                    pathValueColor, btnX + btnW + 7 + aw, btnY + btnH, 36);
                GameUtils.drawText(mGraphics2, tf4, unit.getDescription(), speedColor, 
                    btnX + btnW + 100, btnY + btnH, 36);
                break;
            }

            // Kinds 6, 7 and 8 share a first row (name, level at +100, energy at +155, 2 px lower
            // in 6 and 7, quality 5 px inside the right edge) and the requirement line; the second
            // row ends with power in kind 6, a bar and count in 7, and a bar and progress in 8.
            case 6: {
                if (grayed) {
                    nameColor = 0xFF000000;
                    levelColor = 0xFF000000;
                    subColor = 0xFF000000;
                    highlightColor = 0xFF000000;
                    dimColor = 0xFF000000;
                    valueColor = 0xFF000000;
                    labelColor = 0xFF000000;
                    percentColor = 0xFF000000;
                    accentColor = 0xFF000000;
                } else {
                    nameColor = unit.getQualityColor();
                    levelColor = unit.getQualityColor();
                    subColor = 0xFF40D0FF;
                    highlightColor = 0xFF40D0FF;
                    dimColor = 0xFF40D0FF;
                    valueColor = 0xFFFFFFFF;
                    labelColor = 0xFF40D0FF;
                    percentColor = 0xFFFFFFFF;
                    accentColor = 0xFF40D0FF;
                }
                nameColor = unit.getQualityColor();

                GameUtils.drawText(mGraphics2, GuideColors.font18, unit.getName(), nameColor, 
                    btnX + btnW + 5, btnY + (btnH >> 1), 36);
                TextFont tf4 = GuideColors.font14;
                GameUtils.drawText(mGraphics2, tf4, "Lv " + (int) unit.getLevel(), levelColor, 
                    btnX + btnW + 100, btnY + (btnH >> 1), 36);

                String percentLabel = LanguageStrings.getString((short) 0x6C);
                int tw = tf4.stringWidth(percentLabel);
                GameUtils.drawText(mGraphics2, tf4, percentLabel, labelColor, 
                    btnX + btnW + 155, (btnH >> 1) + btnY + 2, 36);
                GameUtils.drawText(mGraphics2, tf4, (int) unit.getEnergy() + "%", percentColor, 
                    btnX + btnW + 155 + tw, (btnH >> 1) + btnY + 2, 36);
                GameUtils.drawText(mGraphics2, GuideColors.font16, "" + unit.getQualityNameText(), accentColor, 
                    getScreenX() + getWidth() - 5, btnY + (btnH >> 1), 40);

                String requirementLabel = LanguageStrings.getString((short) 102);
                int rw = tf4.stringWidth(requirementLabel);
                GameUtils.drawText(mGraphics2, tf4, requirementLabel, subColor, 
                    btnX + btnW + 5, btnY + btnH, 36);
                GameUtils.drawText(mGraphics2, tf4, unit.getQualityNameText(), 
                    unit.isBaseQuality() ? highlightColor : 0xFFFF0000, 
                    btnX + btnW + 5 + rw, btnY + btnH, 36);

                String statLabel = LanguageStrings.getString((short) 620);
                int sw = tf4.stringWidth(statLabel);
                GameUtils.drawText(mGraphics2, tf4, statLabel, dimColor, 
                    btnX + btnW + 105, btnY + btnH, 36);
                GameUtils.drawText(mGraphics2, tf4, "" + unit.getPower(), valueColor, 
                    btnX + btnW + 105 + sw, btnY + btnH, 36);
                break;
            }

            // Kind 7 adds a stretched bar near the bottom right and a skill count over skill level
            // after the shared rows.
            case 7: {
                if (grayed) {
                    nameColor = 0xFF000000;
                    levelColor = 0xFF000000;
                    subColor = 0xFF000000;
                    highlightColor = 0xFF000000;
                    energyColor = 0xFF000000;
                    valueColor = 0xFF000000;
                    labelColor = 0xFF000000;
                    percentColor = 0xFF000000;
                    accentColor = 0xFF000000;
                } else {
                    nameColor = unit.getQualityColor();
                    levelColor = unit.getQualityColor();
                    subColor = 0xFF40D0FF;
                    highlightColor = 0xFF40D0FF;
                    energyColor = 0xFF40D0FF;
                    valueColor = 0xFFFFFFFF;
                    labelColor = 0xFF40D0FF;
                    percentColor = 0xFFFFFFFF;
                    accentColor = 0xFF40D0FF;
                }
                nameColor = unit.getQualityColor();

                GameUtils.drawText(mGraphics2, GuideColors.font18, unit.getName(), nameColor, 
                    btnX + btnW + 5, btnY + (btnH >> 1), 36);
                TextFont tf4 = GuideColors.font14;
                GameUtils.drawText(mGraphics2, tf4, "Lv " + (int) unit.getLevel(), levelColor, 
                    btnX + btnW + 100, btnY + (btnH >> 1), 36);

                String percentLabel = LanguageStrings.getString((short) 0x6C);
                int tw = tf4.stringWidth(percentLabel);
                GameUtils.drawText(mGraphics2, tf4, percentLabel, labelColor, 
                    btnX + btnW + 155, (btnH >> 1) + btnY + 2, 36);
                GameUtils.drawText(mGraphics2, tf4, (int) unit.getEnergy() + "%", percentColor, 
                    btnX + btnW + 155 + tw, (btnH >> 1) + btnY + 2, 36);
                GameUtils.drawText(mGraphics2, GuideColors.font16, "" + unit.getQualityNameText(), accentColor, 
                    getScreenX() + getWidth() - 5, btnY + (btnH >> 1), 40);

                String requirementLabel = LanguageStrings.getString((short) 102);
                int rw = tf4.stringWidth(requirementLabel);
                GameUtils.drawText(mGraphics2, tf4, requirementLabel, subColor, 
                    btnX + btnW + 5, btnY + btnH, 36);
                GameUtils.drawText(mGraphics2, tf4, unit.getQualityNameText(), 
                    unit.isBaseQuality() ? highlightColor : 0xFFFF0000, 
                    btnX + btnW + 5 + rw, btnY + btnH, 36);

                // The bar starts 152 px left of the right edge and is stretched to 150 px, leaving
                // a 2 px margin, with its bottom 3 px above the panel's: with w 400 it spans scrX
                // + 248 to scrX + 398.
                Bitmap bar = GameResourceCache.loadUiBitmap(0x141);
                GameUtils.drawHorizontalStretch(mGraphics2, paint0, bar, 
                    scrX + (w - 152), scrY + (h - bar.getHeight() - 3), 150);

                String countLabel = LanguageStrings.getString((short) 851);
                int cw = tf4.stringWidth(countLabel);
                GameUtils.drawText(mGraphics2, tf4, countLabel, energyColor, 
                    btnX + btnW + 160, btnY + btnH, 36);
                // Both the label and the count/level value use energyColor.
                GameUtils.drawText(mGraphics2, tf4, 
                    (int) unit.getSkillCount() + "/" + (int) unit.getSkillLevel(), energyColor, 
                    btnX + btnW + 160 + cw, btnY + btnH, 36);
                break;
            }

            // Unlike the other kinds, kind 8's grayed branch keeps skillColor and skillValueColor
            // at the same blue and white as the normal branch, so the progress line keeps its
            // colours when grayed.
            case 8: {
                if (grayed) {
                    nameColor = 0xFF000000;
                    levelColor = 0xFF000000;
                    subColor = 0xFF000000;
                    highlightColor = 0xFF000000;
                    valueColor = 0xFF000000;
                    labelColor = 0xFF000000;
                    percentColor = 0xFF000000;
                    accentColor = 0xFF000000;
                    skillColor = 0xFF40D0FF;
                    skillValueColor = 0xFFFFFFFF;
                } else {
                    nameColor = unit.getQualityColor();
                    levelColor = unit.getQualityColor();
                    subColor = 0xFF40D0FF;
                    highlightColor = 0xFF40D0FF;
                    skillColor = 0xFF40D0FF;
                    skillValueColor = 0xFFFFFFFF;
                    valueColor = 0xFFFFFFFF;
                    labelColor = 0xFF40D0FF;
                    percentColor = 0xFFFFFFFF;
                    accentColor = 0xFF40D0FF;
                }
                nameColor = unit.getQualityColor();

                GameUtils.drawText(mGraphics2, GuideColors.font18, unit.getName(), nameColor, 
                    btnX + btnW + 5, btnY + (btnH >> 1), 36);
                TextFont tf4 = GuideColors.font14;
                GameUtils.drawText(mGraphics2, tf4, "Lv " + (int) unit.getLevel(), levelColor, 
                    btnX + btnW + 100, btnY + (btnH >> 1), 36);

                String percentLabel = LanguageStrings.getString((short) 0x6C);
                int tw = tf4.stringWidth(percentLabel);
                GameUtils.drawText(mGraphics2, tf4, percentLabel, labelColor, 
                    btnX + btnW + 155, btnY + (btnH >> 1), 36);
                GameUtils.drawText(mGraphics2, tf4, (int) unit.getEnergy() + "%", percentColor, 
                    btnX + btnW + 155 + tw, btnY + (btnH >> 1), 36);
                GameUtils.drawText(mGraphics2, GuideColors.font16, "" + unit.getQualityNameText(), accentColor, 
                    getScreenX() + getWidth() - 5, btnY + (btnH >> 1), 40);

                String requirementLabel = LanguageStrings.getString((short) 102);
                int rw = tf4.stringWidth(requirementLabel);
                GameUtils.drawText(mGraphics2, tf4, requirementLabel, subColor, 
                    btnX + btnW + 5, btnY + btnH, 36);
                GameUtils.drawText(mGraphics2, tf4, unit.getQualityNameText(), 
                    unit.isBaseQuality() ? highlightColor : 0xFFFF0000, 
                    btnX + btnW + 5 + rw, btnY + btnH, 36);

                Bitmap bar = GameResourceCache.loadUiBitmap(0x141);
                GameUtils.drawHorizontalStretch(mGraphics2, paint0, bar, 
                    scrX + (w - 152), scrY + (h - bar.getHeight() - 3), 150);

                String progressLabel = LanguageStrings.getString((short) 852);
                int pw = tf4.stringWidth(progressLabel);
                GameUtils.drawText(mGraphics2, tf4, progressLabel, skillColor, 
                    btnX + btnW + 120, btnY + btnH, 36);
                // Progress reads power over max power, e.g. 30/100.
                GameUtils.drawText(mGraphics2, tf4, 
                    unit.getPower() + "/" + unit.getMaxPower(), skillValueColor, 
                    btnX + btnW + 120 + pw, btnY + btnH, 36);
                break;
            }

            case 9: {
                if (grayed) {
                    nameColor = 0xFF000000;
                    levelColor = 0xFF000000;
                    subColor = 0xFF000000;
                    highlightColor = 0xFF000000;
                } else {
                    nameColor = unit.getQualityColor();
                    levelColor = 0xFF40D0FF;
                    subColor = 0xFF40D0FF;
                    highlightColor = 0xFF40D0FF;
                }
                nameColor = unit.getQualityColor();

                TextFont tf18 = GuideColors.font18;
                GameUtils.drawText(mGraphics2, tf18, unit.getName(), nameColor, 
                    btnX + btnW + 10, btnY + (btnH >> 1), 36);

                // The colon is appended before measuring, so the level number starts right after
                // it.
                String levelLabel = LanguageStrings.getString((short) 181) + ":";
                int lw = tf18.stringWidth(levelLabel);
                GameUtils.drawText(mGraphics2, tf18, levelLabel, levelColor, 
                    btnX + btnW + 10, scrY + h - 5, 36);
                GameUtils.drawText(mGraphics2, tf18, "" + (int) unit.getLevel(), levelColor, 
                    btnX + btnW + 10 + lw, scrY + h - 5, 36);

                boolean active = unit.isActive();
                // Status word picked by isActive, followed by the quality name in parentheses,
                // starting at +105.
                GameUtils.drawText(mGraphics2, tf18, 
                    (active ? LanguageStrings.getString((short) 756) : LanguageStrings.getString((short) 853))
                        + "(" + unit.getQualityNameText() + ")", 
                    levelColor, btnX + btnW + 105, scrY + h - 5, 36);

                // Stars are drawn only while no timer runs: starCount copies of one bitmap side by
                // side from +120 at the panel's vertical centre; 3 stars 20 px wide start at +120,
                // +140 and +160, and a count of zero or less draws none.
                if (!unit.isTimerActive()) {
                    byte starCount = unit.getStarCount();
                    Bitmap star = GameResourceCache.loadUiBitmap(742);
                    int starX = btnX + btnW + 120;
                    for (int n = 0; n < starCount; n++) {
                        GameUtils.drawBitmapAnchored(mGraphics2, paint0, star, starX, scrY + (h >> 1), 36);
                        starX += star.getWidth();
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * This re-applies the last visibility passed to setChecked, so a change to grayed
     * shows up in the button image without changing the state. It needs actionButton, which only
     * kind 9 creates.
     */
    public void refreshCheckButton() {
        boolean selectable = this.isChecked();
        this.setChecked(selectable);
    }

    /**
     * Chains to the base first, then reports the action button as code 100 and the countdown bar
     * as code 101 to listener3 when one is set; any other element gets only the base handling.
     */
    @Override
    public void onAttach(UiElement element) {
        super.onAttach(element);
        if (element == this.actionButton ) {
            if (listener3 != null) {
                listener3.onResult(this, element, 100);
            }
        } else if (element == cooldownBar) {
            if (listener3 != null) {
                listener3.onResult(this, element, 101);
            }
        }
    }

    /**
     * Text is drawn after the base pass and only when the panel is in view, active, has a hero and
     * still has its raise button, which destroy clears.
     */
    @Override
    public void drawWithPaint(Canvas grisos, Paint paint) {
        super.drawWithPaint(grisos, paint);
        if (this.inView && this.active && this.unit != null) {
            if (this._raiseButton != null) {                
                drawContents(grisos, paint);
            }
        }
    }

    // ---- Public API ----
    public void setUnit(BallHero u) {
        // Stores the hero even when null; the card icon and kind 9 countdown bar are refreshed
        // only for a non-null hero on a panel not yet destroyed, so passing null leaves the old
        // icon in place.
        unit = u;
        if (unit != null && _raiseButton != null) {
            Bitmap source = unit.getCardBitmap();
            // The card is scaled 6 px smaller than the button in each direction, e.g. to 54 by 54
            // for a 60 by 60 button, before becoming its icon.
            Bitmap scaled = GameUtils.scaleBitmapTo(source, _raiseButton.getWidth()-6, _raiseButton.getHeight()-6);
            _raiseButton.setIcon(scaled);
            _raiseButton.setAlignFlags(3);
            switch (kind) {
                case 9:
                    if (this.unit.isTimerActive()) {
                        // Created once and reused, so repeated setUnit calls, including the resync
                        // from refreshChildren, don't build more bars.
                        if(cooldownBar == null){
                            cooldownBar = new ImageButton(170, 12, 0x6E);
                            cooldownBar.setImages(
                                GameResourceCache.loadUiBitmap(0xE3),
                                GameResourceCache.loadUiBitmap(0xE4)                                
                            );
                            cooldownBar.setZAnchor(20);
                            cooldownBar.setListener(this);
                            cooldownBar.setFont(GuideColors.font14);
                        }
                        // Max and progress are both in seconds: a 90000 ms timer gives a max of
                        // 90, and 45 s remaining becomes progress 45 of 90.
                        cooldownBar.setMaxValue(unit.getTimerTotalMs() / 1000L);
                        cooldownBar.setProgress(unit.getRemainingSeconds());
                        cooldownBar.setText(GameUtils.formatHms((int) unit.getRemainingSeconds()));
                        // Added only while it has no parent, so the bar is not attached a second
                        // time.
                        if(cooldownBar.getParent() == null)
                            this.addComponent(cooldownBar);
                    }
                    break;
            }
        }
    }

    /**
     * This only stores the grayed flag. Text colours follow on the next draw, and the action
     * button image on the next setChecked or refreshCheckButton.
     */
    public void setSelected(boolean b) {
        grayed = b;
    }
    
    /**
     * Picks one of four action button images from the pair (grayed, visible) and then records
     * visible; only the image changes, not the button's own visibility.
     */
    public void setChecked(boolean visible) {
        if (grayed) {
            if (visible) {
                this.actionButton.setImage(
                    GameResourceCache.loadUiBitmap(0x29C)
                );
            } else {
                this.actionButton.setImage(
                    GameResourceCache.loadUiBitmap(0x2A3)
                );
            }
        } else if (visible) {
            this.actionButton.setImage(
                GameResourceCache.loadUiBitmap(0x2A5)
            );
        } else {
            this.actionButton.setImage(
                GameResourceCache.loadUiBitmap(0x29B)
            );
        }
        // The flag is kept so refreshCheckButton and isChecked can read back the last state.
        highlighted4 = visible;
    }   

    /**
     * This only reports the last value passed to setChecked.
     */
    public boolean isChecked() {
        return highlighted4;
    }

    /**
     * After the base teardown the hero and child references are dropped, which makes drawWithPaint
     * stop drawing text and refreshChildren skip its work.
     */
    @Override
    public void destroy() {
        super.destroy();
        unit = null;
        background = null;
        _raiseButton = null;
        actionButton = null;
        cooldownBar = null;
    }

    public BallHero getUnit() {
        return unit;
    }

    /**
     * Runs the base refresh, then keeps the panel in step with the hero: an exp increase triggers
     * a setUnit rebuild, and a running timer is ticked and copied into the countdown bar.
     */
    @Override
    protected void refreshChildren() {
        super.refreshChildren();
        if(unit != null){
            // currentUpgrade holds the exp last seen; when exp has grown past it, it is updated
            // first and setUnit rescales the card and resets the bar, so the rebuild happens once
            // per increase rather than on every refresh.
            if(unit.getCurrentUpgrade() < unit.getExp()){
                unit.setCurrentUpgrade( unit.getExp());
                setUnit(unit);
            }
            if (this.unit.isTimerActive()) {
                // The countdown ticks once per refresh, before the bar is updated, so the bar
                // shows the value after this tick; if setUnit never made a bar, only the hero's
                // timer advances.
                this.unit.tickCountdown();
                if(cooldownBar != null){
                    cooldownBar.setProgress(unit.getRemainingSeconds());
                    cooldownBar.setText(GameUtils.formatHms((int) unit.getRemainingSeconds()));
                }
            }
        }
    }
}
