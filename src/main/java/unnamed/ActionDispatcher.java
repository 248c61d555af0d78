/*
 * Turns a click on a payment dialog into a confirmation prompt for one of two commander actions.
 * Before anything else it stores the dialog's notifyParent() result as the alliance on the shared
 * BuildFightHandler. Ids 50 and 51 then each open a MessageDialog whose left button gets a
 * listener holding this dispatcher and the dialog, while the right button has no listener.
 */
package unnamed;

final class ActionDispatcher implements ClickListener2 {

    @Override
    public void onClick(ToastPanel dialogPanel, int i) {
        PaymentDialog dialog = (PaymentDialog) dialogPanel;
        // This runs for every click id, including ids that open no prompt.
        BuildFightHandler.getInstance().setAlliance(dialog.notifyParent());
        switch (i) {
            case 50:
                MessageDialog cancelDialog = new MessageDialog();
                cancelDialog.setMessage(LanguageStrings.getString((short) 1844));
                cancelDialog.setLeftButton(LanguageStrings.getString((short) 63), new CancelCommanderListener(this, dialog));
                cancelDialog.setRightButton(LanguageStrings.getString((short) 66), null);
                cancelDialog.show();
                return;
            case 51:
                MessageDialog applyDialog = new MessageDialog();
                applyDialog.setMessage(LanguageStrings.getString((short) 1845));
                applyDialog.setLeftButton(LanguageStrings.getString((short) 63), new ApplyCommanderListener(this, dialog));
                applyDialog.setRightButton(LanguageStrings.getString((short) 66), null);
                applyDialog.show();
                return;
            // Any id other than 50 or 51 has no effect beyond the alliance update above.
            default:
                return;
        }
    }
}
