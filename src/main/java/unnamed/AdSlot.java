/*
 * Holds one ad slot's id, flags, icon and countdown timer. startCountdown records the start time
 * and sets state 1; each later updateCountdown call recomputes remainingTime from the clock. When
 * the remaining time goes negative, updateCountdown sets state 2, passes adId to scene 15 and
 * sends command 22 to the server. draw paints the icon and, while state is 1, a dark wedge for the
 * time left plus a time label. setEnabled and setPopularity choose the icon from the UI cache, so
 * tier and collectable must be set before them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public class AdSlot
{
    /**
     * Stays -1 until setAdId is called; reset puts it back to -1.
     */
    private byte adId = -1;
    private boolean enabled;
    private boolean hasAd;
    private boolean collectable;
    /**
     * Countdown length in milliseconds, set only by startCountdown.
     */
    private long duration;
    /**
     * Milliseconds left, written only by updateCountdown and read by draw, so it lags the clock
     * between calls.
     */
    private long remainingTime;
    /**
     * 0 after construction, 1 while counting down, 2 once the countdown ends, -1 after reset.
     */
    private byte state;
    private byte slotIndex;
    private long startTime;
    private short sortOrder;
    private byte priority;
    private float scale;
    private int popularity;
    private boolean loaded;
    /**
     * draw uses this value, not duration, to size the wedge, so the wedge matches the countdown
     * only when both come from the same seconds value.
     */
    private int totalSeconds;
    private Bitmap image;
    /**
     * Degrees of the countdown already used; draw recomputes it on every frame.
     */
    private float sweepAngle;
    private String name;
    private int delay;
    private byte tier;
    private int coins;
    
    public AdSlot()
    {
        this.setState((byte)0);
    }
    
    private void setState(final byte state) {
        this.state = state;
    }
    
    public Bitmap getImage() {
        return image;
    }
    
    public void setAdId(final byte adId) {
        this.adId = adId;
    }
    
    public void setScale(final float scale) {
        this.scale = scale;
    }
    
    public void setPopularity(final int popularity) {
        this.popularity = popularity;
        // Example: popularity 10000 loads bitmap 213, 30000 loads 214 and 60000 loads 215. Slots
        // that are not collectable keep their current image.
        if (collectable) {
        	if(popularity<=10000)
        	{
        		this.image = GameResourceCache.loadUiBitmap(213);
        	}
        	else if(popularity<=50000)
        	{
        		this.image =  GameResourceCache.loadUiBitmap(214);
        	}else
        	{
        		this.image =  GameResourceCache.loadUiBitmap(215);
        	}
        }
    }
    
    /**
     * The point (x, y) is the centre of a 90x84 box that the wedge and label fit into; nothing is
     * drawn without an image.
     */
    public void draw(final Canvas g, final Paint paint, final int x, final int y) {
        if (image != null) {
        	// Smoothing is on only for the icon, then turned off so later drawing on this canvas
        	// is not affected.
        	GameUtils.setCanvasSmoothing(g,true);
        	GameUtils.drawBitmapAnchored(g, paint, image,x,y,3);
        	GameUtils.setCanvasSmoothing(g,false);
            if (state == 1) {
                final TextFont textFont = GuideColors.font18;
                final String timeStr = GameUtils.formatHmsMillis(remainingTime);
                // The label is padded by 5 px on each side, and labelY puts its bottom edge at
                // y+42, the bottom of the box.
                final int labelWidth =  textFont.stringWidth(timeStr)+5+5;
                final int labelHeight = textFont.getLineHeight()+5+5;
                final int labelX = x - labelWidth/2;
                final int labelY = y+ 42 - labelHeight;
                // The current clip is saved so it can be restored after the wedge is clipped to
                // the box.
                final Rect oldClip = g.getClipBounds();
                GameUtils.clipCanvas(g, x-45, y-42,90, 84);
                paint.reset();
                paint.setColor(0x70000000);
                paint.setStyle(Paint.Style.FILL);
                // The radius is half the box diagonal: sqrt(2025+1764) ≈ 61.55, truncated to 61,
                // so the circle reaches the box corners.
                final int radius = (int)Math.sqrt(Math.pow(45, 2.0) + Math.pow(42, 2.0));
                final int arcWidth = radius * 2;
                final int arcHeight = radius * 2;
                final long shengYuTotalTime = totalSeconds * 1000;
                // Example: totalSeconds 60 gives 60000 ms. With 15000 ms left, 360*45000/60000 =
                // 270, so the arc starts at 180° and sweeps 90°, shading the quarter that remains.
                sweepAngle = 360L * (shengYuTotalTime-(remainingTime)) / shengYuTotalTime;
                g.drawArc(new RectF(x-radius, y-radius, x-radius+arcWidth, y-radius+arcHeight), sweepAngle - 90.0f, 360.0f - sweepAngle, true, paint);
                paint.reset();
                g.clipRect(oldClip, Region.Op.REPLACE);
            	// The label is drawn after the clip is restored.
            	GameUtils.fillRect(g,paint, 0x70000000, labelX, labelY, labelWidth, labelHeight);
            	GameUtils.drawText(g, textFont, timeStr, 0xffffffff, labelX+labelWidth/2, labelY+labelHeight/2,3);
            }
        }
    }
    public void setName(final String name) {
        this.name = name;
    }
    
    /**
     * A disabled slot loads bitmap 364 when its tier is 1 and 485 for any other tier. An enabled
     * slot always loads 363.
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
        if(!this.enabled)
        {
        	if(getTier()==1)
        	{
        		this.image = GameResourceCache.loadUiBitmap(364);
        	}else
        	{
        		this.image = GameResourceCache.loadUiBitmap(485);
        	}
        }else
        {
        	this.image = GameResourceCache.loadUiBitmap(363);
        }
    }
    
    public void setSortOrder(final short sortOrder) {
        this.sortOrder = sortOrder;
    }
    
    /**
     * Replaces any icon chosen by setEnabled or setPopularity; whichever of these runs last
     * decides the image.
     */
    public void setImage(final String imageName) {
       this.image = GameResourceCache.loadAdvBitmap(imageName);
    }
    
    public void setHasAd(final boolean hasAd) {
        this.hasAd =  hasAd;
    }
    
    public void setTier(final byte tier) {
        this.tier = tier;
    }

    public void setCoins(final int coins) {
        this.coins = coins;
    }
    public boolean getEnabled()
    {
    	return  enabled;
    }
    public boolean getHasAd()
    {
    	return  hasAd;
    }
    public void setCollectable(final boolean collectable) {
        this.collectable = collectable;
    }
    
    public void setSlotIndex(final byte slotIndex) {
        this.slotIndex = slotIndex;
    }
    
    public void setDelay(final int delay) {
        this.delay = delay;
    }
    public boolean getCollectable() {
        return collectable;
    }
    
    public void setLoaded(final boolean loaded) {
        this.loaded = loaded;
    }
    
    public void setPriority(final byte priority) {
        this.priority = priority;
    }
    
    public void setTotalSeconds(final int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }
    
    public byte getState() {
        return  state;
    }
    
    /**
     * remainingTime is not updated here, so draw shows the old value until the next
     * updateCountdown call.
     */
    public void startCountdown(final int totalSeconds) {
        duration = totalSeconds * 1000;
        startTime = System.currentTimeMillis();
        setState((byte)1);
    }
   
    public String getName() {
        return name;
    }
  
    public byte getAdId() {
        return this.adId;
    }
   
    public byte getTier() {
        return this.tier;
    }
  
    public int getCoins() {
        return coins;
    }
   
    public int getTotalSeconds() {
        return totalSeconds;
    }
    
    public int getPopularity() {
        return popularity;
    }
    
    public byte getSlotIndex() {
        return slotIndex;
    }
   
    public short getSortOrder() {
        return sortOrder;
    }
   
    public byte getPriority() {
        return priority;
    }
   
    /**
     * Example: duration 30000 and started 31000 ms ago gives -1000, which is clamped to 0 and sets
     * state 2. Because state leaves 1, the completion steps run once per countdown. An exact 0
     * keeps state 1 until a later call.
     */
    public void updateCountdown() {
        if (!collectable && state == 1) {
            remainingTime = duration- (System.currentTimeMillis() - startTime);
            if(remainingTime<0)
            {
            	 remainingTime = 0;
            	 setState((byte)2);

            	 Logger.log("时间到了。更新下当前广告位。。广告位ID:"+adId);
            	 
                 ForgeScene forgeScene = (ForgeScene)(SceneManager.getInstance().getScene((byte)15));
                 forgeScene.setSelectedType(adId);
            	 GameSocket.getInstance().sendCommandWithParam((byte)22, (byte)1, (byte)1);
            }
        }
    }
   
    public float getScale() {
        return  scale;
    }
    
    public boolean getLoaded() {
        return  loaded;
    }
  
    /**
     * Clears the id, timing, image and name but keeps the flags, tier, coins and totalSeconds.
     * State -1 stops updateCountdown, and the null image makes draw paint nothing.
     */
    public void reset() {
        this.adId = -1;
        this.state = -1;
        this.duration = 0L;
        this.remainingTime = 0L;
        this.image = null;
        this.name = null;
        this.sweepAngle = 0.0F;
    }
    @Override
    public String toString()
    {
    	return  "广告位ID:"+adId+"是否启用:"+enabled+" 是否有广告:"+hasAd+" 是否可收获:"+collectable+"--shengYuTotalTime:"+duration;
    }
}
