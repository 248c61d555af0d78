package unnamed;

class PlayerAddListener implements ActionListener2 {
	final BallPanel owner;

	PlayerAddListener(final BallPanel layout) {
		this.owner = layout;
	}

	@Override
	public void onAction(final ContainerLayout list) {
		// Fires only once the list has been scrolled down, with all three views still present.
		if (this.owner.itemList != null && this.owner.listPanel != null
				&& this.owner.moreView != null
				&& this.owner.listPanel.getScrollY() > 0) {
			final int n = this.owner.itemList.getIndex();
			// Requests the next page (index + 1, 10 entries) only while below the last index.
			if (n < this.owner.itemList.getMaxIndex()) {
				this.owner.selectedIndex = (byte) (n + 1);
				final EquipFactoryListener signetPacket = EquipFactoryListener.getInstance();
				signetPacket.setRequestPageIndex(this.owner.selectedIndex);
				signetPacket.setDisplayCount((byte) 10);

				// 请求派发数据
				final GameSocket gameSocket = GameSocket.getInstance();
				gameSocket.sendCommandWithParam((byte) 28, (byte) 8, (byte) 64);

			}
		}
	}
}
