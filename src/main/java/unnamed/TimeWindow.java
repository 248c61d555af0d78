/*
 * Holds one time window's type, range text, duration, rank and title resource id, and loads the
 * title image from that id.
 */
package unnamed;

import android.graphics.Bitmap;

public class TimeWindow 
{
	private String range;
	private long duration;
	private int resId;
	private byte type;
	private int rank;
	public TimeWindow(byte type)
	{
		this.type = type;
		// Defaults until the setters replace them; clearRange can later leave range null.
		this.range = "00:00-19:00";
		this.duration = 72600;
		resId = 71;
	}
	
	public void clearRange()
	{
		this.range = null;
	}
	
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public void setDuration(long duration)
	{
		this.duration = duration;
	}
	
	public void setRange( String range )
	{
		this.range = range;
	}
	
	public byte getType()
	{
		return type;
	}
	
	public void setResId( int resId)
	{
		this.resId= resId;
	}
	
	public long getDuration()
	{
		return duration;
	}
	
	public String getRange()
	{
		return range;
	}
	
	/**
	 * 加载resId对应的标题图片，失败时返回null。
	 * @return Bitmap    返回类型
	 */
	public Bitmap getTitleBitmap()
	{
		Bitmap bitmapTitleRes = null;
		try
		{
			// The id is turned into a string key; any exception is caught and logged with the id
			// instead of being thrown.
			bitmapTitleRes = GameResourceCache.loadAllianceBitmap("" + resId);
		}
		catch (Exception e)
		{
			Logger.log("异常。getBtimapTitleRes()..resId = " + resId );
		}
		
		return bitmapTitleRes;
	}
}
