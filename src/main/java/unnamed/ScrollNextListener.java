/*
 * Scrolls owner's listPanel to (height + 5) + (selected card index − 2) × height, clamped to
 * 0..vertical overflow; height 100 and index 3 give 205.
 */
package unnamed;

class ScrollNextListener implements SelectionCallback {
	final GuildData owner;

	ScrollNextListener(GuildData parent) {
		owner = parent;
	}

	@Override
	public void onSelect(ListenerPanel b, int index) {
		int a = owner.cardPager.getSelectedIndex();
		int j = owner.listPanel.getHeight() + 5;
		int k = j + (a - 2) * owner.listPanel.getHeight();
		if (k < 0) {
			k = 0;
		}
		else if (k > owner.listPanel.getVerticalOverflow()) {
			k = owner.listPanel.getVerticalOverflow();
		}
		owner.listPanel.setScrollY(k);
	}
}
