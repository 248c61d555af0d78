/*
 * Checks the text typed into a MessageDialog4 when action 0 is clicked. Null or empty input shows
 * message 352, and input that is exactly a newline shows message 353. Any other text opens a
 * confirmation dialog whose left button hands the name and the input dialog to a
 * NameConfirmCallback. Other panels and action ids are ignored.
 */
package unnamed;

final class ChatMessageHandler implements ClickListener2 {
    @Override
    public void onClick(ToastPanel panel, int actionId) {
        if (panel instanceof MessageDialog4) {
            MessageDialog4 nameDialog = (MessageDialog4) panel;
            if (actionId != 0) {
                return;
            } else {
                String name = nameDialog.getInputText();
                if (name != null && !"".equals(name)) {
                    if ("\n".equals(name)) {
                        String text = LanguageStrings.getString((short) 353);
                        MessageDialog.createMessage(text);
                        return;
                    } else {
                        MessageDialog confirmDialog = new MessageDialog();
                        String text = LanguageStrings.getString((short) 354);
                        confirmDialog.setMessage(text);
                        text = LanguageStrings.getString((short) 66);
                        // The right button (string 66) gets no listener, and only the left button
                        // (string 63) carries the callback.
                        confirmDialog.setRightButton(text, null);
                        text = LanguageStrings.getString((short) 63);
                        NameConfirmCallback callback = new NameConfirmCallback(this, name, nameDialog);
                        confirmDialog.setLeftButton(text, callback);
                        confirmDialog.show();
                        return;
                    }
                } else {
                    String text = LanguageStrings.getString((short) 352);
                    MessageDialog.createMessage(text);
                    return;
                }
            }
        }
    }
}
