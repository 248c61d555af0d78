/*
 * Closes the dialog it is attached to when clicked, whichever button the click came from; the
 * owner is only stored.
 */
package unnamed;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogTask2 owner;

    DismissClickListener(ConfirmDialogTask2 packetCase) {
        this.owner = packetCase;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
