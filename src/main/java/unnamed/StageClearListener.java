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
		// Acts only on result 0 while scene 31 is current. It hides the alliance dialogs (id 100),
		// then switches scenes.
		if (var == 0) {
			if (SceneManager.getInstance().getCurrentScene().getType() == 31) {
				GameActivity.getInstance().getGameView().finishSpritesById(100);
				SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
			}
		}
	}
}
