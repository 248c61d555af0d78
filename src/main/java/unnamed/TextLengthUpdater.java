package unnamed;

/**
 * 从 EditText 获取当前文字长度并更新光标位置
 * Reads current text length from editText and updates the cursor position
 */
class TextLengthUpdater implements Runnable {
    final EditTextWidget owner;

    TextLengthUpdater(EditTextWidget widget) {
        this.owner = widget;
    }

    public void run() {
        if (owner.editText != null) {
            owner.cursor = owner.editText.getText().length();
        }
    }
}
