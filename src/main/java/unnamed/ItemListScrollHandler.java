package unnamed;

/**
 * Keeps the gem dialog's pager on the page the list was scrolled to.
 */
class ItemListScrollHandler implements ActionListener2 {
	final ItemSelectDialog3 owner;

	ItemListScrollHandler(ItemSelectDialog3 owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(ContainerLayout source) {
		owner.updatePagePlug();
	}
}
