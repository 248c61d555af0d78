/*
 * On a scroll action, requests the next page when the dialog's pager, panel and items all exist,
 * the panel is scrolled away from the top, and the current page is below the page count.
 */
package unnamed;

class TurnAdvanceListener implements ActionListener2 {
	final ItemPageDialog2 controller;

	TurnAdvanceListener(ItemPageDialog2 controller1) {
		this.controller = controller1;
	}

	@Override
	public void onAction(ContainerLayout reference) {
		if (this.controller.pagePlug != null && this.controller.itemPanel != null && this.controller.items != null
				&& this.controller.itemPanel.getScrollY() > 0) {
			int currentPage = this.controller.pagePlug.getPage();
			if (currentPage < this.controller.pagePlug.getPageCount()) {
				ItemPageDialog2 dialog = this.controller;
				byte nextPage = (byte) (currentPage + 1);
				dialog.currentPage = nextPage;
				ItemPageDialog2.requestPage(this.controller.data, this.controller.currentPage, (byte) 21);
			}

		}
	}
}
