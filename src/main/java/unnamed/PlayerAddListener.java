/*
 * Loads the next page of the list when the player scrolls: if the list is scrolled down and the
 * pager is not on its last page, the page after the current one is requested from the server, with
 * 10 entries.
 */
package unnamed;

class PlayerAddListener implements ActionListener2 {
	final ClickHandler2 owner;

	PlayerAddListener(final ClickHandler2 layout) {
		this.owner = layout;
	}

	@Override
	public void onAction(final ContainerLayout list) {
		if (this.owner.pagePlug != null && this.owner.itemList != null
				&& this.owner.items != null
				&& this.owner.itemList.getScrollY() > 0) {
			final int n = this.owner.pagePlug.getPage();
			// On page 2 of 5 this requests page 3; on the last page nothing is sent.
			if (n < this.owner.pagePlug.getPageCount()) {
				this.owner.page = (byte) (n + 1);
				final EquipFactoryListener signetPacket = EquipFactoryListener.getInstance();
				signetPacket.setRequestPageIndex(this.owner.page);
				signetPacket.setDisplayCount((byte) 10);

				// 请求派发数据
				final GameSocket gameSocket = GameSocket.getInstance();
				gameSocket.sendCommandWithParam((byte) 28, (byte) 8, (byte) 64);

			}
		}
	}
}
