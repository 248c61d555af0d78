/*
 * Handles pager selection for an AllianceMemberDialog by redrawing cached members or asking the
 * server for a page it has not fetched yet.
 */
package unnamed;

class BallSelectListener implements SelectionCallback {
    final AllianceMemberDialog owner;

    BallSelectListener(AllianceMemberDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(ListenerPanel panel, int index) {
        // The page number is cast to a byte, so values above 127 wrap to negatives before the
        // history lookup and the request.
        byte page = (byte) this.owner.pager.getPage();
        // Index 2 requests data only when the page is missing from pageHistory. Every other index
        // just redraws the cached member list for that page.
        if (index == 2) {
            if (this.owner.pageHistory.contains(page)) {
                this.owner.showPage(this.owner.members, page);
                return;
            }
            this.owner.currentPage = page;
            AllianceMemberDialog.requestMemberList(this.owner.currentPage, (byte) 62, this.owner.alliance, this.owner.type);
            return;
        }
        this.owner.showPage(this.owner.members, page);
    }
}
