package unnamed;

/**
 * Loads the next store page once the list is scrolled away from the top and more pages remain.
 */
class StoreListScrollHandler implements ActionListener2 {
	final StorePage2 owner;

	StoreListScrollHandler(StorePage2 owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(ContainerLayout source) {
		if (owner.pagePlug != null && owner.listPanel != null && owner.pageItems != null
				&& owner.listPanel.getScrollY() > 0) {
			int current = owner.pagePlug.getPage();
			if (current < owner.pagePlug.getPageCount()) {
				owner.currentPage = (byte) (current + 1);
				owner.requestPage(owner.currentPage);
			}
		}
	}
}
