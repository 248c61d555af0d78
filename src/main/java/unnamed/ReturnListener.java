/*
 * Handles a dialog button for any button id: it gives the owner's store id to the shop protocol
 * and sends command 5/3.
 */
package unnamed;

class ReturnListener implements ClickListener2
{
  final ItemPacket owner;
  
  ReturnListener(ItemPacket owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(ToastPanel dialog, int buttonId)
  {
    ShopProtocol.getInstance().setItemId(owner.storeId);
    GameSocket.getInstance().sendCommand((byte)5, (byte)3);
  }
}
