/*
 * Item dialog: a framed panel with the item's icon, name and description, an optional message line
 * drawn under the panel, and up to three buttons created on demand. Each update checks the close
 * button first, then the extra, left and right buttons, and handles at most one; the extra, left
 * and right buttons call listener4 with 2, 0 and 1. Close, extra and right hide the dialog, while
 * left leaves it open. createForItem fills the item, adds the extra button and shows the dialog.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class MessageDialog2 extends ToastPanel {
  protected ItemData4 item;
  protected Button2 leftButton;
  protected Button2 rightButton;
  protected Button2 extraButton;
  private Button2 closeButton;
  protected ContainerLayout panel;
  private Button2 iconView;
  private TextLabel nameLabel;
  private TextLabel descriptionLabel;
  /**
   * Line drawn below the panel; null means nothing is drawn, and setMessage turns empty text into
   * null.
   */
  protected String message;
  /**
   * Last icon scaled to 48 by 48 by setItem or setDetails; destroy recycles it.
   */
  private Bitmap iconBitmap;

  public Button2 getRightButton() {
    return rightButton;
  }

  public MessageDialog2() {
    // Centred on the design area, 350 by 325.
    super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 350, 325);
    Bitmap frameBitmap = GameResourceCache.loadUiBitmap(59);
    setZAnchor(3);
    setStateFlag((byte) 41);
    setBitmaps(new Bitmap[] {frameBitmap, null, GameResourceCache.loadUiBitmap(95),
        GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)});
    setOffset(4, 4);
    setLayerA(2);
    setVisible(false);
    closeButton = new Button2(getWidth() - 2, frameBitmap.getHeight() >> 1);
    closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
    closeButton.setZAnchor(10);
    addComponent(closeButton);
    // Content panel centred horizontally at y 50, 20 narrower than the dialog and 160 tall; its
    // screen bottom decides where the message line is drawn.
    panel = new ContainerLayout(getWidth() >> 1, 50, getWidth() - 20, 160);
    panel.setZAnchor(17);
    panel.setStateFlag((byte) 20);
    panel.setColors(new int[] {-16709311, -16756321});
    panel.setOffset(3, 3);
    panel.setLayerA(1);
    panel.setVisible(false);
    panel.setId(1000);
    addSubLayout(panel);
    ContainerLayout headerLayout = new ContainerLayout(panel.getWidth() >> 1, 15, 265, 71);
    headerLayout.setVisible(false);
    headerLayout.setStateFlag((byte) 6);
    headerLayout.setImage0(GameResourceCache.loadUiBitmap(349));
    headerLayout.setZAnchor(17);
    panel.addSubLayout(headerLayout);
    iconView = new Button2(10, headerLayout.getHeight() >> 1);
    iconView.setVisible(false);
    iconView.setImage(GameResourceCache.loadUiBitmap(34));
    iconView.setZAnchor(6);
    iconView.setAlignFlags(3);
    headerLayout.addComponent(iconView);
    nameLabel = new TextLabel(iconView.getRight() + 5, headerLayout.getHeight() >> 1);
    nameLabel.setVisible(false);
    nameLabel.setTextAndFont(LanguageStrings.getString((short) 654), GuideColors.font20);
    nameLabel.setColor(-1);
    nameLabel.setZAnchor(6);
    headerLayout.addComponent(nameLabel);
    // The description fills the panel below the header, starting 10 below the header's bottom and
    // leaving 5 at the panel's foot. If the header's bottom were 86, descOffset is 96, descHeight
    // is 160 - 96 - 5 = 59, and the label is centred at y 96 + 29 = 125.
    int descWidth = panel.getWidth() - 10;
    int descOffset = headerLayout.getBottom() + 10;
    int descHeight = panel.getHeight() - descOffset - 5;
    descriptionLabel = new TextLabel(panel.getWidth() >> 1, descOffset + (descHeight >> 1), descWidth, descHeight);
    descriptionLabel.setVisible(false);
    descriptionLabel.setZAnchor(3);
    descriptionLabel.setAlignFlags(3);
    descriptionLabel.setText(LanguageStrings.getString((short) 655));
    panel.addComponent(descriptionLabel);
    message = null;
  }

  public static final MessageDialog2 createForItem(ItemData4 item) {
    MessageDialog2 dialog = new MessageDialog2();
    dialog.setItem(item);
    dialog.showExtraButton(LanguageStrings.getString((short) 63));
    dialog.show();
    return dialog;
  }

  /**
   * The text goes to the inherited setText; the line under the panel comes only from setMessage.
   */
  public static final MessageDialog2 createWithText(ItemData4 item, String message) {
    MessageDialog2 dialog = createForItem(item);
    if (dialog != null) {
      dialog.setText(message);
    }
    return dialog;
  }

  @Override
  public void drawWithPaint(Canvas canvas, Paint paint) {
    super.drawWithPaint(canvas, paint);
    if ((panel != null) && (message != null)) {
      int x = getScreenX() + (getWidth() >> 1);
      // Centred on the dialog, 20 below the panel's bottom edge.
      int y = panel.getScreenY() + panel.getHeight() + 20;
      GameUtils.drawText(canvas, GuideColors.font16, message, -1, x, y, 3);
    }
  }

  public void setMessage(String message) {
    if ((message == null) || ("".equals(message))) {
      this.message = null;
      return;
    }
    this.message = message;
  }

  /**
   * Like setItem, but the icon is looked up by itemId in the icon cache and both texts are given
   * directly; item is left unchanged.
   */
  public void setDetails(String itemName, String itemDescription, int itemId) {
    iconBitmap = GameUtils.scaleBitmapTo(GameResourceCache.loadIconBitmap("" + itemId), 48, 48);
    iconView.setIcon(iconBitmap);
    nameLabel.setText(itemName);
    nameLabel.setColor(-1);
    descriptionLabel.setText(itemDescription);
  }

  public void setItem(ItemData4 itemData) {
    item = itemData;
    // A null item clears only the field; icon and labels keep their previous content.
    if (item != null) {
      iconBitmap = GameUtils.scaleBitmapTo(itemData.getIcon(), 48, 48);
      iconView.setIcon(iconBitmap);
      nameLabel.setText(itemData.getItemName());
      nameLabel.setColor(-1);
      // A null or empty attribute array throws here, and the fixed fallback text is shown instead.
      try {
        descriptionLabel.setText(itemData.getAttrNames()[0]);
      } catch (Exception e) {
        descriptionLabel.setText("描述属性获取异常，找服务器！");
      }
    }
  }

  @Override
  public void update() {
    super.update();
    // Close wins over every other button in the same update and does not notify the listener.
    if (closeButton.isPressed()) {
      hide();
      return;
    }

    if ((extraButton != null) && (extraButton.isPressed())) {
      if (listener4 != null) {
        listener4.onClick(this, 2);
      }
      hide();
    } else if ((leftButton != null) && (leftButton.isPressed())) {
      if (listener4 != null) {
        listener4.onClick(this, 0);
      }
    } else if ((rightButton != null) && (rightButton.isPressed())) {
      if (listener4 != null) {
        listener4.onClick(this, 1);
      }
      hide();
    }
  }

  public void showExtraButton(String buttonText) {
    // Created on the first call only; later calls reuse the same button with the new text.
    if (extraButton == null) {
      extraButton = new Button2(getWidth() >> 1, getHeight() - 15);
      extraButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
      extraButton.setText(buttonText);
      extraButton.setZAnchor(33);
      extraButton.setAlignFlags(-1);
      addComponent(extraButton);
    }
    // Each call removes and re-adds the button after setting font and text, so it is listed once
    // whether or not it was just created.
    removeComponent(extraButton);
    extraButton.setFont(GuideColors.font23);
    extraButton.setText(buttonText);
    addComponent(extraButton);
  }

  /**
   * Same pattern as showExtraButton, placed 10 from the dialog's left at the bottom edge.
   */
  public void showLeftButton(String buttonText) {
    if (leftButton == null) {
      leftButton = new Button2(10, getHeight() - 15);
      leftButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
      leftButton.setText(buttonText);
      leftButton.setZAnchor(36);
      leftButton.setAlignFlags(-1);
      addComponent(leftButton);
    }
    removeComponent(leftButton);
    leftButton.setFont(GuideColors.font23);
    leftButton.setText(buttonText);
    addComponent(leftButton);
  }

  /**
   * Same pattern as showExtraButton, placed 10 from the dialog's right at the bottom edge.
   */
  public void showRightButton(String buttonText) {
    if (rightButton == null) {
      rightButton = new Button2(getWidth() - 10, getHeight() - 15);
      rightButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
      rightButton.setText(buttonText);
      rightButton.setZAnchor(40);
      rightButton.setAlignFlags(-1);
      addComponent(rightButton);
    }
    removeComponent(rightButton);
    rightButton.setFont(GuideColors.font23);
    rightButton.setText(buttonText);
    addComponent(rightButton);
  }

  @Override
  public void destroy() {
    super.destroy();
    item = null;
    leftButton = null;
    rightButton = null;
    extraButton = null;
    closeButton = null;
    panel = null;
    iconView = null;
    descriptionLabel = null;
    nameLabel = null;
    // Recycles the icon so its pixel memory is freed; it must not be drawn afterwards.
    if (iconBitmap != null) {
      iconBitmap.recycle();
      iconBitmap = null;
    }
  }
}
