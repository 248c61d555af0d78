/*
 * A slot widget sized to UI bitmap 960 that draws either that empty-slot bitmap or a FrameHolder's
 * icon and figure. It reports taps to its listener as code 101 when an item is set and 100 when it
 * is empty. setItem swaps the state and the toggle button's image, and drawOverlay reads the same
 * field every frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

public class ItemPreviewPanel extends ListenableWidget
{
  private FrameHolder item;
  private Button2 toggleButton;

  public ItemPreviewPanel()
  {
    Bitmap localBitmap = GameResourceCache.loadUiBitmap(960);
    setSize(localBitmap.getWidth(), localBitmap.getHeight());
    // Registered as its own listener so that taps on the panel body also reach onAttach.
    setListener(this);

    this.toggleButton = new Button2(getWidth() - 5, 5);
    this.toggleButton.setImage(GameResourceCache.loadBallHeroMeltingBitmap("6"));
    this.toggleButton.setZAnchor(24);
    this.toggleButton.setListener(this);
    addComponent(this.toggleButton);
  }

  public void onAttach(UiElement paramUiElement) {
    super.onAttach(paramUiElement);
    // Button taps and body taps give the same code, and nothing is reported when no listener is
    // set.
    if (paramUiElement == this.toggleButton) {
      if (this.listener3 != null)
        if (this.item != null) {
          this.listener3.onResult(this, paramUiElement, 101);
        }
        else
          this.listener3.onResult(this, paramUiElement, 100); 
    } else {
      if ((paramUiElement != this) || 
        (this.listener3 == null)) return;
      if (this.item != null)
        this.listener3.onResult(this, paramUiElement, 101);
      else
        this.listener3.onResult(this, paramUiElement, 100);
    }
  }

  /**
   * A null item shows the panel and hides the button with image 6. An item hides the panel and
   * shows the button with image 7.
   */
  public void setItem(FrameHolder paramFrameHolder)
  {
    this.item = paramFrameHolder;
    if (this.item == null) {
      setVisible(true);
      this.toggleButton.setVisible(false);
      this.toggleButton.setImage(GameResourceCache.loadBallHeroMeltingBitmap("6"));
    }
    else {
      setVisible(false);
      this.toggleButton.setVisible(true);
      this.toggleButton.setImage(GameResourceCache.loadBallHeroMeltingBitmap("7"));
    }
  }

  protected void drawOverlay(Canvas paramCanvas, Paint paramPaint)
  {
    super.drawOverlay(paramCanvas, paramPaint);
    if ((!this.active) || (!this.inView)) return;

    draw(paramCanvas);
    int i = getScreenX();
    int j = getScreenY();
    int k = getWidth();
    int m = getHeight();

    if (this.item == null) {
      GameUtils.drawBitmapAnchored(paramCanvas, paramPaint, GameResourceCache.loadUiBitmap(960), i + (k >> 1), j + (m >> 1), 3);
    }
    else
    {
      GameUtils.drawBitmapAnchored(paramCanvas, paramPaint, this.item.getIcon(), i + (k >> 1), j + (m >> 1), 3);

      // While the figure is drawn 3 px right of centre and 5 px down, the clip is narrowed to the
      // panel minus its bottom 4 px. The saved clip is then restored with REPLACE so later drawing
      // is not cut off.
      Rect localRect1 = paramCanvas.getClipBounds();
      Rect localRect2 = new Rect(localRect1);
      localRect2.intersect(i, j, i + k, j + m - 4);
      GameUtils.clipCanvas(paramCanvas, localRect2);

      this.item.draw(paramCanvas, paramPaint, i + (k >> 1) + 3, j + 5, 1.0F);
      paramCanvas.clipRect(localRect1, Region.Op.REPLACE);
    }
  }

  public void destroy()
  {
    super.destroy();
    this.item = null;
    this.toggleButton = null;
  }
}
