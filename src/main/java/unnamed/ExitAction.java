/*
 * Dialog button handler that stops the game loop of the ExitConfirmTask's owner.
 */
package unnamed;

import android.content.DialogInterface;

class ExitAction implements DialogInterface.OnClickListener {

    final ExitConfirmTask task;

    ExitAction(ExitConfirmTask exitConfirmTask) {
        this.task = exitConfirmTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        task.owner.stopGameLoop();
    }
}
