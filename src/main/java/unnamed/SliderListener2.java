/*
 * Scrolls the dialog's list to match its page bar; the value passed in is not used. The offset is
 * (page − 2) × height + height / 2, clamped to between 0 and the list's vertical overflow. For
 * example, with a 200 px list, page 3 gives 300 and page 1 gives 0.
 */
package unnamed;

class SliderListener2 implements SelectionCallback {
	final ItemListDialog dialog;

	SliderListener2(ItemListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSelect(ListenerPanel popup, int value) {
		int curValue = this.dialog.pageBar.getPage();
		int middleOfsY = this.dialog.listView.getHeight() / 2;
		int offsetFullY = (curValue - 2) * this.dialog.listView.getHeight() + middleOfsY;
		if(offsetFullY < 0) {
			offsetFullY = 0;
		} else if(offsetFullY > this.dialog.listView.getVerticalOverflow()) {
			offsetFullY = this.dialog.listView.getVerticalOverflow();
		}

		this.dialog.listView.setScrollY(offsetFullY);
	}
}
