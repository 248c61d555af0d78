package unnamed;

import android.widget.AbsoluteLayout;

import com.zalrovik.game.main.GameActivity;

/**
 * 将 EditText 添加到父布局并注册文本变化 watcher
 * Adds editText to gameLayout with its layout params and attaches InputWatcher
 */
class WidgetAttachTask implements Runnable {
    final EditTextWidget owner;

    WidgetAttachTask(EditTextWidget widget) {
        this.owner = widget;
    }

    public void run() {
        if (GameActivity.gameLayout != null) {
            owner.editText.setLayoutParams(new AbsoluteLayout.LayoutParams(this.owner.scaledWidth(), this.owner.scaledHeight(), this.owner.scaledX(), this.owner.scaledY()));
            this.owner.editText.addTextChangedListener(new InputWatcher(this));
            GameActivity.gameLayout.addView(this.owner.editText);
        }
    }
}
