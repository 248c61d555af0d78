/*
 * Runs a one-shot animation in the middle of the design-sized screen. show() creates the sprite
 * the first time it is needed, then restarts it and marks it active. Each update() advances it
 * until it finishes, and then hides it. draw() paints it only while active. release() frees the
 * sprite, and the next show() rebuilds it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class AnimationOverlay {
    private boolean active;
    private AnimatedSprite animation;

    public void update() {
        // A finished animation clears active, so later update and draw calls do nothing until
        // show() runs again.
        if ((this.active) && (this.animation != null)) {
            this.animation.update();
            if (this.animation.isFinished()) {
                this.animation.setVisible(false);
                this.active = false;
            }
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if ((this.active) && (this.animation != null)) {
            this.animation.draw(canvas, paint);
        }
    }

    public void release() {
        if (this.animation != null) {
            this.animation.release();
            this.animation = null;
        }
    }

    public void show() {
        if (this.animation == null) {
            this.animation = new AnimatedSprite(GameResourceCache.loadAnAnimation("59"));
            this.animation.setActionIndex(0);
            this.animation.setRepeats(1);
            // Shifting right by one halves the design width and height, which centers the sprite
            // on the screen.
            this.animation.setPosition(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1);
        }

        this.animation.setVisible(true);
        // The sprite is restarted on every call, so a second show() during playback starts it
        // again from the beginning.
        this.animation.restart();
        this.active = true;
    }
}
