/*
 * When the first option (selection 0) is clicked, sends command (14, 3) on the game socket; any
 * other selection does nothing.
 */
package unnamed;

class CloseDialogListener2 implements ClickListener2 {
	final CreditsScene owner;

	CloseDialogListener2(CreditsScene owner) {
		this.owner = owner;
	}

	public void onClick(ToastPanel panel, int selection) {
		if (selection == 0)
			GameSocket.getInstance().sendCommand((byte) 14, (byte) 3);
	}
}
