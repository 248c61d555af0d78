/*
 * Shows a single shared enhancement dialog with an item panel, an info panel, two option buttons
 * and a confirm button. The item panel holds the material line and the lists of stat gains and
 * losses, and the info panel shows the item being enhanced. open creates and shows the instance
 * once, and every call replaces the attribute lists and the item. update turns presses into
 * listener clicks or, for an unselected option, into a server request, and the highlight moves
 * only later through selectOption. drawWithPaint reads the items, lists and bonus points on every
 * frame, and destroy releases them and clears the shared instance.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class EnhanceDialog extends SettingsPanel {
    /**
     * materialItem feeds the material line and requestAbilityRefresh; item is the piece shown in
     * the info panel and replaced by setItem.
     */
    private ItemData4 materialItem, item;

    /** 属性加成列表 **/
    private ArrayList buffAttrs, debuffAttrs;

    private Button2 itemNameLabel, confirmButton;

    /**
     * Index 0 is the left button and index 1 sits 155 pixels to its right; toEnhanceType maps each
     * index to an enhance type.
     */
    public Button2[] optionButtons;

    private ContainerLayout itemPanel, infoPanel;

    /**
     * selectedOption is the highlighted option, and previousOption is the one whose image
     * selectOption swaps back; initialMode keeps the constructor's mode.
     */
    private byte initialMode, selectedOption, previousOption;

    /**
     * The single live dialog. open sets it and destroy clears it, so the first open after destroy
     * builds a new one.
     */
    static EnhanceDialog instance;

    /**
     * Only a call that finds no instance passes initialMode to a new dialog. Later calls keep the
     * existing mode and selection but still replace both lists and the item. item must not be
     * null, because setItem reads its name for the log.
     */
    public static EnhanceDialog open(byte initialMode, ArrayList buffAttrs, ArrayList debuffAttrs, ItemData4 item) {
        if (instance == null) {
            instance = new EnhanceDialog(initialMode);
            instance.setListener(new PlayerMenuListener());
            instance.show();
        }
        instance.setAttrLists(buffAttrs, debuffAttrs);
        instance.setItem(item);

        return instance;
    }

    public byte getEnhanceType() {
        return toEnhanceType((int) selectedOption);
    }

    /**
     * Option 0 maps to type 1 and every other index to type 0, so option 1 gives 0.
     */
    public byte toEnhanceType(int index) {
        return (index == 0) ? (byte) 1 : (byte) 0;
    }

    /**
     * update does not call this when an option is pressed, so the caller decides when the
     * highlight moves. It puts image 160 back on previousOption and image 161 on the new index, so
     * only one button is lit at a time. Selecting the current index does nothing.
     */
    public void selectOption(byte index) {
        if (selectedOption != index) {
            selectedOption = index;
            optionButtons[previousOption].setImage(GameResourceCache.loadUiBitmap(160));
            optionButtons[selectedOption].setImage(GameResourceCache.loadUiBitmap(161));
            previousOption = selectedOption;
        }
    }

    /** 属性A、B点数 **/
    private int bonusA, bonusB;

    /**
     * bonusA labels option 0 and bonusB labels option 1 in drawWithPaint. Both are read on every
     * frame, so a change shows on the next draw.
     */
    public void setBonuses(int bonusA, int bonusB) {
        this.bonusA = bonusA;
        this.bonusB = bonusB;
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        draw(canvas);
        TextFont font = GuideColors.font20;
        int offsetDy = 3;

        if (optionButtons != null) {
            for (int i = 0; i < optionButtons.length; i++) {
                int sx = optionButtons[i].getScreenX();
                int sy = optionButtons[i].getScreenY();
                int w = optionButtons[i].getWidth();
                int h = optionButtons[i].getHeight();
                String str;
                // Option 1 shows string 303 followed by bonusB, and option 0 shows string 304
                // followed by bonusA. Each label ends with a closing parenthesis and is drawn 2
                // pixels right of its button, at the button's vertical middle.
                if (i == 1) {
                    str = LanguageStrings.getString((short) 303) + bonusB + ")";
                } else {
                    str = LanguageStrings.getString((short) 304) + bonusA + ")";
                }
                GameUtils.drawText(canvas, font, str, 0xffffffff, sx + w + 2, sy + (h >> 1), 6);
            }
        }

        int sx = itemPanel.getScreenX();
        int sy = itemPanel.getScreenY();
        int w = itemPanel.getWidth();
        int h = itemPanel.getHeight();

        font = GuideColors.font16;
        int offsetY = sy + 10;
        String str = LanguageStrings.getString((short) 305), num;
        int sum;
        // With no material, placeholder string 305 and a count of 0 are shown; otherwise the line
        // is the material name plus x1( and the material's bonus.
        if (materialItem == null) {
            sum = 0;
        } else {
            sum = materialItem.getBonus();
            str = materialItem.getItemName() + "x1(";
        }
        num = "" + sum;
        // The three pieces are measured so the whole line can be centred. With widths 60, 10 and 6
        // the total is 76, so the text starts 38 pixels left of the panel centre, and each later
        // piece is shifted by the widths before it.
        int leftWidth = font.stringWidth(str), midWidth = font.stringWidth(num), rightWidth = font.stringWidth(")");
        int totalWidth = leftWidth + midWidth + rightWidth;

        // 装备材料描述
        GameUtils.drawText(canvas, font, str, 0xffffffff, sx + (w >> 1) - (totalWidth >> 1), offsetY, 20);
        // The count is green above zero and red at zero or below.
        GameUtils.drawText(canvas, font, num, (sum > 0) ? 0xff00ff00 : 0xffff0000, sx + (w >> 1) - (totalWidth >> 1) + leftWidth, offsetY, 20);
        GameUtils.drawText(canvas, font, ")", 0xffffffff, sx + (w >> 1) - (totalWidth >> 1) + leftWidth + midWidth, offsetY, 20);
        offsetY += (font.getLineHeight() + offsetDy);

        // 属性加成
        if (buffAttrs != null && buffAttrs.size() > 0) {
            // 属性加成提示文字
            GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 306), 0xff00a5d5, sx + (w >> 1), offsetY, 17);
            offsetY += font.getLineHeight();
            SlotInfo slots;
            // Each entry must be a SlotInfo. Name and level share the panel's centre x with
            // different anchors, and the change value sits 45 pixels to the right. The change is
            // green with a plus sign when zero or more and red otherwise, and each row advances by
            // the line height plus 5.
            for (int i = 0, size = buffAttrs.size(); i < size; i++) {
                slots = (SlotInfo) buffAttrs.get(i);
                GameUtils.drawText(canvas, font, slots.getName() + "：", 0xffadadb1, sx + (w >> 1), offsetY, 24);
                GameUtils.drawText(canvas, font, slots.getLevel() + "", 0xffffffff, sx + (w >> 1), offsetY, 20);

                if (slots.getCode() >= 0)
                    GameUtils.drawText(canvas, font, "+" + (int) slots.getCode(), 0xff00e10b, sx + (w >> 1) + 45, offsetY, 20);
                else
                    GameUtils.drawText(canvas, font, "" + (int) slots.getCode(), 0xffff0000, sx + (w >> 1) + 45, offsetY, 20);
                offsetY += (font.getLineHeight() + 5);
            }
        }

        // Uses the same layout as the gain list and continues below it; when both lists are null
        // or empty nothing is drawn in this area.
        if (debuffAttrs != null && debuffAttrs.size() > 0) {
            // 属性减益提示文字
            GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 307), 0xff00a5d5, sx + (w >> 1), offsetY, 17);
            offsetY += font.getLineHeight();
            SlotInfo slots;
            for (int i = 0, size = debuffAttrs.size(); i < size; i++) {
                slots = (SlotInfo) debuffAttrs.get(i);
                GameUtils.drawText(canvas, font, slots.getName() + "：", 0xffadadb1, sx + (w >> 1), offsetY, 24);
                GameUtils.drawText(canvas, font, slots.getLevel() + "", 0xffffffff, sx + (w >> 1), offsetY, 20);

                if (slots.getCode() >= 0)
                    GameUtils.drawText(canvas, font, "+" + (int) slots.getCode(), 0xff00e10b, sx + (w >> 1) + 45, offsetY, 20);
                else
                    GameUtils.drawText(canvas, font, "" + (int) slots.getCode(), 0xffff0000, sx + (w >> 1) + 45, offsetY, 20);
                offsetY += (font.getLineHeight() + 5);
            }
        }

        sx = infoPanel.getScreenX();
        sy = infoPanel.getScreenY();
        w = infoPanel.getWidth();
        h = infoPanel.getHeight();

        int offsetX = sx + 12;
        offsetY = sy + 15;
        str = LanguageStrings.getString((short) 178) + ":";

        GameUtils.drawText(canvas, font, str, 0xff00a5d5, offsetX, offsetY, 20);
        // The line height is added before the item name is drawn, and offsetX then moves past the
        // label, so the name sits one line lower and indented by the label's width.
        offsetY += font.getLineHeight();
        offsetX += font.stringWidth(str);
        if (item != null) {
            GameUtils.drawText(canvas, font, item.getItemName() + "X1", 0xffffffff, offsetX, offsetY, 20);
            str = LanguageStrings.getString((short) 309);
            offsetY += font.getLineHeight();
            GameUtils.drawText(canvas, font, str, 0xffffffff, offsetX, offsetY, 20);
            int sum2 = item.getBonus();
            offsetX += font.stringWidth(str);
            // The count turns red below 1, which is the same limit hasItem uses.
            GameUtils.drawText(canvas, font, " " + sum2, sum2 < 1 ? 0xffff0000 : 0xffffffff, offsetX, offsetY, 20);
        }
    }

    /**
     * Layout is built top to bottom: the item panel 50 pixels down, the info panel 20 below it,
     * then the confirm button at the dialog's bottom. The dialog height is set from its content
     * before the option buttons are added at y 25 and x 12 and 167.
     */
    public EnhanceDialog(byte mode) {
        super(335, 430);
        setZAnchor(3);
        setVisible(false);
        setText(LanguageStrings.getString((short) 301));

        this.initialMode = mode;
        ContainerLayout contentPanel;
        contentPanel = getContentPanel();

        itemPanel = new ContainerLayout(contentPanel.getWidth() >> 1, 50, contentPanel.getWidth() - 20, 190);
        itemPanel.setStateFlag((byte) 20);
        itemPanel.setColors(new int[] {-16709311, -16756321});
        itemPanel.setOffset(3, 3);
        itemPanel.setLayerA(1);
        itemPanel.setVisible(false);
        itemPanel.setZAnchor(17);
        contentPanel.addSubLayout(itemPanel);

        itemNameLabel = new Button2(itemPanel.getWidth() - 30, 5);
        itemNameLabel.setImages(GameResourceCache.loadUiBitmap(609), GameResourceCache.loadUiBitmap(610));
        itemNameLabel.setLabel(LanguageStrings.getString((short) 302));
        itemNameLabel.setFont(GuideColors.font14);
        itemNameLabel.setZAnchor(24);
        itemPanel.addComponent(itemNameLabel);

        infoPanel = new ContainerLayout(contentPanel.getWidth() >> 1, itemPanel.getBottom() + 20, contentPanel.getWidth() - 20, 80);
        infoPanel.setStateFlag((byte) 20);
        infoPanel.setColors(new int[] {-16709311, -16756321});
        infoPanel.setOffset(3, 3);
        infoPanel.setLayerA(1);
        infoPanel.setVisible(false);
        infoPanel.setZAnchor(17);
        contentPanel.addSubLayout(infoPanel);

        confirmButton = new Button2(getWidth() >> 1, getHeight() - 5);
        confirmButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        confirmButton.setLabel(LanguageStrings.getString((short) 63));
        confirmButton.setFont(GuideColors.font20);
        confirmButton.setZAnchor(33);
        confirmButton.setTextColor(0xffffffff);
        addComponent(confirmButton);

        setHeight(getContentHeight() + 5);

        optionButtons = new Button2[2];

        int space = 12, x = space, y = 25;
        for (int i = 0; i < optionButtons.length; i++) {
            optionButtons[i] = new Button2(x, y);
            optionButtons[i].setImage(GameResourceCache.loadUiBitmap(160));
            optionButtons[i].setZAnchor(6);
            contentPanel.addComponent(optionButtons[i]);
            x += 155;
            
        }
        
        // -1 makes the first selectOption always run. Mode 1 selects option 0 and any other
        // mode selects option 1. This must follow the creation of the buttons.
        selectedOption = -1;
        previousOption = 0;
        if (mode == 1)
            selectOption((byte) 0);
        else
            selectOption((byte) 1);
    }

    public void setMaterialItem(ItemData4 item) {
        this.materialItem = item;
    }

    public void setAttrLists(ArrayList buffAttrs, ArrayList debuffAttrs) {
        this.buffAttrs = buffAttrs;
        this.debuffAttrs = debuffAttrs;
    }

    @Override
    public void update() {
        super.update();
        // Each update handles only the first match in this order: close hides the dialog, the item
        // label reports click 0, confirm reports click 1, and the options are checked last.
        if (closeButton != null && closeButton.isPressed())
            hide();
        else if (itemNameLabel != null && itemNameLabel.isPressed()) {
            if (listener4 != null)
                listener4.onClick(this, 0);
        } else if (confirmButton != null && confirmButton.isPressed()) {
            if (null != listener4) {
                listener4.onClick(this, 1);
            }
        } else if (optionButtons != null) {
            for (byte i = 0; i < optionButtons.length; i++) {
                if (optionButtons[i] != null && optionButtons[i].isPressed()) {
                    // Pressing the option that is already selected sends nothing.
                    if (i == selectedOption)
                        continue;

                    BallHeroPacketCodec pc = BallHeroPacketCodec.getInstance();
                    // The highlight is not moved here. Only the request is sent, and
                    // selectOption moves the highlight.
                    pc.setEnhanceType(toEnhanceType(i));

                    // The pressed index is the command's parameter, and return stops after the
                    // first pressed option.
                    GameSocket.getInstance().sendCommandWithParams((byte) 9, (byte) 23, (byte) 69, i);
                    return;
                }
            }
        }
    }

    public void setItem(ItemData4 item) {
        // The previous item is reset before it is replaced.
        if (this.item != null) {
            this.item.reset();
            this.item = null;
        }
        this.item = item;
        Logger.log("_强化道具：" + item.getItemName() + "_id:" + item.getItemId() + "_个数：" + item.getBonus());
    }

    @Override
    public void show() {
        finishInit();
    }

    public boolean hasItem() {
        // True only when there is an item and its count is above zero.
        return (item != null && item.getBonus() > 0);
    }

    @Override
    public void destroy() {
        super.destroy();
        itemNameLabel = confirmButton = null;
        if (item != null) {
            item.reset();
            item = null;
        }
        if (materialItem != null) {
            materialItem.reset();
            materialItem = null;
        }
        // setAttrLists stores the caller's lists without copying them, so clearing them here also
        // empties the lists the caller still holds.
        if (buffAttrs != null) {
            for (int i = 0, size = buffAttrs.size(); i < size; i++)
                ((SlotInfo) buffAttrs.get(i)).clearName();
            buffAttrs.clear();
            buffAttrs = null;
        }
        if (debuffAttrs != null) {
            for (int i = 0, size = debuffAttrs.size(); i < size; i++)
                ((SlotInfo) debuffAttrs.get(i)).clearName();
            debuffAttrs.clear();
            debuffAttrs = null;
        }
        // Clearing the shared instance lets the next open build a fresh dialog.
        instance = null;
    }

    public ItemData4 getItem() {
        return item;
    }

    void requestAbilityRefresh() {
        // Without a material, the request is only logged and dropped.
        if (materialItem == null) {
            Logger.log("异常、能力刷新卡道具对象为null，请查看！");
            return;
        }

        final int sum = materialItem.getBonus();
        final String itemName = materialItem.getItemName();
        final int itemID = materialItem.getItemId();
        // When no material is left, a message dialog is shown instead. Its left button passes this
        // dialog and the item id to ConfirmActionListener, and its right button has no listener.
        if (sum < 1) {
            final MessageDialog messageDialog = new MessageDialog();
            messageDialog.setText(itemName + LanguageStrings.getString((short) 313));
            messageDialog.setMessage(
                    itemName + LanguageStrings.getString((short) 310));
            messageDialog.setLeftButton(LanguageStrings.getString((short) 251),
                    new ConfirmActionListener(this, itemID));
            messageDialog.setRightButton(LanguageStrings.getString((short) 66), null);
            messageDialog.show();
        } else {
            // Scene 14 must be a LineupPanel. Its shown hero and the enhancer's type are stored in
            // the codec before command 9/32/70 is sent.
            LineupPanel lineup = (LineupPanel) SceneManager.getInstance().getScene((byte) 14);
            BallHeroPacketCodec pc = BallHeroPacketCodec.getInstance();
            pc.setCurrentHero(lineup.getDetail().getHero());
            pc.setEnhanceType(pc.getEnhancer().getEnhanceType());
            GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 32, (byte) 70);
        }
    }
}
