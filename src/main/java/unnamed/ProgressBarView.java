/*
 * Widget the size of a frame bitmap that draws a requirement's title, a bar filled in proportion
 * to level over count, and a "level/count" caption. setProgress stores the requirement and strips
 * string 816 from its title. Nothing beyond the base frame is drawn until a requirement is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ProgressBarView extends ListenableWidget {
   private Bitmap frame = GameResourceCache.loadUiBitmap(354);
   private String title;
   private RequirementTooltip progress;

   public ProgressBarView() {
      this.setSize(this.frame.getWidth(), this.frame.getHeight());
      this.setImage(this.frame);
   }

   public void setProgress(RequirementTooltip requirement) {
      this.progress = requirement;
      if(requirement != null) {
         // replaceAll treats string 816 as a regular expression, so any regex special characters
         // in it act as pattern syntax; a null requirement keeps the old title.
         this.title = requirement.getTitle().replaceAll(LanguageStrings.getString((short)816), "");
      }

   }

   @Override
   public void drawWithPaint(Canvas canvas, Paint paint) {
      super.drawWithPaint(canvas, paint);
      if(this.inView && this.active && this.progress != null) {
         this.draw(canvas);
         int x = this.getScreenX();
         int y = this.getScreenY();
         this.getWidth();
         int height = this.getHeight();
         TextFont font = GuideColors.font14;
         GameUtils.drawText(canvas, font, this.title, -16777216, x + 5, y + (height >> 1), 6);
         Bitmap barBitmap = GameResourceCache.loadUiBitmap(355);
         Bitmap fillBitmap = GameResourceCache.loadUiBitmap(356);
         // The bar is centred horizontally within the widget.
         int barX = x + (this.getWidth() - barBitmap.getWidth() >> 1);
         GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(355), barX, y + (height >> 1), 6);
         // The fill width is level × bar width / count in integer arithmetic; for example, level 3
         // of 4 on a 120-wide bar draws 90 pixels, and a count of 0 throws ArithmeticException.
         GameUtils.drawTransformedAt(canvas, paint, fillBitmap, 0, 0, this.progress.getLevel() * barBitmap.getWidth() / this.progress.getCount(), fillBitmap.getHeight(), 0, barX, y + (height >> 1), 6);
         barX += barBitmap.getWidth();
         // The caption starts 2 past the bar's right end.
         GameUtils.drawText(canvas, font, this.progress.getLevel() + "/" + this.progress.getCount(), -16777216, barX + 2, y + (height >> 1), 6);
      }

   }

   @Override
   public void destroy() {
      super.destroy();
      this.frame = null;
      this.progress = null;
      this.title = null;
   }
}
