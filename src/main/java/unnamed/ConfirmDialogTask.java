/*
 * Runnable that shows a non-cancelable alert whose message depends on network connectivity; the
 * positive button gets an ExitConfirmListener bound to this task, and the negative button has no
 * listener.
 */
package unnamed;

import android.app.AlertDialog;

class ConfirmDialogTask implements Runnable {
	final GameView host;
	ConfirmDialogTask(GameView host) {
		this.host = host;
	}
	
	@Override
	public void run() {
		String text = GameUtils.isNetworkConnected() ? LanguageStrings.getString((short)1759) : LanguageStrings.getString((short)1760);
		AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
		builder.setTitle(LanguageStrings.getString((short)1753));
		builder.setMessage(text);
		builder.setPositiveButton(LanguageStrings.getString((short)612), new ExitConfirmListener(this));
		
		// NEGATIVE
		builder.setNegativeButton(LanguageStrings.getString((short)66), null);
		builder.setCancelable(false);
		
		builder.show();
	}
}
