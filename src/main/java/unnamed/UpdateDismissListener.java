package unnamed;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnClickListener {

	final PurchaseConfirmTask host;

	UpdateDismissListener(PurchaseConfirmTask host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any dialog button, whatever `which` is, stops the owner's game loop.
		host.view.stopGameLoop();
	}

}
