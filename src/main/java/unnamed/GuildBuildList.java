/*
 * Adds a list of GuildBuildInfo to a TimeWindow. clearRange runs the parent's version first, calls
 * release on each non-null entry, then empties the list and sets it to null, so calling it again
 * does nothing.
 */
package unnamed;

import java.util.ArrayList;

public class GuildBuildList extends TimeWindow
{
  private ArrayList buildings;

  public GuildBuildList()
  {
    super((byte) 0);
  }

  public void clearRange()
  {
    super.clearRange();

    if (this.buildings != null)
    {
      for (int i = 0; i < this.buildings.size(); i++)
      {
        GuildBuildInfo localBuildFightInfo = (GuildBuildInfo)this.buildings.get(i);
        if (localBuildFightInfo != null)
          localBuildFightInfo.release();
      }

      this.buildings.clear();
      this.buildings = null;
    }
  }
}
