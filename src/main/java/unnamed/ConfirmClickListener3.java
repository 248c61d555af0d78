package unnamed;

import android.content.DialogInterface;

/**
 * Confirm button of the server-closed message (MessageDialogTask): the game returns to the
 * login menu on the next frame, as ReturnHomeListener does.
 */
class ConfirmClickListener3 implements DialogInterface.OnClickListener {
    /** Task whose game view receives the click. */
    final MessageDialogTask owner;

    /**
     * Creates a listener bound to the given owner.
     *
     * @param owner the MessageDialogTask whose game view is called
     */
    ConfirmClickListener3(MessageDialogTask owner) {
        // Both click arguments are ignored.
        this.owner = owner;
    }

    /**
     * Asks the owner's game view to return to the login menu.
     *
     * @param di dialog interface, unused
     * @param i  selected button index, unused
     */
    @Override
    public void onClick(DialogInterface di, int i) {
        owner.owner.requestReturnToMenu();
    }
}
