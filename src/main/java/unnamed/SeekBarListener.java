package unnamed;

/**
 * Maps the second scroll bar's page to a vertical scroll of the outer page's list panel, clamped
 * to the range 0 to getVerticalOverflow().
 */
class SeekBarListener implements SelectionCallback {

	final TrainingPage outer;

	SeekBarListener(TrainingPage outer) {
		this.outer = outer;
	}

	@Override
	public void onSelect(ListenerPanel panel, int type) {
		int step = outer.scrollBar2.getPage();
		int offset;
		int pageHeight;
		if (type == 2) {
			offset = outer.listPanel.getHeight();
			pageHeight = outer.listPanel.getHeight();
			step -= 2;
			int scrollY;
			// Type 2 starts one panel height in. For height 200 and page 3, that gives 200 +
			// 200*(3-2) = 400. Page 0 gives -200, which clamps to 0.
			if ((scrollY = offset + pageHeight * step) < 0) {
				scrollY = 0;
			} else if (scrollY > outer.listPanel.getVerticalOverflow()) {
				scrollY = outer.listPanel.getVerticalOverflow();
			}

			outer.listPanel.setScrollY(scrollY);
		} else {
			offset = outer.listPanel.getHeight() / 2;
			pageHeight = outer.listPanel.getHeight();
			step -= 2;
			// Other types start half a height in. For height 200 and page 3, that gives 100 +
			// 200*1 = 300 before clamping.
			step = offset + pageHeight * step;
			if (step < 0) {
				step = 0;
			} else if (step > outer.listPanel.getVerticalOverflow()) {
				step = outer.listPanel.getVerticalOverflow();
			}

			outer.listPanel.setScrollY(step);
		}

	}
}
