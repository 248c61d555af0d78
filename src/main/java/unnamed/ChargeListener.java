/*
 * Click handler that sets the activity handler's type to 1, sends a command on the shared socket,
 * then hides its dialog. The button index is ignored, so every button runs the same steps.
 */
package unnamed;

class ChargeListener implements ClickListener2 {

	final MessageDialog dialog;
	final ActivityPacketHandler handler;

	ChargeListener(ActivityPacketHandler activitypackethandler,
			MessageDialog messagedialog) {
		handler = activitypackethandler;
		dialog = messagedialog;
	}

	@Override
	public void onClick(ToastPanel messagedialog, int buttonIndex) {

		handler.type = (byte) 1;
		GameSocket.getInstance().sendCommand((byte) 39, (byte) 2);

		dialog.hide();

	}

}
