package unnamed;

import android.widget.Toast;

/**
 * Shows the game view's state tip, or clears it when the tip is null. Builds an Android toast,
 * so it must run on the UI thread.
 */
class TipTask implements java.lang.Runnable {
    private static Toast current;
    final GameView owner;
    final String tip;

    TipTask(GameView gameView, String tip) {
        owner = gameView;
        this.tip = tip;
    }

    @Override
    public void run() {
        // Only one tip is shown at a time: a new one replaces the previous one.
        if (current != null) {
            current.cancel();
            current = null;
        }
        if (tip != null && tip.length() > 0) {
            current = Toast.makeText(owner.getContext().getApplicationContext(), tip, Toast.LENGTH_LONG);
            current.show();
        }
    }
}
