package unnamed;

import android.content.DialogInterface;

/**
 * 确认按钮回调：当前场景类型为 2 且状态为 0 时调用 pickHost，然后重置 pending 标志并关闭。
 * Confirm callback — when the current scene has type 2 and state 0, calls pickHost; then clears the pending flag and dismisses.
 */
class ExitConfirmClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogTask3 owner;

    ExitConfirmClickListener(ConfirmDialogTask3 task) {
        this.owner = task;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        BaseWidget currentScene = SceneManager.getInstance().getCurrentScene();
        if (currentScene.getType() == 2 && currentScene.getState() == 0) {
            GameSocket.getInstance().pickHost();
        }
        owner.owner.finishing = false;
        owner.owner.requestReturnToMenu();
    }
}
