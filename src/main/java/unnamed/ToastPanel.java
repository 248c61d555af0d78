/*
 * A dialog container that show() adds to the game view as a sprite and hide() removes. Using the
 * view's visible-sprite count, the first dialog shown marks the current scene selected and hiding
 * the last one clears that mark. setBlurred captures the screen, and drawWithPaint paints that
 * capture under a dark translucent layer beneath the panel. hide and destroy recycle the bitmap.
 * setText creates the title label on first use.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * ContainerLayout shown as a sprite over the game view. It updates only while shown.
 */
public class ToastPanel extends ContainerLayout{
	/**
	 * Set by setListener and cleared by destroy. It is protected, so subclasses can reach it.
	 */
	protected ClickListener2 listener4;
	private TextLabel titleBarLabel;
	
	private boolean shown;
	private boolean blurred;
	private Bitmap background;
	
	private int count;
	
	protected int maxCount;
	

	public ToastPanel(int x, int y, int width, int height) {
		super(x, y, width, height);
		shown = false;
		blurred = false;
		
		count = 0;
		
		maxCount = 0;
	}

	/**
	 * Returns count, which only setCount changes here.
	 */
	public int markParentDirty(){
		return count;
	}

	/**
	 * Returns maxCount, which subclasses can assign directly.
	 */
	public int resetScroll(){
		return maxCount;
	}

	public TextLabel getTitleLabel(){
		return titleBarLabel;
	}

	public boolean isShown(){ // 显示在游戏画面中,则返回true;不在则返回false
		return shown;
	}
	/**
	 * Returns whether the captured backdrop is currently on.
	 */
	public boolean findTouchedComponent(){
		return blurred;
	}
	@Override
	public void drawWithPaint(Canvas g, Paint paint) {
		// Draws the captured screen at the origin, then fills the whole design area with 0x70
		// black before the panel's own content. The dialog therefore appears over a dimmed copy of
		// the screen.
		if (blurred) {
			GameUtils.drawBitmapAnchored(g, paint, background, 0, 0, 20);
			GameUtils.fillRect(g, paint,0x70000000, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		}
		super.drawWithPaint(g, paint);
	}
	public void setListener(ClickListener2 listener){
		listener4 = listener;
	} 
	public void setText(String text){
		// The title label is 64 narrower than the panel and as tall as UI bitmap 59. For example,
		// a 400-wide panel with a 40-high bitmap gets a 336x40 label centred at (200, 23).
		int newWidth = getWidth() - 64;
		int height = GameResourceCache.loadUiBitmap(59).getHeight();
		if(titleBarLabel == null){
			titleBarLabel = new TextLabel(getWidth() >> 1, (height >> 1) + 3, newWidth, height);
			titleBarLabel.setZAnchor(3);
			titleBarLabel.setAlignFlags(3);
			titleBarLabel.setTouchable(false);
			titleBarLabel.setColors(0xff000000, 0xffAEADAD);
		}
		titleBarLabel.setTextAndFont(text, GuideColors.font22);
		// Adding the label only when it has no parent keeps repeated setText calls from attaching
		// it twice.
		if(titleBarLabel.getParent()==  null){
			addComponent(titleBarLabel);
		}
	}
	@Override
	public void update(){
		if(shown)
			super.update();
	}
	public void show(){
		GameView gView = GameActivity.getInstance().getGameView();
		// This check runs before addSprite, so only the first visible dialog marks the scene.
		if(gView.countVisibleSprites() == 0){
			SceneManager manager = SceneManager.getInstance();
			BaseWidget scene = manager.getCurrentScene();
			scene.setSelected(true);
		}
		gView.addSprite(this);
		shown = true;
	}
	public void setBlurred(boolean blurred){
		this.blurred = blurred;
		if(this.blurred){
			// Captures the current screen for drawWithPaint to paint behind the panel.
			background = GameUtils.getScreenBitmap();
		}else{
			// Turning the blur off recycles the captured bitmap and drops it.
			if(background != null){
				background.recycle();
				background = null;
			}
		}
	}
	@Override
	public void destroy(){
		super.destroy();
		listener4 = null;
		titleBarLabel = null;
		if(background != null){
			background.recycle();
			background = null;
		}
	}
	public void hide(){
		// Returns early when the panel is not shown, so the scene flag update and recycle happen
		// at most once per show.
		if(!shown)
			return;
		GameView gView = GameActivity.getInstance().getGameView();
		gView.removeSprite(this);
		if(gView.countVisibleSprites() == 0){
			SceneManager manager = SceneManager.getInstance();
			BaseWidget scene = manager.getCurrentScene();
			scene.setSelected(false);
		}
		// After recycling, the panel is marked hidden, and setBlurred(false) frees the captured
		// backdrop.
		recycle();
		shown = false;
		setBlurred(false);
	}
	/**
	 * The value set here is what markParentDirty returns.
	 */
	protected void setCount(int aa){
		count = aa;
	}
}
