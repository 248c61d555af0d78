/*
 * Text listener for a pay dialog's quantity field. When the new text is numeric, it is parsed and
 * passed to the dialog's clampScrollY. The before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;

/**
 * 数量输入框的文本监听：输入为数字时更新购买数量。
 */
class SizeTextWatcher implements EditTextListener {
    final PayDialog payDialog;

    SizeTextWatcher(final PayDialog paramShopDialog) {
        super();
        this.payDialog = paramShopDialog;
    }

    @Override
    public void onTextChanged
    (final EditTextWidget widget, final String paramCharSequence, int start, int before, int count) {
        if (GameUtils.isNumeric(paramCharSequence)) {
            // If parseInt throws, for example on a digit string beyond the int range, size stays 1
            // and 1 is still passed on.
            int size = 1;
            try {
                size = Integer.parseInt(paramCharSequence);
            } catch (Exception e) {
                Logger.log("异常。你妹--- size :1_s = " + paramCharSequence);
            }
            this.payDialog.clampScrollY(size);
        }
    }

    @Override
    public void onBeforeTextChanged(EditTextWidget widget, String s, int start, int before, int count) {
    }

    @Override
    public void onAfterTextChanged(EditTextWidget widget, Editable s) {
    }
}
