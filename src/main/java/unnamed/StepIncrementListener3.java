package unnamed;

/**
 * Requests the next page of a RewardPage. It acts only while the page control, list and items all
 * exist and the list is scrolled down, and it uses the same request paths as
 * ScrollPositionListener.
 */
class StepIncrementListener3 implements ActionListener2 {
    final RewardPage owner;

    StepIncrementListener3(RewardPage page) {
        this.owner = page;
    }

    @Override
    public void onAction(ContainerLayout source) {
        if(this.owner.pagePlug != null && this.owner.listPanel != null && this.owner.items != null && this.owner.listPanel.getScrollY() > 0) {
            int current = this.owner.pagePlug.getPage();
            // On the last page, where current equals the page count, nothing is sent.
            if(current < this.owner.pagePlug.getPageCount()) {
                // move on to the next page and request its contents
                this.owner.category = (byte)(current + 1);
                // A matching mode sends request 13 through sendRequest; otherwise ShopProtocol
                // records the page and a waiting flag before the command goes out.
                if(this.owner.matchesMode(this.owner.selectedOption)) {
                    this.owner.sendRequest(this.owner.category, (byte)13);
                } else {
                    ShopProtocol codec = ShopProtocol.getInstance();
                    codec.setPage(this.owner.category);
                    codec.setWaiting(true);
                    GameSocket.getInstance().sendCommandWithParams((byte)5, (byte)0, (byte)103, (byte)(this.owner.bar.getCurrentTab() * 10 + this.owner.selectedOption));
                }
            }
        }

    }
}
