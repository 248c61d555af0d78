package unnamed;

/**
 * Listener of the alliance upgrade dialog (ResultDialog). Its hint button reports 100, which asks
 * the server for the upgrade (63/14, no body); the reply closes the dialog and reloads the home
 * page. Every other code is ignored.
 */
final class AllianceUpgradeListener implements ClickListener2 {
	@Override
	public void onClick(ToastPanel dialog, int buttonId) {
		if (buttonId == 100) {
			GameSocket.getInstance().sendCommand((byte) 63, (byte) 14);
		}
	}
}
