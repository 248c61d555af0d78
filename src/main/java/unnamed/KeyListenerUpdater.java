/*
 * Installs an EditKeyListener, built around this updater, on the widget's EditText once it exists.
 */
package unnamed;

class KeyListenerUpdater implements Runnable {
    final EditTextWidget edit;

    KeyListenerUpdater(EditTextWidget widget) {
        edit = widget;
    }

    @Override
    public void run() {
        if (edit.editText != null) {
            edit.editText.setKeyListener( new EditKeyListener(this) );
        }
    }
}
