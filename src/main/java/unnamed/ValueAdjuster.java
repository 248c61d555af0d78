/*
 * Scrolls a PagedListDialog's list to the page its indicator shows. For selection 2 on a page not
 * in selectedItems, it instead records that page and sends a request.
 */
package unnamed;

class ValueAdjuster
  implements SelectionCallback
{
  final PagedListDialog screen;

  ValueAdjuster(PagedListDialog screen)
  {
    this.screen = screen;
  }

  @Override
  public void onSelect(ListenerPanel event, int i)
  {
    int scrollY = 0;
    // Cast through byte, so pages above 127 wrap to negative values.
    int page = (byte)this.screen.pageIndicator.getPage();
    if (i == 2) {
      if (this.screen.selectedItems.contains((byte)page)) {
        int offset = this.screen.listPanel.getHeight();
        int step = this.screen.listPanel.getHeight();
        page -= 2;
        // The target is (page - 2) page heights plus one full height. For example, with height 400
        // and page 3: 1 * 400 + 400 = 800. A negative target leaves scrollY at 0.
        int target = page * step + offset;
        // clamp the target into [0, vertical overflow]
        if (target >= 0) {
          if (target > this.screen.listPanel.getVerticalOverflow()) {
            scrollY = this.screen.listPanel.getVerticalOverflow();
          } else {
            scrollY = target;
          }
        }
        this.screen.listPanel.setScrollY(scrollY);
      }
      else
      {
        this.screen.currentPage = (byte)page;
        GameSocket.getInstance().sendCommandWithParams((byte)21, (byte)2, (byte)2, this.screen.resource.getTab());
      }

    }
    else
    {
      // Other selections use half a page as the offset, so page 3 at height 400 gives 400 + 200 =
      // 600 before clamping.
      int offset = this.screen.listPanel.getHeight() / 2;
      int step = this.screen.listPanel.getHeight();
      page -= 2;
      int target = page * step + offset;
      if (target >= 0) {
        if (target > this.screen.listPanel.getVerticalOverflow()) {
          scrollY = this.screen.listPanel.getVerticalOverflow();
        } else {
          scrollY = target;
        }
      }
      this.screen.listPanel.setScrollY(scrollY);
    }
  }
}
