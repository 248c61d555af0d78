/*
 * Slot panel that shows background bitmap 59 and, once a target item is set, that item's quality
 * frame and icon. setTarget() decides which element takes touches: the panel itself while empty,
 * the button while filled. Either tap goes through onAttach, which reports 100 for an empty slot
 * and 101 for a filled one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SwitchPanel extends ListenableWidget {
    private Button2 toggleButton;

    public SwitchPanel() {
        super();

        Bitmap b = GameResourceCache.loadBallHeroMeltingBitmap("59");
        setSize(b.getWidth(), b.getHeight());

        setListener((ActorListener) this);
        setTouchable(false);

        // Placed at (width - 5, 5) with image 6, the same empty-slot image that setTarget(null)
        // restores.
        toggleButton = new Button2(getWidth() - 5, 5);
        toggleButton.setImage(GameResourceCache.loadBallHeroMeltingBitmap("6"));
        toggleButton.setZAnchor(24);
        toggleButton.setListener((ActorListener) this);
        addComponent(toggleButton);
    }

    @Override
    public void onAttach(UiElement actor) {
        super.onAttach(actor);

        if (actor == toggleButton) {
            if (listener3 != null) {
                if (target != null) {
                    listener3.onResult(this, actor, 101);
                } else {
                    listener3.onResult(this, actor, 100);
                }
            }
        } else if (actor == this) {
            if (listener3 != null) {
                if (target != null) {
                    listener3.onResult(this, actor, 101);
                } else {
                    listener3.onResult(this, actor, 100);
                }
            }
        }
    }

    private ItemInfo6 target;

    /**
     * Makes one of panel and button touchable and the other not, and swaps the button image
     * between 6 and 7. toggleButton must still exist, so call this before destroy().
     */
    public void setTarget(ItemInfo6 target) {
        this.target = target;

        if (target == null) {
            setTouchable(true);
            toggleButton.setTouchable(false);
            toggleButton.setImage(GameResourceCache.loadBallHeroMeltingBitmap("6"));
        } else {
            setTouchable(false);
            toggleButton.setTouchable(true);
            toggleButton.setImage(GameResourceCache.loadBallHeroMeltingBitmap("7"));
        }
    }

    @Override
    protected void drawOverlay(Canvas canvas, Paint paint) {
        super.drawOverlay(canvas, paint);

        if (!visible || !active) {
            return;
        }

        draw(canvas);

        // Uses local rather than screen coordinates. Background, quality frame and icon share the
        // centre point and are drawn in that order, so the icon ends up on top.
        int x1 = getLocalX();
        int y1 = getLocalY();
        int w1 = getWidth();
        int h1 = getHeight();

        GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadBallHeroMeltingBitmap("59"), x1 + (w1 >> 1), y1 + (h1 >> 1), 3);

        if (target != null) {
            GameUtils.drawBitmapAnchored(canvas, paint, target.getQualityIcon(), x1 + (w1 >> 1), y1 + (h1 >> 1), 3);
            GameUtils.drawBitmapAnchored(canvas, paint, target.getIcon(), x1 + (w1 >> 1), y1 + (h1 >> 1), 3);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        target = null;
        toggleButton = null;
    }
}
