package unnamed;

/**
 * On selection, copies the navigator's page into page.currentPage. For index 2 it shows the page
 * from cache or requests it from the server, and for any other index it redraws the current page.
 */
class PageIndexListener implements SelectionCallback {
	final ItemPageDialog page;

	PageIndexListener(ItemPageDialog page) {
		this.page = page;
	}

	@Override
	public void onSelect(ListenerPanel panel, int index) {
		// Type 1 is used for every mode other than 2 and 3; for example, mode 3 sends type 3.
		int requestType = 1;
		// The page number is narrowed to byte.
		page.currentPage = (byte) page.pageNavigator.getPage();
		AllianceNetHandler netHandler = AllianceNetHandler.getInstance();
		switch (index) {
		case 2:
			// pages already loaded are shown from the cache
			if (page.pageHistory.contains(page.currentPage)) {
				page.fillPage(page.items, page.currentPage);
			} else {
				switch (page.mode) {
				case 2:
					requestType = 2;
					break;
				case 3:
					requestType = 3;
					break;
				}
				// The page and type are stored on the shared AllianceNetHandler singleton before
				// command 63/6 with parameter 92 is sent.
				netHandler.setCurrentPage(page.currentPage);
				netHandler.setRequestType(requestType);
				GameSocket.getInstance().sendCommandWithParam((byte) 63,
						(byte) 6, (byte) 92);
				Logger.log("需要请求_requestPageIndex = " + page.currentPage + "页数据。");
			}
			break;
		default:
			page.fillPage(page.items, page.currentPage);
			break;
		}
	}
}
