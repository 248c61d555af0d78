/*
 * Scrolls the inventory list to the pager's page. Mode 2 targets height×(page−1); other modes
 * target half a height less. The result is clamped to 0..vertical overflow. Example: with height
 * 300 and page 3, it gives 600 or 450. Page 1 in other modes gives −150, clamped to 0.
 */
package unnamed;

class ScrollListener5 implements SelectionCallback {

	final InventoryScene screen;

	ScrollListener5(InventoryScene screen) {
		this.screen = screen;
	}

	@Override
	public void onSelect(ListenerPanel component, int mode) {
		int curPage = screen.pager.getPage();
		if (mode == 2) {
			int y = screen.listPanel.getHeight()
					+ screen.listPanel.getHeight() * (curPage - 1 - 1);
			int maxOffset = 0;
			if (y >= 0) {
				if (y > screen.listPanel.getVerticalOverflow()) {
					y = screen.listPanel.getVerticalOverflow();
				}
				maxOffset = y;
			}
			screen.listPanel.setScrollY(maxOffset);
		} else {
			int y = screen.listPanel.getHeight() / 2
					+ screen.listPanel.getHeight() * (curPage - 1 - 1);
			int maxOffset = 0;
			if (y >= 0) {
				if (y > screen.listPanel.getVerticalOverflow()) {
					y = screen.listPanel.getVerticalOverflow();
				}
				maxOffset = y;
			}
			screen.listPanel.setScrollY(maxOffset);
		}
	}
}
