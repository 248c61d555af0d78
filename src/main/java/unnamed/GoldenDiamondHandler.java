package unnamed;

/**
 * Confirms a purchase on the top-100 challenge page (module 18): the OK of the 18/0x12 item
 * dialog and of the buy dialog opened by a 18/0x10 reply. It sends 18/0x10, the one request
 * of the module with an empty body that nothing else sends; its reply (case 0x10 in
 * PageProtocol) updates the counters on success, or offers the buy dialog again.
 */
class GoldenDiamondHandler implements ClickListener2 {

	@Override
	public void onClick(ToastPanel dialog, int buttonId) {
		GameSocket.getInstance().sendCommand((byte) 18, (byte) 0x10);
	}

}
