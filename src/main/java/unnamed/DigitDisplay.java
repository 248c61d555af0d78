/*
 * Shows a value from 0 to 100 as a row of ten bitmap cells. Ten background cells come first, then
 * `tens` filled cells, then one partial cell cut to units/10 of a bitmap's width. Cells at
 * positions 0, 5, 7 and 9 use the alternate bitmaps. setValue splits the number, and drawWithPaint
 * lays the cells out at a step of bitmap width + 5.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class DigitDisplay extends ListenableWidget{

	private Bitmap tensBitmap = null;
	
	private Bitmap unitsBitmap = null;
	
	private Bitmap blankBitmap = null;
	
	private Bitmap emptyBitmap = null;
	
	private byte tens;
	
	private byte units;
	
	private int spacing = 5;
	
	private int halfWidth;
	
	private int halfHeight;
	

	public DigitDisplay(){
		tensBitmap = GameResourceCache.loadUiBitmap(166);
		unitsBitmap = GameResourceCache.loadUiBitmap(167);
		blankBitmap = GameResourceCache.loadUiBitmap(7);
		emptyBitmap = GameResourceCache.loadUiBitmap(167);
		
		int width = tensBitmap.getWidth();
		int height = tensBitmap.getHeight();
		
		halfWidth = width >> 1;  //移位运算符：>>为“右移”，相当于除以2，<<“左移”，相当于乘于2 
		halfHeight = height >> 1;
		
		// The width holds ten cells, each a bitmap width plus the 5 px spacing.
		setWidth(10 * (width + spacing));
		setHeight(height);
	}
	
	public void setValue(int index){
		// For example, 37 gives tens 3 and units 7, and 100 gives tens 10 and units 0. 125 gives
		// tens 12, which the check below clamps to a full bar of 10 and 0.
		tens = (byte)(index / 10);
		units = (byte)(index % 10);
		
		if(tens >= 10){
			tens = 10;
			units = 0;
		}
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint){
		super.drawWithPaint(canvas, paint);
		
		if(!this.inView || !this.active)
			return;
		
		draw(canvas);
		
		int left = getScreenX();
		int top = getScreenY();
		
		// The background row is always drawn in full before any filled cells, so the filled cells
		// cover the first `tens` slots.
		for(int i=0; i<10; i++){
			Bitmap bitmap = tensBitmap;
			boolean needsBlank = (i == 0) || (i == 5) || (i == 7) || (i == 9);
			
			if(needsBlank)
				bitmap = blankBitmap;
			
			int centerX = halfHeight + left + (tensBitmap.getWidth() + spacing) * i;
			int centerY = top + halfWidth;
			GameUtils.drawBitmapAnchored(canvas, paint, bitmap, centerX, centerY, 3);
		}
		
		if(tens >= 0){
			// Fills slots 0 to tens - 1. For a value of 37, slots 0, 1 and 2 are filled.
			for(int i=0; i<tens; i++){
				Bitmap bitmap = unitsBitmap;
				boolean needsEmpty = (i == 0) || (i == 5) || (i == 7) || (i == 9);
				
				if(needsEmpty)
					bitmap = emptyBitmap;
				
				int centerX = halfHeight + left + (tensBitmap.getWidth() + spacing) * i;
				int centerY = top + halfWidth;
				GameUtils.drawBitmapAnchored(canvas, paint, bitmap, centerX, centerY, 3);
			}
		}
		
		// The partial cell goes in slot `tens`. For 37 it starts at left + 3 * (width + 5) and
		// shows unitsBitmap.getWidth() * 7 / 10 px of the source, with the integer division
		// rounding down.
		if(units != 0){
			Bitmap bitmap = unitsBitmap;
			boolean needsEmpty = (tens == 0) || (tens == 5) || (tens == 7) || (tens == 9);
			
			if(needsEmpty){
				bitmap = emptyBitmap;
			}
			
			int left1 = left + ((tensBitmap.getWidth() + spacing) * tens);
			int sourceW = unitsBitmap.getWidth() * units / 10;
			
			GameUtils.drawRegion(canvas, paint, bitmap, 0, 0, sourceW, tensBitmap.getHeight(), left1 + 1, top + halfWidth, 6);
		}
	}
	
	@Override
	public void destroy(){
		super.destroy();
		tensBitmap = null;
		unitsBitmap = null;
	}
	
}
