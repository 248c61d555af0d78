/*
 * Handles a page choice on the achievement page's scroll bar. It either scrolls the layer to that
 * page or, for type 2 with a page not in selectedList, records the page and sends command 15/0
 * with parameter 102.
 */
package unnamed;

class PageScrollHandler implements SelectionCallback
{
  final AchievementPage page;

  PageScrollHandler(AchievementPage paramAchievementPage)
  {
    page = paramAchievementPage;
  }

  @Override
  public void onSelect(ListenerPanel panel, int paramInt)
  {
    // Page numbers start at 1, so page 3 with a layer height of 200 gives an offset of 400.
    int i = (byte)page.scrollBar.getPage();
    int j;
    int k;
    if (paramInt == 2)
      if (page.selectedList.contains((byte)i))
      {
        j = (i - 1) * page.scrollLayer.getHeight();
        // This branch caps the offset at the layer's vertical overflow, while the other branch
        // only floors it at 0.
        if (j > page.scrollLayer.getVerticalOverflow())
          j = page.scrollLayer.getVerticalOverflow();
        page.scrollLayer.setScrollY(j);
      }
      else
      {
        page.pageType = (byte)i;
        AchievementMessage.getInstance().setPage(page.pageType);
        GameSocket.getInstance().sendCommandWithParam((byte)15, (byte)0, (byte)102);
      }
    else
    {
      k = (i - 1) * page.scrollLayer.getHeight();
      if (k < 0)
        k = 0;
      page.scrollLayer.setScrollY(k);
    }
  }
}
