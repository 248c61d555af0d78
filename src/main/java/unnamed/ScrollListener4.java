/*
 * Scrolls the list panel to the top of the selector's current page. The offset is (page - 1) x
 * panel height, so page 3 at 200 px gives 400. When selection is 2 the offset is capped at the
 * vertical overflow; otherwise it is floored at 0.
 */
package unnamed;

class ScrollListener4 implements SelectionCallback {
	final CreditsScene owner;

	ScrollListener4(CreditsScene owner) {
		this.owner = owner;
	}

	public void onSelect(ListenerPanel panel, int selection) {
		int i = (owner.pageSelector.getPage() - 1) * owner.listPanel.getHeight();
		int j;
		if (selection == 2) {
			j = i > owner.listPanel.getVerticalOverflow() ? owner.listPanel.getVerticalOverflow() : i;
			owner.listPanel.setScrollY(j);
		} else {
			j = i < 0 ? 0 : i;
			owner.listPanel.setScrollY(j);
		}
	}
}
