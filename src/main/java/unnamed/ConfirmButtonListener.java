package unnamed;

/**
 * OK of the error message the reply to command 76/22 shows: the building assignment dialog is
 * closed, as an accepted 76/22 reply closes it.
 */
final class ConfirmButtonListener implements ClickListener2 {

	final BuildFightHandler handler;

	ConfirmButtonListener(BuildFightHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(ToastPanel dialog, int buttonId) {
		if (buttonId == 0 && handler.fightBuildDialog != null) {
			handler.fightBuildDialog.hide();
		}
	}
}
