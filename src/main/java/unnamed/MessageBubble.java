/*
 * Widget that draws a background bitmap with a caller-supplied icon on top, both centred 10 px
 * above the widget's centre. The text is drawn below them, anchored at the middle of the bottom
 * edge with anchor 0x21, and width3 is passed to drawText as its width argument. destroy drops
 * only the bitmap references.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MessageBubble extends ListenableWidget{

	
	private String text;
	private int width3;
	private Bitmap backgroundBitmap;
	private Bitmap iconBitmap;
	
	public MessageBubble(int width, int height, Bitmap icon, String text, int width3){
		this.width3 = width3;
		setWidth(width);
		setHeight(height);
		this.text = text;
		backgroundBitmap = GameResourceCache.loadUiBitmap(378);
		this.iconBitmap = icon;
	}
	

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint){
		
		super.drawWithPaint(canvas, paint);
		
		if(!this.inView || !this.active)
			return;
		
		draw(canvas);
		
		int left = getScreenX();
		int top = getScreenY();

		GameUtils.setCanvasSmoothing(canvas, true);   //开启画布平滑
		// The background is drawn before the icon so the icon stays on top. Both share the same
		// centre point.
		GameUtils.drawBitmapAnchored(canvas, paint, backgroundBitmap,
				left + (getWidth() >> 1), top + (getHeight() >> 1) - 10, 3);
		
		GameUtils.drawBitmapAnchored(canvas, paint, iconBitmap,
				left + (getWidth() >> 1), top + (getHeight() >> 1) - 10, 3);
		GameUtils.setCanvasSmoothing(canvas, false);   //结束画布平滑
		
		// The text comes after smoothing is switched off, so only the two bitmaps are drawn
		// smoothed.
		GameUtils.drawText(canvas, GuideColors.font16, text, width3,
				left + (getWidth() >> 1), top + getHeight(), 0x21);
			
	}
	
	@Override
	public void destroy(){
		super.destroy();
		
		backgroundBitmap = null;
		iconBitmap = null;
	}
}
