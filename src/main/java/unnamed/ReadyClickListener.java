/*
 * Click handler that marks the forge scene as reinforced and sends command 22/16. The dialog and
 * button index are ignored.
 */
package unnamed;

class ReadyClickListener implements ClickListener2 {
    final ForgeScene owner;

    ReadyClickListener(ForgeScene p) {
        owner = p;
    }


    @Override
    public void onClick(ToastPanel dlg, int btIndex) {
        owner.reinforced = true;
        GameSocket.getInstance().sendCommand((byte) 22, (byte) 16);
    }
}
