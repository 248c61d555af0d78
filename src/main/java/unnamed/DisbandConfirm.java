package unnamed;

/**
 * Confirm of MemberMenuListener action 7: sends 4/5, which puts the current friend on the black
 * list (its reply plays a text and reloads the page), and closes the player menu.
 */
class DisbandConfirm implements ClickListener2 {
	final MemberMenuListener owner;
	final MenuEntry dialog;

	DisbandConfirm(MemberMenuListener owner, MenuEntry dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(ToastPanel panel, int button) {
		GameSocket.getInstance().sendCommand((byte) 4, (byte) 5);
		this.dialog.hide();
	}
}
