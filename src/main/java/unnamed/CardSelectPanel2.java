/*
 * A centred panel that offers fifteen item slots in three rows of five, with a confirm button and
 * a header row showing a labelled chosen index and three player counters. Callers fill the rows
 * with setFirstRow, setSecondRow and setThirdRow and set the index with setChosenIndex;
 * drawWithPaint reads the counters from PlayerData on every draw. Each update polls the confirm
 * button first and the slots second. Pressing confirm detaches the panel from scene 18, hides it
 * and sends socket commands. Pressing a slot whose item is not enabled records that slot's type
 * and column and sends a request; getSelectedType and getSelectedIndex expose them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class CardSelectPanel2
extends ToastPanel {
    /**
     * Fifteen slots indexed row * 5 + col, built once by buildSlots and dropped by destroy.
     */
    private ItemIconWidget[] slots;
    private Button2 confirmButton;
    private Bitmap headerBitmap;
    private Bitmap coinIcon;
    private Bitmap gemIcon;
    private Bitmap cardIcon;
    private int chosenIndex;
    /**
     * Indexed by row in buildSlots, so row 0 gets type 1, row 1 type 2 and row 2 type 3.
     */
    private static final byte[] slotTypes = new byte[]{1, 2, 3};
    /**
     * Absolute slot index, 0 to 14, of the last pressed slot whose item was not enabled.
     */
    private int pendingIndex;
    private byte selectedType;
    /**
     * Column of that slot within its row (i % 5); slot 12, for example, gives 2.
     */
    private byte selectedIndex;

    public CardSelectPanel2() {
        // The first two arguments halve the design width and height; 730 by 435 is the panel size.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 730, 435);
        Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
        this.setZAnchor(3);
        this.setStateFlag((byte)41);
        this.setBitmaps(new Bitmap[]{bitmap, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)});
        this.setVisible(false);
        // The button's y is half the height of bitmap 59, which is also the first entry in the
        // panel's bitmap array.
        this.confirmButton = new Button2(this.getWidth() - 2, bitmap.getHeight() >> 1);
        this.confirmButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        this.confirmButton.setZAnchor(10);
        this.addComponent(this.confirmButton);
        this.setText(LanguageStrings.getString((short)458));
        this.buildSlots();
        this.headerBitmap = GameResourceCache.loadUiBitmap(53);
        this.coinIcon = GameResourceCache.loadUiBitmap(182);
        this.gemIcon = GameResourceCache.loadUiBitmap(183);
        this.cardIcon = GameResourceCache.loadUiBitmap(184);
    }

    @Override
    public void drawWithPaint(Canvas c, Paint pt) {
        super.drawWithPaint(c, pt);
        this.draw(c);
        int screenX = this.getScreenX();
        int screenY = this.getScreenY();
        int headerX = screenX + 5;
        int headerY = screenY + 48;
        ProgressDrawer.drawStretchX(c, pt, this.headerBitmap, 265, headerX, headerY);
        // The header's vertical midpoint; every label and icon in the row below is drawn at this y
        // with anchor value 6.
        int rowY = headerY + this.headerBitmap.getHeight() / 2;
        // chosenIndex is whatever setChosenIndex last stored, shown after the label.
        GameUtils.drawText(c, GuideColors.font20, LanguageStrings.getString((short)459) + this.chosenIndex, -1, headerX + 55, rowY, 6);
        int coinX = screenX + 350;
        GameUtils.drawBitmapAnchored(c, pt, this.coinIcon, coinX, rowY, 6);
        // Each counter starts 5 px past its icon's width, measured from that icon's x.
        GameUtils.drawText(c, GuideColors.font16, "" + PlayerData.getInstance().getBonus(), -256, coinX + (this.coinIcon.getWidth() + 5), rowY, 6);
        int gemX = screenX + 470;
        GameUtils.drawBitmapAnchored(c, pt, this.gemIcon, gemX, rowY, 6);
        GameUtils.drawText(c, GuideColors.font16, "" + PlayerData.getInstance().getScore2(), -256, gemX + (this.gemIcon.getWidth() + 5), rowY, 6);
        int cardX = screenX + 590;
        GameUtils.drawBitmapAnchored(c, pt, this.cardIcon, cardX, rowY, 6);
        GameUtils.drawText(c, GuideColors.font16, "" + PlayerData.getInstance().getLimit(), -256, cardX + (this.cardIcon.getWidth() + 5), rowY, 6);
    }

    @Override
    public void update() {
        super.update();
        // Confirm wins: when it is pressed, the slots are not checked in the same frame.
        if (this.confirmButton != null && this.confirmButton.isPressed()) {
            ((LegionPkPage)SceneManager.getInstance().getScene((byte)18)).setRewardDialog((CardSelectPanel2)null);
            this.hide();
            GameSocket.getInstance().sendCommand((byte)21, (byte)24);
            // The extra command goes out only while the current scene has type 18 and its state is
            // not 0.
            if (SceneManager.getInstance().getCurrentScene().getType() == 18 && SceneManager.getInstance().getCurrentScene().getState() != 0) {
                GameSocket.getInstance().sendCommandWithParam((byte)21, (byte)22, (byte)1);
            }
        } else if (this.slots != null) {
            for (int i = 0; i < this.slots.length; ++i) {
                // Every branch below ends with break, so at most one pressed slot is handled per
                // update.
                if (!this.slots[i].isPressed()) continue;
                ItemData6 item = this.slots[i].getItem();
                // A pressed slot with no item shows a toast; a slot whose item is already enabled
                // does nothing.
                if (item != null) {
                    if (!item.getEnabled()) {
                        this.pendingIndex = i;
                        this.selectedType = this.slots[i].getType();
                        this.selectedIndex = (byte)(i % 5);
                        GameSocket.getInstance().sendCommand((byte)21, (byte)18);
                        break;
                    }
                    break;
                }
                GameUtils.showToast("\u670d\u52a1\u5668\u6570\u636e\u9519\u8bef\uff01");
                break;
            }
        }
    }

    /**
     * Each slot is placed 4 px right of the previous one. At the first column of rows 1 and 2, x
     * returns to 8 and y drops below the previous slot, which is the last slot of the row above.
     * For example, slot 5 gets the bottom of slot 4 plus 4, and slot 10 gets the bottom of slot 9
     * plus 20.
     */
    private void buildSlots() {
        int col;
        this.slots = new ItemIconWidget[15];
        int x = 8;
        int y = 90;
        int row = 0;
        while (row < 3) {
            col = 0;
            while (col < 5) {
                this.slots[row * 5 + col] = new ItemIconWidget(slotTypes[row]);
                this.slots[row * 5 + col].setId(row * 5 + col);
                if (row != 0 && col == 0) {
                    // the last row is set off by a wider gap
                    y = row == 2 ? 20 + this.slots[row * 5 + col - 1].getBottom() : 4 + this.slots[row * 5 + col - 1].getBottom();
                    x = 8;
                }
                this.slots[row * 5 + col].setPosition(x, y);
                this.addSubLayout(this.slots[row * 5 + col]);
                x = this.slots[row * 5 + col].getRight() + 4;
                ++col;
            }
            ++row;
        }
    }

    public byte getSelectedType() {
        return this.selectedType;
    }

    /**
     * Writes slots 0 upward. More than 5 items spill into the next row, and more than 15 go past
     * the array.
     */
    public void setFirstRow(ItemData6[] items) {
        for (int i = 0; i < items.length; ++i) {
            this.slots[i + 0].setItem(items[i]);
        }
    }

    /**
     * Writes from slot 5, so at most 10 items fit before the end of the array.
     */
    public void setSecondRow(ItemData6[] items) {
        for (int i = 0; i < items.length; ++i) {
            this.slots[i + 5].setItem(items[i]);
        }
    }

    /**
     * Writes from slot 10, so more than 5 items run past the fifteen slots.
     */
    public void setThirdRow(ItemData6[] items) {
        for (int i = 0; i < items.length; ++i) {
            this.slots[i + 10].setItem(items[i]);
        }
    }

    public void setChosenIndex(int index) {
        this.chosenIndex = index;
    }

    public byte getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * update checks confirmButton and slots for null, so it does nothing for them once these
     * references are cleared.
     */
    @Override
    public void destroy() {
        super.destroy();
        this.confirmButton = null;
        if (this.slots != null) {
            for (int i = 0; i < this.slots.length; ++i) {
                this.slots[i] = null;
            }
            this.slots = null;
        }
        this.headerBitmap = null;
        this.coinIcon = null;
        this.gemIcon = null;
        this.cardIcon = null;
    }
}
