/*
 * Click callback that ignores the button pressed, sets the shop protocol's item id to its slot
 * index and then sends command 5/3.
 */
package unnamed;

class SlotUseListener implements ClickListener2 {
   final TransferCardPanel owner;
   final int index;

   SlotUseListener(TransferCardPanel panel, int index) {
      this.owner = panel;
      this.index = index;
   }

   @Override
   public void onClick(ToastPanel dialog, int button) {
      ShopProtocol shop = ShopProtocol.getInstance();
      shop.setItemId(this.index);
      GameSocket.getInstance().sendCommand((byte)5, (byte)3);
   }
}
