/*
 * Ignores which option was clicked and always sends one fixed three-byte command through the
 * shared game socket.
 */
package unnamed;

class DismissCallback implements ClickListener2 {
    final GemCodec parent;

    DismissCallback(GemCodec parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(ToastPanel dialog, int option) {
        GameSocket.getInstance().sendCommandWithParam((byte) 13, (byte) 12, (byte) 58);
    }
}
