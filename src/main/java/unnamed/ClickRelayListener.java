package unnamed;

class ClickRelayListener implements ClickListener2 {
    final ShowDialogListener owner;

    ClickRelayListener(ShowDialogListener showDialogListener) {
        this.owner = showDialogListener;
    }

    @Override
    public void onAction(Dialog4 dialog, int action) {
        // Any action selects alliance tab 1 on the dialog listener's owner.
        AllianceMainPage.handleTabSelect(owner.owner, (byte) 0x01);
    }
}
