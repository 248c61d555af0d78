/*
 * Builds a 270-wide row whose height is taken from the background bitmap, in one of two layouts.
 * In type 0, constructor-built child controls carry the content: an image button and two value
 * buttons, with their limits taken from the float arguments, plus a white title label. In type 1
 * nothing extra is added; instead drawWithPaint paints the title, then rightText, and then either
 * a coloured variant or an icon and marker, chosen by the marker string. setRightText and
 * setMarker must be called before a type-1 row is drawn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class LabelEntryView extends ListenableWidget
{
	private byte type;
	private Bitmap icon;

	private String text;
	private int textOffset;
	private String rightText;
	private String marker;

	public LabelEntryView(byte flag,Bitmap bg,String title,float minValue,float value1,float value2)
	{
		setWidth(270);
		setHeight(bg.getHeight());
		type=flag;
		
		Button2 button=new Button2(0,0,bg.getWidth(),bg.getHeight());
		button.setZAnchor(20);
		button.setImage(bg);
		addComponent(button);
		setVisible(false);
		
		if(type==0){
			Bitmap uiImg3 = GameResourceCache.loadUiBitmap(523);
			// Placed at x = getWidth(), 270, so the value controls line up to the right of the
			// background.
			Button2 add=new Button2(getWidth(), getHeight() >> 1, 220, uiImg3.getHeight());
			add.setZAnchor(10);
			add.setStateFlag((byte) 6);
			add.setImage0(uiImg3);
			addComponent(add);
			add.setVisible(false);
			
			Bitmap img = GameResourceCache.loadUiBitmap(525);
			ImageButton sum=new ImageButton(add.getLocalX(), getHeight() >> 1, 220);
			sum.setZAnchor(6);
			sum.setImages(uiImg3,img);
			// The float limits are cast to long, which truncates, so 12.9 becomes 12; sum gets
			// value2 as its maximum and sel gets value1.
			sum.setMinValue((long)minValue);
			sum.setMaxValue((long)value2);
			addComponent(sum);
			sum.setVisible(false);
			
			img = GameResourceCache.loadUiBitmap(524);
			ImageButton sel=new ImageButton(add.getLocalX(), getHeight() >> 1, 220, img.getHeight());
			sel.setZAnchor(6);
			sel.setImages(null,img);
			sel.setMinValue((long)minValue);
			sel.setMaxValue((long)value1);
			addComponent(sel);
			sel.setVisible(false);
			
			TextLabel textBlock=new TextLabel(add.getLocalX(),0,add.getWidth());
			textBlock.setText(title);
			textBlock.setColors(0xffffffff, 0xff000000);
			addComponent(textBlock);
		}else if(type==1){
			text=title;
			// The text starts at the right edge of the background button.
			textOffset=button.getRight();
			icon = GameResourceCache.loadUiBitmap(747);
		}
	}

	public void drawWithPaint(Canvas canvas, Paint paint)
	{
		super.drawWithPaint(canvas, paint);
		if (type == 1) {
			int i = getScreenX();
			int j = getScreenY();
			int k = getHeight();
			GameUtils.drawText(canvas, GuideColors.font18, text, 0xffffffff, i+ textOffset, j + (k >> 1),6);

			// rightText starts where the title ends, so a 60-px title at textOffset 100 puts it at
			// screenX + 160.
			int l = GuideColors.font18.stringWidth(text);
			// The marker is dereferenced here, so a null marker on a type-1 row throws while
			// drawing.
			if (marker.equals("@"))
				GameUtils.drawText(canvas, GuideColors.font18, rightText, 0xff00ff00,textOffset + i + l, j + (k >> 1), 6);
			else if (marker.equals("#"))
				GameUtils.drawText(canvas, GuideColors.font18, rightText, 0xffffffff, textOffset + i + l, j + (k >> 1), 6);
			else {
				GameUtils.drawText(canvas, GuideColors.font18, rightText, 0xffffffff,textOffset + i + l, j +(k >> 1), 6);
				// Measures title and rightText together to place the icon after both. For example,
				// 60 + 30 px at textOffset 100 puts the icon at screenX + 190 and the marker at
				// 190 plus the icon's width.
				int i1 = GuideColors.font18.stringWidth(text + rightText);
				GameUtils.drawBitmapAnchored(canvas, paint, icon, textOffset + i + i1, j + (k >> 1),6);
				GameUtils.drawText(canvas, GuideColors.font18, marker, 0xff00ff00,i1 + (textOffset + i) + icon.getWidth(), j + (k >> 1), 6);
			}
		}
	}

	public void setRightText(String rightText){
		this.rightText = rightText;
	}

	public void setMarker(String marker){
		this.marker = marker;
	}

	public void destroy() {
		super.destroy();
		this.icon = null;
		this.rightText = null;
		this.marker = null;
	}
}
