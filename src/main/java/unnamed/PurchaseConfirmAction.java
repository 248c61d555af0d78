package unnamed;

import android.content.DialogInterface;

class PurchaseConfirmAction implements DialogInterface.OnClickListener {
	final PurchaseConfirmTask task;

	PurchaseConfirmAction(PurchaseConfirmTask purchaseConfirmTask) {
		task = purchaseConfirmTask;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// In the login scenes nothing waits on the answer; OK only closes the alert.
		dialogInterface.dismiss();
	}
}
