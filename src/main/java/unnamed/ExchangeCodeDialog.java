/*
 * A hidden panel, centred on the design screen, in which the player types a code and sends it to
 * the server. The constructor builds the panel, a content area, a label, a text input prefilled
 * with string 427, a button beside the input, and a rich-text tip box when a style is given. Each
 * update polls the two buttons. The bottom button only hides the panel. The button beside the
 * input passes a non-empty code to packet module 64 and sends command 64/1, or shows string 427 as
 * a toast when the text is empty.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class ExchangeCodeDialog extends ToastPanel {
   private Button2 confirmButton;
   private EditTextWidget codeInput;
   private Button2 cancelButton;

   public ExchangeCodeDialog(TextStyleData textStyle) {
      // The position is half the design width and half the design height (each shifted right by
      // 1), and the size is 390 by 420.
      super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 390, 420);
      this.setZAnchor(3);
      this.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47), GameResourceCache.loadUiBitmap(48), GameResourceCache.loadUiBitmap(60), GameResourceCache.loadUiBitmap(50), null, GameResourceCache.loadUiBitmap(62), GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
      this.setStateFlag((byte)43);
      this.setText(LanguageStrings.getString((short)424));
      this.setVisible(false);
      // Placed at the panel's horizontal middle, 15 above its bottom edge; in update, pressing
      // this button only hides the panel.
      this.confirmButton = new Button2(this.getWidth() >> 1, this.getHeight() - 15);
      this.confirmButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
      this.confirmButton.setLabel(LanguageStrings.getString((short)425));
      this.confirmButton.setZAnchor(33);
      this.confirmButton.setTextColor(-1);
      this.confirmButton.setFont(GuideColors.font20);
      this.addComponent(this.confirmButton);
      // Centred in the panel and 80 narrower and 120 shorter than it, so a 390 by 420 panel gives
      // 310 by 300.
      ContainerLayout contentPanel = new ContainerLayout(this.getWidth() >> 1, this.getHeight() >> 1, this.getWidth() - 80, this.getHeight() - 120);
      contentPanel.setZAnchor(3);
      contentPanel.setStateFlag((byte)41);
      contentPanel.setBitmaps(new Bitmap[]{null, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), null});
      contentPanel.setVisible(false);
      this.addSubLayout(contentPanel);
      TextLabel codeLabel = new TextLabel(20, 25);
      codeLabel.setText(LanguageStrings.getString((short)426));
      contentPanel.addComponent(codeLabel);
      // Sits 5 below the label. Its starting text is the same string 427 that update shows as a
      // toast, and only null or empty text gets the toast, so the prefilled text counts as a code.
      this.codeInput = new EditTextWidget(20, codeLabel.getBottom() + 5, 170, 36);
      this.codeInput.setStateFlag((byte)6);
      this.codeInput.setImage(GameResourceCache.loadUiBitmap(217));
      this.codeInput.setFont(GuideColors.font19);
      this.codeInput.setLineSpacing(11);
      this.codeInput.setColor(-1);
      this.codeInput.setText((CharSequence)LanguageStrings.getString((short)427));
      contentPanel.addComponent(this.codeInput);
      // Placed 5 to the right of the input at the same top offset; pressing it submits whatever
      // the input holds.
      this.cancelButton = new Button2(this.codeInput.getRight() + 5, codeLabel.getBottom() + 5);
      this.cancelButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
      this.cancelButton.setLabel(LanguageStrings.getString((short)428));
      this.cancelButton.setZAnchor(20);
      this.cancelButton.setFont(GuideColors.font20);
      contentPanel.addComponent(this.cancelButton);
      // The tip box spans the content width less 30, starts 40 below the button and is a fixed 130
      // tall.
      ContainerLayout tipPanel = new ContainerLayout(contentPanel.getWidth() >> 1, this.cancelButton.getBottom() + 40, contentPanel.getWidth() - 30, 130);
      tipPanel.setZAnchor(17);
      tipPanel.setStateFlag((byte)6);
      tipPanel.setImage0(GameResourceCache.loadUiBitmap(649));
      contentPanel.addSubLayout(tipPanel);
      // With no style the tip box keeps only its background image.
      if(textStyle != null) {
         RichTextBuilder builder = new RichTextBuilder(textStyle);
         // Built to the tip box's width, then centred horizontally 5 below the tip box's top.
         ContainerLayout tipContent = builder.build(contentPanel.getWidth() - 30);
         tipContent.setPosition(tipPanel.getWidth() >> 1, 5);
         tipContent.setZAnchor(17);
         tipPanel.addSubLayout(tipContent);
      }

   }

   @Override
   public void update() {
      super.update();
      // Polled every frame; if both buttons report pressed in the same frame, the hide branch wins
      // and nothing is sent.
      if(this.confirmButton != null && this.confirmButton.isPressed()) {
         this.hide();
      } else if(this.cancelButton != null && this.cancelButton.isPressed()) {
         String code = this.codeInput.getText();
         // Only null or exactly empty text is rejected; a code of spaces is still sent.
         if(code != null && !code.equals("")) {
            // The code is stored on module 64 before the send, so it is in place when command 64/1
            // goes out.
            ExchangeGiftProtocol protocol = (ExchangeGiftProtocol)PacketDispatcher.getInstance().getModule((byte)64);
            protocol.setExchangeCode(code);
            GameSocket.getInstance().sendCommand((byte)64, (byte)1);
         } else {
            GameUtils.showToast(LanguageStrings.getString((short)427));
         }
      }

   }

   @Override
   public void destroy() {
      super.destroy();
      // Cleared after the parent teardown, so update's null checks skip both buttons from then on
      // and codeInput is never reached.
      this.confirmButton = null;
      this.codeInput = null;
      this.cancelButton = null;
   }
}
