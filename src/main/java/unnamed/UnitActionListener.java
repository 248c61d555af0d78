/*
 * Handles clicks from one TradeDialog on behalf of a CoinRecastPanel. When the dialog reports
 * canBuy, it asks for confirmation with a two-button message whose left button goes to
 * ClickHandler. Otherwise, when checkTrade returns false, it fills a GemCodec with the player, the
 * pay mode and actionType, sends command 13/5/101 and hides the dialog.
 */
package unnamed;

class UnitActionListener implements ClickListener2 {
	final CoinRecastPanel state;
	final TradeDialog unit;
	final byte actionType;

	UnitActionListener(CoinRecastPanel state, TradeDialog unit, byte actionType) {
		this.state = state;
		this.unit = unit;
		this.actionType = actionType;
	}

	@Override
	public void onClick(ToastPanel form, int _idx) {
		// Clicks from any other dialog are ignored.
		if (unit == form) {
			TradeDialog form1 = (TradeDialog) form;
			if (form1.canBuy()) {
				MessageDialog msgPanel = new MessageDialog();
				msgPanel.setText(LanguageStrings.getString((short) 88));
				msgPanel.setMessage(LanguageStrings.getString((short) 89));
				msgPanel.setLeftButton(LanguageStrings.getString((short) 63), new ClickHandler(this, form1));
				// The right button has no listener.
				msgPanel.setRightButton(LanguageStrings.getString((short) 66), (ClickListener2) (null));
				msgPanel.show();
			} else {
				if (form1.checkTrade(form1) == false) {
					byte moneyType = form1.getPayMode();
					GemCodec codec = GemCodec.obtain();
					codec.setGem(state.player);
					codec.setMoneyType(moneyType);
					codec.setAttrId(actionType);
					GameSocket.getInstance().sendCommandWithParam((byte) 13, (byte) 5, (byte) 101);
					form1.hide();
				}
			}
		}
	}
}
