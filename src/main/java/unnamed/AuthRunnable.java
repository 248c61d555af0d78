/*
 * Runs the default BrasariaSDK authentication for the held game activity whenever this Runnable is
 * executed.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import brasaria.android.charging.BrasariaSDK;

public class AuthRunnable implements Runnable {

	final GameActivity activity;

	public AuthRunnable(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BrasariaSDK.defaultSDK().authenticate(activity);
	}
}
