/*
 * A single-row entry that draws its name centred in black when flagged, otherwise an optional icon
 * 5 px from the left edge and the name in white 38 px in, both vertically centred in the view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ItemEntry2 extends Widget
{
	private byte type;
	private int index;
	private Bitmap icon;
	private boolean flagged;
	private int value;
	private String name;
	private short rank;

	public ItemEntry2(byte type, int index, boolean isOurs)
	{
		super(1);
		this.type = type;
		this.index = index;
		this.flagged = isOurs;
		// The icon is loaded only when the index falls inside the table row for this type;
		// otherwise it stays null and draw shows the name alone. The type itself must be a valid
		// row index.
		if (this.index < GameDataCodec.SLOT_IDS[this.type].length) 
		{
			icon = GameResourceCache.loadUiBitmap(GameDataCodec.SLOT_IDS[this.type][this.index]);
		}
	}
	
	public byte getType() 
	{
		return type;
	}

	public void setValue(int value)
	{
		this.value = value;
	}
	 
	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		super.draw(canvas, paint);
		int startX = view.getScreenX();
		int startY = view.getScreenY() + view.getHeight()/2;
		if (flagged) 
		{
			GameUtils.drawText(canvas, GuideColors.style1Font22, name, 0xff000000, 
					view.getWidth()/2 + startX, startY, 3);
		} 
		else
		{
			if (icon != null) 
			{
				GameUtils.drawBitmapAnchored(canvas, paint, icon, 
						startX + 5, startY, 6);
			}
			GameUtils.drawText(canvas, GuideColors.font20, name, 0xffffffff, 
					startX + 38, startY, 6);
		}
	}
	 
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * Rank is only read by toString.
	 */
	public void setRank(short rank)
	{
		this.rank = rank;
	}

	@Override
	public void update()
	{
		super.update();
	}
	
	@Override
	public String toString()
	{
		return "type:"+type+"name:"+name+"rank:"+rank;
	}

}
