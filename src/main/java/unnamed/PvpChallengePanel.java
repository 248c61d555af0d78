/*
 * Compares a hero's current item with a target item in a modal panel and sends the server the
 * chosen action. open sets the target and counts, shows the panel and registers it with
 * ModuleHandler79; destroy unregisters it. update runs the fade of a flash overlay started by
 * startFlash and polls the close, confirm and cancel buttons. Confirm asks again through a
 * MessageDialog when the target is bound; otherwise confirm and cancel hand over the hero and send
 * module 79 commands 4 and 5. drawWithPaint lays out both item blocks below the hero preview and
 * labels the confirm button from the remaining and amount counts.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

public class PvpChallengePanel extends ToastPanel {
   /**
    * Milliseconds after startFlash before alpha begins to drop.
    */
   private static int fadeDelayMs;
   private CharacterPreviewPanel infoPanel;
   private ContainerLayout headerSprite;
   private ColoredText dataSource;
   private ItemInfo3 target;
   private TextLabel itemList;
   private Button2 confirmButton;
   private Button2 cancelButton;
   private Button2 footerBar;
   private Button2 closeButton;
   private boolean flashing;
   private int alpha;
   /**
    * Alpha lost per update once fading starts; startFlash raises it to 30.
    */
   private int fadeStep = 10;
   private long flashStartTime;
   private Paint fadePaint;
   BallHero host;
   /**
    * When above zero, the confirm button shows a plain label; otherwise it shows a cost followed
    * by the amount.
    */
   private int remaining;
   private int amount;

   static {
      fadeDelayMs = 300;
   }

   public PvpChallengePanel(BallHero mon, ColoredText list) {
      super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 390, 460);
      this.setVisible(false);
      this.setZAnchor(3);
      this.setOutline(-16375752);
      Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
      this.headerSprite = new ContainerLayout(0, 0, this.getWidth(), bitmap.getHeight());
      this.headerSprite.setStateFlag((byte)6);
      this.headerSprite.setImage(bitmap);
      // The header is created hidden; its size still positions the close button and the preview
      // panel below it.
      this.headerSprite.setVisible(false);
      this.addSubLayout(this.headerSprite);
      this.closeButton = new Button2(this.headerSprite.getWidth() - 5, this.headerSprite.getHeight() >> 1);
      this.closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
      this.closeButton.setZAnchor(10);
      this.headerSprite.addComponent(this.closeButton);
      Bitmap footerBitmap = GameResourceCache.loadUiBitmap(218);
      this.footerBar = new Button2(0, this.getHeight(), this.getWidth(), footerBitmap.getHeight());
      this.footerBar.setZAnchor(36);
      this.footerBar.setStateFlag((byte)6);
      this.footerBar.setImage(footerBitmap);
      this.footerBar.setVisible(false);
      this.addComponent(this.footerBar);
      this.confirmButton = new Button2(25, this.getHeight() - 15);
      this.confirmButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
      this.confirmButton.setZAnchor(36);
      this.addComponent(this.confirmButton);
      this.cancelButton = new Button2(this.getWidth() - 25, this.getHeight() - 15);
      this.cancelButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
      this.cancelButton.setZAnchor(40);
      this.cancelButton.setLabel(LanguageStrings.getString((short)1906));
      // Cancel stays untouchable until setTarget receives a non-null target.
      this.cancelButton.setTouchable(false);
      this.addComponent(this.cancelButton);
      this.setText(LanguageStrings.getString((short)1907));
      this.host = mon;
      this.dataSource = list;
      this.infoPanel = new CharacterPreviewPanel();
      this.infoPanel.setPosition(8, this.headerSprite.getBottom() + 15);
      this.infoPanel.setZAnchor(20);
      this.infoPanel.setFigure(this.host);
      this.addSubLayout(this.infoPanel);
      int nx = this.infoPanel.getRight() + 2;
      int ny = this.infoPanel.getLocalY();
      int wd = this.getWidth() - nx - 2;
      this.itemList = new TextLabel(nx, ny, wd, 64);
      this.itemList.setTextAndFont(this.dataSource.getText(), GuideColors.font18);
      this.itemList.setColor(this.dataSource.getColor());
      this.itemList.setZAnchor(20);
      this.itemList.setAlignFlags(20);
      // The item list label is filled from dataSource but kept hidden.
      this.itemList.setVisible(false);
      this.addComponent(this.itemList);
      // A separate Paint carries the flash alpha, so the fade does not change the paint used for
      // everything else.
      this.fadePaint = new Paint();
      this.alpha = 255;
   }

   public static PvpChallengePanel open(BallHero mon, ColoredText list, ItemInfo3 item, int rem, int amt) {
      PvpChallengePanel panel = new PvpChallengePanel(mon, list);
      // Setting the target before show makes cancel touchable from the first frame when a target
      // is given.
      panel.setTargetWithCounts(item, rem, amt);
      panel.show();
      ModuleHandler79.getInstance().setRefreshPanel(panel);
      return panel;
   }

   /**
    * Restarts the flash at full opacity. With step 30 and the 300 ms delay, alpha goes 255, 225
    * and so on down to 15; the ninth update after the delay takes it to -15, which ends the flash
    * and resets alpha to 255.
    */
   public void startFlash() {
      this.flashing = true;
      this.alpha = 255;
      this.fadeStep = 30;
      this.flashStartTime = System.currentTimeMillis();
   }

   void setCounts(int rem, int amt) {
      this.remaining = rem;
      this.amount = amt;
   }

   @Override
   public void drawWithPaint(Canvas canvas, Paint paint) {
      super.drawWithPaint(canvas, paint);
      if(this.inView && this.active && this.host != null) {
         this.draw(canvas);
         int rightPos = this.getScreenX();
         int x = this.getWidth();
         TextFont tf = GuideColors.font20;
         // px is just right of the hero preview and py is its vertical center; the rest of the
         // layout is placed from these two values.
         int px = this.infoPanel.getScreenX() + this.infoPanel.getWidth() + 1;
         int py = this.infoPanel.getScreenY() + (this.infoPanel.getHeight() >> 1);
         Bitmap bitmap = GameResourceCache.loadUiBitmap(925);
         GameUtils.drawBitmapAnchored(canvas, paint, bitmap, px, py, 6);
         GameUtils.drawText(canvas, tf, LanguageStrings.getString((short)1908), -1, px + 45, py, 6);
         ItemInfo3 itemTxt = this.host.getInfoItem();
         TextFont font4;
         if(itemTxt != null) {
            // Subtraction binds before the shift, so the name is centered on half of the panel
            // width left over right of the preview. The buff text is right-aligned 15 in from the
            // panel's right edge.
            GameUtils.drawText(canvas, GuideColors.font20, itemTxt.getName(), itemTxt.getColor(), px + (x - this.infoPanel.getRight() >> 1), py + 50, 3);
            font4 = GuideColors.font18;
            GameUtils.drawText(canvas, font4, itemTxt.getBuffText(), -6512992, rightPos + x - 15, py + 105, 40);
         } else {
            font4 = GuideColors.font20;
            GameUtils.drawText(canvas, font4, "", -1, px + (x - this.infoPanel.getRight() >> 1), py + 60, 3);
         }

         if(this.flashing) {
            int flashX = px + 120;
            int flashY = py + 17 + 47;
            this.fadePaint.setAlpha(this.alpha);
            Bitmap clip = GameResourceCache.loadUiBitmap(924);
            // The current clip is saved, widened to the whole design area so the flash can extend
            // past the panel, and restored with REPLACE after drawing.
            Rect clipBounds = canvas.getClipBounds();
            GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
            GameUtils.drawBitmapAnchored(canvas, this.fadePaint, clip, flashX, flashY, 10);
            GameUtils.drawTransformedAt(canvas, this.fadePaint, clip, 0, 0, clip.getWidth(), clip.getHeight(), 2, flashX, flashY, 6);
            canvas.clipRect(clipBounds, Region.Op.REPLACE);
         }

         Bitmap divider = GameResourceCache.loadUiBitmap(195);
         ProgressDrawer.drawStretchX(canvas, paint, divider, x, rightPos, py + 110);
         // The second block starts at the preview's left edge, 140 below its center, and shows the
         // target or a placeholder string when there is none.
         px = this.infoPanel.getScreenX();
         py += 140;
         GameUtils.drawBitmapAnchored(canvas, paint, bitmap, px, py, 6);
         GameUtils.drawText(canvas, font4, LanguageStrings.getString((short)1910), -1, px + 45, py, 6);
         if(this.target != null) {
            GameUtils.drawText(canvas, GuideColors.font20, this.target.getName(), this.target.getColor(), px + 50, py + 45, 6);
            GameUtils.drawText(canvas, GuideColors.font18, this.target.getBuffText(), -6512992, rightPos + x - 15, py + 90, 40);
         } else {
            GameUtils.drawText(canvas, GuideColors.font20, LanguageStrings.getString((short)1911), -1, rightPos + (x >> 1), py + 50, 3);
         }

         ProgressDrawer.drawStretchX(canvas, paint, divider, x, rightPos, py + 100);
         if(this.confirmButton != null) {
            // From here the variables are reused for the confirm button: rightPos and py hold its
            // position, px its width and x its height.
            rightPos = this.confirmButton.getScreenX();
            py = this.confirmButton.getScreenY();
            px = this.confirmButton.getWidth();
            x = this.confirmButton.getHeight();
            TextFont labelFont = GuideColors.font18;
            if(this.remaining > 0) {
               GameUtils.drawText(canvas, labelFont, LanguageStrings.getString((short)1912), -1, rightPos + (px >> 1), py + (x >> 1), 3);
            } else {
               TextFont costFont = GuideColors.font16;
               String costText = LanguageStrings.getString((short)302);
               GameUtils.drawText(canvas, costFont, costText, -1, rightPos + 5, py + (x >> 1), 6);
               // Cost layout: the text starts 5 in, the icon 1 past the text width, and the amount
               // 1 past the icon. For example, text 40 wide puts the icon at 46 and, with a
               // 20-wide icon, the amount at 67 from the button's left.
               int iconX = rightPos + 5 + costFont.stringWidth(costText) + 1;
               GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(182), iconX, py + (x >> 1), 6);
               iconX += GameResourceCache.loadUiBitmap(182).getWidth() + 1;
               GameUtils.drawText(canvas, costFont, "" + this.amount, -1, iconX, py + (x >> 1), 6);
            }
         }
      }

   }

   public void setTarget(ItemInfo3 target) {
      // The panel owns its target: a replaced target is cleared before the new one is stored.
      if(this.target != null) {
         this.target.clear();
         this.target = null;
      }

      this.target = target;
      this.cancelButton.setTouchable(target != null);
   }

   public void setTargetWithCounts(ItemInfo3 target, int remaining, int amount) {
      this.setTarget(target);
      this.setCounts(remaining, amount);
   }

   @Override
   public void update() {
      super.update();
      // Once the delay since startFlash has passed, alpha drops by fadeStep on each update.
      if(this.flashing && System.currentTimeMillis() - this.flashStartTime >= (long)fadeDelayMs) {
         this.alpha -= this.fadeStep;
         if(this.alpha <= 0) {
            this.flashing = false;
            this.alpha = 255;
         }
      }

      // Only one button is acted on per update, in the order close, confirm, cancel.
      if(this.closeButton != null && this.closeButton.isPressed()) {
         this.hide();
      } else if(this.confirmButton != null && this.confirmButton.isPressed()) {
         // A bound target needs an extra confirmation whose listener holds this panel. Otherwise
         // the hero is handed to ModuleHandler79 before command 79/4 is sent.
         if(this.target != null && this.target.isBound()) {
            MessageDialog.create(this.target.getExtra(), (byte)3, new BoundTargetConfirmListener(this));
         } else {
            ModuleHandler79.getInstance().setHeroInfo(this.host);
            GameSocket.getInstance().sendCommand((byte)79, (byte)4);
         }
      } else if(this.cancelButton != null && this.cancelButton.isPressed()) {
         // Cancel, touchable only when there is a target, sends command 79/5 after the same hero
         // handoff.
         ModuleHandler79.getInstance().setHeroInfo(this.host);
         GameSocket.getInstance().sendCommand((byte)79, (byte)5);
      }

   }

   @Override
   public void destroy() {
      super.destroy();
      this.host = null;
      this.fadePaint = null;
      this.closeButton = null;
      this.headerSprite = null;
      this.footerBar = null;
      this.confirmButton = null;
      this.cancelButton = null;
      this.infoPanel = null;
      this.itemList = null;
      // The panel clears the ColoredText and the target it was given, so callers must not reuse
      // them after destroy.
      if(this.dataSource != null) {
         this.dataSource.clear();
         this.dataSource = null;
      }

      if(this.target != null) {
         this.target.clear();
         this.target = null;
      }

      // Frees the cached flash bitmap and clears the panel that open registered with
      // ModuleHandler79.
      GameResourceCache.releaseUiBitmaps(924);
      ModuleHandler79.getInstance().setRefreshPanel((PvpChallengePanel)null);
   }
}
