/*
 * On a selection, scrolls heroPanel to an offset based on the current page, clamped to between 0
 * and the panel's vertical overflow.
 */
package unnamed;

class ScrollListener2 implements SelectionCallback {

	final HeroDetailScreen host;

	ScrollListener2(HeroDetailScreen scr) {
		host = scr;
	}

	@Override
	public void onSelect(ListenerPanel panel, int action) {
		int pageIndex = host.pagePlug.getPage();
		int y = 0;
		// Action 2 scrolls to h + (page - 2) * h; other actions use h / 2 + (page - 2) * h. With h
		// = 200 and page 3, that is 400 or 300. With page 1 the second form gives -100, which is
		// clamped to 0.
		if (action == 2) {
			y = host.heroPanel.getHeight()
					+ (pageIndex - 2) * host.heroPanel.getHeight();
			if (y >= 0) {
				y = y > host.heroPanel.getVerticalOverflow() ? host.heroPanel
						.getVerticalOverflow() : y;
			} else
				y = 0;
			host.heroPanel.setScrollY(y);
		} else {
			y = (host.heroPanel.getHeight() / 2) + (pageIndex - 2)
					* host.heroPanel.getHeight();
			if (y >= 0) {
				y = y > host.heroPanel.getVerticalOverflow() ? host.heroPanel
						.getVerticalOverflow() : y;
			} else
				y = 0;
			host.heroPanel.setScrollY(y);
		}

	}
}
