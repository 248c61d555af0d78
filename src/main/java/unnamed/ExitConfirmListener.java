/*
 * Click handler that ignores which dialog button was hit, has the shared game socket pick a host,
 * then sends command 0/14.
 */
package unnamed;

import android.content.DialogInterface;

class ExitConfirmListener implements android.content.DialogInterface.OnClickListener {
	final ConfirmDialogTask owner;

	ExitConfirmListener(ConfirmDialogTask task) {
		this.owner = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameSocket.getInstance().pickHost();
		GameSocket.getInstance().sendCommand((byte)0, (byte)14);
	}
}
