package unnamed;

class ShowDialogListener implements ClickListener2 {

    final AllianceFightManager owner;

    ShowDialogListener(AllianceFightManager allianceFightManager) {
        this.owner = allianceFightManager;
    }

    @Override
    public void onClick(Dialog4 dialog, int i) {
        // Only the left button gets a listener, which relays back to this object. The right button
        // has none.
        MessageBox messageMessageBox = new MessageBox();
        messageMessageBox.setMessage(StringTable.getString((short) 1157));
        messageMessageBox.setLeftButton(StringTable.getString((short) 63), new ClickRelayListener(this));
        messageMessageBox.setRightButton(StringTable.getString((short) 66), null);
        messageMessageBox.show();
    }
}
