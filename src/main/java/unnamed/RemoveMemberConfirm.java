package unnamed;

/**
 * Confirm of removing a friend (MemberMenuListener action 3): sends 4/2 for the current friend
 * and closes the player menu. The 4/2 reply reloads the friend page.
 */
class RemoveMemberConfirm implements ClickListener2 {
	final MemberMenuListener owner;
	final MenuEntry dialog;

	RemoveMemberConfirm(MemberMenuListener owner, MenuEntry dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(ToastPanel panel, int button) {
		GameSocket.getInstance().sendCommand((byte) 4, (byte) 2);
		this.dialog.hide();
	}
}
