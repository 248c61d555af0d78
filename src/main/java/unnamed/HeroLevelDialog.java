/*
 * Shows a centred panel for upgrading one hero. A header slot holds the hero's portrait, name and
 * value, a grid lists the required material items, and a requirement figure is drawn beside an
 * icon. The static show() builds the dialog, stores the requirement, fills the grid and installs
 * an UpgradeClickListener. update() then hides the dialog when the top-corner button is pressed,
 * or forwards id 100 to the listener for the bottom button. The dialog owns its item entries:
 * replacing the list or destroying the dialog calls reset() on each one and empties the list.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class HeroLevelDialog extends ToastPanel {
    private ArrayList items;
    private StageData3 hero;
    private Button2 confirmButton;
    private Button2 cancelButton;
    private ContainerLayout gridPanel;
    private ContainerLayout slotPanel;
    private Button2 portrait;
    private int requirement;

    public HeroLevelDialog(StageData3 heroData) {
        // Centred on the design screen (half width, half height) with a fixed 330 by 385 size.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 330, 385);
        Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
        setStateFlag((byte) 41);
        // Bitmap 59 also drives the layout below: its height places the top button and the top of
        // the slot panel.
        setBitmaps(new Bitmap[]{bitmap, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)});
        setZAnchor(3);
        hero = heroData;
        // Sits at the panel's right edge, vertically centred on the header bitmap.
        confirmButton = new Button2(getWidth() - 2, bitmap.getHeight() >> 1);
        confirmButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        confirmButton.setZAnchor(10);
        addComponent(confirmButton);
        cancelButton = new Button2(getWidth() >> 1, getHeight() - 10);
        cancelButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        cancelButton.setLabel("");
        cancelButton.setFont(GuideColors.font20);
        cancelButton.setZAnchor(33);
        cancelButton.setTextColor(-1);
        addComponent(cancelButton);
        // Starts 8 px below the header bitmap; the grid panel then starts 5 px below this panel's
        // bottom.
        slotPanel = new ContainerLayout(10, bitmap.getHeight() + 8, getWidth() - 20, 72);
        slotPanel.setVisible(false);
        slotPanel.setStateFlag((byte) 20);
        slotPanel.setColors(new int[]{-16574115, -16377498});
        slotPanel.setOffset(3, 3);
        slotPanel.setLayerA(1);
        addSubLayout(slotPanel);
        portrait = new Button2(25, slotPanel.getHeight() >> 1);
        portrait.setImage(GameResourceCache.loadUiBitmap(34));
        portrait.setIcon(heroData.getIcon());
        portrait.setVisible(false);
        portrait.setZAnchor(6);
        slotPanel.addComponent(portrait);
        gridPanel = new ContainerLayout(10, slotPanel.getBottom() + 5, getWidth() - 20, 205);
        gridPanel.setVisible(false);
        gridPanel.setStateFlag((byte) 20);
        gridPanel.setColors(new int[]{-16574115, -16377498});
        gridPanel.setOffset(3, 3);
        gridPanel.setLayerA(1);
        addSubLayout(gridPanel);
        setText("");
    }

    public static HeroLevelDialog show(ArrayList arrayList, StageData3 heroData, int i) {
        HeroLevelDialog dialog = new HeroLevelDialog(heroData);
        dialog.setRequirement(i);
        dialog.setItems(arrayList);
        dialog.setListener(new UpgradeClickListener());
        dialog.show();
        return dialog;
    }

    private void setRequirement(int i) {
        requirement = i;
    }

    private void setItems(ArrayList arrayList) {
        // Entries of the previous list are reset and that list is cleared before the new list is
        // taken, so a list handed in earlier is emptied here.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ItemData4 itemData4 = (ItemData4) items.get(i);
                if (itemData4 != null) {
                    itemData4.reset();
                }
            }
            items.clear();
            items = null;
        }
        items = arrayList;
        buildMaterialSlots();
    }

    /** Lays out one or two rows of item slots (at most four in the first row) with name and count labels. */
    private void buildMaterialSlots() {
        int size;
        // Old grid children are released first, so rebuilding never stacks duplicate slots.
        gridPanel.releaseChildren();
        if (items != null && (size = items.size()) > 0) {
            int width2 = gridPanel.getWidth();
            int height2 = (gridPanel.getHeight() - 45) - 5;
            Bitmap bitmap = GameResourceCache.loadUiBitmap(34);
            // The gap is always sized for four slots across: the width left after four slot
            // bitmaps, split into five parts. Example: a 310 px grid with 60 px bitmaps gives (310
            // - 240) / 5 = 14.
            int spacing = (width2 - (bitmap.getWidth() * 4)) / 5;
            // With more than four items, columns counts only the items after the fourth, so startX
            // centres the second row.
            boolean twoRows = size > 4;
            int columns = size;
            if (twoRows) {
                columns = size - 4;
            }
            int freeWidth = width2 - (bitmap.getWidth() * columns);
            int gaps = columns - 1;
            // Continuing the example with 3 items: freeWidth 310 - 180 = 130 and 2 gaps give
            // startX (130 - 28) / 2 = 51, which centres the single row.
            int startX = (freeWidth - (gaps * spacing)) / 2;
            if (size > 0) {
                int rowY = 45;
                int x = spacing;
                for (int index = 0; index < size; index++) {
                    // A single row starts at startX. With two rows, the first row starts at one
                    // spacing in, and index 4 wraps to y 125 at startX.
                    if (index == 0 && !twoRows) {
                        x = startX;
                    } else if (twoRows && index == 4) {
                        rowY = 125;
                        x = startX;
                    }
                    ItemData4 itemData4 = (ItemData4) items.get(index);
                    Button2 button2 = new Button2(x, rowY);
                    button2.setImage(GameResourceCache.loadUiBitmap(34));
                    button2.setIcon(itemData4.getIcon());
                    button2.setZAnchor(20);
                    button2.setVisible(false);
                    gridPanel.addComponent(button2);
                    // The next slot starts one spacing past this slot's right edge.
                    x = button2.getRight() + spacing;
                    // The name label is centred under the slot, 2 px below its bottom.
                    int localX = button2.getLocalX() + (button2.getWidth() >> 1);
                    int labelY = button2.getBottom() + 2;
                    TextLabel nameLabel = new TextLabel(localX, labelY);
                    nameLabel.setVisible(false);
                    nameLabel.setTextAndFont(itemData4.getItemName(), GuideColors.font14);
                    nameLabel.setColor(itemData4.getRarityColor());
                    nameLabel.setZAnchor(17);
                    gridPanel.addComponent(nameLabel);
                    // The label sits just inside the slot's bottom-right corner and shows
                    // sellPrice/power.
                    TextLabel countLabel = new TextLabel(button2.getRight() - 5, button2.getBottom() - 3);
                    countLabel.setVisible(false);
                    countLabel.setZAnchor(40);
                    int sellPrice = itemData4.getSellPrice();
                    int power = itemData4.getPower();
                    countLabel.setTextAndFont(sellPrice + "/" + power, GuideColors.font14);
                    // White when sellPrice reaches power, red otherwise; hasIncomplete uses the
                    // same comparison.
                    if (sellPrice >= power) {
                        countLabel.setColors(-1, -16777216);
                    } else {
                        countLabel.setColors(-65536, -16777216);
                    }
                    gridPanel.addComponent(countLabel);
                }
            }
        }
    }

    public StageData3 getEquipment() {
        return hero;
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        // Nothing extra is drawn unless the panel is active and in view, nor after destroy() has
        // cleared hero.
        if (active && inView && hero != null) {
            draw(canvas);
            TextFont font = GuideColors.font18;
            if (portrait != null) {
                int screenX = portrait.getScreenX();
                int screenY = portrait.getScreenY();
                int width2 = portrait.getWidth();
                int height2 = portrait.getHeight();
                // The name and integer value go to the right of the portrait, 5 px above its
                // centre line; the fixed caption below goes 5 px under the centre line in yellow.
                GameUtils.drawText(canvas, font, hero.getItemName() + " +" + ((int) hero.getValue()), hero.getTop(), screenX + width2 + 5, (height2 >> 1) + screenY - 5, 36);
                GameUtils.drawText(canvas, font, "\u8fdb\u9636\u540e\u5f00\u542f\u9690\u85cf\u69fd\u4f4d", -256, screenX + width2 + 5, (height2 >> 1) + screenY + 5, 20);
                ItemSlot.drawItemInfo(hero, canvas, paint, screenX + width2, screenY + height2);
            }
            if (gridPanel != null) {
                int screenX2 = gridPanel.getScreenX();
                int screenY2 = gridPanel.getScreenY();
                int width22 = gridPanel.getWidth();
                TextFont font2 = GuideColors.font18;
                // The requirement row is centred on the grid (plus 4 px) and sits 35 px below its
                // top: icon 749 first, then the number right after the icon's width.
                int i2 = screenX2 + (width22 >> 1) + 4;
                int i3 = screenY2 + 35;
                GameUtils.drawText(canvas, font2, "", -1, i2, i3, 40);
                Bitmap loadUiBitmap = GameResourceCache.loadUiBitmap(749);
                GameUtils.drawBitmapAnchored(canvas, paint, loadUiBitmap, i2 + 2, i3 - 2, 36);
                GameUtils.drawText(canvas, font2, "" + requirement, -1, loadUiBitmap.getWidth() + i2 + 2, i3, 36);
            }
        }
    }

    @Override
    public void update() {
        super.update();
        // The top-corner button only hides the dialog and never notifies the listener; the bottom
        // button reports id 100 only when a listener is set.
        if (confirmButton != null && confirmButton.isPressed()) {
            hide();
        } else if (cancelButton != null && cancelButton.isPressed() && listener4 != null) {
            listener4.onClick(this, 100);
        }
    }

    /**
     * An equal bonus counts as enough; only a strictly smaller bonus returns true.
     */
    boolean isBonusInsufficient() {
        return PlayerData.getInstance().getBonus() < requirement;
    }

    @Override
    public void destroy() {
        super.destroy();
        cancelButton = null;
        confirmButton = null;
        portrait = null;
        hero = null;
        // Same item cleanup as setItems: each entry is reset, then the list is emptied and
        // dropped.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ItemData4 itemData4 = (ItemData4) items.get(i);
                if (itemData4 != null) {
                    itemData4.reset();
                }
            }
            items.clear();
            items = null;
        }
    }

    boolean hasIncomplete() {
        if (items != null) {
            int size = items.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    ItemData4 itemData4 = (ItemData4) items.get(i);
                    // Returns true at the first item whose sellPrice is below its power. Null
                    // entries are skipped, and a missing or empty list gives false.
                    if (itemData4 != null && itemData4.getSellPrice() < itemData4.getPower()) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }
}
