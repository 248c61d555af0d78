/*
 * Shows a non-cancelable AlertDialog on the owning GameView's context, with LanguageStrings
 * entries 1757 and 1756 as title and message, ExitConfirmClickListener on label 612 and
 * ConfirmClickListener on 613.
 */
package unnamed;

import android.app.AlertDialog;

/**
 * 非公开类
 */
class ConfirmDialogTask3 implements Runnable {
    ConfirmDialogTask3(GameView gameView) {
        owner = gameView;
    }

    final GameView owner;

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
        builder.setTitle(LanguageStrings.getString((short) 1757)).setMessage
                (LanguageStrings.getString((short) 1756)).setPositiveButton(
                LanguageStrings.getString(((short) 612)),
                new ExitConfirmClickListener(this)).
                setNegativeButton(LanguageStrings.getString(((short) 613)),
                        new ConfirmClickListener(this)).setCancelable(false).show();

    }//end run
}
