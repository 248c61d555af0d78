/*
 * On any click, sets the trade owner's settings cursor to 12, sends command 22/5 and hides the
 * trade dialog, ignoring the panel and index.
 */
package unnamed;

class CancelHandler implements ClickListener2 {
    final TradeConfirmListener listener;
    final TradeDialog tradeDialog;

    CancelHandler(TradeConfirmListener listener, TradeDialog tradeDialog) {
        this.listener = listener;
        this.tradeDialog = tradeDialog;
    }

    @Override
    public void onClick(ToastPanel panel, int index) {
        this.listener.owner.settings.setCursor((byte) 12);
        GameSocket.getInstance().sendCommand((byte) 22, (byte) 5);
        this.tradeDialog.hide();
    }
}
