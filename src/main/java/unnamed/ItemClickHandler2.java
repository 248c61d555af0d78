package unnamed;

/**
 * Handles clicks on a trade dialog: asks for confirmation when needed,
 * otherwise sends the request directly.
 */
class ItemClickHandler2 implements ClickListener2 {
	final GuildData owner;

	ItemClickHandler2(GuildData guild) {
		this.owner = guild;
	}

	@Override
	public void onClick(ToastPanel panel, int itemIndex) {
		// Throws ClassCastException unless the panel is a TradeDialog.
		TradeDialog dialog = (TradeDialog) panel;
		// Purchase goes through a confirmation dialog; ItemUseListener6 handles its left button.
		if (dialog.canBuy()) {
			// Show a confirmation dialog first
			MessageDialog message = new MessageDialog();
			message.setText(LanguageStrings.getString((short) 88));
			message.setMessage(LanguageStrings.getString((short) 89));
			message.setLeftButton(LanguageStrings.getString((short) 63), new ItemUseListener6(this, dialog));
			message.setRightButton(LanguageStrings.getString((short) 66), null);
			message.show();
		} else {
			if (!dialog.checkTrade(dialog)) {
				// Menu sub type (the pay mode) and level are set before the command is sent.
				GameMenu menu = GameMenu.getInstance();
				menu.setSubType(dialog.getPayMode());
				menu.setLevel((byte) 0);
				GameSocket.getInstance().sendCommand((byte) 10, (byte) 23);
				dialog.hide();
			}
		}
	}
}
