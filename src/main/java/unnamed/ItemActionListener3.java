package unnamed;

class ItemActionListener3 implements ClickListener2 {
    final InventoryScene host;

    ItemActionListener3(InventoryScene scene) {
        this.host = scene;
    }

    @Override
    public void onClick(ToastPanel dialog, int index) {
        // The cast assumes this listener is only attached to a TradeDialog; any other panel type
        // throws ClassCastException.
        TradeDialog trade = (TradeDialog) dialog;
        if (trade.canBuy()) {
            MessageDialog message = new MessageDialog();
            message.setText(LanguageStrings.getString((short) 88));
            message.setMessage(LanguageStrings.getString((short) 89));
            message.setLeftButton(LanguageStrings.getString((short) 63), new OnConfirmListener(this, trade));
            message.setRightButton(LanguageStrings.getString((short) 66), null);
            message.show();
        } else if (!trade.checkTrade(trade)) {
            // Reached only when canBuy is false and checkTrade fails. The menu mode and sub type
            // are set before command 10/5 is sent and the dialog is closed.
            GameMenu menu = GameMenu.getInstance();
            menu.setMode((byte) 0);
            menu.setSubType(trade.getPayMode());
            GameSocket.getInstance().sendCommand((byte) 10, (byte) 5);
            trade.hide();
        }
    }
}
