package unnamed;

class ClosePanelListener implements ClickListener2 {
    final GameScreen screen;

    final MessageBox dialog;

    ClosePanelListener(GameScreen s, MessageBox d) {
        screen = s;
        dialog = d;
    }

    @Override
    public void onClick(Dialog4 dd, int action) {
    	// Closes both views without sending anything to module 54.
    	dialog.hide();
    	screen.hide();
    }
}
