package unnamed;

/**
 * Left button of the return-to-city prompt of AllianceMainPage (side button 1003): sends 63/23
 * (no body); its reply switches to scene 2.
 */
final class ReturnCityListener implements ClickListener2 {

	final AllianceMainPage page;

	ReturnCityListener(AllianceMainPage page) {
		this.page = page;
	}

	@Override
	public void onClick(ToastPanel dialog, int buttonId) {
		if (buttonId == 0) {
			GameSocket.getInstance().sendCommand((byte) 63, (byte) 23);
		}
	}
}
