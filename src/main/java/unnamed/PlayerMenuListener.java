/*
 * Handles button clicks from an enhance dialog: button 0 asks the dialog to refresh its abilities,
 * and button 1 either sends an enhance request or explains why it cannot. The panel is cast to
 * EnhanceDialog without a check, so any other panel type throws ClassCastException.
 */
package unnamed;

final class PlayerMenuListener implements ClickListener2 {
    @Override
    public void onClick(ToastPanel panel, int i) {
        EnhanceDialog dialog = (EnhanceDialog) panel;
        ItemData4 item = dialog.getItem();
        int itemId = item.getItemId();
        if (i == 0) {
            dialog.requestAbilityRefresh();
        } else if (i == 1) {
            if (dialog.hasItem()) {
                // The dialog's enhance type is stored on the codec before the command (9, 24) with
                // parameter 70 is sent.
                BallHeroPacketCodec.getInstance().setEnhanceType(dialog.getEnhanceType());
                GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 24, (byte) 70);
            } else {
                // Type 0 opens a two-button dialog whose left button passes the item id to
                // ItemUseHandler; type 1 only shows a message; other types do nothing.
                switch (dialog.getEnhanceType()) {
                    case 0: {
                        MessageDialog messageDialog = new MessageDialog();
                        messageDialog.setText(LanguageStrings.getString((short) 311));
                        messageDialog.setMessage(item.getItemName() + LanguageStrings.getString((short) 310));
                        messageDialog.setLeftButton(LanguageStrings.getString((short) 251),
                                new ItemUseHandler(this, itemId));
                        messageDialog.setRightButton(LanguageStrings.getString((short) 66), null);
                        messageDialog.show();
                        break;
                    }
                    case 1:
                        MessageDialog.createMessage(LanguageStrings.getString((short) 311) + "\n"
                                + item.getItemName() + LanguageStrings.getString((short) 313));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
