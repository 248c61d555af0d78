/*
 * Draws a badge cell. The cell is a background-sized widget holding a hidden, centered icon
 * button, with optional overlay frames, a centered caption and a glow animation painted on top.
 * The constructor takes its size from bitmap "739", and setSelected shows that bitmap as the
 * widget's image or clears it. drawWithPaint paints the extras only while the inherited inView and
 * active flags are both set. The glow animator is created on the first setGlowing(true); later
 * calls only re-enable and restart it, and destroy releases it together with animation "78".
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BadgeSprite extends ListenableWidget {
    private Bitmap icon;
    private String text;
    private Bitmap[] frames;
    private boolean active2;
    private boolean visible2;
    private AnimatedSprite animator;
    private boolean glowing;

    public BadgeSprite(Bitmap icon) {
        this.icon = icon;
        Bitmap bg = GameResourceCache.loadActivityBitmap("739");
        setWidth(bg.getWidth());
        setHeight(bg.getHeight());
        Button2 badge = new Button2(getWidth()  >> 1, getHeight() >> 1);
        badge.setImage(icon);
        badge.setVisible(false);
        badge.setZAnchor(3);
        addComponent(badge);
        visible2 = false;
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        if(inView && active ){
            int absx = getScreenX();
            int absy = getScreenY();
            draw(canvas);
            if (frames != null) {
                // Every non-null frame is drawn at the same top-left screen position with anchor
                // 20, so later frames cover earlier ones; null slots are skipped.
                for (int i = 0; i < frames.length; i++) {
                    if (frames[i] != null) {
                        GameUtils.drawBitmapAnchored(canvas, paint, frames[i], absx, absy, 20);
                    }
                }
            }
            if (text != null) {
                GameUtils.drawText(canvas, GuideColors.font18, text, -1, absx + (getWidth() >> 1), absy + (getHeight() >> 1), 3);
            }
            if (glowing && animator != null && animator.isEnabled()) {
                animator.setPosition(absx + (animator.getMaxValue() >> 1) - 3, absy + (animator.getMaxMetric() >> 1) - 10);
                animator.draw(canvas, paint);
                // update runs once per painted frame, so the glow advances only while the badge is
                // in view and active.
                animator.update();
            }
        }
    }

    public void setText(String text){
        this.text = text;
    }

    public void setSelected(boolean visible2) {
        this.visible2 = visible2;
        if(visible2)
            setImage(GameResourceCache.loadActivityBitmap("739"));
        else
            setImage(null);
    }

    public boolean hasEntry() {
        return active2;
    }

    /**
     * A hidden sprite (a filler cell) reports false from hasEntry, so a tap on it binds nothing.
     */
    public void setHasEntry(boolean show) {
        this.active2 = show;
    }

    public void setFrames(Bitmap[] aniframes) {
        this.frames = aniframes;
    }

    public void setGlowing(boolean glowing) {
        this.glowing = glowing;
        if (glowing) {
            // The animator is created lazily, so a badge that never glows loads no animation;
            // action 0 is selected once, here.
            if (animator == null) {
                //载入一个...动画
                animator = new AnimatedSprite(GameResourceCache.loadAnAnimation("78"));
                animator.setActionIndex(0);
                animator.setRepeats(-1);
            }
            animator.setEnabled(true);
            // restart runs on every enable, so switching the glow on again starts it from the
            // beginning.
            animator.restart();
        }else {
            if (animator != null) {
                animator.setEnabled(false);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        icon = null;
        if (frames != null) {
            frames = null;
        }
        text = null;
        // The animation resource is released only when an animator exists, which pairs it with the
        // single load in setGlowing.
        if (animator != null) {
            animator.release();
            animator = null;
            GameResourceCache.releaseAnAnimations("78");
        }
    }
}
