package unnamed;

import com.zalrovik.game.main.GameActivity;

/**
 * 从父布局移除 EditText 并清空引用，恢复 VISIBLE 状态后销毁
 * Removes editText from gameLayout, restores VISIBLE, then nulls the reference
 */
class WidgetRemoveTask implements Runnable {
    final EditTextWidget owner;

    WidgetRemoveTask(EditTextWidget widget) {
        this.owner = widget;
    }

    public void run() {
        if (owner.editText != null && GameActivity.gameLayout != null) {
            owner.editText.setVisibility(0);
            GameActivity.gameLayout.removeView(owner.editText);
            owner.editText = null;
        }
    }
}
