/*
 * Holds the state every on-screen item shares: an anchored base position, size, padding, images,
 * an optional style renderer and per-frame touch flags. Screen position comes from walking parent
 * links and subtracting each parent's scroll; updateLayout turns it into rect, cuts rect to the
 * parent's rect (or a root's clip area or the design screen) and sets inView from the overlap.
 * checkTouch advances a touch state machine over TouchInput, update clears the flags it sets, and
 * drawSelf paints the element in a fixed order through the shared ProgressDrawer or the plain
 * bitmap, with subclasses supplying onDrawContent and drawOverlay.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * Base for every on-screen item. It holds position, size, anchor, images and the per-frame touch
 * flags. ContainerLayout subclasses nest items through parent.
 */
public abstract class UiElement
{
  protected boolean entered;      //在组件区域内按下
  protected boolean moved;        //按下后在组件区域内移动
  protected boolean triggered;    //true：表示组件本次触摸已结束或被点击
  protected boolean pressed;      //在组件区域内抬起（点击）
  protected boolean released;     //按住并停留在组件区域内
  protected boolean dragging;     //按下后发生滑动
  
  protected int width;
  protected int height;
  
  /**
   * Padding grows the touch area on both sides of each axis: padLeft is applied to left and right,
   * padTop to top and bottom (see computeClipRect).
   */
  protected int padLeft;
  protected int padTop;
  
  protected int offsetLeft;
  protected int offsetTop;
  protected int offsetRight;
  protected int offsetBottom;
  
  protected boolean clipToBounds;
  
  //调试用：组件外框与ID的绘制
  protected boolean drawOutline;
  protected int outlineColor;
  protected boolean drawId;
  protected int idColor;
  
  protected boolean hasExtraOutline;
  protected int extraOutlineColor;
  
  private boolean drawFocus;
  private int focusColor;
  protected boolean componentsOnTop;
  protected boolean drawTop;      //true时在位图之前绘制renderState内容
  protected boolean isOver;       //是否处于按下选中状态，用于切换选中图片
  //current state for touch event
  protected boolean visible;      //当前是否是可见组件
  protected boolean touchable;    //当前组件是否可触摸        
  protected boolean highlighted;  //组件是否当前是进入高亮状态用于蒙版渲染
  protected boolean active;       //为false时不更新布局、不绘制
  protected boolean inView;       //如果组件在其父级可见区域（绘制区域）的视图。        
  protected boolean scaled;       //是否按变换模式绘制
  protected int scaleMode;        //变换模式,默认为正常
  protected boolean scrollEnabled;
  protected boolean focusableFlag;
  
  protected ActorListener listener;   //reference to input listener
  protected ContainerLayout parent;             //parent panel.
  protected Bitmap image;             //background image.
  protected Bitmap altImage;          //alternative image for selected state.
  
  protected int baseX;                  //horizontal position on the anchor point.
  protected int baseY;                  //vertical position.
  
  private boolean tintFlag;           //begin tint-mode if true.
  protected int id;                   //组件ID
  private int zAnchor;                //anchor flags for the base position.
  protected int layerIndex;           //layer sorting index.
  
  private boolean isDirty;            //true时按四边偏移计算触摸区域
  protected Rect rect;                //screen rectangle of this item.
  
  private Rect clipArea;              //clipping region for drawing.
  protected UiElement subtree;
  private byte stateFlag;
  
  private ProgressDrawer renderState;
  private Bitmap image1;
  private int[] colors0;
  private int[] colors1;
  // The shared renderer's own starting values, for an element that sets none.
  private int layerA = 3;
  private int layerB = 1;
  private int layerC = 3;
  private Bitmap[] bitmaps0;
  private Bitmap[] bitmaps1;
  private String label;
  private boolean useImage1;          //选中时使用image1与bitmaps1
  private boolean useColors1;         //选中时使用colors1
  protected boolean touchActive;      //已在组件内按下，正在跟踪本次触摸
  private boolean notifyClick;        //点击时是否通知SoundManager
  
  public UiElement()
  {
    this.clipToBounds = true;
    this.drawOutline = false;
    this.outlineColor = Color.RED;
    this.drawId = false;
    this.idColor = Color.LTGRAY;
    this.hasExtraOutline = false;
    this.extraOutlineColor = Color.RED;
    this.drawFocus = false;
    this.focusColor = Color.YELLOW;
    this.componentsOnTop = true;
    this.drawTop = true;
    this.isOver = false;
    
    this.visible = true;
    this.touchable = true;
    this.highlighted = false;
    this.active = true;
    this.inView = true;
    
    this.scaled = false;
    this.scaleMode = 0;
    this.scrollEnabled = true;
    this.focusableFlag = true;
    
    this.tintFlag = false;
    this.id = 0;
    this.zAnchor = Graphics.TOP | Graphics.LEFT;
    this.layerIndex = 0;
    
    this.isDirty = false;
    this.rect = new Rect();
    this.clipRect = new Rect();
    this.subtree = null;
    
    useImage1 = false;
    useColors1 = false;
    notifyClick = true;
    touchActive = false;
  }
  
  public boolean isScrollEnabled()
  {
    return this.scrollEnabled;
  }
  
  public boolean isFocusable()
  {
    return focusableFlag;
  }
  
  public boolean isActive()
  {
    return this.active;
  }
  
  public boolean isTouchable()
  {
    return this.touchable;
  }
  
  public boolean isHighlighted()
  {
    return this.highlighted;
  }
  
  public boolean isVisible()
  {
    return this.visible;
  }
  
  public int getId()
  {
    return this.id;
  }
  
  public int getRight()
  {
    return getLocalX() + getWidth();
  }
  
  public int getBottom()
  {
    return getLocalY() + getHeight();
  }
  
  //按锚点计算左上角x：4为左对齐，8为右对齐，1为水平居中
  public int getLocalX()
  {
    // Only one horizontal flag is honoured, checked left, then right, then centre; an anchor with
    // none of them, or zero or negative, puts the left edge at 0. Example: baseX 200, width 80 and
    // the centre flag give 160.
    int localX = 0;
    if (zAnchor > 0)
    {
      if ((zAnchor & Graphics.LEFT) > 0)
      {
        localX = baseX;
      }
      else if ((zAnchor & Graphics.RIGHT) > 0)
      {
        localX = baseX - getWidth();
      }
      else if ((zAnchor & Graphics.HCENTER) > 0)
      {
        localX = baseX - (getWidth() >> 1);
      }
    }
    
    return localX;
  }
  
  //按锚点计算左上角y：0x10为顶对齐，0x20为底对齐，2为垂直居中
  public int getLocalY()
  {
    // Same precedence vertically, top, then bottom, then centre; e.g. baseY 300, height 50 and the
    // bottom flag give 250.
    int localY = 0;
    if (zAnchor > 0)
    {
      if ((zAnchor & Graphics.TOP) > 0)
      {
        localY = baseY;
      }
      else if ((zAnchor & Graphics.BOTTOM) > 0)
      {
        localY = baseY - getHeight();
      }
      else if ((zAnchor & Graphics.VCENTER) > 0)
      {
        localY = baseY - (getHeight() >> 1);
      }
    }
    
    return localY;
  }
  
  public void draw(Canvas canvas)
  {
    // rect has already been cut to the visible part by updateLayout; an element out of view leaves
    // the canvas clip untouched.
    if (this.inView)
    {
      GameUtils.clipCanvas(canvas, rect.left, rect.top, rect.width(), rect.height());
    }
  }
  
  public void drawWithPaint(Canvas canvas, Paint paint)
  {
    drawSelf(canvas, paint);
  }
  
  public void setClipArea(Rect clip)
  {
    // A clip area is kept only for a root element; with a parent the argument is dropped, because
    // updateLayout then clips to the parent's rect instead.
    if ((this.parent == null))
      this.clipArea = clip;
    else
      this.clipArea = null;
  }
  
  public void setBitmaps(Bitmap[] bitmap)
  {
    // Also turns off useImage1, so a pressed image set earlier by setImagePair is no longer chosen
    // by drawImages.
    this.bitmaps0 = bitmap;
    useImage1 = false;
  }
  
  public void setHeight(int height)
  {
    this.height = height;
    notifyParentInternal();
  }
  //设置主动位图
  public void setImage(Bitmap image0)
  {
    // Clears altImage, so the plain-bitmap path shows no pressed image afterwards unless setImages
    // supplies one.
    this.image = image0;
    altImage = null;
  }
  
  //绘制组件本身
  protected void onDrawContent(Canvas g, Paint paint)
  {
    
  }
  
  protected int getClipLeft()
  {
    return computeClipRect().left;
  }
  
  protected int getClipTop()
  {
    return computeClipRect().top;
  }
  
  protected int getClipWidth()
  {
    return computeClipRect().width();
  }
  
  protected int getClipHeight()
  {
    return computeClipRect().height();
  }
  
  public ContainerLayout getParent()
  {
    return this.parent;
  }
  
  public int getLayerIndex()
  {
    // A negative index is only reported on standard output, not corrected, and still sorts first
    // in sortByLayer.
    if (layerIndex < 0)
    	System.out.println("this.layerIndex < 0 ");
    return layerIndex;
  }
  
  //继承此类的对象也可为panel故次方法可以速获取到总的panel
  public ContainerLayout getRootParent()
  {
    // Recurses to the topmost item, which must be a ContainerLayout or the cast fails.
    if (this.parent != null)
      return this.parent.getRootParent();
    
    return (ContainerLayout)this;
  }
  
  protected void resetState()
  {
    this.entered = false;
    this.pressed = false;
    this.moved = false;
    this.released = false;
    this.dragging = false;
    setOver(false);
  }
  
  public boolean isEntered()
  {
    return this.entered;
  }
  
  public boolean isPressed()
  {
    return this.pressed;
  }
  
  public boolean isReleased()
  {
    return this.released;
  }
  
  public boolean isDragging()
  {
    return this.dragging;
  }
  
  public boolean isTriggered()
  {
    return this.triggered;
  }
  
  /**
   * For a child this is the parent's own rect object, not a copy, so it follows whatever the
   * parent's last layout left there.
   */
  protected Rect clipRect;
  //计算组件屏幕区域及其可见性
  protected void updateLayout()
  {
    // For a child the clip is the parent's rect as left by the parent's last updateLayout, itself
    // already cut to the grandparent, so clipping accumulates down the tree. A root uses the area
    // from setClipArea, or else the design-size screen written into its own clipRect.
    if (this.parent != null)
    {
      this.rect.left = getScreenX();
      this.rect.top = getScreenY();
      this.rect.right = getScreenX() + getWidth();
      this.rect.bottom = getScreenY() + getHeight();
      this.clipRect = parent.rect;
    }
    else
    {
      this.rect.left = getScreenX();
      this.rect.top = getScreenY();
      this.rect.right = getScreenX() + getWidth();
      this.rect.bottom = getScreenY() + getHeight();
      if (this.clipArea != null)
        this.clipRect = this.clipArea;
      else
      {
        this.clipRect.left = 0;
        this.clipRect.top = 0;
        this.clipRect.right = GameActivity.getDesignWidth();
        this.clipRect.bottom = GameActivity.getDesignHeight();
      }
    }
    
    int clip_x1 = this.clipRect.left;
    int clip_y1 = this.clipRect.top;
    int clip_x2 = this.clipRect.right;
    int clip_y2 = this.clipRect.bottom;
    
    // Rect.intersect also shrinks rect to the overlap when it returns true, so afterwards rect is
    // only the visible part; e.g. an element spanning x 0..100 under a parent rect of 50..200 ends
    // with rect 50..100. A child of an out-of-view parent is out of view whatever its own rect.
    if (this.parent != null)
    {
      //超出父布局区域置为false
      if ((this.parent.inView == false))
        this.inView = false;
      else if ((this.rect.intersect(clip_x1, clip_y1, clip_x2, clip_y2)) == false)
        this.inView = false;
      else
        this.inView = true;
    }
    else
    {
      if ((this.rect.intersect(clip_x1, clip_y1, clip_x2, clip_y2)) == false)
        this.inView = false;
      else
        this.inView = true;
    }
  }
  
  public Rect getRect()
  {
    return this.rect;
  }
  
  public Rect getClipRect()
  {
    return this.clipRect;
  }
  
  public void update()
  {
    // Clears the touch flags (triggered separately, since resetState leaves it), so a flag set by
    // checkTouch can be read only until the next update. Layout is refreshed here only while
    // active and in view; drawSelf recomputes it unconditionally, which is how an element that
    // left the view can come back.
    resetState();
    
    this.triggered = false;
    
    if ((active) && (inView))
    {
      updateLayout();
    }
  }
  
  public void setImages(Bitmap bitmap0, Bitmap bitmap1)
  {
    // Unlike setImage alone, keeps bitmap1 as the pressed image for drawSelf's plain-bitmap path;
    // a null bitmap1 leaves none.
    setImage(bitmap0);
    
    if (bitmap1 != null)
    {
      this.altImage = bitmap1;
    }
    else
    {
      this.altImage = null;
    }
  }
  
  protected void drawOverlay(Canvas g, Paint paint)
  {
    
  }
  
  public void setListener(ActorListener listener)
  {
    this.listener = listener;
  }
  
  protected void setParent(ContainerLayout parent)
  {
    this.parent = parent;
  }
  
  public void setWidth(int width)
  {
    this.width = width;
    notifyParentInternal();
  }
  
  public void setImage0(Bitmap image0)
  {
    // Unlike setImage it keeps altImage, and it stops drawImages from switching to image1 while
    // pressed.
    this.image = image0;
    useImage1 = false;
  }
  
  public void setImagePair(Bitmap image0, Bitmap image1)
  {
    // image1 is read only by drawImages, that is only when a renderer is set; the plain-bitmap
    // path in drawSelf uses altImage instead.
    this.image = image0;
    this.image1 = image1;
    useImage1 = true;
  }
  
  public void setColors(int[] colors)
  {
    this.colors0 = colors;
    useColors1 = false;
  }
  
  public int getHeight()
  {
    return height;
  }
  
  private Rect computeClipRect()
  {
    Rect result = new Rect();
    
    // With padding 10 and 6, a rect of 100..150 by 40..60 becomes 90..160 by 34..66 before being
    // cut to clipRect. Each getClip getter rebuilds this Rect, and after destroy rect is null so
    // the result is an empty Rect.
    if (this.rect != null)
    {
      //按内边距或四边偏移扩展组件区域
      if (isDirty == false)
      {
        result.left = (rect.left - padLeft);
        result.top = (rect.top - padTop);
        result.right = (rect.right + padLeft);
        result.bottom = (rect.bottom + padTop);
      }
      else
      {
        result.left = (rect.left + offsetLeft);
        result.top = (rect.top + offsetTop);
        result.right = (rect.right + offsetRight);
        result.bottom = (rect.bottom + offsetBottom);
      }
      //限制在裁剪区域内
      result.intersect(this.clipRect.left, this.clipRect.top, this.clipRect.right, this.clipRect.bottom);
    }
    
    return result;
  }
  
  protected void sortByLayer(ArrayList components)
  {
    // Sorts in place by ascending layerIndex with an exchange sort: position i is compared with
    // every later one and swapped when larger, and both items are fetched inside the inner loop
    // because a swap changes what sits at i. Layers 2, 0, 1 pass through 0, 2, 1 to 0, 1, 2; equal
    // layers are never swapped directly, yet their relative order can still change.
    for (int i = 0; i < components.size(); i++)
    {
      for (int j = i; j < components.size(); j++)
      {
    	UiElement event0 = (UiElement) components.get(i);
    	UiElement event1 = (UiElement) components.get(j);
        if (event0.getLayerIndex() > event1.getLayerIndex())
        {
        	components.set(i, event1);
        	components.set(j, event0);
        }
      }
    }
  }
  
  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }
  
  protected void checkTouch()
  {
    // Touch handling needs the element active, in view, touchable and visible, and hit-tests
    // against computeClipRect's area. The first touch inside only starts tracking and marks the
    // element over; later calls during the same touch report long presses, drags, the release and
    // the click.
    if (active && inView && touchable && visible)
    {
      boolean touchDown1;
      boolean touchSmallUp1;
      int x1 = getClipLeft();
      int y1 = getClipTop();
      int w1 = getClipWidth();
      int h1 = getClipHeight();
      
      
      if (touchActive)
      {
          touchDown1 = TouchInput.isLongPressedIn(x1, y1, w1, h1);
	      if (touchDown1)
	      {
	        moved = true;
	        if (listener != null)
	          listener.onUpdate(this);
	      }
	      
	      touchDown1 = TouchInput.isDragMoved();
	      if (touchDown1)
	      {
	        dragging = true;
	        if (listener != null)
	          listener.onHide(this);
	      }
	      
	      // Any release ends tracking and sets triggered, even outside the element, and clears
	      // focus on this container or on the parent. dragging is reset here after the drag check
	      // above, so it reads false after a release in the same call.
	      touchDown1 = TouchInput.isReleased();
          if (touchDown1)
          {
            this.triggered = true;
            setOver(false);
            touchActive = false;
            dragging = false;
            if (this instanceof ContainerLayout)
            {
                ((ContainerLayout)this).clearFocus();
            }
            else
            {
            	if (parent != null)
                {
            		parent.clearFocus();
                }
                else
                {
                    Logger.log("阿明检查下代码吧。。。。这里为空了。。。");
                }
            }
          }

	      // A release inside the hit area is the click. pressed is set, and SoundManager is notified
	      // unless setUpdateFlag(false) was called.
	      touchSmallUp1 = TouchInput.isReleasedIn(x1, y1, w1, h1);
	      if (touchSmallUp1)
	      {
	        if (notifyClick)
	        	SoundManager.getInstance().play(1, 1);
	        pressed = true;
	        this.triggered = true; 
	        if (listener != null)
	        	listener.onAttach(this);
	      }
	      else
	      {
	        // With no click, released means the touch is still held inside the area; moving out
	        // clears it together with the over look.
	        touchSmallUp1 = TouchInput.isPressedIn(x1, y1, w1, h1);
	        if (touchSmallUp1)
	        {
	          released = true;
	          setOver(true);
	          if (listener != null)
	            listener.onShow(this);
	        }
	        else
	        {
	          released = false;
	          setOver(false);  
	        }
	      }
      }
      else
      {
          touchDown1 = TouchInput.isTouchingIn(x1, y1, w1, h1);
          if (touchDown1)
          {
            touchActive = true;
            entered = true;
            dragging = false;
            if (listener != null)
              listener.onDetach(this);
            setOver(true);
          }
      }

    }
  }
  
  public void destroy()
  {
    // Layout and drawing dereference rect and clipRect, which are set to null here, so the element
    // cannot be laid out or drawn after destroy.
    releaseResources();
    
    this.subtree = null;
    
    this.image = null;
    this.clipRect = null;
    this.rect = null;
    this.clipArea = null;
    this.listener = null;
    this.parent = null;
    this.altImage = null;
    
    resetState();
  }
  
  private void releaseResources()
  {
    if (renderState != null)
    {
      renderState.release();
      renderState = null;
    }
    
    image1 = null;
    
    colors0 = null;
    colors1 = null;
    
    label = null;
    
    if (bitmaps0 != null)
    {
      for (int i = 0; i < bitmaps0.length; i++)
        bitmaps0[i] = null;
      
      bitmaps0 = null;
    }
    
    if (bitmaps1 != null)
    {
      for (int i = 0; i < bitmaps1.length; i++)
        bitmaps1[i] = null;
      
      bitmaps1 = null;
    }
  }
  
  /**
   * -1 removes the renderer, and any other value takes the shared ProgressDrawer.
   */
  public void setStateFlag(byte stateFlag)
  {
    this.stateFlag = stateFlag;
    
    if (stateFlag == -1)
    	renderState = null;
    else
    	renderState = ProgressDrawer.getInstance();
  }

  protected byte getStateFlag()
  {
    // Reports -1 whenever no renderer is set, whatever value was stored.
    return (renderState == null) ? -1 : stateFlag;
  }
  
  public void setPadding(int padX, int padY)
  {
    padLeft = padX;
    padTop = padY;
    
    // Also selects the padding form of the touch area in computeClipRect.
    isDirty = false;
  }
  
  public void setLabel(String label)
  {
    this.label = label;
  }
  
  public String getLabel()
  {
    return this.label;
  }
  
  public void setActive(boolean active)
  {
    this.active = active;
  }
  
  public void setPosition(int x, int y)
  {
    setBaseX(x);
    setBaseY(y);
  }
  
  public void setOffset(int x, int y)
  {
    // x and y are stored as layerB and layerC, which drawImages passes to the renderer.
    setLayerB(x);
    setLayerC(y);
  }
  
  public int getScreenX()
  {
    // Adds every ancestor's local position and subtracts each ancestor's scroll; e.g. a parent at
    // screen x 100 scrolled by 30 puts a child with local x 50 at 120.
    return this.parent == null?getLocalX():parent.getScreenX() + getLocalX() - parent.getScrollX();
  }
  
  protected void drawImages(Canvas g, Paint paint)
  {
    // The renderer is one shared ProgressDrawer, so every value it uses is pushed again for this
    // element before each draw; otherwise it would draw with the previous element's settings.
    // While over, the image and bitmaps switch only where setImagePair turned switching on.
    if (this.renderState != null)
    {
      renderState.bind(this);
      renderState.setLayerA(layerA);
      renderState.setLayerB(layerB);
      renderState.setLayerC(layerC);
      
      renderState.setStateFlag(stateFlag);
      renderState.setLabel(label);
      
      if (isOver == false)
      {
        renderState.setImage(image);
        renderState.setBitmaps(bitmaps0);
        renderState.setColors(colors0);
      }
      else
      {
        if (useColors1)
        {
          renderState.setColors(colors1);
        }
        else
        {
          renderState.setColors(colors0);
        }
        
        if (useImage1)
        {
          renderState.setImage(image1);
          renderState.setBitmaps(bitmaps1);
        }
        else
        {
          renderState.setImage(image);
          renderState.setBitmaps(bitmaps0);
        }
      }
      
      renderState.draw(g, paint);
    }
  }
  
  public int getWidth()
  {
    return width;
  }
  
  /**
   * Draw order is content, renderer images (here when drawTop), debug outline, extra fill, focus
   * box, bitmap, renderer images (after the bitmap when not drawTop), id, then overlay. The image
   * (setImage and setImage0 set the one image) is drawn by the style renderer when there is one,
   * otherwise as the bitmap.
   */
  protected void drawSelf(Canvas canvas, Paint paint)
  {
    // Runs on every draw so rect and inView match the current position and scroll before anything
    // is painted.
    updateLayout();
    
    if ((active) && (inView))
    {
      int x1 = rect.left;
      int y1 = rect.top;
      int w1 = rect.right - rect.left;
      int h1 = rect.bottom - rect.top;
      
      // With clipToBounds the clip is one pixel larger on the right and bottom so the last row and
      // column survive; without it the clip grows by 2 pixels on every side, e.g. a 40x20 rect at
      // (10, 10) clips to 44x24 at (8, 8).
      if (clipToBounds == false)
      {
        GameUtils.clipCanvas(canvas, x1 - 2, y1 - 2, w1 + 4, h1 + 4);
      }
      else
      {
        GameUtils.clipCanvas(canvas, x1, y1, w1 + 1, h1 + 1);
      }
      
      onDrawContent(canvas, paint);
      
      if (drawTop)
      {
        drawImages(canvas, paint);
      }
      
      if (drawOutline)
      {
        // The outline gets its own save and restore and a clip widened by one pixel each side, so
        // the stroke on the edges is not cut and the wider clip does not outlive it.
        canvas.save();
        
        x1--;
        y1--;
        w1 += 2;
        h1 += 2;
        
        GameUtils.clipCanvas(canvas, x1, y1, w1, h1);
        GameUtils.strokeRect(canvas, paint, outlineColor, getScreenX(), getScreenY(), getWidth(), getHeight());
        
        canvas.restore();
      }
      
      if (hasExtraOutline)
      {
        GameUtils.fillRect(canvas, paint, extraOutlineColor, getScreenX(), getScreenY(), getWidth(), getHeight());
      }
      
      if (drawFocus)
      {
        GameUtils.clipCanvas(canvas, getClipLeft() - 1, getClipTop() - 1, getClipWidth() + 3, getClipHeight() + 3);
        GameUtils.strokeRect(canvas, paint, focusColor, getClipLeft(), getClipTop(), getClipWidth(), getClipHeight());
      }
      
      // Bitmaps are placed by getScreenX/getScreenY rather than rect, because rect may already be
      // cut to the visible part; the canvas clip hides what lies outside. Anchor 20 is the top
      // plus left flags.
      if (image != null && renderState == null)
      {
    	  //选中状态
          if (isOver)
          { 
        	  
        	//是否含有替换图片时,如有执行，把换的位图绘制出来。
            if (altImage != null)
            {
              if (scaled)
              {
                GameUtils.drawTransformedAt(canvas, paint, altImage, 0, 0, altImage.getWidth(), altImage.getHeight(), scaleMode, getScreenX(), getScreenY(), 20);
              }
              else
              {
                canvas.drawBitmap(altImage, getScreenX(), getScreenY(), paint);
              }
            }
            else
            {
              // Without an alternative image, the pressed look comes from the contrast setting
              // when tintFlag is on; otherwise the bitmap is drawn as in the unpressed case.
              if (tintFlag)
              {
                GameUtils.setContrast(paint, true);
                
                if (scaled)
                {
                  GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), scaleMode, getScreenX(), getScreenY(), 20);
                }
                else
                {
                  canvas.drawBitmap(image, getScreenX(), getScreenY(), paint);
                }
                
                GameUtils.setContrast(paint, false);
              }
              else
              {
            	//组件当前不能触摸则将变灰
                GameUtils.setGrayscale(paint, !touchable);
                
                if (touchable && highlighted)
                {
                	//该组件能触摸，则可在touch变量状态表明组件是否高亮（黑高）
                  GameUtils.setGrayscale(paint, highlighted);
                }
                
                if (scaled)
                { //绘制位图
                  GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), scaleMode, getScreenX(), getScreenY(), 20);
                }
                else
                {
                  canvas.drawBitmap(image, getScreenX(), getScreenY(), paint);
                }
                
                GameUtils.setGrayscale(paint, false);
              }
            }
          }
          else
          {
        	//组件当前不能触摸则将变灰
            GameUtils.setGrayscale(paint, !touchable);
            
            if (touchable && highlighted)//该组件能触摸，则可在touch变量状态表明组件是否高亮（黑高）
            {
              GameUtils.setGrayscale(paint, highlighted);
            }
            
            if (scaled)
            {
              GameUtils.drawTransformedAt(canvas, paint, image, 0, 0, image.getWidth(), image.getHeight(), scaleMode, getScreenX(), getScreenY(), 20);
            }
            else
            {
              canvas.drawBitmap(image, getScreenX(), getScreenY(), paint);
            }
            
            // Turned off after the draw so the Paint passed in is not left in grayscale for
            // whatever is drawn next.
            GameUtils.setGrayscale(paint, false);
          }
        
      }
      
      if (!drawTop)
      {
        drawImages(canvas, paint);
      }
      
      if (drawId)
      {
        GameUtils.drawText(canvas, GuideColors.font16, "  ID:" + id, idColor, getScreenX() + 2, getScreenY() + 2, 20);
      }
      
      drawOverlay(canvas, paint);
    }
  }
  
  public int getScreenY()
  {
    return this.parent == null?getLocalY():parent.getScreenY() + getLocalY() - parent.getScrollY();
  }
  
  public void setOutline(int color)
  {
    // Turns on the fill drawSelf paints over the whole element box in this colour.
    hasExtraOutline = true;
    extraOutlineColor = color;
  }
  
  public void setId(int id)
  {
    this.id = id;
  }
  
  public void setScaleMode(int mode)
  {
    // Modes 4 to 7 swap width and height, so a 40x100 element becomes 100x40; each call swaps
    // again, so setting one of these modes twice restores the original size, and each swap
    // notifies the parent twice.
    scaled = true;
    scaleMode = mode;
    
    switch (mode)
    {
    //这些模式下宽高互换
    case 4:
    case 5:
    case 6:
    case 7:
      int w = getWidth();
      int h = getHeight();
      Logger.log("w = " + w + " h =" + h);
      setWidth(h);
      setHeight(w);
      Logger.log("11w = " + getWidth() + " h =" + getHeight());
      break;
    }
  }
  
  public void setOutlineVisible(boolean visible)
  {
    this.drawOutline = visible;
  }
  
  /**
   * Sets drawBorder, the flag drawSelf clips by: false widens the clip by 2px on each side.
   */
  public void setBackgroundVisible(boolean visible)
  {
    this.clipToBounds = visible;
  }
  
  public void setUpdateFlag(boolean flag)
  {
    this.notifyClick = flag;
  }
  
  public void setBaseX(int x)
  {
    baseX = x;
    notifyParentInternal();
  }
  
  public void setEnabled(boolean enabled)
  {
    this.componentsOnTop = enabled;
  }
  
  public void setBaseY(int y)
  {
    baseY = y;
    notifyParentInternal();
  }
  
  public void setTintFlag(boolean tint)
  {
    this.tintFlag = tint;
  }
  
  public void setZAnchor(int anchor)
  {
    this.zAnchor = anchor;
  }
  
  private void notifyParentInternal()
  {
    // Size and position setters call this so the parent can recompute its content size.
    if (parent != null)
    {
      parent.updateContentSize();
    }
  }
  
  public void setLayerA(int offset)
  {
    layerA = offset;
    // Pushed to the renderer at once as well, though drawImages pushes it again before each draw.
    if (this.renderState != null)
      this.renderState.setLayerA(layerA);
  }
  
  public void setScrollEnabled(boolean scrollEnabled)
  {
    this.scrollEnabled = scrollEnabled;
  }
  
  public void setLayerB(int offset)
  {
    layerB = offset;
    if (this.renderState != null)
      this.renderState.setLayerB(layerB);
  }
  
  public void setFocusableFlag(boolean flag)
  {
    this.focusableFlag = flag;
  }
  
  public void setLayerC(int offset)
  {
    layerC = offset;
    if (this.renderState != null)
      this.renderState.setLayerC(layerC);
  }
  
  public int getLayerC()
  {
    return layerC;
  }
  
  public void setTouchable(boolean touchable)
  {
    this.touchable = touchable;
  }
  
  public void setHighlighted(boolean highlighted)
  {
    this.highlighted = highlighted;
  }
  
  protected void setOver(boolean b)
  {
    // isOver selects the pressed images in both drawImages and drawSelf.
    this.isOver = b;
  }
}
