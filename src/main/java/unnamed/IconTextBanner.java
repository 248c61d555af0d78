/*
 * Draws one centred line made of a localized string, an icon (UI bitmap 182) and a second
 * localized string, all vertically centred on the widget. The icon is loaded once in the
 * constructor and dropped in destroy().
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class IconTextBanner extends ListenableWidget {
    private Bitmap icon;

    public IconTextBanner() {
        this.icon = GameResourceCache.loadUiBitmap(182);
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        if (inView && active) {
            draw(canvas);
            int screenX = getScreenX();
            int screenY = getScreenY();
            int width2 = getWidth();
            int height2 = getHeight();
            TextFont font = GuideColors.font18;
            String string = LanguageStrings.getString((short) 1897);
            String string2 = LanguageStrings.getString((short) 1898);
            // The left edge is half of the width left after both text widths and the icon width,
            // so the group is centred. Example: width 300, texts 100 and 80, icon 20 gives an
            // offset of 50.
            int width3 = screenX + ((width2 - ((font.stringWidth(string) + this.icon.getWidth()) + font.stringWidth(string2))) >> 1);
            GameUtils.drawText(canvas, font, string, -1, width3, screenY + (height2 / 2), 6);
            // Each piece starts where the previous one ends: the icon after the first text, and
            // the second text after the icon.
            int stringWidth = width3 + font.stringWidth(string);
            GameUtils.drawBitmapAnchored(canvas, paint, this.icon, stringWidth, screenY + (height2 / 2), 6);
            GameUtils.drawText(canvas, font, string2, -1, stringWidth + this.icon.getWidth(), screenY + (height2 / 2), 6);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        this.icon = null;
    }
}
