package unnamed;

/**
 * Runs on any button: shows menu 1 and sends command 10/5.
 */
class CloseListener4 implements ClickListener2 {

	final InventoryScene screen;

	CloseListener4(InventoryScene screen) {
		this.screen = screen;
	}

	@Override
	public void onEvent(ToastPanel panel, int button) {
		GameMenu.getInstance().showMenu((byte) 1);
		GameSocket.getInstance().sendCommand((byte) 10, (byte) 5);
	}
}
