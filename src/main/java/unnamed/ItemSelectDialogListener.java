package unnamed;

/**
 * Listener of the gem dialog ItemSelectDialog3.open shows. The dialog hides itself on 10 (close)
 * and opens its filter on 11 (confirm); a picked cell is sent by the dialog itself. Nothing is
 * left for the listener to do.
 */
class ItemSelectDialogListener implements ClickListener2 {

	@Override
	public void onClick(ToastPanel panel, int action) {
	}
}
