/*
 * Next-page loader for the player list screen. When the list is scrolled away from the top and
 * pages remain, it sets the next page index and requests that page using the command for the
 * active tab.
 */
package unnamed;

class StepIncrementListener2 implements ActionListener2 {

	final PlayerListScreen owner;

	StepIncrementListener2(PlayerListScreen p1) {
		this.owner = p1;
	}

	@Override
	public void onAction(ContainerLayout item) {
		if (this.owner.pagePlug != null && this.owner.listView != null && this.owner.dataList != null) {
			// A scroll offset of 0 never loads a page, and nothing happens on the last page.
			if (this.owner.listView.getScrollY() > 0) {
				int a = this.owner.pagePlug.getPage();
				int max = this.owner.pagePlug.getPageCount();
				if (a < max) {
					this.owner.pageIndex = (byte)(a + 1);
					GameMenu.getInstance().setCycle(this.owner.pageIndex);
					switch (this.owner.tabIndex) {
					case 0:
						GameSocket.getInstance().sendCommandWithParam((byte) 10, (byte) 37, (byte) 103);
						break;
					case 1:
						GameSocket.getInstance().sendCommandWithParam((byte) 10, (byte) 27, (byte) 103);
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
}
