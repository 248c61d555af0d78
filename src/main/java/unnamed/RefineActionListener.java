/*
 * On any click, asks the BossScene owner to melt its currently selected hero, ignoring the sender
 * and key.
 */
package unnamed;

class RefineActionListener implements ClickListener2 {
	final BossScene owner;

	RefineActionListener(BossScene owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(ToastPanel sender, int key) {
		this.owner.confirmMelt(this.owner.selectedHero);
	}
}
