/*
 * Handles a click on a trade dialog. If canBuy is true, it opens a message dialog whose left
 * button gets a StateResetListener bound to this handler and whose right button has no listener.
 * Otherwise, when checkTrade returns false, it copies the pay mode into host.type and sends
 * command 50/1.
 */
package unnamed;

class ServerReplyHandler implements ClickListener2 {
	final NpcPropsListener host;

	ServerReplyHandler(NpcPropsListener host) {
		this.host = host;
	}

	@Override
	public void onClick(ToastPanel dialog, int flag) {
		// The dialog must be a TradeDialog, since the cast is unchecked.
		TradeDialog tradeDialog = (TradeDialog) dialog;

		if (tradeDialog.canBuy()) {
			MessageDialog msgDialog = new MessageDialog();
			msgDialog.setText(LanguageStrings.getString((short) 88));
			msgDialog.setMessage(LanguageStrings
					.getString((short) 89));
			msgDialog.setLeftButton(LanguageStrings.getString((short) 63),
					new StateResetListener(this));
			msgDialog.setRightButton(LanguageStrings.getString((short) 66), null);
			msgDialog.show();
		} else if (!tradeDialog.checkTrade(tradeDialog)) {
			host.type = tradeDialog.getPayMode();
			GameSocket
					.getInstance()
					.sendCommand((byte) 50, (byte) 1);
		}
	}
}
