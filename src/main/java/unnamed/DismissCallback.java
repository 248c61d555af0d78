package unnamed;

class DismissCallback implements ClickListener2 {
    final GemCodec parent;

    DismissCallback(GemCodec parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Dialog4 dialog, int option) {
        // The same command is sent whatever dialog or option is passed.
        NetworkManager.getInstance().sendCommandWithParam((byte) 13, (byte) 12, (byte) 58);
    }
}
