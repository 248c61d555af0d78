/*
 * Holds one slot entry owned by a PropSlot: count, selection, icon, title, description, quality,
 * state and flag, all filled through setters. The icon is resolved from an id through the UI
 * bitmap cache when it is set, and clear drops the icon and the texts while keeping the numbers
 * and the selection.
 */
package unnamed;

import android.graphics.Bitmap;

public class ImageSlot
{
    private int    count;
    private boolean selected;
    private Bitmap icon;
    private String title;
    private String description;
    private byte   quality;
    private byte   state;
    private byte   flag;
    final PropSlot owner;

    public ImageSlot(PropSlot owner)
    {
        this.owner = owner;
    }

    public int getCount()
    {
        return this.count;
    }

    public void setSelected(byte selected)
    {
        // Only the byte 1 marks the slot selected; 0, 2 or any other value reads as unselected.
        this.selected = selected == 1;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public Bitmap getIcon()
    {
        return this.icon;
    }

    public void setQuality(byte quality)
    {
        this.quality = quality;
    }

    public void setIconId(int iconId)
    {
        // Only the loaded Bitmap is kept, not the id, so the id cannot be read back later.
        this.icon = GameResourceCache.loadUiBitmap(iconId);
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setState(byte state)
    {
        this.state = state;
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public String getDescription()
    {
        return this.description;
    }

    public void setFlag(byte flag)
    {
        this.flag = flag;
    }

    public byte getQuality()
    {
        return this.quality;
    }

    public byte getState()
    {
        return this.state;
    }

    /**
     * count, quality, state, flag and selection survive a clear.
     */
    public void clear()
    {
        this.icon = null;
        this.title = null;
        this.description = null;
    }
}
