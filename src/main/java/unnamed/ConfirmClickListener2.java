/*
 * Stops the owner's game loop through its view when any button of the dialog is clicked, whatever
 * value which holds.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmClickListener2 implements DialogInterface.OnClickListener {
	final ConfirmDialogTask2 owner;

	ConfirmClickListener2(ConfirmDialogTask2 packetCase) {
		this.owner = packetCase;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		 owner.view.stopGameLoop();
	}
}
