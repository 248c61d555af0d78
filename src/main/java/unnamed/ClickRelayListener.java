package unnamed;

class ClickRelayListener implements ClickListener2 {
    final ShowDialogListener owner;

    ClickRelayListener(ShowDialogListener showDialogListener) {
        this.owner = showDialogListener;
    }

    @Override
    public void onClick(ToastPanel dialog, int action) {
        // Any action sends the alliance request of type 1 for the dialog listener's owner.
        AllianceMainPage.requestAllianceInfoFor(owner.owner, (byte) 0x01);
    }
}
