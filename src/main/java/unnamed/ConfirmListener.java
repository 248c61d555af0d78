/*
 * Handles a TradeDialog button: when canBuy holds it opens a confirmation MessageDialog whose left
 * button gets a ClosePanelListener2; otherwise, if checkTrade returns false, it stores the
 * dialog's pay mode on GameMenu, sends command 10/12 and hides the dialog.
 */
package unnamed;

class ConfirmListener implements ClickListener2 {
	final GuildData owner;

	ConfirmListener(GuildData parent) {
		owner = parent;
	}

	@Override
	public void onClick(ToastPanel dialog, int index) {
		TradeDialog d = (TradeDialog) dialog;
		if (d.canBuy()) {
			MessageDialog md = new MessageDialog();
			md.setText(LanguageStrings.getString((short) 88));
			md.setMessage(LanguageStrings.getString((short) 89));
			md.setLeftButton(LanguageStrings.getString((short) 63),
					new ClosePanelListener2(this, d));
			md.setRightButton(LanguageStrings.getString((short) 66),
					(ClickListener2) null);
			md.show();
		} else {
			if (!d.checkTrade(d)) {
				GameMenu menu = GameMenu.getInstance();
				menu.setSubType(d.getPayMode());
				GameSocket mp = GameSocket.getInstance();
				mp.sendCommand((byte) 10,
						(byte) 12);
				d.hide();
			}
		}
	}
}
