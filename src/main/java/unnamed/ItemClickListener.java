/*
 * Handles a click on a trade dialog. A buyable trade opens a confirmation MessageDialog whose left
 * button runs ClickHandler3 with this listener and the trade. Otherwise, when checkTrade fails,
 * the trade's pay mode is stored on the owning scene, command 14/2 is sent and the trade dialog is
 * hidden.
 */
package unnamed;

class ItemClickListener implements ClickListener2 {
    final CreditsScene owner;

    ItemClickListener(CreditsScene owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(ToastPanel dialog, int id) {

        // Every id takes this path, and the dialog must be a TradeDialog or the cast throws.
        TradeDialog trade = (TradeDialog) dialog;
        if (trade.canBuy()) {
            MessageDialog confirmDialog = new MessageDialog();
            confirmDialog.setText(LanguageStrings.getString((short) 88));
            confirmDialog.setMessage(LanguageStrings.getString((short) 89));
            confirmDialog.setLeftButton(LanguageStrings.getString((short) 63), new ClickHandler3(this, trade));
            confirmDialog.setRightButton(LanguageStrings.getString((short) 66), null);
            confirmDialog.show();
        } else if (!trade.checkTrade(trade)) {
            this.owner.pageMode = trade.getPayMode();
            GameSocket.getInstance().sendCommand((byte) 14, (byte) 2);
            trade.hide();
        }
    }
}
