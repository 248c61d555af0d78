/*
 * A list cell for a PropSlot that picks one of two layouts from the slot's type. Type 0 shows an
 * effect (ImageSlot) with a button label that depends on quality. Type 1 shows a sprite
 * (ResourceEntry) whose image becomes the cell background. The constructor loads the bitmaps for
 * that type, sizes the cell from the background and puts a button at the right edge. drawWithPaint
 * reads the model again on every frame to draw counts from a digit sheet, and button attaches are
 * reported through listener3 with a value that depends on the type. A null model leaves the cell
 * with no button, bitmaps or size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ItemCell2 extends ListenableWidget
{
  private byte type;
  private Button2 menu;
  private PropSlot model;
  private byte rank;
  private Bitmap badgeIcon;
  private Bitmap pendingIcon;
  private Bitmap digitSheet;
  private Bitmap frameIcon;
  private Bitmap diamondIcon;
  private Bitmap countIcon;
  private Bitmap bonusIcon;
  private Bitmap separatorIcon;
  private Bitmap extraIcon;

  public ItemCell2(PropSlot model)
  {
    if (model != null)
    {
      this.model = model;
      this.type = model.getType();
      this.menu = new Button2();
      this.menu.setZAnchor(10);
      this.menu.setFont(GuideColors.font22);

      Bitmap background = null;

      // Any type other than 0 or 1 loads no background, so the cell keeps its default size and the
      // button gets no images or label.
      if (this.type == 0)
      {
        ImageSlot effect = model.getEffect();
        background = GameResourceCache.loadUiBitmap(697);

        this.badgeIcon = effect.getIcon();
        this.pendingIcon = GameResourceCache.loadUiBitmap(699);
        this.diamondIcon = GameResourceCache.loadUiBitmap(704);
        this.bonusIcon = GameResourceCache.loadUiBitmap(705);

        this.menu.setImages(GameResourceCache.loadUiBitmap(690), GameResourceCache.loadUiBitmap(719));

        this.rank = effect.getQuality();

        // Quality 0 and quality 1 each get their own label; any other quality leaves the button
        // unlabelled.
        if (this.rank == 0)
          this.menu.setLabel(LanguageStrings.getString((short)34));
        else if (this.rank == 1) {
          this.menu.setLabel(LanguageStrings.getString((short)925));
        }
      }
      else if (this.type == 1)
      {
        ResourceEntry sprite = model.getSprite();

        background = sprite.getImage();
        this.badgeIcon = sprite.getIcon();
        this.separatorIcon = GameResourceCache.loadAppChinaBitmap("10");

        // The choice hangs on a positive sprite height, the same test drawWithPaint uses to decide
        // whether to draw the second number after this icon.
        if (sprite.getHeight() > 0)
          this.countIcon = GameResourceCache.loadUiBitmap(695);
        else {
          this.countIcon = GameResourceCache.loadUiBitmap(795);
        }

        this.extraIcon = sprite.getOverlay();

        this.menu.setImages(GameResourceCache.loadUiBitmap(715), GameResourceCache.loadUiBitmap(719));
        this.menu.setLabel(LanguageStrings.getString((short)251));
      }

      if (background != null)
      {
        setWidth(background.getWidth());
        setHeight(background.getHeight());
        setImage(background);
      }

      // Placed after sizing so it sits 10 pixels in from the right edge at mid-height; for an
      // unknown type these are the default dimensions.
      this.menu.setPosition(getWidth() - 10, getHeight() >> 1);
      this.menu.setListener(this);

      addComponent(this.menu);

      this.frameIcon = GameResourceCache.loadUiBitmap(692);

      this.digitSheet = GameResourceCache.loadUiBitmap(700);
    }
  }

  /**
   * Returns the slot type captured at construction.
   */
  public byte notifyParent() {
    return this.type;
  }

  @Override
  public void onAttach(UiElement event) {
    super.onAttach(event);

    if (this.listener3 != null) {
      // The reported value is the effect's count for type 0, the sprite's index for type 1, and 0
      // for any other type.
      int value = 0;
      if (this.type == 0)
        value = this.model.getEffect().getCount();
      else if (this.type == 1)
        value = this.model.getSprite().getIndex();
      this.listener3.onResult(this, event, value);
    }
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
      int height = getHeight();

      // Numbers and text start just right of the frame icon. For example, a 60-pixel frame at x =
      // 100 gives left = 160.
      int left = x + this.frameIcon.getWidth();

      // Smoothing is turned on for this pass and off again at the end, whichever type branch runs.
      GameUtils.setCanvasSmoothing(canvas, true);

      GameUtils.drawBitmapAnchored(canvas, paint, this.frameIcon, x, y + (height >> 1) + 2, 6);

      if (this.badgeIcon != null) {
        // The badge uses the same anchor as the frame, so it is drawn on top of it.
        GameUtils.drawBitmapAnchored(canvas, paint, this.badgeIcon, x, y + (height >> 1) + 2, 6);
      }
      if (this.type == 0)
      {
        ImageSlot effect = this.model.getEffect();

        if (effect != null)
        {
          if (effect.isSelected())
          {
            GameUtils.drawBitmapAnchored(canvas, paint, this.diamondIcon, left + 15, y + 17, 20);

            int numberX = left + 15 + this.diamondIcon.getWidth() + 5;
            GameUtils.drawNumber(canvas, paint, this.digitSheet, effect.getState(), numberX, y + 17, 20, 10);

            // The bonus icon moves 12 pixels per digit of the state. For example, 350 puts it 3 *
            // 12 + 5 = 41 pixels past the diamond's right edge, plus the 15-pixel lead.
            int bonusX = left + 15 + this.diamondIcon.getWidth() + ("" + effect.getState()).length() * 12 + 5;
            GameUtils.drawBitmapAnchored(canvas, paint, this.bonusIcon, bonusX, y + 12, 20);
          }
          else {
          GameUtils.drawBitmapAnchored(canvas, paint, this.pendingIcon, left + 80, y + 12, 17);
          }
          GameUtils.drawOutlinedText(canvas, GuideColors.font16, effect.getDescription(), left + 2, y + height - 10, -1, -7900630, 36);
        }
      }
      else if (this.type == 1)
      {
        ResourceEntry sprite = this.model.getSprite();

        if (sprite != null)
        {
          GameUtils.drawNumber(canvas, paint, this.digitSheet, sprite.getWidth(), left + 4, y + 13, 20, 10);

          // Same 12-pixels-per-digit rule: a width of 7 places the count icon at left + 4 + 12 =
          // left + 16.
          int countX = left + 4 + ("" + sprite.getWidth()).length() * 12;
          GameUtils.drawBitmapAnchored(canvas, paint, this.countIcon, countX, y + 15, 20);

          if (sprite.getHeight() > 0) {
            GameUtils.drawNumber(canvas, paint, this.digitSheet, sprite.getHeight(), countX + this.countIcon.getWidth(), y + 13, 20, 10);
          }

          String label = LanguageStrings.getString((short)926) + sprite.getText();
          GameUtils.drawText(canvas, GuideColors.font16, label, -1, left + 20, y + height - 2, 36);

          if (this.separatorIcon != null) {
            // Placed right after the label, measured with the same font used to draw the label.
            GameUtils.drawBitmapAnchored(canvas, paint, this.separatorIcon, left + 20 + GuideColors.font16.stringWidth(label), y + height - 4, 36);
          }

          if (this.extraIcon != null) {
            // Drawn from the cell's top-right corner point with anchor 24.
            GameUtils.drawBitmapAnchored(canvas, paint, this.extraIcon, x + width, y, 24);
          }
        }
      }
      GameUtils.setCanvasSmoothing(canvas, false);
    }
  }

  @Override
  public void update()
  {
    super.update();
  }

  /**
   * Returns the effect quality stored by the constructor; for type 1 cells it stays 0.
   */
  public byte releaseResources() {
    return this.rank;
  }

  @Override
  public void destroy()
  {
    super.destroy();

    this.badgeIcon = null;
    this.pendingIcon = null;
    this.menu = null;
    this.separatorIcon = null;
    this.digitSheet = null;
    this.countIcon = null;
    this.extraIcon = null;
    this.frameIcon = null;
    this.diamondIcon = null;
    this.bonusIcon = null;

    this.model = null;
  }

  /**
   * Needs a type 1 cell and must not be called after destroy, because it goes through the sprite
   * of the model and destroy sets the model to null.
   */
  public int getCount() {
    return this.model.getSprite().getWidth();
  }

  public float getRatio() {
    return this.model.getSprite().getValue();
  }
}
