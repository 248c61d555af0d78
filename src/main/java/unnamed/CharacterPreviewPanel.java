/*
 * Draws a preview card for one BallHero, and draws nothing of the hero until setFigure supplies
 * one. The card shows a quality body image at the center, the goal bitmap at the top, the name, a
 * centered row of stars, and the figure itself. The figure is clipped to the top 140 pixels. The
 * quality name text is drawn last, after the original clip has been restored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

public class CharacterPreviewPanel extends ListenableWidget {
    private BallHero figure;

    public CharacterPreviewPanel() {
        Bitmap bitmap = GameResourceCache.loadUiBitmap(159);
        // The panel takes its size from bitmap 159, which is also its background image.
        this.setSize(bitmap.getWidth(), bitmap.getHeight());
        this.setImage(bitmap);
        this.setVisible(false);
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        if ((this.inView) && (this.active) && (this.figure != null)) {
            this.draw(canvas);
            int x = this.getScreenX();
            int y = this.getScreenY();
            int width = this.getWidth();
            int height = this.getHeight();
            Bitmap bitmap = BallHero.getQualityRes((byte) this.figure.getIndexForQuality()).getBodyBitmap();
            if (bitmap != null) {
                GameUtils.drawBitmapAnchored(canvas, paint, bitmap, x + (width >> 1), y + (height >> 1), 3);
            }

            bitmap = this.figure.getGoalBitmap();
            if (bitmap != null) {
                GameUtils.drawBitmapAnchored(canvas, paint, bitmap, x + (width >> 1), y + 14, 17);
            }

            GameUtils.drawText(canvas, GuideColors.font18, this.figure.getName(), 0xFFFFFFFF, x + (width >> 1), y + 155, 3);
            bitmap = GameResourceCache.loadUiBitmap(674);
            byte stars = this.figure.getStarCount();
            // The row starts half of its total width left of center. For example, 3 stars 20
            // pixels wide start 30 pixels left of center.
            int starX = x + (width >> 1) - ((bitmap.getWidth() * stars) >> 1);
            int i;
            for (i = 0; i < stars; ++i) {
                GameUtils.drawBitmapAnchored(canvas, paint, bitmap, starX, y + height - 2, 36);
                starX += bitmap.getWidth();
            }

            // limit the figure to the upper part of the panel, then restore the clip
            Rect clipBounds = canvas.getClipBounds();
            Rect rect = new Rect(clipBounds);
            // The saved clip is narrowed to the panel's top 140 pixels, so the figure drawn 50
            // pixels down cannot spill over the name and stars below.
            rect.intersect(x, y, x + width, y + 140);
            GameUtils.clipCanvas(canvas, rect);
            this.figure.drawAt(canvas, paint, x + (width >> 1), y + 50);
            // The saved clip bounds are put back with REPLACE, so that the quality name and any
            // later drawing are not clipped.
            canvas.clipRect(clipBounds, Region.Op.REPLACE);
            GameUtils.drawText(canvas, GuideColors.font18, this.figure.getQualityNameText(), 0xFFFFFFFF, x + 25, y + 30, 6);
        }
    }

    public void setFigure(BallHero figure) {
        this.figure = figure;
    }

    @Override
    public void destroy() {
        super.destroy();
        this.figure = null;
    }
}
