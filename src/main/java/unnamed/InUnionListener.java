package unnamed;

/**
 * OK of the message the join request (63/9) shows when the server says the player is already in
 * an alliance: the alliance list is closed and the home page requested with 50, as the reply to
 * command 1 does, so case 5 opens scene 31.
 */
final class InUnionListener implements ClickListener2 {

	final AllianceNetHandler handler;

	InUnionListener(AllianceNetHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(ToastPanel dialog, int buttonId) {
		if (buttonId == 0) {
			if (handler.listDialog != null) {
				handler.listDialog.hide();
			}
			GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 5, (byte) 50);
		}
	}
}
