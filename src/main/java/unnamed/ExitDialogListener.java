/*
 * On any button click in the dialog it listens to, stops the game loop of the activity's game
 * view.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalrovik.game.main.GameActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {
	
	final GameActivity activity;

	public ExitDialogListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The stop is skipped when no game view is returned.
		if (GameActivity.getGameViewOf(activity) != null)
			GameActivity.getGameViewOf(activity).stopGameLoop();
	}
}
