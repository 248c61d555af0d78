/*
 * Requests the next achievement page when the scroll layer is scrolled down and the current page
 * is below the page count. It stores the next page number, then sends command 15/0 with parameter
 * 102.
 */
package unnamed;

class ProgressIncrementer implements ActionListener2
{
  final AchievementPage page;

  ProgressIncrementer(AchievementPage paramAchievementPage)
  {
    page = paramAchievementPage;
  }

  @Override
  public void onAction(ContainerLayout paramContainerLayout)
  {
    if ((page.scrollBar != null) && (page.scrollLayer != null) && (page.dataList != null))
    {
      if (page.scrollLayer.getScrollY() <= 0)
        return;
      int i = page.scrollBar.getPage();
      // On page 2 of 5 this stores 3. On the last page nothing is sent.
      if (i < page.scrollBar.getPageCount())
      {
        page.pageType = (byte)(i + 1);
        AchievementMessage.getInstance().setPage(page.pageType);
        GameSocket.getInstance().sendCommandWithParam((byte)15, (byte)0, (byte)102);
      }
    }
  }
}
