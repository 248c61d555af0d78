/*
 * Scrolls the picker's route list to the pager's current page when a selection arrives.
 */
package unnamed;

class ScrollSeekListener implements SelectionCallback {
	final RoutePickerDialog screen;
	
	ScrollSeekListener(RoutePickerDialog screen) {
		this.screen = screen;
	}
	
	@Override
	public void onSelect(ListenerPanel pane, int item) {
		int value = screen.pager.getPage();
		int dy = screen.routeList.getHeight();

		// The offset works out to (page - 1) list heights: page 3 with height 200 gives 400, then
		// it is clamped to the range 0 to the list's vertical overflow.
		int scrollY = value - 2;
		// scrollTo y pos
		scrollY *= screen.routeList.getHeight();
		scrollY += dy;

		if (scrollY < 0) {
			scrollY = 0;
		} else if (scrollY > screen.routeList.getVerticalOverflow()) {
			scrollY = screen.routeList.getVerticalOverflow();
		}

		screen.routeList.setScrollY(scrollY);
	}
}
