/*
 * Handles a click in a trade dialog: when canBuy holds it opens a second confirmation whose left
 * button gets a ClaimRewardListener2 bound to this callback and the dialog; otherwise, if
 * checkTrade returns false, it copies the pay mode onto the guild data, sends command 41 with
 * sub-command 1 and hides the dialog.
 */
package unnamed;

class ConfirmCallback implements ClickListener2 {
    final GuildData owner;

    ConfirmCallback(GuildData owner) {
        this.owner = owner;
    }

    @Override // unnamed.ClickListener2
    public void onClick(ToastPanel dlg, int keyCode) {
        final TradeDialog tradeDlg = (TradeDialog) dlg;
        if (tradeDlg.canBuy()) {
            MessageDialog dialog = new MessageDialog();
            dialog.setText(LanguageStrings.getString((short) 88));
            dialog.setMessage(LanguageStrings.getString((short) 89));
            dialog.setLeftButton(LanguageStrings.getString((short) 63), new ClaimRewardListener2(this, tradeDlg));
            dialog.setRightButton(LanguageStrings.getString((short) 66), null);
            dialog.show();
        } else if (!tradeDlg.checkTrade(tradeDlg)) {
            GuildData guildData = this.owner;
            guildData.currentState = ((TradeDialog) dlg).getPayMode();
            GameSocket.getInstance().sendCommand((byte) 41, (byte) 1);
            tradeDlg.hide();
        }
    }
}
