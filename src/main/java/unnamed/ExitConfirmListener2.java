/*
 * Handles button 0 of a trade dialog; any other button index returns at once. If the dialog can
 * buy, it asks for confirmation, and the left button runs ConfirmCallback2 with the dialog.
 * Otherwise, when checkTrade returns false, it stores the dialog's pay mode as the menu sub-type,
 * sends command 10/6 and hides the dialog.
 */
package unnamed;

class ExitConfirmListener2 implements ClickListener2 {

	final InventoryScene screen;

	ExitConfirmListener2(InventoryScene screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(ToastPanel panel, int button) {
		if (button != 0) {
			return;
		}
		TradeDialog dialog = (TradeDialog) panel;
		boolean canBuy = dialog.canBuy();
		if (canBuy) {
			MessageDialog messageDialog = new MessageDialog();
			messageDialog.setText(LanguageStrings.getString((short) 88));
			messageDialog.setMessage(LanguageStrings.getString((short) 89));
			messageDialog.setLeftButton(LanguageStrings.getString((short) 63),
					new ConfirmCallback2(this, dialog));
			messageDialog.setRightButton(LanguageStrings.getString((short) 66),
					null);
			messageDialog.show();
		} else {
			boolean notBuy = dialog.checkTrade(dialog);
			if (!notBuy) {
				GameMenu.getInstance().setSubType(dialog.getPayMode());
				GameSocket.getInstance().sendCommand((byte) 10, (byte) 6);
				dialog.hide();
			}
		}
	}
}
