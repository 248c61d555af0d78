/*
 * On click, opens a confirmation MessageDialog. Its left button forwards through a
 * ClickRelayListener wrapping this listener, and its right button gets no listener.
 */
package unnamed;

class ShowDialogListener implements ClickListener2 {

    final AllianceMainPage owner;

    ShowDialogListener(AllianceMainPage allianceFightManager) {
        this.owner = allianceFightManager;
    }

    @Override
    public void onClick(ToastPanel dialog, int i) {
        MessageDialog messageMessageBox = new MessageDialog();
        messageMessageBox.setMessage(LanguageStrings.getString((short) 1157));
        messageMessageBox.setLeftButton(LanguageStrings.getString((short) 63), new ClickRelayListener(this));
        messageMessageBox.setRightButton(LanguageStrings.getString((short) 66), null);
        messageMessageBox.show();
    }
}
