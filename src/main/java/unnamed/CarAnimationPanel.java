/*
 * Draws a fixed 190×90 widget that shows a formation as eleven markers over a background image.
 * The background is drawn twice, with transform 0 on the left and transform 2 on the right. The
 * formation table is loaded once, when the class is first used, and every instance shares it.
 * setFormation rebuilds the eleven BallHero items with sides 0..10, then positionBalls places each
 * one from the table entry for the chosen formation. drawWithPaint draws markers only after
 * setFormation has run at least once.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

public class CarAnimationPanel extends ListenableWidget {
	
	private Bitmap background;
	private Bitmap marker;
	
	private IndexedArrayData currentFrame;
	
	private int itemOffsetY = 5;
	
	private ArrayList items;
	public static HashMap frameTable;
	static{
		frameTable = DataTableLoader.loadFormationList("data/zhenxing.rui");
	}
	
	public CarAnimationPanel(Bitmap background, Bitmap marker) {
		this.background = background;
		this.marker = marker;
		setWidth(190);
		setHeight(90);

		
	}

	private void positionBalls(int formationID) {
		// The table key is the formation id minus one, cast to byte, so id 1 reads key 0; the cast
		// also wraps, so id 257 reads key 0 as well.
		currentFrame = (IndexedArrayData)frameTable.get((byte)(formationID - 1));
		if(items != null){
			for (int k = 0; k < items.size(); k++) {
				BallHero ball = (BallHero) items.get(k);
				// Each ball reads entry side+1, so side 0 uses entry 1; each coordinate is divided
				// by 3 and offset, e.g. first value 60 and second value 30 give position (30, 17).
				ball.setPosition(currentFrame.getFirst1(ball.getSide()+1)/3+10, currentFrame.getSecond1(ball.getSide()+1)/3+7);
			}
		}
		// The table entry is read only during positioning; clearing the field leaves the panel
		// holding no reference to it.
		currentFrame = null;
	}
	
	public void setFormation(int id){
		if (items != null) {
			items.clear(); 
			items = null;
		}
		items = new ArrayList();
		for (int i = 0; i < 11; i = (byte)(i + 1)) {
			BallHero ballhero = new BallHero();
			ballhero.setSide((byte) i);
			items.add(ballhero);
		}
		positionBalls(id);
		
	}

	@Override
	public void drawWithPaint(Canvas g, Paint paint) {
		super.drawWithPaint(g, paint);
		
	GameUtils.drawTransformedAt(g, paint,background, 0, 0, background.getWidth(),
				background.getHeight(), 0, getScreenX(), getScreenY() + getHeight(), 36);//左侧

		GameUtils.drawTransformedAt(g, paint,background, 0, 0, background.getWidth(),
				background.getHeight(), 2, getScreenX() + getWidth(), getScreenY()
						+ getHeight(), 40);//右侧
		if (items != null) {
			int offsetY = getScreenY() + itemOffsetY;
			for (int i = 0; i < items.size(); i++) {
				// 对每一个坐标点进行绘图。
				int positionX = getScreenX();
				// The marker x is shifted by half the marker width and y by the full marker height
				// plus itemOffsetY, then drawn with anchor 33.
				int x = positionX + ((BallHero)items.get(i)).getX() + (marker.getWidth() >> 1);
				int y = offsetY + marker.getHeight() + ((BallHero)items.get(i)).getY();
				GameUtils.drawBitmapAnchored(g, paint,marker, x, y, 33);//小箭头
			}
		}
	}
	
	
	@Override
	public void destroy() {
		super.destroy();
		marker = null;
		background = null;
		if(items != null)
		{
			items.clear();
			items = null;
		}

	}
	
	@Override
	protected void refreshChildren() {
		super.refreshChildren();
	}
}
