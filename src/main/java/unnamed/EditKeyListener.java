package unnamed;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Key listener EditTextWidget.setNumericInput installs (state 2, a number field): only the digits
 * 0 to 9 are accepted.
 */
class EditKeyListener extends NumberKeyListener {
    private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
    final KeyListenerUpdater owner;

    EditKeyListener(KeyListenerUpdater updater) {
        owner = updater;
    }

    @Override
    protected char[] getAcceptedChars() {
        return DIGITS;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }
}
