/*
 * Click listener for a TradeDialog: any click, whatever its code, sets GameMenu's sub type and
 * level, sends a socket command and hides the target dialog.
 */
package unnamed;

class ConfirmClickHandler implements ClickListener2 {
    final SellConfirmListener owner;
    final TradeDialog target;

    ConfirmClickHandler(SellConfirmListener sellOwner, TradeDialog tradeTarget) {
        owner = sellOwner;
        target = tradeTarget;
    }

    @Override
    public void onClick(ToastPanel panel, int code) {
        GameMenu instance = GameMenu.getInstance();
        instance.setSubType((byte) 12);
        instance.setLevel((byte) 1);
        GameSocket.getInstance().sendCommand((byte) 10, (byte) 23);
        target.hide();
    }
}
