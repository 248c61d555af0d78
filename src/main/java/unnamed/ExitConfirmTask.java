package unnamed;

import android.app.AlertDialog;

class ExitConfirmTask implements java.lang.Runnable {
    ExitConfirmTask(GameView gameView) {
        owner = gameView;
    }

    final GameView owner;

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
        // Not cancelable, so back or outside touches do not close it. Label 612 goes with
        // StayAction and 613 with ExitAction.
        builder.setTitle(LanguageStrings.getString((short) 1757)).setMessage
                (LanguageStrings.getString((short) 1758)).setPositiveButton(LanguageStrings.getString
                (((short) 612)), new StayAction(this)).
                setNegativeButton(LanguageStrings.getString
                        (((short) 613)),
                        new ExitAction(this)).setCancelable(false).show();
    }//end run
}
