/*
 * Draws one row of item details: after the inherited background and its own draw pass, four text
 * fields from an ItemInfo9 are printed at x offsets 100, 250, 350 and 620 from the row's left,
 * centred on its mid height. setItemData supplies the item and setSelected picks the colour
 * scheme, which is worked out again on every draw. Nothing beyond the base widget is painted while
 * the item is null or the widget is out of view or inactive.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class BallStatsView extends ListenableWidget {
    private ItemInfo9 itemData;
    private int colorA = -16777216;
    private int colorB = -16777216;
    private int colorC = -16777216;
    private int colorD = -16777216;
    private byte kind;
    private boolean selected;

    public BallStatsView(byte kind, int width, int height) {
        this.kind = kind;
        setSize(width, height);
        setStateFlag((byte) 35);
        setImage0(GameResourceCache.loadUiBitmap(191));
        selected = false;
    }

    @Override
    public void drawWithPaint(Canvas g, Paint paint) {
        super.drawWithPaint(g, paint);
        if (inView && active && itemData != null) {
            draw(g);
            int drawX = getScreenX();
            int drawY = getScreenY();
            getWidth();
            int h = getHeight();
            if (selected) {
                colorA = -16777216;
                colorB = -16777216;
                colorC = -16777216;
                colorD = -16777216;
            } else {
                // Unselected rows take their first two colours from the item's getDefaultCount and
                // getDefaultIndex values and use -1 for the last two; selected rows use one
                // constant for all four.
                colorA = itemData.getDefaultCount();
                colorB = itemData.getDefaultIndex();
                colorC = -1;
                colorD = -1;
            }
            int baseY = drawY + (h >> 1);
            TextFont style18 = GuideColors.font18;
            GameUtils.drawText(g, style18, itemData.getQualityName(), colorA, drawX + 100, baseY, 3);
            GameUtils.drawText(g, style18, itemData.getTypeName(), colorB, drawX + 250, baseY, 3);
            GameUtils.drawText(g, style18, itemData.getDescription(), colorC, drawX + 350, baseY, 6);
            GameUtils.drawText(g, style18, itemData.getName(), colorD, drawX + 620, baseY, 3);
        }
    }

    public void setItemData(ItemInfo9 data) {
        this.itemData = data;
    }

    public void setSelected(boolean z) {
        selected = z;
    }

    @Override
    public void destroy() {
        super.destroy();
        itemData = null;
        kind = 0;
    }
}
