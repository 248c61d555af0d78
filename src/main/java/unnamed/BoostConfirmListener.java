package unnamed;

/**
 * The OK button of the boost info dialog: asks for the boost with request 10/11, as the travel
 * tab's start button does. Cancel only closes the dialog.
 */
class BoostConfirmListener implements ClickListener2 {
	final GuildData owner;

	BoostConfirmListener(GuildData parent) {
		owner = parent;
	}

	@Override
	public void onClick(ToastPanel dialog, int buttonId) {
		if (buttonId == 0) {
			GameSocket.getInstance().sendCommand((byte) 10, (byte) 11);
		}
	}
}
