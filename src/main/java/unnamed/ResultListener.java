/*
 * Handles the trade dialog's confirm. When the dialog reports that the player can buy, it opens a
 * second confirmation whose left button goes to ReadyListener; otherwise, unless checkTrade holds,
 * it sends the owner's skill and the dialog's pay mode to the server and closes the dialog.
 */
package unnamed;

class ResultListener implements ClickListener2 {
	final SkillPacketHandler owner;

	ResultListener(final SkillPacketHandler handler) {
		this.owner = handler;
	}

	@Override
	public void onClick(final ToastPanel dialog, final int n) {
		final TradeDialog tradeDialog = (TradeDialog) dialog;
		if (tradeDialog.canBuy()) {
			final MessageDialog messageDialog = new MessageDialog();
			messageDialog.setText(LanguageStrings.getString((short) 88));
			messageDialog.setMessage(LanguageStrings.getString((short) 89));
			messageDialog.setLeftButton(LanguageStrings.getString((short) 63),
					new ReadyListener(this, tradeDialog));
			// The right button has no listener, so it only closes the confirmation.
			messageDialog.setRightButton(LanguageStrings.getString((short) 66),
					null);
			messageDialog.show();
		} else {
			// When checkTrade returns true nothing is sent and the dialog stays open.
			if (!tradeDialog.checkTrade(tradeDialog)) {
				final SkillPacketHandler skillPacketHandler = SkillPacketHandler
						.getInstance();
				skillPacketHandler.setSkill(this.owner.skill);
				skillPacketHandler.setMode(tradeDialog.getPayMode());

				final GameSocket gameSocket = GameSocket.getInstance();
				gameSocket.sendCommand((byte) 11, (byte) 3);

				tradeDialog.hide();
			}
		}
	}
}
