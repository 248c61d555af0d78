/*
 * A 420x60 ranking row that draws its data's type name and text side by side, with a progress bar
 * added when data is set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ScoreRow extends ListenableWidget
{
	/**
	 * Colour pairs per row style, first for the type name and second for the text; colorIndex must
	 * be 0 or 1.
	 */
	private static final int[][] COLORS = {{0xffffffff, 0xff9badc1}, {0xff000000, 0xff285ea9}};
	
	private RankData data;
	
	private byte colorIndex = 0;

	public ScoreRow()
	{
		setSize(420, 60);
		setStateFlag((byte) 35);
		setImage0(GameResourceCache.loadUiBitmap(191));
	}
	
	public void setColorIndex(byte direct) 
	{
		this.colorIndex = direct;
	}	

	public void setData(RankData data)
	{
		this.data = data;
		if (data != null)
		{
			// Each non-null call adds a new bar; earlier bars are not removed here.
			ImageButton progress = new ImageButton(getWidth()>>1, getHeight()-8, getWidth()-20);
			progress.setImages(GameResourceCache.loadUiBitmap(75), 
				GameResourceCache.loadUiBitmap(76));
			progress.setZAnchor(33);
			progress.setMaxValue(data.getCount());
			progress.setProgress(data.getTotalTime());
			// For the default name the maximum equals the total time and the bar shows that
			// number: time 4 with count 10 is 4 of 10, but 4 of 4 labelled 4 for the default name.
			if (data.getWrappedText().equals(RankData.defaultName))
			{
				progress.setMaxValue(data.getTotalTime());
				progress.setText(""+data.getTotalTime());
			}
			progress.setFont(GuideColors.font14);
			progress.setAnimated(true);
			progress.setVisible(false);
			addComponent(progress);
		}
	}
	
	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) 
	{
		super.drawWithPaint(canvas, paint);
		if (inView && active && data != null) 
		{
			draw(canvas);
			int startX = getScreenX();
			int startY = getScreenY();
			GameUtils.drawText(canvas, GuideColors.font20, data.typeName(), COLORS[colorIndex][0],
					startX+10, startY+5, 20);
			GameUtils.drawText(canvas, GuideColors.font20, data.getWrappedText(), 
					COLORS[colorIndex][1], startX+135, startY+5, 20);
		}
	}
	
	@Override
	public void destroy() 
	{
		super.destroy();
		data = null;
	}
}
