package unnamed;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
    /** The dialog task whose owner is closed. */
    final ConfirmDialogTask2 owner;

    DialogCloseListener(ConfirmDialogTask2 owner) {
        this.owner = owner;
    }

    /**
     * Closes the owner of the dialog task.
     *
     * @param dialog the dialog that was clicked
     * @param i      the button that was clicked
     */
    @Override
    public void onClick(DialogInterface dialog, int i) {
        owner.view.requestReturnToMenu();
    }
}
