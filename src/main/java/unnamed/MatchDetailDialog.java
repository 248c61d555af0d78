/*
 * Detail panel for one card entry, built by setInfo and drawn by drawWithPaint. setInfo removes
 * every child and rebuilds the tactic view, an item strip and two buttons from the given data.
 * drawWithPaint paints the header title and three text lines beside the tactic view, plus a hint
 * above the strip. The panel is the listener of both buttons, and onAttach turns the first into
 * socket command 26/14 with parameter -1 and the second into 26/18. Until setInfo has run, only
 * the base drawing happens.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MatchDetailDialog extends ListenableWidget {
   private Bitmap background;
   private TacticView listView;
   private ContainerLayout contentPanel;
   private BossSelectScene host;
   private CardData3 info;
   private Button2 primaryButton;
   private Button2 secondaryButton;

   public MatchDetailDialog(BossSelectScene scene) {
      this.host = scene;
      this.setSize(765, 270);
      this.setStateFlag((byte)35);
      this.setImage0(GameResourceCache.loadUiBitmap(0));
      this.setVisible(false);
      this.background = GameResourceCache.loadUiBitmap(163);
   }

   @Override
   public void onAttach(UiElement element) {
      super.onAttach(element);
      if(element == this.primaryButton) {
         GameSocket.getInstance().sendCommandWithParam((byte)26, (byte)14, (byte)-1);
      } else if(element == this.secondaryButton) {
         GameSocket.getInstance().sendCommand((byte)26, (byte)18);
      }

   }

   @Override
   public void drawWithPaint(Canvas canvas, Paint paint) {
      super.drawWithPaint(canvas, paint);
      // Without info nothing more is drawn, which also keeps listView and contentPanel, created
      // only in setInfo, from being read before they exist.
      if(this.inView && this.active && this.info != null) {
         this.draw(canvas);
         int x = this.getScreenX();
         int y = this.getScreenY();
         this.getWidth();
         this.getHeight();
         GameUtils.drawBitmapAnchored(canvas, paint, this.background, x + 0, y + 0, 20);
         // The title sits 10 in from the left, vertically centred on the header bitmap's height.
         GameUtils.drawText(canvas, GuideColors.font16, this.info.getTitle(), -16777216, x + 10, this.background.getHeight() / 2 + (y + 0), 6);
         TextFont font = GuideColors.font16;
         // The text column starts at the tactic view's right edge, and each line moves down by the
         // font's line height plus 5.
         int textX = this.listView.getScreenX() + this.listView.getWidth();
         int textY = y + 15;
         GameUtils.drawText(canvas, font, this.info.getDescription(), -1, textX, textY, 20);
         textY += font.getLineHeight() + 5;
         GameUtils.drawText(canvas, font, this.info.getSubtitle(), -1, textX, textY, 20);
         textY += font.getLineHeight() + 5;
         GameUtils.drawText(canvas, font, this.info.getFooter(), -1, textX, textY, 20);
         String hint = LanguageStrings.getString((short)1940);
         // The hint's y is the screen top of the item strip.
         GameUtils.drawText(canvas, font, hint, -1, textX, this.contentPanel.getScreenY(), 36);
      }

   }

   public void setInfo(CardData3 newInfo) {
      // The previous data is reset before it is replaced, so calling setInfo again with the same
      // object resets it first.
      if(this.info != null) {
         this.info.reset();
         this.info = null;
      }

      this.info = newInfo;
      // Every child is removed, so each call rebuilds the whole panel and earlier button
      // references are replaced.
      this.removeAllChildren();
      this.listView = new TacticView();
      this.listView.setTeam(newInfo.getOwner());
      this.listView.setPosition(22, 25);
      this.listView.setZAnchor(20);
      this.listView.setScale(0.85F);
      this.listView.setListener(new ItemClickSender(this));
      this.addSubLayout(this.listView);
      // The item strip starts at the tactic view's right edge, 125 down, and is 300 by 90.
      this.contentPanel = new ContainerLayout(this.listView.getRight(), 125, 300, 90);
      this.contentPanel.setStateFlag((byte)35);
      this.contentPanel.setImage0(GameResourceCache.loadUiBitmap(527));
      this.contentPanel.setVisible(false);
      this.addSubLayout(this.contentPanel);
      ItemData4[] items = newInfo.getSlots();
      // A null or empty slot array leaves the strip empty.
      if(items != null && items.length > 0) {
         int offsetX = 5;

         for(int i = 0; i < items.length; ++i) {
            ItemCountWidget itemWidget = new ItemCountWidget(items[i], 80, this.contentPanel.getHeight(), (byte)1);
            itemWidget.setPosition(offsetX, 0);
            // Each widget is placed at the previous widget's right edge, starting 5 in from the
            // strip's left.
            offsetX = itemWidget.getRight();
            this.contentPanel.addSubLayout(itemWidget);
         }
      }

      // The buttons sit near the bottom edge, and the second is 30 to the right of the first at
      // the same y.
      this.primaryButton = new Button2(this.listView.getRight() + 40, this.getHeight() - 10);
      this.primaryButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
      this.primaryButton.setZAnchor(36);
      // Button events come back to this panel, and onAttach compares the element with both
      // buttons.
      this.primaryButton.setListener((ActorListener)this);
      this.primaryButton.setLabel(LanguageStrings.getString((short)425));
      this.addComponent(this.primaryButton);
      this.secondaryButton = new Button2(this.primaryButton.getRight() + 30, this.primaryButton.getLocalY());
      this.secondaryButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
      this.secondaryButton.setZAnchor(20);
      this.secondaryButton.setListener((ActorListener)this);
      this.secondaryButton.setLabel(LanguageStrings.getString((short)32));
      this.addComponent(this.secondaryButton);
   }

   @Override
   public void destroy() {
      super.destroy();
      this.host = null;
      this.info = null;
      this.listView = null;
      this.primaryButton = null;
      this.secondaryButton = null;
      this.background = null;
      this.contentPanel = null;
   }
}
