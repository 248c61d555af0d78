package unnamed;

/**
 * 将文本写入 EditText
 * Sets the text content of editText
 */
class TextSetter implements Runnable {
    final EditTextWidget owner;
    final String text;

    TextSetter(EditTextWidget widget, String str) {
        this.owner = widget;
        this.text = str;
    }

    public void run() {
        if (owner.editText != null) {
            owner.editText.setText(text);
        }
    }
}
