/*
 * On any click, it sets the cursor of the card listener's owner to 12, sends command 22 with
 * sub-code 6 and hides the trade dialog.
 */
package unnamed;

class ReturnToMenuListener implements ClickListener2 {

	final CardClickListener owner;
	final TradeDialog dialog;

	ReturnToMenuListener(CardClickListener cardListener, TradeDialog tradeDialog) {
		super();
		owner = cardListener;
		dialog = tradeDialog;
	}

	@Override
	public void onClick(ToastPanel basedialog, int i) {
		owner.owner.cursor = 12;
		GameSocket.getInstance().sendCommand((byte) 22, (byte) 6);
		dialog.hide();
	}
}
