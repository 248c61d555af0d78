package unnamed;

class ScrollPageListener implements SelectionCallback {
	final GuildData owner;

	ScrollPageListener(GuildData parent) {
		owner = parent;
	}

	/**
	 * Scrolls so that entry i sits near the top, clamped to [0, maxScroll].
	 */
	@Override
	public void onSelect(ListenerPanel b, int index) {
		int v = 0;
		int i = owner.mainList.getSelectedIndex();
		if (index == 2) {
			int t = owner.scrollPanel.getHeight();
			int h = owner.scrollPanel.getHeight();
			// For example, height 100 and i = 3 gives 200; i = 0 gives -100, which becomes 0.
			int u = t + (i - 2) * h;
			if (u < 0) {
				v = 0;
			} else {
				if (u > owner.scrollPanel.getMaxScroll()) {
					v = owner.scrollPanel.getMaxScroll();
				} else {
					v = u;
				}
			}
			owner.scrollPanel.scrollTo(v);
		} else {
			// Any other index uses half the height as base: height 100 and i = 3 gives 150.
			int j = owner.scrollPanel.getHeight() / 2;
			int l = owner.scrollPanel.getHeight();
			int j1 = j + (i - 2) * l;
			if (j1 < 0) {
				v = 0;
			} else {
				if (j1 > owner.scrollPanel.getMaxScroll()) {
					v = owner.scrollPanel.getMaxScroll();
				} else {
					v = j1;
				}
			}
			owner.scrollPanel.scrollTo(v);
		}
	}
}
