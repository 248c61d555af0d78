/*
 * Draws one SpriteInfo item on a panel sized to UI bitmap 434, which is loaded only for its
 * dimensions. The item's name appears at the top, its image at the centre, and a badge near the
 * bottom with a type icon and the item's second value as a level number. Beyond the base widget,
 * nothing is drawn until setItem supplies an item, and only while the view is in view and active.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/* Item Info Board */
public class ItemInfoView extends ListenableWidget {
    private SpriteInfo item;

    public ItemInfoView() {
        int backgroundImg = 434;
        Bitmap background = GameResourceCache.loadUiBitmap(backgroundImg);
        int backgroundWidth = background.getWidth();
        int backgroundHeight = background.getHeight();
        this.setSize(backgroundWidth, backgroundHeight);
    }

    public SpriteInfo getItem() {
        return item;
    }

    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);

        if (inView && active) {
            if (item == null) {
                return;
            }

            /* Render text label */
            int screenX = this.getScreenX();
            int screenY = this.getScreenY();
            // halfW and halfH actually hold the full size; each use halves them with >> 1 or
            // offsets them directly.
            int halfW = this.getWidth();
            int halfH = this.getHeight();
            TextFont font = GuideColors.font18;
            String itemName = item.getText();
            int textY = screenY + 18;
            GameUtils.drawText(canvas, font, itemName, -1, (screenX + (halfW >> 1)), textY, 3);

            /* Render item icon */
            int iconX = (screenX + (halfW >> 1));
            int iconY = (screenY + (halfH >> 1));
            Bitmap iconImg = item.loadImage();
            GameUtils.drawBitmapAnchored(canvas, paint, iconImg, iconX, iconY, 3);

            /* Render level badge */
            int badgeY = (screenY + (halfH - 10));
            Bitmap badgeImg = GameResourceCache.loadUiBitmap(436);
            iconX = (screenX + (halfW >> 1));
            GameUtils.drawBitmapAnchored(canvas, paint, badgeImg, iconX, badgeY, 33);

            /* Icon chosen by the item's first value */
            int levelX = (screenX + (halfW >> 1)) - (badgeImg.getWidth() >> 1);
            levelX += 10;
            int levelY = badgeY - (badgeImg.getHeight() >> 1);
            // A first value of 11 maps to 12, 12 to 10 and 13 to 11, and any other value keeps the
            // default 12.
            int cursor = 12;
            switch (item.getFirstValue()) {
                case 11:
                    cursor = 12;
                    break;
                case 12:
                    cursor = 10;
                    break;
                case 13:
                    cursor = 11;
                    break;
            }
            // The icon bitmap id is the cursor plus 172; for example, a first value of 12 gives
            // cursor 10 and bitmap 182.
            int cursorImg = cursor + 172;
            Bitmap cursorBitmap = GameResourceCache.loadUiBitmap(cursorImg);
            GameUtils.drawBitmapAnchored(canvas, paint, cursorBitmap, levelX, levelY, 6);

            /* Render item level */
            int levelTextX = levelX + (cursorBitmap.getWidth() + 20);
            String lvTxt = item.getSecondValue() + "";
            GameUtils.drawText(canvas, font, lvTxt, -1, levelTextX, levelY, 6);
        }
    }

    public void setItem(SpriteInfo item) {
        this.item = item;
    }

    public void destroy() {
        super.destroy();
        item = null;
    }
}
