/*
 * Builds a fixed 510 by 150 panel that holds a MatchCardView in a left sub-layout, a hidden
 * button, and, when the model reports disabled, an animated PathLine arrow whose route depends on
 * isReady or isSelected. Card events reach onAttach, which passes the element id on to listener3
 * as a byte event unless the card returned true when built. Each frame it paints the widget, then
 * five grey connector lines to the right of the card, then the arrow, which it advances one step
 * per frame. destroy drops the model and releases the arrow.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class ChartPanel extends ListenableWidget {

	private ItemInfo5 model;
	private int margin = 20;
	
	private PathLine arrow;
	private int panelWidth;
	private boolean readOnly;
	
	public ChartPanel(ItemInfo5 model){
		this.model = model;
		setWidth(510);
		setHeight(150);
		setVisible(false);
		
		// The sub-layout starts at (20, 20) and is 215 wide and 150 - 20 = 130 high. panelWidth
		// caches that 215 so the connector lines start at the card's right edge.
		final ContainerLayout vf = new ContainerLayout(margin, margin,
				215, getHeight() - margin);
		addSubLayout(vf);

		MatchCardView view = new MatchCardView(model,
				vf.getWidth(), vf.getHeight(), (byte) 1);
		view.setId(1);
		view.setListener(this);
		vf.addSubLayout(view);
		// When the card's releaseResources() returns true, onAttach forwards no events.
		readOnly = view.releaseResources();
		panelWidth = vf.getWidth();
		
		
		int width = getWidth();
		// The button is placed at x = 510 - 140 = 370.
		final Button2 homeButton = new Button2(width - 2*70, 40);
		homeButton.setZAnchor(20);
		homeButton.setImage(GameResourceCache.loadUiBitmap(563));
		homeButton.setVisible(false);
		addComponent(homeButton);
		
		// The points are in panel-local coordinates, and both routes end at (508, 85). If the
		// model is neither ready nor selected, the arrow is still created and built, but with no
		// points.
		if(model.isDisabled()){
			arrow = new PathLine(GameResourceCache.loadUiBitmap(571));
			
			Point from = new Point(508, 85);
			if(model.isReady()){
				Point to1 = new Point(235, 47);
				Point to2 = new Point(335, 47);
				Point to3 = new Point(335, 85);
				arrow.addPoint(to1);
				arrow.addPoint(to2);
				arrow.addPoint(to3);
				arrow.addPoint(from);
			}else if(model.isSelected()){
				Point to1 = new Point(235, 121);
				Point to2 = new Point(335, 121);
				Point to3 = new Point(335, 85);
				arrow.addPoint(to1);
				arrow.addPoint(to2);
				arrow.addPoint(to3);
				arrow.addPoint(from);
			}
			
			arrow.setColor(0xffffffff);
			arrow.setThickness(7);
			arrow.setRadius(7);
			arrow.build();
		}
	}
	
	public ItemInfo5 getModel(){
		return model;
	}
	
	@Override
	public void onAttach(UiElement element) {
		super.onAttach(element);
		if(!readOnly){
			int id = element.getId();
			byte event = (byte) id;
			// The id is cast to a byte, so ids above 127 wrap to negative events.
			if(listener3 != null){
				listener3.onResult(this, element, event);
			}
		}
	}
	
	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		// super.drawWithPaint still runs before this check. Only the extra drawing is skipped when
		// the panel is inactive or out of view.
		if(!active || !inView)
			return;   
		
		draw(canvas);
		
		int screenX = getScreenX();
		int screenY = getScreenY();
		// The lines use left = screenX + 20 and top = screenY + 10. With a height of 150,
		// getHeight() >> 2 is 37, so the upper line sits at top + 37 and the lower one at top +
		// 111.
		int left = screenX + margin;
		int top = screenY + margin - 10;
		
		int lineColor = 0xff5a5a5a;
		
		// 绘制连接线
		GameUtils.drawLine(canvas, paint, lineColor, 
				left + panelWidth, 
				top + (getHeight() >> 2),
				left + panelWidth + 100, 
				top +(getHeight() >> 2),
				5);
		
		
		// This line drops 37 px from the upper line to top + 74. That is the same point the
		// next-but-one line rises to from top + 111, so the two branches meet only while the
		// height stays 150.
		GameUtils.drawLine(canvas, paint, lineColor, 
				left + panelWidth + 100 - 1, 
				top +(getHeight() >> 2),
				left + panelWidth + 100 - 1, 
				top +(getHeight() >> 2) + 37,
				5);
		
		GameUtils.drawLine(canvas, paint, lineColor, 
				left + panelWidth + 1, 
				top +(getHeight() >> 2) * 3,
				left + panelWidth + 100 + 1, 
				top +(getHeight() >> 2) * 3,
				5);
		
		GameUtils.drawLine(canvas, paint, lineColor, 
				left + panelWidth + 100 - 1, 
				top +(getHeight() >> 2) * 3 - 37,
				left + panelWidth + 100 - 1, 
				top +(getHeight() >> 2) * 3,
				5);
		
		// The middle line runs from the joint at top + 74 for 200 px to the right, toward the
		// arrow's end point.
		GameUtils.drawLine(canvas, paint, lineColor, 
				left + panelWidth + 100 - 2, 
				top +(getHeight() >> 2) + 37,
				left + panelWidth + 300 - 2, 
				top +(getHeight() >> 2) + 37,
				5);
		
		if(arrow != null){
			// The arrow is drawn relative to the panel's screen origin. step() is called after
			// each draw, so its animation advances once per rendered frame.
			arrow.draw(canvas, paint, getScreenX(), getScreenY());
			arrow.step();
		}
	}
	
	
	@Override
	public void destroy() {
		super.destroy();
		model = null;
		if(arrow != null){
			arrow.release();
			arrow = null;
		}
	}
	
}
