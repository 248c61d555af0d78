package unnamed;

class ByteCommandListener
  implements ButtonListener
{
  final ManagerSelectPanel host;

  ByteCommandListener(ManagerSelectPanel host)
  {
    this.host = host;
  }

  @Override
  public void onSelect(ButtonEvent event, int i)
  {
    // Selects the managerList entry at pagePlug's current index. The button index is ignored.
    int index = this.host.pagePlug.getIndex();
    this.host.managerList.select(index);
  }
}
