package unnamed;

/**
 * Confirm of a TeamInfoDialog. While the chosen item still has a count left, the hero's upgrade
 * with it is requested (command 9/16); the reply refreshes the dialog, which stays open.
 */
class PlayerDialogListener implements ClickListener2 {

	@Override
	public void onClick(ToastPanel panel, int buttonIndex) {
		TeamInfoDialog dialog = (TeamInfoDialog) panel;
		if (buttonIndex == 0 && dialog.hasItemLeft()) {
			GameSocket.getInstance().sendCommand((byte) 9, (byte) 16);
		}
	}
}
