/*
 * Holds one quality tier's display resources, read from a binary stream: a quality byte, seven
 * image ids and a color. The constructor decodes the fields in a fixed order. The bitmap getters
 * pass the stored ids to GameResourceCache.loadUiBitmap and return null on any failure. The static
 * qualityName maps quality 0 to 6 to localized text, and toString uses it for logging.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.DataInputStream;

/**
 * 品质对应的资源配置
 */ 
public class GoodsItem {
	private byte quality;
	private int liveHeadImageId;
	private int itemImageId;
	private int tibuImageId;
	private int bodyImageId;
	private int barImageId;
	private int zhaohuanImageId;
	private int pkStartImageId;
	private int color;

	/**
	 * The stream must hold one byte, seven ints and a UTF string in exactly this order. Any
	 * exception is logged and leaves the fields not yet read at 0, so a truncated record yields a
	 * partly filled item rather than an error.
	 */
	public GoodsItem(DataInputStream dis) {
		try {
			quality = dis.readByte();//品质
			liveHeadImageId = dis.readInt();
			itemImageId = dis.readInt();
			
			tibuImageId = dis.readInt();
			bodyImageId = dis.readInt();
			barImageId = dis.readInt();
			zhaohuanImageId = dis.readInt();
			pkStartImageId = dis.readInt();
			// Color.parseColor takes "#RRGGBB" or "#AARRGGBB"; without alpha the color is opaque,
			// so "#ffffff" gives 0xffffffff. A bad format throws and lands in the catch below.
			color = Color.parseColor(dis.readUTF());//#ffffff.格式
			Logger.log(""+this);
		} catch (Exception e) {
			Logger.log("异常。<<--解码球员品资源表异常...------->>");
		}
	}
	
	/**
	 * Qualities 0 to 6 map to consecutive string ids 1777 + quality, e.g. 3 gives 1780. Any other
	 * value, such as 7 or -1, falls back to its decimal text.
	 */
	public static String qualityName(byte quality){
		String s;
		switch (quality) {
		case 0:
			s=LanguageStrings.getString((short) 1777);
			break;
		case 1:
			s=LanguageStrings.getString((short) 1778);
			break;
		case 2:
			s=LanguageStrings.getString((short) 1779);
			break;
		case 3:
			s=LanguageStrings.getString((short) 1780);
			break;
		case 4:
			s=LanguageStrings.getString((short) 1781);
			break;
		case 5:
			s=LanguageStrings.getString((short) 1782);
			break;
		case 6:
			s=LanguageStrings.getString((short) 1783);
			break;
			
		default:
			s=""+quality;
			break;
		}
		return s;
	}
	
	private String qualityText(){
		return qualityName(quality);
	}
	
	public byte getQuality(){
		return quality;
	}
	
	public int getColor(){
		return color;
	}
	
	/**
	 * Delegates to the cache loader on every call and swallows any exception, so callers must
	 * expect a null bitmap; the other bitmap getters below follow the same pattern.
	 */
	public Bitmap getBodyBitmap(){
		Bitmap bm= null;
		try {
			bm=GameResourceCache.loadUiBitmap(bodyImageId);
		} catch (Exception e) {
		}
		return bm;
	}
	
	
	public Bitmap getBarBitmap(){
		Bitmap bm= null;
		try {
			bm= GameResourceCache.loadUiBitmap(barImageId);
		} catch (Exception e) {
		}
		
		return bm;
	}
	
	
	public Bitmap getItemBitmap(){
		Bitmap bm= null;
		try {
			bm= GameResourceCache.loadUiBitmap(itemImageId);
		} catch (Exception e) {
		}
		return bm;
	}

	public Bitmap getPkStartBitmap(){
		Bitmap bm= null;
		try {
			bm= GameResourceCache.loadUiBitmap(pkStartImageId);
		} catch (Exception e) {
		}
		return bm;
	}
	
	public Bitmap getLiveHeadBitmap(){
		Bitmap bm= null;
		try {
			bm= GameResourceCache.loadUiBitmap(liveHeadImageId);
		} catch (Exception e) {
		}
		return bm;
	}
	
	public Bitmap getTibuBitmap(){
		Bitmap bm= null;
		try {
			bm= GameResourceCache.loadUiBitmap(tibuImageId);
		} catch (Exception e) {
		}
		return bm;
	}
	
	public Bitmap getZhaohuanBitmap() {
		Bitmap bm = null;
		try {
			bm= GameResourceCache.loadUiBitmap(zhaohuanImageId);
		} catch (Exception e) {
		}
		return bm;
	}
	
	public int getBarImageId(){
		return barImageId;
	}
	
	public int getLiveHeadImageId(){
		return liveHeadImageId;
	}

	/**
	 * @return the zhaohuanImageId
	 */
	public int getZhaohuanImageId() {
		return zhaohuanImageId;
	}
	
	/**
	 * Holds no bitmaps of its own, only ids, so there is nothing to release here.
	 */
	public void recycle() {
	}
	
	@Override
	public String toString(){
		// An opaque color prints eight hex digits, e.g. 0xffffffff gives "ffffffff"; leading zeros
		// of a transparent color are not padded.
		String strColor = Integer.toHexString(color);
		String strQuality = "品质【"+qualityText()+"】\n";
		String strBody = "body:"+bodyImageId+"|";
		String strBar = "bar:"+barImageId+"|";
		String strItem = "item:"+itemImageId+"|";
		String strPkStart= "pkstart:"+pkStartImageId+"|";
		String strPkImg= "pkLiveHead:"+liveHeadImageId+"|";
		String strTibu= "tibu:"+tibuImageId+"|";
		String strZhaohuan= "zhaohuan:"+zhaohuanImageId+"|";
		String strColr= "color:0x"+strColor;
		return strQuality+strBody+strBar+strItem+strPkStart+strPkImg+strTibu+strZhaohuan+strColr;
	}
}
