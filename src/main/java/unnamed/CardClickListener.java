/*
 * Handles a click on the forge scene's trade dialog. When canBuy holds, it opens a confirmation
 * dialog whose left button gets a ReturnToMenuListener bound to this trade. Otherwise, if
 * checkTrade fails, it saves the dialog's pay mode in the scene's cursor, sends command 22/6 and
 * hides the dialog.
 */
package unnamed;

class CardClickListener implements ClickListener2 {
    final ForgeScene owner;

    CardClickListener(ForgeScene p) {
        owner = p;
    }


    @Override
    public void onClick(ToastPanel dlg, int btIndex) {
        // Assumes the clicked panel is a TradeDialog; any other panel type throws
        // ClassCastException here.
        TradeDialog trade = (TradeDialog) dlg;
        if (trade.canBuy()) {
            MessageDialog dialog = new MessageDialog();
            dialog.setText(LanguageStrings.getString((short) 88));
            dialog.setMessage(LanguageStrings.getString((short) 89));
            dialog.setLeftButton(LanguageStrings.getString((short) 63), new ReturnToMenuListener(this, trade));
            dialog.setRightButton(LanguageStrings.getString((short) 66), null);
            dialog.show();
        } else if (!trade.checkTrade(trade)) {
            owner.cursor = trade.getPayMode();
            GameSocket.getInstance().sendCommand((byte) 22, (byte) 6);
            trade.hide();
        }
    }
}
