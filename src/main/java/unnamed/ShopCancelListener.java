/*
 * On any click, sets the owning page's mode to 1, stores that value as the factory listener's
 * request page index, then sends command 28/5.
 */
package unnamed;

class ShopCancelListener implements ClickListener2 {
    final EquipForgePage owner;
    ShopCancelListener(EquipForgePage page) {
        owner = page;
    }

    @Override
    public void onClick(ToastPanel dialog, int button) {
        owner.mode = (byte)1;
        EquipFactoryListener.getInstance().setRequestPageIndex(owner.mode);
        GameSocket.getInstance().sendCommand((byte)28, (byte)5);
    }
}
