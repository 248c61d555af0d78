/*
 * Draws a card row for a CityInfo: a fixed icon with the entry's badge over it, a stretched strip
 * with the owner name and a level, and a bottom line of counts plus a status text. Selection only
 * swaps the card's background image between two UI bitmaps, and setUnit just stores the entry.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class UnitCardView extends ListenableWidget {

    private CityInfo unit = null;
    private boolean expanded = false;
    private Bitmap cardBackground;
    private Bitmap icon;

    public UnitCardView(int width, int height) {
        this.setSize(width, height);
        this.setStateFlag((byte) 35);
        this.setSelected(false);

        cardBackground = GameResourceCache.loadAllianceBitmap("9");
        icon = GameResourceCache.loadAllianceBitmap("5");        
    }

    public CityInfo getUnit() {
        return this.unit;
    }

    @Override
    public void drawWithPaint(Canvas mGraphics2, Paint paint0) {
        super.drawWithPaint(mGraphics2, paint0);
        // Returns before the inherited draw when there is no entry or the card is out of view or
        // inactive, so only the base drawWithPaint output appears.
        if (this.unit == null || !this.inView || !this.active) {
            return;
        } else {
            draw(mGraphics2);
        }

        int screenX = this.getScreenX();
        int screenY = this.getScreenY();
        int viewW = this.getWidth();
        int viewH = this.getHeight();

        int faRectCenterY = screenY + (viewH >> 1);
        int faRectLeft = screenX + 5;
        
        GameUtils.drawBitmapAnchored(mGraphics2, paint0, icon, faRectLeft, faRectCenterY, 6);

        if(unit.getBadgeBitmap() != null)
            GameUtils.drawBitmapAnchored(mGraphics2, paint0, unit.getBadgeBitmap(), 
                    faRectLeft + (icon.getWidth() >> 1), faRectCenterY, 3);

        // The strip starts 15 px right of the icon and 10 px below the top; the owner name is
        // placed at +67 of the 135 px strip and the level 5 px past its end.
        int statusBarLeft = icon.getWidth() + screenX + 15;
        int statusBarTop = screenY + 10;
        TextFont tf = GuideColors.font18;
       
        ProgressDrawer.drawStretchX(mGraphics2, paint0, cardBackground, 135, statusBarLeft, statusBarTop);
        GameUtils.drawText(mGraphics2, tf, unit.getOwnerName(), -1, 
                statusBarLeft + 67, statusBarTop + (cardBackground.getHeight() >> 1), 3);
        
        GameUtils.drawText(mGraphics2, tf, "Lv"+ unit.getItemCount1(),
                -1,
                statusBarLeft + 135 + 5, statusBarTop + (cardBackground.getHeight() >> 1), 6);

        GameUtils.drawText(mGraphics2, tf, LanguageStrings.getString((short) 0x2E7) + unit.getItemCount5() + "/" + unit.getItemCount6() + ")", -1,
                icon.getWidth() + screenX + 15, screenY + viewH - 10, 36);
        GameUtils.drawText(mGraphics2, tf, unit.getStatusText(), 0xFF00FF00,
                screenX + viewW - 10, screenY + viewH - 10, 40);
        
    }

    // ---- Public API ----
    public void setUnit(CityInfo u) {
        this.unit = u;
    }

    /**
     * The constructor calls this with false, so a background image is set before the first draw.
     */
    public void setSelected(boolean b) {
        expanded = b;
        if (expanded) {
            setImage0(
                GameResourceCache.loadUiBitmap(0xC0)
            );
        }else{
            setImage0(
                GameResourceCache.loadUiBitmap(0xBF)
            );
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        this.unit = null;
        cardBackground = null;
        icon = null;
    }
}
