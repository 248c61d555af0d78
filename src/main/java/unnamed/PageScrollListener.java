package unnamed;

/**
 * Scrolls the list panel horizontally to the selector's page. The offset is (page - 2) * width +
 * width, which is (page - 1) * width, clamped to the range 0 to the horizontal overflow. For
 * example, page 3 with width 400 gives 800, and page 0 gives -400, which is clamped to 0.
 */
class PageScrollListener implements SelectionCallback {
	final HonorWarPositionScreen scene;

	PageScrollListener(HonorWarPositionScreen scene) {
		this.scene = scene;
	}

	@Override
	public void onSelect(ListenerPanel panel, int index) {
		int value = scene.pageSelector.getPage();
		int pageSize = scene.listPanel.getWidth();
		int offset = (value - 2) * scene.listPanel.getWidth()
				+ pageSize;
		if (offset < 0) {
			offset = 0;
		} else if (offset > scene.listPanel.getHorizontalOverflow()) {
			offset = scene.listPanel.getHorizontalOverflow();
		}
		scene.listPanel.setScrollX(offset);
	}
}
