/*
 * Reacts to page-navigator selections on the mail list. It scrolls the list view to the chosen
 * page or, for action 2 on a page not yet in pageHistory, requests that page from the server.
 */
package unnamed;

class SliderChangeListener implements SelectionCallback {
	final EmailListPage manager;
	SliderChangeListener(EmailListPage manager) {
		this.manager = manager;
	}

	@Override
	public void onSelect(ListenerPanel event, int action) {
		byte page = (byte)this.manager.pageNavigator.getPage();
		int offset;
		int scrollY;
		if (action == 2) {
			if (this.manager.pageHistory.contains(page)) {
				offset = this.manager.emailListView.getHeight();
				// The action 2 target is height*(page-1), clamped to [0, getVerticalOverflow()].
				// For example, height 400 and page 3 give 800 before the clamp.
				offset += this.manager.emailListView.getHeight() * (page - 2);
				scrollY = offset >= 0 ? (offset > this.manager.emailListView.getVerticalOverflow() ? this.manager.emailListView.getVerticalOverflow() : offset) : 0;
				this.manager.emailListView.setScrollY(scrollY);
			} else {
				// currentPage must be set first, because it is what setPageId receives.
				this.manager.currentPage = page;
				MailHandler handler = MailHandler.getInstance();
				handler.setPageId(this.manager.currentPage);
				handler.showMailPanel(true);
				GameSocket.getInstance().sendCommandWithParam((byte)3, (byte)17, (byte)102);
			}
		} else {
			// Other actions aim half a page earlier. Page 1 with height 400 gives 200-400 = -200,
			// which is clamped to 0.
			offset = this.manager.emailListView.getHeight() / 2;
			offset += this.manager.emailListView.getHeight() * (page - 2);
			scrollY = offset >= 0 ? (offset > this.manager.emailListView.getVerticalOverflow() ? this.manager.emailListView.getVerticalOverflow() : offset) : 0;
			this.manager.emailListView.setScrollY(scrollY);
		}

	}
}
