package unnamed;

/**
 * Scrolls the battle list of the cross-server fight scene to the pager's current page, clamped
 * to the scrollable range (the reverse of CrossServerFightScene.updatePagerCount).
 */
class PageListener implements SelectionCallback {
	final CrossServerFightScene scene;

	PageListener(CrossServerFightScene scene) {
		this.scene = scene;
	}

	@Override
	public void onSelect(ListenerPanel sourcePanel, int clickTarget) {
		ContainerLayout list = this.scene.roundInnerPanel;
		int target = (this.scene.pager.getPage() - 1) * list.getHeight();
		if (target < 0) {
			target = 0;
		} else if (target > list.getVerticalOverflow()) {
			target = list.getVerticalOverflow();
		}
		list.setScrollY(target);
	}
}
