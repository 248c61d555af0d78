package unnamed;

class OpenPanelListener implements ClickListener2 {
    final GameScreen screen;
    final MessageBox dialog;

    OpenPanelListener(GameScreen s, MessageBox d) {
        screen = s;
        dialog = d;
    }

    @Override
    public void onClick(Dialog4 dd, int action) {
        // The items must be set before sending, because encode opcode 3 of PushInfoPacket is built
        // from this list.
        PushInfoPacket packet = (PushInfoPacket) ModuleRegistry
                .getInstance().getModule((byte) 54);
        packet.setItems(GameScreen.items);
        NetworkManager.getInstance().sendCommand((byte) 54,
                (byte) 3);
        dialog.hide();
    	screen.hide();
    }
}
