/*
 * Page-change listener for a points ranking dialog. A page not yet in the owner's history is
 * requested from the server with 5 entries per page; a cached page is shown from owner.items.
 */
package unnamed;

class PageRequestListener2 implements SelectionCallback {
	
	final PointsRankDialog owner;

    PageRequestListener2(PointsRankDialog paramGuildFrame) {
        this.owner = paramGuildFrame;
    }

    @Override
    public void onSelect(ListenerPanel src, int commandId) {
        byte pageIndex = (byte) owner.list.getPage();
        if (commandId == 2) {
            // pageIndex is boxed as a Byte here, so only Byte entries in history can match.
            if (!owner.history.contains(pageIndex)) {
                owner.page = pageIndex;
                Logger.log("**请求第<" + owner.page + ">页数据**");
            	CrossServerFixtures fixturesMessages = CrossServerFixtures.getInstance();
                fixturesMessages.setPageIndex(owner.page);
                fixturesMessages.setMaxShowNum(5);
                GameSocket.getInstance().sendCommandWithParam((byte) 87, (byte) 8, (byte) 51);
            } else {
            	owner.loadPage(owner.items, pageIndex);
            }
        } else {
        	owner.loadPage(owner.items, pageIndex);
        }
    }

}
