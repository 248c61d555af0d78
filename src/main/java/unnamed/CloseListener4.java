/*
 * Switches the game menu to mode 1 and sends command 10, sub-command 5, for any button clicked.
 */
package unnamed;

class CloseListener4 implements ClickListener2 {

	final InventoryScene screen;

	CloseListener4(InventoryScene screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(ToastPanel panel, int button) {
		GameMenu.getInstance().setMode((byte) 1);
		GameSocket.getInstance().sendCommand((byte) 10, (byte) 5);
	}
}
