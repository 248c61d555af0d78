/*
 * Scrolls the EnlightenDialog's list area to match the page indicator, treating each page as one
 * list-area height measured from page 2.
 */
package unnamed;

class SlideHandler implements SelectionCallback {
	final EnlightenDialog panel;

	SlideHandler(EnlightenDialog panel) {
		this.panel = panel;
	}

	@Override
	public void onSelect(ListenerPanel panel, int id) {
		int total = this.panel.pageIndicator.getPage();
		int offset = 0;

		// For any id other than 2 the target is (page - 2) * h + h / 2, and id 2 uses a full h
		// instead of h / 2. E.g. page 3 with h 100 gives 150 or 200. Both results are clamped to
		// the range 0 to verticalOverflow.
		if (id != 2) {
			offset = total - 2;
			offset = offset
					* this.panel.listArea.getHeight()
					+ (this.panel.listArea.getHeight() / 2);

			if (offset < 0) {
				offset = 0;
			} else if (offset > this.panel.listArea.getVerticalOverflow()) {
				offset = this.panel.listArea.getVerticalOverflow();
			}

			this.panel.listArea.setScrollY(offset);
		} else {
			offset = total - 2;
			offset = offset
					* this.panel.listArea.getHeight()
					+ this.panel.listArea.getHeight();

			if (offset < 0) {
				offset = 0;
			} else if (offset > this.panel.listArea.getVerticalOverflow()) {
				offset = this.panel.listArea.getVerticalOverflow();
			}

			this.panel.listArea.setScrollY(offset);
		}
	}
}
