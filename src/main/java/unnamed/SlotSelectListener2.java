/*
 * On click, records the index as the shop's item id and sends command 5/3, leaving the clicked
 * dialog and the panel untouched.
 */
package unnamed;

class SlotSelectListener2 implements ClickListener2 {
    final AllianceFuBenProtocol panel;
      final int index;

     SlotSelectListener2(AllianceFuBenProtocol panel, int index) {
        this.panel = panel;
        this.index = index;
    }

    @Override
    public void onClick(ToastPanel dialog, int which) {
        ShopProtocol.getInstance().setItemId(this.index);
         GameSocket.getInstance().sendCommand((byte)5, (byte)3);
      }
}
