package unnamed;

class ApplyCallback implements ClickListener2 {

	final ResultScreen owner;
	final int code;
	final byte mode;

	ApplyCallback(ResultScreen owner, int code, byte mode) {
		this.owner = owner;
		this.code = code;
		this.mode = mode;
	}

	@Override
	public void onClick(ToastPanel d, int i) {
		// Only result 100 acts, and only when hasEnoughBonus(code) is true. Mode 0 sends 16/2 and
		// every other mode sends 16/3.
		if (i == 100) {
			if (MessageDialog.hasEnoughBonus(code)) {
				if (mode == 0) {
					GameSocket.getInstance().sendCommand(
							(byte) 16, (byte) 2);
				} else {
					GameSocket.getInstance().sendCommand(
							(byte) 16, (byte) 3);
				}
			}
		}
	}

}
