/*
 * Draws one row of equipment status. The type passed to the constructor picks the background,
 * state flag and layout. Type 0 shows a level line and an icon with an amount. The subType picks
 * that icon and chooses whether the amount is the item's maximum, its count or zero. Type 1 shows
 * level text, a frame at the bottom right, and the item's maximum. setRowHighlighted switches both
 * layouts to darker colors. All drawing waits until setItem has supplied an item.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class StatusInfoPanel extends ListenableWidget {
    private boolean selected;
    private Equipment item;
    private byte subType;
    private byte type;
    /**
     * The font is set in the constructor, but drawWithPaint replaces it each time by layout.
     */
    private TextFont font = null;
    private int textColor = 0xFFFFFFFF;
    private int accentColor = 0xFFFFFFFF;
    /**
     * Type 1 rewrites these three colors on every draw, based on the highlight flag.
     */
    private int valueColor = 0xFF189CD5;
    private int color;
    private boolean highlighted2 = false;

    public StatusInfoPanel(byte type, int width, int height) {
        Bitmap bitmap = null;
        this.type = type;
        // Only types 0 and 1 load a background. Any other type passes a null bitmap to setImage0
        // and draws no content.
        switch (this.type) {
            case 0:
                bitmap = GameResourceCache.loadUiBitmap(128);
                this.setStateFlag((byte) 6);
                this.font = GuideColors.font14;
                this.color = 0xFFFFFFFF;
                break;
            case 1:
                bitmap = GameResourceCache.loadUiBitmap(191);
                this.setStateFlag((byte) 35);
                this.font = GuideColors.font14;
                break;
        }
        this.setWidth(width);
        this.setHeight(height);
        this.setImage0(bitmap);
        this.highlighted2 = false;
    }

    public Equipment getItem() {
        return this.item;
    }

    public void setSubType(byte subType) {
        this.subType = subType;
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        if ((this.inView) && (this.active) && (this.item != null)) {
            this.draw(canvas);
            int x = this.getScreenX();
            int y = this.getScreenY();
            int width = this.getWidth();
            int height = this.getHeight();
            Bitmap icon;
            byte level;
            int iconX;
            int valueX;
            Bitmap bitmap;
            switch (this.type) {
                case 0:
                    if (this.highlighted2) {
                        // The type 0 color comes from the highlight flag on each draw: black when
                        // highlighted, white otherwise.
                        this.color = 0xFF000000;
                    } else {
                        this.color = 0xFFFFFFFF;
                    }
                    this.font = GuideColors.font18;
                    level = this.item.getLevel();
                    int amount = this.item.getCount();
                    int max = this.item.getMax();
                    GameUtils.drawText(canvas, this.font, LanguageStrings.getString((short) 318) + ((int) level) + LanguageStrings.getString((short) 2), this.color, x + 10, y + (height >> 1), 6);
                    bitmap = GameResourceCache.loadUiBitmap(184);
                    // subType 0 shows icon 182 with the item's maximum. subType 1 shows icon 184
                    // with the count. Any other value shows icon 184 with 0.
                    switch (this.subType) {
                        case 0:
                            icon = GameResourceCache.loadUiBitmap(182);
                            amount = max;
                            break;
                        case 1:
                            icon = GameResourceCache.loadUiBitmap(184);
                            break;
                        default:
                            icon = bitmap;
                            amount = 0;
                            break;
                    }
                    int labelX = x + 160;
                    String label = LanguageStrings.getString((short) 880);
                    GameUtils.drawText(canvas, this.font, label, this.color, labelX, y + (height >> 1), 6);
                    // The label starts at x + 160. The icon follows it directly, and the value
                    // follows the icon's width.
                    iconX = labelX + this.font.stringWidth(label);
                    GameUtils.drawBitmapAnchored(canvas, paint, icon, iconX, y + (height >> 1), 6);
                    valueX = iconX + icon.getWidth();
                    GameUtils.drawText(canvas, this.font, "" + ":" + amount, this.color, valueX, y + (height >> 1), 6);
                    break;
                case 1:
                    if (this.highlighted2) {
                        this.textColor = 0xFF000000;
                        this.accentColor = 0xFF142A53;
                        this.valueColor = 0xFF142A53;
                    } else {
                        this.textColor = 0xFFFFFFFF;
                        this.accentColor = 0xFFFFFFFF;
                        this.valueColor = 0xFF189CD5;
                    }
                    level = this.item.getLevel();
                    // A negative level shows string 881. Otherwise the level number is wrapped
                    // between strings 51 and 1.
                    String levelText = level < 0 ? LanguageStrings.getString((short) 881) : LanguageStrings.getString((short) 51) + ((int) level) + LanguageStrings.getString((short) 1);
                    x = this.getScreenX();
                    y = this.getScreenY();
                    this.font = GuideColors.font20;
                    GameUtils.drawText(canvas, this.font, levelText, this.textColor, x + 10, y + (height >> 1), 6);
                    Bitmap frame = GameResourceCache.loadUiBitmap(321);
                    // Frame 321 is anchored 2 pixels inside the bottom-right corner. y is then
                    // moved to the frame's vertical middle, so the label, icon and value line up
                    // on it.
                    int bottom = y + height - 2;
                    GameUtils.drawBitmapAnchored(canvas, paint, frame, (x + width) - 2, bottom, 40);
                    y = bottom - (frame.getHeight() >> 1);
                    this.font = GuideColors.font16;
                    label = LanguageStrings.getString((short) 882);
                    GameUtils.drawText(canvas, this.font, label, this.valueColor, x + 165, y, 6);
                    bitmap = GameResourceCache.loadUiBitmap(182);
                    GameUtils.drawBitmapAnchored(canvas, paint, bitmap, x + 205, y, 6);
                    GameUtils.drawText(canvas, this.font, " \uff1a" + this.item.getMax(), this.accentColor, x + 235, y, 6);
                    break;
            }
        }
    }

    public void setItem(Equipment item) {
        this.item = item;
    }

    public void setScrollBarVisible(boolean selected) {
        this.selected = selected;
    }

    public void setRowHighlighted(boolean highlighted) {
        this.highlighted2 = highlighted;
    }

    @Override
    public void destroy() {
        super.destroy();
        this.item = null;
    }
}
