/*
 * When the owner's selected hero has defense 4 or more, a confirmation dialog backed by
 * RefreshListener2 appears first; otherwise the hero is melted at once.
 */
package unnamed;

class RefineConfirmListener implements ClickListener2 {
	final BossScene owner;

	RefineConfirmListener(BossScene owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(ToastPanel sender, int key) {
		if(this.owner.selectedHero.getDefense() >= 4) {
			MessageDialog.create("当前选择球员为高品质球员\n确定提炼吗？", (byte) 3,
					new RefreshListener2(this));
		} else {
			this.owner.confirmMelt(this.owner.selectedHero);
		}
	}
}
