/*
 * On any click of the choice dialog, sends a single fixed command to the server.
 */
package unnamed;

class ShowSoundListener implements ClickListener2 {
	final ChoiceDialog owner;

	ShowSoundListener(final ChoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final ToastPanel dialog, final int n) {
		final GameSocket gameSocket = GameSocket.getInstance();
		gameSocket.sendCommand((byte) 23, (byte) 5);
	}
}
