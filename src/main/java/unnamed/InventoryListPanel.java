/*
 * Shows the player's reward list in a 225 by 310 panel with one close button. The button reports
 * to this widget, and onAttach forwards only that button to the result listener, with code 100.
 * Each draw pulls the list again from PlayerData, so the rows follow the current rewards without
 * any refresh call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class InventoryListPanel extends ListenableWidget {
   private Button2 closeButton;
   private Bitmap background;
   private ArrayList items;

   public InventoryListPanel() {
      this.background = GameResourceCache.loadUiBitmap(657);
      this.setSize(225, 310);
      this.setStateFlag((byte)30);
      this.setBitmaps(new Bitmap[]{this.background, null, GameResourceCache.loadUiBitmap(96)});
      this.setColors(new int[]{1879048192, -16109684});
      this.setOffset(4, 4);
      this.setLayerA(2);
      this.setVisible(false);
      this.closeButton = new Button2(this.getWidth() >> 1, this.getHeight() - 10);
      this.closeButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
      this.closeButton.setZAnchor(33);
      this.closeButton.setLabel(LanguageStrings.getString((short)760));
      this.closeButton.setTextColor(GuideColors.colorSchemes[3][0]);
      this.closeButton.setListener(this);
      this.addComponent(this.closeButton);
   }

   @Override
   public void onAttach(UiElement obj) {
      super.onAttach(obj);
      // Events from any other child are ignored here.
      if(this.listener3 != null && obj == this.closeButton) {
         this.listener3.onResult(this, obj, 100);
      }

   }

   @Override
   public void drawWithPaint(Canvas canvas, Paint paint) {
      super.drawWithPaint(canvas, paint);
      int posX = this.getScreenX();
      int posY = this.getScreenY();
      int width = this.getWidth();
      GameUtils.drawOutlinedText(canvas, GuideColors.font16, LanguageStrings.getString((short)761), posX + (width >> 1), posY + (this.background.getHeight() >> 1), -16777216, -5329491, 3);
      // Re-read every frame; a null list draws only the title.
      this.items = PlayerData.getInstance().getRewards();
      if(this.items != null) {
         int count = this.items.size();
         int offsetx = posX + 40;
         // Rows begin 40 in from the top-left and step 38 down, so the third row's icon is at y
         // plus 116.
         int offsety = posY + 40;
         TextFont font = GuideColors.font14;
         int i = 0;

         while(i < count) {
            ItemData4 entry = (ItemData4)this.items.get(i);
            Bitmap icon = entry.getIcon();
            String name = entry.getItemName();
            int quantity = entry.getBonus();
            // Each row draws a background stretched to 148 wide, then the icon scaled to 28 by 28.
            // The name is followed directly by the bonus count, starting right of the icon at its
            // mid-height, 14 down.
            ProgressDrawer.drawStretchX(canvas, paint, GameResourceCache.loadUiBitmap(658), 148, offsetx + 10, offsety + 2);
            GameUtils.drawBitmapAnchored(canvas, paint, GameUtils.scaleBitmapTo(icon, 28, 28), offsetx, offsety, 20);
            GameUtils.drawText(canvas, font, name + "" + quantity, -1, offsetx + 28, offsety + 14, 6);
            ++i;
            offsety += 38;
         }
      }

   }

   @Override
   public void destroy() {
      super.destroy();
      this.closeButton = null;
      this.background = null;
      this.items = null;
   }
}
