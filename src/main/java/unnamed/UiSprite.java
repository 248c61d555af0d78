/*
 * Wraps an AnimatedSprite as a widget positioned at offsets from its parent's screen position,
 * minus the parent's scroll. A widget built from a sprite sheet draws itself in drawWithPaint. One
 * built from an existing sprite has autoDraw off, so its owner must call render. update advances
 * the animation, resizes the widget to the current frame and, when a separate focus action is set,
 * switches between the normal and focus actions depending on isOver.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class UiSprite extends FillBackgroundScreen
{
    private AnimatedSprite sprite;
    /**
     * Offsets from the parent. setPosition, setBaseX and setBaseY write these fields instead of
     * the base coordinates.
     */
    private int offsetX;
    private int offsetY;
    private int actionIndex;
    private int focusActionIndex;
    /**
     * True only after setActionIndexes receives two different valid indexes; setActionIndex clears
     * it.
     */
    private boolean hasFocusAction;
    private boolean autoDraw;
    private int textColor = -1;
    
    public UiSprite(final SpriteSheet spriteSheet, final int offsetX, final int offsetY) {
        this.sprite = new AnimatedSprite(spriteSheet);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.actionIndex = -1;
        this.focusActionIndex = -1;
        this.hasFocusAction = false;
        this.autoDraw = true;
        if (this.sprite != null) {
            // The widget starts with the sprite's maximum extents, so it has a size before the
            // first update.
            this.setWidth(this.sprite.getMaxValue());
            this.setHeight(this.sprite.getMaxMetric());
        }
    }
    
  
    public UiSprite(final AnimatedSprite animatedSprite, final int offsetX, final int offsetY) {
        this.sprite = animatedSprite;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.actionIndex = -1;
        this.focusActionIndex = -1;
        this.autoDraw = false;
        this.hasFocusAction = false;
        if (this.sprite != null) {
            this.setWidth(this.sprite.getMaxValue());
            this.setHeight(this.sprite.getMaxMetric());
        }
        Logger.log("此控件对象需要自己在外进行调用绘制。");
    }
    
   
    /**
     * Example: parent screen x 100, scroll 20 and offsetX 30 give 110. With no parent, offsetX is
     * used as the screen x.
     */
    private int computeDrawX() {
        return (this.getParent() != null) ?
                this.getParent().getScreenX() + this.offsetX - this.getParent().getScrollX() : this.offsetX;
    }
    
    private void drawSprite(final Canvas g, final Paint paint) {
        if (this.sprite != null) {
            final int drawX = this.computeDrawX();
            final int drawY = this.computeDrawY();
            this.sprite.setPosition(drawX, drawY);
            // The sprite is drawn grey when the widget is not touchable, or when it is touchable
            // and highlighted. Greyscale is turned off afterwards so the shared paint is left
            // unchanged.
            GameUtils.setGrayscale(paint, !touchable);
            if(touchable)
            {
            	if (highlighted) {
            		GameUtils.setGrayscale(paint, this.highlighted);
                } 
            }
            this.sprite.draw(g, paint);
            GameUtils.setGrayscale(paint, false);
        }
    }

    private int computeDrawY() {
        return (this.getParent() != null) ?
                this.getParent().getScreenY() + this.offsetY - this.getParent().getScrollY() : this.offsetY;
    }
    
    
    @Override
    public int getLocalX() {
        return (this.sprite != null) ? (this.offsetX + this.sprite.getCurrentA()) : 0;
    }
    
    
    @Override
    public int getLocalY() {
        return (this.sprite != null) ? (this.offsetY + this.sprite.getCurrentB()) : 0;
    }
    
    public AnimatedSprite getSprite() {
        return this.sprite;
    }
    
   
    /**
     * Throws when the sprite is missing, for example after destroy. Turning off focus switching
     * keeps update from replacing the chosen action. Unlike setActionIndexes, this method does not
     * check the range.
     */
    public void setActionIndex(final int actionIndex) {
        this.actionIndex = actionIndex;
        this.hasFocusAction = false;
        if (this.sprite == null) {
            throw new NullPointerException("异常。空指针 spritex == null，UISprite->setActionFromIndex(int actionIndex).");
        }
        this.sprite.setActionIndex(actionIndex);
    }
    
   
    public void setActionIndexes(final int actionIndex, final int focusActionIndex) {
        this.actionIndex = actionIndex;
        this.focusActionIndex = focusActionIndex;
        this.hasFocusAction = false;
        if (this.sprite == null) {
            throw new NullPointerException("异常。空指针 spritex == null，UISprite->setActionFromIndex(int normalActionIndex,int focusActionIndex).");
        }
        final int actionCount = this.sprite.getActionCount();
        // Valid indexes run from 0 to the action count minus one; with 4 actions, 4 is rejected.
        // Out-of-range values are reported as a NullPointerException.
        if (actionIndex < 0 || actionIndex >= actionCount) {
            throw new NullPointerException("异常。数据越界。normalActionIndex = " + actionIndex);
        }
        if (focusActionIndex < 0 || focusActionIndex >= actionCount) {
            throw new NullPointerException("异常。数据越界。focusActionIndex = " + focusActionIndex);
        }
        // Equal indexes leave focus switching off, so update never swaps the action.
        if (actionIndex == focusActionIndex) {
            this.hasFocusAction = false;
        }
        else {
            this.hasFocusAction = true;
        }
        this.sprite.setActionIndex(actionIndex);
    }
    
    @Override
    public void drawWithPaint(final Canvas g, final Paint paint) {
        if (autoDraw) {
            render(g, paint);
        }
    }
    
    @Override
    public void update() {
        // Example: normal action 0 and focus action 1 switch to 1 while the pointer is over the
        // widget and back to 0 when it leaves. The action is set only when it differs, so a
        // running action is not set again on every frame.
        if (this.active &&  sprite != null) {
            this.sprite.update();
            this.setWidth(this.sprite.getCurrentValue());
            this.setHeight(this.sprite.getCurrentMetric());
            if (this.hasFocusAction) {
                final int currentActionIndex = this.sprite.getActionIndex();
                if (this.isOver) {
                    if (currentActionIndex != this.focusActionIndex) {
                        this.sprite.setActionIndex(this.focusActionIndex);
                    }
                }
                else if (currentActionIndex != this.actionIndex) {
                    this.sprite.setActionIndex(this.actionIndex);
                }
            }
        }
        // The base update runs even when the widget is inactive or has no sprite.
        super.update();
    }
    
    /**
     * Colour of the label drawn over the sprite (UiElement.setLabel); white until set.
     */
    public void setTextColor(final int textColor) {
        this.textColor = textColor;
    }
    
    /**
     * Takes the size of the current frame at once instead of at the next update.
     */
    public void refresh() {
        if (this.sprite != null) {
            this.setWidth(this.sprite.getCurrentValue());
            this.setHeight(this.sprite.getCurrentMetric());
        }
    }
    
    public int getActionIndex() {
        if (this.sprite == null) {
            throw new NullPointerException("异常。空指针 spritex == null，UISprite->getActionIndex()");
        }
        return this.sprite.getActionIndex();
    }
    
    @Override
    public void destroy() {
        // Releases the sprite and drops it, after which setActionIndex, setActionIndexes and
        // getActionIndex throw.
        super.destroy();
        if (this.sprite != null) {
            this.sprite.release();
            this.sprite = null;
        }
        this.actionIndex = -1;
        this.focusActionIndex = -1;
    }
   
    /**
     * The label is centred on the widget, in white unless setTextColor has been called.
     * drawContent and drawBackground run after the sprite and label, so they paint over them.
     */
    public void render(final Canvas g, final Paint paint) {
        super.drawWithPaint(g, paint);
        if (this.active && inView) {
            drawSprite(g, paint);
            if (getLabel() != null) {
                GameUtils.drawText(g, GuideColors.font14, getLabel(), textColor,
                        getScreenX() + (getWidth() >> 1), getScreenY() + (getHeight() >> 1), 3);
            }
            drawContent(g, paint);
            drawBackground(g, paint);
        }
    }
    
   
    @Override
    public void setPosition(final int x, final int y) {
        this.setBaseX(x);
        this.setBaseY(y);
    }
   
    @Override
    public void setBaseX(final int offsetX) {
        this.offsetX = offsetX;
    }
    
    @Override
    public void setBaseY(final int offsetY) {
        this.offsetY = offsetY;
    }
    
   
    /**
     * Anchors are ignored and only logged; the position comes only from the offsets.
     */
    @Override
    public void setZAnchor(final int zAnchor) {
        Logger.log("<< ---------- 动画不需要设置锚点 -------------->>");
    }
}
