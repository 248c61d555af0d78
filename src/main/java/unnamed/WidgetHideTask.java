package unnamed;

import com.zalrovik.game.main.GameActivity;

/**
 * 将 EditText 设为可见后从父布局移除，保留引用
 * Sets editText VISIBLE and removes it from gameLayout, keeping the reference
 */
class WidgetHideTask implements Runnable {
    final EditTextWidget owner;

    WidgetHideTask(EditTextWidget widget) {
        this.owner = widget;
    }

    public void run() {
        if (owner.editText != null && GameActivity.gameLayout != null) {
            owner.editText.setVisibility(0);
            GameActivity.gameLayout.removeView(owner.editText);
        }
    }
}
