/*
 * Shows one hero's details in a centred dialog: a title, stat lines, four attribute rows, a
 * clipped avatar, skill buttons below an inner panel and six equipment slots inside it. setHero
 * builds the skill and equipment buttons and must run before the first draw, because the draw
 * methods read the hero unchecked. Each update acts only on the first pressed control: close hides
 * the dialog; confirm, extra and cancel report codes 10, 11 and 12 to listener4; skill or
 * equipment buttons send a command after loading the matching packet handler. The two factories
 * differ in mode and listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

//球员详细资料dialog
public class HeroDetailDialog extends ToastPanel implements UiConstants {
    /**
     * Skill buttons with ids of 100 plus their index, rebuilt by buildSkillSlots and added to the
     * dialog itself rather than to the panel.
     */
    private Button2[] heroSlots;
    //技能名称
    private TextLabel[] heroLabels;
    private Button2 closeButton;
    private ContainerLayout panel;
    private Button2 confirmButton;
    private Button2 cancelButton;
    /**
     * Six equipment slot buttons, one per slot index, added to the inner panel.
     */
    private Button2[] bagSlots;
    //特殊按钮
    private Button2 extraButton;

    /**
     * Index of the last pressed skill button; -1 until one is pressed.
     */
    private byte selectedIndex = -1;
    private BallHero hero;
    /**
     * The current hero's equipment in the hero's list order; slot lookups go through each item's
     * type, not the array index.
     */
    private StageData3[] itemSlots;
    private CardData2[] skills;
    /**
     * 1 for the detail view and 0 for the summary view; only mode 0 gets the extra button.
     */
    private byte mode;
    /**
     * Marker animation drawn beside the endurance value; it starts disabled, and drawContents
     * turns it on or off on every draw.
     */
    private AnimatedSprite effect;

    public HeroDetailDialog(byte detailView) {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 530, 455);
        setZAnchor(3);
        setStateFlag((byte) 30);
        Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
        setBitmaps(new Bitmap[]{bitmap, null, GameResourceCache.loadUiBitmap(95)});
        setColors(new int[]{0xFF0A2F8C, 0xFF0A2F8C});
        setVisible(false);
        //创建成功之前view不显示
        this.mode = detailView;
        // The close button sits at the right edge, halfway down the header bitmap.
        this.closeButton = new Button2(getWidth() - 2, bitmap.getHeight() >> 1);
        this.closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        this.closeButton.setZAnchor(10);
        addComponent(this.closeButton);

        bitmap = GameResourceCache.loadUiBitmap(200);
        // The inner panel begins 40 pixels below the header and takes its height from its
        // background bitmap; the skill slots are placed below its bottom.
        this.panel = new ContainerLayout(3, IMAGE_59_HEIGHT + 40, getWidth() - 6, bitmap.getHeight());
        this.panel.setVisible(false);
        this.panel.setStateFlag((byte) 40);
        this.panel.setImage0(bitmap);
        this.panel.setZAnchor(20);
        addSubLayout(this.panel);
        this.confirmButton = new Button2(getWidth() - 10, getHeight() - 10);
        this.confirmButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        this.confirmButton.setText(LanguageStrings.getString((short) 293));
        this.confirmButton.setFont(GuideColors.font20);
        this.confirmButton.setZAnchor(40);
        this.confirmButton.setTextColor(Color.WHITE);
        addComponent(this.confirmButton);
        this.cancelButton = new Button2(90, 210);
        this.cancelButton.setImages(GameResourceCache.loadUiBitmap(301), GameResourceCache.loadUiBitmap(302));
        this.cancelButton.setText(LanguageStrings.getString((short) 295));
        this.cancelButton.setZAnchor(17);
        this.cancelButton.setFont(GuideColors.font14);
        addComponent(this.cancelButton);
        setText(LanguageStrings.getString((short) 252));
        // Only mode 0 passes this test, so the extra button exists only in summary dialogs; update
        // skips it when it is null.
        if (this.mode != 1 && this.mode == 0) {
            this.extraButton = new Button2(confirmButton.getRight(), confirmButton.getLocalY() - 5);
            this.extraButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
            this.extraButton.setText(LanguageStrings.getString((short) 1803));
            this.extraButton.setFont(GuideColors.font20);
            this.extraButton.setZAnchor(40);
            this.extraButton.setTextColor(Color.WHITE);
            addComponent(this.extraButton);
        }
        this.effect = new AnimatedSprite(GameResourceCache.loadAnAnimation("73"));
        this.effect.setActionIndex(1);
        this.effect.setRepeats(-1);
        this.effect.setEnabled(false);
        // Looping action 1 starts now but stays disabled until drawContents enables it.
        this.effect.restart();
    }

    //转移球员
    void transferHero(HeroDetailDialog view, BallHero hero) {
        PlayerInfoDialog4 dialog = new PlayerInfoDialog4((byte) 0, hero);
        dialog.showMessage(LanguageStrings.getString((short) 63));
        dialog.setText(LanguageStrings.getString((short) 288));
        dialog.setListener(new TransferCallback(this, hero, view));
        dialog.show();
    }

    private void openSkill(CardData2 skill) {
        // The handler singleton is loaded with the skill, the player and the current hero before
        // the command is sent, so these calls must stay ahead of sendCommand.
        SkillPacketHandler packetHandler = SkillPacketHandler.getInstance();
        packetHandler.setSkill(skill);
        packetHandler.setPlayerInfo(PlayerData.getInstance());
        packetHandler.setMember(hero);
        GameSocket.getInstance().sendCommand((byte) 11, (byte) 7);
    }

    private void openItem(StageData3 item) {
        // As in openSkill, the handler is loaded with the player and the item before its command
        // is sent.
        EquipPacketHandler manager = EquipPacketHandler.getInstance();
        manager.setPanel(PlayerData.getInstance());
        manager.setEquip(item);
        GameSocket.getInstance().sendCommand((byte) 12, (byte) 8);
    }

    /**
     * Builds a mode-1 dialog and fills it before showing, so the first draw has a hero; the
     * returned dialog is already shown.
     */
    public final static HeroDetailDialog createDetailDialog(BallHero node) {
        HeroDetailDialog dialog = new HeroDetailDialog((byte) 1);
        dialog.setHero(node);
        dialog.setListener(new ItemActionHandler());
        dialog.show();
        return dialog;
    }

    /**
     * Same as createDetailDialog, but in mode 0, with the extra button and an
     * ExtendedItemActionHandler listener.
     */
    public final static HeroDetailDialog createSummaryDialog(BallHero node) {
        HeroDetailDialog dialog = new HeroDetailDialog((byte) 0);
        dialog.setHero(node);
        dialog.setListener(new ExtendedItemActionHandler());
        dialog.show();
        return dialog;
    }

    /**
     * Lays out one button per hero skill, evenly spaced across the dialog width, with a hidden
     * name label under each. With no skills it lays out invisible, untouchable placeholders
     * instead, one per skill count, and builds no labels.
     */
    private void buildSkillSlots() {
        removeComponents(heroSlots);
        removeComponents(heroLabels);
        Bitmap bitmap = GameResourceCache.loadUiBitmap(36);
        int spacing = bitmap.getWidth();
        int height = bitmap.getHeight();
        int w2 = getWidth();
        // Gap that spreads seven slots over eight equal spaces. For a 530-wide dialog and a
        // 60-wide slot it is (530 - 420) / 8 = 13 after integer division, putting slot 0 at x 13
        // and slot 1 at x 86.
        int count = (w2 - 7 * spacing) / 8;
        this.skills = hero.getSpriteParts();
        if (skills != null && skills.length > 0) {
            int length = skills.length;
            heroSlots = new Button2[length];
            heroLabels = new TextLabel[length];
            for (int i = 0; i < length; i++) {//球员的技能
                // Slots start 25 pixels below the inner panel's bottom.
                int top = panel.getBottom() + 25;
                heroSlots[i] = new Button2((spacing + count) * i + count, top, spacing, height);
                heroSlots[i].setImage(bitmap);
                heroSlots[i].setIcon(GameUtils.scaleBitmapTo(skills[i].getIcon(), 40, 40));
                heroSlots[i].setScaleMode(3);
                heroSlots[i].setId(100 + i);
                heroSlots[i].setZAnchor(20);
                addComponent(heroSlots[i]);
                heroLabels[i] = new TextLabel(heroSlots[i].getLocalX() + (heroSlots[i].getWidth() >> 1), heroSlots[i].getBottom());
                heroLabels[i].setZAnchor(17);
                heroLabels[i].setVisible(false);
                heroLabels[i].setAlignFlags(3);
                heroLabels[i].setTextAndFont(skills[i].getName(), GuideColors.font12);
                heroLabels[i].setColor(0xFF40D0FF);
                addComponent(heroLabels[i]);
            }
            return;
        }
        // The placeholder branch drops the old button array before building a new one of
        // getSkillCount length.
        if (heroSlots != null) {
            for (int k = 0; k < heroSlots.length; k++) {
                heroSlots[k] = null;
            }
            heroSlots = null;
        }
        int slotCount = hero.getSkillCount();
        heroSlots = new Button2[slotCount];
        for (int i = 0; i < slotCount; i++) {
            int top = panel.getBottom() + 25;
            heroSlots[i] = new Button2((spacing + count) * i + count, top, spacing, height);
            heroSlots[i].setImage(GameResourceCache.loadUiBitmap(100));
            heroSlots[i].setScaleMode(3);
            heroSlots[i].setId(100 + i);
            heroSlots[i].setVisible(false);
            heroSlots[i].setTouchable(false);
            heroSlots[i].setZAnchor(20);
            addComponent(heroSlots[i]);
        }
    }

    /**
     * Draws the text block right of the avatar, starting 170 pixels in. It has a title line, then
     * a row of quality, rating, level and nickname, then lines for moves, a stat percent, energy,
     * endurance and experience, each line height plus 3 below the last.
     */
    private void drawContents(Canvas canvas, Paint paint) {
        int x = getScreenX() + 170;
        int y = getScreenY() + IMAGE_59_HEIGHT;
        int width = getWidth() - 170;
        int half = width >> 1;
        TextFont titleFont = GuideColors.font20;
        GameUtils.drawText(canvas, titleFont, hero.getName(), hero.getQualityColor(), x + half - 150, y + 20,
                6);
        // The bracketed quality name follows the hero name at the title's measured width.
        int titleWidth = titleFont.stringWidth(hero.getName());
        GameUtils.drawText(canvas, titleFont, "   (" + hero.getQualityNameText() + ")", Color.WHITE, x + half - 150 + titleWidth, y + 20,
                6);

        TextFont labelFont = GuideColors.font16;
        String qualityLabel = LanguageStrings.getString((short) 102);
        int qualityLabelWidth = labelFont.stringWidth(qualityLabel);
        int qualityY = y + 40;
        GameUtils.drawText(canvas, labelFont, qualityLabel, 0xFF0A2F8C, x - 10, qualityY + 12, 6);
        GameUtils.drawText(canvas, labelFont, hero.getQualityNameText(), Color.BLACK, x + qualityLabelWidth - 10, qualityY + 12,
                6);

        int colX = x;
        colX += 70;
        String energyLabel = LanguageStrings.getString((short) 104);
        GameUtils.drawText(canvas, labelFont, energyLabel, 0xFF0A2F8C, colX, qualityY + 12, 6);
        // The rating and level values are offset by the quality label's width, not by the widths
        // of their own labels.
        GameUtils.drawText(canvas, labelFont, "" + (int) hero.getRating(), Color.BLACK, colX + qualityLabelWidth, qualityY + 12,
                6);

        colX += 75;
        String levelLabel = LanguageStrings.getString((short) 103);
        GameUtils.drawText(canvas, labelFont, levelLabel, 0xFF0A2F8C, colX, qualityY + 12, 6);
        GameUtils.drawText(canvas, labelFont, "" + hero.getLevel(), Color.BLACK, colX + qualityLabelWidth, qualityY + 12,
                6);

        GameUtils.drawText(canvas, labelFont, hero.getNickname(), Color.BLACK, colX + 75, qualityY + 12,
                6);

        int infoX = getScreenX() + 170;
        int infoY = qualityY + 28;
        String movesLabel = LanguageStrings.getString((short) 105);
        int movesLabelWidth = labelFont.stringWidth(movesLabel);
        int lineHeight = labelFont.getLineHeight();
        GameUtils.drawText(canvas, labelFont, movesLabel, 0xFF48A5D9, infoX, infoY, 20);
        GameUtils.drawText(canvas, labelFont, hero.getAttackCount() + "", Color.WHITE, infoX + movesLabelWidth, infoY,
                20);

        GameUtils.drawText(canvas, labelFont, LanguageStrings.getString((short) 107), 0xFF48A5D9, infoX + 90, infoY,
                20);
        GameUtils.drawText(canvas, labelFont, hero.getDefenseCount() + "", Color.WHITE, infoX + movesLabelWidth + 90, infoY,
                20);

        infoY += lineHeight + 3;
        GameUtils.drawText(canvas, labelFont, LanguageStrings.getString((short) 106), 0xFF48A5D9, infoX, infoY,
                20);
        GameUtils.drawText(canvas, labelFont, hero.getStatPercent() + "", Color.WHITE, infoX + movesLabelWidth, infoY,
                20);

        infoY += lineHeight + 3;
        String mvLabel = LanguageStrings.getString((short) 256);
        int mvLabelWidth = labelFont.stringWidth(mvLabel);
        int lineSpacing = labelFont.getLineHeight();
        GameUtils.drawText(canvas, labelFont, mvLabel, 0xFF48A5D9, infoX, infoY, 20);
        String mvText = (int) hero.getEnergy() + "%";
        // Energy under 100 is drawn red; the remaining time, if there is one, follows the
        // percentage in brackets.
        GameUtils.drawText(canvas, labelFont, mvText, hero.getEnergy() < 100 ? Color.RED : Color.WHITE,
                infoX + mvLabelWidth, infoY, 20);
        if (hero.getRemainingTime() != null) {
            GameUtils.drawText(canvas, labelFont, "[" + hero.getRemainingTime() + "]", Color.WHITE,
                    infoX + mvLabelWidth + labelFont.stringWidth(mvText) + 5, infoY,
                    20);
        }

        infoY += lineSpacing + 3;
        String injuryLabel = LanguageStrings.getString((short) 257);
        int injuryLabelWidth = labelFont.stringWidth(injuryLabel);
        int injurySpacing = labelFont.getLineHeight();
        GameUtils.drawText(canvas, labelFont, injuryLabel, 0xFF48A5D9, infoX, infoY, 20);
        // When isWeaker is true, the endurance value is drawn white and the marker is hidden; when
        // false, the value is red and the marker appears right after it.
        GameUtils.drawText(canvas, labelFont, hero.getEndurance() + "", hero.isWeaker() ? Color.WHITE : Color.RED,
                infoX + injuryLabelWidth, infoY, 20);
        if (effect != null) {
            if (!hero.isWeaker()) {
                // The position is set only when the marker turns on, so it stays where it was
                // first placed until it is hidden again.
                if (!effect.isEnabled()) {
                    effect.setPosition(infoX + injuryLabelWidth + labelFont.stringWidth(hero.getEndurance() + ""),
                            infoY);
                    effect.setEnabled(true);
                }
            } else {
                effect.setEnabled(false);
            }
        }
        infoY += injurySpacing + 3;
        String expLabel = "EXP：";
        int expLabelWidth = labelFont.stringWidth(expLabel);
        int expSpacing = labelFont.getLineHeight();
        GameUtils.drawText(canvas, labelFont, expLabel, 0xFF48A5D9, infoX, infoY, 20);
        GameUtils.drawText(canvas, labelFont, "" + hero.getExp() + "/" + hero.getMaxExp(), Color.WHITE,
                infoX + expLabelWidth, infoY, 20);

        infoY += expSpacing + 3;
    }

    /**
     * Clips to the full design width above y + 210, so the avatar drawn at (x + 80, y + 90) cannot
     * spill below that line, then restores the previous clip.
     */
    private void drawHeroModel(Canvas canvas, Paint paint) {
        if (hero != null) {
            int x = getScreenX();
            int y = getScreenY();
            Rect bound = canvas.getClipBounds();
            int width = GameActivity.getDesignWidth();
            GameUtils.clipCanvas(canvas, 0, 0, width, y + 210);

            hero.drawAvatar(canvas, paint, x + 80, y + 90);

            canvas.clipRect(bound, Region.Op.REPLACE);
        }
    }

    /**
     * Draws four rows of two columns 180 pixels apart, starting 95 pixels below the inner panel.
     * Each entry is a label, its base value and a plus-prefixed bonus right after it. Rows are the
     * font's line height plus 10 apart, so row 2 sits at y + 2 * (lineHeight + 10).
     */
    private void drawAttributes(Canvas canvas, Paint paint) {

        int x = getScreenX();
        int y = getScreenY() + this.panel.getBottom() + 95;

        x += 55;
        TextFont font = GuideColors.font18;
        for (int i = 0; i < STRINGS_94_TO_97.length; i++) {
            GameUtils.drawText(canvas, font, STRINGS_94_TO_97[i], COLORS[0], x, y + (font.getLineHeight() + 10) * i, 20);
            GameUtils.drawText(canvas, font, STRINGS_98_TO_101[i], COLORS[0], x + 180, y + (font.getLineHeight() + 10) * i,
                    20);
            String baseLeft = null;
            String bonusLeft = null;
            String baseRight = null;
            String bonusRight = null;
            // Each case pairs a base getter with a bonus getter for both columns; the row order
            // here must match the label arrays STRINGS_94_TO_97 and STRINGS_98_TO_101.
            switch (i) {
                case 0:
                    baseLeft = "" + hero.getPowerInt();
                    baseRight = "" + hero.getSprintInt();
                    bonusLeft = "+" + hero.getDribbleStat();
                    bonusRight = "+" + hero.getSaveStat();
                    break;
                case 1:
                    baseLeft = "" + hero.getSpeedInt();
                    baseRight = "" + hero.getKeepInt();
                    bonusLeft = "+" + hero.getPassStat();
                    bonusRight = "+" + hero.getCrossStat();
                    break;
                case 2:
                    baseLeft = "" + hero.getTechInt();
                    baseRight = "" + hero.getCatchInt();

                    bonusLeft = "+" + hero.getCutStat();
                    bonusRight = "+" + hero.getBlockStat();
                    break;
                case 3:
                    baseLeft = "" + hero.getHeadInt();
                    baseRight = "" + hero.getBallInt();
                    bonusLeft = "+" + hero.getDefendStat();
                    bonusRight = "+" + hero.getKickStat();
                    break;
            }
            int labelWidth = font.stringWidth(STRINGS_94_TO_97[i]);
            int bonusLeftX = x + labelWidth + font.stringWidth(baseLeft);
            int bonusRightX = x + labelWidth + 180 + font.stringWidth(baseRight);
            int rowY = y + (font.getLineHeight() + 10) * i;
            GameUtils.drawText(canvas, font, baseLeft, COLORS[1], x + labelWidth, rowY, 20);
            GameUtils.drawText(canvas, font, baseRight, COLORS[1], x + labelWidth + 180, rowY, 20);
            GameUtils.drawText(canvas, font, bonusLeft, COLORS[2], bonusLeftX, rowY, 20);
            //球员升级+的数
            GameUtils.drawText(canvas, font, bonusRight, COLORS[2], bonusRightX, rowY, 20);
        }
    }

    /**
     * Creates the six slot buttons in the inner panel, all hidden, then shows the slots that hold
     * one of the hero's equipment items, each with that item's icon.
     */
    private void buildItemSlots() {
        bagSlots = new Button2[6];
        Bitmap bitmap = GameResourceCache.loadUiBitmap(202);
        int bitmapWidth = bitmap.getWidth();
        int right = getWidth() - 10;
        // Three columns 48 pixels apart, ending near the right edge. For a 530-wide dialog, right
        // is 520, so the columns start at 376, 424 and 472.
        int middleX = right - (bagSlots.length >> 1) * 48;
        int middleY = this.panel.getHeight() >> 1;
        for (int i = 0; i < this.bagSlots.length; i++) {
            int column = i % 3;
            int row = i / 3;
            byte anc = 32;
            // Slots 3 to 5 form a second row 18 pixels lower with a different anchor; middleY
            // keeps that value for the remaining slots.
            if (row == 1) {
                //第二排
                middleY = (this.panel.getHeight() >> 1) + 18;
                anc = 16;
            }
            this.bagSlots[i] = new Button2(column * 48 + middleX, middleY, 38, 38);
            this.bagSlots[i].setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(i + 202), 38, 38));
            this.bagSlots[i].setScale(34.0f / (float) bitmapWidth);
            this.bagSlots[i].setIcon(GameResourceCache.loadUiBitmap(i + 202));
            this.bagSlots[i].setVisible(false);
            this.bagSlots[i].setScaleMode(3);
            this.bagSlots[i].setZAnchor(anc | 4);
            this.panel.addComponent(this.bagSlots[i]);
        }
        // Each previous item is reset and dropped before the hero's list is read again.
        if (itemSlots != null) {
            for (int i = 0; i < itemSlots.length; i++) {
                if (itemSlots[i] != null) {
                    itemSlots[i].reset();
                    itemSlots[i] = null;
                }
            }
            itemSlots = null;
        }

        ArrayList itemList = hero.getSlotList();
        if (itemList != null) {
            itemSlots = (StageData3[]) itemList.toArray(new StageData3[0]);
        }
        if (itemSlots != null && itemSlots.length > 0) {
            for (int i = 0; i < itemSlots.length; i++) {
                // Items are placed by type, not by list order; two items of the same type share a
                // slot, and the later item's icon wins.
                byte slotIndex = HeroDetailView.slotIndexOfType(itemSlots[i].getType());
                Bitmap icon = GameUtils.scaleBitmapTo(itemSlots[i].getIcon(), 40, 40);
                this.bagSlots[slotIndex].setIcon(icon);
                this.bagSlots[slotIndex].setVisible(true);
            }//化身装备显示
        }
    }

    /**
     * Returns the skill at selectedIndex, or null when there is no hero, no skills or the index is
     * out of range.
     */
    private CardData2 getSelectedSkill() {
        if (this.hero == null) {
            return null;
        }
        CardData2[] cards = this.hero.getSpriteParts();
        if (cards != null && cards.length > 0) {
            if (this.selectedIndex >= 0 && this.selectedIndex <= cards.length - 1) {
                return cards[this.selectedIndex];//技能
            }
        }
        return null;
    }

    public BallHero getHero() {
        return this.hero;
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);

        // The text block and attributes are drawn first, then the clipped avatar, then the
        // endurance marker on top.
        draw(canvas);

        drawContents(canvas, paint);

        drawAttributes(canvas, paint);

        drawHeroModel(canvas, paint);
        if (this.effect != null) {
            this.effect.draw(canvas, paint);
        }
    }

    /**
     * value must not be null, since buildItemSlots reads its avatar list without a check. Old
     * slots are removed before rebuilding, so repeated calls leave no stale buttons.
     */
    public void setHero(BallHero value) {
        this.hero = value;
        removeComponents(this.heroSlots);//删除和自己身上的技能
        this.panel.removeComponents(this.bagSlots);
        buildItemSlots();  //化身背包
        buildSkillSlots();
    }

    @Override
    public void update() {
        super.update();

        if (this.effect != null) {
            this.effect.update();
        }
        // Controls are checked in this order: close, confirm, extra, cancel, skill buttons, then
        // equipment slots; only the first pressed control is handled on each update.
        if (this.closeButton != null && this.closeButton.isPressed()) {
            hide();  //关闭当前的dialog
        } else if (this.confirmButton != null && this.confirmButton.isPressed()) {
            if (this.listener4 != null) {
                this.listener4.onClick(this, 10);
            }
        } else if (this.extraButton != null && this.extraButton.isPressed()) {
            if (this.listener4 != null) {
                this.listener4.onClick(this, 11);
            }
        } else if (this.cancelButton != null && this.cancelButton.isPressed()) {
            if (this.listener4 != null) {
                this.listener4.onClick(this, 12);
            }
        } else {
            if (this.heroSlots != null) {
                for (byte b = 0; b < this.heroSlots.length; b++) {
                    if (this.heroSlots[b] != null && this.heroSlots[b].isPressed()) {
                        // selectedIndex must be set before getSelectedSkill, which reads it.
                        this.selectedIndex = b;
                        openSkill(getSelectedSkill());
                        return;
                    }
                }
            }
            if (this.bagSlots != null) {
                for (byte b = 0; b < this.bagSlots.length; b++) {
                    // A pressed slot opens the first item whose type maps to that slot index; an
                    // empty slot matches no item and does nothing.
                    if (this.bagSlots[b] != null && this.bagSlots[b].isPressed() && this.itemSlots != null) {
                        for (int i = 0; i < this.itemSlots.length; i++) {
                            if (b == HeroDetailView.slotIndexOfType(this.itemSlots[i].getType())) {
                                openItem(this.itemSlots[i]);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Drops every reference and releases the effect; the dialog must not be drawn after this,
        // because drawContents reads the hero unchecked.
        super.destroy();
        this.closeButton = null;
        this.hero = null;
        this.panel = null;
        if (this.heroSlots != null) {
            for (int i = 0; i < this.heroSlots.length; i++) {
                this.heroSlots[i] = null;
            }
            this.heroSlots = null;
        }
        if (this.heroLabels != null) {
            for (int i = 0; i < this.heroLabels.length; i++) {
                this.heroLabels[i] = null;
            }
            this.heroLabels = null;
        }
        if (this.bagSlots != null) {
            for (int i = 0; i < this.bagSlots.length; i++) {
                this.bagSlots[i] = null;
            }
            this.bagSlots = null;
        }
        if (this.skills != null) {
            for (int i = 0; i < this.skills.length; i++) {
                if (this.skills[i] != null) {
                    this.skills[i] = null;
                }
            }
            this.skills = null;
        }
        if (this.itemSlots != null) {
            for (int i = 0; i < this.itemSlots.length; i++) {
                if (this.itemSlots[i] != null) {
                    this.itemSlots[i] = null;
                }
            }
            this.itemSlots = null;
        }
        if (this.effect != null) {
            this.effect.release();
            this.effect = null;
        }
    }
}
