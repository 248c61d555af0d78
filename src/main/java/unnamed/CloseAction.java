package unnamed;

/**
 * Left button of a "not enough money" message: whatever panel or button raised it, it asks the
 * server for the recharge list (command 48/2).
 */
class CloseAction implements ClickListener2 {

	@Override
	public void onClick(ToastPanel panel, int buttonIndex) {
		GameSocket.getInstance().sendCommand((byte) 48, (byte) 2);
	}
}
