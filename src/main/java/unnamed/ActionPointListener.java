/*
 * Requests the next friend-list page once the host's list has been scrolled below its top. If the
 * current page is below the page count, page + 1 becomes the host's pageType, the FriendListPacket
 * is marked waiting for it, and command 4/0 with parameter 106 is sent.
 */
package unnamed;

class ActionPointListener implements ActionListener2 {
    final FriendListDialog host;

    ActionPointListener(FriendListDialog host) {
        this.host = host;
    }

    public void onAction(ContainerLayout target) {
        // All three host parts must already exist; if any is null the action is ignored.
        if (this.host.pagePlug != null && this.host.listPanel != null && this.host.friendList != null) {
            if (this.host.listPanel.getScrollY() > 0) {
                int pageIndex = this.host.pagePlug.getPage();
                if (pageIndex < this.host.pagePlug.getPageCount()) {
                    this.host.pageType = (byte) (pageIndex + 1);
                    FriendListPacket packet = FriendListPacket.getInstance();
                    packet.setWaiting(true);
                    packet.setPageIndex(this.host.pageType);
                    GameSocket.getInstance().sendCommandWithParam((byte) 4, (byte) 0, (byte) 106);
                }
            }
        }
    }
}
