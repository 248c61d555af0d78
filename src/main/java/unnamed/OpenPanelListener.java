/*
 * Click callback that gives OptionDialog's shared items list to module 54, sends command 54/3, and
 * then hides the message dialog and the option dialog.
 */
package unnamed;

class OpenPanelListener implements ClickListener2 {
    final OptionDialog screen;
    final MessageDialog dialog;

    OpenPanelListener(OptionDialog s, MessageDialog d) {
        screen = s;
        dialog = d;
    }

    @Override
    public void onClick(ToastPanel dd, int action) {
        PushInfoPacket packet = (PushInfoPacket) PacketDispatcher
                .getInstance().getModule((byte) 54);
        packet.setItems(OptionDialog.items);
        GameSocket.getInstance().sendCommand((byte) 54,
                (byte) 3);
        dialog.hide();
    	screen.hide();
    }
}
