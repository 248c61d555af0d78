/*
 * Shows a purchase alert that depends on the current scene type: in scenes 1 and 29 it is
 * cancelable with message 1785 and PurchaseConfirmAction as positive action; elsewhere it is
 * non-cancelable with message 1754 and CloseDialogListener4. The negative button always uses
 * UpdateDismissListener.
 */
package unnamed;

import android.app.AlertDialog;

class PurchaseConfirmTask implements Runnable {
    final GameView view;

    PurchaseConfirmTask(GameView jAstar) {
	this.view = jAstar;
    }

    @Override
    public void run() {
	byte scene = SceneManager.getInstance().getCurrentScene().getType();
	boolean isFreeze;
	if (scene == 1 || scene == 29) {
	    isFreeze = false;
	} else {
	    isFreeze = true;
	}

	AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
	builder.setTitle(LanguageStrings.getString((short) 1784));
	if (isFreeze) {
	    builder.setMessage(LanguageStrings.getString((short) 1754));
	    builder.setPositiveButton(LanguageStrings.getString((short) 612), new CloseDialogListener4(this));
	} else {
	    builder.setMessage(LanguageStrings.getString((short) 1785));
	    builder.setPositiveButton(LanguageStrings.getString((short) 63), new PurchaseConfirmAction(this));
	}
	builder.setNegativeButton(LanguageStrings.getString((short) 613), new UpdateDismissListener(this));
	builder.setCancelable(isFreeze ? false : true);
	builder.show();
    }
}
