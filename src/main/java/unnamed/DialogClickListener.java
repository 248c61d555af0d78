/*
 * Handles a click on a TradeDialog. If canBuy is true, it opens a two-button confirmation whose
 * left button goes to a PanelClickListener holding this listener and the dialog. Otherwise, when
 * checkTrade returns false, it saves the dialog's pay mode on the owner, sends a fixed GameSocket
 * command and hides the dialog.
 */
package unnamed;

class DialogClickListener implements ClickListener2 {
    final PacketCodec5 owner;

    DialogClickListener(PacketCodec5 me) {
        this.owner = me;
    }

    @Override
    public void onClick(ToastPanel dialog, int index) {
        TradeDialog tradeDialog = (TradeDialog) dialog;
        if (tradeDialog.canBuy()) {
            MessageDialog messagedialog = new MessageDialog();
            messagedialog.setText(LanguageStrings.getString((short) 88));
            messagedialog.setMessage(LanguageStrings.getString((short) 89));
            messagedialog.setLeftButton(LanguageStrings.getString((short) 63),
                    new PanelClickListener(this, tradeDialog));
            messagedialog.setRightButton(LanguageStrings.getString((short) 66), null);
            messagedialog.show();
            return;
        }
        if (!tradeDialog.checkTrade(tradeDialog)) {
            owner.type = tradeDialog.getPayMode();
            GameSocket.getInstance().sendCommand((byte) 7, (byte) 5);
            tradeDialog.hide();
        }
    }
}
