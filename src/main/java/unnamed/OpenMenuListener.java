/*
 * Ignores which button was pressed and always sends socket command 48 with argument 2.
 */
package unnamed;

class OpenMenuListener implements ClickListener2 {
	final AppearanceDialog screen;

	OpenMenuListener(AppearanceDialog screen1) {
		this.screen = screen1;
	}

	@Override
	public void onClick(ToastPanel dialog, int result) {
		GameSocket.getInstance().sendCommand((byte) 48, (byte) 2);
	}
}
