/*
 * Scrolls the owner's list to the page that pagePlug reports, one list height per page, counting
 * pages from 1. For page 3 and height 200 the offset is 400. When which is 2 the offset is capped
 * at getVerticalOverflow(); otherwise it is raised to at least 0.
 */
package unnamed;

class SliderListener3 implements SelectionCallback {
  final PagedPickPanel owner;

  SliderListener3(PagedPickPanel owner) {
     this.owner = owner;
  }

  @Override
  public void onSelect(ListenerPanel source, int which) {
		int offset = (byte) owner.pagePlug.getPage();
		if (which == 2) {
			offset--;
				offset *= owner.listPanel.getHeight();
				if (offset > owner.listPanel.getVerticalOverflow())
					offset = owner.listPanel.getVerticalOverflow();
				owner.listPanel.setScrollY(offset);
			} else {
				offset--;
				offset *= owner.listPanel.getHeight();
				if (offset < 0)
					offset = 0;
				owner.listPanel.setScrollY(offset);
			}
		}
}
