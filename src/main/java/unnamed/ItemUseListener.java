package unnamed;

class ItemUseListener implements ClickListener2 {
	final HeroPickPanel owner;
	final byte itemType;

	ItemUseListener(final HeroPickPanel owner, final byte itemType) {
		this.owner = owner;
		this.itemType = itemType;
	}

	@Override
	public void onClick(final ToastPanel dialog, final int n) {
		final FilterSelector filterSelector = (FilterSelector) dialog;
		// Acts only on button code 0 with a passing validateSelections check.
		if (n == 0 && filterSelector.validateSelections()) {
			// cacheSelections caches the choice before getFilterBytes encodes it, so the
			// raw data reflects the committed choice.
			filterSelector.cacheSelections();
			final byte[] array = filterSelector.getFilterBytes();
			switch (this.itemType) {
			case 0: {
				// A new filter always restarts from page 1, with 10 entries per page.
				this.owner.page = 1;
				final EquipFactoryListener signetPacket = EquipFactoryListener.getInstance();
				signetPacket.setHasRawData(true);
				signetPacket.setRawData(array);
				signetPacket.setDisplayCount((byte) 10);
				signetPacket.setRequestPageIndex(this.owner.page);

				// 请求派发数据
				final GameSocket gameSocket = GameSocket.getInstance();
				gameSocket.sendCommandWithParam((byte) 28, (byte) 8, (byte) 63);

				break;
			}
			}
		}
	}
}
