/*
 * Handles the negative button of the activation-code dialog built by InputDialogTask, and runs no
 * code of its own on click.
 */
package unnamed;

import android.content.DialogInterface;

class CancelInputListener implements DialogInterface.OnClickListener
{
    final InputDialogTask owner;

    CancelInputListener(InputDialogTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
