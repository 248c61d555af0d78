package unnamed;

/**
 * The click index is ignored. Any click sets menu mode 0 and sub type 12, sends command
 * 10/5 and hides the dialog.
 */
class OnConfirmListener implements ClickListener2 {
    final ItemActionListener3 owner;
    final TradeDialog dialog;

    OnConfirmListener(ItemActionListener3 adapter, TradeDialog tradeDialog) {
        owner = adapter;
        dialog = tradeDialog;
    }

    @Override
    public void onClick(ToastPanel source, int i) {
        GameMenu menu = GameMenu.getInstance();
        menu.setMode((byte) 0);
        menu.setSubType((byte) 12);
        GameSocket.getInstance().sendCommand(
        		(byte)10, (byte) 5);
        dialog.hide();
    }
}
