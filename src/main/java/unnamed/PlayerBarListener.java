package unnamed;

class PlayerBarListener implements SelectionCallback {
	final ClickHandler2 owner;

	PlayerBarListener(final ClickHandler2 layout) {
		this.owner = layout;
	}

	@Override
	public void onSelect(final ListenerPanel layout, final int n) {
		int n2 = 0;
		// The list index is truncated to a byte before use, matching the byte-typed pageNumbers
		// and page.
		final int n3 = (byte) this.owner.pagePlug.getPage();
		if (n == 2) {
			if (this.owner.pageNumbers.contains((byte) n3)) {
				// Scroll target is height * (index - 1). With height 60 and index 4 it is 180. It
				// is capped at the vertical overflow, and a negative value scrolls to 0.
				final int n4 = this.owner.itemList.getHeight()
						+ this.owner.itemList.getHeight() * (n3 - 2);
				if (n4 >= 0) {
					if (n4 > this.owner.itemList.getVerticalOverflow()) {
						n2 = this.owner.itemList.getVerticalOverflow();
					} else {
						n2 = n4;
					}
				}
				this.owner.itemList.setScrollY(n2);
			} else {
				// Indexes not yet in pageNumbers are requested from the server as a page of 10
				// instead of scrolled to.
				this.owner.page = (byte) n3;
				final EquipFactoryListener signetPacket = EquipFactoryListener.getInstance();
				signetPacket.setRequestPageIndex(this.owner.page);
				// 请求显示数量
				signetPacket.setDisplayCount((byte) 10);

				// 请求派发数据
				final GameSocket gameSocket = GameSocket.getInstance();
				gameSocket.sendCommandWithParam((byte) 28, (byte) 8, (byte) 64);

			}
		} else {
			final int n5 = this.owner.itemList.getHeight()
					+ this.owner.itemList.getHeight() * (n3 - 2);
			if (n5 >= 0) {
				if (n5 > this.owner.itemList.getVerticalOverflow()) {
					n2 = this.owner.itemList.getVerticalOverflow();
				} else {
					n2 = n5;
				}
			}
			this.owner.itemList.setScrollY(n2);
		}
	}
}
