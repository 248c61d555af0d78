/*
 * Holds one item's data as plain fields with accessors, plus a cached icon bitmap. createBitIcon
 * builds an icon by drawing a quality-keyed frame bitmap and then the icon for an id, both
 * centred, onto a new ARGB_4444 bitmap the size of the frame. setCount and setQuality rebuild the
 * icon through refreshIcon. reset clears the name, bonus and attribute names and recycles the
 * icon.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ItemData4 {
 	
	protected int itemId;
	
	protected int amount;
	
	protected short count;
	
	protected byte quality;
	
	protected String[] attrNames;
	
	private byte category;
	
	protected Bitmap icon;
	
	protected boolean visible;
	
	protected boolean bound;
	
	protected String itemName;
	
	protected int bonus;
	
	private int power;
	
	protected int sellPrice;
	
	private int durability;
	
	private int rarity;
	
	/**
	 * Starts at -1, and the constructor sets the same value again.
	 */
	private byte slot = -1;

	/**
	 * New items are visible with count 1. No icon is built until setCount or setQuality runs.
	 */
	public ItemData4() {
		setSlot((byte) -1);
		visible = true;
		count = 1;
	}

	/**
	 * Any exception while loading or drawing, such as a missing bitmap, is logged with the id and
	 * quality. The method then returns null instead of throwing.
	 */
	public static Bitmap createBitIcon(byte quality,int id){
		Bitmap bitmap = null;
		int keyid = GuideColors.getResourceId(quality);
		try{
			Bitmap logo = GameResourceCache.loadIconBitmap(id + "");
			Bitmap rotate =  GameResourceCache.loadUiBitmap(keyid);
			// The output takes the frame bitmap's size, so the icon drawn on top is centred inside
			// the frame.
			bitmap = Bitmap.createBitmap(rotate.getWidth(), 
					rotate.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			GameUtils.drawBitmapAnchored(canvas, paint, rotate, bitmap.getWidth() >> 1, 
					bitmap.getHeight() >> 1, 3);
			GameUtils.drawBitmapAnchored(canvas, paint, logo, bitmap.getWidth() >> 1, 
					bitmap.getHeight() >> 1, 3);
		}catch(Exception ex){
			bitmap = null;
			Logger.log("<<-异常。Items-> createBitIcon()，"+
					  "iconId = "+id+",quality = "+quality);
		}
		return bitmap;
	}
    /**
     * Maps quality 1 through 6 to fixed ARGB ints. Any other value, including 0, returns -1.
     */
    public static int qualityColor(byte quali) {
        switch (quali) {
            case 1:
                return -11405568;
            case 2:
                return -16332801;
            case 3:
                return -3267585;
            case 4:
                return -17920;
            case 5:
                return -65536;
            case 6:
                return -5632;
        }
        return -1;
    }

	public short getCount() {
		return count;
	}

	public void setSlot(byte slot) {
		this.slot = slot;
	}


	
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}


	/**
	 * Also rebuilds the icon, so each call allocates a new bitmap.
	 */
	public void setCount(short count) {
		this.count = count;
		refreshIcon();
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}


	public void setAttrNames(String[] attrNames) {
		this.attrNames = attrNames;
	}
	
	public int getItemId() {
		return itemId;
	}

	public void setCategory(byte category) {
		this.category = category;
	}


	public void setAmount(int amount) {
		this.amount = amount;
	}
	
	public void setBound(boolean bound) {
		this.bound = bound;
	}
	
	public byte getCategory() {
		return category;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
		refreshIcon();
	}

	
	public void setBonus(int bonus) {
		this.bonus = bonus;
	}
	
	public String getItemName() {
		return itemName;
	}
	
	public void setPower(int power) {
		this.power = power;
	}
	
	public void setSellPrice(int sellPrice) {
		this.sellPrice = sellPrice;
	}
	
	public String[] getAttrNames() {
		return attrNames;
	}
	
	public byte getSlot() {
		return slot;
	}

	public void setRarity(int rarity) {
		this.rarity = rarity;
	}

	/**
	 * A negative count clears the icon. Otherwise the icon is built from the current quality, with
	 * count passed as the id to createBitIcon.
	 */
	protected void refreshIcon() {
		if(count < 0){
			icon = null;
		}else{
			icon = createBitIcon(getQuality(), count);
		}

	}
	
	public void setDurability(int durability) {
		this.durability = durability;
	}
	
	public Bitmap getIcon() {
		return icon;
	}

	public int getAmount() {
		return amount;
	}
	
	public int getBonus() {
		return bonus;
	}
	
	public int getPower() {
		return power;
	}
	
	public int getSellPrice() {
		return sellPrice;
	}
	
	public byte getQuality() {
		return quality;
	}
	
	public int getDurability() {
		return durability;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public boolean isBound() {
		return bound;
	}
	
	public int getRarityColor() {
		return qualityColor(getQuality());
	}
	
	/**
	 * Nulls each attribute name before dropping the array, and recycles the icon bitmap. The id,
	 * counts and numeric fields other than bonus keep their values.
	 */
	public void reset(){
		itemName = null;
		bonus = 0;
		
		if(attrNames != null){
			for (int i = 0; i < attrNames.length; i++) {
				attrNames[i] = null;
			}
			attrNames = null;
		}
		
		if(icon != null){
			icon.recycle();
			icon = null;
		}
	}
}
