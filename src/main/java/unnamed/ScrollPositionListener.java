package unnamed;

/**
 * Handles page selection for a RewardPage. Action 2 scrolls to a page already loaded, recorded in
 * history2, or requests that page from the server. Other actions only scroll. Every scroll offset
 * is clamped to 0 through the list's vertical overflow.
 */
class ScrollPositionListener implements SelectionCallback {
    final RewardPage owner;

    ScrollPositionListener(RewardPage page) {
        this.owner = page;
    }

    @Override
    public void onSelect(ListenerPanel source, int action) {
        byte page = (byte)this.owner.pagePlug.getPage();
        int offset;
        if(action == 2) {
            // pages already loaded are scrolled to, others are requested first
            if(this.owner.history2.contains(page)) {
                // This simplifies to (page - 1) times the list height. With height 300, page 3
                // gives 600 and page 1 gives 0.
                offset = this.owner.listPanel.getHeight() + (page - 2) * this.owner.listPanel.getHeight();
                if(offset < 0) {
                    offset = 0;
                } else if(offset > this.owner.listPanel.getVerticalOverflow()) {
                    offset = this.owner.listPanel.getVerticalOverflow();
                }

                this.owner.listPanel.setScrollY(offset);
            } else {
                // category is set first because both request paths read it.
                this.owner.category = page;
                if(this.owner.matchesMode(this.owner.selectedOption)) {
                    this.owner.sendRequest(this.owner.category, (byte)13);
                } else {
                    ShopProtocol codec = ShopProtocol.getInstance();
                    codec.setPage(this.owner.category);
                    codec.setWaiting(true);
                    // The last parameter packs tab and option; tab 2, option 3 gives 23. The byte
                    // cast wraps values above 127.
                    GameSocket.getInstance().sendCommandWithParams((byte)5, (byte)0, (byte)103, (byte)(this.owner.bar.getCurrentTab() * 10 + this.owner.selectedOption));
                }
            }
        } else {
            // This is half a page less than the action-2 offset. With height 300, page 3 gives
            // 450, and page 1 gives -150, which is clamped to 0.
            offset = this.owner.listPanel.getHeight() / 2 + (page - 2) * this.owner.listPanel.getHeight();
            if(offset < 0) {
                offset = 0;
            } else if(offset > this.owner.listPanel.getVerticalOverflow()) {
                offset = this.owner.listPanel.getVerticalOverflow();
            }

            this.owner.listPanel.setScrollY(offset);
        }

    }
}
