/*
 * Click callback that hides the message dialog and then the option dialog it was built with,
 * whatever arguments the click carries.
 */
package unnamed;

class ClosePanelListener implements ClickListener2 {
    final OptionDialog screen;

    final MessageDialog dialog;

    ClosePanelListener(OptionDialog s, MessageDialog d) {
        screen = s;
        dialog = d;
    }

    @Override
    public void onClick(ToastPanel dd, int action) {
    	dialog.hide();
    	screen.hide();
    }
}
