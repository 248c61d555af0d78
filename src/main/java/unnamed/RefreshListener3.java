/*
 * Click handler that hides the dialog it was built with, whatever button was pressed.
 */
package unnamed;

class RefreshListener3 implements ClickListener2 {

	final MessageDialog dialog;
	final ActivityPacketHandler handler;

	RefreshListener3(ActivityPacketHandler activitypackethandler,
			MessageDialog messagedialog) {
		handler = activitypackethandler;
		dialog = messagedialog;
	}

	@Override
	public void onClick(ToastPanel messagedialog, int buttonIndex) {

		dialog.hide();

	}

}
