/*
 * Shows a purchase dialog for one item slot. The constructor reads three per-type amounts from the
 * slot's entries, then lays out a header with a close button, a footer strip and a content area,
 * which buildContents fills with item details and a quantity stepper. Each frame, update reads the
 * close, confirm, minus and plus buttons. The stepper keeps the count within 1 to 99 and rewrites
 * the total as count times ballCoins, while confirm passes control to listener4 with 0 and hides
 * the dialog. create builds the dialog, sets the title, makes the confirm button through
 * showMessage, attaches a ConfirmOpenHandler and shows it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * 购买弹窗
 */
public class BuyDialog extends ToastPanel {
    private Button2 closeButton;
    private ContainerLayout headerPanel;
    private ContainerLayout contentPanel;
    /**
     * Effect data taken from the slot passed to the constructor; buildContents casts it to
     * StageData3 when its slot is 0.
     */
    private ItemData4 item;
    private Button2 confirmButton;
    /**
     * Amounts read from the slot's entries by type byte: 12 fills goldCoins, 13 fills vouchers and
     * 11 fills ballCoins. Each stays 0 when no entry carries its type, and only ballCoins enters
     * the price shown.
     */
    private int goldCoins = 0;
    private int vouchers = 0;
    int ballCoins = 0;
    private EditTextWidget quantityField;
    private Button2 minusButton;
    private Button2 plusButton;
    /**
     * Button used as a label that shows quantity times ballCoins.
     */
    Button2 totalPriceLabel;
    /**
     * Time in ms of the last stepper touch-down or step; a release only steps again once more than
     * 100 ms have passed since it.
     */
    private long lastClickTime;

    /**
     * 构造函数
     * @param item
     *            物品数据
     */
    public BuyDialog(ItemSlot4 item) {
        // Centred on the design screen, 315 wide and 30 shorter than the design height.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 315,
                GameActivity.getDesignHeight() - 30);
        this.setZAnchor(3);
        this.setVisible(false);
        this.setOutline(0xFF062038);
        this.item = item.getEffect();
        Bitmap headerBg = GameResourceCache.loadUiBitmap(59);
        // The header spans the full width at the header bitmap's height; the close button sits 5
        // px in from its right edge, centred vertically.
        headerPanel = new ContainerLayout(0, 0, this.getWidth(), headerBg.getHeight());
        headerPanel.setStateFlag((byte) 6);
        headerPanel.setImage0(headerBg);
        headerPanel.setVisible(false);
        this.closeButton = new Button2(this.headerPanel.getWidth() - 5, this.headerPanel.getHeight() >> 1);
        this.closeButton.setImages(GameResourceCache.loadUiBitmap(57),
                GameResourceCache.loadUiBitmap(58));
        this.closeButton.setZAnchor(10);
        headerPanel.addComponent(this.closeButton);
        this.addSubLayout(headerPanel);
        Bitmap footerBg = GameResourceCache.loadUiBitmap(218);
        // The footer takes the full dialog height as its y, and contentPanel below gets the height
        // left between header and footer.
        Button2 footerPanel = new Button2(0, this.getHeight(), this.getWidth(),
                footerBg.getHeight());
        footerPanel.setZAnchor(36);
        footerPanel.setStateFlag((byte) 6);
        footerPanel.setImage0(footerBg);
        footerPanel.setVisible(false);
        this.addComponent(footerPanel);
        // Content height is what header and footer leave over; for example, 400 in total with a 40
        // header and a 30 footer leaves 330.
        this.contentPanel = new ContainerLayout(0, this.headerPanel.getBottom(),
                this.getWidth(), this.getHeight() - (this.headerPanel.getHeight() + footerPanel.getHeight()));
        this.contentPanel.setVisible(false);
        this.addSubLayout(contentPanel);
        // Each entry pairs a list of type bytes with a count list read at the same index. When
        // several entries or positions carry the same type, the last one read wins.
        ArrayList entries = item.getEntries();
        int totalCount = entries.size();
        for (int index = 0; index < totalCount; index += 1) {
            ProductInfo entry = (ProductInfo) entries.get(index);
            ArrayList keys = entry.getValues();
            for (int keyIndex = 0; keyIndex < keys.size(); keyIndex += 1) {
                byte currencyType = (Byte) keys.get(keyIndex);
                switch (currencyType) {
                    case 11:
                        this.ballCoins = (Integer) entry.getCounts().get(keyIndex);
                        break;
                    case 12:
                        this.goldCoins = (Integer) entry.getCounts().get(keyIndex);
                        break;
                    case 13:
                        this.vouchers = (Integer) entry.getCounts().get(keyIndex);
                        break;
                }
            }
        }
        // Logs the three amounts and the slot's isSelected flag.
        Logger.log("<<获得金币：" + goldCoins + ",代金卷：" + vouchers + ",球币：" + ballCoins + ",是否支持代金卷：" + item.isSelected()
                + ">>");

        // Runs last, after ballCoins is known, because the total label is seeded from it.
        buildContents(contentPanel);
    }

    /**
     * 创建实例
     * @param item
     *            物品数据
     * @return BuyDialog
     */
    public static BuyDialog create(ItemSlot4 item) {
        // The order matters: showMessage needs contentPanel, which the constructor builds, and it
        // creates confirmButton before update can test it.
        BuyDialog dialog = new BuyDialog(item);
        dialog.setText(LanguageStrings.getString((short) 251));
        dialog.showMessage(LanguageStrings.getString((short) 63));
        // The handler receives the same slot the dialog was built from.
        dialog.setListener(new ConfirmOpenHandler(item));
        dialog.show();
        return dialog;
    }

    /**
     * Stacks four panels down the given layout, each starting at the previous one's bottom: info
     * 80, resource 50, description 111 and quantity 114 px high. The first three receive item
     * details only when the item's slot is 0; for any other slot they stay empty backgrounds.
     */
    private void buildContents(ContainerLayout dialog) {
        Bitmap bgImage = GameResourceCache.loadUiBitmap(195);
        ContainerLayout infoPanel = new ContainerLayout(0, 0, dialog.getWidth(), 80);
        infoPanel.setStateFlag((byte) 36);
        infoPanel.setImage0(bgImage);
        infoPanel.setVisible(false);
        if (item.getSlot() == 0) {
            StageData3 skill = (StageData3) item;
            // Icon placed 25 px from the left and centred vertically in the 80 px panel; the name
            // and two stat lines stack to its right, 5 px apart.
            Button2 icon = new Button2(25, infoPanel.getHeight() >> 1);
            icon.setImage(GameResourceCache.loadUiBitmap(34));
            icon.setVisible(false);
            icon.setZAnchor(6);
            icon.setIcon(skill.getIcon());
            infoPanel.addComponent(icon);
            TextLabel nameLabel = new TextLabel(icon.getRight() + 17, icon.getLocalY());
            nameLabel.setText(skill.getItemName());
            nameLabel.setText(skill.getLabel());
            nameLabel.setVisible(false);
            infoPanel.addComponent(nameLabel);
            TextLabel typeLabel = new TextLabel(nameLabel.getLocalX(), nameLabel.getBottom() + 5);
            typeLabel.setText(LanguageStrings.getString((short) 418) + (int) skill.getWidth() + "\r");
            typeLabel.setElementBounds(0, 0xFF56B4DE, 0xFF000000);
            typeLabel.setElementBounds(1, 0xFFFFFFFF, 0xFF000000);
            typeLabel.setVisible(false);
            infoPanel.addComponent(typeLabel);
            TextLabel targetLabel = new TextLabel(typeLabel.getLocalX(), typeLabel.getBottom() + 5);
            // A zero or negative getLeft shows fixed string 404; otherwise string 405 is followed
            // by the value cast to int, so 12.7 would show as 12%.
            if (skill.getLeft() <= 0) {
                targetLabel.setText(LanguageStrings.getString((short) 404));
            } else {
                targetLabel.setText(LanguageStrings.getString((short) 405) + (int) skill.getLeft() + "%\r");
            }
            targetLabel.setElementBounds(0, 0xFF56B4DE, 0xFF000000);
            targetLabel.setElementBounds(1, 0xFFFFFFFF, 0xFF000000);
            targetLabel.setVisible(false);
            infoPanel.addComponent(targetLabel);
        }
        ContainerLayout resourcePanel = new ContainerLayout(0, infoPanel.getBottom(),
                dialog.getWidth(), 50);
        resourcePanel.setStateFlag((byte) 36);
        resourcePanel.setImage0(bgImage);
        resourcePanel.setVisible(false);
        if (item.getSlot() == 0) {
            StageData3 skill = (StageData3) item;
            // With no resource, a centred text label shows in place of the resource icon button,
            // which is drawn at 0.8 scale.
            if (skill.getResource() == null) {
                TextLabel costLabel = new TextLabel(resourcePanel.getWidth() >> 1, resourcePanel.getHeight() >> 1);
                costLabel.setText(LanguageStrings.getString((short) 406));
                costLabel.setColor(0xFF5ABDEA);
                costLabel.setZAnchor(3);
                resourcePanel.addComponent(costLabel);
            } else {
                Button2 costButton = new Button2(resourcePanel.getWidth() >> 1, resourcePanel.getHeight() >> 1);
                costButton.setImage(GameResourceCache.loadUiBitmap(35));
                costButton.setZAnchor(3);
                costButton.setIcon(skill.getResource().getIcon());
                costButton.setScale(0.8f);
                resourcePanel.addComponent(costButton);
            }
        }
        ContainerLayout descriptionPanel = new ContainerLayout(0, resourcePanel.getBottom(),
                dialog.getWidth(), 111);
        descriptionPanel.setStateFlag((byte) 36);
        descriptionPanel.setImage0(bgImage);
        descriptionPanel.setVisible(false);
        if (item.getSlot() == 0) {
            StageData3 skill = (StageData3) item;
            // iRow counts only the lines actually shown, so skipped stats leave no gaps; scales
            // {5, 0, 3} put two lines at y 8 and 28.
            int iRow = 0;
            byte[] masks = skill.getMask();
            if (masks.length > 0) {
                for (byte i = 0; i < masks.length; i += 1) {
                    // Stats with a zero or negative scale are left out.
                    if ((int) skill.getScales()[i] > 0) {
                        TextLabel statLabel = new TextLabel(60, iRow * 20 + 8);
                        statLabel.setText(
                                StageData3.getTypeName(masks[i]) + "：\r" + (int) skill.getScales()[i] + "\r");
                        statLabel.setVisible(false);
                        statLabel.setAlignFlags(6);
                        statLabel.setElementBounds(0, 0xFF5ABDEA, 0xFF000000);
                        statLabel.setElementBounds(1, 0xFFB5B5B5, 0xFF000000);
                        statLabel.setZAnchor(20);
                        descriptionPanel.addComponent(statLabel);
                        iRow += 1;
                    }
                }

            }
        }
        ContainerLayout quantityPanel = new ContainerLayout(0, descriptionPanel.getBottom(),
                dialog.getWidth(), 114);
        quantityPanel.setStateFlag((byte) 36);
        quantityPanel.setImage0(bgImage);
        quantityPanel.setVisible(false);

        // The quantity row is a left-to-right chain at y 35: prefix label, minus, the 100-wide
        // input, plus and the unit label. Each is placed from the previous one's right edge.
        TextLabel prefixLabel = new TextLabel(10, 35);
        prefixLabel.setVisible(false);
        prefixLabel.setTextAndFont(LanguageStrings.getString((short) 419),
                GuideColors.font20);
        prefixLabel.setZAnchor(6);
        prefixLabel.setColor(0xFF5ABDEA);

        minusButton = new Button2(prefixLabel.getRight() + 7, 35);
        minusButton.setImages(GameResourceCache.loadUiBitmap(149),
                GameResourceCache.loadUiBitmap(154));
        minusButton.setZAnchor(6);

        Bitmap inputImage = GameResourceCache.loadUiBitmap(56);
        quantityField = new EditTextWidget(minusButton.getRight() + 5, 35, 100, inputImage.getHeight());
        quantityField.setStateFlag((byte) 6);
        quantityField.setImage0(inputImage);
        quantityField.setNumericInput();
        quantityField.setLineSpacing(4);
        quantityField.setEnabledFlag(true);
        quantityField.setZAnchor(6);
        quantityField.setFont(GuideColors.font18);
        quantityField.setAlign(3);
        quantityField.setColor(0xFFFFFFFF);
        // The watcher is given this dialog so it can act on it while the text changes.
        quantityField.setListener(new NumberInputWatcher(this));
        // The hint starts at 1, matching the initial total of ballCoins times 1.
        quantityField.setHint("1");

        plusButton = new Button2(quantityField.getRight() + 7, 35);
        plusButton.setImages(GameResourceCache.loadUiBitmap(155),
                GameResourceCache.loadUiBitmap(148));
        plusButton.setZAnchor(6);

        TextLabel totalUnitLabel = new TextLabel(plusButton.getRight() + 7, 35);
        totalUnitLabel.setVisible(false);
        totalUnitLabel.setTextAndFont(LanguageStrings.getString((short) 420),
                GuideColors.font20);
        totalUnitLabel.setZAnchor(6);
        totalUnitLabel.setColor(0xFF5ABDEA);

        quantityPanel.addComponent(prefixLabel);
        quantityPanel.addComponent(minusButton);
        quantityPanel.addComponent(quantityField);
        quantityPanel.addComponent(plusButton);
        quantityPanel.addComponent(totalUnitLabel);

        TextLabel priceLabel = new TextLabel(prefixLabel.getLocalX(), 80);
        priceLabel.setVisible(false);
        priceLabel.setTextAndFont(LanguageStrings.getString((short) 421),
                GuideColors.font20);
        priceLabel.setColor(0xFF5ABDEA);
        priceLabel.setZAnchor(6);
        Bitmap costImage = GameResourceCache.loadUiBitmap(217);
        // Price row at y 80, 190 wide, placed 5 px right of its caption.
        totalPriceLabel = new Button2(priceLabel.getRight() + 5, 80, 190, costImage.getHeight());
        totalPriceLabel.setTextColor(0xFFFFFFFF);
        totalPriceLabel.setLabel(ballCoins * 1 + "");
        totalPriceLabel.setFont(GuideColors.font20);
        totalPriceLabel.setStateFlag((byte) 6);
        totalPriceLabel.setImage0(costImage);
        totalPriceLabel.setZAnchor(6);
        totalPriceLabel.setVisible(false);

        quantityPanel.addComponent(priceLabel);
        quantityPanel.addComponent(totalPriceLabel);
        // The panels are attached only after all are filled, in top-to-bottom order.
        dialog.addSubLayout(infoPanel);
        dialog.addSubLayout(resourcePanel);
        dialog.addSubLayout(descriptionPanel);
        dialog.addSubLayout(quantityPanel);
    }

    /**
     * 获取购买数量
     * @return int
     */
    public int getQuantity() {
        // Returns 1 when the field does not exist, either before buildContents or after destroy.
        // Returns -1 when the text does not parse as an int, such as empty text. Otherwise it
        // returns the parsed value without clamping, which may be 0, negative or above 99.
        int quantity = 1;
        if (this.quantityField == null) {
            quantity = 1;
        } else {
            quantity = -1;
            try {
                quantity = Integer.parseInt(this.quantityField.getText());
            } catch (Exception ignored) {
            }
        }
        return quantity;
    }

    /**
     * 更新
     */
    @Override
    public void update() {
        super.update();
        // Close takes priority over confirm, and confirm over the stepper, so one frame handles at
        // most one of these groups.
        if (closeButton != null && closeButton.isPressed()) {
            this.hide();
        } else if (confirmButton != null && confirmButton.isPressed()) {
            // getQuantity parses the text again on each call. A result below 1 resets the quantity
            // to 1, and anything over 99 clamps it to 99, each with its own message. Any other
            // value notifies listener4 with 0, then hides the dialog.
            if (this.getQuantity() < 1) {
                GameUtils.showToast(LanguageStrings.getString((short) 422));
                this.quantityField.setHint("1");
                this.totalPriceLabel.setLabel(this.ballCoins * 1 + "");
            } else if (this.getQuantity() > 99) {
                GameUtils.showToast(LanguageStrings.getString((short) 423));
                this.quantityField.setHint("99");
                this.totalPriceLabel.setLabel(this.ballCoins * 99 + "");
            } else {
                if (this.listener4 != null) {
                    this.listener4.onClick(this, 0);
                }
                this.hide();
            }
        } else {
            if (this.minusButton.isPressed()) {
                // Unparsable text counts as 1, so minus does nothing from it. Otherwise the count
                // drops by one and is written to the field's hint; for example, 5 with ballCoins
                // 30 becomes 4 with a total of 120.
                int quantity = this.getQuantity() == -1 ? 1 : this.getQuantity();
                if (quantity > 1) {
                    quantity -= 1;
                    this.quantityField.setHint(quantity + "");
                    this.totalPriceLabel.setLabel(quantity * this.ballCoins + "");
                }
            } else if (this.plusButton.isPressed()) {
                // Plus from 98 goes to 99; at 99 or above, both the hint and the total are set to
                // the 99 values, so ballCoins 30 gives 2970.
                int quantity = this.getQuantity() == -1 ? 1 : this.getQuantity();
                int iLimit = 99;
                if (quantity < iLimit) {
                    quantity += 1;
                    this.quantityField.setHint(quantity + "");
                    this.totalPriceLabel.setLabel(quantity * this.ballCoins + "");
                } else {
                    this.quantityField.setHint("99");
                    this.totalPriceLabel.setLabel(this.ballCoins * 99 + "");
                }
            }
            // A second stepper path driven by enter and release: isEntered stamps the time, and a
            // release counts only when more than 100 ms have passed since the last stamp or step.
            if (this.minusButton != null) {
                if (this.minusButton.isEntered()) {
                    this.lastClickTime = System.currentTimeMillis();
                }
                if (this.minusButton.isReleased() && System.currentTimeMillis() - this.lastClickTime > 100) {
                    try {
                        int quantity = this.getQuantity() == -1 ? 1 : this.getQuantity();
                        if (quantity > 1) {
                            quantity -= 1;
                            this.quantityField.setHint(quantity + "");
                            this.totalPriceLabel.setLabel(quantity * this.ballCoins + "");
                            // Stamping after a step means the next release must again wait more
                            // than 100 ms.
                            this.lastClickTime = System.currentTimeMillis();
                        }
                    } catch (Exception ignored) {
                        // On any exception the count falls back to 1 and the total to ballCoins.
                        this.quantityField.setHint("1");
                        this.totalPriceLabel.setLabel(this.ballCoins * 1 + "");
                    }
                }
            }
            if (this.plusButton != null) {
                if (this.plusButton.isEntered()) {
                    this.lastClickTime = System.currentTimeMillis();
                }
                if (this.plusButton.isReleased() && System.currentTimeMillis() - this.lastClickTime > 100) {
                    try {
                        int quantity = this.getQuantity() == -1 ? 1 : this.getQuantity();
                        int iLimit = 99;
                        if (quantity < iLimit) {
                            quantity += 1;
                            this.quantityField.setHint(quantity + "");
                            this.totalPriceLabel.setLabel(quantity * this.ballCoins + "");
                            this.lastClickTime = System.currentTimeMillis();
                        } else {
                            this.quantityField.setHint("99");
                            this.totalPriceLabel.setLabel(this.ballCoins * 99 + "");
                            // The time is stamped at the 99 limit as well, so held releases stay
                            // throttled there.
                            this.lastClickTime = System.currentTimeMillis();
                        }

                    } catch (Exception ignored) {
                        // On any exception the plus path falls back to the 99 values.
                        this.quantityField.setHint("99");
                        this.totalPriceLabel.setLabel(this.ballCoins * 99 + "");
                    }
                }
            }
        }
    }

    /**
     * 设置确认按钮文字，按钮不存在时先创建
     * @param message
     *            按钮文字
     */
    public void showMessage(String message) {
        // The button is made once and reused; later calls only relabel it, and the parent check
        // keeps it from being added twice.
        if (this.confirmButton == null) {
            // Centred horizontally in contentPanel, with its y set bitmap 195's height above
            // contentPanel's bottom.
            final int iX = this.contentPanel.getWidth() >> 1;
            final int iY = this.contentPanel.getHeight()
                    - GameResourceCache.loadUiBitmap(195).getHeight();
            Bitmap panelImage = GameResourceCache.loadUiBitmap(103);
            Bitmap highlightImage = GameResourceCache.loadUiBitmap(104);

            confirmButton = new Button2(iX, iY, panelImage.getWidth(), panelImage.getHeight());
            confirmButton.setImages(panelImage, highlightImage);
            confirmButton.setTextColor(0xFFFFFFFF);
            confirmButton.setFont(GuideColors.font20);
            confirmButton.setZAnchor(33);
        }
        this.confirmButton.setLabel(message);
        if (this.confirmButton.getParent() == null) {
            this.contentPanel.addComponent(this.confirmButton);
        }
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        // Widget references are dropped after super.destroy; getQuantity then reports 1 because
        // the field is null.
        super.destroy();
        headerPanel = null;
        closeButton = null;
        contentPanel = null;
        confirmButton = null;
        item = null;
        minusButton = null;
        plusButton = null;
        quantityField = null;
        totalPriceLabel = null;
    }

}
