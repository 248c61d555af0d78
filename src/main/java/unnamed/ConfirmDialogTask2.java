/*
 * Shows a two-button Android alert whose message depends on whether the network is connected and
 * whose positive action depends on the current scene type; every button listener receives this
 * task.
 */
package unnamed;

import android.app.AlertDialog;

class ConfirmDialogTask2 implements Runnable {
    final GameView view;

    ConfirmDialogTask2(GameView jAstar) {
	this.view = jAstar;
    }

    @Override
    public void run() {
	String status = GameUtils.isNetworkConnected() ? LanguageStrings.getString((short) 1751) : LanguageStrings
		.getString((short) 1752);
	boolean isFreeze = false;
	byte scene = SceneManager.getInstance().getCurrentScene().getType();
	// Only scene types 1 and 29 keep isFreeze false; any other scene swaps the positive listener
	// and makes the dialog non-cancelable, so the back key cannot dismiss it.
	if (scene == 1 || scene == 29) {
	    isFreeze = false;
	} else {
	    isFreeze = true;
	}
	AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
	builder.setTitle(LanguageStrings.getString((short) 1753));
	builder.setMessage(status);
	if (isFreeze) {
	    builder.setPositiveButton(LanguageStrings.getString((short) 612), new DialogCloseListener(this));
	} else {
	    builder.setPositiveButton(LanguageStrings.getString((short) 63), new DismissClickListener(this));
	}
	builder.setNegativeButton(LanguageStrings.getString((short) 613), new ConfirmClickListener2(this));
	builder.setCancelable(isFreeze ? false : true);
	builder.show();
    }
}
