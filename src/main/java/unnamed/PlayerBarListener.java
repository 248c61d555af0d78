package unnamed;

class PlayerBarListener implements SelectionCallback {
	final BallPanel owner;

	PlayerBarListener(final BallPanel layout) {
		this.owner = layout;
	}

	@Override
	public void onSelect(final ListenerPanel layout, final int n) {
		int n2 = 0;
		// The list index is truncated to a byte before use, matching the byte-typed validIndexes
		// and selectedIndex.
		final int n3 = (byte) this.owner.itemList.getIndex();
		if (n == 2) {
			if (this.owner.validIndexes.contains((byte) n3)) {
				// Scroll target is height * (index - 1). With height 60 and index 4 it is 180. It
				// is capped at maxScroll, and a negative value scrolls to 0.
				final int n4 = this.owner.listPanel.getHeight2()
						+ this.owner.listPanel.getHeight2() * (n3 - 2);
				if (n4 >= 0) {
					if (n4 > this.owner.listPanel.getMaxScroll()) {
						n2 = this.owner.listPanel.getMaxScroll();
					} else {
						n2 = n4;
					}
				}
				this.owner.listPanel.setScrollY(n2);
			} else {
				// Indexes not yet in validIndexes are requested from the server as a page of 10
				// instead of scrolled to.
				this.owner.selectedIndex = (byte) n3;
				final SignetPacket signetPacket = SignetPacket.getInstance();
				signetPacket.setRequestPageIndex(this.owner.selectedIndex);
				// 请求显示数量
				signetPacket.setDisplayCount((byte) 10);

				// 请求派发数据
				final GameSocket gameSocket = GameSocket.getInstance();
				gameSocket.sendCommandWithParam((byte) 28, (byte) 8, (byte) 64);

			}
		} else {
			final int n5 = this.owner.listPanel.getHeight2()
					+ this.owner.listPanel.getHeight2() * (n3 - 2);
			if (n5 >= 0) {
				if (n5 > this.owner.listPanel.getMaxScroll()) {
					n2 = this.owner.listPanel.getMaxScroll();
				} else {
					n2 = n5;
				}
			}
			this.owner.listPanel.setScrollY(n2);
		}
	}
}
