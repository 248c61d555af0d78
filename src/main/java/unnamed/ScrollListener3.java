/*
 * Reacts to a page choice on the owner's pager. A page that is already loaded, or any code other
 * than 2, scrolls the item list to that page. An unloaded page under code 2 is recorded on the
 * owner and requested from the server ten items at a time.
 */
package unnamed;

class ScrollListener3
implements SelectionCallback {

    ScrollListener3(HeroPickPanel heropickpanel) {
        super();
        owner = heropickpanel;
    }

    @Override
    public void onSelect(ListenerPanel listenerpanel, int i) {
        byte pageIndex = (byte) owner.pagePlug.getPage();
        if (i == 2) {
            if (owner.pageNumbers.contains(pageIndex)) {
                // The offset works out to (page - 1) times the list height, clamped to between 0
                // and the overflow; for example, page 3 with height 200 gives 400.
                int k = owner.itemList.getHeight() + (pageIndex - 2) * owner.itemList.getHeight();
                if (k < 0) {
                    k = 0;
                } else if (k > owner.itemList.getVerticalOverflow()) {
                    k = owner.itemList.getVerticalOverflow();
                }
                owner.itemList.setScrollY(k);
            } else {
                owner.page = pageIndex;
                EquipFactoryListener equipfactorylistener = EquipFactoryListener.getInstance();
                equipfactorylistener.setRequestPageIndex(owner.page);
                equipfactorylistener.setDisplayCount((byte) 10);
                GameSocket.getInstance().sendCommandWithParam((byte) 28, (byte) 8, (byte) 64);
            }
        } else {
            // Codes other than 2 scroll without checking whether the page has been loaded.
            int j = owner.itemList.getHeight() + (pageIndex - 2) * owner.itemList.getHeight();
            if (j < 0) {
                j = 0;
            } else if (j > owner.itemList.getVerticalOverflow()) {
                j = owner.itemList.getVerticalOverflow();
            }
            owner.itemList.setScrollY(j);
        }
    }

    final HeroPickPanel owner;
}
