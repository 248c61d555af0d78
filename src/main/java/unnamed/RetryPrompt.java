/*
 * Each run increments the owner's counter, then shows an AlertDialog titled 1786 with message 1755
 * and a single button, label 63, bound to RetryAction.
 */
package unnamed;

import android.app.AlertDialog;

/**
 * 非公开类
 */
class RetryPrompt implements java.lang.Runnable {
    RetryPrompt(GameView gameView) {
        owner = gameView;
    }

    final GameView owner;

    @Override
    public void run() {
        // The counter rises on every run, whether or not the dialog is later answered.
        owner.counter += 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
        builder.setTitle(LanguageStrings.getString((short) 1786)).
                setMessage(LanguageStrings.getString((short)  1755)).
                setPositiveButton(LanguageStrings.getString((short) 63),
                new RetryAction(this)).show();
    }
}
