/*
 * Scrolls owner's listPanel from the rank pager's selected index: callback index 2 uses a base of
 * one full list height, any other index half a height, each plus (selected − 2) heights, clamped
 * to 0..vertical overflow.
 */
package unnamed;

class ScrollPageListener implements SelectionCallback {
	final GuildData owner;

	ScrollPageListener(GuildData parent) {
		owner = parent;
	}

	@Override
	public void onSelect(ListenerPanel b, int index) {
		int v = 0;
		int i = owner.rankPager.getSelectedIndex();
		if (index == 2) {
			int t = owner.listPanel.getHeight();
			int h = owner.listPanel.getHeight();
			int u = t + (i - 2) * h;
			if (u < 0) {
				v = 0;
			} else {
				if (u > owner.listPanel.getVerticalOverflow()) {
					v = owner.listPanel.getVerticalOverflow();
				} else {
					v = u;
				}
			}
			owner.listPanel.setScrollY(v);
		} else {
			// Example: height 200 and selected 1 give 100 − 200 = −100, clamped to 0.
			int j = owner.listPanel.getHeight() / 2;
			int l = owner.listPanel.getHeight();
			int j1 = j + (i - 2) * l;
			if (j1 < 0) {
				v = 0;
			} else {
				if (j1 > owner.listPanel.getVerticalOverflow()) {
					v = owner.listPanel.getVerticalOverflow();
				} else {
					v = j1;
				}
			}
			owner.listPanel.setScrollY(v);
		}
	}
}
