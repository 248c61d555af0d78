/*
 * Shows an ItemBadge as a tappable counter: the icon area is the increase button and a smaller
 * corner button decreases, keeping the badge level between 0 and its quality and reporting each
 * change to listener3 with code 50 or 51. onAttach steps once when a button is hit, while onShow
 * repeats the step when called on a button, throttled by the two timestamps that onDetach and
 * onHide update. drawOverlay paints the icon, tier marks, level/quality text and name each frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

public class CounterWidget extends ListenableWidget {
    /**
     * Time of the last step made by a button; onShow waits more than 200 ms after it before
     * stepping again, and onHide sets it to 0.
     */
    private long lastButtonTime;
    /**
     * Time of the last onDetach or onHide; onShow does nothing until 600 ms have passed since it.
     */
    private long lastTouchTime;
    private ItemBadge counter;
    private Button2 increaseButton;
    private Button2 decreaseButton;

    public CounterWidget(ItemBadge counter) {
        Bitmap icon = counter.createIcon();
        Bitmap decreaseBitmap = GameResourceCache.loadUiBitmap(972);
        // The widget is the icon size plus half the decrease bitmap's width and a quarter of its
        // height, e.g. a 100x100 icon with a 40x40 bitmap gives 120x110.
        this.setSize(icon.getWidth() + (decreaseBitmap.getWidth() >> 1), icon.getHeight() + (decreaseBitmap.getHeight() >> 2));
        this.setVisible(false);
        this.counter = counter;
        this.increaseButton = new Button2(0, this.getHeight(), icon.getWidth(), icon.getHeight());
        this.increaseButton.setZAnchor(36);
        this.increaseButton.setListener((ActorListener)this);
        this.addComponent(this.increaseButton);
        ContainerLayout buttonLayout;
        (buttonLayout = new ContainerLayout(this.getWidth() >> 1, this.getHeight() >> 1, this.getWidth(), this.getHeight())).setVisible(false);
        buttonLayout.setTouchable(false);
        buttonLayout.setZAnchor(3);
        this.addSubLayout(buttonLayout);
        this.decreaseButton = new Button2(buttonLayout.getWidth(), 0);
        this.decreaseButton.setImages(GameResourceCache.loadUiBitmap(973), decreaseBitmap);
        this.decreaseButton.setZAnchor(24);
        // Starts inactive whatever the badge's current level; increment, decrement and resetLevel
        // change it afterwards.
        this.decreaseButton.setActive(false);
        this.decreaseButton.setListener((ActorListener)this);
        buttonLayout.addComponent(this.decreaseButton);
    }

    /**
     * Raises the level by one only while it is below the badge's quality, enabling the decrease
     * button and notifying listener3 with 50; at the cap nothing changes and no callback fires.
     * Example: quality 3, level 2 becomes 3, and a further call is a no-op.
     */
    private void increment(UiElement element) {
        int level;
        if ((level = this.counter.getLevel()) < this.counter.getQuality()) {
            ++level;
            this.decreaseButton.setActive(true);
            this.counter.setLevel(level);
            if (this.listener3 != null) {
                this.listener3.onResult(this, element, 50);
            }
        }

    }

    /**
     * Lowers the level by one only while it is above 0, disabling the decrease button once it
     * reaches 0, and notifies listener3 with 51; at 0 nothing happens.
     */
    private void decrement(UiElement element) {
        int level;
        if ((level = this.counter.getLevel()) > 0) {
            --level;
            this.counter.setLevel(level);
            if (level <= 0) {
                this.decreaseButton.setActive(false);
            }

            if (this.listener3 != null) {
                this.listener3.onResult(this, element, 51);
            }
        }

    }

    @Override
    public void onAttach(UiElement element) {
        super.onAttach(element);
        if (element == this.decreaseButton) {
            this.decrement(element);
        } else if (element == this.increaseButton) {
            this.increment(element);
        }

    }

   @Override
   public void drawWithPaint(Canvas canvas, Paint paint)
   {
     super.drawWithPaint(canvas, paint);
   }

    /**
     * Sets the level to 0 and disables the decrease button; returns false only when there is no
     * counter, as after destroy.
     */
    public boolean resetLevel() {
        boolean cleared = false;
        if (this.counter != null) {
            this.counter.setLevel(0);
            if (this.decreaseButton != null) {
                this.decreaseButton.setActive(false);
            }

            cleared = true;
        }

        return cleared;
    }

    @Override
    public void onDetach(UiElement element) {
        super.onDetach(element);
        // Recording the time here makes onShow wait 600 ms before any repeated step.
        this.lastTouchTime = System.currentTimeMillis();
        if (element == this.decreaseButton || element == this.increaseButton) {
            this.lastButtonTime = System.currentTimeMillis();
            Logger.log("---接受到了触摸事件，onPressed--");
        }

        Logger.log("---接受到了触摸事件，onPressed");
    }

    @Override
    protected void drawOverlay(Canvas canvas, Paint paint) {
       super.drawOverlay(canvas, paint);
      // Drawing needs the widget active, in view and still holding a counter.
      if(this.active) {
          if(this.inView) {
              if(this.counter != null) {
                draw(canvas);
                 int x = this.increaseButton.getScreenX();
                int y = this.increaseButton.getScreenY();
                int width = this.increaseButton.getWidth();
                int height = this.increaseButton.getHeight();
                GameUtils.drawBitmapAnchored(canvas, paint, this.counter.createIcon(), x + (width >> 1), y + (height >> 1), 3);
                Rect clipBounds = canvas.getClipBounds();
                Rect clipRect;
                (clipRect = new Rect(clipBounds)).intersect(x, y, x + width, y + height - 4);
                GameUtils.clipCanvas(canvas, clipRect);
                this.counter.draw(canvas, paint, (width >> 1) + x + 3, y + 5, 1.0F);
                // One mark per tier; the shift halves the whole leftover width, e.g. width 100, 20
                // px marks, tier 3: start at x + (100 - 60) / 2 = x + 20.
                int markCount = this.counter.getTier();
                Bitmap markBitmap = GameResourceCache.loadUiBitmap(742);
                // marks are centred in a row along the top of the button
                int markX = x + (width - markBitmap.getWidth() * markCount >> 1);

                for(int index = 0; index < markCount; ++index) {
                    GameUtils.drawBitmapAnchored(canvas, paint, markBitmap, markX, y + 2, 20);
                    markX += markBitmap.getWidth();
                }

                String text = this.counter.getLevel() + "/" + this.counter.getQuality();
                // Level over quality, e.g. "2/3", in white with a black outline (-1 and -16777216
                // as ARGB) near the button's right edge.
                GameUtils.drawOutlinedText(canvas, GuideColors.font14, text, x + width - 2, y + 48, -1, -16777216, 24);
                GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(967), x + (width >> 1), y + height, 33);
                GameUtils.drawText(canvas, GuideColors.font14, this.counter.getName(), -1, x + (width >> 1), y + height, 33);
                canvas.clipRect(clipBounds, Region.Op.REPLACE);
              }
           }
        }
     }

    public ItemBadge getCounter() {
        return this.counter;
    }

    @Override
    public void onShow(UiElement element) {
        super.onShow(element);
        // No repeated step until 600 ms after the last onDetach or onHide, then at most one step
        // per button every 200 ms; each step restarts the 200 ms wait.
        if (System.currentTimeMillis() - this.lastTouchTime >= 600L) {
            if (element == this.decreaseButton) {
                if (System.currentTimeMillis() - this.lastButtonTime > 200L) {
                    this.decrement(this.decreaseButton);
                    this.lastButtonTime = System.currentTimeMillis();
                }
            } else if (element == this.increaseButton && System.currentTimeMillis() - this.lastButtonTime > 200L) {
                this.increment(this.increaseButton);
                this.lastButtonTime = System.currentTimeMillis();
            }

        }
    }

    /**
     * After this, drawOverlay skips drawing and resetLevel returns false because the counter is
     * null.
     */
    @Override
    public void destroy() {
        super.destroy();
        this.increaseButton = null;
        this.decreaseButton = null;
        this.counter = null;
    }

   @Override
   public void onHide(UiElement element)
   {
     super.onHide(element);
     // Zeroing lastButtonTime lets the next permitted onShow step at once, while the fresh
     // lastTouchTime still holds it off for 600 ms.
     this.lastButtonTime = 0L;
     this.lastTouchTime = System.currentTimeMillis();
     Logger.log("···移动中···");
   }
 }
