package unnamed;

import android.content.DialogInterface;

/**
 * Cancel button of the server-closed message (MessageDialogTask): the game loop stops, as
 * ExitAction does for the same button of the exit prompt.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    /** Task whose game view receives the click. */
    final MessageDialogTask owner;

    /**
     * Creates a listener bound to the given owner.
     *
     * @param owner the MessageDialogTask whose game view is called
     */
    CancelClickListener(MessageDialogTask owner) {
        // Both click arguments are ignored.
        this.owner = owner;
    }

    /**
     * Stops the owner's game view.
     *
     * @param di dialog interface, unused
     * @param i  selected button index, unused
     */
    @Override
    public void onClick(DialogInterface di, int i) {
        owner.owner.stopGameLoop();
    }
}
