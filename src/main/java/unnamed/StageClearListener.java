package unnamed;

import com.zalrovik.game.main.GameActivity;

/**
 * 查看副本对话框回调.
 */
class StageClearListener implements ClickListener2 {
	final AllianceNetHandler parent;

	StageClearListener(AllianceNetHandler dialog) {
		this.parent = dialog;
	}

	@Override
	public void onClick(ToastPanel parent, int var) {
		// Acts only on result 0 while scene 31 is current. It shows full progress, then switches
		// scenes.
		if (var == 0) {
			if (SceneManager.getInstance().getCurrentScene().getType() == 31) {
				GameActivity.getInstance().getGameView().setProgress(100);
				SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
			}
		}
	}
}
