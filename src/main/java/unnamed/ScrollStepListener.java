/*
 * Scroll callback for StorePage2. It maps the pager's current page to a vertical offset in the
 * list panel, clamped between 0 and the panel's vertical overflow.
 */
package unnamed;

class ScrollStepListener implements SelectionCallback {
	final StorePage2 owner; ScrollStepListener(StorePage2 x) {owner = x;}
	@Override
	public void onSelect(ListenerPanel motion, int data) {
		int idx = owner.pagePlug.getPage();
		idx = (byte)idx;
		int currentY,y;
		// Code 2 scrolls only to pages already in pageHistory and otherwise requests the page. For
		// height 100 and page 3, code 2 scrolls to 200 and other codes scroll to 150.
		if(data == 0x02) {
			if(owner.pageHistory.contains((byte)idx)) {
				y = owner.listPanel.getHeight() + 
					(owner.listPanel.getHeight() * (idx-2));
				y = y >= 0 ? y > 0 + owner.listPanel.getVerticalOverflow() ? 
						0 + owner.listPanel.getVerticalOverflow() : y : 0;
				owner.listPanel.setScrollY(y);
			} 
			else {
				owner.currentPage = (byte)idx;
				owner.requestPage(owner.currentPage);
			}
		}
		else {
			currentY = owner.listPanel.getHeight()/2 + 
					(owner.listPanel.getHeight() * (idx-2));
			currentY = currentY >= 0 ? 
			currentY > 0 + owner.listPanel.getVerticalOverflow() ? 
			   0 + owner.listPanel.getVerticalOverflow() : 
			   currentY : 0;
			owner.listPanel.setScrollY(currentY);
		}
	} 
}
