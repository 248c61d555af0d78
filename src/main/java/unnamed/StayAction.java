/*
 * Dialog button handler that asks the ExitConfirmTask's owner to return to the menu.
 */
package unnamed;

import android.content.DialogInterface;

class StayAction implements DialogInterface.OnClickListener {

    final ExitConfirmTask task;

    StayAction(ExitConfirmTask exitConfirmTask) {
        this.task = exitConfirmTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        task.owner.requestReturnToMenu();
    }
}
