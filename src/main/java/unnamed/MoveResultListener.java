/*
 * Handles a pick from the page control of the paged item dialog. Result 2 scrolls to the chosen
 * page if it is already in pageHistory and requests it otherwise; any other result just scrolls.
 * The scroll target is clamped between 0 and the panel's vertical overflow.
 */
package unnamed;

class MoveResultListener implements SelectionCallback {
	final ItemPageDialog2 controller;

	MoveResultListener(ItemPageDialog2 controller1) {
		this.controller = controller1;
	}

	@Override
	public void onSelect(ListenerPanel panel, int result) {
		byte actualCurrentPage = (byte) (this.controller.pagePlug.getPage() + 0);
		if (result == 2) {
			if (this.controller.pageHistory.contains(actualCurrentPage)) {
				// Works out to (page - 1) panel heights: page 1 gives 0 and page 3 gives two
				// heights.
				int scrollY = this.controller.itemPanel.getHeight() + (actualCurrentPage - 2)
						* this.controller.itemPanel.getHeight();
				if (scrollY < 0) {
					scrollY = 0;
				} else if (scrollY > this.controller.itemPanel.getVerticalOverflow()) {
					scrollY = this.controller.itemPanel.getVerticalOverflow();
				}

				this.controller.itemPanel.setScrollY(scrollY);
			} else {
				ItemPageDialog2 dialog = this.controller;
				byte page = actualCurrentPage;
				dialog.currentPage = page;
				ItemPageDialog2.requestPage(this.controller.data, this.controller.currentPage, (byte) 21);
			}
		} else {
			int scrollY = this.controller.itemPanel.getHeight() + (actualCurrentPage - 2)
					* this.controller.itemPanel.getHeight();
			if (scrollY < 0) {
				scrollY = 0;
			} else if (scrollY > this.controller.itemPanel.getVerticalOverflow()) {
				scrollY = this.controller.itemPanel.getVerticalOverflow();
			}

			this.controller.itemPanel.setScrollY(scrollY);
		}
	}
}
