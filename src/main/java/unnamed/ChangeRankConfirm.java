package unnamed;

/**
 * Confirm of MemberMenuListener actions 12 and 13: appoints the member vice leader (setroom) or
 * dismisses them, through 63/17 with the member as target, and closes the player menu. The 63/17
 * reply ends the member panel's editing.
 */
class ChangeRankConfirm implements ClickListener2 {
	final MemberMenuListener owner;
	final ListEntry member;
	final boolean setroom;
	final MenuEntry dialog;

	ChangeRankConfirm(MemberMenuListener owner, ListEntry member, boolean setroom, MenuEntry dialog) {
		this.owner = owner;
		this.member = member;
		this.setroom = setroom;
		this.dialog = dialog;
	}

	@Override
	public void onClick(ToastPanel panel, int button) {
		AllianceNetHandler handler = AllianceNetHandler.getInstance();
		handler.setPlayer(member);
		handler.setHandleCommand(setroom ? (byte) 1 : (byte) 2);
		GameSocket.getInstance().sendCommand((byte) 63, (byte) 17);
		this.dialog.hide();
	}
}
