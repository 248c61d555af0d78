/*
 * Page-change listener for a player list screen. With command 2, a page missing from historyList
 * is requested from the server using the command for the active tab, and a cached page scrolls the
 * list view to it; any other command scrolls by listHeight per page.
 */
package unnamed;

class ScrollIndexListener implements SelectionCallback {
	
	final PlayerListScreen owner;

	ScrollIndexListener(PlayerListScreen p1) {
		owner = p1;
	}

	@Override
	public void onSelect(ListenerPanel displayOnly, int commandId) {
		// The page is narrowed to a byte to match the Byte entries compared in historyList.
		int a = (byte) owner.pagePlug.getPage();
		if (commandId == 2) {
			if (!owner.historyList.contains((byte) a)) { //判断页数据是否存在
				owner.pageIndex = (byte) a;
				GameMenu.getInstance().setCycle(owner.pageIndex);
				switch (owner.tabIndex) {
				case 0:
					GameSocket.getInstance().sendCommandWithParam((byte) 10, (byte) 37, (byte) 103);
					break;
				case 1:
					GameSocket.getInstance().sendCommandWithParam((byte) 10, (byte) 27, (byte) 103);
					break;
				default:
					break;
				}
			} else { //利用原先数据
				// The list view's own height is used as the page height in this branch.
				int asd = owner.listView.getHeight();
				// Equals height * (page - 1), clamped to 0..maximum scroll. Example: page 3 with
				// height 200 gives 400.
				int sdf = owner.listView.getHeight()*(a - 2)+asd;
				if (sdf < 0) {
					sdf = 0;
				} else {
					int maxScroll = Math.max(0, owner.listView.getContentHeight() - asd);
					if (sdf > maxScroll) {
						sdf = maxScroll;
					}
				}
				owner.listView.setScrollY(sdf);
			}
		} else {
			// Scroll offset for the chosen page, e.g. page 3 with listHeight 200 gives 400; no
			// clamping is applied here.
			int k = (owner.listHeight) * (a - 1);
			owner.listView.setScrollY(k);
			owner.listView.notifyLayoutChanged();
		}
	}
	
}
