/*
 * For a MemberAction's input dialog and result 100 only, it rejects empty input with message 381,
 * or otherwise passes the entered text to the chat scene, sends it and clears the field.
 */
package unnamed;

final class ExchangeConfirmListener implements ClickListener2 {
    final MemberAction target;

    ExchangeConfirmListener(MemberAction target) {
        this.target = target;
    }

    @Override
    public void onClick(ToastPanel dialog, int result) {
        if (result == 100) {
            if ("".equals(target.getInputText())) {
                MessageDialog.createMessage(LanguageStrings.getString((short) 381));
            } else {
                ((PacketCodec4) PacketDispatcher.getInstance().getModule((byte) 2)).setListener(target);
                // The target is registered on module 2 and the chat scene is filled before command
                // 2/9/3 is sent; the field is cleared last, after its text has been copied.
                ChatScreen chatScreen = (ChatScreen) SceneManager.getInstance().getScene((byte) 5);
                chatScreen.setChatMode((byte) 5);
                chatScreen.setChannelId(target.getOwnerCode());
                chatScreen.setChatText(target.getInputText());
                GameSocket.getInstance().sendCommandWithParam((byte) 2, (byte) 9, (byte) 3);
                target.getInputField().setText("");
            }
        }
    }
}
