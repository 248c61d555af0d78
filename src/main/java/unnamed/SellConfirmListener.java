/*
 * Handles a TradeDialog button: when canBuy holds, shows a confirmation MessageDialog whose left
 * button runs ConfirmClickHandler; otherwise, if checkTrade returns false, stores the pay mode and
 * level 1 on GameMenu, sends command 10/23 and hides the dialog.
 */
package unnamed;

class SellConfirmListener implements ClickListener2 {
	final GuildData owner;

	SellConfirmListener(GuildData parent) {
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
					new ConfirmClickHandler(
							this, d));
			md.setRightButton(LanguageStrings.getString((short) 66), null);
			md.show();
		} else {
			if (!d.checkTrade(d)) {
				GameMenu menu = GameMenu.getInstance();
				menu.setSubType(d.getPayMode());
				menu.setLevel((byte) 1);
				GameSocket mp = GameSocket.getInstance();
				mp.sendCommand((byte) 10,
						(byte) 23);
				d.hide();
			}
		}
	}
}
