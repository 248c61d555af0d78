/*
 * Draws an item card with the item's image as background. The effect's sell price and name are
 * placed around a hidden button that serves only as a position anchor. A cost with two fixed icons
 * sits at the right, the item's type bitmaps run along the bottom edge, and a centred overlay
 * bitmap appears while selected. setSelected toggles that overlay, and destroy drops the item so
 * only the superclass drawing remains.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class ItemInfoView3 extends ListenableWidget
{
  private ItemInfo item;
  private Button2 closeButton;
  private boolean overlay;

  public ItemInfoView3(ItemInfo item)
  {
    this.item = item;
    Bitmap image = this.item.getImage();
    // A missing image only logs; construction goes on with no background.
    if (image != null)
      setImage(image);
    else
      Logger.log("异常....传功卡对象不存在..请检查~~~");
    this.overlay = false;
    ItemData4 effect = item.getEffect();

    // The button is hidden here, but drawWithPaint still reads its screen position and size to
    // place the price, the name and bitmap 958.
    this.closeButton = new Button2(5, 10);
    this.closeButton.setImage( GameResourceCache.loadUiBitmap(34) );
    this.closeButton.setIcon( effect.getIcon() );
    this.closeButton.setWidth(40);
    this.closeButton.setVisible(false);
    addComponent(this.closeButton);
  }

  @Override
  public void drawWithPaint(Canvas canvas, Paint paint)
  {
    super.drawWithPaint(canvas, paint);
    // After destroy the item is null, so only the superclass drawing runs.
    if (this.item != null)
    {
      draw(canvas);
      int x = getScreenX();
      int y = getScreenY();
      int width = getWidth();
      int height = getHeight();
      int bx = closeButton.getScreenX();
      int by = closeButton.getScreenY();
      int bw = closeButton.getWidth();
      int bh = closeButton.getHeight();
      GameUtils.drawOutlinedText(canvas, GuideColors.font14, "" + this.item.getEffect().getSellPrice(), bx + bw - 3, by + bh, -1, -16777216, 40);
      GameUtils.drawOutlinedText(canvas, GuideColors.font16, this.item.getEffect().getItemName(), bx + (bw >> 1), by + (bh + 5), -1, -16777216, 17);
      int drawX = bx + bw + 10;
      GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(958), drawX, by, 20);

      drawX = x + width - 5;
      Bitmap bmp_a = GameResourceCache.loadUiBitmap(959);
      GameUtils.drawBitmapAnchored(canvas, paint, bmp_a, drawX, by + bh, 40);
      // 绘制所需金币等
      int cost = this.item.getCost();
      // The digits start where bitmap 959 ends, one bitmap width left of the right edge.
      drawX = drawX - bmp_a.getWidth();
      Bitmap bmp_b = GameResourceCache.loadUiBitmap(231);
      GameUtils.drawDigits(canvas, paint, bmp_b, cost, drawX, by + bh, 40);
      Bitmap[] types = this.item.getBitmaps();
      if ((types != null) && (types.length > 0))
      {
        // Drawing goes right to left, and each bitmap shifts the next one left by its own width.
        // With widths 20 and 30, the first lands at x+width-6 and the second at x+width-26. Null
        // entries leave no gap.
        drawX = x + width - 6;
        for (int i = 0; i < types.length; i++)
        {
          if (types[i] == null)
            continue;
          GameUtils.drawBitmapAnchored(canvas, paint, types[i], drawX, y + height - 5, 40);
          drawX -= types[i].getWidth();
        }
      }


      if (this.overlay)
      {
	// The clip is saved and widened to the whole design area so the overlay can extend past the
	// view, then restored from the saved canvas state.
	int saveCount = canvas.save();
	GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
	GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(965), x + (width >> 1), y + (height >> 1), 3);
	canvas.restoreToCount(saveCount);
      }
    }
  }

  public void setSelected(boolean paramBoolean)
  {
    this.overlay = paramBoolean;
  }

  @Override
  public void destroy()
  {
    super.destroy();
    this.item = null;
    this.overlay = false;
  }

}
