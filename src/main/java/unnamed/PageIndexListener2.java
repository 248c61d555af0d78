/*
 * Page callback for PagedItemWindow. Any event other than 2, and any page already in pageHistory,
 * is filled straight from the data source's march list. For event 2 on an unseen page it stores
 * the page as currentPage, records it with kind 5 in BuildFightHandler and sends a request;
 * currentPage is updated only on this path.
 */
package unnamed;

class PageIndexListener2 implements SelectionCallback {
    final PagedItemWindow owner;

    PageIndexListener2(PagedItemWindow win) {
        this.owner = win;
    }

    @Override
    public void onSelect(ListenerPanel struct, int event) {
        byte val = (byte) owner.pageSelector.getPage();
        if (event == 2) {
            if (owner.pageHistory.contains(Byte.valueOf(val))) {
                owner.fillSlots(owner.dataSource.getMarchList(), val);
                return;
            }
            owner.currentPage = val;
            BuildFightHandler.getInstance().setPageInfo(owner.currentPage, (byte) 5);
            GameSocket.getInstance().sendCommandWithParam((byte) 76, (byte) 15, (byte) 71);
            Logger.log("需要请求_requestPageIndex = " + owner.currentPage + "");
            return;
        }
        owner.fillSlots(owner.dataSource.getMarchList(), val);
    }
}
