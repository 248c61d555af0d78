/*
 * Click handler for a slot entry: it records the slot as the shop's item id, sends command 5/3,
 * closes the clicked dialog, clears the screen manager's dialog reference and hides the owning
 * panel.
 */
package unnamed;

class ClearSlotListener implements ClickListener2 {
    final ItemSelectDialog2 panel;
      final int slot;

      ClearSlotListener(ItemSelectDialog2 panel, int slot) {
         this.panel = panel;
        this.slot = slot;
     }

     @Override
     public void onClick(ToastPanel dialog, int index) {
        ShopProtocol.getInstance().setItemId(this.slot);
        GameSocket.getInstance().sendCommand((byte)5, (byte)3);
         dialog.hide();
        this.panel.screenManager.setItemSelectDialog((ItemSelectDialog2)null);
        this.panel.hide();
    }
}
