package unnamed;

/**
 * Close button of the army popup of the legion PK page: the popup hides itself, and the page
 * drops it, so the next army reply of mode 3 builds a new one.
 */
class ArmyPanelListener implements ClickListener2 {
	final LegionPkPage owner;

	ArmyPanelListener(LegionPkPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(ToastPanel panel, int index) {
		if (owner.popupDialog == panel) {
			owner.popupDialog = null;
		}
	}
}
