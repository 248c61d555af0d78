package unnamed;

import android.content.DialogInterface;

/**
 * 对话框确认按钮回调，重置 pending 标志并刷新画面。
 * Dialog confirm button callback — resets pending flag and refreshes the screen.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogTask3 owner;

    ConfirmClickListener(ConfirmDialogTask3 task) {
        this.owner = task;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        owner.owner.finishing = false;
        owner.owner.sortSprites();
    }
}
