package unnamed;

/**
 * Confirm of MemberMenuListener action 14: expels the member from the alliance through 63/17
 * with the member as target, and closes the player menu.
 */
class ExpelConfirm implements ClickListener2 {
	final MemberMenuListener owner;
	final ListEntry member;
	final MenuEntry dialog;

	ExpelConfirm(MemberMenuListener owner, ListEntry member, MenuEntry dialog) {
		this.owner = owner;
		this.member = member;
		this.dialog = dialog;
	}

	@Override
	public void onClick(ToastPanel panel, int button) {
		AllianceNetHandler handler = AllianceNetHandler.getInstance();
		handler.setPlayer(member);
		handler.setHandleCommand((byte) 3);
		GameSocket.getInstance().sendCommand((byte) 63, (byte) 17);
		this.dialog.hide();
	}
}
