/*
 * A 644-pixel-wide row widget, hidden at first, built from an ActivityInfo. It holds a full-width
 * button whose image depends on isExpansion, a rich-text layout below the button, and a custom
 * draw pass that puts two icons plus the activity time and title over the button. The expansion
 * flag is read once in the constructor. It decides the button image, whether the rich-text layout
 * is added and made active, and how the second icon is drawn. Button clicks go out through
 * listener3 with the button's id, and setIndex/getIndex hold a position set by the caller.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ConfirmDialog2 extends ListenableWidget
{
  private Bitmap coinIcon;
  private Bitmap lockIcon;
  private Bitmap positiveIcon;
  private Bitmap negativeIcon;
  private ContainerLayout slider;
  private Button2 closeButton;
  private int index;
  private ActivityInfo dataSource;
  private boolean selected;

  public ConfirmDialog2(ActivityInfo dataSource)
  {
    setWidth(644);
    setVisible(false);

    this.coinIcon = GameResourceCache.loadUiBitmap(601);
    this.lockIcon = GameResourceCache.loadUiBitmap(602);

    this.dataSource = dataSource;
    // Read once here; no code in this class assigns the flag again.
    this.selected = dataSource.isExpansion();

    RichTextBuilder richTextBuilder = new RichTextBuilder(dataSource.getRichText());

    this.positiveIcon = GameResourceCache.loadActivityBitmap("731");
    this.negativeIcon = GameResourceCache.loadActivityBitmap("730");

    // Inset 2 pixels on each side (644 - 4 = 640 wide) and as tall as the coin icon. That height
    // also sets the vertical text centre in drawWithPaint.
    this.closeButton = new Button2(2, 0, getWidth() - 4, coinIcon.getHeight());
    this.closeButton.setStateFlag((byte)22);

    if (this.selected)
      this.closeButton.setImage0(this.lockIcon);
    else {
      this.closeButton.setImage0(this.coinIcon);
    }
    this.closeButton.setListener(this);

    addComponent(this.closeButton);

    // Laid out 10 pixels narrower than the widget, anchored at its horizontal centre and placed 5
    // pixels below the button.
    this.slider = richTextBuilder.build(getWidth() - 10);
    this.slider.setPosition(getWidth() >> 1, coinIcon.getHeight() + 5);
    this.slider.setZAnchor(17);

    if (this.selected) {
      addSubLayout(this.slider);
    }

    // Measured after the conditional addSubLayout, so the layout can count toward the height only
    // for expansion rows.
    setHeight(getContentHeight());
    this.slider.setVisible(false);

    this.slider.setActive(this.selected);
  }

  /**
   * Only stores the index, which is read back through getIndex.
   */
  public void setIndex(int index)
  {
    this.index = index;
  }

  @Override
  public void onAttach(UiElement touch)
  {
    super.onAttach(touch);

    // Only the button's own attach is forwarded, and only when a result listener is set; the
    // button's id is the result value.
    if ((touch == this.closeButton) && (this.listener3 != null))
      this.listener3.onResult(this, touch, touch.getId());
  }

  @Override
  public void drawWithPaint(Canvas canvas, Paint paint)
  {
    super.drawWithPaint(canvas, paint);

    if ((this.inView) && (this.active))
    {
      draw(canvas);

      int x = getScreenX();
      int y = getScreenY();
      int width = getWidth();

      GameUtils.drawBitmapAnchored(canvas, paint, this.positiveIcon, this.closeButton.getScreenX() + 6, this.closeButton.getScreenY() + this.closeButton.getHeight() / 2, 6);

      // Plain rows draw the second icon directly. Expansion rows draw it at the same anchor
      // through drawTransformedAt with transform 5.
      if (!this.selected)
        GameUtils.drawBitmapAnchored(canvas, paint, this.negativeIcon, this.closeButton.getScreenX() + this.closeButton.getWidth() - 15, this.closeButton.getScreenY() + this.closeButton.getHeight() / 2, 10);
      else {
        GameUtils.drawTransformedAt(canvas, paint, this.negativeIcon, 0, 0, this.negativeIcon.getWidth(), this.negativeIcon.getHeight(), 5, this.closeButton.getScreenX() + this.closeButton.getWidth() - 15, this.closeButton.getScreenY() + this.closeButton.getHeight() / 2, 10);
      }

      // The time starts 35 pixels in and the title is centred on the width; both are vertically
      // centred on the coin icon's height.
      GameUtils.drawOutlinedText(canvas, GuideColors.font19, this.dataSource.getActivityTime(), x + 35, y + (this.coinIcon.getHeight() >> 1), -256, -10467319, 6);

      GameUtils.drawOutlinedText(canvas, GuideColors.font19, this.dataSource.getActivityTitle(), x + (width >> 1), y + (this.coinIcon.getHeight() >> 1), -256, -10467319, 6);
    }
  }

  public boolean isSelected()
  {
    return this.selected;
  }

  public int getIndex()
  {
    return this.index;
  }

  @Override
  public void destroy()
  {
    super.destroy();

    this.dataSource = null;
    this.coinIcon = null;
    this.lockIcon = null;
    this.slider = null;
    this.closeButton = null;
    this.positiveIcon = null;
  }
}
