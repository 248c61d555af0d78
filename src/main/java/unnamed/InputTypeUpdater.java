package unnamed;

class InputTypeUpdater implements Runnable {
    final EditTextWidget edit;

    InputTypeUpdater(EditTextWidget widget) {
        edit = widget;
    }

    @Override
    public void run() {
        if (edit.editText != null) {
            // State 2 defers to setNumericInput and password mode to setPassword. -1 keeps the
            // current input type; other values are set directly.
            if (edit.state == 2) {
                edit.setNumericInput();
            } else {
                if (edit.password) {
                    edit.setPassword(true);
                } else {
                    if (edit.state != -1) {
                        edit.editText.setInputType( edit.state );
                    }
                }
            }
        }
    }
}
