/*
 * Shows a non-cancelable AlertDialog on the GameView's context, with title 1757 and the message
 * given at construction. Labels 612 and 613 get ConfirmClickListener3 and CancelClickListener, and
 * back or outside touches cannot close the dialog.
 */
package unnamed;

import android.app.AlertDialog;

/**
 * 非公开类
 */
class MessageDialogTask implements java.lang.Runnable {
    final String message;
    final GameView owner;

    MessageDialogTask(GameView gameView, String message) {
        owner = gameView;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
        builder.setTitle(LanguageStrings.getString((short)1757)).
                setMessage(message).
                setPositiveButton(LanguageStrings.getString(((short) 612)),
                new ConfirmClickListener3(this)).setNegativeButton(
                LanguageStrings.getString(((short) 613)), new CancelClickListener
                        (this))
                .setCancelable(false).show();
    }//end run

}
