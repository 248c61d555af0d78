/*
 * On selection, reads the host's current page and scrolls the host's manager list to that page.
 */
package unnamed;

class ByteCommandListener
  implements SelectionCallback
{
  final ManagerSelectPanel host;

  ByteCommandListener(ManagerSelectPanel host)
  {
    this.host = host;
  }

  @Override
  public void onSelect(ListenerPanel event, int i)
  {
    int index = this.host.pagePlug.getPage();
    this.host.managerList.scrollToPage(index);
  }
}
