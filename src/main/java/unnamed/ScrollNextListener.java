package unnamed;

class ScrollNextListener implements SelectionCallback {
	final GuildData owner;

	ScrollNextListener(GuildData parent) {
		owner = parent;
	}

	/**
	 * Same offset rule, driven by subList with a base of height + 5, clamped to [0, maxScroll].
	 */
	@Override
	public void onSelect(ListenerPanel b, int index) {
		int a = owner.subList.getSelectedIndex();
		int j = owner.scrollPanel.getHeight() + 5;
		int k = j + (a - 2) * owner.scrollPanel.getHeight();
		if (k < 0) {
			k = 0;
		}
		else if (k > owner.scrollPanel.getMaxScroll()) {
			k = owner.scrollPanel.getMaxScroll();
		}
		owner.scrollPanel.scrollTo(k);
	}
}
