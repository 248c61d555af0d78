/*
 * Holds a team's name and type with two lists of entries; clear releases every entry and drops
 * both lists.
 */
package unnamed;

import java.util.List;

public class TeamInfo2
{
  private String name;
  private byte type;
  private List primaryItems;
  private List secondaryItems;
  
  public String getName()
  {
    return name;
  }
  
  public void setType(byte type)
  {
    this.type = type;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setPrimaryItems(List items)
  {
    primaryItems = items;
  }
  
  public byte getType()
  {
    return type;
  }
  
  public void setSecondaryItems(List items)
  {
    secondaryItems = items;
  }
  
  public List getPrimaryItems()
  {
    return primaryItems;
  }
  
  public List getSecondaryItems()
  {
    return secondaryItems;
  }
  
  /**
   * Primary entries must be ActivityInfo and secondary ones ActivityEntry2, none of them null, or
   * the cast or call throws. Both lists end up null, so the getters return null afterwards; type
   * is not reset.
   */
  public void clear()
  {
    name = null;
    int count;
    int i;
    if (primaryItems != null)
    {
      count = primaryItems.size();
      i = 0;
      while (i < count)
      {
        ((ActivityInfo)primaryItems.get(i)).release();
        i += 1;
      }
      primaryItems.clear();
      primaryItems = null;
    }
    if (secondaryItems != null)
    {
      count = secondaryItems.size();
      i = 0;
      while (i < count)
      {
        ((ActivityEntry2)secondaryItems.get(i)).release();
        i += 1;
      }
      secondaryItems.clear();
      secondaryItems = null;
    }
  }
}
