/*
 * On click, sets the GameMenu singleton to sub type 12 and level 0, sends command 10/23, and hides
 * the TradeDialog given at construction; the panel and action id are unused.
 */
package unnamed;

class ItemUseListener6 implements ClickListener2 {
    final ItemClickHandler2 owner;
    final TradeDialog callback;

    ItemUseListener6(ItemClickHandler2 owner, TradeDialog callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void onClick(ToastPanel panel, int actionId) {
        GameMenu menu = GameMenu.getInstance();
        menu.setSubType((byte) 12);
        menu.setLevel((byte) 0);
        GameSocket socket = GameSocket.getInstance();
        socket.sendCommand((byte) 10, (byte) 23);
        this.callback.hide();
    }
}
