/*
 * Shows an upgrade panel for one ItemInfo12 target. setTarget loads the target's attribute list,
 * enables at most two slot buttons and copies each attribute's isVisible flag into the unlocked
 * state. It then tries to select slot 0. Clicks come through onAttach: the upgrade button reports
 * result 9 to listener3, and the slot buttons (ids 100 and 101) call selectSlot. drawWithPaint
 * draws the target's icon and name, one text row per attribute, and an experience bar for the
 * selected attribute. addPreviewExp adds extra experience that shows up in that bar.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * ContainerLayout for raising attributes of an ItemInfo12 target. It offers at most two attribute slots,
 * whose buttons carry ids 100 and 101.
 */
public class AttributeUpgradePanel extends ListenableWidget {
    /**
     * The height of this bitmap also sets where the title goes: the title is centered on the first
     * background-height band of the panel.
     */
    private Bitmap background;
    /**
     * One flag per slot, filled from the attribute's isVisible in setTarget. selectSlot refuses a
     * slot whose flag is false.
     */
    private boolean[] slotUnlocked;
    private Button2 upgradeButton;
    private Button2[] slotButtons;
    /**
     * activeSlot is the button that has the highlight image (161). selectedIndex indexes items.
     * selectSlot keeps them equal, but setTarget sets them to -1 and 0 so that selectSlot(0)
     * passes its "different index" guard.
     */
    private int activeSlot;
    private ItemInfo12 target;
    private int selectedIndex;
    /**
     * Starts at 0 and changes only through addPreviewExp. In the bar it is added to the selected
     * attribute's current experience.
     */
    private int previewExp;
    private ArrayList items;

    public AttributeUpgradePanel() {
        this.background = GameResourceCache.loadUiBitmap(657);
        this.setSize(225, 310);
        this.setStateFlag((byte) 30);
        this.setBitmaps(new Bitmap[]{this.background, null, GameResourceCache.loadUiBitmap(96)});
        this.setColors(new int[]{0x70000000, 0xFF0A2F8C});
        this.setOffset(4, 4);
        this.setLayerA(2);
        this.setVisible(false);
        // Placed at the horizontal center, 5 pixels above the panel's bottom edge, with z-anchor
        // 33.
        this.upgradeButton = new Button2(this.getWidth() >> 1, this.getHeight() - 5);
        this.upgradeButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.upgradeButton.setZAnchor(33);
        this.upgradeButton.setListener((ActorListener) this);
        this.upgradeButton.setText("\u63d0 \u5347");
        this.addComponent(this.upgradeButton);
        this.slotUnlocked = new boolean[2];
        this.slotButtons = new Button2[2];
        // The slot buttons sit at x 30 and at y 110 and 155, 45 pixels apart. They stay inactive
        // until setTarget enables them.
        int buttonY = 110;
        int i;
        for (i = 0; i < 2; ++i) {
            this.slotUnlocked[i] = false;
            this.slotButtons[i] = new Button2(30, buttonY);
            this.slotButtons[i].setImage(GameResourceCache.loadUiBitmap(160));
            this.slotButtons[i].setZAnchor(6);
            // The id is the slot index plus 100. onAttach subtracts 100 again to get the slot
            // back.
            this.slotButtons[i].setId(i + 100);
            this.slotButtons[i].setListener((ActorListener) this);
            this.slotButtons[i].setActive(false);
            this.addComponent(this.slotButtons[i]);
            buttonY += 45;
        }

        this.previewExp = 0;
    }

    private void selectSlot(int index) {
        // Does nothing when asked for the current selection or for an index outside 0..1.
        if ((index != this.selectedIndex) && (index >= 0 && index <= 1)) {
            if (!this.slotUnlocked[index]) {
                // A locked slot only gets a toast. The selection and button images stay as they
                // were.
                GameUtils.showToast("\u672a\u6fc0\u6d3b");
            } else {
                // The old button goes back to the normal image (160) before the new one gets the
                // highlight (161).
                this.slotButtons[this.activeSlot].setImage(GameResourceCache.loadUiBitmap(160));
                this.selectedIndex = index;
                this.slotButtons[this.selectedIndex].setImage(GameResourceCache.loadUiBitmap(161));
                this.activeSlot = this.selectedIndex;
            }
        }
    }

    private TextItem getItem(int index) {
        TextItem item = null;
        if (this.items != null) {
            int size = this.items.size();
            // Returns null for a missing list, an empty list or an out-of-range index (such as the
            // -1 set by setTarget). For that reason every caller checks for null.
            if (size > 0 && index >= 0 && index <= (size - 1)) {
                item = (TextItem) this.items.get(index);
            }
        }

        return item;
    }

    private TextItem getSelectedItem() {
        return this.getItem(this.selectedIndex);
    }

    public int getSelectedPropertyId() {
        TextItem item = this.getSelectedItem();
        // Returns -1 when no attribute is selected. Otherwise it returns the selected TextItem's
        // type.
        return item == null ? -1 : item.getType();
    }

    public void addPreviewExp(int exp) {
        this.previewExp += exp;
        Logger.log("**\u9884\u89c8\u7ecf\u9a8c_addPreviewExp = < " + exp + " >**");
        // Negative amounts can lower the preview, but it never goes below zero. For example, 30
        // plus -50 gives 0.
        if (this.previewExp <= 0) {
            this.previewExp = 0;
        }
    }

    @Override
    public void onAttach(UiElement component) {
        super.onAttach(component);
        if (component == this.upgradeButton) {
            // The upgrade click is reported only when a listener is set, with result code 9.
            if (this.listener3 != null) {
                this.listener3.onResult(this, component, 9);
            }
        } else {
            // slot buttons carry ids starting at 100
            int id = component.getId();
            // Ids below 100 belong to other components and are ignored. Id 101 maps to slot 1.
            if (id >= 100) {
                id -= 100;
                this.selectSlot(id);
            }
        }
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        if ((this.inView) && (this.active)) {
            int x = this.getScreenX();
            int y = this.getScreenY();
            int width = this.getWidth();
            int height = this.getHeight();
            TextFont font = GuideColors.font16;
            GameUtils.drawOutlinedText(canvas, font, "\u5c5e\u6027\u63d0\u5347", x + (width >> 1), y + (this.background.getHeight() >> 1), 0xFF000000, 0xFFAEADAD, 3);
            int iconX = x + 10;
            int iconY = y + 33;
            Bitmap iconFrame = GameResourceCache.loadUiBitmap(34);
            GameUtils.drawBitmapAnchored(canvas, paint, iconFrame, iconX, iconY, 20);
            // With no target, placeholder text is drawn at the panel center instead of an icon and
            // name.
            if (this.target == null) {
                GameUtils.drawText(canvas, font, "\u672a\u9009\u4e2d\u65f6\u88c5", -855638017, x + (width >> 1), y + (height >> 1), 3);
            } else {
                // Moves the point to the center of the icon frame, so the target icon is drawn
                // centered inside it.
                iconX += iconFrame.getWidth() >> 1;
                iconY += iconFrame.getHeight() >> 1;
                if (this.target.getIcon() != null) {
                    GameUtils.drawBitmapAnchored(canvas, paint, this.target.getIcon(), iconX, iconY, 3);
                }

                // The name starts 5 pixels right of the frame's right edge (the frame is at x +
                // 10). It keeps the frame's vertical center.
                iconX = 10 + (x + iconFrame.getWidth()) + 5;
                GameUtils.drawText(canvas, font, this.target.getItemName(), this.target.getRarityColor(), iconX, iconY, 6);
            }

            Bitmap divider = GameResourceCache.loadUiBitmap(630);
            // The divider runs just below the icon frame and is stretched to the panel width minus
            // 6, inset 3 pixels.
            ProgressDrawer.drawStretchX(canvas, paint, divider, width - 6, x + 3, y + 35 + iconFrame.getHeight() + 2);
            font = GuideColors.font16;
            if (this.slotButtons != null) {
                int slot;
                // Each visible slot button gets a row of text 5 pixels to its right. The first
                // line is the name plus the level from getStartX. Below it go the type name and
                // the getFrame value. Locked attributes (isVisible false) are drawn in gray.
                for (slot = 0; slot < this.slotButtons.length; ++slot) {
                    if ((this.slotButtons[slot] != null) && (this.slotButtons[slot].isVisible())) {
                        TextItem attr = this.getItem(slot);
                        if (attr != null) {
                            int slotX = this.slotButtons[slot].getScreenX();
                            int slotY = this.slotButtons[slot].getScreenY();
                            int slotWidth = this.slotButtons[slot].getWidth();
                            int slotHeight = this.slotButtons[slot].getHeight();
                            int textX = slotX + slotWidth + 5;
                            int textY = slotY + (slotHeight >> 1);
                            boolean unlocked = attr.isVisible();
                            int nameColor = unlocked ? 0xFF79B9DC : 0xFF888A8F;
                            GameUtils.drawText(canvas, font, attr.getText() + " (Lv." + attr.getStartX() + ")", nameColor, textX, textY, 6);
                            String typeLabel = attr.getTypeName() + ":";
                            // The value line sits half a line height plus 2 pixels below the
                            // vertical center of the name line.
                            int valueY = textY + ((font.getLineHeight() >> 1) + 2);
                            GameUtils.drawText(canvas, font, typeLabel, nameColor, textX, valueY, 20);
                            textX += font.stringWidth(typeLabel);
                            int valueColor = unlocked ? -1 : 0xFF888A8F;
                            GameUtils.drawText(canvas, font, "" + attr.getFrame(), valueColor, textX, valueY, 20);
                        }
                    }
                }
            }

            // The experience section starts at a fixed 190 pixels below the panel top, no matter
            // how many slots are shown.
            int barTop = y + 190;
            divider = GameResourceCache.loadUiBitmap(630);
            ProgressDrawer.drawStretchX(canvas, paint, divider, width - 6, x + 3, barTop);
            int centerX = x + (width >> 1);
            int expY = barTop + 15;
            Bitmap expFrame = GameResourceCache.loadUiBitmap(1024);
            GameUtils.drawBitmapAnchored(canvas, paint, expFrame, centerX, expY, 17);
            TextItem current = this.getSelectedItem();
            if (current != null) {
                int hasPreview = this.previewExp > 0 ? 1 : 0;
                int level = current.getStartX();
                int maxLevel = current.getEndIndex();
                int exp = current.getSpeed();
                int nextExp = current.getDelay();
                // The counter already includes the preview. For example, exp 40, preview 20 and
                // next 100 show "60/100".
                GameUtils.drawText(canvas, font, (this.previewExp + exp) + "/" + nextExp, 0xFF888A8F, centerX, expY + 10, 33);
                GameUtils.drawText(canvas, font, "Lv." + level, 0xFF79B9DC, x + 4, expY + 30, 36);
                // The next level is capped at the maximum. For level 5 with maximum 5, both labels
                // read "Lv.5".
                GameUtils.drawText(canvas, font, "Lv." + (level + 1 <= maxLevel ? level + 1 : maxLevel), 0xFF79B9DC, x + width - 45, expY + 30, 36);
                int barX = x + 50;
                int barY = y + 218;
                // the experience bar is 116 pixels wide
                int currentWidth;
                int previewWidth;
                // The bar is scaled to 116 pixels, and a zero nextExp gives width 0 instead of a
                // division by zero. For example, exp 40, preview 20 and next 100 give a current
                // width of 4640/100 = 46 and a preview width of 6960/100 = 69.
                if (exp == 0 || nextExp == 0) {
                    currentWidth = 0;
                    previewWidth = nextExp == 0 ? 0 : ((116 * (this.previewExp + exp)) / nextExp);
                } else {
                    currentWidth = (exp * 116) / nextExp;
                    previewWidth = ((116 * (this.previewExp + exp)) / nextExp);
                }

                Bitmap expBar = GameResourceCache.loadUiBitmap(188);
                Bitmap previewBar = GameResourceCache.loadUiBitmap(1030);
                // The preview bar is drawn first, 2 pixels to the right. The current bar is then
                // painted over it, so only the part beyond the current experience shows the
                // preview.
                if (hasPreview != 0) {
                    GameUtils.drawTransformedAt(canvas, paint, previewBar, 0, 0, previewWidth, previewBar.getHeight(), 0, barX + 2, barY, 20);
                }

                GameUtils.drawTransformedAt(canvas, paint, expBar, 0, 0, currentWidth, expBar.getHeight(), 0, barX, barY, 20);
                int valueY = expY + expFrame.getHeight();
                String typeLabel = current.getTypeName() + ": ";
                String value = "" + current.getFrame();
                String bonus = "(+" + current.getLayer() + ")";
                // The bonus text is measured only when a preview exists, so the whole value line
                // stays centered either way.
                int textWidth = hasPreview != 0 ? font.stringWidth(typeLabel + value + bonus) : font.stringWidth(typeLabel + value);
                GameUtils.drawText(canvas, font, typeLabel, 0xFF79B9DC, centerX - (textWidth >> 1), valueY, 20);
                GameUtils.drawText(canvas, font, value, -1, centerX - (textWidth >> 1) + font.stringWidth(typeLabel), valueY, 20);
                if (hasPreview != 0) {
                    GameUtils.drawText(canvas, font, bonus, 0xFF00FF00, centerX - (textWidth >> 1) + font.stringWidth(typeLabel + value), valueY, 20);
                }
            }
        }
    }

    public void setTarget(ItemInfo12 target) {
        // The previous target is reset before it is replaced or cleared.
        if (this.target != null) {
            this.target.reset();
            this.target = null;
        }

        this.target = target;
        // Selection starts empty. The selectSlot call below then picks slot 0 if it is unlocked;
        // otherwise nothing stays selected.
        this.selectedIndex = -1;
        this.activeSlot = 0;
        if (this.target == null) {
            int i;
            for (i = 0; i < 2; ++i) {
                this.slotButtons[i].setActive(false);
                this.slotUnlocked[i] = false;
            }
        } else {
            this.items = this.target.getAttrs();
            // A target with no attributes disables and locks both slots, the same as a null
            // target.
            if ((this.items == null) || (this.items.size() <= 0)) {
                int i;
                for (i = 0; i < 2; ++i) {
                    this.slotButtons[i].setActive(false);
                    this.slotUnlocked[i] = false;
                }
            } else {
                int i;
                for (i = 0; i < 2; ++i) {
                    // Only the first two attributes get a slot. Any further entries in the list
                    // are not shown.
                    if (i < this.items.size()) {
                        TextItem attr = (TextItem) this.items.get(i);
                        this.slotUnlocked[i] = attr.isVisible();
                        this.slotButtons[i].setActive(true);
                    } else {
                        this.slotButtons[i].setActive(false);
                        this.slotUnlocked[i] = false;
                    }
                }

                // With selectedIndex at -1, this picks slot 0. If slot 0 is locked, the call also
                // shows the toast.
                this.selectSlot(this.activeSlot);
            }
        }
    }

    public ItemInfo12 getTarget() {
        return this.target;
    }

    @Override
    public void destroy() {
        // Resets the target and drops all references. The panel cannot be used after this.
        super.destroy();
        if (this.target != null) {
            this.target.reset();
            this.target = null;
        }

        this.upgradeButton = null;
        this.slotUnlocked = null;
        this.background = null;
        this.items = null;
        if (this.slotButtons != null) {
            int i;
            for (i = 0; i < this.slotButtons.length; ++i) {
                this.slotButtons[i] = null;
            }

            this.slotButtons = null;
        }
    }
}
