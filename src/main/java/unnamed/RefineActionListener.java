package unnamed;

/**
 * Refines the owner's current selection at once, without asking.
 */
class RefineActionListener implements ClickListener2 {
	final BossScene owner;

	RefineActionListener(BossScene owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(ToastPanel sender, int key) {
		BossScene.refine(this.owner, this.owner.selected);
	}
}
