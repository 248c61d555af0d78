/*
 * Collects two lines of text for a city's alliance in a modal dialog: the upper field shows the
 * commander name as its hint and the lower field shows the alliance name. open builds the dialog,
 * attaches an AllianceAnnouncementHandler and shows it. Each frame, update polls the close and
 * confirm buttons. Confirm must pass validateInputs before the listener gets click id 100 and the
 * dialog hides. The listener can then read both texts and the CityInfo through the package-level
 * getters, which return null after destroy.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class AccountInputDialog extends FixedSizeItem {
   private Button2 closeButton;
   /**
    * City the dialog was opened for; it supplies both hints and the owner name logged on confirm.
    */
   private CityInfo source;
   private Button2 confirmButton;
   private EditTextWidget firstInput;
   private EditTextWidget secondInput;

   public AccountInputDialog(CityInfo info) {
      // The first two arguments are half the design width and half the design height, so the 775
      // by 415 box is placed from the screen midpoint.
      super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 775, 415);
      Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
      this.setZAnchor(3);
      this.setStateFlag((byte)55);
      this.setBitmaps(new Bitmap[]{bitmap, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171), GameResourceCache.loadAllianceBitmap(""), GameResourceCache.loadAllianceBitmap("")});
      this.setVisible(false);
      this.source = info;
      // The close button sits at the right edge, vertically halfway down the title bitmap loaded
      // above.
      this.closeButton = new Button2(this.getWidth() - 2, bitmap.getHeight() >> 1);
      this.closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
      this.closeButton.setZAnchor(10);
      this.addComponent(this.closeButton);
      this.confirmButton = new Button2(this.getWidth() - 20, this.getHeight() - 5);
      this.confirmButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
      this.confirmButton.setLabel(LanguageStrings.getString((short)228));
      this.confirmButton.setZAnchor(40);
      this.addComponent(this.confirmButton);
      this.setText(LanguageStrings.getString((short)229));
      TextLabel st = this.getTitleLabel();
      if(st != null) {
         st.setAlignFlags(17);
         st.setFont(GuideColors.font25);
      }

      // Both fields start at x 30 and are 60 narrower than the dialog, leaving 30 on each side;
      // with a width of 775 they span 30 to 745.
      int lx = this.getWidth() - 60;
      this.secondInput = new EditTextWidget(30, 95, lx, 105);
      this.secondInput.setStateFlag((byte)20);
      this.secondInput.setOffset(3, 3);
      this.secondInput.setLayerA(2);
      this.secondInput.setLineSpacing(20);
      this.secondInput.setColors(new int[]{-16709311, -15906687});
      this.secondInput.setHint(info.getCommanderName());
      this.secondInput.setColor(-1);
      this.secondInput.setAlign(20);
      this.addComponent(this.secondInput);
      // The lower field is laid out from the upper field's bottom, so the upper field must be
      // built first; at y 95 with height 105, the lower field starts 45 below it, at about 245.
      int ly = this.secondInput.getBottom() + 45;
      this.firstInput = new EditTextWidget(30, ly, lx, 110);
      this.firstInput.setStateFlag((byte)20);
      this.firstInput.setOffset(3, 3);
      this.firstInput.setLayerA(2);
      this.firstInput.setLineSpacing(50);
      this.firstInput.setColors(new int[]{-16709311, -15906687});
      this.firstInput.setHint(info.getAllianceName());
      this.firstInput.setColor(-1);
      this.firstInput.setAlign(20);
      this.addComponent(this.firstInput);
   }

   public static AccountInputDialog open(CityInfo info) {
      AccountInputDialog dialog = new AccountInputDialog(info);
      dialog.setListener(new AllianceAnnouncementHandler());
      dialog.show();
      return dialog;
   }

   /**
    * Checks the lower field first, then the upper one, and toasts only the first empty field
    * found, so one press gives at most one message. Returns false without a toast once destroy has
    * nulled the fields.
    */
   private boolean validateInputs() {
      boolean flag = false;
      if(this.firstInput != null && this.secondInput != null) {
         String text0 = this.firstInput.getText();
         String text1 = this.secondInput.getText();
         if(text0 == null || "".equals(text0)) {
            GameUtils.showToast(LanguageStrings.getString((short)230));
            return flag;
         }

         if(text1 == null || "".equals(text1)) {
            GameUtils.showToast(LanguageStrings.getString((short)231));
            return flag;
         }

         flag = true;
      }

      return flag;
   }

   /**
    * Text of the lower field, or null after destroy.
    */
   String getAnnouncementText() {
      return this.firstInput == null?null:this.firstInput.getText();
   }

   @Override
   public void drawWithPaint(Canvas canvas, Paint paint) {
      super.drawWithPaint(canvas, paint);
      // Labels and counts are drawn over the fields only while the dialog is active and in view.
      if(this.active && this.inView) {
         this.draw(canvas);
         Bitmap labelBitmap = GameResourceCache.loadAllianceBitmap("10");
         TextFont labelFont = GuideColors.font20;
         int inputX = this.firstInput.getScreenX();
         int inputY = this.firstInput.getScreenY();
         int inputWidth = this.firstInput.getWidth();
         // For each field, the label bitmap is anchored at the field's top-left. Its caption
         // starts 5 in and is raised by half the bitmap height, and the live character count is
         // drawn at the field's right edge.
         GameUtils.drawBitmapAnchored(canvas, paint, labelBitmap, inputX, inputY, 36);
         GameUtils.drawText(canvas, GuideColors.font20, LanguageStrings.getString((short)232), -16777216, inputX + 5, inputY - (labelBitmap.getHeight() >> 1), 6);
         TextFont countFont = GuideColors.font16;
         int count = this.firstInput.getTextLength();
         GameUtils.drawText(canvas, countFont, LanguageStrings.getString((short)233) + count + "", -16711936, inputX + inputWidth, inputY, 40);
         // The same position variables are reused for the upper field.
         inputX = this.secondInput.getScreenX();
         inputY = this.secondInput.getScreenY();
         inputWidth = this.secondInput.getWidth();
         labelFont = GuideColors.font20;
         GameUtils.drawBitmapAnchored(canvas, paint, labelBitmap, inputX, inputY, 36);
         GameUtils.drawText(canvas, labelFont, LanguageStrings.getString((short)234), -16777216, inputX + 5, inputY - (labelBitmap.getHeight() >> 1), 6);
         TextFont secondCountFont = GuideColors.font16;
         count = this.secondInput.getTextLength();
         GameUtils.drawText(canvas, secondCountFont, LanguageStrings.getString((short)235) + count + "", -16711936, inputX + inputWidth, inputY, 40);
      }

   }

   @Override
   public void update() {
      super.update();
      if(this.active && this.inView) {
         // Close is tested first, so a frame in which both buttons read as pressed only hides the
         // dialog.
         if(this.closeButton != null && this.closeButton.isPressed()) {
            this.hide();
         } else if(this.confirmButton != null && this.confirmButton.isPressed() && this.validateInputs()) {
            if(this.listener4 != null) {
               this.listener4.onClick(this, 100);
            }

            Logger.log("" + this.source.getOwnerName());
            this.hide();
         }
      }

   }

   /**
    * Text of the upper field, or null after destroy.
    */
   String getDeclarationText() {
      return this.secondInput == null?null:this.secondInput.getText();
   }

   @Override
   public void destroy() {
      // Nulling the fields makes the getters return null and validateInputs return false from then
      // on.
      super.destroy();
      this.source = null;
      this.closeButton = null;
      this.confirmButton = null;
      this.firstInput = null;
      this.secondInput = null;
   }

   CityInfo getSource() {
      return this.source;
   }
}
