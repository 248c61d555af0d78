/*
 * Turns a two-button choice into a server command chosen by the mode this listener was built with.
 * Message 100 sends 30 as the last byte and 101 sends 31, while modes 2, 0 and 3 pick 54, 57 and
 * 65 as the third byte.
 */
package unnamed;

final class ModeActionListener implements ClickListener2 {
    final byte mode;

    ModeActionListener(byte mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(ToastPanel sourcePanel, int messageType) {
        // Any other message type, or any mode other than 0, 2 or 3, sends nothing.
        switch (messageType) {
            case 100:
                if (this.mode == 2) {
                    GameSocket.getInstance().sendCommandWithParams((byte) 9, (byte) 0, (byte) 54, (byte) 30);
                    break;
                } else if (this.mode == 0) {
                    GameSocket.getInstance().sendCommandWithParams((byte) 9, (byte) 0, (byte) 57, (byte) 30);
                    break;
                } else if (this.mode == 3) {
                    GameSocket.getInstance().sendCommandWithParams((byte) 9, (byte) 0, (byte) 65, (byte) 30);
                    break;
                } else
                    break;
            // Uses the same mode table as the branch above and differs only in the last byte.
            case 101:
                if (this.mode == 2) {
                    GameSocket.getInstance().sendCommandWithParams((byte) 9, (byte) 0, (byte) 54, (byte) 31);
                    break;
                } else if (this.mode == 0) {
                    GameSocket.getInstance().sendCommandWithParams((byte) 9, (byte) 0, (byte) 57, (byte) 31);
                    break;
                } else if (this.mode == 3) {
                    GameSocket.getInstance().sendCommandWithParams((byte) 9, (byte) 0, (byte) 65, (byte) 31);
                    break;
                } else
                    break;
        }
    }
}
