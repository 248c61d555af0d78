/*
 * Draws a row of count icons with 5 px gaps, using the selected icon at selectedIndex and the
 * normal icon everywhere else.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PageIndicator extends ListenerPanel {	
	
	private int selectedIndex;
	private int count;
	private Bitmap selectedIcon = GameResourceCache.loadUiBitmap(294);
	private Bitmap normalIcon = GameResourceCache.loadUiBitmap(293);
	
	
	public PageIndicator() {
		super(0,0,0,0);
		setIndexAndCount(0,0);
	}
	
	/**
	 * The width is count icons plus the gaps between them, e.g. 3 icons 20 px wide give 3*25-5 =
	 * 70.
	 */
	private void updateSize(){
		setSize(count*(selectedIcon.getWidth()+5)-5, selectedIcon.getHeight());
	}
	
	public void setSelectedIndex(int index){
		selectedIndex = index;
		// Only the upper end is clamped, to count.
		if(selectedIndex > count){
			selectedIndex = count;
		}
	}
	
	public int getSelectedIndex(){
		return selectedIndex;
	}
	
	public void setIndexAndCount(int index,int count){
		this.selectedIndex = index;
		this.count = count;
		if(selectedIndex > this.count){
			selectedIndex = this.count;
		}
		updateSize();
	}

	@Override
	public void drawWithPaint(Canvas g, Paint paint) {
		super.drawWithPaint(g, paint);
		draw(g);
		int offX = getScreenX();
		int offY = getScreenY();
		for(int i=0; i<count; i++){
			// Positions are 1-based here: icon i is selected when selectedIndex equals i+1, so an
			// index of 0 selects none.
			GameUtils.drawBitmapAnchored(g, paint, i+1 == selectedIndex ? selectedIcon:normalIcon,offX+(selectedIcon.getWidth()+5)*i ,offY , 20);
		}
	}
	
	@Override
	public void destroy(){
		super.destroy();
		selectedIcon = null;
		normalIcon = null;
	}
}
