/*
 * Dialog click listener that ignores which button was pressed and asks the purchase task's view to
 * return to the menu.
 */
package unnamed;

import android.content.DialogInterface;

class CloseDialogListener4 implements DialogInterface.OnClickListener {

	final PurchaseConfirmTask task;

	CloseDialogListener4(PurchaseConfirmTask purchaseConfirmTask) {
		task = purchaseConfirmTask;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		task.view.requestReturnToMenu();
	}

}
