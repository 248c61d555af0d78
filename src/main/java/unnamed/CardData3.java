/*
 * Holds one card's display data (id, texts, icon and frame bitmaps, rarity, status, lock flag)
 * together with an owning panel and an array of slot items. Most members are plain accessors.
 * reset is the one method with logic: it tears down the owner's items and each slot, then drops
 * those references.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class CardData3
{
  private int itemId;
  private String title;
  private String description;
  private Bitmap icon;
  private String subtitle;
  private String footer;
  private Bitmap frame;
  private byte rarity;
  /**
   * Owner panel. reset releases and empties this panel's item list, then resets the panel itself.
   */
  private BuildGroupPanel owner;
  private boolean locked;
  /**
   * Slot entries. reset calls reset on each non-null one and then drops the whole array.
   */
  private ItemData4[] slots;
  private byte status;

  public int getItemId()
  {
    return this.itemId;
  }

  public void setStatus(byte paramByte)
  {
    this.status = paramByte;
  }

  public void setItemId(int paramInt)
  {
    this.itemId = paramInt;
  }

  public void setTitle(String paramString)
  {
    this.title = paramString;
  }

  public void setOwner(BuildGroupPanel paramBuildGroupPanel)
  {
    this.owner = paramBuildGroupPanel;
  }

  public void setLocked(boolean paramBoolean)
  {
    this.locked = paramBoolean;
  }

  public void setSlots(ItemData4[] paramArrayOfSummationData)
  {
    this.slots = paramArrayOfSummationData;
  }

  public Bitmap getIcon()
  {
    return this.icon;
  }

  public void setRarity(byte paramByte)
  {
    this.rarity = paramByte;
  }

  /**
   * The int becomes its decimal string as the cache key, so 12 looks up "12". setFrame uses the
   * same key scheme with a different loader.
   */
  public void setIcon(int paramInt)
  {
    this.icon = GameResourceCache.loadPkChampionFlagBitmap(""+paramInt);
  }

  public void setDescription(String paramString)
  {
    this.description = paramString;
  }

  public String getTitle()
  {
    return this.title;
  }

  public void setFrame(int paramInt)
  {
    this.frame = GameResourceCache.loadPkChampionBitmap(""+paramInt);
  }

  public void setSubtitle(String paramString)
  {
    this.subtitle = paramString;
  }

  public Bitmap getFrame()
  {
    return this.frame;
  }

  public void setFooter(String paramString)
  {
    this.footer = paramString;
  }

  public byte getStatus()
  {
    return this.status;
  }

  public byte getRarity()
  {
    return this.rarity;
  }

  public String getDescription()
  {
    return this.description;
  }

  public String getSubtitle()
  {
    return this.subtitle;
  }

  public String getFooter()
  {
    return this.footer;
  }

  public BuildGroupPanel getOwner()
  {
    return this.owner;
  }

  public ItemData4[] getSlots()
  {
    return this.slots;
  }

  public boolean isLocked()
  {
    return this.locked;
  }

  /**
   * Clears the text fields and both bitmaps, but leaves itemId, rarity, status and locked as they
   * were.
   */
  public void reset()
  {
    this.icon = null;
    this.frame = null;
    this.title = null;
    this.description = null;
    this.subtitle = null;
    this.footer = null;
    if (this.owner != null)
    {
      // Each element is cast to BallHero, so the list may hold only that type or nulls. Null
      // entries are skipped.
      ArrayList localArrayList = this.owner.getItems();
      if (localArrayList != null)
      {
        for (int i = 0; i < localArrayList.size(); i++)
        {
          BallHero local = (BallHero)localArrayList.get(i);
          if (local == null)
            continue;
          local.release();
        }
        // The list is emptied only after every element has been released. The panel is then reset
        // and the link dropped, so a second reset skips this whole block.
        localArrayList.clear();
      }
      this.owner.reset();
      this.owner = null;
    }
    if (this.slots != null)
    {
      int i = 0;
      while (true)
      {
        // The loop ends only here, after the last index, by clearing the array field and
        // returning.
        if (i >= this.slots.length)
        {
          this.slots = null;
          return;
        }
        if (this.slots[i] != null)
        {
          this.slots[i].reset();
          this.slots[i] = null;
        }
        i++;
      }
    }
  }
}
