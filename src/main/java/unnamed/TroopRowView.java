/*
 * Draws one row of a troop list as a widget. After the base drawing, it shows the troop's type
 * label and level in the quality colour and, in mode 0, also its value range. With no troop it
 * shows a centred placeholder string. A status icon, loaded once in the constructor, is added at
 * the right edge for quality 2. destroy drops the icon and troop references.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class TroopRowView extends ListenableWidget {
	
	public ItemSlot2 getTroop() {
		return this.troop;
	}

	private ItemSlot2 troop;

	private byte mode= -1;

	private int color=Color.GREEN;
	private int highlightColor=Color.GREEN;
	private int dimColor=Color.GREEN;
	private int textColor=Color.GREEN;
	private Bitmap statusIcon;

	/**
	 * The widget starts hidden, and the two colours passed to setColors are used by the base
	 * class.
	 */
	public TroopRowView(byte mode,int width,int height) {
		this.mode=mode;
		setWidth(width);
		setHeight(height);
		setVisible(false);
		setStateFlag((byte) 20);
		setOffset(3, 3);
		setLayerA(1);
		
		setColors(new int[]{-15917530,-15906687});
		statusIcon= GameResourceCache.loadUiBitmap(150);
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		// Nothing of this row is drawn unless the widget is both in view and active.
		if(!inView || !active) {
			return;
		}
			draw(canvas);
	        int sx=getScreenX();
	        int sy=getScreenY();
	        int w2=getWidth();
	        int h2=getHeight();
			switch(mode){
			case 0:
				TextFont font=GuideColors.font16;
				// h2>>1 is half the height, so a row 40 high puts the text at sy+20.
				if(this.troop==null){
					GameUtils.drawText(canvas, font, LanguageStrings.getString((short)84), -4868683	,sx+(w2>>1),sy+(h2>>1),3);								
				}else{
					// The colour fields are overwritten on every draw from the current troop, so
					// their initial green values never reach the screen once a troop is set.
					color=this.troop.getColorOfQuality();
					highlightColor=color;
					dimColor=-4868683;
					textColor=dimColor;
					GameUtils.drawText(canvas, font, this.troop.getTypeLabel()+"+"+this.troop.getLevel(), color	,sx+20,sy+(h2>>1),6);
					// The range is shown as "(min-max)".
					GameUtils.drawText(canvas, font, "("+this.troop.getMinValue()+"-"+this.troop.getMaxValue()+")", textColor	,sx+110,sy+(h2>>1),6);
					if(this.troop.getQuality()==2){
						// The icon's x position is 5 pixels inside the right edge.
						GameUtils.drawBitmapAnchored(canvas, paint, statusIcon, getScreenX()+w2-5, sy+(h2>>1), 10);
					}
				}
				break;
			case 1:
				TextFont font2=GuideColors.font16;
				if(this.troop==null){
					GameUtils.drawText(canvas, font2, LanguageStrings.getString((short)84), -4868683	,sx+(w2>>1),sy+(h2>>1),3);								
				}else{
					color=this.troop.getColorOfQuality();
					highlightColor=color;
					dimColor=-4868683;
					textColor=dimColor;
					GameUtils.drawText(canvas, font2, this.troop.getTypeLabel()+"+"+this.troop.getLevel(), color	,sx+20,sy+(h2>>1),6);
					if(this.troop.getQuality()==2){
						GameUtils.drawBitmapAnchored(canvas, paint, statusIcon, getScreenX()+w2-5, sy+(h2>>1), 10);
					}
				}
				break;
			}
	}

	public void setTroop(ItemSlot2 augment) {
		this.troop=augment;
	}
	@Override
	public void destroy(){
		super.destroy();
		this.statusIcon=null;
		this.troop=null;
	}
}
