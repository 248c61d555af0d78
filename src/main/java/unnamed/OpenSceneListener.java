/*
 * On a dialog click, stores the menu owner's selected item in the SignetPacket singleton, marks
 * its panel visible, sends command 89/7 and hides the dialog; the click arguments are ignored.
 */
package unnamed;

class OpenSceneListener implements ClickListener2 {
   final ItemMenuListener menuListener;
   final MessageDialog2 dialog;

   OpenSceneListener(ItemMenuListener menuListener, MessageDialog2 dialog) {
      this.menuListener = menuListener;
      this.dialog = dialog;
   }

   @Override
   public void onClick(ToastPanel panel, int buttonId) {
      SignetPacket packet = SignetPacket.getInstance();
      packet.setSignet((ItemList)this.menuListener.owner.getSelectedItem());
      packet.setPanelVisible(true);
      GameSocket.getInstance().sendCommand((byte)89, (byte)7);
      this.dialog.hide();
   }
}
