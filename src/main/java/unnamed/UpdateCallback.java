package unnamed;

import com.zalrovik.game.main.GameActivity;

import brasaria.android.update.IBrasariaUpdateListener;

public class UpdateCallback implements IBrasariaUpdateListener {

	final GameActivity activity;

	public UpdateCallback(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void brasariaUpdateCallBack(final int resultCode, final int status) {
		boolean completed = false;

		// Status is read only when resultCode is 101; any other code skips the switch and marks
		// the view authenticated.
		if (resultCode == 101)
			switch (status) {
			case 0:
				Logger.log("无新版本，不需要更新");
				break;
			case 1:
				Logger.log("用户取消普通更新");
				break;
			case 2:
				Logger.log("用户取消强制更新");
				completed = true;
				break;
			case 3:
				Logger.log("确认更新，点击下载");
				completed = true;
				break;
			default:
				Logger.log("检查更新失败");
				break;
			}

		Logger.log("resultCode:" + resultCode);
		// Only statuses 2 and 3 stop the game loop; every other outcome restarts the title screen
		// if it is showing (before that, the loading screen starts it itself).
		if (completed)
			GameActivity.getGameViewOf(activity).stopGameLoop();
		else if (SceneManager.getInstance().getCurrentScene() == SceneManager.getInstance().getScene((byte) 1))
			GameActivity.getGameViewOf(activity).setRestartPending(true);
	}

}
