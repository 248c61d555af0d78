package unnamed;

/**
 * Left button of the second dialog ConfirmListener5 shows when the potential item is short
 * (strings 249/250): once confirmed, command (9, 14) goes out as it does at once when the item is
 * there.
 */
final class PotentialConfirmListener implements ClickListener2 {
	final ConfirmListener5 owner;

	PotentialConfirmListener(ConfirmListener5 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(ToastPanel panel, int index) {
		GameSocket.getInstance().sendCommand((byte) 9, (byte) 14);
	}
}
