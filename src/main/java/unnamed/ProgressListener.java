/*
 * Scrolls or loads the friend list when the page plug changes. The target scroll is height + (page
 * - 2) × height, that is (page - 1) × height, clamped to between 0 and the list's vertical
 * overflow; a height of 300 on page 3 gives 600. For index 2, a page not yet in host.pageTypes is
 * requested with command 4/0 and parameter 106 instead of scrolling, while every other index
 * always scrolls.
 */
package unnamed;

class ProgressListener implements SelectionCallback {
    final FriendListDialog host;

    ProgressListener(FriendListDialog host) {
        this.host = host;
    }

    public void onSelect(ListenerPanel panel, int index) {
        int progressY = 0;
        byte pageIndex = (byte) this.host.pagePlug.getPage();
        if (index == 2) {
            if (this.host.pageTypes.contains(pageIndex)) {
                progressY = this.host.listPanel.getHeight() + (pageIndex - 2) * this.host.listPanel.getHeight();
                // Page 1 gives 0, and a page of 0 would give a negative value that is clamped to
                // 0.
                if (progressY < 0) {
                    progressY = 0;
                } else if (progressY > this.host.listPanel.getVerticalOverflow()) {
                    progressY = this.host.listPanel.getVerticalOverflow();
                }

                this.host.listPanel.setScrollY(progressY);
            } else {
                this.host.pageType = pageIndex;
                FriendListPacket packet = FriendListPacket.getInstance();
                packet.setWaiting(true);
                packet.setPageIndex(this.host.pageType);
                GameSocket.getInstance().sendCommandWithParam((byte) 4, (byte) 0, (byte) 106);
            }
        } else {
            progressY = this.host.listPanel.getHeight() + (pageIndex - 2) * this.host.listPanel.getHeight();
            if (progressY < 0) {
                progressY = 0;
            } else if (progressY > this.host.listPanel.getVerticalOverflow()) {
                progressY = this.host.listPanel.getVerticalOverflow();
            }

            this.host.listPanel.setScrollY(progressY);
        }
    }
}
