package unnamed;

/**
 * Listener of the line-up view ShopDialog.create shows. The view closes itself from its close
 * button; any report it gets only closes it as well.
 */
class ShopDialogListener implements ClickListener2 {
	ShopDialogListener() {
	}

	@Override
	public void onClick(ToastPanel panel, int buttonId) {
		panel.hide();
	}
}
