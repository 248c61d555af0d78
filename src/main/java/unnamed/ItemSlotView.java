/*
 * Draws one list row: a background and an icon button on the left. Once setIcon() provides an
 * AvatarInfo, the row also shows its name and a 175 px stretched bar carrying its image-url text
 * in its colour. Each attached child is reported to listener3 with the child's id.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 带图标、名称和进度条的条目控件
 */
public class ItemSlotView extends ListenableWidget {
  private AvatarInfo icon;
  private Button2 iconLabel;
  private Bitmap frame;
  private boolean selected;

  public ItemSlotView(int nameplateWidth, int nameplateHeight) {
    setWidth(nameplateWidth);
    setHeight(nameplateHeight);
    setStateFlag((byte) 35);
    setImage0(GameResourceCache.loadUiBitmap(191));
    setListener((ActorListener) this);
    // The icon button sits 6 px from the left edge and is vertically centred.
    iconLabel = new Button2(6, getHeight() >> 1);
    iconLabel.setVisible(false);
    iconLabel.setImage(GameResourceCache.loadUiBitmap(34));
    iconLabel.setZAnchor(6);
    addComponent(iconLabel);
    frame = GameResourceCache.loadUiBitmap(321);
    selected = false;
  }

  private void drawContents(Canvas canvas, Paint paint) {
    int screenX = getScreenX();
    int screenY = getScreenY();
    int nameplateWidth = getWidth();
    int nameplateHeight = getHeight();
    TextFont m = GuideColors.font20;
    // The name is drawn 78 px right and 13 px down from the row origin. The bar starts at 96, 40,
    // and its text sits 18 px into the bar, centred on the bar's height.
    GameUtils.drawText(canvas, GuideColors.font20, icon.getName(), 0xffffffff,
        screenX + 78, screenY + 13, 20);
    TextFont m1 = GuideColors.font14;
    int barX = screenX + 96;
    int barY = screenY + 40;
    int i1 = 175;
    ProgressDrawer.drawStretchX(canvas, paint, frame, i1, barX, barY);
    GameUtils.drawText(canvas, m1, icon.getImageUrl(), icon.getColor(),
        barX + 18, barY + (frame.getHeight() >> 1),
        6);
  }

  @Override
  public void onAttach(UiElement child) {
    super.onAttach(child);
    if (listener3 != null) {
      // Forwards each attached child, using its own id as the result code, whenever a listener is
      // set.
      listener3.onResult(this, child, child.getId());
    }
  }

  /** 设置图标 */
  public void setIcon(AvatarInfo c) {
    this.icon = c;
    // The icon is scaled to 5 px less than iconLabel in each dimension. A null AvatarInfo clears
    // icon, so drawWithPaint() skips the row contents.
    if (c != null && iconLabel != null) {
      Bitmap bitmap = c.getImage();
      if (bitmap != null) {
        iconLabel.setIcon(GameUtils.scaleBitmapTo(bitmap,
            iconLabel.getWidth() - 5,
            iconLabel.getHeight() - 5));
      }
      iconLabel.setAlignFlags(3);
    }
  }

  @Override
  public void drawWithPaint(Canvas canvas, Paint paint) {
    super.drawWithPaint(canvas, paint);
    if (!active || !inView || icon == null || iconLabel == null) {
      return;
    }
    draw(canvas);
    drawContents(canvas, paint);
  }

  public void setSelected(boolean flag) {
    selected = flag;
  }

  @Override
  public void destroy() {
    super.destroy();
    icon = null;
    iconLabel = null;
    frame = null;
  }

}
