/*
 * Clicking sets the owning scene's pageMode to 12, sends command bytes 14 and 2 over the shared
 * GameSocket, then hides the trade dialog.
 */
package unnamed;

class ClickHandler3 implements ClickListener2 {
   final ItemClickListener scene;
   final TradeDialog dialog;

   ClickHandler3(ItemClickListener scene, TradeDialog dialog) {
      this.scene = scene;
      this.dialog = dialog;
   }

   @Override
public void onClick(ToastPanel panel, int index) {
      this.scene.owner.pageMode = 12;
      GameSocket.getInstance().sendCommand((byte) 14, (byte) 2);
      this.dialog.hide();
   }
}
