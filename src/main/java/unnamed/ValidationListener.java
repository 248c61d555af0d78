/*
 * Asks the TrainDialog to try the upgrade; if that fails it sends command (8, 7) and hides the
 * dialog, and otherwise does nothing more.
 */
package unnamed;

class ValidationListener implements ClickListener2 {
	final WarehouseView screen;
	final TrainDialog validator;

	ValidationListener(WarehouseView warehouse,
					   TrainDialog trainDialog) {
		screen = warehouse;
		validator = trainDialog;
	}

	@Override
	public void onClick(ToastPanel dialog, int action) {
		boolean ok = validator.tryUpgrade(validator);
		if (!ok) {
			GameSocket.getInstance().sendCommand((byte) 8,
					(byte) 7);
			validator.hide();
		}
	}
}
