/*
 * On action 1, resets the FriendListPacket to page 1 with list type 1, marks it waiting, and sends
 * command 4/0 with parameter 108. Other actions do nothing, and onPress is empty.
 */
package unnamed;

class ConfirmClickListener4 implements ClickListener {
    final FriendListDialog host;

    ConfirmClickListener4(FriendListDialog host) {
        this.host = host;
    }

    public void onClick(int panel, int action) {
        if (action == 1) {
            FriendListPacket packet = FriendListPacket.getInstance();
            packet.setWaiting(true);
            packet.setPageIndex((byte) 1);
            packet.setFriendListType((byte) 1);
            GameSocket.getInstance().sendCommandWithParam((byte) 4, (byte) 0, (byte) 108);
        }
    }

    @Override
    public void onPress(int panelId, int index) {

    }
}
