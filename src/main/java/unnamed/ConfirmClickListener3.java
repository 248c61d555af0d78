package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button click listener that forwards to the owner's confirm action.
 */
class ConfirmClickListener3 implements DialogInterface.OnClickListener {
    /** Owner whose handler receives the click. */
    final MessageDialogTask owner;

    /**
     * Creates a listener bound to the given owner.
     *
     * @param owner the MessageDialogTask whose handler is called
     */
    ConfirmClickListener3(MessageDialogTask owner) {
        // The owner must have a non-null handler by the time a click arrives. Both click arguments
        // are ignored.
        this.owner = owner;
    }

    /**
     * Forwards the click to the owner's handler.
     *
     * @param di dialog interface, unused
     * @param i  selected button index, unused
     */
    @Override
    public void onClick(DialogInterface di, int i) {
        owner.handler.onConfirm();
    }
}
