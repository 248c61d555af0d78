package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * Reward list dialog with three flash sprites (animation "40") drawn
 * over it. The flashes appear one after another: the first at once,
 * the second after 200ms, the third after 300ms.
 */
public class FlashEffectView extends RewardListDialog
{
    /** 3 animated sprites, each playing animation "40" once. */
    private AnimatedSprite[] flashSprites;
    /** Time the flashes were started; used to stagger their visibility. */
    private long startTime;
    /** Per-sprite visibility. Sprite[0] visible from start, sprite[1] and
     * sprite[2] appear later. */
    private boolean[] visibleFlags;
    /** Per-sprite positions: top-left corner, bottom-left corner and
     * middle of the right edge of this view. */
    private int[] spriteX;
    private int[] spriteY;


    public FlashEffectView(ArrayList arraylist)
    {
        super(arraylist);
        int i = getScreenX();
        int j = getScreenY();
        int k = getWidth();
        int l = getHeight();
        spriteX = (new int[] {
            i, i, i + k
        });
        spriteY = (new int[] {
            j, j + l, j + (l >> 1)
        });
        restartFlashes();
    }

    /**
     * Draws all visible flash sprites over the whole screen.
     */
    private void drawContents(Canvas canvas, Paint paint)
    {
        if(flashSprites != null)
        {
            GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
            for(int i = 0; i < flashSprites.length; i++)
                if(flashSprites[i] != null && visibleFlags[i])
                    flashSprites[i].draw(canvas, paint);

        }
    }

    /** Updates flash sprites. Finished sprites are released.
     * Sprite[1] becomes visible after 200ms, sprite[2] after 300ms. */
    private void updateFlashes()
    {
        if(flashSprites != null)
        {
            for(int i = 0; i < flashSprites.length; i++)
                if(flashSprites[i] != null)
                {
                    if(flashSprites[i].isFinished())
                    {
                        flashSprites[i].release();
                        flashSprites[i] = null;
                    } else
                    if(visibleFlags[i])
                    {
                        flashSprites[i].update();
                    }
                }


            long l = System.currentTimeMillis();
            if(l - startTime > 300L)
                visibleFlags[2] = true;
            if(l - startTime > 200L)
                visibleFlags[1] = true;
        }
    }

    /** Releases all flash sprites and the animation data. */
    private void releaseFlashes()
    {
        if(flashSprites != null)
        {
            for(int i = 0; i < flashSprites.length; i++)
            {
                if(flashSprites[i] != null)
                    flashSprites[i].release();
                flashSprites[i] = null;
            }

        }
        flashSprites = null;
        GameResourceCache.releaseAnAnimations("40");
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint)
    {
        super.drawWithPaint(canvas, paint);
        Rect rect = canvas.getClipBounds();
        drawContents(canvas, paint);
        canvas.clipRect(rect, Region.Op.REPLACE);
    }

    @Override
    public void update()
    {
        super.update();
        updateFlashes();
    }

    @Override
    public void show()
    {
        super.show();
    }

    /** Releases any old sprites and creates 3 new AnimatedSprite instances
     * playing animation "40", restarting the staggered flash effect. */
    public void restartFlashes()
    {
        releaseFlashes();
        flashSprites = new AnimatedSprite[3];
        visibleFlags = new boolean[3];
        for(int i = 0; i < flashSprites.length; i++)
        {
            flashSprites[i] = new AnimatedSprite(GameResourceCache.loadAnAnimation("40"));
            flashSprites[i].setActionIndex(0);
            flashSprites[i].setRepeats(1);
            flashSprites[i].setPosition(spriteX[i], spriteY[i]);
            flashSprites[i].restart();
        }

        visibleFlags[0] = true;
        visibleFlags[1] = false;
        visibleFlags[2] = false;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void destroy()
    {
        super.destroy();
        releaseFlashes();
        visibleFlags = null;
    }
}
