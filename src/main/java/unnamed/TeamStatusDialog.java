/*
 * Panel centred on the design screen that shows one unit. The header shows label 451 on the left
 * and, when the unit's fashion item type is 31 to 35, a matching status string in red with a black
 * outline on the right; the unit is drawn below the header. setUnit stores the unit and picks the
 * status string. drawWithPaint adds nothing to the base drawing until a unit is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class TeamStatusDialog extends ToastPanel {
   private ContainerLayout headerPanel;
   private ContainerLayout footerPanel;
   private String statusText;
   private BallHero selectedUnit;

   public TeamStatusDialog() {
      super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 240, 320);
      this.setZAnchor(3);
      this.setStateFlag((byte)26);
      this.setImage0(GameResourceCache.loadUiBitmap(95));
      this.setColors(new int[]{-15590607, -16777216});
      Bitmap headerBitmap = GameResourceCache.loadUiBitmap(163);
      // The header spans the panel width less 8, starts 5 from the top and is as tall as bitmap
      // 163.
      this.headerPanel = new ContainerLayout(this.getWidth() >> 1, 5, this.getWidth() - 8, headerBitmap.getHeight());
      this.headerPanel.setVisible(false);
      this.headerPanel.setStateFlag((byte)45);
      this.headerPanel.setBitmaps(new Bitmap[2]);
      this.headerPanel.setColors(new int[]{-16777216, -12039081});
      this.headerPanel.setOffset(1, 1);
      this.headerPanel.setLayerA(1);
      this.headerPanel.setZAnchor(17);
      this.addSubLayout(this.headerPanel);
      Bitmap footerBitmap = GameResourceCache.loadUiBitmap(381);
      // The footer is sized to bitmap 381 and placed 10 above the panel's bottom edge.
      this.footerPanel = new ContainerLayout(this.getWidth() >> 1, this.getHeight() - 10, footerBitmap.getWidth(), footerBitmap.getHeight());
      this.footerPanel.setVisible(false);
      this.footerPanel.setZAnchor(33);
      this.footerPanel.setImage(footerBitmap);
      this.addSubLayout(this.footerPanel);
   }

   @Override
   public void drawWithPaint(Canvas canvas, Paint paint) {
      super.drawWithPaint(canvas, paint);
      if(this.selectedUnit != null) {
         int headerX = this.headerPanel.getScreenX();
         int headerY = this.headerPanel.getScreenY();
         int headerWidth = this.headerPanel.getWidth();
         int headerHeight = this.headerPanel.getHeight();
         String label = LanguageStrings.getString((short)451);
         GameUtils.drawText(canvas, GuideColors.style1Font18, label, -16777216, headerX + 5, headerY + (headerHeight >> 1), 6);
         // A null or empty status skips the right-hand text.
         if(this.statusText != null && !"".equals(this.statusText)) {
            // Drawn 10 in from the header's right edge, in red with a black outline.
            GameUtils.drawOutlinedText(canvas, GuideColors.font18, this.statusText, headerX + headerWidth - 10, headerY + (headerHeight >> 1), -65536, -16777216, 10);
         }

         int x = this.getScreenX();
         int y = this.getScreenY();
         int width = this.getWidth();
         // The unit is drawn horizontally centred, 50 below the panel's top.
         this.selectedUnit.drawAt(canvas, paint, x + (width >> 1), y + 50);
      }

   }

   public void setUnit(BallHero unit) {
      this.selectedUnit = unit;
      // unit must not be null, since its fashion item is read at once.
      ItemInfo12 equip = unit.getFashionItem();
      if(equip == null) {
         this.statusText = null;
      } else {
         // Types 31 to 35 map to strings 446, 449, 448, 447 and 450; any other type, or no item at
         // all, clears the status.
         switch(equip.getType()) {
         case 31:
            this.statusText = LanguageStrings.getString((short)446);
            break;
         case 32:
            this.statusText = LanguageStrings.getString((short)449);
            break;
         case 33:
            this.statusText = LanguageStrings.getString((short)448);
            break;
         case 34:
            this.statusText = LanguageStrings.getString((short)447);
            break;
         case 35:
            this.statusText = LanguageStrings.getString((short)450);
            break;
         default:
            this.statusText = null;
         }
      }

   }

   @Override
   public void destroy() {
      super.destroy();
      this.headerPanel = null;
      this.footerPanel = null;
      this.selectedUnit = null;
      this.statusText = null;
   }
}
