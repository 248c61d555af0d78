package unnamed;

/**
 * Left button of the confirmation ContextMenuHandler shows for action 101: once confirmed, the
 * request 9/52 goes out as it does at once for a weaker hero.
 */
final class DialogConfirmListener implements ClickListener2 {
	final ContextMenuHandler owner;

	DialogConfirmListener(ContextMenuHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(ToastPanel dialog, int index) {
		GameSocket.getInstance().sendCommand((byte) 9, (byte) 52);
	}
}
