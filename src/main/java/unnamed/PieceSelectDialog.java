/*
 * Shows a hero's details and lets the player pick one of its sprite parts or equipped items.
 * setAccount has to run before the dialog is drawn or updated. It stores the BallHero, rebuilds
 * six equipment-type buttons inside listPanel and a row of part buttons below it, and caches the
 * parts and slot items. Each frame, drawWithPaint paints the name, quality, level, counts and a
 * four-row stat table straight from the hero, then the preview. update maps a pressed button back
 * to a part or item and hands it to handlePieceAction or handleItemAction, whose effect depends on
 * mode.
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
 * 角色信息弹窗
 */
public class PieceSelectDialog extends ToastPanel implements UiConstants {
    /**
     * Player used in the mode 1 title and handed to the skill and equip handlers; create leaves it
     * null.
     */
    private PlayerAvatar owner;

    private Button2 closeButton;
    /** 边框容器 */
    private ContainerLayout listPanel;
    /** 部件按钮组 */
    private Button2[] slotButtons;
    /** 装备类型按钮组 */
    private Button2[] typeButtons;
    /** 当前选中部件索引 */
    private byte selectedIndex = -1;
    /**
     * Hero shown; drawContents and drawStats read it directly, so setAccount has to come before
     * the first draw.
     */
    private BallHero account;
    /**
     * Parts cached by the last buildSlotButtons; destroy clears each one.
     */
    private CardData2[] pieces;
    /**
     * Equipped items from the hero's slot list, rebuilt by buildTypeButtons; each is reset before
     * a rebuild and in destroy.
     */
    private StageData3[] items;
    /**
     * 0 or 1 selects what presses send. setOwner and drawPreview treat any value other than 0 like
     * 1, while presses with other values do nothing.
     */
    private byte mode;

    /**
     * 构造函数
     * @param mode mode 
     */
    public PieceSelectDialog(byte mode) {
        // Centred on the design screen, 530 by 455.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 530, 455);
        this.setZAnchor(3);
        this.setStateFlag((byte) 30);
        Bitmap bm = GameResourceCache.loadUiBitmap(59);
        this.setBitmaps(new Bitmap[] { bm, null, GameResourceCache.loadUiBitmap(95) });
        this.setColors(new int[] { 0xFF0A2F8C, 0xFF0A2F8C });
        this.setVisible(false);
        // Close button 2 px in from the right edge, centred vertically on the header bitmap's
        // height.
        closeButton = new Button2(this.getWidth() - 2, bm.getHeight() >> 1);
        closeButton.setImages(GameResourceCache.loadUiBitmap(57),
                GameResourceCache.loadUiBitmap(58));
        closeButton.setZAnchor(10);
        this.addComponent(closeButton);
        Bitmap bmSub = GameResourceCache.loadUiBitmap(200);
        // listPanel starts 40 px below the header height and is inset 3 px on each side.
        listPanel = new ContainerLayout(3, IMAGE_59_HEIGHT + 40, this.getWidth() - 6, bmSub.getHeight());
        listPanel.setVisible(false);
        listPanel.setStateFlag((byte) 40);
        listPanel.setImage0(bmSub);
        listPanel.setZAnchor(20);
        this.addSubLayout(listPanel);
        this.mode = mode;
    }

    /**
     * Rebuilds the slot row. With sprite parts there is one touchable button per part. With none,
     * getSkillCount hidden, untouchable placeholders are made instead. Old buttons are removed
     * first so repeated calls do not stack.
     */
    private void buildSlotButtons() {
        this.removeComponents(slotButtons);
        final Bitmap pieceButtonImage = GameResourceCache.loadUiBitmap(36);
        final int iWidth = pieceButtonImage.getWidth();
        final int iHeight = pieceButtonImage.getHeight();
        // 一行按 7 个按钮均分，留出 8 个间隔
        final int iMargin = (this.getWidth() - 7 * iWidth) / 8;
        // Parts are read again from the hero on each call and kept for destroy.
        this.pieces = account.getSpriteParts();
        if (this.pieces != null && this.pieces.length > 0) {
            final int freePieceButtonCount = pieces.length;
            this.slotButtons = new Button2[freePieceButtonCount];
            for (int i = 0; i < freePieceButtonCount; i += 1) {
                // All buttons share one row 25 px below listPanel's bottom.
                final int iY = listPanel.getBottom() + 25;
                // If image 36 were 60 wide, the margin would be (530 - 420) / 8 = 13, and button i
                // would sit at x = 73 * i + 13.
                this.slotButtons[i] = new Button2((iWidth + iMargin) * i + iMargin, iY, iWidth, iHeight);
                this.slotButtons[i].setImage(pieceButtonImage);
                this.slotButtons[i].setIcon(GameUtils.scaleBitmapTo(this.pieces[i].getIcon(), 40, 40));
                this.slotButtons[i].setAlignFlags(3);
                // Ids start at 100, one per index.
                this.slotButtons[i].setId(100 + i);
                this.slotButtons[i].setZAnchor(20);
                this.addComponent(this.slotButtons[i]);
            }
        } else {
            // The old array entries are nulled before placeholders are built.
            if (this.slotButtons != null) {
                for (int i = 0; i < this.slotButtons.length; i += 1) {
                    this.slotButtons[i] = null;
                }
                this.slotButtons = null;
            }
            // The placeholder count comes from getSkillCount; the placeholders are hidden and
            // untouchable, so update never selects them.
            final int freePieceButtonCount = account.getSkillCount();
            this.slotButtons = new Button2[freePieceButtonCount];
            for (int i = 0; i < freePieceButtonCount; i += 1) {
                final int iY = listPanel.getBottom() + 25;
                this.slotButtons[i] = new Button2((iWidth + iMargin) * i + iMargin, iY, iWidth, iHeight);
                this.slotButtons[i].setImage(GameResourceCache.loadUiBitmap(100));
                this.slotButtons[i].setAlignFlags(3);
                this.slotButtons[i].setId(100 + i);
                this.slotButtons[i].setVisible(false);
                this.slotButtons[i].setTouchable(false);
                this.slotButtons[i].setZAnchor(20);
                this.addComponent(this.slotButtons[i]);
            }
        }

    }

    /**
     * Mode 0 loads the PacketCodec2 from obtain with the hero and part, then sends 42/1. Mode 1
     * fills the SkillPacketHandler instance with the part, owner and hero, then sends 11/7/108.
     * selectedPiece may be null when the index lies outside the current parts.
     */
    private void handlePieceAction(CardData2 selectedPiece) {
        switch (mode) {
            case 0:
                PacketCodec2 packet = PacketCodec2.obtain();
                packet.setSession(account);
                packet.setPayload(selectedPiece);
                GameSocket.getInstance().sendCommand((byte) 42, (byte) 1);
                break;
            case 1:
                SkillPacketHandler skillHandler = SkillPacketHandler.getInstance();
                skillHandler.setSkill(selectedPiece);
                skillHandler.setPlayerInfo(owner);
                skillHandler.setMember(account);
                GameSocket.getInstance().sendCommandWithParam((byte) 11, (byte) 7, (byte) 108);
                break;
        }
    }

    /**
     * Mode 0 only passes string 619 followed by the item name to showToast. Mode 1 hands owner and
     * item to the equip handler, then sends 12/8/109. Other modes do nothing.
     */
    private void handleItemAction(StageData3 selectedItem) {
        switch (mode) {
            case 0:
                GameUtils.showToast(LanguageStrings.getString((short) 619) + selectedItem.getItemName());
                break;
            case 1:
                EquipPacketHandler equipHandler = EquipPacketHandler.getInstance();
                equipHandler.setPanel(this.owner);
                equipHandler.setEquip(selectedItem);
                GameSocket.getInstance().sendCommandWithParam((byte) 12, (byte) 8, (byte) 109);
                break;
        }
    }

    /**
     * 创建实例
     * @param account
     *            BallHero
     * @return PieceSelectDialog
     */
    public static final PieceSelectDialog create(final BallHero account) {
        // Mode 0 with a null owner: setOwner picks the fixed title 617, then setAccount builds the
        // buttons before show.
        PieceSelectDialog dialog = new PieceSelectDialog((byte) 0);
        dialog.setOwner((PlayerAvatar) null);
        dialog.setAccount(account);
        dialog.show();
        return dialog;
    }

    /**
     * 创建装备类型按钮，并按已有装备设置图标
     */
    private void buildTypeButtons() {
        // Six buttons in two rows of three, 48 px apart and 38 by 38. With width 530, the first
        // column starts at 530 - 10 - 3 * 48 = 376.
        typeButtons = new Button2[6];
        final Bitmap defaultEquipImage = GameResourceCache.loadUiBitmap(202);

        int iSX = this.getWidth() - 10 - (typeButtons.length >> 1) * 48;
        int iSY = listPanel.getHeight() >> 1;
        for (int i = 0; i < typeButtons.length; i += 1) {
            final int iX = i % 3;
            final int iY = i / 3;
            // Row 0 sits at half listPanel's height with z flags 32|4; row 1 sits 18 px lower with
            // 16|4. iSY keeps the row 1 value because i only rises.
            int iFlags = 32;
            if (iY == 1) {
                iSY = (listPanel.getHeight() >> 1) + 18;
                iFlags = 16;
            }
            this.typeButtons[i] = new Button2(iX * 48 + iSX, iSY, 38, 38);
            this.typeButtons[i].setImage(
                    GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(i + 202), 38, 38));
            this.typeButtons[i].setScale(34.0f / defaultEquipImage.getWidth());
            this.typeButtons[i].setIcon(GameResourceCache.loadUiBitmap(i + 202));
            // All buttons start hidden; only those that receive an item below are shown.
            this.typeButtons[i].setVisible(false);
            this.typeButtons[i].setAlignFlags(3);
            this.typeButtons[i].setZAnchor(iFlags | 4);
            listPanel.addComponent(this.typeButtons[i]);
        }
        // Items from the previous build are reset and dropped before the slot list is read again.
        if (items != null) {
            for (int i = 0; i < items.length; i += 1) {
                if (items[i] != null) {
                    items[i].reset();
                    items[i] = null;
                }
            }
            items = null;
        }
        ArrayList list = account.getSlotList();
        // A null slot list leaves items null, so no type button becomes visible.
        if (list != null) {
            items = (StageData3[]) list.toArray(new StageData3[0]);
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i += 1) {
                // slotIndexOfType maps an item type to a button index. It must return 0 to 5 or
                // the array access throws. Only buttons that receive an item are made visible.
                final int iType = HeroDetailView.slotIndexOfType(items[i].getType());
                // If two items map to the same index, the later one's icon stays.
                this.typeButtons[iType].setIcon(GameUtils.scaleBitmapTo(items[i].getIcon(), 40, 40));
                this.typeButtons[iType].setVisible(true);
            }
        }
    }

    /**
     * Draws the info block from 170 px right of the dialog's left edge, below the header. The name
     * is centred in the hero's quality colour, followed by a row with quality, energy, level and
     * nickname. Lines for counts, stat percent, energy percent with an optional type label,
     * endurance and EXP follow, each one font line height plus 3 below the last.
     */
    private void drawContents(Canvas canvas, Paint paint) {
        final int iAreaX = this.getScreenX() + 170;
        final int iAreaY = this.getScreenY() + IMAGE_59_HEIGHT;
        final int iAreaWidth = this.getWidth() - 170;
        GameUtils.drawText(canvas, GuideColors.font20, account.getName(), account.getQualityColor(),
                iAreaX + (iAreaWidth >> 1), iAreaY + 20, 3);
        final TextFont font = GuideColors.font16;
        String labelText = LanguageStrings.getString((short) 102);
        // 本行的数值都按第一个标签的宽度偏移
        int textWidth = font.stringWidth(labelText);

        int iX = iAreaX;
        int iY = iAreaY + 40;
        // Label x moves right by 70, then by 75, across the first row.
        GameUtils.drawText(canvas, font, labelText, 0xFF0A2F8C, iX - 10, (iY + 12), 6);
        GameUtils.drawText(canvas, font, account.getQualityNameText(), 0xFF000000, iX + textWidth - 10, (iY + 12),
                6);
        iX += 70;
        GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 104), 0xFF0A2F8C, iX, (iY + 12), 6);
        GameUtils.drawText(canvas, font, (int) account.getEnergy() + "", 0xFF000000, iX + textWidth, (iY + 12),
                6);
        iX += 75;
        GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 103), 0xFF0A2F8C, iX, (iY + 12), 6);
        GameUtils.drawText(canvas, font, account.getLevel() + "", 0xFF000000, iX + textWidth, (iY + 12),
                6);
        GameUtils.drawText(canvas, font, account.getNickname(), 0xFF000000, (iX + 75), (iY + 12),
                6);
        iX = this.getScreenX() + 170;
        iY += 28;
        labelText = LanguageStrings.getString((short) 105);
        textWidth = font.stringWidth(labelText);
        final int labelHeight = 3 + font.getLineHeight();
        GameUtils.drawText(canvas, font, labelText, 0xFF48A5D9, iX, iY, 20);
        GameUtils.drawText(canvas, font, account.getAttackCount() + "", 0xFFFFFFFF, iX + textWidth, iY,
                20);
        GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 107), 0xFF48A5D9, iX + 90, iY,
                20);
        GameUtils.drawText(canvas, font, account.getDefenseCount() + "", 0xFFFFFFFF, iX + textWidth + 90, iY,
                20);

        iY += labelHeight;
        labelText = LanguageStrings.getString((short) 106);
        GameUtils.drawText(canvas, font, labelText, 0xFF48A5D9, iX, iY, 20);
        textWidth = font.stringWidth(labelText);
        GameUtils.drawText(canvas, font, account.getStatPercent() + "", 0xFFFFFFFF, iX + textWidth, iY,
                20);

        iY += labelHeight;
        labelText = LanguageStrings.getString((short) 256);
        textWidth = font.stringWidth(labelText);
        final int additionalHeight = 3 + font.getLineHeight();
        GameUtils.drawText(canvas, font, labelText, 0xFF48A5D9, iX, iY, 20);
        labelText = (int) account.getEnergy() + "%";
        GameUtils.drawText(canvas, font, labelText, 0xFFFFFFFF, iX + textWidth, iY, 20);
        // The bracketed type label is drawn 5 px after the energy text's width.
        if (account.getTypeLabel() != null) {
            GameUtils.drawText(canvas, font, "[" + account.getTypeLabel() + "]", 0xFFFFFFFF,
                    iX + textWidth + font.stringWidth(labelText) + 5, iY, 20);
        }

        iY += additionalHeight;
        labelText = LanguageStrings.getString((short) 257);
        textWidth = font.stringWidth(labelText);
        GameUtils.drawText(canvas, font, labelText, 0xFF48A5D9, iX, iY, 20);
        labelText = account.getEndurance() + "";
        GameUtils.drawText(canvas, font, labelText, 0xFFFFFFFF, iX + textWidth, iY, 20);

        iY += 3 + font.getLineHeight();

        textWidth = font.stringWidth("EXP：");
        // EXP shows as current/max, for example 40/100.
        labelText = account.getExp() + "/" + account.getMaxExp();
        GameUtils.drawText(canvas, font, "EXP：", 0xFF48A5D9, iX, iY, 20);
        GameUtils.drawText(canvas, font, labelText, 0xFFFFFFFF, iX + textWidth, iY, 20);
    }

    /**
     * Mode 0 draws fixed bitmap 201. Other modes draw the hero's avatar at (80, 70) from the
     * dialog origin, but only when a hero is set.
     */
    private void drawPreview(Canvas canvas, Paint paint) {
        final int iAreaX = this.getScreenX() + 35;
        final int iAreaY = this.getScreenY() + IMAGE_59_HEIGHT;
        if (this.mode == 0) {
            GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(201),
                    iAreaX, iAreaY, 20);
        } else if (account != null) {
            final int iOffsetX = this.getScreenX();
            final int iOffsetY = this.getScreenY();
            // The current clip is saved and widened to the whole design screen for the avatar,
            // then restored with REPLACE so later drawing keeps the original clip.
            final Rect clip = canvas.getClipBounds();
            GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
            this.account.drawAvatar(canvas, paint, iOffsetX + 80, iOffsetY + 70);
            canvas.clipRect(clip, Region.Op.REPLACE);
        }
    }

    /**
     * Draws a four-row table 95 px below listPanel's bottom and 55 px in, with the right column
     * 285 px further over and rows one line height plus 10 apart. Each cell is a label, then the
     * base value in COLORS[1] after the label's width, then a +bonus in COLORS[2] after the label
     * plus value width. For example, a 40 px label and a 20 px value put the bonus at x + 60.
     */
    private void drawStats(Canvas canvas, Paint paint) {
        int iX = this.getScreenX();
        int iY = this.getScreenY() + (listPanel.getBottom() + 95);
        iX += 55;
        final TextFont font = GuideColors.font18;
        for (int i = 0; i < STRINGS_94_TO_97.length; i += 1) {
            GameUtils.drawText(canvas, font, STRINGS_94_TO_97[i], this.COLORS[0], iX,
                    iY + (font.getLineHeight() + 10) * i, 20);
            GameUtils.drawText(canvas, font, STRINGS_98_TO_101[i], this.COLORS[0], iX + 285,
                    iY + (font.getLineHeight() + 10) * i, 20);

            String optionValueA = null;
            String optionBaseA = null;
            String optionValueB = null;
            String optionBaseB = null;
            switch (i) {
                case 0:
                    optionValueA = "" + account.getPowerInt();
                    optionValueB = "" + account.getSprintInt();
                    optionBaseA = "+" + account.getDribbleStat();
                    optionBaseB = "+" + account.getSaveStat();
                    break;
                case 1:
                    optionValueA = "" + account.getSpeedInt();
                    optionValueB = "" + account.getKeepInt();
                    optionBaseA = "+" + account.getPassStat();
                    optionBaseB = "+" + account.getCrossStat();
                    break;
                case 2:
                    optionValueA = "" + account.getTechInt();
                    optionValueB = "" + account.getCatchInt();
                    optionBaseA = "+" + account.getCutStat();
                    optionBaseB = "+" + account.getBlockStat();
                    break;
                case 3:
                    optionValueA = "" + account.getHeadInt();
                    optionValueB = "" + account.getBallInt();
                    optionBaseA = "+" + account.getDefendStat();
                    optionBaseB = "+" + account.getKickStat();
                    break;
            }
            int optionTextWidthA = font.stringWidth(STRINGS_94_TO_97[i]);
            int optionTextWidthB = font.stringWidth(STRINGS_98_TO_101[i]);
            int optionTextWidthC = optionTextWidthA + font.stringWidth(optionValueA);
            int optionTextWidthD = optionTextWidthB + font.stringWidth(optionValueB);
            int optionTextHeight = iY + (font.getLineHeight() + 10) * i;
            GameUtils.drawText(canvas, font, optionValueA, COLORS[1], iX + optionTextWidthA, optionTextHeight,
                    20);
            GameUtils.drawText(canvas, font, optionValueB, COLORS[1], iX + optionTextWidthB + 285, optionTextHeight,
                    20);
            GameUtils.drawText(canvas, font, optionBaseA, COLORS[2], iX + optionTextWidthC, optionTextHeight,
                    20);
            GameUtils.drawText(canvas, font, optionBaseB, COLORS[2], iX + optionTextWidthD + 285, optionTextHeight,
                    20);
        }
    }

    /**
     * Reads the hero's parts again rather than using the cached pieces. Returns null with no hero,
     * no parts, selectedIndex -1 or an index past the end.
     */
    private CardData2 getSelectedPiece() {
        CardData2 selectedPiece = null;
        if (account != null) {
            final CardData2[] pieces = account.getSpriteParts();
            if (pieces != null && pieces.length > 0 && this.selectedIndex >= 0
                    && this.selectedIndex <= pieces.length - 1) {
                selectedPiece = pieces[this.selectedIndex];
            }
        }
        return selectedPiece;
    }

    /**
     * drawWith
     * @param canvas，要绘制的画布
     * @param paint，要绘制的画笔
     */
    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        // The call order sets layering: the base panel and children first, then info and stats,
        // and the preview last, on top.
        super.drawWithPaint(canvas, paint);
        this.draw(canvas);

        this.drawContents(canvas, paint);
        this.drawStats(canvas, paint);
        this.drawPreview(canvas, paint);
    }

    /**
     * 设置所有者
     * @param owner
     *            PlayerAvatar
     */
    public void setOwner(PlayerAvatar owner) {
        // Mode 0 always uses title 617. Other modes build the title from the owner's name and
        // string 618, and leave it unchanged when owner is null.
        this.owner = owner;
        if (mode == 0) {
            this.setText(LanguageStrings.getString((short) 617));
        } else if (this.owner != null) {
            this.setText("【" + owner.getPlayerName() + LanguageStrings.getString((short) 618));
        }
    }

    /**
     * 设置选项内容
     * @param account
     *            待设置的对象
     */
    public void setAccount(BallHero account) {
        // Old buttons are detached from their parents before the rebuild, so a later call for
        // another hero replaces them rather than stacking.
        this.account = account;
        this.removeComponents(this.slotButtons);
        listPanel.removeComponents(this.typeButtons);
        buildTypeButtons();
        buildSlotButtons();
    }

    /**
     * 更新
     */
    @Override
    public void update() {
        super.update();
        // A close press hides the dialog but does not return, so the button checks below still run
        // this frame.
        if (closeButton != null && closeButton.isPressed()) {
            this.hide();
        }
        if (this.slotButtons != null) {
            // The first pressed part button wins; its index is stored and the rest of the frame's
            // checks are skipped.
            for (byte i = 0; i < this.slotButtons.length; i++) {
                if (this.slotButtons[i] != null && this.slotButtons[i].isPressed()) {
                    this.selectedIndex = i;
                    handlePieceAction(getSelectedPiece());
                    return;
                }
            }
        }
        if (this.typeButtons != null) {
            for (byte i = 0; i < this.typeButtons.length; i++) {
                // A pressed type button acts on the first item whose type maps to its index; a
                // press with no matching item does nothing.
                if (this.typeButtons[i] != null && this.typeButtons[i].isPressed()) {
                    if (this.items != null) {
                        for (int j = 0; j < this.items.length; j += 1) {
                            if (i == HeroDetailView.slotIndexOfType(this.items[j].getType())) {
                                handleItemAction(this.items[j]);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        // After super.destroy, every reference is dropped; cached parts are cleared and items
        // reset before being released.
        super.destroy();
        this.closeButton = null;
        this.account = null;
        this.owner = null;
        this.listPanel = null;
        if (this.slotButtons != null) {
            for (int i = 0; i < this.slotButtons.length; i += 1) {
                this.slotButtons[i] = null;
            }
            this.slotButtons = null;
        }
        if (this.typeButtons != null) {
            for (int i = 0; i < this.typeButtons.length; i += 1) {
                this.typeButtons[i] = null;
            }
            this.typeButtons = null;
        }
        if (this.pieces != null) {
            for (int i = 0; i < this.pieces.length; i += 1) {
                if (this.pieces[i] != null) {
                    this.pieces[i].clear();
                    this.pieces[i] = null;
                }
            }
            this.pieces = null;
        }
        if (this.items != null) {
            for (int i = 0; i < this.items.length; i += 1) {
                if (this.items[i] != null) {
                    this.items[i].reset();
                    this.items[i] = null;
                }
            }
            this.items = null;
        }
    }

}
