/*
 * Widget for one alliance rule. Its height is the rule content's height plus 20, taken from a
 * hidden text label in which the odd-indexed elements are recolored. When drawn in view and
 * active, it adds background bitmap "200" at the top-left, the rule's icon and the rule's title.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ItemInfoView2 extends ListenableWidget {
    private AllianceRule info;


    public ItemInfoView2(int width, AllianceRule info) {
        this.info = info;
        TextLabel text = new TextLabel(40, 55, width - 80);
        text.setZAnchor(20);
        text.setTextAndFont(this.info.getContent(), GuideColors.font20);
        text.setAlignFlags(20);
        text.setVisible(false);
        text.setColor(-1);
        // Recoloring happens only for multi-line text.
        if (text.isMultiline()) {
            // 奇数位置的文字元素改为黄色
            RichTextLine[] elem = text.getElements();
            // The loop stops before the last element, so for 5 elements it recolors indices 1 and
            // 3 with -256.
            for (int i = 1; i <= elem.length - 2; i += 2) {
                elem[i].setColor(-256);
            }
        }
        this.addComponent(text);

        this.setSize(width, this.getContentHeight() + 20);
        this.setVisible(false);
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        if (this.inView && this.active) {
            // A null info draws only what the superclass drew.
            if (info == null) {
                return;
            }
            draw(canvas);
            TextFont font = GuideColors.font18;
            int sx = this.getScreenX() + 1;
            int sy = this.getScreenY() + 1;

            Bitmap bmp;
            bmp = GameResourceCache.loadAllianceBitmap("200");
            GameUtils.drawBitmapAnchored(canvas, paint, bmp, sx, sy, 20);

            Bitmap icon = GameResourceCache.loadAllianceBitmap("" + info.getIndex());
            // The icon and the title share one y value, half the background's height below the
            // top; the title starts 50 pixels right of the corner.
            GameUtils.drawBitmapAnchored(canvas, paint, icon, sx, sy + (bmp.getHeight() >> 1), 6);
            GameUtils.drawText(canvas, font, info.getTitle(), -1, sx + 50, sy + (bmp.getHeight() >> 1), 6);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        this.info = null;
    }
}
